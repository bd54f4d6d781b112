package com.kc.intelpaint.draw.graph;

import android.view.MotionEvent;
import com.kc.intelpaint.draw.bean.*;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Menu6ScratchTest {
    static void tap(KCanvas c, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
    @Test
    public void explore() throws Exception {
        DrawActivity a = TestSupport.newHouseDrawing();
        TestSupport.drawRoom(a);
        System.out.println("edit " + a.canvas.house.editLine.getId() + " mode " + a.canvas.drawMode);
        TestSupport.place(a, "026", 160, 90);
        TestSupport.drag(a.canvas, 160, 90, 160, 84);
        KYWallSign s = a.canvas.house.getWallSigns().get(0);
        System.out.println("sign wall " + s.getWallId() + " ms " + s.getMagrin_strat() + " h " + s.getHeightFormGround() + " mode " + a.canvas.drawMode + " dlg " + ShadowDialog.getLatestDialog());
        for (KYWallLine w : a.canvas.house.getWalls()) System.out.println(" wall " + w.getId() + " " + w.getStartPoint().getX() + "," + w.getStartPoint().getY());
        tap(a.canvas, 160, 200);
        System.out.println("after tap inside mode " + a.canvas.drawMode + " dlg " + ShadowDialog.getLatestDialog() + " edit " + (a.canvas.house.editLine == null ? null : a.canvas.house.editLine.getId()));
        tap(a.canvas, 90, 80);
        System.out.println("after tap wall mode " + a.canvas.drawMode + " dlg " + ShadowDialog.getLatestDialog() + " showing " + ShadowDialog.getLatestDialog().isShowing() + " edit " + (a.canvas.house.editLine == null ? null : a.canvas.house.editLine.getId()));
    }
}
