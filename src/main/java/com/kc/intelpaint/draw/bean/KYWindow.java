/*
 * Models an opening placed on one wall, or on two walls meeting at a corner, of a floor plan, and
 * turns its size fields into KYLine segments for drawing and DXF export. Placement runs through
 * move, which snaps to a wall and sets the shared state relateWallLine, referOri, isClockwise and
 * the wall ids. It then calls refresh, which clears lines and rebuilds them, together with center,
 * from an origin point. doDraw reads that list and re-finds the wall when the link is missing; its
 * margin labels write magrin_strat and magrin_end back. Geometry must be refreshed before drawing
 * or exporting, because those paths index straight into lines.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.draw.graph.SecondKCanvas;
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

/**
 * Serialization keeps the sizes, lines, center and wall ids. The transient wall links and angles
 * come back as null and 0. marginSide is set back to -1 in readObject, because field initializers
 * do not run on deserialization. The wall link
 * is restored lazily by queryRelateWallLine on the next draw to a KCanvas.
 */
public class KYWindow implements Serializable {

    /**
     * Selects both the geometry that refresh builds and the routine that doDraw calls. A null
     * type, or one without a branch, makes both dispatchers do nothing.
     */
    private KYWindowType type;
    /**
     * Length of the opening along the first wall, in the same units as wall distances. It is also
     * the span subtracted from the wall distance when margins are computed.
     */
    private float width;
    private float height;
    /**
     * Depth of the opening across the wall. refresh uses it as the offset from the wall face line
     * and splits it into thirds or fifths for the inner frame lines.
     */
    private float thickness;
    /**
     * Not used by any geometry here; exportWindata only prints it as the B: label.
     */
    private float heightFormGround;
    /**
     * How far the projecting frames of the balcony, ordinary and corner geometry stand out.
     * changType sets it before switching to the ordinary type.
     */
    private float blowOut;
    /**
     * Length of the corner window's leg along the second wall. Outside corner geometry it is only
     * exported, as the W2: label of corner windows.
     */
    private float width2;
    /**
     * Segments rebuilt by refresh, in a fixed order for each type. The draw routines choose fill
     * and paint by index: for straight types 0 and 1 are the two long faces and 2 and 3 the end
     * caps. For corner windows 0 and 1 are the outer L edges and 2 and 3 the faces along each
     * wall.
     */
    private List<KYLine> lines;
    /**
     * Direction of the attached wall, copied from KYWallLine.getAngle. refresh lays the width
     * along it and the depth at plus or minus 90 degrees from it, and drawMarginLabel rotates
     * label text by it.
     */
    private transient float referOri;
    /**
     * Angle of the second wall for corner windows; refreshCornerWindow turns it into the depth
     * direction on that wall's side.
     */
    private transient float referOri2;
    /**
     * Wall the opening is attached to; it is transient, so it is null after deserialization until
     * queryRelateWallLine or a move finds a wall again. While it is null, margin labels are
     * skipped, setMagrin_strat skips its upper cap and resetParameters returns early.
     */
    private transient KYWallLine relateWallLine;
    /**
     * Second wall meeting relateWallLine at the corner. refreshCornerWindow builds nothing unless
     * both links are set.
     */
    private transient KYWallLine relateWallLine2;
    /**
     * Random UUID string set by both constructors; setId can replace it.
     */
    private String Id;

