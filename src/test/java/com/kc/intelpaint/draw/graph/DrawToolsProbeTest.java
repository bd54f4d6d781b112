package com.kc.intelpaint.draw.graph;

import com.kc.intelpaint.draw.bean.*;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawToolsProbeTest {
    @Test
    public void probe() throws Exception {
        long t0 = System.nanoTime();
        DrawActivity a = DrawToolsSupport.newHouse();
        long t1 = System.nanoTime();
        for (int i = 0; i < 3; i++) {
            a.controller.clearHouse();
            long t2 = System.nanoTime();
            DrawToolsSupport.pickTool(a, R.id.room, "卧室", "卧室样式1");
            long t3 = System.nanoTime();
            DrawToolsSupport.tap(a.canvas, new KYPoint(0f, 3f, 0f));
            long t4 = System.nanoTime();
            System.out.println("PROBE new=" + (t1 - t0) / 1000000 + " clear=" + (t2 - t1) / 1000000 + " pick=" + (t3 - t2) / 1000000 + " tap=" + (t4 - t3) / 1000000);
            t1 = System.nanoTime();
        }
    }
}
