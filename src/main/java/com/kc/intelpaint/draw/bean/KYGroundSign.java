/*
 * Models a floor fixture mark in a house plan: refresh rebuilds its lines and circles around a
 * center, using the type and the orientation referOri, doDraw paints them, and the DXF methods
 * export them as a block. moveGroundSign and queryMarginLine scan the walls in canvas.house for
 * the nearest hits along the sign's two axes. For each hit they store a point on the sign's edge
 * and the matching point on the wall. drawMarginLabel turns those pairs into dimension lines and
 * writes the measured gaps back into magrin_strat and magrin_end, which resetParameters uses to
 * place the center again. For most types the first four entries of lines are an outline, which the
 * draw and export code skips by index.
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

import app.dxf.DxfWriter;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * Serializable, but the transient fields (wall hit points, distances, referOri, marginSide) are
 * not kept, so they come back null or zero after deserialization, except marginSide, which
 * readObject sets back to -1; this is why initMarginDis and queryMarginLine query the walls again
 * and rebuild referOri.
 */
public class KYGroundSign implements Serializable {


    /**
     * Selection only switches the drawing colors from black to blue.
     */
    private boolean select;

    /**
     * Chooses the refresh, draw and export branch; null or any value without a branch makes
     * refresh and doDraw do nothing.
     */
    private KYGroundSignType type;

    /**
     * 尺寸
     */
    private float length;
    /**
     * width is the circle diameter for round types and the rectangle side along referOri for
     * UpHole and FloorPlug; length is the side across referOri, and also the square side for
     * FloorDrain.
     */
    private float width;
    private float height;
    /**
     * 这个管件的厚度
     */
    private float thickness;

    /**
     * 这个管件中心线的中心
     */
    private KYPoint center;

    /**
     * 登记化后生成
     */
    private transient KYPoint grounSignPoint1, grounSignPoint2;

    /**
     * 自动生成的登记化点
     */
    private transient KYPoint magrinPoint1, magrinPoint2;
    /**
     * 自动生成点同墙距离
     */
    private float magrin_strat, magrin_end;

    /**
     * 与墙的id
     */
    private String wallId;

    /**
     * 与墙2的id
     */
    private String wallID2;
    /**
     * A random UUID is assigned in both constructors; setId can replace it.
     */
    private String Id;

    /**
     * 存储
     */
    private List<KYLine> lines;

    /**
     * 圆形
     */
    private List<KYCircle> circles;


    /**
     * 与最近的直接的边线距离
     */
    private transient float marginCenterDis;

    /**
     * Distance along the matched first wall, from its start point to magrinPoint1.
     */
    private transient float magrinPoint1Dis;

    /**
     * Orientation in degrees that every refresh method uses to lay out the shape; it is transient,
     * so it is 0 after deserialization until initReferOri or setReferOri sets it.
     */
    private transient float referOri;

    /**
     * Dropping the four points hides both dimension labels in drawMarginLabel until a later query
     * or move finds walls again; the stored gaps and wall ids are kept.
     */
    public void cleanMarginLine() {
        magrinPoint1 = null;
        grounSignPoint1 = null;
        magrinPoint2 = null;
        grounSignPoint2 = null;
    }

    /**
     * Places the center again so that the chosen gap is kept, then rebuilds the shape: marginSide
     * 0 keeps magrin_strat from the first wall and 1 keeps magrin_end from the second; any other
     * value only rebuilds. The matching wall point must be set, because the direction is taken
     * from it toward the center.
     */
    public void resetParameters() {
        float w = (type == KYGroundSignType.KYGroundSignTypeClosestool || type == KYGroundSignType.KYGroundSignTypeFloorDrain || type == KYGroundSignType.KYGroundSignTypeDrainHole) ? width : width;
        // l is the extent used on the second axis: width for round types, which measure width in
        // every direction, and length for the others.
        float l = (type == KYGroundSignType.KYGroundSignTypeClosestool || type == KYGroundSignType.KYGroundSignTypeFloorDrain || type == KYGroundSignType.KYGroundSignTypeDrainHole) ? width : length;
        if (marginSide == 0) {
            float anlge = GeometryUtils.lineAngle(magrinPoint1, center);
            // The center goes the gap plus half the size from the wall point, along the same
            // direction. Example: wall point (0,0), center (0.5,0), magrin_strat 0.3 and w 0.2
            // give center (0.4,0), which leaves the edge 0.3 from the wall.
            center = GeometryUtils.offsetPoint(magrinPoint1, magrin_strat + w / 2, anlge);
        } else if (marginSide == 1) {
            float anlge = GeometryUtils.lineAngle(magrinPoint2, center);
            center = GeometryUtils.offsetPoint(magrinPoint2, magrin_end + l / 2, anlge);
        }
        refresh(center);
    }

    /**
     * Converts the touch position to world coordinates and snaps it against the walls, with width
     * as the extent along referOri and length across it.
     */
    public void moveGroundSign(KCanvas kCanvas, MotionEvent event) {
        KYPoint point = new KYPoint(kCanvas.screenToWorldX(event.getX()), kCanvas.screenToWorldY(event.getY()), 0);
        moveXifuGroundSign(kCanvas, point, width, length);
        // This refresh is needed because moveXifuGroundSign only changes the center coordinates,
        // not the lines or circles.
        refresh(center);
    }


    /**
     * Chooses the dimension highlighted in red: 0 is the first wall gap, 1 the second, and 2 and 3
     * are the first and second entries of lines; -1 or any other value highlights nothing.
     * resetParameters also reads 0 and 1 to choose which gap to keep.
     */
    private transient int marginSide = -1;

