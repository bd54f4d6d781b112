/*
 * Holds one closed region as a picking centroid, an area, a perimeter and an ordered ring of
 * segments, and works out the ring's winding. caculateClockwise treats each segment's start point
 * as a polygon vertex. It then probes a point just beside every segment's midpoint and lets the
 * majority of inside or outside hits decide.
 */
package com.kc.intelpaint.draw.bean;

import java.util.ArrayList;
import java.util.List;

import app.geometry.GeometryUtils;

public class CloseEntrity {
    private KYPoint centerPoint;//可供拾取的质心
    private float area;//面积
    private float perimeter;//周长

    private List<Segment> segment;

    /**
     * Needs a non-null segment list whose segments join end to start. Each probe lies 0.1 units
     * from a midpoint, at the segment's orientation minus 90 degrees; an inside probe counts +1
     * and an outside probe -1. For a square ring whose four probes all fall inside, the sum is 4
     * and the result is true. A tie or an empty list sums to 0 and returns false.
     */
    public boolean caculateClockwise() {
        List<KYPoint> polyPoints = new ArrayList<>();
        for (Segment s : getSegment()) {
            polyPoints.add(s.getStartPoint());
        }
        int result = 0;
        for (Segment s : getSegment()) {
            KYPoint p = GeometryUtils.offsetPoint(s.getCenterPoint(), 0.1f, s.getOrientation() - 90);
            if (GeometryUtils.isPointInPolygon(p, polyPoints))
                result++;
            else
                result--;
        }
        if (result > 0)
            return true;
        else
            return false;
    }

    public float getArea() {
        return area;
    }

    public KYPoint getCenterPoint() {
        return centerPoint;
    }

    public float getPerimeter() {
        return perimeter;
    }

    public List<Segment> getSegment() {
        return segment;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public void setCenterPoint(KYPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setPerimeter(float perimeter) {
        this.perimeter = perimeter;
    }

    public void setSegment(List<Segment> segment) {
        this.segment = segment;
    }

    /**
     * One edge of the region; its midpoint and direction are recomputed from the endpoints on
     * every call.
     */
    public static class Segment {
        private KYPoint endPoint;
        private String Id;
        private KYPoint startPoint;

        public KYPoint getCenterPoint() {
            if (startPoint != null && endPoint != null)
                return GeometryUtils.midPoint(startPoint, endPoint);
            else
                return null;
        }

        /**
         * Returns -1 when either endpoint is missing, so that value never comes from lineAngle.
         */
        public float getOrientation() {
            if (startPoint != null && endPoint != null)
                return GeometryUtils.lineAngle(startPoint, endPoint);
            else
                return -1;
        }

        public KYPoint getEndPoint() {
            return endPoint;
        }

        public String getId() {
            return Id;
        }

        public KYPoint getStartPoint() {
            return startPoint;
        }

        public void setEndPoint(KYPoint endPoint) {
            this.endPoint = endPoint;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setStartPoint(KYPoint startPoint) {
            this.startPoint = startPoint;
        }
    }
}
