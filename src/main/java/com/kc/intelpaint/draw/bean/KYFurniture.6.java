/*
 * Builds the drawable outline of a piece of furniture as a list of line segments and a list of
 * circles. Every shape comes from a center point, width, length and referOri. refreshKitchenMouldL
 * empties or creates both lists and calls initOutKuang with the same four inputs. It then appends
 * an L-shaped outline, a box in the upper strip holding two ringed cross marks, and a chamfered
 * frame with two chamfered inner boxes in the L's left leg. Every point is
 * GeometryUtils.offsetPoint of center or of an earlier point, so all shapes turn together with
 * referOri, which is transient and reads 0 after deserialization until set again.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * 家具对象
 */
public class KYFurniture implements Serializable {
    /**
     * 家具形状
     */
    private List<KYLine> lines;
    /**
     * Filled together with lines by refreshKitchenMouldL, so after a successful call both lists
     * hold shapes from that same call.
     */
    private List<KYCircle> circles;
    /**
     * 宽度
     */
    private float width;
    /**
     * 长度
     */
    private float length;
    /**
     * 参照角度
     */
    private transient float referOri;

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

}
