/*
 * Tests the round trip between the plan and the wall elevation screen. A wall's panel starts
 * FacadeWallActivity for a result, and the test builds that activity from the captured intent.
 * There it places or edits a wall socket through the sign dialog, saves, and hands the result back
 * to DrawActivity with receiveResult. The assertions read the plan's house. They check that the
 * socket belongs to the wall whose panel opened the elevation and holds the typed height and start
 * distance, converted from millimetres to metres.
 */
package com.kc.intelpaint.draw.graph;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWallSignType;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacadeWallActivityTest {

    /** Selects a tab of the sign dialog and types a value (in mm) into it. */
    private static void enter(Dialog dialog, int tab, String mm) {
        // The dialog has one value field looked up by id, so the tab has to be selected before the
        // text is set for the value to go to that tab.
        TabLayout tabs = dialog.findViewById(R.id.tl_select_wall);
        tabs.getTabAt(tab).select();
        ((EditText) dialog.findViewById(R.id.et_dialog_select_value)).setText(mm);
    }

    @Test
    public void wallElevationPlacesFixturesThatStandThereInThePlan() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        TestSupport.drawRoom(draw);
        // The wall is read right after drawRoom, while its panel is the latest dialog, so it is
        // the wall whose facade button is clicked next.
        KYWallLine wall = draw.canvas.house.editLine;
        Dialog wallPanel = ShadowDialog.getLatestDialog();
        wallPanel.findViewById(R.id.dctv_dialog_facade).performClick();
        // Robolectric does not launch the next activity itself. The started intent is captured and
        // passed to buildActivity by hand.
        ShadowActivity.IntentForResult started = shadowOf(draw).getNextStartedActivityForResult();
        assertNotNull("the elevation screen is started (declared in the manifest)", started);

        FacadeWallActivity facade = Robolectric.buildActivity(FacadeWallActivity.class, started.intent).setup().get();
        facade.findViewById(R.id.tv_facadew_add_wallsign).performClick();
        RecyclerView signs = facade.findViewById(R.id.drv_wallsign);
        // The list is measured and laid out by hand at 320 x 400, so
        // findViewHolderForAdapterPosition can return a bound holder to click.
        signs.measure(0, 0);
        signs.layout(0, 0, 320, 400);
        signs.findViewHolderForAdapterPosition(5).itemView.performClick(); // socket
        FacadeKcanvas elevation = facade.findViewById(R.id.fk_kcanvas);
        // A tap on the elevation canvas places the chosen sign and opens its panel, which is then
        // read as the latest dialog.
        tap(elevation, 160, 200);
        Dialog signPanel = ShadowDialog.getLatestDialog();
        enter(signPanel, 3, "300");  // height above the floor
        enter(signPanel, 4, "500");  // from the wall's start
        signPanel.findViewById(R.id.tv_dialog_select_sure).performClick();
        facade.findViewById(R.id.tv_facadew_save).performClick();

        // Saving sets the elevation's result code and intent, and receiveResult feeds them to
        // DrawActivity's onActivityResult before the plan is checked.
        shadowOf(draw).receiveResult(started.intent, shadowOf(facade).getResultCode(), shadowOf(facade).getResultIntent());
        assertEquals(1, draw.canvas.house.getWallSigns().size());
        KYWallSign socket = draw.canvas.house.getWallSigns().get(0);
        assertEquals(KYWallSignType.KYWallSignTypeSocket, socket.getType());
        assertEquals(wall.getId(), socket.getWallId());
        // 300 mm and 500 mm typed into the panel are stored as 0.3 and 0.5 metres.
        assertEquals(0.3f, socket.getHeightFormGround(), 0.001f);
        assertEquals(0.5f, socket.getMagrin_strat(), 0.001f);
        // on the first wall, drawn left to right: its middle 0.5 m plus half its length from the start
        assertEquals(0.5f + socket.getLength() / 2, socket.getCenter().getX() - wall.getStartPoint().getX(), 0.001f);
    }

    /**
     * Down then up at one point, 50 ms apart in event time. The main looper is then idled so a
     * dialog posted by the tap is showing before the caller reads it.
     */
    private static void tap(android.view.View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void elevationMovesAFixtureAlreadyOnTheWall() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        // The four drags draw a rectangle in screen pixels. Between the first and second walls the
        // socket is placed, then dragged from y 90 to 84 toward the first wall, and the tap at
        // 160, 200 clears the selection.
        TestSupport.drag(draw.canvas, 60, 80, 260, 80);
        TestSupport.place(draw, "026", 160, 90);                 // a socket, 1 m above the floor
        TestSupport.drag(draw.canvas, 160, 90, 160, 84);
        tap(draw.canvas, 160, 200);
        TestSupport.drag(draw.canvas, 260, 80, 260, 320);
        TestSupport.drag(draw.canvas, 260, 320, 60, 320);
        TestSupport.drag(draw.canvas, 60, 320, 60, 80);
        KYWallLine wall = draw.canvas.house.editLine;
        KYWallSign socket = draw.canvas.house.getWallSigns().get(0);
        // The socket must already be attached to editLine, the wall whose panel's facade button is
        // clicked below.
        assertEquals(wall.getId(), socket.getWallId());
        ShadowDialog.getLatestDialog().findViewById(R.id.dctv_dialog_facade).performClick();
        ShadowActivity.IntentForResult started = shadowOf(draw).getNextStartedActivityForResult();
        assertNotNull("the elevation screen is started (declared in the manifest)", started);

        FacadeWallActivity facade = Robolectric.buildActivity(FacadeWallActivity.class, started.intent).setup().get();
        FacadeKcanvas elevation = facade.findViewById(R.id.fk_kcanvas);
        // The socket's centre is turned from the elevation's world coordinates into screen
        // coordinates, so the tap hits it at whatever scale the elevation uses.
        KYPoint at = elevation.worldToScreenPoint(elevation.house.getWallSigns().get(0).getCenter());
        tap(elevation, at.getX(), at.getY());
        Dialog signPanel = ShadowDialog.getLatestDialog();
        enter(signPanel, 3, "300");  // lowered to 0.3 m above the floor
        enter(signPanel, 4, "400");  // and moved to 0.4 m from the wall's start
        signPanel.findViewById(R.id.tv_dialog_select_sure).performClick();
        facade.findViewById(R.id.tv_facadew_save).performClick();

        shadowOf(draw).receiveResult(started.intent, shadowOf(facade).getResultCode(), shadowOf(facade).getResultIntent());
        assertEquals(1, draw.canvas.house.getWallSigns().size());
        // socket is the plan object captured before the round trip, so these checks require the
        // result to update that same object, and the count of one rules out a second socket being
        // added.
        assertEquals(0.3f, socket.getHeightFormGround(), 0.001f);
        assertEquals(0.4f, socket.getMagrin_strat(), 0.001f);
        assertEquals(0.4f + socket.getLength() / 2, socket.getCenter().getX() - wall.getStartPoint().getX(), 0.001f);
    }
}
