/*
 * Checks the area statistics screen against rooms built with TestSupport. Each test opens a
 * new-house DrawActivity, draws or places a room, then picks the area entry from the title bar's
 * more popup. It then builds StatisticsActivity from the intent the drawing screen started. The
 * first test checks every figure of one drawn room's row and of the totals. The second checks a
 * template room, and that a screen opened without that intent shows the plan error toast and zero
 * areas.
 */
package com.kc.intelpaint.statistics;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /**
     * A missing id gives a NullPointerException here, which fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void areaListsEachRoomAndTheHouseTotals() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        TestSupport.drawRoom(draw);
        // a door dropped on the 1.25 m wall, a window on the 1.5 m wall, each pulled onto its wall
        TestSupport.place(draw, "001", 160, 80);
        // Small drags pull each opening onto its wall: the door at y 80 onto the room's top edge
        // (60 to 260, 1.25 m), and the window at x 260 onto the right edge (80 to 320, 1.5 m).
        TestSupport.drag(draw.canvas, 160, 80, 160, 82);
        TestSupport.place(draw, "006", 260, 200);
        TestSupport.drag(draw.canvas, 260, 200, 258, 200);

        draw.findViewById(R.id.title_more).performClick();
        // The more button opens a popup window, which is reached through the application shadow so
        // its area item can be clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_more_area).performClick();
        // This intent is what gives the screen a plan. The second test builds it without one and
        // gets the error.
        Intent started = shadowOf(draw).getNextStartedActivity();
        StatisticsActivity areas = Robolectric.buildActivity(StatisticsActivity.class, started).setup().get();

        // walls 5.5 m x 2.8 m; door 0.9 x 2.0; window 1.2 x 1.3
        RecyclerView rooms = areas.findViewById(R.id.roomList);
        assertEquals(1, rooms.getAdapter().getItemCount());
        View row = rooms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("未命名", text(row, R.id.roomName));
        // Ground 1.25 x 1.5 = 1.875, shown to two places as 1.88.
        assertEquals("1.88m²", text(row, R.id.groundArea));
        // Walls are perimeter times height: 2 x (1.25 + 1.5) = 5.5 m, times 2.8 m = 15.40.
        assertEquals("15.40m²", text(row, R.id.wallArea));
        // Door 0.9 x 2.0 = 1.80, and the window below is 1.2 x 1.3 = 1.56.
        assertEquals("1.80m²", text(row, R.id.doorArea));
        assertEquals("1.56m²", text(row, R.id.windowsArea));
        // Wall area without openings: 15.40 - 1.80 - 1.56 = 12.04.
        assertEquals("12.04m²", text(row, R.id.wallAreaWithout));
        assertEquals("0.00m²", text(row, R.id.stairsArea));
        // With one room, the totals equal that room's figures.
        View totals = areas.getWindow().getDecorView();
        assertEquals("1.88m²", text(totals, R.id.groundArea));
        assertEquals("15.40m²", text(totals, R.id.wallArea));
        assertEquals("12.04m²", text(totals, R.id.wallAreaWithout));
        // Door plus window: 1.80 + 1.56 = 3.36.
        assertEquals("3.36m²", text(totals, R.id.doorAndWindowArea));
    }

    @Test
    public void aTemplateRoomCountsItsEntranceAndAMissingPlanShowsTheError() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        TestSupport.place(draw, "210", 160, 200);  // a bedroom from the room templates
        draw.findViewById(R.id.title_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_more_area).performClick();
        StatisticsActivity areas = Robolectric.buildActivity(StatisticsActivity.class,
                shadowOf(draw).getNextStartedActivity()).setup().get();
        // walls 13.2 m x 2.8 m; its entrance (on the wall that carries the door's id) 0.9 x 2.0; window 1.8 x 1.3
        View row = ((RecyclerView) areas.findViewById(R.id.roomList)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10.80m²", text(row, R.id.groundArea));
        // 13.2 m x 2.8 m = 36.96.
        assertEquals("36.96m²", text(row, R.id.wallArea));
        assertEquals("1.80m²", text(row, R.id.doorArea));
        // Window 1.8 x 1.3 = 2.34.
        assertEquals("2.34m²", text(row, R.id.windowsArea));
        // 36.96 - 1.80 - 2.34 = 32.82, so the template's entrance is subtracted like a placed
        // door.
        assertEquals("32.82m²", text(row, R.id.wallAreaWithout));

        // Built with no intent, the screen has no plan to load: it toasts getplanerror and leaves
        // the areas at 0.00.
        StatisticsActivity none = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        assertEquals(none.getString(R.string.getplanerror), ShadowToast.getTextOfLatestToast());
        assertEquals("0.00m²", text(none.getWindow().getDecorView(), R.id.groundArea));
    }
}