    /**
     * the degree of position 角度
     */
    public void initReferOri() {
        // Recovers the orientation from the first line. For UpHole and FloorPlug that line runs
        // from p3 to p4 along referOri, so its angle is referOri even after roateGround has turned
        // the lines. For types whose first line comes from initOutKuang it is an axis-aligned
        // edge. It throws if lines is empty.
        this.referOri = GeometryUtils.lineAngle(lines.get(0).getStartPoint(), lines.get(0).getEndPoint());
    }


    /**
     * Starts with empty geometry and empty wall ids; center and referOri stay unset, so refresh or
     * setCenter must run before anything reads the center.
     */
    public KYGroundSign(KYGroundSignType type, float length, float width, float height) {
        this.type = type;
        this.length = length;
        this.width = width;
        this.height = height;
        Id = UUID.randomUUID().toString();
        setWallId("");
        setWallID2("");
        lines = new ArrayList<>();
        circles = new ArrayList<>();
    }

    /**
     * This form leaves type, sizes and wall ids unset for the setters to fill.
     */
    public KYGroundSign() {
        setId(UUID.randomUUID().toString());
        lines = new ArrayList<>();
        circles = new ArrayList<>();
    }

    /**
     * 刷新
     *
     * @param point
     */
    public void refresh(KYPoint point) {
        // Each branch clears and refills lines and circles around point, then copies point into
        // center.
        if (type == KYGroundSignType.KYGroundSignTypeClosestool) {
            refreshClosestool(point);
        } else if (type == KYGroundSignType.KYGroundSignTypeFloorDrain) {
            refreshFloorDrain(point);
        } else if (type == KYGroundSignType.KYGroundSignTypeFloorPlug) {
            refreshFloorPlug(point);
        } else if (type == KYGroundSignType.KYGroundSignTypeUpHole) {
            refreshUpHole(point);
        } else if (type == KYGroundSignType.KYGroundSignTypeDrainHole) {
            refreshDrainHole(point);
        }

    }

