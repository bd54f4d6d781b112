/*
 * Turns a KYHouse into the FloorPlan that FileHelpUtils.saveHouseKJL writes as "<houseId>.kjl".
 * Walls come from the house's middle lines (DrawController.calculateMiddleLines, which keeps each
 * wall's id and thickness on its middle line); a house whose middle lines were never worked out
 * gives its wall lines instead. Model units are metres and are written as millimetres.
 */
package com.kc.intelpaint.kjl;

import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWindow;

import app.draw.tool.DrawConstants;

/**
 * Holds only static helpers, so every call builds a new FloorPlan from the given house.
 */
public class KJLUtil {

    /**
     * Fills the plan's wall, door, window, pillar and room lists in that order, and converts each
     * coordinate and length through point and mm.
     */
    public static FloorPlan getFloorPlan(KYHouse house) {
        FloorPlan plan = new FloorPlan();
        plan.setHouseId(house.getId());
        plan.setHouseName(house.getHouseName());

        if (house.getMiddleLines() != null && house.getMiddleLines().size() > 0) {
            for (KYLine line : house.getMiddleLines()) {
                // Middle lines carry id and thickness but not height, so height comes from the
                // wall with the same id; with no such wall, or a null id, the height is 0.
                KYWallLine wall = findWall(house, line.getId());
                plan.getWalls().add(wall(line.getId(), line.getStartPoint(), line.getEndPoint(), line.getThickness(),
                        wall != null ? wall.getHeight() : 0));
            }
        } else {
            for (KYWallLine wall : house.getWalls()) {
                plan.getWalls().add(wall(wall.getId(), wall.getStartPoint(), wall.getEndPoint(), wall.getThickness(), wall.getHeight()));
            }
        }

        for (KYDoor door : house.getDoors()) {
            // The KJL points are the middles of the door's jamb lines, which exist once it is laid out.
            if (door.getLines() == null || door.getLines().size() < 4) continue;
            FloorPlan.Opening o = new FloorPlan.Opening();
            o.id = door.getId();
            o.type = door.getType() != null ? door.getType().name() : null;
            o.wallId = door.getWallId();
            o.start = point(door.getKJLStartPoint());
            o.end = point(door.getKJLEndPoint());
            o.width = mm(door.getWidth());
            o.height = mm(door.getHeight());
            plan.getDoors().add(o);
        }

        for (KYWindow window : house.getWindows()) {
            // As for doors, a window with fewer than four lines is left out of the plan.
            if (window.getLines() == null || window.getLines().size() < 4) continue;
            FloorPlan.Opening o = new FloorPlan.Opening();
            o.id = window.getId();
            o.type = window.getType() != null ? window.getType().name() : null;
            o.wallId = window.getWallId();
            o.start = point(window.getKJLStartPoint());
            o.end = point(window.getKJLEndPoint());
            o.width = mm(window.getWidth());
            o.height = mm(window.getHeight());
            // Only windows set heightFromGround; door openings keep its default.
            o.heightFromGround = mm(window.getHeightFormGround());
            plan.getWindows().add(o);
        }

        for (KYPillar pillar : house.getPillars()) {
            FloorPlan.Pillar p = new FloorPlan.Pillar();
            p.id = pillar.getId();
            p.type = pillar.getType() != null ? pillar.getType().name() : null;
            // Corners come from the pillar's KJL points, in their given order.
            for (KYPoint corner : pillar.getKJLPoints()) {
                p.points.add(point(corner));
            }
            p.height = mm(pillar.getHeight());
            plan.getPillars().add(p);
        }

        for (KYRegion region : house.getRegions()) {
            FloorPlan.Room room = new FloorPlan.Room();
            room.id = region.getId();
            room.name = region.getName();
            // Takes only each border's start point, so a room with n borders gets an n-point
            // outline.
            for (KYWallLine border : region.getBorders()) {
                room.points.add(point(border.getStartPoint()));
            }
            // Area is copied unscaled, unlike the height, which goes through mm.
            room.area = region.getArea();
            room.height = mm(region.getRegionHeight());
            plan.getRooms().add(room);
        }
        return plan;
    }

    private static FloorPlan.Wall wall(String id, KYPoint start, KYPoint end, float thickness, float height) {
        FloorPlan.Wall w = new FloorPlan.Wall();
        w.id = id;
        w.start = point(start);
        w.end = point(end);
        w.thickness = mm(thickness);
        w.height = mm(height);
        return w;
    }

    /**
     * Linear search of the house walls; the first wall with an equal id wins.
     */
    private static KYWallLine findWall(KYHouse house, String id) {
        if (id == null) return null;
        for (KYWallLine wall : house.getWalls()) {
            if (id.equals(wall.getId())) return wall;
        }
        return null;
    }

    private static FloorPlan.Point point(KYPoint p) {
        // Only x and y are scaled; bulge is passed through unchanged.
        return new FloorPlan.Point(mm(p.getX()), mm(p.getY()), p.getBulge());
    }

    private static float mm(float modelLength) {
        // The single length scale for the export: every coordinate, thickness and height is
        // multiplied by DrawConstants.referenceLength.
        return modelLength * DrawConstants.referenceLength;
    }
}
