/*
 * Models a straight or curved segment between two points: the start point's bulge decides whether
 * it is a straight line or an arc. Length and angle are cached in fields by calculateParameters,
 * which the constructor calls but the point setters and symmetrical do not, so callers that move
 * the ends must call it again. The same geometry is drawn on a BaseKCanvas in screen space via
 * doDraw and written as DXF entities through DxfWriter by exportLine and exportLineLabel.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.RectF;

import app.dxf.DxfWriter;
import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;

import com.kc.intelpaint.draw.graph.BaseKCanvas;

import java.io.Serializable;
import java.util.UUID;

public class KYLine implements Serializable {
    private String Id;
    private KYPoint startPoint;
    private KYPoint endPoint;
    private float distance;
    private float angle;
    private boolean select;
    private float thickness;

    public KYLine(KYPoint startPoint, KYPoint endPoint) {
        setId(UUID.randomUUID().toString());
        // Both ends are copied, so later changes to the caller's points do not move this line.
        this.startPoint = new KYPoint(startPoint.getX(), startPoint.getY(), startPoint.getBulge());
        this.endPoint = new KYPoint(endPoint.getX(), endPoint.getY(), endPoint.getBulge());
        calculateParameters();
    }

    /**
     * Has no effect while either end is null, leaving the previous distance and angle in place.
     */
    public void calculateParameters() {
        if (startPoint != null && endPoint != null) {
            distance = GeometryUtils.distance(startPoint, endPoint);
            angle = GeometryUtils.lineAngle(startPoint, endPoint);
        }
    }

    public void doDraw(BaseKCanvas canvas, Paint paint) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // A zero bulge on the start point means a straight segment; the end point's bulge is not
        // consulted for this line.
        if (startPoint.getBulge() == 0) {
            float sx = canvas.pointToScreenX(startPoint);
            float sy = canvas.pointToScreenY(startPoint);
            float ex = canvas.pointToScreenX(endPoint);
            float ey = canvas.pointToScreenY(endPoint);
            canvas.canvas.drawLine(sx, sy, ex, ey, paint);
        } else {
            KArc arc = new KArc(startPoint, endPoint, startPoint.getBulge());
            RectF r = canvas.worldToScreenRect(arc.CircleOval);
            //画弧线：起始角度以X轴正向开始，useCenter 为 false 表示不连接圆心
            canvas.canvas.drawArc(r, 360 - arc.startAngle, arc.sweepAngle, false, paint);
        }
    }

    /**
     * Returns the DXF text for this segment; curves become an ARC entity and straight segments a
     * LINE entity.
     */
    public String exportLine(DxfWriter s, String layer, String color) {
        StringBuilder sb = new StringBuilder();
        if (this.getStartPoint() == null && this.getEndPoint() == null) {
            return sb.toString();
        }
        if (this.getStartPoint().getBulge() != 0) {
            KArc arc = new KArc(this.getStartPoint(), this.getEndPoint(), this.getStartPoint().getBulge());
            s.writeArcHeader(layer, color, sb, s);
            // A DXF arc always runs counter-clockwise from its start angle to its end angle, so a
            // negative bulge swaps the two angles to describe the same curve.
            if (this.getStartPoint().getBulge() > 0) {
                s.writeArc(arc.Center, arc.Radius, arc.startAngle, arc.endAngle, sb, s);
            } else if (this.getStartPoint().getBulge() < 0) {
                s.writeArc(arc.Center, arc.Radius, arc.endAngle, arc.startAngle, sb, s);
            }
        } else {
            s.writeLine(this.getStartPoint(), this.getEndPoint(), layer, color, sb, s);
        }
        return sb.toString();
    }

    public KSegment getScreenSegment(BaseKCanvas canvas) {
        if (startPoint == null || endPoint == null)
            return null;
        KYPoint sp = canvas.worldToScreenPoint(startPoint);
        KYPoint ep = canvas.worldToScreenPoint(endPoint);
        return new KSegment(sp, ep);
    }

    public KYPoint getCenterPoint() {
        if (startPoint == null || endPoint == null)
            return null;
        return GeometryUtils.midPoint(startPoint, endPoint);
    }

    public KSegment getSegment() {
        if (startPoint == null || endPoint == null)
            return null;
        return new KSegment(startPoint, endPoint);
    }

    /**
     * Writes a dimension: the line itself, its formatted length as rotated text placed 0.05 to the
     * side given by angle, and marks at each end.
     */
    public void exportLineLabel(StringBuilder template, DxfWriter s, float angle) {
        KYPoint sp = this.getStartPoint();
        KYPoint ep = this.getEndPoint();
        double offset = 0.05;
        double h = 0.1;
        s.writeLine(sp, ep, s.digit6, s.altTwo, template, s);
        KYPoint midPoint = GeometryUtils.offsetPoint(this.getCenterPoint(), offset, angle);
        String distance = GeometryUtils.formatLengthValue(this.getDistance(), true);

        s.writeStyledMText(s.digit6, midPoint, distance, s.altTwo, s.textSize, this.getAngle(), 5f, 10f, template, s);
        //-offset-
        KYPoint p1 = GeometryUtils.offsetPoint(sp, 0.15, angle);
        KYPoint p2 = GeometryUtils.offsetPoint(sp, h, angle - 180);
        KYPoint p3 = GeometryUtils.offsetPoint(sp, DrawConstants.markerSize, this.getAngle() + 45);
        KYPoint p4 = GeometryUtils.offsetPoint(sp, DrawConstants.markerSize, this.getAngle() + 45 - 180);
        s.writeLine(p1, p2, s.digit6, s.altTwo, template, s);
        s.writeLine(p3, p4, s.digit6, s.altTwo, template, s);

        p1 = GeometryUtils.offsetPoint(ep, 0.15, angle);
        p2 = GeometryUtils.offsetPoint(ep, h, angle - 180);
        p3 = GeometryUtils.offsetPoint(ep, DrawConstants.markerSize, this.getAngle() + 45);
        p4 = GeometryUtils.offsetPoint(ep, DrawConstants.markerSize, this.getAngle() + 45 - 180);
        s.writeLine(p1, p2, s.digit6, s.altTwo, template, s);
        s.writeLine(p3, p4, s.digit6, s.altTwo, template, s);

    }

    public KStraight getStraight() {
        if (startPoint == null || endPoint == null)
            return null;
        KStraight s = new KStraight(startPoint, endPoint);
        return s;
    }

    /**
     * The direction from end back to start, the reverse of the cached angle.
     */
    public float getNagtiveAngle() {
        return GeometryUtils.lineAngle(endPoint, startPoint);
    }

    /**
     * Mirrors both ends across the given straight; only the points change here, and the cached
     * angle keeps its old value until calculateParameters is called.
     */
    public void symmetrical(KStraight straight) {
        KYPoint sps = GeometryUtils.mirrorPoint(this.getStartPoint(), straight);
        KYPoint eps = GeometryUtils.mirrorPoint(this.getEndPoint(), straight);
        this.setStartPoint(sps);
        this.setEndPoint(eps);
    }
    /**
     * @return the id
     */
    public String getId() {
        // Lines with a null id, for instance after setId(null), get a new random id on first read.
        if (Id == null) {
            setId(UUID.randomUUID().toString());
        }
        return Id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        Id = id;
    }

    /**
     * @return the select
     */
    public boolean isSelect() {
        return select;
    }

    /**
     * @param select the select to set
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * @return the startPoint
     */
    public KYPoint getStartPoint() {
        // Returns the stored point itself, so changing it moves this line without refreshing its
        // cached distance and angle.
        return startPoint;
    }

    /**
     * @param startPoint the startPoint to set
     */
    public void setStartPoint(KYPoint startPoint) {
        // Copies the given point; distance and angle are not recalculated here.
        this.startPoint = new KYPoint(startPoint.getX(), startPoint.getY(), startPoint.getBulge());
    }

    /**
     * @return the endPoint
     */
    public KYPoint getEndPoint() {
        return endPoint;
    }

    /**
     * @param endPoint the endPoint to set
     */
    public void setEndPoint(KYPoint endPoint) {
        this.endPoint = new KYPoint(endPoint.getX(), endPoint.getY(), endPoint.getBulge());
    }

    /**
     * @return the distance
     */
    public float getDistance() {
        return distance;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * @return the angle
     */
    public float getAngle() {
        return angle;
    }

    /**
     * @param angle the angle to set
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * @return the thickness
     */
    public float getThickness() {
        return thickness;
    }

    /**
     * @param thickness the thickness to set
     */
    public void setThickness(float thickness) {
        this.thickness = thickness;
    }
}
