/*
 * Models a door or window opening on a wall elevation as a rectangle at basePoint, with a width, a
 * height and a name. initWalls builds the outline lines and the label position once the sizes are
 * set, and doDraw paints them. When the name equals the localized window or door string, an extra
 * line is added and later drawn as an arc, and a door's top line is left out. The class is
 * Serializable so it travels with its FacadeHouse.
 */
package com.kc.intelpaint.draw.bean;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.mp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;

public class FacadeDoorwind implements Serializable {
    private float width;
    private float height;//门窗高
    /**
     * Used only when the name is window or door, to place the extra line above the top.
     */
    private float totalHeight;//门窗空间总高度

    private boolean isClockwise;//朝向
    private KYPoint basePoint;//矩形下墙线左下角基点
    private KYPoint center;//此门窗名称显示位,外墙名称的中心点
    private String name;//门窗名称
    private List<KYLine> lines;
    /**
     * lines starts empty and totalHeight starts at 0. Call setTotalHeight and then initWalls
     * before doDraw, since doDraw draws only what initWalls added.
     */
    public FacadeDoorwind(KYPoint basePoint, String name, float width, float height) {
        this.basePoint = basePoint;
        this.width = width;
        this.height = height;
        this.name = name;
        lines = new ArrayList<>();
    }

    public void doDraw(BaseKCanvas canvas) {
        for (int i = 0; i < lines.size(); i++) {
            KYLine line = lines.get(i);
            // For a door or window, the last entry is the extra line from initWalls. An arc is
            // drawn from one top corner, taken from index 1, through that line's midpoint to the
            // other top corner. drawArc measures angles clockwise on screen, hence 360 -
            // startAngle. For any other name, the last line is drawn plainly.
            if (i == lines.size() - 1) {
                if (getName() != null && (getName().equals(KCLFApplication.context.getString(R.string.g_window)) || (getName().equals(KCLFApplication.context.getString(R.string.g_door))))) {
                    KYPoint p0 = lines.get(i).getCenterPoint();
                    KYPoint p1 = lines.get(1).getStartPoint();
                    KYPoint p2 = lines.get(1).getEndPoint();
                    KArc arc = new KArc(p1, p0, p2);
                    canvas.canvas.drawArc(canvas.worldToScreenRect(arc.CircleOval), 360-arc.startAngle, arc.sweepAngle, false, PaintPalette.blackStroke3Alt);
                } else
                    line.doDraw(canvas, PaintPalette.blackStroke5);
            } else {
                // Index 1 is the top line, which is skipped for a door so the opening stays open.
                if (i != 1)//上框
                    line.doDraw(canvas, PaintPalette.blackStroke5);
                else
                if(!getName().equals(KCLFApplication.context.getString(R.string.g_door)))
                    line.doDraw(canvas, PaintPalette.blackStroke5);
            }
        }
        if (name != null && center != null)
            canvas.canvas.drawText(name, canvas.pointToScreenX(center), canvas.pointToScreenY(center), PaintPalette.boldGreyTextCentered);
    }

    /**
     * Angles follow offsetPoint as used here: 90 points up and 0 points right. With base (0,0),
     * width 1, height 2 and totalHeight 3, the corners are p1 (0,2), p2 (1,2) and p3 (1,0), and
     * the extra line runs from (0,3) to (1,3). Lines are appended in the order bottom, top, left,
     * right, extra, and doDraw depends on that order. Each call appends another full set.
     */
    public void initWalls() {
        KYPoint p0 = new KYPoint(basePoint.getX(), basePoint.getY(), basePoint.getBulge());//下墙线左下角基点
        KYPoint p1 = GeometryUtils.offsetPoint(p0, height, 90);//左上
        KYPoint p2 = GeometryUtils.offsetPoint(p1, width, 0);//右上
        KYPoint p3 = GeometryUtils.offsetPoint(p0, width, 0);//有下点
        KYLine line0 = new KYLine(p0, p3);//下墙
        KYLine line1 = new KYLine(p1, p2);//上墙
        KYLine line2 = new KYLine(p0, p1);//左墙
        KYLine line3 = new KYLine(p3, p2);//右墙
        lines.add(line0);
        lines.add(line1);
        lines.add(line2);
        lines.add(line3);
        if(getName()!=null&&(getName().equals(KCLFApplication.context.getString(R.string.g_window))||getName().equals(KCLFApplication.context.getString(R.string.g_door)))){
            KYPoint p4 = GeometryUtils.offsetPoint(p1, getTotalHeight()-getHeight(), 90);//窗下墙点1
            KYPoint p5 = GeometryUtils.offsetPoint(p2, getTotalHeight()-getHeight(), 90);//窗下墙点2
            KYLine line4 = new KYLine(p4, p5);
            lines.add(line4);
        }
        List<KYPoint> polyPoints = new ArrayList<>();
        polyPoints.add(p2);
        polyPoints.add(p3);
        polyPoints.add(p1);
        polyPoints.add(p0);
        // The label centre is the middle of the corners' bounding box, (0.5,1) in the example
        // above, so the extra line does not move it.
        center =  GeometryUtils.rectCenter(GeometryUtils.boundingRect(polyPoints));
    }

    public KYPoint getBasePoint() {
        return basePoint;
    }

    public KYPoint getCenter() {
        return center;
    }

    public float getHeight() {
        return height;
    }

    public List<KYLine> getLines() {
        return lines;
    }

    public String getName() {
        return name;
    }

    public float getTotalHeight() {
        return totalHeight;
    }

    public float getWidth() {
        return width;
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public void setBasePoint(KYPoint basePoint) {
        this.basePoint = basePoint;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalHeight(float totalHeight) {
        this.totalHeight = totalHeight;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
