/*
 * Builds the line drawings for three pieces of furniture: a desk, a dining table and a dresser.
 * Each private refresh method takes an anchor point p1 and creates or clears both lists. It then
 * calls initOutKuang or initOutKuangAdd90 with the stored size and angle, and derives every other
 * point from p1 through chains of GeometryUtils.offsetPoint calls. These calls go along referOri
 * and the directions 90 and 180 off it, so the whole drawing turns with referOri. Segments are
 * appended in a fixed order, some arcs get a bulge on their start point, and setCenter(p1) runs
 * last. The three methods share the same lists, so each refresh replaces the previous drawing, and
 * width and length must be set before one runs.
 */
package com.kc.intelpaint.draw.bean;

import app.geometry.GeometryUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KYFurniture implements Serializable {
    /**
     * Segments from the last refresh. Every refresh empties it first, so drawings from earlier
     * calls never pile up in it.
     */
    private List<KYLine> lines;
    /**
     * Reset together with lines at the start of every refresh. The refresh methods here only clear
     * it and never add to it.
     */
    private List<KYCircle> circles;

    /**
     * In all three refreshes this size is measured along the referOri axis. The dining table
     * reaches that axis through referOri1 ± 90, which is the same axis.
     */
    private float length;
    /**
     * Size across the referOri axis, toward referOri ± 90. Many offsets are fractions of it, such
     * as width / 4 and width / 12, so a zero width makes all of those offsets zero.
     */
    private float width;
    /**
     * Angle that every offset is measured from. Because it is transient, Java serialization skips
     * it, so a deserialized instance holds 0 here until it is set again.
     */
    private transient float referOri;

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

}
