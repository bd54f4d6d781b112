/*
 * A text note of the floor plan with a leader to the point it describes.
 *
 * Geometry, in world units: anchorPoint is the point the note refers to; firstLineCenter is the
 * centre of the landing line, the horizontal line the text stands on. caculateAnchorLines builds
 * the anchor lines from these two points and the text:
 *   lines[0], lines[1]  the two strokes of the arrowhead at anchorPoint;
 *   lines[2]            the landing line, as wide as the text and centred on firstLineCenter (its
 *                       two ends are the handles KCanvas uses to drag the text);
 *   lines[3]            the leader from anchorPoint to the nearer end of the landing line.
 * The text rows stand above the landing line, the last row on it. Text is sized in world units
 * (TEXT_HEIGHT), so the note scales with the plan and the DXF text matches the drawing.
 * Until caculateAnchorLines has run (a note being placed) lines is empty and doDraw shows just the
 * straight leader from anchorPoint to firstLineCenter.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.draw.tool.PaintPalette;
import app.dxf.DxfWriter;
import app.geometry.GeometryUtils;

public class KYNote implements Serializable {
    /** Height of one text row, in world units (metres). */
    private static final float TEXT_HEIGHT = 0.2f;
    /** Extra landing length on each side of the text, and the gap between text and landing. */
    private static final float TEXT_PAD = 0.1f;
    /** Landing length of a note without text. */
    private static final float MIN_WIDTH = 0.6f;
    /** Length of the arrowhead strokes and their angle to the leader. */
    private static final float ARROW_LENGTH = 0.15f;
    private static final float ARROW_ANGLE = 25f;

    private static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private String text = "";
    private KYPoint anchorPoint;
    private KYPoint firstLineCenter;
    private List<KYLine> lines = new ArrayList<>();
    /**
     * Not stored: a note read back from a file starts unselected, so SecondKCanvas draws it.
     */
    private transient boolean select;
    /** The last touch of the current whole-note drag ("notoCenter"), and that gesture's id. */
    private transient KYPoint lastTouch;
    private transient long dragDownTime;

    public KYNote() {
    }

    /**
     * Rebuilds the anchor lines (see the class comment) from anchorPoint, firstLineCenter and the
     * text. The canvas measures the text: at a paint size of TEXT_HEIGHT on screen, the measured
     * width converted back to world units does not depend on the zoom.
     */
    public void caculateAnchorLines(KCanvas canvas) {
        if (anchorPoint == null || firstLineCenter == null) {
            return;
        }
        textPaint.setTextSize(canvas.worldToScreenLength(TEXT_HEIGHT));
        float textWidth = 0;
        for (String row : getRows()) {
            textWidth = Math.max(textWidth, canvas.screenToWorldLength(textPaint.measureText(row)));
        }
        float width = Math.max(MIN_WIDTH, textWidth + 2 * TEXT_PAD);

        KYPoint left = new KYPoint(firstLineCenter.getX() - width / 2, firstLineCenter.getY(), 0);
        KYPoint right = new KYPoint(firstLineCenter.getX() + width / 2, firstLineCenter.getY(), 0);
        KYPoint near = GeometryUtils.distance(anchorPoint, left) <= GeometryUtils.distance(anchorPoint, right) ? left : right;

        // The arrowhead strokes open from the anchor back along the leader.
        float back = GeometryUtils.lineAngle(anchorPoint, near);
        KYPoint wing1 = GeometryUtils.offsetPoint(anchorPoint, ARROW_LENGTH, back + ARROW_ANGLE);
        KYPoint wing2 = GeometryUtils.offsetPoint(anchorPoint, ARROW_LENGTH, back - ARROW_ANGLE);

        List<KYLine> newLines = new ArrayList<>();
        newLines.add(new KYLine(anchorPoint, wing1));
        newLines.add(new KYLine(anchorPoint, wing2));
        newLines.add(new KYLine(left, right));
        newLines.add(new KYLine(anchorPoint, near));
        lines = newLines;
    }

    public void doDraw(BaseKCanvas canvas) {
        if (anchorPoint == null || firstLineCenter == null) {
            return;
        }
        Paint linePaint = select ? PaintPalette.blueStroke3 : PaintPalette.blackStroke3;
        if (lines == null || lines.size() < 4) {
            canvas.canvas.drawLine(canvas.pointToScreenX(anchorPoint), canvas.pointToScreenY(anchorPoint),
                    canvas.pointToScreenX(firstLineCenter), canvas.pointToScreenY(firstLineCenter), linePaint);
            return;
        }
        for (KYLine line : lines) {
            line.doDraw(canvas, linePaint);
        }

        TextPaint paint = select ? PaintPalette.blueTextCentered34 : PaintPalette.greyTextCentered34;
        textPaint.set(paint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float rowHeight = canvas.worldToScreenLength(TEXT_HEIGHT);
        textPaint.setTextSize(rowHeight);
        String[] rows = getRows();
        float x = canvas.pointToScreenX(firstLineCenter);
        // Baseline of the last row just above the landing line; earlier rows stack upwards.
        float baseline = canvas.pointToScreenY(firstLineCenter) - canvas.worldToScreenLength(TEXT_PAD) / 2
                - textPaint.descent();
        for (int i = rows.length - 1; i >= 0; i--) {
            canvas.canvas.drawText(rows[i], x, baseline, textPaint);
            baseline -= rowHeight * 1.2f;
        }
    }

    /**
     * Drags the handle KCanvas found under the finger: "firstLineCenter" moves the text and its
     * landing line, "anchorPoint" the arrow end, "notoCenter" the whole note by the finger's
     * movement since the previous move of the same gesture. The anchor lines follow.
     */
    public void move(KCanvas canvas, MotionEvent event, String editMode) {
        KYPoint touch = canvas.screenToWorld(event.getX(), event.getY());
        if ("firstLineCenter".equals(editMode)) {
            firstLineCenter.setX(touch.getX());
            firstLineCenter.setY(touch.getY());
        } else if ("anchorPoint".equals(editMode)) {
            anchorPoint.setX(touch.getX());
            anchorPoint.setY(touch.getY());
        } else if ("notoCenter".equals(editMode)) {
            if (lastTouch != null && dragDownTime == event.getDownTime()) {
                float dx = touch.getX() - lastTouch.getX();
                float dy = touch.getY() - lastTouch.getY();
                anchorPoint.setX(anchorPoint.getX() + dx);
                anchorPoint.setY(anchorPoint.getY() + dy);
                firstLineCenter.setX(firstLineCenter.getX() + dx);
                firstLineCenter.setY(firstLineCenter.getY() + dy);
            }
            lastTouch = touch;
            dragDownTime = event.getDownTime();
        } else {
            return;
        }
        caculateAnchorLines(canvas);
    }

    /**
     * The DXF text of this note: a LEADER from the anchor along the landing line, and the text as
     * an MTEXT standing on the landing line (rows separated by the MTEXT paragraph break).
     */
    public String exportNotedata(DxfWriter writer) {
        StringBuilder sb = new StringBuilder();
        if (anchorPoint == null || firstLineCenter == null) {
            return sb.toString();
        }
        float width = MIN_WIDTH;
        if (lines != null && lines.size() >= 4) {
            KYLine landing = lines.get(2);
            KYLine leader = lines.get(3);
            width = landing.getDistance();
            List<KYPoint> points = new ArrayList<>();
            points.add(anchorPoint);
            points.add(leader.getEndPoint());
            // The landing's far end, so the leader ends under the whole text.
            points.add(GeometryUtils.isNearPoint(leader.getEndPoint(), landing.getStartPoint(), 0.0001f)
                    ? landing.getEndPoint() : landing.getStartPoint());
            writer.writeLeader(points, writer.maxLength * width, points.size(), writer.digit6, writer.altTwo, sb, writer);
        } else {
            sb.append(new KYLine(anchorPoint, firstLineCenter).exportLine(writer, writer.digit6, writer.altTwo));
        }
        String[] rows = getRows();
        StringBuilder mtext = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                mtext.append("\\P");
            }
            mtext.append(rows[i]);
        }
        KYPoint textPoint = new KYPoint(firstLineCenter.getX(), firstLineCenter.getY() + TEXT_PAD / 2, 0);
        // Attachment point 8: bottom centre, so the text stands on the landing line.
        writer.writeStyledMText(writer.digit6, textPoint, mtext.toString(), writer.altTwo,
                writer.maxLength * TEXT_HEIGHT, 0f, 8f, width, sb, writer);
        return sb.toString();
    }

    private String[] getRows() {
        return (text == null ? "" : text).split("\n", -1);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public KYPoint getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(KYPoint anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public KYPoint getFirstLineCenter() {
        return firstLineCenter;
    }

    public void setFirstLineCenter(KYPoint firstLineCenter) {
        this.firstLineCenter = firstLineCenter;
    }

    public List<KYLine> getLines() {
        return lines;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }
}
