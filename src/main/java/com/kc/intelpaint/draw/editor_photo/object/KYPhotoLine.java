/*
 * Models one measured annotation line between two world points. It is drawn as a red line with
 * filled triangle arrowheads at both ends and a rotated value label at its middle. doDraw is the
 * entry point: it recomputes orientation and center, may stretch a too-short line, paints
 * selection circles, then draws the segments, drawArrow and drawText in that order. drawText also
 * stores the four label-area corners that ClickOnBg tests, so label hit testing only works after a
 * draw. clickOnWallLine and clickOnArrow take world points, and centerScaleToReSetPoints rescales
 * the line about the cached center.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.kc.intelpaint.draw.bean.KSegment;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.editor_photo.DrawKcanvas;
import com.kc.intelpaint.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.geometry.GeometryUtils;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

/**
 * 照片标注工具
 */
public class KYPhotoLine extends KYObject {
    /**
     * Endpoints in world coordinates; doDraw and centerScaleToReSetPoints may replace them with
     * new objects.
     */
    private KYPoint startPoint,endPoint;

    /**
     * Midpoint cached by doDraw, drawText and getCenter; centerScaleToReSetPoints reads it without
     * recomputing, so it is null until one of those has run.
     */
    private KYPoint lineCenter;

    /**
     * Corners of the label hit area, set only by drawText; ClickOnBg tests a point against them.
     */
    private KYPoint bgPoint1_1;
    private KYPoint bgPoint1_2;
    private KYPoint bgPoint2_1;
    private KYPoint bgPoint2_2;

    /**
     * Each lies 1.5*zoom*sqrt(0.75) from the center along the line direction.
     */
    private KYPoint centerS,centerE;    // 中点两侧的断点

    private KYPoint arrowPoint1_1; // 头部点，三角箭头连接
    private KYPoint arrowPoint1_2;
    private KYPoint arrowPoint1_3;

    private KYPoint arrowPoint2_1; // 尾部点，三角箭头连接
    private KYPoint arrowPoint2_2;
    private KYPoint arrowPoint2_3;

    private RectF textBgRectF;

    /**
     * textBgBig times zoom sizes the center gap and the label hit area; arrowBig is the arrowhead
     * length in world units with no zoom factor.
     */
    private final double textBgBig = 1.5;
    private final double arrowBig = 0.5;

    private float value = 0;

    int orientation = 0;

    /**
     * Transient, so selection is left out when the object is serialized; it only decides whether
     * doDraw paints the end circles.
     */
    private transient boolean isSelected;

    /**
     * Set by clickOnArrow to record which end was hit: false after a start hit, true after an end
     * hit.
     */
    private boolean startLock = true;

    public KYPhotoLine(KYPoint start,KYPoint end) {
        super();
        setId(UUID.randomUUID().toString());
        // The constructor copies the given points, so later changes to the caller's KYPoint
        // objects do not move this line; the setters below store references instead.
        this.startPoint = new KYPoint(start.getX(),start.getY(),start.getBulge());
        this.endPoint = new KYPoint(end.getX(),end.getY(),end.getBulge());
    }

    /**
     * Returns null while either endpoint is missing; clickOnWallLine passes the result straight to
     * distanceToSegment.
     */
    public KSegment getWallSegment(){
        if (startPoint == null || endPoint == null) return null;
        return new KSegment(startPoint,endPoint);
    }

