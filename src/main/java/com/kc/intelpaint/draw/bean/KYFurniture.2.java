/*
 * Builds the line drawings of furniture symbols (a chair and three mattress variants) from a
 * center point, the footprint length and width, and the reference direction referOri. Each private
 * refresh method empties the shared lines and circles lists and calls an outline helper. It then
 * places every corner with GeometryUtils.offsetPoint, read as a move of a given distance in a
 * given direction from an earlier point, and joins the corners into KYLine segments in drawing
 * order. Finally it hands the center to setCenter. Length distances run toward referOri or
 * referOri + 180, and width distances run at ±90 from those.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * description 家居类
 */
public class KYFurniture implements Serializable {
    /**
     * Direction every refresh method turns the symbol by; being transient, it is left out of Java
     * serialization while lines, circles, length and width are written.
     */
    private transient float referOri;
    /**
     * Segments of the current symbol; each refresh creates the list on first use, otherwise clears
     * it, so a refresh replaces the previous drawing instead of appending to it.
     */
    private List<KYLine> lines;
    /**
     * Each refresh in this class creates or clears this list but adds nothing to it.
     */
    private List<KYCircle> circles;
    /**
     * Extent along the reference direction; the beds use length / 2 as the distance from the
     * center to the head and foot edges.
     */
    private float length;
    /**
     * Extent across the reference direction; width / 2 is the distance from the center to each
     * long side.
     */
    private float width;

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
            float ori = (float) (this.referOri + 180);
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

}
