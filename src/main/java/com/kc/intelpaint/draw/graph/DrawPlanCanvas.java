/*
 * Renders a house floor plan on an Android view and lets the user pan it with one finger and
 * pinch-zoom it with two. onDraw paints each element list of the house through the elements' own
 * doDraw. It then rebuilds the screen endpoints of walls, doors and windows, derives their
 * bounding box and center, sorts the endpoints onto four sides, and draws two rows of dimension
 * lines on each side. Touch handling changes origin and zoom inherited from BaseKCanvas and
 * invalidates, so the next onDraw repeats the whole pass. onTouchDown must run before moves, since
 * drag and zoom use the touch points it creates.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;

import static app.draw.tool.PaintPalette.darkGrayStroke3;
import static app.draw.tool.PaintPalette.greyTextCentered30;

public class DrawPlanCanvas extends BaseKCanvas {
    /**
     * While null, onDraw paints nothing and updateOval does nothing; set it through setHouse so
     * the view is fitted to it.
     */
    public KYHouse house;

    // 尺寸图专用变量
    private float outerDimensionGap = 150.0F;//第一排尺寸图距离边
    /**
     * Both gaps are multiplied by zoom at draw time, so at zoom 2 the inner row sits 250 px and
     * the outer row 300 px from the edge of the box.
     */
    private float innerDimensionGap = 125.0F;//第二排尺寸图距离边
    /**
     * Also scaled by zoom; on every side each tick runs from its row toward the drawing.
     */
    private float tickLength = 15.0F;//尺寸图短线的长度

    /**
     * Screen-space box around the wall, door and window endpoints, rebuilt by expandBounds on each
     * draw; with no such endpoints the values of the previous pass stay.
     */
    private float minX; // 边界，最小x
    private float minY; // 边界，最小y
    private float maxX; // 边界，最大x
    private float maxY; // 边界，最大y

    /**
     * Reused each pass; it holds the middle of the box and decides which side a point's coordinate
     * is measured on.
     */
    private KYPoint centerPoint; //所有点的坐标里的中心点
    /**
     * Each of the four lists holds distinct screen coordinates for one side, filled in
     * getPointList and then padded and sorted by that side's dimension method.
     */
    private List<Float> leftYValues; //左直边坐标值
    private List<Float> topXValues; //上直边坐标值
    private List<Float> rightYValues;//右直边坐标值
    private List<Float> bottomXValues;//下直边坐标值

    /**
     * True until expandBounds sees the first point of a pass; getPointList resets it so each pass
     * starts a fresh box.
     */
    private boolean boundsEmpty = true;//边界为空

    /**
     * Only used to switch to move mode when a second finger lands while a line or arc is being
     * drawn.
     */
    public DrawController controller;
    public DrawType drawMode;
    /**
     * 按住的点
     */
    public KYPoint lastTouchPoint;
    /**
     * 当前坐标
     */
    public KYPoint currentTouchPoint;
    /**
     * Set when any finger lifts; while set, ACTION_MOVE is dropped until the next ACTION_DOWN
     * clears it, so the finger left after a pinch does not drag.
     */
    private boolean ignoreMove;

    /**
     * 墙、门、窗端点的屏幕坐标
     */
    private List<KYPoint> pointList;

    /**
     * Must run in the constructor, because getPointList and the dimension methods use these lists
     * and centerPoint without null checks.
     */
    private void initLists() {
        pointList = new ArrayList<>();
        leftYValues = new ArrayList<>(); //左直边坐标值
        topXValues = new ArrayList<>(); //上直边坐标值
        rightYValues = new ArrayList<>();//右直边坐标值
        bottomXValues = new ArrayList<>();//下直边坐标值
        centerPoint = new KYPoint(0, 0, 0);//初始化中心点
    }

    public DrawPlanCanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLists();
    }

    ////这几个都是用来处理视图拖动，缩放用的///////////////////////////
    private float pinchDistance;//两个手指之间的距离
    /**
     * Spread at the end of the previous two-finger move; the next zoom step scales by the ratio of
     * the new spread to it.
     */
    private float previousPinchDistance;
    /**
     * Set on the first two-finger move of a gesture to that spread plus 15 and reset to 0 on
     * ACTION_UP, so each gesture measures its pinch from its own start.
     */
    private int pinchThreshold;

    /**
     * Adds the finger's movement since the last event to origin, then moves lastTouchPoint so the
     * next event adds only its own step; moving from (100,200) to (130,190) shifts origin by
     * (30,-10). Uses pointer 0 only and does nothing until onTouchDown has set the touch points.
     */
    private void dragCanvas(MotionEvent event) {
        if (origin == null)
            return;
        if (currentTouchPoint == null) return;
        if (lastTouchPoint == null)
            return;
        currentTouchPoint.setX(event.getX());
        currentTouchPoint.setY(event.getY());
        origin.setX(origin.getX() + (currentTouchPoint.getX() - lastTouchPoint.getX()));
        origin.setY(origin.getY() + (currentTouchPoint.getY() - lastTouchPoint.getY()));
        lastTouchPoint.setX(event.getX());
        lastTouchPoint.setY(event.getY());

        invalidate();
    }

    //两指距离变化足够大时缩放，否则拖动
    private void zoomCanvas(MotionEvent event) {
        // Zooms only once the spread is more than DrawConstants.defaultSize away from
        // pinchThreshold; smaller changes pan. Example: a previous spread of 250 and a new one of
        // 300 at zoom 1 call scaleAt(1.2) anchored at lastTouchPoint.
        pinchDistance = GeometryUtils.distance(new KYPoint(event.getX(0), event.getY(0), 0), new KYPoint(event.getX(1), event.getY(1), 0));
        //记录初始手指距离
        if (pinchThreshold == 0)
            pinchThreshold = (int) pinchDistance + 15;
        if (Math.abs(pinchDistance - pinchThreshold) > DrawConstants.defaultSize) {
            scaleAt(pinchDistance / previousPinchDistance * zoom, lastTouchPoint);
            lastTouchPoint.setX(event.getX());
            lastTouchPoint.setY(event.getY());
        } else {
            dragCanvas(event);
        }
        // Stored after the step so the next move scales against this spread rather than the
        // gesture start, which makes zoom compound over moves.
        previousPinchDistance = GeometryUtils.distance(new KYPoint(event.getX(0), event.getY(0), 0), new KYPoint(event.getX(1), event.getY(1), 0));
        invalidate();
    }

    /**
     * 以指定点为中心缩放视图，缩放比例限制在0.2到4之间
     */
    private void scaleAt(float newZoom, KYPoint point) {
        if (origin == null) {
            return;
        }
        // The requested zoom is clamped to the 0.2 to 4 range before origin is moved.
        if (newZoom >= 4.0F) {
            newZoom = 4.0F;
        } else if (newZoom < 0.2) {
            newZoom = 0.2F;
        }
        if (newZoom <= 4.0F && newZoom >= 0.2) {
            // Keeps the anchor fixed on screen by scaling its offset from origin by newZoom /
            // zoom: anchor x 500, origin x 100, zoom 1 to 2 gives origin x 500 - 400 * 2 = -300.
            // The y axis does the same with the anchor taken as point y minus screenHeight.
            origin.setX(point.getX() - (point.getX() - origin.getX()) * newZoom / zoom);
            origin.setY(point.getY() - screenHeight - (point.getY() - origin.getY() - screenHeight) * newZoom / zoom);
            // zoom is updated last because both origin lines above need the old value.
            zoom = newZoom;
        }
    }
