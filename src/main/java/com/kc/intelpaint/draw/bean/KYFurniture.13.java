/*
 * Builds the line drawings of furniture symbols from a width, a length and the rotation angle in
 * referOri. Each refresh method first creates or empties the lines and circles lists and calls an
 * outline helper. It then derives every point with GeometryUtils.offsetPoint from a base point, a
 * distance and a direction angle, joins the points into KYLine segments appended to lines, and
 * ends with setCenter(newCenter). Two methods work at referOri + 180 and one at referOri itself.
 * An exception is only printed, so lines can then hold a partly built shape and setCenter is
 * skipped.
 */
package com.kc.intelpaint.draw.bean;

import app.geometry.GeometryUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KYFurniture implements Serializable {
    /**
     * Extent across the shape, measured at 90 degrees to the rotation; points sit at most width/2
     * to either side of the center.
     */
    private float width;
    /**
     * Extent along the rotation direction; points sit at most length/2 forward or back from the
     * center.
     */
    private float length;
    /**
     * Rotation in degrees that every offset direction is built from. Being transient, it is not
     * written by default Java serialization.
     */
    private transient float referOri; // 角度
    /**
     * Output segments; each refresh method replaces the whole contents rather than appending to
     * the previous shape.
     */
    private List<KYLine> lines;
    /**
     * Emptied by every refresh method below but never filled by them.
     */
    private List<KYCircle> circles;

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
}
