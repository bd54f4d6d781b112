package com.kc.intelpaint.draw.graph;

import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.view.SelectDoorDialog;
import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomTemplateTest {

    /** Room menu, kitchen tab, "厨房样式1", a tap on the plan: a closed kitchen with its entrance door at the tap. */
    @Test
    public void insertsARoomFromTheRoomMenuWhereTheUserTaps() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        DrawToolsSupport.pickTool(activity, R.id.room, "厨房", "厨房样式1");
        DrawToolsSupport.tap(activity.canvas, new KYPoint(0f, 3f, 0f));

        KYHouse house = activity.canvas.house;
        assertEquals(1, house.getRegions().size());
        KYRegion kitchen = house.getRegions().get(0);
        assertEquals(activity.getString(R.string.kitchen), kitchen.getName());
        assertEquals(6.0f, kitchen.getArea(), 0.001f);
        assertClosed(house.getWalls());
        assertEquals(6, house.getWalls().size());
        assertEquals(6, kitchen.getBorders().size());
        float perimeter = 0;
        for (KYWallLine wall : house.getWalls()) {
            assertEquals(kitchen.getId(), wall.getRegionId());
            perimeter += wall.getDistance();
        }
        assertEquals(10.0f, perimeter, 0.01f);
        // the entrance door sits at the tap, is selected and its dialog is open; the window hangs on a wall
        KYDoor door = house.getDoors().get(0);
        assertTrue(GeometryUtils.distance(new KYPoint(0f, 3f, 0f), door.getCenter()) < door.getWidth());
        assertSame(door, activity.canvas.selectedDoor);
        assertEquals(DrawType.selectDoor, activity.canvas.drawMode);
        assertTrue(DrawToolsSupport.<SelectDoorDialog>dialog().isShowing());
        assertEquals(1, house.getWindows().size());
        assertNull(activity.canvas.pendingToolItem);
    }

    /**
     * Every room style of the room menu (tool code "2" + tab + index, as the canvas hands it on) inserts
     * one room, named for its kind, whose walls close on themselves and add up to its perimeter.
     */
    @Test
    public void everyRoomStyleClosesItsOutline() throws Exception {
        DrawActivity activity = DrawToolsSupport.newHouse();
        int[] styles = {R.array.room_livingroom, R.array.room_restaurant, R.array.room_kitchen, R.array.room_bedroom, R.array.room_toilet};
        for (int tab = 0; tab < styles.length; tab++) {
            String[] names = activity.getResources().getStringArray(styles[tab]);
            for (int i = 0; i < names.length; i++) {
                activity.controller.clearHouse();
                activity.drawFixtureByCode(new KYPoint(0f, 3f, 0f), "2" + tab + i);
                String style = names[i];
                assertEquals(style, 1, activity.canvas.house.getRegions().size());
                KYRegion room = activity.canvas.house.getRegions().get(0);
                assertTrue(style, style.startsWith(room.getName()));
                assertClosed(activity.canvas.house.getWalls());
                float perimeter = 0;
                for (KYWallLine wall : activity.canvas.house.getWalls()) {
                    perimeter += wall.getDistance();
                }
                assertEquals(style, room.getPerimeter(), perimeter, 0.05f);
            }
        }
    }

    /** Each wall starts where the one before it ends, and the last ends where the first starts. */
    private static void assertClosed(List<KYWallLine> walls) {
        for (int i = 0; i < walls.size(); i++) {
            KYPoint end = walls.get(i).getEndPoint();
            KYPoint next = walls.get((i + 1) % walls.size()).getStartPoint();
            assertEquals("wall " + i, next.getX(), end.getX(), 0.01f);
            assertEquals("wall " + i, next.getY(), end.getY(), 0.01f);
        }
    }
}