    // 画线
    public void doDraw(DrawKcanvas dk, Paint paint){
        if (startPoint == null || endPoint == null) return;
        orientation = GeometryUtils.lineAngle(startPoint,endPoint);
        lineCenter = GeometryUtils.midPoint(startPoint,endPoint);

        double distance = GeometryUtils.distance(startPoint,endPoint);
        // 线段过短时按最小长度重设端点
        if(distance < textBgBig * getZoom() * Math.sqrt(0.75))
        {
            // The threshold is 1.5*zoom*sqrt(0.75), about 1.299 at zoom 1. The reset puts each end
            // that far from the center, so a line of length 1 becomes about 2.598 long. The new
            // endpoints are stored, which makes the stretch permanent.
            startPoint = GeometryUtils.offsetPoint(lineCenter,-textBgBig * getZoom() * Math.sqrt(0.75),orientation);
            endPoint = GeometryUtils.offsetPoint(lineCenter,textBgBig * getZoom() * Math.sqrt(0.75),orientation);
        }

        // The gap points use the same offset as the minimum-length reset, so on a stretched line
        // they coincide with the endpoints.
        centerS = GeometryUtils.offsetPoint(lineCenter,-textBgBig * getZoom() * Math.sqrt(0.75),orientation);
        centerE = GeometryUtils.offsetPoint(lineCenter,textBgBig * getZoom() * Math.sqrt(0.75),orientation);

        // Circles are painted before the segments and arrows, so those draw on top of them.
        if (isSelected){
            drawArrowBg(dk);
        }

        // 划中线
        dk.canvas.drawLine(dk.pointToScreenX(startPoint), dk.pointToScreenY(startPoint), dk.pointToScreenX(centerS), dk.pointToScreenY(centerS), paint);
        dk.canvas.drawLine(dk.pointToScreenX(centerE), dk.pointToScreenY(centerE), dk.pointToScreenX(endPoint), dk.pointToScreenY(endPoint), paint);
        // 箭头
        drawArrow(dk);
        // 文字
        drawText(dk);
    }

    // 绘制箭头
    void drawArrow(DrawKcanvas dk){
        // Head triangle: its base is 0.5 wide (0.25 either side, perpendicular) through endPoint,
        // and its apex lies arrowBig beyond it along the line. All sizes are fixed world lengths
        // with no getZoom factor.
        int arrowAngle = GeometryUtils.lineAngle(startPoint,endPoint);
        // 计算头部三角的点
        arrowPoint1_1 = GeometryUtils.offsetPoint(endPoint,0.25,arrowAngle+ 90);
        arrowPoint1_2 = GeometryUtils.offsetPoint(endPoint,0.25,arrowAngle - 90);
        arrowPoint1_3 = GeometryUtils.offsetPoint(endPoint,arrowBig,arrowAngle);
        Log.e("TAG_UP","arrowPoint1_1-->>"+arrowPoint1_1+",arrowPoint1_2-->>"+arrowPoint1_2+",arrowPoint1_3"+arrowPoint1_3);
        Log.e("TAG_UP","arrowPoint1_1x-->>"+dk.pointToScreenX(arrowPoint1_1)+",arrowPoint1_2x-->>"+dk.pointToScreenX(arrowPoint1_2)+",arrowPoint1_3x-->>"+dk.pointToScreenX(arrowPoint1_3));
        Log.e("TAG-UP","arrowPoint1_1y-->>"+dk.pointToScreenY(arrowPoint1_1)+",arrowPoint1_2y-->>"+dk.pointToScreenY(arrowPoint1_2)+",arrowPoint1_3y-->>"+dk.pointToScreenY(arrowPoint1_3));
        // 画三角
        Path trianglePath = new Path();
        trianglePath.moveTo(dk.pointToScreenX(arrowPoint1_3),dk.pointToScreenY(arrowPoint1_3));
        trianglePath.lineTo(dk.pointToScreenX(arrowPoint1_1),dk.pointToScreenY(arrowPoint1_1));
        trianglePath.lineTo(dk.pointToScreenX(arrowPoint1_2),dk.pointToScreenY(arrowPoint1_2));
        trianglePath.close();
        dk.canvas.drawPath(trianglePath, PaintPalette.redFill6);

        // The tail triangle mirrors the head, with its apex arrowBig behind startPoint, pointing
        // away from the line.
        arrowPoint2_1 = GeometryUtils.offsetPoint(startPoint,0.25,arrowAngle+ 90);
        arrowPoint2_2 = GeometryUtils.offsetPoint(startPoint,0.25,arrowAngle - 90);
        arrowPoint2_3 = GeometryUtils.offsetPoint(startPoint,-arrowBig,arrowAngle);
        Log.e("TAG_DOWN","arrowPoint1_1-->>"+arrowPoint1_1+",arrowPoint1_2-->>"+arrowPoint1_2+",arrowPoint1_3"+arrowPoint1_3);
        Log.e("TAG_DOWN","arrowPoint1_1x-->>"+dk.pointToScreenX(arrowPoint1_1)+",arrowPoint1_2x-->>"+dk.pointToScreenX(arrowPoint1_2)+",arrowPoint1_3x-->>"+dk.pointToScreenX(arrowPoint1_3));
        Log.e("TAG_DOWN","arrowPoint1_1y-->>"+dk.pointToScreenY(arrowPoint1_1)+",arrowPoint1_2y-->>"+dk.pointToScreenY(arrowPoint1_2)+",arrowPoint1_3y-->>"+dk.pointToScreenY(arrowPoint1_3));
        Path trianglePath2 = new Path();
        trianglePath2.moveTo(dk.pointToScreenX(arrowPoint2_3),dk.pointToScreenY(arrowPoint2_3));
        trianglePath2.lineTo(dk.pointToScreenX(arrowPoint2_1),dk.pointToScreenY(arrowPoint2_1));
        trianglePath2.lineTo(dk.pointToScreenX(arrowPoint2_2),dk.pointToScreenY(arrowPoint2_2));
        trianglePath2.close();
        dk.canvas.drawPath(trianglePath2, PaintPalette.redFill6);

    }

