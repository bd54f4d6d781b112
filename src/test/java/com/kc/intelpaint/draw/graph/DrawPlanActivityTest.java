/*
 * Drives the app from a drawn room to the floor-plan screen, then checks the plan view's dimension
 * labels, one-finger panning and two-finger zoom under Robolectric. The test opens the floor item
 * of the title bar's popup menu, builds the plan activity from the intent that click started, and
 * inspects its canvas view. It reads labels through a recording Canvas and feeds hand-built touch
 * events to the view.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawPlanActivityTest {

    /** The texts a view draws. */
    private static List<String> texts(DrawPlanCanvas plan) {
        // Collects every string the view passes to drawText, in drawing order; the bitmap takes
        // the view's size, so the view must already be laid out, since createBitmap rejects a zero
        // width or height.
        final List<String> texts = new ArrayList<>();
        // Only drawText is overridden, so text is recorded instead of painted while other drawing
        // still goes to the bitmap.
        plan.draw(new Canvas(Bitmap.createBitmap(plan.getWidth(), plan.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /**
     * Builds an event with pointer ids 0 and 1 at the given points; the trailing arguments of
     * obtain are zero meta and button state, precision 1 and zero device, edge flags, source and
     * flags.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void floorShowsThePlanWithItsDimensionsAndPansAndZooms() throws Exception {
        DrawActivity draw = TestSupport.newHouseDrawing();
        TestSupport.drawRoom(draw);
        draw.findViewById(R.id.title_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_more_floor).performClick();
        // The floor item does not show a screen here; the test takes the intent it started and
        // launches that itself.
        Intent started = shadowOf(draw).getNextStartedActivity();
        assertEquals(DrawPlanActivity.class.getName(), started.getComponent().getClassName());

        // setup runs create, start and resume, so the plan view is laid out before its size is
        // used.
        DrawPlanActivity planScreen = Robolectric.buildActivity(DrawPlanActivity.class, started).setup().get();
        DrawPlanCanvas plan = planScreen.findViewById(R.id.canvas_draw_plan);
        // The single drawn room gives four walls.
        assertEquals(4, plan.house.getWalls().size());
        // the room's sides, 1250 and 1500 mm, on the dimension rows
        List<String> shown = texts(plan);
        assertTrue(shown.toString(), shown.contains("1250") && shown.contains("1500"));

        // one finger pans by its way
        float x = plan.origin.getX();
        float y = plan.origin.getY();
        // A drag from (100,100) to (140,130) moves by (40,30), so the origin should shift by
        // exactly that amount.
        TestSupport.drag(plan, 100, 100, 140, 130);
        assertEquals(x + 40, plan.origin.getX(), 0.01f);
        assertEquals(y + 30, plan.origin.getY(), 0.01f);

        // two fingers spread apart zoom in; the dimensions keep their lengths
        float zoom = plan.zoom;
        plan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 200, 0));
        plan.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 200, 180, 200));
        // This first move keeps the 60 px spacing set on pointer down, so zoom has not changed
        // yet.
        plan.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 120, 200, 180, 200));
        // Spacing grows from 60 to 120 px, a ratio of 2, which is why zoom is expected to double.
        plan.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 120, 200, 240, 200));
        plan.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 200, 240, 200));
        plan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 200, 0));
        assertEquals(zoom * 2, plan.zoom, 0.01f);
        shown = texts(plan);
        // Labels give lengths in millimetres, not screen pixels, so zooming leaves the same
        // strings.
        assertTrue(shown.toString(), shown.contains("1250") && shown.contains("1500"));
    }
}
