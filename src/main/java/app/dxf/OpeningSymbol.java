/*
 * Models the symbol for a door or window opening as a list of edge lines built from width, height,
 * offset, ground clearance and total height. rebuildLines must run after the geometry fields are
 * set. It fills the list with four rectangle edges, adds a fifth raised top line for the window
 * and door types, and then refreshes the center point. exportLines turns that list into DXF line
 * text and depends on its order: index 2 is the top edge, and the last entry is the raised line
 * for those types. buildDimensionText builds a label with DXF paragraph breaks, and which rows
 * appear depends on the type string.
 */
package app.dxf;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KArc;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.mp.R;

import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

import java.util.ArrayList;
import java.util.List;

public class OpeningSymbol {

    //窗宽
    private float width;
    //窗高
    private float height;
    //源点（以窗宽的第一个点开始）
    private KYPoint origin;
    //中心点
    private KYPoint centerPoint;
    //深度
    private float depth;
    //平移（脚点）
    private float offset;
    //距离地面(脚高)
    private float groundClearance;
    /**
     * The order is bottom edge, start-side edge, top edge, end-side edge, and then, for the window
     * and door types only, the raised line. exportLines relies on index 2 and on the last index.
     */
    private List<KYLine> lines;
    /**
     * When set, the decorator's text is appended after all the lines, using digit9 instead of the
     * digit8 used for the lines.
     */
    private OpeningDecorator decorator;
    //类型
    private String type;
    //厚度
    private float thickness;
    //高度
    private float totalHeight;


    /**
     * The type starts as "" rather than null, so the equals and contains calls in
     * buildDimensionText and exportLines have a value to work on before setType is called.
     */
    public OpeningSymbol(){
        lines = new ArrayList<>();
        setType("");
    }

    /**
     * Only each line's start point is used for the bounding box, and the center is the midpoint of
     * that box.
     */
    private void updateCenter(){
        if(getLines() != null && getLines().size() > 0){
            // The bounds start from the sentinels -10000 and 10000, so the result is correct only
            // for coordinates inside that range.
            float maxX = -10000;
            float maxY = -10000;
            float minX = 10000;
            float minY = 10000;

            for (KYLine line : getLines()) {
                if(line.getStartPoint().getX() < minX){
                    minX = line.getStartPoint().getX();
                }
                if(line.getStartPoint().getX() > maxX){
                    maxX = line.getStartPoint().getX();
                }
                if(line.getStartPoint().getY() < minY){
                    minY = line.getStartPoint().getY();
                }
                if(line.getStartPoint().getY() > maxY){
                    maxY = line.getStartPoint().getY();
                }
            }

            // For example, start points with x from 1 to 3 and y from 2 to 6 give the center (2,
            // 4).
            setCenterPoint(new KYPoint((minX + maxX) / 2,(minY + maxY) / 2,0));
        }
    }

    /**
     * Appends the lines to the caller's StringBuilder and returns its whole content, including
     * anything that was already in it. A null list returns that content unchanged.
     */
    public String exportLines(StringBuilder sb, DxfWriter dxfWriter){//写入dxf的文件流中
        if(getLines() == null){
            return sb.toString();
        }

        for (int i = 0; i < getLines().size(); i++) {
            KYLine line = getLines().get(i);

            // For the window and door types, the last entry is the raised line from rebuildLines.
            // Its center is used as the middle point of an arc over the top edge.
            if(i == getLines().size() - 1){
                //将圆弧使用line画出来
                if(getType() != null && (getType().equals(KCLFApplication.context.getString(R.string.g_window)) || getType().equals(KCLFApplication.context.getString(R.string.g_door)))){
                    //先找到了window或door的中心
                    KYPoint centerPoint = getLines().get(i).getCenterPoint();
                    //得出了弧度
                    KArc arc = new KArc(getLines().get(2).getStartPoint(),centerPoint,getLines().get(2).getEndPoint());
                    //使用弧度创建了一个新的line；这样，才保留了圆弧；
                    KYPoint center = new KYPoint(getLines().get(2).getStartPoint().getX(),getLines().get(2).getStartPoint().getY(),arc.Bulge);
                    // The new line starts at the top edge's start point carrying the arc's bulge
                    // and ends at the top edge's end point, so the exported line is drawn as a
                    // curve.
                    KYLine line1 = new KYLine(center,getLines().get(2).getEndPoint());
                    //写入流
                    sb.append(line1.exportLine(dxfWriter,dxfWriter.digit8,dxfWriter.altSeven));
                }
                else{
                    sb.append(line.exportLine(dxfWriter,dxfWriter.digit8,dxfWriter.altSeven));
                }

            }
            else{
                // For the door type the straight top edge is left out, so only the curved line
                // from the last step stands for it. For the window type both the straight edge and
                // the curve are written.
                if(i == 2){
                    //门不公出线
                    if(!getType().equals(KCLFApplication.context.getString(R.string.g_door))){
                        sb.append(line.exportLine(dxfWriter,dxfWriter.digit8,dxfWriter.altSeven));
                    }
                }
                else{
                    sb.append(line.exportLine(dxfWriter,dxfWriter.digit8,dxfWriter.altSeven));
                }
            }
        }

        if(getDecorator() != null){
            getDecorator().appendDxf(dxfWriter.digit9,dxfWriter.altSeven,sb,dxfWriter);
        }

        return sb.toString();

    }

