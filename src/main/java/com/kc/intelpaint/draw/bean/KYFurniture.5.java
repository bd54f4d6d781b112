/*
 * Rebuilds the plan drawing of one piece of furniture as straight segments in `lines` and circles
 * in `circles`, in one of four layouts. The layouts are: a rectangle with a nested rectangle and
 * crossing lines; a rectangle with a side strip and two burner marks; a circle with four diagonal
 * spokes; and a rectangle split into two halves, one with two chamfered blocks and the other with
 * a strip and two burner marks. Each refresh method first empties or creates both lists, then
 * passes the frame to `initOutKuang` or `initOutKuangAdd180`. It then derives every point from the
 * center `point` with `GeometryUtils.offsetPoint`, using distances taken from `length` and `width`
 * and angles relative to `referOri`, and finally calls `setCenter(point)`. `length` is always
 * measured along the orientation angle and `width` across it at plus and minus 90.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * Holds a symbol's size and orientation, plus the geometry derived from them; `lines` and
 * `circles` are only written by the refresh methods, never read by them.
 */
public class KYFurniture implements Serializable {
    /**
     * Full extent along `referOri`; every layout places half of it behind the center (`referOri -
     * 180`) and half in front of it.
     */
    private float length;
    /**
     * Full extent across `referOri`; half of it lies on each side, at the angle plus 90 and the
     * angle minus 90.
     */
    private float width;
    /**
     * Transient, so default Java serialization leaves it out; a deserialized instance must have
     * its orientation set again before a refresh gives the intended rotation.
     */
    private transient float referOri;

    /**
     * On each refresh the existing list object is cleared and reused rather than replaced, so any
     * holder of this reference sees the new shape.
     */
    private List<KYLine> lines;
    private List<KYCircle> circles;

