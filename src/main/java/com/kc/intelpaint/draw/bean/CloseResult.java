/*
 * Groups a closed-region result into two parts: the inner regions, each a CloseEntrity with its
 * own segment ring, and the outer outline as a flat list of segments. These types only carry data;
 * any geometry is computed on demand by the segment getters.
 */
package com.kc.intelpaint.draw.bean;

import java.util.List;

import app.geometry.GeometryUtils;

public class CloseResult {
    private InnerLineEntrity innerLines;

    private OutLineEntrity outLines;

    public InnerLineEntrity getInnerLines() {
        return innerLines;
    }

    public OutLineEntrity getOutLines() {
        return outLines;
    }

    public void setInnerLines(InnerLineEntrity innerLines) {
        this.innerLines = innerLines;
    }

    public void setOutLines(OutLineEntrity outLines) {
        this.outLines = outLines;
    }

    /**
     * Inner part of the result; each region keeps its own area, perimeter and centroid.
     */
    public static class InnerLineEntrity {
        private List<CloseEntrity> regions;

        public List<CloseEntrity> getRegions() {
            return regions;
        }

        public void setRegions(List<CloseEntrity> regions) {
            this.regions = regions;
        }
    }

    /**
     * Outer boundary, kept as a plain segment list with no area or centroid.
     */
    public static class OutLineEntrity {
        private List<Segment> segment;

        public List<Segment> getSegment() {
            return segment;
        }

        public void setSegment(List<Segment> segment) {
            this.segment = segment;
        }

        /**
         * Has the same fields and getters as CloseEntrity.Segment, but it is a separate type, so
         * one cannot be passed where the other is expected.
         */
        public static class Segment {
            private KYPoint endPoint;
            private String Id;
            private KYPoint startPoint;

            /**
             * Returns null unless both endpoints are set.
             */
            public KYPoint getCenterPoint() {
                if (startPoint != null && endPoint != null)
                    return GeometryUtils.midPoint(startPoint, endPoint);
                else
                    return null;
            }

            /**
             * A value of -1 stands for a segment that is missing an endpoint.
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
}
