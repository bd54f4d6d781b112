/*
 * Inserts a bedroom from the room menu, then works through the room panel's buttons in one
 * sequence, each step starting from the state the one before left. `selectRoom` taps inside the
 * room and returns the panel it opens. `segment` turns a wall into a key that ignores direction,
 * so the mirrored outline can be compared as a set. The walls and doors are counted as copying
 * doubles the house, and counted again as each delete empties it.
 */
package com.kc.intelpaint.draw.graph;

import android.widget.EditText;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.draw.dialogs.EditRoomHeightDialog;
import app.draw.dialogs.NameDialog;
import app.draw.dialogs.RoomDialog;
import app.draw.tool.DrawType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomDialogTest {

    /** A bedroom from the room menu, then the room panel's rename, height, mirror, lock, copy and delete. */
    @Test
    public void renamesRaisesMirrorsLocksCopiesAndDeletesARoom() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        DrawToolsSupport.pickTool(activity, R.id.room, "卧室", "卧室样式1");
        DrawToolsSupport.tap(activity.canvas, new KYPoint(0f, 2f, 0f));
        // Inserting a room leaves its door selected with the door dialog open, so this tap on
        // empty plan far from the room comes before the room itself is tapped.
        DrawToolsSupport.tap(activity.canvas, new KYPoint(-20f, -20f, 0f));
        KYHouse house = activity.canvas.house;
        KYRegion room = house.getRegions().get(0);

        RoomDialog panel = selectRoom(activity, room);
        panel.findViewById(R.id.draw_select_room_name).performClick();
        NameDialog name = DrawToolsSupport.dialog();
        ((EditText) name.findViewById(R.id.tv_edittext_content)).setText("主卧");
        name.findViewById(R.id.tv_edittext_sure).performClick();
        assertEquals("主卧", room.getName());
        assertFalse(panel.isShowing());

        selectRoom(activity, room).findViewById(R.id.draw_select_room_height).performClick();
        EditRoomHeightDialog height = DrawToolsSupport.dialog();
        ((EditText) height.findViewById(R.id.et_custom_room_height)).setText("3000");
        height.findViewById(R.id.tv_roomname_height_ok).performClick();
        assertEquals(3.0f, room.getRegionHeight(), 0.001f);
        for (KYWallLine wall : house.getWalls()) {
            assertEquals(3.0f, wall.getHeight(), 0.001f);
        }

        // mirrored across the line through the middle of the door wall, square to it
        float axis = house.getWalls().get(0).getCenter().getX();
        List<String> mirrored = new ArrayList<>();
        for (KYWallLine wall : house.getWalls()) {
            mirrored.add(segment(2 * axis - wall.getStartPoint().getX(), wall.getStartPoint().getY(),
                    2 * axis - wall.getEndPoint().getX(), wall.getEndPoint().getY()));
        }
        // `panel` is kept because the lock button below is clicked on the same panel, which stays
        // open after mirroring.
        panel = selectRoom(activity, room);
        panel.findViewById(R.id.draw_select_room_mirror).performClick();
        for (KYWallLine wall : house.getWalls()) {
            String s = segment(wall.getStartPoint().getX(), wall.getStartPoint().getY(), wall.getEndPoint().getX(), wall.getEndPoint().getY());
            assertTrue(s + " in " + mirrored, mirrored.contains(s));
        }

        // still selected, the room is locked: its walls can no longer be picked
        assertEquals(room.getId(), activity.canvas.selectedRegion.getId());
        room = activity.canvas.selectedRegion;
        panel.findViewById(R.id.draw_select_room_lock).performClick();
        assertTrue(room.isLocked());
        assertTrue(panel.findViewById(R.id.draw_select_room_lock).isSelected());
        // The tap away ends the room selection. Without it, the tap on the wall would not test
        // whether a locked room's wall can be picked.
        DrawToolsSupport.tap(activity.canvas, new KYPoint(-20f, -20f, 0f));
        KYWallLine side = house.getWalls().get(2);
        DrawToolsSupport.tap(activity.canvas, side.getCenter());
        assertFalse(side.isSelect());
        assertEquals(DrawType.move, activity.canvas.drawMode);
        // The lock button's selected state must persist when the panel reopens. A second click
        // unlocks the room, so the copy below starts from an unlocked room.
        panel = selectRoom(activity, room);
        assertTrue(panel.findViewById(R.id.draw_select_room_lock).isSelected());
        panel.findViewById(R.id.draw_select_room_lock).performClick();
        assertFalse(room.isLocked());

        // A copy duplicates the room's outline and door: 6 walls become 12 and 1 door becomes 2.
        // The copy becomes the selection, so the panel's next action applies to it.
        panel.findViewById(R.id.draw_select_room_copy).performClick();
        assertEquals(2, house.getRegions().size());
        KYRegion copy = house.getRegions().get(1);
        assertNotSame(room, copy);
        assertSame(copy, activity.canvas.selectedRegion);
        assertEquals("主卧", copy.getName());
        assertEquals(room.getBorders().size(), copy.getBorders().size());
        assertEquals(12, house.getWalls().size());
        assertEquals(2, house.getDoors().size());

        // Delete acts on the selected region, which is the copy. The original stays, the walls go
        // back to 6, and nothing is selected.
        panel.findViewById(R.id.draw_select_room_delete).performClick();
        assertEquals(1, house.getRegions().size());
        assertSame(room, house.getRegions().get(0));
        assertEquals(6, house.getWalls().size());
        assertNull(activity.canvas.selectedRegion);

        // The original must be tapped again to select it before its delete; afterwards no regions,
        // walls or doors remain.
        selectRoom(activity, room).findViewById(R.id.draw_select_room_delete).performClick();
        assertEquals(0, house.getRegions().size());
        assertEquals(0, house.getWalls().size());
        assertEquals(0, house.getDoors().size());
    }

    /** A tap inside the room selects it and opens the room panel. */
    private static RoomDialog selectRoom(DrawActivity activity, KYRegion room) {
        // `assertSame` means callers must pass the region object the canvas currently holds, hence
        // the rebinding after mirroring.
        DrawToolsSupport.tap(activity.canvas, room.getCenter());
        assertSame(room, activity.canvas.selectedRegion);
        RoomDialog panel = DrawToolsSupport.dialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    /**
     * Both ends are rounded to two decimals and put in string order, so (1,0)-(0,0) and
     * (0,0)-(1,0) both give "0.00,0.00 1.00,0.00". Adding 0f turns -0.0 into 0.0, so an exact
     * negative zero prints the same as zero.
     */
    private static String segment(float x1, float y1, float x2, float y2) {
        String a = String.format("%.2f,%.2f", x1 + 0f, y1 + 0f);
        String b = String.format("%.2f,%.2f", x2 + 0f, y2 + 0f);
        return a.compareTo(b) < 0 ? a + " " + b : b + " " + a;
    }
}