    /**
     * Builds an axis-aligned width-by-width square (the first four lines), a diameter along
     * referOri as the fifth line, and a circle of radius width/2. Any exception is printed and
     * leaves whatever was built up to that point.
     */
    private void refreshClosestool(KYPoint point) {
            try {
            // The lists can be null after setLines or setCircles with null, so they are recreated;
            // otherwise they are cleared so that shapes do not pile up across refreshes.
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
            initOutKuang(point, width, width);
            //添加中心线
            KYPoint p1 = GeometryUtils.offsetPoint(point, width / 2, referOri - 180);
            KYPoint p2 = GeometryUtils.offsetPoint(point, width / 2, referOri);
            KYLine line = new KYLine(p1, p2);
            lines.add(line);
            //添加抽水马桶圆圈
            KYCircle circle = new KYCircle(point, width / 2);
            circles.add(circle);
            setCenter(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an axis-aligned length-by-length square, a center line, two chords and a circle of
     * radius width/2, giving seven lines with the square first.
     */
    private void refreshFloorDrain(KYPoint point) {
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
            // The square uses length, while the circle and the three lines inside it use width.
            initOutKuang(point, length, length);
            //中心线
            KYPoint p1 = GeometryUtils.offsetPoint(point, width / 2, referOri - 180);
            KYPoint p2 = GeometryUtils.offsetPoint(point, width / 2, referOri);
            //与中心线成30°的两条线
            KYPoint p3 = GeometryUtils.offsetPoint(point, width / 2, referOri - 180 - 30);
            KYPoint p4 = GeometryUtils.offsetPoint(point, width / 2, referOri + 30);
            KYPoint p5 = GeometryUtils.offsetPoint(point, width / 2, referOri - 180 + 30);
            KYPoint p6 = GeometryUtils.offsetPoint(point, width / 2, referOri - 30);
            KYLine line1 = new KYLine(p1, p2);
            KYLine line2 = new KYLine(p3, p4);
            KYLine line3 = new KYLine(p5, p6);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            //地漏圆圈
            KYCircle circle = new KYCircle(point, width / 2);
            circles.add(circle);
            setCenter(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a rectangle rotated by referOri, with width along referOri and length across it, from
     * four corner lines, plus two small circles of radius 0.0125 on its middle line. No
     * axis-aligned square is added, so lines holds exactly four entries.
     */
    private void refreshUpHole(KYPoint point) {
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
            // p1 and p2 are the midpoints of the two edges that lie length/2 to either side of
            // point; p3 to p6 step width/2 back and forward along referOri from them to reach the
            // corners.
            KYPoint p1 = GeometryUtils.offsetPoint(point, length / 2, referOri - 90);
            KYPoint p2 = GeometryUtils.offsetPoint(point, length / 2, referOri + 90);
            KYPoint p3 = GeometryUtils.offsetPoint(p1, width / 2, referOri - 180);
            KYPoint p4 = GeometryUtils.offsetPoint(p1, width / 2, referOri);
            KYPoint p5 = GeometryUtils.offsetPoint(p2, width / 2, referOri - 180);
            KYPoint p6 = GeometryUtils.offsetPoint(p2, width / 2, referOri);
            KYLine l1 = new KYLine(p3, p4);
            KYLine l2 = new KYLine(p3, p5);
            KYLine l3 = new KYLine(p5, p6);
            KYLine l4 = new KYLine(p4, p6);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            // Each circle center starts at an edge midpoint (p3 plus width/2 is p1, and p5 plus
            // width/2 is p2) and moves length/6 back toward point. Example: length 0.6 puts both
            // centers 0.1 in from their edge, 0.2 from point.
            float marginW = getLength() / 6;
            KYPoint pp1 = GeometryUtils.offsetPoint(p3, width / 2, referOri);
            KYPoint cp1 = GeometryUtils.offsetPoint(pp1, marginW, referOri + 90);
            KYCircle circle1 = new KYCircle(cp1, 0.025f / 2);
            circles.add(circle1);
            KYPoint pp2 = GeometryUtils.offsetPoint(p5, width / 2, referOri);
            KYPoint cp2 = GeometryUtils.offsetPoint(pp2, marginW, referOri - 90);
            KYCircle circle2 = new KYCircle(cp2, 0.025f / 2);
            circles.add(circle2);
            setCenter(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a width-by-width axis-aligned square and a circle of radius width/2; drawDrainHole
     * draws only the circle.
     */
    private void refreshDrainHole(KYPoint point) {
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
            initOutKuang(point, width, width);
            KYCircle circle = new KYCircle(point, width / 2);
            circles.add(circle);
            setCenter(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same rotated rectangle as refreshUpHole (the first four lines), then five short
     * bars in three columns, parallel to the length side, for nine lines in total; drawFloorPlug
     * and exportGrounSignLine compare the line count against 9.
     */
    private void refreshFloorPlug(KYPoint point) {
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
            KYPoint p1 = GeometryUtils.offsetPoint(point, length / 2, referOri - 90);
            KYPoint p2 = GeometryUtils.offsetPoint(point, length / 2, referOri + 90);
            KYPoint p3 = GeometryUtils.offsetPoint(p1, width / 2, referOri - 180);
            KYPoint p4 = GeometryUtils.offsetPoint(p1, width / 2, referOri);
            KYPoint p5 = GeometryUtils.offsetPoint(p2, width / 2, referOri - 180);
            KYPoint p6 = GeometryUtils.offsetPoint(p2, width / 2, referOri);
            KYLine l1 = new KYLine(p3, p4);
            KYLine l2 = new KYLine(p3, p5);
            KYLine l3 = new KYLine(p5, p6);
            KYLine l4 = new KYLine(p4, p6);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            /**************************
             *    p3           p4
             *     |   |   |   |
             *     |   |   |   |
             *    p5           p6
             */
            //第一根
            float marginW = getWidth() / 4;
            // The columns sit at width/4, width/2 and 3·width/4 from the p3 edge, and each bar is
            // length/5 long. The outer columns take the 2nd and 4th fifths of the length, the
            // middle column the 3rd. Example: for length 0.5, the outer bars cover 0.1 to 0.2 and
            // 0.3 to 0.4 from the p3 side, and the middle bar covers 0.2 to 0.3.
            float marginL = getLength() / 5;
            KYPoint pp1 = GeometryUtils.offsetPoint(p3, marginW, referOri);
            KYPoint pp2 = GeometryUtils.offsetPoint(pp1, marginL, referOri + 90);
            KYPoint pp3 = GeometryUtils.offsetPoint(pp2, marginL, referOri + 90);
            KYLine line1 = new KYLine(pp2, pp3);
            KYPoint pp4 = GeometryUtils.offsetPoint(pp3, marginL, referOri + 90);
            KYPoint pp5 = GeometryUtils.offsetPoint(pp4, marginL, referOri + 90);
            KYLine line2 = new KYLine(pp4, pp5);
            //第二根
            KYPoint pp6 = GeometryUtils.offsetPoint(p3, marginW * 2, referOri);
            KYPoint pp7 = GeometryUtils.offsetPoint(pp6, marginL * 2, referOri + 90);
            KYPoint pp8 = GeometryUtils.offsetPoint(pp7, marginL, referOri + 90);
            KYLine line3 = new KYLine(pp7, pp8);
            //第三根
            KYPoint pp9 = GeometryUtils.offsetPoint(p3, marginW * 3, referOri);
            KYPoint pp10 = GeometryUtils.offsetPoint(pp9, marginL, referOri + 90);
            KYPoint pp11 = GeometryUtils.offsetPoint(pp10, marginL, referOri + 90);
            KYLine line4 = new KYLine(pp10, pp11);
            KYPoint pp12 = GeometryUtils.offsetPoint(pp11, marginL, referOri + 90);
            KYPoint pp13 = GeometryUtils.offsetPoint(pp12, marginL, referOri + 90);
            KYLine line5 = new KYLine(pp12, pp13);
            // The bars are appended after the outline, so they fill indices 4 to 8.
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);
            setCenter(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * create a render base in the center of point
     * 画框框
     *
     * @param point
     * @param length
     * @param width
     */
    private void initOutKuang(KYPoint point, float length, float width) {
        // The corners are axis-aligned whatever referOri is: length spans x and width spans y
        // around point. Lines are added as p1-p2, p1-p3, p3-p4 and p2-p4, so lines.get(0) runs
        // along +x. Example: point (1,1) with 0.4 by 0.4 spans x from 0.8 to 1.2 and y from 0.8 to
        // 1.2.
        float ll = point.getX() - length / 2;
        float lh = point.getY() + width / 2;
        float rl = point.getX() + length / 2;
        float rh = point.getY() - width / 2;
        KYPoint p1 = new KYPoint(ll, rh, 0);
        KYPoint p2 = new KYPoint(rl, rh, 0);
        KYPoint p3 = new KYPoint(ll, lh, 0);
        KYPoint p4 = new KYPoint(rl, lh, 0);
        KYLine line1 = new KYLine(p1, p2);
        KYLine line2 = new KYLine(p1, p3);
        KYLine line3 = new KYLine(p3, p4);
        KYLine line4 = new KYLine(p2, p4);
        lines.add(line1);
        lines.add(line2);
        lines.add(line3);
        lines.add(line4);
    }


    /**
     * 根据角度旋转
     * @param point
     * @param d // 长度
     * @param w
     * @param referOri
     */
    private void initOutKuangAdd90(KYPoint point ,float d,float w,float referOri){
        // Builds a rotated rectangle: d is the extent across referOri (±d/2 through p1 and p2) and
        // w the extent along it, so unlike initOutKuang the corners follow referOri. It appends
        // four lines and needs lines to be non-null.
        double offset=d/2;
        KYPoint p1=GeometryUtils.offsetPoint(point,offset,referOri-90);
        KYPoint p2=GeometryUtils.offsetPoint(point,offset,referOri+90);

        double matubanOffset=w/2;
        KYPoint p3=GeometryUtils.offsetPoint(p1,matubanOffset,referOri-180);
        KYPoint p4=GeometryUtils.offsetPoint(p1,matubanOffset,referOri);
        KYPoint p5=GeometryUtils.offsetPoint(p2,matubanOffset,referOri);
        KYPoint p6=GeometryUtils.offsetPoint(p2,matubanOffset,referOri-180);
        KYLine l1=new KYLine(p6,p3);
        KYLine l2=new KYLine(p6,p5);
        KYLine l3=new KYLine(p5,p4);
        KYLine l4=new KYLine(p3,p4);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);
    }


    /**
     *  画标注线
     * @param canvas
     */
    private void drawMarginLabel(BaseKCanvas canvas) {
        // Each gap is measured again here and written back to magrin_strat or magrin_end, so
        // resetParameters sees the last drawn value. A gap not above DrawConstants.labelOffset
        // gets no label and no red highlight.
        if (grounSignPoint1 != null && magrinPoint1 != null) {
            magrin_strat=GeometryUtils.distance(grounSignPoint1,magrinPoint1);
            if(magrin_strat > DrawConstants.labelOffset) {
                // The label shows the gap scaled by DrawConstants.referenceLength, as an integer
                // string.
                String text = UnitConverter.toIntegerString(magrin_strat * DrawConstants.referenceLength);
                // 中点
                KYPoint lMid = GeometryUtils.midPoint(grounSignPoint1, magrinPoint1);

                // 角度
                float angle = GeometryUtils.lineAngle(grounSignPoint1, magrinPoint1);
                TextPaint paint = PaintPalette.greyTextCentered30;
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                // Each leader stops 0.7 text widths, converted to world units, short of the
                // midpoint, which leaves a gap of about 1.4 text widths for the label.
                double m0 = canvas.screenToWorldLength(bounds.width()) * 0.7f;

                KYPoint rl1 = GeometryUtils.offsetPoint(lMid, m0, angle - 180);
                KYPoint rl2 = GeometryUtils.offsetPoint(lMid, m0, angle);
                Path pathLeft = new Path();
                pathLeft.moveTo(canvas.pointToScreenX(grounSignPoint1), canvas.pointToScreenY(grounSignPoint1));
                pathLeft.lineTo(canvas.pointToScreenX(rl1), canvas.pointToScreenY(rl1));
                pathLeft.moveTo(canvas.pointToScreenX(magrinPoint1), canvas.pointToScreenY(magrinPoint1));
                pathLeft.lineTo(canvas.pointToScreenX(rl2), canvas.pointToScreenY(rl2));
                // Both leaders share one Path, so a single drawPath call paints them in thin gray.
                canvas.canvas.drawPath(pathLeft, PaintPalette.thinGrayStrokeSquare);
                drawLabelText(text, canvas, canvas.worldToScreenPoint(lMid), angle);
                // The selected side is painted again in red over the gray leaders.
                if (marginSide == 0) {
                    canvas.canvas.drawLine(canvas.pointToScreenX(grounSignPoint1), canvas.pointToScreenY(grounSignPoint1), canvas.pointToScreenX(rl1), canvas.pointToScreenY(rl1), PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint1), canvas.pointToScreenY(magrinPoint1), canvas.pointToScreenX(rl2), canvas.pointToScreenY(rl2), PaintPalette.redStroke6);
                }
            }
        }
        // Draws the second wall gap the same way; this one feeds magrin_end.
        if (grounSignPoint2 != null && magrinPoint2 != null) {
            magrin_end=GeometryUtils.distance(grounSignPoint2,magrinPoint2);
            if(magrin_end > DrawConstants.labelOffset) {
                String text = UnitConverter.toIntegerString(magrin_end * DrawConstants.referenceLength);
                // 中点
                KYPoint lMid = GeometryUtils.midPoint(grounSignPoint2, magrinPoint2);

                // 角度
                float angle = GeometryUtils.lineAngle(grounSignPoint2, magrinPoint2);
                TextPaint paint = PaintPalette.greyTextCentered30;
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                double m0 = canvas.screenToWorldLength(bounds.width()) * 0.7f;

                KYPoint rl1 = GeometryUtils.offsetPoint(lMid, m0, angle - 180);
                KYPoint rl2 = GeometryUtils.offsetPoint(lMid, m0, angle);
                Path pathLeft = new Path();
                pathLeft.moveTo(canvas.pointToScreenX(grounSignPoint2), canvas.pointToScreenY(grounSignPoint2));
                pathLeft.lineTo(canvas.pointToScreenX(rl1), canvas.pointToScreenY(rl1));
                pathLeft.moveTo(canvas.pointToScreenX(magrinPoint2), canvas.pointToScreenY(magrinPoint2));
                pathLeft.lineTo(canvas.pointToScreenX(rl2), canvas.pointToScreenY(rl2));
                canvas.canvas.drawPath(pathLeft, PaintPalette.thinGrayStrokeSquare);
                drawLabelText(text, canvas, canvas.worldToScreenPoint(lMid), angle);
                if (marginSide == 1) {
                    canvas.canvas.drawLine(canvas.pointToScreenX(grounSignPoint2), canvas.pointToScreenY(grounSignPoint2), canvas.pointToScreenX(rl1), canvas.pointToScreenY(rl1), PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint2), canvas.pointToScreenY(magrinPoint2), canvas.pointToScreenX(rl2), canvas.pointToScreenY(rl2), PaintPalette.redStroke6);
                }
            }
        }
        if (marginSide == 2) {
            lines.get(0).doDraw(canvas, PaintPalette.redStroke6);
        } else if (marginSide == 3) {
            lines.get(1).doDraw(canvas, PaintPalette.redStroke6);
        }
    }

    /**
     * Rotates the canvas by -angle about coord so the text follows the dimension line, draws it,
     * then rotates back by angle so later drawing is not turned. An angle of 0 skips both
     * rotations.
     */
    public void drawLabelText(String text, BaseKCanvas canvas, KYPoint coord,float angle) {
        if(angle!=0){
            canvas.canvas.rotate(-angle, coord.getX(), coord.getY());
        }
        Paint paint=PaintPalette.blueTextCentered32;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Shifts the baseline so the text box is centered vertically on coord. Example: ascent -30
        // and descent 8 give (30-8)/2 = 11, so the baseline sits 11 below coord.
        float alg = (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
        float y = coord.getY() + alg;
        canvas.canvas.drawText(text, coord.getX(), y, paint);
        if(angle!=0){
            canvas.canvas.rotate(angle, coord.getX(), coord.getY());
        }
    }

    /**
     * Each drawer first rebuilds the geometry if its line count is off for the type, then paints
     * in blue when selected and black otherwise.
     */
    public void doDraw(BaseKCanvas canvas) {
        if (type == KYGroundSignType.KYGroundSignTypeClosestool) {
            drawClosestool(canvas);
        } else if (type == KYGroundSignType.KYGroundSignTypeFloorDrain) {
            drawFloorDrain(canvas);
        } else if (type == KYGroundSignType.KYGroundSignTypeFloorPlug) {
            drawFloorPlug(canvas);
        } else if (type == KYGroundSignType.KYGroundSignTypeUpHole) {
            drawUpHole(canvas);
        } else if (type == KYGroundSignType.KYGroundSignTypeDrainHole) {
            drawDrainHole(canvas);
        }

    }

    /**
     * Drawing starts at index 4, which skips the axis-aligned square, so only the diameter and the
     * circle show. One line or fewer triggers a rebuild at the current center.
     */
    private void drawClosestool(BaseKCanvas canvas) {

        if (lines == null) return;
        if (circles == null) return;
        if (lines.size() <= 1)
            refreshClosestool(getCenter());
        for (int i = 4; i < lines.size(); i++) {
            lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueFill3 : PaintPalette.blackFill3);
        }
        // A missing circle is recreated from center and width without a full refresh.
        if (circles.size() <= 0) {
            KYCircle circle = new KYCircle(getCenter(), getWidth() / 2);
            circles.add(circle);
        }
        for (int i = 0; i < circles.size(); i++) {
            circles.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke3Edge : PaintPalette.blackStroke3Edge);
        }
        // Margin labels need a KCanvas; other BaseKCanvas targets get only the shape.
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * Expects seven lines; three or fewer trigger a rebuild. Indices 0 to 3, the square, are
     * skipped, so only the center line, the two chords and the circle are drawn.
     */
    private void drawFloorDrain(BaseKCanvas canvas) {
        if (lines == null) return;
        if (circles == null) return;
        if (lines.size() <= 3)
            refreshFloorDrain(getCenter());
        for (int i = 4; i < lines.size(); i++) {
            lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueFill3 : PaintPalette.blackFill3);
        }
        if (circles.size() <= 0) {
            KYCircle circle = new KYCircle(getCenter(), getWidth() / 2);
            circles.add(circle);
        }
        for (int i = 0; i < circles.size(); i++) {
            circles.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke3Edge : PaintPalette.blackStroke3Edge);
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * Draws every line, since up hole geometry has no axis-aligned square; more than four lines
     * forces a rebuild first.
     */
    private void drawUpHole(BaseKCanvas canvas) {
        if (lines != null) {
            if (lines.size() > 4) {
                refreshUpHole(getCenter());
            }
            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueFill3 : PaintPalette.blackFill3);
            }
        }
        if (circles != null) {
            for (int i = 0; i < circles.size(); i++) {
                circles.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke3Edge : PaintPalette.blackStroke3Edge);
            }
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * Only circles are drawn, so the square added by refreshDrainHole never shows.
     */
    private void drawDrainHole(BaseKCanvas canvas) {
        if (circles == null) return;
        for (int i = 0; i < circles.size(); i++) {
            circles.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke3Edge : PaintPalette.blackStroke3Edge);
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * Draws all nine lines, outline included; more than nine triggers a rebuild first.
     */
    private void drawFloorPlug(BaseKCanvas canvas) {
        if (lines == null) return;
        if (lines.size() > 9) {
            refreshFloorPlug(getCenter());
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueFill3 : PaintPalette.blackFill3);
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }


    /**
     * Queries the walls only when there is no first hit point, as after construction,
     * cleanMarginLine or deserialization, since the hit points are transient.
     */
    public void initMarginDis(KCanvas canvas) {
        if (magrinPoint1 == null) {
            queryMarginLine(canvas);
        }
    }

    /**
     * query all lines in cnavas house, find the fit line to calc the space between the ground sign to fit line
     *
     * @param canvas
     */
    public void queryMarginLine(KCanvas canvas) {
        // Only measures; the center is not moved. Walls lying across referOri are hit by rays
        // along d and reverseOri, which fill the first margin. Walls lying along referOri are hit
        // by rays along offOri and edgeOri, which fill the second. For each margin the nearest hit
        // over all walls wins.
        KYPoint countPoint = getCenter();
        float length = getLength();
        float width = getWidth();
        // 0 is the value after deserialization, so the orientation is rebuilt from the first line
        // before any direction is derived.
        if (referOri == 0) {
            initReferOri();
        }
        float referOri = this.referOri;
        // Directions are folded into 0 to 360, with 360 turned into 0. Example: referOri 90 gives
        // d 90, reverseOri 270, offOri 180 and edgeOri 0; referOri 0 gives reverseOri 180, offOri
        // 90 and edgeOri 270.
        float d = referOri == 360 ? 0 : referOri;
        float reverseOri = d - 180;
        if (reverseOri < 0)
            reverseOri += 360;
        reverseOri = reverseOri == 360 ? 0 : reverseOri;
        float offOri = referOri + 90;
        offOri = offOri == 360 ? 0 : offOri;
        float edgeOri = offOri - 180;
        if (edgeOri < 0)
            edgeOri += 360;
        edgeOri = edgeOri == 360 ? 0 : edgeOri;
        cleanMarginLine();
        // 10000 is a starting bound above the expected wall distances; mag1 tracks the nearest
        // first-margin hit and mag2 the nearest second-margin hit.
        float mag1 = 10000;
        float mag2 = 10000;
        for (KYWallLine line : canvas.house.getWalls()) {
            KYPoint p1 = null, p2 = null, p3 = null, p4 = null;
            if (GeometryUtils.isNearlyEqual(line.getAngle(), offOri, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), offOri, DrawConstants.snapTolerance)) {
                p1 = GeometryUtils.rayIntersect(countPoint, d, line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(), offOri, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), offOri, DrawConstants.snapTolerance)) {
                p2 = GeometryUtils.rayIntersect(countPoint, reverseOri, line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(), d, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), d, DrawConstants.snapTolerance)) {
                p3 = GeometryUtils.rayIntersect(countPoint, offOri, line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(), d, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), d, DrawConstants.snapTolerance)) {
                p4 = GeometryUtils.rayIntersect(countPoint, edgeOri, line.getWallSegment());
            }
            if (p1 != null) {
                float m = GeometryUtils.distance(countPoint, p1);
                if (m > -1 && m < mag1) {
                    mag1 = m;
                    setWallId(line.getId());
                    magrinPoint1 = p1;
                    // grounSignPoint1 is on the sign's edge facing the wall, half the width from
                    // the center along the ray, so the label spans from edge to wall.
                    grounSignPoint1 = GeometryUtils.offsetPoint(countPoint, width / 2, d);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
                }
            }
            if (p2 != null) {
                float m = GeometryUtils.distance(countPoint, p2);
                if (m > -1 && m < mag1) {
                    mag1 = m;
                    setWallId(line.getId());
                    magrinPoint1 = p2;
                    grounSignPoint1 = GeometryUtils.offsetPoint(countPoint, width / 2, reverseOri);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
                }
            }
            if (p3 != null) {
                float m = GeometryUtils.distance(countPoint, p3);
                if (m > -1 && m < mag2) {
                    mag2 = m;
                    setWallID2(line.getId());
                    magrinPoint2 = p3;
                    // The second margin uses half the length, which is the extent across referOri.
                    grounSignPoint2 = GeometryUtils.offsetPoint(countPoint, length / 2, offOri);
                }
            }
            if (p4 != null) {
                float m = GeometryUtils.distance(countPoint, p4);
                if (m > -1 && m < mag2) {
                    mag2 = m;
                    setWallID2(line.getId());
                    magrinPoint2 = p4;
                    grounSignPoint2 = GeometryUtils.offsetPoint(countPoint, length / 2, edgeOri);
                }
            }
        }
    }

    /**
     * Snapping version of queryMarginLine. It starts from the touch point p, and each time a wall
     * hit is nearer than the best so far, it pushes p along the ray if that wall is closer than
     * half the size plus DrawConstants.lineGap, so the edge rests on the wall. d is the extent
     * along ori and l the extent across it, and at the end p is written into the center.
     */
    private void moveXifuGroundSign(KCanvas canvas, KYPoint point, float d, float l) {
        float referOri = this.referOri;
        float ori = referOri == 360 ? 0 : referOri;
        float d1 = ori - 180;
        if (d1 < 0)
            d1 = d1 + 360;
        d1 = d1 == 360 ? 0 : d1;
        float sideOri = referOri + 90;
        sideOri = sideOri == 360 ? 0 : sideOri;
        float d2 = sideOri - 180;
        if (d2 < 0)
            d2 = d2 + 360;
        d2 = d2 == 360 ? 0 : d2;
        KYPoint p = point;
        cleanMarginLine();
        float m1 = 10000;
        float m2 = 10000;
        for (KYWallLine line : canvas.house.getWalls()) {
            KYPoint p1 = null, p2 = null, p3 = null, p4 = null;
            if (GeometryUtils.isNearlyEqual(line.getAngle(), sideOri, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), sideOri, DrawConstants.snapTolerance)) {
                p1 = GeometryUtils.rayIntersect(p, ori, line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(), sideOri, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), sideOri, DrawConstants.snapTolerance)) {
                p2 = GeometryUtils.rayIntersect(p, d1, line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(), ori, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), ori, DrawConstants.snapTolerance)) {
                p3 = GeometryUtils.rayIntersect(p, sideOri, line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(), ori, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(line.getNagtiveAngle(), ori, DrawConstants.snapTolerance)) {
                p4 = GeometryUtils.rayIntersect(p, d2, line.getWallSegment());
            }
            if (p1 != null) {
                float m = GeometryUtils.distance(p, p1);
                if (m > -1 && m < m1) {
                    setWallId(line.getId());
                    // Moving by m - d/2 leaves the center exactly d/2 from the wall. Example: with
                    // d 0.4 and a wall 0.25 ahead, p moves 0.05 toward it; with a wall 0.1 ahead,
                    // p moves 0.1 back. Later hits are measured from the moved p.
                    if (m < d / 2 + DrawConstants.lineGap) {
                        p = GeometryUtils.offsetPoint(p, m - d / 2, ori);
                    }
                    magrinPoint1 = p1;
                    grounSignPoint1 = GeometryUtils.offsetPoint(p, d / 2, ori);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    // marginCenterDis is measured from the stored center, which keeps the previous
                    // position until the end of this method.
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
                    m1 = m;
                }
            }
            if (p2 != null) {
                float m = GeometryUtils.distance(p, p2);
                if (m > -1 && m < m1) {
                    setWallId(line.getId());
                    if (m < d / 2 + DrawConstants.lineGap) {
                        p = GeometryUtils.offsetPoint(p, m - d / 2, d1);
                    }
                    magrinPoint1 = p2;
                    grounSignPoint1 = GeometryUtils.offsetPoint(p, d / 2, d1);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
                    m1 = m;
                }
            }
            if (p3 != null) {
                float m = GeometryUtils.distance(p, p3);
                if (m > -1 && m < m2) {
                    setWallID2(line.getId());
                    if (m < l / 2 + DrawConstants.lineGap) {
                        p = GeometryUtils.offsetPoint(p, m - l / 2, sideOri);
                    }
                    magrinPoint2 = p3;
                    grounSignPoint2 = GeometryUtils.offsetPoint(p, l / 2, sideOri);
                    m2 = m;
                }
            }
            if (p4 != null) {
                float m = GeometryUtils.distance(p, p4);
                if (m > -1 && m < m2) {
                    setWallID2(line.getId());
                    if (m < l / 2 + DrawConstants.lineGap) {
                        p = GeometryUtils.offsetPoint(p, m - l / 2, d2);
                    }
                    magrinPoint2 = p4;
                    grounSignPoint2 = GeometryUtils.offsetPoint(p, l / 2, d2);
                    m2 = m;
                }
            }
        }
        // The center object is changed in place, so the lines and circles keep their old positions
        // until refresh runs.
        getCenter().setX(p.getX());
        getCenter().setY(p.getY());
    }

    /**
     * Rotates every line endpoint, every circle center and the sign center about refPoint by
     * refAngle, writing the results back into the existing points. referOri is not changed here,
     * so a later refresh rebuilds the shape at the stored orientation.
     */
    public void roateGround(KYPoint refPoint, int refAngle) {
        for (KYLine li : getLines()) {
            KYPoint start = GeometryUtils.rotatePoint(li.getStartPoint(), refPoint, refAngle);
            KYPoint end = GeometryUtils.rotatePoint(li.getEndPoint(), refPoint, refAngle);
            li.getStartPoint().setX(start.getX());
            li.getStartPoint().setY(start.getY());
            li.getEndPoint().setX(end.getX());
            li.getEndPoint().setY(end.getY());
        }
        for (KYCircle li : getCircles()) {
            KYPoint start = GeometryUtils.rotatePoint(li.getCenter(), refPoint, refAngle);
            li.getCenter().setX(start.getX());
            li.getCenter().setY(start.getY());
        }
        KYPoint start = GeometryUtils.rotatePoint(getCenter(), refPoint, refAngle);
        getCenter().setX(start.getX());
        getCenter().setY(start.getY());
    }

    /**
     * Writes a DXF MText label, "D: " plus width scaled by DrawConstants.referenceLength, placed
     * width/2 + 0.1 from the center perpendicular to the first line and rotated to that line's
     * angle; with no lines the angle is 0.
     */
    public String exportGrounsigndata(DxfWriter writer) {
        StringBuilder buffer = new StringBuilder();
        float referOri = 0f;
        if (getLines().size() > 0) {
            KYLine line = getLines().get(0);
            referOri = line.getAngle();
        }
        KYPoint kyPoint = GeometryUtils.offsetPoint(getCenter(), getWidth() / 2 + 0.1f, 90 + referOri);
        String text = "D: " + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength);
        writer.writeStyledMText(writer.digit6, kyPoint, text, writer.altOne, writer.textWidth, referOri, 5f, 10f, buffer, writer);
        return buffer.toString();
    }