    /**
     * Draws an outer rectangle, a second rectangle inset on all sides, a line across the inset one
     * at its center, and one diagonal in each half of it.
     */
    private void refreshFeastSideCabinet(KYPoint point) {
        try {
            // Clearing instead of appending keeps repeated refreshes from stacking old segments
            // onto new ones; a null list is only created on the first refresh.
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

            // Here the size is handed over as width then length; `refreshHanger` passes length
            // then width.
            initOutKuang(point, width, length, referOri);

            KYPoint op1;
            KYPoint op2;
            // `op1` and `op2` are the midpoints of the two long sides, half the width away from
            // the center at right angles to `referOri`.
            op1 = GeometryUtils.offsetPoint(point, width / 2f, referOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 90);
            // Each corner is a side midpoint moved half the length back or forward, so `n1` and
            // `n2` lie on the `op1` side and `n3` and `n4` on the `op2` side.
            KYPoint n1 = GeometryUtils.offsetPoint(op1, length / 2f, referOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, length / 2f, referOri);

            KYPoint n3 = GeometryUtils.offsetPoint(op2, length / 2f, referOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, length / 2f, referOri);
            // Two edges run along the length, and `line3` and `line4` close the back and front
            // ends.
            KYLine line1 = new KYLine(n1, n2);
            KYLine line2 = new KYLine(n3, n4);
            KYLine line3 = new KYLine(n1, n3);
            KYLine line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            // The inset uses the shorter side, so it stays inside on narrow shapes: for length 160
            // and width 80 the margin is 5, and the inner rectangle is 150 by 70.
            float margin = Math.min(length, width) / 16f;
            // This repeats the corner construction with both half extents reduced by `margin`;
            // `op1` and `op2` now mark the inner side midpoints that `line5` to `line7` rely on.
            op1 = GeometryUtils.offsetPoint(point, width / 2f - margin, referOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f - margin, referOri - 90);
            n1 = GeometryUtils.offsetPoint(op1, length / 2f - margin, referOri - 180);
            n2 = GeometryUtils.offsetPoint(op1, length / 2f - margin, referOri);
            n3 = GeometryUtils.offsetPoint(op2, length / 2f - margin, referOri - 180);
            n4 = GeometryUtils.offsetPoint(op2, length / 2f - margin, referOri);
            line1 = new KYLine(n1, n2);
            line2 = new KYLine(n3, n4);
            line3 = new KYLine(n1, n3);
            line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // `line5` crosses the inner rectangle at its center. `line6` and `line7` each run from
            // the plus-90 side to the minus-90 side, one in the back half and one in the front
            // half, and they are parallel.
            KYLine line5 = new KYLine(op1, op2);
            KYLine line6 = new KYLine(op1, n3);
            KYLine line7 = new KYLine(n2, op2);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);

            // Runs only after both lists are complete; the same is true in every layout.
            setCenter(point);
        } catch (Exception exception) {
            // Any exception skips the rest, including `setCenter`, and leaves the lists holding
            // whatever had been added before the failure.
            exception.printStackTrace();
        }
    }

    /**
     * Draws the outer rectangle, a strip line near one long side, and two burner marks at a
     * quarter of the length behind and in front of the center. Each burner mark is two concentric
     * circles with four spokes.
     */
    private void refreshGasCooker(KYPoint point) {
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

            // Every angle below uses `referOri` turned half a turn. The rectangle itself is
            // symmetric, but the strip and the burner shift land on the opposite sides from where
            // `referOri` alone would put them.
            float backupOri = referOri + 180;
            initOutKuangAdd180(point, length, width, backupOri);

            KYPoint op1;
            KYPoint op2;
            op1 = GeometryUtils.offsetPoint(point, width / 2f, backupOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, backupOri - 90);
            KYPoint n1 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri);

            KYPoint n3 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri);
            KYLine line1 = new KYLine(n1, n2);
            KYLine line2 = new KYLine(n3, n4);
            KYLine line3 = new KYLine(n1, n3);
            KYLine line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // With width 50 the margin is 10, so the strip line sits 15 from the center and 10
            // from the long edge on the minus-90 side, running the full length.
            float margin = width / 5f;
            op1 = GeometryUtils.offsetPoint(point, width / 2f - margin, backupOri - 90);
            n1 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri - 180);
            n2 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri);

            line1 = new KYLine(n1, n2);
            lines.add(line1);

            // The burner scale starts at four fifths of the width but is capped at half the
            // length. After the halving below, the 7/8 spoke reach cannot exceed 7/8 of a quarter
            // length, so the two burners, centered a quarter length apart from the middle, never
            // overlap.
            float margin2 = margin * 4;
            if (margin2 > length / 2f) {
                margin2 = length / 2f;
            }
            // Example with length 100 and width 50: `margin2` is 40, not capped, then 20. That
            // gives circle radii 10 (`margin3`) and 15 (`margin5`), spokes from 5 (`margin4`) out
            // to 17.5.
            margin2 /= 2f;
            float margin3 = margin2 / 2f;
            float margin4 = margin2 / 4f;
            float margin5 = margin2 / 4f * 3f;
            // The burners move a tenth of the width toward the plus-90 side, away from the strip
            // on the minus-90 side.
            KYPoint centerPoint = GeometryUtils.offsetPoint(point, width / 10f, backupOri + 90);

            // The first burner sits a quarter length behind the shifted center.
            KYPoint op4 = GeometryUtils.offsetPoint(centerPoint, length / 4f, backupOri - 180);
            // The spokes point back, forward and to both sides, each from `margin4` out to 7/8 of
            // `margin2`. They start inside the inner circle and end beyond the outer one.
            op1 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 180);
            KYPoint op3 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 180);
            KYPoint op5 = GeometryUtils.offsetPoint(op4, margin4, backupOri);
            KYPoint op6 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri);
            KYPoint op7 = GeometryUtils.offsetPoint(op4, margin4, backupOri + 90);
            KYPoint op8 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri + 90);
            KYPoint op9 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 90);
            KYPoint op10 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 90);
            KYLine line5 = new KYLine(op1, op3);
            KYLine line6 = new KYLine(op5, op6);
            KYLine line7 = new KYLine(op7, op8);
            KYLine line8 = new KYLine(op9, op10);

            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            // The inner and outer rings share the burner center `op4`.
            KYCircle circle1 = new KYCircle(op4, margin3);
            KYCircle circle2 = new KYCircle(op4, margin5);
            circles.add(circle1);
            circles.add(circle2);

            // The second burner repeats the construction a quarter length forward, reusing the
            // same variables for its points.
            op4 = GeometryUtils.offsetPoint(centerPoint, length / 4f, backupOri);
            op1 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 180);
            op3 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 180);
            op5 = GeometryUtils.offsetPoint(op4, margin4, backupOri);
            op6 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri);
            op7 = GeometryUtils.offsetPoint(op4, margin4, backupOri + 90);
            op8 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri + 90);
            op9 = GeometryUtils.offsetPoint(op4, margin4, backupOri - 90);
            op10 = GeometryUtils.offsetPoint(op4, margin2 / 8f * 7f, backupOri - 90);
            line5 = new KYLine(op1, op3);
            line6 = new KYLine(op5, op6);
            line7 = new KYLine(op7, op8);
            line8 = new KYLine(op9, op10);

            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            circle1 = new KYCircle(op4, margin3);
            circle2 = new KYCircle(op4, margin5);
            circles.add(circle1);
            circles.add(circle2);
            setCenter(point);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws two circles around the center and four spokes between them on the diagonals.
     */
    private void refreshHanger(KYPoint point) {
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

            float outLength = length;
            float outWidth = width;
            float outOri = referOri;

            KYPoint op1;
            KYPoint op2;

            // Here the size is passed as length then width, the reverse of
            // `refreshFeastSideCabinet`.
            initOutKuang(point, outLength, outWidth, outOri);

            op1 = GeometryUtils.offsetPoint(point, width / 2f, referOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 90);
            KYPoint n1 = GeometryUtils.offsetPoint(op1, width / 2f, referOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, width / 2f, referOri);
            KYPoint n3 = GeometryUtils.offsetPoint(op2, width / 2f, referOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, width / 2f, referOri);

            // One eighth of the width: with width 40 the inner circle radius is 5.
            float margin = width / 2f / 4f;
            KYCircle circle1 = new KYCircle(point, margin);
            // The outer radius depends only on width, so a change of `length` alters only the
            // frame passed above, not the circles or spokes.
            KYCircle circle2 = new KYCircle(point, width / 2f);
            circles.add(circle1);
            circles.add(circle2);

            // The spokes lie at 45 degrees off each axis, at `referOri - 225`, `-135`, `+45` and
            // `-45`. Each runs from the inner circle out to the outer one, so with width 40 from
            // radius 5 to radius 20.
            KYPoint oper1 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 180 - 45);
            KYPoint oper2 = GeometryUtils.offsetPoint(point, margin, referOri - 180 - 45);
            KYPoint oper3 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 180 + 45);
            KYPoint oper4 = GeometryUtils.offsetPoint(point, margin, referOri - 180 + 45);
            KYPoint oper5 = GeometryUtils.offsetPoint(point, width / 2f, referOri + 45);
            KYPoint oper6 = GeometryUtils.offsetPoint(point, margin, referOri + 45);
            KYPoint oper7 = GeometryUtils.offsetPoint(point, width / 2f, referOri - 45);
            KYPoint oper8 = GeometryUtils.offsetPoint(point, margin, referOri - 45);
            KYLine line5 = new KYLine(oper1, oper2);
            KYLine line6 = new KYLine(oper3, oper4);
            KYLine line7 = new KYLine(oper5, oper6);
            KYLine line8 = new KYLine(oper7, oper8);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);

            setCenter(point);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the outer rectangle split into two halves, each holding a block of the same size. The
     * back half has a chamfered outline containing two chamfered blocks with a circle each. The
     * front half has a plain rectangle with a strip and two burner marks built as in
     * `refreshGasCooker`.
     */
    private void refreshKitchenMouldAcross(KYPoint point) {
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

            // All angles below use `referOri` turned half a turn, as in `refreshGasCooker`.
            float backupOri = referOri + 180;
            initOutKuangAdd180(point, length, width, backupOri);

            KYPoint op1;
            KYPoint op2;
            op1 = GeometryUtils.offsetPoint(point, width / 2f, backupOri + 90);
            op2 = GeometryUtils.offsetPoint(point, width / 2f, backupOri - 90);
            KYPoint n1 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri - 180);
            KYPoint n2 = GeometryUtils.offsetPoint(op1, length / 2f, backupOri);

            KYPoint n3 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri - 180);
            KYPoint n4 = GeometryUtils.offsetPoint(op2, length / 2f, backupOri);
            KYLine line1 = new KYLine(n1, n2);
            KYLine line2 = new KYLine(n3, n4);
            KYLine line3 = new KYLine(n1, n3);
            KYLine line4 = new KYLine(n2, n4);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // When the two sides are equal, the `width` branch wins and the margin is `width /
            // 10`. For length 200 and width 60 the width is shorter, so the margin is 6.
            float margin = Math.min(length, width);
            if (margin == width) {
                margin = width / 10f;
            } else {
                margin = length / 40f;
            }
            // each half of the outline holds one inner block of this size
            float cupLength = length / 2f - 2 * margin;
            // With that example, `cupLength` is 100 - 12 = 88 and `cupWidth` is 60 - 12 = 48.
            float cupWidth = width - 2 * margin;
            // `cupCenter` and `n3` are the centers of the back and front halves, a quarter length
            // from the middle: 50 each way in the example.
            KYPoint cupCenter = GeometryUtils.offsetPoint(point, length / 4f, backupOri - 180);
            n3 = GeometryUtils.offsetPoint(point, length / 4f, backupOri);
            // `margin2` and `margin3` are the half sizes of a block: 24 across and 44 along in the
            // example. `n1`, `n2`, `op1` and `n4` are the midpoints of its four sides.
            float margin2 = cupWidth / 2f;
            n1 = GeometryUtils.offsetPoint(cupCenter, margin2, backupOri + 90);
            n2 = GeometryUtils.offsetPoint(cupCenter, margin2, backupOri - 90);
            float margin3 = cupLength / 2f;
            op1 = GeometryUtils.offsetPoint(cupCenter, margin3, backupOri - 180);
            n4 = GeometryUtils.offsetPoint(cupCenter, margin3, backupOri);
            // The chamfer is taken from the block's longer side. In the example, `cupLength` 88 is
            // longer, so the chamfer is 4.4.
            if (Math.max(cupLength, cupWidth) == cupLength) {
                margin = cupLength / 20f;
            } else {
                margin = cupWidth / 10f;
            }
            // Each side midpoint is spread to two points that stop `margin` short of the corners:
            // 19.6 across on the end edges and 39.6 along on the long edges in the example.
            KYPoint op4 = GeometryUtils.offsetPoint(op1, margin2 - margin, backupOri + 90);
            KYPoint op3 = GeometryUtils.offsetPoint(op1, margin2 - margin, backupOri - 90);
            KYPoint op6 = GeometryUtils.offsetPoint(n2, margin3 - margin, backupOri - 180);
            KYPoint op5 = GeometryUtils.offsetPoint(n2, margin3 - margin, backupOri);
            KYPoint op8 = GeometryUtils.offsetPoint(n4, margin2 - margin, backupOri + 90);
            KYPoint op7 = GeometryUtils.offsetPoint(n4, margin2 - margin, backupOri - 90);
            KYPoint op10 = GeometryUtils.offsetPoint(n1, margin3 - margin, backupOri - 180);
            KYPoint op9 = GeometryUtils.offsetPoint(n1, margin3 - margin, backupOri);
            // The eight segments alternate between edges and cut corners, so the block outline is
            // an octagon.
            KYLine line5 = new KYLine(op4, op3);
            KYLine line6 = new KYLine(op3, op6);
            KYLine line7 = new KYLine(op6, op5);
            KYLine line8 = new KYLine(op5, op7);
            KYLine line9 = new KYLine(op7, op8);
            KYLine line10 = new KYLine(op8, op9);
            KYLine line11 = new KYLine(op9, op10);
            KYLine line12 = new KYLine(op10, op4);

            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);

            // The back block's inner marks are split by a fifth of `cupLength`. Their ends are
            // placed so the first block's back edge and the second block's front edge both fall
            // exactly `margin` inside the octagon, with a gap of `margin` between the two blocks.
            float margin4 = cupLength / 5f;
            // In the example, `op11` lies 26.4 behind the block center and `op12` lies 17.6 in
            // front of it.
            KYPoint op11 = GeometryUtils.offsetPoint(cupCenter, margin3 - margin4, backupOri - 180);
            KYPoint op12 = GeometryUtils.offsetPoint(cupCenter, margin4, backupOri);
            float margin5 = margin * 2;
            // This always equals `margin4`.
            float margin6 = margin4 * 2 / 2f;
            // The first mark reaches 13.2 behind and 15.4 ahead of `op11` in the example, spanning
            // -39.6 to -11 relative to the block center. Its long sides lie 19.6 to each side.
            KYPoint op13 = GeometryUtils.offsetPoint(op11, margin6 - margin, backupOri - 180);
            KYPoint op14 = GeometryUtils.offsetPoint(op11, margin6 - margin / 2f, backupOri);
            KYPoint op15 = GeometryUtils.offsetPoint(op11, margin2 - margin, backupOri + 90);
            KYPoint op16 = GeometryUtils.offsetPoint(op11, margin2 - margin, backupOri - 90);

            // The corners are cut by `margin5` (twice the chamfer), so the mark is itself a
            // smaller octagon.
            KYPoint op17 = GeometryUtils.offsetPoint(op13, margin2 - margin5, backupOri + 90);
            KYPoint op18 = GeometryUtils.offsetPoint(op13, margin2 - margin5, backupOri - 90);
            KYPoint op19 = GeometryUtils.offsetPoint(op16, margin6 - margin5, backupOri - 180);
            KYPoint op20 = GeometryUtils.offsetPoint(op16, margin6 - margin5, backupOri);

            KYPoint op21 = GeometryUtils.offsetPoint(op14, margin2 - margin5, backupOri + 90);
            KYPoint op22 = GeometryUtils.offsetPoint(op14, margin2 - margin5, backupOri - 90);
            KYPoint op23 = GeometryUtils.offsetPoint(op15, margin6 - margin5, backupOri - 180);
            KYPoint op24 = GeometryUtils.offsetPoint(op15, margin6 - margin5, backupOri);
            line5 = new KYLine(op17, op18);
            line6 = new KYLine(op18, op19);
            line7 = new KYLine(op19, op20);
            line8 = new KYLine(op20, op22);
            line9 = new KYLine(op22, op21);
            line10 = new KYLine(op21, op24);
            line11 = new KYLine(op24, op23);
            line12 = new KYLine(op23, op17);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            // A circle of chamfer radius marks the center of each small octagon.
            KYCircle circle1 = new KYCircle(op11, margin);
            circles.add(circle1);

            // The second mark runs from 24.2 behind to 22 ahead of `op12` in the example, spanning
            // -6.6 to 39.6. That leaves a 4.4 gap after the first mark.
            KYPoint op25 = GeometryUtils.offsetPoint(op12, margin4 * 3 / 2f - margin / 2f, backupOri - 180);
            KYPoint op26 = GeometryUtils.offsetPoint(op12, margin4 * 3 / 2f - margin, backupOri);
            KYPoint op27 = GeometryUtils.offsetPoint(op12, margin2 - margin, backupOri + 90);
            KYPoint op28 = GeometryUtils.offsetPoint(op12, margin2 - margin, backupOri - 90);

            KYPoint op29 = GeometryUtils.offsetPoint(op25, margin2 - margin5, backupOri + 90);
            KYPoint op30 = GeometryUtils.offsetPoint(op25, margin2 - margin5, backupOri - 90);
            KYPoint op31 = GeometryUtils.offsetPoint(op28, margin4 * 3 / 2f - margin5, backupOri - 180);
            KYPoint op32 = GeometryUtils.offsetPoint(op28, margin4 * 3 / 2f - margin5, backupOri);

            KYPoint op33 = GeometryUtils.offsetPoint(op26, margin2 - margin5, backupOri + 90);
            KYPoint op34 = GeometryUtils.offsetPoint(op26, margin2 - margin5, backupOri - 90);
            KYPoint op35 = GeometryUtils.offsetPoint(op27, margin4 * 3 / 2f - margin5, backupOri - 180);
            KYPoint op36 = GeometryUtils.offsetPoint(op27, margin4 * 3 / 2f - margin5, backupOri);
            line5 = new KYLine(op29, op30);
            line6 = new KYLine(op30, op31);
            line7 = new KYLine(op31, op32);
            line8 = new KYLine(op32, op34);
            line9 = new KYLine(op34, op33);
            line10 = new KYLine(op33, op36);
            line11 = new KYLine(op36, op35);
            line12 = new KYLine(op35, op29);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            circle1 = new KYCircle(op12, margin);
            circles.add(circle1);

            // The front half gets a plain rectangle the same size as the block, centered on `n3`,
            // with no chamfer.
            KYPoint op49 = GeometryUtils.offsetPoint(n3, margin2, backupOri + 90);
            KYPoint op50 = GeometryUtils.offsetPoint(n3, margin2, backupOri - 90);
            KYPoint op51 = GeometryUtils.offsetPoint(op49, margin3, backupOri - 180);
            KYPoint op52 = GeometryUtils.offsetPoint(op49, margin3, backupOri);
            KYPoint op53 = GeometryUtils.offsetPoint(op50, margin3, backupOri - 180);
            KYPoint op54 = GeometryUtils.offsetPoint(op50, margin3, backupOri);
            line1 = new KYLine(op51, op52);
            line2 = new KYLine(op53, op54);
            line3 = new KYLine(op51, op53);
            line4 = new KYLine(op52, op54);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // `margin4` now means a fifth of `cupWidth`. The strip lies that far inside the
            // minus-90 edge: 9.6 in the example, 14.4 from `n3`.
            margin4 = cupWidth / 5f;
            KYPoint op55 = GeometryUtils.offsetPoint(n3, margin2 - margin4, backupOri - 90);
            KYPoint op56 = GeometryUtils.offsetPoint(op55, margin3, backupOri - 180);
            KYPoint op57 = GeometryUtils.offsetPoint(op55, margin3, backupOri);
            line1 = new KYLine(op56, op57);
            lines.add(line1);

            // From here `margin2`, `margin3` and `margin4` are reused as burner sizes, so they no
            // longer hold the block half sizes. The cap at half the block length matches the one
            // in `refreshGasCooker`. In the example `margin5` is 38.4 and `margin6` is 19.2,
            // giving rings of 9.6 and 14.4 and spokes from 4.8 to 16.8.
            margin5 = Math.min(margin4 * 4, margin3);
            margin6 = margin5 / 2f;
            margin2 = margin6 / 2f;
            margin3 = margin6 / 4f;
            margin4 = margin6 / 4f * 3f;
            // `n1` and `n2` are reused: `n1` is the front half's center shifted a tenth of
            // `cupWidth` toward the plus-90 side, and `n2` is the first burner a quarter of
            // `cupLength` behind it.
            n1 = GeometryUtils.offsetPoint(n3, cupWidth / 10f, backupOri + 90);
            n2 = GeometryUtils.offsetPoint(n1, cupLength / 4f, backupOri - 180);
            KYPoint op58 = GeometryUtils.offsetPoint(n2, margin3, backupOri - 180);
            KYPoint op59 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri - 180);
            KYPoint op60 = GeometryUtils.offsetPoint(n2, margin3, backupOri);
            KYPoint op61 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri);
            KYPoint op62 = GeometryUtils.offsetPoint(n2, margin3, backupOri + 90);
            KYPoint op63 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri + 90);
            KYPoint op64 = GeometryUtils.offsetPoint(n2, margin3, backupOri - 90);
            KYPoint op65 = GeometryUtils.offsetPoint(n2, margin6 / 8f * 7f, backupOri - 90);
            line1 = new KYLine(op58, op59);
            line2 = new KYLine(op60, op61);
            line3 = new KYLine(op62, op63);
            line4 = new KYLine(op64, op65);

            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // Inner and outer rings of the first front burner.
            circle1 = new KYCircle(n2, margin2);
            KYCircle circle2 = new KYCircle(n2, margin4);
            circles.add(circle1);
            circles.add(circle2);

            // The second front burner sits a quarter of `cupLength` ahead of `n1`; the spoke
            // variables from the first burner are overwritten.
            KYPoint op66 = GeometryUtils.offsetPoint(n1, cupLength / 4f, backupOri);
            op58 = GeometryUtils.offsetPoint(op66, margin3, backupOri - 180);
            op59 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri - 180);
            op60 = GeometryUtils.offsetPoint(op66, margin3, backupOri);
            op61 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri);
            op62 = GeometryUtils.offsetPoint(op66, margin3, backupOri + 90);
            op63 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri + 90);
            op64 = GeometryUtils.offsetPoint(op66, margin3, backupOri - 90);
            op65 = GeometryUtils.offsetPoint(op66, margin6 / 8f * 7f, backupOri - 90);
            line1 = new KYLine(op58, op59);
            line2 = new KYLine(op60, op61);
            line3 = new KYLine(op62, op63);
            line4 = new KYLine(op64, op65);

            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            circle1 = new KYCircle(op66, margin2);
            circle2 = new KYCircle(op66, margin4);
            circles.add(circle1);
            circles.add(circle2);

            // `point` itself is passed here, not either half's center.
            setCenter(point);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