    /**
     * Picks the selected or the normal paints in the BaseKCanvas draw routines. The KCanvas
     * overloads always use the selected paints whatever this holds.
     */
    private boolean select;
    /**
     * Copied from the attached wall. When true, the depth is laid at +90 degrees from referOri and
     * the margin labels at -90; when false, the other way round.
     */
    private boolean isClockwise;
    /**
     * Set by every refresh. The wall queries measure from it, so a refresh or setCenter must come
     * before queryRelateWallLine or queryCornerRelateWallLine. For corner windows it is the corner
     * point itself.
     */
    private KYPoint center;
    /**
     * Persisted Id of the attached wall, or an empty string when no wall was found. The no-arg
     * constructor leaves it null.
     */
    private String wallId;
    private String wallId2;
    /**
     * Distance from the attached wall's start to the window origin. The setter keeps it at zero or
     * more and, when a wall is known, caps it at the wall distance minus width.
     */
    private float magrin_strat;
    /**
     * Distance from the window end to the wall end. Only setMagrin_end writes it, after first
     * recomputing magrin_strat from it.
     */
    private float magrin_end;
    /**
     * -1 highlights nothing, 0 highlights the stretch from wall start to window start, and 1 the
     * stretch from window end to wall end.
     */
    private transient int marginSide = -1;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        marginSide = -1;
    }


    /**
     * Leaves type, wallId and wallId2 null and lines empty, so type must be set and refresh called
     * before doDraw or changType can do anything.
     */
    public KYWindow() {
        setId(UUID.randomUUID().toString());
        lines = new ArrayList<>();
    }

    /**
     * Stores the sizes without building geometry. lines stays empty until refresh runs with an
     * origin, so changType, resetParameters or an export called before that throws
     * IndexOutOfBoundsException.
     */
    public KYWindow(KYWindowType type, float width, float height, float thickness, float heightFormGround, float blowOut, float width2) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.thickness = thickness;
        this.heightFormGround = heightFormGround;
        this.blowOut = blowOut;
        this.width2 = width2;
        setId(UUID.randomUUID().toString());

        // Empty ids mark the window as not attached to any wall.
        setWallId("");
        setWallId2("");

        lines = new ArrayList<>();
    }

    public void setMarginSide(int marginSide) {
        this.marginSide = marginSide;
    }

    public int getMarginSide() {
        return marginSide;
    }

    public float getReferOri() {
        return referOri;
    }

    public float getReferOri2() {
        return referOri2;
    }

    public KYWallLine getRelateWallLine2() {
        return relateWallLine2;
    }

    public void setRelateWallLine2(KYWallLine relateWallLine2) {
        this.relateWallLine2 = relateWallLine2;
    }

    public float getWidth2() {
        return width2;
    }

    public void setWidth2(float width2) {
        this.width2 = width2;
    }

    public KYWindowType getType() {
        return type;
    }

    public void setType(KYWindowType type) {
        this.type = type;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public float getHeightFormGround() {
        return heightFormGround;
    }

    public void setHeightFormGround(float heightFormGround) {
        this.heightFormGround = heightFormGround;
    }

    public float getBlowOut() {
        return blowOut;
    }

    public void setBlowOut(float blowOut) {
        this.blowOut = blowOut;
    }

    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }

    public void setReferOri2(float referOri2) {
        this.referOri2 = referOri2;
    }

    public KYWallLine getRelateWallLine() {
        return relateWallLine;
    }

    public void setRelateWallLine(KYWallLine relateWallLine) {
        this.relateWallLine = relateWallLine;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }

    public void changType() {
        // Corner and fixed both go to the French type, so once a window leaves the corner type
        // this cycle never brings it back.
        if (type == KYWindowType.KYWindowTypeCornerWindow) {
            setType(KYWindowType.KYWindowTypeFrenchWindow);
        } else if (type == KYWindowType.KYWindowTypeFixedWindow) {
            setType(KYWindowType.KYWindowTypeFrenchWindow);
        } else if (type == KYWindowType.KYWindowTypeFrenchWindow) {
            setType(KYWindowType.KYWindowTypeOrdinaryWindow);
            // The ordinary geometry pushes its frames out by blowOut - thickness, so a zero or
            // negative blowOut is replaced by 0.6 before the switch; a positive value is kept.
            if (blowOut <= 0) {
                setBlowOut(0.6f);
            }
        } else if (type == KYWindowType.KYWindowTypeOrdinaryWindow) {
            setType(KYWindowType.KYWindowTypeHandrail);
        }else if (type == KYWindowType.KYWindowTypeHandrail) {
            setType(KYWindowType.KYWindowTypeFixedWindow);
        }

        KYPoint currentP = lines.get(0).getStartPoint();
        refresh(currentP);
    }

    public KYPoint getCenter() {
        return center;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    public String getWallId() {
        return wallId;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public String getWallId2() {
        return wallId2;
    }

    public void setWallId2(String wallId2) {
        this.wallId2 = wallId2;
    }

    /**
     * Width times height, for example 1.2 × 1.5 = 1.8. width2 is not included, so a corner
     * window's second leg does not count.
     */
    public float getArea() {
        return width * height;
    }

    public float getMagrin_strat() {
        return magrin_strat;
    }

    /**
     * Negative and zero arguments are stored as 0, so the -1 that callers pass to mean no wall
     * ends up as 0 here.
     */
    public void setMagrin_strat(float magrin_strat) {
        if (magrin_strat <= 0) {
            this.magrin_strat = 0;
        } else {
            this.magrin_strat = magrin_strat;
        }
        // The cap tests the original argument, not the clamped value, against the wall distance
        // minus width. Example: wall distance 3.0, width 1.2 and argument 2.5 give 3.0 - 1.2 =
        // 1.8.
        if (getRelateWallLine() != null && magrin_strat > getRelateWallLine().getDistance() - getWidth()) {
            this.magrin_strat = getRelateWallLine().getDistance() - getWidth();
        }
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    /**
     * Sets the end margin by moving the start margin, so the window keeps its width and only its
     * position changes.
     */
    public void setMagrin_end(float magrin_end) {
        if (relateWallLine != null) {
            // With a wall the start is derived from the wall distance. Example: distance 3.0,
            // width 1.2 and end 0.5 give start 3.0 - 0.5 - 1.2 = 1.3.
            setMagrin_strat(relateWallLine.getDistance() - magrin_end - width);
        } else {
            // Without a wall, width cancels out, and the start grows by however much the end
            // shrinks. Example: start 0.4, old end 0.6 and new end 0.2 give start 0.4 + 0.6 - 0.2
            // = 0.8.
            setMagrin_strat(getMagrin_strat() + width + getMagrin_end() - magrin_end - width);
        }

        // Assigned last because the branch above reads the old end through getMagrin_end. This
        // value is stored as given, without clamping.
        this.magrin_end = magrin_end;
    }

    /**
     * Java picks overloads by static type, so with a BaseKCanvas argument these calls always reach
     * the BaseKCanvas overloads, never the KCanvas or SecondKCanvas ones, whatever the runtime
     * canvas is. The sliding type has no branch and draws nothing.
     */
    public void doDraw(BaseKCanvas canvas) {
        if (type == KYWindowType.KYWindowTypeFixedWindow) {
            drawFixedWindow(canvas);
        } else if (type == KYWindowType.KYWindowTypeFrenchWindow) {
            drawFrenchWindow(canvas);
        } else if (type == KYWindowType.KYWindowTypeOrdinaryWindow) {
            drawOrdinaryWindow(canvas);
        } else if (type == KYWindowType.KYWindowTypeHandrail) {
            drawHandrail(canvas);
        } else if (type == KYWindowType.KYWindowTypeCornerWindow) {
            drawCornerWindow(canvas);
        } else if (type == KYWindowType.KYWindowTypeBalcony) {
            drawBalcony(canvas);
        } else if (type == KYWindowType.KYWindowTypeArchedWindow) {
            drawArchedWindow(canvas);
        }
    }

    // Dimension labels for the distances between the wall ends and the window ends.
    private void drawMarginLabel(BaseKCanvas canvas) {
        // Returns early when no wall is attached, so a window placed in free space shows no
        // margins and its stored margins are not rewritten.
        KYWallLine relateWallLine = this.relateWallLine;
        if (relateWallLine == null) {
            return;
        }
        KYPoint wallStart = relateWallLine.getStartPoint();
        KYPoint wallEnd = this.relateWallLine.getEndPoint();
        KYPoint windowStart = lines.get(0).getStartPoint();
        KYPoint windowEnd = lines.get(0).getEndPoint();

        // Text for the start dimension: the straight distance between the wall start and the
        // window start, formatted by GeometryUtils.formatLengthValue.
        String startText = GeometryUtils.formatLengthValue(GeometryUtils.distance(wallStart, windowStart), true);
        float labelAngle;
        // Labels go on the side opposite the one refresh lays the depth on (+90 when clockwise),
        // so the dimension line stays clear of the window body.
        if (isClockwise) {
            labelAngle = referOri - 90;
        } else {
            labelAngle = referOri + 90;
        }
        // Both marks are pushed the same distance, offsetDistance, off the wall line, so the
        // dimension line between them runs parallel to the wall.
        KYPoint startWallMark = GeometryUtils.offsetPoint(wallStart, DrawConstants.offsetDistance, labelAngle);
        KYPoint startWindowMark = GeometryUtils.offsetPoint(windowStart, DrawConstants.offsetDistance, labelAngle);
        KYPoint startTextPoint = GeometryUtils.midPoint(startWallMark, startWindowMark);
        TextPaint textPaint = PaintPalette.labelTextPaint;
        Rect startBounds = new Rect();
        textPaint.getTextBounds(startText, 0, startText.length(), startBounds);
        // Half-width of the blank gap left for the text: the text width in pixels converted to
        // model length, times 0.7. Example: if screenToWorldLength turns 40 px into 0.4, the gap reaches
        // 0.28 on each side of the text centre, leaving 0.56 blank.
        double startGap = canvas.screenToWorldLength(startBounds.width()) * 0.7F;
        // The gap ends sit either side of the text along the wall direction. Each drawn segment
        // runs from one mark toward the text and stops at its gap end, so the text breaks the
        // dimension line.
        KYPoint startGapBegin = GeometryUtils.offsetPoint(startTextPoint, startGap, referOri - 180);
        KYPoint startGapEnd = GeometryUtils.offsetPoint(startTextPoint, startGap, referOri);
        // Tick marks cross each mark at 45 degrees to the wall, reaching markerSize in both
        // directions.
        float startTickAngle = referOri + 45;
        KYPoint startTick1 = GeometryUtils.offsetPoint(startWallMark, DrawConstants.markerSize, startTickAngle);
        KYPoint startTick2 = GeometryUtils.offsetPoint(startWallMark, DrawConstants.markerSize, startTickAngle - 180);
        KYPoint startTick3 = GeometryUtils.offsetPoint(startWindowMark, DrawConstants.markerSize, startTickAngle);
        KYPoint startTick4 = GeometryUtils.offsetPoint(startWindowMark, DrawConstants.markerSize, startTickAngle - 180);
        // moveTo starts a fresh sub-path for each segment, so the two dimension segments and two
        // ticks share one Path without being joined.
        Path startPath = new Path();
        startPath.moveTo(canvas.pointToScreenX(startWallMark), canvas.pointToScreenY(startWallMark));
        startPath.lineTo(canvas.pointToScreenX(startGapBegin), canvas.pointToScreenY(startGapBegin));
        startPath.moveTo(canvas.pointToScreenX(startWindowMark), canvas.pointToScreenY(startWindowMark));
        startPath.lineTo(canvas.pointToScreenX(startGapEnd), canvas.pointToScreenY(startGapEnd));
        startPath.moveTo(canvas.pointToScreenX(startTick1), canvas.pointToScreenY(startTick1));
        startPath.lineTo(canvas.pointToScreenX(startTick2), canvas.pointToScreenY(startTick2));
        startPath.moveTo(canvas.pointToScreenX(startTick3), canvas.pointToScreenY(startTick3));
        startPath.lineTo(canvas.pointToScreenX(startTick4), canvas.pointToScreenY(startTick4));

        // The end dimension mirrors the start one. Here the segment from the window-end mark goes
        // to the gap begin and the one from the wall-end mark to the gap end, because the window
        // end comes before the wall end along referOri.
        String endText = GeometryUtils.formatLengthValue(GeometryUtils.distance(wallEnd, windowEnd), true);
        KYPoint endWindowMark = GeometryUtils.offsetPoint(windowEnd, DrawConstants.offsetDistance, labelAngle);
        KYPoint endWallMark = GeometryUtils.offsetPoint(wallEnd, DrawConstants.offsetDistance, labelAngle);
        KYPoint endTextPoint = GeometryUtils.midPoint(endWindowMark, endWallMark);
        TextPaint endTextPaint = PaintPalette.labelTextPaint;
        Rect endBounds = new Rect();
        endTextPaint.getTextBounds(endText, 0, endText.length(), endBounds);
        double endGap = canvas.screenToWorldLength(endBounds.width()) * 0.7F;
        KYPoint endGapBegin = GeometryUtils.offsetPoint(endTextPoint, endGap, referOri - 180);
        KYPoint endGapEnd = GeometryUtils.offsetPoint(endTextPoint, endGap, referOri);
        float endTickAngle = referOri + 45;
        KYPoint endTick1 = GeometryUtils.offsetPoint(endWindowMark, DrawConstants.markerSize, endTickAngle);
        KYPoint endTick2 = GeometryUtils.offsetPoint(endWindowMark, DrawConstants.markerSize, endTickAngle - 180);
        KYPoint endTick3 = GeometryUtils.offsetPoint(endWallMark, DrawConstants.markerSize, endTickAngle);
        KYPoint endTick4 = GeometryUtils.offsetPoint(endWallMark, DrawConstants.markerSize, endTickAngle - 180);
        Path endPath = new Path();
        endPath.moveTo(canvas.pointToScreenX(endWindowMark), canvas.pointToScreenY(endWindowMark));
        endPath.lineTo(canvas.pointToScreenX(endGapBegin), canvas.pointToScreenY(endGapBegin));
        endPath.moveTo(canvas.pointToScreenX(endWallMark), canvas.pointToScreenY(endWallMark));
        endPath.lineTo(canvas.pointToScreenX(endGapEnd), canvas.pointToScreenY(endGapEnd));
        endPath.moveTo(canvas.pointToScreenX(endTick1), canvas.pointToScreenY(endTick1));
        endPath.lineTo(canvas.pointToScreenX(endTick2), canvas.pointToScreenY(endTick2));
        endPath.moveTo(canvas.pointToScreenX(endTick3), canvas.pointToScreenY(endTick3));
        endPath.lineTo(canvas.pointToScreenX(endTick4), canvas.pointToScreenY(endTick4));

        // Drawing also stores the measured margins. setMagrin_end then recomputes the start as
        // wall distance - end - width, which matches the measured start only when the window lies
        // on the wall line.
        setMagrin_strat(GeometryUtils.distance(wallStart, windowStart));
        setMagrin_end(GeometryUtils.distance(wallEnd, windowEnd));

        if (getType() == KYWindowType.KYWindowTypeCornerWindow) {
            if (marginSide == 0) {
                getLines().get(2).doDraw(canvas, PaintPalette.marginPaint);
            } else if (marginSide == 1) {
                getLines().get(3).doDraw(canvas, PaintPalette.marginPaint);
            }
        } else {
            if (marginSide == 0) {
                // The highlighted stretch is drawn straight between the raw wall and window
                // points, on the wall line itself rather than on the offset dimension line.
                canvas.canvas.drawLine(canvas.pointToScreenX(wallStart), canvas.pointToScreenY(wallStart),
                        canvas.pointToScreenX(windowStart), canvas.pointToScreenY(windowStart), PaintPalette.marginPaint);
            } else if (marginSide == 1) {
                canvas.canvas.drawLine(canvas.pointToScreenX(wallEnd), canvas.pointToScreenY(wallEnd),
                        canvas.pointToScreenX(windowEnd), canvas.pointToScreenY(windowEnd), PaintPalette.marginPaint);
            }
            // The paths are drawn before the text so that the text sits on top. Each text is
            // placed at the midpoint of its dimension and rotated to the wall direction.
            canvas.canvas.drawPath(startPath, PaintPalette.dimensionLinePaint);
            drawLabelText(startText, canvas, canvas.worldToScreenPoint(startTextPoint), referOri);
            canvas.canvas.drawPath(endPath, PaintPalette.dimensionLinePaint);
            drawLabelText(endText, canvas, canvas.worldToScreenPoint(endTextPoint), referOri);
        }
    }

    /**
     * Draws text with its vertical middle on point, rotated by -angle about point. The x
     * coordinate is passed straight to drawText, so horizontal centring depends on the alignment
     * set on labelTextPaint.
     */
    public void drawLabelText(String text, BaseKCanvas canvas, KYPoint point, float angle) {
        if (angle != 0) {
            canvas.canvas.rotate(-angle, point.getX(), point.getY());
        }
        Paint.FontMetrics fontMetrics = PaintPalette.labelTextPaint.getFontMetrics();
        // In Paint.FontMetrics, ascent is negative and descent positive. Example: ascent -30 and
        // descent 8 put the baseline at y + 11, so the glyph box runs from y - 19 to y + 19 and is
        // centred on y.
        float baseline = point.getY() + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2.0F;
        canvas.canvas.drawText(text, point.getX(), baseline, PaintPalette.labelTextPaint);
        if (angle != 0) {
            // Rotating back by the same angle about the same point restores the canvas matrix, so
            // later drawing is not rotated. Both rotations are skipped when the angle is 0.
            canvas.canvas.rotate(angle, point.getX(), point.getY());
        }
    }

    /**
     * Strokes all lines with one paint and fills nothing. The wall lookup and the margin labels
     * run only when the canvas is a KCanvas at runtime.
     */
    public void drawArchedWindow(BaseKCanvas canvas) {
        if (lines == null) {
            return;
        }
        boolean isMainCanvas = canvas instanceof KCanvas;
        if (isMainCanvas) {
            // Runs before the labels are drawn so that they have a wall to measure from. It
            // returns at once when the wall link is already cached.
            queryRelateWallLine((KCanvas) canvas);
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedLinePaint : PaintPalette.linePaint);
        }
        if (isMainCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * Starts at index 4, which skips the four lines of the opening rectangle. Only the inner and
     * outer frames and their two connectors are drawn.
     */
    public void drawBalcony(BaseKCanvas canvas) {
        if (lines == null) {
            return;
        }
        boolean isMainCanvas = canvas instanceof KCanvas;
        if (isMainCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        for (int i = 4; i < lines.size(); i++) {
            lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedLinePaint : PaintPalette.linePaint);
        }
        if (isMainCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * Fills the L-shaped footprint and then strokes the lines by index. Unlike the BaseKCanvas
     * version, it finds its walls with queryCornerRelateWallLine, which needs both walls. It is
     * reached only from a caller holding a KCanvas-typed reference.
     */
    public void drawCornerWindow(KCanvas canvas) {
        if (lines == null) {
            return;
        }
        queryCornerRelateWallLine(canvas);
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint startPoint1 = lines.get(5).getStartPoint();
        KYPoint endPoint1 = lines.get(5).getEndPoint();
        KYPoint startPoint2 = lines.get(2).getStartPoint();
        KYPoint endPoint2 = lines.get(2).getEndPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint2), canvas.pointToScreenY(startPoint2));
        path.lineTo(canvas.pointToScreenX(endPoint2), canvas.pointToScreenY(endPoint2));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.fillPaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 4 || i == 5) {
                lines.get(i).doDraw(canvas, PaintPalette.selectedSidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.selectedLinePaint);
            }
        }
        drawMarginLabel(canvas);
    }

    /**
     * Draws only when lines holds exactly the six segments that refreshFixedWindow makes. Geometry
     * left from another type, or from a refresh that threw midway, is skipped instead of drawn
     * wrongly.
     */
    public void drawFixedWindow(KCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 6) {
            return;
        }
        queryRelateWallLine(canvas);
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        // Faces 0 and 1 get the edge paint, end caps 2 and 3 the side paint, and every inner line
        // the selected line paint.
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.selectedSidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.selectedLinePaint);
            }
        }
        drawMarginLabel(canvas);
    }

    /**
     * Needs the seven segments from refreshFrenchWindow: four outline lines, two inner lines and
     * the middle cross line.
     */
    public void drawFrenchWindow(KCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 7) {
            return;
        }
        queryRelateWallLine(canvas);
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.selectedSidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.selectedLinePaint);
            }
        }
        drawMarginLabel(canvas);
    }

    /**
     * Needs the five segments from refreshHandrail: four outline lines and one inner line.
     */
    public void drawHandrail(KCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 5) {
            return;
        }
        queryRelateWallLine(canvas);
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.selectedSidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.selectedLinePaint);
            }
        }
        drawMarginLabel(canvas);
    }

    /**
     * Needs the eighteen segments from refreshOrdinaryWindow: four outline lines, four
     * three-segment frames and two connectors.
     */
    public void drawOrdinaryWindow(KCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 18) {
            return;
        }
        queryRelateWallLine(canvas);
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.selectedSidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.selectedLinePaint);
            }
        }
        drawMarginLabel(canvas);
    }

    /**
     * The SecondKCanvas overloads do no wall lookup and draw no margin labels, and they always use
     * the normal paints, never the selected ones.
     */
    public void drawFixedWindow(SecondKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 6) {
            return;
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.sidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.linePaint);
            }
        }
    }

    public void drawFrenchWindow(SecondKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 7) {
            return;
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.sidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.linePaint);
            }
        }
    }

    public void drawHandrail(SecondKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 5) {
            return;
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.sidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.linePaint);
            }
        }
    }

    public void drawOrdinaryWindow(SecondKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (lines.size() != 18) {
            return;
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.sidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.linePaint);
            }
        }
    }

    /**
     * This overload has no size check, so a list with fewer than six lines throws
     * IndexOutOfBoundsException at lines.get(5).
     */
    public void drawCornerWindow(SecondKCanvas canvas) {
        if (lines == null) {
            return;
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint startPoint1 = lines.get(5).getStartPoint();
        KYPoint endPoint1 = lines.get(5).getEndPoint();
        KYPoint startPoint2 = lines.get(2).getStartPoint();
        KYPoint endPoint2 = lines.get(2).getEndPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint2), canvas.pointToScreenY(startPoint2));
        path.lineTo(canvas.pointToScreenX(endPoint2), canvas.pointToScreenY(endPoint2));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.fillPaint);
            } else if (i == 2 || i == 3) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i == 4 || i == 5) {
                lines.get(i).doDraw(canvas, PaintPalette.sidePaint);
            } else {
                lines.get(i).doDraw(canvas, PaintPalette.linePaint);
            }
        }
    }

    /**
     * Reached through doDraw. It has no size check, so fewer than two lines throws, and the paints
     * follow isSelect. Only a runtime KCanvas gets the wall lookup and the margin labels.
     */
    public void drawFixedWindow(BaseKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        // Faces 0 and 1 use the edge paint, caps 2 and 3 the side paint, and all remaining lines
        // the line paint, each in its selected variant when select is set.
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i != 2 && i != 3) {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedLinePaint : PaintPalette.linePaint);
            } else {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedSidePaint : PaintPalette.sidePaint);
            }
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    public void drawFrenchWindow(BaseKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i != 2 && i != 3) {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedLinePaint : PaintPalette.linePaint);
            } else {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedSidePaint : PaintPalette.sidePaint);
            }
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    public void drawHandrail(BaseKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i != 2 && i != 3) {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedLinePaint : PaintPalette.linePaint);
            } else {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedSidePaint : PaintPalette.sidePaint);
            }
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    public void drawOrdinaryWindow(BaseKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint endPoint1 = lines.get(1).getEndPoint();
        KYPoint startPoint1 = lines.get(1).getStartPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0 || i == 1) {
                lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
            } else if (i != 2 && i != 3) {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedLinePaint : PaintPalette.linePaint);
            } else {
                lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedSidePaint : PaintPalette.sidePaint);
            }
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * Uses the single-wall queryRelateWallLine rather than the corner search, so relateWallLine2
     * is never looked up on this path.
     */
    public void drawCornerWindow(BaseKCanvas canvas) {
        if (lines == null) {
            return;
        }
        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        KYPoint startPoint = lines.get(0).getStartPoint();
        KYPoint endPoint = lines.get(0).getEndPoint();
        KYPoint startPoint1 = lines.get(5).getStartPoint();
        KYPoint endPoint1 = lines.get(5).getEndPoint();
        KYPoint startPoint2 = lines.get(2).getStartPoint();
        KYPoint endPoint2 = lines.get(2).getEndPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(startPoint), canvas.pointToScreenY(startPoint));
        path.lineTo(canvas.pointToScreenX(endPoint), canvas.pointToScreenY(endPoint));
        path.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
        path.lineTo(canvas.pointToScreenX(endPoint1), canvas.pointToScreenY(endPoint1));
        path.lineTo(canvas.pointToScreenX(startPoint2), canvas.pointToScreenY(startPoint2));
        path.lineTo(canvas.pointToScreenX(endPoint2), canvas.pointToScreenY(endPoint2));
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.fillPaint);
        for (int i = 0; i < lines.size(); i++) {
            // the first two outline lines are covered by the filled area
            if (i != 0 && i != 1) {
                if (i == 2 || i == 3) {
                    lines.get(i).doDraw(canvas, PaintPalette.edgePaint);
                } else if (i != 4 && i != 5) {
                    lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedLinePaint : PaintPalette.linePaint);
                } else {
                    lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.selectedSidePaint : PaintPalette.sidePaint);
                }
            }
        }
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    public KYPoint getKJLStartPoint() {
        return getLines().get(2).getCenterPoint();
    }

    public KYPoint getKJLEndPoint() {
        return getLines().get(3).getCenterPoint();
    }

    /**
     * Looks up a localized label through KCLFApplication.instance, which must already be set. The
     * balcony type, and any type without a branch, gets an empty string.
     */
    public String getName() {
        if (getType() == KYWindowType.KYWindowTypeFixedWindow) {
            return KCLFApplication.instance.getString(R.string.Casement_window);
        } else if (getType() == KYWindowType.KYWindowTypeFrenchWindow) {
            return KCLFApplication.instance.getString(R.string.Sliding_window);
        } else if (getType() == KYWindowType.KYWindowTypeOrdinaryWindow) {
            return KCLFApplication.instance.getString(R.string.Bay_window);
        } else if (getType() == KYWindowType.KYWindowTypeSlidingWindow) {
            return KCLFApplication.instance.getString(R.string.sliding_window);
        } else if (getType() == KYWindowType.KYWindowTypeArchedWindow) {
            return KCLFApplication.instance.getString(R.string.g_window);
        } else if (getType() == KYWindowType.KYWindowTypeHandrail) {
            return KCLFApplication.instance.getString(R.string.Handrail);
        } else if (getType() == KYWindowType.KYWindowTypeCornerWindow) {
            return KCLFApplication.instance.getString(R.string.z_window);
        }
        return "";
    }

    /**
     * Routes corner windows to the corner search and all other types to the nearest-wall snap.
     */
    public void move(KCanvas canvas, KYPoint p2) {
        if (type == KYWindowType.KYWindowTypeCornerWindow) {
            moveCornerWind(canvas, p2);
        } else {
            moveWind(canvas, p2);
        }
    }

    /**
     * Searches every wall endpoint for a corner where a second, non-parallel wall meets it, and
     * moves the window's origin to the nearest such corner. This needs two nested passes over
     * house.getWalls().
     */
    public void moveCornerWind(KCanvas canvas, KYPoint p2) {
        // Snap to the nearest corner formed by two non-parallel walls.
        KYPoint moveP = null;
        // Starts large so that the first corner in reach is accepted. Each accepted corner lowers
        // the limit to its own distance, so a later corner must be nearer to replace it.
        float tolerance = 10000;
        for (KYWallLine wallLine : canvas.house.getWalls()) {

            float tLeft = GeometryUtils.distance(p2, wallLine.getStartPoint());
            float tRight = GeometryUtils.distance(p2, wallLine.getEndPoint());
            // The end is tried only when the start fails the test, so a wall whose start passes
            // never has its end considered in the same pass, even if no partner is found at the
            // start.
            if (tLeft > -1 && tLeft < tolerance) {

                for (KYWallLine wallLine1 : canvas.house.getWalls()) {
                    // Skips the wall itself so that a wall cannot form a corner with itself.
                    if (wallLine1.equals(wallLine)) {
                        continue;
                    }

                    // Another wall's start within hatchSpacing of this start means the two walls
                    // meet here.
                    if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), wallLine1.getStartPoint(), DrawConstants.hatchSpacing)) {
                        // Parallel or opposite angles within snapTolerance mean a straight run,
                        // not a corner. break then stops looking for any other partner at this
                        // endpoint.
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        moveP = wallLine.getStartPoint();
                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;


                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();
                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());

                        // Lowering the limit to this distance means later walls compete only with
                        // a nearer endpoint.
                        tolerance = tLeft;
                        break;
                    }

                    // Same test against the other wall's end point, for a partner wall drawn in
                    // the opposite direction.
                    if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), wallLine1.getEndPoint(), DrawConstants.hatchSpacing)) {
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        moveP = wallLine.getStartPoint();
                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;

                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();

                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());


                        tolerance = tLeft;
                        break;
                    }
                }
            } else if (tRight > -1 && tRight < tolerance) {
                for (KYWallLine wallLine1 : canvas.house.getWalls()) {
                    if (wallLine1.equals(wallLine)) {
                        continue;
                    }

                    if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), wallLine1.getStartPoint(), DrawConstants.hatchSpacing)) {
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        moveP = wallLine.getEndPoint();
                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;

                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();

                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());

                        tolerance = tRight;
                        break;
                    }

                    if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), wallLine1.getEndPoint(), DrawConstants.hatchSpacing)) {
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        moveP = wallLine.getEndPoint();
                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;
                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();

                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());

                        tolerance = tRight;
                        break;
                    }
                }
            }
        }

        // Links left from an earlier call also count here, since nothing clears them at the start
        // of the search.
        if (relateWallLine != null || relateWallLine2 != null) {
            if (moveP != null) {
                refresh(moveP);
            }
        } else {
            setWallId("");
            setWallId2("");
            setMagrin_strat(-1);
            setMagrin_end(-1);
        }
    }

    /**
     * Snaps the window onto the nearest wall within reach and centres it on the pointer along that
     * wall. Without a wall, the window is placed freely in its previous direction.
     */
    public void moveWind(KCanvas canvas, KYPoint p2) {
        KYPoint moveP = null;
        KYWallLine targetWall = null;
        float tolerance = 10000;

        for (KYWallLine wallLine : canvas.house.getWalls()) {
            // Measures to the finite wall segment, so a pointer beyond a wall's end is measured to
            // that end, not to the wall's extension.
            float dis = GeometryUtils.distanceToSegment(p2, wallLine.getWallSegment());
            // A wall must be closer than DrawConstants.doorWidth and closer than every earlier
            // wall. The nearest wall wins, and on a tie the first one found is kept.
            if (dis > -1 && dis < DrawConstants.doorWidth && dis < tolerance) {
                targetWall = wallLine;
                tolerance = dis;
            }
        }

        if (targetWall != null) {
            // Projects the pointer onto the wall's infinite line, so the window lies on the wall
            // even when the pointer is off to one side.
            KYPoint position = GeometryUtils.perpendicularFoot(p2, targetWall.getWallStraight());
            if (position != null) {
                // Steps back half the width so the pointer ends up at the window's middle.
                // Example: a foot 5.0 along the wall with width 1.2 gives an origin at 4.4, and
                // the window spans 4.4 to 5.6.
                moveP = GeometryUtils.offsetPoint(position, width / 2, targetWall.getAngle() - 180);
            }
            relateWallLine = targetWall;
            referOri = targetWall.getAngle();
            setWallId(targetWall.getId());
            // The side flag is taken from the wall, so the depth is built on that wall's side by
            // the refresh below.
            setClockwise(targetWall.isClockwise());
        } else {
            relateWallLine = null;
            // Keeps the previous referOri, so a window dragged away from every wall keeps its last
            // direction.
            moveP = GeometryUtils.offsetPoint(p2, width / 2, referOri - 180);
            setWallId("");
            setMagrin_strat(-1);
            setMagrin_end(-1);
        }

        // If perpendicularFoot returns null, moveP stays null: the wall link is still updated, but
        // the geometry stays where it was.
        if (moveP != null) {
            refresh(moveP);
        }
    }

    /**
     * Runs the same corner search as moveCornerWind, but measured from center, which
     * refreshCornerWindow sets to the corner, and it does not move the window. It returns at once
     * when both links are cached.
     */
    public void queryCornerRelateWallLine(KCanvas canvas) {
        if (relateWallLine != null && relateWallLine2 != null) {
            return;
        }

        float tolerance = 10000;
        for (KYWallLine wallLine : canvas.house.getWalls()) {
            float tLeft = GeometryUtils.distance(center, wallLine.getStartPoint());
            float tRight = GeometryUtils.distance(center, wallLine.getEndPoint());
            if (tLeft > -1 && tLeft < tolerance) {
                for (KYWallLine wallLine1 : canvas.house.getWalls()) {
                    if (wallLine1.equals(wallLine)) {
                        continue;
                    }

                    if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), wallLine1.getStartPoint(), DrawConstants.hatchSpacing)) {
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;
                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();
                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());
                        tolerance = tLeft;
                        break;
                    }

                    if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), wallLine1.getEndPoint(), DrawConstants.hatchSpacing)) {
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;
                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();
                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());
                        tolerance = tLeft;
                        break;
                    }
                }
            } else if (tRight > -1 && tRight < tolerance) {
                for (KYWallLine wallLine1 : canvas.house.getWalls()) {
                    if (wallLine1.equals(wallLine)) {
                        continue;
                    }

                    if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), wallLine1.getStartPoint(), DrawConstants.hatchSpacing)) {
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;
                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();
                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());
                        tolerance = tRight;
                        break;
                    }

                    if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), wallLine1.getEndPoint(), DrawConstants.hatchSpacing)) {
                        if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getAngle(), DrawConstants.snapTolerance)
                                || GeometryUtils.isNearlyEqual(wallLine.getAngle(), wallLine1.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                            break;
                        }

                        relateWallLine = wallLine;
                        relateWallLine2 = wallLine1;
                        referOri = wallLine.getAngle();
                        referOri2 = wallLine1.getAngle();
                        setWallId(wallLine.getId());
                        setWallId2(wallLine1.getId());
                        tolerance = tRight;
                        break;
                    }
                }
            }
        }

        // Clears the ids when either link is missing; any link that was found stays set.
        if (relateWallLine == null || relateWallLine2 == null) {
            setWallId("");
            setWallId2("");
            setMagrin_strat(-1);
            setMagrin_end(-1);
        }
    }

    /**
     * Restores the single wall link from the persisted center, as needed after deserialization
     * nulls the transient field. center is the middle of the depth rectangle, so a window whose
     * center is doorWidth or more from every wall segment stays detached.
     */
    public void queryRelateWallLine(KCanvas canvas) {
        if (relateWallLine != null) {
            return;
        }
        KYWallLine targetWall = null;
        float tolerance = 10000;
        for (KYWallLine wallLine : canvas.house.getWalls()) {
            // center must already be set by a refresh or by setCenter before this distance is
            // taken.
            float distance = GeometryUtils.distanceToSegment(center, wallLine.getWallSegment());
            if (distance > -1 && distance < DrawConstants.doorWidth && distance < tolerance) {
                targetWall = wallLine;
                tolerance = distance;
            }
        }


        if (targetWall != null) {
            relateWallLine = targetWall;
            referOri = targetWall.getAngle();
            setWallId(targetWall.getId());
            // isClockwise and referOri are updated from the wall, but the geometry is not rebuilt
            // here; the next refresh uses the new values.
            setClockwise(targetWall.isClockwise());
        } else {
            relateWallLine = null;
            setWallId("");
            setMagrin_strat(-1);
            setMagrin_end(-1);
        }
    }

    /**
     * Dispatches on type. The sliding type has no builder, so its lines and center stay unchanged.
     * The origin is the window start on the wall face for straight types and the corner point for
     * corner windows.
     */
    public void refresh(KYPoint orignPoint) {
        if (type == KYWindowType.KYWindowTypeFixedWindow) {
            refreshFixedWindow(orignPoint);
        } else if (type == KYWindowType.KYWindowTypeFrenchWindow) {
            refreshFrenchWindow(orignPoint);
        } else if (type == KYWindowType.KYWindowTypeOrdinaryWindow) {
            refreshOrdinaryWindow(orignPoint);
        } else if (type == KYWindowType.KYWindowTypeHandrail) {
            refreshHandrail(orignPoint);
        } else if (type == KYWindowType.KYWindowTypeCornerWindow) {
            refreshCornerWindow(orignPoint);
        } else if (type == KYWindowType.KYWindowTypeBalcony) {
            refreshBalcony(orignPoint);
        } else if (type == KYWindowType.KYWindowTypeArchedWindow) {
            refreshArchedWindow(orignPoint);
        }
    }

    /**
     * Builds the same six segments as the fixed window: the depth rectangle plus two inner lines
     * at one and two thirds of the thickness.
     */
    private void refreshArchedWindow(KYPoint orignPoint) {
        try {
            if (lines == null) {
                // The list is created only when lines is null. Otherwise it is cleared in place,
                // so a caller holding the list from getLines sees the new segments.
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            KYPoint currentP = orignPoint;
            // Example: origin (0,0), referOri 0, width 1.2 and thickness 0.24, not clockwise. p1
            // lies 1.2 along the wall, p2 lies 0.24 toward the -90 side, and p3 is both offsets
            // combined.
            KYPoint p1 = GeometryUtils.offsetPoint(currentP, width, referOri);
            KYPoint p2;
            if (isClockwise) {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri + 90);
            } else {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri - 90);

            }
            KYPoint p3 = GeometryUtils.offsetPoint(p2, width, referOri);

            KYPoint p4;
            KYPoint p5;
            if (isClockwise) {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3, referOri + 90);
                p5 = GeometryUtils.offsetPoint(p4, thickness / 3, referOri + 90);
            } else {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3, referOri - 90);
                p5 = GeometryUtils.offsetPoint(p4, thickness / 3, referOri - 90);
            }
            KYPoint p6 = GeometryUtils.offsetPoint(p4, width, referOri);
            KYPoint p7 = GeometryUtils.offsetPoint(p5, width, referOri);

            KYLine line10 = new KYLine(currentP, p1);
            KYLine line11 = new KYLine(p2, p3);
            KYLine line12 = new KYLine(currentP, p2);
            KYLine line13 = new KYLine(p1, p3);

            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);

            KYLine line14 = new KYLine(p4, p6);
            KYLine line15 = new KYLine(p5, p7);
            lines.add(line14);
            lines.add(line15);

            List<KYPoint> rectPoints = new ArrayList<>();
            rectPoints.add(p2);
            rectPoints.add(p3);
            rectPoints.add(p1);
            rectPoints.add(currentP);
            // The centre of the axis-aligned box around the four corners equals the rectangle's
            // own centre even on a rotated wall, because the rectangle is symmetric about that
            // point.
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(rectPoints));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds twelve segments: the depth rectangle, an inner frame standing out from p2 and p3, a
     * wider outer frame, and two connectors along the wall.
     */
    private void refreshBalcony(KYPoint orignPoint) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            KYPoint currentP = orignPoint;
            KYPoint p1 = GeometryUtils.offsetPoint(currentP, width, referOri);
            KYPoint p2;
            if (isClockwise) {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri + 90);
            } else {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri - 90);
            }
            KYPoint p3 = GeometryUtils.offsetPoint(p2, width, referOri);

            KYPoint p4;
            KYPoint p5;
            KYPoint p6;
            KYPoint p7;
            KYPoint p8;
            KYPoint p9;
            if (isClockwise) {
                // Both frames are pushed to the depth side. Example: thickness 0.2 and blowOut 0.6
                // put the inner frame 0.2 + 0.4 = 0.6 from the wall face and the outer frame 0.2 +
                // 0.6 = 0.8 from it.
                p4 = GeometryUtils.offsetPoint(p2, blowOut - thickness, referOri + 90);
                p5 = GeometryUtils.offsetPoint(p3, blowOut - thickness, referOri + 90);
                // p6 and p8 widen the outer frame by one thickness beyond each end of the opening,
                // along the wall direction.
                p6 = GeometryUtils.offsetPoint(p2, thickness, referOri - 180);

                p7 = GeometryUtils.offsetPoint(p6, blowOut, referOri + 90);
                p8 = GeometryUtils.offsetPoint(p3, thickness, referOri);
                p9 = GeometryUtils.offsetPoint(p8, blowOut, referOri + 90);

            } else {
                p4 = GeometryUtils.offsetPoint(p2, blowOut - thickness, referOri - 90);
                p5 = GeometryUtils.offsetPoint(p3, blowOut - thickness, referOri - 90);
                p6 = GeometryUtils.offsetPoint(p2, thickness, referOri - 180);
                p7 = GeometryUtils.offsetPoint(p6, blowOut, referOri - 90);
                p8 = GeometryUtils.offsetPoint(p3, thickness, referOri);
                p9 = GeometryUtils.offsetPoint(p8, blowOut, referOri - 90);
            }

            KYLine line10 = new KYLine(currentP, p1);
            KYLine line11 = new KYLine(p2, p3);
            KYLine line12 = new KYLine(currentP, p2);
            KYLine line13 = new KYLine(p1, p3);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);

            KYLine line14 = new KYLine(p2, p4);
            KYLine line15 = new KYLine(p4, p5);
            KYLine line16 = new KYLine(p5, p3);
            lines.add(line14);
            lines.add(line15);
            lines.add(line16);

            KYLine line17 = new KYLine(p6, p7);
            KYLine line18 = new KYLine(p7, p9);
            KYLine line19 = new KYLine(p9, p8);
            lines.add(line17);
            lines.add(line18);
            lines.add(line19);

            // The connectors run along the p2-p3 line and join the opening's corners to the outer
            // frame's feet.
            KYLine line20 = new KYLine(p2, p6);
            KYLine line21 = new KYLine(p3, p8);
            lines.add(line20);
            lines.add(line21);

            List<KYPoint> rectPoints = new ArrayList<>();
            rectPoints.add(p2);
            rectPoints.add(p3);
            rectPoints.add(p1);
            rectPoints.add(currentP);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(rectPoints));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds six segments: the depth rectangle plus two inner lines splitting the thickness into
     * thirds.
     */
    private void refreshFixedWindow(KYPoint orignPoint) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            KYPoint currentP = orignPoint;
            KYPoint p1 = GeometryUtils.offsetPoint(currentP, width, referOri);
            KYPoint p2;
            if (isClockwise) {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri + 90);
            } else {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri - 90);
            }
            KYPoint p3 = GeometryUtils.offsetPoint(p2, width, referOri);

            KYPoint p4;
            KYPoint p5;
            if (isClockwise) {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3, referOri + 90);
                p5 = GeometryUtils.offsetPoint(p4, thickness / 3, referOri + 90);
            } else {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3, referOri - 90);
                p5 = GeometryUtils.offsetPoint(p4, thickness / 3, referOri - 90);
            }
            KYPoint p6 = GeometryUtils.offsetPoint(p4, width, referOri);
            KYPoint p7 = GeometryUtils.offsetPoint(p5, width, referOri);

            KYLine line10 = new KYLine(currentP, p1);
            KYLine line11 = new KYLine(p2, p3);
            KYLine line12 = new KYLine(currentP, p2);
            KYLine line13 = new KYLine(p1, p3);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            KYLine line14 = new KYLine(p4, p6);
            KYLine line15 = new KYLine(p5, p7);
            lines.add(line14);
            lines.add(line15);

            List<KYPoint> rectPoints = new ArrayList<>();
            rectPoints.add(p2);
            rectPoints.add(p3);
            rectPoints.add(p1);
            rectPoints.add(currentP);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(rectPoints));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the fixed-window segments plus one short line crossing both inner lines at mid-width,
     * seven segments in all.
     */
    private void refreshFrenchWindow(KYPoint orignPoint) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            KYPoint currentP = orignPoint;

            KYPoint p1 = GeometryUtils.offsetPoint(currentP, width, referOri);
            KYPoint p2;
            if (isClockwise) {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri + 90);
            } else {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri - 90);
            }
            KYPoint p3 = GeometryUtils.offsetPoint(p2, width, referOri);

            KYPoint p4;
            KYPoint p5;
            if (isClockwise) {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3, referOri + 90);
                p5 = GeometryUtils.offsetPoint(p4, thickness / 3, referOri + 90);
            } else {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3, referOri - 90);
                p5 = GeometryUtils.offsetPoint(p4, thickness / 3, referOri - 90);
            }
            KYPoint p6 = GeometryUtils.offsetPoint(p4, width, referOri);
            KYPoint p7 = GeometryUtils.offsetPoint(p5, width, referOri);

            // p8 and p9 are the midpoints of the two inner lines, so the cross line sits halfway
            // along the width.
            KYPoint p8 = GeometryUtils.midPoint(p4, p6);
            KYPoint p9 = GeometryUtils.midPoint(p5, p7);

            KYLine line10 = new KYLine(currentP, p1);
            KYLine line11 = new KYLine(p2, p3);
            KYLine line12 = new KYLine(currentP, p2);
            KYLine line13 = new KYLine(p1, p3);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            KYLine line14 = new KYLine(p4, p6);
            KYLine line15 = new KYLine(p5, p7);
            KYLine line16 = new KYLine(p8, p9);
            lines.add(line14);
            lines.add(line15);
            lines.add(line16);

            List<KYPoint> rectPoints = new ArrayList<>();
            rectPoints.add(p2);
            rectPoints.add(p3);
            rectPoints.add(p1);
            rectPoints.add(currentP);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(rectPoints));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds eighteen segments: the depth rectangle, four nested three-sided frames standing out
     * from the wall, and two connectors.
     */
    private void refreshOrdinaryWindow(KYPoint orignPoint) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            KYPoint currentP = orignPoint;
            KYPoint p1 = GeometryUtils.offsetPoint(currentP, width, referOri);
            KYPoint p2;
            if (isClockwise) {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri + 90);
            } else {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri - 90);
            }
            KYPoint p3 = GeometryUtils.offsetPoint(p2, width, referOri);

            KYPoint p4;
            KYPoint p5;
            KYPoint p6;
            KYPoint p7;
            KYPoint p8;
            KYPoint p9;

            // Fifths of the thickness set how far each frame is widened and pushed out. Example:
            // thickness 0.25 gives dis 0.05.
            float dis = thickness / 5;

            // Both branches give the same along-wall points; only the perpendicular offsets below
            // depend on isClockwise.
            if (isClockwise) {
                p4 = GeometryUtils.offsetPoint(p2, dis * 2, referOri - 180);
                p5 = GeometryUtils.offsetPoint(p3, dis * 2, referOri);

                p6 = GeometryUtils.offsetPoint(p2, dis * 3, referOri - 180);
                p7 = GeometryUtils.offsetPoint(p3, dis * 3, referOri);

                p8 = GeometryUtils.offsetPoint(p2, dis * 5, referOri - 180);
                p9 = GeometryUtils.offsetPoint(p3, dis * 5, referOri);
            } else {
                p4 = GeometryUtils.offsetPoint(p2, dis * 2, referOri - 180);
                p5 = GeometryUtils.offsetPoint(p3, dis * 2, referOri);

                p6 = GeometryUtils.offsetPoint(p2, dis * 3, referOri - 180);
                p7 = GeometryUtils.offsetPoint(p3, dis * 3, referOri);

                p8 = GeometryUtils.offsetPoint(p2, dis * 5, referOri - 180);
                p9 = GeometryUtils.offsetPoint(p3, dis * 5, referOri);
            }

            KYPoint p10;
            KYPoint p11;
            KYPoint p12;
            KYPoint p13;
            KYPoint p14;
            KYPoint p15;
            KYPoint p16;
            KYPoint p17;
            if (isClockwise) {
                // Measured from the wall face, the frames stand at blowOut + k × dis for k = 0, 2,
                // 3, 5. Example: blowOut 0.6 and dis 0.05 give 0.6, 0.7, 0.75 and 0.85, and the
                // frames are widened by 0, 0.1, 0.15 and 0.25 on each end.
                float distance = blowOut - thickness;
                p10 = GeometryUtils.offsetPoint(p2, distance, referOri + 90);
                p11 = GeometryUtils.offsetPoint(p3, distance, referOri + 90);

                p12 = GeometryUtils.offsetPoint(p4, blowOut + dis * 2 - thickness, referOri + 90);
                p13 = GeometryUtils.offsetPoint(p5, blowOut + dis * 2 - thickness, referOri + 90);

                p14 = GeometryUtils.offsetPoint(p6, blowOut + dis * 3 - thickness, referOri + 90);
                p15 = GeometryUtils.offsetPoint(p7, blowOut + dis * 3 - thickness, referOri + 90);

                p16 = GeometryUtils.offsetPoint(p8, blowOut + dis * 5 - thickness, referOri + 90);
                p17 = GeometryUtils.offsetPoint(p9, blowOut + dis * 5 - thickness, referOri + 90);
            } else {
                float distance = blowOut - thickness;
                p10 = GeometryUtils.offsetPoint(p2, distance, referOri - 90);
                p11 = GeometryUtils.offsetPoint(p3, distance, referOri - 90);

                p12 = GeometryUtils.offsetPoint(p4, blowOut + dis * 2 - thickness, referOri - 90);
                p13 = GeometryUtils.offsetPoint(p5, blowOut + dis * 2 - thickness, referOri - 90);

                p14 = GeometryUtils.offsetPoint(p6, blowOut + dis * 3 - thickness, referOri - 90);
                p15 = GeometryUtils.offsetPoint(p7, blowOut + dis * 3 - thickness, referOri - 90);

                p16 = GeometryUtils.offsetPoint(p8, blowOut + dis * 5 - thickness, referOri - 90);
                p17 = GeometryUtils.offsetPoint(p9, blowOut + dis * 5 - thickness, referOri - 90);
            }

            KYLine line10 = new KYLine(currentP, p1);
            KYLine line11 = new KYLine(p2, p3);
            KYLine line12 = new KYLine(currentP, p2);
            KYLine line13 = new KYLine(p1, p3);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);

            // Each frame is three segments, out, across and back, left open on the wall side.
            KYLine line14 = new KYLine(p2, p10);
            KYLine line15 = new KYLine(p10, p11);
            KYLine line16 = new KYLine(p11, p3);
            lines.add(line14);
            lines.add(line15);
            lines.add(line16);

            KYLine line17 = new KYLine(p4, p12);
            KYLine line18 = new KYLine(p12, p13);
            KYLine line19 = new KYLine(p13, p5);
            lines.add(line17);
            lines.add(line18);
            lines.add(line19);

            KYLine line20 = new KYLine(p6, p14);
            KYLine line21 = new KYLine(p14, p15);
            KYLine line22 = new KYLine(p15, p7);
            lines.add(line20);
            lines.add(line21);
            lines.add(line22);

            KYLine line23 = new KYLine(p8, p16);
            KYLine line24 = new KYLine(p16, p17);
            KYLine line25 = new KYLine(p17, p9);
            lines.add(line23);
            lines.add(line24);
            lines.add(line25);

            // The connectors run along the p2-p3 line out to the widest frame's feet p8 and p9.
            KYLine line26 = new KYLine(p2, p8);
            KYLine line27 = new KYLine(p3, p9);
            lines.add(line26);
            lines.add(line27);

            List<KYPoint> rectPoints = new ArrayList<>();
            rectPoints.add(p2);
            rectPoints.add(p3);
            rectPoints.add(p1);
            rectPoints.add(currentP);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(rectPoints));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds five segments: the depth rectangle plus one inner line at two thirds of the
     * thickness.
     */
    private void refreshHandrail(KYPoint orignPoint) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            KYPoint currentP = orignPoint;
            KYPoint p1 = GeometryUtils.offsetPoint(currentP, width, referOri);
            KYPoint p2;
            if (isClockwise) {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri + 90);
            } else {
                p2 = GeometryUtils.offsetPoint(currentP, thickness, referOri - 90);
            }
            KYPoint p3 = GeometryUtils.offsetPoint(p2, width, referOri);

            KYPoint p4;
            if (isClockwise) {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3 * 2, referOri + 90);
            } else {
                p4 = GeometryUtils.offsetPoint(currentP, thickness / 3 * 2, referOri - 90);
            }
            KYPoint p5 = GeometryUtils.offsetPoint(p4, width, referOri);

            KYLine line10 = new KYLine(currentP, p1);
            KYLine line11 = new KYLine(p2, p3);
            KYLine line12 = new KYLine(currentP, p2);
            KYLine line13 = new KYLine(p1, p3);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);
            KYLine line14 = new KYLine(p4, p5);
            lines.add(line14);

            List<KYPoint> rectPoints = new ArrayList<>();
            rectPoints.add(p2);
            rectPoints.add(p3);
            rectPoints.add(p1);
            rectPoints.add(currentP);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(rectPoints));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds twenty-four segments around the corner point: an L-shaped outline of both legs and
     * four nested four-segment frames standing out from it. center is set to the corner.
     */
    private void refreshCornerWindow(KYPoint orignPoint) {
        try {
            // Returns without clearing anything when either wall is missing, so the previous lines
            // stay as they are.
            if (relateWallLine == null || relateWallLine2 == null) {
                return;
            }

            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }

            // direction of each wall leaving the corner point
            float tmpAngle1 = -1;
            if (GeometryUtils.isNearPoint(orignPoint, relateWallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                tmpAngle1 = relateWallLine.getAngle();
            } else if (GeometryUtils.isNearPoint(orignPoint, relateWallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                tmpAngle1 = relateWallLine.getNagtiveAngle();
            }

            float tmpAngle2 = -1;
            if (GeometryUtils.isNearPoint(orignPoint, relateWallLine2.getStartPoint(), DrawConstants.hatchSpacing)) {
                tmpAngle2 = relateWallLine2.getAngle();
            } else if (GeometryUtils.isNearPoint(orignPoint, relateWallLine2.getEndPoint(), DrawConstants.hatchSpacing)) {
                tmpAngle2 = relateWallLine2.getNagtiveAngle();
            }


            // Each leg's depth side comes from its own wall's clockwise flag and its stored wall
            // angle, not from the leg direction worked out above.
            float tmpleftAngle = relateWallLine.isClockwise() ? (referOri + 90) : (referOri - 90);
            float tmpRightAngle = relateWallLine2.isClockwise() ? (referOri2 + 90) : (referOri2 - 90);

            // p1 and p2 end the two legs, width along the first wall and width2 along the second,
            // both measured from the corner.
            KYPoint p1 = GeometryUtils.offsetPoint(orignPoint, width, tmpAngle1);
            KYPoint p2 = GeometryUtils.offsetPoint(orignPoint, width2, tmpAngle2);
            KYPoint p3 = GeometryUtils.offsetPoint(p1, thickness, tmpleftAngle);
            KYPoint p4 = GeometryUtils.offsetPoint(p2, thickness, tmpRightAngle);
            float backAngle = tmpAngle1 - 180;
            // Stepping back width + thickness from p3 along the first wall lands thickness behind
            // the corner on the offset line. This is the outer vertex p5 of the L.
            KYPoint p5 = GeometryUtils.offsetPoint(p3, width + thickness, backAngle);

            // Thirds of the thickness set the spacing between the four nested frames.
            float dis = thickness / 3;

            // Each frame starts from the first leg's offset edge, goes out blowOut, runs back
            // across the corner, and ends at the second leg. Example: width 1.0, thickness 0.2 and
            // blowOut 0.6 put p7 1.0 - 1.8 = -0.8 along the first wall, that is 0.8 behind the
            // corner.
            KYPoint p6 = GeometryUtils.offsetPoint(p3, blowOut, tmpleftAngle);
            KYPoint p7 = GeometryUtils.offsetPoint(p6, width + thickness + blowOut, backAngle);
            KYPoint p8 = GeometryUtils.offsetPoint(p4, blowOut, tmpRightAngle);

            // Each following frame starts one dis further along the first wall and stands one dis
            // further out, so the frames nest with a spacing of dis.
            KYPoint p9 = GeometryUtils.offsetPoint(p3, dis, tmpAngle1);
            KYPoint p10 = GeometryUtils.offsetPoint(p9, blowOut + dis, tmpleftAngle);
            KYPoint p11 = GeometryUtils.offsetPoint(p10, width + dis + thickness + blowOut + dis, backAngle);
            KYPoint p12 = GeometryUtils.offsetPoint(p4, dis, tmpAngle2);
            KYPoint p13 = GeometryUtils.offsetPoint(p12, blowOut + dis, tmpRightAngle);

            KYPoint p14 = GeometryUtils.offsetPoint(p9, dis, tmpAngle1);
            float dis2 = 2 * dis;
            KYPoint p15 = GeometryUtils.offsetPoint(p14, blowOut + dis2, tmpleftAngle);
            KYPoint p16 = GeometryUtils.offsetPoint(p15, dis2 + width + thickness + blowOut + dis2, backAngle);
            KYPoint p17 = GeometryUtils.offsetPoint(p12, dis, tmpAngle2);
            KYPoint p18 = GeometryUtils.offsetPoint(p17, blowOut + dis2, tmpRightAngle);

            KYPoint p19 = GeometryUtils.offsetPoint(p14, dis, tmpAngle1);
            float dis3 = dis * 3;
            KYPoint p20 = GeometryUtils.offsetPoint(p19, blowOut + dis3, tmpleftAngle);
            KYPoint p21 = GeometryUtils.offsetPoint(p20, width + dis3 + thickness + blowOut + dis3, backAngle);
            KYPoint p22 = GeometryUtils.offsetPoint(p17, dis, tmpAngle2);
            KYPoint p23 = GeometryUtils.offsetPoint(p22, blowOut + dis3, tmpRightAngle);

            KYLine line0 = new KYLine(p3, p5);
            KYLine line1 = new KYLine(p5, p4);
            KYLine line2 = new KYLine(orignPoint, p1);
            KYLine line3 = new KYLine(p2, orignPoint);
            KYLine line4 = new KYLine(p1, p3);
            KYLine line5 = new KYLine(p4, p2);
            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);

            KYLine line6 = new KYLine(p3, p6);
            KYLine line7 = new KYLine(p6, p7);
            KYLine line8 = new KYLine(p7, p8);
            KYLine line9 = new KYLine(p8, p4);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            lines.add(line9);

            KYLine line10 = new KYLine(p9, p10);
            KYLine line11 = new KYLine(p10, p11);
            KYLine line12 = new KYLine(p11, p13);
            KYLine line13 = new KYLine(p13, p12);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);
            lines.add(line13);

            KYLine line14 = new KYLine(p14, p15);
            KYLine line15 = new KYLine(p15, p16);
            KYLine line16 = new KYLine(p16, p18);
            KYLine line17 = new KYLine(p18, p17);
            lines.add(line14);
            lines.add(line15);
            lines.add(line16);
            lines.add(line17);

            KYLine line18 = new KYLine(p19, p20);
            KYLine line19 = new KYLine(p20, p21);
            KYLine line20 = new KYLine(p21, p23);
            KYLine line21 = new KYLine(p23, p22);
            lines.add(line18);
            lines.add(line19);
            lines.add(line20);
            lines.add(line21);

            // The connectors join each leg's offset corner, p3 or p4, to the outermost frame's
            // starting point on that leg.
            KYLine line22 = new KYLine(p3, p19);
            KYLine line23 = new KYLine(p4, p22);
            lines.add(line22);
            lines.add(line23);

            // A new point copied from the corner with z set to 0, so later changes to orignPoint
            // do not move center.
            center = new KYPoint(orignPoint.getX(), orignPoint.getY(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the geometry after a size or margin edit, keeping the window anchored: corner
     * windows at their corner, others at the stored start margin.
     */
    public void resetParameters() {
        if (type == KYWindowType.KYWindowTypeCornerWindow) {
            refresh(lines.get(3).getEndPoint());
        } else {
            KYPoint c;
            // A start margin of exactly -1, or a missing wall, reuses the current origin; otherwise
            // the origin is measured from the wall start.
            if (magrin_strat == -1 || relateWallLine == null) {
                c = lines.get(0).getStartPoint();
            } else {
                if (relateWallLine == null) {
                    // Without a wall there is no start to measure from.
                    return;
                }
                KYPoint currentP = relateWallLine.getStartPoint();
                // Example: wall start (0,0), referOri 0 and magrin_strat 0.5 put the origin 0.5
                // along the wall.
                c = GeometryUtils.offsetPoint(currentP, magrin_strat, referOri);
            }

            refresh(c);
        }
    }

    /**
     * Writes a stack of dimension texts beside the window center into a StringBuilder through
     * DxfWriter.writeStyledMText. Which labels appear depends on type; arched and sliding windows
     * return an empty string.
     */
    public String exportWindata(DxfWriter dxfwriter) {
        StringBuilder ac = new StringBuilder("");

        KYPoint centerPoint = getCenter();
        // The first label sits half the thickness plus 0.2 from the center, and each further label
        // 0.12 beyond the previous one. Example: thickness 0.24 gives 0.32, 0.44, 0.56, 0.68 and
        // 0.80.
        float offset = getThickness() / 2 + 0.2f;
        float refAngle = isClockwise() ? getLines().get(0).getAngle() : getLines().get(0).getNagtiveAngle();

        KYPoint p1 = GeometryUtils.offsetPoint(centerPoint, offset, refAngle - 90);
        KYPoint p2 = GeometryUtils.offsetPoint(p1, 0.12f, refAngle - 90);
        KYPoint p3 = GeometryUtils.offsetPoint(p2, 0.12f, refAngle - 90);
        KYPoint p4 = GeometryUtils.offsetPoint(p3, 0.12f, refAngle - 90);
        KYPoint p5 = GeometryUtils.offsetPoint(p4, 0.12f, refAngle - 90);

        // These locals hide the fields of the same names; from here on width and height are the
        // label strings.
        String width = "W: " + GeometryUtils.formatLengthValue(getWidth(), true);
        String width2 = "W2: " + GeometryUtils.formatLengthValue(getWidth2(), true);
        String height = "H: " + GeometryUtils.formatLengthValue(getHeight(), true);
        String thick = "T: " + GeometryUtils.formatLengthValue(getThickness(), true);
        String distance = "B: " + GeometryUtils.formatLengthValue(getHeightFormGround(), true);

        String outdis = "O: " + GeometryUtils.formatLengthValue(getBlowOut(), true);

        // Fixed windows and handrails get W, H, T and B; French windows and balconies W, H and T;
        // ordinary windows W, H, O and B; corner windows W, W2, H, O and B.
        if (getType() == KYWindowType.KYWindowTypeFixedWindow || getType() == KYWindowType.KYWindowTypeHandrail) {
            dxfwriter.writeStyledMText(dxfwriter.digit6, p1, width, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p2, height, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p3, thick, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p4, distance, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
        } else if (getType() == KYWindowType.KYWindowTypeFrenchWindow || getType() == KYWindowType.KYWindowTypeBalcony) {
            dxfwriter.writeStyledMText(dxfwriter.digit6, p1, width, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p2, height, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p3, thick, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
        } else if (getType() == KYWindowType.KYWindowTypeOrdinaryWindow) {
            dxfwriter.writeStyledMText(dxfwriter.digit6, p1, width, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p2, height, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p3, outdis, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p4, distance, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
        } else if (getType() == KYWindowType.KYWindowTypeCornerWindow) {
            dxfwriter.writeStyledMText(dxfwriter.digit6, p1, width, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p2, width2, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p3, height, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p4, outdis, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
            dxfwriter.writeStyledMText(dxfwriter.digit6, p5, distance, dxfwriter.altFour, dxfwriter.textWidth, refAngle, 5, 10, ac, dxfwriter);
        }
        return ac.toString();
    }

    /**
     * Returns one block definition holding all of the window's line entities, placed on the layer
     * dxfwriter.digit2 and named markLayerString.
     */
    public String ToBLOCKS_BLOCKdxf(String markLayerString, DxfWriter dxfwriter) {

        StringBuilder ac = new StringBuilder("");

        String layerStr = dxfwriter.digit2;

        appendBLOCKS_BLOCK(markLayerString, layerStr, ac, dxfwriter);

        return ac.toString();
    }

    /**
     * Appends the block as DXF group-code and value line pairs: the BLOCK header, every segment as
     * an entity, then ENDBLK. The entities must fall between the header and ENDBLK to belong to
     * the block.
     */
    public void appendBLOCKS_BLOCK(String markLayerString, String layerStr, StringBuilder ac, DxfWriter dxfwriter) {
        ac.append("  0\n");
        ac.append("BLOCK\n");
        ac.append("  5\n");
        // nextHandle is called once here and twice for ENDBLK, once for its own handle and once
        // for its owner.
        ac.append(dxfwriter.nextHandle() + "\n");
        ac.append("330\n");
        ac.append("1F" + "\n");
        ac.append("100\n");
        ac.append("AcDbEntity\n");
        ac.append("  8\n");
        ac.append(layerStr + "\n");

        ac.append("100\n");
        ac.append("AcDbBlockBegin\n");
        ac.append("  2\n");
        ac.append(markLayerString + "\n");
        ac.append(" 70\n");
        ac.append("     0\n");

        // The base point is the origin, so the segments keep their model coordinates when the
        // block is inserted.
        ac.append(" 10\n");
        ac.append("0.0" + "\n");
        ac.append(" 20\n");
        ac.append("0.0" + "\n");
        ac.append(" 30\n");
        ac.append("0.0" + "\n");

        ac.append("  3\n");
        ac.append(markLayerString + "\n");
        ac.append("  1\n");
        ac.append("" + "\n");

        // Appends every current segment, so the exported block matches the last refresh.
        exportWindowLine(ac, dxfwriter);


        ac.append("  0\n");
        ac.append("ENDBLK" + "\n");
        ac.append("  5\n");
        ac.append(dxfwriter.nextHandle() + "\n");
        ac.append("330\n");
        ac.append(dxfwriter.nextHandle() + "\n");
        ac.append("100\n");
        ac.append("AcDbEntity\n");
        ac.append("  8\n");
        ac.append(layerStr + "\n");


        ac.append("100\n");
        ac.append("AcDbBlockEnd\n");
    }

    /**
     * Each segment is written by KYLine.exportLine with the same two writer settings, in list
     * order.
     */
    private void exportWindowLine(StringBuilder ac, DxfWriter dxfwriter) {
        for (int i = 0; i < getLines().size(); i++) {
            KYLine line = getLines().get(i);
            ac.append(line.exportLine(dxfwriter, dxfwriter.digit1, dxfwriter.altFour));
        }
    }

    /**
     * Writes the block record entry for blockname. It must use the same name as the BLOCK and the
     * INSERT for the three to match up.
     */
    public String ToBLOCK_RECORDdxf(String blockname, DxfWriter dxfwriter) {

        StringBuilder ac = new StringBuilder("");

        dxfwriter.writeBlockRecord(blockname, ac, dxfwriter);

        return ac.toString();
    }

    /**
     * Writes an INSERT that places the named block, whose content was written by
     * ToBLOCKS_BLOCKdxf.
     */
    public String ToENTITIESdxf(String blockname, DxfWriter dxfwriter) {
        StringBuilder ac = new StringBuilder("");
        dxfwriter.writeInsert(blockname, ac, dxfwriter);
        return ac.toString();
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns the live list, so changes made by a caller affect later drawing and export.
     */
    public List<KYLine> getLines() {
        return lines;
    }

    /**
     * Stores the given list itself. Passing null makes the draw routines return early, and the
     * next refresh creates a new list.
     */
    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }
}
