/*
 * Models one piece of furniture on a floor plan as a list of line segments and circles, and tracks
 * its distances to the surrounding walls. The refresh and frame builders fill `lines` so that the
 * first four entries are always the outer rectangle and later entries are detail strokes. Drawing
 * and DXF export both skip those four frame edges and only emit the details. `moveXifuFurniture`
 * snaps the centre against the nearest aligned walls and records wall hit points and edge points
 * in transient fields. `drawMarginLabel` later reads those fields to draw the dimension labels.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;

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
     * default values.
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
                KYPoint labelPosition = GeometryUtils.midpoint(stairsPoint1, magrinPoint1);
                float labelAngle = GeometryUtils.lineAngle(stairsPoint1, magrinPoint1);
                TextPaint labelPaint = PaintPalette.greyTextCentered30;
                Rect textBounds = new Rect();
                labelPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
                float gapValue = 0.7f;
                // Each extension line stops 0.7 × text width short of the midpoint, so the text
                // sits in a 1.4 × text-width gap. For example, a label 40 px wide leaves a gap of
                // 56 px converted to model units.
                double halfTextWidth = canvas.toModelLength(textBounds.width()) * gapValue;
                KYPoint startExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle - 180);
                KYPoint endExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle);

                //绘制关联线
                Path refPath = new Path();

                // Two separate subpaths are drawn, one from each end toward the label, so the line
                // is broken where the text is.
                refPath.moveTo(canvas.toScreenX(stairsPoint1), canvas.toScreenY(stairsPoint1));
                refPath.lineTo(canvas.toScreenX(startExtend), canvas.toScreenY(startExtend));

                refPath.moveTo(canvas.toScreenX(magrinPoint1), canvas.toScreenY(magrinPoint1));
                refPath.lineTo(canvas.toScreenX(endExtend), canvas.toScreenY(endExtend));
                canvas.drawCanvas.drawPath(refPath, PaintPalette.thinGrayStrokeSquare);

                // 绘制带旋转角度的文本
                drawLabelText(labelText, canvas, canvas.toScreenPoint(labelPosition), labelAngle);
                // When margin 1 is the chosen side, the same two segments are drawn again in red
                // on top of the gray ones.
                if (marginSide == 0){
                    canvas.drawCanvas.drawLine(canvas.toScreenX(stairsPoint1), canvas.toScreenY(stairsPoint1),
                            canvas.toScreenX(startExtend), canvas.toScreenY(startExtend), PaintPalette.redStroke6);
                    canvas.drawCanvas.drawLine(canvas.toScreenX(magrinPoint1), canvas.toScreenY(magrinPoint1),
                            canvas.toScreenX(endExtend), canvas.toScreenY(endExtend), PaintPalette.redStroke6);
                }
            }
        }
        // Mirrors the margin-1 block using `stairsPoint2` and `magrinPoint2`, and stores the
        // measured gap in `magrin_end`.
        if (stairsPoint2 != null && magrinPoint2 != null) {
            magrin_end = GeometryUtils.distance(stairsPoint2, magrinPoint2); // 计算边距距离
            if (magrin_end > DrawConstants.labelOffset) {
                String labelText = UnitConverter.toIntegerString(magrin_end * DrawConstants.referenceLength);
                KYPoint labelPosition = GeometryUtils.midpoint(stairsPoint2, magrinPoint2);
                float labelAngle = GeometryUtils.lineAngle(stairsPoint2, magrinPoint2);
                TextPaint labelPaint = PaintPalette.greyTextCentered30;
                Rect textBounds = new Rect();
                labelPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
                float gapValue = 0.7f;
                double halfTextWidth = canvas.toModelLength(textBounds.width())*  gapValue;
                KYPoint startExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle - 180);
                KYPoint endExtend = GeometryUtils.offsetPoint(labelPosition, halfTextWidth, labelAngle);

                //绘制关联线
                Path refPath = new Path();

                refPath.moveTo(canvas.toScreenX(stairsPoint2), canvas.toScreenY(stairsPoint2));
                refPath.lineTo(canvas.toScreenX(startExtend), canvas.toScreenY(startExtend));

                refPath.moveTo(canvas.toScreenX(magrinPoint2), canvas.toScreenY(magrinPoint2));
                refPath.lineTo(canvas.toScreenX(endExtend), canvas.toScreenY(endExtend));
                canvas.drawCanvas.drawPath(refPath, PaintPalette.thinGrayStrokeSquare);

                // 绘制带旋转角度的文本
                drawLabelText(labelText, canvas, canvas.toScreenPoint(labelPosition), labelAngle);

                // Side 1 highlights margin 2 the same way side 0 highlights margin 1.
                if (marginSide == 1){
                    canvas.drawCanvas.drawLine(canvas.toScreenX(stairsPoint2), canvas.toScreenY(stairsPoint2),
                            canvas.toScreenX(startExtend), canvas.toScreenY(startExtend), PaintPalette.redStroke6);
                    canvas.drawCanvas.drawLine(canvas.toScreenX(magrinPoint2), canvas.toScreenY(magrinPoint2),
                            canvas.toScreenX(endExtend), canvas.toScreenY(endExtend), PaintPalette.redStroke6);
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
        if (direction3 == 360){
            direction3 = 0;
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
        for (KYWallLine wallSegment : kCanvas.floorPlan.getWalls()) {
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


}
