/*
 * Rebuilds the drawing primitives of one furniture item, a list of line segments and a list of
 * circles, from its width, length and the orientation angle referOri, for three fixed shapes: a
 * kitchen counter with hob and knob panel, a large bookcase and a leisure chair. Each refresh
 * method first empties or creates both lists and calls initOutKuang or initOutKuangAdd90 with the
 * center. It then places every point by chaining GeometryUtils.offsetPoint from the center, using
 * distances that are fractions of width and length and angles that differ by multiples of 90,
 * appends the segments, and ends with setCenter. In every shape length runs along referOri and
 * width along referOri + 90, so the whole drawing turns with referOri. Any exception is printed
 * and swallowed, leaving whatever was appended before it.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * furniture model
 */
public class KYFurniture  implements Serializable {

    /**
     * width
     */
    private float width;

    /**
     * length
     */
    private float length;

    /**
     * angle for calculating the key-point angle
     */
    private transient float referOri;

    /**
     * furniture line
     */
    private List<KYLine> lines;

    /**
     * furniture circle
     */
    private List<KYCircle> circles;


    /**
     * kitchen mould (UR) refresh: counter with cutout, hob with two burners and two knob panels
     *
     * @param center
     */
    private void refreshKitchenMouldUR(KYPoint center) {
        // Both lists are emptied in place so a refresh replaces the previous shape instead of
        // appending to it; an exception thrown later is caught at the end, which can leave the
        // lists partly filled.
        try {

            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            if (this.circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }

            // Front is referOri + 90, left referOri + 180, right referOri and back referOri - 90.
            // initOutKuangAdd90 receives length before width together with this rotated angle,
            // while the other shapes pass width, length and the unrotated referOri.
            float angle = referOri + 90;
            initOutKuangAdd90(center, length, width, angle);

            float leftAngle = angle + 90;
            float rightAngle = angle - 90;
            float backAngle = angle - 180;

            // counter outline
            KYPoint leftMid = GeometryUtils.offsetPoint(center, length / 2, leftAngle);
            KYPoint rightMid = GeometryUtils.offsetPoint(center, length / 2, rightAngle);
            KYPoint leftBack = GeometryUtils.offsetPoint(leftMid, width / 2, backAngle);
            KYPoint leftFront = GeometryUtils.offsetPoint(leftMid, width / 2, angle);
            KYPoint rightBack = GeometryUtils.offsetPoint(rightMid, width / 2, backAngle);
            KYPoint rightFront = GeometryUtils.offsetPoint(rightMid, width / 2, angle);
            // Example with length 3000 and width 600: cutoutFront lies 100 in front of the center,
            // and its back corners lie 400 behind that, i.e. 300 behind the center, exactly on the
            // back edge, because width/6 - 2*width/3 = -width/2. The cutout is length*3/5 = 1800
            // wide (±900).
            KYPoint cutoutFront = GeometryUtils.offsetPoint(center, width / 6, angle);
            KYPoint cutoutLeft = GeometryUtils.offsetPoint(cutoutFront, length / 10 * 3, leftAngle);
            KYPoint cutoutRight = GeometryUtils.offsetPoint(cutoutFront, length / 10 * 3, rightAngle);
            KYPoint cutoutLeftBack = GeometryUtils.offsetPoint(cutoutLeft, width / 3 * 2, backAngle);
            KYPoint cutoutRightBack = GeometryUtils.offsetPoint(cutoutRight, width / 3 * 2, backAngle);

            // The outline is walked as one closed loop: left end, front edge, right end, then the
            // back edge broken by the notch. That gives eight segments and no back segment across
            // the notch.
            KYLine line1 = new KYLine(leftBack, leftFront);
            KYLine line2 = new KYLine(leftFront, rightFront);
            KYLine line3 = new KYLine(rightFront, rightBack);
            KYLine line4 = new KYLine(rightBack, cutoutRightBack);
            KYLine line5 = new KYLine(cutoutRightBack, cutoutRight);
            KYLine line6 = new KYLine(cutoutRight, cutoutLeft);
            KYLine line7 = new KYLine(cutoutLeft, cutoutLeftBack);
            KYLine line8 = new KYLine(cutoutLeftBack, leftBack);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            // hob frame
            float gap = Math.min(width / 20, length / 30);
            // For the example, gap = min(600/20, 3000/30) = 30. hobCenter sits 1200 to the left of
            // the center and 100 behind it.
            KYPoint hobCenter = GeometryUtils.offsetPoint(
                    GeometryUtils.offsetPoint(center, length / 5 * 2, leftAngle),
                    width / 6,
                    backAngle
            );
            // The outer hob depth equals the cutout depth. Trimming gap from each side gives
            // hobDepth 340 and hobWidth 540 in the example. The hob then spans 930 to 1470 left of
            // the center, which is 30 inside the counter end and clear of the notch edge at 900.
            // Its back edge lies 270 behind the center, 30 from the counter's back.
            float hobOuterDepth = width / 3 * 2;
            float doubleGap = gap * 2;
            float hobDepth = hobOuterDepth - doubleGap;
            float hobWidth = length / 5 - doubleGap;
            float halfHobDepth = hobDepth / 2;
            // burnerUnit sets the ring sizes: min(170/10, 540/8) = 17 in the example.
            float burnerUnit = Math.min(halfHobDepth / 10, hobWidth / 8);
            KYPoint hobBack = GeometryUtils.offsetPoint(hobCenter, halfHobDepth, backAngle);
            KYPoint hobFront = GeometryUtils.offsetPoint(hobCenter, halfHobDepth, angle);
            float halfHobWidth = hobWidth / 2;
            KYPoint hobBackLeft = GeometryUtils.offsetPoint(hobBack, halfHobWidth, leftAngle);
            KYPoint hobBackRight = GeometryUtils.offsetPoint(hobBack, halfHobWidth, rightAngle);
            KYPoint hobFrontLeft = GeometryUtils.offsetPoint(hobFront, halfHobWidth, leftAngle);
            KYPoint hobFrontRight = GeometryUtils.offsetPoint(hobFront, halfHobWidth, rightAngle);
            // line13 runs halfHobWidth - gap to the right of the hob axis (240 of 270 in the
            // example), a divider one gap inside the hob's right edge.
            float hobInsetWidth = halfHobWidth - gap;
            KYPoint hobInsetBack = GeometryUtils.offsetPoint(hobBack, hobInsetWidth, rightAngle);
            KYPoint hobInsetFront = GeometryUtils.offsetPoint(hobFront, hobInsetWidth, rightAngle);

            KYLine line9 = new KYLine(hobBackLeft, hobBackRight);
            KYLine line10 = new KYLine(hobBackRight, hobFrontRight);
            KYLine line11 = new KYLine(hobFrontRight, hobFrontLeft);
            KYLine line12 = new KYLine(hobFrontLeft, hobBackLeft);
            KYLine line13 = new KYLine(hobInsetBack, hobInsetFront);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);

            // burner crosses
            float halfGap = gap / 2;
            // Both burners sit on an axis shifted halfGap left of the hob center, one quarter of
            // hobDepth behind it and one quarter in front of it (85 each in the example).
            KYPoint burnerAxis = GeometryUtils.offsetPoint(hobCenter, halfGap, leftAngle);
            float quarterHobDepth = hobDepth / 4;
            // Each cross arm runs from halfGap to crossOuter (15 to 45 in the example), so the
            // burner center stays open and the rings are drawn around it.
            float crossOuter = gap * 3 / 2;

            KYPoint backBurner = GeometryUtils.offsetPoint(burnerAxis, quarterHobDepth, backAngle);
            KYPoint backBurnerBackInner = GeometryUtils.offsetPoint(backBurner, halfGap, backAngle);
            KYPoint backBurnerBackOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, backAngle);
            KYPoint backBurnerFrontInner = GeometryUtils.offsetPoint(backBurner, halfGap, angle);
            KYPoint backBurnerFrontOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, angle);
            KYPoint backBurnerLeftOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, leftAngle);
            KYPoint backBurnerLeftInner = GeometryUtils.offsetPoint(backBurner, halfGap, leftAngle);
            KYPoint backBurnerRightInner = GeometryUtils.offsetPoint(backBurner, halfGap, rightAngle);
            KYPoint backBurnerRightOuter = GeometryUtils.offsetPoint(backBurner, crossOuter, rightAngle);

            KYPoint frontBurner = GeometryUtils.offsetPoint(burnerAxis, quarterHobDepth, angle);
            KYPoint frontBurnerBackInner = GeometryUtils.offsetPoint(frontBurner, halfGap, backAngle);
            KYPoint frontBurnerBackOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, backAngle);
            KYPoint frontBurnerFrontInner = GeometryUtils.offsetPoint(frontBurner, halfGap, angle);
            KYPoint frontBurnerFrontOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, angle);
            KYPoint frontBurnerLeftOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, leftAngle);
            KYPoint frontBurnerLeftInner = GeometryUtils.offsetPoint(frontBurner, halfGap, leftAngle);
            KYPoint frontBurnerRightInner = GeometryUtils.offsetPoint(frontBurner, halfGap, rightAngle);
            KYPoint frontBurnerRightOuter = GeometryUtils.offsetPoint(frontBurner, crossOuter, rightAngle);

            KYLine line14 = new KYLine(backBurnerBackOuter, backBurnerBackInner);
            KYLine line15 = new KYLine(backBurnerFrontInner, backBurnerFrontOuter);
            KYLine line16 = new KYLine(backBurnerLeftOuter, backBurnerLeftInner);
            KYLine line17 = new KYLine(backBurnerRightInner, backBurnerRightOuter);
            KYLine line18 = new KYLine(frontBurnerBackInner, frontBurnerBackOuter);
            KYLine line19 = new KYLine(frontBurnerFrontInner, frontBurnerFrontOuter);
            KYLine line20 = new KYLine(frontBurnerLeftOuter, frontBurnerLeftInner);
            KYLine line21 = new KYLine(frontBurnerRightInner, frontBurnerRightOuter);
            lines.add(line14);
            lines.add(line15);
            lines.add(line16);
            lines.add(line17);
            lines.add(line18);
            lines.add(line19);
            lines.add(line20);
            lines.add(line21);

            // burner rings
            float ringExtra = burnerUnit / 4;
            // In the example ringExtra is 4.25, so the ring radii are 21.25 and 38.25, both inside
            // the 45 reached by the cross arms.
            float innerRing = burnerUnit + ringExtra;
            float outerRing = burnerUnit * 2 + ringExtra;
            KYCircle circle1 = new KYCircle(backBurner, innerRing);
            KYCircle circle2 = new KYCircle(backBurner, outerRing);
            KYCircle circle3 = new KYCircle(frontBurner, innerRing);
            KYCircle circle4 = new KYCircle(frontBurner, outerRing);
            circles.add(circle1);
            circles.add(circle2);
            circles.add(circle3);
            circles.add(circle4);

            // panel frame
            KYPoint panelCenter = GeometryUtils.offsetPoint(center, width / 3, angle);
            // The panel center lies width/3 in front of the counter center (200 in the example).
            // With depth width/3 - 2*gap = 140 the panel spans 130 to 270 in front, one gap short
            // of the front edge at 300, and it extends ±length/8 = ±375 sideways.
            float panelLength = length / 4;
            float panelDepth = width / 3 - doubleGap;
            float halfPanelDepth = panelDepth / 2;
            // These three angles equal backAngle, angle and rightAngle modulo 360, only written
            // relative to leftAngle.
            float panelBackAngle = leftAngle + 90;
            float panelFrontAngle = leftAngle - 90;
            float panelRightAngle = leftAngle - 180;
            KYPoint panelBackMid = GeometryUtils.offsetPoint(panelCenter, halfPanelDepth, panelBackAngle);
            KYPoint panelFrontMid = GeometryUtils.offsetPoint(panelCenter, halfPanelDepth, panelFrontAngle);
            float halfPanelLength = panelLength / 2;
            KYPoint panelRightMid = GeometryUtils.offsetPoint(panelCenter, halfPanelLength, panelRightAngle);
            KYPoint panelLeftMid = GeometryUtils.offsetPoint(panelCenter, halfPanelLength, leftAngle);
            // panelGap = min(750/20, 140/10) = 14 in the example. Each of the eight corner points
            // is pulled in by it along one axis, so the frame is a rectangle with all four corners
            // chamfered.
            float panelGap = Math.min(panelLength / 20, panelDepth / 10);
            float panelInsetDepth = halfPanelDepth - panelGap;
            KYPoint panelRightBack = GeometryUtils.offsetPoint(panelRightMid, panelInsetDepth, panelBackAngle);
            KYPoint panelRightFront = GeometryUtils.offsetPoint(panelRightMid, panelInsetDepth, panelFrontAngle);
            float panelInsetLength = halfPanelLength - panelGap;
            KYPoint panelFrontRight = GeometryUtils.offsetPoint(panelFrontMid, panelInsetLength, panelRightAngle);
            KYPoint panelFrontLeft = GeometryUtils.offsetPoint(panelFrontMid, panelInsetLength, leftAngle);
            KYPoint panelLeftBack = GeometryUtils.offsetPoint(panelLeftMid, panelInsetDepth, panelBackAngle);
            KYPoint panelLeftFront = GeometryUtils.offsetPoint(panelLeftMid, panelInsetDepth, panelFrontAngle);
            KYPoint panelBackRight = GeometryUtils.offsetPoint(panelBackMid, panelInsetLength, panelRightAngle);
            KYPoint panelBackLeft = GeometryUtils.offsetPoint(panelBackMid, panelInsetLength, leftAngle);

            // The segments visit the eight points in order around the frame, and every second
            // segment is a chamfer joining the two points beside one corner.
            KYLine line22 = new KYLine(panelRightBack, panelRightFront);
            KYLine line23 = new KYLine(panelRightFront, panelFrontRight);
            KYLine line24 = new KYLine(panelFrontRight, panelFrontLeft);
            KYLine line25 = new KYLine(panelFrontLeft, panelLeftFront);
            KYLine line26 = new KYLine(panelLeftFront, panelLeftBack);
            KYLine line27 = new KYLine(panelLeftBack, panelBackLeft);
            KYLine line28 = new KYLine(panelBackLeft, panelBackRight);
            KYLine line29 = new KYLine(panelBackRight, panelRightBack);
            lines.add(line22);
            lines.add(line23);
            lines.add(line24);
            lines.add(line25);
            lines.add(line26);
            lines.add(line27);
            lines.add(line28);
            lines.add(line29);

            // first knob box
            float knobSpacing = panelLength / 5;
            // knobSpacing = panelLength/5 = 150 in the example, so the first knob sits 225 right
            // of the panel center and the second sits 150 left of it.
            KYPoint firstKnob = GeometryUtils.offsetPoint(panelCenter, halfPanelLength - knobSpacing, panelRightAngle);
            KYPoint secondKnob = GeometryUtils.offsetPoint(panelCenter, knobSpacing, leftAngle);
            float doublePanelGap = panelGap * 2;
            // firstBoxHalf equals knobSpacing. The first box spans from 136 right of its knob,
            // which is 14 inside the panel's right end at 375, to 143 left of it, which is 82
            // right of the panel center.
            float firstBoxHalf = knobSpacing * 2 / 2;
            KYPoint firstBoxRightMid = GeometryUtils.offsetPoint(firstKnob, firstBoxHalf - panelGap, panelRightAngle);
            float halfPanelGap = panelGap / 2;
            KYPoint firstBoxLeftMid = GeometryUtils.offsetPoint(firstKnob, firstBoxHalf - halfPanelGap, leftAngle);
            KYPoint firstBoxBackMid = GeometryUtils.offsetPoint(firstKnob, panelInsetDepth, panelBackAngle);
            KYPoint firstBoxFrontMid = GeometryUtils.offsetPoint(firstKnob, panelInsetDepth, panelFrontAngle);
            // Box corners are chamfered like the panel. Side midpoints sit panelInsetDepth (56)
            // out, while corner points sit boxInsetDepth (42) out and firstBoxInsetLength (122)
            // along the box from the knob.
            float boxInsetDepth = halfPanelDepth - doublePanelGap;
            KYPoint firstBoxRightBack = GeometryUtils.offsetPoint(firstBoxRightMid, boxInsetDepth, panelBackAngle);
            KYPoint firstBoxRightFront = GeometryUtils.offsetPoint(firstBoxRightMid, boxInsetDepth, panelFrontAngle);
            float firstBoxInsetLength = firstBoxHalf - doublePanelGap;
            KYPoint firstBoxFrontRight = GeometryUtils.offsetPoint(firstBoxFrontMid, firstBoxInsetLength, panelRightAngle);
            KYPoint firstBoxFrontLeft = GeometryUtils.offsetPoint(firstBoxFrontMid, firstBoxInsetLength, leftAngle);
            KYPoint firstBoxLeftBack = GeometryUtils.offsetPoint(firstBoxLeftMid, boxInsetDepth, panelBackAngle);
            KYPoint firstBoxLeftFront = GeometryUtils.offsetPoint(firstBoxLeftMid, boxInsetDepth, panelFrontAngle);
            KYPoint firstBoxBackRight = GeometryUtils.offsetPoint(firstBoxBackMid, firstBoxInsetLength, panelRightAngle);
            KYPoint firstBoxBackLeft = GeometryUtils.offsetPoint(firstBoxBackMid, firstBoxInsetLength, leftAngle);

            KYLine line30 = new KYLine(firstBoxRightBack, firstBoxRightFront);
            KYLine line31 = new KYLine(firstBoxRightFront, firstBoxFrontRight);
            KYLine line32 = new KYLine(firstBoxFrontRight, firstBoxFrontLeft);
            KYLine line33 = new KYLine(firstBoxFrontLeft, firstBoxLeftFront);
            KYLine line34 = new KYLine(firstBoxLeftFront, firstBoxLeftBack);
            KYLine line35 = new KYLine(firstBoxLeftBack, firstBoxBackLeft);
            KYLine line36 = new KYLine(firstBoxBackLeft, firstBoxBackRight);
            KYLine line37 = new KYLine(firstBoxBackRight, firstBoxRightBack);
            lines.add(line30);
            lines.add(line31);
            lines.add(line32);
            lines.add(line33);
            lines.add(line34);
            lines.add(line35);
            lines.add(line36);
            lines.add(line37);

            // The knob radius equals panelGap, 14 in the example.
            float knobRadius = panelGap;
            KYCircle circle5 = new KYCircle(firstKnob, knobRadius);
            circles.add(circle5);

            // second knob box
            float secondBoxHalf = knobSpacing * 3 / 2;
            // secondBoxHalf = 1.5 * knobSpacing = 225. The second box spans from 68 right of the
            // panel center to 361 left of it, leaving 14 between it and the first box at 82, and
            // 14 inside the panel's left end.
            KYPoint secondBoxRightMid = GeometryUtils.offsetPoint(secondKnob, secondBoxHalf - halfPanelGap, panelRightAngle);
            // knobRadius is used here only as a distance; it has the same value as panelGap.
            KYPoint secondBoxLeftMid = GeometryUtils.offsetPoint(secondKnob, secondBoxHalf - knobRadius, leftAngle);
            KYPoint secondBoxBackMid = GeometryUtils.offsetPoint(secondKnob, panelInsetDepth, panelBackAngle);
            KYPoint secondBoxFrontMid = GeometryUtils.offsetPoint(secondKnob, panelInsetDepth, panelFrontAngle);
            KYPoint secondBoxRightBack = GeometryUtils.offsetPoint(secondBoxRightMid, boxInsetDepth, panelBackAngle);
            KYPoint secondBoxRightFront = GeometryUtils.offsetPoint(secondBoxRightMid, boxInsetDepth, panelFrontAngle);
            // 225 - 28 = 197, so the chamfer points sit 197 either way from the second knob, with
            // the same depth insets as the first box.
            float secondBoxInsetLength = secondBoxHalf - doublePanelGap;
            KYPoint secondBoxFrontRight = GeometryUtils.offsetPoint(secondBoxFrontMid, secondBoxInsetLength, panelRightAngle);
            KYPoint secondBoxFrontLeft = GeometryUtils.offsetPoint(secondBoxFrontMid, secondBoxInsetLength, leftAngle);
            KYPoint secondBoxLeftBack = GeometryUtils.offsetPoint(secondBoxLeftMid, boxInsetDepth, panelBackAngle);
            KYPoint secondBoxLeftFront = GeometryUtils.offsetPoint(secondBoxLeftMid, boxInsetDepth, panelFrontAngle);
            KYPoint secondBoxBackRight = GeometryUtils.offsetPoint(secondBoxBackMid, secondBoxInsetLength, panelRightAngle);
            KYPoint secondBoxBackLeft = GeometryUtils.offsetPoint(secondBoxBackMid, secondBoxInsetLength, leftAngle);

            KYLine line38 = new KYLine(secondBoxRightBack, secondBoxRightFront);
            KYLine line39 = new KYLine(secondBoxRightFront, secondBoxFrontRight);
            KYLine line40 = new KYLine(secondBoxFrontRight, secondBoxFrontLeft);
            KYLine line41 = new KYLine(secondBoxFrontLeft, secondBoxLeftFront);
            KYLine line42 = new KYLine(secondBoxLeftFront, secondBoxLeftBack);
            KYLine line43 = new KYLine(secondBoxLeftBack, secondBoxBackLeft);
            KYLine line44 = new KYLine(secondBoxBackLeft, secondBoxBackRight);
            KYLine line45 = new KYLine(secondBoxBackRight, secondBoxRightBack);
            lines.add(line38);
            lines.add(line39);
            lines.add(line40);
            lines.add(line41);
            lines.add(line42);
            lines.add(line43);
            lines.add(line44);
            lines.add(line45);

            KYCircle circle6 = new KYCircle(secondKnob, knobRadius);
            circles.add(circle6);

            // Reached only if every primitive was appended without an exception; otherwise
            // setCenter is skipped.
            setCenter(center);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * large bookcase refresh: outer and inner frame with crossed diagonals
     *
     * @param center
     */
    private void refreshLargeBookcase(KYPoint center) {
        // Lists are emptied or created exactly as in the kitchen shape, so the circle list stays
        // empty for this shape.
        try {

            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            if (this.circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }

            // Unlike the kitchen call, this passes width before length and the unrotated referOri.
            initOutKuang(center, width, length, referOri);
            // Example with length 1000 and width 400: gap = min(33.3, 26.7) = 26.7, the inset of
            // the inner frame on every side.
            float gap = Math.min(length / 30, width / 15);

            // maxWidthOffset is the midpoint of the referOri + 90 side and minWidthOffset the
            // midpoint of the opposite side; moving length/2 toward referOri - 180 or referOri
            // from these gives the left and right corners.
            KYPoint maxWidthOffset = GeometryUtils.offsetPoint(center, width / 2, referOri + 90);
            KYPoint minWidthOffset = GeometryUtils.offsetPoint(center, width / 2, referOri - 90);
            KYPoint leftTop = GeometryUtils.offsetPoint(maxWidthOffset, length / 2, referOri - 180);
            KYPoint rightTop = GeometryUtils.offsetPoint(maxWidthOffset, length / 2, referOri);
            KYPoint leftBottom = GeometryUtils.offsetPoint(minWidthOffset, length / 2, referOri - 180);
            KYPoint rightBottom = GeometryUtils.offsetPoint(minWidthOffset, length / 2, referOri);

            KYLine line1 = new KYLine(leftTop, rightTop);
            KYLine line2 = new KYLine(leftBottom, rightBottom);
            KYLine line3 = new KYLine(leftTop, leftBottom);
            KYLine line4 = new KYLine(rightTop, rightBottom);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // The inner frame repeats the corner construction with both half-extents reduced by
            // gap, giving 946.7 by 346.7 in the example.
            KYPoint innerMaxWidthOffset = GeometryUtils.offsetPoint(center, width / 2 - gap, referOri + 90);
            KYPoint innerMinWidthOffset = GeometryUtils.offsetPoint(center, width / 2 - gap, referOri - 90);
            KYPoint innerLeftTop = GeometryUtils.offsetPoint(innerMaxWidthOffset, length / 2 - gap, referOri - 180);
            KYPoint innerRightTop = GeometryUtils.offsetPoint(innerMaxWidthOffset, length / 2 - gap, referOri);
            KYPoint innerLeftBottom = GeometryUtils.offsetPoint(innerMinWidthOffset, length / 2 - gap, referOri - 180);
            KYPoint innerRightBottom = GeometryUtils.offsetPoint(innerMinWidthOffset, length / 2 - gap, referOri);

            KYLine line5 = new KYLine(innerLeftTop, innerRightTop);
            KYLine line6 = new KYLine(innerLeftBottom, innerRightBottom);
            KYLine line7 = new KYLine(innerLeftTop, innerLeftBottom);
            KYLine line8 = new KYLine(innerRightTop, innerRightBottom);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            // The two diagonals join opposite inner corners, so they cross at the center.
            KYLine line9 = new KYLine(innerRightTop, innerLeftBottom);
            KYLine line10 = new KYLine(innerLeftTop, innerRightBottom);
            lines.add(line9);
            lines.add(line10);

            // Reached only if no exception occurred above.
            setCenter(center);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * leisure chair refresh: round seat with hatch lines and two curved arms
     *
     * @param center
     */
    private void refreshLeisureChair(KYPoint center) {
        // Lists are emptied or created as in the other shapes before the seat and arms are added.
        try {

            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            if (this.circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }

            // The four corners come from the same construction as the bookcase's outer frame and
            // anchor both arms.
            initOutKuang(center, this.width, this.length, referOri);
            KYPoint maxWidthOffset = GeometryUtils.offsetPoint(center, this.width / 2, referOri + 90);
            KYPoint minWidthOffset = GeometryUtils.offsetPoint(center, this.width / 2, referOri - 90);
            KYPoint leftTop = GeometryUtils.offsetPoint(maxWidthOffset, this.length / 2, referOri - 180);
            KYPoint rightTop = GeometryUtils.offsetPoint(maxWidthOffset, this.length / 2, referOri);
            KYPoint leftBottom = GeometryUtils.offsetPoint(minWidthOffset, this.length / 2, referOri - 180);
            KYPoint rightBottom = GeometryUtils.offsetPoint(minWidthOffset, this.length / 2, referOri);

            // seat
            float armWidth = this.width / 10;
            // Example with width 800 and length 900: armWidth 80, seatRadius min(400, 150) = 150,
            // innerRadius 70. Each arm's inner edge lies length/6 + armWidth from the center, so
            // the seat, whose radius is at most length/6, stays at least armWidth clear of it.
            float seatRadius = Math.min(this.width / 2, this.length / 6);
            float innerRadius = seatRadius - armWidth;
            // The negated test also turns NaN into 0; a seat radius not larger than armWidth gets
            // an inner circle of radius 0.
            if (!(innerRadius > 0)) {
                innerRadius = 0;
            }
            KYCircle circle1 = new KYCircle(center, seatRadius);
            KYCircle circle2 = new KYCircle(center, innerRadius);
            circles.add(circle1);
            circles.add(circle2);

            // diagonal hatch lines inside the seat
            float halfInner = innerRadius / 2;
            // Hatch lines run along referOri + 45. The middle one passes through the center with
            // half-length innerRadius/2 (35 in the example).
            KYPoint hatch1Start = GeometryUtils.offsetPoint(center, halfInner, referOri + 45);
            KYPoint hatch1End = GeometryUtils.offsetPoint(center, halfInner, referOri - 135);
            float thirdInner = innerRadius / 3;
            // The other four lines are centered on the referOri + 135 / referOri - 45 diagonal at
            // distance d with half-length h, where d + h = innerRadius (23.3 and 46.7 in the
            // example). Their ends therefore lie sqrt(d² + h²), about 52, from the center, always
            // inside the inner circle.
            KYPoint hatch2Mid = GeometryUtils.offsetPoint(center, thirdInner, referOri + 135);
            float twoThirdsInner = innerRadius * 2 / 3;
            KYPoint hatch2Start = GeometryUtils.offsetPoint(hatch2Mid, twoThirdsInner, referOri + 45);
            KYPoint hatch2End = GeometryUtils.offsetPoint(hatch2Mid, twoThirdsInner, referOri - 135);
            KYPoint hatch3Mid = GeometryUtils.offsetPoint(center, thirdInner, referOri - 45);
            KYPoint hatch3Start = GeometryUtils.offsetPoint(hatch3Mid, twoThirdsInner, referOri + 45);
            KYPoint hatch3End = GeometryUtils.offsetPoint(hatch3Mid, twoThirdsInner, referOri - 135);
            KYPoint hatch4Mid = GeometryUtils.offsetPoint(center, twoThirdsInner, referOri + 135);
            KYPoint hatch4Start = GeometryUtils.offsetPoint(hatch4Mid, thirdInner, referOri + 45);
            KYPoint hatch4End = GeometryUtils.offsetPoint(hatch4Mid, thirdInner, referOri - 135);
            KYPoint hatch5Mid = GeometryUtils.offsetPoint(center, twoThirdsInner, referOri - 45);
            KYPoint hatch5Start = GeometryUtils.offsetPoint(hatch5Mid, thirdInner, referOri + 45);
            KYPoint hatch5End = GeometryUtils.offsetPoint(hatch5Mid, thirdInner, referOri - 135);

            KYLine line1 = new KYLine(hatch1Start, hatch1End);
            KYLine line2 = new KYLine(hatch2Start, hatch2End);
            KYLine line3 = new KYLine(hatch3Start, hatch3End);
            KYLine line4 = new KYLine(hatch4Start, hatch4End);
            KYLine line5 = new KYLine(hatch5Start, hatch5End);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);

            // left arm
            float armLength;
            // armLength is length/3 - armWidth clamped at 0, which is 220 in the example.
            if (this.length / 3 - armWidth > 0) {
                armLength = this.length / 3 - armWidth;
            } else {
                armLength = 0;
            }
            float halfArmWidth = armWidth / 2;
            GeometryUtils.offsetPoint(center, this.length / 3 + halfArmWidth, referOri - 180);
            // The left arm is built from the left bottom corner: cornerUp lies armWidth up the
            // outer side, cornerIn lies armWidth along the bottom, and topEnd lies armLength along
            // the top side.
            KYPoint leftArmCornerUp = GeometryUtils.offsetPoint(leftBottom, armWidth, referOri + 90);
            KYPoint leftArmCornerIn = GeometryUtils.offsetPoint(leftBottom, armWidth, referOri);
            KYPoint leftArmTopEnd = GeometryUtils.offsetPoint(leftTop, armLength, referOri);
            double armSpan;
            // armSpan stops the inner side armWidth short of the bottom edge (720 of 800 in the
            // example), where the curved segment takes over.
            if (this.width - armWidth > 0) {
                armSpan = this.width - armWidth;
            } else {
                armSpan = 0.0;
            }
            KYPoint leftArmInnerEnd = GeometryUtils.offsetPoint(leftArmTopEnd, armSpan, referOri - 90);
            // armInnerLength (140 in the example) can be negative and is clamped to 0 wherever it
            // is used.
            float armInnerLength = armLength - armWidth;
            KYPoint leftArmBottomEnd = GeometryUtils.offsetPoint(leftBottom, armInnerLength > 0 ? armInnerLength : 0.0, referOri);

            // The arm outline consists of the outer side, the top edge, a straight inner side, a
            // bulged segment from the inner end down to the bottom end, a short bottom edge, and a
            // bulged segment rounding the outer bottom corner.
            KYLine line6 = new KYLine(leftArmCornerUp, leftTop);
            KYLine line7 = new KYLine(leftTop, leftArmTopEnd);
            KYLine line8 = new KYLine(leftArmTopEnd, leftArmInnerEnd);
            KYLine line9 = new KYLine(leftArmBottomEnd, leftArmCornerIn);
            // The bulge is set on the segment's start point before that segment is built; the
            // right arm uses opposite signs to mirror these curves.
            leftArmInnerEnd.setBulge(-0.414f);
            KYLine line10 = new KYLine(leftArmInnerEnd, leftArmBottomEnd);
            leftArmCornerUp.setBulge(0.414f);
            KYLine line11 = new KYLine(leftArmCornerUp, leftArmCornerIn);
            // line10 is appended before line9, so the list follows the outline from the inner
            // curve to the bottom edge and then to the corner curve.
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line10);
            lines.add(line9);
            lines.add(line11);

            // right arm
            GeometryUtils.offsetPoint(center, this.length / 3 + halfArmWidth, referOri);
            // The right arm mirrors the left by stepping toward referOri - 180 instead of
            // referOri; the inner span repeats the armSpan clamp inline.
            KYPoint rightArmCornerUp = GeometryUtils.offsetPoint(rightBottom, armWidth, referOri + 90);
            KYPoint rightArmCornerIn = GeometryUtils.offsetPoint(rightBottom, armWidth, referOri - 180);
            KYPoint rightArmTopEnd = GeometryUtils.offsetPoint(rightTop, armLength, referOri - 180);
            KYPoint rightArmInnerEnd = GeometryUtils.offsetPoint(rightArmTopEnd, this.width - armWidth > 0 ? this.width - armWidth : 0.0, referOri - 90);
            KYPoint rightArmBottomEnd = GeometryUtils.offsetPoint(rightBottom, armInnerLength > 0 ? armInnerLength : 0.0, referOri - 180);

            KYLine line12 = new KYLine(rightArmCornerUp, rightTop);
            KYLine line13 = new KYLine(rightTop, rightArmTopEnd);
            KYLine line14 = new KYLine(rightArmTopEnd, rightArmInnerEnd);
            KYLine line15 = new KYLine(rightArmBottomEnd, rightArmCornerIn);
            // The signs are opposite to the left arm's, which mirrors the two curves.
            rightArmCornerUp.setBulge(-0.414f);
            KYLine line16 = new KYLine(rightArmCornerUp, rightArmCornerIn);
            rightArmInnerEnd.setBulge(0.414f);
            KYLine line17 = new KYLine(rightArmInnerEnd, rightArmBottomEnd);
            // The right arm's list order is outer side, top, inner side, corner curve, bottom
            // edge, inner curve, which differs from the left arm's order.
            lines.add(line12);
            lines.add(line13);
            lines.add(line14);
            lines.add(line16);
            lines.add(line15);
            lines.add(line17);

            // Reached only if the whole chair was built without an exception.
            setCenter(center);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
