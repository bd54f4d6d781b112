/*
 * Draws one wall's elevation: a rectangle of the wall's length and height standing on its start
 * point, with wall signs, door and window openings, and dimension chains along the top and left.
 * The constructor builds the four outline lines, and callers fill doorWinds and wallSigns. Callers
 * then call caculateLabelLine, which reads the walls and every opening's lines into tLabelLines
 * and lLabelLines. doDraw paints everything, with the chains last. The label lists are only ever
 * appended to, so a second caculateLabelLine call doubles the chains.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Path;
import android.graphics.RectF;

import com.kc.intelpaint.draw.graph.BaseKCanvas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.XComparator;
import app.geometry.YComparator;

public class FacadeHouse implements Serializable {
    private String Id;

    private float length;
    private float height;
    private boolean isClockwise;
    private KYPoint basePoint;//矩形下墙线左下角基点
    /**
     * Outline in the fixed order bottom, top, left, right; the label code picks the top and left
     * lines by indexes 1 and 2.
     */
    private List<KYLine> walls = new ArrayList<>();
    private List<FaceWallSign> wallSigns = new ArrayList<>();
    private List<FacadeDoorwind> doorWinds = new ArrayList<>();
    /**
     * Top chain: index 0 is the overall line, and the rest are the pieces between neighbouring x
     * positions.
     */
    private List<KYLine> tLabelLines = new ArrayList<>();
    /**
     * Left chain, laid out the same way but with y positions.
     */
    private List<KYLine> lLabelLines = new ArrayList<>();

    /**
     * With a null wall nothing is set: walls stay empty and basePoint stays null, so label
     * calculation would throw on walls.get. The base copies only the x and y of the start point,
     * with bulge 0.
     */
    public FacadeHouse(KYWallLine wall) {
        if (wall != null) {
            length = wall.getDistance();
            height = wall.getHeight();
            KYPoint p = wall.getStartPoint();
            basePoint = new KYPoint(p.getX(), p.getY(), 0);
            initWalls();
        }
    }

    /**
     * The overall line sits 1.8 units left of the left wall, and its pieces run 0.6 to the right
     * of it. Every wall and opening line contributes the y of its start point, sorted with a 0.01
     * tolerance. Neighbours that isNearPoint places within hatchSpacing are skipped, which drops
     * repeats. Example: a wall of height 3 with a plain four-line opening from y 1 to 2.2 yields
     * 0,0,0,1,1,1,2.2,3, giving pieces 0–1, 1–2.2 and 2.2–3.
     */
    private void caculateLabelLineL() {
        KYPoint p0 = GeometryUtils.offsetPoint(walls.get(2).getStartPoint(), 1.8f, 180);
        KYPoint p1 = GeometryUtils.offsetPoint(walls.get(2).getEndPoint(), 1.8f, 180);
        KYLine labelline = new KYLine(p0, p1);
        lLabelLines.add(labelline);
        float x = p0.getX() + 0.60f;
        List<KYPoint> labelSegLenth = new ArrayList<>();
        for (KYLine l : walls) {
            labelSegLenth.add(new KYPoint(x, l.getStartPoint().getY(), 0));
        }
        for (FacadeDoorwind w : doorWinds) {
            for (KYLine l : w.getLines()) {
                labelSegLenth.add(new KYPoint(x, l.getStartPoint().getY(), 0));
            }
        }
        Collections.sort(labelSegLenth, new YComparator(0.01));//排序
        for (int i = 0; i < labelSegLenth.size() - 1; ++i) {
            KYPoint LpointS = labelSegLenth.get(i);
            KYPoint LpointE = labelSegLenth.get(i + 1);
            if (GeometryUtils.isNearPoint(LpointS, LpointE, DrawConstants.hatchSpacing))
                continue;
            KYLine line = new KYLine(LpointS, LpointE);
            lLabelLines.add(line);
        }
    }

    /**
     * Mirrors the left chain: the overall line sits 1.8 above the top wall and its pieces 0.6
     * below it, built from the x of each start point.
     */
    private void caculateLabelLineT() {
        KYPoint p0 = GeometryUtils.offsetPoint(walls.get(1).getStartPoint(), 1.8f, 90);
        KYPoint p1 = GeometryUtils.offsetPoint(walls.get(1).getEndPoint(), 1.8f, 90);
        KYLine labelline = new KYLine(p0, p1);
        tLabelLines.add(labelline);
        float y = p0.getY() - 0.60f;
        List<KYPoint> labelSegLenth = new ArrayList<>();
        for (KYLine l : walls) {
            labelSegLenth.add(new KYPoint(l.getStartPoint().getX(), y, 0));
        }
        for (FacadeDoorwind w : doorWinds) {
            for (KYLine l : w.getLines()) {
                labelSegLenth.add(new KYPoint(l.getStartPoint().getX(), y, 0));
            }
        }
        Collections.sort(labelSegLenth, new XComparator(0.01));//排序
        for (int i = 0; i < labelSegLenth.size() - 1; ++i) {
            KYPoint LpointS = labelSegLenth.get(i);
            KYPoint LpointE = labelSegLenth.get(i + 1);
            if (GeometryUtils.isNearPoint(LpointS, LpointE, DrawConstants.hatchSpacing))
                continue;
            KYLine line = new KYLine(LpointS, LpointE);
            tLabelLines.add(line);
        }
    }

    /**
     * Draws each chain line with a 0.25 tick toward the wall at its start, and for the first and
     * last lines a tick at the end as well. For middle pieces, the end is taken from the next
     * piece's start, which matches this piece's end unless a near pair was skipped between them.
     * The text is the formatted length between the tick tips, written along a path joining them.
     */
    private void drawLLabelLine(BaseKCanvas canvas) {
        for (int i = 0; i < lLabelLines.size(); ++i) {
            lLabelLines.get(i).doDraw(canvas, PaintPalette.blackStroke5);
            KYPoint LpointS = lLabelLines.get(i).getStartPoint();
            KYPoint LpointE;
            if (i == 0)
                LpointE = lLabelLines.get(i).getEndPoint();
            else if (i == lLabelLines.size() - 1)
                LpointE = lLabelLines.get(lLabelLines.size() - 1).getEndPoint();
            else
                LpointE = lLabelLines.get(i + 1).getStartPoint();

            // Offset 0 points right, toward the wall.
            KYPoint LS2 = GeometryUtils.offsetPoint(LpointS, 0.25, 0);
            KYPoint LE2 = GeometryUtils.offsetPoint(LpointE, 0.25, 0);
            KYLine extlineS = new KYLine(LpointS, LS2);
            extlineS.doDraw(canvas, PaintPalette.blackStroke5);
            if (i == 0 || i == lLabelLines.size() - 1) {
                KYLine extlineE = new KYLine(LpointE, LE2);
                extlineE.doDraw(canvas, PaintPalette.blackStroke5);
            }
            Path lpath = new Path();
            lpath.moveTo(canvas.pointToScreenX(LS2), canvas.pointToScreenY(LS2));
            lpath.lineTo(canvas.pointToScreenX(LE2), canvas.pointToScreenY(LE2));
            String ltext = GeometryUtils.formatLengthValue(GeometryUtils.distance(LS2, LE2), true);
            canvas.canvas.drawTextOnPath(ltext, lpath, 0.0f, 0.0f, PaintPalette.boldGreyTextCenterSquare);
        }
    }

    private void drawLabelLine(BaseKCanvas canvas) {
        drawTLabelLine(canvas);
        drawLLabelLine(canvas);
    }

    private void drawTLabelLine(BaseKCanvas canvas) {
        for (int i = 0; i < tLabelLines.size(); ++i) {
            tLabelLines.get(i).doDraw(canvas, PaintPalette.blackStroke5);
            KYPoint TpointS = tLabelLines.get(i).getStartPoint();
            KYPoint TpointE;
            if (i == 0)
                TpointE = tLabelLines.get(i).getEndPoint();
            else if (i == tLabelLines.size() - 1)
                TpointE = tLabelLines.get(tLabelLines.size() - 1).getEndPoint();
            else
                TpointE = tLabelLines.get(i + 1).getStartPoint();

            // 270 points down, toward the wall below the top chain.
            KYPoint TS2 = GeometryUtils.offsetPoint(TpointS, 0.25, 270);
            KYPoint TE2 = GeometryUtils.offsetPoint(TpointE, 0.25, 270);
            KYLine extlineS = new KYLine(TpointS, TS2);
            extlineS.doDraw(canvas, PaintPalette.blackStroke5);
            if (i == 0 || i == tLabelLines.size() - 1) {
                KYLine extlineE = new KYLine(TpointE, TE2);
                extlineE.doDraw(canvas, PaintPalette.blackStroke5);
            }
            //标注线
            Path lpath = new Path();
            lpath.moveTo(canvas.pointToScreenX(TS2), canvas.pointToScreenY(TS2));
            lpath.lineTo(canvas.pointToScreenX(TE2), canvas.pointToScreenY(TE2));
            String ltext = GeometryUtils.formatLengthValue(GeometryUtils.distance(TS2, TE2), true);
            canvas.canvas.drawTextOnPath(ltext, lpath, 0.0f, 0.0f, PaintPalette.boldGreyTextCenterSquare);
        }
    }

    private void initWalls() {
        KYPoint p0 = new KYPoint(basePoint.getX(), basePoint.getY(), basePoint.getBulge());//下墙线左下角基点
        KYPoint p1 = GeometryUtils.offsetPoint(p0, height, 90);//左上
        KYPoint p2 = GeometryUtils.offsetPoint(p1, length, 0);//右上
        KYPoint p3 = GeometryUtils.offsetPoint(p0, length, 0);//有下点
        KYLine line0 = new KYLine(p0, p3);//下墙
        KYLine line1 = new KYLine(p1, p2);//上墙
        KYLine line2 = new KYLine(p0, p1);//左墙
        KYLine line3 = new KYLine(p3, p2);//右墙
        walls.add(line0);
        walls.add(line1);
        walls.add(line2);
        walls.add(line3);
    }

    public void caculateLabelLine() {
        caculateLabelLineT();
        caculateLabelLineL();
    }

    /**
     * Returns the world bounding box of the outline, or null when there are fewer than two wall
     * lines. Because world y grows upward, top takes maxY and bottom takes minY. The starting
     * bounds of ±10000000 are replaced by the first point.
     */
    public RectF caculateOval() {
        if (walls.size() < 2)
            return null;
        float minX = 10000000F;
        float maxX = -10000000F;
        float minY = 10000000F;
        float maxY = -10000000F;
        for (KYLine l : walls) {
            KYPoint startPoint = l.getStartPoint();
            KYPoint endPoint = l.getEndPoint();
            if (startPoint.getX() < minX)
                minX = startPoint.getX();
            if (startPoint.getX() > maxX)
                maxX = startPoint.getX();
            if (startPoint.getY() < minY)
                minY = startPoint.getY();
            if (startPoint.getY() > maxY)
                maxY = startPoint.getY();
            if (endPoint.getX() < minX)
                minX = endPoint.getX();
            if (endPoint.getX() > maxX)
                maxX = endPoint.getX();
            if (endPoint.getY() < minY)
                minY = endPoint.getY();
            if (endPoint.getY() > maxY)
                maxY = endPoint.getY();
        }
        RectF rect = new RectF();
        rect.left = minX;
        rect.right = maxX;
        rect.top = maxY;
        rect.bottom = minY;
        return rect;
    }

    /**
     * The drawing order sets the layering: walls first, then signs and openings, with the chains
     * on top.
     */
    public void doDraw(BaseKCanvas canvas) {
        for (KYLine wall : walls) {
            wall.doDraw(canvas, PaintPalette.blackFill8);
        }
        for (FaceWallSign ws : wallSigns) {
            ws.doDraw(canvas);
        }
        for (FacadeDoorwind window : doorWinds
                ) {
            window.doDraw(canvas);
        }
        drawLabelLine(canvas);
    }

    public KYPoint getBasePoint() {
        return basePoint;
    }

    public List<FacadeDoorwind> getDoorWinds() {
        return doorWinds;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return Id;
    }

    public float getLength() {
        return length;
    }

    public List<FaceWallSign> getWallSigns() {
        return wallSigns;
    }

    public List<KYLine> getWalls() {
        return walls;
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public void setBasePoint(KYPoint basePoint) {
        this.basePoint = basePoint;
    }

    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }

    /**
     * Replaces the list; chains already built are not recomputed.
     */
    public void setDoorWinds(List<FacadeDoorwind> winds) {
        this.doorWinds = winds;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setWallSigns(List<FaceWallSign> wallSigns) {
        this.wallSigns = wallSigns;
    }

    public void setWalls(List<KYLine> walls) {
        this.walls = walls;
    }
}
