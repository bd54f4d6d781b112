/*
 * Builds the drawing geometry for a U-shaped kitchen board from a center point, the stored
 * `length` and `width`, and the `referOri` angle. `refreshKitchenMouldU` empties `lines` and
 * `circles` and refills them. It adds, in order, the notched U outline, a rectangle with two
 * ring-and-tick marks in one arm, and a chamfered box holding two smaller chamfered boxes and two
 * circles on the opposite side of the center. Every point comes from `GeometryUtils.offsetPoint`
 * chains based on `rotation2` and `rotation3`, so the whole shape turns with `referOri`. The
 * method is private, so it runs only from inside this class.
 */
package com.kc.intelpaint.draw.bean;

import app.geometry.GeometryUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KYFurniture implements Serializable {

    /**
     * Line segments for the shape, rebuilt on each refresh; the list instance is reused when
     * present, so outside holders of it see the new contents.
     */
    private List<KYLine> lines;

    /**
     * 用于垫板的圆
     */
    private List<KYCircle> circles;
    /**
     * Base angle of the shape; being transient, Java serialization does not write it with the
     * object.
     */
    private transient float referOri;
    /**
     * Measured along the `referOri` axis (offsets at `rotation2 ± 90`), while `width` runs across
     * it along `rotation2`.
     */
    private float length; // 长
    private float width; // 宽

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

}
