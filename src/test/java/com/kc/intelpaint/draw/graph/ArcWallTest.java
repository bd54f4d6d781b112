package com.kc.intelpaint.draw.graph;

import android.view.View;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.draw.dialogs.ToolsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArcWallTest {

    /**
     * Tools, "arc", a drag: an arc wall with its A/B/C sides; the wall panel's orientation button bends
     * it to the other side and back; the arc tool stays on, so the next wall drawn from its end is an
     * arc too.
     */
    @Test
    public void drawsAnArcWallAndBendsItToTheOtherSideAndBack() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        activity.findViewById(R.id.tool).performClick();
        DrawToolsSupport.<ToolsDialog>dialog().findViewById(R.id.bt_tool_arc).performClick();
        DrawToolsSupport.drag(activity.canvas, new KYPoint(-0.5f, 3f, 0f), new KYPoint(0f, 3f, 0f), new KYPoint(0.5f, 3f, 0f));

        KYHouse house = activity.canvas.house;
        assertEquals(1, house.getWalls().size());
        KYWallLine arc = house.getWalls().get(0);
        assertEquals(-0.5f, arc.getStartPoint().getBulge(), 0f);
        assertEquals(1.0f, arc.getDistance(), 0.001f);
        assertTrue(arc.isShowabc());
        WallSelectDialog panel = DrawToolsSupport.dialog();
        assertTrue(panel.isShowing());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tl_arc_tablayout).getVisibility());
        assertEquals("1000", panel.lengthEdit.getText().toString());
        // B and C are the chords from the ends to a point on the arc, together longer than A
        assertTrue(arc.getB() + arc.getC() > arc.getA());

        panel.findViewById(R.id.dctv_dialog_ori).performClick();
        assertEquals(0.5f, arc.getStartPoint().getBulge(), 0f);
        panel.findViewById(R.id.dctv_dialog_ori).performClick();
        assertEquals(-0.5f, arc.getStartPoint().getBulge(), 0f);
        assertEquals(-0.5f, arc.getStartPoint().getX(), 0.001f);
        assertEquals(0.5f, arc.getEndPoint().getX(), 0.001f);

        DrawToolsSupport.drag(activity.canvas, new KYPoint(0.5f, 3f, 0f), new KYPoint(0.5f, 3.5f, 0f), new KYPoint(0.5f, 4f, 0f));
        assertEquals(2, house.getWalls().size());
        KYWallLine next = house.getWalls().get(1);
        assertEquals(0.5f, next.getStartPoint().getX(), 0.001f);
        assertEquals(4f, next.getEndPoint().getY(), 0.001f);
        assertFalse(next.getStartPoint().getBulge() == 0f);
    }
}
