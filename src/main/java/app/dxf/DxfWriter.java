/*
 * Appends DXF records as pairs of lines, a group code and then its value, to a StringBuilder the
 * caller supplies. Each write method emits one record. Methods that start an object take a fresh
 * handle from the writer argument's nextHandle. Coordinates pass through
 * DxfExporter.transformPoint with that writer, and some lengths through scaleLength. ARC output is
 * split in two: writeArcHeader opens the entity, and writeArc must follow it at once with the
 * centre, radius and angles.
 */
package app.dxf;

import com.kc.intelpaint.draw.bean.KYPoint;

import java.util.List;

public class DxfWriter {
    public String digit0 = "0";

    public String digit1 = "1";

    public String digit2 = "2";

    public String digit3 = "3";

    public String digit4 = "4";

    public String digit5 = "5";

    public String digit6 = "6";

    public String digit7 = "7";

    public String digit8 = "8";

    public String digit9 = "9";

    public String altSeven = "7";

    public String altFour = "4";

    public String altEight = "8";

    public String altTwo = "2";

    public String altOne = "1";

    public String altThree = "3";

    public String altFive = "5";

    public String altSix = "6";

    public String altNine = "9";

    public float textSize = 115.0F;

    public float arrowLength = 100.0F;

    public float textWidth = 80.0F;

    public float textHeightFactor = 80.0F;

    public float arcAngle = 180.0F;

    /**
     * Source of every record handle. nextHandle increments before returning, so the first handle
     * issued is 5001 and each later record gets the next integer. Handles are unique only among
     * records that take them from the same instance.
     */
    private int handleCounter = 5000;

    public float offsetX = 0.0F;

    public float offsetY = 0.0F;

    public float maxLength = 1000.0F;