    /**
     * Emits only an INSERT that refers to blockName; appendBLOCKS_BLOCK writes the geometry itself
     * under the same name.
     */
    public String ToENTITIESdxf(String blockName, DxfWriter writer) {
        StringBuilder buffer = new StringBuilder();
        writer.writeInsert(blockName, buffer, writer);
        return buffer.toString();
    }

    /**
     * Writes a DXF BLOCK definition as pairs of group-code and value lines: handle (5), owner
     * (330), layer (8), name (2 and 3), flags (70) and base point 0,0,0 (10, 20, 30). The shape's
     * entities follow, then an ENDBLK with its own handle and layer. Every handle comes from
     * writer.nextHandle.
     */
    public void appendBLOCKS_BLOCK(String blockName, String layer, StringBuilder textbuffer, DxfWriter writer) {
        textbuffer.append("  0\n");
        textbuffer.append("BLOCK\n");
        textbuffer.append("  5\n");
        textbuffer.append(writer.nextHandle() + "\n");
        textbuffer.append("330\n");
        textbuffer.append("1F\n");
        textbuffer.append("100\n");
        textbuffer.append("AcDbEntity\n");
        textbuffer.append("  8\n");
        textbuffer.append(layer + "\n");
        textbuffer.append("100\n");
        textbuffer.append("AcDbBlockBegin\n");
        textbuffer.append("  2\n");
        textbuffer.append(blockName + "\n");
        textbuffer.append(" 70\n");
        textbuffer.append("     0\n");
        textbuffer.append(" 10\n");
        textbuffer.append("0.0\n");
        textbuffer.append(" 20\n");
        textbuffer.append("0.0\n");
        textbuffer.append(" 30\n");
        textbuffer.append("0.0\n");
        textbuffer.append("  3\n");
        textbuffer.append(blockName + "\n");
        textbuffer.append("  1\n");
        textbuffer.append("\n");
        // The entities must come between the BLOCK header and ENDBLK for the block to enclose
        // them.
        exportGrounSignLine(textbuffer,writer);
        textbuffer.append("  0\n");
        textbuffer.append("ENDBLK\n");
        textbuffer.append("  5\n");
        textbuffer.append(writer.nextHandle() + "\n");
        textbuffer.append("330\n");
        textbuffer.append(writer.nextHandle()+"\n");
        textbuffer.append("100\n");
        textbuffer.append("AcDbEntity\n");
        textbuffer.append("  8\n");
        textbuffer.append(layer + "\n");
        textbuffer.append("100\n");
        textbuffer.append("AcDbBlockEnd\n");

    }

