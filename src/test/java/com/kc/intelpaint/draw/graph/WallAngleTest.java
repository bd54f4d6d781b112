/*
 * Checks the wall panel's angle editor on a bedroom inserted from the room menu. The left wall,
 * index 2, is edited; its reference point is the start of wall 1, the wall before it in the closed
 * outline. The panel opens showing 90 degrees and the distance from the wall's end to that
 * reference. Entering 60 must turn the wall about its fixed start, keep its length, and return the
 * canvas to move mode. `angleAt` measures the result. A lone wall, whose start meets no other
 * wall, must instead raise the "no angle" toast.
 */
package com.kc.intelpaint.draw.graph;

import android.view.View;
import android.widget.EditText;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class WallAngleTest {

    /**
     * A bedroom from the room menu; its left wall selected; "angle" takes the far end of the wall it
     * starts from as the reference point and shows the opening angle (90) and the end's distance to
     * that point; typing 60 turns the wall about its start to 60 degrees from the reference, its length kept.
     */
    @Test
    public void setsAWallsAngleFromTheReferencePointOfItsNeighbour() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        DrawToolsSupport.pickTool(activity, R.id.room, "卧室", "卧室样式1");
        DrawToolsSupport.tap(activity.canvas, new KYPoint(0f, 2f, 0f));
        DrawToolsSupport.tap(activity.canvas, new KYPoint(-20f, -20f, 0f));
        KYHouse house = activity.canvas.house;
        KYWallLine left = house.getWalls().get(2);
        KYWallLine before = house.getWalls().get(1);
        // In the closed outline, wall 1 ends where wall 2 starts, so wall 1's start is the far end
        // of the neighbour that meets this wall's start.
        KYPoint reference = before.getStartPoint();
        // The start is copied into a new point, so the later comparison does not depend on the
        // wall's own point objects, which the edit may move.
        KYPoint start = new KYPoint(left.getStartPoint().getX(), left.getStartPoint().getY(), 0f);
        float length = left.getDistance();
        DrawToolsSupport.tap(activity.canvas, left.getCenter());
        assertSame(left, house.editLine);

        WallSelectDialog panel = DrawToolsSupport.dialog();
        panel.findViewById(R.id.dctv_dialog_angle).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_wall_angle).getVisibility());
        EditText angle = panel.findViewById(R.id.et_drawwall_angle);
        assertEquals("90", angle.getText().toString());
        // The length field holds the distance from the wall's end to the reference. At 90 degrees,
        // with legs a and b, that is sqrt(a² + b²).
        assertEquals(GeometryUtils.formatLength(GeometryUtils.distance(left.getEndPoint(), reference)), panel.lengthEdit.getText().toString());

        angle.setText("60");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        assertEquals(start.getX(), left.getStartPoint().getX(), 0.001f);
        assertEquals(start.getY(), left.getStartPoint().getY(), 0.001f);
        assertEquals(length, left.getDistance(), 0.01f);
        // A 0.5 degree tolerance allows for float rounding in the rotated end point.
        assertEquals(60f, angleAt(left.getStartPoint(), reference, left.getEndPoint()), 0.5f);
        assertEquals(DrawType.move, activity.canvas.drawMode);

        // a wall whose start touches no other wall has no reference point
        activity.controller.clearHouse();
        // A single straight wall opens its panel directly, and its start touches no other wall.
        DrawToolsSupport.drag(activity.canvas, new KYPoint(-0.5f, 3f, 0f), new KYPoint(0.5f, 3f, 0f));
        DrawToolsSupport.<WallSelectDialog>dialog().findViewById(R.id.dctv_dialog_angle).performClick();
        // The toast is posted through the main looper, so the looper must idle before the latest
        // toast can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.t_notfind_angle), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the angle at `vertex` between the rays to `a` and `b` as acos of their dot product
     * over the product of their lengths, so it lies in 0..180. For example, rays (1,0) and (0,1)
     * give a dot product of 0, which is 90 degrees. If either point equals the vertex, the
     * division by zero gives NaN.
     */
    private static float angleAt(KYPoint vertex, KYPoint a, KYPoint b) {
        double ax = a.getX() - vertex.getX(), ay = a.getY() - vertex.getY();
        double bx = b.getX() - vertex.getX(), by = b.getY() - vertex.getY();
        return (float) Math.toDegrees(Math.acos((ax * bx + ay * by) / Math.hypot(ax, ay) / Math.hypot(bx, by)));
    }
}
