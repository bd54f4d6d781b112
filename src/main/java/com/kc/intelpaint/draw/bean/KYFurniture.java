/*
 * Models one piece of furniture on a floor plan as a list of line segments and circles, and tracks
 * its distances to the surrounding walls. The refresh and frame builders fill `lines` so that the
 * first four entries are always the outer rectangle and later entries are detail strokes. Drawing
 * and DXF export both skip those four frame edges and only emit the details. `moveXifuFurniture`
 * snaps the centre against the nearest aligned walls and records wall hit points and edge points
 * in transient fields. `drawMarginLabel` later reads those fields to draw the dimension labels.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;
import app.dxf.DxfWriter;
import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * 家具信息
 */
public class KYFurniture implements Serializable {
    /**
     * Assigned a random UUID in the constructor, so every new instance gets a distinct id.
     */
    private String Id;
    private KYFurnitureType type;
    /**
     * 家具属性数据
     */
    private List<KYLine> lines;
    /**
     * Drawn and exported in full, unlike `lines`, which skips its first four entries.
     */
    private List<KYCircle> circles;

    private float length;                       //长
    private float width;                       //宽
    private float height;                       //高

    /**
     * Used as the measured gap between the furniture edge and wall for margin 1. `drawMarginLabel`
     * overwrites it with the live distance every time it draws.
     */
    private float magrin_strat;                //线的起始边距
    private float magrin_end;               //线的结束边距

    /**
     * Orientation in degrees used by every geometry builder. Being transient, it returns as 0
     * after Java deserialization, as do the other transient fields, which fall back to their
     * default values, except marginSide, which readObject sets back to -1.
     */
    private transient float referOri;                    //基准方向

    private boolean select;            //选中

    /**
     * -1 highlights nothing. 0 or 1 paints the margin-1 or margin-2 extension lines red, and 2 or
     * 3 paints `lines` index 1 or 0 red.
     */
    private transient int marginSide = -1;           //确定边距的一侧
    private transient KYPoint magrinPoint1;          //边距1点位
    private transient KYPoint magrinPoint2;            //边距2点位
    private transient float magrinPoint1Dis;         //边距1距离墙起始点距离
    private transient float marginCenterDis;
    private transient KYPoint stairsPoint1;           //交点1
    private transient KYPoint stairsPoint2;            //交点2
    /**
     * Set by `moveXifuFurniture` to the wall that produced the nearest hit for margin 1, along
     * `direction1` or `direction2`.
     */
    private String wallId;         //边距1所在墙id
    /**
     * Set by `moveXifuFurniture` to the wall that produced the nearest hit for margin 2, along
     * `direction3` or `direction4`.
     */
    private String wallID2;        //边距2所在墙id

    private float thickness;
    private KYPoint center;

    /**
     * Starting with empty lists rather than null means a fresh instance can be drawn or exported
     * before any geometry is built.
     */
    public KYFurniture() {
        setId(UUID.randomUUID().toString());
        lines = new ArrayList<>();
        circles = new ArrayList<>();
    }

    private void drawFurniture(BaseKCanvas baseKCanvas) {
        if (lines != null && lines.size() > 0) {
            // Starts at 4 because indices 0–3 hold the outer frame edges, which are not drawn
            // here. Only detail lines are stroked, in blue when selected and in black outline
            // otherwise.
            for (int i = 4; i < lines.size(); i++) {
                lines.get(i).doDraw(baseKCanvas,isSelect()? PaintPalette.blueStroke3:PaintPalette.blackStroke3Outline);
            }
        }
        if (circles != null && circles.size() > 0) {
            for (int i = 0; i < circles.size(); i++) {
                circles.get(i).doDraw(baseKCanvas,isSelect()? PaintPalette.blueStroke3:PaintPalette.blackStroke3Outline);
            }
        }

        // Margin labels are only drawn on a `KCanvas`; other `BaseKCanvas` types get the shape
        // alone.
        if (baseKCanvas instanceof KCanvas) {
            drawMarginLabel(baseKCanvas);
        }
    }

     /**
     * 绘制边距数字
     */
    private void drawMarginLabel(BaseKCanvas canvas){
        // Both points come from `moveXifuFurniture`: `stairsPoint1` is the furniture edge point
        // and `magrinPoint1` the wall hit. If either is null, no label is drawn for this side.
        if (stairsPoint1 != null && magrinPoint1 != null) {
            magrin_strat = GeometryUtils.distance(stairsPoint1, magrinPoint1); // 计算边距距离
            // Gaps no longer than `labelOffset` get no label, so touching or nearly touching edges
            // stay uncluttered.
            if (magrin_strat > DrawConstants.labelOffset) {
                // Label text is the model distance scaled by `referenceLength` and shown as an
                // integer.
                String labelText = UnitConverter.toIntegerString(magrin_strat * DrawConstants.referenceLength);
                KYPoint labelPosition = GeometryUtils.midPoint(stairsPoint1, magrinPoint1);
                float labelAngle = GeometryUtils.lineAngle(stairsPoint1, magrinPoint1);
                TextPaint labelPaint = PaintPalette.greyTextCentered30;
                Rect textBounds = new Rect();
                labelPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
                float gapValue = 0.7f;
                // Each extension line stops 0.7 × text width short of the midpoint, so the text
                // sits in a 1.4 × text-width gap. For example, a label 40 px wide leaves a gap of
                // 56 px converted to model units.
                double halfTextWidth = canvas.screenToWorldLength(textBounds.width()) * gapValue;
                KYPoint startExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle - 180);
                KYPoint endExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle);

                //绘制关联线
                Path refPath = new Path();

                // Two separate subpaths are drawn, one from each end toward the label, so the line
                // is broken where the text is.
                refPath.moveTo(canvas.pointToScreenX(stairsPoint1), canvas.pointToScreenY(stairsPoint1));
                refPath.lineTo(canvas.pointToScreenX(startExtend), canvas.pointToScreenY(startExtend));

                refPath.moveTo(canvas.pointToScreenX(magrinPoint1), canvas.pointToScreenY(magrinPoint1));
                refPath.lineTo(canvas.pointToScreenX(endExtend), canvas.pointToScreenY(endExtend));
                canvas.canvas.drawPath(refPath, PaintPalette.thinGrayStrokeSquare);

                // 绘制带旋转角度的文本
                drawLabelText(labelText, canvas, canvas.worldToScreenPoint(labelPosition), labelAngle);
                // When margin 1 is the chosen side, the same two segments are drawn again in red
                // on top of the gray ones.
                if (marginSide == 0){
                    canvas.canvas.drawLine(canvas.pointToScreenX(stairsPoint1), canvas.pointToScreenY(stairsPoint1),
                            canvas.pointToScreenX(startExtend), canvas.pointToScreenY(startExtend), PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint1), canvas.pointToScreenY(magrinPoint1),
                            canvas.pointToScreenX(endExtend), canvas.pointToScreenY(endExtend), PaintPalette.redStroke6);
                }
            }
        }
        // Mirrors the margin-1 block using `stairsPoint2` and `magrinPoint2`, and stores the
        // measured gap in `magrin_end`.
        if (stairsPoint2 != null && magrinPoint2 != null) {
            magrin_end = GeometryUtils.distance(stairsPoint2, magrinPoint2); // 计算边距距离
            if (magrin_end > DrawConstants.labelOffset) {
                String labelText = UnitConverter.toIntegerString(magrin_end * DrawConstants.referenceLength);
                KYPoint labelPosition = GeometryUtils.midPoint(stairsPoint2, magrinPoint2);
                float labelAngle = GeometryUtils.lineAngle(stairsPoint2, magrinPoint2);
                TextPaint labelPaint = PaintPalette.greyTextCentered30;
                Rect textBounds = new Rect();
                labelPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
                float gapValue = 0.7f;
                double halfTextWidth = canvas.screenToWorldLength(textBounds.width())*  gapValue;
                KYPoint startExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle - 180);
                KYPoint endExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle);

                //绘制关联线
                Path refPath = new Path();

                refPath.moveTo(canvas.pointToScreenX(stairsPoint2), canvas.pointToScreenY(stairsPoint2));
                refPath.lineTo(canvas.pointToScreenX(startExtend), canvas.pointToScreenY(startExtend));

                refPath.moveTo(canvas.pointToScreenX(magrinPoint2), canvas.pointToScreenY(magrinPoint2));
                refPath.lineTo(canvas.pointToScreenX(endExtend), canvas.pointToScreenY(endExtend));
                canvas.canvas.drawPath(refPath, PaintPalette.thinGrayStrokeSquare);

                // 绘制带旋转角度的文本
                drawLabelText(labelText, canvas, canvas.worldToScreenPoint(labelPosition), labelAngle);

                // Side 1 highlights margin 2 the same way side 0 highlights margin 1.
                if (marginSide == 1){
                    canvas.canvas.drawLine(canvas.pointToScreenX(stairsPoint2), canvas.pointToScreenY(stairsPoint2),
                            canvas.pointToScreenX(startExtend), canvas.pointToScreenY(startExtend), PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint2), canvas.pointToScreenY(magrinPoint2),
                            canvas.pointToScreenX(endExtend), canvas.pointToScreenY(endExtend), PaintPalette.redStroke6);
                }

            }
        }
        // Sides 2 and 3 highlight a frame edge instead of a margin. This needs at least two
        // entries in `lines`, which any frame builder provides.
        if (marginSide == 2){
            lines.get(1).doDraw(canvas, PaintPalette.redStroke6);
        }else if (marginSide == 3){
            lines.get(0).doDraw(canvas, PaintPalette.redStroke6);
        }
    }
    

    /* 外框四条边 */
    private void initOutKuang(KYPoint center, float length, float width, float angle) {
        // `m1` and `m2` lie `length/2` either side of the centre, perpendicular to `angle`. The
        // corners are then offset `width/2` along `angle`. With length 4 and width 2, the
        // rectangle spans 4 across the angle direction and 2 along it.
        KYPoint m1 = GeometryUtils.offsetPoint(center, length / 2, angle - 90);
        KYPoint m2 = GeometryUtils.offsetPoint(center, length / 2, angle + 90);

        KYPoint p1 = GeometryUtils.offsetPoint(m1, width / 2, angle - 180);
        KYPoint p2 = GeometryUtils.offsetPoint(m1, width / 2, angle);
        KYPoint p3 = GeometryUtils.offsetPoint(m2, width / 2, angle);
        KYPoint p4 = GeometryUtils.offsetPoint(m2, width / 2, angle - 180);

        // Edges are added in the order `p1p2`, `p1p4`, `p4p3`, `p2p3`. Index 0 is the `m1` side
        // and index 1 is a side joining `m1` to `m2`, which is what `marginSide` 2 and 3 refer to.
        KYLine l1 = new KYLine(p1, p2);
        KYLine l2 = new KYLine(p1, p4);
        KYLine l3 = new KYLine(p4, p3);
        KYLine l4 = new KYLine(p2, p3);

        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);
    }
    /**
     * Same corners as `initOutKuang`, but the edge order is rotated, so index 0 is the `p4p1` side
     * and index 1 the `m2` side.
     */
    private void initOutKuangAdd90(KYPoint center, float length, float width, float angle) {
        KYPoint m1 = GeometryUtils.offsetPoint(center, length / 2, angle - 90);
        KYPoint m2 = GeometryUtils.offsetPoint(center, length / 2, angle + 90);

        KYPoint p1 = GeometryUtils.offsetPoint(m1, width / 2, angle - 180);
        KYPoint p2 = GeometryUtils.offsetPoint(m1, width / 2, angle);
        KYPoint p3 = GeometryUtils.offsetPoint(m2, width / 2, angle);
        KYPoint p4 = GeometryUtils.offsetPoint(m2, width / 2, angle - 180);

        // Listing the edges in this order changes which physical side `marginSide` 2 and 3
        // highlight.
        KYLine l1 = new KYLine(p4, p1);
        KYLine l2 = new KYLine(p4, p3);
        KYLine l3 = new KYLine(p3, p2);
        KYLine l4 = new KYLine(p1, p2);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);
    }
    private void initOutKuangAdd180(KYPoint center, float length, float width, float angle) {
        // Unlike the other frame builders, `width` is the offset perpendicular to `angle` and
        // `length` the offset along it, so the rectangle's dimensions swap axes.
        KYPoint m1 = GeometryUtils.offsetPoint(center, width / 2, angle - 90);
        KYPoint m2 = GeometryUtils.offsetPoint(center, width / 2, angle + 90);

        KYPoint p1 = GeometryUtils.offsetPoint(m1, length / 2, angle - 180);
        KYPoint p2 = GeometryUtils.offsetPoint(m1, length / 2, angle);
        KYPoint p3 = GeometryUtils.offsetPoint(m2, length / 2, angle);
        KYPoint p4 = GeometryUtils.offsetPoint(m2, length / 2, angle - 180);

        // Index 0 is the `m2` side (`p3p4`) and index 1 the `p3p2` side.
        KYLine l1 = new KYLine(p3, p4);
        KYLine l2 = new KYLine(p3, p2);
        KYLine l3 = new KYLine(p2, p1);
        KYLine l4 = new KYLine(p4, p1);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);
    }
    private void initOutKuangDel90(KYPoint center, float length, float width, float angle) {
        KYPoint m1 = GeometryUtils.offsetPoint(center, length / 2, angle - 90);
        KYPoint m2 = GeometryUtils.offsetPoint(center, length / 2, angle + 90);

        KYPoint p1 = GeometryUtils.offsetPoint(m1, width / 2, angle - 180);
        KYPoint p2 = GeometryUtils.offsetPoint(m1, width / 2, angle);
        KYPoint p3 = GeometryUtils.offsetPoint(m2, width / 2, angle);
        KYPoint p4 = GeometryUtils.offsetPoint(m2, width / 2, angle - 180);

        // Index 0 is `p2p3` and index 1 the `m1` side (`p2p1`), another permutation of the same
        // four corners.
        KYLine l1 = new KYLine(p2, p3);
        KYLine l2 = new KYLine(p2, p1);
        KYLine l3 = new KYLine(p1, p4);
        KYLine l4 = new KYLine(p3, p4);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);
    }

    /**
     * 移动家具，按最近的墙计算边距并吸附到墙边
     */
    private void moveXifuFurniture(KCanvas kCanvas, KYPoint kyPoint, float magrin_strat,float magrin_end) {

        // Builds four axis directions from the reference angle. For example, `referOri` 270 gives
        // `direction1` 270, `direction2` 90, `direction3` 0 (after 360 maps to 0) and `direction4`
        // 180.
        float  referOri = this.referOri;
        //基准方向
        float direction1 = referOri;
        if(direction1 == 360){
            direction1 = 0;
        }
        // The opposite direction is kept in [0, 360) by adding 360 when negative.
        float direction2 = direction1 - 180;
        if (direction2 < 0){
            direction2 += 360;
        }
        if (direction2 == 360){
            direction2 = 0;
        }
        //垂直方向
        float direction3 = referOri + 90;
        if (direction3 >= 360){
            direction3 -= 360;
        }
        float direction4 = direction3 - 180;
        if (direction4 < 0){
            direction4 += 360;
        }
        if (direction4 == 360){
            direction4 = 0;
        }
        cleanMarginLine();
        KYPoint stairsPoint = kyPoint;
        // 10000 works as a search cap: wall hits at that distance or farther are never picked.
        float minDistance1 = 10000;
        float minDistance2 = 10000;

        //得到每条墙的边距点和交点
        for (KYWallLine wallSegment : kCanvas.house.getWalls()) {
            KYPoint marginPoint1 = null, marginPoint2 = null, marginPoint3 = null, marginPoint4 = null;
            // Walls running along `direction3` are hit by rays cast along `direction1` and
            // `direction2`. Walls running along `direction1` are hit by rays along `direction3`
            // and `direction4`. A wall counts in either orientation within `snapTolerance`.
            if(GeometryUtils.isNearlyEqual(wallSegment.getAngle(), direction3, DrawConstants.snapTolerance)
                    || GeometryUtils.isNearlyEqual(wallSegment.getNagtiveAngle(), direction3, DrawConstants.snapTolerance)){
                marginPoint1 = GeometryUtils.rayIntersect(stairsPoint, direction1, wallSegment.getWallSegment());
            }
            if(GeometryUtils.isNearlyEqual(wallSegment.getAngle(), direction3, DrawConstants.snapTolerance)
                    || GeometryUtils.isNearlyEqual(wallSegment.getNagtiveAngle(), direction3, DrawConstants.snapTolerance)){
                marginPoint2 = GeometryUtils.rayIntersect(stairsPoint, direction2, wallSegment.getWallSegment());
            }
            if(GeometryUtils.isNearlyEqual(wallSegment.getAngle(), direction1, DrawConstants.snapTolerance)
                    || GeometryUtils.isNearlyEqual(wallSegment.getNagtiveAngle(), direction1, DrawConstants.snapTolerance)){
                marginPoint3 = GeometryUtils.rayIntersect(stairsPoint, direction3, wallSegment.getWallSegment());
            }
            if(GeometryUtils.isNearlyEqual(wallSegment.getAngle(), direction1, DrawConstants.snapTolerance)
                    || GeometryUtils.isNearlyEqual(wallSegment.getNagtiveAngle(), direction1, DrawConstants.snapTolerance)){
                marginPoint4 = GeometryUtils.rayIntersect(stairsPoint, direction4, wallSegment.getWallSegment());
            }

            //算距离
            //边距1
            if (marginPoint1 != null) {
                // Distances are measured from `stairsPoint`, which may already have been moved by
                // an earlier wall in this loop, so later candidates compare against the snapped
                // position.
                float distance1 = GeometryUtils.distance(stairsPoint, marginPoint1);
                //距离最近的边距和交点
                if (distance1 > -1 && distance1 < minDistance1) {

                    setWallId(wallSegment.getId()); //边距1所在墙

                    // Snaps when the gap is under half the extent plus `lineGap`, moving the point
                    // by `distance − magrin_strat/2` along the ray. With extent 2 and distance 1.2
                    // it moves 0.2 toward the wall; with distance 0.5 it moves 0.5 away. Either
                    // way the point ends 1.0 from the wall.
                    if (distance1 < magrin_strat/2+ DrawConstants.lineGap){
                        stairsPoint = GeometryUtils.offsetPoint(stairsPoint,distance1-magrin_strat/2 , direction1);
                    }
                    this.magrinPoint1 = marginPoint1;
                    // The edge point is half the extent from the (possibly snapped) centre toward
                    // the wall. The label therefore measures the edge-to-wall gap, not the
                    // centre-to-wall gap.
                    this.stairsPoint1 = GeometryUtils.offsetPoint(stairsPoint, magrin_strat/2, direction1);
                    setMagrinPoint1Dis(GeometryUtils.distance(wallSegment.getStartPoint(), marginPoint1));

                    // `getCenter()` still returns the pre-move centre here, because the centre is
                    // only updated after the loop.
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), marginPoint1));
                    minDistance1 = distance1;
                }
            }
            if (marginPoint2 != null) {
                float distance2 = GeometryUtils.distance(stairsPoint, marginPoint2);
                // Compared against `minDistance1`, so the nearest hit along either `direction1` or
                // `direction2` wins margin 1.
                if (distance2 > -1 && distance2 < minDistance1) {
                    setWallId(wallSegment.getId());
                    if (distance2 < magrin_strat/2+ DrawConstants.lineGap){
                        stairsPoint = GeometryUtils.offsetPoint(stairsPoint,distance2-magrin_strat/2 , direction2);
                    }
                    this.magrinPoint1 = marginPoint2;
                    this.stairsPoint1 = GeometryUtils.offsetPoint(stairsPoint, magrin_strat/2, direction2);
                    setMagrinPoint1Dis(GeometryUtils.distance(wallSegment.getStartPoint(), marginPoint2));

                    setMarginCenterDis(GeometryUtils.distance(getCenter(), marginPoint2));
                    minDistance1 = distance2;
                }
            }
            //边距2
            if (marginPoint3 != null) {
                float distance3 = GeometryUtils.distance(stairsPoint, marginPoint3);
                //距离最近的边距和交点
                if (distance3 > -1 && distance3 < minDistance2) {
                    setWallID2(wallSegment.getId());
                    // Margin 2 repeats the snap along `direction3`, using `magrin_end` as the
                    // extent and its own running minimum.
                    if (distance3 < magrin_end/2+ DrawConstants.lineGap)
                        stairsPoint = GeometryUtils.offsetPoint(stairsPoint,distance3-magrin_end/2,direction3);
                    this.magrinPoint2 = marginPoint3;
                    this.stairsPoint2 = GeometryUtils.offsetPoint(stairsPoint, magrin_end/2, direction3);
                    minDistance2 = distance3;

                }
            }
            if (marginPoint4 != null) {
                float distance4 = GeometryUtils.distance(stairsPoint, marginPoint4);
                // Opposite-direction candidate for margin 2, competing with `marginPoint3` on
                // `minDistance2`.
                if (distance4 > -1 && distance4 < minDistance2) {
                    setWallID2(wallSegment.getId());
                    if (distance4 < magrin_end/2+ DrawConstants.lineGap)
                        stairsPoint = GeometryUtils.offsetPoint(stairsPoint,distance4-magrin_end/2,direction4);
                    this.magrinPoint2 = marginPoint4;
                    this.stairsPoint2 = GeometryUtils.offsetPoint(stairsPoint, magrin_end/2, direction4);
                    minDistance2 = distance4;

                }
            }

        }
        //更新中心点坐标
        getCenter().setX(stairsPoint.getX());
        // The centre takes the final snapped position. If no wall matched, it keeps the original
        // `kyPoint` coordinates.
        getCenter().setY(stairsPoint.getY());

    }

    /**
     * 刷新空调
     */
    private void refreshAirConditioner(KYPoint rectCenter){
        // Any exception is only printed, so on failure `lines` may be left partly rebuilt.
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                // Clearing first ensures the frame lands at indices 0–3, which the draw and export
                // loops rely on by skipping four entries.
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            initOutKuang(rectCenter, length, width, referOri);

            //中、点
            KYPoint center = rectCenter;
            // Corners here are offset `width/2` across `referOri` and `length/2` along it, so the
            // detail strokes use a separate corner set from the frame just built.
            KYPoint m1 = GeometryUtils.offsetPoint(center, width/2, referOri+90);
            KYPoint m2 = GeometryUtils.offsetPoint(center, width/2, referOri-90);

            //四角点、坐标计算
            KYPoint p1 = GeometryUtils.offsetPoint(m1, length/2, referOri-180);
            KYPoint p2 = GeometryUtils.offsetPoint(m1, length/2, referOri);
            KYPoint p3 = GeometryUtils.offsetPoint(m2, length/2, referOri-180);
            KYPoint p4 = GeometryUtils.offsetPoint(m2, length/2, referOri);

            // Unit size for insets, taken from whichever dimension is tighter. For example, length
            // 160 and width 60 give min(10, 10) = 10.
            float bigLength = Math.min(length/16, width/6);
            // `p5`–`p8` are inset `2 × bigLength` from corners `p1` and `p2`, which gives the body
            // outline its cut corners on that side.
            KYPoint p5 = GeometryUtils.offsetPoint(p1, bigLength*2, referOri);
            KYPoint p6 = GeometryUtils.offsetPoint(p1, bigLength*2, referOri-90);
            KYPoint p7 = GeometryUtils.offsetPoint(p2, bigLength*2, referOri-180);
            KYPoint p8 = GeometryUtils.offsetPoint(p2, bigLength*2, referOri-90);

            // `p9`–`p12` are inset one `bigLength` from corners `p3` and `p4`.
            KYPoint p9 = GeometryUtils.offsetPoint(p3, bigLength, referOri+90);
            KYPoint p10 = GeometryUtils.offsetPoint(p3, bigLength, referOri);
            KYPoint p11 = GeometryUtils.offsetPoint(p4, bigLength, referOri+90);
            KYPoint p12 = GeometryUtils.offsetPoint(p4, bigLength, referOri-180);

            // `p13`–`p15` with `p12` form a small box `length/4` long and `bigLength/2` deep at
            // the `p4` end.
            KYPoint p13 = GeometryUtils.offsetPoint(p12, length/4, referOri-180);
            KYPoint p14 = GeometryUtils.offsetPoint(p12, bigLength/2, referOri+90);
            KYPoint p15 = GeometryUtils.offsetPoint(p13, bigLength/2, referOri+90);
            //空气出口、坐标。
            KYPoint m3 = GeometryUtils.offsetPoint(rectCenter, length/2-bigLength, referOri-180);
            KYPoint m4 = GeometryUtils.offsetPoint(m3, width/2-bigLength, referOri+90);
            KYPoint m5 = GeometryUtils.offsetPoint(m3, width/2-bigLength, referOri-90);

            KYPoint m8 = GeometryUtils.offsetPoint(rectCenter, length/2-bigLength, referOri);
            KYPoint m6 = GeometryUtils.offsetPoint(m8, width/2-bigLength, referOri+90);
            KYPoint m7 = GeometryUtils.offsetPoint(m8, width/2-bigLength, referOri-90);

            KYPoint m10 = GeometryUtils.offsetPoint(m5, bigLength, referOri-135);
            KYPoint m11 = GeometryUtils.offsetPoint(m7, bigLength, referOri-45);
            //产生线、、、、
            KYLine l1 = new KYLine(p6, p9);
            KYLine l2 = new KYLine(p9, m10);
            KYLine l3 = new KYLine(m10, p10);
            KYLine l4 = new KYLine(p10, p12);
            KYLine l5 = new KYLine(p12, m11);
            KYLine l6 = new KYLine(m11, p11);
            KYLine l7 = new KYLine(p11, p8);
            KYLine l8 = new KYLine(p8, p7);
            KYLine l9 = new KYLine(p7, p5);
            KYLine l10 = new KYLine(p5, p6);

            // An open three-segment path, `m4`–`m5`–`m7`–`m6`.
            KYLine l11 = new KYLine(m4, m5);
            KYLine l12 = new KYLine(m5, m7);
            KYLine l13 = new KYLine(m7, m6);

            KYLine l14 = new KYLine(p13, p15);
            KYLine l15 = new KYLine(p15, p14);
            KYLine l16 = new KYLine(p14, p12);

            // Added after the four frame edges, so these 16 strokes occupy indices 4–19 and are
            // the ones drawn and exported.
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);
            lines.add(l9);
            lines.add(l10);

            lines.add(l11);
            lines.add(l12);
            lines.add(l13);

            lines.add(l14);
            lines.add(l15);
            lines.add(l16);

            // The centre is recorded only after every line is built. If an exception occurs
            // earlier, the centre is left as it was.
            setCenter(rectCenter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**************************************************************导出*********************************************************/

    private void exportFurniureLine(StringBuilder sb, DxfWriter dxfWriter) {
        // Mirrors `drawFurniture`: frame edges at indices 0–3 are excluded, and each detail line
        // and every circle appends its DXF text to `sb` using the writer's `digit5` and `altFour`
        // settings.
        for (int i = 4; i < getLines().size(); i++) {
            sb.append(getLines().get(i).exportLine(dxfWriter, dxfWriter.digit5, dxfWriter.altFour));
        }
        for (int i = 0; i < getCircles().size(); i++) {
            sb.append(getCircles().get(i).exportCircle(dxfWriter, dxfWriter.digit5, dxfWriter.altFour));
        }
    }


    /*
     * Builds the line drawings of furniture symbols (a chair and three mattress variants) from a
     * center point, the footprint length and width, and the reference direction referOri. Each private
     * refresh method empties the shared lines and circles lists and calls an outline helper. It then
     * places every corner with GeometryUtils.offsetPoint, read as a move of a given distance in a
     * given direction from an earlier point, and joins the corners into KYLine segments in drawing
     * order. Finally it hands the center to setCenter. Length distances run toward referOri or
     * referOri + 180, and width distances run at ±90 from those.
     *
     * description 家居类
     *
     * Fields as these methods use them:
     * referOri:
     * Direction every refresh method turns the symbol by; being transient, it is left out of Java
     * serialization while lines, circles, length and width are written.
     * lines:
     * Segments of the current symbol; each refresh creates the list on first use, otherwise clears
     * it, so a refresh replaces the previous drawing instead of appending to it.
     * circles:
     * Each refresh in this class creates or clears this list but adds nothing to it.
     * length:
     * Extent along the reference direction; the beds use length / 2 as the distance from the
     * center to the head and foot edges.
     * width:
     * Extent across the reference direction; width / 2 is the distance from the center to each
     * long side.
     */
    /**
     * 坐椅，餐椅
     */
    private void refreshArmchair(KYPoint centerPoint) {
        // Any exception is printed and swallowed; lines may then hold only the segments added
        // before the failure, and setCenter is not reached.
        try {
            if (lines == null) lines = new ArrayList<>();
            else lines.clear();
            if (circles == null) circles = new ArrayList<>();
            else circles.clear();

            // The chair works in a frame turned 180 from referOri, so a move toward ori heads the
            // way the beds head with augle + 90, since both equal referOri + 180.
            float ori = this.referOri + 180;
            // The outline helper is called after the lists are emptied and before any segment is
            // added, and it receives the turned angle rather than referOri.
            initOutKuangAdd180(centerPoint, length, width, ori);

            float span = (float) (width / 2.0);

            KYPoint lPoint1 = GeometryUtils.offsetPoint(centerPoint, span, ori + 90);
            KYPoint rPoint1 = GeometryUtils.offsetPoint(centerPoint, span, ori - 90);

            GeometryUtils.offsetPoint(lPoint1, length / 2, ori - 180);
            GeometryUtils.offsetPoint(lPoint1, length / 2, ori);
            GeometryUtils.offsetPoint(rPoint1, length / 2, ori - 180);
            GeometryUtils.offsetPoint(rPoint1, length / 2, ori);

            //椅子宽度，出去边框还剩座垫的宽度
            float sizeW = width / 8;
            // Corner cut for every chamfer below. The first test, length/18 > length/6, holds only
            // for negative length, so a positive length always goes to the inner test. Example:
            // length 1.2, width 0.8 gives sizeW 0.1 and length/18 ≈ 0.067, so sizeL ≈ 0.067. With
            // length 3.6, length/18 = 0.2 exceeds 0.1, so sizeL = 0.05.
            float sizeL;
            if (length / 6f / 3f > (length / 2f / 3f)) {
                sizeL = length / 6f;
            } else {
                if ((length / 6f / 3f) > sizeW) {
                    sizeL = sizeW / 2f;
                } else {
                    sizeL = length / 6f / 3f;
                }
            }
            // Anchors as (across toward ori + 90, along toward ori): rPoint2 (-w/2, 0), lPoint2
            // (3w/8, 0), rPoint8 (w/4, 0), rPoint7 (0, -L/3), rPoint6 (0, L/3).
            KYPoint rPoint2 = GeometryUtils.offsetPoint(centerPoint, width / 2, ori - 90);
            KYPoint lPoint2 = GeometryUtils.offsetPoint(centerPoint, width / 2 / 4 * 3, ori + 90);
            KYPoint rPoint8 = GeometryUtils.offsetPoint(centerPoint, width / 4, ori + 90);
            KYPoint rPoint7 = GeometryUtils.offsetPoint(centerPoint, length / 3, ori - 180);
            KYPoint rPoint6 = GeometryUtils.offsetPoint(centerPoint, length / 3, ori);

            // Derived corners: rPoint3 (3w/8, -L/3), lPoint11 (w/4, -(L/3 - sizeL)), lPoint9 (w/4
            // + sizeL, -L/3), lPoint5 (-(w/2 - sizeL), -L/3), rPoint4 (-w/2, -(L/3 - sizeL)).
            KYPoint rPoint3 = GeometryUtils.offsetPoint(lPoint2, length / 2 / 3 * 2, ori - 180);
            KYPoint lPoint11 = GeometryUtils.offsetPoint(rPoint8, length / 2 / 3 * 2 - sizeL, ori - 180);

            KYPoint lPoint9 = GeometryUtils.offsetPoint(rPoint3, width / 8 - sizeL, ori - 90);
            KYPoint lPoint5 = GeometryUtils.offsetPoint(rPoint7, width / 2 - sizeL, ori - 90);

            KYPoint rPoint4 = GeometryUtils.offsetPoint(rPoint2, length / 2 / 3 * 2 - sizeL, ori - 180);

            // Mirror of the previous group on the ori side: lPoint6 (3w/8, L/3), lPoint10 (w/4,
            // L/3 - sizeL), lPoint7 (w/4 + sizeL, L/3), lPoint8 (-(w/2 - sizeL), L/3), rPoint5
            // (-w/2, L/3 - sizeL).
            KYPoint lPoint6 = GeometryUtils.offsetPoint(lPoint2, length / 2 / 3 * 2, ori);
            KYPoint lPoint10 = GeometryUtils.offsetPoint(rPoint8, length / 2 / 3 * 2 - sizeL, ori);
            KYPoint lPoint7 = GeometryUtils.offsetPoint(lPoint6, width / 8 - sizeL, ori - 90);
            KYPoint lPoint8 = GeometryUtils.offsetPoint(rPoint6, width / 2 - sizeL, ori - 90);
            KYPoint rPoint5 = GeometryUtils.offsetPoint(rPoint2, length / 2 / 3 * 2 - sizeL, ori);

            // line01 to line06 form a closed six-sided shape between along ±L/3 and across -w/2 to
            // 3w/8. The two corners on the -w/2 side are cut by sizeL, with lPoint5 to rPoint4 and
            // rPoint5 to lPoint8 as the diagonals.
            KYLine line01 = new KYLine(rPoint3, lPoint5);
            KYLine line02 = new KYLine(lPoint5, rPoint4);
            KYLine line03 = new KYLine(rPoint4, rPoint5);
            KYLine line04 = new KYLine(rPoint5, lPoint8);
            KYLine line05 = new KYLine(lPoint8, lPoint6);
            KYLine line06 = new KYLine(lPoint6, rPoint3);
            // line07 to line09 are an open three-segment path at across w/4, with sizeL diagonals
            // at each end reaching out to across w/4 + sizeL on the L/3 edges.
            KYLine line07 = new KYLine(lPoint9, lPoint11);
            KYLine line08 = new KYLine(lPoint11, lPoint10);
            KYLine line09 = new KYLine(lPoint10, lPoint7);
            lines.add(line01);
            lines.add(line02);
            lines.add(line03);
            lines.add(line04);
            lines.add(line05);
            lines.add(line06);
            lines.add(line07);
            lines.add(line08);
            lines.add(line09);

            //二层方框坐标计算(就是画了两层方框)
            KYPoint innerPoint1 = GeometryUtils.offsetPoint(centerPoint, length / 2, ori - 180);
            // innerPoint1 (0, -L/2), innerPoint2 (0, L/2) and innerPoint3 (w/2, 0) mark the outer
            // edge midpoints that the inner corners below are measured from.
            KYPoint innerPoint2 = GeometryUtils.offsetPoint(centerPoint, length / 2, ori);
            KYPoint innerPoint3 = GeometryUtils.offsetPoint(centerPoint, width / 2, ori + 90);

            // Inner corners as (across, along): 4 (w/2 - sizeL, -L/2), 5 (w/2, -(L/2 - sizeL)), 6
            // (-(w/4 - sizeL), -L/2), 7 (-w/4, -(L/2 - sizeL)), 8 (-(w/4 - sizeL), -L/3), 9 (-w/4,
            // -(L/2 - 2·sizeL)).
            KYPoint innerPoint4 = GeometryUtils.offsetPoint(innerPoint1, width / 2 - sizeL, ori + 90);
            KYPoint innerPoint5 = GeometryUtils.offsetPoint(innerPoint3, length / 2 - sizeL, ori - 180);
            KYPoint innerPoint6 = GeometryUtils.offsetPoint(innerPoint1, width / 4 - sizeL, ori - 90);
            KYPoint innerPoint7 = GeometryUtils.offsetPoint(innerPoint5, width / 4 * 3, ori - 90);
            KYPoint innerPoint8 = GeometryUtils.offsetPoint(rPoint7, width / 4 - sizeL, ori - 90);
            KYPoint innerPoint9 = GeometryUtils.offsetPoint(innerPoint7, sizeL, ori);

            // Mirror group on the ori side: 10 (w/2 - sizeL, L/2), 11 (w/2, L/2 - sizeL), 12
            // (-(w/4 - sizeL), L/2), 13 (-w/4, L/2 - sizeL), 14 (-(w/4 - sizeL), L/3), 15 (-w/4,
            // L/2 - 2·sizeL).
            KYPoint innerPoint10 = GeometryUtils.offsetPoint(innerPoint2, width / 2 - sizeL, ori + 90);
            KYPoint innerPoint11 = GeometryUtils.offsetPoint(innerPoint3, length / 2 - sizeL, ori);
            KYPoint innerPoint12 = GeometryUtils.offsetPoint(innerPoint2, width / 4 - sizeL, ori - 90);
            KYPoint innerPoint13 = GeometryUtils.offsetPoint(innerPoint11, width / 4 * 3, ori - 90);
            KYPoint innerPoint14 = GeometryUtils.offsetPoint(rPoint6, width / 4 - sizeL, ori - 90);
            KYPoint innerPoint15 = GeometryUtils.offsetPoint(innerPoint13, sizeL, ori - 180);

            // One open chain from innerPoint8 through 9, 7, 6, 4, 5, 11, 10, 12, 13 and 15 to
            // innerPoint14. It runs along both L/2 edges and the +w/2 side, cuts every corner by
            // sizeL, and stays open toward the -w/2 side, where it ends at the seat's L/3 edges.
            KYLine line001 = new KYLine(innerPoint8, innerPoint9);
            KYLine line002 = new KYLine(innerPoint9, innerPoint7);
            KYLine line003 = new KYLine(innerPoint7, innerPoint6);
            KYLine line004 = new KYLine(innerPoint6, innerPoint4);
            KYLine line005 = new KYLine(innerPoint4, innerPoint5);
            KYLine line006 = new KYLine(innerPoint5, innerPoint11);
            KYLine line007 = new KYLine(innerPoint11, innerPoint10);
            KYLine line008 = new KYLine(innerPoint10, innerPoint12);
            KYLine line009 = new KYLine(innerPoint12, innerPoint13);
            KYLine line0010 = new KYLine(innerPoint13, innerPoint15);
            KYLine line0011 = new KYLine(innerPoint15, innerPoint14);
            lines.add(line001);
            lines.add(line002);
            lines.add(line003);
            lines.add(line004);
            lines.add(line005);
            lines.add(line006);
            lines.add(line007);
            lines.add(line008);
            lines.add(line009);
            lines.add(line0010);
            lines.add(line0011);
            // Called only once every segment has been added, and only when no step above threw.
            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单人床（床垫）
     */
    private void refreshBed1(KYPoint centerPoint) {
        try {
            if (lines == null) lines = new ArrayList<>();
            else lines.clear();
            if (circles == null) circles = new ArrayList<>();
            else circles.clear();
            // Inset of the cover from the edges. Example: length 2, width 0.05 gives s = 0.05 / 12
            // ≈ 0.004. Once length is under 0.1, s is length / 20 and width is no longer checked.
            float s = 0.1f;
            if (length < 0.1f) s = length / 20f;
            else if (width < 0.1f) s = width / 12f;
            // Widths are measured toward augle and augle - 180, and lengths toward augle + 90
            // (head) and augle - 90 (foot).
            float augle = referOri + 90;
            initOutKuangAdd90(centerPoint, length, width, augle);
            // point1 is the foot-edge midpoint and point2 the head-edge midpoint, each length / 2
            // from the center.
            KYPoint point1 = GeometryUtils.offsetPoint(centerPoint, length / 2, augle - 90);
            KYPoint point2 = GeometryUtils.offsetPoint(centerPoint, length / 2, augle + 90);

            // point3 to point6 are the four outer corners, width / 2 either side of those
            // midpoints.
            KYPoint point3 = GeometryUtils.offsetPoint(point1, width / 2, augle - 180);
            KYPoint point4 = GeometryUtils.offsetPoint(point1, width / 2, augle);
            KYPoint point5 = GeometryUtils.offsetPoint(point2, width / 2, augle);
            KYPoint point6 = GeometryUtils.offsetPoint(point2, width / 2, augle - 180);

            // Closed outer rectangle traced corner to corner; the fourth segment returns to
            // point3.
            KYLine line01 = new KYLine(point3, point4);
            KYLine line02 = new KYLine(point4, point5);
            KYLine line03 = new KYLine(point5, point6);
            KYLine line04 = new KYLine(point6, point3);
            lines.add(line01);
            lines.add(line02);
            lines.add(line03);
            lines.add(line04);

            // The pillow is centered length / 3 toward the head. Its corners sit width / 4 either
            // side and length / 12 toward head and foot, so it measures width / 2 by length / 6.
            KYPoint lPoint2 = GeometryUtils.offsetPoint(centerPoint, length / 2 / 3 * 2, augle + 90);
            KYPoint lPoint5 = GeometryUtils.offsetPoint(lPoint2, width / 4, augle - 180);
            KYPoint lPoint6 = GeometryUtils.offsetPoint(lPoint2, width / 4, augle);
            KYPoint lPoint3 = GeometryUtils.offsetPoint(lPoint5, length / 2 / 6, augle + 90);
            KYPoint lPoint4 = GeometryUtils.offsetPoint(lPoint5, length / 2 / 6, augle - 90);
            KYPoint lPoint7 = GeometryUtils.offsetPoint(lPoint6, length / 2 / 6, augle + 90);
            KYPoint lPoint8 = GeometryUtils.offsetPoint(lPoint6, length / 2 / 6, augle - 90);


            KYLine line11 = new KYLine(lPoint3, lPoint4);
            KYLine line12 = new KYLine(lPoint4, lPoint8);
            KYLine line13 = new KYLine(lPoint8, lPoint7);
            KYLine line14 = new KYLine(lPoint7, lPoint3);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);


            // rPont1 and rPont2 are inset s from each long side. The cover reaches the foot at
            // length / 2 - s (rPont3, rPont4) and reaches length / 6 toward the head on one side
            // (rPont5) but only length / 32 on the other (rPont6).
            KYPoint rPont1 = GeometryUtils.offsetPoint(centerPoint, width / 2 - s, augle - 180);
            KYPoint rPont2 = GeometryUtils.offsetPoint(centerPoint, width / 2 - s, augle);
            KYPoint rPont5 = GeometryUtils.offsetPoint(rPont1, length / 2 / 3, augle + 90);
            KYPoint rPont3 = GeometryUtils.offsetPoint(rPont1, length / 2 - s, augle - 90);
            KYPoint rPont6 = GeometryUtils.offsetPoint(rPont2, length / 2 / 16, augle + 90);
            KYPoint rPont4 = GeometryUtils.offsetPoint(rPont2, length / 2 - s, augle - 90);

            // rPont7 moves 5·width/8 across from rPont5, which lands at width / 8 + s from the
            // center. Example: width 1.2, s 0.1 puts rPont5 at -0.5 and rPont7 at 0.25.
            KYPoint rPont7 = GeometryUtils.offsetPoint(rPont5, width / 2 + width / 8, augle);
            // rPont8 ends length / 32 toward the head, level with rPont6. rPont9 and rPont10 end
            // at length / 8. Example: length 2 gives 0.0625 and 0.25.
            KYPoint rPont8 = GeometryUtils.offsetPoint(rPont7, length / 2 / 3 - (length / 2 / 16), augle - 90);
            KYPoint rPont9 = GeometryUtils.offsetPoint(rPont7, length / 2 / 3 - (length / 2 / 4), augle - 90);
            KYPoint rPont10 = GeometryUtils.offsetPoint(rPont5, length / 2 / 3 - (length / 2 / 4), augle - 90);

            // line21 to line25 close the cover outline, line26 and line27 add the triangle
            // rPont7-rPont8-rPont6, and line28 is a separate cross line at length / 8.
            KYLine line21 = new KYLine(rPont5, rPont3);
            KYLine line22 = new KYLine(rPont3, rPont4);
            KYLine line23 = new KYLine(rPont4, rPont6);
            KYLine line24 = new KYLine(rPont6, rPont7);
            KYLine line25 = new KYLine(rPont7, rPont5);
            KYLine line26 = new KYLine(rPont7, rPont8);
            KYLine line27 = new KYLine(rPont8, rPont6);
            KYLine line28 = new KYLine(rPont9, rPont10);
            lines.add(line21);
            lines.add(line22);
            lines.add(line23);
            lines.add(line24);
            lines.add(line25);
            lines.add(line26);
            lines.add(line27);
            lines.add(line28);
            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 双人床（床垫）
     */
    private void refreshBed12(KYPoint centerPoint) {
        // Produces exactly the segments refreshBed1 does for the same length, width and referOri,
        // since every step and offset matches.
        try {
            if (lines == null) lines = new ArrayList<>();
            else lines.clear();
            if (circles == null) circles = new ArrayList<>();
            else circles.clear();
            // Same inset rule as refreshBed1: 0.1, or length / 20 when length is under 0.1,
            // otherwise width / 12 when width is under 0.1.
            float s = 0.1f;
            if (length < 0.1f) s = length / 20f;
            else if (width < 0.1f) s = width / 12f;
            float augle = referOri + 90;
            initOutKuangAdd90(centerPoint, length, width, augle);
            KYPoint point1 = GeometryUtils.offsetPoint(centerPoint, length / 2, augle - 90);
            KYPoint point2 = GeometryUtils.offsetPoint(centerPoint, length / 2, augle + 90);

            KYPoint point3 = GeometryUtils.offsetPoint(point1, width / 2, augle - 180);
            KYPoint point4 = GeometryUtils.offsetPoint(point1, width / 2, augle);
            KYPoint point5 = GeometryUtils.offsetPoint(point2, width / 2, augle);
            KYPoint point6 = GeometryUtils.offsetPoint(point2, width / 2, augle - 180);

            KYLine line01 = new KYLine(point3, point4);
            KYLine line02 = new KYLine(point4, point5);
            KYLine line03 = new KYLine(point5, point6);
            KYLine line04 = new KYLine(point6, point3);
            lines.add(line01);
            lines.add(line02);
            lines.add(line03);
            lines.add(line04);

            // One centered pillow, width / 2 by length / 6, placed length / 3 toward the head, as
            // in refreshBed1.
            KYPoint lPoint2 = GeometryUtils.offsetPoint(centerPoint, length / 2 / 3 * 2, augle + 90);
            KYPoint lPoint5 = GeometryUtils.offsetPoint(lPoint2, width / 4, augle - 180);
            KYPoint lPoint6 = GeometryUtils.offsetPoint(lPoint2, width / 4, augle);
            KYPoint lPoint3 = GeometryUtils.offsetPoint(lPoint5, length / 2 / 6, augle + 90);
            KYPoint lPoint4 = GeometryUtils.offsetPoint(lPoint5, length / 2 / 6, augle - 90);
            KYPoint lPoint7 = GeometryUtils.offsetPoint(lPoint6, length / 2 / 6, augle + 90);
            KYPoint lPoint8 = GeometryUtils.offsetPoint(lPoint6, length / 2 / 6, augle - 90);


            KYLine line11 = new KYLine(lPoint3, lPoint4);
            KYLine line12 = new KYLine(lPoint4, lPoint8);
            KYLine line13 = new KYLine(lPoint8, lPoint7);
            KYLine line14 = new KYLine(lPoint7, lPoint3);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);


            // Cover and folded-corner triangle, built on the same offsets as refreshBed1.
            KYPoint rPont1 = GeometryUtils.offsetPoint(centerPoint, width / 2 - s, augle - 180);
            KYPoint rPont2 = GeometryUtils.offsetPoint(centerPoint, width / 2 - s, augle);
            KYPoint rPont5 = GeometryUtils.offsetPoint(rPont1, length / 2 / 3, augle + 90);
            KYPoint rPont3 = GeometryUtils.offsetPoint(rPont1, length / 2 - s, augle - 90);
            KYPoint rPont6 = GeometryUtils.offsetPoint(rPont2, length / 2 / 16, augle + 90);
            KYPoint rPont4 = GeometryUtils.offsetPoint(rPont2, length / 2 - s, augle - 90);

            KYPoint rPont7 = GeometryUtils.offsetPoint(rPont5, width / 2 + width / 8, augle);
            KYPoint rPont8 = GeometryUtils.offsetPoint(rPont7, length / 2 / 3 - (length / 2 / 16), augle - 90);
            KYPoint rPont9 = GeometryUtils.offsetPoint(rPont7, length / 2 / 3 - (length / 2 / 4), augle - 90);
            KYPoint rPont10 = GeometryUtils.offsetPoint(rPont5, length / 2 / 3 - (length / 2 / 4), augle - 90);

            KYLine line21 = new KYLine(rPont5, rPont3);
            KYLine line22 = new KYLine(rPont3, rPont4);
            KYLine line23 = new KYLine(rPont4, rPont6);
            KYLine line24 = new KYLine(rPont6, rPont7);
            KYLine line25 = new KYLine(rPont7, rPont5);
            KYLine line26 = new KYLine(rPont7, rPont8);
            KYLine line27 = new KYLine(rPont8, rPont6);
            KYLine line28 = new KYLine(rPont9, rPont10);
            lines.add(line21);
            lines.add(line22);
            lines.add(line23);
            lines.add(line24);
            lines.add(line25);
            lines.add(line26);
            lines.add(line27);
            lines.add(line28);
            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 双人床（床垫）
     */
    private void refreshBed15(KYPoint centerPoint) {
        // Same outline, cover and inset s as refreshBed1, but with two pillows side by side
        // instead of one centered pillow.
        try {
            if (lines == null) lines = new ArrayList<>();
            else lines.clear();
            if (circles == null) circles = new ArrayList<>();
            else circles.clear();
            float s = 0.1f;
            if (length < 0.1f) s = length / 20f;
            else if (width < 0.1f) s = width / 12f;
            float augle = referOri + 90;
            initOutKuangAdd90(centerPoint, length, width, augle);
            KYPoint point1 = GeometryUtils.offsetPoint(centerPoint, length / 2, augle - 90);
            KYPoint point2 = GeometryUtils.offsetPoint(centerPoint, length / 2, augle + 90);

            KYPoint point3 = GeometryUtils.offsetPoint(point1, width / 2, augle - 180);
            KYPoint point4 = GeometryUtils.offsetPoint(point1, width / 2, augle);
            KYPoint point5 = GeometryUtils.offsetPoint(point2, width / 2, augle);
            KYPoint point6 = GeometryUtils.offsetPoint(point2, width / 2, augle - 180);

            KYLine line01 = new KYLine(point3, point4);
            KYLine line02 = new KYLine(point4, point5);
            KYLine line03 = new KYLine(point5, point6);
            KYLine line04 = new KYLine(point6, point3);
            lines.add(line01);
            lines.add(line02);
            lines.add(line03);
            lines.add(line04);

            KYPoint lPoint2 = GeometryUtils.offsetPoint(centerPoint, length / 2 / 3 * 2, augle + 90);
            // The first pillow spans across from -(width/2 - 2s) (lPoint5) to -s (lPoint3).
            // Example: width 1.8, s 0.1 gives -0.8 to -0.1, leaving 0.1 to the -0.9 edge.
            KYPoint lPoint6 = GeometryUtils.offsetPoint(lPoint2, width / 2 / 2, augle - 180);
            KYPoint lPoint5 = GeometryUtils.offsetPoint(lPoint6, width / 2 / 2 - s * 2, augle - 180);//里面
            KYPoint lPoint3 = GeometryUtils.offsetPoint(lPoint6, width / 2 / 2 - s, augle);
            KYPoint lPoint7 = GeometryUtils.offsetPoint(lPoint5, length / 2 / 6, augle + 90);
            KYPoint lPoint9 = GeometryUtils.offsetPoint(lPoint5, length / 2 / 6, augle - 90);
            KYPoint lPoint4 = GeometryUtils.offsetPoint(lPoint3, length / 2 / 6, augle + 90);
            KYPoint lPoint8 = GeometryUtils.offsetPoint(lPoint3, length / 2 / 6, augle - 90);


            // Closed rectangle for the first pillow, length / 12 either side of the pillow line.
            KYLine line11 = new KYLine(lPoint7, lPoint9);
            KYLine line12 = new KYLine(lPoint9, lPoint8);
            KYLine line13 = new KYLine(lPoint8, lPoint4);
            KYLine line14 = new KYLine(lPoint4, lPoint7);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);

            // The second pillow mirrors the first, spanning s (lPoint31) to width/2 - 2s
            // (lPoint41), so the two pillows are 2s apart at the center.
            KYPoint lPoint21 = GeometryUtils.offsetPoint(lPoint2, width / 2 / 2, augle);
            KYPoint lPoint31 = GeometryUtils.offsetPoint(lPoint21, width / 2 / 2 - s, augle - 180);
            KYPoint lPoint41 = GeometryUtils.offsetPoint(lPoint21, width / 2 / 2 - s * 2, augle);
            KYPoint lPoint71 = GeometryUtils.offsetPoint(lPoint31, length / 2 / 6, augle + 90);
            KYPoint lPoint91 = GeometryUtils.offsetPoint(lPoint31, length / 2 / 6, augle - 90);
            KYPoint lPoint42 = GeometryUtils.offsetPoint(lPoint41, length / 2 / 6, augle + 90);
            KYPoint lPoint92 = GeometryUtils.offsetPoint(lPoint41, length / 2 / 6, augle - 90);

            // Closed rectangle for the second pillow, at the same length range as the first.
            KYLine line1 = new KYLine(lPoint71, lPoint91);
            KYLine line2 = new KYLine(lPoint91, lPoint92);
            KYLine line3 = new KYLine(lPoint92, lPoint42);
            KYLine line4 = new KYLine(lPoint42, lPoint71);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);


            // Cover points repeat refreshBed1's offsets, so the cover and its folded-corner
            // triangle are unchanged by the second pillow.
            KYPoint rPont11 = GeometryUtils.offsetPoint(centerPoint, width / 2 - s, augle - 180);
            KYPoint rPont21 = GeometryUtils.offsetPoint(centerPoint, width / 2 - s, augle);
            KYPoint rPont51 = GeometryUtils.offsetPoint(rPont11, length / 2 / 3, augle + 90);
            KYPoint rPont31 = GeometryUtils.offsetPoint(rPont11, length / 2 - s, augle - 90);
            KYPoint rPont61 = GeometryUtils.offsetPoint(rPont21, length / 2 / 16, augle + 90);
            KYPoint rPont41 = GeometryUtils.offsetPoint(rPont21, length / 2 - s, augle - 90);

            KYPoint rPont71 = GeometryUtils.offsetPoint(rPont51, width / 2 + width / 8, augle);
            KYPoint rPont81 = GeometryUtils.offsetPoint(rPont71, length / 2 / 3 - (length / 2 / 16), augle - 90);
            KYPoint rPont91 = GeometryUtils.offsetPoint(rPont71, length / 2 / 3 - (length / 2 / 4), augle - 90);
            KYPoint rPont101 = GeometryUtils.offsetPoint(rPont51, length / 2 / 3 - (length / 2 / 4), augle - 90);

            KYLine line21 = new KYLine(rPont51, rPont31);
            KYLine line22 = new KYLine(rPont31, rPont41);
            KYLine line23 = new KYLine(rPont41, rPont61);
            KYLine line24 = new KYLine(rPont61, rPont71);
            KYLine line25 = new KYLine(rPont71, rPont51);
            KYLine line251 = new KYLine(rPont71, rPont81);
            KYLine line261 = new KYLine(rPont81, rPont61);
            KYLine line27 = new KYLine(rPont91, rPont101);
            lines.add(line21);
            lines.add(line22);
            lines.add(line23);
            lines.add(line24);
            lines.add(line25);
            lines.add(line251);
            lines.add(line261);
            lines.add(line27);
            // The center is handed on only after both pillows and the cover are in lines.
            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Builds outline drawings of furniture pieces as lists of KYLine segments and KYCircle shapes,
     * laid out around a given origin point and turned by the angle referOri. Each private refresh
     * method draws one piece. It empties or creates the two shared lists, derives corner and detail
     * points with GeometryUtils.offsetPoint from the origin, width, length and referOri, appends the
     * segments in drawing order, and then calls setCenter with the origin. Offsets along referOri or
     * referOri-180 are sized from length, and offsets toward referOri+90 or referOri-90 from width, so
     * width, length and referOri must all be set before a refresh runs. A segment becomes an arc by
     * setting a bulge on its start point before the KYLine is built.
     *
     * Holds the drawn geometry of one furniture item together with its size. Because referOri is
     * transient, it is not serialized and reads as 0 after deserialization until it is set again,
     * while the two lists, width and length are kept.
     *
     * Fields as these methods use them:
     * lines: 家居的所有线段
     * Rebuilt by every refresh: the existing list object is emptied, or a new one is created when
     * null, and then filled. The order of the add calls is the order in which segments appear
     * here.
     * circles: 家居的所有圆
     * Only refreshClosestool adds a circle. Every other refresh leaves this list empty but
     * non-null.
     * width:
     * 家居模型的宽度
     * length:
     * 家居模型的长度
     * referOri:
     * 参考角度
     */
    /**
     * Draws a desk beside a chair. The desk fills the referOri+90 half of the footprint and the
     * chair fills the referOri-90 half, with a gap of one space centred on the axis through
     * orgPoint.
     */
    private void refreshDesk(KYPoint orgPoint) {
        try {

            // Each refresh starts with both lists empty, so calling it again replaces the drawing
            // rather than adding to it.
            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<KYCircle>();
            } else {
                circles.clear();
            }

            // The outer frame is given width first and length second here. refreshChair passes
            // them in the opposite order.
            initOutKuang(orgPoint, this.width, this.length, referOri);

            KYPoint leftLeftPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri + 90);
            KYPoint rightRightPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri - 90);

            GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri - 180);
            GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri);

            GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri - 180);
            GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri);

            // space sets the desk-to-chair gap and is the unit for the chair details. It is
            // length/20, but switches to width/12 when length/20 exceeds width/4. Example: length
            // 1.2 and width 1.0 give 0.06 against 0.25, so space stays 0.06. Length 6 and width 1
            // give 0.3 against 0.25, so space becomes about 0.083.
            float space = length / 20;
            float space1 = length / 20;
            if (length / 20 > width / 4) {
                space = width / 12;
                space1 = width / 12;
            }

            //桌面
            KYPoint deskTopPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri + 90);
            // The desk rectangle spans from space/2 to width/2 on the referOri+90 side and runs
            // the full length. With the first example it lies 0.03 to 0.5 from the axis.
            KYPoint deskBottomPoint = GeometryUtils.offsetPoint(orgPoint, space / 2, referOri + 90);
            // Each corner comes from an edge midpoint moved length/2 backward (referOri-180) or
            // forward (referOri).
            KYPoint deskLeftTopPoint = GeometryUtils.offsetPoint(deskTopPoint, length / 2, referOri - 180);
            KYPoint deskRightTopPoint = GeometryUtils.offsetPoint(deskTopPoint, length / 2, referOri);
            KYPoint deskRightBottomPoint = GeometryUtils.offsetPoint(deskBottomPoint, length / 2, referOri);
            KYPoint deskLeftBottomPoint = GeometryUtils.offsetPoint(deskBottomPoint, length / 2, referOri - 180);

            // The edges are chained corner to corner, so each line ends where the next one starts,
            // going once round the desk.
            KYLine deskTopLine = new KYLine(deskLeftTopPoint, deskRightTopPoint);
            KYLine deskRightLine = new KYLine(deskRightTopPoint, deskRightBottomPoint);
            KYLine deskBottomLine = new KYLine(deskRightBottomPoint, deskLeftBottomPoint);
            KYLine deskLeftLine = new KYLine(deskLeftBottomPoint, deskLeftTopPoint);

            lines.add(deskTopLine);
            lines.add(deskRightLine);
            lines.add(deskBottomLine);
            lines.add(deskLeftLine);

            //桌面上的十字
            KYPoint crossCenterPoint = GeometryUtils.offsetPoint(
                    GeometryUtils.offsetPoint(deskRightTopPoint, width / 6, referOri - 90), length / 6,
                    referOri - 180);
            // crossSize always equals space, because space and space1 are only ever assigned the
            // same value. The cross centre sits width/6 in from the outer desk edge and length/6
            // back from the forward end, and each arm reaches crossSize from it.
            float crossSize = (space1 + space) / 2;
            KYPoint crossLeftPoint = GeometryUtils.offsetPoint(crossCenterPoint, crossSize, referOri - 180);
            KYPoint crossRightPoint = GeometryUtils.offsetPoint(crossCenterPoint, crossSize, referOri);
            KYPoint crossTopPoint = GeometryUtils.offsetPoint(crossCenterPoint, crossSize, referOri + 90);
            KYPoint crossBottomPoint = GeometryUtils.offsetPoint(crossCenterPoint, crossSize, referOri - 90);

            // The cross is drawn as two segments through crossCenterPoint, not four segments from
            // it.
            KYLine crossHorizontalLine = new KYLine(crossLeftPoint, crossRightPoint);
            KYLine crossVerticalLine = new KYLine(crossTopPoint, crossBottomPoint);

            lines.add(crossHorizontalLine);
            lines.add(crossVerticalLine);

            //椅子
            KYPoint chairTopPoint = GeometryUtils.offsetPoint(orgPoint, space / 2, referOri - 90);
            // The chair mirrors the desk across the gap, spanning space/2 to width/2 on the
            // referOri-90 side. It reaches width/3 each way along referOri, so its size follows
            // width only: with width 1.0 it is about 0.667 long.
            KYPoint chairBottomPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri - 90);
            KYPoint chairLeftTopPoint = GeometryUtils.offsetPoint(chairTopPoint, width / 3, referOri - 180);
            KYPoint chairRightTopPoint = GeometryUtils.offsetPoint(chairTopPoint, width / 3, referOri);
            KYPoint chairLeftBottomPoint = GeometryUtils.offsetPoint(chairBottomPoint, width / 3, referOri - 180);
            KYPoint chairRightBottomPoint = GeometryUtils.offsetPoint(chairBottomPoint, width / 3, referOri);

            // Each arm is a square of side 2*space at a desk-side chair corner. With space 0.06,
            // the arm points sit 0.12 along the chair's top edge and 0.12 down its side.
            float armWidth = 2 * space;
            KYPoint leftArmInnerPoint = GeometryUtils.offsetPoint(chairLeftTopPoint, armWidth, referOri);
            KYPoint leftArmBottomPoint = GeometryUtils.offsetPoint(chairLeftTopPoint, armWidth, referOri - 90);
            // The seat line runs space in from the outer chair edge and parallel to it.
            KYPoint leftSeatPoint = GeometryUtils.offsetPoint(chairLeftBottomPoint, space, referOri + 90);
            KYPoint rightArmInnerPoint = GeometryUtils.offsetPoint(chairRightTopPoint, armWidth, referOri - 180);
            KYPoint rightArmBottomPoint = GeometryUtils.offsetPoint(chairRightTopPoint, armWidth, referOri - 90);
            KYPoint rightSeatPoint = GeometryUtils.offsetPoint(chairRightBottomPoint, space, referOri + 90);

            // The side lines start at the arm bottoms instead of the corners, and the top line
            // runs only between the inner arm points. This leaves each arm corner open for its
            // arc.
            KYLine chairLeftLine = new KYLine(leftArmBottomPoint, chairLeftBottomPoint);
            KYLine chairBottomLine = new KYLine(chairLeftBottomPoint, chairRightBottomPoint);
            KYLine chairRightLine = new KYLine(chairRightBottomPoint, rightArmBottomPoint);
            KYLine chairTopLine = new KYLine(rightArmInnerPoint, leftArmInnerPoint);
            KYLine chairSeatLine = new KYLine(leftSeatPoint, rightSeatPoint);
            //圆弧
            leftArmBottomPoint.setBulge(-0.4f);
            KYLine leftArcLine = new KYLine(leftArmBottomPoint, leftArmInnerPoint);
            // As with leftArmBottomPoint just above, the bulge goes on the arc line's start point.
            // The sign is opposite, so the right arc mirrors the left one.
            rightArmBottomPoint.setBulge(0.4f);
            KYLine rightArcLine = new KYLine(rightArmBottomPoint, rightArmInnerPoint);

            lines.add(chairLeftLine);
            lines.add(chairBottomLine);
            lines.add(chairRightLine);
            lines.add(chairTopLine);
            lines.add(chairSeatLine);
            lines.add(leftArcLine);
            lines.add(rightArcLine);

            setCenter(orgPoint);
        } catch (Exception e) {
            // Any exception is printed and swallowed. The caller gets no signal, lines may hold
            // only the segments added before the failure, and setCenter is not reached.
            e.printStackTrace();
        }
    }


    /**
     * Draws a rectangular outline in which the two corners on the referOri-90 side are cut back
     * and joined by arcs, while the two corners on the referOri+90 side stay square.
     */
    private void refreshChair(KYPoint orgPoint) {
        try {

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<KYCircle>();
            } else {
                circles.clear();
            }

            // Unlike the other pieces, the outer frame here is passed length first and width
            // second.
            initOutKuang(orgPoint, length, width, referOri);

            KYPoint leftLeftPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri + 90);
            KYPoint rightRightPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri - 90);

            // In these four corner names, the first word gives the end along referOri (left means
            // backward, right means forward). The second word gives the side (Left means
            // referOri+90, Right means referOri-90).
            KYPoint leftLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri - 180);
            KYPoint rightLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri);

            KYPoint leftRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri - 180);
            KYPoint rightRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri);

            // addWidth scales with the smaller dimension, and addHeight is twice addWidth.
            // Example: length 0.5 and width 0.45 give addWidth 0.045 and addHeight 0.09.
            float addWidth = Math.min(length, width) / 10;
            GeometryUtils.offsetPoint(leftLeftTopPoint, addWidth, referOri - 90);
            GeometryUtils.offsetPoint(rightLeftTopPoint, addWidth, referOri - 90);

            float addHeight = addWidth * 2;
            // Each referOri-90 corner is replaced by two points addHeight away from it. One lies
            // along the end edge toward referOri+90, and the other lies along the referOri-90 side
            // edge toward the opposite end.
            KYPoint leftAddHeightLeft = GeometryUtils.offsetPoint(leftRightTopPoint, addHeight, referOri + 90);
            KYPoint leftAddHeightTop = GeometryUtils.offsetPoint(leftRightTopPoint, addHeight, referOri);
            KYPoint rightAddHeightRight = GeometryUtils.offsetPoint(rightRightTopPoint, addHeight, referOri + 90);
            KYPoint rightAddHeightTop = GeometryUtils.offsetPoint(rightRightTopPoint, addHeight, referOri - 180);

            // The outline runs from the cut point on the back edge to the back referOri+90 corner,
            // along that side to the front corner, and across the front edge to its cut point. It
            // then runs along the referOri-90 side between the two inner cut points. The two arcs
            // close the cut corners.
            KYLine topLeftLine = new KYLine(leftAddHeightLeft, leftLeftTopPoint);
            KYLine topLeftTopLine = new KYLine(leftLeftTopPoint, rightLeftTopPoint);
            KYLine topRightLine = new KYLine(rightLeftTopPoint, rightAddHeightRight);
            KYLine topBottomRightLine = new KYLine(rightAddHeightTop, leftAddHeightTop);
            //圆弧
            leftAddHeightLeft.setBulge(0.414f);
            // The bulge on leftAddHeightLeft, set just above, and the bulge of opposite sign on
            // rightAddHeightRight mark these two corner lines as mirrored arcs. Both points also
            // serve as endpoints of the straight lines built earlier.
            KYLine topBottomLeftLine = new KYLine(leftAddHeightLeft, leftAddHeightTop);
            rightAddHeightRight.setBulge(-0.414f);
            KYLine topBottomRightLine1 = new KYLine(rightAddHeightRight, rightAddHeightTop);

            lines.add(topLeftLine);
            lines.add(topLeftTopLine);
            lines.add(topRightLine);
            lines.add(topBottomRightLine);
            lines.add(topBottomLeftLine);
            lines.add(topBottomRightLine1);

            setCenter(orgPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the outer rectangle, an inner rectangle inset by space on every side, and both
     * diagonals of the inner rectangle, forming an X across it.
     */
    private void refreshBookcase(KYPoint orgPoint) {
        try {

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<KYCircle>();
            } else {
                circles.clear();
            }

            initOutKuang(orgPoint, width, length, referOri);

            // The inset is the smaller of length/30 and width/15. Length 3 and width 0.45 give 0.1
            // against 0.03, so the inner frame sits 0.03 inside. Length 0.6 and width 0.6 give
            // 0.02 against 0.04, so it sits 0.02 inside.
            float space = Math.min(length / 30, width / 15);

            KYPoint leftLeftPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri + 90);
            KYPoint rightRightPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri - 90);

            KYPoint leftLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri - 180);
            KYPoint rightLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri);

            KYPoint leftRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri - 180);
            KYPoint rightRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri);

            // leftLine and rightLine are the two side edges running along referOri on the
            // referOri+90 and referOri-90 sides. topLine and bottomLine are the backward and
            // forward ends.
            KYLine leftLine = new KYLine(leftLeftTopPoint, rightLeftTopPoint);
            KYLine rightLine = new KYLine(leftRightTopPoint, rightRightTopPoint);
            KYLine topLine = new KYLine(leftLeftTopPoint, leftRightTopPoint);
            KYLine bottomLine = new KYLine(rightLeftTopPoint, rightRightTopPoint);

            lines.add(leftLine);
            lines.add(rightLine);
            lines.add(topLine);
            lines.add(bottomLine);


            // Inner corners are found the same way as the outer ones, but with each half-dimension
            // reduced by space. Every inner edge is therefore exactly space inside the matching
            // outer edge.
            KYPoint leftConPoint = GeometryUtils.offsetPoint(orgPoint, width / 2 - space, referOri + 90);
            KYPoint rightConPoint = GeometryUtils.offsetPoint(orgPoint, width / 2 - space, referOri - 90);
            KYPoint leftTopConPoint = GeometryUtils.offsetPoint(leftConPoint, length / 2 - space, referOri - 180);
            KYPoint leftBottomConPoint = GeometryUtils.offsetPoint(leftConPoint, length / 2 - space, referOri);
            KYPoint rightTopConPoint = GeometryUtils.offsetPoint(rightConPoint, length / 2 - space, referOri - 180);
            KYPoint rightBottomConPoint = GeometryUtils.offsetPoint(rightConPoint, length / 2 - space, referOri);

            KYLine leftLineConnect = new KYLine(leftTopConPoint, leftBottomConPoint);
            KYLine bottomBottomLineConnect = new KYLine(rightTopConPoint, rightBottomConPoint);
            KYLine rightLineConnect = new KYLine(leftTopConPoint, rightTopConPoint);
            KYLine topLineConnect = new KYLine(leftBottomConPoint, rightBottomConPoint);

            lines.add(leftLineConnect);
            lines.add(bottomBottomLineConnect);
            lines.add(rightLineConnect);
            lines.add(topLineConnect);

            // topDown and topup each join opposite inner corners, so together they cross the whole
            // inner rectangle.
            KYLine topDown = new KYLine(leftBottomConPoint, rightTopConPoint);
            KYLine topup = new KYLine(leftTopConPoint, rightBottomConPoint);

            lines.add(topDown);
            lines.add(topup);

            setCenter(orgPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the same outer and inner rectangles as refreshBookcase, but with a fixed inset and a
     * single diagonal.
     */
    private void refreshChestDrawers(KYPoint orgPoint) {
        try {

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<KYCircle>();
            } else {
                circles.clear();
            }

            initOutKuang(orgPoint, width, length, referOri);

            KYPoint leftLeftPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri + 90);
            KYPoint rightRightPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri - 90);

            KYPoint leftLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri - 180);
            KYPoint rightLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri);

            KYPoint leftRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri - 180);
            KYPoint rightRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri);

            KYLine leftLine = new KYLine(leftLeftTopPoint, rightLeftTopPoint);
            KYLine rightLine = new KYLine(leftRightTopPoint, rightRightTopPoint);
            KYLine topLine = new KYLine(leftLeftTopPoint, leftRightTopPoint);
            KYLine bottomLine = new KYLine(rightLeftTopPoint, rightRightTopPoint);

            lines.add(leftLine);
            lines.add(rightLine);
            lines.add(topLine);
            lines.add(bottomLine);

            // The inset is a fixed 0.03 in the units of width and length, not scaled by size. With
            // width 0.5 the inner half-width is 0.22. With width 0.06 it is 0, so the inner frame
            // collapses onto the axis.
            float space = 0.03f;

            KYPoint leftConPoint = GeometryUtils.offsetPoint(orgPoint, width / 2 - space, referOri + 90);
            KYPoint rightConPoint = GeometryUtils.offsetPoint(orgPoint, width / 2 - space, referOri - 90);
            KYPoint leftTopConPoint = GeometryUtils.offsetPoint(leftConPoint, length / 2 - space, referOri - 180);
            KYPoint leftBottomConPoint = GeometryUtils.offsetPoint(leftConPoint, length / 2 - space, referOri);
            KYPoint rightTopConPoint = GeometryUtils.offsetPoint(rightConPoint, length / 2 - space, referOri - 180);
            KYPoint rightBottomConPoint = GeometryUtils.offsetPoint(rightConPoint, length / 2 - space, referOri);

            KYLine leftLineConnect = new KYLine(leftTopConPoint, leftBottomConPoint);
            KYLine bottomBottomLineConnect = new KYLine(rightTopConPoint, rightBottomConPoint);
            KYLine rightLineConnect = new KYLine(leftTopConPoint, rightTopConPoint);
            KYLine topLineConnect = new KYLine(leftBottomConPoint, rightBottomConPoint);

            lines.add(leftLineConnect);
            lines.add(bottomBottomLineConnect);
            lines.add(rightLineConnect);
            lines.add(topLineConnect);

            // The only diagonal runs from the forward inner corner on the referOri+90 side to the
            // backward inner corner on the referOri-90 side.
            KYLine topDown = new KYLine(leftBottomConPoint, rightTopConPoint);
            lines.add(topDown);

            setCenter(orgPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a rectangle with three parts inside it. Near the forward end is a circle. Around the
     * circle is a closed outline that is widest across it and tapers backward. Along the back edge
     * is a band of depth length/10. This method does not call initOutKuang.
     */
    private void refreshClosestool(KYPoint orgPoint) {
        try {

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<KYCircle>();
            } else {
                circles.clear();
            }

            KYPoint leftLeftPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri + 90);
            KYPoint rightRightPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri - 90);

            KYPoint leftLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri - 180);
            KYPoint rightLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri);

            KYPoint leftRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri - 180);
            KYPoint rightRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri);

            KYLine leftLine = new KYLine(leftLeftTopPoint, rightLeftTopPoint);
            KYLine rightLine = new KYLine(leftRightTopPoint, rightRightTopPoint);
            KYLine topLine = new KYLine(leftLeftTopPoint, leftRightTopPoint);
            KYLine bottomLine = new KYLine(rightLeftTopPoint, rightRightTopPoint);

            lines.add(leftLine);
            lines.add(rightLine);
            lines.add(topLine);
            lines.add(bottomLine);

            //绘制右边的圆
            float space = Math.min(length / 5, width / 4);

            // space sets the inner shapes, as min(length/5, width/4). With length 0.7 and width
            // 0.4, 0.14 against 0.1 gives 0.1. The circle is then centred 0.35 - 0.2 = 0.15
            // forward of orgPoint with radius 0.1, so it stops space short of the forward edge.
            KYPoint coneLeft = GeometryUtils.offsetPoint(orgPoint, length / 2 - space * 2, referOri);

            KYCircle rightCircleConn = new KYCircle(coneLeft, space);
            circles.add(rightCircleConn);

            // The widest points of the outline sit 2*space either side of the circle centre.
            // Because space never exceeds width/4, they never pass the side edges. In the example
            // they land 0.2 out, exactly on the sides of the 0.4-wide rectangle.
            KYPoint coneLeftTop = GeometryUtils.offsetPoint(coneLeft, space * 2, referOri + 90);
            KYPoint coneLeftBottom = GeometryUtils.offsetPoint(coneLeft, space * 2, referOri - 90);
            GeometryUtils.offsetPoint(orgPoint, length / 2, referOri - 180);
            // The outline narrows to space either side at 3/10 of the length behind orgPoint (0.21
            // in the example), where middleCenter closes it. The band lines start 1.5*space either
            // side at 1/10 of the length behind orgPoint (0.15 out at 0.07 back).
            KYPoint coneLeftPoint = GeometryUtils.offsetPoint(orgPoint, length / 10 * 3, referOri - 180);
            KYPoint coneLeftPointLeft = GeometryUtils.offsetPoint(orgPoint, length / 10, referOri - 180);
            KYPoint coneLeftPointTop = GeometryUtils.offsetPoint(coneLeftPoint, space, referOri + 90);
            KYPoint coneLeftPointBottom = GeometryUtils.offsetPoint(coneLeftPoint, space, referOri - 90);
            KYPoint coneLeftPointLeftTop = GeometryUtils.offsetPoint(coneLeftPointLeft, 3 * (space / 2), referOri + 90);
            KYPoint coneLeftPointLeftBottom = GeometryUtils.offsetPoint(coneLeftPointLeft, 3 * (space / 2), referOri - 90);

            // These two points lie on the side edges length/10 forward of the back corners, which
            // sets the band's depth. In the example they sit 0.28 behind orgPoint.
            KYPoint coneLeftPointMid = GeometryUtils.offsetPoint(leftLeftTopPoint, length / 10, referOri);
            KYPoint coneLeftRight = GeometryUtils.offsetPoint(leftRightTopPoint, length / 10, referOri);

            // The first three lines run from the referOri+90 widest point back to the narrow end,
            // across it, and forward to the referOri-90 widest point. arcLine joins the two widest
            // points.
            KYLine middleLeft = new KYLine(coneLeftTop, coneLeftPointTop);
            KYLine middleCenter = new KYLine(coneLeftPointTop, coneLeftPointBottom);
            KYLine middleRight = new KYLine(coneLeftPointBottom, coneLeftBottom);
            KYLine middleTopLeft = new KYLine(coneLeftPointLeftTop, coneLeftPointMid);
            KYLine middleTopTop = new KYLine(coneLeftPointMid, leftLeftTopPoint);
            // The band runs from its inner start point out to the side edge, back to the corner,
            // across the back edge, and then along the mirror path on the referOri-90 side.
            // backLine joins the same two corners as topLine.
            KYLine backLine = new KYLine(leftLeftTopPoint, leftRightTopPoint);
            KYLine middleTopBottom = new KYLine(leftRightTopPoint, coneLeftRight);
            KYLine middleTopRight = new KYLine(coneLeftRight, coneLeftPointLeftBottom);

            // The bulge here has magnitude 1, against 0.4 and 0.414 elsewhere. It is set on
            // coneLeftTop, which is the start point of arcLine and also of middleLeft.
            coneLeftTop.setBulge(-1);
            KYLine arcLine = new KYLine(coneLeftTop, coneLeftBottom);


            lines.add(middleLeft);
            lines.add(middleCenter);
            lines.add(middleRight);
            lines.add(middleTopLeft);
            lines.add(middleTopTop);
            lines.add(backLine);
            lines.add(middleTopBottom);
            lines.add(middleTopRight);
            lines.add(arcLine);

            setCenter(orgPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the outer rectangle twice, a frame inset by space, a rectangle on the referOri+90 side
     * of the axis with a line across it, and a three-sided tab standing on that rectangle. This
     * method does not call initOutKuang.
     */
    private void refreshBigTV(KYPoint orgPoint) {
        try {

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<KYCircle>();
            } else {
                circles.clear();
            }

            KYPoint leftLeftPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri + 90);
            KYPoint rightRightPoint = GeometryUtils.offsetPoint(orgPoint, width / 2, referOri - 90);

            KYPoint leftLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri - 180);
            KYPoint rightLeftTopPoint = GeometryUtils.offsetPoint(leftLeftPoint, length / 2, referOri);

            KYPoint leftRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri - 180);
            KYPoint rightRightTopPoint = GeometryUtils.offsetPoint(rightRightPoint, length / 2, referOri);

            KYLine leftLine = new KYLine(leftLeftTopPoint, rightLeftTopPoint);
            KYLine rightLine = new KYLine(leftRightTopPoint, rightRightTopPoint);
            KYLine topLine = new KYLine(leftLeftTopPoint, leftRightTopPoint);
            KYLine bottomLine = new KYLine(rightLeftTopPoint, rightRightTopPoint);

            lines.add(leftLine);
            lines.add(rightLine);
            lines.add(topLine);
            lines.add(bottomLine);

            //外框的四条线再添加一遍
            KYLine leftLineInner = new KYLine(leftLeftTopPoint, rightLeftTopPoint);
            // The repeated edges reuse the same corner point objects, so each one lies exactly on
            // its first copy.
            KYLine rightLineInner = new KYLine(leftRightTopPoint, rightRightTopPoint);
            KYLine topLineInner = new KYLine(leftLeftTopPoint, leftRightTopPoint);
            KYLine bottomLineInner = new KYLine(rightLeftTopPoint, rightRightTopPoint);

            lines.add(leftLineInner);
            lines.add(rightLineInner);
            lines.add(topLineInner);
            lines.add(bottomLineInner);

            // space is min(length/60, width/10). Length 1.8 and width 0.3 give 0.03 against 0.03,
            // so space is 0.03.
            float space = Math.min(length / 60, width / 10);

            // The inset frame takes its offsets along referOri first and sideways second. Its four
            // edges are chained corner to corner round the frame.
            KYPoint leftConPoint = GeometryUtils.offsetPoint(orgPoint, length / 2 - space, referOri - 180);
            KYPoint rightConPoint = GeometryUtils.offsetPoint(orgPoint, length / 2 - space, referOri);
            KYPoint leftTopConPoint = GeometryUtils.offsetPoint(leftConPoint, width / 2 - space, referOri + 90);
            KYPoint leftBottomConPoint = GeometryUtils.offsetPoint(leftConPoint, width / 2 - space, referOri - 90);
            KYPoint rightTopConPoint = GeometryUtils.offsetPoint(rightConPoint, width / 2 - space, referOri + 90);
            KYPoint rightBottomConPoint = GeometryUtils.offsetPoint(rightConPoint, width / 2 - space, referOri - 90);

            KYLine leftLineConnect = new KYLine(leftTopConPoint, leftBottomConPoint);
            KYLine bottomBottomLineConnect = new KYLine(leftBottomConPoint, rightBottomConPoint);
            KYLine rightLineConnect = new KYLine(rightBottomConPoint, rightTopConPoint);
            KYLine topLineConnect = new KYLine(rightTopConPoint, leftTopConPoint);

            lines.add(leftLineConnect);
            lines.add(bottomBottomLineConnect);
            lines.add(rightLineConnect);
            lines.add(topLineConnect);

            // Let h = width/2 - space (0.12 in the example). This rectangle runs from length/3
            // behind to length/3 ahead of orgPoint (±0.6), and from the axis to h/2 (0.06) on the
            // referOri+90 side. topDownInnerCenterLine crosses it at h/3 (0.04).
            KYPoint coneLeftPingLeftPoint = GeometryUtils.offsetPoint(orgPoint, length / 3, referOri - 180);
            KYPoint coneLeftPingTopPoint = GeometryUtils.offsetPoint(coneLeftPingLeftPoint, (width / 2 - space) / 2, referOri + 90);
            KYPoint coneRightPingLeftPoint = GeometryUtils.offsetPoint(orgPoint, length / 3, referOri);
            KYPoint coneRightPingTopPoint = GeometryUtils.offsetPoint(coneRightPingLeftPoint, (width / 2 - space) / 2, referOri + 90);

            KYPoint coneLeftLeftPoint = GeometryUtils.offsetPoint(coneLeftPingLeftPoint, (width / 2 - space) / 3, referOri + 90);
            KYPoint coneRightLeftPoint = GeometryUtils.offsetPoint(coneRightPingLeftPoint, (width / 2 - space) / 3, referOri + 90);

            KYLine rightLineInnerConnect = new KYLine(coneLeftPingLeftPoint, coneLeftPingTopPoint);
            KYLine topLineInnerConnect = new KYLine(coneLeftPingTopPoint, coneRightPingTopPoint);
            KYLine bottomLineInnerConnect = new KYLine(coneRightPingTopPoint, coneRightPingLeftPoint);
            KYLine leftLineInnerConnect = new KYLine(coneRightPingLeftPoint, coneLeftPingLeftPoint);
            KYLine topDownInnerCenterLine = new KYLine(coneLeftLeftPoint, coneRightLeftPoint);

            lines.add(rightLineInnerConnect);
            lines.add(topLineInnerConnect);
            lines.add(bottomLineInnerConnect);
            lines.add(leftLineInnerConnect);
            lines.add(topDownInnerCenterLine);

            // The tab stands on the rectangle's outer edge at h/2 and rises by space to h/2 +
            // space (0.06 to 0.09). It spans length/6 each way (±0.3). Only three sides are added,
            // so its base is the rectangle's own edge.
            KYPoint leftPingLeftTopPoint = GeometryUtils.offsetPoint(orgPoint, (width / 2 - space) / 2, referOri + 90);
            KYPoint leftPingRightBottomPoint = GeometryUtils.offsetPoint(orgPoint, (width / 2 - space) / 2 + space, referOri + 90);

            KYPoint coneLeftPingLeftTopPoint = GeometryUtils.offsetPoint(leftPingLeftTopPoint, length / 6, referOri - 180);
            KYPoint coneRightPingLeftToppoint = GeometryUtils.offsetPoint(leftPingLeftTopPoint, length / 6, referOri);
            KYPoint coneLeftPingRightBottomePoint = GeometryUtils.offsetPoint(leftPingRightBottomPoint, length / 6, referOri - 180);
            KYPoint coneRightPingRightBottomePoint1 = GeometryUtils.offsetPoint(leftPingRightBottomPoint, length / 6, referOri);

            KYLine innerRightTopLine = new KYLine(coneLeftPingLeftTopPoint, coneLeftPingRightBottomePoint);
            KYLine innerRightRightTopLine = new KYLine(coneLeftPingRightBottomePoint, coneRightPingRightBottomePoint1);
            KYLine innerRightBottomToptLine = new KYLine(coneRightPingRightBottomePoint1, coneRightPingLeftToppoint);

            lines.add(innerRightTopLine);
            lines.add(innerRightRightTopLine);
            lines.add(innerRightBottomToptLine);


            setCenter(orgPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Builds the line drawings for three pieces of furniture: a desk, a dining table and a dresser.
     * Each private refresh method takes an anchor point p1 and creates or clears both lists. It then
     * calls initOutKuang or initOutKuangAdd90 with the stored size and angle, and derives every other
     * point from p1 through chains of GeometryUtils.offsetPoint calls. These calls go along referOri
     * and the directions 90 and 180 off it, so the whole drawing turns with referOri. Segments are
     * appended in a fixed order, some arcs get a bulge on their start point, and setCenter(p1) runs
     * last. The three methods share the same lists, so each refresh replaces the previous drawing, and
     * width and length must be set before one runs.
     *
     * Fields as these methods use them:
     * lines:
     * Segments from the last refresh. Every refresh empties it first, so drawings from earlier
     * calls never pile up in it.
     * circles:
     * Reset together with lines at the start of every refresh. The refresh methods here only clear
     * it and never add to it.
     * length:
     * In all three refreshes this size is measured along the referOri axis. The dining table
     * reaches that axis through referOri1 ± 90, which is the same axis.
     * width:
     * Size across the referOri axis, toward referOri ± 90. Many offsets are fractions of it, such
     * as width / 4 and width / 12, so a zero width makes all of those offsets zero.
     * referOri:
     * Angle that every offset is measured from. Because it is transient, Java serialization skips
     * it, so a deserialized instance holds 0 here until it is set again.
     */
    /**
     * Rebuilds a desk outline around p1: a frame from initOutKuang, a body edge with a rounded
     * notch reaching the centre line, and a second rounded U on the -90 side. Positions in the
     * comments below use x along referOri and y along referOri + 90, both measured from p1, with
     * length 120 and width 60 as the example.
     */
    private void refreshDeskLeft(KYPoint p1) {
        try {
            // Create each list only on first use; otherwise clear it, so this drawing replaces the
            // previous one rather than extending it.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            // The frame helper gets width before length here, the same order as refreshDresser;
            // refreshDiningTable passes length first.
            initOutKuang(p1, width, length, referOri);
            //第一步：确定主体内部的长方形
            KYPoint p12 = GeometryUtils.offsetPoint(p1, width / 2, referOri + 90);
            KYPoint p13 = GeometryUtils.offsetPoint(p1, width / 2, referOri - 90);
            KYPoint p21 = GeometryUtils.offsetPoint(p12, length / 2, referOri - 180);
            KYPoint p22 = GeometryUtils.offsetPoint(p12, length / 2, referOri);
            KYPoint p23 = GeometryUtils.offsetPoint(p13, length / 2, referOri - 180);
            KYPoint p24 = GeometryUtils.offsetPoint(p13, length / 2, referOri);
            //第二步：确定抽屉所需的点
            KYPoint p25 = GeometryUtils.offsetPoint(p13, length / 6f, referOri - 180);
            KYPoint p26 = GeometryUtils.offsetPoint(p1, length / 2, referOri);
            //根据抽屉面积所占的比例来选择扩展的方法
            KYPoint p27 = GeometryUtils.offsetPoint(p25, width / 4, referOri + 90);//默认水平延伸
            // Both branches place p28 on the centre line at x = width/4 - length/6; the ternary
            // only keeps the distance non-negative. For 120 by 60, 20 - 15 = 5 > 0, so p28 moves 5
            // toward referOri - 180 and lands at (-5, 0). For 60 by 60, 10 - 15 < 0, so it moves 5
            // toward referOri and lands at (5, 0). Equal values take the second branch with
            // distance 0. In every case p28 is width/4 from p27 on both axes, so the arc between
            // them has equal legs.
            KYPoint p28 = length / 6f - width / 4f > 0 ? GeometryUtils.offsetPoint(p1, length / 6f - width / 4f, referOri - 180) : GeometryUtils.offsetPoint(p1, width / 4f - length / 6f, referOri);//向中心延伸
            //第三步：根据已知的点组合长方形
            KYLine kyLine1 = new KYLine(p27, p25);
            KYLine kyLine2 = new KYLine(p25, p23);
            KYLine kyLine3 = new KYLine(p23, p21);
            KYLine kyLine5 = new KYLine(p21, p22);
            KYLine kyLine6 = new KYLine(p22, p26);
            KYLine kyLine8 = new KYLine(p26, p28);
            // The bulge goes on p27, the start of kyLine9. p27 was also used as the start of
            // kyLine1 above, before this bulge was set.
            p27.setBulge(-0.414f);
            KYLine kyLine9 = new KYLine(p27,p28);
            lines.add(kyLine1);
            lines.add(kyLine2);
            lines.add(kyLine3);
            lines.add(kyLine5);
            lines.add(kyLine6);
            lines.add(kyLine8);
            lines.add(kyLine9);
            // Sizes of the second U. v1 = width/12 is an inset, v3 = 5·width/12 is its depth from
            // the -90 edge, and v4 = length/6 is half its span. In the example these are 5, 25 and
            // 20.
            float v = width;
            float v1 = v / 12;
            float v2 = length;
            float v3 = v / 2 - v1;
            // p29 lies on the -90 edge at x = length/2 - length/3 = length/6, giving (20, -30).
            // p210 and p211 step v1 and v3 up from it, to y = -25 and y = -5.
            KYPoint p29 = GeometryUtils.offsetPoint(p24, v2 / 3, referOri - 180);
            KYPoint p210 = GeometryUtils.offsetPoint(p29, v1, referOri + 90);
            KYPoint p211 = GeometryUtils.offsetPoint(p29, v3, referOri + 90);
            float v4 = v2 / 3 / 2;
            // p212 and p213, then p214 and p215, lie v4 to each side of p29 and p210, at x = 0 and
            // x = length/3. That gives (0,-30), (40,-30), (0,-25) and (40,-25). kyLine14 joins
            // p214 to p215 as a cross line inside the U.
            KYPoint p212 = GeometryUtils.offsetPoint(p29, v4, referOri - 180);
            KYPoint p213 = GeometryUtils.offsetPoint(p29, v4, referOri);
            KYPoint p214 = GeometryUtils.offsetPoint(p210, v4, referOri - 180);
            KYPoint p215 = GeometryUtils.offsetPoint(p210, v4, referOri);
            // p216 and p217 rise v3 - v1 = width/3 from the bottom corners, to y = -width/6 = -10.
            // p218 and p219 lie v4 - v1 in from p211's x, at x = width/12 and length/3 - width/12
            // (5 and 35), on y = -width/12 = -5. Each arc therefore spans width/12 on both axes.
            KYPoint p216 = GeometryUtils.offsetPoint(p212, v3 - v1, referOri + 90);
            KYPoint p217 = GeometryUtils.offsetPoint(p213, v3 - v1, referOri + 90);
            KYPoint p218 = GeometryUtils.offsetPoint(p211, v4 - v1, referOri - 180);
            KYPoint p219 = GeometryUtils.offsetPoint(p211, v4 - v1, referOri);
            // Three straight sides p216 → p212 → p213 → p217 with kyLine13 as the top from p219 to
            // p218. The two arcs below join the sides to the top.
            KYLine kyLine10 = new KYLine(p216, p212);
            KYLine kyLine11 = new KYLine(p212, p213);
            KYLine kyLine12 = new KYLine(p213, p217);
            KYLine kyLine13 = new KYLine(p219, p218);
            KYLine kyLine14 = new KYLine(p214, p215);
            // The mirror-image corners get opposite bulge signs. p216 runs toward +x and up to
            // p218, while p217 runs toward -x and up to p219.
            p216.setBulge(-0.414f);
            KYLine kyLine15 = new KYLine(p216, p218);
            p217.setBulge(0.414f);
            KYLine kyLine16 = new KYLine(p217, p219);
            lines.add(kyLine10);
            lines.add(kyLine11);
            lines.add(kyLine12);
            lines.add(kyLine13);
            lines.add(kyLine14);
            lines.add(kyLine15);
            lines.add(kyLine16);
            // setCenter runs after every line is added, so an exception earlier leaves it uncalled
            // for this refresh.
            setCenter(p1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a table outline around p1 with a central band, an inset rectangle and four
     * identical side groups, one in each quarter. In the comments below, a is measured along
     * referOri1 and b along referOri1 + 90. The example uses width 160 and length 100.
     */
    private void refreshDiningTable(KYPoint p1) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            // referOri1 turns the working axis by 90, so offsets toward referOri1 ± 90 run along
            // the referOri axis. As a result, length is measured on b and width on a.
            float referOri1 = referOri + 90;
            // Size arguments come length first, the reverse of the other two refreshes, and the
            // turned angle referOri1 is passed.
            initOutKuangAdd90(p1, length, width, referOri1);
            //第一步：确定主体内部的长方形
            KYPoint p7 = GeometryUtils.offsetPoint(p1, length / 2, referOri1 + 90);
            KYPoint p8 = GeometryUtils.offsetPoint(p1, length / 2, referOri1 - 90);
            KYPoint p9 = GeometryUtils.offsetPoint(p7, width / 2, referOri1 - 180);
            KYPoint p10 = GeometryUtils.offsetPoint(p7, width / 2, referOri1);
            KYPoint p11 = GeometryUtils.offsetPoint(p8, width / 2, referOri1 - 180);
            KYPoint p12 = GeometryUtils.offsetPoint(p8, width / 2, referOri1);

            //第二步：确定内部的长方形
            float min = Math.min(width / 35, length / 25);//内部长方形的内缩
            // p31..p34 form a band of full length and half the width, at a = ±width/4 = ±40, drawn
            // as kyLine1..kyLine4.
            KYPoint p31 = GeometryUtils.offsetPoint(p7, width / 4, referOri1 - 180);
            KYPoint p32 = GeometryUtils.offsetPoint(p8, width / 4, referOri1 - 180);
            KYPoint p33 = GeometryUtils.offsetPoint(p7, width / 4, referOri1);
            KYPoint p34 = GeometryUtils.offsetPoint(p8, width / 4, referOri1);
            // p35..p310 form the same band shrunk by min on every side: a = ±(width/4 - min) = ±36
            // and b = ±(length/2 - min) = ±46.
            KYPoint p35 = GeometryUtils.offsetPoint(p1, width / 4 - min, referOri1 - 180);
            KYPoint p36 = GeometryUtils.offsetPoint(p1, width / 4 - min, referOri1);

            KYPoint p37 = GeometryUtils.offsetPoint(p35, length / 2 - min, referOri1 + 90);
            KYPoint p38 = GeometryUtils.offsetPoint(p35, length / 2 - min, referOri1 - 90);
            KYPoint p39 = GeometryUtils.offsetPoint(p36, length / 2 - min, referOri1 + 90);
            KYPoint p310 = GeometryUtils.offsetPoint(p36, length / 2 - min, referOri1 - 90);

            //第三步：根据已知的点组合长方形
            KYLine kyLine1 = new KYLine(p31, p33);
            KYLine kyLine2 = new KYLine(p33, p34);
            KYLine kyLine3 = new KYLine(p34, p32);
            KYLine kyLine4 = new KYLine(p32, p31);
            lines.add(kyLine1);
            lines.add(kyLine2);
            lines.add(kyLine3);
            lines.add(kyLine4);
            KYLine kyLine5 = new KYLine(p37, p39);
            KYLine kyLine6 = new KYLine(p39, p310);
            KYLine kyLine7 = new KYLine(p310, p38);
            KYLine kyLine8 = new KYLine(p38, p37);
            lines.add(kyLine5);
            lines.add(kyLine6);
            lines.add(kyLine7);
            lines.add(kyLine8);

            // v is each side group's span along b (3·length/10 = 30). v1 is its depth along a
            // (width/4 = 40), which fills the gap between the band at a = -width/4 and the outer
            // edge at a = -width/2.
            float v = length / 10 * 3;//长腿
            float v1 = width / 4;//腿宽
            // The first group is centred at a = -3·width/8 = -60 and b = length/4 = 25. p411 and
            // p412 are its ends at b = 25 ± 15, that is 40 and 10.
            KYPoint p413 = GeometryUtils.offsetPoint(p1, width * 3 / 8, referOri1 - 180);
            KYPoint p414 = GeometryUtils.offsetPoint(p413, length / 4, referOri1 + 90);
            KYPoint p411 = GeometryUtils.offsetPoint(p414, v / 2, referOri1 + 90);
            KYPoint p412 = GeometryUtils.offsetPoint(p414, v / 2, referOri1 - 90);


            // Two lines parallel to the centre line kyLine9, min to either side of it, at a = -64
            // and a = -56.
            KYPoint p47 = GeometryUtils.offsetPoint(p411, min, referOri1 - 180);
            KYPoint p48 = GeometryUtils.offsetPoint(p412, min, referOri1 - 180);
            KYPoint p49 = GeometryUtils.offsetPoint(p411, min, referOri1);
            KYPoint p410 = GeometryUtils.offsetPoint(p412, min, referOri1);

            // Along a, p41/p42 sit at -width/2 + min (-76), p43/p44 at -width/2 (-80) and p45/p46
            // at -width/4 (-40). kyLine13..kyLine15 join these into a three-sided box that opens
            // onto the band edge.
            KYPoint p41 = GeometryUtils.offsetPoint(p411, v1 / 2 - min, referOri1 - 180);
            KYPoint p42 = GeometryUtils.offsetPoint(p412, v1 / 2 - min, referOri1 - 180);
            KYPoint p43 = GeometryUtils.offsetPoint(p411, v1 / 2, referOri1 - 180);
            KYPoint p44 = GeometryUtils.offsetPoint(p412, v1 / 2, referOri1 - 180);
            KYPoint p45 = GeometryUtils.offsetPoint(p411, v1 / 2, referOri1);
            KYPoint p46 = GeometryUtils.offsetPoint(p412, v1 / 2, referOri1);

            // An L-shaped strip lies min/2 past the box's b = 10 end. p416 is at (-40, 8), p417 at
            // (-78, 8), and p415 at (-78, 10) on the box's end line. kyLine18 and kyLine19 draw
            // p415 → p417 → p416.
            KYPoint p415 = GeometryUtils.offsetPoint(p46, v1 - min / 2, referOri1 - 180);
            KYPoint p416 = GeometryUtils.offsetPoint(p46, min / 2, referOri1 - 90);
            KYPoint p417 = GeometryUtils.offsetPoint(p416, v1 - min / 2, referOri1 - 180);

            // The same L-shaped strip beyond the b = 40 end, at b = 42.
            KYPoint p418 = GeometryUtils.offsetPoint(p45, v1 - min / 2, referOri1 - 180);
            KYPoint p419 = GeometryUtils.offsetPoint(p45, min / 2, referOri1 + 90);
            KYPoint p420 = GeometryUtils.offsetPoint(p419, v1 - min / 2, referOri1 - 180);

            KYLine kyLine9 = new KYLine(p411, p412);
            KYLine kyLine10 = new KYLine(p47, p48);
            KYLine kyLine11 = new KYLine(p49, p410);
            KYLine kyLine12 = new KYLine(p41, p42);
            KYLine kyLine13 = new KYLine(p43, p44);
            KYLine kyLine14 = new KYLine(p43, p45);
            KYLine kyLine15 = new KYLine(p44, p46);
            KYLine kyLine16 = new KYLine(p418, p420);
            KYLine kyLine17 = new KYLine(p420, p419);
            KYLine kyLine18 = new KYLine(p415, p417);
            KYLine kyLine19 = new KYLine(p417, p416);


            lines.add(kyLine9);
            lines.add(kyLine10);
            lines.add(kyLine11);
            lines.add(kyLine12);
            lines.add(kyLine13);
            lines.add(kyLine14);
            lines.add(kyLine15);
            lines.add(kyLine16);
            lines.add(kyLine17);
            lines.add(kyLine18);
            lines.add(kyLine19);


            // The second group mirrors the first across b = 0. It is centred at b = -length/4 =
            // -25, with p428 at -10 and p429 at -40, and its strips sit at b = -8 and b = -42.
            KYPoint p427 = GeometryUtils.offsetPoint(p413, length / 4, referOri1 - 90);
            KYPoint p428 = GeometryUtils.offsetPoint(p427, v / 2, referOri1 + 90);
            KYPoint p429 = GeometryUtils.offsetPoint(p427, v / 2, referOri1 - 90);


            KYPoint p432 = GeometryUtils.offsetPoint(p429, min, referOri1 - 180);
            KYPoint p434 = GeometryUtils.offsetPoint(p428, min, referOri1 - 180);
            KYPoint p431 = GeometryUtils.offsetPoint(p429, min, referOri1);
            KYPoint p433 = GeometryUtils.offsetPoint(p428, min, referOri1);


            KYPoint p435 = GeometryUtils.offsetPoint(p428, v1 / 2 - min, referOri1 - 180);
            KYPoint p436 = GeometryUtils.offsetPoint(p429, v1 / 2 - min, referOri1 - 180);
            KYPoint p437 = GeometryUtils.offsetPoint(p428, v1 / 2, referOri1 - 180);
            KYPoint p438 = GeometryUtils.offsetPoint(p429, v1 / 2, referOri1 - 180);
            KYPoint p439 = GeometryUtils.offsetPoint(p428, v1 / 2, referOri1);
            KYPoint p440 = GeometryUtils.offsetPoint(p429, v1 / 2, referOri1);


            KYPoint p443 = GeometryUtils.offsetPoint(p440, v1 - min / 2, referOri1 - 180);
            KYPoint p441 = GeometryUtils.offsetPoint(p439, v1 - min / 2, referOri1 - 180);
            KYPoint p442 = GeometryUtils.offsetPoint(p439, min / 2, referOri1 + 90);
            KYPoint p444 = GeometryUtils.offsetPoint(p442, v1 - min / 2, referOri1 - 180);

            KYPoint p445 = GeometryUtils.offsetPoint(p440, min / 2, referOri1 - 90);
            KYPoint p446 = GeometryUtils.offsetPoint(p445, v1 - min / 2, referOri1 - 180);

            KYLine kyLine20 = new KYLine(p428, p429);
            KYLine kyLine21 = new KYLine(p434, p432);
            KYLine kyLine22 = new KYLine(p433, p431);
            KYLine kyLine23 = new KYLine(p435, p436);
            KYLine kyLine24 = new KYLine(p437, p438);
            KYLine kyLine25 = new KYLine(p437, p439);
            KYLine kyLine26 = new KYLine(p438, p440);
            KYLine kyLine27 = new KYLine(p441, p444);
            KYLine kyLine28 = new KYLine(p444, p442);
            KYLine kyLine29 = new KYLine(p443, p446);
            KYLine kyLine30 = new KYLine(p446, p445);

            lines.add(kyLine20);
            lines.add(kyLine21);
            lines.add(kyLine22);
            lines.add(kyLine23);
            lines.add(kyLine24);
            lines.add(kyLine25);
            lines.add(kyLine26);
            lines.add(kyLine27);
            lines.add(kyLine28);
            lines.add(kyLine29);
            lines.add(kyLine30);

            // The third group mirrors the first across a = 0, centred at a = +3·width/8 = 60 and b
            // = 25.
            KYPoint p513 = GeometryUtils.offsetPoint(p1, width * 3 / 8, referOri1);
            KYPoint p514 = GeometryUtils.offsetPoint(p513, length / 4, referOri1 + 90);
            KYPoint p511 = GeometryUtils.offsetPoint(p514, v / 2, referOri1 + 90);
            KYPoint p512 = GeometryUtils.offsetPoint(p514, v / 2, referOri1 - 90);

            KYPoint p57 = GeometryUtils.offsetPoint(p511, min, referOri1 - 180);
            KYPoint p58 = GeometryUtils.offsetPoint(p512, min, referOri1 - 180);
            KYPoint p59 = GeometryUtils.offsetPoint(p511, min, referOri1);
            KYPoint p510 = GeometryUtils.offsetPoint(p512, min, referOri1);

            // Here the outer offsets go toward referOri1 instead of referOri1 - 180. So p51/p52
            // land at width/2 - min (76), p53/p54 at width/2 (80), and p55/p56 at width/4 (40).
            KYPoint p51 = GeometryUtils.offsetPoint(p511, v1 / 2 - min, referOri1);
            KYPoint p52 = GeometryUtils.offsetPoint(p512, v1 / 2 - min, referOri1);
            KYPoint p53 = GeometryUtils.offsetPoint(p511, v1 / 2, referOri1);
            KYPoint p54 = GeometryUtils.offsetPoint(p512, v1 / 2, referOri1);
            KYPoint p55 = GeometryUtils.offsetPoint(p511, v1 / 2, referOri1 - 180);
            KYPoint p56 = GeometryUtils.offsetPoint(p512, v1 / 2, referOri1 - 180);

            // Strip points now step toward referOri1 and reach width/2 - min/2 = 78.
            KYPoint p518 = GeometryUtils.offsetPoint(p55, v1 - min / 2, referOri1);
            KYPoint p519 = GeometryUtils.offsetPoint(p55, min / 2, referOri1 + 90);
            KYPoint p520 = GeometryUtils.offsetPoint(p519, v1 - min / 2, referOri1);

            KYPoint p515 = GeometryUtils.offsetPoint(p56, v1 - min / 2, referOri1);
            KYPoint p516 = GeometryUtils.offsetPoint(p56, min / 2, referOri1 - 90);
            KYPoint p517 = GeometryUtils.offsetPoint(p516, v1 - min / 2, referOri1);

            KYLine kyLine31 = new KYLine(p511, p512);
            KYLine kyLine32 = new KYLine(p57, p58);
            KYLine kyLine33 = new KYLine(p59, p510);
            KYLine kyLine34 = new KYLine(p51, p52);
            KYLine kyLine35 = new KYLine(p53, p54);
            KYLine kyLine36 = new KYLine(p53, p55);
            KYLine kyLine37 = new KYLine(p54, p56);
            KYLine kyLine38 = new KYLine(p519, p520);
            KYLine kyLine39 = new KYLine(p520, p518);
            KYLine kyLine40 = new KYLine(p516, p517);
            KYLine kyLine41 = new KYLine(p517, p515);

            lines.add(kyLine31);
            lines.add(kyLine32);
            lines.add(kyLine33);
            lines.add(kyLine34);
            lines.add(kyLine35);
            lines.add(kyLine36);
            lines.add(kyLine37);
            lines.add(kyLine38);
            lines.add(kyLine39);
            lines.add(kyLine40);
            lines.add(kyLine41);

            // The fourth group is the third moved to b = -length/4, which completes one group per
            // quarter.
            KYPoint p627 = GeometryUtils.offsetPoint(p513, length / 4, referOri1 - 90);
            KYPoint p628 = GeometryUtils.offsetPoint(p627, v / 2, referOri1 + 90);
            KYPoint p629 = GeometryUtils.offsetPoint(p627, v / 2, referOri1 - 90);

            KYPoint p634 = GeometryUtils.offsetPoint(p628, min, referOri1 - 180);
            KYPoint p632 = GeometryUtils.offsetPoint(p629, min, referOri1 - 180);
            KYPoint p633 = GeometryUtils.offsetPoint(p628, min, referOri1);
            KYPoint p631 = GeometryUtils.offsetPoint(p629, min, referOri1);

            KYPoint p635 = GeometryUtils.offsetPoint(p628, v1 / 2 - min, referOri1);
            KYPoint p636 = GeometryUtils.offsetPoint(p629, v1 / 2 - min, referOri1);
            KYPoint p637 = GeometryUtils.offsetPoint(p628, v1 / 2, referOri1);
            KYPoint p638 = GeometryUtils.offsetPoint(p629, v1 / 2, referOri1);
            KYPoint p639 = GeometryUtils.offsetPoint(p628, v1 / 2, referOri1 - 180);
            KYPoint p640 = GeometryUtils.offsetPoint(p629, v1 / 2, referOri1 - 180);

            KYPoint p641 = GeometryUtils.offsetPoint(p639, v1 - min / 2, referOri1);
            KYPoint p642 = GeometryUtils.offsetPoint(p639, min / 2, referOri1 + 90);
            KYPoint p644 = GeometryUtils.offsetPoint(p642, v1 - min / 2, referOri1);

            KYPoint p643 = GeometryUtils.offsetPoint(p640, v1 - min / 2, referOri1);
            KYPoint p645 = GeometryUtils.offsetPoint(p640, min / 2, referOri1 - 90);
            KYPoint p646 = GeometryUtils.offsetPoint(p645, v1 - min / 2, referOri1);

            KYLine kyLine42 = new KYLine(p628, p629);
            KYLine kyLine43 = new KYLine(p634, p632);
            KYLine kyLine44 = new KYLine(p633, p631);
            KYLine kyLine45 = new KYLine(p635, p636);
            KYLine kyLine46 = new KYLine(p637, p638);
            KYLine kyLine47 = new KYLine(p637, p639);
            KYLine kyLine48 = new KYLine(p638, p640);
            KYLine kyLine49 = new KYLine(p642, p644);
            KYLine kyLine50 = new KYLine(p644, p641);
            KYLine kyLine51 = new KYLine(p645, p646);
            KYLine kyLine52 = new KYLine(p646, p643);

            lines.add(kyLine42);
            lines.add(kyLine43);
            lines.add(kyLine44);
            lines.add(kyLine45);
            lines.add(kyLine46);
            lines.add(kyLine47);
            lines.add(kyLine48);
            lines.add(kyLine49);
            lines.add(kyLine50);
            lines.add(kyLine51);
            lines.add(kyLine52);

            // Runs only when every group above was built without an exception.
            setCenter(p1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a dresser outline: a band with a diagonal on the +90 side, and on the -90 side a U
     * closed by a top line with rounded upper corners. In the comments below, x runs along
     * referOri and y along referOri + 90, both from p1.
     */
    private void refreshDresser(KYPoint p1) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            initOutKuang(p1, width, length, referOri);
            //第一步：确定主体内部的长方形
            KYPoint p7 = GeometryUtils.offsetPoint(p1, width / 2, referOri + 90);
            KYPoint p8 = GeometryUtils.offsetPoint(p1, width / 2, referOri - 90);
            KYPoint p9 = GeometryUtils.offsetPoint(p7, length / 2, referOri - 180);
            KYPoint p10 = GeometryUtils.offsetPoint(p7, length / 2, referOri);
            KYPoint p11 = GeometryUtils.offsetPoint(p8, length / 2, referOri - 180);
            KYPoint p12 = GeometryUtils.offsetPoint(p8, length / 2, referOri);

            // min never exceeds width/4, because a length/20 larger than width/4 is replaced by
            // width/12. For length 100 and width 40, 5 > 10 is false, so min = 5. For length 240
            // and width 40, 12 > 10, so min = 40/12 ≈ 3.33.
            float min = length / 20 > width / 4 ? (width / 12) : length / 20;
            // p13 is the same position as p7. p14 is min/2 off p1, so the band and the -90 shape
            // leave a gap of min around the centre line.
            KYPoint p13 = GeometryUtils.offsetPoint(p1, width / 2, referOri + 90);//点p1向+90方向偏移一半宽度
            KYPoint p14 = GeometryUtils.offsetPoint(p1, min / 2, referOri + 90);
            KYPoint p15 = GeometryUtils.offsetPoint(p13, length / 2, referOri - 180);
            KYPoint p16 = GeometryUtils.offsetPoint(p13, length / 2, referOri);
            KYPoint p17 = GeometryUtils.offsetPoint(p14, length / 2, referOri);
            KYPoint p18 = GeometryUtils.offsetPoint(p14, length / 2, referOri - 180);

            // A band from y = min/2 to y = width/2 over the full length, drawn as p15 → p16 → p17
            // → p18 → p15, plus the diagonal kyLine5 from p16 to p18.
            KYLine kyLine1 = new KYLine(p15, p16);
            KYLine kyLine2 = new KYLine(p16, p17);
            KYLine kyLine3 = new KYLine(p17, p18);
            KYLine kyLine4 = new KYLine(p18, p15);
            KYLine kyLine5 = new KYLine(p16, p18);

            lines.add(kyLine1);
            lines.add(kyLine2);
            lines.add(kyLine3);
            lines.add(kyLine4);
            lines.add(kyLine5);


            // The -90 shape spans x = ±width/3, a size taken from width rather than length. It
            // runs between y = -min/2 (p19) and y = -width/2 (p20). For width 40 that is x =
            // ±13.33.
            KYPoint p19 = GeometryUtils.offsetPoint(p1, min / 2, referOri - 90);
            KYPoint p20 = GeometryUtils.offsetPoint(p1, width / 2, referOri - 90);
            KYPoint p21 = GeometryUtils.offsetPoint(p19, width / 3, referOri - 180);
            KYPoint p22 = GeometryUtils.offsetPoint(p19, width / 3, referOri);
            KYPoint p23 = GeometryUtils.offsetPoint(p20, width / 3, referOri - 180);
            KYPoint p24 = GeometryUtils.offsetPoint(p20, width / 3, referOri);
            // p25 and p28 lie 2·min in along the top line, and p26 and p29 lie 2·min down the
            // sides, so each arc has legs of 2·min on both axes. p27 and p210 are min above the
            // bottom corners. For width 40 and min 5, p25 is (-3.33, -2.5), p26 is (-13.33, -12.5)
            // and p27 is (-13.33, -15).
            KYPoint p25 = GeometryUtils.offsetPoint(p21, min * 2, referOri);
            KYPoint p26 = GeometryUtils.offsetPoint(p21, min * 2, referOri - 90);
            KYPoint p27 = GeometryUtils.offsetPoint(p23, min, referOri + 90);
            KYPoint p28 = GeometryUtils.offsetPoint(p22, min * 2, referOri - 180);
            KYPoint p29 = GeometryUtils.offsetPoint(p22, min * 2, referOri - 90);
            KYPoint p210 = GeometryUtils.offsetPoint(p24, min, referOri + 90);

            // Sides p26 → p23 → p24 → p29, the top p28 → p25, and the cross line p27 → p210 at min
            // above the bottom.
            KYLine kyLine6 = new KYLine(p26, p23);
            KYLine kyLine7 = new KYLine(p23, p24);
            KYLine kyLine8 = new KYLine(p24, p29);
            KYLine kyLine9 = new KYLine(p28, p25);
            KYLine kyLine10 = new KYLine(p27, p210);
            // Bulges go on the arc start points, with opposite signs for the mirrored corners. p26
            // was already the start of kyLine6, and p29 the end of kyLine8, before these bulges
            // were set.
            p26.setBulge(-0.4f);
            KYLine kyLine11 = new KYLine(p26, p25);
            p29.setBulge(0.4f);
            KYLine kyLine12 = new KYLine(p29, p28);

            lines.add(kyLine6);
            lines.add(kyLine7);
            lines.add(kyLine8);
            lines.add(kyLine9);
            lines.add(kyLine10);
            lines.add(kyLine11);
            lines.add(kyLine12);

            // Reached only when no exception was thrown above.
            setCenter(p1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Rebuilds the plan drawing of one piece of furniture as straight segments in `lines` and circles
     * in `circles`, in one of four layouts. The layouts are: a rectangle with a nested rectangle and
     * crossing lines; a rectangle with a side strip and two burner marks; a circle with four diagonal
     * spokes; and a rectangle split into two halves, one with two chamfered blocks and the other with
     * a strip and two burner marks. Each refresh method first empties or creates both lists, then
     * passes the frame to `initOutKuang` or `initOutKuangAdd180`. It then derives every point from the
     * center `point` with `GeometryUtils.offsetPoint`, using distances taken from `length` and `width`
     * and angles relative to `referOri`, and finally calls `setCenter(point)`. `length` is always
     * measured along the orientation angle and `width` across it at plus and minus 90.
     *
     * Holds a symbol's size and orientation, plus the geometry derived from them; `lines` and
     * `circles` are only written by the refresh methods, never read by them.
     *
     * Fields as these methods use them:
     * length:
     * Full extent along `referOri`; every layout places half of it behind the center (`referOri -
     * 180`) and half in front of it.
     * width:
     * Full extent across `referOri`; half of it lies on each side, at the angle plus 90 and the
     * angle minus 90.
     * referOri:
     * Transient, so default Java serialization leaves it out; a deserialized instance must have
     * its orientation set again before a refresh gives the intended rotation.
     * lines:
     * On each refresh the existing list object is cleared and reused rather than replaced, so any
     * holder of this reference sees the new shape.
     */
    /**
     * Draws an outer rectangle, a second rectangle inset on all sides, a line across the inset one
     * at its center, and one diagonal in each half of it.
     */
    private void refreshFeastSideCabinet(KYPoint point) {
        try {
            // Clearing instead of appending keeps repeated refreshes from stacking old segments
            // onto new ones; a null list is only created on the first refresh.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // Here the size is handed over as width then length; `refreshHanger` passes length
            // then width.
            initOutKuang(point, width, length, referOri);

            KYPoint op1;
            KYPoint op2;
            // `op1` and `op2` are the midpoints of the two long sides, half the width away from
            // the center at right angles to `referOri`.
            op1 = GeometryUtils.offsetPoint(point, width / 2f, referOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 90);
            // Each corner is a side midpoint moved half the length back or forward, so `n1` and
            // `n2` lie on the `op1` side and `n3` and `n4` on the `op2` side.
            KYPoint n1 = GeometryUtils.offsetPoint(op1, length / 2f, referOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, length / 2f, referOri);

            KYPoint n3 = GeometryUtils.offsetPoint(op2, length / 2f, referOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, length / 2f, referOri);
            // Two edges run along the length, and `line3` and `line4` close the back and front
            // ends.
            KYLine line1 = new KYLine(n1, n2);
            KYLine line2 = new KYLine(n3, n4);
            KYLine line3 = new KYLine(n1, n3);
            KYLine line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            // The inset uses the shorter side, so it stays inside on narrow shapes: for length 160
            // and width 80 the margin is 5, and the inner rectangle is 150 by 70.
            float margin = Math.min(length, width) / 16f;
            // This repeats the corner construction with both half extents reduced by `margin`;
            // `op1` and `op2` now mark the inner side midpoints that `line5` to `line7` rely on.
            op1 = GeometryUtils.offsetPoint(point, width / 2f - margin, referOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f - margin, referOri - 90);
            n1 = GeometryUtils.offsetPoint(op1, length / 2f - margin, referOri - 180);
            n2 = GeometryUtils.offsetPoint(op1, length / 2f - margin, referOri);
            n3 = GeometryUtils.offsetPoint(op2, length / 2f - margin, referOri - 180);
            n4 = GeometryUtils.offsetPoint(op2, length / 2f - margin, referOri);
            line1 = new KYLine(n1, n2);
            line2 = new KYLine(n3, n4);
            line3 = new KYLine(n1, n3);
            line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // `line5` crosses the inner rectangle at its center. `line6` and `line7` each run from
            // the plus-90 side to the minus-90 side, one in the back half and one in the front
            // half, and they are parallel.
            KYLine line5 = new KYLine(op1, op2);
            KYLine line6 = new KYLine(op1, n3);
            KYLine line7 = new KYLine(n2, op2);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);

            // Runs only after both lists are complete; the same is true in every layout.
            setCenter(point);
        } catch (Exception exception) {
            // Any exception skips the rest, including `setCenter`, and leaves the lists holding
            // whatever had been added before the failure.
            exception.printStackTrace();
        }
    }

    /**
     * Draws the outer rectangle, a strip line near one long side, and two burner marks at a
     * quarter of the length behind and in front of the center. Each burner mark is two concentric
     * circles with four spokes.
     */
    private void refreshGasCooker(KYPoint point) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // Every angle below uses `referOri` turned half a turn. The rectangle itself is
            // symmetric, but the strip and the burner shift land on the opposite sides from where
            // `referOri` alone would put them.
            float backupOri = referOri + 180;
            initOutKuangAdd180(point, length, width, backupOri);

            KYPoint op1;
            KYPoint op2;
            op1 = GeometryUtils.offsetPoint(point, width / 2f, backupOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, backupOri - 90);
            KYPoint n1 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri);

            KYPoint n3 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri);
            KYLine line1 = new KYLine(n1, n2);
            KYLine line2 = new KYLine(n3, n4);
            KYLine line3 = new KYLine(n1, n3);
            KYLine line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // With width 50 the margin is 10, so the strip line sits 15 from the center and 10
            // from the long edge on the minus-90 side, running the full length.
            float margin = width / 5f;
            op1 = GeometryUtils.offsetPoint(point, width / 2f - margin, backupOri - 90);
            n1 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri - 180);
            n2 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri);

            line1 = new KYLine(n1, n2);
            lines.add(line1);

            // The burner scale starts at four fifths of the width but is capped at half the
            // length. After the halving below, the 7/8 spoke reach cannot exceed 7/8 of a quarter
            // length, so the two burners, centered a quarter length apart from the middle, never
            // overlap.
            float margin2 = margin * 4;
            if (margin2 > length / 2f) {
                margin2 = length / 2f;
            }
            // Example with length 100 and width 50: `margin2` is 40, not capped, then 20. That
            // gives circle radii 10 (`margin3`) and 15 (`margin5`), spokes from 5 (`margin4`) out
            // to 17.5.
            margin2 /= 2f;
            float margin3 = margin2 / 2f;
            float margin4 = margin2 / 4f;
            float margin5 = margin2 / 4f * 3f;
            // The burners move a tenth of the width toward the plus-90 side, away from the strip
            // on the minus-90 side.
            KYPoint centerPoint = GeometryUtils.offsetPoint(point, width / 10f, backupOri + 90);

            // The first burner sits a quarter length behind the shifted center.
            KYPoint op4 = GeometryUtils.offsetPoint(centerPoint, length / 4f, backupOri - 180);
            // The spokes point back, forward and to both sides, each from `margin4` out to 7/8 of
            // `margin2`. They start inside the inner circle and end beyond the outer one.
            op1 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 180);
            KYPoint op3 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 180);
            KYPoint op5 = GeometryUtils.offsetPoint(op4, margin4, backupOri);
            KYPoint op6 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri);
            KYPoint op7 = GeometryUtils.offsetPoint(op4, margin4, backupOri + 90);
            KYPoint op8 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri + 90);
            KYPoint op9 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 90);
            KYPoint op10 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 90);
            KYLine line5 = new KYLine(op1, op3);
            KYLine line6 = new KYLine(op5, op6);
            KYLine line7 = new KYLine(op7, op8);
            KYLine line8 = new KYLine(op9, op10);

            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            // The inner and outer rings share the burner center `op4`.
            KYCircle circle1 = new KYCircle(op4, margin3);
            KYCircle circle2 = new KYCircle(op4, margin5);
            circles.add(circle1);
            circles.add(circle2);

            // The second burner repeats the construction a quarter length forward, reusing the
            // same variables for its points.
            op4 = GeometryUtils.offsetPoint(centerPoint, length / 4f, backupOri);
            op1 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 180);
            op3 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 180);
            op5 = GeometryUtils.offsetPoint(op4, margin4, backupOri);
            op6 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri);
            op7 = GeometryUtils.offsetPoint(op4, margin4, backupOri + 90);
            op8 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri + 90);
            op9 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 90);
            op10 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 90);
            line5 = new KYLine(op1, op3);
            line6 = new KYLine(op5, op6);
            line7 = new KYLine(op7, op8);
            line8 = new KYLine(op9, op10);

            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            circle1 = new KYCircle(op4, margin3);
            circle2 = new KYCircle(op4, margin5);
            circles.add(circle1);
            circles.add(circle2);
            setCenter(point);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws two circles around the center and four spokes between them on the diagonals.
     */
    private void refreshHanger(KYPoint point) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            float outLength = length;
            float outWidth = width;
            float outOri = referOri;

            KYPoint op1;
            KYPoint op2;

            // Here the size is passed as length then width, the reverse of
            // `refreshFeastSideCabinet`.
            initOutKuang(point, outLength, outWidth, outOri);

            op1 = GeometryUtils.offsetPoint(point, width / 2f, referOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 90);
            KYPoint n1 = GeometryUtils.offsetPoint(op1, width / 2f, referOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, width / 2f, referOri);
            KYPoint n3 = GeometryUtils.offsetPoint(op2, width / 2f, referOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, width / 2f, referOri);

            // One eighth of the width: with width 40 the inner circle radius is 5.
            float margin = width / 2f / 4f;
            KYCircle circle1 = new KYCircle(point, margin);
            // The outer radius depends only on width, so a change of `length` alters only the
            // frame passed above, not the circles or spokes.
            KYCircle circle2 = new KYCircle(point, width / 2f);
            circles.add(circle1);
            circles.add(circle2);

            // The spokes lie at 45 degrees off each axis, at `referOri - 225`, `-135`, `+45` and
            // `-45`. Each runs from the inner circle out to the outer one, so with width 40 from
            // radius 5 to radius 20.
            KYPoint oper1 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 180 - 45);
            KYPoint oper2 = GeometryUtils.offsetPoint(point, margin, referOri - 180 - 45);
            KYPoint oper3 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 180 + 45);
            KYPoint oper4 = GeometryUtils.offsetPoint(point, margin, referOri - 180 + 45);
            KYPoint oper5 = GeometryUtils.offsetPoint(point, width / 2f, referOri + 45);
            KYPoint oper6 = GeometryUtils.offsetPoint(point, margin, referOri + 45);
            KYPoint oper7 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 45);
            KYPoint oper8 = GeometryUtils.offsetPoint(point, margin, referOri - 45);
            KYLine line5 = new KYLine(oper1, oper2);
            KYLine line6 = new KYLine(oper3, oper4);
            KYLine line7 = new KYLine(oper5, oper6);
            KYLine line8 = new KYLine(oper7, oper8);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            setCenter(point);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the outer rectangle split into two halves, each holding a block of the same size. The
     * back half has a chamfered outline containing two chamfered blocks with a circle each. The
     * front half has a plain rectangle with a strip and two burner marks built as in
     * `refreshGasCooker`.
     */
    private void refreshKitchenMouldAcross(KYPoint point) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // All angles below use `referOri` turned half a turn, as in `refreshGasCooker`.
            float backupOri = referOri + 180;
            initOutKuangAdd180(point, length, width, backupOri);

            KYPoint op1;
            KYPoint op2;
            op1 = GeometryUtils.offsetPoint(point, width / 2f, backupOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, backupOri - 90);
            KYPoint n1 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri);

            KYPoint n3 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri);
            KYLine line1 = new KYLine(n1, n2);
            KYLine line2 = new KYLine(n3, n4);
            KYLine line3 = new KYLine(n1, n3);
            KYLine line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // When the two sides are equal, the `width` branch wins and the margin is `width /
            // 10`. For length 200 and width 60 the width is shorter, so the margin is 6.
            float margin = Math.min(length, width);
            if (margin == width) {
                margin = width / 10f;
            } else {
                margin = length / 40f;
            }
            // each half of the outline holds one inner block of this size
            float cupLength = length / 2f - 2 * margin;
            // With that example, `cupLength` is 100 - 12 = 88 and `cupWidth` is 60 - 12 = 48.
            float cupWidth = width - 2 * margin;
            // `cupCenter` and `n3` are the centers of the back and front halves, a quarter length
            // from the middle: 50 each way in the example.
            KYPoint cupCenter = GeometryUtils.offsetPoint(point, length / 4f, backupOri - 180);
            n3 = GeometryUtils.offsetPoint(point, length / 4f, backupOri);
            // `margin2` and `margin3` are the half sizes of a block: 24 across and 44 along in the
            // example. `n1`, `n2`, `op1` and `n4` are the midpoints of its four sides.
            float margin2 = cupWidth / 2f;
            n1 = GeometryUtils.offsetPoint(cupCenter, margin2, backupOri + 90);
            n2 = GeometryUtils.offsetPoint(cupCenter, margin2, backupOri - 90);
            float margin3 = cupLength / 2f;
            op1 = GeometryUtils.offsetPoint(cupCenter, margin3, backupOri - 180);
            n4 = GeometryUtils.offsetPoint(cupCenter, margin3, backupOri);
            // The chamfer is taken from the block's longer side. In the example, `cupLength` 88 is
            // longer, so the chamfer is 4.4.
            if (Math.max(cupLength, cupWidth) == cupLength) {
                margin = cupLength / 20f;
            } else {
                margin = cupWidth / 10f;
            }
            // Each side midpoint is spread to two points that stop `margin` short of the corners:
            // 19.6 across on the end edges and 39.6 along on the long edges in the example.
            KYPoint op4 = GeometryUtils.offsetPoint(op1, margin2 - margin, backupOri + 90);
            KYPoint op3 = GeometryUtils.offsetPoint(op1, margin2 - margin, backupOri - 90);
            KYPoint op6 = GeometryUtils.offsetPoint(n2, margin3 - margin, backupOri - 180);
            KYPoint op5 = GeometryUtils.offsetPoint(n2, margin3 - margin, backupOri);
            KYPoint op8 = GeometryUtils.offsetPoint(n4, margin2 - margin, backupOri + 90);
            KYPoint op7 = GeometryUtils.offsetPoint(n4, margin2 - margin, backupOri - 90);
            KYPoint op10 = GeometryUtils.offsetPoint(n1, margin3 - margin, backupOri - 180);
            KYPoint op9 = GeometryUtils.offsetPoint(n1, margin3 - margin, backupOri);
            // The eight segments alternate between edges and cut corners, so the block outline is
            // an octagon.
            KYLine line5 = new KYLine(op4, op3);
            KYLine line6 = new KYLine(op3, op6);
            KYLine line7 = new KYLine(op6, op5);
            KYLine line8 = new KYLine(op5, op7);
            KYLine line9 = new KYLine(op7, op8);
            KYLine line10 = new KYLine(op8, op9);
            KYLine line11 = new KYLine(op9, op10);
            KYLine line12 = new KYLine(op10, op4);

            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);

            // The back block's inner marks are split by a fifth of `cupLength`. Their ends are
            // placed so the first block's back edge and the second block's front edge both fall
            // exactly `margin` inside the octagon, with a gap of `margin` between the two blocks.
            float margin4 = cupLength / 5f;
            // In the example, `op11` lies 26.4 behind the block center and `op12` lies 17.6 in
            // front of it.
            KYPoint op11 = GeometryUtils.offsetPoint(cupCenter, margin3 - margin4, backupOri - 180);
            KYPoint op12 = GeometryUtils.offsetPoint(cupCenter, margin4, backupOri);
            float margin5 = margin * 2;
            // This always equals `margin4`.
            float margin6 = margin4 * 2 / 2f;
            // The first mark reaches 13.2 behind and 15.4 ahead of `op11` in the example, spanning
            // -39.6 to -11 relative to the block center. Its long sides lie 19.6 to each side.
            KYPoint op13 = GeometryUtils.offsetPoint(op11, margin6 - margin, backupOri - 180);
            KYPoint op14 = GeometryUtils.offsetPoint(op11, margin6 - margin / 2f, backupOri);
            KYPoint op15 = GeometryUtils.offsetPoint(op11, margin2 - margin, backupOri + 90);
            KYPoint op16 = GeometryUtils.offsetPoint(op11, margin2 - margin, backupOri - 90);

            // The corners are cut by `margin5` (twice the chamfer), so the mark is itself a
            // smaller octagon.
            KYPoint op17 = GeometryUtils.offsetPoint(op13, margin2 - margin5, backupOri + 90);
            KYPoint op18 = GeometryUtils.offsetPoint(op13, margin2 - margin5, backupOri - 90);
            KYPoint op19 = GeometryUtils.offsetPoint(op16, margin6 - margin5, backupOri - 180);
            KYPoint op20 = GeometryUtils.offsetPoint(op16, margin6 - margin5, backupOri);

            KYPoint op21 = GeometryUtils.offsetPoint(op14, margin2 - margin5, backupOri + 90);
            KYPoint op22 = GeometryUtils.offsetPoint(op14, margin2 - margin5, backupOri - 90);
            KYPoint op23 = GeometryUtils.offsetPoint(op15, margin6 - margin5, backupOri - 180);
            KYPoint op24 = GeometryUtils.offsetPoint(op15, margin6 - margin5, backupOri);
            line5 = new KYLine(op17, op18);
            line6 = new KYLine(op18, op19);
            line7 = new KYLine(op19, op20);
            line8 = new KYLine(op20, op22);
            line9 = new KYLine(op22, op21);
            line10 = new KYLine(op21, op24);
            line11 = new KYLine(op24, op23);
            line12 = new KYLine(op23, op17);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            // A circle of chamfer radius marks the center of each small octagon.
            KYCircle circle1 = new KYCircle(op11, margin);
            circles.add(circle1);

            // The second mark runs from 24.2 behind to 22 ahead of `op12` in the example, spanning
            // -6.6 to 39.6. That leaves a 4.4 gap after the first mark.
            KYPoint op25 = GeometryUtils.offsetPoint(op12, margin4 * 3 / 2f - margin / 2f, backupOri - 180);
            KYPoint op26 = GeometryUtils.offsetPoint(op12, margin4 * 3 / 2f - margin, backupOri);
            KYPoint op27 = GeometryUtils.offsetPoint(op12, margin2 - margin, backupOri + 90);
            KYPoint op28 = GeometryUtils.offsetPoint(op12, margin2 - margin, backupOri - 90);

            KYPoint op29 = GeometryUtils.offsetPoint(op25, margin2 - margin5, backupOri + 90);
            KYPoint op30 = GeometryUtils.offsetPoint(op25, margin2 - margin5, backupOri - 90);
            KYPoint op31 = GeometryUtils.offsetPoint(op28, margin4 * 3 / 2f - margin5, backupOri - 180);
            KYPoint op32 = GeometryUtils.offsetPoint(op28, margin4 * 3 / 2f - margin5, backupOri);

            KYPoint op33 = GeometryUtils.offsetPoint(op26, margin2 - margin5, backupOri + 90);
            KYPoint op34 = GeometryUtils.offsetPoint(op26, margin2 - margin5, backupOri - 90);
            KYPoint op35 = GeometryUtils.offsetPoint(op27, margin4 * 3 / 2f - margin5, backupOri - 180);
            KYPoint op36 = GeometryUtils.offsetPoint(op27, margin4 * 3 / 2f - margin5, backupOri);
            line5 = new KYLine(op29, op30);
            line6 = new KYLine(op30, op31);
            line7 = new KYLine(op31, op32);
            line8 = new KYLine(op32, op34);
            line9 = new KYLine(op34, op33);
            line10 = new KYLine(op33, op36);
            line11 = new KYLine(op36, op35);
            line12 = new KYLine(op35, op29);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            circle1 = new KYCircle(op12, margin);
            circles.add(circle1);

            // The front half gets a plain rectangle the same size as the block, centered on `n3`,
            // with no chamfer.
            KYPoint op49 = GeometryUtils.offsetPoint(n3, margin2, backupOri + 90);
            KYPoint op50 = GeometryUtils.offsetPoint(n3, margin2, backupOri - 90);
            KYPoint op51 = GeometryUtils.offsetPoint(op49, margin3, backupOri - 180);
            KYPoint op52 = GeometryUtils.offsetPoint(op49, margin3, backupOri);
            KYPoint op53 = GeometryUtils.offsetPoint(op50, margin3, backupOri - 180);
            KYPoint op54 = GeometryUtils.offsetPoint(op50, margin3, backupOri);
            line1 = new KYLine(op51, op52);
            line2 = new KYLine(op53, op54);
            line3 = new KYLine(op51, op53);
            line4 = new KYLine(op52, op54);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // `margin4` now means a fifth of `cupWidth`. The strip lies that far inside the
            // minus-90 edge: 9.6 in the example, 14.4 from `n3`.
            margin4 = cupWidth / 5f;
            KYPoint op55 = GeometryUtils.offsetPoint(n3, margin2 - margin4, backupOri - 90);
            KYPoint op56 = GeometryUtils.offsetPoint(op55, margin3, backupOri - 180);
            KYPoint op57 = GeometryUtils.offsetPoint(op55, margin3, backupOri);
            line1 = new KYLine(op56, op57);
            lines.add(line1);

            // From here `margin2`, `margin3` and `margin4` are reused as burner sizes, so they no
            // longer hold the block half sizes. The cap at half the block length matches the one
            // in `refreshGasCooker`. In the example `margin5` is 38.4 and `margin6` is 19.2,
            // giving rings of 9.6 and 14.4 and spokes from 4.8 to 16.8.
            margin5 = Math.min(margin4 * 4, margin3);
            margin6 = margin5 / 2f;
            margin2 = margin6 / 2f;
            margin3 = margin6 / 4f;
            margin4 = margin6 / 4f * 3f;
            // `n1` and `n2` are reused: `n1` is the front half's center shifted a tenth of
            // `cupWidth` toward the plus-90 side, and `n2` is the first burner a quarter of
            // `cupLength` behind it.
            n1 = GeometryUtils.offsetPoint(n3, cupWidth / 10f, backupOri + 90);
            n2 = GeometryUtils.offsetPoint(n1, cupLength / 4f, backupOri - 180);
            KYPoint op58 = GeometryUtils.offsetPoint(n2, margin3, backupOri - 180);
            KYPoint op59 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri - 180);
            KYPoint op60 = GeometryUtils.offsetPoint(n2, margin3, backupOri);
            KYPoint op61 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri);
            KYPoint op62 = GeometryUtils.offsetPoint(n2, margin3, backupOri + 90);
            KYPoint op63 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri + 90);
            KYPoint op64 = GeometryUtils.offsetPoint(n2, margin3, backupOri - 90);
            KYPoint op65 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri - 90);
            line1 = new KYLine(op58, op59);
            line2 = new KYLine(op60, op61);
            line3 = new KYLine(op62, op63);
            line4 = new KYLine(op64, op65);

            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // Inner and outer rings of the first front burner.
            circle1 = new KYCircle(n2, margin2);
            KYCircle circle2 = new KYCircle(n2, margin4);
            circles.add(circle1);
            circles.add(circle2);

            // The second front burner sits a quarter of `cupLength` ahead of `n1`; the spoke
            // variables from the first burner are overwritten.
            KYPoint op66 = GeometryUtils.offsetPoint(n1, cupLength / 4f, backupOri);
            op58 = GeometryUtils.offsetPoint(op66, margin3, backupOri - 180);
            op59 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri - 180);
            op60 = GeometryUtils.offsetPoint(op66, margin3, backupOri);
            op61 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri);
            op62 = GeometryUtils.offsetPoint(op66, margin3, backupOri + 90);
            op63 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri + 90);
            op64 = GeometryUtils.offsetPoint(op66, margin3, backupOri - 90);
            op65 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri - 90);
            line1 = new KYLine(op58, op59);
            line2 = new KYLine(op60, op61);
            line3 = new KYLine(op62, op63);
            line4 = new KYLine(op64, op65);

            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            circle1 = new KYCircle(op66, margin2);
            circle2 = new KYCircle(op66, margin4);
            circles.add(circle1);
            circles.add(circle2);

            // `point` itself is passed here, not either half's center.
            setCenter(point);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /*
     * Builds the drawable outline of a piece of furniture as a list of line segments and a list of
     * circles. Every shape comes from a center point, width, length and referOri. refreshKitchenMouldL
     * empties or creates both lists and calls initOutKuang with the same four inputs. It then appends
     * an L-shaped outline, a box in the upper strip holding two ringed cross marks, and a chamfered
     * frame with two chamfered inner boxes in the L's left leg. Every point is
     * GeometryUtils.offsetPoint of center or of an earlier point, so all shapes turn together with
     * referOri, which is transient and reads 0 after deserialization until set again.
     *
     * 家具对象
     *
     * Fields as these methods use them:
     * lines:
     * 家具形状
     * circles:
     * Filled together with lines by refreshKitchenMouldL, so after a successful call both lists
     * hold shapes from that same call.
     * width:
     * 宽度
     * length:
     * 长度
     * referOri:
     * 参照角度
     */
    /**
     * Rebuilds lines and circles around center for the current width, length and referOri, then
     * passes center to setCenter. Directions are referOri plus an offset: +90 and -90 step across
     * the width, 0 and -180 step along the length.
     */
    private void refreshKitchenMouldL(KYPoint center) {
        try {
            // An existing list is emptied in place rather than replaced, so each call starts from
            // no shapes instead of adding to the previous ones.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            initOutKuang(center, width, length, referOri);
            // tl and rb are the midpoints of the two long edges, width/2 either side of center;
            // each corner is then length/2 from one of them along the length axis.
            KYPoint tl = GeometryUtils.offsetPoint(center, width / 2, referOri + 90);
            KYPoint rb = GeometryUtils.offsetPoint(center, width / 2, referOri - 90);
            KYPoint topLeft = GeometryUtils.offsetPoint(tl, length / 2, referOri - 180);
            KYPoint topRight = GeometryUtils.offsetPoint(tl, length / 2, referOri);
            KYPoint bottomLeft = GeometryUtils.offsetPoint(rb, length / 2, referOri - 180);
            GeometryUtils.offsetPoint(rb, length / 2, referOri);
            // 底边四分之一处的点
            KYPoint rblmid2 = GeometryUtils.offsetPoint(rb, length / 4, referOri - 180);
            // 中线上的基准点
            KYPoint mid = GeometryUtils.offsetPoint(center, width / 6, referOri + 90);
            // 左侧中线上的基准点
            KYPoint mid1 = GeometryUtils.offsetPoint(mid, length / 4, referOri - 180);
            KYPoint mid2 = GeometryUtils.offsetPoint(mid, length / 2, referOri);
            // The six segments trace a closed L. They start at mid1 (width/6 above center,
            // length/4 toward -180), drop to the bottom edge, run to bottomLeft, go up and across
            // the whole top, come down the right side to mid2, and close back at mid1. Example
            // with width 90 and length 120: the top strip spans 15 to 45 above center, and the
            // left leg spans -60 to -30 along the length.
            KYLine line1 = new KYLine(mid1, rblmid2);
            KYLine line2 = new KYLine(rblmid2, bottomLeft);
            KYLine line3 = new KYLine(bottomLeft, topLeft);
            KYLine line4 = new KYLine(topLeft, topRight);
            KYLine line5 = new KYLine(topRight, mid2);
            KYLine line6 = new KYLine(mid2, mid1);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);
            lines.add(line6);

            // A margin bounded by both dimensions; width 90 and length 120 give min(4.5, 4) = 4.
            float jzLen = Math.min(width / 20, length / 30);
            // 内框中心点
            KYPoint midCur = GeometryUtils.offsetPoint(
                    GeometryUtils.offsetPoint(center, width / 3, referOri + 90), length / 8, referOri);
            // 内框长度
            float mouldLength = length * 3 / 8;
            // 内框高度
            float mouldHeight = width / 3 - jzLen * 2;
            // midCur lies width/3 above center, halfway between the strip's bounds at width/6 and
            // width/2, and length/8 toward referOri. mouldHeight leaves jzLen between the box and
            // each long side of the strip; in the example the box is 45 by 30 - 8 = 22.
            KYPoint hb = GeometryUtils.offsetPoint(midCur, mouldLength / 2, referOri - 180);
            KYPoint ht = GeometryUtils.offsetPoint(midCur, mouldLength / 2, referOri);
            KYPoint hbl = GeometryUtils.offsetPoint(hb, mouldHeight / 2, referOri + 90);
            KYPoint hbr = GeometryUtils.offsetPoint(hb, mouldHeight / 2, referOri - 90);
            KYPoint htl = GeometryUtils.offsetPoint(ht, mouldHeight / 2, referOri + 90);
            KYPoint htr = GeometryUtils.offsetPoint(ht, mouldHeight / 2, referOri - 90);
            // hbl2 and htl2 sit jzLen inside the hbr–htr edge, so line11 runs parallel to that
            // edge and cuts off a jzLen-wide band of the box.
            KYPoint hbl2 = GeometryUtils.offsetPoint(hb, mouldHeight / 2 - jzLen, referOri - 90);
            KYPoint htl2 = GeometryUtils.offsetPoint(ht, mouldHeight / 2 - jzLen, referOri - 90);
            KYLine line7 = new KYLine(hbl, hbr);
            KYLine line8 = new KYLine(hbr, htr);
            KYLine line9 = new KYLine(htr, htl);
            KYLine line10 = new KYLine(htl, hbl);
            KYLine line11 = new KYLine(hbl2, htl2);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);

            // The htl–hbl edge lies at +mouldHeight/2 from midCur and line11 at -(mouldHeight/2 -
            // jzLen), so the gap between them is centered at +jzLen/2, where topmidCur is placed.
            // tb then moves a quarter of mouldLength toward -180, into the middle of that half of
            // the box.
            KYPoint topmidCur = GeometryUtils.offsetPoint(midCur, jzLen / 2, referOri + 90);
            KYPoint tb = GeometryUtils.offsetPoint(topmidCur, mouldLength / 4, referOri - 180);
            KYPoint tm1 = GeometryUtils.offsetPoint(tb, jzLen * 3 / 2, referOri - 180);
            KYPoint tm2 = GeometryUtils.offsetPoint(tb, jzLen / 2, referOri - 180);
            KYPoint tm3 = GeometryUtils.offsetPoint(tb, jzLen / 2, referOri + 90);
            KYPoint tm4 = GeometryUtils.offsetPoint(tb, jzLen * 3 / 2, referOri + 90);
            KYPoint tm5 = GeometryUtils.offsetPoint(tb, jzLen * 3 / 2, referOri);
            KYPoint tm6 = GeometryUtils.offsetPoint(tb, jzLen / 2, referOri);
            KYPoint tm7 = GeometryUtils.offsetPoint(tb, jzLen / 2, referOri - 90);
            KYPoint tm8 = GeometryUtils.offsetPoint(tb, jzLen * 3 / 2, referOri - 90);
            // Each stroke runs from jzLen/2 to 3*jzLen/2 out from tb in one of four directions,
            // drawing a cross with an empty jzLen/2 gap around tb.
            KYLine line20 = new KYLine(tm1, tm2);
            KYLine line21 = new KYLine(tm6, tm5);
            KYLine line22 = new KYLine(tm4, tm3);
            KYLine line23 = new KYLine(tm7, tm8);

            // bb mirrors tb a quarter of mouldLength toward referOri, and its four strokes repeat
            // the cross around it.
            KYPoint bb = GeometryUtils.offsetPoint(topmidCur, mouldLength / 4, referOri);
            KYPoint bm1 = GeometryUtils.offsetPoint(bb, jzLen * 3 / 2, referOri - 180);
            KYPoint bm2 = GeometryUtils.offsetPoint(bb, jzLen / 2, referOri - 180);
            KYPoint bm3 = GeometryUtils.offsetPoint(bb, jzLen / 2, referOri + 90);
            KYPoint bm4 = GeometryUtils.offsetPoint(bb, jzLen * 3 / 2, referOri + 90);
            KYPoint bm5 = GeometryUtils.offsetPoint(bb, jzLen * 3 / 2, referOri);
            KYPoint bm6 = GeometryUtils.offsetPoint(bb, jzLen / 2, referOri);
            KYPoint bm7 = GeometryUtils.offsetPoint(bb, jzLen / 2, referOri - 90);
            KYPoint bm8 = GeometryUtils.offsetPoint(bb, jzLen * 3 / 2, referOri - 90);
            KYLine line24 = new KYLine(bm2, bm1);
            KYLine line25 = new KYLine(bm6, bm5);
            KYLine line26 = new KYLine(bm4, bm3);
            KYLine line27 = new KYLine(bm7, bm8);

            lines.add(line20);
            lines.add(line21);
            lines.add(line22);
            lines.add(line23);
            lines.add(line24);
            lines.add(line25);
            lines.add(line26);
            lines.add(line27);

            // 圆
            float radius0 = Math.min(mouldLength / 2 / 10, mouldHeight / 8);
            // With the example, radius0 = min(45/2/10, 22/8) = min(2.25, 2.75) = 2.25. That makes
            // the inner ring at tb and bb 2.8125 and the outer ring 5.0625.
            float radius1 = radius0 + radius0 / 4;
            KYCircle circle1 = new KYCircle(tb, radius1);
            KYCircle circle2 = new KYCircle(tb, radius0 * 2 + radius0 / 4);
            KYCircle circle3 = new KYCircle(bb, radius1);
            KYCircle circle4 = new KYCircle(bb, radius0 * 2 + radius0 / 4);
            circles.add(circle1);
            circles.add(circle2);
            circles.add(circle3);
            circles.add(circle4);

            // 下部倒角外框
            KYPoint md = GeometryUtils.offsetPoint(center, length / 8 * 3, referOri - 180);
            // bmd sits 3/8 of length toward -180 and width/6 toward -90, which is the middle of
            // the L's left leg. That leg spans -length/2 to -length/4, and runs from width/6 above
            // center to the bottom edge.
            KYPoint bmd = GeometryUtils.offsetPoint(md, width / 6, referOri - 90);
            float ddamidwidth = width * 4 / 9;
            float ddamidlength = length / 6;
            // With angle = referOri + 90, angle and angle-180 step along the width axis and
            // angle±90 step along the length axis. So the 4/9-width span crosses the leg's 2/3
            // width, and the length/6 span lies within its length/4. Example: 40 by 20.
            float angle = referOri + 90;
            KYPoint dtmid = GeometryUtils.offsetPoint(bmd, ddamidlength / 2, angle + 90);
            KYPoint dbmid = GeometryUtils.offsetPoint(bmd, ddamidlength / 2, angle - 90);
            KYPoint ldmid = GeometryUtils.offsetPoint(bmd, ddamidwidth / 2, angle - 180);
            KYPoint rdmid = GeometryUtils.offsetPoint(bmd, ddamidwidth / 2, angle);
            // 匝边距离
            float zbLength = Math.min(ddamidwidth / 20, ddamidlength / 10);
            // 侧面向中间的位置点
            KYPoint c_ldt = GeometryUtils.offsetPoint(ldmid, ddamidlength / 2 - zbLength, angle + 90);
            KYPoint c_ldb = GeometryUtils.offsetPoint(ldmid, ddamidlength / 2 - zbLength, angle - 90);
            // 正面向中间的位置点
            KYPoint d_ldb = GeometryUtils.offsetPoint(dbmid, ddamidwidth / 2 - zbLength, angle - 180);
            KYPoint d_rdb = GeometryUtils.offsetPoint(dbmid, ddamidwidth / 2 - zbLength, angle);
            KYPoint c_rdt = GeometryUtils.offsetPoint(rdmid, ddamidlength / 2 - zbLength, angle + 90);
            KYPoint c_rdb = GeometryUtils.offsetPoint(rdmid, ddamidlength / 2 - zbLength, angle - 90);
            KYPoint d_ldt = GeometryUtils.offsetPoint(dtmid, ddamidwidth / 2 - zbLength, angle - 180);
            KYPoint d_rdt = GeometryUtils.offsetPoint(dtmid, ddamidwidth / 2 - zbLength, angle);

            // The segments go around the frame in order, alternating straight edges and corner
            // cuts, and line35 closes at c_ldt.
            KYLine line28 = new KYLine(c_ldt, c_ldb);
            KYLine line29 = new KYLine(c_ldb, d_ldb);
            KYLine line30 = new KYLine(d_ldb, d_rdb);
            KYLine line31 = new KYLine(d_rdb, c_rdb);
            KYLine line32 = new KYLine(c_rdb, c_rdt);
            KYLine line33 = new KYLine(c_rdt, d_rdt);
            KYLine line34 = new KYLine(d_rdt, d_ldt);
            KYLine line35 = new KYLine(d_ldt, c_ldt);
            lines.add(line28);
            lines.add(line29);
            lines.add(line30);
            lines.add(line31);
            lines.add(line32);
            lines.add(line33);
            lines.add(line34);
            lines.add(line35);

            // 左侧内框
            float innerUnit = ddamidwidth / 5;
            // The frame is divided into five innerUnits across its width. The left box takes two,
            // centered 1.5 units toward angle-180 with half-size one unit; the right box takes
            // three, centered one unit toward angle with half-size 1.5 units. Example: innerUnit 8
            // gives spans of -20..-4 and -4..20 around bmd.
            KYPoint leftCenter = GeometryUtils.offsetPoint(bmd, ddamidwidth / 2 - innerUnit, angle - 180);
            KYPoint rightCenter = GeometryUtils.offsetPoint(bmd, innerUnit, angle);
            float leftHalf = innerUnit * 2 / 2;
            // l_l is zbLength in from the frame's outer bound, while l_r is only zbLength/2 from
            // the shared bound. With r_l mirroring l_r, the boxes end zbLength apart: l_r at -5
            // and r_l at -3 in the example.
            KYPoint l_l = GeometryUtils.offsetPoint(leftCenter, leftHalf - zbLength, angle - 180);
            KYPoint l_r = GeometryUtils.offsetPoint(leftCenter, leftHalf - zbLength / 2, angle);
            KYPoint l_t = GeometryUtils.offsetPoint(leftCenter, ddamidlength / 2 - zbLength, angle + 90);
            KYPoint l_b = GeometryUtils.offsetPoint(leftCenter, ddamidlength / 2 - zbLength, angle - 90);
            // Corner points stop zbLength short of the edge points l_t and l_b, and 2*zbLength
            // inside the box's half-size. This makes the cut zbLength on the l_l side and
            // 1.5*zbLength on the l_r side, whose edge is only zbLength/2 in.
            KYPoint l_lt = GeometryUtils.offsetPoint(l_l, ddamidlength / 2 - zbLength * 2, angle + 90);
            KYPoint l_lb = GeometryUtils.offsetPoint(l_l, ddamidlength / 2 - zbLength * 2, angle - 90);
            KYPoint l_bl = GeometryUtils.offsetPoint(l_b, leftHalf - zbLength * 2, angle - 180);
            KYPoint l_br = GeometryUtils.offsetPoint(l_b, leftHalf - zbLength * 2, angle);
            KYPoint l_rt = GeometryUtils.offsetPoint(l_r, ddamidlength / 2 - zbLength * 2, angle + 90);
            KYPoint l_rb = GeometryUtils.offsetPoint(l_r, ddamidlength / 2 - zbLength * 2, angle - 90);
            KYPoint l_tl = GeometryUtils.offsetPoint(l_t, leftHalf - zbLength * 2, angle - 180);
            KYPoint l_tr = GeometryUtils.offsetPoint(l_t, leftHalf - zbLength * 2, angle);
            KYLine line36 = new KYLine(l_lt, l_lb);
            KYLine line37 = new KYLine(l_lb, l_bl);
            KYLine line38 = new KYLine(l_bl, l_br);
            KYLine line39 = new KYLine(l_br, l_rb);
            KYLine line40 = new KYLine(l_rb, l_rt);
            KYLine line41 = new KYLine(l_rt, l_tr);
            KYLine line42 = new KYLine(l_tr, l_tl);
            KYLine line43 = new KYLine(l_tl, l_lt);
            lines.add(line36);
            lines.add(line37);
            lines.add(line38);
            lines.add(line39);
            lines.add(line40);
            lines.add(line41);
            lines.add(line42);
            lines.add(line43);

            // A circle of radius zbLength marks leftCenter, the middle of the left inner box.
            KYCircle circle33 = new KYCircle(leftCenter, zbLength);
            circles.add(circle33);

            // 右侧内框
            float rightHalf = 3 * innerUnit / 2;
            // The right box is built the same way with rightHalf. Here r_r is zbLength in from the
            // frame's far bound and r_l is zbLength/2 from the shared bound, so the right box's
            // corner cuts mirror the left box's.
            KYPoint r_l = GeometryUtils.offsetPoint(rightCenter, rightHalf - zbLength / 2, angle - 180);
            KYPoint r_r = GeometryUtils.offsetPoint(rightCenter, rightHalf - zbLength, angle);
            KYPoint r_t = GeometryUtils.offsetPoint(rightCenter, ddamidlength / 2 - zbLength, angle + 90);
            KYPoint r_b = GeometryUtils.offsetPoint(rightCenter, ddamidlength / 2 - zbLength, angle - 90);
            KYPoint r_lt = GeometryUtils.offsetPoint(r_l, ddamidlength / 2 - zbLength * 2, angle + 90);
            KYPoint r_lb = GeometryUtils.offsetPoint(r_l, ddamidlength / 2 - zbLength * 2, angle - 90);
            KYPoint r_bl = GeometryUtils.offsetPoint(r_b, rightHalf - zbLength * 2, angle - 180);
            KYPoint r_br = GeometryUtils.offsetPoint(r_b, rightHalf - zbLength * 2, angle);
            KYPoint r_rt = GeometryUtils.offsetPoint(r_r, ddamidlength / 2 - zbLength * 2, angle + 90);
            KYPoint r_rb = GeometryUtils.offsetPoint(r_r, ddamidlength / 2 - zbLength * 2, angle - 90);
            KYPoint r_tl = GeometryUtils.offsetPoint(r_t, rightHalf - zbLength * 2, angle - 180);
            KYPoint r_tr = GeometryUtils.offsetPoint(r_t, rightHalf - zbLength * 2, angle);
            KYLine line44 = new KYLine(r_lt, r_lb);
            KYLine line45 = new KYLine(r_lb, r_bl);
            KYLine line46 = new KYLine(r_bl, r_br);
            KYLine line47 = new KYLine(r_br, r_rb);
            KYLine line48 = new KYLine(r_rb, r_rt);
            KYLine line49 = new KYLine(r_rt, r_tr);
            KYLine line50 = new KYLine(r_tr, r_tl);
            KYLine line51 = new KYLine(r_tl, r_lt);
            lines.add(line44);
            lines.add(line45);
            lines.add(line46);
            lines.add(line47);
            lines.add(line48);
            lines.add(line49);
            lines.add(line50);
            lines.add(line51);

            // A second zbLength circle marks rightCenter.
            KYCircle circle35 = new KYCircle(rightCenter, zbLength);
            circles.add(circle35);

            // Reached only when every shape was added; an exception above skips this call.
            setCenter(center);
        } catch (Exception e) {
            // The exception is only printed, so callers get no signal, and lines and circles keep
            // whatever was added before the throw.
            e.printStackTrace();
        }
    }

    /*
     * Holds a furniture model's drawing as lists of KYLine and KYCircle built around a reference
     * point, a length, a width and an angle. refreshKitchenMouldLR rebuilds both lists on every call:
     * it creates or empties them, calls initOutKuang, then appends a hexagonal outline, a rectangular
     * panel with two wheel marks, and an octagonal cabinet with two handles, ending with setCenter.
     * Every point comes from GeometryUtils.offsetPoint, stepping an earlier point by a distance toward
     * referOri or referOri plus or minus 90 or 180, so the drawing turns with referOri and scales with
     * length and width.
     *
     * 模型数据类
     *
     * Fields as these methods use them:
     * referOri:
     * Angle that every offset direction is taken from; being transient it is not serialized, so a
     * deserialized instance holds 0 here until it is set again.
     * lines: 生成的构件的lines
     * Filled only by refreshKitchenMouldLR, in a fixed order: outline, panel, wheel ticks,
     * cabinet, first handle, second handle; code that picks lines by index depends on that order.
     * circles: 生成构件的circles
     * length:
     * Size along referOri; the outline runs from length/2 behind leftRefer to length/2 ahead of
     * it.
     * width:
     * Size across referOri; the outline runs from width/2 toward referOri - 90 to width/2 toward
     * referOri + 90.
     */
    /**
     * 根据左点和 宽高 还有刷新角度刷新厨房橱柜立面
     *
     * @param leftRefer 参考点
     */
    private void refreshKitchenMouldLR(KYPoint leftRefer) {
        // Rebuilds lines and circles from leftRefer and the current width, length and referOri;
        // repeated calls never duplicate shapes, because both lists are reset first.
        try {
            // Either list may still be null, for instance on an instance that has never been
            // built, so each one is created or cleared before anything is added.
            if (null == lines) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            if (null == circles) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            // Runs only after both lists exist and are empty.
            initOutKuang(leftRefer, width, length, referOri);

            //先确定外轮廓角点
            KYPoint 右上Goal = GeometryUtils.offsetPoint(leftRefer, width / 2, referOri + 90);
            KYPoint 左下Goal = GeometryUtils.offsetPoint(leftRefer, width / 2, referOri - 90);
            KYPoint 左中Goal = GeometryUtils.offsetPoint(右上Goal, length / 2, referOri - 180);
            KYPoint 右中Goal = GeometryUtils.offsetPoint(右上Goal, length / 2, referOri);
            GeometryUtils.offsetPoint(左下Goal, length / 2, referOri - 180);
            KYPoint 右下Goal = GeometryUtils.offsetPoint(左下Goal, length / 2, referOri);

            // 中点Goal is (L/4, -W/2), 右橱缝Top is (L/4, W/6) and 左橱缝Bottom is (-L/2, W/6).
            KYPoint 中点Goal = GeometryUtils.offsetPoint(左下Goal, length / 4, referOri);
            KYPoint 左橱缝Top = GeometryUtils.offsetPoint(leftRefer, width / 6, referOri + 90);
            KYPoint 右橱缝Top = GeometryUtils.offsetPoint(左橱缝Top, length / 4, referOri);
            KYPoint 左橱缝Bottom = GeometryUtils.offsetPoint(左橱缝Top, length / 2, referOri - 180);

            // l1 to l6 form a closed hexagon that ends back at 右橱缝Top, leaving the block from
            // (-L/2, -W/2) to (L/4, W/6) outside it.
            KYLine l1 = new KYLine(右橱缝Top, 中点Goal);
            KYLine l2 = new KYLine(中点Goal, 右下Goal);
            KYLine l3 = new KYLine(右下Goal, 右中Goal);
            KYLine l4 = new KYLine(右中Goal, 左中Goal);
            KYLine l5 = new KYLine(左中Goal, 左橱缝Bottom);
            KYLine l6 = new KYLine(左橱缝Bottom, 右橱缝Top);

            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            lines.add(l5);
            lines.add(l6);

            float maxLuolunRadio = 20;
            float minLuolunRadio = 30;

            float luoRadioB = width / maxLuolunRadio;
            float luoRadioH = length / minLuolunRadio;

            // Sets the gap from whichever dimension is tighter: width 600 and length 1200 give
            // min(600/20, 1200/30) = min(30, 40) = 30.
            float luoRadio = Math.min(luoRadioB, luoRadioH);//螺丝间隙

            //左橱线的画法
            KYPoint wanbanCenter = GeometryUtils.offsetPoint(GeometryUtils.offsetPoint(leftRefer, width / 3, referOri + 90), length / 8, referOri - 180);
            float wanbanH = length * 3 / 8;
            // Example with width 600, length 1200 and luoRadio 30: wanbanH = 450 and wanbanW = 200
            // - 60 = 140. A small width or a large luoRadio can make wanbanW zero or negative.
            float wanbanW = width / 3 - luoRadio * 2;

            // Same example: min(450/2/10, 140/8) = min(22.5, 17.5) = 17.5.
            float lunR = Math.min(wanbanH / 2 / 10, wanbanW / 8);

            KYPoint luolunPoint = GeometryUtils.offsetPoint(wanbanCenter, wanbanH / 2, referOri - 180);
            KYPoint luolunPoint0 = GeometryUtils.offsetPoint(wanbanCenter, wanbanH / 2, referOri);

            // center1 to center4 are the panel corners, wanbanW/2 to either side of the two end
            // points luolunPoint and luolunPoint0.
            KYPoint center1 = GeometryUtils.offsetPoint(luolunPoint, wanbanW / 2, referOri + 90);
            KYPoint center2 = GeometryUtils.offsetPoint(luolunPoint, wanbanW / 2, referOri - 90);
            KYPoint center3 = GeometryUtils.offsetPoint(luolunPoint0, wanbanW / 2, referOri + 90);
            KYPoint center4 = GeometryUtils.offsetPoint(luolunPoint0, wanbanW / 2, referOri - 90);

            KYPoint kuang1 = GeometryUtils.offsetPoint(luolunPoint, wanbanW / 2 - luoRadio, referOri - 90);
            KYPoint kuang2 = GeometryUtils.offsetPoint(luolunPoint0, wanbanW / 2 - luoRadio, referOri - 90);

            // line1 to line4 close the rectangle in the order 1, 2, 4, 3.
            KYLine line1 = new KYLine(center1, center2);
            KYLine line2 = new KYLine(center2, center4);
            KYLine line3 = new KYLine(center4, center3);
            KYLine line4 = new KYLine(center3, center1);

            // A line parallel to referOri, luoRadio inside the panel edge that lies toward
            // referOri - 90.
            KYLine line5 = new KYLine(kuang1, kuang2);

            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);

            // Half the gap; it is where each wheel tick starts, so the ticks run from luoRadio/2
            // to 3*luoRadio/2 from the wheel centre.
            float lunradio = luoRadio / 2;

            //两个轮子的中心点
            KYPoint lunPoint1 = GeometryUtils.offsetPoint(wanbanCenter, lunradio, referOri + 90);
            KYPoint lunPoint2 = GeometryUtils.offsetPoint(lunPoint1, wanbanH / 4, referOri - 180);
            //第一个轮子的四条短线
            KYPoint lunPoint11 = GeometryUtils.offsetPoint(lunPoint2, lunradio, referOri - 180);
            KYPoint lunPoint12 = GeometryUtils.offsetPoint(lunPoint2, luoRadio * 3 / 2, referOri - 180);
            KYPoint lunPoint13 = GeometryUtils.offsetPoint(lunPoint2, lunradio, referOri);
            KYPoint lunPoint14 = GeometryUtils.offsetPoint(lunPoint2, luoRadio * 3 / 2, referOri);
            KYPoint lunPoint15 = GeometryUtils.offsetPoint(lunPoint2, luoRadio * 3 / 2, referOri + 90);
            KYPoint lunPoint16 = GeometryUtils.offsetPoint(lunPoint2, lunradio, referOri + 90);
            KYPoint lunPoint17 = GeometryUtils.offsetPoint(lunPoint2, lunradio, referOri - 90);
            KYPoint lunPoint18 = GeometryUtils.offsetPoint(lunPoint2, luoRadio * 3 / 2, referOri - 90);

            // Second wheel centre, the mirror of lunPoint2 about lunPoint1, with the same four
            // ticks.
            KYPoint lunPoint3 = GeometryUtils.offsetPoint(lunPoint1, wanbanH / 4, referOri);
            //第二个轮子的四条短线
            KYPoint lunPoint2_11 = GeometryUtils.offsetPoint(lunPoint3, lunradio, referOri - 180);
            KYPoint lunPoint2_12 = GeometryUtils.offsetPoint(lunPoint3, luoRadio * 3 / 2, referOri - 180);
            KYPoint lunPoint2_13 = GeometryUtils.offsetPoint(lunPoint3, lunradio, referOri);
            KYPoint lunPoint2_14 = GeometryUtils.offsetPoint(lunPoint3, luoRadio * 3 / 2, referOri);
            KYPoint lunPoint2_15 = GeometryUtils.offsetPoint(lunPoint3, luoRadio * 3 / 2, referOri + 90);
            KYPoint lunPoint2_16 = GeometryUtils.offsetPoint(lunPoint3, lunradio, referOri + 90);
            KYPoint lunPoint2_17 = GeometryUtils.offsetPoint(lunPoint3, lunradio, referOri - 90);
            KYPoint lunPoint2_18 = GeometryUtils.offsetPoint(lunPoint3, luoRadio * 3 / 2, referOri - 90);

            KYLine xline1 = new KYLine(lunPoint12, lunPoint11);
            KYLine xline2 = new KYLine(lunPoint13, lunPoint14);
            KYLine xline3 = new KYLine(lunPoint15, lunPoint16);
            KYLine xline4 = new KYLine(lunPoint17, lunPoint18);

            KYLine xline1_ = new KYLine(lunPoint2_11, lunPoint2_12);
            KYLine xline2_ = new KYLine(lunPoint2_13, lunPoint2_14);
            KYLine xline3_ = new KYLine(lunPoint2_15, lunPoint2_16);
            KYLine xline4_ = new KYLine(lunPoint2_17, lunPoint2_18);

            lines.add(xline1);
            lines.add(xline2);
            lines.add(xline3);
            lines.add(xline4);

            lines.add(xline1_);
            lines.add(xline2_);
            lines.add(xline3_);
            lines.add(xline4_);

            //画圆
            float lunGap = lunR / 4;
            float innerLunR = lunR + lunGap;
            float outerLunR = lunR * 2 + lunGap;

            KYCircle circle11 = new KYCircle(lunPoint2, innerLunR);
            KYCircle circle22 = new KYCircle(lunPoint2, outerLunR);

            KYCircle circle33 = new KYCircle(lunPoint3, innerLunR);
            KYCircle circle44 = new KYCircle(lunPoint3, outerLunR);

            circles.add(circle11);
            circles.add(circle22);

            circles.add(circle33);
            circles.add(circle44);

            /****************************************************************************/
            /*************************橱柜的画法*****************************************/
            /*****************************************************************************/

            float 橱柜宽Index = 20;
            float 橱柜高index = 10;
            float qiegeIndex = 5;

            // Cabinet centre W_point is (3L/8, -W/6).
            KYPoint W_point = GeometryUtils.offsetPoint(leftRefer, length / 8 * 3, referOri);
            W_point = GeometryUtils.offsetPoint(W_point, width / 6, referOri - 90);

            // Because the cabinet faces referOri + 90, 橱柜长W runs across referOri and 橱柜高l runs
            // along it. Width 600 and length 1200 give 266.67 and 200.
            float 橱柜长W = width * 4 / 9;
            float 橱柜高l = length / 6;

            //橱柜按 referOri + 90 的方向摆放
            float 橱柜Ori = referOri + 90;
            float halfH = 橱柜高l / 2;
            float oriBack = 橱柜Ori + 90;
            float oriFront = 橱柜Ori - 90;
            float halfW = 橱柜长W / 2;
            float oriSide = 橱柜Ori - 180;

            //四条边的中点
            KYPoint point1 = GeometryUtils.offsetPoint(W_point, halfH, oriBack);
            KYPoint point2 = GeometryUtils.offsetPoint(W_point, halfH, oriFront);
            KYPoint point3 = GeometryUtils.offsetPoint(W_point, halfW, oriSide);
            KYPoint point4 = GeometryUtils.offsetPoint(W_point, halfW, 橱柜Ori);

            // Size of the corner cut, taken from the tighter ratio: min(266.67/20, 200/10) =
            // 13.33, giving insetH 86.67 and insetW 120.
            float maxW = Math.min(橱柜长W / 橱柜宽Index, 橱柜高l / 橱柜高index);
            float insetH = halfH - maxW;
            float insetW = halfW - maxW;

            //切角后的八个角点
            KYPoint corner1 = GeometryUtils.offsetPoint(point3, insetH, oriBack);
            KYPoint corner2 = GeometryUtils.offsetPoint(point3, insetH, oriFront);
            KYPoint corner3 = GeometryUtils.offsetPoint(point2, insetW, oriSide);
            KYPoint corner4 = GeometryUtils.offsetPoint(point2, insetW, 橱柜Ori);
            KYPoint corner5 = GeometryUtils.offsetPoint(point4, insetH, oriBack);
            KYPoint corner6 = GeometryUtils.offsetPoint(point4, insetH, oriFront);
            KYPoint corner7 = GeometryUtils.offsetPoint(point1, insetW, oriSide);
            KYPoint corner8 = GeometryUtils.offsetPoint(point1, insetW, 橱柜Ori);

            KYLine k1 = new KYLine(corner1, corner2);
            KYLine k2 = new KYLine(corner2, corner3);
            KYLine k3 = new KYLine(corner3, corner4);
            KYLine k4 = new KYLine(corner4, corner6);
            KYLine k5 = new KYLine(corner6, corner5);
            KYLine k6 = new KYLine(corner5, corner8);
            KYLine k7 = new KYLine(corner8, corner7);
            KYLine k8 = new KYLine(corner7, corner1);

            lines.add(k1);
            lines.add(k2);
            lines.add(k3);
            lines.add(k4);
            lines.add(k5);
            lines.add(k6);
            lines.add(k7);
            lines.add(k8);

            //画两个把手
            float espW = 橱柜长W / qiegeIndex;
            float radio = maxW;//把手大小吧
            //两个把手的中心点
            KYPoint a1 = GeometryUtils.offsetPoint(W_point, halfW - espW, oriSide);
            KYPoint b1 = GeometryUtils.offsetPoint(W_point, espW, 橱柜Ori);

            // Half-height of each handle's straight edges: 100 - 2*13.33 = 73.33.
            float innerH = halfH - radio * 2;

            //第一个把手
            float aHalf = espW * 2 / 2;
            // The handle's two ends are stepped unequally: aHalf - radio toward oriSide and aHalf
            // - radio/2 toward 橱柜Ori, so a1 is not at the handle's middle.
            KYPoint aSide = GeometryUtils.offsetPoint(a1, aHalf - radio, oriSide);
            KYPoint aOther = GeometryUtils.offsetPoint(a1, aHalf - radio / 2, 橱柜Ori);
            KYPoint aBack = GeometryUtils.offsetPoint(a1, insetH, oriBack);
            KYPoint aFront = GeometryUtils.offsetPoint(a1, insetH, oriFront);

            // aCorner1 to aCorner8 are built the same way as the cabinet octagon, with innerH
            // along the ends and aInnerW along the back and front edges.
            float aInnerW = aHalf - radio * 2;
            KYPoint aCorner1 = GeometryUtils.offsetPoint(aSide, innerH, oriBack);
            KYPoint aCorner2 = GeometryUtils.offsetPoint(aSide, innerH, oriFront);
            KYPoint aCorner3 = GeometryUtils.offsetPoint(aFront, aInnerW, oriSide);
            KYPoint aCorner4 = GeometryUtils.offsetPoint(aFront, aInnerW, 橱柜Ori);
            KYPoint aCorner5 = GeometryUtils.offsetPoint(aOther, innerH, oriBack);
            KYPoint aCorner6 = GeometryUtils.offsetPoint(aOther, innerH, oriFront);
            KYPoint aCorner7 = GeometryUtils.offsetPoint(aBack, aInnerW, oriSide);
            KYPoint aCorner8 = GeometryUtils.offsetPoint(aBack, aInnerW, 橱柜Ori);

            KYLine aLine1 = new KYLine(aCorner1, aCorner2);
            KYLine aLine2 = new KYLine(aCorner2, aCorner3);
            KYLine aLine3 = new KYLine(aCorner3, aCorner4);
            KYLine aLine4 = new KYLine(aCorner4, aCorner6);
            KYLine aLine5 = new KYLine(aCorner6, aCorner5);
            KYLine aLine6 = new KYLine(aCorner5, aCorner8);
            KYLine aLine7 = new KYLine(aCorner8, aCorner7);
            KYLine aLine8 = new KYLine(aCorner7, aCorner1);

            lines.add(aLine1);
            lines.add(aLine2);
            lines.add(aLine3);
            lines.add(aLine4);
            lines.add(aLine5);
            lines.add(aLine6);
            lines.add(aLine7);
            lines.add(aLine8);

            //画圆 a1为中心
            KYCircle dd1 = new KYCircle(a1, radio);
            circles.add(dd1);

            //第二个把手
            float bHalf = 3 * espW / 2;
            KYPoint bSide = GeometryUtils.offsetPoint(b1, bHalf - radio / 2, oriSide);
            KYPoint bOther = GeometryUtils.offsetPoint(b1, bHalf - radio, 橱柜Ori);
            KYPoint bBack = GeometryUtils.offsetPoint(b1, insetH, oriBack);
            KYPoint bFront = GeometryUtils.offsetPoint(b1, insetH, oriFront);

            float bInnerW = bHalf - radio * 2;
            KYPoint bCorner1 = GeometryUtils.offsetPoint(bSide, innerH, oriBack);
            KYPoint bCorner2 = GeometryUtils.offsetPoint(bSide, innerH, oriFront);
            KYPoint bCorner3 = GeometryUtils.offsetPoint(bFront, bInnerW, oriSide);
            KYPoint bCorner4 = GeometryUtils.offsetPoint(bFront, bInnerW, 橱柜Ori);
            KYPoint bCorner5 = GeometryUtils.offsetPoint(bOther, innerH, oriBack);
            KYPoint bCorner6 = GeometryUtils.offsetPoint(bOther, innerH, oriFront);
            KYPoint bCorner7 = GeometryUtils.offsetPoint(bBack, bInnerW, oriSide);
            KYPoint bCorner8 = GeometryUtils.offsetPoint(bBack, bInnerW, 橱柜Ori);

            KYLine bLine1 = new KYLine(bCorner1, bCorner2);
            KYLine bLine2 = new KYLine(bCorner2, bCorner3);
            KYLine bLine3 = new KYLine(bCorner3, bCorner4);
            KYLine bLine4 = new KYLine(bCorner4, bCorner6);
            KYLine bLine5 = new KYLine(bCorner6, bCorner5);
            KYLine bLine6 = new KYLine(bCorner5, bCorner8);
            KYLine bLine7 = new KYLine(bCorner8, bCorner7);
            KYLine bLine8 = new KYLine(bCorner7, bCorner1);

            lines.add(bLine1);
            lines.add(bLine2);
            lines.add(bLine3);
            lines.add(bLine4);
            lines.add(bLine5);
            lines.add(bLine6);
            lines.add(bLine7);
            lines.add(bLine8);

            //画圆 b1为中心
            KYCircle dd2 = new KYCircle(b1, radio);
            circles.add(dd2);

            // Reached only when every step above succeeded.
            setCenter(leftRefer);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so lines and circles keep whatever was added
            // before the throw and setCenter is skipped.
            e.printStackTrace();
        }
    }

    /*
     * Builds the drawing geometry for a U-shaped kitchen board from a center point, the stored
     * `length` and `width`, and the `referOri` angle. `refreshKitchenMouldU` empties `lines` and
     * `circles` and refills them. It adds, in order, the notched U outline, a rectangle with two
     * ring-and-tick marks in one arm, and a chamfered box holding two smaller chamfered boxes and two
     * circles on the opposite side of the center. Every point comes from `GeometryUtils.offsetPoint`
     * chains based on `rotation2` and `rotation3`, so the whole shape turns with `referOri`. The
     * method is private, so it runs only from inside this class.
     *
     * Fields as these methods use them:
     * lines:
     * Line segments for the shape, rebuilt on each refresh; the list instance is reused when
     * present, so outside holders of it see the new contents.
     * circles:
     * 用于垫板的圆
     * referOri:
     * Base angle of the shape; being transient, Java serialization does not write it with the
     * object.
     * length: 长
     * Measured along the `referOri` axis (offsets at `rotation2 ± 90`), while `width` runs across
     * it along `rotation2`.
     * width: 宽
     */
    /**
     * 根据中点和角度加载厨房垫板样式 U型
     *
     * @param center 中点
     */
    private void refreshKitchenMouldU(KYPoint center) {
        try {
            // Clearing instead of reallocating keeps existing list references valid; both lists
            // are filled entirely by this method.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }
            // `rotation2 + 90` equals `referOri`, so `length` lies along `referOri` and `width`
            // along `rotation2`.
            float rotation2 = referOri - 90;
            // 初始化外框 4点
            initOutKuangDel90(center, length, width, rotation2);

            // 初始化比例
            float wedu = width / 6;

            // `yidian` and `erdian` are the midpoints of the two end edges, `length / 2` either
            // way from the center; with length 100 they sit at +50 and -50 on the `referOri` axis.
            KYPoint yidian = GeometryUtils.offsetPoint(center, length / 2, rotation2 + 90);
            KYPoint erdian = GeometryUtils.offsetPoint(center, length / 2, rotation2 - 90);

            // The end edges span `±width / 2` across; with width 60 they run from -30 to +30 along
            // `rotation2`.
            KYPoint line1Start = GeometryUtils.offsetPoint(yidian, width / 2, rotation2 - 180);
            KYPoint line1End = GeometryUtils.offsetPoint(yidian, width / 2, rotation2);
            KYPoint line2Start = GeometryUtils.offsetPoint(erdian, width / 2, rotation2 - 180);
            KYPoint line2End = GeometryUtils.offsetPoint(erdian, width / 2, rotation2);

            // 第三排的中点
            KYPoint third = GeometryUtils.offsetPoint(center, wedu, rotation2 - 180);
            // Notch bottom corners: `third` is `width / 6` back from the center, and these sit `3
            // * length / 10` either side; with length 100 and width 60 that is ±30 along the axis
            // at -10 across.
            KYPoint thirdEnd1 = GeometryUtils.offsetPoint(third, length / 10 * 3, rotation2 + 90);
            KYPoint thirdEnd2 = GeometryUtils.offsetPoint(third, length / 10 * 3, rotation2 - 90);

            // 第二排的点
            KYPoint fourEnd1 = GeometryUtils.offsetPoint(thirdEnd1, width / 3 * 2, rotation2);
            // Pushing `width * 2 / 3` forward from -10 lands exactly on the +30 outer edge, so the
            // notch opens on that side; it is 60 wide and 40 deep in the example.
            KYPoint fourEnd2 = GeometryUtils.offsetPoint(thirdEnd2, width / 3 * 2, rotation2);


            // The eight edges chain end to start into one closed outline: end edge, arm side,
            // notch side, notch bottom, notch side, arm side, end edge, and the full back edge.
            KYLine l1 = new KYLine(line1Start, line1End);
            KYLine l2 = new KYLine(line1End, fourEnd1);
            KYLine l3 = new KYLine(fourEnd1, thirdEnd1);
            KYLine l4 = new KYLine(thirdEnd1, thirdEnd2);
            KYLine l5 = new KYLine(thirdEnd2, fourEnd2);
            KYLine l6 = new KYLine(fourEnd2, line2End);
            KYLine l7 = new KYLine(line2End, line2Start);
            KYLine l8 = new KYLine(line2Start, line1Start);

            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);

            // 第四排框
            float kuan = Math.min(width / 20, length / 30);
            KYPoint leftMiddle = GeometryUtils.offsetPoint(center, length / 5 * 2, rotation2 + 90);
            // The rectangle sits in the arm at +40 on the axis and is shifted `width / 6` forward,
            // to +10 across, so it stays inside the arm that spans 30 to 50.
            KYPoint wLeftMiddle = GeometryUtils.offsetPoint(leftMiddle, width / 6, rotation2);
            // Rectangle size minus two insets: with the example values, `w4 = 40 - 6 = 34` and
            // `len4 = 20 - 6 = 14`. Since `kuan` is at most `width / 20` and `length / 30`, both
            // remain positive for positive dimensions.
            float w4 = width / 3 * 2 - kuan * 2;
            float len4 = length / 5 - kuan * 2;
            // Ring radius base: `min(34 / 2 / 10, 14 / 8) = min(1.7, 1.75) = 1.7`.
            float r = Math.min(w4 / 2 / 10, len4 / 8);
            // 左插孔
            KYPoint left1 = GeometryUtils.offsetPoint(wLeftMiddle, w4 / 2, rotation2 - 180);
            // 右插孔
            KYPoint right1 = GeometryUtils.offsetPoint(wLeftMiddle, w4 / 2, rotation2);
            KYPoint left1Up = GeometryUtils.offsetPoint(left1, len4 / 2, rotation2 + 90);
            KYPoint left1Down = GeometryUtils.offsetPoint(left1, len4 / 2, rotation2 - 90);
            KYPoint right1Up = GeometryUtils.offsetPoint(right1, len4 / 2, rotation2 + 90);
            KYPoint right1Down = GeometryUtils.offsetPoint(right1, len4 / 2, rotation2 - 90);

            // A cross line `kuan` inside the rectangle's lower edge, at 36 on the axis where the
            // edges are at 33 and 47.
            KYPoint left1Klz = GeometryUtils.offsetPoint(left1, len4 / 2 - kuan, rotation2 - 90);
            KYPoint right1Klz = GeometryUtils.offsetPoint(right1, len4 / 2 - kuan, rotation2 - 90);

            // The four edges close the rectangle, going left-up, left-down, right-down, right-up
            // and back.
            KYLine l9 = new KYLine(left1Up, left1Down);
            KYLine l10 = new KYLine(left1Down, right1Down);
            KYLine l11 = new KYLine(right1Down, right1Up);
            KYLine l12 = new KYLine(right1Up, left1Up);

            KYLine l13 = new KYLine(left1Klz, right1Klz);

            lines.add(l9);
            lines.add(l10);
            lines.add(l11);
            lines.add(l12);
            lines.add(l13);

            // 圆形画框
            KYPoint tempPoint1 = GeometryUtils.offsetPoint(wLeftMiddle, kuan / 2, rotation2 + 90);

            // 圆1
            KYPoint rightMiddle = GeometryUtils.offsetPoint(tempPoint1, w4 / 4, rotation2 - 180);
            // Each mark gets four tick segments running from `kuan / 2` to `3 * kuan / 2` from its
            // center in the four directions, which reach past both rings drawn below.
            KYPoint circleLeft1 = GeometryUtils.offsetPoint(rightMiddle, kuan / 2, rotation2 - 180);
            KYPoint circleLeft1k = GeometryUtils.offsetPoint(rightMiddle, kuan * 3 / 2, rotation2 - 180);
            KYPoint circleRight1 = GeometryUtils.offsetPoint(rightMiddle, kuan / 2, rotation2);
            KYPoint circleRight1k = GeometryUtils.offsetPoint(rightMiddle, kuan * 3 / 2, rotation2);
            KYPoint circleUp1k = GeometryUtils.offsetPoint(rightMiddle, kuan * 3 / 2, rotation2 + 90);
            KYPoint circleUp1 = GeometryUtils.offsetPoint(rightMiddle, kuan / 2, rotation2 + 90);
            KYPoint circleDown1 = GeometryUtils.offsetPoint(rightMiddle, kuan / 2, rotation2 - 90);
            KYPoint circleDown1k = GeometryUtils.offsetPoint(rightMiddle, kuan * 3 / 2, rotation2 - 90);

            // 圆2
            KYPoint tempPoint2 = GeometryUtils.offsetPoint(tempPoint1, w4 / 4, rotation2);
            KYPoint circleLeft2 = GeometryUtils.offsetPoint(tempPoint2, kuan / 2, rotation2 - 180);
            KYPoint circleLeft2k = GeometryUtils.offsetPoint(tempPoint2, kuan * 3 / 2, rotation2 - 180);
            KYPoint circleRight2 = GeometryUtils.offsetPoint(tempPoint2, kuan / 2, rotation2);
            KYPoint circleRight2k = GeometryUtils.offsetPoint(tempPoint2, kuan * 3 / 2, rotation2);
            KYPoint circleUp2k = GeometryUtils.offsetPoint(tempPoint2, kuan * 3 / 2, rotation2 + 90);
            KYPoint circleUp2 = GeometryUtils.offsetPoint(tempPoint2, kuan / 2, rotation2 + 90);
            KYPoint circleDown2 = GeometryUtils.offsetPoint(tempPoint2, kuan / 2, rotation2 - 90);
            KYPoint circleDown2k = GeometryUtils.offsetPoint(tempPoint2, kuan * 3 / 2, rotation2 - 90);


            KYLine l14 = new KYLine(circleLeft1k, circleLeft1);
            KYLine l15 = new KYLine(circleRight1, circleRight1k);
            KYLine l16 = new KYLine(circleUp1k, circleUp1);
            KYLine l17 = new KYLine(circleDown1, circleDown1k);

            KYLine l18 = new KYLine(circleLeft2, circleLeft2k);
            KYLine l19 = new KYLine(circleRight2, circleRight2k);
            KYLine l20 = new KYLine(circleUp2k, circleUp2);
            KYLine l21 = new KYLine(circleDown2, circleDown2k);

            lines.add(l14);
            lines.add(l15);
            lines.add(l16);
            lines.add(l17);
            lines.add(l18);
            lines.add(l19);
            lines.add(l20);
            lines.add(l21);

            // Two concentric rings per mark, with radii `1.25 * r` and `2.25 * r` (2.125 and 3.825
            // when `r` is 1.7).
            KYCircle k0 = new KYCircle(rightMiddle, r + r / 4);
            KYCircle k1 = new KYCircle(rightMiddle, r * 2 + r / 4);
            KYCircle k2 = new KYCircle(tempPoint2, r + r / 4);
            KYCircle k3 = new KYCircle(tempPoint2, r * 2 + r / 4);
            circles.add(k0);
            circles.add(k1);
            circles.add(k2);
            circles.add(k3);


            // 左边的第三排框
            KYPoint leftThird = GeometryUtils.offsetPoint(center, width / 3, rotation2 - 180);
            // Box size: `cl` along the axis and `tl` across. With the example values, `cl = 25`
            // and `tl = 20 - 6 = 14`, and `tl` stays positive because `kuan` is at most `width /
            // 20`.
            float cl = length / 4;
            float tl = width / 3 - kuan * 2;
            // 下面各框的方向都以此角度为基准
            float rotation3 = rotation2 + 90;

            // `tPoint1` and `tPoint2` are the midpoints of the long sides (±7 across), and
            // `tPoint3` and `tPoint4` those of the short sides (±12.5 along); the box center is
            // `width / 3` back (-20).
            KYPoint tPoint1 = GeometryUtils.offsetPoint(leftThird, tl / 2, rotation3 + 90);
            KYPoint tPoint2 = GeometryUtils.offsetPoint(leftThird, tl / 2, rotation3 - 90);
            KYPoint tPoint3 = GeometryUtils.offsetPoint(leftThird, cl / 2, rotation3 - 180);
            KYPoint tPoint4 = GeometryUtils.offsetPoint(leftThird, cl / 2, rotation3);
            // x 比例
            float x1 = Math.min(cl / 20, tl / 10);

            // Each side midpoint yields two points `x1` short of the corners, so the eight points
            // form a rectangle with chamfered corners.
            KYPoint t1 = GeometryUtils.offsetPoint(tPoint3, tl / 2 - x1, rotation3 + 90);
            KYPoint t2 = GeometryUtils.offsetPoint(tPoint3, tl / 2 - x1, rotation3 - 90);
            KYPoint t3 = GeometryUtils.offsetPoint(tPoint2, cl / 2 - x1, rotation3 - 180);
            KYPoint t4 = GeometryUtils.offsetPoint(tPoint2, cl / 2 - x1, rotation3);
            KYPoint t5 = GeometryUtils.offsetPoint(tPoint4, tl / 2 - x1, rotation3 + 90);
            KYPoint t6 = GeometryUtils.offsetPoint(tPoint4, tl / 2 - x1, rotation3 - 90);
            KYPoint t7 = GeometryUtils.offsetPoint(tPoint1, cl / 2 - x1, rotation3 - 180);
            KYPoint t8 = GeometryUtils.offsetPoint(tPoint1, cl / 2 - x1, rotation3);

            // Joining the points alternately along a side and across a corner traces the chamfered
            // outline in one loop.
            KYLine l22 = new KYLine(t1, t2);
            KYLine l23 = new KYLine(t2, t3);
            KYLine l24 = new KYLine(t3, t4);
            KYLine l25 = new KYLine(t4, t6);
            KYLine l26 = new KYLine(t6, t5);
            KYLine l27 = new KYLine(t5, t8);
            KYLine l28 = new KYLine(t8, t7);
            KYLine l29 = new KYLine(t7, t1);

            lines.add(l22);
            lines.add(l23);
            lines.add(l24);
            lines.add(l25);
            lines.add(l26);
            lines.add(l27);
            lines.add(l28);
            lines.add(l29);

            // 第一个小框
            float jkj = cl / 5;
            // Centers of the two small boxes: `jkj = cl / 5` (5 in the example) puts `rt1x` at
            // -7.5 and `rt2x` at +5 on the axis from the box center.
            KYPoint rt1x = GeometryUtils.offsetPoint(leftThird, cl / 2 - jkj, rotation3 - 180);
            KYPoint rt2x = GeometryUtils.offsetPoint(leftThird, jkj, rotation3);

            // Half length of the first small box, equal to `jkj`.
            float half1 = jkj * 2 / 2;
            // The ends are offset unevenly, by `x1` behind and `x1 / 2` ahead; in the example
            // `rt1` lands at -11.25 and `rt2` at -3.125.
            KYPoint rt1 = GeometryUtils.offsetPoint(rt1x, half1 - x1, rotation3 - 180);
            KYPoint rt2 = GeometryUtils.offsetPoint(rt1x, half1 - x1 / 2, rotation3);
            KYPoint rt3 = GeometryUtils.offsetPoint(rt1x, tl / 2 - x1, rotation3 + 90);
            KYPoint rt4 = GeometryUtils.offsetPoint(rt1x, tl / 2 - x1, rotation3 - 90);

            // The inner corners are cut `2 * x1` in, the same way as the large box; because `x1 <=
            // length / 80` and `half1 = length / 20`, `half1 - 2 * x1` stays positive.
            KYPoint rt5 = GeometryUtils.offsetPoint(rt1, tl / 2 - x1 * 2, rotation3 + 90);
            KYPoint rt6 = GeometryUtils.offsetPoint(rt1, tl / 2 - x1 * 2, rotation3 - 90);
            KYPoint rt7 = GeometryUtils.offsetPoint(rt4, half1 - x1 * 2, rotation3 - 180);
            KYPoint rt8 = GeometryUtils.offsetPoint(rt4, half1 - x1 * 2, rotation3);
            KYPoint rt9 = GeometryUtils.offsetPoint(rt2, tl / 2 - x1 * 2, rotation3 + 90);
            KYPoint rt10 = GeometryUtils.offsetPoint(rt2, tl / 2 - x1 * 2, rotation3 - 90);
            KYPoint rt11 = GeometryUtils.offsetPoint(rt3, half1 - x1 * 2, rotation3 - 180);
            KYPoint rt12 = GeometryUtils.offsetPoint(rt3, half1 - x1 * 2, rotation3);

            KYLine l30 = new KYLine(rt5, rt6);
            KYLine l31 = new KYLine(rt6, rt7);
            KYLine l32 = new KYLine(rt7, rt8);
            KYLine l33 = new KYLine(rt8, rt10);
            KYLine l34 = new KYLine(rt10, rt9);
            KYLine l35 = new KYLine(rt9, rt12);
            KYLine l36 = new KYLine(rt12, rt11);
            KYLine l37 = new KYLine(rt11, rt5);

            lines.add(l30);
            lines.add(l31);
            lines.add(l32);
            lines.add(l33);
            lines.add(l34);
            lines.add(l35);
            lines.add(l36);
            lines.add(l37);

            // 加圆
            KYCircle k4 = new KYCircle(rt1x, x1);
            // A circle of radius `x1` at the small box's center point.
            circles.add(k4);

            // 第二个小框
            float half2 = jkj * 3 / 2;
            // The second box reverses the uneven ends, `x1 / 2` behind and `x1` ahead, with half
            // length `1.5 * jkj`; in the example it spans -1.875 to 11.25, inside the large box's
            // ±12.5.
            KYPoint st1 = GeometryUtils.offsetPoint(rt2x, half2 - x1 / 2, rotation3 - 180);
            KYPoint st2 = GeometryUtils.offsetPoint(rt2x, half2 - x1, rotation3);
            KYPoint st3 = GeometryUtils.offsetPoint(rt2x, tl / 2 - x1, rotation3 + 90);
            KYPoint st4 = GeometryUtils.offsetPoint(rt2x, tl / 2 - x1, rotation3 - 90);

            KYPoint st5 = GeometryUtils.offsetPoint(st1, tl / 2 - x1 * 2, rotation3 + 90);
            KYPoint st6 = GeometryUtils.offsetPoint(st1, tl / 2 - x1 * 2, rotation3 - 90);
            KYPoint st7 = GeometryUtils.offsetPoint(st4, half2 - x1 * 2, rotation3 - 180);
            KYPoint st8 = GeometryUtils.offsetPoint(st4, half2 - x1 * 2, rotation3);
            KYPoint st9 = GeometryUtils.offsetPoint(st2, tl / 2 - x1 * 2, rotation3 + 90);
            KYPoint st10 = GeometryUtils.offsetPoint(st2, tl / 2 - x1 * 2, rotation3 - 90);
            KYPoint st11 = GeometryUtils.offsetPoint(st3, half2 - x1 * 2, rotation3 - 180);
            KYPoint st12 = GeometryUtils.offsetPoint(st3, half2 - x1 * 2, rotation3);

            KYLine l38 = new KYLine(st5, st6);
            KYLine l39 = new KYLine(st6, st7);
            KYLine l40 = new KYLine(st7, st8);
            KYLine l41 = new KYLine(st8, st10);
            KYLine l42 = new KYLine(st10, st9);
            KYLine l43 = new KYLine(st9, st12);
            KYLine l44 = new KYLine(st12, st11);
            KYLine l45 = new KYLine(st11, st5);

            lines.add(l38);
            lines.add(l39);
            lines.add(l40);
            lines.add(l41);
            lines.add(l42);
            lines.add(l43);
            lines.add(l44);
            lines.add(l45);

            // 加圆
            KYCircle k5 = new KYCircle(rt2x, x1);
            // Circle of radius `x1` on the second small box's center point.
            circles.add(k5);

            // Runs only when every earlier step succeeded, after the geometry is complete.
            setCenter(center);
        } catch (Exception e) {
            // On any exception the stack trace is printed and nothing is rethrown, so the lists
            // keep whatever was added before the failure and `setCenter` is skipped.
            e.printStackTrace();
        }
    }

    /*
     * Rebuilds the drawing primitives of one furniture item, a list of line segments and a list of
     * circles, from its width, length and the orientation angle referOri, for three fixed shapes: a
     * kitchen counter with hob and knob panel, a large bookcase and a leisure chair. Each refresh
     * method first empties or creates both lists and calls initOutKuang or initOutKuangAdd90 with the
     * center. It then places every point by chaining GeometryUtils.offsetPoint from the center, using
     * distances that are fractions of width and length and angles that differ by multiples of 90,
     * appends the segments, and ends with setCenter. In every shape length runs along referOri and
     * width along referOri + 90, so the whole drawing turns with referOri. Any exception is printed
     * and swallowed, leaving whatever was appended before it.
     *
     * furniture model
     *
     * Fields as these methods use them:
     * width:
     * width
     * length:
     * length
     * referOri:
     * angle for calculating the key-point angle
     * lines:
     * furniture line
     * circles:
     * furniture circle
     */
    /**
     * kitchen mould (UR) refresh: counter with cutout, hob with two burners and two knob panels
     *
     * @param center
     */
    private void refreshKitchenMouldUR(KYPoint center) {
        // Both lists are emptied in place so a refresh replaces the previous shape instead of
        // appending to it; an exception thrown later is caught at the end, which can leave the
        // lists partly filled.
        try {

            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            if (this.circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }

            // Front is referOri + 90, left referOri + 180, right referOri and back referOri - 90.
            // initOutKuangAdd90 receives length before width together with this rotated angle,
            // while the other shapes pass width, length and the unrotated referOri.
            float angle = referOri + 90;
            initOutKuangAdd90(center, length, width, angle);

            float leftAngle = angle + 90;
            float rightAngle = angle - 90;
            float backAngle = angle - 180;

            // counter outline
            KYPoint leftMid = GeometryUtils.offsetPoint(center, length / 2, leftAngle);
            KYPoint rightMid = GeometryUtils.offsetPoint(center, length / 2, rightAngle);
            KYPoint leftBack = GeometryUtils.offsetPoint(leftMid, width / 2, backAngle);
            KYPoint leftFront = GeometryUtils.offsetPoint(leftMid, width / 2, angle);
            KYPoint rightBack = GeometryUtils.offsetPoint(rightMid, width / 2, backAngle);
            KYPoint rightFront = GeometryUtils.offsetPoint(rightMid, width / 2, angle);
            // Example with length 3000 and width 600: cutoutFront lies 100 in front of the center,
            // and its back corners lie 400 behind that, i.e. 300 behind the center, exactly on the
            // back edge, because width/6 - 2*width/3 = -width/2. The cutout is length*3/5 = 1800
            // wide (±900).
            KYPoint cutoutFront = GeometryUtils.offsetPoint(center, width / 6, angle);
            KYPoint cutoutLeft = GeometryUtils.offsetPoint(cutoutFront, length / 10 * 3, leftAngle);
            KYPoint cutoutRight = GeometryUtils.offsetPoint(cutoutFront, length / 10 * 3, rightAngle);
            KYPoint cutoutLeftBack = GeometryUtils.offsetPoint(cutoutLeft, width / 3 * 2, backAngle);
            KYPoint cutoutRightBack = GeometryUtils.offsetPoint(cutoutRight, width / 3 * 2, backAngle);

            // The outline is walked as one closed loop: left end, front edge, right end, then the
            // back edge broken by the notch. That gives eight segments and no back segment across
            // the notch.
            KYLine line1 = new KYLine(leftBack, leftFront);
            KYLine line2 = new KYLine(leftFront, rightFront);
            KYLine line3 = new KYLine(rightFront, rightBack);
            KYLine line4 = new KYLine(rightBack, cutoutRightBack);
            KYLine line5 = new KYLine(cutoutRightBack, cutoutRight);
            KYLine line6 = new KYLine(cutoutRight, cutoutLeft);
            KYLine line7 = new KYLine(cutoutLeft, cutoutLeftBack);
            KYLine line8 = new KYLine(cutoutLeftBack, leftBack);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            // hob frame
            float gap = Math.min(width / 20, length / 30);
            // For the example, gap = min(600/20, 3000/30) = 30. hobCenter sits 1200 to the left of
            // the center and 100 behind it.
            KYPoint hobCenter = GeometryUtils.offsetPoint(
                    GeometryUtils.offsetPoint(center, length / 5 * 2, leftAngle),
                    width / 6,
                    backAngle
            );
            // The outer hob depth equals the cutout depth. Trimming gap from each side gives
            // hobDepth 340 and hobWidth 540 in the example. The hob then spans 930 to 1470 left of
            // the center, which is 30 inside the counter end and clear of the notch edge at 900.
            // Its back edge lies 270 behind the center, 30 from the counter's back.
            float hobOuterDepth = width / 3 * 2;
            float doubleGap = gap * 2;
            float hobDepth = hobOuterDepth - doubleGap;
            float hobWidth = length / 5 - doubleGap;
            float halfHobDepth = hobDepth / 2;
            // burnerUnit sets the ring sizes: min(170/10, 540/8) = 17 in the example.
            float burnerUnit = Math.min(halfHobDepth / 10, hobWidth / 8);
            KYPoint hobBack = GeometryUtils.offsetPoint(hobCenter, halfHobDepth, backAngle);
            KYPoint hobFront = GeometryUtils.offsetPoint(hobCenter, halfHobDepth, angle);
            float halfHobWidth = hobWidth / 2;
            KYPoint hobBackLeft = GeometryUtils.offsetPoint(hobBack, halfHobWidth, leftAngle);
            KYPoint hobBackRight = GeometryUtils.offsetPoint(hobBack, halfHobWidth, rightAngle);
            KYPoint hobFrontLeft = GeometryUtils.offsetPoint(hobFront, halfHobWidth, leftAngle);
            KYPoint hobFrontRight = GeometryUtils.offsetPoint(hobFront, halfHobWidth, rightAngle);
            // line13 runs halfHobWidth - gap to the right of the hob axis (240 of 270 in the
            // example), a divider one gap inside the hob's right edge.
            float hobInsetWidth = halfHobWidth - gap;
            KYPoint hobInsetBack = GeometryUtils.offsetPoint(hobBack, hobInsetWidth, rightAngle);
            KYPoint hobInsetFront = GeometryUtils.offsetPoint(hobFront, hobInsetWidth, rightAngle);

            KYLine line9 = new KYLine(hobBackLeft, hobBackRight);
            KYLine line10 = new KYLine(hobBackRight, hobFrontRight);
            KYLine line11 = new KYLine(hobFrontRight, hobFrontLeft);
            KYLine line12 = new KYLine(hobFrontLeft, hobBackLeft);
            KYLine line13 = new KYLine(hobInsetBack, hobInsetFront);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);

            // burner crosses
            float halfGap = gap / 2;
            // Both burners sit on an axis shifted halfGap left of the hob center, one quarter of
            // hobDepth behind it and one quarter in front of it (85 each in the example).
            KYPoint burnerAxis = GeometryUtils.offsetPoint(hobCenter, halfGap, leftAngle);
            float quarterHobDepth = hobDepth / 4;
            // Each cross arm runs from halfGap to crossOuter (15 to 45 in the example), so the
            // burner center stays open and the rings are drawn around it.
            float crossOuter = gap * 3 / 2;

            KYPoint backBurner = GeometryUtils.offsetPoint(burnerAxis, quarterHobDepth, backAngle);
            KYPoint backBurnerBackInner = GeometryUtils.offsetPoint(backBurner, halfGap, backAngle);
            KYPoint backBurnerBackOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, backAngle);
            KYPoint backBurnerFrontInner = GeometryUtils.offsetPoint(backBurner, halfGap, angle);
            KYPoint backBurnerFrontOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, angle);
            KYPoint backBurnerLeftOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, leftAngle);
            KYPoint backBurnerLeftInner = GeometryUtils.offsetPoint(backBurner, halfGap, leftAngle);
            KYPoint backBurnerRightInner = GeometryUtils.offsetPoint(backBurner, halfGap, rightAngle);
            KYPoint backBurnerRightOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, rightAngle);

            KYPoint frontBurner = GeometryUtils.offsetPoint(burnerAxis, quarterHobDepth, angle);
            KYPoint frontBurnerBackInner = GeometryUtils.offsetPoint(frontBurner, halfGap, backAngle);
            KYPoint frontBurnerBackOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, backAngle);
            KYPoint frontBurnerFrontInner = GeometryUtils.offsetPoint(frontBurner, halfGap, angle);
            KYPoint frontBurnerFrontOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, angle);
            KYPoint frontBurnerLeftOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, leftAngle);
            KYPoint frontBurnerLeftInner = GeometryUtils.offsetPoint(frontBurner, halfGap, leftAngle);
            KYPoint frontBurnerRightInner = GeometryUtils.offsetPoint(frontBurner, halfGap, rightAngle);
            KYPoint frontBurnerRightOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, rightAngle);

            KYLine line14 = new KYLine(backBurnerBackOuter, backBurnerBackInner);
            KYLine line15 = new KYLine(backBurnerFrontInner, backBurnerFrontOuter);
            KYLine line16 = new KYLine(backBurnerLeftOuter, backBurnerLeftInner);
            KYLine line17 = new KYLine(backBurnerRightInner, backBurnerRightOuter);
            KYLine line18 = new KYLine(frontBurnerBackInner, frontBurnerBackOuter);
            KYLine line19 = new KYLine(frontBurnerFrontInner, frontBurnerFrontOuter);
            KYLine line20 = new KYLine(frontBurnerLeftOuter, frontBurnerLeftInner);
            KYLine line21 = new KYLine(frontBurnerRightInner, frontBurnerRightOuter);
            lines.add(line14);
            lines.add(line15);
            lines.add(line16);
            lines.add(line17);
            lines.add(line18);
            lines.add(line19);
            lines.add(line20);
            lines.add(line21);

            // burner rings
            float ringExtra = burnerUnit / 4;
            // In the example ringExtra is 4.25, so the ring radii are 21.25 and 38.25, both inside
            // the 45 reached by the cross arms.
            float innerRing = burnerUnit + ringExtra;
            float outerRing = burnerUnit * 2 + ringExtra;
            KYCircle circle1 = new KYCircle(backBurner, innerRing);
            KYCircle circle2 = new KYCircle(backBurner, outerRing);
            KYCircle circle3 = new KYCircle(frontBurner, innerRing);
            KYCircle circle4 = new KYCircle(frontBurner, outerRing);
            circles.add(circle1);
            circles.add(circle2);
            circles.add(circle3);
            circles.add(circle4);

            // panel frame
            KYPoint panelCenter = GeometryUtils.offsetPoint(center, width / 3, angle);
            // The panel center lies width/3 in front of the counter center (200 in the example).
            // With depth width/3 - 2*gap = 140 the panel spans 130 to 270 in front, one gap short
            // of the front edge at 300, and it extends ±length/8 = ±375 sideways.
            float panelLength = length / 4;
            float panelDepth = width / 3 - doubleGap;
            float halfPanelDepth = panelDepth / 2;
            // These three angles equal backAngle, angle and rightAngle modulo 360, only written
            // relative to leftAngle.
            float panelBackAngle = leftAngle + 90;
            float panelFrontAngle = leftAngle - 90;
            float panelRightAngle = leftAngle - 180;
            KYPoint panelBackMid = GeometryUtils.offsetPoint(panelCenter, halfPanelDepth, panelBackAngle);
            KYPoint panelFrontMid = GeometryUtils.offsetPoint(panelCenter, halfPanelDepth, panelFrontAngle);
            float halfPanelLength = panelLength / 2;
            KYPoint panelRightMid = GeometryUtils.offsetPoint(panelCenter, halfPanelLength, panelRightAngle);
            KYPoint panelLeftMid = GeometryUtils.offsetPoint(panelCenter, halfPanelLength, leftAngle);
            // panelGap = min(750/20, 140/10) = 14 in the example. Each of the eight corner points
            // is pulled in by it along one axis, so the frame is a rectangle with all four corners
            // chamfered.
            float panelGap = Math.min(panelLength / 20, panelDepth / 10);
            float panelInsetDepth = halfPanelDepth - panelGap;
            KYPoint panelRightBack = GeometryUtils.offsetPoint(panelRightMid, panelInsetDepth, panelBackAngle);
            KYPoint panelRightFront = GeometryUtils.offsetPoint(panelRightMid, panelInsetDepth, panelFrontAngle);
            float panelInsetLength = halfPanelLength - panelGap;
            KYPoint panelFrontRight = GeometryUtils.offsetPoint(panelFrontMid, panelInsetLength, panelRightAngle);
            KYPoint panelFrontLeft = GeometryUtils.offsetPoint(panelFrontMid, panelInsetLength, leftAngle);
            KYPoint panelLeftBack = GeometryUtils.offsetPoint(panelLeftMid, panelInsetDepth, panelBackAngle);
            KYPoint panelLeftFront = GeometryUtils.offsetPoint(panelLeftMid, panelInsetDepth, panelFrontAngle);
            KYPoint panelBackRight = GeometryUtils.offsetPoint(panelBackMid, panelInsetLength, panelRightAngle);
            KYPoint panelBackLeft = GeometryUtils.offsetPoint(panelBackMid, panelInsetLength, leftAngle);

            // The segments visit the eight points in order around the frame, and every second
            // segment is a chamfer joining the two points beside one corner.
            KYLine line22 = new KYLine(panelRightBack, panelRightFront);
            KYLine line23 = new KYLine(panelRightFront, panelFrontRight);
            KYLine line24 = new KYLine(panelFrontRight, panelFrontLeft);
            KYLine line25 = new KYLine(panelFrontLeft, panelLeftFront);
            KYLine line26 = new KYLine(panelLeftFront, panelLeftBack);
            KYLine line27 = new KYLine(panelLeftBack, panelBackLeft);
            KYLine line28 = new KYLine(panelBackLeft, panelBackRight);
            KYLine line29 = new KYLine(panelBackRight, panelRightBack);
            lines.add(line22);
            lines.add(line23);
            lines.add(line24);
            lines.add(line25);
            lines.add(line26);
            lines.add(line27);
            lines.add(line28);
            lines.add(line29);

            // first knob box
            float knobSpacing = panelLength / 5;
            // knobSpacing = panelLength/5 = 150 in the example, so the first knob sits 225 right
            // of the panel center and the second sits 150 left of it.
            KYPoint firstKnob = GeometryUtils.offsetPoint(panelCenter, halfPanelLength - knobSpacing, panelRightAngle);
            KYPoint secondKnob = GeometryUtils.offsetPoint(panelCenter, knobSpacing, leftAngle);
            float doublePanelGap = panelGap * 2;
            // firstBoxHalf equals knobSpacing. The first box spans from 136 right of its knob,
            // which is 14 inside the panel's right end at 375, to 143 left of it, which is 82
            // right of the panel center.
            float firstBoxHalf = knobSpacing * 2 / 2;
            KYPoint firstBoxRightMid = GeometryUtils.offsetPoint(firstKnob, firstBoxHalf - panelGap, panelRightAngle);
            float halfPanelGap = panelGap / 2;
            KYPoint firstBoxLeftMid = GeometryUtils.offsetPoint(firstKnob, firstBoxHalf - halfPanelGap, leftAngle);
            KYPoint firstBoxBackMid = GeometryUtils.offsetPoint(firstKnob, panelInsetDepth, panelBackAngle);
            KYPoint firstBoxFrontMid = GeometryUtils.offsetPoint(firstKnob, panelInsetDepth, panelFrontAngle);
            // Box corners are chamfered like the panel. Side midpoints sit panelInsetDepth (56)
            // out, while corner points sit boxInsetDepth (42) out and firstBoxInsetLength (122)
            // along the box from the knob.
            float boxInsetDepth = halfPanelDepth - doublePanelGap;
            KYPoint firstBoxRightBack = GeometryUtils.offsetPoint(firstBoxRightMid, boxInsetDepth, panelBackAngle);
            KYPoint firstBoxRightFront = GeometryUtils.offsetPoint(firstBoxRightMid, boxInsetDepth, panelFrontAngle);
            float firstBoxInsetLength = firstBoxHalf - doublePanelGap;
            KYPoint firstBoxFrontRight = GeometryUtils.offsetPoint(firstBoxFrontMid, firstBoxInsetLength, panelRightAngle);
            KYPoint firstBoxFrontLeft = GeometryUtils.offsetPoint(firstBoxFrontMid, firstBoxInsetLength, leftAngle);
            KYPoint firstBoxLeftBack = GeometryUtils.offsetPoint(firstBoxLeftMid, boxInsetDepth, panelBackAngle);
            KYPoint firstBoxLeftFront = GeometryUtils.offsetPoint(firstBoxLeftMid, boxInsetDepth, panelFrontAngle);
            KYPoint firstBoxBackRight = GeometryUtils.offsetPoint(firstBoxBackMid, firstBoxInsetLength, panelRightAngle);
            KYPoint firstBoxBackLeft = GeometryUtils.offsetPoint(firstBoxBackMid, firstBoxInsetLength, leftAngle);

            KYLine line30 = new KYLine(firstBoxRightBack, firstBoxRightFront);
            KYLine line31 = new KYLine(firstBoxRightFront, firstBoxFrontRight);
            KYLine line32 = new KYLine(firstBoxFrontRight, firstBoxFrontLeft);
            KYLine line33 = new KYLine(firstBoxFrontLeft, firstBoxLeftFront);
            KYLine line34 = new KYLine(firstBoxLeftFront, firstBoxLeftBack);
            KYLine line35 = new KYLine(firstBoxLeftBack, firstBoxBackLeft);
            KYLine line36 = new KYLine(firstBoxBackLeft, firstBoxBackRight);
            KYLine line37 = new KYLine(firstBoxBackRight, firstBoxRightBack);
            lines.add(line30);
            lines.add(line31);
            lines.add(line32);
            lines.add(line33);
            lines.add(line34);
            lines.add(line35);
            lines.add(line36);
            lines.add(line37);

            // The knob radius equals panelGap, 14 in the example.
            float knobRadius = panelGap;
            KYCircle circle5 = new KYCircle(firstKnob, knobRadius);
            circles.add(circle5);

            // second knob box
            float secondBoxHalf = knobSpacing * 3 / 2;
            // secondBoxHalf = 1.5 * knobSpacing = 225. The second box spans from 68 right of the
            // panel center to 361 left of it, leaving 14 between it and the first box at 82, and
            // 14 inside the panel's left end.
            KYPoint secondBoxRightMid = GeometryUtils.offsetPoint(secondKnob, secondBoxHalf - halfPanelGap, panelRightAngle);
            // knobRadius is used here only as a distance; it has the same value as panelGap.
            KYPoint secondBoxLeftMid = GeometryUtils.offsetPoint(secondKnob, secondBoxHalf - knobRadius, leftAngle);
            KYPoint secondBoxBackMid = GeometryUtils.offsetPoint(secondKnob, panelInsetDepth, panelBackAngle);
            KYPoint secondBoxFrontMid = GeometryUtils.offsetPoint(secondKnob, panelInsetDepth, panelFrontAngle);
            KYPoint secondBoxRightBack = GeometryUtils.offsetPoint(secondBoxRightMid, boxInsetDepth, panelBackAngle);
            KYPoint secondBoxRightFront = GeometryUtils.offsetPoint(secondBoxRightMid, boxInsetDepth, panelFrontAngle);
            // 225 - 28 = 197, so the chamfer points sit 197 either way from the second knob, with
            // the same depth insets as the first box.
            float secondBoxInsetLength = secondBoxHalf - doublePanelGap;
            KYPoint secondBoxFrontRight = GeometryUtils.offsetPoint(secondBoxFrontMid, secondBoxInsetLength, panelRightAngle);
            KYPoint secondBoxFrontLeft = GeometryUtils.offsetPoint(secondBoxFrontMid, secondBoxInsetLength, leftAngle);
            KYPoint secondBoxLeftBack = GeometryUtils.offsetPoint(secondBoxLeftMid, boxInsetDepth, panelBackAngle);
            KYPoint secondBoxLeftFront = GeometryUtils.offsetPoint(secondBoxLeftMid, boxInsetDepth, panelFrontAngle);
            KYPoint secondBoxBackRight = GeometryUtils.offsetPoint(secondBoxBackMid, secondBoxInsetLength, panelRightAngle);
            KYPoint secondBoxBackLeft = GeometryUtils.offsetPoint(secondBoxBackMid, secondBoxInsetLength, leftAngle);

            KYLine line38 = new KYLine(secondBoxRightBack, secondBoxRightFront);
            KYLine line39 = new KYLine(secondBoxRightFront, secondBoxFrontRight);
            KYLine line40 = new KYLine(secondBoxFrontRight, secondBoxFrontLeft);
            KYLine line41 = new KYLine(secondBoxFrontLeft, secondBoxLeftFront);
            KYLine line42 = new KYLine(secondBoxLeftFront, secondBoxLeftBack);
            KYLine line43 = new KYLine(secondBoxLeftBack, secondBoxBackLeft);
            KYLine line44 = new KYLine(secondBoxBackLeft, secondBoxBackRight);
            KYLine line45 = new KYLine(secondBoxBackRight, secondBoxRightBack);
            lines.add(line38);
            lines.add(line39);
            lines.add(line40);
            lines.add(line41);
            lines.add(line42);
            lines.add(line43);
            lines.add(line44);
            lines.add(line45);

            KYCircle circle6 = new KYCircle(secondKnob, knobRadius);
            circles.add(circle6);

            // Reached only if every primitive was appended without an exception; otherwise
            // setCenter is skipped.
            setCenter(center);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * large bookcase refresh: outer and inner frame with crossed diagonals
     *
     * @param center
     */
    private void refreshLargeBookcase(KYPoint center) {
        // Lists are emptied or created exactly as in the kitchen shape, so the circle list stays
        // empty for this shape.
        try {

            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            if (this.circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }

            // Unlike the kitchen call, this passes width before length and the unrotated referOri.
            initOutKuang(center, width, length, referOri);
            // Example with length 1000 and width 400: gap = min(33.3, 26.7) = 26.7, the inset of
            // the inner frame on every side.
            float gap = Math.min(length / 30, width / 15);

            // maxWidthOffset is the midpoint of the referOri + 90 side and minWidthOffset the
            // midpoint of the opposite side; moving length/2 toward referOri - 180 or referOri
            // from these gives the left and right corners.
            KYPoint maxWidthOffset = GeometryUtils.offsetPoint(center, width / 2, referOri + 90);
            KYPoint minWidthOffset = GeometryUtils.offsetPoint(center, width / 2, referOri - 90);
            KYPoint leftTop = GeometryUtils.offsetPoint(maxWidthOffset, length / 2, referOri - 180);
            KYPoint rightTop = GeometryUtils.offsetPoint(maxWidthOffset, length / 2, referOri);
            KYPoint leftBottom = GeometryUtils.offsetPoint(minWidthOffset, length / 2, referOri - 180);
            KYPoint rightBottom = GeometryUtils.offsetPoint(minWidthOffset, length / 2, referOri);

            KYLine line1 = new KYLine(leftTop, rightTop);
            KYLine line2 = new KYLine(leftBottom, rightBottom);
            KYLine line3 = new KYLine(leftTop, leftBottom);
            KYLine line4 = new KYLine(rightTop, rightBottom);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // The inner frame repeats the corner construction with both half-extents reduced by
            // gap, giving 946.7 by 346.7 in the example.
            KYPoint innerMaxWidthOffset = GeometryUtils.offsetPoint(center, width / 2 - gap, referOri + 90);
            KYPoint innerMinWidthOffset = GeometryUtils.offsetPoint(center, width / 2 - gap, referOri - 90);
            KYPoint innerLeftTop = GeometryUtils.offsetPoint(innerMaxWidthOffset, length / 2 - gap, referOri - 180);
            KYPoint innerRightTop = GeometryUtils.offsetPoint(innerMaxWidthOffset, length / 2 - gap, referOri);
            KYPoint innerLeftBottom = GeometryUtils.offsetPoint(innerMinWidthOffset, length / 2 - gap, referOri - 180);
            KYPoint innerRightBottom = GeometryUtils.offsetPoint(innerMinWidthOffset, length / 2 - gap, referOri);

            KYLine line5 = new KYLine(innerLeftTop, innerRightTop);
            KYLine line6 = new KYLine(innerLeftBottom, innerRightBottom);
            KYLine line7 = new KYLine(innerLeftTop, innerLeftBottom);
            KYLine line8 = new KYLine(innerRightTop, innerRightBottom);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            // The two diagonals join opposite inner corners, so they cross at the center.
            KYLine line9 = new KYLine(innerRightTop, innerLeftBottom);
            KYLine line10 = new KYLine(innerLeftTop, innerRightBottom);
            lines.add(line9);
            lines.add(line10);

            // Reached only if no exception occurred above.
            setCenter(center);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * leisure chair refresh: round seat with hatch lines and two curved arms
     *
     * @param center
     */
    private void refreshLeisureChair(KYPoint center) {
        // Lists are emptied or created as in the other shapes before the seat and arms are added.
        try {

            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            if (this.circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }

            // The four corners come from the same construction as the bookcase's outer frame and
            // anchor both arms.
            initOutKuang(center, this.width, this.length, referOri);
            KYPoint maxWidthOffset = GeometryUtils.offsetPoint(center, this.width / 2, referOri + 90);
            KYPoint minWidthOffset = GeometryUtils.offsetPoint(center, this.width / 2, referOri - 90);
            KYPoint leftTop = GeometryUtils.offsetPoint(maxWidthOffset, this.length / 2, referOri - 180);
            KYPoint rightTop = GeometryUtils.offsetPoint(maxWidthOffset, this.length / 2, referOri);
            KYPoint leftBottom = GeometryUtils.offsetPoint(minWidthOffset, this.length / 2, referOri - 180);
            KYPoint rightBottom = GeometryUtils.offsetPoint(minWidthOffset, this.length / 2, referOri);

            // seat
            float armWidth = this.width / 10;
            // Example with width 800 and length 900: armWidth 80, seatRadius min(400, 150) = 150,
            // innerRadius 70. Each arm's inner edge lies length/6 + armWidth from the center, so
            // the seat, whose radius is at most length/6, stays at least armWidth clear of it.
            float seatRadius = Math.min(this.width / 2, this.length / 6);
            float innerRadius = seatRadius - armWidth;
            // The negated test also turns NaN into 0; a seat radius not larger than armWidth gets
            // an inner circle of radius 0.
            if (!(innerRadius > 0)) {
                innerRadius = 0;
            }
            KYCircle circle1 = new KYCircle(center, seatRadius);
            KYCircle circle2 = new KYCircle(center, innerRadius);
            circles.add(circle1);
            circles.add(circle2);

            // diagonal hatch lines inside the seat
            float halfInner = innerRadius / 2;
            // Hatch lines run along referOri + 45. The middle one passes through the center with
            // half-length innerRadius/2 (35 in the example).
            KYPoint hatch1Start = GeometryUtils.offsetPoint(center, halfInner, referOri + 45);
            KYPoint hatch1End = GeometryUtils.offsetPoint(center, halfInner, referOri - 135);
            float thirdInner = innerRadius / 3;
            // The other four lines are centered on the referOri + 135 / referOri - 45 diagonal at
            // distance d with half-length h, where d + h = innerRadius (23.3 and 46.7 in the
            // example). Their ends therefore lie sqrt(d² + h²), about 52, from the center, always
            // inside the inner circle.
            KYPoint hatch2Mid = GeometryUtils.offsetPoint(center, thirdInner, referOri + 135);
            float twoThirdsInner = innerRadius * 2 / 3;
            KYPoint hatch2Start = GeometryUtils.offsetPoint(hatch2Mid, twoThirdsInner, referOri + 45);
            KYPoint hatch2End = GeometryUtils.offsetPoint(hatch2Mid, twoThirdsInner, referOri - 135);
            KYPoint hatch3Mid = GeometryUtils.offsetPoint(center, thirdInner, referOri - 45);
            KYPoint hatch3Start = GeometryUtils.offsetPoint(hatch3Mid, twoThirdsInner, referOri + 45);
            KYPoint hatch3End = GeometryUtils.offsetPoint(hatch3Mid, twoThirdsInner, referOri - 135);
            KYPoint hatch4Mid = GeometryUtils.offsetPoint(center, twoThirdsInner, referOri + 135);
            KYPoint hatch4Start = GeometryUtils.offsetPoint(hatch4Mid, thirdInner, referOri + 45);
            KYPoint hatch4End = GeometryUtils.offsetPoint(hatch4Mid, thirdInner, referOri - 135);
            KYPoint hatch5Mid = GeometryUtils.offsetPoint(center, twoThirdsInner, referOri - 45);
            KYPoint hatch5Start = GeometryUtils.offsetPoint(hatch5Mid, thirdInner, referOri + 45);
            KYPoint hatch5End = GeometryUtils.offsetPoint(hatch5Mid, thirdInner, referOri - 135);

            KYLine line1 = new KYLine(hatch1Start, hatch1End);
            KYLine line2 = new KYLine(hatch2Start, hatch2End);
            KYLine line3 = new KYLine(hatch3Start, hatch3End);
            KYLine line4 = new KYLine(hatch4Start, hatch4End);
            KYLine line5 = new KYLine(hatch5Start, hatch5End);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);

            // left arm
            float armLength;
            // armLength is length/3 - armWidth clamped at 0, which is 220 in the example.
            if (this.length / 3 - armWidth > 0) {
                armLength = this.length / 3 - armWidth;
            } else {
                armLength = 0;
            }
            float halfArmWidth = armWidth / 2;
            GeometryUtils.offsetPoint(center, this.length / 3 + halfArmWidth, referOri - 180);
            // The left arm is built from the left bottom corner: cornerUp lies armWidth up the
            // outer side, cornerIn lies armWidth along the bottom, and topEnd lies armLength along
            // the top side.
            KYPoint leftArmCornerUp = GeometryUtils.offsetPoint(leftBottom, armWidth, referOri + 90);
            KYPoint leftArmCornerIn = GeometryUtils.offsetPoint(leftBottom, armWidth, referOri);
            KYPoint leftArmTopEnd = GeometryUtils.offsetPoint(leftTop, armLength, referOri);
            double armSpan;
            // armSpan stops the inner side armWidth short of the bottom edge (720 of 800 in the
            // example), where the curved segment takes over.
            if (this.width - armWidth > 0) {
                armSpan = this.width - armWidth;
            } else {
                armSpan = 0.0;
            }
            KYPoint leftArmInnerEnd = GeometryUtils.offsetPoint(leftArmTopEnd, armSpan, referOri - 90);
            // armInnerLength (140 in the example) can be negative and is clamped to 0 wherever it
            // is used.
            float armInnerLength = armLength - armWidth;
            KYPoint leftArmBottomEnd = GeometryUtils.offsetPoint(leftBottom, armInnerLength > 0 ? armInnerLength : 0.0, referOri);

            // The arm outline consists of the outer side, the top edge, a straight inner side, a
            // bulged segment from the inner end down to the bottom end, a short bottom edge, and a
            // bulged segment rounding the outer bottom corner.
            KYLine line6 = new KYLine(leftArmCornerUp, leftTop);
            KYLine line7 = new KYLine(leftTop, leftArmTopEnd);
            KYLine line8 = new KYLine(leftArmTopEnd, leftArmInnerEnd);
            KYLine line9 = new KYLine(leftArmBottomEnd, leftArmCornerIn);
            // The bulge is set on the segment's start point before that segment is built; the
            // right arm uses opposite signs to mirror these curves.
            leftArmInnerEnd.setBulge(-0.414f);
            KYLine line10 = new KYLine(leftArmInnerEnd, leftArmBottomEnd);
            leftArmCornerUp.setBulge(0.414f);
            KYLine line11 = new KYLine(leftArmCornerUp, leftArmCornerIn);
            // line10 is appended before line9, so the list follows the outline from the inner
            // curve to the bottom edge and then to the corner curve.
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line10);
            lines.add(line9);
            lines.add(line11);

            // right arm
            GeometryUtils.offsetPoint(center, this.length / 3 + halfArmWidth, referOri);
            // The right arm mirrors the left by stepping toward referOri - 180 instead of
            // referOri; the inner span repeats the armSpan clamp inline.
            KYPoint rightArmCornerUp = GeometryUtils.offsetPoint(rightBottom, armWidth, referOri + 90);
            KYPoint rightArmCornerIn = GeometryUtils.offsetPoint(rightBottom, armWidth, referOri - 180);
            KYPoint rightArmTopEnd = GeometryUtils.offsetPoint(rightTop, armLength, referOri - 180);
            KYPoint rightArmInnerEnd = GeometryUtils.offsetPoint(rightArmTopEnd, this.width - armWidth > 0 ? this.width - armWidth : 0.0, referOri - 90);
            KYPoint rightArmBottomEnd = GeometryUtils.offsetPoint(rightBottom, armInnerLength > 0 ? armInnerLength : 0.0, referOri - 180);

            KYLine line12 = new KYLine(rightArmCornerUp, rightTop);
            KYLine line13 = new KYLine(rightTop, rightArmTopEnd);
            KYLine line14 = new KYLine(rightArmTopEnd, rightArmInnerEnd);
            KYLine line15 = new KYLine(rightArmBottomEnd, rightArmCornerIn);
            // The signs are opposite to the left arm's, which mirrors the two curves.
            rightArmCornerUp.setBulge(-0.414f);
            KYLine line16 = new KYLine(rightArmCornerUp, rightArmCornerIn);
            rightArmInnerEnd.setBulge(0.414f);
            KYLine line17 = new KYLine(rightArmInnerEnd, rightArmBottomEnd);
            // The right arm's list order is outer side, top, inner side, corner curve, bottom
            // edge, inner curve, which differs from the left arm's order.
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);
            lines.add(line16);
            lines.add(line15);
            lines.add(line17);

            // Reached only if the whole chair was built without an exception.
            setCenter(center);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Builds the plan-view drawing of one piece of furniture as lists of KYLine segments and KYCircle
     * outlines, sized by length and width and turned by referOri. Each private refresh method draws
     * one kind of furniture: it empties or creates both lists, draws the outer frame with initOutKuang
     * or initOutKuangAdd180, and computes every inner point by calling GeometryUtils.offsetPoint(base,
     * distance, angle) on the center or on an earlier point. Segments are then built from those
     * points. setCenter is always the last step. The refresh methods share the lines and circles
     * fields, so each call replaces the previous shape. Because referOri is transient, Java
     * serialization does not write it, and a deserialized object has 0F there until it is set again.
     *
     * 封装画图相关的家具
     *
     * Fields as these methods use them:
     * length:
     * 长度
     * width:
     * 宽度
     * referOri:
     * 家具模板的参考角度
     * lines:
     * 画图用的线和圆
     * circles:
     * Filled only by refreshNightTable. The other refresh methods clear it, so they leave it
     * empty.
     */
    /**
     * 家具：双人沙发
     */
    private void refreshLoveseat(KYPoint center){
        // Draws the two-seat sofa as 27 segments and no circles. Any exception is caught and
        // printed, so a failed call can leave a partly filled lines list and skips setCenter.
        try{
            //清空线集合
            if (lines == null){
                // The lists are created on the first call and only cleared after that, so a caller
                // holding the same list object sees the new shape rather than an old copy.
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }

            //角度：统一都是长度所指向的方向的角度
            float direction = 180F + referOri;

            // Assigned length/2 further down and read only in the armWidth check.
            float saWidth;
            // Angles are measured from direction, which is referOri turned by 180, so this sofa
            // faces the other way from the desk and refrigerator shapes.
            initOutKuangAdd180(center,length,width,direction);

            KYPoint tBottomCp = GeometryUtils.offsetPoint(center,(double) width/2,direction + 90F);
            KYPoint bBottomCp = GeometryUtils.offsetPoint(center,(double) width/2,direction - 90F);

            KYPoint tRight = GeometryUtils.offsetPoint(tBottomCp,(double) length/2,direction - 180F);
            KYPoint tLeft = GeometryUtils.offsetPoint(tBottomCp,(double) length/2,direction);

            KYPoint bRight = GeometryUtils.offsetPoint(bBottomCp,(double) length/2,direction - 180F);
            KYPoint bLeft = GeometryUtils.offsetPoint(bBottomCp,(double) length/2,direction);

            // armWidth starts at length/30 and is then capped. Example: length 300 and width 40
            // give armrest 10, handWidth 5 and armWidth 10. Since 10 > 5, armWidth becomes 2.5.
            // With width 80, handWidth is 10, so armWidth stays 10.
            float armrest = length/10;
            float handWidth = width/8;
            saWidth = length/2;
            float armWidth = armrest/3;
            if (armWidth > saWidth/3){
                armWidth = length/6;
            }else if (armWidth > handWidth){
                armWidth = handWidth/2;
            }
            // gCp and dCp lie 2/5 of the length from the center on either side along the length
            // axis, for example 120 each way when length is 300.
            KYPoint gCp = GeometryUtils.offsetPoint(center,length/5*2,direction - 180F);
            KYPoint dCp = GeometryUtils.offsetPoint(center,length/5*2,direction);

            // Offsets across the width: sCp2 sits at 3/8 of width on the +90 side, sCp3 at 1/4,
            // and sCp4 at 1/2 on the −90 side. With width 80 these are 30, 20 and 40.
            KYPoint sCp2 = GeometryUtils.offsetPoint(center,width/2/4*3,direction + 90F);
            KYPoint sCp3 = GeometryUtils.offsetPoint(center,width/4,direction + 90F);
            KYPoint sCp4 = GeometryUtils.offsetPoint(center,width/2,direction - 90F);
            KYPoint aCp2 = GeometryUtils.offsetPoint(gCp,width/8*3,direction + 90F);
            KYPoint aCp3 = GeometryUtils.offsetPoint(gCp,width/4+armWidth,direction + 90F);
            KYPoint aCp4 = GeometryUtils.offsetPoint(gCp,width/2-armWidth,direction - 90F);
            KYPoint tbRightCp1 = GeometryUtils.offsetPoint(sCp4, length/5*2 - armWidth,direction - 180F);
            KYPoint tbRightCp2 = GeometryUtils.offsetPoint(sCp4,armWidth,direction - 180F);
            KYPoint bbbRightCp1 = GeometryUtils.offsetPoint(center, width/2 - armWidth,direction - 90F);
            KYPoint bbLeftCp1 = GeometryUtils.offsetPoint(dCp,width/8*3,direction + 90F);
            KYPoint bbLeftCp2 = GeometryUtils.offsetPoint(dCp,width/4+armWidth,direction + 90F);
            KYPoint bbLeftCp3 = GeometryUtils.offsetPoint(dCp,width/2-armWidth,direction - 90F);
            KYPoint bbRightCp1 = GeometryUtils.offsetPoint(sCp4, length/5*2 - armWidth,direction);
            KYPoint bbRightCp2 = GeometryUtils.offsetPoint(sCp4,armWidth,direction);
            KYPoint bbbaCp1 = GeometryUtils.offsetPoint(center,width/4+armWidth,direction + 90F);
            KYPoint midRightCp1 = GeometryUtils.offsetPoint(sCp3,armWidth,direction - 180F);
            KYPoint midRightCp2 = GeometryUtils.offsetPoint(sCp3,length/5*2 - armWidth,direction - 180F);
            KYPoint midLeftCp1 = GeometryUtils.offsetPoint(sCp3,armWidth,direction);
            KYPoint midLeftCp2 = GeometryUtils.offsetPoint(sCp3,length/5*2 - armWidth,direction);

            // l2 to l5 chain end to start on the gCp side, and l1 joins them at bbbRightCp1.
            // Neighbouring segments share the same point objects.
            KYLine l1 = new KYLine(bbbRightCp1,sCp2);
            KYLine l2 = new KYLine(aCp2,aCp4);
            KYLine l3 = new KYLine(aCp4,tbRightCp1);
            KYLine l4 = new KYLine(tbRightCp1,tbRightCp2);
            KYLine l5 = new KYLine(tbRightCp2,bbbRightCp1);

            // A continuous line from aCp3 to bbLeftCp2. Its ends and bbbaCp1 sit at width/4 +
            // armWidth, and it dips to the sCp3 line at width/4 between them.
            KYLine lan1 = new KYLine(aCp3,midRightCp2);
            KYLine lan2 = new KYLine(midRightCp2,midRightCp1);
            KYLine lan3 = new KYLine(midRightCp1,bbbaCp1);
            KYLine lan4 = new KYLine(bbbaCp1,midLeftCp1);
            KYLine lan5 = new KYLine(midLeftCp1,midLeftCp2);
            KYLine lan6 = new KYLine(midLeftCp2,bbLeftCp2);

            // Mirrors l2 to l5 on the dCp side, going through bbRightCp1/2 and bbLeftCp1/3, and
            // ends at aCp2.
            KYLine b1 = new KYLine(bbbRightCp1,bbRightCp2);
            KYLine b2 = new KYLine(bbRightCp2,bbRightCp1);
            KYLine b3 = new KYLine(bbRightCp1,bbLeftCp3);
            KYLine b4 = new KYLine(bbLeftCp3,bbLeftCp1);
            KYLine b5 = new KYLine(bbLeftCp1,aCp2);

            // The list order is l, b, lan, which differs from the order the segments were declared
            // in. Any code that reads lines by index sees that order.
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);lines.add(l5);
            lines.add(b1);lines.add(b2);lines.add(b3);lines.add(b4);lines.add(b5);

            lines.add(lan1);lines.add(lan2);lines.add(lan3);lines.add(lan4);lines.add(lan5);lines.add(lan6);

            // t0Cp and b0Cp are the two ends of the length axis. t1Cp is the middle of the +90
            // long edge.
            KYPoint t0Cp = GeometryUtils.offsetPoint(center,length/2,direction - 180F);
            KYPoint b0Cp = GeometryUtils.offsetPoint(center,length/2,direction);
            KYPoint t1Cp = GeometryUtils.offsetPoint(center,width/2,direction + 90F);

            KYPoint ltCp = GeometryUtils.offsetPoint(t0Cp,width/2 - armWidth,direction + 90F);
            KYPoint rbCp = GeometryUtils.offsetPoint(t1Cp,length/2 - armWidth,direction - 180F);
            KYPoint lbCp = GeometryUtils.offsetPoint(t0Cp, width/4 - armWidth, direction - 90F);
            KYPoint rlbCp = GeometryUtils.offsetPoint(rbCp, width/4*3, direction - 90F);
            KYPoint gLbCp = GeometryUtils.offsetPoint(gCp, width/4 - armWidth, direction - 90F);
            // blbCp moves back toward the center by length/10 − 2·armWidth. With length 300 and
            // armWidth 10 that is 10. If armWidth is larger than length/20, the distance turns
            // negative.
            KYPoint blbCp = GeometryUtils.offsetPoint(rlbCp,length/10 - armWidth*2,direction);

            KYPoint rtCp = GeometryUtils.offsetPoint(b0Cp,width/2 - armWidth,direction + 90F);
            KYPoint rbEndCp = GeometryUtils.offsetPoint(t1Cp,length/2 - armWidth,direction);
            KYPoint lbEndCp = GeometryUtils.offsetPoint(b0Cp, width/4 - armWidth, direction - 90F);
            KYPoint rlbEndCp = GeometryUtils.offsetPoint(rbEndCp, width/4*3, direction - 90F);
            KYPoint dLbCp = GeometryUtils.offsetPoint(dCp, width/4 - armWidth, direction - 90F);
            KYPoint blbEndCp = GeometryUtils.offsetPoint(rlbEndCp,length/10 - armWidth*2,direction - 180F);

            // ll1 to ll11 form one unbroken chain from gLbCp to dLbCp. Each point on the gCp half
            // is paired with a mirror point (rbEndCp, rlbEndCp, blbEndCp, rtCp) on the dCp half.
            KYLine ll1 = new KYLine(gLbCp,blbCp);
            KYLine ll2 = new KYLine(blbCp,rlbCp);
            KYLine ll3 = new KYLine(rlbCp,lbCp);
            KYLine ll4 = new KYLine(lbCp,ltCp);
            KYLine ll5 = new KYLine(ltCp,rbCp);
            KYLine ll6 = new KYLine(rbCp,rbEndCp);
            KYLine ll7 = new KYLine(rbEndCp,rtCp);
            KYLine ll8 = new KYLine(rtCp,lbEndCp);
            KYLine ll9 = new KYLine(lbEndCp,rlbEndCp);
            KYLine ll10 = new KYLine(rlbEndCp,blbEndCp);
            KYLine ll11 = new KYLine(blbEndCp,dLbCp);
            lines.add(ll1);lines.add(ll2);lines.add(ll3);lines.add(ll4);lines.add(ll5);lines.add(ll6);
            lines.add(ll7);lines.add(ll8);lines.add(ll9);lines.add(ll10);lines.add(ll11);

            // Reached only if no exception was thrown above.
            setCenter(center);
        }catch (Exception e){
            // The exception is not rethrown, so the caller gets no signal that the shape is
            // incomplete.
            e.printStackTrace();
        }
    }
    /**
     * 床头柜
     */
    private void refreshNightTable(KYPoint center){
        // Draws the bedside table as a framed rectangle with a cross and two circles, using the
        // same list reset and the same 180-turned direction as the sofa.
        try{
            //清空线集合
            if (lines == null){
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }

            //角度：统一都是长度所指向的方向的角度
            float direction = 180F + referOri;

            // The frame is drawn both by initOutKuangAdd180 and by l1 to l4 below, which run
            // between the four corners computed next.
            initOutKuangAdd180(center,length,width,direction);

            // tlp and blp are the middles of the two long edges. Moving each by length/2 either
            // way gives the corners cTl, cTr, cBl and cBr.
            KYPoint tlp = GeometryUtils.offsetPoint(center,(double) width/2,direction + 90F);
            KYPoint blp = GeometryUtils.offsetPoint(center,(double) width/2,direction - 90F);

            KYPoint cTl = GeometryUtils.offsetPoint(tlp,(double) length/2,direction - 180F);
            KYPoint cTr = GeometryUtils.offsetPoint(tlp,(double) length/2,direction);

            KYPoint cBl = GeometryUtils.offsetPoint(blp,(double) length/2,direction - 180F);
            KYPoint cBr = GeometryUtils.offsetPoint(blp,(double) length/2,direction);

            //外框
            KYLine l1 = new KYLine(cTl,cTr);
            KYLine l2 = new KYLine(cBl,cBr);
            KYLine l3 = new KYLine(cTl,cBl);
            KYLine l4 = new KYLine(cTr,cBr);
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);
            //线十字
            float s1 = length/4 + length /20;
            KYPoint lt = GeometryUtils.offsetPoint(center,s1,direction - 180F);
            KYPoint rt = GeometryUtils.offsetPoint(center,s1,direction);
            KYLine l5 = new KYLine(lt,rt);
            // The cross arm across the width also uses s1, which comes from the length, so with a
            // small width it can run past the frame.
            KYPoint bt = GeometryUtils.offsetPoint(center,s1,direction + 90F);
            KYPoint tt = GeometryUtils.offsetPoint(center,s1,direction - 90F);
            KYLine l6 = new KYLine(bt,tt);
            lines.add(l5);lines.add(l6);
            //圆
            float s2 = Math.min(length,width)/10;
            KYCircle c1 = new KYCircle(center,s2);
            KYCircle c2 = new KYCircle(center,2*s2);
            circles.add(c1);
            circles.add(c2);
            // Reached only on success. Otherwise the catch below prints the error and returns.
            setCenter(center);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 家具：角书桌
     */
    private void refreshNookDesk(KYPoint center){
        // Draws the corner desk. It uses referOri directly, without the 180 turn, and passes width
        // before length to initOutKuang, the reverse of the order in refreshRefrigerator.
        try{
            //清空线集合
            if (lines == null){
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }

            initOutKuang(center,width,length,referOri);
            /*下面是内部图形*/
            //长度方向的中线上的点
            KYPoint tc = GeometryUtils.offsetPoint(center,width / 2, referOri + 90F);
            KYPoint bc = GeometryUtils.offsetPoint(center,width / 2, referOri - 90F);
            KYPoint tcr = GeometryUtils.offsetPoint(tc,length / 2, referOri - 180F);
            KYPoint tcl = GeometryUtils.offsetPoint(tc,length / 2, referOri);
            KYPoint mtlc = GeometryUtils.offsetPoint(bc,length / 2, referOri - 180F);
            KYPoint bcl = GeometryUtils.offsetPoint(bc,length / 2, referOri);
            // mtrc sits length/6 past the middle of the bc edge, and ltrc lies width/4 in from it.
            KYPoint mtrc = GeometryUtils.offsetPoint(bc,length / 6, referOri);
            KYPoint ltlc = GeometryUtils.offsetPoint(center,length / 2, referOri - 180F);
            KYPoint ltrc = GeometryUtils.offsetPoint(mtrc,width / 4, referOri + 90F);
            KYPoint lbrc;
            // The branch keeps the offset distance positive and flips the angle instead. With
            // length 120 and width 60, 20 − 15 > 0, so lbrc moves 5 forward. With 60 × 60, 10 − 15
            // ≤ 0, so it moves 5 back. When the two are equal, the else branch applies with
            // distance 0.
            if ((length/6-width/4)>0){

                lbrc = GeometryUtils.offsetPoint(center,length / 6F - width / 4F, referOri);
            }else {
                lbrc = GeometryUtils.offsetPoint(center,width / 4F - length / 6F, referOri - 180F);
            }

            KYLine l1 = new KYLine(ltrc,mtrc);
            KYLine l2 = new KYLine(mtrc,bcl);
            KYLine l3 = new KYLine(bcl,tcl);
            KYLine l4 = new KYLine(tcl,tcr);
            KYLine l5 = new KYLine(tcr,ltlc);
            KYLine l6 = new KYLine(ltlc,lbrc);
            //ltrc到lbrc画成弧线
            ltrc.setBulge(0.414F);
            KYLine l7 = new KYLine(ltrc,lbrc);
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);lines.add(l5);lines.add(l6);lines.add(l7);

            // With width 60, deeWidth is 5 and drawerWidth is 25. drawerDep and halfDep depend
            // only on the length: 40 and 20 for length 120.
            float deeWidth = width / 12F;
            float drawerWidth = width / 2F - deeWidth;

            float drawerDep = length/3;
            float halfDep = drawerDep/2;

            // mtlc is length/2 back from bc, so lb ends up length/6 back from the middle of the bc
            // edge.
            KYPoint lb = GeometryUtils.offsetPoint(mtlc,length / 3, referOri);
            KYPoint maxLT = GeometryUtils.offsetPoint(lb,deeWidth, referOri + 90F);
            KYPoint maxRT = GeometryUtils.offsetPoint(lb,drawerWidth, referOri + 90F);
            // minLT/minLB sit halfDep either side of lb along the length, and minRT/minRB sit the
            // same way around maxLT. d2 and d5 join each pair.
            KYPoint minLT = GeometryUtils.offsetPoint(lb,halfDep, referOri - 180F);
            KYPoint minLB = GeometryUtils.offsetPoint(lb,halfDep, referOri);
            KYPoint minRT = GeometryUtils.offsetPoint(maxLT,halfDep, referOri - 180F);
            KYPoint minRB = GeometryUtils.offsetPoint(maxLT,halfDep, referOri);
            // Worked with 120 × 60: the arc start points move 20 (drawerWidth − deeWidth) across
            // the width, and the arc end points sit 15 (halfDep − deeWidth) from maxRT along the
            // length.
            KYPoint arcStartT = GeometryUtils.offsetPoint(minLT,drawerWidth - deeWidth, referOri + 90F);
            KYPoint arcStartB = GeometryUtils.offsetPoint(minLB,drawerWidth - deeWidth, referOri + 90F);
            KYPoint arcEndT = GeometryUtils.offsetPoint(maxRT,halfDep - deeWidth, referOri - 180F);
            KYPoint arcEndB = GeometryUtils.offsetPoint(maxRT,halfDep - deeWidth, referOri);
            KYLine d1 = new KYLine(arcStartT,minLT);
            KYLine d2 = new KYLine(minLT,minLB);
            KYLine d3 = new KYLine(minLB,arcStartB);
            KYLine d4 = new KYLine(arcEndB,arcEndT);
            KYLine d5 = new KYLine(minRT,minRB);
            // The two arcs get opposite bulge signs, and each bulge is set just before its segment
            // is built.
            arcStartT.setBulge(-0.414F);
            KYLine d6 = new KYLine(arcStartT,arcEndT);
            arcStartB.setBulge(0.414F);
            KYLine d7 = new KYLine(arcStartB,arcEndB);
            lines.add(d1);lines.add(d2);lines.add(d3);lines.add(d4);lines.add(d5);lines.add(d6);lines.add(d7);
            setCenter(center);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 冰箱
     */
    private void refreshRefrigerator(KYPoint center){
        // Draws the refrigerator. It passes length then width to initOutKuang and measures every
        // angle from referOri directly.
        try{
            //清空线集合
            if (lines == null){
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }
            initOutKuang(center,length,width,referOri);
            /*下面是内部图形*/
            //长度方向的中线上的点
            KYPoint tc = GeometryUtils.offsetPoint(center,width / 2, referOri + 90F);
            KYPoint bc = GeometryUtils.offsetPoint(center,width / 2, referOri - 90F);
            KYPoint tcr = GeometryUtils.offsetPoint(tc,length / 2, referOri - 180F);
            KYPoint tcl = GeometryUtils.offsetPoint(tc,length / 2, referOri);

            KYPoint bcr = GeometryUtils.offsetPoint(bc,length / 2, referOri - 180F);
            KYPoint bcl = GeometryUtils.offsetPoint(bc,length / 2, referOri);

            // deeWidth is the inset used for all inner outlines, for example 3 when length is 60.
            float deeWidth = length/20;
            // l1 to l8 form a closed inner loop. lit sits width/4 on the −90 side.
            KYPoint lit = GeometryUtils.offsetPoint(center,width / 4, referOri - 90F);
            KYPoint tcrIn = GeometryUtils.offsetPoint(tc,length/2-deeWidth,referOri - 180F);
            KYPoint litr = GeometryUtils.offsetPoint(tcr,deeWidth,referOri - 90F);
            // libr stops deeWidth short of the lit line, while ritr is pulled in deeWidth along
            // the length. As a result, l3 cuts that corner on a diagonal, and l5 does the same on
            // the other side.
            KYPoint libr = GeometryUtils.offsetPoint(tcr,width/4*3-deeWidth,referOri - 90F);
            KYPoint ritr = GeometryUtils.offsetPoint(lit,length/2-deeWidth,referOri - 180F);
            KYPoint tclIn = GeometryUtils.offsetPoint(tc,length/2-deeWidth,referOri);
            KYPoint litl = GeometryUtils.offsetPoint(tcl,deeWidth,referOri - 90F);
            KYPoint libl = GeometryUtils.offsetPoint(tcl,width/4*3-deeWidth,referOri - 90F);
            KYPoint ritl = GeometryUtils.offsetPoint(lit,length /2 - deeWidth,referOri);

            KYLine l1 = new KYLine(tcrIn,litr);
            KYLine l2 = new KYLine(litr,libr);
            KYLine l3 = new KYLine(libr,ritr);
            KYLine l4 = new KYLine(ritr,ritl);
            KYLine l5 = new KYLine(ritl,libl);
            KYLine l6 = new KYLine(libl,litl);
            KYLine l7 = new KYLine(litl,tclIn);
            KYLine l8 = new KYLine(tclIn,tcrIn);
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);
            lines.add(l5);lines.add(l6);lines.add(l7);lines.add(l8);

            // With width 80, stripWidth is 5 and stripGap is about 1.67. The two parallel lines
            // sit about 21.67 and 23.33 below the center and span length − 4·deeWidth.
            float stripWidth = width/16;
            KYPoint ritrOut = GeometryUtils.offsetPoint(ritr,stripWidth,referOri - 90F);
            KYPoint ritlOut = GeometryUtils.offsetPoint(ritl,stripWidth,referOri - 90F);
            float stripGap = stripWidth/3;
            KYPoint stripCp1 = GeometryUtils.offsetPoint(center,width/4 + stripGap,referOri - 90F);
            KYPoint stripCp2 = GeometryUtils.offsetPoint(center,width/4 + stripGap*2,referOri - 90F);
            KYPoint stripCp1r = GeometryUtils.offsetPoint(stripCp1,length/2 - deeWidth*2,referOri - 180F);
            KYPoint stripCp1l = GeometryUtils.offsetPoint(stripCp1,length/2 - deeWidth*2,referOri);
            KYPoint stripCp2r = GeometryUtils.offsetPoint(stripCp2,length/2 - deeWidth*2,referOri - 180F);
            KYPoint stripCp2l = GeometryUtils.offsetPoint(stripCp2,length/2 - deeWidth*2,referOri);
            KYLine h1 = new KYLine(ritr,ritrOut);
            KYLine h2 = new KYLine(ritrOut,ritlOut);
            KYLine h3 = new KYLine(ritlOut,ritl);
            KYLine h4 = new KYLine(stripCp1r,stripCp1l);
            KYLine h5 = new KYLine(stripCp2r,stripCp2l);
            lines.add(h1);lines.add(h2);lines.add(h3);lines.add(h4);lines.add(h5);

            // w5, w6 and w7 lie 5/16, 6/16 and 7/16 of the width below the center, which is 25, 30
            // and 35 for width 80.
            KYPoint w5 = GeometryUtils.offsetPoint(center,width/16*5,referOri - 90F);
            KYPoint w7 = GeometryUtils.offsetPoint(center,width/16*7,referOri - 90F);
            KYPoint w6 = GeometryUtils.offsetPoint(center,width/8*3,referOri - 90F);
            KYPoint w6r = GeometryUtils.offsetPoint(w6,length/2,referOri - 180F);
            KYPoint w6l = GeometryUtils.offsetPoint(w6,length/2,referOri);
            // This is computed in float and then widened to double. For width 80 and length 60 it
            // is 5 − 3 = 2. It goes negative when deeWidth is larger than width/16.
            double halfGap = width/8/2 - deeWidth;
            KYPoint w6rT = GeometryUtils.offsetPoint(w6r,halfGap,referOri + 90F);
            KYPoint w6rB = GeometryUtils.offsetPoint(w6r,halfGap,referOri - 90F);
            KYPoint w7r = GeometryUtils.offsetPoint(w7,length/2 - deeWidth,referOri - 180F);
            KYPoint w7l = GeometryUtils.offsetPoint(w7,length/2 - deeWidth,referOri);
            KYPoint w6lT = GeometryUtils.offsetPoint(w6l,halfGap,referOri + 90F);
            KYPoint w6lB = GeometryUtils.offsetPoint(w6l,halfGap,referOri - 90F);
            KYPoint w5r = GeometryUtils.offsetPoint(w5,length/2 - deeWidth,referOri - 180F);
            KYPoint w5l = GeometryUtils.offsetPoint(w5,length/2 - deeWidth,referOri);
            // d1 to d7 chain from w5r to w5l and notch in at w6 on both ends.
            KYLine d1 = new KYLine(w5r,w6rT);
            KYLine d2 = new KYLine(w6rT,w6rB);
            KYLine d3 = new KYLine(w6rB,w7r);
            KYLine d4 = new KYLine(w7r,w7l);
            KYLine d5 = new KYLine(w7l,w6lB);
            KYLine d6 = new KYLine(w6lB,w6lT);
            KYLine d7 = new KYLine(w6lT,w5l);
            lines.add(d1);lines.add(d2);lines.add(d3);lines.add(d4);lines.add(d5);lines.add(d6);lines.add(d7);

            // A small figure centred length/4 along from w7. For width 80, iconWidth is 5,
            // halfIcon is 2.5 and quarterIcon is 1.25.
            float iconWidth = width/16;
            KYPoint ic = GeometryUtils.offsetPoint(w7,length/4,referOri);
            double halfIcon = iconWidth/2;
            KYPoint ic1 = GeometryUtils.offsetPoint(ic,halfIcon,referOri - 90F);
            KYPoint ic2 = GeometryUtils.offsetPoint(ic,iconWidth,referOri - 90F);
            KYPoint icr = GeometryUtils.offsetPoint(ic,halfIcon,referOri - 180F);
            KYPoint icl = GeometryUtils.offsetPoint(ic,halfIcon,referOri);
            double quarterIcon = iconWidth/4;
            KYPoint ic1rIn = GeometryUtils.offsetPoint(ic1,quarterIcon,referOri - 180F);
            KYPoint ic1lIn = GeometryUtils.offsetPoint(ic1,quarterIcon,referOri);
            KYPoint ic1r = GeometryUtils.offsetPoint(ic1,halfIcon,referOri - 180F);
            KYPoint ic1l = GeometryUtils.offsetPoint(ic1,halfIcon,referOri);
            KYPoint ic2r = GeometryUtils.offsetPoint(ic2,halfIcon,referOri - 180F);
            KYPoint ic2l = GeometryUtils.offsetPoint(ic2,halfIcon,referOri);
            KYLine i1 = new KYLine(icr,ic1rIn);
            KYLine i2 = new KYLine(icl,ic1lIn);
            KYLine i3 = new KYLine(ic1r,ic1l);
            KYLine i4 = new KYLine(ic1r,ic2r);
            KYLine i5 = new KYLine(ic2r,ic2l);
            KYLine i6 = new KYLine(ic2l,ic1l);
            lines.add(i1);lines.add(i2);lines.add(i3);lines.add(i4);lines.add(i5);lines.add(i6);
            // As in the other methods, this is skipped if any step above threw.
            setCenter(center);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * Builds the vector outline of furniture symbols as line lists from the stored `length`, `width`
     * and heading `referOri`. There are two mirrored rounded-corner wardrobes with a stack of drawers,
     * a shoe cabinet and a shower. Every refresh method follows the same path: it empties or creates
     * `lines` and `circles` and derives the four corners from the centre point. It then appends
     * `KYLine` segments in drawing order and finally calls `setCenter`. Points come from
     * `GeometryUtils.offsetPoint(p, d, angle)`, which places each point at distance `d` from `p` along
     * the heading `angle`, with ±90 meaning sideways and -180 meaning backwards. Any exception is
     * printed and swallowed, so a failure leaves `lines` partly built and `setCenter` never runs.
     *
     * 描    述： 家具类
     *
     * Fields as these methods use them:
     * length: 长度
     * Extent along the heading `referOri`; the corners sit `length / 2` forward and backward of
     * the centre.
     * width: 宽度
     * Extent across the heading; the corners sit `width / 2` to either side of the centre.
     * referOri: 朝向
     * Heading in degrees, which every offset angle is relative to. Because the field is
     * `transient`, it is not written by Java serialization and reads back as 0 after
     * deserialization until it is set again.
     * lines:
     * Segments rebuilt from scratch by every refresh method; their order is the order in which the
     * code appends them.
     * circles:
     * Emptied by every refresh method, but none of the shown methods adds to it.
     */
    /**
     * 刷新左侧圆角衣柜的布局
     *
     * @param centerPoint 中心点
     */
    private void refreshRoundWardrobeL(KYPoint centerPoint) {
        // The whole layout runs inside one try block, so an exception from a geometry call stops
        // building midway.
        try {
            // The list is reused when present and cleared rather than replaced, so each refresh
            // draws the shape anew instead of appending to the old one.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // 外框线
            initOutKuang(centerPoint, width, length, referOri);

            // 左右两侧切点
            KYPoint leftTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri + 90);
            // The tangent points are the midpoints of the two long sides, `width / 2` to the left
            // (+90) and the right (-90) of the centre; the four corners below step half the length
            // from them.
            KYPoint rightTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri - 90);

            KYPoint leftDownPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri - 180);
            KYPoint leftUpPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri);
            KYPoint rightDownPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri - 180);
            KYPoint rightUpPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri);

            // Depth of the rounded strip at the back end, capped by the width. For length 2.0 and
            // width 0.6 it is min(0.2, 0.6) = 0.2.
            float depth = Math.min(length / 10, width);

            // 衣格
            KYPoint tempPoint1 = GeometryUtils.offsetPoint(leftDownPoint, depth, referOri - 90);
            // `tempPoint1` sits `depth` in from the back-left corner along the back edge, and
            // `tempPoint2` sits `depth` forward along the left edge. These are the two ends of the
            // rounded corner.
            KYPoint tempPoint2 = GeometryUtils.offsetPoint(leftDownPoint, depth, referOri);
            KYPoint tempPoint3 = GeometryUtils.offsetPoint(rightDownPoint, depth, referOri);
            // 结果未使用
            GeometryUtils.offsetPoint(tempPoint2, depth, referOri - 90);

            KYLine upLine1 = new KYLine(tempPoint1, rightDownPoint);
            KYLine upLine2 = new KYLine(rightDownPoint, tempPoint3);
            KYLine upLine3 = new KYLine(tempPoint3, tempPoint2);
            // The bulge goes on `tempPoint1` just before it starts `upLine4`, which is what makes
            // the `tempPoint1`→`tempPoint2` closing segment of the strip carry a curve. The right
            // variant uses the opposite sign.
            tempPoint1.setBulge(-0.414f);
            KYLine upLine4 = new KYLine(tempPoint1, tempPoint2);
            lines.add(upLine1);
            lines.add(upLine2);
            lines.add(upLine3);
            lines.add(upLine4);

            // The drawer area is what remains of the length after the strip. `nearPoint` is its
            // centre, shifted forward by `depth / 2`. With length 2.0 and depth 0.2, `drawerLen`
            // is 1.8 and `nearPoint` lies 0.1 ahead of the centre.
            float drawerLen = (length - depth);
            KYPoint nearPoint = GeometryUtils.offsetPoint(centerPoint, depth / 2, referOri);
            // These three segments close the rest of the outline: from the strip's front-right
            // point to the front-right corner, across the front edge, and back to the strip's
            // front-left point.
            KYLine downLine1 = new KYLine(tempPoint3, rightUpPoint);
            KYLine downLine2 = new KYLine(rightUpPoint, leftUpPoint);
            KYLine downLine3 = new KYLine(leftUpPoint, tempPoint2);
            lines.add(downLine1);
            lines.add(downLine2);
            lines.add(downLine3);

            // 抽屉分割线
            float drawerSpace = 0.14f;    // 抽屉之间间隔
            // The drawer count is a float, so the loop below runs ceil(drawerNum) times when the
            // count is positive and not whole, and not at all when it is ≤ 0. For `drawerLen` 1.8:
            // (0.9 - 0.04) / 0.14 - 1 ≈ 5.14, giving 6 iterations. For length 0.3: `drawerLen` is
            // 0.27 and the count is about -0.32, so no drawers are drawn.
            float drawerNum = (drawerLen / 2 - 0.04f) / drawerSpace - 1;
            int handleHalfLen = 40;
            // `handleHalfLen / 1000f` is 0.04 in the units of `length`. The divider therefore
            // stops 0.04 short of each end of the drawer area: 0.86 either way from `nearPoint`
            // when `drawerLen` is 1.8.
            KYPoint drawer1Point = GeometryUtils.offsetPoint(nearPoint, (double) (drawerLen / 2 - handleHalfLen / 1000f), referOri - 180);
            KYPoint drawer2Point = GeometryUtils.offsetPoint(nearPoint, (double) (drawerLen / 2 - handleHalfLen / 1000f), referOri);
            KYLine innerLine = new KYLine(drawer1Point, drawer2Point);
            lines.add(innerLine);

            // 抽屉把手线
            KYPoint handleEndPoint1 = GeometryUtils.offsetPoint(drawer1Point, width / 2 - handleHalfLen / 1000f, referOri + 90);
            KYPoint handleEndPoint11 = GeometryUtils.offsetPoint(drawer1Point, width / 2 - handleHalfLen / 1000f, referOri - 90);
            KYPoint handleEndPoint2 = GeometryUtils.offsetPoint(drawer2Point, width / 2 - handleHalfLen / 1000f, referOri + 90);
            KYPoint handleEndPoint22 = GeometryUtils.offsetPoint(drawer2Point, width / 2 - handleHalfLen / 1000f, referOri - 90);

            KYLine handleInnerLine1 = new KYLine(handleEndPoint1, handleEndPoint11);
            KYLine handleInnerLine2 = new KYLine(handleEndPoint11, handleEndPoint22);
            KYLine handleInnerLine3 = new KYLine(handleEndPoint22, handleEndPoint2);
            KYLine handleInnerLine4 = new KYLine(handleEndPoint2, handleEndPoint1);
            lines.add(handleInnerLine1);
            lines.add(handleInnerLine2);
            lines.add(handleInnerLine3);
            lines.add(handleInnerLine4);

            // Drawer pairs are placed symmetrically about `nearPoint`, at offsets 0.07, 0.21, 0.35
            // and onward in steps of 0.14. The i = 0 branch gives the same 0.07 the formula would.
            float baseDis = 0.07f;
            for (int i = 0; i < drawerNum; i++) {
                float offsetDis;
                if (i == 0) {
                    offsetDis = baseDis;
                } else {
                    offsetDis = baseDis + i * drawerSpace;
                }
                KYPoint tempDrawer1Point = GeometryUtils.offsetPoint(nearPoint, offsetDis, referOri - 180);
                KYPoint tempDrawer2Point = GeometryUtils.offsetPoint(nearPoint, offsetDis, referOri);
                // Each drawer rectangle is 0.06 deep along the heading, 0.03 on each side of its
                // offset point.
                KYPoint doorLeftPoint = GeometryUtils.offsetPoint(tempDrawer1Point, 0.03f, referOri - 180);
                KYPoint doorRightPoint = GeometryUtils.offsetPoint(tempDrawer1Point, 0.03f, referOri);

                // Sideways the rectangle reaches `width / 2 - 0.1`. For width 0.6 that is ±0.2, so
                // a width below 0.2 flips its sides.
                KYPoint doorPoint1 = GeometryUtils.offsetPoint(doorLeftPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint doorPoint2 = GeometryUtils.offsetPoint(doorLeftPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYPoint doorPoint3 = GeometryUtils.offsetPoint(doorRightPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint doorPoint4 = GeometryUtils.offsetPoint(doorRightPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYLine doorLine1 = new KYLine(doorPoint1, doorPoint2);
                KYLine doorLine2 = new KYLine(doorPoint2, doorPoint4);
                KYLine doorLine3 = new KYLine(doorPoint4, doorPoint3);
                KYLine doorLine4 = new KYLine(doorPoint3, doorPoint1);
                lines.add(doorLine1);
                lines.add(doorLine2);
                lines.add(doorLine3);
                lines.add(doorLine4);
                // This is the mirror drawer on the forward side of `nearPoint`, built the same way
                // at the same offset.
                KYPoint nextDoorLeftPoint = GeometryUtils.offsetPoint(tempDrawer2Point, 0.03f, referOri - 180);
                KYPoint nextDoorRightPoint = GeometryUtils.offsetPoint(tempDrawer2Point, 0.03f, referOri);

                KYPoint nextDoorPoint1 = GeometryUtils.offsetPoint(nextDoorLeftPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint nextDoorPoint2 = GeometryUtils.offsetPoint(nextDoorLeftPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYPoint nextDoorPoint3 = GeometryUtils.offsetPoint(nextDoorRightPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint nextDoorPoint4 = GeometryUtils.offsetPoint(nextDoorRightPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYLine nextDoorLine1 = new KYLine(nextDoorPoint1, nextDoorPoint2);
                KYLine nextDoorLine2 = new KYLine(nextDoorPoint2, nextDoorPoint4);
                KYLine nextDoorLine3 = new KYLine(nextDoorPoint4, nextDoorPoint3);
                KYLine nextDoorLine4 = new KYLine(nextDoorPoint3, nextDoorPoint1);
                lines.add(nextDoorLine1);
                lines.add(nextDoorLine2);
                lines.add(nextDoorLine3);
                lines.add(nextDoorLine4);
            }

            // The centre is only recorded after every segment has been added; if an exception is
            // thrown, this call is skipped.
            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新右侧圆角衣柜的布局
     *
     * @param centerPoint 中心点
     */
    private void refreshRoundWardrobeR(KYPoint centerPoint) {
        // Mirrors the left wardrobe: the rounded strip sits at the front-left corner instead of
        // the back-left, and the drawers shift backwards to match.
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // 外框线
            initOutKuang(centerPoint, width, length, referOri);

            // 左右两侧切点
            KYPoint leftTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri + 90);
            KYPoint rightTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri - 90);

            KYPoint leftDownPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri - 180);
            KYPoint leftUpPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri);
            KYPoint rightDownPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri - 180);
            KYPoint rightUpPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri);

            // This is the same depth rule as the left variant, min(length / 10, width), but here
            // the strip is taken off the front end.
            float depth = Math.min(length / 10, width);

            // `tempPoint1` is `depth` back from the front-left corner along the left edge.
            // `tempPoint2` is `depth` toward the right along the front edge. `tempPoint3` is
            // `depth` back from the front-right corner.
            KYPoint tempPoint1 = GeometryUtils.offsetPoint(leftUpPoint, depth, referOri - 180);
            KYPoint tempPoint2 = GeometryUtils.offsetPoint(leftUpPoint, depth, referOri - 90);
            KYPoint tempPoint3 = GeometryUtils.offsetPoint(rightUpPoint, depth, referOri - 180);
            // 结果未使用
            GeometryUtils.offsetPoint(tempPoint1, depth, referOri - 90);

            KYLine upLine1 = new KYLine(tempPoint2, rightUpPoint);
            KYLine upLine2 = new KYLine(rightUpPoint, tempPoint3);
            KYLine upLine3 = new KYLine(tempPoint3, tempPoint1);
            // The bulge sign is positive here, opposite to the left variant. It is applied to
            // `tempPoint2`, which starts the closing `upLine4` segment.
            tempPoint2.setBulge(0.414f);
            KYLine upLine4 = new KYLine(tempPoint2, tempPoint1);
            lines.add(upLine1);
            lines.add(upLine2);
            lines.add(upLine3);
            lines.add(upLine4);

            float drawerLen = (length - depth);
            // The drawer area lies behind the strip, so its centre is `depth / 2` backward of the
            // centre point.
            KYPoint nearPoint = GeometryUtils.offsetPoint(centerPoint, depth / 2, referOri - 180);
            // These close the outline around the drawer area: down the left side to the back-left
            // corner, across the back, and up to the strip's back-right point.
            KYLine downLine1 = new KYLine(tempPoint1, leftDownPoint);
            KYLine downLine2 = new KYLine(leftDownPoint, rightDownPoint);
            KYLine downLine3 = new KYLine(rightDownPoint, tempPoint3);
            lines.add(downLine1);
            lines.add(downLine2);
            lines.add(downLine3);


            // 抽屉分割线
            float drawerSpace = 0.14f;    // 抽屉之间间隔
            // This uses the same drawer-count rule as the left variant. The count is a float
            // compared against an int, so for example 5.14 still runs 6 times.
            float drawerNum = (drawerLen / 2 - 0.04f) / drawerSpace - 1;
            int handleHalfLen = 40;
            KYPoint drawer1Point = GeometryUtils.offsetPoint(nearPoint, (double) (drawerLen / 2 - handleHalfLen / 1000f), referOri - 180);
            KYPoint drawer2Point = GeometryUtils.offsetPoint(nearPoint, (double) (drawerLen / 2 - handleHalfLen / 1000f), referOri);
            KYLine innerLine = new KYLine(drawer1Point, drawer2Point);
            lines.add(innerLine);

            // 抽屉把手线
            KYPoint handleEndPoint1 = GeometryUtils.offsetPoint(drawer1Point, width / 2 - handleHalfLen / 1000f, referOri + 90);
            KYPoint handleEndPoint11 = GeometryUtils.offsetPoint(drawer1Point, width / 2 - handleHalfLen / 1000f, referOri - 90);
            KYPoint handleEndPoint2 = GeometryUtils.offsetPoint(drawer2Point, width / 2 - handleHalfLen / 1000f, referOri + 90);
            KYPoint handleEndPoint22 = GeometryUtils.offsetPoint(drawer2Point, width / 2 - handleHalfLen / 1000f, referOri - 90);

            KYLine handleInnerLine1 = new KYLine(handleEndPoint1, handleEndPoint11);
            KYLine handleInnerLine2 = new KYLine(handleEndPoint11, handleEndPoint22);
            KYLine handleInnerLine3 = new KYLine(handleEndPoint22, handleEndPoint2);
            KYLine handleInnerLine4 = new KYLine(handleEndPoint2, handleEndPoint1);
            lines.add(handleInnerLine1);
            lines.add(handleInnerLine2);
            lines.add(handleInnerLine3);
            lines.add(handleInnerLine4);

            float baseDis = 0.07f;
            for (int i = 0; i < drawerNum; i++) {
                // The offset formula already gives 0.07 at i = 0, so the override leaves the
                // spacing 0.07, 0.21, 0.35 and so on unchanged.
                float offsetDis = baseDis + i * drawerSpace;
                if (i == 0) {
                    offsetDis = baseDis;
                }
                KYPoint tempDrawer1Point = GeometryUtils.offsetPoint(nearPoint, offsetDis, referOri - 180);
                KYPoint tempDrawer2Point = GeometryUtils.offsetPoint(nearPoint, offsetDis, referOri);
                KYPoint doorLeftPoint = GeometryUtils.offsetPoint(tempDrawer1Point, 0.03f, referOri - 180);
                KYPoint doorRightPoint = GeometryUtils.offsetPoint(tempDrawer1Point, 0.03f, referOri);

                KYPoint doorPoint1 = GeometryUtils.offsetPoint(doorLeftPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint doorPoint2 = GeometryUtils.offsetPoint(doorLeftPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYPoint doorPoint3 = GeometryUtils.offsetPoint(doorRightPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint doorPoint4 = GeometryUtils.offsetPoint(doorRightPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYLine doorLine1 = new KYLine(doorPoint1, doorPoint2);
                KYLine doorLine2 = new KYLine(doorPoint2, doorPoint4);
                KYLine doorLine3 = new KYLine(doorPoint4, doorPoint3);
                KYLine doorLine4 = new KYLine(doorPoint3, doorPoint1);
                lines.add(doorLine1);
                lines.add(doorLine2);
                lines.add(doorLine3);
                lines.add(doorLine4);
                KYPoint nextDoorLeftPoint = GeometryUtils.offsetPoint(tempDrawer2Point, 0.03f, referOri - 180);
                KYPoint nextDoorRightPoint = GeometryUtils.offsetPoint(tempDrawer2Point, 0.03f, referOri);

                KYPoint nextDoorPoint1 = GeometryUtils.offsetPoint(nextDoorLeftPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint nextDoorPoint2 = GeometryUtils.offsetPoint(nextDoorLeftPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYPoint nextDoorPoint3 = GeometryUtils.offsetPoint(nextDoorRightPoint, width / 2 - 0.04f * 2.5, referOri + 90);
                KYPoint nextDoorPoint4 = GeometryUtils.offsetPoint(nextDoorRightPoint, width / 2 - 0.04f * 2.5, referOri - 90);
                KYLine nextDoorLine1 = new KYLine(nextDoorPoint1, nextDoorPoint2);
                KYLine nextDoorLine2 = new KYLine(nextDoorPoint2, nextDoorPoint4);
                KYLine nextDoorLine3 = new KYLine(nextDoorPoint4, nextDoorPoint3);
                KYLine nextDoorLine4 = new KYLine(nextDoorPoint3, nextDoorPoint1);
                lines.add(nextDoorLine1);
                lines.add(nextDoorLine2);
                lines.add(nextDoorLine3);
                lines.add(nextDoorLine4);
            }

            // This runs only if no exception was thrown while the segments above were being built.
            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 鞋柜
     *
     * @param centerPoint 中心点
     */
    private void refreshShoeCabinet(KYPoint centerPoint) {
        // Draws a framed box: the outer rectangle, an inner rectangle inset on all sides, a
        // crossbar through the middle and two diagonals.
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // 外框线
            initOutKuang(centerPoint, width, length, referOri);

            // 左右两侧切点
            KYPoint leftTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri + 90);
            KYPoint rightTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri - 90);

            KYPoint leftDownPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri - 180);
            KYPoint leftUpPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri);
            KYPoint rightDownPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri - 180);
            KYPoint rightUpPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri);

            // These are the four sides of the outer rectangle: left, right, back and front.
            KYLine line1 = new KYLine(leftDownPoint, leftUpPoint);
            KYLine line2 = new KYLine(rightDownPoint, rightUpPoint);
            KYLine line3 = new KYLine(leftDownPoint, rightDownPoint);
            KYLine line4 = new KYLine(leftUpPoint, rightUpPoint);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // The inset is one sixteenth of the shorter side. For length 1.2 and width 0.4 it is
            // 0.025, so the inner rectangle measures 1.15 × 0.35.
            float offsetDis = Math.min(length, width);
            offsetDis /= 16;
            // The inner tangent points lie at the middle of the inner long sides. They anchor both
            // the crossbar and the two diagonals.
            KYPoint leftTangentInnerPoint = GeometryUtils.offsetPoint(centerPoint, width / 2 - offsetDis, referOri + 90);
            KYPoint rightTangentInnerPoint = GeometryUtils.offsetPoint(centerPoint, width / 2 - offsetDis, referOri - 90);

            KYPoint leftDownInnerPoint = GeometryUtils.offsetPoint(leftTangentInnerPoint, length / 2 - offsetDis, referOri - 180);
            KYPoint leftUpInnerPoint = GeometryUtils.offsetPoint(leftTangentInnerPoint, length / 2 - offsetDis, referOri);
            KYPoint rightDownInnerPoint = GeometryUtils.offsetPoint(rightTangentInnerPoint, length / 2 - offsetDis, referOri - 180);
            KYPoint rightUpInnerPoint = GeometryUtils.offsetPoint(rightTangentInnerPoint, length / 2 - offsetDis, referOri);
            KYLine innerLine1 = new KYLine(leftDownInnerPoint, leftUpInnerPoint);
            KYLine innerLine2 = new KYLine(rightDownInnerPoint, rightUpInnerPoint);
            KYLine innerLine3 = new KYLine(leftDownInnerPoint, rightDownInnerPoint);
            KYLine innerLine4 = new KYLine(leftUpInnerPoint, rightUpInnerPoint);
            lines.add(innerLine1);
            lines.add(innerLine2);
            lines.add(innerLine3);
            lines.add(innerLine4);

            // `conLine1` joins the inner side midpoints across the centre. `conLine2` runs from
            // the left midpoint to the front-right inner corner, and `conLine3` from the back-left
            // inner corner to the right midpoint. The two diagonals are parallel, one on each
            // half.
            KYLine conLine1 = new KYLine(leftTangentInnerPoint, rightTangentInnerPoint);
            KYLine conLine2 = new KYLine(leftTangentInnerPoint, rightUpInnerPoint);
            KYLine conLine3 = new KYLine(leftDownInnerPoint, rightTangentInnerPoint);
            lines.add(conLine1);
            lines.add(conLine2);
            lines.add(conLine3);

            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 淋浴
     *
     * @param centerPoint 中心点
     */
    private void refreshShowers(KYPoint centerPoint) {
        // Unlike the other shapes, this one does not call `initOutKuang`. The first four segments
        // are its only plain rectangle.
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // 左右两侧切点
            KYPoint leftTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri + 90);
            KYPoint rightTangentPoint = GeometryUtils.offsetPoint(centerPoint, width / 2, referOri - 90);

            KYPoint leftDownPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri - 180);
            KYPoint leftUpPoint = GeometryUtils.offsetPoint(leftTangentPoint, length / 2, referOri);
            KYPoint rightDownPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri - 180);
            KYPoint rightUpPoint = GeometryUtils.offsetPoint(rightTangentPoint, length / 2, referOri);

            KYLine line1 = new KYLine(leftDownPoint, leftUpPoint);
            KYLine line2 = new KYLine(rightDownPoint, rightUpPoint);
            KYLine line3 = new KYLine(leftDownPoint, rightDownPoint);
            KYLine line4 = new KYLine(leftUpPoint, rightUpPoint);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // `tempPoint` is the midpoint of the front edge. It is where the curved edge toward
            // the right side begins.
            KYPoint tempPoint = GeometryUtils.offsetPoint(centerPoint, length / 2, referOri);

            // `line5` to `line9` trace one closed path: from the right midpoint back to the
            // back-right corner, across the back, up the left side, along half the front edge,
            // then a curve to the right midpoint. `line6` and `line7` have the same endpoints as
            // `line3` and `line1`, so the list holds both.
            KYLine line5 = new KYLine(rightTangentPoint, rightDownPoint);
            KYLine line6 = new KYLine(rightDownPoint, leftDownPoint);
            KYLine line7 = new KYLine(leftDownPoint, leftUpPoint);
            KYLine line8 = new KYLine(leftUpPoint, tempPoint);
            // The bulge is set just before `line9`, which starts at `tempPoint`. This makes the
            // front-middle to right-middle segment carry a curve instead of following the corner.
            tempPoint.setBulge(-0.414f);
            KYLine line9 = new KYLine(tempPoint, rightTangentPoint);

            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);

            // As with the other shapes, the centre is set only after the outline is complete; an
            // exception skips it.
            setCenter(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Builds the outline of a piece of furniture as a list of KYLine segments, for a left-hand sofa, a
     * right-hand sofa, a TV, a TV bench and a tea table. Each private refresh method empties the
     * shared lines and circles lists, calls an initOutKuang variant with the same centre and
     * dimensions, and derives every further point from the centre with GeometryUtils.offsetPoint, a
     * distance and an angle built from referOri. Curved segments are made by setting a bulge on a
     * start point before building the line. Every method ends with setCenter(point), and any exception
     * is printed and swallowed.
     *
     * Serializable, but referOri is transient, so after deserialization it reads as 0 until it is set
     * again, and any refresh run before that builds the shape at a reference angle of 0.
     *
     * Fields as these methods use them:
     * lines:
     * 家具轮廓线
     * circles:
     * Emptied at the start of every refresh method, so a shape rebuilt as another kind carries no
     * circles from before.
     * referOri:
     * 参照方位角
     * length:
     * 长
     * width:
     * 宽
     */
    /**
     * 沙发（左）
     */
    private void refreshSofaLeft(KYPoint point) {
        // Nothing is thrown to the caller; on failure the trace is printed and lines may hold only
        // the segments added before the failure.
        try {
            // Reuses the lists when present and creates them only on first use, so repeated
            // refreshes replace the outline rather than appending to it.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // The left sofa works in a frame turned +90 from referOri, so length runs along
            // refer±90 and width along refer and refer-180; p0, p3, p4 and p5 are the four corners
            // reached from the ends p1 and p2.
            float refer = referOri + 90;
            // Called with length before width and the turned angle, unlike initOutKuang in the
            // other shapes, which takes width first and the unturned referOri.
            initOutKuangAdd90(point, length, width, refer);
            KYPoint p1 = GeometryUtils.offsetPoint(point, length / 2.0F, refer + 90);
            KYPoint p2 = GeometryUtils.offsetPoint(point, length / 2.0F, refer - 90);

            KYPoint p0 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer - 180);
            KYPoint p3 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer);
            KYPoint p4 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer - 180);
            KYPoint p5 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer);

            // Arm thickness is capped by both dimensions. For example, with width 80 and length
            // 200, arm = min(16, 20) = 16, armCor = 4.688 and corX = (80 - 16) * 0.293 = 18.752.
            float arm = Math.min(width / 5.0f, length / 10.0f);
            float armCor = (float) (arm * 0.293);
            float corX = (float) ((width - arm) * 0.293);

            // Inner points, traced with the same sizes: pm0 lies 200 - 18.752 = 181.248 from pp0
            // toward refer-90, pn2 lies 80 - 32 = 48 from pn0 toward refer-180, and pm1 lies 200 -
            // 32 - 18.752 = 149.248 from pn1 toward refer+90.
            KYPoint pp0 = GeometryUtils.offsetPoint(p3, armCor, refer - 180);
            KYPoint pn0 = GeometryUtils.offsetPoint(pp0, arm, refer - 90);
            KYPoint pm0 = GeometryUtils.offsetPoint(pp0, length - corX, refer - 90);
            KYPoint pp1 = GeometryUtils.offsetPoint(p4, corX, refer + 90);
            KYPoint pn1 = GeometryUtils.offsetPoint(pp1, arm, refer);
            KYPoint pm1 = GeometryUtils.offsetPoint(pn1, length - arm * 2 - corX, refer + 90);
            KYPoint pn2 = GeometryUtils.offsetPoint(pn0, width - arm * 2, refer - 180);

            // Only l1 and l2 are straight outline edges, and they meet at the corner p0; the other
            // three corners are replaced by the arcs l6 to l9.
            KYLine l1 = new KYLine(pp1, p0);
            KYLine l2 = new KYLine(p0, pp0);
            KYLine l3 = new KYLine(pn0, pn2);
            KYLine l4 = new KYLine(pm1, pn1);
            KYLine l5 = new KYLine(pn0, pm0);

            // Each bulge is set on the start point just before its line is built. The sign
            // alternates between the pairs (pp1 and pn2 positive, pp0 and pm0 negative), which
            // controls which side each arc bows toward.
            pp1.setBulge(0.414f);
            KYLine l6 = new KYLine(pp1, pn1);
            pp0.setBulge(-0.414f);
            KYLine l7 = new KYLine(pp0, pn0);
            pn2.setBulge(0.414f);
            KYLine l8 = new KYLine(pn2, pm1);
            pm0.setBulge(-0.414f);
            KYLine l9 = new KYLine(pm0, pn1);

            // Lines are added in build order: the straight segments first, then the four arcs.
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);
            lines.add(l9);
            setCenter(point);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 沙发（右）
     */
    private void refreshSofaRight(KYPoint point) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // The right sofa mirrors the left one in a frame turned -90 from referOri, with the
            // same corner construction.
            float refer = referOri - 90;
            // Takes the -90 frame angle, matching the refer used for every point below.
            initOutKuangDel90(point, length, width, refer);
            KYPoint p1 = GeometryUtils.offsetPoint(point, length / 2.0F, refer + 90);
            KYPoint p2 = GeometryUtils.offsetPoint(point, length / 2.0F, refer - 90);
            KYPoint p0 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer - 180);
            KYPoint p3 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer);
            KYPoint p4 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer - 180);
            KYPoint p5 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer);

            // Same sizing as the left sofa, so equal dimensions give equal arm and corner sizes on
            // either hand.
            float arm = Math.min(width / 5.0f, length / 10.0f);
            float armCor = (float) (arm * 0.293);
            float corX = (float) ((width - arm) * 0.293);

            // Here the arm corner starts at p0 and moves toward refer, and the lower corner starts
            // at p5, which is opposite to where the left sofa starts its corners.
            KYPoint pp0 = GeometryUtils.offsetPoint(p0, armCor, refer);
            KYPoint pm0 = GeometryUtils.offsetPoint(pp0, arm, refer - 90);
            KYPoint pn0 = GeometryUtils.offsetPoint(pp0, length - corX, refer - 90);
            KYPoint pp1 = GeometryUtils.offsetPoint(p5, corX, refer + 90);
            KYPoint pm1 = GeometryUtils.offsetPoint(pp1, arm, refer - 180);
            KYPoint pn1 = GeometryUtils.offsetPoint(pm1, length - arm * 2 - corX, refer + 90);
            KYPoint pm2 = GeometryUtils.offsetPoint(pm0, width - arm * 2, refer);

            // The two straight edges meet at p3 instead of p0, which places the square corner on
            // the mirrored side.
            KYLine l1 = new KYLine(pp0, p3);
            KYLine l2 = new KYLine(p3, pp1);
            KYLine l3 = new KYLine(pm1, pn1);
            KYLine l4 = new KYLine(pm2, pm0);
            KYLine l5 = new KYLine(pm0, pn0);

            // Unlike the left sofa, three of the four arcs are positive and only pp1 is negative,
            // so pn0 bows the same way as pp0.
            pp0.setBulge(0.414f);
            KYLine l6 = new KYLine(pp0, pm0);
            pp1.setBulge(-0.414f);
            KYLine l7 = new KYLine(pp1, pm1);
            pn1.setBulge(0.414f);
            KYLine l8 = new KYLine(pn1, pm2);
            pn0.setBulge(0.414f);
            KYLine l9 = new KYLine(pn0, pm1);

            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);
            lines.add(l9);

            setCenter(point);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTV(KYPoint point){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // Length runs along referOri±180 and width along referOri±90. The outer rectangle p12,
            // p34, p78, p56 is built from the centre in that frame, using half of each dimension.
            initOutKuang(point, width, length, referOri);
            KYPoint p47 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri + 90.0F);
            KYPoint p58 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri - 90.0F);
            KYPoint p12 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri - 180.0F);
            KYPoint p34 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri);
            KYPoint p56 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri - 180.0F);
            KYPoint p78 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri);
            KYLine l1 = new KYLine(p12, p34);
            KYLine l2 = new KYLine(p56, p78);
            KYLine l3 = new KYLine(p12, p56);
            KYLine l4 = new KYLine(p34, p78);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            // The screen inset is the smaller of length/60 and width/10. For example, with length
            // 120 and width 40, screen = min(2, 4) = 2, so the inner rectangle has half extents of
            // 58 and 18.
            float screen = Math.min(length / 60.0f, width / 10.0f);
            KYPoint p9 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri - 180);
            KYPoint p10 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri);
            KYPoint p11 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri + 90);
            KYPoint p13 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri - 90);
            KYPoint p33 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri + 90);
            KYPoint p35 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri - 90);
            KYLine l5 = new KYLine(p11, p13);
            KYLine l6 = new KYLine(p13, p35);
            KYLine l7 = new KYLine(p35, p33);
            KYLine l8 = new KYLine(p33, p11);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);

            // A box runs from length/3 on one side of the centre to length/3 on the other (80 for
            // a length of 120). It extends only toward referOri+90, by half the inner half-width
            // (9), and l13 lies inside it at a third of that (6).
            KYPoint p101 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri - 180);
            KYPoint p102 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p103 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri);
            KYPoint p104 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p105 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 3, referOri + 90);
            KYPoint p106 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 3, referOri + 90);
            KYLine l9 = new KYLine(p101, p102);
            KYLine l10 = new KYLine(p102, p104);
            KYLine l11 = new KYLine(p104, p103);
            KYLine l12 = new KYLine(p103, p101);
            KYLine l13 = new KYLine(p105, p106);
            lines.add(l9);
            lines.add(l10);
            lines.add(l11);
            lines.add(l12);
            lines.add(l13);

            // An open three-sided shape from 9 to 9 + screen = 11 on the +90 side, spanning
            // length/6 each way (±20). The side between p207 and p208 is never drawn.
            KYPoint p205 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2, referOri + 90.0F);
            KYPoint p206 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2 + screen, referOri + 90.0F);
            KYPoint p207 = GeometryUtils.offsetPoint(p205, length / 6, referOri - 180);
            KYPoint p208 = GeometryUtils.offsetPoint(p205, length / 6, referOri);
            KYPoint p209 = GeometryUtils.offsetPoint(p206, length / 6, referOri - 180);
            KYPoint p210 = GeometryUtils.offsetPoint(p206, length / 6, referOri);
            KYLine l14 = new KYLine(p207, p209);
            KYLine l15 = new KYLine(p209, p210);
            KYLine l16 = new KYLine(p210, p208);
            lines.add(l14);
            lines.add(l15);
            lines.add(l16);
            setCenter(point);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshTVbench(KYPoint point){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // Identical to refreshTV except for the last open shape, whose span is based on width
            // rather than length.
            initOutKuang(point, width, length, referOri);
            KYPoint p47 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri + 90.0F);
            KYPoint p58 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri - 90.0F);
            KYPoint p12 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri - 180.0F);
            KYPoint p34 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri);
            KYPoint p56 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri - 180.0F);
            KYPoint p78 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri);
            KYLine l1 = new KYLine(p12, p34);
            KYLine l2 = new KYLine(p56, p78);
            KYLine l3 = new KYLine(p12, p56);
            KYLine l4 = new KYLine(p34, p78);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            float screen = Math.min(length / 60.0f, width / 10.0f);
            KYPoint p9 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri - 180);
            KYPoint p10 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri);
            KYPoint p11 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri + 90);
            KYPoint p13 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri - 90);
            KYPoint p33 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri + 90);
            KYPoint p35 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri - 90);
            KYLine l5 = new KYLine(p11, p13);
            KYLine l6 = new KYLine(p13, p35);
            KYLine l7 = new KYLine(p35, p33);
            KYLine l8 = new KYLine(p33, p11);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);

            KYPoint p101 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri - 180);
            KYPoint p102 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p103 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri);
            KYPoint p104 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p105 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 3, referOri + 90);
            KYPoint p106 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 3, referOri + 90);
            KYLine l9 = new KYLine(p101, p102);
            KYLine l10 = new KYLine(p102, p104);
            KYLine l11 = new KYLine(p104, p103);
            KYLine l12 = new KYLine(p103, p101);
            KYLine l13 = new KYLine(p105, p106);
            lines.add(l9);
            lines.add(l10);
            lines.add(l11);
            lines.add(l12);
            lines.add(l13);

            KYPoint p205 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2, referOri + 90.0F);
            KYPoint p206 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2 + screen, referOri + 90.0F);
            // Span is width/6 each way, so with width 40 this shape is about ±6.67 wide,
            // independent of length.
            KYPoint p207 = GeometryUtils.offsetPoint(p205, width / 6, referOri - 180);
            KYPoint p208 = GeometryUtils.offsetPoint(p205, width / 6, referOri);
            KYPoint p209 = GeometryUtils.offsetPoint(p206, width / 6, referOri - 180);
            KYPoint p210 = GeometryUtils.offsetPoint(p206, width / 6, referOri);
            KYLine l14 = new KYLine(p207, p209);
            KYLine l15 = new KYLine(p209, p210);
            KYLine l16 = new KYLine(p210, p208);
            lines.add(l14);
            lines.add(l15);
            lines.add(l16);
            setCenter(point);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 茶几
    * */
    private void refreshTeatable(KYPoint point){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // The tea table starts with the same outer rectangle as the TV, with length along
            // referOri±180.
            initOutKuang(point, width, length, referOri);
            KYPoint p47 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri + 90.0F);
            KYPoint p58 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri - 90.0F);
            KYPoint p12 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri - 180.0F);
            KYPoint p34 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri);
            KYPoint p56 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri - 180.0F);
            KYPoint p78 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri);
            KYLine l1 = new KYLine(p12, p34);
            KYLine l2 = new KYLine(p56, p78);
            KYLine l3 = new KYLine(p12, p56);
            KYLine l4 = new KYLine(p34, p78);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            // The tabletop inset is a twentieth of the smaller side. For example, with length 100
            // and width 60, surface = 3, which gives inner half extents of 47 and 27.
            float surface = Math.min(length, width) / 20;
            KYPoint outP47 = GeometryUtils.offsetPoint(point, width / 2 - surface, referOri + 90);
            KYPoint outP58 = GeometryUtils.offsetPoint(point, width / 2 - surface, referOri - 90);
            KYPoint outP12 = GeometryUtils.offsetPoint(outP47, length / 2 - surface, referOri - 180);
            KYPoint outP34 = GeometryUtils.offsetPoint(outP47, length / 2 - surface, referOri);
            KYPoint outP56 = GeometryUtils.offsetPoint(outP58, length / 2 - surface, referOri - 180);
            KYPoint outP78 = GeometryUtils.offsetPoint(outP58, length / 2 - surface, referOri);
            KYLine l5 = new KYLine(outP12, outP34);
            KYLine l6 = new KYLine(outP56, outP78);
            KYLine l7 = new KYLine(outP12, outP56);
            KYLine l8 = new KYLine(outP34, outP78);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);

            // step = min(length, width) / 6, which is 10 in the example. Each line joins two
            // points step or 2*step from an inner corner, moving along the angles opposite to
            // those that placed that corner, so it forms a diagonal across the corner.
            float step = Math.min(length, width) / 6;
            KYPoint p101 = GeometryUtils.offsetPoint(outP12, step, referOri);
            KYPoint p102 = GeometryUtils.offsetPoint(outP12, step, referOri - 90);
            KYLine l9 = new KYLine(p101, p102);

            KYPoint p103 = GeometryUtils.offsetPoint(outP12, step * 2, referOri);
            KYPoint p104 = GeometryUtils.offsetPoint(outP12, step * 2, referOri - 90);
            KYLine l10 = new KYLine(p103, p104);

            // The second pair of diagonals sits at outP78, the corner diagonally opposite outP12.
            // The longer 2*step line comes first here, the reverse of the order at outP12.
            KYPoint p105 = GeometryUtils.offsetPoint(outP78, step * 2, referOri - 180);
            KYPoint p106 = GeometryUtils.offsetPoint(outP78, step * 2, referOri + 90);
            KYLine l11 = new KYLine(p105, p106);

            KYPoint p107 = GeometryUtils.offsetPoint(outP78, step, referOri - 180);
            KYPoint p108 = GeometryUtils.offsetPoint(outP78, step, referOri + 90);
            KYLine l12 = new KYLine(p107, p108);

            lines.add(l9);
            lines.add(l10);
            lines.add(l11);
            lines.add(l12);
            // setCenter is called only after all lines are added, so it runs on the finished
            // outline.
            setCenter(point);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * Builds the line drawings of furniture symbols from a width, a length and the rotation angle in
     * referOri. Each refresh method first creates or empties the lines and circles lists and calls an
     * outline helper. It then derives every point with GeometryUtils.offsetPoint from a base point, a
     * distance and a direction angle, joins the points into KYLine segments appended to lines, and
     * ends with setCenter(newCenter). Two methods work at referOri + 180 and one at referOri itself.
     * An exception is only printed, so lines can then hold a partly built shape and setCenter is
     * skipped.
     *
     * Fields as these methods use them:
     * width:
     * Extent across the shape, measured at 90 degrees to the rotation; points sit at most width/2
     * to either side of the center.
     * length:
     * Extent along the rotation direction; points sit at most length/2 forward or back from the
     * center.
     * referOri: 角度
     * Rotation in degrees that every offset direction is built from. Being transient, it is not
     * written by default Java serialization.
     * lines:
     * Output segments; each refresh method replaces the whole contents rather than appending to
     * the previous shape.
     * circles:
     * Emptied by every refresh method below but never filled by them.
     */
    /**
     * Splits the length into sevenths to draw three side-by-side sections between an outline, then
     * adds an inset polyline along the outer edges.
     */
    private void refreshThreeCouches(KYPoint newCenter) {
        try {
            // The existing list object is cleared rather than replaced, so any holder of the same
            // reference sees the new contents.
            if (null == lines) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (null == circles) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            // All directions here are measured from the reversed rotation, so forward (degree)
            // points to referOri's back side.
            float degree = referOri + 180;
            // 画外框
            initOutKuangAdd180(newCenter, length, width, degree);
            KYPoint pt_jiao1 = GeometryUtils.offsetPoint(newCenter, width / 2f, degree + 90);
            KYPoint pt_jiao2 = GeometryUtils.offsetPoint(newCenter, width / 2f, degree - 90);
            KYPoint pt_jiao07 = GeometryUtils.offsetPoint(pt_jiao1, length / 2f, degree - 180);
            KYPoint pt_jiao01 = GeometryUtils.offsetPoint(pt_jiao1, length / 2f, degree);
            KYPoint pt_jiao11 = GeometryUtils.offsetPoint(pt_jiao2, length / 2f, degree - 180);
            KYPoint pt_jiao09 = GeometryUtils.offsetPoint(pt_jiao2, length / 2f, degree);
            // Chamfer size for the corners. Example: length 2.1, width 0.8 gives 2.1/42 = 0.05
            // against width/8 = 0.1, so 0.05 is kept. With length 4.2 and width 0.4 it gives 0.1 >
            // 0.05, so it drops to 0.025.
            float computeLength = length / 14f / 3;
            float computeWidth = width / 8f;
            // length/42 exceeds length/6 only when length is negative, so for a positive length
            // the else branch decides the value.
            if (computeLength > length / 2f / 3) {
                computeLength = length / 6f;
            } else {
                if (computeLength > computeWidth) {
                    computeLength = computeWidth / 2;
                }
            }
            // Division points at -3/7, -1/7, +1/7 and +3/7 of the length from the center, giving
            // three segments each 2/7 long, with 1/14 left at each end.
            KYPoint pt_05 = GeometryUtils.offsetPoint(newCenter, length / 7f * 3, degree - 180);
            KYPoint pt_04 = GeometryUtils.offsetPoint(newCenter, length / 7f, degree - 180);
            KYPoint pt_03 = GeometryUtils.offsetPoint(newCenter, length / 7f, degree);
            KYPoint pt_02 = GeometryUtils.offsetPoint(newCenter, length / 7f * 3, degree);
            // 画垫子
            KYPoint pt_b1 = GeometryUtils.offsetPoint(newCenter, width / 2f / 4 * 3, degree + 90);
            KYPoint pt_a1 = GeometryUtils.offsetPoint(newCenter, width / 4f, degree + 90);
            KYPoint pt_j2 = GeometryUtils.offsetPoint(newCenter, width / 2f, degree - 90);

            // Lateral positions are width/4 + computeLength and 3/8 of the width on the +90 side,
            // and width/2 - computeLength on the -90 side, so corners are cut by computeLength.
            KYPoint pt_j4 = GeometryUtils.offsetPoint(pt_05, width / 8f * 3, degree + 90);
            KYPoint pt_j3 = GeometryUtils.offsetPoint(pt_05, width / 4f + computeLength, degree + 90);
            KYPoint pt_k4 = GeometryUtils.offsetPoint(pt_05, width / 2f - computeLength, degree - 90);
            KYPoint pt_k3 = GeometryUtils.offsetPoint(pt_j2, length / 7f * 3 - computeLength, degree - 180);
            KYPoint pt_k6 = GeometryUtils.offsetPoint(pt_j2, length / 7f + computeLength, degree - 180);
            KYPoint pt_a9 = GeometryUtils.offsetPoint(pt_04, width / 2f - computeLength, degree - 90);
            KYPoint pt_a8 = GeometryUtils.offsetPoint(pt_04, width / 8f * 3, degree + 90);
            KYPoint pt_a4 = GeometryUtils.offsetPoint(pt_04, width / 4f + computeLength, degree + 90);
            KYPoint pt_b3 = GeometryUtils.offsetPoint(pt_a1, length / 7f * 3 - computeLength, degree - 180);
            KYPoint pt_b6 = GeometryUtils.offsetPoint(pt_a1, length / 7f + computeLength, degree - 180);
            KYPoint pt_b5 = GeometryUtils.offsetPoint(pt_a1, length / 7f - computeLength, degree - 180);
            KYPoint pt_a7 = GeometryUtils.offsetPoint(pt_a1, length / 7f - computeLength, degree);
            KYPoint pt_b7 = GeometryUtils.offsetPoint(pt_j2, length / 7f - computeLength, degree - 180);
            KYPoint pt_b4 = GeometryUtils.offsetPoint(pt_j2, length / 7f - computeLength, degree);
            KYPoint pt_a5 = GeometryUtils.offsetPoint(pt_03, width / 8f * 3, degree + 90);
            KYPoint pt_a6 = GeometryUtils.offsetPoint(pt_03, width / 4f + computeLength, degree + 90);
            KYPoint pt_b2 = GeometryUtils.offsetPoint(pt_03, width / 2f - computeLength, degree - 90);
            KYPoint pt_k8 = GeometryUtils.offsetPoint(pt_j2, length / 7f + computeLength, degree);
            KYPoint pt_k7 = GeometryUtils.offsetPoint(pt_j2, length / 7f * 3 - computeLength, degree);
            KYPoint pt_k5 = GeometryUtils.offsetPoint(pt_02, width / 2f - computeLength, degree - 90);
            KYPoint pt_a2 = GeometryUtils.offsetPoint(pt_02, width / 8f * 3, degree + 90);
            KYPoint pt_a3 = GeometryUtils.offsetPoint(pt_02, width / 4f + computeLength, degree + 90);
            KYPoint pt_j7 = GeometryUtils.offsetPoint(pt_a1, length / 7f + computeLength, degree);
            KYPoint pt_j6 = GeometryUtils.offsetPoint(pt_a1, length / 7f * 3 - computeLength, degree);
            KYLine line01 = new KYLine(pt_j4, pt_k4);
            KYLine line02 = new KYLine(pt_k4, pt_k3);
            KYLine line03 = new KYLine(pt_k3, pt_k6);
            KYLine line04 = new KYLine(pt_k6, pt_a9);
            KYLine line05 = new KYLine(pt_a9, pt_b7);
            KYLine line06 = new KYLine(pt_b7, pt_b4);
            KYLine line07 = new KYLine(pt_b4, pt_b2);
            KYLine line08 = new KYLine(pt_b2, pt_k8);
            KYLine line09 = new KYLine(pt_k8, pt_k7);
            KYLine line10 = new KYLine(pt_k7, pt_k5);
            KYLine line11 = new KYLine(pt_k5, pt_a2);
            KYLine line12 = new KYLine(pt_a2, pt_j4);
            // Cross lines at the -1/7 and +1/7 divisions split the outline into the three
            // sections.
            KYLine line13 = new KYLine(pt_a8, pt_a9);
            KYLine line14 = new KYLine(pt_a5, pt_b2);
            KYLine line15 = new KYLine(pt_j3, pt_b3);
            KYLine line16 = new KYLine(pt_b3, pt_b6);
            KYLine line17 = new KYLine(pt_b6, pt_a4);
            KYLine line18 = new KYLine(pt_a4, pt_b5);
            KYLine line19 = new KYLine(pt_b5, pt_a7);
            KYLine line20 = new KYLine(pt_a7, pt_a6);
            KYLine line21 = new KYLine(pt_a6, pt_j7);
            KYLine line22 = new KYLine(pt_j7, pt_j6);
            KYLine line23 = new KYLine(pt_j6, pt_a3);
            lines.add(line01);
            lines.add(line02);
            lines.add(line03);
            lines.add(line04);
            lines.add(line05);
            lines.add(line06);
            lines.add(line07);
            lines.add(line08);
            lines.add(line09);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);
            lines.add(line15);
            lines.add(line16);
            lines.add(line17);
            lines.add(line18);
            lines.add(line19);
            lines.add(line20);
            lines.add(line21);
            lines.add(line22);
            lines.add(line23);
            // 画亮斑
            KYPoint pt_a01 = GeometryUtils.offsetPoint(newCenter, length / 2f, degree - 180);
            KYPoint pt_a02 = GeometryUtils.offsetPoint(newCenter, length / 2f, degree);
            KYPoint pt_a03 = GeometryUtils.offsetPoint(newCenter, width / 2f, degree + 90);

            KYPoint pt_a04 = GeometryUtils.offsetPoint(pt_a01, width / 2f - computeLength, degree + 90);

            KYPoint pt_a05 = GeometryUtils.offsetPoint(pt_a03, length / 2f - computeLength, degree - 180);

            KYPoint pt_a06 = GeometryUtils.offsetPoint(pt_a01, width / 4f - computeLength, degree - 90);

            KYPoint pt_a07 = GeometryUtils.offsetPoint(pt_a05, width / 4f * 3, degree - 90);

            KYPoint pt_a08 = GeometryUtils.offsetPoint(pt_05, width / 4f - computeLength, degree - 90);

            // Shifts forward by length/14 - 2*computeLength; with length 2.1 and computeLength
            // 0.05 that is 0.15 - 0.1 = 0.05.
            KYPoint pt_a09 = GeometryUtils.offsetPoint(pt_a07, length / 14f - computeLength * 2, degree);

            KYPoint pt_a10 = GeometryUtils.offsetPoint(pt_a02, width / 2f - computeLength, degree + 90);

            KYPoint pt_a11 = GeometryUtils.offsetPoint(pt_a03, length / 2f - computeLength, degree);

            KYPoint pt_a12 = GeometryUtils.offsetPoint(pt_a02, width / 4f - computeLength, degree - 90);

            KYPoint pt_a13 = GeometryUtils.offsetPoint(pt_a11, width / 4f * 3, degree - 90);

            KYPoint pt_a14 = GeometryUtils.offsetPoint(pt_02, width / 4f - computeLength, degree - 90);

            KYPoint pt_a15 = GeometryUtils.offsetPoint(pt_a13, length / 14f - computeLength * 2, degree - 180);


            // Eleven segments chained head to tail from pt_a08 to pt_a14, an open path that runs
            // around the back end, along the +90 edge and round the front end.
            KYLine line_a_1 = new KYLine(pt_a08, pt_a09);
            KYLine line_a_2 = new KYLine(pt_a09, pt_a07);
            KYLine line_a_3 = new KYLine(pt_a07, pt_a06);
            KYLine line_a_4 = new KYLine(pt_a06, pt_a04);
            KYLine line_a_5 = new KYLine(pt_a04, pt_a05);
            KYLine line_a_6 = new KYLine(pt_a05, pt_a11);
            KYLine line_a_7 = new KYLine(pt_a11, pt_a10);
            KYLine line_a_8 = new KYLine(pt_a10, pt_a12);
            KYLine line_a_10 = new KYLine(pt_a12, pt_a13);
            KYLine line_a_11 = new KYLine(pt_a13, pt_a15);
            KYLine line_a_12 = new KYLine(pt_a15, pt_a14);
            lines.add(line_a_1);
            lines.add(line_a_2);
            lines.add(line_a_3);
            lines.add(line_a_4);
            lines.add(line_a_5);
            lines.add(line_a_6);
            lines.add(line_a_7);
            lines.add(line_a_8);
            lines.add(line_a_10);
            lines.add(line_a_11);
            lines.add(line_a_12);

            // Runs only after every line has been added, so the center is updated only when the
            // whole shape was built.
            setCenter(newCenter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a plain rectangle of length along referOri and width across it, with no 180 degree
     * turn.
     */
    private void refreshUniversalIcon(KYPoint newCenter) {
        try {
            if (null == lines) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (null == circles) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            // 画外框
            initOutKuang(newCenter, width, length, referOri);
            // The corners come from the points at width/2 either side of the center, each moved
            // length/2 back (pt_jiao07, pt_jiao11) or forward (pt_jiao01, pt_jiao09).
            KYPoint pt_jiao1 = GeometryUtils.offsetPoint(newCenter, width / 2f, referOri + 90);
            KYPoint pt_jiao2 = GeometryUtils.offsetPoint(newCenter, width / 2f, referOri - 90);
            KYPoint pt_jiao07 = GeometryUtils.offsetPoint(pt_jiao1, length / 2f, referOri - 180);
            KYPoint pt_jiao01 = GeometryUtils.offsetPoint(pt_jiao1, length / 2f, referOri);
            KYPoint pt_jiao11 = GeometryUtils.offsetPoint(pt_jiao2, length / 2f, referOri - 180);
            KYPoint pt_jiao09 = GeometryUtils.offsetPoint(pt_jiao2, length / 2f, referOri);
            // The two long edges come first, then the back and front ends.
            KYLine line11 = new KYLine(pt_jiao07, pt_jiao01);
            KYLine line12 = new KYLine(pt_jiao11, pt_jiao09);
            KYLine line13 = new KYLine(pt_jiao07, pt_jiao11);
            KYLine line14 = new KYLine(pt_jiao01, pt_jiao09);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);
            setCenter(newCenter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a rectangle with an inner rectangle inset by 0.04, a center line along the length, and
     * pairs of small bars spaced 0.14 apart out from the center.
     */
    private void refreshWardrobe(KYPoint newCenter) {
        try {
            if (null == lines) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (null == circles) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            float degree = referOri + 180;
            // 画外框
            initOutKuangAdd180(newCenter, length, width, degree);
            KYPoint pt_jiao1 = GeometryUtils.offsetPoint(newCenter, width / 2f, degree + 90);
            KYPoint pt_jiao2 = GeometryUtils.offsetPoint(newCenter, width / 2f, degree - 90);
            KYPoint pt_jiao07 = GeometryUtils.offsetPoint(pt_jiao1, length / 2f, degree - 180);
            KYPoint pt_jiao01 = GeometryUtils.offsetPoint(pt_jiao1, length / 2f, degree);
            KYPoint pt_jiao11 = GeometryUtils.offsetPoint(pt_jiao2, length / 2f, degree - 180);
            KYPoint pt_jiao09 = GeometryUtils.offsetPoint(pt_jiao2, length / 2f, degree);
            KYLine line11 = new KYLine(pt_jiao07, pt_jiao01);
            KYLine line12 = new KYLine(pt_jiao11, pt_jiao09);
            KYLine line13 = new KYLine(pt_jiao07, pt_jiao11);
            KYLine line14 = new KYLine(pt_jiao01, pt_jiao09);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);
            // Half length minus a 0.04 margin; the inner rectangle and the center line both end
            // this far from the center.
            float goalLength = length / 2f - 0.04f;
            float goalWidth = width;

            // Despite its name, this point lies goalLength behind newCenter, at the back end of
            // the center line.
            KYPoint center = GeometryUtils.offsetPoint(newCenter, goalLength, degree - 180);
            KYPoint center_to_jiao01 = GeometryUtils.offsetPoint(newCenter, goalLength, degree);
            KYLine line15 = new KYLine(center, center_to_jiao01);
            lines.add(line15);
            // Inner rectangle corners sit width/2 - 0.04 to each side, giving the same 0.04 inset
            // used along the length.
            KYPoint center_to_jiao1 = GeometryUtils.offsetPoint(center, goalWidth / 2f - 0.04f, degree + 90);
            KYPoint center_to_jiao2 = GeometryUtils.offsetPoint(center, goalWidth / 2f - 0.04f, degree - 90);
            KYPoint center_to_jiao3 = GeometryUtils.offsetPoint(center_to_jiao01, goalWidth / 2f - 0.04f, degree + 90);
            KYPoint center_to_jiao4 = GeometryUtils.offsetPoint(center_to_jiao01, goalWidth / 2f - 0.04f, degree - 90);

            KYLine centerLine = new KYLine(center_to_jiao1, center_to_jiao2);
            KYLine centerLine1 = new KYLine(center_to_jiao2, center_to_jiao4);
            KYLine centerLine2 = new KYLine(center_to_jiao4, center_to_jiao3);
            KYLine centerLine3 = new KYLine(center_to_jiao3, center_to_jiao1);
            lines.add(centerLine);
            lines.add(centerLine1);
            lines.add(centerLine2);
            lines.add(centerLine3);

            // Bars are spaced 0.14 apart and each spans 2 * 0.03 = 0.06 along the length.
            float increment = 0.14f;
            float damping = 0.03f;
            // Loop count. Example: length 1.2 gives goalLength 0.56 and step 4.0, so i runs 0 to 2
            // at distances 0.07, 0.21 and 0.35, and the furthest bar ends at 0.38.
            float step = (goalLength) / increment;
            for (int i = 0; i < step - 1; i++) {
                float distance_to_center;
                // The i == 0 branch gives 0.07, the same value as the general formula with i = 0.
                if (i == 0) {
                    distance_to_center = 0.07f;
                } else {
                    distance_to_center = 0.07f + increment * i;
                }
                KYPoint temp_center = GeometryUtils.offsetPoint(newCenter, distance_to_center, degree - 180);
                KYPoint temp_center_jiao01 = GeometryUtils.offsetPoint(newCenter, distance_to_center, degree);

                // Each bar runs from distance - 0.03 to distance + 0.03 measured from newCenter,
                // once on each side.
                KYPoint temp_center_1_jiao01 = GeometryUtils.offsetPoint(temp_center, damping, degree - 180);
                KYPoint temp_center_1_jiao04 = GeometryUtils.offsetPoint(temp_center, damping, degree);

                KYPoint temp_center_2_jiao01 = GeometryUtils.offsetPoint(temp_center_jiao01, damping, degree - 180);
                KYPoint temp_center_2_jiao05 = GeometryUtils.offsetPoint(temp_center_jiao01, damping, degree);

                // Bars reach width/2 - 0.1 to each side, staying 0.06 inside the inner rectangle's
                // 0.04 inset.
                KYPoint temp_center_1_jiao1 = GeometryUtils.offsetPoint(temp_center_1_jiao01, goalWidth / 2f - 0.04f * 2.5, degree + 90);
                KYPoint temp_center_1_jiao2 = GeometryUtils.offsetPoint(temp_center_1_jiao01, goalWidth / 2f - 0.04f * 2.5, degree - 90);
                KYPoint temp_center_1_jiao3 = GeometryUtils.offsetPoint(temp_center_1_jiao04, goalWidth / 2f - 0.04f * 2.5, degree + 90);
                KYPoint temp_center_1_jiao4 = GeometryUtils.offsetPoint(temp_center_1_jiao04, goalWidth / 2f - 0.04f * 2.5, degree - 90);

                KYPoint temp_center_2_jiao1 = GeometryUtils.offsetPoint(temp_center_2_jiao01, goalWidth / 2f - 0.04f * 2.5, degree + 90);
                KYPoint temp_center_2_jiao2 = GeometryUtils.offsetPoint(temp_center_2_jiao01, goalWidth / 2f - 0.04f * 2.5, degree - 90);
                KYPoint temp_center_2_jiao3 = GeometryUtils.offsetPoint(temp_center_2_jiao05, goalWidth / 2f - 0.04f * 2.5, degree + 90);
                KYPoint temp_center_2_jiao4 = GeometryUtils.offsetPoint(temp_center_2_jiao05, goalWidth / 2f - 0.04f * 2.5, degree - 90);
                // Four edges close the bar behind the center; the next group closes the matching
                // bar in front.
                KYLine temp_line = new KYLine(temp_center_1_jiao1, temp_center_1_jiao2);
                KYLine temp_line_1 = new KYLine(temp_center_1_jiao2, temp_center_1_jiao4);
                KYLine temp_line_2 = new KYLine(temp_center_1_jiao4, temp_center_1_jiao3);
                KYLine temp_line_3 = new KYLine(temp_center_1_jiao3, temp_center_1_jiao1);
                lines.add(temp_line);
                lines.add(temp_line_1);
                lines.add(temp_line_2);
                lines.add(temp_line_3);

                // The bar in front of the center, at the same distance as the one just added
                // behind it.
                KYLine temp_line_5 = new KYLine(temp_center_2_jiao1, temp_center_2_jiao2);
                KYLine temp_line_6 = new KYLine(temp_center_2_jiao2, temp_center_2_jiao4);
                KYLine temp_line_7 = new KYLine(temp_center_2_jiao4, temp_center_2_jiao3);
                KYLine temp_line_8 = new KYLine(temp_center_2_jiao3, temp_center_2_jiao1);
                lines.add(temp_line_5);
                lines.add(temp_line_6);
                lines.add(temp_line_7);
                lines.add(temp_line_8);
            }
            // Reached only if no exception was thrown while the bars were built.
            setCenter(newCenter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Builds the flat outline of a piece of furniture from a center point, a length, a width and an
     * orientation angle, and writes it out as DXF text or draws its labels on a canvas. The private
     * refresh methods each clear and refill the shared lines and circles lists, offsetting every point
     * from the center with GeometryUtils.offsetPoint along referOri (the length axis) or referOri±90
     * (the width axis), and they end by storing the center. The DXF methods then emit those shapes
     * inside a BLOCK/ENDBLK pair, an insert, or dimension labels. Orientation changes and moves update
     * referOri or the center and rebuild the shapes through refresh. The margin and stairs points are
     * a lazily filled cache that cleanMarginLine resets.
     *
     * Serializable, so lines, circles, length and width survive a round trip; the transient
     * orientation and margin points come back as 0 and null and must be rebuilt with initReferOri and
     * initMarginDis.
     *
     * Fields as these methods use them:
     * lines:
     * Refresh methods clear this list and refill it rather than replacing it, so any caller
     * holding the same list object sees the new segments.
     * length:
     * Length is always laid out along referOri and width along referOri±90, so swapping the two
     * rotates the drawn shape by 90 degrees.
     * referOri:
     * Orientation in degrees. Every offset in the refresh methods is measured from it, so it must
     * be set before any refresh runs.
     * magrinPoint1:
     * A null magrinPoint1 is the signal that initMarginDis uses to run queryMarginLine again, so
     * all four points are reset together in cleanMarginLine.
     */
    /**
     * Rebuilds the washer outline: an outer rectangle, two concentric rings shifted toward
     * referOri-90, a thin strip near the referOri+90 edge, three small holes and a small handle
     * rectangle. All sizes are fractions of length and width, so the drawing scales with the
     * furniture.
     */
    private void refreshWasher(KYPoint center) {
        try {
            // Create the list on first use and clear it afterwards, so repeated refreshes never
            // pile up old geometry.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            /********************1.外框********************/
            KYPoint centerup = GeometryUtils.offsetPoint(center, width / 2.0f, referOri + 90);
            KYPoint centerdown = GeometryUtils.offsetPoint(center, width / 2.0f, referOri - 90);
            KYPoint pup1 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri - 180);
            KYPoint pup2 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri);
            KYPoint pdown1 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri - 180);
            KYPoint pdown2 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri);
            KYLine l1 = new KYLine(pup1, pup2);
            KYLine l2 = new KYLine(pdown1, pdown2);
            KYLine l3 = new KYLine(pup1, pdown1);
            KYLine l4 = new KYLine(pup2, pdown2);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            l1 = new KYLine(pup1, pup2);
            l2 = new KYLine(pdown1, pdown2);
            l3 = new KYLine(pup1, pdown1);
            l4 = new KYLine(pup2, pdown2);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            /********************2.内圈********************/
            float anei = width / 20.0f;
            // The radius is capped by both dimensions so the ring fits: length 0.6 and width 0.8
            // give min(0.15, 0.16) = 0.15, and an outer ring of 0.19.
            float rwasher = Math.min(length / 4, width / 5);
            // The ring center sits width/10 off the center toward referOri-90 (0.08 for width
            // 0.8), away from the strip and holes on the referOri+90 side.
            KYPoint centerpoint = GeometryUtils.offsetPoint(center, width / 10.0f, referOri - 90);
            KYCircle cw = new KYCircle(centerpoint, rwasher);
            KYCircle cw2 = new KYCircle(centerpoint, rwasher + anei);
            circles.add(cw);
            circles.add(cw2);
            /********************3.上边台********************/
            KYPoint centerset = GeometryUtils.offsetPoint(center, width / 10.0f * 3.0f, referOri + 90);
            KYPoint centerset2 = GeometryUtils.offsetPoint(center, width / 10.0f * 3.0f - anei, referOri + 90);
            KYPoint pup3 = GeometryUtils.offsetPoint(centerset, length / 2.0f, referOri - 180);
            KYPoint pup4 = GeometryUtils.offsetPoint(centerset, length / 2.0f, referOri);
            KYPoint pdown3 = GeometryUtils.offsetPoint(centerset2, length / 2.0f, referOri - 180);
            KYPoint pdown4 = GeometryUtils.offsetPoint(centerset2, length / 2.0f, referOri);
            KYLine l11 = new KYLine(pup3, pup4);
            KYLine l22 = new KYLine(pdown3, pdown4);
            lines.add(l11);
            lines.add(l22);
            /********************4.预留出水孔********************/
            KYPoint centerhole = GeometryUtils.offsetPoint(center, width / 5.0f * 2.0f, referOri + 90);
            KYPoint p5 = GeometryUtils.offsetPoint(centerhole, length / 8.0f * 3, referOri - 180);
            KYPoint p6 = GeometryUtils.offsetPoint(centerhole, length / 4.0f, referOri - 180);
            KYPoint p7 = GeometryUtils.offsetPoint(centerhole, length / 8.0f, referOri - 180);
            KYCircle hole1 = new KYCircle(p5, anei);
            KYCircle hole2 = new KYCircle(p6, anei);
            KYCircle hole3 = new KYCircle(p7, anei);
            circles.add(hole1);
            circles.add(hole2);
            circles.add(hole3);
            /********************5.上把手********************/
            KYPoint handlemidright = GeometryUtils.offsetPoint(centerhole, length / 8.0f, referOri);
            KYPoint handlemidleft = GeometryUtils.offsetPoint(centerhole, length / 8.0f * 3, referOri);
            KYPoint j1 = GeometryUtils.offsetPoint(handlemidright, anei, referOri + 90);
            KYPoint j2 = GeometryUtils.offsetPoint(handlemidright, anei, referOri - 90);
            KYPoint j3 = GeometryUtils.offsetPoint(handlemidleft, anei, referOri + 90);
            KYPoint j4 = GeometryUtils.offsetPoint(handlemidleft, anei, referOri - 90);
            // The corners are joined in the order j1, j2, j4, j3 so the four segments go round the
            // rectangle instead of crossing it diagonally.
            KYLine jj1 = new KYLine(j1, j2);
            KYLine jj2 = new KYLine(j2, j4);
            KYLine jj3 = new KYLine(j4, j3);
            KYLine jj4 = new KYLine(j3, j1);
            lines.add(jj1);
            lines.add(jj2);
            lines.add(jj3);
            lines.add(jj4);
            // The center is stored only after all shapes are built. An exception before this point
            // leaves the previous center in place.
            setCenter(center);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same frame construction as refreshWasher, but only the four outer edges and no circles, so
     * the basin is drawn as a plain rectangle.
     */
    private void refreshWaterBasin(KYPoint center) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            /********************0.初始化百角********************/
            initOutKuang(center, width, length, referOri);
            /********************1.外框********************/
            KYPoint centerup = GeometryUtils.offsetPoint(center, width / 2.0f, referOri + 90);
            KYPoint centerdown = GeometryUtils.offsetPoint(center, width / 2.0f, referOri - 90);
            KYPoint pup1 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri - 180);
            KYPoint pup2 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri);
            KYPoint pdown1 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri - 180);
            KYPoint pdown2 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri);
            KYLine l1 = new KYLine(pup1, pup2);
            KYLine l2 = new KYLine(pdown1, pdown2);
            KYLine l3 = new KYLine(pup1, pdown1);
            KYLine l4 = new KYLine(pup2, pdown2);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            setCenter(center);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a rectangular channel with chamfered corners and two chamfered inner compartments
     * split along the length (2/5 and 3/5), each with a circle at its center. Wall thickness h
     * comes from the larger dimension.
     */
    private void refreshWaterChannel(KYPoint center) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }
            /********************0.初始化百角********************/
            initOutKuang(center, width, length, referOri);
            /********************1.外框********************/
            KYPoint centerup = GeometryUtils.offsetPoint(center, width / 2.0f, referOri + 90);
            KYPoint centerdown = GeometryUtils.offsetPoint(center, width / 2.0f, referOri - 90);
            KYPoint pup1 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri - 180);
            KYPoint pup2 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri);
            KYPoint pdown1 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri - 180);
            KYPoint pdown2 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri);

            KYPoint pmid1 = GeometryUtils.offsetPoint(center, length / 2.0f, referOri - 180);
            KYPoint pmid2 = GeometryUtils.offsetPoint(center, length / 2.0f, referOri);
            /********************厚度********************/
            float h = 0;
            // Math.max equals length whenever length >= width, so a tie takes the length/20
            // branch. For length 1.0 and width 0.5, h = 0.05; for length 0.5 and width 1.0, h =
            // 0.1.
            if (Math.max(length, width) == length) {
                h = length / 20;
            } else {
                h = width / 10;
            }
            // wall1..wall8 lie on the outer edges, each h short of a corner: wall1/wall2 on the
            // referOri-180 end, wall3/wall4 on the referOri-90 side, wall5/wall6 on the referOri
            // end, wall7/wall8 on the referOri+90 side.
            KYPoint wall1 = GeometryUtils.offsetPoint(pmid1, width / 2.0f - h, referOri + 90);
            KYPoint wall2 = GeometryUtils.offsetPoint(pmid1, width / 2.0f - h, referOri - 90);
            KYPoint wall3 = GeometryUtils.offsetPoint(centerdown, length / 2.0f - h, referOri - 180);
            KYPoint wall4 = GeometryUtils.offsetPoint(centerdown, length / 2.0f - h, referOri);

            KYPoint wall5 = GeometryUtils.offsetPoint(pmid2, width / 2.0f - h, referOri + 90);
            KYPoint wall6 = GeometryUtils.offsetPoint(pmid2, width / 2.0f - h, referOri - 90);
            KYPoint wall7 = GeometryUtils.offsetPoint(centerup, length / 2.0f - h, referOri - 180);
            KYPoint wall8 = GeometryUtils.offsetPoint(centerup, length / 2.0f - h, referOri);

            // The segments run wall1, 2, 3, 4, 6, 5, 8, 7 and back to 1. That visits the points in
            // turn around the outline, so each corner gets a diagonal cut of h by h.
            KYLine l11 = new KYLine(wall1, wall2);
            KYLine l22 = new KYLine(wall2, wall3);
            KYLine l33 = new KYLine(wall3, wall4);
            KYLine l44 = new KYLine(wall4, wall6);
            KYLine l55 = new KYLine(wall6, wall5);
            KYLine l66 = new KYLine(wall5, wall8);
            KYLine l77 = new KYLine(wall8, wall7);
            KYLine l88 = new KYLine(wall7, wall1);
            lines.add(l11);
            lines.add(l22);
            lines.add(l33);
            lines.add(l44);
            lines.add(l55);
            lines.add(l66);
            lines.add(l77);
            lines.add(l88);
            /********************2.内置1厚度********************/
            KYPoint centerset = GeometryUtils.offsetPoint(center, length / 2.0f - length / 5, referOri - 180);
            KYPoint centerset1 = GeometryUtils.offsetPoint(center, length / 5.0f, referOri);
            // The outer end is inset by h (the outer wall), but the shared end only by h/2. Both
            // compartments do this, so the divider between them is h thick. With L 1.0, w 0.5 and
            // h 0.05, the first compartment spans -0.45 to -0.125 and the second -0.075 to 0.45.
            KYPoint point_one = GeometryUtils.offsetPoint(centerset, length / 5.0f * 2 / 2.0f - h, referOri - 180);
            KYPoint point_one1 = GeometryUtils.offsetPoint(centerset, length / 5.0f * 2 / 2.0f - h / 2, referOri);
            KYPoint point_one2 = GeometryUtils.offsetPoint(centerset, width / 2.0f - h, referOri + 90);
            KYPoint point_one3 = GeometryUtils.offsetPoint(centerset, width / 2.0f - h, referOri - 90);

            // The corner points are inset 2h from the compartment center lines and h from the side
            // walls, so each compartment outline is also an octagon with chamfered corners.
            KYPoint point_one4 = GeometryUtils.offsetPoint(point_one, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_one5 = GeometryUtils.offsetPoint(point_one, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_one6 = GeometryUtils.offsetPoint(point_one3, length / 5.0f * 2 / 2 - h * 2, referOri - 180);
            KYPoint point_one7 = GeometryUtils.offsetPoint(point_one3, length / 5.0f * 2 / 2 - h * 2, referOri);
            KYPoint point_two = GeometryUtils.offsetPoint(point_one1, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_two1 = GeometryUtils.offsetPoint(point_one1, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_two2 = GeometryUtils.offsetPoint(point_one2, length / 5.0f * 2 / 2 - h * 2, referOri - 180);
            KYPoint point_two3 = GeometryUtils.offsetPoint(point_one2, length / 5.0f * 2 / 2 - h * 2, referOri);

            // Outline order: left pair, bottom pair, right pair, top pair, closing back at
            // point_one4.
            KYLine one1 = new KYLine(point_one4, point_one5);
            KYLine one2 = new KYLine(point_one5, point_one6);
            KYLine one3 = new KYLine(point_one6, point_one7);
            KYLine one4 = new KYLine(point_one7, point_two1);
            KYLine one5 = new KYLine(point_two1, point_two);
            KYLine one6 = new KYLine(point_two, point_two3);
            KYLine one7 = new KYLine(point_two3, point_two2);
            KYLine one8 = new KYLine(point_two2, point_one4);
            lines.add(one1);
            lines.add(one2);
            lines.add(one3);
            lines.add(one4);
            lines.add(one5);
            lines.add(one6);
            lines.add(one7);
            lines.add(one8);

            /********************3.内置1圆圈********************/
            KYCircle one_yuan1 = new KYCircle(centerset, h);
            circles.add(one_yuan1);
            /********************4.内置2厚度********************/
            KYPoint point_two4 = GeometryUtils.offsetPoint(centerset1, length / 5.0f * 3 / 2.0f - h / 2, referOri - 180);
            KYPoint point_two5 = GeometryUtils.offsetPoint(centerset1, length / 5.0f * 3 / 2.0f - h, referOri);
            KYPoint point_two6 = GeometryUtils.offsetPoint(centerset1, width / 2.0f - h, referOri + 90);
            KYPoint point_two7 = GeometryUtils.offsetPoint(centerset1, width / 2.0f - h, referOri - 90);

            KYPoint point_two8 = GeometryUtils.offsetPoint(point_two4, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_two9 = GeometryUtils.offsetPoint(point_two4, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_oneten = GeometryUtils.offsetPoint(point_two7, length / 5.0f * 3 / 2 - h * 2, referOri - 180);
            KYPoint point_oneten1 = GeometryUtils.offsetPoint(point_two7, length / 5.0f * 3 / 2 - h * 2, referOri);
            KYPoint point_oneten2 = GeometryUtils.offsetPoint(point_two5, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_oneten3 = GeometryUtils.offsetPoint(point_two5, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_oneten4 = GeometryUtils.offsetPoint(point_two6, length / 5.0f * 3 / 2 - h * 2, referOri - 180);
            KYPoint point_oneten5 = GeometryUtils.offsetPoint(point_two6, length / 5.0f * 3 / 2 - h * 2, referOri);

            // Same octagon order as the first compartment: end pair, bottom pair, far end pair,
            // top pair, back to point_two8.
            KYLine two1 = new KYLine(point_two8, point_two9);
            KYLine two2 = new KYLine(point_two9, point_oneten);
            KYLine two3 = new KYLine(point_oneten, point_oneten1);
            KYLine two4 = new KYLine(point_oneten1, point_oneten3);
            KYLine two5 = new KYLine(point_oneten3, point_oneten2);
            KYLine two6 = new KYLine(point_oneten2, point_oneten5);
            KYLine two7 = new KYLine(point_oneten5, point_oneten4);
            KYLine two8 = new KYLine(point_oneten4, point_two8);

            lines.add(two1);
            lines.add(two2);
            lines.add(two3);
            lines.add(two4);
            lines.add(two5);
            lines.add(two6);
            lines.add(two7);
            lines.add(two8);

            /********************5.内置2圆圈********************/

            KYCircle one_yuan2 = new KYCircle(centerset1, h);
            circles.add(one_yuan2);
            setCenter(center);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps appendBLOCKS_BLOCK, passing w.digit1 as the layer name, and returns only the block
     * definition text.
     */
    public String ToBLOCKS_BLOCKdxf(String BlockName, DxfWriter w) {
        StringBuilder BLOCK = new StringBuilder();
        appendBLOCKS_BLOCK(BlockName, w.digit1,BLOCK, w);
        return BLOCK.toString();
    }

    /**
     * Delegates to the writer so the block record uses the same BlockName as the block definition
     * and the insert. The three must match for a DXF reader to link them.
     */
    public String ToBLOCK_RECORDdxf(String BlockName, DxfWriter w) {
        StringBuilder sb = new StringBuilder();

        w.writeBlockRecord(BlockName, sb, w);

        return sb.toString();

    }

    /**
     * Emits an insert that references BlockName, so the block definition must be written into the
     * same file for the reference to resolve.
     */
    public String ToENTITIESdxf(String BlockName, DxfWriter w) {
        StringBuilder sb = new StringBuilder();
        w.writeInsert(BlockName, sb, w);
        return sb.toString();
    }

    /**
     * Writes one DXF block definition as group-code/value line pairs: the BLOCK header, the
     * furniture entities from exportFurniureLine, then ENDBLK. The header and end marker must
     * bracket the entities in that order.
     */
    public void appendBLOCKS_BLOCK(String BlockName, String laylyer, StringBuilder sb, DxfWriter w) {
        //dxf head BLOCK
        sb.append("  0\n");
        sb.append("BLOCK\n");
        // Code 5 is the entity handle. The writer supplies a fresh value for each of the three
        // nextHandle calls in this method.
        sb.append("  5\n");
        sb.append(w.nextHandle() + "\n");
        // Code 330 is the owner reference. The BLOCK header writes the fixed value as given, while
        // the ENDBLK below takes its owner from another nextHandle call.
        sb.append("330\n");
        sb.append("1F\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(laylyer + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockBegin\n");
        sb.append("  2\n");
        sb.append(BlockName + "\n");
        sb.append(" 70\n");
        sb.append("     0\n");
        // The block base point is written as the origin, so entities inside the block are placed
        // relative to 0,0,0.
        sb.append(" 10\n");
        sb.append("0.0\n");
        sb.append(" 20\n");
        sb.append("0.0\n");
        sb.append(" 30\n");
        sb.append("0.0\n");
        sb.append("  3\n");
        sb.append(BlockName + "\n");
        // Code 1 is followed by an empty value line. It still has to be written so the code/value
        // pairs stay aligned.
        sb.append("  1\n");
        sb.append("\n");
        //dxf body same entities
        exportFurniureLine(sb, w);
        //end body same entities

        sb.append("  0\n");
        sb.append("ENDBLK\n");
        sb.append("  5\n");
        sb.append(w.nextHandle() + "\n");
        sb.append("330\n");
        sb.append(w.nextHandle() + "\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(laylyer + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockEnd\n");
    }


    /**
     * Turns the furniture 45 degrees per call, rebuilds it at its current center, and then
     * recomputes the margin information for the new direction.
     */
    public void changDirection(KCanvas graphview) {
        float angle = getReferOri() + 45.0f;
        // One subtraction is enough when the stored angle is already in [0, 360): 330 becomes 375
        // and wraps to 15. A negative angle is left negative.
        angle = angle >= 360.0f ? angle - 360.0f : angle;
        // The new angle is stored before refresh and queryMarginLine run, so both work from the
        // rotated orientation.
        setReferOri(angle);
        refresh(getCenter());
        queryMarginLine(graphview);
    }

    /**
     * 取消其他信息
     */
    public void cleanMarginLine() {
        // Clearing magrinPoint1 means the next initMarginDis call will run queryMarginLine again.
        // Wall ids are reset to empty strings, not null.
        magrinPoint1 = null;
        stairsPoint1 = null;
        magrinPoint2 = null;
        stairsPoint2 = null;
        setWallId("");
        setWallID2("");
    }

    /**
     * Draws text centered on the given point and rotated by -angle around it. The canvas is
     * rotated back afterwards, so later drawing on the same canvas is unaffected.
     */
    public void drawLabelText(String text, BaseKCanvas graphview, KYPoint center, float angle) {
        // Zero angle skips both rotations. Any other value is undone by an equal and opposite
        // rotation about the same point.
        if (angle != 0.0f)
            graphview.canvas.rotate(-angle, center.getX(), center.getY());
        String fontText = text;
        Paint.FontMetrics fontMetrics = PaintPalette.blueTextCentered32.getFontMetrics();
        // Android reports ascent as negative and descent as positive, so this is the ascent height
        // minus the descent. For ascent -30 and descent 8 it gives 22.
        float fontHeight = Math.abs(fontMetrics.ascent) - fontMetrics.descent;
        // The baseline is moved down by half that height so the text sits vertically centered on
        // the point: with fontHeight 22 it is drawn at y + 11.
        float lengthForPoint = center.getY() + fontHeight / 2.0f;
        graphview.canvas.drawText(fontText, center.getX(), lengthForPoint, PaintPalette.blueTextCentered32);
        if (angle != 0.0f)
            graphview.canvas.rotate(angle, center.getX(), center.getY());
    }

    /**
     * Queries margin data only when none is cached. Because the points are transient, this also
     * runs after deserialization.
     */
    public void initMarginDis(KCanvas graphview) {
        if (magrinPoint1 == null) {
            queryMarginLine(graphview);
        }
    }

    /**
     * Recovers the transient orientation from the angle of the first stored segment, so lines must
     * be non-empty when this is called.
     */
    public void initReferOri() {
        referOri = GeometryUtils.lineAngle(getLines().get(0).getStartPoint(), getLines().get(0).getEndPoint());
    }

    /**
     * Converts the touch point from screen to world coordinates before the move, so
     * moveXifuFurniture always works in drawing units.
     */
    public void moveFurniture(KCanvas graphview, MotionEvent event) {
        KYPoint p = new KYPoint(graphview.screenToWorldX(event.getX()), graphview.screenToWorldY(event.getY()), 0.0f);
        moveXifuFurniture(graphview, p, getLength(), getWidth());
        // getCenter is read after the move call, so refresh uses any center that call stored.
        refresh(getCenter());
    }

    /**
     * Builds MText dimension labels stacked outside the furniture on the referOri-90 side of its
     * first line: D and H for hangers, W, H and L for everything else.
     */
    public String exportFurnituredata(DxfWriter w) {
        StringBuilder sb = new StringBuilder();
        KYPoint centerpoint = getCenter();
        KYPoint end = null;
        // The first label sits half the width plus 0.1 from the center, just past the edge. With
        // width 0.6 the three label rows fall at 0.4, 0.52 and 0.64 from the center.
        float distance =  getWidth() / 2.0f + 0.1f;
        float angle = 0.0f;
        // Hangers always get horizontal labels. Other types follow the angle of their first line,
        // so that line must exist.
        if (getType() == KYFurnitureType.KYFurnitureTypeHanger) {
            angle = 0.0f;
        } else {
            angle = getLines().get(0).getAngle();
        }
        // labels are stacked perpendicular to the text direction
        float direction = angle - 90;
        end = GeometryUtils.offsetPoint(centerpoint, distance, direction);
        KYPoint point1 = GeometryUtils.offsetPoint(end, 0.12f, direction);
        KYPoint point2 = GeometryUtils.offsetPoint(point1, 0.12f, direction);
        // Values are scaled from drawing units by DrawConstants.referenceLength before conversion
        // to integer text.
        String wstring = "W: " + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength);
        String dstring = "D: " + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength);
        String _hstring = "H: " + UnitConverter.toIntegerString(getHeight() * DrawConstants.referenceLength);
        String lstring = "L: " + UnitConverter.toIntegerString(getLength() * DrawConstants.referenceLength);
        // A hanger writes only two labels, so point2 is computed but stays empty for that type.
        if (getType() == KYFurnitureType.KYFurnitureTypeHanger) {
            w.writeStyledMText(w.digit6, end, dstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
            w.writeStyledMText(w.digit6, point1, _hstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);

        } else {
            w.writeStyledMText(w.digit6, end, wstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
            w.writeStyledMText(w.digit6, point1, _hstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
            w.writeStyledMText(w.digit6, point2, lstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
        }
        return sb.toString();
    }

    /*
     * Models one piece of furniture on the floor plan: a typed box (length, width, height) with a
     * center, a selection flag and the lines and circles that form its drawn shape. queryMarginLine
     * casts rays from the center along the reference heading referOri and its perpendicular, and
     * records the nearest wall on each axis as hit points, wall ids and distances, mostly in transient
     * fields. resetParameters then uses marginSide and the stored gaps to slide the center to a set
     * distance from one of those hit points, and calls refresh, which picks a shape routine by type.
     * roateFurniture turns the existing geometry in place about an anchor. The constructor leaves
     * center null, so setCenter must run before the margin, reset or rotate methods.
     *
     * Only non-transient fields survive serialization (dimensions, center, shape lists, the two margin
     * gaps and the wall ids); ray hits and referOri come back as 0 or null and must be recomputed,
     * while readObject sets marginSide back to -1.
     *
     * Fields as these methods use them:
     * length: 长
     * width: 宽
     * height: 高
     * select: 是否被选中
     * stairsPoint1:
     * Edge point of the box on the side facing magrinPoint1: center moved half the length along
     * the ray that found that wall; written only by queryMarginLine.
     * referOri: 初始参考角度
     * queryMarginLine reads 0 as not yet set and calls initReferOri, and it treats 360 as 0.
     * magrinPoint1:
     * Nearest wall hit on the referOri axis, in either direction; resetParameters measures from it
     * when marginSide is 0.
     * magrinPoint1Dis:
     * Distance along the hit wall from its start point to magrinPoint1, i.e. where on that wall
     * the furniture sits.
     * magrinPoint2:
     * Nearest wall hit on the perpendicular axis; resetParameters measures from it when marginSide
     * is 1.
     * magrin_end:
     * Gap kept between magrinPoint2 and the box edge when marginSide is 1; half the width is added
     * to it to place the center.
     * magrin_strat:
     * Gap kept between magrinPoint1 and the box edge when marginSide is 0; half the length (half
     * the width for a hanger) is added to it to place the center.
     * marginCenterDis:
     * Straight distance from the center to magrinPoint1, as measured in the same search.
     * wallID2:
     * Id of the wall that gave magrinPoint2; wallId below is the wall that gave magrinPoint1.
     * marginSide:
     * -1 means no margin side, 0 means measure from magrinPoint1 and 1 means measure from
     * magrinPoint2; any other value leaves the center where it is in resetParameters.
     */
    /**
     * Needs canvas.house walls and a non-null center; both rays start at the same center object,
     * which x_a and y_a alias rather than copy.
     */
    public void queryMarginLine(KCanvas canvas){
        KYPoint x_a = center;//用于判断x轴是否与墙体线存在交点
        KYPoint y_a = center;//用于判断y轴是否与墙体线存在交点
        float wall_angle = 0;//实例中线的左外侧为墙体线X坐标
        float wall_angle2 =0;//实例中线的左外侧经过旋转后的角度加90度
        if(referOri==0){
            initReferOri();
        }

        // Worked case: referOri 30 gives wall_angle 30 and wall_angle_back 210, then wall_angle2
        // 120 and wall_angle2_back 300.
        wall_angle= referOri == 360 ? 0 : referOri ;
        //反方向角度，保持在0到360之间
        float wall_angle_back = wall_angle - 180 < 0 ? wall_angle - 180 + 360 : wall_angle - 180;
        if (wall_angle_back == 360) {
            wall_angle_back = 0;
        }
        // The perpendicular heading is referOri + 90, with values of 360 or more reduced by 360; for
        // referOri 270 this gives 0 and its reverse 180.
        wall_angle2= referOri + 90 >= 360 ? referOri + 90 - 360 : referOri + 90 ;
        float wall_angle2_back = wall_angle2 - 180 < 0 ? wall_angle2 - 180 + 360 : wall_angle2 - 180;
        if (wall_angle2_back == 360) {
            wall_angle2_back = 0;
        }

        cleanMarginLine();

        // Start values for the nearest-hit search, so a wall 10000 or more away is never chosen;
        // if no ray hits, wallId, wallID2 and the points keep whatever they held before the loop.
        float dis_min = 10000;
        float dis_min2 = 10000;
        for (KYWallLine line: canvas.house.getWalls()){

            KYPoint x_b =null,y_b = null,x_b_2= null,y_b_2 =null ;//墙体线与X轴和Y轴的交点坐标,墙体左外侧与X轴的交点，墙体右外侧与Y轴的交点
            // Walls running along the perpendicular heading cross the referOri axis, so only they
            // are tested with the forward and backward rays along wall_angle.
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle2,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle2,DrawConstants.snapTolerance)){
                x_b = GeometryUtils.rayIntersect(x_a,wall_angle,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle2,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle2,DrawConstants.snapTolerance)){
                x_b_2 = GeometryUtils.rayIntersect(x_a,wall_angle_back,line.getWallSegment());
            }
            // Walls running along the referOri heading cross the perpendicular axis, so only they
            // are tested with rays along wall_angle2 and its reverse.
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle,DrawConstants.snapTolerance)){
                y_b = GeometryUtils.rayIntersect(y_a,wall_angle2,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle,DrawConstants.snapTolerance)){
                y_b_2 = GeometryUtils.rayIntersect(y_a,wall_angle2_back,line.getWallSegment());
            }

            if(x_b != null){
                float dis = GeometryUtils.distance(x_a,x_b);
                // A strict less-than keeps the first of equal hits, so ties go to the earlier wall
                // in the list and to the forward ray over the backward one, since the forward ray
                // is checked first.
                if (dis > -1 && dis <dis_min){
                    dis_min = dis;
                    setWallId(line.getId());
                    magrinPoint1 = x_b ;
                    // The edge point moves half the length toward the wall just found, so it
                    // changes together with magrinPoint1.
                    stairsPoint1 = GeometryUtils.offsetPoint(center,length/2,wall_angle);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(),magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(),magrinPoint1));
                }
            }
            if (x_b_2 != null){
                float dis = GeometryUtils.distance(x_a,x_b_2);
                if (dis > -1 && dis <dis_min){
                    dis_min = dis ;
                    setWallId(line.getId());
                    magrinPoint1 = x_b_2 ;
                    // The backward hit puts the edge point on the opposite side, at half the
                    // length along wall_angle_back.
                    stairsPoint1 = GeometryUtils.offsetPoint(center,length/2,wall_angle_back);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(),magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(),magrinPoint1));
                }
            }

            // The perpendicular search keeps its own minimum, dis_min2, so the two axes pick their
            // nearest walls on their own and may pick the same wall.
            if(y_b != null){
                float dis = GeometryUtils.distance(y_a,y_b);
                if (dis > -1 && dis <dis_min2){
                    dis_min2 = dis;
                    setWallID2(line.getId());
                    magrinPoint2 = y_b ;
                    // Half the width here, not the length, because this axis runs across the box.
                    stairsPoint2 = GeometryUtils.offsetPoint(center,width/2,wall_angle2);
                }
            }
            if (y_b_2 != null){
                float dis = GeometryUtils.distance(y_a,y_b_2);
                if (dis > -1 && dis <dis_min2){
                    dis_min2 = dis ;
                    setWallID2(line.getId());
                    magrinPoint2 = y_b_2 ;
                    stairsPoint2 = GeometryUtils.offsetPoint(center,width/2,wall_angle2_back);
                }
            }
        }
    }

    /**
     * Calls the shape routine for the current type with the point passed through; Bed18M shares
     * the 1.5 m bed routine, both sideboard types share one routine, and a type with no branch
     * leaves the shape as it is.
     */
    public void refresh(KYPoint point) {
        if (type == KYFurnitureType.KYFurnitureTypeBed12M){
            refreshBed12(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBed1M){
            refreshBed1(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBed15M){
            refreshBed15(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBed18M){
            refreshBed15(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBedsideTable){
            refreshNightTable(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigWardrobe){
            refreshWardrobe(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeLeft){

            refreshRoundWardrobeL(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeRight){

            refreshRoundWardrobeR(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeDresser){

            refreshDresser(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeHanger){

            refreshHanger(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeOneSofa){
            refreshArmchair(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeTwoSofa){
            refreshLoveseat(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeThreeSofa){
            refreshThreeCouches(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeTeaTable){
            refreshTeatable(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeSideboard){
            refreshFeastSideCabinet(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigSideboard){
            refreshFeastSideCabinet(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigTelevision){
            refreshTVbench(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeShoeCabinet){
            refreshShoeCabinet(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeLeisureChair){
            refreshLeisureChair(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeDiningTable){
            refreshDiningTable(point);
        }  else if (type == KYFurnitureType.KYFurnitureTypeTelevision){
            refreshTV(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigTelevision){
            refreshBigTV(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeSofaLeft){
            refreshSofaLeft(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeSofaRight){
            refreshSofaRight(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeAirConditioner){
            refreshAirConditioner(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeChair){
            refreshChair(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeRefrigerator){
            refreshRefrigerator(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenH){
            refreshKitchenMouldAcross(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenL){
            refreshKitchenMouldL(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeGasStove){
            refreshGasCooker(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeWaterChannel){
            refreshWaterChannel(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenU){
            refreshKitchenMouldU(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeShowers){
            refreshShowers(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeClosestool){
            refreshClosestool(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeWasher){
            refreshWasher(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeWaterBasin){
            refreshWaterBasin(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenLRight) {
            refreshKitchenMouldLR(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenURight) {
            refreshKitchenMouldUR(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBookcase) {
            refreshBookcase(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigBookcase) {
            refreshLargeBookcase(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBucketCabinet) {
            refreshChestDrawers(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeDesk) {
            refreshDesk(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeCornerDeskLeft) {
            refreshNookDesk(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeCornerDeskRight) {
            refreshDeskLeft(point);
        }else if (type == KYFurnitureType.KYFurnitureTypeUniversalIcon){
            refreshUniversalIcon(point);
        }
    }

    //move the center back to its margin from the wall point and refresh the shape
    public void resetParameters(){
        // A hanger is placed with its width on both axes, so both sides use half its width.
        float fur_width = 0;
        float fur_length=0;
        if (type == KYFurnitureType.KYFurnitureTypeHanger){
            fur_length = width;
            fur_width = width;
        }else {
            fur_length = length;
            fur_width = width;
        }
        KYPoint point ;
        // The new center lies on the ray from the margin point through the old center; for example
        // magrin_strat 50 and length 200 put it 150 from magrinPoint1. This needs the margin point
        // from queryMarginLine, since those points are transient.
        if (marginSide == 0){
            float angle = GeometryUtils.lineAngle(magrinPoint1,center);
            point = GeometryUtils.offsetPoint(magrinPoint1,getMagrin_strat()+fur_length/2,angle);
            center = point;
        } else if (marginSide == 1){
            float angle = GeometryUtils.lineAngle(magrinPoint2,center);
            point = GeometryUtils.offsetPoint(magrinPoint2,getMagrin_end()+fur_width/2,angle);
            center = point;
        } else {
           // With no margin side the current center is kept and only the shape is rebuilt around
           // it.
           point = center;
        }
        refresh(point);
    }

    /**
     * Writes the rotated coordinates back into the existing point objects instead of replacing
     * them, so every holder of those KYPoint references, including callers of getCenter, sees the
     * turned positions.
     */
    public void roateFurniture(KYPoint anchor,int angle){
        for (KYLine line: getLines()){
            KYPoint start = GeometryUtils.rotatePoint(line.getStartPoint(),anchor,angle);
            KYPoint end =  GeometryUtils.rotatePoint(line.getEndPoint(),anchor,angle);
            line.getStartPoint().setX(start.getX());
            line.getStartPoint().setY(start.getY());
            line.getEndPoint().setX(end.getX());
            line.getEndPoint().setY(end.getY());
        }
        for (KYCircle circle : getCircles()){
            KYPoint point = GeometryUtils.rotatePoint(circle.getCenter(),anchor,angle);
            circle.getCenter().setX(point.getX());
            circle.getCenter().setY(point.getY());
        }
        KYPoint center_point = GeometryUtils.rotatePoint(getCenter(),anchor,angle);
        getCenter().setX(center_point.getX());
        getCenter().setY(center_point.getY());
    }


    /**
     * Gives each instance a random UUID id and empty shape lists; wall ids start as empty strings
     * rather than null, and center stays null until setCenter.
     */
    public KYFurniture(KYFurnitureType type,float length,float width,float height) {
        this.type = type;
        this.length = length;
        this.width=width;
        this.height=height;
        setId(UUID.randomUUID().toString());
        lines = new ArrayList<>();
        circles = new ArrayList<>();
        setWallId("");
        setWallID2("");
    }

    //画家具
    public void doDraw(BaseKCanvas canvas) {
        drawFurniture(canvas);
    }

    /**
     * Returns the live point, not a copy, so changes made through it move the furniture;
     * setCenter, by contrast, copies.
     */
    public KYPoint getCenter() {
        return center;
    }

    public List<KYCircle> getCircles() {
        return circles;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return Id;
    }

    public float getLength() {
        return length;
    }

    /**
     * The live list, whose points roateFurniture changes in place.
     */
    public List<KYLine> getLines() {
        return lines;
    }

    public float getMagrinPoint1Dis() {
        return magrinPoint1Dis;
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    public float getMagrin_strat() {
        return magrin_strat;
    }

    public float getMarginCenterDis() {
        return marginCenterDis;
    }

    public int getMarginSide() {
        return marginSide;
    }

    public float getReferOri() {
        return referOri;
    }

    public float getThickness() {
        return thickness;
    }

    public KYFurnitureType getType() {
        return type;
    }

    public String getWallID2() {
        return wallID2;
    }

    public String getWallId() {
        return wallId;
    }

    public float getWidth() {
        return width;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCenter(KYPoint center) {
        // Copies x, y and bulge so later changes to the caller's point do not move the furniture.
        this.center = new KYPoint(center.getX(),center.getY(),center.getBulge());
    }

    public void setCircles(List<KYCircle> circles) {
        this.circles = circles;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLength(float length) {
        // Zero or negative lengths are ignored, so setLength(0) keeps the previous value.
        if (length <= 0)
            return;
        this.length = length;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public void setMagrinPoint1Dis(float magrinPoint1Dis) {
        this.magrinPoint1Dis = magrinPoint1Dis;
    }

    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
    }

    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat;
    }

    public void setMarginCenterDis(float marginCenterDis) {
        this.marginCenterDis = marginCenterDis;
    }

    public void setMarginSide(int marginSide) {
        this.marginSide = marginSide;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        marginSide = -1;
    }

    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setType(KYFurnitureType type) {
        this.type = type;
    }

    public void setWallID2(String wallID2) {
        this.wallID2 = wallID2;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public void setWidth(float width) {
        // Zero or negative widths are ignored and the previous width stays, the same rule as
        // setLength.
        if (width <= 0 )
            return;
        this.width = width;
    }
}
