/*
 * Builds the flat outline of a piece of furniture from a center point, a length, a width and an
 * orientation angle, and writes it out as DXF text or draws its labels on a canvas. The private
 * refresh methods each clear and refill the shared lines and circles lists, offsetting every point
 * from the center with GeometryUtils.offsetPoint along referOri (the length axis) or referOri±90
 * (the width axis), and they end by storing the center. The DXF methods then emit those shapes
 * inside a BLOCK/ENDBLK pair, an insert, or dimension labels. Orientation changes and moves update
 * referOri or the center and rebuild the shapes through refresh. The margin and stairs points are
 * a lazily filled cache that cleanMarginLine resets.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.dxf.DxfWriter;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * Serializable, so lines, circles, length and width survive a round trip; the transient
 * orientation and margin points come back as 0 and null and must be rebuilt with initReferOri and
 * initMarginDis.
 */
public class KYFurniture implements Serializable {
    /**
     * Refresh methods clear this list and refill it rather than replacing it, so any caller
     * holding the same list object sees the new segments.
     */
    private List<KYLine> lines;
    private List<KYCircle> circles;
    /**
     * Length is always laid out along referOri and width along referOri±90, so swapping the two
     * rotates the drawn shape by 90 degrees.
     */
    private float length;
    private float width;


    /**
     * Orientation in degrees. Every offset in the refresh methods is measured from it, so it must
     * be set before any refresh runs.
     */
    private transient float referOri;

    /**
     * A null magrinPoint1 is the signal that initMarginDis uses to run queryMarginLine again, so
     * all four points are reset together in cleanMarginLine.
     */
    private transient KYPoint magrinPoint1;
    private transient KYPoint magrinPoint2;
    private transient KYPoint stairsPoint1;
    private transient KYPoint stairsPoint2;