    // 绘制箭头背景
    void drawArrowBg(DrawKcanvas dk){
        // Circle centers sit 0.25 outside each end along the line. The radius of 40 is in screen
        // pixels and does not change with zoom. drawArrow overwrites arrowPoint1_3 and
        // arrowPoint2_3 later in the same doDraw.
        int arrowAngle = GeometryUtils.lineAngle(startPoint,endPoint);
        // 计算point1_3
        arrowPoint1_3 = GeometryUtils.offsetPoint(endPoint,0.25,arrowAngle);
        arrowPoint2_3 = GeometryUtils.offsetPoint(startPoint,-0.25,arrowAngle);
        // 画圆
        float x1_3 = dk.pointToScreenX(arrowPoint1_3);
        float y1_3 = dk.pointToScreenY(arrowPoint1_3);
        float x2_3 = dk.pointToScreenX(arrowPoint2_3);
        float y2_3 = dk.pointToScreenY(arrowPoint2_3);
        dk.canvas.drawCircle(x2_3,y2_3,40,PaintPalette.redStroke9);
        dk.canvas.drawCircle(x1_3,y1_3,40,PaintPalette.redStroke9);
    }

    // 绘制文字
    void drawText(DrawKcanvas dk){
        // Angle and center come from the current endpoints, which doDraw may have just stretched.
        int orientation = GeometryUtils.lineAngle(startPoint,endPoint);
        lineCenter = GeometryUtils.midPoint(startPoint,endPoint);

        // Corners lie 1.5*zoom from the center, 15 degrees either side of the line direction, on
        // both sides, forming a narrow quad along the line around the label.
        bgPoint1_1 = GeometryUtils.offsetPoint(lineCenter,textBgBig * getZoom(),orientation + 15);
        bgPoint1_2 = GeometryUtils.offsetPoint(lineCenter,textBgBig * getZoom() ,orientation - 15);
        bgPoint2_1 = GeometryUtils.offsetPoint(lineCenter,-textBgBig * getZoom(),orientation + 15);
        bgPoint2_2 = GeometryUtils.offsetPoint(lineCenter,-textBgBig * getZoom(),orientation - 15);

        // The label shows the value set through setValue, not the distance between the endpoints.
        drawLabelText(GeometryUtils.formatLength(value),dk,dk.worldPointToScreen(lineCenter),orientation);
    }

