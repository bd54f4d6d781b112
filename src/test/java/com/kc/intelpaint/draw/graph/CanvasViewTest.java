/*
 * Robolectric test of the canvas's view transform, driven through DrawToolsSupport: it builds a
 * plan with the room tool, then checks the centre button's fit, a one-finger pan and the pinch
 * zoom and its cap. Plan points go to screen pixels with DrawToolsSupport.screen and back with
 * canvas.screenToWorld, so each gesture is judged by where a fixed plan point lands on screen.
 */
package com.kc.intelpaint.draw.graph;

import android.graphics.RectF;

import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CanvasViewTest {

    /**
     * The centre button fits the plan to the screen; a one-finger drag on empty floor pans it with the
     * finger; spreading two fingers zooms in, up to eight times.
     */
    @Test
    public void fitsThePlanToTheScreenPansAndZooms() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        KCanvas canvas = activity.canvas;
        DrawToolsSupport.pickTool(activity, R.id.room, "客餐厅", "客餐厅样式1");
        DrawToolsSupport.tap(canvas, new KYPoint(30f, 30f, 0f));
        // The two taps are 50 plan units apart on each axis, so the fit has to scale a plan far
        // larger than one room.
        DrawToolsSupport.tap(canvas, new KYPoint(-20f, -20f, 0f));

        activity.findViewById(R.id.center).performClick();
        RectF oval = canvas.house.caculateOval();
        float[] corner1 = DrawToolsSupport.screen(canvas, new KYPoint(oval.left, oval.top, 0f));
        float[] corner2 = DrawToolsSupport.screen(canvas, new KYPoint(oval.right, oval.bottom, 0f));
        // Min and max put the mapped corners in order, since the mapping may flip an axis and swap
        // which corner is top-left.
        RectF plan = new RectF(Math.min(corner1[0], corner2[0]), Math.min(corner1[1], corner2[1]),
                Math.max(corner1[0], corner2[0]), Math.max(corner1[1], corner2[1]));
        assertEquals(canvas.screenWidth / 2f, plan.centerX(), 1f);
        assertTrue(plan.left >= 0 && plan.right <= canvas.screenWidth);
        assertTrue(plan.top >= 0 && plan.bottom <= canvas.screenHeight);
        // the plan fills the width less a fifth, or half the height
        assertTrue(Math.abs(plan.width() - canvas.screenWidth * 4 / 5f) < 1f || Math.abs(plan.height() - canvas.screenHeight / 2f) < 1f);

        KYPoint middle = new KYPoint(oval.centerX(), oval.centerY(), 0f);
        float[] before = DrawToolsSupport.screen(canvas, middle);
        // The drag is given in plan points: the one under the middle's pixel and the one 40 px
        // right and 30 px down. A pan that follows the finger therefore moves the middle by
        // exactly that offset.
        KYPoint from = canvas.screenToWorld(before[0], before[1]);
        KYPoint to = canvas.screenToWorld(before[0] + 40, before[1] + 30);
        DrawToolsSupport.drag(canvas, from, to);
        float[] after = DrawToolsSupport.screen(canvas, middle);
        assertEquals(before[0] + 40, after[0], 1f);
        assertEquals(before[1] + 30, after[1], 1f);

        float zoom = canvas.zoom;
        DrawToolsSupport.pinch(canvas, middle, 60, 200);
        assertTrue(canvas.zoom > zoom * 2);
        // A second, much larger pinch shows the zoom held at exactly 8, not merely close to it.
        DrawToolsSupport.pinch(canvas, middle, 20, 2000);
        assertEquals(8f, canvas.zoom, 0f);
    }
}
