/*
 * Models a beam in a floor plan as a rectangle: two parallel KYLine edges around a center, plus
 * width, length, height and height above the floor. refresh rebuilds both edges from center,
 * referOri, width and length. moveXifuBeam then snaps the beam ends by casting rays along the axis
 * against walls, other beams and pillars, and calls queryMarginPoint, which casts rays across the
 * axis to find the nearest wall on each side. drawMarginLabel turns those margin points into
 * on-screen distances and also writes them back into magrin_strat and magrin_end, which
 * resetParameters and exportBeamdata later read. Transient fields are skipped by Java
 * serialization, so a deserialized beam needs its margins recomputed.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.mp.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dxf.DxfWriter;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

public class KYBeam implements Serializable {

    /**
     * Random UUID string set by both constructors; KYBeam does not override equals, so comparisons
     * elsewhere in this class are by identity, not by this id.
     */
    private String Id;

    /**
     * After refresh this holds exactly two edges: index 0 is offset toward referOri+90 from
     * center, index 1 toward referOri-90. Drawing, snapping and margin code read indices 0 and 1
     * directly, so fewer than two edges throws.
     */
    private List<KYLine> lines;

    /**
     * Only the non-KCanvas branch of doDraw reads this, to choose between the blue and dashed red
     * paints.
     */
    private boolean select;

    /**
     * 梁长
     */
    private float length;

    /**
     * 梁宽
     */
    private float width;

    /**
     * 梁高
     */
    private float height;

    /**
     * Zero means "not set"; getThickness then returns width instead.
     */
    private float thickness;

    /**
     * 梁底距地
     */
    private float heightFormGround;

    /**
     * Axis direction in degrees, used with offsets of ±90 and -180 and wrapped at 360. It is
     * transient, so it is 0 after deserialization; getReferOri treats 0 as unset, but refresh and
     * moveXifuBeam read the field directly.
     */
    private transient float referOri;

    /**
     * Overwritten on every KCanvas draw with the distance beamCPoint1→magrinPoint1.
     * resetParameters uses it to place the beam, and exportBeamdata compares it with magrin_end.
     */
    private float magrin_strat;

    /**
     * Side-two counterpart of magrin_strat, overwritten on draw with the distance
     * beamCPoint2→magrinPoint2.
     */
    private float magrin_end;

    /**
     * Distance measured along the side-one wall, from that wall's start point to the projection of
     * the beam center onto it.
     */
    private transient float magrinPoint1Dis;

    /**
     * Center of the bounding rectangle of the four corners. refresh and a successful snap
     * recompute it.
     */
    private KYPoint center;
    /**
     * Id of the wall hit by the side-one margin ray (magrinPoint1); wallId2 is the wall hit on
     * side two. Neither is cleared when a later query finds no wall.
     */
    private String wallId;
    private String wallId2;

    /**
     * 锁定哪侧边距
     */
    private transient int marginSide = -1;

    /**
     * 端点里墙体的参照点1
     */
    private transient KYPoint beamCPoint1;
    /**
     * Midpoint of edge 0, set by queryMarginPoint; beamCPoint1 is the midpoint of edge 1. Each is
     * the start of a margin ray and one end of a margin label.
     */
    private transient KYPoint beamCPoint2;

    /**
     * 边距点1
     */
    private transient KYPoint magrinPoint1;
    /**
     * Distance from the beam center to its projection on the side-one wall, set only when that
     * projection is non-null.
     */
    private transient float marginCenterDis;
    /**
     * Nearest wall hit of the ray from beamCPoint2 toward referOri+90, or null when no wall is
     * hit.
     */
    private transient KYPoint magrinPoint2;

    /**
     * =========================== 导出dxf
     **/
    public String ToENTITIESdxf(String altTwo, DxfWriter dxfWriter) {
        // Only the block name and the writer are passed on; the beam's own geometry is not read
        // when the insert is written.
        StringBuilder sb = new StringBuilder();
        dxfWriter.writeInsert(altTwo, sb, dxfWriter);
        return sb.toString();
    }

    /**
     * Delegates to DxfWriter.writeBlockRecord with the given name and returns the appended text.
     */
    public String ToBLOCK_RECORDdxf(String altTwo, DxfWriter dxfWriter) {
        StringBuilder sb = new StringBuilder();
        dxfWriter.writeBlockRecord(altTwo, sb, dxfWriter);
        return sb.toString();
    }

    /**
     * Passes the writer's digit1 as the value written under group code 8, which DXF uses for the
     * layer name.
     */
    public String ToBLOCKS_BLOCKdxf(String altTwo, DxfWriter dxfWriter) {
        StringBuilder sb = new StringBuilder();
        appendBLOCKS_BLOCK(altTwo, dxfWriter.digit1, sb, dxfWriter);
        return sb.toString();
    }

    /**
     * Writes one DXF block definition as alternating group-code and value lines: BLOCK header,
     * every beam edge, then ENDBLK. The header handle is taken from nextHandle before the edges
     * are exported, and the two ENDBLK handles after them. The base point is the origin, so edge
     * coordinates are not shifted relative to the block.
     */
    public void appendBLOCKS_BLOCK(String blockName, String size, StringBuilder sb, DxfWriter altFive) {
        // -------- BLOCK 头部 --------
        sb.append("  0\n");
        sb.append("BLOCK\n");
        sb.append("  5\n");
        sb.append(altFive.nextHandle() + "\n");
        sb.append("330\n");
        sb.append("1F\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(size + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockBegin\n");
        sb.append("  2\n");
        sb.append(blockName + "\n");
        sb.append(" 70\n");
        sb.append("     0\n");
        sb.append(" 10\n");
        sb.append("0.0\n");
        sb.append(" 20\n");
        sb.append("0.0\n");
        sb.append(" 30\n");
        sb.append("0.0\n");
        sb.append("  3\n");
        sb.append(blockName + "\n");
        sb.append("  1\n");
        sb.append("\n");
        // Edges go between header and ENDBLK so they belong to this block definition.
        exportBeamLine(sb, altFive);
        // -------- BLOCK 尾部 --------
        sb.append("  0\n");
        sb.append("ENDBLK\n");
        sb.append("  5\n");
        sb.append(altFive.nextHandle() + "\n");
        sb.append("330\n");
        sb.append(altFive.nextHandle() + "\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(size + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockEnd\n");
    }

    /**
     * Exports every edge in list order. The writer's digit5 and altFour are passed unchanged to
     * each KYLine.exportLine.
     */
    private void exportBeamLine(StringBuilder sb, DxfWriter altFive) {
        for (int i = 0; i < getLines().size(); i++) {
            KYLine line = getLines().get(i);
            // 导出梁线
            sb.append(line.exportLine(altFive, altFive.digit5, altFive.altFour));

        }
    }

    /**
     * Builds three MText labels (W, L, B) stacked beside the beam. Values are multiplied by
     * referenceLength and shown as integers. Needs at least one edge and a non-null center.
     */
    public String exportBeamdata(DxfWriter dxfWriter) {
        StringBuilder sb = new StringBuilder();
        float angle = getLines().get(0).getAngle();
        KYPoint point = getCenter();
        // The first label sits half the width plus 0.1 beyond the center line, just outside the
        // beam edge. For example, width 0.24 puts the labels at 0.22, 0.34 and 0.46 from the
        // center, since each next label is 0.12 further out.
        float futherOff  = getWidth() / 2f + 0.1f;
        float anotherAngle;
        // The labels go on the side whose stored margin is smaller. When the margins are equal
        // they go toward angle-90.
        if (getMagrin_strat() > getMagrin_end()){
            anotherAngle = angle + 90;
        }else {
            anotherAngle = angle - 90;
        }
        KYPoint point1 = GeometryUtils.offsetPoint(point, futherOff, anotherAngle);
        KYPoint point2 = GeometryUtils.offsetPoint(point1, 0.12f, anotherAngle);
        KYPoint point3 = GeometryUtils.offsetPoint(point2, 0.12f, anotherAngle);

        String widthString = "W: " + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength);
        String lengthString = "L: " + UnitConverter.toIntegerString(getHeight() * DrawConstants.referenceLength);
        String groundString = "B: " + UnitConverter.toIntegerString(getHeightFormGround() * DrawConstants.referenceLength);

        dxfWriter.writeStyledMText(dxfWriter.digit6, point1, widthString, dxfWriter.altOne, dxfWriter.textWidth, angle, 5f, 10f, sb, dxfWriter);
        dxfWriter.writeStyledMText(dxfWriter.digit6, point2, lengthString, dxfWriter.altOne, dxfWriter.textWidth, angle, 5f, 10f, sb, dxfWriter);
        dxfWriter.writeStyledMText(dxfWriter.digit6, point3, groundString, dxfWriter.altOne, dxfWriter.textWidth, angle, 5f, 10f, sb, dxfWriter);

        return sb.toString();
    }

    /**
     * Sets only an id and an empty edge list. Dimensions are zero and center is null, so refresh
     * or setLines must run before any method that indexes lines.
     */
    public KYBeam() {
        setId(UUID.randomUUID().toString());
        lines = new ArrayList<>();
    }

    /**
     * referOri and center are left unset here. The edges only exist once refresh is called with a
     * center.
     */
    public KYBeam(float width, float length, float height, float heightFormGround) {
        this.length = length;
        this.width = width;
        this.height = height;
        this.heightFormGround = heightFormGround;
        this.Id = UUID.randomUUID().toString();
        lines = new ArrayList<>();
    }

    /**
     * Caches the angle of edge 0 into the transient field, for example after deserialization.
     */
    public void initReferOri() {
        referOri = GeometryUtils.lineAngle(getLines().get(0).getStartPoint(), getLines().get(0).getEndPoint());
    }

    /**
     * Runs only when no side-one margin point exists. The call re-snaps around the current center
     * with isEdge false, so the stored length is kept while edges and margins are recomputed.
     */
    public void initMarginDis(KCanvas canvas) {
        if (magrinPoint1 == null) {
            this.moveXifuBeam(canvas, getCenter(), false);
        }
    }



    public KYPoint getBeamCPoint1() {
        return beamCPoint1;
    }

    public KYPoint getBeamCPoint2() {
        return beamCPoint2;
    }

    public KYPoint getCenter() {
        return center;
    }

    public float getHeight() {
        return height;
    }

    public float getHeightFormGround() {
        return heightFormGround;
    }

    public String getId() {
        return Id;
    }

    public float getLength() {
        return length;
    }

    public List<KYLine> getLines() {
        return lines;
    }

    public KYPoint getMagrinPoint1() {
        return magrinPoint1;
    }

    public float getMagrinPoint1Dis() {
        return magrinPoint1Dis;
    }

    public KYPoint getMagrinPoint2() {
        return magrinPoint2;
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    public float getMagrin_strat() {
        return magrin_strat;
    }

    public float getMarginCenterDis() {
        return marginCenterDis;
    }

    public int getMarginSide() {
        return marginSide;
    }

    /**
     * Display name from the app's string resources, the same for every beam.
     */
    public String getName() {
        return KCLFApplication.context.getString(R.string.Beam);
    }

    /**
     * Zero is treated as unset and recomputed from edge 0 without being stored. A genuine 0° axis
     * also takes this path and gets the edge's own angle.
     */
    public float getReferOri() {
        if (referOri == 0) {
            return GeometryUtils.lineAngle(getLines().get(0).getStartPoint(), getLines().get(0).getEndPoint());
        }
        return referOri;
    }

    /**
     * Falls back to width when no thickness was set.
     */
    public float getThickness() {
        if (thickness == 0) {
            return width;
        }
        return thickness;
    }

    public String getWallId() {
        return wallId;
    }

    public String getWallId2() {
        return wallId2;
    }

    public float getWidth() {
        return width;
    }


    public boolean isSelect() {
        return select;
    }

    public void setBeamCPoint1(KYPoint beamCPoint1) {
        this.beamCPoint1 = beamCPoint1;
    }

    public void setBeamCPoint2(KYPoint beamCPoint2) {
        this.beamCPoint2 = beamCPoint2;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHeightFormGround(float heightFormGround) {
        this.heightFormGround = heightFormGround;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public void setMagrinPoint1(KYPoint magrinPoint1) {
        this.magrinPoint1 = magrinPoint1;
    }

    public void setMagrinPoint1Dis(float magrinPoint1Dis) {
        this.magrinPoint1Dis = magrinPoint1Dis;
    }

    public void setMagrinPoint2(KYPoint magrinPoint2) {
        this.magrinPoint2 = magrinPoint2;
    }

    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
    }

    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat;
    }

    public void setMarginCenterDis(float marginCenterDis) {
        this.marginCenterDis = marginCenterDis;
    }

    public void setMarginSide(int marginSide) {
        this.marginSide = marginSide;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        marginSide = -1;
    }

    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public void setWallId2(String wallId2) {
        this.wallId2 = wallId2;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * ==============以下为绘制============
     **/

    public void changDirection(KCanvas canvas) {
        // Turns the axis in 45° steps and wraps at 360: 330 becomes 375, then 15. The following
        // snap rebuilds the edges around the current center and, since isEdge is true, updates
        // length from the snapped edge.
        float newDireciton = getReferOri() + 45;
        if (newDireciton >= 360) {
            newDireciton = newDireciton - 360;
        }
        this.setReferOri(newDireciton);
        moveXifuBeam(canvas, getCenter(), true);
    }

    /**
     * KCanvas draws both edges filled plus the margin labels. Any other canvas draws only the two
     * edges as one path, which needs at least two lines.
     */
    public void doDraw(BaseKCanvas mcanvas) {
        if (lines == null) return;
        if (mcanvas instanceof KCanvas) {
            //绘制梁面
            for (KYLine ky : lines) {
                ky.doDraw(mcanvas, PaintPalette.blueFill3);
            }
            // 绘制边距标签
            drawMarginLabel(mcanvas);
        } else {
            KYPoint ps = lines.get(0).getStartPoint();
            KYPoint pe = lines.get(0).getEndPoint();
            KYPoint ps2 = lines.get(1).getStartPoint();
            KYPoint pe2 = lines.get(1).getEndPoint();
            Path path = new Path();
            path.moveTo(mcanvas.pointToScreenX(ps), mcanvas.pointToScreenY(ps));
            path.lineTo(mcanvas.pointToScreenX(pe), mcanvas.pointToScreenY(pe));
            path.moveTo(mcanvas.pointToScreenX(ps2), mcanvas.pointToScreenY(ps2));
            path.lineTo(mcanvas.pointToScreenX(pe2), mcanvas.pointToScreenY(pe2));
            mcanvas.canvas.drawPath(path, this.isSelect() ? PaintPalette.blueFill3 : PaintPalette.dashedRedStroke4);

        }
    }


    /**
     * 绘制边距标签
     */
    private void drawMarginLabel(BaseKCanvas mcanvas) {

        // Each side is handled only when both its edge midpoint and its wall hit exist, which
        // queryMarginPoint sets. The distance is stored into magrin_strat here, so drawing changes
        // state that resetParameters and exportBeamdata read.
        if (beamCPoint1 != null && magrinPoint1 != null) {
            float magrinPoint1Dis = GeometryUtils.distance(beamCPoint1, magrinPoint1);
            magrin_strat = magrinPoint1Dis;
            String text = UnitConverter.toIntegerString(magrinPoint1Dis * DrawConstants.referenceLength);
            KYPoint centerPoint = GeometryUtils.midPoint(beamCPoint1, magrinPoint1);
            // Side one's margin ray runs toward referOri-90, so the label and its leader lines
            // follow that ray.
            float newReferOri = referOri - 90;
            TextPaint paint = PaintPalette.greyTextCentered30;
            Rect bounds1 = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds1);
            // The leader lines stop 0.7 text widths either side of the midpoint, leaving a gap of
            // 1.4 text widths for the label. For example, a 100 px wide text leaves 70 px, in
            // world units, on each side of the center.
            double offsetLength = mcanvas.screenToWorldLength(bounds1.width()) * 0.7f;

            KYPoint textCenterPointl = GeometryUtils.offsetPoint(centerPoint, offsetLength, newReferOri - 180);
            KYPoint textCenterPointr = GeometryUtils.offsetPoint(centerPoint, offsetLength, newReferOri);
            Path path = new Path();
            path.moveTo(mcanvas.pointToScreenX(beamCPoint1), mcanvas.pointToScreenY(beamCPoint1));
            path.lineTo(mcanvas.pointToScreenX(textCenterPointl), mcanvas.pointToScreenY(textCenterPointl));
            path.moveTo(mcanvas.pointToScreenX(magrinPoint1), mcanvas.pointToScreenY(magrinPoint1));
            path.lineTo(mcanvas.pointToScreenX(textCenterPointr), mcanvas.pointToScreenY(textCenterPointr));

            mcanvas.canvas.drawPath(path, PaintPalette.thinGrayStrokeSquare);

            // 绘制文字
            drawLabelText(text, mcanvas, mcanvas.worldToScreenPoint(centerPoint), newReferOri);
            // When side one is the locked margin, the two leader lines are drawn again in thick
            // red.
            if (marginSide == 0) {
                // 端点连线加粗
                mcanvas.canvas.drawLine(mcanvas.pointToScreenX(beamCPoint1), mcanvas.pointToScreenY(beamCPoint1), mcanvas.pointToScreenX(textCenterPointl), mcanvas.pointToScreenY(textCenterPointl), PaintPalette.redStroke6);
                mcanvas.canvas.drawLine(mcanvas.pointToScreenX(magrinPoint1), mcanvas.pointToScreenY(magrinPoint1), mcanvas.pointToScreenX(textCenterPointr), mcanvas.pointToScreenY(textCenterPointr), PaintPalette.redStroke6);
            }
        }
        // Side two mirrors side one, using beamCPoint2, magrinPoint2, magrin_end and the
        // referOri+90 ray direction; marginSide 1 marks it as locked.
        if (beamCPoint2 != null && magrinPoint2 != null) {
            float magrinPoint2Dis = GeometryUtils.distance(beamCPoint2, magrinPoint2);
            magrin_end = magrinPoint2Dis;
            String text = UnitConverter.toIntegerString(magrinPoint2Dis * DrawConstants.referenceLength);
            KYPoint centerPoint = GeometryUtils.midPoint(beamCPoint2, magrinPoint2);
            float newReferOri = referOri + 90;
            TextPaint paint = PaintPalette.greyTextCentered30;
            Rect bounds1 = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds1);
            double offsetLength = mcanvas.screenToWorldLength(bounds1.width()) * 0.7f;
            KYPoint textCenterPointl = GeometryUtils.offsetPoint(centerPoint, offsetLength, newReferOri - 180);
            KYPoint textCenterPointr = GeometryUtils.offsetPoint(centerPoint, offsetLength, newReferOri);
            Path path = new Path();
            path.moveTo(mcanvas.pointToScreenX(beamCPoint2), mcanvas.pointToScreenY(beamCPoint2));
            path.lineTo(mcanvas.pointToScreenX(textCenterPointl), mcanvas.pointToScreenY(textCenterPointl));
            path.moveTo(mcanvas.pointToScreenX(magrinPoint2), mcanvas.pointToScreenY(magrinPoint2));
            path.lineTo(mcanvas.pointToScreenX(textCenterPointr), mcanvas.pointToScreenY(textCenterPointr));

            mcanvas.canvas.drawPath(path, PaintPalette.thinGrayStrokeSquare);

            drawLabelText(text, mcanvas, mcanvas.worldToScreenPoint(centerPoint), newReferOri);
            if (marginSide == 1) {
                // 端点连线加粗
                mcanvas.canvas.drawLine(mcanvas.pointToScreenX(beamCPoint2), mcanvas.pointToScreenY(beamCPoint2), mcanvas.pointToScreenX(textCenterPointl), mcanvas.pointToScreenY(textCenterPointl), PaintPalette.redStroke6);
                mcanvas.canvas.drawLine(mcanvas.pointToScreenX(magrinPoint2), mcanvas.pointToScreenY(magrinPoint2), mcanvas.pointToScreenX(textCenterPointr), mcanvas.pointToScreenY(textCenterPointr), PaintPalette.redStroke6);
            }
        }
    }


    /**
     * Rotates the canvas about the screen point, draws, then rotates back by the same amount, so
     * later drawing on this canvas is unaffected. The baseline is moved down by (|ascent| -
     * descent) / 2 to center the text vertically. For example, ascent -28 and descent 7 shift it
     * by 10.5 px.
     */
    public void drawLabelText(String text, BaseKCanvas mcanvas, KYPoint centerPoint, float roate) {
        if (roate != 0) {
            mcanvas.canvas.rotate(-roate, centerPoint.getX(), centerPoint.getY());
        }
        Paint.FontMetrics fontMetrics = PaintPalette.greyTextCentered30.getFontMetrics();
        float textDisY = centerPoint.getY() + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2f;
        mcanvas.canvas.drawText(text, centerPoint.getX(), textDisY, PaintPalette.greyTextCentered30);
        if (roate != 0) {
            mcanvas.canvas.rotate(roate, centerPoint.getX(), centerPoint.getY());
        }
    }

    /* ============ 以下为梁移动 ============ */
    public void move(KCanvas canvas, MotionEvent event) {
        // The touch point is converted to world coordinates and becomes the new center before
        // snapping. Any exception is printed and swallowed, leaving whatever state had been
        // reached.
        try {
            if (lines == null) return;
            moveXifuBeam(canvas, new KYPoint(canvas.screenToWorldX(event.getX()), canvas.screenToWorldY(event.getY()), 0.0f), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ============ 以下为吸附 ============ */
    public void moveXifuBeam(KCanvas canvas, KYPoint mingzhong, boolean isEdge) {
        // refresh first rebuilds an unsnapped rectangle at the new center. From each edge's
        // midpoint, rays are then cast both ways along the axis, keeping the nearest hit per ray:
        // sp1/sp2 for edge 0, ep1/ep2 for edge 1.
        refresh(mingzhong);
        KYPoint line1Center = lines.get(0).getCenterPoint();
        KYPoint line2Center = lines.get(1).getCenterPoint();
        // 10000 acts as "no hit yet"; hits at or beyond that distance are never kept.
        float minDistLine1L = 10000;
        float minDistLine1R = 10000;
        float minDistLine2L = 10000;
        float minDistLine2R = 10000;
        KYPoint sp1 = null;
        KYPoint ep1 = null;
        KYPoint sp2 = null;
        KYPoint ep2 = null;
        float tempCorrection = DrawConstants.snapTolerance;

        for (KYWallLine wall : canvas.house.getWalls()) {

            // Walls nearly parallel to the axis, in either direction, are skipped. A ray along the
            // axis would not cross them at a single point.
            if (GeometryUtils.isNearlyEqual(wall.getAngle(), referOri, tempCorrection)
                    || GeometryUtils.isNearlyEqual(wall.getNagtiveAngle(), referOri, tempCorrection)) {
                continue;
            }
            KSegment segment = wall.getWallSegment();
            KYPoint line1LNextPoint = GeometryUtils.rayIntersect(line1Center, referOri - 180,
                    segment);
            if (line1LNextPoint != null) {
                float d = GeometryUtils.distance(line1LNextPoint, line1Center);
                if (d < minDistLine1L) {
                    minDistLine1L = d;
                    sp1 = line1LNextPoint;
                }
            }
            KYPoint line1REndPoint = GeometryUtils.rayIntersect(line1Center, referOri, segment);
            if (line1REndPoint != null) {
                float d = GeometryUtils.distance(line1REndPoint, line2Center);
                if (d < minDistLine1R) {
                    minDistLine1R = d;
                    sp2 = line1REndPoint;
                }
            }
            KYPoint line2LNextPoint = GeometryUtils.rayIntersect(line2Center, referOri - 180,
                    segment);
            if (line2LNextPoint != null) {
                float d = GeometryUtils.distance(line2LNextPoint, line2Center);
                if (d < minDistLine2L) {
                    minDistLine2L = d;
                    ep1 = line2LNextPoint;
                }
            }
            KYPoint line2REndPoint = GeometryUtils.rayIntersect(line2Center, referOri, segment);
            if (line2REndPoint != null) {
                float d = GeometryUtils.distance(line2REndPoint, line2Center);
                if (d < minDistLine2R) {
                    minDistLine2R = d;
                    ep2 = line2REndPoint;
                }
            }
            //这种吸附是定角的

        }

        // Edges of every other beam are snap targets too; the identity check keeps the beam from
        // snapping to itself.
        for (KYBeam beam : canvas.house.getBeams()) {
            if (beam.equals(this)) {
                continue;
            }
            for (KYLine wall : beam.getLines()) {
                if (GeometryUtils.isNearlyEqual(wall.getAngle(), referOri, tempCorrection)
                        || GeometryUtils.isNearlyEqual(wall.getNagtiveAngle(), referOri,
                        tempCorrection)) {
                    continue;
                }
                KSegment segment = wall.getSegment();
                KYPoint line1LNextPoint = GeometryUtils.rayIntersect(line1Center, referOri - 180,
                        segment);
                if (line1LNextPoint != null) {
                    float d = GeometryUtils.distance(line1LNextPoint, line1Center);
                    if (d < minDistLine1L) {
                        minDistLine1L = d;
                        sp1 = line1LNextPoint;
                    }
                }
                KYPoint line1REndPoint = GeometryUtils.rayIntersect(line1Center, referOri, segment);
                if (line1REndPoint != null) {
                    float d = GeometryUtils.distance(line1REndPoint, line2Center);
                    if (d < minDistLine1R) {
                        minDistLine1R = d;
                        sp2 = line1REndPoint;
                    }
                }
                KYPoint line2LNextPoint = GeometryUtils.rayIntersect(line2Center, referOri - 180,
                        segment);
                if (line2LNextPoint != null) {
                    float d = GeometryUtils.distance(line2LNextPoint, line2Center);
                    if (d < minDistLine2L) {
                        minDistLine2L = d;
                        ep1 = line2LNextPoint;
                    }
                }
                KYPoint line2REndPoint = GeometryUtils.rayIntersect(line2Center, referOri, segment);
                if (line2REndPoint != null) {
                    float d = GeometryUtils.distance(line2REndPoint, line2Center);
                    if (d < minDistLine2R) {
                        minDistLine2R = d;
                        ep2 = line2REndPoint;
                    }
                }
                //这种吸附是定角的
            }

        }

        // Pillar outlines come from initOutKuang. Round and bare-tube pillars use width for both
        // sides, partition walls are ignored, and all other types use length by width.
        for (KYPillar pillar : canvas.house.getPillars()) {
            List<KYLine> houKYLines = new ArrayList<>();
            if (pillar.getType() == KYPillarType.KYPillarTypeRound) {
                houKYLines = pillar.initOutKuang(pillar.getCenter(), pillar.getWidth(), pillar.getWidth());
            } else if (pillar.getType() == KYPillarType.KYPillarTypeBareTube) {
                houKYLines = pillar.initOutKuang(pillar.getCenter(), pillar.getWidth(), pillar.getWidth());
            } else if (pillar.getType() == KYPillarType.KYPillarTypePartitionWall) {
                // 隔墙无需梁融合
                continue;
            } else {
                houKYLines = pillar.initOutKuang(pillar.getCenter(), pillar.getLength(), pillar.getWidth());
            }
            for (KYLine wall : houKYLines) {
                if (GeometryUtils.isNearlyEqual(wall.getAngle(), referOri, tempCorrection)
                        || GeometryUtils.isNearlyEqual(wall.getNagtiveAngle(), referOri, tempCorrection)) {
                    continue;
                }

                KSegment segment = wall.getSegment();
                KYPoint line1LNextPoint = GeometryUtils.rayIntersect(line1Center, referOri - 180, segment);
                if (line1LNextPoint != null) {
                    float d = GeometryUtils.distance(line1LNextPoint, line1Center);
                    if (d < minDistLine1L) {
                        minDistLine1L = d;
                        sp1 = line1LNextPoint;
                    }
                }
                KYPoint line1REndPoint = GeometryUtils.rayIntersect(line1Center, referOri, segment);
                if (line1REndPoint != null) {
                    float d = GeometryUtils.distance(line1REndPoint, line2Center);
                    if (d < minDistLine1R) {
                        minDistLine1R = d;
                        sp2 = line1REndPoint;
                    }
                }
                KYPoint line2LNextPoint = GeometryUtils.rayIntersect(line2Center, referOri - 180, segment);
                if (line2LNextPoint != null) {
                    float d = GeometryUtils.distance(line2LNextPoint, line2Center);
                    if (d < minDistLine2L) {
                        minDistLine2L = d;
                        ep1 = line2LNextPoint;
                    }
                }
                KYPoint line2REndPoint = GeometryUtils.rayIntersect(line2Center, referOri, segment);
                if (line2REndPoint != null) {
                    float d = GeometryUtils.distance(line2REndPoint, line2Center);
                    if (d < minDistLine2R) {
                        minDistLine2R = d;
                        ep2 = line2REndPoint;
                    }
                }
            }
        }

        // Edges are replaced only when all four rays hit something. Otherwise the unsnapped
        // rectangle from refresh stays.
        if (sp1 != null && sp2 != null && ep1 != null && ep2 != null) {
            lines.get(0).setStartPoint(sp1);
            lines.get(0).setEndPoint(sp2);
            lines.get(1).setStartPoint(ep1);
            lines.get(1).setEndPoint(ep2);
            // Length is taken from edge 0 after its parameters are recalculated, and only on edge
            // moves, not on the initMarginDis path.
            lines.get(0).calculateParameters();
            if (isEdge) setLength(lines.get(0).getDistance());

            List<KYPoint> ps = new ArrayList<>();
            ps.add(ep1);
            ps.add(ep2);
            ps.add(sp2);
            ps.add(sp1);
            // The center is re-derived from the snapped corners, so it can move along the axis
            // when the two ends snap unevenly.
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(ps));
        }
        // Margins always run, even when the snap did not apply.
        queryMarginPoint(canvas);
    }

    // ------ 梁边距==================================================
    public void queryMarginPoint(KCanvas canvas) {
        // Clears the old margin points, then takes the axis from edge 0, so a snapped edge's angle
        // becomes the new referOri. Only walls are searched here; beams and pillars are not.
        if (lines == null) return;
        cleanMarginPoint();
        setReferOri(lines.get(0).getAngle());
        this.beamCPoint2 = lines.get(0).getCenterPoint();
        this.beamCPoint1 = lines.get(1).getCenterPoint();
        // refresh offsets edge 0 toward referOri+90 and edge 1 toward referOri-90. Each ray
        // therefore starts at its edge's midpoint and points away from the beam.
        float beamAngle1 = referOri + 90;
        float beamAngle2 = referOri - 90;
        float minDistLineL = 10000;
        float minDistLineR = 10000;

        for (KYWallLine wall : canvas.house.getWalls()) {
            // Skips walls nearly parallel to the outward ray. Only walls crossing it can give a
            // margin point.
            if (GeometryUtils.isNearlyEqual(wall.getAngle(), beamAngle1, DrawConstants.snapTolerance)
                    || GeometryUtils.isNearlyEqual(wall.getNagtiveAngle(), beamAngle1, DrawConstants.snapTolerance)) {
                continue;
            }

            KSegment segment = wall.getWallSegment();
            KYPoint line1LNextPoint = GeometryUtils.rayIntersect(this.beamCPoint2, beamAngle1, segment);
            if (line1LNextPoint != null) {
                float d = GeometryUtils.distance(line1LNextPoint, beamCPoint2);
                if (d < minDistLineR) {
                    minDistLineR = d;
                    magrinPoint2 = line1LNextPoint;
                    setWallId2(wall.getId());
                }
            }
            KYPoint line1REndPoint = GeometryUtils.rayIntersect(this.beamCPoint1, beamAngle2, segment);
            if (line1REndPoint != null) {
                float d = GeometryUtils.distance(line1REndPoint, beamCPoint1);
                if (d < minDistLineL) {
                    minDistLineL = d;
                    magrinPoint1 = line1REndPoint;
                    setWallId(wall.getId());
                    // Side-one hits also record where the beam center projects onto that wall,
                    // measured from the wall start and from the center.
                    KYPoint projectPoint = GeometryUtils.projectOntoSegment(getCenter(), wall.getWallSegment());
                    if (projectPoint != null) {
                        setMagrinPoint1Dis(GeometryUtils.distance(wall.getStartPoint(), projectPoint));
                        setMarginCenterDis(GeometryUtils.distance(getCenter(), projectPoint));
                    }
                }
            }

            //这种吸附是定角的
        }
    }

    /**
     * Only the four transient points are nulled; wall ids and distances keep their old values.
     */
    private void cleanMarginPoint() {
        if (beamCPoint1 != null) {
            beamCPoint1 = null;
        }
        if (beamCPoint2 != null) {
            beamCPoint2 = null;
        }
        if (magrinPoint1 != null) {
            magrinPoint1 = null;
        }
        if (magrinPoint2 != null) {
            magrinPoint2 = null;
        }
    }

    /**
     * 主要是，中心点不变，参照方向不变，长宽也不变
     *
     * @param center
     */
    public void refresh(KYPoint center) {
        // 只需要重新定义四个点即可
        if (lines == null) {
            // The edge list is cleared and refilled with new KYLine objects, so references to
            // earlier edges go stale.
            lines = new ArrayList<>();
        } else {
            lines.clear();
        }

        // 定义四个端点
        KYPoint firstLineStartPoint = GeometryUtils.offsetPoint(center, width / 2f, referOri + 90);
        // Example: width 0.2 and length 4 give two edges 0.2 apart, each running 2 either way from
        // the center along the axis. The bounding-rectangle center of the four corners equals the
        // given center up to rounding.
        KYPoint firstLineEndPoint = GeometryUtils.offsetPoint(center, width / 2f, referOri - 90);
        // 第一条线的两个端点
        KYPoint firstLineStartPoint1 = GeometryUtils.offsetPoint(firstLineStartPoint, length / 2f, referOri - 180);
        KYPoint firstLineEndPoint1 = GeometryUtils.offsetPoint(firstLineStartPoint, length / 2f, referOri);
        // 第二条线的两个端点
        KYPoint secondLineStartPoint2 = GeometryUtils.offsetPoint(firstLineEndPoint, length / 2f, referOri - 180);
        KYPoint secondLineEndPoint1 = GeometryUtils.offsetPoint(firstLineEndPoint, length / 2f, referOri);
        // 第一条线
        KYLine firstLine = new KYLine(firstLineStartPoint1, firstLineEndPoint1);
        // 第二条线
        KYLine secondLine = new KYLine(secondLineStartPoint2, secondLineEndPoint1);
        // 添加到lines
        this.lines.add(firstLine);
        this.lines.add(secondLine);

        List<KYPoint> ps = new ArrayList<>();
        ps.add(secondLineStartPoint2);
        ps.add(secondLineEndPoint1);
        ps.add(firstLineEndPoint1);
        ps.add(firstLineStartPoint1);
        this.center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(ps));
    }

    /**
     * 重新赋值最终参数
     */
    public void resetParameters() {
        // With side one locked, the new center is placed margin plus half the width from the
        // side-one wall hit, back toward the beam. For example, margin 1.0 and width 0.24 put it
        // 1.12 away. This needs magrinPoint1 to be set. With no locked side the current center is
        // simply rebuilt.
        if (marginSide == 0) {
            //第1条边
            center = GeometryUtils.offsetPoint(magrinPoint1, getMagrin_strat() + width / 2f, referOri + 90);
        } else if (marginSide == 1) {
            center = GeometryUtils.offsetPoint(magrinPoint2, getMagrin_end() + width / 2f, referOri - 90);
        }
        refresh(center);
    }

    /**
     * Both edges start at their referOri-180 end, so start of edge 0 to end of edge 1 is one
     * diagonal of the rectangle. Any index other than 0 returns the other diagonal.
     */
    public KSegment getXieSegment(int index) {
        if (index == 0) {
            KSegment segment = new KSegment(lines.get(0).getStartPoint(), lines.get(1).getEndPoint());
            return segment;
        } else {
            KSegment segment = new KSegment(lines.get(1).getStartPoint(), lines.get(0).getEndPoint());
            return segment;
        }
    }

    // 绕锚点旋转梁的各条线和中心点
    public void roateBeam(KYPoint anchor_p, int degree) {
        // Rotates the existing point objects in place, so anything sharing them moves too.
        // referOri is not changed here; queryMarginPoint later re-reads it from edge 0.
        for (KYLine line : this.getLines()) {
            KYPoint startRotatePoint = GeometryUtils.rotatePoint(line.getStartPoint(), anchor_p,
                    degree);
            KYPoint endRotatePoint = GeometryUtils.rotatePoint(line.getEndPoint(), anchor_p,
                    degree);
            line.getStartPoint().setX(startRotatePoint.getX());
            line.getStartPoint().setY(startRotatePoint.getY());
            line.getEndPoint().setX(endRotatePoint.getX());
            line.getEndPoint().setY(endRotatePoint.getY());
        }
        KYPoint centerRotatePoint1 = GeometryUtils.rotatePoint(this.getCenter(), anchor_p, degree);
        this.getCenter().setX(centerRotatePoint1.getX());
        this.getCenter().setY(centerRotatePoint1.getY());
    }
}