    // 绘制值
    private void drawLabelText(String text, DrawKcanvas dk, KYPoint ct, float orientation) {
        L.d("角度"+orientation);
        float finalx = ct.getX() + 0;
        // The baseline is lifted 15 px, so the text sits just above the line in its rotated frame.
        float finaly = ct.getY() - 15;

        // This sets the size on a shared static paint, so the change persists for every other user
        // of redTextCentered45.
        PaintPalette.redTextCentered45.setTextSize(35 * getZoom());
        // 按角度旋转画布
        if(orientation!=0){
            // Rotating by -orientation about the label center aligns the text with the line. The
            // matching +orientation rotation below restores the canvas for later drawing, so both
            // calls must stay paired.
            dk.canvas.rotate(-orientation, ct.getX(), ct.getY());
        }

        dk.canvas.drawText(text,finalx,finaly, PaintPalette.redTextCentered45);

        if(orientation!=0){
            dk.canvas.rotate(orientation, ct.getX(), ct.getY());
        }
    }

    // 点击线段
    public KYPhotoLine clickOnWallLine(KYPoint point){
        // point must be in world coordinates, like the endpoints; the segment distance test comes
        // first and the label quad is the fallback.
        float distance = GeometryUtils.distanceToSegment(point,getWallSegment());
        if (distance > -1 && distance < DrawConstants.arrowSize && distance < 10000) {
            return this;
        }
        if (ClickOnBg(point)){
            return this;
        }
        return null;
    }

    public KYPoint clickOnArrow(KYPoint point){
        // The start is checked first, so when both ends are within unitScale*1.5 the start wins. A
        // start hit clears startLock and returns endPoint; an end hit sets it and returns
        // startPoint, so the caller gets the opposite end.
        float distance = GeometryUtils.distance(point,startPoint);
        float distance2 = GeometryUtils.distance(point,endPoint);
        if (distance > -1.5  && distance < DrawConstants.unitScale * 1.5){
            startLock = false;
            return endPoint;
        }
        if (distance2 > -1.5  && distance2 < DrawConstants.unitScale * 1.5){
            startLock = true;
            return startPoint;
        }
        return null;

    }

    private boolean ClickOnBg(KYPoint point) {
        try { // 点在文字背景四边形内即为true，否则为false。
            List<KYPoint> listPoint = new ArrayList<>();
            listPoint.add(bgPoint1_1);
            listPoint.add(bgPoint1_2);
            listPoint.add(bgPoint2_1);
            listPoint.add(bgPoint2_2);
            return GeometryUtils.isPointInPolygon(point, listPoint);
        } catch (Exception e) {
            // Any exception from the polygon test is printed and treated as a miss.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scales the line about lineCenter by scanleToC. For example, length 10 with factor 1.2 gives
     * half-length 5, so each end is placed 6 from the center and the new length is 12. It uses the
     * cached center, so call getCenter or doDraw after moving the endpoints.
     */
    public void centerScaleToReSetPoints(float scanleToC){
        int lineAngle = GeometryUtils.lineAngle(startPoint,endPoint);
        float distance = GeometryUtils.distance(startPoint,endPoint) /2;
        startPoint = GeometryUtils.offsetPoint(lineCenter,scanleToC * distance,lineAngle + 180);
        endPoint = GeometryUtils.offsetPoint(lineCenter,scanleToC * distance,lineAngle);
    }

    public void setStartPoint(KYPoint startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(KYPoint endPoint) {
        this.endPoint = endPoint;
    }
    public void setLineCenter(KYPoint lineCenter) {
        this.lineCenter = lineCenter;
    }


    public void setValue(float value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public float getValue() {
        return value;
    }

    public KYPoint getStartPoint() {
        return startPoint;
    }

    public KYPoint getEndPoint() {
        return endPoint;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isStartLock() {
        return startLock;
    }

    public void setStartLock(boolean startLock) {
        this.startLock = startLock;
    }

    /**
     * This also refreshes the cached center that centerScaleToReSetPoints relies on.
     */
    public KYPoint getCenter(){
        lineCenter = GeometryUtils.midPoint(startPoint,endPoint);
        return lineCenter;
    }

}