    /**
     * Every size is multiplied by DrawConstants.referenceLength before it is formatted. For
     * example, a width of 0.9 with a referenceLength of 1000 passes 900 to
     * UnitConverter.toIntegerString. Each row ends with \P, the paragraph break in DXF multi-line
     * text.
     */
    public String buildDimensionText(){//创建dimension
        StringBuilder sb = new StringBuilder();

        sb.append(getType() + "\\P");//所有都有
        sb.append(KCLFApplication.context.getString(R.string.dxf_width) + "：" + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength) + "\\P");
        sb.append(KCLFApplication.context.getString(R.string.dxf_height) + "：" + UnitConverter.toIntegerString(getHeight() * DrawConstants.referenceLength) + "\\P");

        // Only these two types get a total height row.
        if(getType().equals("拱形门") || getType().equals("拱形窗")){
            sb.append(KCLFApplication.context.getString(R.string.dxf_total_height) + "：" + UnitConverter.toIntegerString(getTotalHeight() * DrawConstants.referenceLength) + "\\P");
        }
        // The thickness row is left out for these three types and written for all the others.
        if(!getType().equals("飘窗") && !getType().equals("转角飘窗") && !getType().equals("拱形窗")){
            sb.append(KCLFApplication.context.getString(R.string.dxf_thickness) + "：" + UnitConverter.toIntegerString(getThickness() * DrawConstants.referenceLength) + "\\P");
        }
        // This empty branch leaves out the ground clearance row for any type containing 门 and for
        // 垭口, 落地窗 and 拱形窗.
        if(getType().contains("门") || getType().equals("垭口") || getType().equals("落地窗") || getType().equals("拱形窗")){

        }
        else{
            sb.append(KCLFApplication.context.getString(R.string.dxf_ground_clearance) + "：" + UnitConverter.toIntegerString(getGroundClearance() * DrawConstants.referenceLength) + "\\P");
        }

        // The depth row appears only for 飘窗.
        if(getType().equals("飘窗")){
            sb.append(KCLFApplication.context.getString(R.string.dxf_depth) + "：" + UnitConverter.toIntegerString(getDepth() * DrawConstants.referenceLength) + "\\P");
        }

        return sb.toString();
    }

    /**
     * Does nothing until an origin is set. Otherwise it empties and refills the existing list, so
     * any reference to that list sees the new lines.
     */
    public void rebuildLines(){//重新绘制lines
        if(getOrigin() == null){
            return;
        }

        if(getLines() == null){
            setLines(new ArrayList<KYLine>());
        }
        else{
            getLines().clear();
        }

        KYPoint originPoint = getOrigin();
        KYPoint offsetOriginPoint = GeometryUtils.offsetPoint(originPoint,getOffset(),0);
        // The start point is moved from the origin by offset at angle 0 and then by
        // groundClearance at angle 90.
        KYPoint startPt = GeometryUtils.offsetPoint(offsetOriginPoint,getGroundClearance(),90);//起点

        // upRightPt sits above startPt and upLeftPt sits above endPt, so l1 through l4 form a
        // closed rectangle.
        KYPoint endPt = GeometryUtils.offsetPoint(startPt,getWidth(),0);//底部
        KYPoint upRightPt = GeometryUtils.offsetPoint(startPt,getHeight(),90);//顶部
        KYPoint upLeftPt = GeometryUtils.offsetPoint(endPt,getHeight(),90);//第三个点

        //新绘制窗的四边即可
        KYLine l1 = new KYLine(startPt,endPt);
        KYLine l2 = new KYLine(startPt,upRightPt);
        KYLine l3 = new KYLine(upRightPt,upLeftPt);
        KYLine l4 = new KYLine(upLeftPt,endPt);
        getLines().add(l1);
        getLines().add(l2);
        getLines().add(l3);
        getLines().add(l4);

        if(getType() != null){
            if(getType().equals(KCLFApplication.context.getString(R.string.g_window)) || getType().equals(KCLFApplication.context.getString(R.string.g_door))){
                //height是底部到第三个点的高
                KYPoint ptLeft = GeometryUtils.offsetPoint(upRightPt,getTotalHeight() - getHeight(),90);//过开口上方第一个点，向上偏移
                KYPoint ptRight = GeometryUtils.offsetPoint(upLeftPt,getTotalHeight() - getHeight(),90);//过开口上方第二个点，向上偏移

                KYLine l5 = new KYLine(ptLeft,ptRight);
                getLines().add(l5);
            }
        }

        // The center is refreshed from the new lines, so getCenterPoint always matches the last
        // rebuild.
        updateCenter();
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public KYPoint getOrigin() {
        return origin;
    }

    public float getDepth() {
        return depth;
    }

    public KYPoint getCenterPoint() {
        return centerPoint;
    }

    /**
     * This returns the stored list itself, so any change a caller makes to it affects later
     * exports and center updates.
     */
    public List<KYLine> getLines() {
        return lines;
    }

    public float getHeight() {
        return height;
    }

    public float getGroundClearance() {
        return groundClearance;
    }

    public OpeningDecorator getDecorator() {
        return this.decorator;
    }

    public float getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    public float getThickness() {
        return thickness;
    }

    public float getTotalHeight() {
        return this.totalHeight;
    }

    public float getWidth() {
        return width;
    }


    public void setOrigin(KYPoint origin) {
        this.origin = origin;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public void setCenterPoint(KYPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setGroundClearance(float groundClearance) {
        this.groundClearance = groundClearance;
    }

    public void setDecorator(OpeningDecorator decorator) {
        this.decorator = decorator;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

}
