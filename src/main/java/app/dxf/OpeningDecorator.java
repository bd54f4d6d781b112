/*
 * The leader label of one door, window, wall sign, pillar or beam in a blueprint wall elevation.
 * CadLayoutBuilder.layoutLabels fills it: the label text is the symbol's dimension text (rows
 * separated by the MTEXT paragraph break \P), side says whether it stands left or right of the
 * wall segment, and the four points give the leader from the opening's centre through the elbow
 * and the landing to the text. OpeningSymbol.exportLines writes it after the symbol's own lines.
 */
package app.dxf;

import com.kc.intelpaint.draw.bean.KYPoint;

import java.util.ArrayList;
import java.util.List;

public class OpeningDecorator {

    /** 标注文字（多行以 \P 分隔） */
    private String label;

    /** "left" 或 "right" */
    private String side;

    /** 引线起点：开口中心 */
    private KYPoint openingPoint;

    /** 引线折点 */
    private KYPoint elbowPoint;

    /** 引线落点 */
    private KYPoint landingPoint;

    /** 文字位置 */
    private KYPoint textPoint;

    /**
     * Writes the leader as LINE entities from the opening through every point set so far
     * (opening, elbow, landing, text, in that order), then the label as MTEXT at the text point.
     * A left label ends at the text point (attachment 6, middle right), a right label starts there
     * (attachment 4, middle left), so the text always reads away from the wall. Without an opening
     * point nothing is written; without a text point only the leader is.
     */
    public void appendDxf(String layer, String color, StringBuilder sb, DxfWriter dxfWriter) {
        if (openingPoint == null) {
            return;
        }

        List<KYPoint> points = new ArrayList<>();
        points.add(openingPoint);
        if (elbowPoint != null) {
            points.add(elbowPoint);
        }
        if (landingPoint != null) {
            points.add(landingPoint);
        }
        if (textPoint != null) {
            points.add(textPoint);
        }
        for (int i = 0; i < points.size() - 1; i++) {
            dxfWriter.writeLine(points.get(i), points.get(i + 1), layer, color, sb, dxfWriter);
        }

        if (textPoint == null || label == null || label.isEmpty()) {
            return;
        }
        float attachment = "left".equals(side) ? 6 : 4;
        dxfWriter.writeStyledMText(layer, textPoint, label, color, dxfWriter.textSize, 0, attachment, 0,
                sb, dxfWriter);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public KYPoint getOpeningPoint() {
        return openingPoint;
    }

    public void setOpeningPoint(KYPoint openingPoint) {
        this.openingPoint = openingPoint;
    }

    public KYPoint getElbowPoint() {
        return elbowPoint;
    }

    public void setElbowPoint(KYPoint elbowPoint) {
        this.elbowPoint = elbowPoint;
    }

    public void setLandingPoint(KYPoint landingPoint) {
        this.landingPoint = landingPoint;
    }

    public void setTextPoint(KYPoint textPoint) {
        this.textPoint = textPoint;
    }
}