    public String ToBLOCKS_BLOCKdxf(String blockName,DxfWriter writer){
        StringBuilder textBuffer=new StringBuilder();
        // writer.digit1 serves as the layer name.
        appendBLOCKS_BLOCK(blockName,writer.digit1,textBuffer,writer);
        return  textBuffer.toString();
    }

    public String ToBLOCK_RECORDdxf(String blockName,DxfWriter writer){
        StringBuilder buffer=new StringBuilder();
        // Emits the BLOCK_RECORD table entry that pairs with the BLOCK written under the same
        // name.
        writer.writeBlockRecord(blockName,buffer,writer);
        return  buffer.toString();
    }

    private void exportGrounSignLine(StringBuilder buffer, DxfWriter writer) {
        // a is the first line index exported, and 4 skips the leading outline. Example: a
        // closestool with five lines exports only index 4, its diameter, and a drain hole with
        // exactly four lines exports no lines. Circles are always exported from index 0, since b
        // stays 0.
        int a = 0;
        int b = 0;
        if (getType() == KYGroundSignType.KYGroundSignTypeClosestool) {
            if (lines.size() > 4) { //添加了4条框线
                a = 4;
            }
        } else if (getType() == KYGroundSignType.KYGroundSignTypeFloorDrain) {//地漏
            if (lines.size() > 4) { // 添加了 4条
                a = 4;
            }
        } else if (getType() == KYGroundSignType.KYGroundSignTypeFloorPlug) { // 地塞
            // FloorPlug skips the outline only when it holds more than nine lines; with the nine
            // from refreshFloorPlug, every line, outline included, is exported.
            if (lines.size() > 9) { // 添加的5条线
                a = 4;
            }
        } else if (getType() == KYGroundSignType.KYGroundSignTypeUpHole) {
            if (lines.size() > 4) {
                a = 4;
            }
        } else if (getType() == KYGroundSignType.KYGroundSignTypeDrainHole) {
            if (lines.size() >= 4) { // 添加了 4条
                a = 4;
            }
        }
        for (int i = a; i < getLines().size(); i++) {
            KYLine line = getLines().get(i);
            buffer.append(line.exportLine(writer, writer.digit3, writer.altFour));
        }
        for (int i = b; i < getCircles().size(); i++) {
            KYCircle circle = getCircles().get(i);
            buffer.append(circle.exportCircle(writer,writer.digit3, writer.altFour));
        }
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public KYGroundSignType getType() {
        return type;
    }

    public void setType(KYGroundSignType type) {
        this.type = type;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public KYPoint getCenter() {
        return center;
    }

    public void setCenter(KYPoint center) {
        // Stores a copy, so later changes to the passed point do not move the sign; getCenter,
        // however, returns the stored object, which moveXifuGroundSign and roateGround change
        // directly.
        this.center = new KYPoint(center.getX(), center.getY(), center.getBulge());
    }

    public String getWallId() {
        return wallId;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    /**
     * Returns the list itself; refresh clears and refills it in place, so holders see the new
     * geometry.
     */
    public List<KYLine> getLines() {
        return lines;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    public float getMagrinPoint1Dis() {
        return magrinPoint1Dis;
    }

    public void setMagrinPoint1Dis(float magrinPoint1Dis) {
        this.magrinPoint1Dis = magrinPoint1Dis;
    }

    public float getMarginCenterDis() {
        return marginCenterDis;
    }

    public void setMarginCenterDis(float marginCenterDis) {
        this.marginCenterDis = marginCenterDis;
    }

    public int getMarginSide() {
        return marginSide;
    }

    public void setMarginSide(int marginSide) {
        this.marginSide = marginSide;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        marginSide = -1;
    }

    public float getMagrin_strat() {
        return magrin_strat;
    }

    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat;
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
    }

    public String getWallID2() {
        return wallID2;
    }

    public void setWallID2(String wallID2) {
        this.wallID2 = wallID2;
    }


    public List<KYCircle> getCircles() {
        return circles;
    }

    public void setCircles(List<KYCircle> circles) {
        this.circles = circles;
    }


    public float getReferOri() {
        return referOri;
    }

    /**
     * Takes effect on the next refresh; the existing lines are not laid out again.
     */
    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }
}
