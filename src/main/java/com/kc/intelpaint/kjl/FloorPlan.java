/*
 * The floor plan handed to the KJL (Kujiale) side, written by FileHelpUtils.saveHouseKJL as the
 * Gson text of "<houseId>.kjl" in the house folder. KJLUtil.getFloorPlan fills it from a KYHouse.
 * Walls are given by their middle lines with their thickness, doors and windows by the two points
 * where they meet that middle line, pillars and rooms by their outline points. Lengths are in
 * millimetres (model units times DrawConstants.referenceLength), room areas in square metres.
 */
package com.kc.intelpaint.kjl;

import java.util.ArrayList;
import java.util.List;

public class FloorPlan {
    private String houseId;
    private String houseName;
    private List<Wall> walls = new ArrayList<>();
    private List<Opening> doors = new ArrayList<>();
    private List<Opening> windows = new ArrayList<>();
    private List<Pillar> pillars = new ArrayList<>();
    private List<Room> rooms = new ArrayList<>();

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public List<Wall> getWalls() {
        return walls;
    }

    public List<Opening> getDoors() {
        return doors;
    }

    public List<Opening> getWindows() {
        return windows;
    }

    public List<Pillar> getPillars() {
        return pillars;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * A plan point; bulge, as in KYPoint, bends the segment that starts here (0 for straight).
     */
    public static class Point {
        public float x;
        public float y;
        public float bulge;

        public Point(float x, float y, float bulge) {
            this.x = x;
            this.y = y;
            this.bulge = bulge;
        }
    }

    /**
     * One wall as its middle line; a curved wall carries its bulge on the start point.
     */
    public static class Wall {
        public String id;
        public Point start;
        public Point end;
        public float thickness;
        public float height;
    }

    /**
     * A door or a window: its type name (the KYDoorType / KYWindowType constant), the wall it is
     * set in, and its two ends on that wall's middle line.
     */
    public static class Opening {
        public String id;
        public String type;
        public String wallId;
        public Point start;
        public Point end;
        public float width;
        public float height;
        public float heightFromGround;
    }

    /**
     * A pillar, duct or similar block: the corners of its footprint.
     */
    public static class Pillar {
        public String id;
        public String type;
        public List<Point> points = new ArrayList<>();
        public float height;
    }

    /**
     * A room: its name and outline (the start points of its borders, in border order).
     */
    public static class Room {
        public String id;
        public String name;
        public List<Point> points = new ArrayList<>();
        public float area;
        public float height;
    }
}
