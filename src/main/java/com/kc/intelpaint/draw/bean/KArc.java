/*
 * A circular arc from a start point to an end point, given either by a third point on it or by a
 * bulge, with the values the drawing and DXF code read from it.
 *
 * Conventions (the ones GeometryUtils, KYLine, KYWallLine and DxfWriter use):
 * - world coordinates, y up; angles in degrees, counter-clockwise from +x.
 * - Bulge = tan(included angle / 4), positive when the arc runs counter-clockwise from start to
 *   end (centre left of the chord for less than a half turn), as in DXF and bulgeArcCircle.
 * - startAngle / endAngle: the directions of the start and end points seen from the Center, in
 *   [0, 360). A DXF ARC is counter-clockwise, so a positive bulge writes (startAngle, endAngle)
 *   and a negative one (endAngle, startAngle).
 * - sweepAngle: the signed turn from the start point to the end point, positive clockwise, the
 *   sense of GeometryUtils.rotatePoint and of Canvas.drawArc once the start angle is flipped to
 *   the screen as 360 - startAngle. So sweepAngle = -4·atan(Bulge) in degrees.
 * - CircleOval: the bounding box of the whole circle in world units, left/top the smaller values;
 *   BaseKCanvas.worldToScreenRect turns it into the screen oval.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.RectF;

import java.io.Serializable;

public class KArc implements Serializable {
    public KYPoint Center;
    public float Radius;
    public float startAngle;
    public float sweepAngle;
    public float endAngle;
    public float Bulge;
    public RectF CircleOval;

    /**
     * The arc from start to end that passes through mid. Collinear points give a straight
     * "arc": Bulge 0 and sweep 0, with the chord's midpoint as Center and Radius 0.
     */
    public KArc(KYPoint start, KYPoint mid, KYPoint end) {
        double x1 = start.getX(), y1 = start.getY();
        double x2 = mid.getX(), y2 = mid.getY();
        double x3 = end.getX(), y3 = end.getY();
        double d = 2 * (x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2));
        if (Math.abs(d) < 1e-12) {
            Center = new KYPoint((start.getX() + end.getX()) / 2, (start.getY() + end.getY()) / 2, 0);
            Radius = 0;
            Bulge = 0;
            startAngle = angleOf(start);
            endAngle = angleOf(end);
            sweepAngle = 0;
            CircleOval = new RectF(Center.getX(), Center.getY(), Center.getX(), Center.getY());
            return;
        }
        double s1 = x1 * x1 + y1 * y1, s2 = x2 * x2 + y2 * y2, s3 = x3 * x3 + y3 * y3;
        double cx = (s1 * (y2 - y3) + s2 * (y3 - y1) + s3 * (y1 - y2)) / d;
        double cy = (s1 * (x3 - x2) + s2 * (x1 - x3) + s3 * (x2 - x1)) / d;
        Center = new KYPoint((float) cx, (float) cy, 0);
        Radius = (float) Math.hypot(x1 - cx, y1 - cy);

        // The counter-clockwise turn from start to end; if mid is not on that way round, the arc
        // goes clockwise the other way.
        double ccw = normalize(Math.toDegrees(Math.atan2(y3 - cy, x3 - cx) - Math.atan2(y1 - cy, x1 - cx)));
        double toMid = normalize(Math.toDegrees(Math.atan2(y2 - cy, x2 - cx) - Math.atan2(y1 - cy, x1 - cx)));
        double included = toMid <= ccw ? ccw : -(360 - ccw);
        Bulge = (float) Math.tan(Math.toRadians(included) / 4);
        fill(start, end, (float) -included);
    }

    /**
     * The arc from start to end with the given bulge (see the conventions above).
     */
    public KArc(KYPoint start, KYPoint end, float bulge) {
        Bulge = bulge;
        double included = Math.toDegrees(4 * Math.atan(bulge));
        double x1 = start.getX(), y1 = start.getY();
        double x2 = end.getX(), y2 = end.getY();
        double chord = Math.hypot(x2 - x1, y2 - y1);
        double half = Math.toRadians(Math.abs(included)) / 2;
        if (bulge == 0 || chord == 0 || Math.sin(half) == 0) {
            Center = new KYPoint((float) ((x1 + x2) / 2), (float) ((y1 + y2) / 2), 0);
            Radius = (float) (chord / 2);
            fill(start, end, 0);
            return;
        }
        Radius = (float) (chord / 2 / Math.sin(half));
        // The centre lies on the chord's perpendicular bisector, at distance r·cos(θ/2) from the
        // chord midpoint: to the left of start→end for a counter-clockwise arc under a half turn,
        // to the right for a clockwise one; past a half turn cos(θ/2) < 0 flips the side.
        double h = Radius * Math.cos(half);
        double lx = -(y2 - y1) / chord, ly = (x2 - x1) / chord; // unit normal, left of the chord
        double side = bulge > 0 ? 1 : -1;
        double cx = (x1 + x2) / 2 + side * h * lx;
        double cy = (y1 + y2) / 2 + side * h * ly;
        Center = new KYPoint((float) cx, (float) cy, 0);
        fill(start, end, (float) -included);
    }

    private void fill(KYPoint start, KYPoint end, float sweep) {
        startAngle = angleOf(start);
        endAngle = angleOf(end);
        sweepAngle = sweep;
        CircleOval = new RectF(Center.getX() - Radius, Center.getY() - Radius,
                Center.getX() + Radius, Center.getY() + Radius);
    }

    private float angleOf(KYPoint p) {
        float a = (float) normalize(Math.toDegrees(Math.atan2(p.getY() - Center.getY(), p.getX() - Center.getX())));
        // A hair below 360 rounds up to 360 in float; keep the [0, 360) range.
        return a >= 360f ? 0f : a;
    }

    private static double normalize(double degrees) {
        double a = degrees % 360;
        return a < 0 ? a + 360 : a;
    }
}