    /**
     * Rebuilds the washer outline: an outer rectangle, two concentric rings shifted toward
     * referOri-90, a thin strip near the referOri+90 edge, three small holes and a small handle
     * rectangle. All sizes are fractions of length and width, so the drawing scales with the
     * furniture.
     */
    private void refreshWasher(KYPoint center) {
        try {
            // Create the list on first use and clear it afterwards, so repeated refreshes never
            // pile up old geometry.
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

            /********************1.外框********************/
            KYPoint centerup = GeometryUtils.offsetPoint(center, width / 2.0f, referOri + 90);
            KYPoint centerdown = GeometryUtils.offsetPoint(center, width / 2.0f, referOri - 90);
            KYPoint pup1 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri - 180);
            KYPoint pup2 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri);
            KYPoint pdown1 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri - 180);
            KYPoint pdown2 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri);
            KYLine l1 = new KYLine(pup1, pup2);
            KYLine l2 = new KYLine(pdown1, pdown2);
            KYLine l3 = new KYLine(pup1, pdown1);
            KYLine l4 = new KYLine(pup2, pdown2);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            l1 = new KYLine(pup1, pup2);
            l2 = new KYLine(pdown1, pdown2);
            l3 = new KYLine(pup1, pdown1);
            l4 = new KYLine(pup2, pdown2);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            /********************2.内圈********************/
            float anei = width / 20.0f;
            // The radius is capped by both dimensions so the ring fits: length 0.6 and width 0.8
            // give min(0.15, 0.16) = 0.15, and an outer ring of 0.19.
            float rwasher = Math.min(length / 4, width / 5);
            // The ring center sits width/10 off the center toward referOri-90 (0.08 for width
            // 0.8), away from the strip and holes on the referOri+90 side.
            KYPoint centerpoint = GeometryUtils.offsetPoint(center, width / 10.0f, referOri - 90);
            KYCircle cw = new KYCircle(centerpoint, rwasher);
            KYCircle cw2 = new KYCircle(centerpoint, rwasher + anei);
            circles.add(cw);
            circles.add(cw2);
            /********************3.上边台********************/
            KYPoint centerset = GeometryUtils.offsetPoint(center, width / 10.0f * 3.0f, referOri + 90);
            KYPoint centerset2 = GeometryUtils.offsetPoint(center, width / 10.0f * 3.0f - anei, referOri + 90);
            KYPoint pup3 = GeometryUtils.offsetPoint(centerset, length / 2.0f, referOri - 180);
            KYPoint pup4 = GeometryUtils.offsetPoint(centerset, length / 2.0f, referOri);
            KYPoint pdown3 = GeometryUtils.offsetPoint(centerset2, length / 2.0f, referOri - 180);
            KYPoint pdown4 = GeometryUtils.offsetPoint(centerset2, length / 2.0f, referOri);
            KYLine l11 = new KYLine(pup3, pup4);
            KYLine l22 = new KYLine(pdown3, pdown4);
            lines.add(l11);
            lines.add(l22);
            /********************4.预留出水孔********************/
            KYPoint centerhole = GeometryUtils.offsetPoint(center, width / 5.0f * 2.0f, referOri + 90);
            KYPoint p5 = GeometryUtils.offsetPoint(centerhole, length / 8.0f * 3, referOri - 180);
            KYPoint p6 = GeometryUtils.offsetPoint(centerhole, length / 4.0f, referOri - 180);
            KYPoint p7 = GeometryUtils.offsetPoint(centerhole, length / 8.0f, referOri - 180);
            KYCircle hole1 = new KYCircle(p5, anei);
            KYCircle hole2 = new KYCircle(p6, anei);
            KYCircle hole3 = new KYCircle(p7, anei);
            circles.add(hole1);
            circles.add(hole2);
            circles.add(hole3);
            /********************5.上把手********************/
            KYPoint handlemidright = GeometryUtils.offsetPoint(centerhole, length / 8.0f, referOri);
            KYPoint handlemidleft = GeometryUtils.offsetPoint(centerhole, length / 8.0f * 3, referOri);
            KYPoint j1 = GeometryUtils.offsetPoint(handlemidright, anei, referOri + 90);
            KYPoint j2 = GeometryUtils.offsetPoint(handlemidright, anei, referOri - 90);
            KYPoint j3 = GeometryUtils.offsetPoint(handlemidleft, anei, referOri + 90);
            KYPoint j4 = GeometryUtils.offsetPoint(handlemidleft, anei, referOri - 90);
            // The corners are joined in the order j1, j2, j4, j3 so the four segments go round the
            // rectangle instead of crossing it diagonally.
            KYLine jj1 = new KYLine(j1, j2);
            KYLine jj2 = new KYLine(j2, j4);
            KYLine jj3 = new KYLine(j4, j3);
            KYLine jj4 = new KYLine(j3, j1);
            lines.add(jj1);
            lines.add(jj2);
            lines.add(jj3);
            lines.add(jj4);
            // The center is stored only after all shapes are built. An exception before this point
            // leaves the previous center in place.
            setCenter(center);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same frame construction as refreshWasher, but only the four outer edges and no circles, so
     * the basin is drawn as a plain rectangle.
     */
    private void refreshWaterBasin(KYPoint center) {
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
            /********************1.外框********************/
            KYPoint centerup = GeometryUtils.offsetPoint(center, width / 2.0f, referOri + 90);
            KYPoint centerdown = GeometryUtils.offsetPoint(center, width / 2.0f, referOri - 90);
            KYPoint pup1 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri - 180);
            KYPoint pup2 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri);
            KYPoint pdown1 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri - 180);
            KYPoint pdown2 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri);
            KYLine l1 = new KYLine(pup1, pup2);
            KYLine l2 = new KYLine(pdown1, pdown2);
            KYLine l3 = new KYLine(pup1, pdown1);
            KYLine l4 = new KYLine(pup2, pdown2);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            setCenter(center);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a rectangular channel with chamfered corners and two chamfered inner compartments
     * split along the length (2/5 and 3/5), each with a circle at its center. Wall thickness h
     * comes from the larger dimension.
     */
    private void refreshWaterChannel(KYPoint center) {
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
            /********************0.初始化百角********************/
            initOutKuang(center, width, length, referOri);
            /********************1.外框********************/
            KYPoint centerup = GeometryUtils.offsetPoint(center, width / 2.0f, referOri + 90);
            KYPoint centerdown = GeometryUtils.offsetPoint(center, width / 2.0f, referOri - 90);
            KYPoint pup1 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri - 180);
            KYPoint pup2 = GeometryUtils.offsetPoint(centerup, length / 2.0f, referOri);
            KYPoint pdown1 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri - 180);
            KYPoint pdown2 = GeometryUtils.offsetPoint(centerdown, length / 2.0f, referOri);

            KYPoint pmid1 = GeometryUtils.offsetPoint(center, length / 2.0f, referOri - 180);
            KYPoint pmid2 = GeometryUtils.offsetPoint(center, length / 2.0f, referOri);
            /********************厚度********************/
            float h = 0;
            // Math.max equals length whenever length >= width, so a tie takes the length/20
            // branch. For length 1.0 and width 0.5, h = 0.05; for length 0.5 and width 1.0, h =
            // 0.1.
            if (Math.max(length, width) == length) {
                h = length / 20;
            } else {
                h = width / 10;
            }
            // wall1..wall8 lie on the outer edges, each h short of a corner: wall1/wall2 on the
            // referOri-180 end, wall3/wall4 on the referOri-90 side, wall5/wall6 on the referOri
            // end, wall7/wall8 on the referOri+90 side.
            KYPoint wall1 = GeometryUtils.offsetPoint(pmid1, width / 2.0f - h, referOri + 90);
            KYPoint wall2 = GeometryUtils.offsetPoint(pmid1, width / 2.0f - h, referOri - 90);
            KYPoint wall3 = GeometryUtils.offsetPoint(centerdown, length / 2.0f - h, referOri - 180);
            KYPoint wall4 = GeometryUtils.offsetPoint(centerdown, length / 2.0f - h, referOri);

            KYPoint wall5 = GeometryUtils.offsetPoint(pmid2, width / 2.0f - h, referOri + 90);
            KYPoint wall6 = GeometryUtils.offsetPoint(pmid2, width / 2.0f - h, referOri - 90);
            KYPoint wall7 = GeometryUtils.offsetPoint(centerup, length / 2.0f - h, referOri - 180);
            KYPoint wall8 = GeometryUtils.offsetPoint(centerup, length / 2.0f - h, referOri);

            // The segments run wall1, 2, 3, 4, 6, 5, 8, 7 and back to 1. That visits the points in
            // turn around the outline, so each corner gets a diagonal cut of h by h.
            KYLine l11 = new KYLine(wall1, wall2);
            KYLine l22 = new KYLine(wall2, wall3);
            KYLine l33 = new KYLine(wall3, wall4);
            KYLine l44 = new KYLine(wall4, wall6);
            KYLine l55 = new KYLine(wall6, wall5);
            KYLine l66 = new KYLine(wall5, wall8);
            KYLine l77 = new KYLine(wall8, wall7);
            KYLine l88 = new KYLine(wall7, wall1);
            lines.add(l11);
            lines.add(l22);
            lines.add(l33);
            lines.add(l44);
            lines.add(l55);
            lines.add(l66);
            lines.add(l77);
            lines.add(l88);
            /********************2.内置1厚度********************/
            KYPoint centerset = GeometryUtils.offsetPoint(center, length / 2.0f - length / 5, referOri - 180);
            KYPoint centerset1 = GeometryUtils.offsetPoint(center, length / 5.0f, referOri);
            // The outer end is inset by h (the outer wall), but the shared end only by h/2. Both
            // compartments do this, so the divider between them is h thick. With L 1.0, w 0.5 and
            // h 0.05, the first compartment spans -0.45 to -0.125 and the second -0.075 to 0.45.
            KYPoint point_one = GeometryUtils.offsetPoint(centerset, length / 5.0f * 2 / 2.0f - h, referOri - 180);
            KYPoint point_one1 = GeometryUtils.offsetPoint(centerset, length / 5.0f * 2 / 2.0f - h / 2, referOri);
            KYPoint point_one2 = GeometryUtils.offsetPoint(centerset, width / 2.0f - h, referOri + 90);
            KYPoint point_one3 = GeometryUtils.offsetPoint(centerset, width / 2.0f - h, referOri - 90);

            // The corner points are inset 2h from the compartment center lines and h from the side
            // walls, so each compartment outline is also an octagon with chamfered corners.
            KYPoint point_one4 = GeometryUtils.offsetPoint(point_one, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_one5 = GeometryUtils.offsetPoint(point_one, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_one6 = GeometryUtils.offsetPoint(point_one3, length / 5.0f * 2 / 2 - h * 2, referOri - 180);
            KYPoint point_one7 = GeometryUtils.offsetPoint(point_one3, length / 5.0f * 2 / 2 - h * 2, referOri);
            KYPoint point_two = GeometryUtils.offsetPoint(point_one1, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_two1 = GeometryUtils.offsetPoint(point_one1, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_two2 = GeometryUtils.offsetPoint(point_one2, length / 5.0f * 2 / 2 - h * 2, referOri - 180);
            KYPoint point_two3 = GeometryUtils.offsetPoint(point_one2, length / 5.0f * 2 / 2 - h * 2, referOri);

            // Outline order: left pair, bottom pair, right pair, top pair, closing back at
            // point_one4.
            KYLine one1 = new KYLine(point_one4, point_one5);
            KYLine one2 = new KYLine(point_one5, point_one6);
            KYLine one3 = new KYLine(point_one6, point_one7);
            KYLine one4 = new KYLine(point_one7, point_two1);
            KYLine one5 = new KYLine(point_two1, point_two);
            KYLine one6 = new KYLine(point_two, point_two3);
            KYLine one7 = new KYLine(point_two3, point_two2);
            KYLine one8 = new KYLine(point_two2, point_one4);
            lines.add(one1);
            lines.add(one2);
            lines.add(one3);
            lines.add(one4);
            lines.add(one5);
            lines.add(one6);
            lines.add(one7);
            lines.add(one8);

            /********************3.内置1圆圈********************/
            KYCircle one_yuan1 = new KYCircle(centerset, h);
            circles.add(one_yuan1);
            /********************4.内置2厚度********************/
            KYPoint point_two4 = GeometryUtils.offsetPoint(centerset1, length / 5.0f * 3 / 2.0f - h / 2, referOri - 180);
            KYPoint point_two5 = GeometryUtils.offsetPoint(centerset1, length / 5.0f * 3 / 2.0f - h, referOri);
            KYPoint point_two6 = GeometryUtils.offsetPoint(centerset1, width / 2.0f - h, referOri + 90);
            KYPoint point_two7 = GeometryUtils.offsetPoint(centerset1, width / 2.0f - h, referOri - 90);

            KYPoint point_two8 = GeometryUtils.offsetPoint(point_two4, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_two9 = GeometryUtils.offsetPoint(point_two4, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_oneten = GeometryUtils.offsetPoint(point_two7, length / 5.0f * 3 / 2 - h * 2, referOri - 180);
            KYPoint point_oneten1 = GeometryUtils.offsetPoint(point_two7, length / 5.0f * 3 / 2 - h * 2, referOri);
            KYPoint point_oneten2 = GeometryUtils.offsetPoint(point_two5, width / 2.0f - h * 2, referOri + 90);
            KYPoint point_oneten3 = GeometryUtils.offsetPoint(point_two5, width / 2.0f - h * 2, referOri - 90);
            KYPoint point_oneten4 = GeometryUtils.offsetPoint(point_two6, length / 5.0f * 3 / 2 - h * 2, referOri - 180);
            KYPoint point_oneten5 = GeometryUtils.offsetPoint(point_two6, length / 5.0f * 3 / 2 - h * 2, referOri);

            // Same octagon order as the first compartment: end pair, bottom pair, far end pair,
            // top pair, back to point_two8.
            KYLine two1 = new KYLine(point_two8, point_two9);
            KYLine two2 = new KYLine(point_two9, point_oneten);
            KYLine two3 = new KYLine(point_oneten, point_oneten1);
            KYLine two4 = new KYLine(point_oneten1, point_oneten3);
            KYLine two5 = new KYLine(point_oneten3, point_oneten2);
            KYLine two6 = new KYLine(point_oneten2, point_oneten5);
            KYLine two7 = new KYLine(point_oneten5, point_oneten4);
            KYLine two8 = new KYLine(point_oneten4, point_two8);

            lines.add(two1);
            lines.add(two2);
            lines.add(two3);
            lines.add(two4);
            lines.add(two5);
            lines.add(two6);
            lines.add(two7);
            lines.add(two8);

            /********************5.内置2圆圈********************/

            KYCircle one_yuan2 = new KYCircle(centerset1, h);
            circles.add(one_yuan2);
            setCenter(center);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps appendBLOCKS_BLOCK, passing w.digit1 as the layer name, and returns only the block
     * definition text.
     */
    public String ToBLOCKS_BLOCKdxf(String BlockName, DxfWriter w) {
        StringBuilder BLOCK = new StringBuilder();
        appendBLOCKS_BLOCK(BlockName, w.digit1,BLOCK, w);
        return BLOCK.toString();
    }

    /**
     * Delegates to the writer so the block record uses the same BlockName as the block definition
     * and the insert. The three must match for a DXF reader to link them.
     */
    public String ToBLOCK_RECORDdxf(String BlockName, DxfWriter w) {
        StringBuilder sb = new StringBuilder();

        w.writeBlockRecord(BlockName, sb, w);

        return sb.toString();

    }

    /**
     * Emits an insert that references BlockName, so the block definition must be written into the
     * same file for the reference to resolve.
     */
    public String ToENTITIESdxf(String BlockName, DxfWriter w) {
        StringBuilder sb = new StringBuilder();
        w.writeInsert(BlockName, sb, w);
        return sb.toString();
    }

    /**
     * Writes one DXF block definition as group-code/value line pairs: the BLOCK header, the
     * furniture entities from exportFurniureLine, then ENDBLK. The header and end marker must
     * bracket the entities in that order.
     */
    public void appendBLOCKS_BLOCK(String BlockName, String laylyer, StringBuilder sb, DxfWriter w) {
        //dxf head BLOCK
        sb.append("  0\n");
        sb.append("BLOCK\n");
        // Code 5 is the entity handle. The writer supplies a fresh value for each of the three
        // nextHandle calls in this method.
        sb.append("  5\n");
        sb.append(w.nextHandle() + "\n");
        // Code 330 is the owner reference. The BLOCK header writes the fixed value as given, while
        // the ENDBLK below takes its owner from another nextHandle call.
        sb.append("330\n");
        sb.append("1F\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(laylyer + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockBegin\n");
        sb.append("  2\n");
        sb.append(BlockName + "\n");
        sb.append(" 70\n");
        sb.append("     0\n");
        // The block base point is written as the origin, so entities inside the block are placed
        // relative to 0,0,0.
        sb.append(" 10\n");
        sb.append("0.0\n");
        sb.append(" 20\n");
        sb.append("0.0\n");
        sb.append(" 30\n");
        sb.append("0.0\n");
        sb.append("  3\n");
        sb.append(BlockName + "\n");
        // Code 1 is followed by an empty value line. It still has to be written so the code/value
        // pairs stay aligned.
        sb.append("  1\n");
        sb.append("\n");
        //dxf body same entities
        exportFurniureLine(sb, w);
        //end body same entities

        sb.append("  0\n");
        sb.append("ENDBLK\n");
        sb.append("  5\n");
        sb.append(w.nextHandle() + "\n");
        sb.append("330\n");
        sb.append(w.nextHandle() + "\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(laylyer + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockEnd\n");
    }


    /**
     * Turns the furniture 45 degrees per call, rebuilds it at its current center, and then
     * recomputes the margin information for the new direction.
     */
    public void changDirection(KCanvas graphview) {
        float angle = getReferOri() + 45.0f;
        // One subtraction is enough when the stored angle is already in [0, 360): 330 becomes 375
        // and wraps to 15. A negative angle is left negative.
        angle = angle >= 360.0f ? angle - 360.0f : angle;
        // The new angle is stored before refresh and queryMarginLine run, so both work from the
        // rotated orientation.
        setReferOri(angle);
        refresh(getCenter());
        queryMarginLine(graphview);
    }

    /**
     * 取消其他信息
     */
    public void cleanMarginLine() {
        // Clearing magrinPoint1 means the next initMarginDis call will run queryMarginLine again.
        // Wall ids are reset to empty strings, not null.
        magrinPoint1 = null;
        stairsPoint1 = null;
        magrinPoint2 = null;
        stairsPoint2 = null;
        setWallId("");
        setWallID2("");
    }

    /**
     * Draws text centered on the given point and rotated by -angle around it. The canvas is
     * rotated back afterwards, so later drawing on the same canvas is unaffected.
     */
    public void drawLabelText(String text, BaseKCanvas graphview, KYPoint center, float angle) {
        // Zero angle skips both rotations. Any other value is undone by an equal and opposite
        // rotation about the same point.
        if (angle != 0.0f)
            graphview.canvas.rotate(-angle, center.getX(), center.getY());
        String fontText = text;
        Paint.FontMetrics fontMetrics = PaintPalette.blueTextCentered32.getFontMetrics();
        // Android reports ascent as negative and descent as positive, so this is the ascent height
        // minus the descent. For ascent -30 and descent 8 it gives 22.
        float fontHeight = Math.abs(fontMetrics.ascent) - fontMetrics.descent;
        // The baseline is moved down by half that height so the text sits vertically centered on
        // the point: with fontHeight 22 it is drawn at y + 11.
        float lengthForPoint = center.getY() + fontHeight / 2.0f;
        graphview.canvas.drawText(fontText, center.getX(), lengthForPoint, PaintPalette.blueTextCentered32);
        if (angle != 0.0f)
            graphview.canvas.rotate(angle, center.getX(), center.getY());
    }

    /**
     * Queries margin data only when none is cached. Because the points are transient, this also
     * runs after deserialization.
     */
    public void initMarginDis(KCanvas graphview) {
        if (magrinPoint1 == null) {
            queryMarginLine(graphview);
        }
    }

    /**
     * Recovers the transient orientation from the angle of the first stored segment, so lines must
     * be non-empty when this is called.
     */
    public void initReferOri() {
        referOri = GeometryUtils.lineAngle(getLines().get(0).getStartPoint(), getLines().get(0).getEndPoint());
    }

    /**
     * Converts the touch point from screen to world coordinates before the move, so
     * moveXifuFurniture always works in drawing units.
     */
    public void moveFurniture(KCanvas graphview, MotionEvent event) {
        KYPoint p = new KYPoint(graphview.screenToWorldX(event.getX()), graphview.screenToWorldY(event.getY()), 0.0f);
        moveXifuFurniture(graphview, p, getLength(), getWidth());
        // getCenter is read after the move call, so refresh uses any center that call stored.
        refresh(getCenter());
    }

    /**
     * Builds MText dimension labels stacked outside the furniture on the referOri-90 side of its
     * first line: D and H for hangers, W, H and L for everything else.
     */
    public String exportFurnituredata(DxfWriter w) {
        StringBuilder sb = new StringBuilder();
        KYPoint centerpoint = getCenter();
        KYPoint end = null;
        // The first label sits half the width plus 0.1 from the center, just past the edge. With
        // width 0.6 the three label rows fall at 0.4, 0.52 and 0.64 from the center.
        float distance =  getWidth() / 2.0f + 0.1f;
        float angle = 0.0f;
        // Hangers always get horizontal labels. Other types follow the angle of their first line,
        // so that line must exist.
        if (getType() == KYFurnitureType.KYFurnitureTypeHanger) {
            angle = 0.0f;
        } else {
            angle = getLines().get(0).getAngle();
        }
        // labels are stacked perpendicular to the text direction
        float direction = angle - 90;
        end = GeometryUtils.offsetPoint(centerpoint, distance, direction);
        KYPoint point1 = GeometryUtils.offsetPoint(end, 0.12f, direction);
        KYPoint point2 = GeometryUtils.offsetPoint(point1, 0.12f, direction);
        // Values are scaled from drawing units by DrawConstants.referenceLength before conversion
        // to integer text.
        String wstring = "W: " + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength);
        String dstring = "D: " + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength);
        String _hstring = "H: " + UnitConverter.toIntegerString(getHeight() * DrawConstants.referenceLength);
        String lstring = "L: " + UnitConverter.toIntegerString(getLength() * DrawConstants.referenceLength);
        // A hanger writes only two labels, so point2 is computed but stays empty for that type.
        if (getType() == KYFurnitureType.KYFurnitureTypeHanger) {
            w.writeStyledMText(w.textLayer, end, dstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
            w.writeStyledMText(w.textLayer, point1, _hstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);

        } else {
            w.writeStyledMText(w.textLayer, end, wstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
            w.writeStyledMText(w.textLayer, point1, _hstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
            w.writeStyledMText(w.textLayer, point2, lstring, w.altFour, w.textWidth, angle, 5.0f, 10.0f, sb, w);
        }
        return sb.toString();
    }
}
