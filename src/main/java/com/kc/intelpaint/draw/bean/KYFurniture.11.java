/*
 * Builds the vector outline of furniture symbols as line lists from the stored `length`, `width`
 * and heading `referOri`. There are two mirrored rounded-corner wardrobes with a stack of drawers,
 * a shoe cabinet and a shower. Every refresh method follows the same path: it empties or creates
 * `lines` and `circles` and derives the four corners from the centre point. It then appends
 * `KYLine` segments in drawing order and finally calls `setCenter`. Points come from
 * `GeometryUtils.offsetPoint(p, d, angle)`, which places each point at distance `d` from `p` along
 * the heading `angle`, with ±90 meaning sideways and -180 meaning backwards. Any exception is
 * printed and swallowed, so a failure leaves `lines` partly built and `setCenter` never runs.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * 描    述： 家具类
 */
public class KYFurniture implements Serializable {
    /**
     * Extent along the heading `referOri`; the corners sit `length / 2` forward and backward of
     * the centre.
     */
    private float length;    // 长度
    /**
     * Extent across the heading; the corners sit `width / 2` to either side of the centre.
     */
    private float width;    // 宽度
    /**
     * Heading in degrees, which every offset angle is relative to. Because the field is
     * `transient`, it is not written by Java serialization and reads back as 0 after
     * deserialization until it is set again.
     */
    private transient float referOri; // 朝向
    /**
     * Segments rebuilt from scratch by every refresh method; their order is the order in which the
     * code appends them.
     */
    private List<KYLine> lines;
    /**
     * Emptied by every refresh method, but none of the shown methods adds to it.
     */
    private List<KYCircle> circles;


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

}
