/*
 * Holds a furniture model's drawing as lists of KYLine and KYCircle built around a reference
 * point, a length, a width and an angle. refreshKitchenMouldLR rebuilds both lists on every call:
 * it creates or empties them, calls initOutKuang, then appends a hexagonal outline, a rectangular
 * panel with two wheel marks, and an octagonal cabinet with two handles, ending with setCenter.
 * Every point comes from GeometryUtils.offsetPoint, stepping an earlier point by a distance toward
 * referOri or referOri plus or minus 90 or 180, so the drawing turns with referOri and scales with
 * length and width.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * 模型数据类
 */
public class KYFurniture implements Serializable {

    /**
     * Angle that every offset direction is taken from; being transient it is not serialized, so a
     * deserialized instance holds 0 here until it is set again.
     */
    private transient float referOri;
    /**
     * Filled only by refreshKitchenMouldLR, in a fixed order: outline, panel, wheel ticks,
     * cabinet, first handle, second handle; code that picks lines by index depends on that order.
     */
    private List<KYLine> lines;//生成的构件的lines
    private List<KYCircle> circles;//生成构件的circles
    /**
     * Size along referOri; the outline runs from length/2 behind leftRefer to length/2 ahead of
     * it.
     */
    private float length;
    /**
     * Size across referOri; the outline runs from width/2 toward referOri - 90 to width/2 toward
     * referOri + 90.
     */
    private float width;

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


}
