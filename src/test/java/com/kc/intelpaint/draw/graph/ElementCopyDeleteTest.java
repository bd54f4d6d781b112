/*
 * Checks the selection panel's copy and delete buttons for each element kind, and the tools
 * dialog's clear-plan command, by driving DrawActivity through DrawToolsSupport. Each kind is
 * picked from a bottom menu, placed with a canvas tap, and then the dialog that appears is
 * clicked. The Kind table gives one loop body everything it needs per kind: the menu path, the
 * panel's button ids, and two accessors. One accessor reads the house's list of that kind and the
 * other reads the canvas field holding the current selection. Each test builds its own activity,
 * so no plan carries over between them.
 */
package com.kc.intelpaint.draw.graph;

import android.app.Dialog;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Function;

import app.dialog.SureCancelDialog;
import app.draw.dialogs.ToolsDialog;
import app.draw.tool.DrawType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElementCopyDeleteTest {

    /**
     * One row of the table. The menu id, tab text and tool label are how pickTool finds the tool,
     * and the two texts must match on-screen text exactly. The two button ids are looked up in the
     * panel dialog, and the functions read the live list and the current selection.
     */
    private static final class Kind {
        final int menu;
        final String tab;
        final String tool;
        final int copy;
        final int delete;
        /**
         * The test keeps the list this returns and reads its size again after each click, so it
         * relies on that list being updated in place.
         */
        final Function<KYHouse, List<?>> items;
        final Function<KCanvas, Object> selected;

        Kind(int menu, String tab, String tool, int copy, int delete, Function<KYHouse, List<?>> items, Function<KCanvas, Object> selected) {
            this.menu = menu;
            this.tab = tab;
            this.tool = tool;
            this.copy = copy;
            this.delete = delete;
            this.items = items;
            this.selected = selected;
        }
    }

    /**
     * The bathroom row and the furniture row share the furniture copy and delete ids, so those two
     * cases differ only in the list and selection they check.
     */
    private static final Kind[] KINDS = {
            new Kind(R.id.component, "门窗", "单开门", R.id.draw_select_door_copy, R.id.draw_select_door_delete, KYHouse::getDoors, c -> c.selectedDoor),
            new Kind(R.id.component, "门窗", "普通窗", R.id.draw_select_copy, R.id.draw_select_delete, KYHouse::getWindows, c -> c.selectedWindow),
            new Kind(R.id.component, "梁柱", "梁", R.id.draw_select_beam_copy, R.id.draw_select_beam_delete, KYHouse::getBeams, c -> c.selectedBeam),
            new Kind(R.id.component, "梁柱", "烟道", R.id.draw_select_pillar_copy, R.id.draw_select_pillar_delete, KYHouse::getPillars, c -> c.selectedPillar),
            new Kind(R.id.component, "墙面设施", "插座", R.id.draw_select_wallsign_copy, R.id.draw_select_wallsign_delete, KYHouse::getWallSigns, c -> c.selectedWallSign),
            new Kind(R.id.component, "地面设施", "地漏", R.id.draw_select_groundsign_copy, R.id.draw_select_groundsign_delete, KYHouse::getGroundSigns, c -> c.selectedGroundSign),
            new Kind(R.id.component, "楼梯", "转角楼梯", R.id.draw_select_stair_copy, R.id.draw_select_stair_delete, KYHouse::getStairss, c -> c.selectedStairs),
            new Kind(R.id.component, "卫浴", "马桶", R.id.draw_select_furniture_copy, R.id.draw_select_furniture_delete, KYHouse::getBathrooms, c -> c.selectedBathroom),
            new Kind(R.id.furniture, "客餐厅", "餐桌", R.id.draw_select_furniture_copy, R.id.draw_select_furniture_delete, KYHouse::getFurnitures, c -> c.selectedFurniture),
    };

    /**
     * For every element kind: placed from its menu, its panel's copy adds a second one and selects the copy,
     * its panel's delete removes the selected copy and keeps the original.
     */
    @Test
    public void copiesAndDeletesTheSelectedItemOfEveryKind() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        KYHouse house = activity.canvas.house;
        // x grows by 3 before each tap, so the nine kinds land at x = -9, -6, ... 15 on y = 5,
        // three units apart.
        float x = -12;
        for (Kind kind : KINDS) {
            DrawToolsSupport.pickTool(activity, kind.menu, kind.tab, kind.tool);
            DrawToolsSupport.tap(activity.canvas, new KYPoint(x += 3, 5f, 0f));
            List<?> items = kind.items.apply(house);
            // The tool label is the assertion message, so a failure names the kind. Exactly one
            // item is expected because each kind has its own list and its copy is deleted before
            // the loop moves on.
            assertEquals(kind.tool, 1, items.size());
            Object original = items.get(0);
            // Placing the item leaves its selection panel as the latest dialog.
            Dialog panel = DrawToolsSupport.dialog();
            assertTrue(kind.tool, panel.isShowing());

            panel.findViewById(kind.copy).performClick();
            assertEquals(kind.tool, 2, items.size());
            // The copy must be both the last list entry and the canvas's selection, and
            // assertNotSame rules out the original still being the one selected.
            Object copy = kind.selected.apply(activity.canvas);
            assertSame(kind.tool, items.get(1), copy);
            assertNotSame(kind.tool, original, copy);

            // The latest dialog is fetched afresh, so the delete goes to whatever panel is showing
            // after the copy.
            DrawToolsSupport.<Dialog>dialog().findViewById(kind.delete).performClick();
            assertEquals(kind.tool, 1, items.size());
            assertSame(kind.tool, original, items.get(0));
            // After delete the canvas is back in plain move mode and no panel is left open.
            assertEquals(kind.tool, DrawType.move, activity.canvas.drawMode);
            assertFalse(kind.tool, DrawToolsSupport.<Dialog>dialog().isShowing());
        }
    }

    /** Tools, "clear": cancelling the confirmation keeps the plan; confirming empties it. */
    @Test
    public void clearsTheWholePlanAfterTheConfirmation() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        // One region from the room tool and one furniture item from code "104" give the plan
        // content, and the counts after the cancel check that both survive.
        DrawToolsSupport.pickTool(activity, R.id.room, "卧室", "卧室样式1");
        DrawToolsSupport.tap(activity.canvas, new KYPoint(0f, 3f, 0f));
        activity.drawFixtureByCode(new KYPoint(1.5f, 4.5f, 0f), "104");
        KYHouse house = activity.canvas.house;

        activity.findViewById(R.id.tool).performClick();
        ToolsDialog tools = DrawToolsSupport.dialog();
        tools.findViewById(R.id.bt_tool_clear).performClick();
        SureCancelDialog confirm = DrawToolsSupport.dialog();
        // The cancel button of the confirmation must close it without touching the plan.
        confirm.findViewById(R.id.tv_tips_cancle).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, house.getRegions().size());
        assertEquals(1, house.getFurnitures().size());

        activity.findViewById(R.id.tool).performClick();
        // The earlier ToolsDialog reference is reused here, so this relies on the tool button
        // reopening that same dialog instance.
        tools.findViewById(R.id.bt_tool_clear).performClick();
        confirm = DrawToolsSupport.dialog();
        confirm.findViewById(R.id.tv_tips_sure).performClick();
        // Confirming closes both the confirmation and the tools dialog, then every element list
        // below must be empty.
        assertFalse(confirm.isShowing());
        assertFalse(tools.isShowing());
        assertTrue(house.getWalls().isEmpty());
        assertTrue(house.getRegions().isEmpty());
        assertTrue(house.getDoors().isEmpty());
        assertTrue(house.getWindows().isEmpty());
        assertTrue(house.getFurnitures().isEmpty());
        // the cleared plan is the only step left to undo to
        assertEquals(1, activity.canvas.preHistory.getHouses().size());
    }
}
