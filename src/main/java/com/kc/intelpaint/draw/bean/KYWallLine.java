/*
 * Models one wall of a floor plan as two privately owned endpoint copies, with a cached length and
 * angle and per-wall attributes such as height, thickness, flags, linked wall ids and a region id.
 * Call calculateParameters after any endpoint change so that distance and angle stay in step. The
 * snapping and drag methods do this themselves, but the setters, move and symmetrical leave it to
 * the caller. doDraw renders the wall on several canvas types, as a straight line or as a bulge
 * arc, and adds dimension marks built by initLabel and drawLabelText. The export methods write the
 * same wall and its dimension as DXF text through DxfWriter. Label values, angle-marker data and
 * the photo flag are transient, so only the geometry and wall attributes survive serialization.
 */
package com.kc.intelpaint.draw.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.draw.graph.DrawPlanCanvas;
import com.kc.intelpaint.draw.graph.FacadeKcanvas;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.draw.graph.SecondKCanvas;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dxf.DxfWriter;

import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * The Kc wall line.
 */
public class KYWallLine implements Serializable {
    /**
     * The start point's bulge decides the wall's shape: zero means a straight line, and any other
     * value means doDraw and exportLine build a KArc from it.
     */
    private KYPoint startPoint; //起点
    private KYPoint endPoint; //终点
    /**
     * Distance and angle are caches that only calculateParameters refreshes from the endpoints.
     */
    private float distance; // 板两端点距离
    private float angle;//板两端点连线与0角的角度
    public transient boolean hasPhoto;
    /**
     * These values are only stored and returned through the getters and setters; drawArcLabel
     * measures its A, B and C chords from the geometry instead of reading them.
     */
    private transient float labelA, labelB, labelC;//转弯处三个label A（起点到终点）,B(起点到转弯处),C(转弯点到终点）
    private transient boolean showabc;//是否展示ABC
    /**
     * Picks the side of the wall the dimension line goes on: angle - 90 when true, angle + 90 when
     * false, in both drawLabel and exportLabel.
     */
    private boolean isClockwise;//板线是否是顺时针圆弧方向 是点到点的绘制方向
    /**
     * Each new instance gets a random id, and setId can replace it; equals is not overridden, so
     * the snapping loops below tell walls apart by reference, not by this id.
     */
    private String Id = UUID.randomUUID().toString();
    private float height;//高度
    private float thickness;//厚度
    private boolean select; //是否被选中
    private String sp_wallId; //多次绘制的起点处的墙板Id
    private String ep_wallId;//多次绘制的终点处的墙板Id
    private boolean mainWall; //是否为主墙
    private boolean lowWall; //是否为矮墙
    private boolean isRepeated;// 是否是重复线
    /**
     * When xiePoint is non-null, doDraw adds a red measured-side line from the end point to it,
     * plus an angle arc labelled with xieAngle.
     */
    private transient KYPoint xiePoint;// 另外一个斜线点
    private transient float xieAngle;// 另外一个斜线角度
    /**
     * Defaults to an empty string, not null, so callers can compare it without a null check.
     */
    private String regionId = ""; // 所属区域的ID