    /**
     * Opens an ARC entity with its type, a handle from writer, owner 37 (group 330), layer name
     * (8), colour number (62) and the AcDbCircle subclass marker. The entity is left open:
     * writeArc must be called next to add its geometry and the AcDbArc marker.
     */
    public void writeArcHeader(String layer, String color, StringBuilder buffer, DxfWriter writer) {
        buffer.append("  0\n");
        buffer.append("ARC\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("37\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append(layer + "\n");
        buffer.append(" 62\n");
        buffer.append(color + "\n");
        buffer.append("100\n");
        buffer.append("AcDbCircle\n");
    }

    /**
     * Continues the entity that writeArcHeader began, so it writes no 0 group and no handle. The
     * centre is transformed and the radius scaled with writer, but the start and end angles (50,
     * 51) are written unchanged, in the degrees DXF expects.
     */
    public void writeArc(KYPoint center, float radius, float startAngle, float endAngle, StringBuilder buffer,
                         DxfWriter writer) {
        KYPoint point = DxfExporter.transformPoint(center, writer);
        float scaledRadius = DxfExporter.scaleLength(radius, writer);
        buffer.append("  10\n");
        buffer.append(point.getX() + "\n");
        buffer.append("  20\n");
        buffer.append(point.getY() + "\n");
        buffer.append("  30\n");
        buffer.append(point.getZ() + "\n");
        buffer.append("  40\n");
        buffer.append(scaledRadius + "\n");
        buffer.append("100\n");
        buffer.append("AcDbArc\n");
        buffer.append("  50\n");
        buffer.append(startAngle + "\n");
        buffer.append("  51\n");
        buffer.append(endAngle + "\n");
    }

    /**
     * Adds name to the block record table under a new handle. All other values, including owner 1
     * and the BLKREFS pointer 1F, are fixed; writeInsert refers to a block by this same name.
     */
    public void writeBlockRecord(String name, StringBuilder buffer, DxfWriter writer) {
        buffer.append("  0\n");
        buffer.append("BLOCK_RECORD\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("1\n");
        buffer.append("100\n");
        buffer.append("AcDbSymbolTableRecord\n");
        buffer.append("100\n");
        buffer.append("AcDbBlockTableRecord\n");
        buffer.append("  2\n");
        buffer.append(name + "\n");
        buffer.append("340\n");
        buffer.append("0\n");
        buffer.append("102\n");
        buffer.append("{BLKREFS\n");
        buffer.append("331\n");
        buffer.append("1F\n");
        buffer.append("102\n");
        buffer.append("}\n");
        buffer.append("  70\n");
        buffer.append("     1\n");
        buffer.append("280\n");
        buffer.append("     1\n");
        buffer.append("281\n");
        buffer.append("     0\n");
    }

    /**
     * Writes a whole CIRCLE entity in one call, so it needs no separate header step as ARC does.
     */
    public void writeCircle(String layer, String color, KYPoint center, float radius, StringBuilder buffer, DxfWriter writer) {
        KYPoint point = DxfExporter.transformPoint(center, writer);
        float scaledRadius = DxfExporter.scaleLength(radius, writer);
        buffer.append("  0\n");
        buffer.append("CIRCLE\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("1F\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append(layer + "\n");
        buffer.append(" 62\n");
        buffer.append(color + "\n");
        buffer.append("100\n");
        buffer.append("AcDbCircle\n");
        buffer.append(" 10\n");
        buffer.append(point.getX() + "\n");
        buffer.append(" 20\n");
        buffer.append(point.getY() + "\n");
        buffer.append(" 30\n");
        buffer.append(point.getZ() + "\n");
        buffer.append(" 40\n");
        buffer.append(scaledRadius + "\n");
    }

    /**
     * Places blockName on layer 0 at the origin and writes no scale or rotation groups, so DXF
     * defaults apply. No coordinate transform is used here.
     */
    public void writeInsert(String blockName, StringBuilder buffer, DxfWriter writer) {
        buffer.append("  0\n");
        buffer.append("INSERT\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("1F\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append("0\n");
        buffer.append("100\n");
        buffer.append("AcDbBlockReference\n");
        buffer.append("  2\n");
        buffer.append(blockName + "\n");
        buffer.append(" 10\n");
        buffer.append("0.0\n");
        buffer.append(" 20\n");
        buffer.append("0.0\n");
        buffer.append(" 30\n");
        buffer.append("0.0\n");
    }

    /**
     * The points are transformed, but their Z is dropped: every vertex is written with group 30
     * set to 0.0. textWidth and dimType are written as given, without scaling. The text height
     * (40), the style name ISO-25 and the trailing extended data are fixed.
     */
    public void writeLeader(List<KYPoint> points, float textWidth, int dimType, String layer,
                       String color, StringBuilder buffer, DxfWriter writer) {
        buffer.append("  0\n");
        buffer.append("LEADER\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("1F\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append(layer + "\n");
        buffer.append(" 62\n");
        buffer.append(color + "\n");
        buffer.append("100\n");
        buffer.append("AcDbLeader\n");
        buffer.append("  3\n");
        buffer.append("ISO-25\n");
        buffer.append(" 71\n");
        buffer.append("     1\n");
        buffer.append(" 72\n");
        buffer.append("     0\n");
        buffer.append(" 73\n");
        buffer.append("     0\n");
        buffer.append(" 74\n");
        buffer.append("     1\n");
        buffer.append(" 75\n");
        buffer.append("     0\n");
        buffer.append(" 40\n");
        buffer.append("52.75735294117647\n");
        buffer.append(" 41\n");
        buffer.append(textWidth + "\n");
        buffer.append(" 76\n");
        buffer.append("     " + dimType + "\n");
        // Writes one 10/20/30 triple per point, in list order; an empty list gives a leader with
        // no vertices.
        for (KYPoint point : points) {
            KYPoint transformed = DxfExporter.transformPoint(point, writer);
            buffer.append(" 10\n");
            buffer.append(transformed.getX() + "\n");
            buffer.append(" 20\n");
            buffer.append(transformed.getY() + "\n");
            buffer.append(" 30\n");
            buffer.append("0.0\n");
        }
        buffer.append("340\n");
        buffer.append("124\n");
        buffer.append("213\n");
        buffer.append("0.0\n");
        buffer.append("223\n");
        buffer.append("1.25\n");
        buffer.append("233\n");
        buffer.append("0.0\n");
        // Extended data follows: 1001 names the application ACAD, 1000 names a DSTYLE override,
        // and the 1002 braces enclose the override values.
        buffer.append("1001\n");
        buffer.append("ACAD\n");
        buffer.append("1000\n");
        buffer.append("DSTYLE\n");
        buffer.append("1002\n");
        buffer.append("{\n");
        buffer.append("1070\n");
        buffer.append("   147\n");
        buffer.append("1040\n");
        buffer.append("0.625\n");
        buffer.append("1070\n");
        buffer.append("   77\n");
        buffer.append("1070\n");
        buffer.append("   0\n");
        buffer.append("1002\n");
        buffer.append("}\n");
    }

    /**
     * maxWidth is scaled with writer but textHeight is written unscaled, so callers must pass a
     * height already in output units. rotation goes to the integer group 71 (the attachment
     * point), so it is written as a whole number. Unlike writeStyledMText, this record starts with an
     * ACAD_REACTORS group that points to 123.
     */
    public void writeMText(String layer, KYPoint position, String text, String color, float textHeight, float rotation,
                      float maxWidth, StringBuilder buffer, DxfWriter writer) {
        KYPoint transformed = DxfExporter.transformPoint(position, writer);
        float scaledMaxWidth = DxfExporter.scaleLength(maxWidth, writer);
        buffer.append("  0\n");
        buffer.append("MTEXT\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("102\n");
        buffer.append("{ACAD_REACTORS\n");
        buffer.append("330\n");
        buffer.append("123\n");
        buffer.append("102\n");
        buffer.append("}\n");
        buffer.append("330\n");
        buffer.append("1F\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append(layer + "\n");
        buffer.append("100\n");
        buffer.append("AcDbMText\n");
        buffer.append("  62\n");
        buffer.append(color + "\n");
        buffer.append(" 10\n");
        buffer.append(transformed.getX() + "\n");
        buffer.append(" 20\n");
        buffer.append(transformed.getY() + " \n");
        buffer.append(" 30\n");
        buffer.append(transformed.getZ() + "\n");
        buffer.append(" 40\n");
        buffer.append(textHeight + "\n");
        buffer.append(" 41\n");
        buffer.append(scaledMaxWidth + "\n");
        buffer.append(" 46\n");
        buffer.append("0.0\n");
        buffer.append(" 71\n");
        buffer.append("     " + (int) rotation + "\n");
        buffer.append(" 72\n");
        buffer.append("     1\n");
        buffer.append("  1\n");
        buffer.append(text + "\n");
        buffer.append(" 73\n");
        buffer.append("     1\n");
        buffer.append(" 44\n");
        buffer.append("  1.0\n");
    }

    /**
     * Both endpoints use the same transform and writer, so an endpoint shared with another entity
     * transformed the same way still meets it in the output.
     */
    public void writeLine(KYPoint start, KYPoint end, String layer, String color, StringBuilder buffer, DxfWriter writer) {
        KYPoint transformedStart = DxfExporter.transformPoint(start, writer);
        KYPoint transformedEnd = DxfExporter.transformPoint(end, writer);
        buffer.append("  0\n");
        buffer.append("LINE\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("1F\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append(layer + "\n");
        buffer.append(" 62\n");
        buffer.append(color + "\n");
        buffer.append("100\n");
        buffer.append("AcDbLine\n");
        buffer.append("  10\n");
        buffer.append(transformedStart.getX() + "\n");
        buffer.append("  20\n");
        buffer.append(transformedStart.getY() + "\n");
        buffer.append("  30\n");
        buffer.append(transformedStart.getZ() + "\n");
        buffer.append("  11\n");
        buffer.append(transformedEnd.getX() + "\n");
        buffer.append("  21\n");
        buffer.append(transformedEnd.getY() + "\n");
        buffer.append("  31\n");
        buffer.append(transformedEnd.getZ() + "\n");
    }

    /**
     * vertexCount is written as the group 90 count and is never checked against points.size(), so
     * the caller must keep the two equal for a reader to parse the vertices correctly. flag goes
     * to group 70 unchanged; in DXF, 1 marks a closed polyline.
     */
    public void writePolyline(List<KYPoint> points, String layer, String color, StringBuilder buffer,
                              DxfWriter writer, int vertexCount, int flag) {
        buffer.append("  0\n");
        buffer.append("LWPOLYLINE\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("1F\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append(layer + "\n");
        buffer.append("100\n");
        buffer.append("AcDbPolyline\n");
        buffer.append(" 90\n");
        buffer.append("        " + vertexCount + "\n");
        buffer.append(" 70\n");
        buffer.append("     " + flag + "\n");
        buffer.append(" 43\n");
        buffer.append("0.0\n");
        buffer.append("  62\n");
        buffer.append(color + "\n");
        for (KYPoint point : points) {
            KYPoint transformed = DxfExporter.transformPoint(point, writer);
            // Forcing the bulge to 0 makes every segment straight, whatever bulge the input point
            // held.
            transformed.setBulge(0.0F);
            buffer.append(" 10\n");
            buffer.append(transformed.getX() + "\n");
            buffer.append(" 20\n");
            buffer.append(transformed.getY() + "\n");
            buffer.append(" 42\n");
            buffer.append(transformed.getBulge() + "\n");
        }
    }

    /**
     * Works like writeMText but writes text style STYLE1 (group 7), rotation under group 50 and
     * insertPoint under group 71 (the attachment point, written as a whole number since 71 is an
     * integer group), and has no reactor group. textHeight is again unscaled while
     * maxWidth is scaled.
     */
    public void writeStyledMText(String layer, KYPoint position, String text, String color, float textHeight,
                            float rotation, float insertPoint, float maxWidth, StringBuilder buffer, DxfWriter writer) {
        KYPoint transformed = DxfExporter.transformPoint(position, writer);
        float scaledMaxWidth = DxfExporter.scaleLength(maxWidth, writer);
        buffer.append("  0\n");
        buffer.append("MTEXT\n");
        buffer.append("  5\n");
        buffer.append(writer.nextHandle() + "\n");
        buffer.append("330\n");
        buffer.append("1F\n");
        buffer.append("100\n");
        buffer.append("AcDbEntity\n");
        buffer.append("  8\n");
        buffer.append(layer + "\n");
        buffer.append("100\n");
        buffer.append("AcDbMText\n");
        buffer.append("  62\n");
        buffer.append(color + "\n");
        buffer.append("  10\n");
        buffer.append(transformed.getX() + "\n");
        buffer.append("  20\n");
        buffer.append(transformed.getY() + " \n");
        buffer.append("  30\n");
        buffer.append(transformed.getZ() + "\n");
        buffer.append("  40\n");
        buffer.append(textHeight + "\n");
        buffer.append("  1\n");
        buffer.append(text + "\n");
        buffer.append("  41\n");
        buffer.append(scaledMaxWidth + "\n");
        buffer.append(" 7\n");
        buffer.append("STYLE1\n");
        buffer.append("  50\n");
        buffer.append(rotation + "\n");
        buffer.append(" 46\n");
        buffer.append("0.0\n");
        buffer.append(" 71\n");
        buffer.append("     " + (int) insertPoint + "\n");
        buffer.append(" 72\n");
        buffer.append("     5\n");
        buffer.append(" 73\n");
        buffer.append("     0\n");
        buffer.append(" 44\n");
        buffer.append("1.5\n");
    }

    /**
     * The value returned is also the counter's new value, so two calls never return the same
     * handle from one instance.
     */
    public int nextHandle() {
        return ++this.handleCounter;
    }

}
