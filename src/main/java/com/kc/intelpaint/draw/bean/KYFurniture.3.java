/*
 * Builds outline drawings of furniture pieces as lists of KYLine segments and KYCircle shapes,
 * laid out around a given origin point and turned by the angle referOri. Each private refresh
 * method draws one piece. It empties or creates the two shared lists, derives corner and detail
 * points with GeometryUtils.offsetPoint from the origin, width, length and referOri, appends the
 * segments in drawing order, and then calls setCenter with the origin. Offsets along referOri or
 * referOri-180 are sized from length, and offsets toward referOri+90 or referOri-90 from width, so
 * width, length and referOri must all be set before a refresh runs. A segment becomes an arc by
 * setting a bulge on its start point before the KYLine is built.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * Holds the drawn geometry of one furniture item together with its size. Because referOri is
 * transient, it is not serialized and reads as 0 after deserialization until it is set again,
 * while the two lists, width and length are kept.
 */
public class KYFurniture implements Serializable {
    /**
     * Rebuilt by every refresh: the existing list object is emptied, or a new one is created when
     * null, and then filled. The order of the add calls is the order in which segments appear
     * here.
     */
    private List<KYLine> lines;//家居的所有线段
    /**
     * Only refreshClosestool adds a circle. Every other refresh leaves this list empty but
     * non-null.
     */
    private List<KYCircle> circles;//家居的所有圆
    /**
     * 家居模型的宽度
     */
    private float width;
    /**
     * 家居模型的长度
     */
    private float length;
    /**
     * 参考角度
     */
    private transient float referOri;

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


}