    /**
     * The points are copied so that later edits to this wall never move the caller's points.
     * Height comes from the saved floor height, falling back to 2800 when it cannot be parsed, and
     * is divided by referenceLength to put it in drawing units. Thickness keeps its default of
     * zero.
     */
    public KYWallLine(KYPoint startPoint, KYPoint endPoint) {
        this.startPoint = new KYPoint(startPoint.getX(), startPoint.getY(), startPoint.getBulge());
        this.endPoint = new KYPoint(endPoint.getX(), endPoint.getY(), endPoint.getBulge());
        float floorHeight = GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0F);
        setHeight(floorHeight / DrawConstants.referenceLength);
        calculateParameters();
    }


    /**
     * Writes one DXF BLOCK definition whose body is this wall's dimension. layerName becomes the
     * block name under group codes 2 and 3, while str is the layer written under group code 8.
     * Every handle comes from drawUtil.nextHandle, so the order of calls decides which handles are
     * used.
     */
    public void appendBLOCKS_BLOCK(String layerName, String str,
                                   StringBuilder sb, DxfWriter drawUtil, KCanvas kcanvas) {
        // Each DXF item is written as a group-code line followed by a value line; code 0 starts
        // the BLOCK entity and code 5 carries its handle.
        sb.append("  0\n");
        sb.append("BLOCK\n");
        sb.append("  5\n");
        sb.append(drawUtil.nextHandle() + "\n");
        sb.append("330\n");
        sb.append("1F" + "\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(str + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockBegin\n");
        sb.append("  2\n");
        sb.append(layerName + "\n");
        // Block flags are 0 and the base point is the origin, so entities inside the block keep
        // their world coordinates when inserted.
        sb.append(" 70\n");
        sb.append("     0" + "\n");
        sb.append(" 10\n");
        sb.append("0.0" + "\n");
        sb.append(" 20\n");
        sb.append("0.0" + "\n");
        sb.append(" 30\n");
        sb.append("0.0" + "\n");
        sb.append("  3\n");
        sb.append(layerName + "\n");
        sb.append("  1\n");
        sb.append("" + "\n");

        // The dimension entities must be written between the header and ENDBLK so that they belong
        // to this block definition.
        exportLabel(sb, drawUtil, kcanvas);

        // Closes the block with an ENDBLK entity on the same layer as the header.
        sb.append("  0\n");
        sb.append("ENDBLK\n");
        sb.append("  5\n");
        sb.append(drawUtil.nextHandle() + "\n");
        sb.append("330\n");
        sb.append(drawUtil.nextHandle() + "\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(str + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockEnd\n");
    }

    /**
     * Uses drawUtil.digit6 as the block's layer, the same layer exportLabel writes its lines and
     * text on.
     */
    public String ToBLOCKS_BLOCKdxf(String layerName, DxfWriter drawUtil, KCanvas kcanvas) {
        StringBuilder sb = new StringBuilder();
        appendBLOCKS_BLOCK(layerName, drawUtil.digit6, sb, drawUtil, kcanvas);
        return sb.toString();
    }

    /**
     * Delegates entirely to DxfWriter; only the name reaches it, and the wall's geometry plays no
     * part.
     */
    public String ToBLOCK_RECORDdxf(String layerName, DxfWriter drawUtil) {
        StringBuilder sb = new StringBuilder();
        drawUtil.writeBlockRecord(layerName, sb, drawUtil);
        return sb.toString();
    }

    /**
     * Also delegates wholly to DxfWriter.writeInsert with the name, without passing any of the
     * wall's points.
     */
    public String ToENTITIESdxf(String layerName, DxfWriter drawUtil) {
        StringBuilder sb = new StringBuilder();
        drawUtil.writeInsert(layerName, sb, drawUtil);
        return sb.toString();
    }

    /**
     * 计算段参数
     * 根据起点和终点 计算段的距离和角度
     */
    public void calculateParameters() {
        // If either endpoint is null, the previous distance and angle are kept unchanged.
        if (null != startPoint && null != endPoint) {
            distance = GeometryUtils.distance(startPoint, endPoint);
            angle = GeometryUtils.lineAngle(startPoint, endPoint);
        }
    }

    /**
     * 将线的两端点吸附到附近其他墙线的端点上，线长小于 2*线宽时不处理
     *
     * @param kcanvas 当前canvas
     */
    public void checkSelectLine(KCanvas kcanvas) {

        // The snap radius is strokeWidth for each end, so a line shorter than twice that could
        // have both ends caught by the same neighbouring vertex and collapse to a point.
        if (distance < DrawConstants.strokeWidth * 2) return;

        // min1 and min2 hold the nearest snap distance found so far for the start and end
        // separately; -1 in the coordinates means no candidate was found.
        float min1 = 10000, min2 = 10000;
        float x1 = -1, y1 = -1, x2 = -1, y2 = -1;
        // Each other wall's two endpoints are tested against both of this wall's endpoints, so the
        // start and end snap independently to their own closest vertex.
        for (KYWallLine startWall : kcanvas.house.getWalls()) {
            if (startWall.equals(this)) continue;
            if (GeometryUtils.isNearPoint(this.startPoint, startWall.getStartPoint(), DrawConstants.strokeWidth)) {
                float dis = GeometryUtils.distance(this.startPoint, startWall.getStartPoint());
                if (dis < min1) {
                    x1 = startWall.getStartPoint().getX();
                    y1 = startWall.getStartPoint().getY();
                    min1 = dis;
                }
            }

            if (GeometryUtils.isNearPoint(this.startPoint, startWall.getEndPoint(), DrawConstants.strokeWidth)) {
                float dis = GeometryUtils.distance(this.startPoint, startWall.getEndPoint());
                if (dis < min1) {
                    x1 = startWall.getEndPoint().getX();
                    y1 = startWall.getEndPoint().getY();
                    min1 = dis;
                }
            }

            if (GeometryUtils.isNearPoint(this.endPoint, startWall.getStartPoint(), DrawConstants.strokeWidth)) {
                float dis = GeometryUtils.distance(this.endPoint, startWall.getStartPoint());
                if (dis < min2) {
                    x2 = startWall.getStartPoint().getX();
                    y2 = startWall.getStartPoint().getY();
                    min2 = dis;
                }
            }

            if (GeometryUtils.isNearPoint(this.endPoint, startWall.getEndPoint(), DrawConstants.strokeWidth)) {
                float dis = GeometryUtils.distance(this.endPoint, startWall.getEndPoint());
                if (dis < min2) {
                    x2 = startWall.getEndPoint().getX();
                    y2 = startWall.getEndPoint().getY();
                    min2 = dis;
                }
            }
        }

        // Each coordinate is applied on its own, then length and angle are recomputed for the
        // snapped ends.
        if (x1 != -1) this.getStartPoint().setX(x1);
        if (y1 != -1) this.getStartPoint().setY(y1);
        if (x2 != -1) this.getEndPoint().setX(x2);
        if (y2 != -1) this.getEndPoint().setY(y2);
        calculateParameters();
    }


    /**
     * 绘制线
     *
     * @param kcanvas 当前canvas
     * @param p       画笔
     */
    public void doDraw(BaseKCanvas kcanvas, Paint p) {

        // Plan-style canvases get the full rendering with labels, handles and photo icon;
        // FacadeKcanvas is handled separately at the end.
        if ((kcanvas instanceof KCanvas || kcanvas instanceof SecondKCanvas || kcanvas instanceof DrawPlanCanvas)) {
            if (this.startPoint.getBulge() == 0) {
                kcanvas.canvas.drawLine(kcanvas.pointToScreenX(startPoint), kcanvas.pointToScreenY(startPoint), kcanvas.pointToScreenX(endPoint), kcanvas.pointToScreenY(endPoint), p);
                drawLabel(kcanvas);
                // Draws the measured side in red, with its caption laid along the path 10 pixels
                // off the line.
                if (xiePoint != null) {
                    kcanvas.canvas.drawLine(kcanvas.pointToScreenX(endPoint), kcanvas.pointToScreenY(endPoint), kcanvas.pointToScreenX(xiePoint), kcanvas.pointToScreenY(xiePoint), PaintPalette.redStroke4);
                    android.graphics.Path path = new android.graphics.Path();
                    path.moveTo(kcanvas.pointToScreenX(endPoint), kcanvas.pointToScreenY(endPoint));
                    path.lineTo(kcanvas.pointToScreenX(xiePoint), kcanvas.pointToScreenY(xiePoint));
                    kcanvas.canvas.drawTextOnPath(KCLFApplication.context.getString(R.string.d_Measured_side), path, 0, -10, PaintPalette.redTextCentered34);

                    // 计算当前点距离起点 0.4的距离点
                    KYPoint zeroPoint1 = GeometryUtils.offsetPoint(getStartPoint(), 0.4f, getAngle());
                    // Both marker points sit 0.4 from the start, so their midpoint lies on the
                    // bisector of the two directions.
                    KYPoint zeroPoint2 = GeometryUtils.offsetPoint(getStartPoint(), 0.4f, GeometryUtils.lineAngle(getStartPoint(), xiePoint));
                    KYPoint midPoint = GeometryUtils.midPoint(zeroPoint1, zeroPoint2);
                    // 斜角小于135时弧线取1.4倍，否则取2倍
                    float arcR = xieAngle < 135 ? 1.4f : 2f;
                    KYPoint arcMidPoint = GeometryUtils.offsetPoint(getStartPoint(), GeometryUtils.distance(getStartPoint(), midPoint) * arcR, GeometryUtils.lineAngle(getStartPoint(), midPoint));
                    // The angle text is pushed past the arc, 1.6 times the midpoint's distance
                    // beyond the midpoint along the bisector.
                    KYPoint txtMidPoint = GeometryUtils.offsetPoint(midPoint, GeometryUtils.distance(getStartPoint(), midPoint) * 1.6d, GeometryUtils.lineAngle(getStartPoint(), midPoint));
                    KArc arc = new KArc(zeroPoint1, arcMidPoint, zeroPoint2);
                    // KArc's start angle is turned into a canvas start angle as 360 - startAngle,
                    // the same conversion the bulge branch uses.
                    kcanvas.canvas.drawArc(kcanvas.worldToScreenRect(arc.CircleOval), 360.0f - arc.startAngle, arc.sweepAngle, false, PaintPalette.redStroke4);
                    kcanvas.canvas.drawText(UnitConverter.toIntegerString(xieAngle), kcanvas.pointToScreenX(txtMidPoint), kcanvas.pointToScreenY(txtMidPoint), PaintPalette.redTextCentered34);
                }
            } else {
                // Arc walls get A/B/C chord labels on KCanvas always, on SecondKCanvas only while
                // showabc is set, and never on DrawPlanCanvas.
                KArc arc = new KArc(startPoint, endPoint, startPoint.getBulge());
                kcanvas.canvas.drawArc(kcanvas.worldToScreenRect(arc.CircleOval), 360.0f - arc.startAngle, arc.sweepAngle, false, p);
                if (kcanvas instanceof KCanvas) {
                    drawArcLabel(kcanvas, arc);
                }
                if (kcanvas instanceof SecondKCanvas && showabc) {
                    drawArcLabel(kcanvas, arc);
                }
            }

            // Edit handles are drawn centred on both endpoints only when this wall is selected and
            // no region is selected.
            if (kcanvas instanceof KCanvas) {
                KYRegion selectedRegion = ((KCanvas) kcanvas).selectedRegion;
                if ((selectedRegion == null || !selectedRegion.isSelect()) && this.isSelect()) {
                    float startBitmapX = kcanvas.pointToScreenX(startPoint) - ((KCanvas) kcanvas).changePhotoBitmap.getWidth() / 2;
                    float startBitmapY = kcanvas.pointToScreenY(startPoint) - ((KCanvas) kcanvas).changePhotoBitmap.getHeight() / 2;
                    float endBitmapX = kcanvas.pointToScreenX(endPoint) - ((KCanvas) kcanvas).changePhotoBitmap.getWidth() / 2;
                    float endBitmapY = kcanvas.pointToScreenY(endPoint) - ((KCanvas) kcanvas).changePhotoBitmap.getHeight() / 2;
                    kcanvas.canvas.drawBitmap(((KCanvas) kcanvas).changePhotoBitmap, startBitmapX, startBitmapY, p);
                    kcanvas.canvas.drawBitmap(((KCanvas) kcanvas).changePhotoBitmap, endBitmapX, endBitmapY, p);
                }
            }
            // The camera icon appears only on KCanvas or SecondKCanvas, and only when hasPhoto is
            // set.
            if ((kcanvas instanceof KCanvas || kcanvas instanceof SecondKCanvas) && hasPhoto) {
                drawCameraImage1(kcanvas);
            }
        }

        // The facade view always draws a plain straight line, ignoring any bulge and drawing no
        // labels.
        if (kcanvas instanceof FacadeKcanvas) {
            kcanvas.canvas.drawLine(kcanvas.pointToScreenX(startPoint), kcanvas.pointToScreenY(startPoint), kcanvas.pointToScreenX(endPoint), kcanvas.pointToScreenY(endPoint), p);
        }
    }

    /**
     * 绘制圆弧上的文字（A，B，C）
     *
     * @param kcanvas canvas
     * @param kArc    圆弧
     */
    private void drawArcLabel(BaseKCanvas kcanvas, KArc kArc) {

        // pB is the start point rotated about the arc centre by 60% of the sweep, truncated to
        // whole degrees; a 90 degree sweep gives 54.
        float mid1Angle = 0.6f * kArc.sweepAngle;
        KYPoint pB = GeometryUtils.rotatePoint(getStartPoint(), kArc.Center, (int) mid1Angle);
        // All three labels measure straight chords between points, not lengths along the arc.
        initLabel(getStartPoint(), getEndPoint(), kcanvas, "A:");
        initLabel(getStartPoint(), pB, kcanvas, "B:");
        initLabel(pB, getEndPoint(), kcanvas, "C:");
    }

    /**
     * 绘制相机
     *
     * @param kcanvas 当前canvas
     */
    private void drawCameraImage1(BaseKCanvas kcanvas) {
        // The icon is decoded on every draw and scaled to a quarter of its size times zoom; a 64
        // px icon at zoom 2 becomes 32 px. Both bitmaps are recycled straight after drawing.
        KYPoint cameraPoint = GeometryUtils.midPoint(startPoint, endPoint);
        Resources res = kcanvas.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_draw_camera);
        Bitmap newbm = getResizedBitmap(bmp, (int) (bmp.getWidth() * kcanvas.zoom) / 4, (int) (bmp.getHeight() * kcanvas.zoom) / 4);
        float x = kcanvas.pointToScreenX(cameraPoint) - newbm.getWidth() / 2;
        float y = kcanvas.pointToScreenY(cameraPoint) - newbm.getHeight() / 2;
        kcanvas.canvas.drawBitmap(newbm, x, y, null);
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        if (!newbm.isRecycled()) {
            newbm.recycle();
        }
    }

    /**
     * 绘制尺寸
     *
     * @param kcanvas 当前canvas
     */
    private void drawLabel(BaseKCanvas kcanvas) {
        float labelAngle;
        // On SecondKCanvas the size label is skipped while auto touch is off or the controller
        // hides this wall.
        if (kcanvas instanceof SecondKCanvas) {
            DrawActivity activity = ((SecondKCanvas) kcanvas).activity;
            if (!activity.canvas.isAutoTouch) {
                return;
            }
            if (activity.controller.isHiddenFor(KYWallLine.this)) {
                return;
            }
        }
        if (isClockwise) {
            labelAngle = this.angle - 90;
        } else {
            labelAngle = this.angle + 90;
        }
        // Both ends are shifted gapLength to the same side, so the dimension line runs parallel to
        // the wall.
        KYPoint newStart = GeometryUtils.offsetPoint(this.startPoint, DrawConstants.gapLength, labelAngle);
        KYPoint newEnd = GeometryUtils.offsetPoint(this.endPoint, DrawConstants.gapLength, labelAngle);
        initLabel(newStart, newEnd, kcanvas, "");
    }


    /**
     * 获取板两端垂直方向的四点
     *
     * @return List< KYPoint> 板区域点
     */
    public List<KYPoint> getPointList() {
        // Returns the +90 and -90 side points at the start, then the same at the end, each
        // textSpacing away; this order is not a perimeter order.
        List<KYPoint> ps = new ArrayList<>();
        KYPoint a1 = GeometryUtils.offsetPoint(startPoint, DrawConstants.textSpacing, angle + 90);
        KYPoint a2 = GeometryUtils.offsetPoint(startPoint, DrawConstants.textSpacing, angle - 90);
        KYPoint b1 = GeometryUtils.offsetPoint(endPoint, DrawConstants.textSpacing, angle + 90);
        KYPoint b2 = GeometryUtils.offsetPoint(endPoint, DrawConstants.textSpacing, angle - 90);
        ps.add(a1);
        ps.add(a2);
        ps.add(b1);
        ps.add(b2);
        return ps;
    }

    /**
     * labelPoint is in screen coordinates. The canvas is rotated so the text follows the line and
     * then rotated back, so later drawing is not affected.
     */
    private void drawLabelText(String txt, BaseKCanvas kcanvas, KYPoint labelPoint, float angle) {
//        如果不水平旋转
        if (angle != 0)
            kcanvas.canvas.rotate(-angle, labelPoint.getX(), labelPoint.getY());
        Paint.FontMetrics fm = PaintPalette.greyTextCentered30.getFontMetrics();
        // 计算绘制文本的坐标位置，使其居中显示
        float x = labelPoint.getX();
        // Adding (|ascent| - descent) / 2 centres the text vertically on the point instead of
        // sitting it on the baseline.
        float y = labelPoint.getY() + (Math.abs(fm.ascent) - fm.descent) / 2;
        kcanvas.canvas.drawText(txt, x, y, isSelect() ? PaintPalette.blueTextCentered32 : PaintPalette.greyTextCentered30);
        if (angle != 0)
            kcanvas.canvas.rotate(angle, labelPoint.getX(), labelPoint.getY());
    }

    /**
     * 绘制两点间的尺寸标注
     *
     * @param labelP1 点1
     * @param labelP2 点2
     * @param kcanvas kcanvas
     * @param str     字符串
     */
    private void initLabel(KYPoint labelP1, KYPoint labelP2, BaseKCanvas kcanvas, String str) {
        // Draws nothing when dimension marks are turned off in the settings.
        if (!SettingSPInfo.isShowMark()) return;
        KYPoint center = GeometryUtils.midPoint(labelP1, labelP2);

        float paiAngle = GeometryUtils.lineAngle(labelP1, labelP2);
        String label = GeometryUtils.formatLengthValue(GeometryUtils.distance(labelP1, labelP2), true);
        TextPaint paint = PaintPalette.blueTextCentered32;
        Rect rect = new Rect();
        // 询问画笔label 的文本在界面上大小
        paint.getTextBounds(label, 0, label.length(), rect);
        double labelHalfWidth = kcanvas.screenToWorldLength(rect.width()) * 0.7f;//画标签的起点距离中心位置的距离
        // The gap left for the text is 1.4 times the text width; text measured at 100 px leaves a
        // 140 px gap, 70 px each side of the centre.
        KYPoint labelStart = GeometryUtils.offsetPoint(center, labelHalfWidth, paiAngle - 180);
        KYPoint labelEnd = GeometryUtils.offsetPoint(center, labelHalfWidth, paiAngle);
        // The tick at each end is a short slash of length 2 x markerSize through the endpoint,
        // tilted 45 degrees from the line.
        KYPoint p1_1 = GeometryUtils.offsetPoint(labelP1, DrawConstants.markerSize, paiAngle + 45);
        KYPoint p1_2 = GeometryUtils.offsetPoint(labelP1, DrawConstants.markerSize, paiAngle + 45 - 180);

        KYPoint p_1 = GeometryUtils.offsetPoint(labelP2, DrawConstants.markerSize, paiAngle + 45);
        KYPoint p_2 = GeometryUtils.offsetPoint(labelP2, DrawConstants.markerSize, paiAngle + 45 - 180);

        // moveTo starts a separate subpath each time, so the two dimension halves and both ticks
        // are drawn in one drawPath call.
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(kcanvas.pointToScreenX(labelP1), kcanvas.pointToScreenY(labelP1));
        path.lineTo(kcanvas.pointToScreenX(labelStart), kcanvas.pointToScreenY(labelStart));
        path.moveTo(kcanvas.pointToScreenX(labelEnd), kcanvas.pointToScreenY(labelEnd));
        path.lineTo(kcanvas.pointToScreenX(labelP2), kcanvas.pointToScreenY(labelP2));

        path.moveTo(kcanvas.pointToScreenX(p1_1), kcanvas.pointToScreenY(p1_1));
        path.lineTo(kcanvas.pointToScreenX(p1_2), kcanvas.pointToScreenY(p1_2));

        path.moveTo(kcanvas.pointToScreenX(p_1), kcanvas.pointToScreenY(p_1));
        path.lineTo(kcanvas.pointToScreenX(p_2), kcanvas.pointToScreenY(p_2));

        kcanvas.canvas.drawPath(path, PaintPalette.thinGrayStrokeSquare);
        // The centre is converted to screen coordinates because drawLabelText draws straight onto
        // the canvas.
        drawLabelText(label, kcanvas, kcanvas.worldToScreenPoint(center), paiAngle);
    }

    /**
     * 导出Line
     */
    public String exportLine(DxfWriter drawUtil, String layerName, String colorName) {
        // Returns an empty string when either endpoint is null; otherwise it writes an arc when
        // the start bulge is non-zero and a line when it is zero.
        StringBuilder sb = new StringBuilder();
        if (null != getStartPoint() && null != getEndPoint()) {
            if (getStartPoint().getBulge() != 0) {
                //绘制圆弧线
                KArc arc = new KArc(getStartPoint(), getEndPoint(), getStartPoint().getBulge());
                drawUtil.writeArcHeader(layerName, colorName, sb, drawUtil);
                drawUtil.writeArc(arc.Center, arc.Radius, arc.endAngle, arc.startAngle, sb, drawUtil);

            } else {
                //绘制直线
                drawUtil.writeLine(getStartPoint(), getEndPoint(), layerName, colorName, sb, drawUtil);
            }
        }

        return sb.toString();
    }

    /**
     * 导出尺寸标注
     */
    private void exportLabel(StringBuilder sb, DxfWriter drawUtil, KCanvas kCanvas) {
        // Mirrors drawLabel for DXF output. In both cases, newStart is offset from the start point
        // and newEnd from the end point.
        KYPoint newStart;
        KYPoint newEnd;
        float labelAngle;
        if (isClockwise) {
            labelAngle = this.angle - 90;
            newStart = GeometryUtils.offsetPoint(this.getStartPoint(), DrawConstants.gapLength, labelAngle);
            newEnd = GeometryUtils.offsetPoint(this.getEndPoint(), DrawConstants.gapLength, labelAngle);
        } else {
            labelAngle = this.angle + 90;
            newStart = GeometryUtils.offsetPoint(this.getStartPoint(), DrawConstants.gapLength, labelAngle);
            newEnd = GeometryUtils.offsetPoint(this.getEndPoint(), DrawConstants.gapLength, labelAngle);
        }

        KYPoint center = GeometryUtils.midPoint(newStart, newEnd);
        // The text uses the cached distance, so calculateParameters must have run after the last
        // endpoint change.
        String label = GeometryUtils.formatLengthValue(getDistance(), true);
        TextPaint paint = PaintPalette.greyTextCentered30;
        Rect rect = new Rect();
        //Paint.getTextBounds() 询问文本在界面上的大小
        paint.getTextBounds(label, 0, label.length(), rect);
        //计算尺寸两边的中心距离文本的距离，转换到世界坐标距离
        double labelHalfWidth = kCanvas.screenToWorldLength(rect.width()) * 0.5f;
        //计算出尺寸线距离文本起始点距离
        KYPoint labelStart = GeometryUtils.offsetPoint(center, labelHalfWidth, getAngle() - 180);
        KYPoint labelEnd = GeometryUtils.offsetPoint(center, labelHalfWidth, getAngle());

        // Both dimension halves go on the digit6 layer with altOne, leaving a gap around the
        // centred text.
        drawUtil.writeLine(newStart, labelStart, drawUtil.digit6, drawUtil.altOne, sb, drawUtil);
        drawUtil.writeLine(labelEnd, newEnd, drawUtil.digit6, drawUtil.altOne, sb, drawUtil);

        // The text is written at the centre, rotated by the wall angle.
        drawUtil.writeStyledMText(drawUtil.digit6, center, label, drawUtil.altTwo, drawUtil.textSize, getAngle(), 5, 10, sb, drawUtil);

        // Extension tick at the start runs 0.1 out to the label side and 0.05 back toward the
        // wall, 0.15 world units in total.
        KYPoint newStart1 = GeometryUtils.offsetPoint(newStart, 0.1, labelAngle);
        KYPoint newStart2 = GeometryUtils.offsetPoint(newStart, 0.05, labelAngle - 180);

        // A 45 degree slash of length 2 x markerSize marks the start, matching the on-screen
        // ticks.
        KYPoint insertStart1 = GeometryUtils.offsetPoint(newStart, DrawConstants.markerSize, getAngle() + 45);
        KYPoint insertStart2 = GeometryUtils.offsetPoint(newStart, DrawConstants.markerSize, getAngle() + 45 - 180);

        drawUtil.writeLine(newStart1, newStart2, drawUtil.digit6, drawUtil.altOne, sb, drawUtil);
        drawUtil.writeLine(insertStart1, insertStart2, drawUtil.digit6, drawUtil.altOne, sb, drawUtil);

        // Repeats the extension tick and slash at the other end.
        KYPoint newEnd1 = GeometryUtils.offsetPoint(newEnd, 0.1, labelAngle);
        KYPoint newEnd2 = GeometryUtils.offsetPoint(newEnd, 0.05, labelAngle - 180);

        KYPoint insertEnd1 = GeometryUtils.offsetPoint(newEnd, DrawConstants.markerSize, getAngle() + 45);
        KYPoint insertEnd2 = GeometryUtils.offsetPoint(newEnd, DrawConstants.markerSize, getAngle() + 45 - 180);

        drawUtil.writeLine(newEnd1, newEnd2, drawUtil.digit6, drawUtil.altOne, sb, drawUtil);
        drawUtil.writeLine(insertEnd1, insertEnd2, drawUtil.digit6, drawUtil.altOne, sb, drawUtil);
    }

    /**
     * 获取指定大小的bitmap
     *
     * @param bm        原Bitmap对象
     * @param newWidth  缩放后的宽度
     * @param newHeight 缩放后的高度
     * @return Bitmap 新的Bitmap
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Makes a new ARGB_8888 bitmap and draws the source into it through a scale matrix, with
        // bitmap filtering for smoother scaling. The source is not recycled here, and the caller
        // owns both bitmaps; scaling 64 px to 16 px uses a scale of 0.25.
        Bitmap newbm = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleWidth = (float) newWidth / bm.getWidth();
        float scaleHeight = (float) newHeight / bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight, 0, 0);
        Canvas canvas = new Canvas(newbm);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bm, 0, 0, new Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        return newbm;
    }

    /**
     * Returns null when either endpoint is missing, and otherwise passes the wall's own point
     * objects to KSegment.
     */
    public KSegment getWallSegment() {
        if (null != startPoint && null != endPoint) {
            return new KSegment(startPoint, endPoint);
        }
        return null;
    }

    /**
     * Same null rule as getWallSegment, but builds a KStraight from the endpoints.
     */
    public KStraight getWallStraight() {
        if (null != startPoint && null != endPoint) {
            return new KStraight(startPoint, endPoint);
        }
        return null;
    }

    /**
     * 获取斜板的墙面板线
     */
    public KSegment getXieSegment() {
        // Shifts the start 0.1 to the +90 side and the end 0.1 to the -90 side, so the segment
        // runs across the wall's width on a diagonal.
        if (getStartPoint() == null || getEndPoint() == null) return null;
        KYPoint zeroPoint1 = GeometryUtils.offsetPoint(getStartPoint(), 0.1f, getAngle() + 90);
        KYPoint zeroPoint2 = GeometryUtils.offsetPoint(getEndPoint(), 0.1f, getAngle() - 90);
        return new KSegment(zeroPoint1, zeroPoint2);
    }

    /**
     * The offset is added in screen pixels and converted back, so the same drag moves the wall by
     * the same screen distance at any zoom. calculateParameters is not called here.
     */
    public void move(KCanvas kcanvas, float offsetX, float offsetY) {
        float startScreenX = kcanvas.pointToScreenX(startPoint);
        float startScreenY = kcanvas.pointToScreenY(startPoint);
        float endScreenX = kcanvas.pointToScreenX(endPoint);
        float endScreenY = kcanvas.pointToScreenY(endPoint);

        startPoint.setX(kcanvas.screenToWorldX(startScreenX + offsetX));
        startPoint.setY(kcanvas.screenToWorldY(startScreenY + offsetY));
        endPoint.setX(kcanvas.screenToWorldX(endScreenX + offsetX));
        endPoint.setY(kcanvas.screenToWorldY(endScreenY + offsetY));
    }

    /**
     * 如果选中了线，挪动线
     *
     * @param kcanvas 当前canvas
     * @param event   触摸点
     */
    public void moveSelectLine(KCanvas kcanvas, MotionEvent event) {
        // This local startPoint hides the field: it is the touch point in world coordinates. The
        // wall is re-centred on it with its length and angle kept. Example: length 4, angle 0,
        // touch at (10,5) gives proposed ends (8,5) and (12,5).
        KYPoint startPoint = new KYPoint(kcanvas.screenToWorldX(event.getX()), kcanvas.screenToWorldY(event.getY()), 0);
        KYPoint newStartPoint = GeometryUtils.offsetPoint(startPoint, distance / 2, angle - 180);
        KYPoint newEndPoint = GeometryUtils.offsetPoint(startPoint, distance / 2, angle);


        //寻找线上的端点,若连接上了线的端点，则线的长度和角度会变化为 两线的连接处
        float sx1 = -1, sy1 = -1, sx2 = -1, sy2 = -1;
        // Snapping here uses symbolSize as the radius, not the strokeWidth used by
        // checkSelectLine.
        float min1 = 10000, min2 = 10000;
        for (KYWallLine startWall : kcanvas.house.getWalls()) {
            if (startWall.equals(this)) continue;

            if (GeometryUtils.isNearPoint(newStartPoint, startWall.getStartPoint(), DrawConstants.symbolSize)) {
                float dis = GeometryUtils.distance(newStartPoint, startWall.getStartPoint());
                if (dis < min1) {
                    sx1 = startWall.getStartPoint().getX();
                    sy1 = startWall.getStartPoint().getY();
                    min1 = dis;
                }
            }

            if (GeometryUtils.isNearPoint(newStartPoint, startWall.getEndPoint(), DrawConstants.symbolSize)) {
                float dis = GeometryUtils.distance(newStartPoint, startWall.getEndPoint());
                if (dis < min1) {
                    sx1 = startWall.getEndPoint().getX();
                    sy1 = startWall.getEndPoint().getY();
                    min1 = dis;
                }
            }

            if (GeometryUtils.isNearPoint(newEndPoint, startWall.getStartPoint(), DrawConstants.symbolSize)) {
                float dis = GeometryUtils.distance(newEndPoint, startWall.getStartPoint());
                if (dis < min2) {
                    sx2 = startWall.getStartPoint().getX();
                    sy2 = startWall.getStartPoint().getY();
                    min2 = dis;
                }
            }

            if (GeometryUtils.isNearPoint(newEndPoint, startWall.getEndPoint(), DrawConstants.symbolSize)) {
                float dis = GeometryUtils.distance(newEndPoint, startWall.getEndPoint());
                if (dis < min2) {
                    sx2 = startWall.getEndPoint().getX();
                    sy2 = startWall.getEndPoint().getY();
                    min2 = dis;
                }
            }
        }

        // If both ends found a vertex, both are adopted, so the length and angle may change to fit
        // them.
        if (sx1 != -1 && sy1 != -1 && sx2 != -1 && sy2 != -1) {
            getStartPoint().setX(sx1);
            getStartPoint().setY(sy1);
            getEndPoint().setX(sx2);
            getEndPoint().setY(sy2);
        } else if (sx1 != -1 && sy1 != -1) {
            getStartPoint().setX(sx1);
            getStartPoint().setY(sy1);
            // The end is rebuilt from the snapped start using the old distance and angle, since
            // calculateParameters has not run yet. setEndPoint stores a new object, so references
            // held to the old end point no longer follow the wall.
            setEndPoint(GeometryUtils.offsetPoint(getStartPoint(), getDistance(), getAngle()));
        } else if (sx2 != -1 && sy2 != -1) {
            getEndPoint().setX(sx2);
            getEndPoint().setY(sy2);
            // The mirror case rebuilds the start backwards from the snapped end with the old
            // length.
            setStartPoint(GeometryUtils.offsetPoint(getEndPoint(), getDistance(), getAngle() - 180));
        } else {
            // With no snap, the wall simply takes the centred positions.
            getStartPoint().setX(newStartPoint.getX());
            getStartPoint().setY(newStartPoint.getY());
            getEndPoint().setX(newEndPoint.getX());
            getEndPoint().setY(newEndPoint.getY());
        }
        // Needed because both-end snapping may have changed the length and angle.
        calculateParameters();
    }

    /**
     * Reflects both endpoints across the line and stores fresh copies. Distance and angle stay
     * stale until calculateParameters is called.
     */
    public void symmetrical(KStraight straight) {
        KYPoint newStartPoint = GeometryUtils.mirrorPoint(getStartPoint(), straight);
        KYPoint newEndPoint = GeometryUtils.mirrorPoint(getEndPoint(), straight);
        setStartPoint(newStartPoint);
        setEndPoint(newEndPoint);
    }

    /**
     * 构造函数
     */
    public KYWallLine(KYPoint startPoint, KYPoint endPoint, float height, float thickness) {
        // Unlike the first constructor, height comes from the argument and no saved setting is
        // read.
        this.startPoint = new KYPoint(startPoint.getX(), startPoint.getY(), startPoint.getBulge());
        this.endPoint = new KYPoint(endPoint.getX(), endPoint.getY(), endPoint.getBulge());
        this.height = height;
        this.thickness = thickness;
        calculateParameters();
    }

    public float getA() {
        return labelA;
    }

    public float getAngle() {
        // A cached 360 is reported as 0 so that both directions compare equal.
        return angle == 360 ? 0f : angle;
    }

    public float getArea() {
        // Length times height in drawing units; a length of 2 and a height of 1.4 give 2.8.
        return distance * height;
    }

    public float getB() {
        return labelB;
    }

    public float getC() {
        return labelC;
    }

    public KYPoint getCenter() {
        return GeometryUtils.midPoint(getStartPoint(), getEndPoint());
    }

    public float getDistance() {
        return distance;
    }

    public KYPoint getEndPoint() {
        return endPoint;
    }

    public String getEp_wallId() {
        return ep_wallId;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return Id;
    }

    public float getNagtiveAngle() {
        // The reverse direction, from end to start, is computed fresh each call rather than read
        // from the cache.
        return GeometryUtils.lineAngle(endPoint, startPoint);
    }

    public String getRegionId() {
        return regionId;
    }

    public String getSp_wallId() {
        return sp_wallId;
    }

    public KYPoint getStartPoint() {
        return startPoint;
    }

    public float getThickness() {
        return thickness;
    }

    public float getXieAngle() {
        return xieAngle;
    }

    public KYPoint getXiePoint() {
        return xiePoint;
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public boolean isLowWall() {
        return lowWall;
    }

    public boolean isMainWall() {
        return mainWall;
    }

    public boolean isRepeated() {
        return isRepeated;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isShowabc() {
        return showabc;
    }

    public void setA(float labelA) {
        this.labelA = labelA;
    }

    public void setAngle(float angle) {
        // Any value of 360 or more becomes 0 rather than being wrapped, so 370 is stored as 0, not
        // 10.
        this.angle = angle >= 360f ? 0f : angle;
    }

    public void setB(float labelB) {
        this.labelB = labelB;
    }

    public void setC(float labelC) {
        this.labelC = labelC;
    }

    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }

    public void setDistance(float distance) {
        // Overwrites the cache directly; the next calculateParameters call replaces it from the
        // endpoints.
        this.distance = distance;
    }

    public void setEndPoint(KYPoint endPoint) {
        // Stores a copy, so the wall never shares the caller's point object.
        this.endPoint = new KYPoint(endPoint.getX(), endPoint.getY(), endPoint.getBulge());
    }

    public void setEp_wallId(String ep_wallId) {
        this.ep_wallId = ep_wallId;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLowWall(boolean lowWall) {
        this.lowWall = lowWall;
    }

    public void setMainWall(boolean mainWall) {
        this.mainWall = mainWall;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRepeated(boolean repeated) {
        isRepeated = repeated;
    }

    public void setSelect(boolean select) {
        // Selection turns the label text blue and shows the endpoint handles on KCanvas.
        this.select = select;
    }

    public void setShowabc(boolean showabc) {
        // Only changes whether SecondKCanvas shows the arc A/B/C labels.
        this.showabc = showabc;
    }

    public void setSp_wallId(String sp_wallId) {
        this.sp_wallId = sp_wallId;
    }

    public void setStartPoint(KYPoint startPoint) {
        // Stores a copy, like setEndPoint, so the wall never shares the caller's point object.
        this.startPoint = new KYPoint(startPoint.getX(), startPoint.getY(), startPoint.getBulge());
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setXieAngle(float xieAngle) {
        this.xieAngle = xieAngle;
    }

    public void setXiePoint(KYPoint xiePoint) {
        // Unlike the endpoint setters, stores the given reference without copying it.
        this.xiePoint = xiePoint;
    }
}
