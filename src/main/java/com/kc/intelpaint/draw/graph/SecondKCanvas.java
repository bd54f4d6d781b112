/*
 * Draws a read-only view of the house owned by DrawActivity's main canvas, taking zoom,
 * dotsPerMeter and origin from that canvas and screenHeight from the activity. World y points up,
 * so every transform flips y against screenHeight. onDraw checks that the activity, its canvas and
 * the house exist, scales the text paints to the zoom, then paints an optional grid, the wall outline and
 * every unselected element in a fixed back-to-front order. Grid lines are built only by
 * createGridLines and only drawn while the main canvas is following.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYNote;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.util.ArrayList;
import java.util.List;

import app.draw.tool.PaintPalette;

public class SecondKCanvas extends BaseKCanvas {

    /**
     * Must be set before drawing; until then onDraw returns without painting anything.
     */
    public DrawActivity activity;

    /**
     * Stays null until createGridLines runs; drawGridLines turns null into an empty list, so no
     * grid appears until it is built.
     */
    private List<KYLine> gridLines;

    /**
     * 绘制背景辅助线 网格形式
     */
    private void drawGridLines() {
        // The grid needs both the stored grid setting and the main canvas's isFollowing flag;
        // either being false skips it.
        if (!SettingSPInfo.isShowGridLine() || !activity.canvas.isFollowing) {
            return;
        }
        if (gridLines == null)
            gridLines = new ArrayList<KYLine>();

        for (KYLine line : gridLines) {
            line.doDraw(this, PaintPalette.paleBlueStroke1_5);

        }

    }

    //-------------------------------------------------------------------------------
    // 图形操作方法区（创建图形）
    //-------------------------------------------------------------------------------

    public void createGridLines(KYPoint orginPoint) {
        // Replaces any earlier grid. Because lengthY / 2 is integer division giving 200, every
        // line spans ±200 from the origin. There are two centre lines plus four lines per loop
        // step over 400 steps, 1602 lines in all. E.g. origin (0, 0) gives vertical lines at x =
        // 0, ±0.5, … ±200, each running from y = 200 to y = -200.
        gridLines = new ArrayList<KYLine>();
        float startY = orginPoint.getY();
        float endY = orginPoint.getY();
        float startX = orginPoint.getX();
        float endX = orginPoint.getX();

        int lengthY = 400;
        float y_s = orginPoint.getY() + lengthY / 2;
        float y_e = orginPoint.getY() - lengthY / 2;
        float x_s = orginPoint.getX() - lengthY / 2;
        float x_e = orginPoint.getX() + lengthY / 2;

        KYLine hline = new KYLine(new KYPoint(startX, y_s, 0), new KYPoint(startX, y_e, 0));
        KYLine xline = new KYLine(new KYPoint(x_s, startY, 0), new KYPoint(x_e, startY, 0));
        gridLines.add(hline);
        gridLines.add(xline);

        // 从中心线向左右、上下每隔0.5生成网格线
        for (int i = 0; i < lengthY; i++) {
            // Each step moves one vertical line left and one right by 0.5, and one horizontal line
            // up and one down. The last step, i = 399, puts the outer lines at 200, matching
            // the ±200 span of the centre lines.
            startX -= 0.5f;
            endX += 0.5f;
            KYLine lhline = new KYLine(new KYPoint(startX, y_s, 0), new KYPoint(startX, y_e, 0));
            KYLine rhline = new KYLine(new KYPoint(endX, y_s, 0), new KYPoint(endX, y_e, 0));
            gridLines.add(lhline);
            gridLines.add(rhline);

            startY += 0.5f;
            endY -= 0.5f;
            KYLine upline = new KYLine(new KYPoint(x_s, startY, 0), new KYPoint(x_e, startY, 0));
            KYLine downline = new KYLine(new KYPoint(x_s, endY, 0), new KYPoint(x_e, endY, 0));
            gridLines.add(upline);
            gridLines.add(downline);
        }

    }


    /**
     * 绘制房屋内各个部件
     */


    private void drawWallSigns() {
        // Like every element loop here, selected items are skipped, so this view never shows the
        // element being edited.
        for (KYWallSign wallSetting : activity.canvas.house.getWallSigns()) {
            if (wallSetting.isSelect())
                continue;
            wallSetting.doDraw(this);
        }
    }

    private void drawWindows() {
        for (KYWindow window : activity.canvas.house.getWindows()) {
            if (window.isSelect())
                continue;
            window.doDraw(this);
        }
    }

    private void drawRegions() {
        for (KYRegion rg : activity.canvas.house.getRegions()) {
            if (rg.isSelect())
                continue;
            // Regions are the only elements told the main canvas's isAutoTouch flag.
            rg.doDraw(this, activity.canvas.isAutoTouch);


        }
    }

    private void drawBathrooms() {
        for (KYBathroom bathroom : activity.canvas.house.getBathrooms()) {
            if (bathroom.isSelect())
                continue;
            bathroom.doDraw(this);
        }
    }

    private void drawBeams() {
        for (KYBeam beam : activity.canvas.house.getBeams()) {
            if (beam.isSelect())
                continue;
            beam.doDraw(this);
        }
    }

    private void drawDoors() {
        for (KYDoor door : activity.canvas.house.getDoors()) {
            if (door.isSelect())
                continue;
            door.doDraw(this);
        }
    }

    private void drawFurniture() {
        for (KYFurniture fu : activity.canvas.house.getFurnitures()) {
            if (fu.isSelect())
                continue;
            fu.doDraw(this);
        }
    }

    private void drawGroundSigns() {
        for (KYGroundSign groundSign : activity.canvas.house.getGroundSigns()) {
            if (groundSign.isSelect())
                continue;
            groundSign.doDraw(this);


        }
    }

    private void drawNotes() {
        for (KYNote note : activity.canvas.house.getNotes()) {
            if (note.isSelect())
                continue;
            note.doDraw(this);
        }
    }

    private void drawWallOutline() {
        // The thick outline is drawn only when the wall-thickness setting is on and the main
        // canvas is in auto-touch mode.
        if (SettingSPInfo.isShowWallThickness() && activity.canvas.isAutoTouch) {
            activity.canvas.house.drawOutLine(this);
        }
    }

    private void drawPillars() {
        for (KYPillar pillar : activity.canvas.house.getPillars()) {
            if (pillar.isSelect())
                continue;
            pillar.doDraw(this);
        }
    }

    private void drawStairs() {
        for (KYStairs kyStair : activity.canvas.house.getStairss()) {
            if (kyStair.isSelect())
                continue;
            kyStair.doDraw(this);
        }
    }

    private void drawWalls() {
        // Walls get one of three strokes: light blue width 6 when they belong to a locked room,
        // black when isRepeated is true, and light gray otherwise; selected walls are skipped
        // before the lock check.
        for (KYWallLine wall : activity.canvas.house.getWalls()) {
            if (wall.isSelect())
                continue;
            else if (activity.controller.isInLockedRegion(wall)) {
                wall.doDraw(this, PaintPalette.lightBlueStroke6);
                continue;
            }
            wall.doDraw(this, wall.isRepeated() ? PaintPalette.blackStroke3Alt : PaintPalette.lightGrayStroke3);
        }
    }

    public SecondKCanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float screenToWorldLength(float dis) {
        // The inverse of worldToScreenLength; e.g. with dotsPerMeter 100 and zoom 2, 200 screen
        // units give 1.
        return dis / activity.canvas.dotsPerMeter / activity.canvas.zoom;
    }

    @Override
    public KYPoint worldToScreenPoint(KYPoint worldPoint) {
        // x scales and shifts by the origin, while y is flipped against screenHeight. E.g. with
        // zoom 2, dotsPerMeter 100, origin (540, 0) and screenHeight 1920, the world point (1, 3)
        // maps to (740, 1320); the bulge is passed through unchanged.
        float x = activity.canvas.zoom * activity.canvas.dotsPerMeter * worldPoint.getX() + activity.canvas.origin.getX();
        float y = activity.screenHeight - activity.canvas.zoom * activity.canvas.dotsPerMeter * worldPoint.getY() + activity.canvas.origin.getY();
        return new KYPoint(x, y, worldPoint.getBulge());
    }

    @Override
    public float pointToScreenX(KYPoint worldPoint) {
        float x = activity.canvas.zoom * activity.canvas.dotsPerMeter * worldPoint.getX() + activity.canvas.origin.getX();
        return x;
    }

    @Override
    public float pointToScreenY(KYPoint worldPoint) {
        float y = activity.screenHeight - activity.canvas.zoom * activity.canvas.dotsPerMeter * worldPoint.getY() + activity.canvas.origin.getY();
        return y;
    }

    @Override
    public float worldToScreenLength(float dis) {
        return dis * activity.canvas.dotsPerMeter * activity.canvas.zoom;
    }

    @Override
    public RectF worldToScreenRect(RectF inRect) {
        RectF rect = new RectF();
        // Because y is flipped, the screen top comes from the world rect's bottom and the screen
        // bottom from its top, which keeps top below bottom in screen order.
        rect.top = activity.screenHeight -
                activity.canvas.zoom * activity.canvas.dotsPerMeter * inRect.bottom
                + activity.canvas.origin.getY();

        rect.bottom = activity.screenHeight -
                activity.canvas.zoom * activity.canvas.dotsPerMeter * inRect.top
                + activity.canvas.origin.getY();

        rect.left = activity.canvas.zoom * activity.canvas.dotsPerMeter * inRect.left
                + activity.canvas.origin.getX();
        rect.right = activity.canvas.zoom * activity.canvas.dotsPerMeter * inRect.right
                + activity.canvas.origin.getX();
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps the Android Canvas in a field so the elements' doDraw calls can paint onto it
        // during this pass.
        this.canvas = canvas;

        try {
            // Each missing link makes the frame blank instead of throwing.
            if (activity == null) {
                return;
            }

            if (activity.canvas == null) {
                return;
            }

            if (activity.canvas.house == null) {
                return;
            }
            // The text paints are scaled to the main canvas's zoom before any element is drawn.
            activity.canvas.controller.updateTextSizes();
            //绘制网格线
            drawGridLines();
            // Draw order is back to front: grid, outline, regions and walls first, then openings,
            // signs and structural items, with furniture, bathrooms and notes painted last on top.
            drawWallOutline();
            //绘制房间
            drawRegions();
            //绘制墙体
            drawWalls();
            //绘制门
            drawDoors();
            //绘制窗
            drawWindows();
            //绘制墙上标志物
            drawWallSigns();

            drawBeams();

            drawPillars();

            drawGroundSigns();

            drawStairs();

            drawFurniture();

            drawBathrooms();


            drawNotes();
        } catch (Exception e) {
            // An exception is only printed, leaving the frame with whatever was drawn before it.
            e.printStackTrace();
        }
    }
}