///////////////////////////////////以上///////////////////////////////

    /**
     * 绘制楼梯
     */
    private void drawStairs() {
        for (KYStairs stairs : house.getStairss()) {
            if (stairs.isSelect()) {
                continue;
            }
            stairs.doDraw(this);
        }
    }

    /**
     * 绘制墙
     */
    private void drawWalls() {
        // Walls have no selection check: every wall is drawn, in the darker paint when isRepeated
        // is true.
        for (KYWallLine wallLine : house.getWalls()) {
            //根据墙是否重复绘制选择画笔
            wallLine.doDraw(this, wallLine.isRepeated() ? PaintPalette.blackStroke3Alt : PaintPalette.lightGrayStroke3);
        }
    }

    /**
     * 绘制墙标记
     */
    private void drawWallSigns() {
        for (KYWallSign wallSign : house.getWallSigns()) {
            if (wallSign.isSelect()) {
                continue;
            }
            wallSign.doDraw(this);
        }
    }

    /**
     * 绘制窗
     */
    private void drawWindows() {
        for (KYWindow window : house.getWindows()) {
            if (window.isSelect()) {
                continue;
            }
            window.doDraw(this);
        }
    }

    /**
     * 绘制左边尺寸图
     */
    private void drawLeftDimensions() {
        //左直边绘制
        if (leftYValues.size() <= 1) {
            // With zero or one coordinate the side would have no segment, so the box edges are
            // added; duplicates can result, e.g. [minY] becomes [minY, minY, maxY], and the
            // zero-length segment is then skipped by the tmp > 0 check.
            leftYValues.add(minY);
            leftYValues.add(maxY);
        }
        // Sorting lets each pair of neighbours bound one segment and makes the first and last
        // entries the ends of the inner row.
        Collections.sort(leftYValues); //左直边坐标值重小到大排序
        // Outer row: one line over the full height of the box with a tick at each end.
        canvas.drawLine(minX - outerDimensionGap*zoom, minY, minX - outerDimensionGap*zoom, maxY, darkGrayStroke3);
        canvas.drawLine(minX - outerDimensionGap*zoom, minY, minX - outerDimensionGap*zoom + tickLength*zoom , minY, darkGrayStroke3);
        canvas.drawLine(minX - outerDimensionGap*zoom, maxY, minX - outerDimensionGap*zoom + tickLength*zoom, maxY, darkGrayStroke3);

        // Label value: the pixel height converted by screenToWorldLength, times 1000, then passed
        // through roundToInt.
        int total = roundToInt(screenToWorldLength(maxY - minY) * 1000);  //总高度尺寸
        if (total > 0) {
            // The text is rotated -90 degrees about its anchor to run along the vertical line, and
            // the rotation is undone right after so later drawing is not turned.
            canvas.rotate(-90, minX - outerDimensionGap*zoom + tickLength*zoom, (maxY+minY)/ 2);
            canvas.drawText(total + "", minX - outerDimensionGap*zoom + tickLength*zoom, (maxY+minY)/ 2, greyTextCentered30);
            canvas.rotate(90,  minX - outerDimensionGap*zoom + tickLength*zoom, (maxY+minY)/ 2);
        }
        // Inner row spans the sorted coordinates from first to last, with a tick at each and one
        // label per pair of neighbours.
        canvas.drawLine(minX - innerDimensionGap*zoom, leftYValues.get(0), minX - innerDimensionGap*zoom, leftYValues.get(leftYValues.size() - 1), darkGrayStroke3);

        for (int i = 0; i < leftYValues.size(); i++) {
            canvas.drawLine(minX - innerDimensionGap*zoom, leftYValues.get(i), minX - innerDimensionGap*zoom + tickLength*zoom , leftYValues.get(i), darkGrayStroke3);
            if (i != 0) {
                // Each segment is labelled with the world length between neighbouring coordinates;
                // zero-length segments get no text.
                int tmp = roundToInt(screenToWorldLength(leftYValues.get(i) - leftYValues.get(i - 1)) * 1000);
                if (tmp > 0) {
                    canvas.rotate(-90, minX - innerDimensionGap*zoom + tickLength*zoom, (leftYValues.get(i) + leftYValues.get(i - 1)) / 2);
                    canvas.drawText(tmp + "", minX - innerDimensionGap*zoom + tickLength*zoom, (leftYValues.get(i) + leftYValues.get(i - 1)) / 2, greyTextCentered30);
                    canvas.rotate(90,  minX - innerDimensionGap*zoom + tickLength*zoom, (leftYValues.get(i) + leftYValues.get(i - 1)) / 2);
                }
            }
        }
    }

    /**
     * 绘制区域
     */
    private void drawRegions() {
        for (KYRegion region : house.getRegions()) {
            if (region.isSelect()) {
                continue;
            }
            region.doDraw(this, false);
        }
    }

    /**
     * 绘制右边尺寸图
     */
    private void drawRightDimensions() {
        //右直边绘制
        if (rightYValues.size() <= 1) {
            // Same padding and sorting as the left side, mirrored to the right of maxX.
            rightYValues.add(minY);
            rightYValues.add(maxY);
        }
        Collections.sort(rightYValues);//右直边坐标值重小到大排序
        L.d("右边尺寸" + rightYValues.size());
        canvas.drawLine(maxX + outerDimensionGap*zoom, minY, maxX + outerDimensionGap*zoom, maxY, darkGrayStroke3);
        canvas.drawLine(maxX + outerDimensionGap*zoom, minY, maxX + outerDimensionGap*zoom - tickLength*zoom, minY, darkGrayStroke3);
        canvas.drawLine(maxX + outerDimensionGap*zoom, maxY, maxX + outerDimensionGap*zoom - tickLength*zoom, maxY, darkGrayStroke3);

        int total = roundToInt(screenToWorldLength(maxY - minY) * 1000);//总高度尺寸
        // Right-side labels turn +90 degrees, the opposite way to the left side, and the total is
        // drawn even when it is 0.
        canvas.rotate(90, maxX + outerDimensionGap*zoom - tickLength*zoom, (maxY + minY) / 2);
        canvas.drawText(total + "", maxX + outerDimensionGap*zoom - tickLength*zoom, (maxY + minY) / 2, greyTextCentered30);
        canvas.rotate(-90, maxX + outerDimensionGap*zoom - tickLength*zoom, (maxY + minY) / 2);

        canvas.drawLine(maxX + innerDimensionGap*zoom, rightYValues.get(0), maxX + innerDimensionGap*zoom, rightYValues.get(rightYValues.size() - 1), darkGrayStroke3);

        for (int i = 0; i < rightYValues.size(); i++) {
            canvas.drawLine(maxX + innerDimensionGap*zoom, rightYValues.get(i), maxX + innerDimensionGap*zoom - tickLength*zoom, rightYValues.get(i), darkGrayStroke3);
            if (i != 0) {
                int tmp = roundToInt(screenToWorldLength(rightYValues.get(i) - rightYValues.get(i - 1)) * 1000);
                if (tmp > 0) {
                    canvas.rotate(90, maxX + innerDimensionGap*zoom - tickLength*zoom, (rightYValues.get(i) + rightYValues.get(i - 1)) / 2);
                    canvas.drawText(tmp + "", maxX + innerDimensionGap*zoom - tickLength*zoom, (rightYValues.get(i)
                            + rightYValues.get(i - 1)) / 2, greyTextCentered30);
                    canvas.rotate(-90, maxX + innerDimensionGap*zoom - tickLength*zoom, (rightYValues.get(i) + rightYValues.get(i - 1)) / 2);
                }
            }
        }
    }

    /**
     * 绘制上边尺寸图
     */
    private void drawTopDimensions() {
        //上直边绘制
        if (topXValues.size() <= 1) {
            // Top and bottom rows measure x coordinates, so their labels stay horizontal and need
            // no rotation.
            topXValues.add(minX);
            topXValues.add(maxX);
        }
        Collections.sort(topXValues);//上直边坐标值重小到大排序
        canvas.drawLine(minX, minY - outerDimensionGap*zoom, maxX, minY - outerDimensionGap*zoom, darkGrayStroke3);
        canvas.drawLine(minX, minY - outerDimensionGap*zoom, minX, minY - outerDimensionGap*zoom + tickLength*zoom, darkGrayStroke3);
        canvas.drawLine(maxX, minY - outerDimensionGap*zoom, maxX, minY - outerDimensionGap*zoom + tickLength*zoom, darkGrayStroke3);

        int total = roundToInt(screenToWorldLength(maxX - minX) * 1000);  //总宽尺寸
        // The total width label is centred on the box width, level with the tick ends below the
        // outer line.
        canvas.drawText(total + "", (maxX + minX) / 2, minY - outerDimensionGap*zoom + tickLength*zoom, greyTextCentered30);

        canvas.drawLine(topXValues.get(0), minY - innerDimensionGap*zoom, topXValues.get(topXValues.size() - 1), minY - innerDimensionGap*zoom, darkGrayStroke3);

        for (int i = 0; i < topXValues.size(); i++) {
            canvas.drawLine(topXValues.get(i), minY - innerDimensionGap*zoom, topXValues.get(i), minY - innerDimensionGap*zoom + tickLength*zoom, darkGrayStroke3);

            if (i != 0) {
                // Same segment rule as the vertical sides: neighbours in the sorted list,
                // converted, times 1000, zero skipped.
                int tmp = roundToInt(screenToWorldLength(topXValues.get(i) - topXValues.get(i - 1)) * 1000);
                if (tmp > 0) {
                    canvas.drawText(tmp + "", (topXValues.get(i) + topXValues.get(i - 1)) / 2, minY - innerDimensionGap*zoom + tickLength*zoom, greyTextCentered30);
                }
            }
        }
    }

    /**
     * 绘制下边尺寸图
     */
    private void drawBottomDimensions() {
        //下直边绘制
        if (bottomXValues.size() <= 1) {
            // Same padding as the top side, mirrored below maxY.
            bottomXValues.add(minX);
            bottomXValues.add(maxX);
        }
        Collections.sort(bottomXValues);//下直边坐标值重小到大排序
        canvas.drawLine(minX, maxY + outerDimensionGap*zoom, maxX, maxY + outerDimensionGap*zoom, darkGrayStroke3);
        canvas.drawLine(minX, maxY + outerDimensionGap*zoom, minX, maxY + outerDimensionGap*zoom - tickLength*zoom, darkGrayStroke3);
        canvas.drawLine(maxX, maxY + outerDimensionGap*zoom, maxX, maxY + outerDimensionGap*zoom - tickLength*zoom, darkGrayStroke3);

        int total = roundToInt(screenToWorldLength(maxX - minX) * 1000);  //总宽尺寸
        // Bottom labels sit 9 * zoom above their row line, in the gap toward the drawing.
        canvas.drawText(total + "", (maxX + minX) / 2, maxY + outerDimensionGap*zoom - 9*zoom, greyTextCentered30);

        canvas.drawLine(bottomXValues.get(0), maxY + innerDimensionGap*zoom, bottomXValues.get(bottomXValues.size() - 1), maxY + innerDimensionGap*zoom, darkGrayStroke3);

        for (int i = 0; i < bottomXValues.size(); i++) {
            canvas.drawLine(bottomXValues.get(i), maxY + innerDimensionGap*zoom, bottomXValues.get(i), maxY + innerDimensionGap*zoom - tickLength*zoom, darkGrayStroke3);
            if (i != 0) {
                int tmp = roundToInt(screenToWorldLength(bottomXValues.get(i) - bottomXValues.get(i - 1)) * 1000);
                if (tmp > 0)
                    canvas.drawText(tmp + "", (bottomXValues.get(i) + bottomXValues.get(i - 1)) / 2, maxY + innerDimensionGap*zoom - 9*zoom, greyTextCentered30);
            }
        }
    }

    /**
     * 绘制梁
     */
    private void drawBeams() {
        for (KYBeam beam : house.getBeams()) {
            if (beam.isSelect()) {
                continue;
            }
            beam.doDraw(this);
        }
    }

    /**
     * 绘制图纸门
     */
    private void drawDoors() {
        for (KYDoor door : house.getDoors()) {
            if (door.isSelect()) {
                continue;
            }
            door.doDraw(this);
        }
    }

    /**
     * 绘制家具
     */
    private void drawFurnitures() {
        for (KYFurniture furniture : house.getFurnitures()) {
            if (furniture.isSelect()) {
                continue;
            }
            furniture.doDraw(this);
        }
    }

    /**
     * 绘制地面标记
     */
    private void drawGroundSigns() {
        for (KYGroundSign groundSign : house.getGroundSigns()) {
            if (groundSign.isSelect()) {
                continue;
            }
            groundSign.doDraw(this);
        }
    }

    /**
     * 绘制外轮廓
     */
    private void drawOutLines() {
        for (KYLine outLine : house.getOutLines()) {
            // Outlines have no selection check and always use darkGrayStroke3.
            outLine.doDraw(this, PaintPalette.darkGrayStroke3);
        }
    }

    /**
     * 绘制柱子
     */
    private void drawPillars() {
        for (KYPillar pillar : house.getPillars()) {
            if (pillar.isSelect()) {
                continue;
            }
            pillar.doDraw(this);
        }
    }

    /**
     * Rounds half up to one decimal place and then casts to int, which drops the fraction toward
     * zero: 1234.96 becomes 1235.0 and then 1235, while 1234.56 becomes 1234.6 and then 1234.
     */
    public int roundToInt(float value) {
        BigDecimal b = new BigDecimal(value);
        return (int) b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 按房屋计算出的范围更新视图
     */
    public void updateOval() {
        if (house == null) {
            return;
        }
        // The range from caculateOval goes to zoomToFit in BaseKCanvas.
        zoomToFit(house.caculateOval());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Kept in the field because the dimension methods draw through it instead of taking it as
        // a parameter.
        this.canvas = canvas;
        if (house == null) {
            return;
        }
        // Order sets layering: regions first, so outlines, walls, openings, structure, signs,
        // stairs and furniture paint over them; each helper skips selected items.
        drawRegions();
        // 绘制外轮廓
        drawOutLines();
        // 绘制墙
        drawWalls();
        // 绘制门
        drawDoors();
        // 绘制窗
        drawWindows();
        // 绘制墙标记
        drawWallSigns();
        // 绘制梁
        drawBeams();
        // 绘制柱子
        drawPillars();
        // 绘制地面标记
        drawGroundSigns();
        // 绘制楼梯
        drawStairs();

        drawFurnitures();
        // Runs last, so dimension lines are drawn over everything else; all screen points are
        // recomputed each frame because origin and zoom may have changed.
        updatePointList();
    }

    /**
     * Besides collecting points this draws the dimension rows, so it may only be called from
     * onDraw while canvas and house are set. Each door and window needs at least one line, since
     * only its first line's endpoints are measured.
     */
    private void getPointList() {
        List<KYWallLine> wallLines = house.getWalls();
        List<KYDoor> doors = house.getDoors();
        List<KYWindow> windows = house.getWindows();
        if (pointList.size() > 0) {
            pointList.clear();
        }
        KYPoint s1, s2;
        // Reset so the box is built only from this pass's points.
        boundsEmpty = true;
        for (int i = 0; i < wallLines.size(); i++) {
            s1 = worldToScreenPoint(wallLines.get(i).getStartPoint());
            s2 = worldToScreenPoint(wallLines.get(i).getEndPoint());
            expandBounds(s1);
            expandBounds(s2);
            pointList.add(s1);
            pointList.add(s2);
        }
        for (int i = 0; i < doors.size(); i++) {
            s1 = worldToScreenPoint(doors.get(i).getLines().get(0).getStartPoint());
            s2 = worldToScreenPoint(doors.get(i).getLines().get(0).getEndPoint());
            expandBounds(s1);
            expandBounds(s2);
            pointList.add(s1);
            pointList.add(s2);
        }
        for (int i = 0; i < windows.size(); i++) {
            s1 = worldToScreenPoint(windows.get(i).getLines().get(0).getStartPoint());
            s2 = worldToScreenPoint(windows.get(i).getLines().get(0).getEndPoint());
            expandBounds(s1);
            expandBounds(s2);
            pointList.add(s1);
            pointList.add(s2);
        }

        centerPoint.setX((minX + maxX) / 2f);
        centerPoint.setY((minY + maxY) / 2f);

        rightYValues.clear();
        leftYValues.clear();
        bottomXValues.clear();
        topXValues.clear();

        // Points with x at or above the center give their y to the right side, others to the left;
        // points with y at or above the center give their x to the bottom (screen y grows
        // downward), others to the top. contains compares boxed floats exactly, so only identical
        // coordinates merge: a square with corners at 100 and 500 gives [100, 500] on every side.
        for (int i = 0; i < pointList.size(); i++) {
            // 区分左右边坐标
            if (pointList.get(i).getX() >= centerPoint.getX()) { //右边
                float y = pointList.get(i).getY();
                if (!rightYValues.contains(y)) {
                    rightYValues.add(y);
                }
            } else if (pointList.get(i).getX() <= centerPoint.getX()) { //左边
                float y = pointList.get(i).getY();
                if (!leftYValues.contains(y)) {
                    leftYValues.add(y);
                }
            }
            // 区分上下边坐标
            if (pointList.get(i).getY() >= centerPoint.getY()) { //下边
                float x = pointList.get(i).getX();
                if (!bottomXValues.contains(x)) {
                    bottomXValues.add(x);
                }
            } else if (pointList.get(i).getY() <= centerPoint.getY()) { //上边
                float x = pointList.get(i).getX();
                if (!topXValues.contains(x)) {
                    topXValues.add(x);
                }
            }
        }
        // Rows are drawn when the pair of sides holds at least two coordinates in total; both
        // sides are then drawn, an empty one padded with the box edges. With no endpoints nothing
        // is drawn.
        if (leftYValues.size() + rightYValues.size() > 1) {
            drawLeftDimensions();
            drawRightDimensions();
        }
        if (topXValues.size() + bottomXValues.size() > 1) {
            drawTopDimensions();
            drawBottomDimensions();
        }
    }

    /**
     * The first point of a pass seeds all four values; later points only widen them.
     */
    private void expandBounds(KYPoint xyz) {
        if (boundsEmpty) {
            minX = xyz.getX();
            minY = xyz.getY();
            maxX = xyz.getX();
            maxY = xyz.getY();
            boundsEmpty = false;
        } else {
            if (minX > xyz.getX()) {
                minX = xyz.getX();
            }
            if (minY > xyz.getY()) {
                minY = xyz.getY();
            }
            if (maxX < xyz.getX()) {
                maxX = xyz.getX();
            }
            if (maxY < xyz.getY()) {
                maxY = xyz.getY();
            }
        }
    }

    /**
     * 处理按下事件
     */
    private boolean onTouchDown(MotionEvent event) {
        // Both points start at the down position. Returning true makes Android keep sending the
        // rest of this gesture to the view.
        lastTouchPoint = new KYPoint(event.getX(), event.getY(), 0);
        currentTouchPoint = new KYPoint(event.getX(), event.getY(), 0);
        return true;
    }

    /**
     * 处理移动事件，单指拖动，双指缩放
     */
    private void onTouchMove(MotionEvent event, int pointCount) {
        // onTouchEvent caps counts above 2 at 3; three or more fingers pan like one.
        if (pointCount == 1) {
            dragCanvas(event);

        } else if (pointCount == 2) {
            zoomCanvas(event);

        } else {
            //触摸点大于2时按拖动处理
            dragCanvas(event);
        }
    }

    /**
     * 处理抬起事件
     */
    private void onTouchUp(MotionEvent event) {
        // Clearing pinchThreshold lets the next two-finger gesture take a fresh starting spread.
        pinchThreshold = 0;
    }


    /**
     * 设置房屋并更新视图
     */
    public void setHouse(KYHouse house) {
        // The view is fitted to the new house right away through updateOval.
        this.house = house;
        updateOval();
    }

    /**
     * 更新点队列
     */
    private void updatePointList() {
        getPointList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        // Capping keeps the count at 1, 2 or 3 for onTouchMove.
        int pointCount = mEvent.getPointerCount();
        if (pointCount > 2) {
            pointCount = 3;
        }
        // ACTION_MASK strips the pointer index so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        int action = (mEvent.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ignoreMove = false;
                try {
                    // Only this path returns true; if onTouchDown throws, the code invalidates and
                    // ends by returning false.
                    return onTouchDown(mEvent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                invalidate();
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger during line or arc drawing makes the controller switch to move
                // mode.
                if (drawMode == DrawType.line || drawMode == DrawType.arc) {
                    controller.setDrawMode(DrawType.move);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!ignoreMove) {
                    try {
                        onTouchMove(mEvent, pointCount);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // After any finger lifts, moves are ignored until a new ACTION_DOWN.
                ignoreMove = true;
                break;

            case MotionEvent.ACTION_UP:
                try {
                    onTouchUp(mEvent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                invalidate();
                ignoreMove = true;
                break;
        }
        // Later events are not consumed here, but Android still routes them to the view because
        // ACTION_DOWN was accepted.
        return false;
    }
}
