/*
 * Checks how the wall panel shows and accepts lengths under the two unit settings. In millimetres
 * the length is typed into the edit field; in feet and inches it is shown as text and picked on
 * three wheels. Walls are drawn with DrawToolsSupport.drag and the unit is switched through
 * SettingSPInfo. The touch and turn helpers send raw motion events, so the panel and wheels react
 * as they would to a finger.
 */
package com.kc.intelpaint.draw.graph;

import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.draw.tool.DrawConstants;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LengthUnitTest {

    /**
     * In millimetres (the default) a drawn wall's length is typed as "2500"; after the settings switch to
     * feet and inches the wall panel shows 8′ 2 3/8", the field opens the feet/inch wheel, and turning
     * the feet wheel two rows gives 10′ 2 3/8", which the wall takes.
     */
    @Test
    public void wallLengthsInMillimetresAndInFeetAndInches() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        // A drag from x -0.5 to 0.5 on y = 3 gives a 1 m wall, which the panel shows as 1000.
        DrawToolsSupport.drag(activity.canvas, new KYPoint(-0.5f, 3f, 0f), new KYPoint(0.5f, 3f, 0f));
        KYWallLine wall = activity.canvas.house.getWalls().get(0);
        WallSelectDialog panel = DrawToolsSupport.dialog();
        assertEquals("1000", panel.lengthEdit.getText().toString());
        panel.lengthEdit.setText("2500");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        assertEquals(2.5f, wall.getDistance(), 0.001f);

        SettingSPInfo.setPrecision(DrawConstants.footInchLabel);
        DrawToolsSupport.tap(activity.canvas, wall.getCenter());
        // 2500 mm is about 98.43 in, that is 8 ft and about 2.43 in, which the panel shows as 2
        // 3/8.
        assertEquals("8′ 2 3/8\"", panel.lengthEdit.getText().toString());
        touch(panel.lengthEdit);
        View wheel = panel.findViewById(R.id.wheel_wall);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        WheelView feet = wheel.findViewById(R.id.main_inchfeet_wheelview);
        assertEquals(8, feet.getCurrentItem());
        turn(feet, 2);
        assertEquals("10′ 2 3/8\"", panel.lengthEdit.getText().toString());
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        // The expected length is 3.048 m for 10 ft, plus about 0.051 m for 2 in and about 0.010 m
        // for 3/8 in.
        assertEquals(3.048f + 0.051f + 0.010f, wall.getDistance(), 0.002f);
        assertEquals(View.GONE, wheel.getVisibility());
    }

    /** Feet and a fraction with no whole inches keep the fraction: 10′, 0" and 8/16" read 10′ 8/16". */
    @Test
    public void theWheelKeepsAFractionWhenTheInchesAreZero() throws Exception {
        SettingSPInfo.setPrecision(DrawConstants.footInchLabel);
        DrawActivity activity = DrawToolsSupport.newHouse();
        DrawToolsSupport.drag(activity.canvas, new KYPoint(-0.5f, 3f, 0f), new KYPoint(0.5f, 3f, 0f));
        KYWallLine wall = activity.canvas.house.getWalls().get(0);
        WallSelectDialog panel = DrawToolsSupport.dialog();
        // 1 m is about 39.37 in, so 3 ft and about 3.37 in, shown as 3 3/8.
        assertEquals("3′ 3 3/8\"", panel.lengthEdit.getText().toString());
        touch(panel.lengthEdit);
        View wheel = panel.findViewById(R.id.wheel_wall);
        // The feet wheel moves 7 rows up, from 3 to 10, and the inch wheel 3 rows down, from 3 to
        // 0.
        turn(wheel.findViewById(R.id.main_inchfeet_wheelview), 7);
        turn(wheel.findViewById(R.id.sub_inchfeet_wheelview), -3);
        turn(wheel.findViewById(R.id.three_inchfeet_wheelview), 8);
        assertEquals("10′ 8/16\"", panel.lengthEdit.getText().toString());
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        // 8/16 in is about 0.013 m on top of 3.048 m for 10 ft.
        assertEquals(3.048f + 0.013f, wall.getDistance(), 0.002f);
    }

    /**
     * A down and up inside the field. The idle lets the panel show its wheel before the caller
     * checks its visibility.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags a wheel by whole rows (upwards for positive rows), holding still before lifting the finger. */
    private static void turn(WheelView wheel, int rows) {
        // Row height in pixels comes from the screen's scaledDensity. The finger moves by whole
        // multiples of it, so each turn lands on a whole number of items.
        int row = (int) (wheel.getResources().getDisplayMetrics().scaledDensity * 18 * 2.2f);
        float y = 400;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, MotionEvent.ACTION_MOVE, 20, y - Math.signum(rows) * row * i, 0));
        }
        float end = y - rows * row;
        // The final MOVE and UP come at event time 2000, long after the last step. The lift
        // therefore carries no recent motion, so only the row already reached counts.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 20, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2050, MotionEvent.ACTION_UP, 20, end, 0));
        ShadowLooper.idleMainLooper();
    }
}
