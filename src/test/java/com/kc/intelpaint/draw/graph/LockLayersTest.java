/*
 * Checks the layer locks in the title bar's lock popup. A tap on an item in a locked layer does
 * not select it and leaves the canvas in move mode, while other layers stay pickable. Items are
 * placed through DrawToolsSupport menus or drawFixtureByCode. toggleLock opens the popup, flips
 * one row and closes it, so each lock change is a single call. The first test also checks the
 * stored setting and the lock icon's drawable.
 */
package com.kc.intelpaint.draw.graph;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.draw.tool.DrawType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockLayersTest {

    /**
     * The lock popup's furniture row locks the furniture layer (stored, red-dot lock icon): a tap on a bed
     * no longer picks it while a pillar still can be picked; the same row unlocks it again.
     */
    @Test
    public void lockedLayersCannotBePicked() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        DrawToolsSupport.pickTool(activity, R.id.furniture, "卧室", "1.5米床");
        DrawToolsSupport.tap(activity.canvas, new KYPoint(0f, 3f, 0f));
        DrawToolsSupport.pickTool(activity, R.id.component, "梁柱", "方柱");
        DrawToolsSupport.tap(activity.canvas, new KYPoint(3f, 3f, 0f));
        // A tap at -20, -20, far from every item placed here, is used throughout to clear the
        // current selection.
        DrawToolsSupport.tap(activity.canvas, new KYPoint(-20f, -20f, 0f));
        KYFurniture bed = activity.canvas.house.getFurnitures().get(0);
        KYPillar pillar = activity.canvas.house.getPillars().get(0);

        toggleFurnitureLock(activity);
        assertTrue(SettingSPInfo.isKCanvaLockFurniture());
        ImageView lockButton = activity.findViewById(R.id.title_lock);
        // getCreatedFromResId is Robolectric's record of the drawable resource the icon was set
        // from.
        assertEquals(R.drawable.lfsq_icon_lock_pointred, shadowOf(lockButton.getDrawable()).getCreatedFromResId());
        DrawToolsSupport.tap(activity.canvas, bed.getCenter());
        // While furniture is locked, the tap must leave the bed unselected and the canvas in move
        // mode.
        assertNull(activity.canvas.selectedFurniture);
        assertFalse(bed.isSelect());
        assertEquals(DrawType.move, activity.canvas.drawMode);
        // The pillar layer is not locked, so the same kind of tap still picks the pillar.
        DrawToolsSupport.tap(activity.canvas, pillar.getCenter());
        assertSame(pillar, activity.canvas.selectedPillar);
        DrawToolsSupport.tap(activity.canvas, new KYPoint(-20f, -20f, 0f));

        // The same row flips the lock back off, clearing the stored flag and restoring the plain
        // icon.
        toggleFurnitureLock(activity);
        assertFalse(SettingSPInfo.isKCanvaLockFurniture());
        assertEquals(R.drawable.lfsq_icon_lock_, shadowOf(lockButton.getDrawable()).getCreatedFromResId());
        DrawToolsSupport.tap(activity.canvas, bed.getCenter());
        assertSame(bed, activity.canvas.selectedFurniture);
        assertEquals(DrawType.selectFurniture, activity.canvas.drawMode);
    }

    /** Each row of the lock popup locks its own layer: walls, wall fixtures, doors, beams, pillars, floor marks, furniture. */
    @Test
    public void eachRowLocksItsOwnLayer() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        DrawToolsSupport.drag(activity.canvas, new KYPoint(-0.5f, 1f, 0f), new KYPoint(0.5f, 1f, 0f));
        // dismissLineDialog closes the wall panel the drag opened before the fixtures are placed.
        activity.dismissLineDialog();
        String[] codes = {"026", "001", "010", "011", "031", "104"};
        for (int i = 0; i < codes.length; i++) {
            // The six codes land 3 units apart, at x = -6 to 9 on y = 5, and each placement is
            // followed by a deselecting tap.
            activity.drawFixtureByCode(new KYPoint(-6f + 3 * i, 5f, 0f), codes[i]);
            DrawToolsSupport.tap(activity.canvas, new KYPoint(-20f, -20f, 0f));
        }
        KYHouse house = activity.canvas.house;
        // items and rows are parallel arrays: entry i of items is the element that row i is
        // expected to lock. Each list read here must be non-empty after the placements above.
        KYPoint[] items = {house.getWalls().get(0).getCenter(), house.getWallSigns().get(0).getCenter(), house.getDoors().get(0).getCenter(),
                house.getBeams().get(0).getCenter(), house.getPillars().get(0).getCenter(), house.getGroundSigns().get(0).getCenter(),
                house.getFurnitures().get(0).getCenter()};
        int[] rows = {R.id.ll_pop_lock_wall, R.id.ll_pop_lock_wall_sign, R.id.ll_pop_lock_door, R.id.ll_pop_lock_beams,
                R.id.ll_pop_lock_pillars, R.id.ll_pop_lock_floor_sign, R.id.ll_pop_lock_furniture};
        // For each row, a first tap shows the item can be picked, since the mode leaves move.
        // After locking, the same tap must leave move mode unchanged. The row is then unlocked, so
        // the next layer is tested with every other layer open.
        for (int i = 0; i < rows.length; i++) {
            DrawToolsSupport.tap(activity.canvas, items[i]);
            assertTrue("row " + i, activity.canvas.drawMode != DrawType.move);
            DrawToolsSupport.tap(activity.canvas, new KYPoint(-20f, -20f, 0f));
            toggleLock(activity, rows[i]);
            DrawToolsSupport.tap(activity.canvas, items[i]);
            assertEquals("row " + i, DrawType.move, activity.canvas.drawMode);
            toggleLock(activity, rows[i]);
        }
    }

    private static void toggleFurnitureLock(DrawActivity activity) {
        toggleLock(activity, R.id.ll_pop_lock_furniture);
    }

    /** The lock button opens the popup; the given row flips its lock; a tap on the popup's background closes it. */
    private static void toggleLock(DrawActivity activity, int row) {
        activity.findViewById(R.id.title_lock).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
        // The popup only closes through its background view, and the assertion below requires it
        // to be gone.
        popup.getContentView().findViewById(R.id.rl_pop_lock_bg).performClick();
        assertFalse(popup.isShowing());
    }
}
