/*
 * One wall (or a run of collinear walls) of a room, drawn as an elevation in the blueprint row of
 * CadLayoutBuilder. The segment is placed by its anchor, the bottom-left point of the elevation;
 * relayout puts the origin there and rebuilds the outline rectangle from length and height. The
 * openings on the wall (items) are built from the same origin. computeSegmentGuides fills the
 * vertical and horizontal dimension guides and the caption point, and layoutRegions gives the
 * caption (room name plus side letter), the side letter and the point near the wall in the floor
 * plan where that letter marks which wall the elevation shows. writeTo writes all of it as DXF.
 */
package app.dxf;

import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPoint;

import java.util.ArrayList;
import java.util.List;

public class WallSegment {

    /** 墙段在立面行中的位置（左下角） */
    private KYPoint anchor;

    /**
     * Bottom-left corner of the elevation, the point openings are measured from. It is one object
     * for the segment's whole life and relayout moves it in place, so symbols that were given it
     * through setOrigin before a relayout follow the move when they rebuild their lines.
     */
    private KYPoint origin = new KYPoint(0, 0, 0);

    /** 墙段长度（合并共线墙后的总长） */
    private float length;

    /** 墙高 */
    private float height;

    private boolean hasLeftItems;

    private boolean hasRightItems;

    /** 墙上的门、窗、墙标、柱、梁 */
    private List<OpeningSymbol> items = new ArrayList<>();

    /**
     * The elevation rectangle in the order OpeningSymbol uses: bottom, start side, top, end side.
     * The start points of these lines are the dimension stops at the segment's corners.
     */
    private List<KYLine> outline = new ArrayList<>();

    /** 墙段下方的标题，如“客厅A面” */
    private String label;

    /** 墙面字母 */
    private String letter;

    /** 平面图中该墙旁标注字母的位置 */
    private KYPoint letterPoint;

    /** 左侧竖向尺寸线（分段在前，总长在最后） */
    private List<KYLine> verticalLines = new ArrayList<>();

    /** 下方横向尺寸线（分段在前，总长在最后） */
    private List<KYLine> horizontalLines = new ArrayList<>();

    /** 标题文字位置 */
    private KYPoint textPoint;

    /**
     * Moves the origin onto the anchor and rebuilds the outline from the current length and
     * height. Does nothing to either while no anchor is set.
     */
    public void relayout() {
        if (anchor == null) {
            return;
        }
        origin.setX(anchor.getX());
        origin.setY(anchor.getY());

        KYPoint startPt = new KYPoint(origin.getX(), origin.getY(), 0);
        KYPoint endPt = new KYPoint(origin.getX() + length, origin.getY(), 0);
        KYPoint upStartPt = new KYPoint(origin.getX(), origin.getY() + height, 0);
        KYPoint upEndPt = new KYPoint(origin.getX() + length, origin.getY() + height, 0);

        outline.clear();
        outline.add(new KYLine(startPt, endPt));
        outline.add(new KYLine(startPt, upStartPt));
        outline.add(new KYLine(upStartPt, upEndPt));
        outline.add(new KYLine(upEndPt, endPt));
    }

    /**
     * Writes the outline on the elevation layer (digit8, as the opening symbols), the guides as
     * dimensions with their lengths written toward the segment (the vertical ones on its right,
     * the horizontal ones above them, as the plan's left and bottom dimensions do), then the
     * caption under the guides and the side letter in the floor plan, both on the room-name layer
     * (digit7) in the style KYRegion writes room names.
     */
    public void writeTo(StringBuilder sb, DxfWriter dxfWriter) {
        for (KYLine line : outline) {
            sb.append(line.exportLine(dxfWriter, dxfWriter.digit8, dxfWriter.altSeven));
        }
        for (KYLine line : verticalLines) {
            line.exportLineLabel(sb, dxfWriter, 0);
        }
        for (KYLine line : horizontalLines) {
            line.exportLineLabel(sb, dxfWriter, 90);
        }
        if (textPoint != null && label != null) {
            dxfWriter.writeStyledMText(dxfWriter.digit7, textPoint, label, dxfWriter.altOne, dxfWriter.arrowLength,
                    0, 5, 10, sb, dxfWriter);
        }
        if (letterPoint != null && letter != null) {
            dxfWriter.writeStyledMText(dxfWriter.digit7, letterPoint, letter, dxfWriter.altOne, dxfWriter.arrowLength,
                    0, 5, 10, sb, dxfWriter);
        }
    }

    public KYPoint getAnchor() {
        return anchor;
    }

    public void setAnchor(KYPoint anchor) {
        this.anchor = anchor;
    }

    public KYPoint getOrigin() {
        return origin;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean hasLeftItems() {
        return hasLeftItems;
    }

    public void setHasLeftItems(boolean hasLeftItems) {
        this.hasLeftItems = hasLeftItems;
    }

    public boolean hasRightItems() {
        return hasRightItems;
    }

    public void setHasRightItems(boolean hasRightItems) {
        this.hasRightItems = hasRightItems;
    }

    public List<OpeningSymbol> getItems() {
        return items;
    }

    public void setItems(List<OpeningSymbol> items) {
        this.items = items;
    }

    public List<KYLine> getOutline() {
        return outline;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLetterPoint(KYPoint letterPoint) {
        this.letterPoint = letterPoint;
    }

    public List<KYLine> getVerticalLines() {
        return verticalLines;
    }

    public List<KYLine> getHorizontalLines() {
        return horizontalLines;
    }

    public void setTextPoint(KYPoint textPoint) {
        this.textPoint = textPoint;
    }
}
