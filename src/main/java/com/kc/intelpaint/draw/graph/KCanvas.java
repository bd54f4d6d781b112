/*
 * KCanvas is the touch-driven editing view of a floor-plan editor. Touch events are routed by the
 * current drawMode: a down picks what the gesture will do, moves drag wall ends, fixtures or
 * notes, or pan and pinch-zoom the view, and an up commits the change. The canvas also paints
 * transient overlays on top of the house: the guide line, the edit line, the selected item, the
 * gap-repair markers, the pen icon and the snap circle. The down, move and up handlers share state
 * through fields: downPoint and movePoint hold screen coordinates, editMode is a string sub-mode,
 * drawMode is set through the controller, and the selected* fields hold the current selection.
 * Every committed edit pushes a deep copy of the house onto preHistory and posts message 22, whose
 * handler writes the house to file.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KSegment;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYNote;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.view.DrawToolsItem;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.SettingSPInfo;
import com.youth.banner.WeakHandler;

import java.util.ArrayList;
import java.util.List;

import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.draw.tool.HouseStack;
import app.draw.tool.PaintPalette;
import app.draw.tool.PublicHouseStack;

import app.geometry.DeepCopier;
import app.geometry.GeometryUtils;

import app.draw.dialogs.ToastUtils;

import hints.HintHelper;
import hints.HintMode;

/**
 * 画布
 */
public class KCanvas extends BaseKCanvas {

    /**
     * Screen-coordinate anchor of the current gesture. When a wall end is dragged, it is the fixed
     * opposite end, and the snap angle is measured from it. When panning, panCanvas resets it
     * after every move step, so each step applies only the newest delta.
     */
    public KYPoint downPoint;// 编辑线开始位置

    /**
     * Screen-coordinate position of the moving finger or wall end. The touch-down handlers set it,
     * and the move handlers overwrite it with each event before snapping.
     */
    public KYPoint movePoint;// 编辑线结束位置

    /**
     * Pixel distance between the first two pointers, measured on the current pinch move event.
     */
    private float pinchDistance;// 手势操作距离

    /**
     * Pixel distance between the pointers on the previous pinch move event. The ratio of the
     * current distance to this one is the zoom step.
     */
    private float lastPinchDistance;// 上次手势操作记录距离

    /**
     * Holds the first pinch distance plus 15 pixels for the current gesture. Zero means no
     * baseline yet. handleTouchUp resets it to zero, so each new pinch takes a fresh baseline.
     */
    private int snapAngleBase;// 记录手势距离

    public boolean isFirstTouch = false;

    /**
     * Set false once a touch lasts longer than DrawConstants.sheetScale or when an item becomes
     * selected. Set true again when the selection is cleared or a wall is committed.
     */
    public boolean isAutoTouch = true;

    public boolean isFollowing = true;

    /**
     * String sub-mode read by the move and up handlers. Values include "startPoint", "endPoint",
     * "center", "move_region", "selectLine_move", "selectNote_move" and the note handle names.
     * Several branches call editMode.equals directly, so it must be non-null whenever selectLine,
     * selectRemark or a select-to-move round trip is active.
     */
    public String editMode;

    /**
     * Receives the same events as onTouchEvent. Taps reach TapListener.onSingleTapUp, where all
     * hit-testing and selection happens.
     */
    private GestureDetector gestureDetector;
    /**
     * Drawn centred on drawIconPoint to mark where the next wall can start.
     */
    public Bitmap pointIconBitmap;// 画笔显示icon图片
    /**
     * Drawn centred on markerPointA and markerPointB. Tapping one of them through snapToMarker
     * adds a wall from the matching corner point.
     */
    public Bitmap closeLineIconBitmap;// 封口icon图片
    public Bitmap changePhotoBitmap;// 换图标按钮

    /**
     * World-coordinate copy of drawIconPoint. It is kept only while SettingSPInfo reports measure
     * mode.
     */
    public KYPoint measurePoint;

    /**
     * True after a secondary pointer lifts, and cleared by the next ACTION_DOWN. While it is true,
     * move events are ignored, so the finger still down after a pinch does not pan the view.
     */
    private boolean isPinching;

    /**
     * Wall-clock milliseconds at ACTION_DOWN, used to compute touchDuration.
     */
    private long touchDownTime;// 开始点击时间毫秒数

    /**
     * Milliseconds since touch down, updated on move and up. Values below DrawConstants.sheetScale
     * are treated as a tap: they cancel a new wall, skip line and region moves, and leave temp
     * wall points in place.
     */
    private long touchDuration;// 滑动时间毫秒数

    /**
     * Undo stack. saveHistory and savePreHistory push deep copies of the house here, so later
     * edits never change a saved entry.
     */
    public PublicHouseStack preHistory;// 撤销栈

    /**
     * Redo stack, filled through saveNextHistory with deep copies.
     */
    public HouseStack nextHistory;// 重做栈

    /**
     * Model being edited. house.editLine is the wall currently being drawn or selected, and onDraw
     * paints nothing while house is null.
     */
    public KYHouse house; // 房屋对象

    public DrawActivity activity; // 绘图界面

    public DrawController controller;

    /**
     * World-coordinate position of the pen icon. It follows the end of the line being drawn, and
     * after a commit updateDrawIconPoint moves it to an open wall end.
     */
    public KYPoint drawIconPoint;

    public KYPoint auxPoint;

    /**
     * Set by the tool bar before a touch. handleTouchDown places the fixture at the touched point.
     * handleTouchUp clears the field after showing the matching dialog once in the item's select
     * mode.
     */
    public DrawToolsItem pendingToolItem; // 最近点击的工具bar item（用于弹窗后放置）

    /**
     * Current interaction mode. Changed only through controller.setDrawMode in the code shown
     * here, and read by every touch and tap handler.
     */
    public DrawType drawMode; // 绘图模式

    /**
     * The selected* fields hold the one item of each kind that is selected. Each item is painted
     * and dragged by this canvas only while its own isSelect() flag is true.
     */
    public KYDoor selectedDoor;

    public KYWindow selectedWindow;

    public KYWallSign selectedWallSign;

    /**
     * World coordinates of the first of exactly two open wall endpoints found by
     * updateCornerPoints. drawMarkers needs both this and secondCornerPoint.
     */
    public KYPoint firstCornerPoint; // 第一个未连接端点

    public KYPoint secondCornerPoint; // 第二个未连接端点

    /**
     * Right-angle corner built from firstCornerPoint's x and secondCornerPoint's y. It is nulled
     * when it lies on an existing wall.
     */
    public KYPoint cornerPointA; // 修复点A

    /**
     * Right-angle corner built from secondCornerPoint's x and firstCornerPoint's y. It is nulled
     * when it lies on an existing wall.
     */
    public KYPoint cornerPointB; // 修复点B

    /**
     * World position of the repair icon for corner A, recomputed on each draw as the midpoint of
     * the longer leg. Once created, it is updated in place rather than replaced.
     */
    public KYPoint markerPointA; // 修复线A

    public KYPoint markerPointB; // 修复线B

    /**
     * Screen coordinates, written by setGuideLine when an endpoint snaps to another wall's x or y.
     */
    public KYPoint guideStartPoint; // 辅助线起点

    public KYPoint guideEndPoint; // 辅助线终点

    /**
     * World point where both axes snapped at once. drawSnapCircle paints it; snapToWallAlignment
     * is the only method here that sets it.
     */
    public KYPoint snapPoint; // 吸附点

    public KYRegion selectedRegion = null;

    public KYBeam selectedBeam = null;

    public KYPillar selectedPillar = null;

    public KYGroundSign selectedGroundSign = null;

    public KYStairs selectedStairs = null;

    public KYFurniture selectedFurniture = null;

    public KYBathroom selectedBathroom = null;

    public KYNote selectedNote = null;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   参数
     */
    public KCanvas(Context context, @Nullable AttributeSet attrs) {
        // The base view is set up first, so initView can use getContext and getResources.
        super(context, attrs);
        initView();// 初始化
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The gesture detector and both history stacks exist from construction on, so the touch
        // and history methods can use them without a null check.
        gestureDetector = new GestureDetector(getContext(), new TapListener());
        pointIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.draw_point_icon);
        closeLineIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.close_line_icon);
        changePhotoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.changephoto_point);
        preHistory = new PublicHouseStack();
        nextHistory = new HouseStack();
    }

    /**
     * 绘制辅助线
     */
    private void drawAuxLine() {
        // setGuideLine stores the guide endpoints in screen coordinates, so they are drawn without
        // conversion and always span the full screen width or height.
        if (guideStartPoint == null || guideEndPoint == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(guideStartPoint.getX(), guideStartPoint.getY());
        path.lineTo(guideEndPoint.getX(), guideEndPoint.getY());
        canvas.drawPath(path, PaintPalette.guidePaint);
    }

    /**
     * 绘制吸附圈圈
     */
    private void drawSnapCircle() {
        KYPoint p = snapPoint;
        if (p == null) {
            return;
        }
        // snapPoint is in world coordinates and is converted for drawing. The 90-pixel radius is
        // in screen units, so the circle keeps its size at every zoom.
        KYPoint snapScreen = worldToScreenPoint(p);
        float lockRadius = 90f; // 吸附区域半径（屏幕像素）
        canvas.drawCircle(snapScreen.getX(), snapScreen.getY(), lockRadius, PaintPalette.snapPaint);
    }

    /**
     * 绘制修复指示线
     */
    private void drawMarkers() {
        // Draws the lines that would close a two-ended open outline with a right angle. For each
        // corner that survived updateCornerPoints, both legs are drawn and the repair marker is
        // placed at the midpoint of the longer leg. Example: first (0,0) and second (4,3) give A =
        // (0,3). A to first is 3 and A to second is 4, so markerPointA becomes (2,3).
        if (firstCornerPoint == null || secondCornerPoint == null) {
            return;
        }

        // 绘制第一个修复指示线
        if (cornerPointA != null) {
            Path path = new Path();
            path.moveTo(pointToScreenX(cornerPointA), pointToScreenY(cornerPointA));
            path.lineTo(pointToScreenX(firstCornerPoint), pointToScreenY(firstCornerPoint));
            path.moveTo(pointToScreenX(cornerPointA), pointToScreenY(cornerPointA));
            path.lineTo(pointToScreenX(secondCornerPoint), pointToScreenY(secondCornerPoint));
            canvas.drawPath(path, PaintPalette.markerPaint);

            // The two leg lengths decide which midpoint gets the marker. Ties go to the leg toward
            // secondCornerPoint.
            float distanceToStart = GeometryUtils.distance(cornerPointA, firstCornerPoint);
            float distanceToEnd = GeometryUtils.distance(cornerPointA, secondCornerPoint);
            if (markerPointA != null) {
                if (distanceToStart > distanceToEnd) {
                    markerPointA.setX((cornerPointA.getX() + firstCornerPoint.getX()) / 2f);
                    markerPointA.setY((cornerPointA.getY() + firstCornerPoint.getY()) / 2f);
                } else {
                    markerPointA.setX((cornerPointA.getX() + secondCornerPoint.getX()) / 2f);
                    markerPointA.setY((cornerPointA.getY() + secondCornerPoint.getY()) / 2f);
                }
            } else {
                if (distanceToStart > distanceToEnd) {
                    markerPointA = new KYPoint((cornerPointA.getX() + firstCornerPoint.getX()) / 2f, (cornerPointA.getY() + firstCornerPoint.getY()) / 2f, 0.0f);
                } else {
                    markerPointA = new KYPoint((cornerPointA.getX() + secondCornerPoint.getX()) / 2f, (cornerPointA.getY() + secondCornerPoint.getY()) / 2f, 0.0f);
                }
            }
        }

        // 绘制第二个修复指示线
        if (cornerPointB != null) {
            Path path = new Path();
            path.moveTo(pointToScreenX(cornerPointB), pointToScreenY(cornerPointB));
            path.lineTo(pointToScreenX(secondCornerPoint), pointToScreenY(secondCornerPoint));
            path.moveTo(pointToScreenX(cornerPointB), pointToScreenY(cornerPointB));
            path.lineTo(pointToScreenX(firstCornerPoint), pointToScreenY(firstCornerPoint));
            canvas.drawPath(path, PaintPalette.markerPaint);

            // For B the local names are swapped: distanceToEnd measures B to firstCornerPoint. The
            // longer leg still wins. With the example above, B = (4,0), B to first is 4 and B to
            // second is 3, so markerPointB becomes (2,0).
            float distanceToEnd = GeometryUtils.distance(cornerPointB, firstCornerPoint);
            float distanceToStart = GeometryUtils.distance(cornerPointB, secondCornerPoint);
            if (markerPointB != null) {
                if (distanceToEnd > distanceToStart) {
                    markerPointB.setX((cornerPointB.getX() + firstCornerPoint.getX()) / 2f);
                    markerPointB.setY((cornerPointB.getY() + firstCornerPoint.getY()) / 2f);
                } else {
                    markerPointB.setX((cornerPointB.getX() + secondCornerPoint.getX()) / 2f);
                    markerPointB.setY((cornerPointB.getY() + secondCornerPoint.getY()) / 2f);
                }
            } else {
                if (distanceToEnd > distanceToStart) {
                    markerPointB = new KYPoint((cornerPointB.getX() + firstCornerPoint.getX()) / 2f, (cornerPointB.getY() + firstCornerPoint.getY()) / 2f, 0.0f);
                } else {
                    markerPointB = new KYPoint((cornerPointB.getX() + secondCornerPoint.getX()) / 2f, (cornerPointB.getY() + secondCornerPoint.getY()) / 2f, 0.0f);
                }
            }
        }

        // 绘制辅助修复指示线
        if (cornerPointA == null && cornerPointB == null && firstCornerPoint != null && secondCornerPoint != null) {
            if (GeometryUtils.isNearlyEqual(firstCornerPoint.getX(), secondCornerPoint.getX(), DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(firstCornerPoint.getY(), secondCornerPoint.getY(), DrawConstants.snapTolerance)) {
                Path path = new Path();
                path.moveTo(pointToScreenX(firstCornerPoint), pointToScreenY(firstCornerPoint));
                path.lineTo(pointToScreenX(secondCornerPoint), pointToScreenY(secondCornerPoint));
                canvas.drawPath(path, PaintPalette.markerPaint);

                if (markerPointA != null) {
                    markerPointA.setX((firstCornerPoint.getX() + secondCornerPoint.getX()) / 2f);
                    markerPointA.setY((firstCornerPoint.getY() + secondCornerPoint.getY()) / 2f);
                } else {
                    markerPointA = new KYPoint((firstCornerPoint.getX() + secondCornerPoint.getX()) / 2f, (firstCornerPoint.getY() + secondCornerPoint.getY()) / 2f, 0.0f);
                }
            }
        }

        // 绘制修复更改图标
        if (markerPointA != null) {
            // The bitmap size is halved with integer division, then subtracted, so the icon's
            // centre sits on the marker.
            float iconLeft = pointToScreenX(markerPointA) - closeLineIconBitmap.getWidth() / 2;
            float iconTop = pointToScreenY(markerPointA) - closeLineIconBitmap.getHeight() / 2;
            canvas.drawBitmap(closeLineIconBitmap, iconLeft, iconTop, PaintPalette.defaultPaint);
        }

        if (markerPointB != null) {
            float iconLeft = pointToScreenX(markerPointB) - closeLineIconBitmap.getWidth() / 2;
            float iconTop = pointToScreenY(markerPointB) - closeLineIconBitmap.getHeight() / 2;
            canvas.drawBitmap(closeLineIconBitmap, iconLeft, iconTop, PaintPalette.defaultPaint);
        }
    }

    /**
     * 绘制浴室
     */
    private void drawBathroom() {
        // KCanvas paints only the currently selected bathroom, and only while it is flagged
        // selected. The item's doDraw does the drawing against this canvas. The draw methods below
        // follow the same pattern for their own item kind.
        if (selectedBathroom == null) {
            return;
        }
        if (!selectedBathroom.isSelect()) {
            return;
        }
        selectedBathroom.doDraw(this);
    }

    /**
     * 绘制梁
     */
    private void drawBeam() {
        if (selectedBeam == null) {
            return;
        }
        if (!selectedBeam.isSelect()) {
            return;
        }
        selectedBeam.doDraw(this);
    }

    /**
     * 绘制家具
     */
    private void drawFurniture() {
        if (selectedFurniture == null) {
            return;
        }
        if (!selectedFurniture.isSelect()) {
            return;
        }
        selectedFurniture.doDraw(this);
    }

    /**
     * 绘制地标
     */
    private void drawGroundSign() {
        if (selectedGroundSign == null) {
            return;
        }
        if (!selectedGroundSign.isSelect()) {
            return;
        }
        selectedGroundSign.doDraw(this);
    }

    /**
     * 绘制备注
     */
    private void drawNote() {
        if (selectedNote == null) {
            return;
        }
        if (!selectedNote.isSelect()) {
            return;
        }
        selectedNote.doDraw(this);
    }

    /**
     * 绘制柱子
     */
    private void drawPillar() {
        if (selectedPillar == null) {
            return;
        }
        if (!selectedPillar.isSelect()) {
            return;
        }
        selectedPillar.doDraw(this);
    }

    /**
     * 绘制楼梯
     */
    private void drawStairs() {
        if (selectedStairs == null) {
            return;
        }
        if (!selectedStairs.isSelect()) {
            return;
        }
        selectedStairs.doDraw(this);
    }

    /**
     * 绘制墙标
     */
    private void drawWallSign() {
        if (selectedWallSign == null) {
            return;
        }
        if (!selectedWallSign.isSelect()) {
            return;
        }
        selectedWallSign.doDraw(this);
    }

    /**
     * 绘制窗户
     */
    private void drawWindow() {
        if (selectedWindow == null) {
            return;
        }
        if (!selectedWindow.isSelect()) {
            return;
        }
        selectedWindow.doDraw(this);
    }

    /**
     * 绘制门
     */
    private void drawDoor() {
        if (selectedDoor == null) {
            return;
        }
        if (!selectedDoor.isSelect()) {
            return;
        }
        selectedDoor.doDraw(this);
    }

    /**
     * 绘制房间
     */
    private void drawRegion() {
        if (selectedRegion == null) {
            return;
        }
        if (!selectedRegion.isSelect()) {
            return;
        }
        // Regions pass false as the second doDraw argument. The other item kinds take only the
        // canvas.
        selectedRegion.doDraw(this, false);
    }

    /*
     *绘制icon图标
     */
    private void drawIconBitmap() {
        if (drawIconPoint == null || pointIconBitmap == null) {
            return;
        }
        // Centres the pen bitmap on drawIconPoint after converting it to screen coordinates.
        float iconLeft = pointToScreenX(drawIconPoint) - pointIconBitmap.getWidth() / 2;
        float iconTop = pointToScreenY(drawIconPoint) - pointIconBitmap.getHeight() / 2;
        canvas.drawBitmap(pointIconBitmap, iconLeft, iconTop, PaintPalette.defaultPaint);
    }

    /**
     * 绘制墙线
     */
    private void drawEditLine() {
        if (house.editLine == null) {
            return;
        }
        // The edit line is drawn with the selected paint while it is selected, and with the
        // default paint while it is still being drawn or has been deselected.
        Paint linePaint = house.editLine.isSelect() ? PaintPalette.selectedPaint : PaintPalette.defaultPaint;
        house.editLine.doDraw(this, linePaint);
    }

    /**
     * 拖动线尾
     *
     * @param e 触屏事件
     */
    private void moveEditLineEnd(MotionEvent e) {
        // In measure mode, the controller's temporary shapes are cleared on every move step while
        // a wall is being drawn.
        if (SettingSPInfo.isMeasureModel()) {
            controller.clearTempShapes();
        }
        // The order matters. The raw finger position is first locked to an axis, and
        // snapEndPointToAngle writes it into the edit line. Next, snapToWallAlignment may replace
        // x and/or y with another wall's endpoint coordinate. Only then are the line's parameters
        // recomputed, so they reflect both snaps.
        movePoint.setX(e.getX());
        movePoint.setY(e.getY());
        snapEndPointToAngle();
        KYPoint p = screenToWorldPoint(movePoint);
        snapToWallAlignment(p);
        house.editLine.calculateParameters();
        // The pen icon follows the snapped end of the line being drawn. It is created on first use
        // and then updated in place.
        if (drawIconPoint == null) {
            drawIconPoint = new KYPoint(house.editLine.getEndPoint().getX(), house.editLine.getEndPoint().getY(), 0.0f);
        } else {
            drawIconPoint.setX(house.editLine.getEndPoint().getX());
            drawIconPoint.setY(house.editLine.getEndPoint().getY());
        }

        // For touches shorter than sheetScale, the controller's temp wall points are kept, so a
        // quick tap does not clear them.
        if (touchDuration < DrawConstants.sheetScale) {
            return;
        }

        controller.clearTempWallPoints();
    }

    /**
     * 拖动备注
     *
     * @param e 触屏事件
     */
    private void moveNote(MotionEvent e) {
        if (selectedNote == null) {
            return;
        }
        // Only the note's first-line centre follows the finger. The anchor point set on touch down
        // stays where the user first pressed.
        selectedNote.getFirstLineCenter().setX(screenToWorldX(e.getX()));
        selectedNote.getFirstLineCenter().setY(screenToWorldY(e.getY()));
    }

    /**
     * 拖动线尾
     *
     * @param e 触屏事件
     */
    private void dragLineEnd(MotionEvent e) {
        // Same snapping sequence as moveEditLineEnd, used when a selected wall's end is dragged.
        // It does not move the pen icon and does not wait for sheetScale, because handleTouchMove
        // already did.
        movePoint.setX(e.getX());
        movePoint.setY(e.getY());
        snapEndPointToAngle();
        KYPoint p = screenToWorldPoint(movePoint);
        snapToWallAlignment(p);
        house.editLine.calculateParameters();
        controller.clearTempWallPoints();
    }

    /**
     * 将线尾吸附在水平或垂直方向
     */
    private void snapEndPointToAngle() {
        // Angle in whole degrees from the fixed anchor to the finger. Within
        // DrawConstants.maxLength degrees of 0, 90, 180 or 270, one coordinate is copied from the
        // anchor, making the segment horizontal or vertical. If the tolerance were 5, an angle of
        // 93 would set movePoint.x to downPoint.x, giving a vertical wall. The band edges differ:
        // both ends count near 0 and 360, the lower edge is excluded near 90 and 180, and both
        // edges are excluded near 270.
        int angle = GeometryUtils.lineAngle(downPoint, movePoint);
        float errorRange = DrawConstants.maxLength;
        if ((360 - errorRange <= angle && angle <= 360) || (0 <= angle && angle <= 0 + errorRange)) {
            movePoint.setY(downPoint.getY());
        } else if (90 - errorRange < angle && angle <= 90 + errorRange) {
            movePoint.setX(downPoint.getX());
        } else if (180 - errorRange < angle && angle <= 180 + errorRange) {
            movePoint.setY(downPoint.getY());
        } else if (270 - errorRange < angle && angle < 270 + errorRange) {
            movePoint.setX(downPoint.getX());
        }

        // The snapped screen point is written back in world coordinates. In selectLine mode,
        // editMode picks which end moves; dragEditLine made downPoint the opposite end.
        if (drawMode == DrawType.line || drawMode == DrawType.arc) {
            house.editLine.setEndPoint(screenToWorldPoint(movePoint));
        } else if (drawMode == DrawType.selectLine) {
            if (editMode.equals("startPoint")) {
                KYPoint p = screenToWorldPoint(movePoint);
                house.editLine.setStartPoint(p);
            } else if (editMode.equals("endPoint")) {
                KYPoint p = screenToWorldPoint(movePoint);
                house.editLine.setEndPoint(p);
            }
        }
    }

    /**
     * 移动画布
     *
     * @param e 触屏事件
     */
    private void panCanvas(MotionEvent e) {
        // Does nothing until a touch down has set the origin and both gesture points.
        if (origin == null) {
            return;
        }
        if (movePoint == null) {
            return;
        }
        if (downPoint == null) {
            return;
        }
        movePoint.setX(e.getX());
        movePoint.setY(e.getY());
        // The finger's offset since the last step is added to the view origin, and downPoint is
        // then moved to the finger. Example: down at (100,100), move to (110,95) shifts the origin
        // by (10,-5). The next step then measures from (110,95).
        origin.setX(origin.getX() + (movePoint.getX() - downPoint.getX()));
        origin.setY(origin.getY() + (movePoint.getY() - downPoint.getY()));
        downPoint.setX(e.getX());
        downPoint.setY(e.getY());
        // The companion view on the activity is redrawn as well, so it follows the new origin.
        activity.secondCanvas.invalidate();
    }

    /**
     * 用于根据线尾位置调整线段进行对齐操作
     *
     * @param p 线尾位置
     * @return 是否发生对齐
     */
    private boolean snapToWallAlignment(KYPoint p) {
        // Pulls the moving end onto the x and/or y of the nearest endpoint of another wall, within
        // DrawConstants.pointRadius on each axis separately, and shows a guide line for each
        // snapped axis. Returns false without snapping while the end is within 0.8 world units of
        // the fixed anchor. Example: an end at (3.05,2.0) and a wall starting at (3.0,5.0) snap x
        // to 3.0 and draw a vertical guide, while y stays 2.0.
        controller.clearTempShapes();
        KYPoint q = screenToWorldPoint(downPoint);
        float distance = GeometryUtils.distance(q, p);
        if (distance < 0.8f) {
            return false;
        }
        float snapX = 0;
        float snapY = 0;
        boolean isSnapped = false;
        float offsetX = 0;
        float offsetY = 0;

        // offsetX and offsetY hold the fixed end's coordinates. A candidate axis is skipped when
        // the moving end already shares that coordinate, so a wall that the angle snap made
        // vertical or horizontal is not pulled off its axis.
        if (drawMode == DrawType.line || drawMode == DrawType.arc) {
            offsetX = house.editLine.getStartPoint().getX();
            offsetY = house.editLine.getStartPoint().getY();
        } else if (drawMode == DrawType.selectLine) {
            if (editMode.equals("startPoint")) {
                offsetX = house.editLine.getEndPoint().getX();
                offsetY = house.editLine.getEndPoint().getY();
            } else if (editMode.equals("endPoint")) {
                offsetX = house.editLine.getStartPoint().getX();
                offsetY = house.editLine.getStartPoint().getY();
            }
        }

        // 10000 serves as "no candidate yet". Any real offset below pointRadius replaces it, and
        // the later checks compare against pointRadius again.
        float minOffsetX = 10000.0f;
        float minOffsetY = 10000.0f;
        // For each wall other than the edit line, the start point is tried before the end point on
        // each axis. If the start is in range, that wall's end is not considered for the same
        // axis. Across walls, the smallest offset wins.
        for (KYWallLine wallLine : house.getWalls()) {
            if (wallLine.equals(house.editLine)) {
                continue;
            }
            float offsetStartX = GeometryUtils.absDifference(p.getX(), wallLine.getStartPoint().getX());
            float offsetStartY = GeometryUtils.absDifference(p.getY(), wallLine.getStartPoint().getY());
            float offsetEndX = GeometryUtils.absDifference(p.getX(), wallLine.getEndPoint().getX());
            float offsetEndY = GeometryUtils.absDifference(p.getY(), wallLine.getEndPoint().getY());

            if (offsetStartX < DrawConstants.pointRadius && p.getX() != offsetX) {
                if (offsetStartX < minOffsetX) {
                    minOffsetX = offsetStartX;
                    snapX = wallLine.getStartPoint().getX();
                }
            } else if (offsetEndX < DrawConstants.pointRadius && p.getX() != offsetX) {
                if (offsetEndX < minOffsetX) {
                    minOffsetX = offsetEndX;
                    snapX = wallLine.getEndPoint().getX();
                }
            }

            if (offsetStartY < DrawConstants.pointRadius && p.getY() != offsetY) {
                if (offsetStartY < minOffsetY) {
                    minOffsetY = offsetStartY;
                    snapY = wallLine.getStartPoint().getY();
                }
            } else if (offsetEndY < DrawConstants.pointRadius && p.getY() != offsetY) {
                if (offsetEndY < minOffsetY) {
                    minOffsetY = offsetEndY;
                    snapY = wallLine.getEndPoint().getY();
                }
            }
        }

        // Snapped values are written straight into the edit line's point objects. setGuideLine
        // gets -1 for the unused coordinate: direction 1 draws a vertical guide at x, and
        // direction 0 draws a horizontal guide at y.
        if (drawMode == DrawType.line || drawMode == DrawType.arc) {
            if (minOffsetX < DrawConstants.pointRadius) {
                house.editLine.getEndPoint().setX(snapX);
                setGuideLine(house.editLine.getEndPoint().getX(), -1f, 1);
                isSnapped = true;
            }
            if (minOffsetY < DrawConstants.pointRadius) {
                house.editLine.getEndPoint().setY(snapY);
                setGuideLine(-1f, house.editLine.getEndPoint().getY(), 0);
                isSnapped = true;
            }
        } else if (drawMode == DrawType.selectLine) {
            if (minOffsetX < DrawConstants.pointRadius) {
                if (editMode.equals("startPoint")) {
                    house.editLine.getStartPoint().setX(snapX);
                    setGuideLine(house.editLine.getStartPoint().getX(), -1f, 1);
                } else if (editMode.equals("endPoint")) {
                    house.editLine.getEndPoint().setX(snapX);
                    setGuideLine(house.editLine.getEndPoint().getX(), -1f, 1);
                }
                isSnapped = true;
            }
            if (minOffsetY < DrawConstants.pointRadius) {
                if (editMode.equals("startPoint")) {
                    house.editLine.getStartPoint().setY(snapY);
                    setGuideLine(-1f, house.editLine.getStartPoint().getY(), 0);
                } else if (editMode.equals("endPoint")) {
                    house.editLine.getEndPoint().setY(snapY);
                    setGuideLine(-1f, house.editLine.getEndPoint().getY(), 0);
                }
                isSnapped = true;
            }
        }
        // Only when both axes snapped is the combined point recorded for the snap circle.
        if (minOffsetX < DrawConstants.pointRadius && minOffsetY < DrawConstants.pointRadius) {
            snapPoint = new KYPoint(snapX, snapY, 0.0f);
        }
        return isSnapped;
    }

    /**
     * 手势缩放
     *
     * @param e 手势事件
     */
    private void zoomGesture(MotionEvent e) {
        // Both pointer positions are read in screen pixels, so the pinch distance is also in
        // pixels.
        KYPoint p1 = new KYPoint(e.getX(0), e.getY(0), 0.0f);
        KYPoint p2 = new KYPoint(e.getX(1), e.getY(1), 0.0f);
        pinchDistance = GeometryUtils.distance(p1, p2);

        // The first move of a pinch takes the current distance plus 15 as its baseline.
        if (snapAngleBase == 0) {
            snapAngleBase = ((int) pinchDistance) + 15;
        }

        // The gesture zooms only once the finger spread differs from the baseline by more than
        // DrawConstants.defaultSize. Until then, it pans. The zoom step is the ratio to the
        // previous move's distance, applied to the current zoom and focused on downPoint.
        if (Math.abs(pinchDistance - snapAngleBase) > DrawConstants.defaultSize) {
            float scale = pinchDistance / lastPinchDistance;
            applyZoom(scale * zoom, downPoint);
            downPoint.setX(e.getX());
            downPoint.setY(e.getY());
        } else {
            panCanvas(e);
        }

        // The distance is stored as the previous value, so the next move's ratio measures only the
        // change since this event.
        p1 = new KYPoint(e.getX(0), e.getY(0), 0.0f);
        p2 = new KYPoint(e.getX(1), e.getY(1), 0.0f);
        lastPinchDistance = GeometryUtils.distance(p1, p2);
        activity.secondCanvas.invalidate();
    }

    /**
     * Decides on ACTION_DOWN what the gesture will do. It records the down time, then tries each
     * handler in priority order; the first that claims the touch sets up downPoint, movePoint,
     * editMode and the mode for the moves that follow. If the menu panel is open, the touch only
     * closes it and returns false.
     */
    private boolean handleTouchDown(MotionEvent event) {
        touchDownTime = System.currentTimeMillis();
        if (activity.menuLayout.getVisibility() == View.VISIBLE) {
            activity.showMainPanel();
            return false;
        }
        activity.secondCanvas.invalidate();

        // p is the touch in world coordinates, which all the hit tests below compare against. Most
        // drag handlers act only in their own select mode, so at most one of them applies to a
        // given touch.
        KYPoint p = screenToWorldPoint(new KYPoint(event.getX(), event.getY(), 0.0f));
        // 1. Pending tool item
        if (dispatchToolItem(pendingToolItem, p)) return true;

        // 2. Remark mode (Notes)
        if (handleRemarkTouch(event, p)) return true;

        // 3. Element dragging (doors, windows, etc.)
        if (dragDoor(event, p)) return true;
        if (dragWindow(event, p)) return true;
        if (dragWallSign(event, p)) return true;
        if (dragBeam(event, p)) return true;
        if (dragPillar(event, p)) return true;
        if (dragGroundSign(event, p)) return true;
        if (dragStairs(event, p)) return true;
        if (dragFurniture(event, p)) return true;
        if (dragBathroom(event, p)) return true;

        // 4. Edit-line, region drag, repeated-region drag
        if (dragEditLine(event, p)) return true;
        if (dragRegion(event, p)) return true;
        if (dragRepeatedRegion(event, p)) return true;

        // 5. Start-line-from-wall-end
        int lineResult = startLineFromWallEnd(event, p);
        // 0 means a new wall was started and the touch is consumed. 1 means the wall was set up
        // but the event also goes to the gesture detector. 2 lets the later handlers try.
        if (lineResult == 0) return true;
        if (lineResult == 1) return gestureDetector.onTouchEvent(event);

        // 6. Door-wall region merge
        if (attachDoorWall(event, p)) return true;

        // 7. Default panning fallback
        prepareMove(event);
        // When nothing claimed the touch, the gesture becomes a plain pan from the touch point,
        // and the detector still sees the down so a tap can select.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 缩放到焦点位置
     *
     * @param newScale 比例
     * @param p        焦点位置
     */
    private void applyZoom(float newScale, KYPoint p) {

        // Does nothing before the base view has an origin.
        if (origin == null) {
            return;
        }

        // Zoom is clamped to the range 0.2 to 8.
        if (newScale >= 8.0f) {
            newScale = 8.0f;
        } else if (newScale < 0.2) {
            newScale = 0.2f;
        }
        if (newScale <= 8.0f && newScale >= 0.2) {
            // Keeps the focus point fixed on screen: origin' = p − (p − origin) × new/old.
            // Example: p.x 500, origin.x 100, zoom 1 to 2 gives origin.x = 500 − 400×2 = −300, so
            // the point under the finger stays at 500. The y axis applies the same rule with y
            // measured relative to activity.screenHeight.
            origin.setX(p.getX() - (p.getX() - origin.getX()) * newScale / zoom);
            origin.setY(p.getY() - activity.screenHeight - ((p.getY() - origin.getY() - activity.screenHeight) * newScale / zoom));
            zoom = newScale;
            // Size constants in DrawConstants are rescaled, so snap radii and hit tolerances track
            // the new zoom.
            DrawConstants.updateScale(newScale);// 更新缩放系数
        }
    }

    /**
     * 处理ACTION_MOVE事件
     *
     * @param event        屏幕接触点事件
     * @param pointerCount 触控点个数
     */
    private void handleTouchMove(MotionEvent event, int pointerCount) {
        // A touch longer than sheetScale clears isAutoTouch, even if the move is later ignored.
        touchDuration = System.currentTimeMillis() - touchDownTime;

        if (touchDuration > DrawConstants.sheetScale) {// 判断滑动时间长短
            isAutoTouch = false;
        }

        if (activity.menuLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // One finger edits according to the mode. Two fingers pinch-zoom, and three or more pan
        // (onTouchEvent caps the count at 3).
        if (pointerCount == 1) {// 单点接触
            if (drawMode == DrawType.move) {
                panCanvas(event);
            } else if (drawMode == DrawType.line || drawMode == DrawType.arc) {
                moveEditLineEnd(event);
            } else if (drawMode == DrawType.remark) {
                moveNote(event);
            } else if (drawMode == DrawType.selectLine) {
                // A selected wall is not moved until the touch has lasted sheetScale, so a tap on
                // it does not nudge it. In "center" mode the whole line moves; otherwise the end
                // named by editMode is dragged.
                if (touchDuration < DrawConstants.sheetScale) {
                    return;
                }
                if (editMode.equals("center")) {
                    house.editLine.moveSelectLine(this, event);
                } else {
                    dragLineEnd(event);
                }
            } else if (drawMode == DrawType.selectRegion) {
                if (selectedRegion == null) {
                    return;
                }
                if (!selectedRegion.isSelect()) {
                    return;
                }
                // A region moves only after the touch has lasted sheetScale, and only when
                // dragRegion set "move_region". Outlines are cleared after each step.
                if (touchDuration < DrawConstants.sheetScale) {
                    return;
                }
                if (editMode != null) {
                    if (editMode.equals("move_region")) {
                        selectedRegion.move(this, event);
                        activity.secondCanvas.invalidate();
                    }
                }
                house.clearOutLines();
            } else if (drawMode == DrawType.selectDoor) {
                if (selectedDoor == null) {
                    return;
                }
                if (!selectedDoor.isSelect()) {
                    return;
                }
                // Doors, windows and wall signs get the finger position in world coordinates. The
                // other item kinds read the raw event in their own move methods.
                selectedDoor.move(this, new KYPoint(screenToWorldX(event.getX()), screenToWorldY(event.getY()), 0.0f));
            } else if (drawMode == DrawType.selectWind) {
                if (selectedWindow == null) {
                    return;
                }
                if (!selectedWindow.isSelect()) {
                    return;
                }
                selectedWindow.move(this, new KYPoint(screenToWorldX(event.getX()), screenToWorldY(event.getY()), 0.0f));
            } else if (drawMode == DrawType.selectWallsign) {
                if (selectedWallSign == null) {
                    return;
                }
                if (!selectedWallSign.isSelect()) {
                    return;
                }
                selectedWallSign.move(this, new KYPoint(screenToWorldX(event.getX()), screenToWorldY(event.getY()), 0.0f));
            } else if (drawMode == DrawType.selectBeam) {
                if (selectedBeam == null) {
                    return;
                }
                if (!selectedBeam.isSelect()) {
                    return;
                }
                selectedBeam.move(this, event);
            } else if (drawMode == DrawType.selectPillar) {
                if (selectedPillar == null) {
                    return;
                }
                if (!selectedPillar.isSelect()) {
                    return;
                }
                selectedPillar.movePillar(this, event);
            } else if (drawMode == DrawType.selectGroundSign) {
                if (selectedGroundSign == null) {
                    return;
                }
                if (!selectedGroundSign.isSelect()) {
                    return;
                }
                selectedGroundSign.moveGroundSign(this, event);
            } else if (drawMode == DrawType.selectStairs) {
                if (selectedStairs == null) {
                    return;
                }
                if (!selectedStairs.isSelect()) {
                    return;
                }
                selectedStairs.moveStairs(this, event);
            } else if (drawMode == DrawType.selectFurniture) {
                if (selectedFurniture == null) {
                    return;
                }
                if (!selectedFurniture.isSelect()) {
                    return;
                }
                selectedFurniture.moveFurniture(this, event);
            } else if (drawMode == DrawType.selectBathroom) {
                if (selectedBathroom == null) {
                    return;
                }
                if (!selectedBathroom.isSelect()) {
                    return;
                }
                selectedBathroom.moveBathroom(this, event);
            } else if (drawMode == DrawType.selectRemark) {
                if (selectedNote == null) {
                    return;
                }
                if (!selectedNote.isSelect()) {
                    return;
                }
                // The note's move uses editMode to pick which handle handleRemarkTouch found under
                // the finger.
                selectedNote.move(this, event, editMode);
            }
        } else if (pointerCount == 2) {// 双指操作
            zoomGesture(event);
        } else if (pointerCount == 3) {// 三指操作
            panCanvas(event);
        }
    }

    /**
     * 处理ACTION_UP事件
     *
     * @param e 屏幕接触点事件
     */
    private void handleTouchUp(MotionEvent e) {
        // Commits the gesture that handleTouchDown set up. It restores a select mode after a pan
        // that started over a selection, accepts or cancels a new wall, rebuilds rooms after
        // geometry changes, shows dialogs for newly placed items, and pushes an undo snapshot.
        touchDuration = System.currentTimeMillis() - touchDownTime;

        if (activity.menuLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // The drag handlers switch to move mode when a touch misses the selected item, so the
        // finger pans. On release, this branch returns to the select mode of whatever is still
        // selected. The checks run in a fixed order, and the first selected kind wins.
        if (drawMode == DrawType.move) {
            if (!controller.selectedPointType.equals("")) {
                controller.setDrawMode(DrawType.repeatedRegion);
            } else if (house.editLine != null && house.editLine.isSelect()) {
                // A selected wall goes back to selectLine only when dragEditLine left editMode at
                // "selectLine_move".
                if (editMode.equals("selectLine_move")) {
                    controller.setDrawMode(DrawType.selectLine);
                }
            } else if (selectedRegion != null && selectedRegion.isSelect()) {
                controller.setDrawMode(DrawType.selectRegion);
            } else if (selectedDoor != null && selectedDoor.isSelect()) {
                controller.setDrawMode(DrawType.selectDoor);
            } else if (selectedWindow != null && selectedWindow.isSelect()) {
                controller.setDrawMode(DrawType.selectWind);
            } else if (selectedWallSign != null && selectedWallSign.isSelect()) {
                controller.setDrawMode(DrawType.selectWallsign);
            } else if (selectedBeam != null && selectedBeam.isSelect()) {
                controller.setDrawMode(DrawType.selectBeam);
            } else if (selectedPillar != null && selectedPillar.isSelect()) {
                controller.setDrawMode(DrawType.selectPillar);
            } else if (selectedGroundSign != null && selectedGroundSign.isSelect()) {
                controller.setDrawMode(DrawType.selectGroundSign);
            } else if (selectedStairs != null && selectedStairs.isSelect()) {
                controller.setDrawMode(DrawType.selectStairs);
            } else if (selectedFurniture != null && selectedFurniture.isSelect()) {
                controller.setDrawMode(DrawType.selectFurniture);
            } else if (selectedBathroom != null && selectedBathroom.isSelect()) {
                controller.setDrawMode(DrawType.selectBathroom);
            } else if (selectedNote != null && selectedNote.isSelect()) {
                if (editMode.equals("selectNote_move")) {
                    controller.setDrawMode(DrawType.selectRemark);
                }
            } else {// 无元素被选中
                isAutoTouch = true;
                activity.secondCanvas.invalidate();
            }
        } else if (drawMode == DrawType.line) {
            // A press shorter than sheetScale draws no wall. With no walls at all, the edit state
            // is reset; otherwise the pen icon returns to the line's start. Either way, the line
            // is deselected and the mode returns to move.
            if (touchDuration < DrawConstants.sheetScale) {// 点击时间过短
                if (house.getWalls().size() == 0) {
                    controller.clearDrawIconPoint();
                } else {
                    setDrawIconPoint(house.editLine.getStartPoint());
                }
                controller.deselectEditLine();
                controller.setDrawMode(DrawType.move);
                return;
            }
            // A wall shorter than DrawConstants.lineWidthFine is dropped the same way as a
            // too-short press.
            if (house.editLine.getDistance() < DrawConstants.lineWidthFine) {// 判断墙线长度
                if (house.getWalls().size() == 0) {
                    controller.clearDrawIconPoint();
                } else {
                    setDrawIconPoint(house.editLine.getStartPoint());
                }
                controller.deselectEditLine();
                controller.setDrawMode(DrawType.move);
                return;
            }
            // The edit line is added to the house as a wall only when mergeWithExistingWall
            // returns true.
            if (controller.mergeWithExistingWall(house.editLine)) {
                house.editLine.checkSelectLine(this);
                house.addWallLine(house.editLine);
            }
            // Mode 0 rebuilds rooms from all walls. On success, the outline closed: editing is
            // reset and the last wall of the new room is selected from the end that
            // getEndPointSide names, defaulting to "endPoint". On failure, the repair markers and
            // pen icon are refreshed and the line dialog opens.
            if (controller.rebuildRegions(house.getWalls(), 0)) {
                controller.deselectEditLine();
                controller.clearTempWallPoints();
                controller.clearDrawIconPoint();

                String endPointSide = controller.getEndPointSide(house.getLaseWall().getRegionId(), house.getLaseWall());
                if (endPointSide.equals("startPoint")) {
                    controller.selectRegionWall(house.getLaseWall().getRegionId(), house.getLaseWall(), "startPoint");
                } else if (endPointSide.equals("endPoint")) {
                    controller.selectRegionWall(house.getLaseWall().getRegionId(), house.getLaseWall(), "endPoint");
                } else {
                    controller.selectRegionWall(house.getLaseWall().getRegionId(), house.getLaseWall(), "endPoint");
                }
            } else {// 房间生成失败
                updateCornerPoints();
                updateDrawIconPoint();
                house.editLine.setSelect(false);
                activity.showLineDialog(house.editLine, "");
            }
            isAutoTouch = true;
            saveHistory();
            activity.secondCanvas.invalidate();
            // 弧线墙
        } else if (drawMode == DrawType.arc) {
            // A short press in arc mode cancels without moving the pen icon.
            if (touchDuration < DrawConstants.sheetScale) {
                controller.deselectEditLine();
                controller.setDrawMode(DrawType.move);
                return;
            }

            if (house.editLine.getDistance() < DrawConstants.lineWidthFine) {
                if (house.getWalls().size() == 0) {
                    controller.clearDrawIconPoint();
                } else {
                    setDrawIconPoint(house.editLine.getStartPoint());
                }
                controller.deselectEditLine();
                controller.setDrawMode(DrawType.move);
                return;
            }

            // Unlike a straight wall, an arc wall is added and its dialog shown before regions are
            // rebuilt. The rebuild result only decides whether the repair markers and pen icon are
            // refreshed.
            house.editLine.checkSelectLine(this);
            house.editLine.setShowabc(true);
            house.addWallLine(house.editLine);
            activity.showLineDialog(house.editLine, "");

            if (!controller.rebuildRegions(house.getWalls(), 0)) {
                updateCornerPoints();
                updateDrawIconPoint();
                house.editLine.setSelect(false);
            } else {
                controller.deselectEditLine();
                controller.clearTempWallPoints();
                controller.clearDrawIconPoint();
            }
            isAutoTouch = true;
            saveHistory();
            activity.secondCanvas.invalidate();
        } else if (drawMode == DrawType.selectLine) {// 选中线
            // After a selected wall is edited, rooms are rebuilt with mode 1, and the repair
            // markers and pen icon are recomputed for the new geometry.
            house.editLine.checkSelectLine(this);
            controller.rebuildRegions(house.getWalls(), 1);
            updateCornerPoints();
            updateDrawIconPoint();
            activity.showLineDialog(house.editLine, "");
            saveHistory();
            activity.secondCanvas.invalidate();
        } else if (drawMode == DrawType.selectRegion) {
            // A region tap shorter than sheetScale changes nothing, so no rebuild or history entry
            // is made.
            if (touchDuration < DrawConstants.sheetScale) {
                return;
            }
            controller.rebuildRegions(house.getWalls(), 9);
            activity.secondCanvas.invalidate();
            saveHistory();
        } else if (drawMode == DrawType.selectDoor) {
            // A non-null pendingToolItem means the door was just placed by dispatchToolItem. Its
            // dialog opens once and the pending item is cleared. The other fixture kinds below
            // follow the same pattern, some also showing a hint.
            if (pendingToolItem != null) {
                activity.showDoorDialog(selectedDoor);
                pendingToolItem = null;
            }
            // A door carrying a move-region id changes room outlines, so regions are rebuilt with
            // mode 9.
            if (selectedDoor.getMoveRegionId() != null) {
                controller.rebuildRegions(house.getWalls(), 9);
                activity.secondCanvas.invalidate();
            }
            saveHistory();
        } else if (drawMode == DrawType.selectWind) {
            if (pendingToolItem != null) {
                activity.showWindowDialog(selectedWindow);
                pendingToolItem = null;
            }
            saveHistory();
        } else if (drawMode == DrawType.selectBeam) {
            if (pendingToolItem != null) {
                activity.showBeamDialog(selectedBeam);
                pendingToolItem = null;
                HintHelper.show(HintMode.KCHintsViewMode_TianJiaFangLiang);
            }
            saveHistory();
        } else if (drawMode == DrawType.selectPillar) {
            if (pendingToolItem != null) {
                activity.showPillarDialog(selectedPillar);
                pendingToolItem = null;
                HintHelper.show(HintMode.KCHintsViewMode_TianJiaZhuZi);
            }
            saveHistory();
        } else if (drawMode == DrawType.selectWallsign) {
            if (pendingToolItem != null) {
                activity.showWallSignDialog(selectedWallSign);
                pendingToolItem = null;
                HintHelper.show(HintMode.KCHintsViewMode_TianJiaQiangBiao);
            }
            saveHistory();
        } else if (drawMode == DrawType.selectGroundSign) {
            if (pendingToolItem != null) {
                activity.showGroundSignDialog(selectedGroundSign);
                pendingToolItem = null;
                HintHelper.show(HintMode.KCHintsViewMode_TianJiaDiBiao);
            }
            saveHistory();
        } else if (drawMode == DrawType.selectStairs) {
            if (pendingToolItem != null) {
                activity.showStairsDialog(selectedStairs);
                pendingToolItem = null;
            }
            saveHistory();
        } else if (drawMode == DrawType.selectFurniture) {
            if (pendingToolItem != null) {
                activity.showFurnitureDialog(selectedFurniture);
                pendingToolItem = null;
            }
            saveHistory();
        } else if (drawMode == DrawType.selectBathroom) {
            if (pendingToolItem != null) {
                activity.showBathroomDialog(selectedBathroom);
                pendingToolItem = null;
            }
            saveHistory();
        } else if (drawMode == DrawType.remark) {
            // A note becomes part of the house only on release. It is stored with its anchor lines
            // computed, switched to selectRemark, and its dialog opened in new-note mode.
            if (selectedNote != null) {
                selectedNote.caculateAnchorLines(this);
                house.getNotes().add(selectedNote);
                controller.setDrawMode(DrawType.selectRemark);
                activity.showNoteDialog(true);
            }
            activity.secondCanvas.invalidate();
            saveHistory();
        }
        // The pinch baseline is zeroed here, so the next pinch starts fresh.
        controller.clearTempShapes();
        snapAngleBase = 0;// 基准为0
    }

    /**
     * Copies the coordinates into the existing point objects, so anything holding a reference to
     * the edit line's points sees the change. Only line mode and selectLine with "startPoint" or
     * "endPoint" are handled.
     */
    private void setEditEndPoint(KYPoint p) {
        if (drawMode == DrawType.line) {
            house.editLine.getEndPoint().setX(p.getX());
            house.editLine.getEndPoint().setY(p.getY());
        } else if (drawMode == DrawType.selectLine) {
            if (editMode.equals("startPoint")) {
                house.editLine.getStartPoint().setX(p.getX());
                house.editLine.getStartPoint().setY(p.getY());
            } else if (editMode.equals("endPoint")) {
                house.editLine.getEndPoint().setX(p.getX());
                house.editLine.getEndPoint().setY(p.getY());
            }
        }
    }

    /**
     * 拖动门
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragDoor(MotionEvent e, KYPoint p) {
        // Runs only in selectDoor mode with a selected door. A touch within textSpacing of any
        // door line anchors both gesture points at the door centre, so the move handler drags the
        // door from there.
        if (drawMode == DrawType.selectDoor) {
            if (selectedDoor == null) {
                return false;
            }
            if (!selectedDoor.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectDoor);
            for (KYLine doorLine : selectedDoor.getLines()) {
                KSegment doorWall = doorLine.getSegment();
                float distance = GeometryUtils.distanceToSegment(p, doorWall);
                if (distance > -1.0f && distance < DrawConstants.textSpacing) {
                    downPoint = new KYPoint(pointToScreenX(selectedDoor.getCenter()), pointToScreenY(selectedDoor.getCenter()), 0.0f);
                    movePoint = new KYPoint(pointToScreenX(selectedDoor.getCenter()), pointToScreenY(selectedDoor.getCenter()), 0.0f);
                    return true;
                }
            }
            // A miss switches to move mode and anchors at the touch, so the finger pans. The door
            // stays selected, so handleTouchUp returns to selectDoor, and the detector can still
            // turn the touch into a tap that deselects it.
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动窗户
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragWindow(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectWind) {
            if (selectedWindow == null) {
                return false;
            }
            if (!selectedWindow.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectWind);
            // A window is hit-tested against its first two lines only, so it must have at least
            // two.
            KSegment windowLeft = selectedWindow.getLines().get(0).getSegment();
            KSegment windowRight = selectedWindow.getLines().get(1).getSegment();

            float distance1 = GeometryUtils.distanceToSegment(p, windowLeft);
            float distance2 = GeometryUtils.distanceToSegment(p, windowRight);

            if (distance1 > -1.0f && distance1 < DrawConstants.textSpacing) {
                downPoint = new KYPoint(pointToScreenX(selectedWindow.getCenter()), pointToScreenY(selectedWindow.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedWindow.getCenter()), pointToScreenY(selectedWindow.getCenter()), 0.0f);
                return true;
            } else if (distance2 > -1.0f && distance2 < DrawConstants.textSpacing) {
                downPoint = new KYPoint(pointToScreenX(selectedWindow.getCenter()), pointToScreenY(selectedWindow.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedWindow.getCenter()), pointToScreenY(selectedWindow.getCenter()), 0.0f);
                return true;
            }

            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动墙标
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragWallSign(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectWallsign) {
            if (selectedWallSign == null) {
                return false;
            }
            if (!selectedWallSign.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectWallsign);
            // A wall sign is grabbed by touching within textSpacing of its centre.
            if (GeometryUtils.isNearPoint(p, this.selectedWallSign.getCenter(), DrawConstants.textSpacing)) {
                downPoint = new KYPoint(pointToScreenX(this.selectedWallSign.getCenter()), pointToScreenY(this.selectedWallSign.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(this.selectedWallSign.getCenter()), pointToScreenY(this.selectedWallSign.getCenter()), 0.0f);
                return true;
            }
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动梁
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragBeam(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectBeam) {
            if (selectedBeam == null) {
                return false;
            }
            if (!selectedBeam.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectBeam);
            // A beam is hit-tested against its two getXieSegment segments, indices 0 and 1.
            KSegment beamLeft = selectedBeam.getXieSegment(0);
            KSegment beamRight = selectedBeam.getXieSegment(1);

            float distance1 = GeometryUtils.distanceToSegment(p, beamLeft);
            float distance2 = GeometryUtils.distanceToSegment(p, beamRight);

            if (distance1 > -1.0f && distance1 < DrawConstants.textSpacing) {
                downPoint = new KYPoint(pointToScreenX(selectedBeam.getCenter()), pointToScreenY(selectedBeam.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedBeam.getCenter()), pointToScreenY(selectedBeam.getCenter()), 0.0f);
                return true;
            } else if (distance2 > -1.0f && distance2 < DrawConstants.textSpacing) {
                downPoint = new KYPoint(pointToScreenX(selectedBeam.getCenter()), pointToScreenY(selectedBeam.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedBeam.getCenter()), pointToScreenY(selectedBeam.getCenter()), 0.0f);
                return true;
            }

            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动柱子
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragPillar(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectPillar) {
            if (selectedPillar == null) {
                return false;
            }
            if (!selectedPillar.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectPillar);
            if (GeometryUtils.isNearPoint(p, selectedPillar.getCenter(), DrawConstants.textSpacing)) {
                downPoint = new KYPoint(pointToScreenX(selectedPillar.getCenter()), pointToScreenY(selectedPillar.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedPillar.getCenter()), pointToScreenY(selectedPillar.getCenter()), 0.0f);
                return true;
            }
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动地标
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragGroundSign(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectGroundSign) {
            if (selectedGroundSign == null) {
                return false;
            }
            if (!selectedGroundSign.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectGroundSign);
            if (GeometryUtils.isNearPoint(p, selectedGroundSign.getCenter(), DrawConstants.textSpacing)) {
                downPoint = new KYPoint(pointToScreenX(selectedGroundSign.getCenter()), pointToScreenY(selectedGroundSign.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedGroundSign.getCenter()), pointToScreenY(selectedGroundSign.getCenter()), 0.0f);
                return true;
            }
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动楼梯
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragStairs(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectStairs) {
            if (selectedStairs == null) {
                return false;
            }
            if (!selectedStairs.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectStairs);
            // Stairs and furniture use a grab radius 0.4 larger than textSpacing.
            if (GeometryUtils.isNearPoint(p, selectedStairs.getCenter(), DrawConstants.textSpacing + 0.4f)) {
                downPoint = new KYPoint(pointToScreenX(selectedStairs.getCenter()), pointToScreenY(selectedStairs.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedStairs.getCenter()), pointToScreenY(selectedStairs.getCenter()), 0.0f);
                return true;
            }
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动家具
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragFurniture(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectFurniture) {
            if (selectedFurniture == null) {
                return false;
            }
            if (!selectedFurniture.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectFurniture);
            if (GeometryUtils.isNearPoint(p, selectedFurniture.getCenter(), DrawConstants.textSpacing + 0.4f)) {
                downPoint = new KYPoint(pointToScreenX(selectedFurniture.getCenter()), pointToScreenY(selectedFurniture.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedFurniture.getCenter()), pointToScreenY(selectedFurniture.getCenter()), 0.0f);
                return true;
            }
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动浴室
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragBathroom(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectBathroom) {
            if (selectedBathroom == null) {
                return false;
            }
            if (!selectedBathroom.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectBathroom);
            // A bathroom is grabbed within halfSpacing of its centre.
            if (GeometryUtils.isNearPoint(p, selectedBathroom.getCenter(), DrawConstants.halfSpacing)) {
                downPoint = new KYPoint(pointToScreenX(selectedBathroom.getCenter()), pointToScreenY(selectedBathroom.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedBathroom.getCenter()), pointToScreenY(selectedBathroom.getCenter()), 0.0f);
                return true;
            }
            controller.setDrawMode(DrawType.move);
            // On a miss, the fallback anchors both gesture points at the touch, so the first pan
            // step is measured from the finger.
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动房间
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragRegion(MotionEvent e, KYPoint p) {
        if (drawMode == DrawType.selectRegion) {
            if (selectedRegion == null) {
                return false;
            }
            if (!selectedRegion.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectRegion);
            // A touch near the region's centre starts a move, unless the region is locked. A
            // locked region shows a toast, clears editMode and passes the touch to the gesture
            // detector.
            if (GeometryUtils.isNearPoint(p, selectedRegion.getCenter(), DrawConstants.textSpacing)) {

                if (selectedRegion.isLocked()) {
                    ToastUtils.show("The selected room is locked.");
                    editMode = "";
                    return gestureDetector.onTouchEvent(e);
                }
                downPoint = new KYPoint(pointToScreenX(selectedRegion.getCenter()), pointToScreenY(selectedRegion.getCenter()), 0.0f);
                movePoint = new KYPoint(pointToScreenX(selectedRegion.getCenter()), pointToScreenY(selectedRegion.getCenter()), 0.0f);
                editMode = "move_region";// 房间正在拖动
                // If a door shares its id with one of this region's walls, or with a wall that has
                // no region id, the door is selected and anchors the drag. This links to
                // attachDoorWall, which gives the wall across a door opening the door's id.
                // Without such a door, the region centre anchors the drag.
                for (KYDoor door : house.getDoors()) {
                    for (KYWallLine wallLine : house.getWalls()) {
                        if (wallLine.getRegionId() != null && !wallLine.getRegionId().equals(selectedRegion.getId())) {
                            continue;// 墙不属于该房间
                        }
                        if (door.getId().equals(wallLine.getId())) {
                            downPoint = new KYPoint(pointToScreenX(door.getCenter()), pointToScreenY(door.getCenter()), 0.0f);
                            movePoint = new KYPoint(pointToScreenX(door.getCenter()), pointToScreenY(door.getCenter()), 0.0f);
                            door.setSelect(true);
                            selectedDoor = door;

                            door.queryMoveRegionData(this);
                            return true;
                        }
                    }
                }
                return true;
            }
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动编辑线
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragEditLine(MotionEvent e, KYPoint p) {
        // Finds which handle of the selected wall lies within halfSpacing of the touch: start, end
        // or centre. -1 marks a handle out of range. When several are near, the closest wins. If
        // start and end are both near but the centre is not, start wins. An exact tie among all
        // three returns false and lets the later handlers run.
        if (drawMode == DrawType.selectLine) {
            if (house.editLine == null) {
                return false;// 没选中的线
            }
            if (!house.editLine.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectLine);// 设置为选中线模式
            editMode = "";// 记录编辑模式
            // 查找将要被修改的点
            float startDistance = -1;
            float endDistance = -1;
            float centerDistance = -1;
            if (GeometryUtils.isNearPoint(p, house.editLine.getStartPoint(), DrawConstants.halfSpacing)) {// 判断是否为线点
                startDistance = GeometryUtils.distance(p, house.editLine.getStartPoint());// 开始点距离
            }
            if (GeometryUtils.isNearPoint(p, house.editLine.getEndPoint(), DrawConstants.halfSpacing)) {// 判断是否为线尾
                endDistance = GeometryUtils.distance(p, house.editLine.getEndPoint());// 线尾距离
            }
            if (GeometryUtils.isNearPoint(p, house.editLine.getCenter(), DrawConstants.halfSpacing)) {// 判断是否为线中心
                centerDistance = GeometryUtils.distance(p, house.editLine.getCenter());// 中心点距离
            }
            // 被点击到的线位置偏差
            if (startDistance != -1 && endDistance != -1 && centerDistance != -1) {
                if (centerDistance < startDistance && centerDistance < endDistance) {// 点击中心点位置
                    downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);// 进行选中移动
                    movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                    editMode = "center";// 记录编辑线模式
                    return true;
                }
                if (startDistance < centerDistance && startDistance < endDistance) {// 点击起始点位置
                    // Dragging the start point makes the fixed end point the anchor, so
                    // snapEndPointToAngle measures the angle from the end that stays put. Each
                    // point's bulge is carried in the third coordinate.
                    downPoint = new KYPoint(pointToScreenX(house.editLine.getEndPoint()), pointToScreenY(house.editLine.getEndPoint()), house.editLine.getEndPoint().getBulge());
                    movePoint = new KYPoint(pointToScreenX(house.editLine.getStartPoint()), pointToScreenY(house.editLine.getStartPoint()), house.editLine.getStartPoint().getBulge());
                    editMode = "startPoint";
                    return true;
                }
                if (endDistance < centerDistance && endDistance < startDistance) {// 点击末尾点位置
                    downPoint = new KYPoint(pointToScreenX(house.editLine.getStartPoint()), pointToScreenY(house.editLine.getStartPoint()), house.editLine.getStartPoint().getBulge());
                    movePoint = new KYPoint(pointToScreenX(house.editLine.getEndPoint()), pointToScreenY(house.editLine.getEndPoint()), house.editLine.getEndPoint().getBulge());
                    editMode = "endPoint";
                    return true;
                }
                return false;
            } else if (centerDistance != -1 && startDistance != -1) {
                if (startDistance < centerDistance) {// 点击起始点位置
                    downPoint = new KYPoint(pointToScreenX(house.editLine.getEndPoint()), pointToScreenY(house.editLine.getEndPoint()), house.editLine.getEndPoint().getBulge());
                    movePoint = new KYPoint(pointToScreenX(house.editLine.getStartPoint()), pointToScreenY(house.editLine.getStartPoint()), house.editLine.getStartPoint().getBulge());
                    editMode = "startPoint";
                } else {// 点击中心点位置
                    downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);// 进行选中移动
                    movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                    editMode = "center";// 记录编辑线模式
                }
                return true;
            } else if (centerDistance != -1 && endDistance != -1) {
                if (endDistance < centerDistance) {// 点击末尾点位置
                    downPoint = new KYPoint(pointToScreenX(house.editLine.getStartPoint()), pointToScreenY(house.editLine.getStartPoint()), house.editLine.getStartPoint().getBulge());
                    movePoint = new KYPoint(pointToScreenX(house.editLine.getEndPoint()), pointToScreenY(house.editLine.getEndPoint()), house.editLine.getEndPoint().getBulge());
                    editMode = "endPoint";
                } else {// 点击中心点位置
                    downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                    movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                    editMode = "center";// 记录编辑线模式
                }
                return true;
            } else if (startDistance != -1) {
                downPoint = new KYPoint(pointToScreenX(house.editLine.getEndPoint()), pointToScreenY(house.editLine.getEndPoint()), house.editLine.getEndPoint().getBulge());
                movePoint = new KYPoint(pointToScreenX(house.editLine.getStartPoint()), pointToScreenY(house.editLine.getStartPoint()), house.editLine.getStartPoint().getBulge());
                editMode = "startPoint";
                return true;
            } else if (endDistance != -1) {
                downPoint = new KYPoint(pointToScreenX(house.editLine.getStartPoint()), pointToScreenY(house.editLine.getStartPoint()), house.editLine.getStartPoint().getBulge());
                movePoint = new KYPoint(pointToScreenX(house.editLine.getEndPoint()), pointToScreenY(house.editLine.getEndPoint()), house.editLine.getEndPoint().getBulge());
                editMode = "endPoint";
                return true;
            } else if (centerDistance != -1) {
                downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                editMode = "center";// 记录编辑线模式
                return true;
            }
            // A touch off all three handles but within arrowSize of the wall segment still moves
            // the whole line.
            float result = GeometryUtils.distanceToSegment(p, house.editLine.getWallSegment());
            if (result > -1 && result < DrawConstants.arrowSize) {
                downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
                editMode = "center";// 记录编辑线模式
                return true;
            }
            // A miss pans in move mode. "selectLine_move" tells handleTouchUp to return to
            // selectLine afterwards.
            editMode = "selectLine_move";
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 拖动重复区域
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean dragRepeatedRegion(MotionEvent e, KYPoint p) {
        // The touch always pans. handleTouchUp returns to repeatedRegion while the controller's
        // selectedPointType is non-empty.
        if (drawMode == DrawType.repeatedRegion) {
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            controller.setDrawMode(DrawType.move);
            return gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    /**
     * 从墙线端点拉出墙线
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 0 已开始画线，1 交给手势处理，2 未处理
     */
    private int startLineFromWallEnd(MotionEvent e, KYPoint p) {
        // With no walls and no other items in the house, the touch starts the first wall at the
        // finger. If any door, window, pillar, beam, sign, stairs, furniture or bathroom exists,
        // it returns 2 instead, leaving the touch to attachDoorWall or a pan.
        if (house.getWalls().size() == 0) {
            if (house.getDoors().size() > 0) {
                return 2;
            }
            if (house.getWindows().size() > 0) {
                return 2;
            }
            if (house.getPillars().size() > 0) {
                return 2;
            }
            if (house.getBeams().size() > 0) {
                return 2;
            }
            if (house.getWallSigns().size() > 0) {
                return 2;
            }
            if (house.getGroundSigns().size() > 0) {
                return 2;
            }
            if (house.getStairss().size() > 0) {
                return 2;
            }
            if (house.getFurnitures().size() > 0) {
                return 2;
            }
            if (house.getBathrooms().size() > 0) {
                return 2;
            }
            if (drawMode == DrawType.arc) {
                // An arc start carries a bulge of −0.5 in the start point's third coordinate. A
                // straight start carries 0.
                downPoint = new KYPoint(e.getX(), e.getY(), -0.5f);// 开始点
            } else {
                downPoint = new KYPoint(e.getX(), e.getY(), 0.0f);// 开始点
                controller.setDrawMode(DrawType.line);// 设置画图模式
            }
            movePoint = new KYPoint(e.getX(), e.getY(), 0.0f);// 线终点

            // Wall height is the floor-height setting (2800 when it cannot be parsed) divided by
            // DrawConstants.referenceLength. Thickness is 0.12.
            house.editLine = new KYWallLine(screenToWorldPoint(downPoint), screenToWorldPoint(movePoint), GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, 0.12f);
            return 0;
        }
        // A wall endpoint can start a new wall when it lies within halfSpacing of the touch and no
        // other wall has an endpoint within hatchSpacing of it, meaning it is an open end. The
        // first wall in list order with a usable end decides, and if both of its ends are usable,
        // the closer one is chosen.
        for (KYWallLine wallLine : house.getWalls()) {
            boolean startPointIsValid = false;
            boolean endPointIsValid = false;
            float startDistance = -1;
            float endDistance = -1;

            // Check if near start point
            if (GeometryUtils.isNearPoint(p, wallLine.getStartPoint(), DrawConstants.halfSpacing)) {
                startDistance = GeometryUtils.distance(p, wallLine.getStartPoint());
                boolean hasConflict = false;
                for (KYWallLine other : house.getWalls()) {
                    if (wallLine.equals(other)) {
                        continue;
                    }
                    // If start point is near other start/end, treat it as conflict
                    if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), other.getStartPoint(), DrawConstants.hatchSpacing) || GeometryUtils.isNearPoint(wallLine.getStartPoint(), other.getEndPoint(), DrawConstants.hatchSpacing)) {
                        hasConflict = true;
                        break;
                    }
                }
                startPointIsValid = !hasConflict;
            }

            // Check if near end point
            if (GeometryUtils.isNearPoint(p, wallLine.getEndPoint(), DrawConstants.halfSpacing)) {
                endDistance = GeometryUtils.distance(p, wallLine.getEndPoint());
                boolean hasConflict = false;
                for (KYWallLine other : house.getWalls()) {
                    if (wallLine.equals(other)) {
                        continue;
                    }
                    // If end point is near other start/end, treat it as conflict
                    if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), other.getStartPoint(), DrawConstants.hatchSpacing) || GeometryUtils.isNearPoint(wallLine.getEndPoint(), other.getEndPoint(), DrawConstants.hatchSpacing)) {
                        hasConflict = true;
                        break;
                    }
                }
                endPointIsValid = !hasConflict;
            }

            if (startPointIsValid && endPointIsValid) {
                // If both are valid, choose the closer one
                if (startDistance < endDistance) {
                    if (drawMode == DrawType.arc) {
                        downPoint = new KYPoint(pointToScreenX(wallLine.getStartPoint()), pointToScreenY(wallLine.getStartPoint()), -0.5f);// 开始点
                    } else {
                        downPoint = new KYPoint(pointToScreenX(wallLine.getStartPoint()), pointToScreenY(wallLine.getStartPoint()), 0.0f);// 开始点
                        controller.setDrawMode(DrawType.line);// 设置画图模式
                    }
                    movePoint = new KYPoint(pointToScreenX(wallLine.getStartPoint()), pointToScreenY(wallLine.getStartPoint()), 0.0f);// 线终点
                    house.editLine = new KYWallLine(screenToWorldPoint(downPoint), screenToWorldPoint(movePoint), GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, 0.12f);
                    // Down and move start on the same endpoint. A resulting line shorter than 1
                    // returns 1, so handleTouchDown also feeds the event to the gesture detector.
                    return (house.editLine.getDistance() < 1.0f) ? 1 : 0;
                } else {
                    if (drawMode == DrawType.arc) {
                        downPoint = new KYPoint(pointToScreenX(wallLine.getEndPoint()), pointToScreenY(wallLine.getEndPoint()), -0.5f);// 开始点
                    } else {
                        downPoint = new KYPoint(pointToScreenX(wallLine.getEndPoint()), pointToScreenY(wallLine.getEndPoint()), 0.0f);// 开始点
                        controller.setDrawMode(DrawType.line);// 设置画图模式
                    }
                    movePoint = new KYPoint(pointToScreenX(wallLine.getEndPoint()), pointToScreenY(wallLine.getEndPoint()), 0.0f);// 线终点
                    house.editLine = new KYWallLine(screenToWorldPoint(downPoint), screenToWorldPoint(movePoint), GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, 0.12f);
                    return (house.editLine.getDistance() < 1.0f) ? 1 : 0;
                }
            } else if (startPointIsValid) {
                // Only start is valid
                if (drawMode == DrawType.arc) {
                    downPoint = new KYPoint(pointToScreenX(wallLine.getStartPoint()), pointToScreenY(wallLine.getStartPoint()), -0.5f);// 开始点
                } else {
                    downPoint = new KYPoint(pointToScreenX(wallLine.getStartPoint()), pointToScreenY(wallLine.getStartPoint()), 0.0f);// 开始点
                    controller.setDrawMode(DrawType.line);// 设置画图模式
                }
                movePoint = new KYPoint(pointToScreenX(wallLine.getStartPoint()), pointToScreenY(wallLine.getStartPoint()), 0.0f);// 线终点
                house.editLine = new KYWallLine(screenToWorldPoint(downPoint), screenToWorldPoint(movePoint), GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, 0.12f);
                return (house.editLine.getDistance() < 1.0f) ? 1 : 0;
            } else if (endPointIsValid) {
                // Only end is valid
                if (drawMode == DrawType.arc) {
                    downPoint = new KYPoint(pointToScreenX(wallLine.getEndPoint()), pointToScreenY(wallLine.getEndPoint()), -0.5f);// 开始点
                } else {
                    downPoint = new KYPoint(pointToScreenX(wallLine.getEndPoint()), pointToScreenY(wallLine.getEndPoint()), 0.0f);// 开始点
                    controller.setDrawMode(DrawType.line);// 设置画图模式
                }
                movePoint = new KYPoint(pointToScreenX(wallLine.getEndPoint()), pointToScreenY(wallLine.getEndPoint()), 0.0f);// 线终点
                house.editLine = new KYWallLine(screenToWorldPoint(downPoint), screenToWorldPoint(movePoint), GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, 0.12f);
                return (house.editLine.getDistance() < 1.0f) ? 1 : 0;
            }
        }
        // Neither start nor end point was valid
        return 2;
    }

    /**
     * 设置备注模式
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean handleRemarkTouch(MotionEvent e, KYPoint p) {
        // In remark mode, every touch starts a new selected note whose anchor and first-line
        // centre both sit at the touch. moveNote then drags the first-line centre, and
        // handleTouchUp stores the note.
        if (drawMode == DrawType.remark) {
            selectedNote = new KYNote();
            selectedNote.setAnchorPoint(new KYPoint(p.getX(), p.getY(), 0.0f));
            selectedNote.setFirstLineCenter(new KYPoint(p.getX(), p.getY(), 0.0f));
            selectedNote.setSelect(true);
            return true;
        } else if (drawMode == DrawType.selectRemark) {
            if (selectedNote == null) {
                return false;
            }
            if (!selectedNote.isSelect()) {
                return false;
            }
            controller.setDrawMode(DrawType.selectRemark);
            editMode = "";
            // For a selected note, the touch picks a handle in priority order: either end of its
            // third line, then the anchor point, then the segment from first-line centre to
            // anchor. The result is stored in editMode for the note's move method.
            KSegment s = new KSegment(selectedNote.getFirstLineCenter(), selectedNote.getAnchorPoint());
            float notCenterToCener = GeometryUtils.distanceToSegment(p, s);
            if (GeometryUtils.isNearPoint(p, this.selectedNote.getLines().get(2).getStartPoint(), DrawConstants.textSpacing + 0.4f) || GeometryUtils.isNearPoint(p, this.selectedNote.getLines().get(2).getEndPoint(), DrawConstants.textSpacing + 0.4f)) {
                editMode = "firstLineCenter";
                return true;
            } else if (GeometryUtils.isNearPoint(p, selectedNote.getAnchorPoint(), DrawConstants.textSpacing + 0.4f)) {
                editMode = "anchorPoint";
                return true;
            } else if (notCenterToCener > -1.0f && notCenterToCener < DrawConstants.textSpacing + 0.6f) {
                editMode = "notoCenter";
                return true;
            }
            controller.setDrawMode(DrawType.move);
            downPoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            movePoint = new KYPoint(pointToScreenX(p), pointToScreenY(p), 0.0f);
            // The detector sees the down before editMode changes to "selectNote_move". That value
            // later tells handleTouchUp to restore selectRemark after the pan.
            boolean onTouchEvent = gestureDetector.onTouchEvent(e);// 放在editMode = "selectNote_move";上面
            editMode = "selectNote_move";
            return onTouchEvent;
        }
        return false;
    }

    /**
     * 准备移动
     *
     * @param e 触屏事件
     */
    private void prepareMove(MotionEvent e) {
        // Both gesture points start at the raw touch, in screen coordinates, which is what
        // panCanvas expects.
        downPoint = new KYPoint(e.getX(), e.getY(), 0.0f);// 开始点
        movePoint = new KYPoint(e.getX(), e.getY(), 0.0f);// 结束点
        // Drawing modes fall back to move here, so a drag that started nowhere usable pans instead
        // of drawing.
        if (drawMode == DrawType.line || drawMode == DrawType.arc || drawMode == DrawType.center) {
            controller.setDrawMode(DrawType.move);
        }
    }

    /**
     * 接触到门的端点时，从门端点开始画墙
     *
     * @param e 触屏事件
     * @param p 查找点
     * @return 是否处理
     */
    private boolean attachDoorWall(MotionEvent e, KYPoint p) {
        // The end points of a door's third and fourth lines are its two jambs. A touch within
        // tickSizeSmall of a jamb that no wall endpoint is within hatchSpacing of starts a new
        // wall there, using the door's thickness. Only the first matching door is used, and a jamb
        // that is too close to a wall skips the other jamb of that door.
        for (KYDoor door : house.getDoors()) {
            KYPoint d1 = door.getLines().get(2).getEndPoint();
            KYPoint d2 = door.getLines().get(3).getEndPoint();
            if (GeometryUtils.isNearPoint(p, d1, DrawConstants.tickSizeSmall)) {
                boolean isSuitable = true;
                for (KYWallLine wallLine : house.getWalls()) {
                    if (GeometryUtils.isNearPoint(d1, wallLine.getStartPoint(), DrawConstants.hatchSpacing) || GeometryUtils.isNearPoint(d1, wallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                        isSuitable = false;
                        break;
                    }
                }
                if (isSuitable) {
                    if (drawMode == DrawType.arc) {
                        downPoint = new KYPoint(pointToScreenX(d1), pointToScreenY(d1), -0.5f);// 开始点
                    } else {
                        downPoint = new KYPoint(pointToScreenX(d1), pointToScreenY(d1), 0.0f);// 开始点
                        controller.setDrawMode(DrawType.line);// 设置画图模式
                    }
                    movePoint = new KYPoint(pointToScreenX(d1), pointToScreenY(d1), 0.0f);// 线终点
                    house.editLine = new KYWallLine(screenToWorldPoint(downPoint), screenToWorldPoint(movePoint), GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, door.getThickness());
                    // A wall spanning both jambs is also added, marked repeated and given the
                    // door's id. dragRegion later finds the door by that id when its room is
                    // moved.
                    KYWallLine wallLine = new KYWallLine(d2, d1, GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, door.getThickness());
                    wallLine.setId(door.getId());
                    wallLine.setRepeated(true);
                    house.addWallLine(wallLine);
                    return true;
                }
            } else if (GeometryUtils.isNearPoint(p, d2, DrawConstants.tickSizeSmall)) {
                boolean isSuitable = true;
                for (KYWallLine wallLine : house.getWalls()) {
                    if (GeometryUtils.isNearPoint(d2, wallLine.getStartPoint(), DrawConstants.hatchSpacing) || GeometryUtils.isNearPoint(d2, wallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                        isSuitable = false;
                        break;
                    }
                }
                if (isSuitable) {
                    if (drawMode == DrawType.arc) {
                        downPoint = new KYPoint(pointToScreenX(d2), pointToScreenY(d2), -0.5f);// 开始点
                    } else {
                        downPoint = new KYPoint(pointToScreenX(d2), pointToScreenY(d2), 0.0f);// 开始点
                        controller.setDrawMode(DrawType.line);// 设置画图模式
                    }
                    movePoint = new KYPoint(pointToScreenX(d2), pointToScreenY(d2), 0.0f);// 线终点
                    // This branch derives the height from the floor-height setting, as the other
                    // jamb branch does.
                    house.editLine = new KYWallLine(screenToWorldPoint(downPoint), screenToWorldPoint(movePoint), GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, door.getThickness());
                    KYWallLine wallLine = new KYWallLine(d1, d2, GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0f) / DrawConstants.referenceLength, door.getThickness());
                    wallLine.setId(door.getId());
                    wallLine.setRepeated(true);
                    house.addWallLine(wallLine);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置辅助线
     *
     * @param x         竖线的世界坐标x
     * @param y         横线的世界坐标y
     * @param direction 0 横线，1 竖线
     */
    public void setGuideLine(float x, float y, int direction) {
        // Direction 0 draws a horizontal guide across the full screen width at world y. Direction
        // 1 draws a vertical guide across the full screen height at world x. The other argument is
        // ignored, and any other direction leaves the guide unchanged.
        if (direction == 0) {
            guideStartPoint = new KYPoint(0f, worldToScreenY(y), 0.0f);
            guideEndPoint = new KYPoint(getScreenWidth(), worldToScreenY(y), 0.0f);
        } else if (direction == 1) {
            guideStartPoint = new KYPoint(worldToScreenX(x), 0f, 0.0f);
            guideEndPoint = new KYPoint(worldToScreenX(x), getScreenHeight(), 0.0f);
        }
    }

    public KYHouse getPreHistoryGraph() {
        // Returns a deep copy of the top undo entry, so the caller can change it without altering
        // the stack.
        return DeepCopier.copy(preHistory.peek());
    }

    /**
     * 保存重做数据
     */
    public void saveNextHistory(KYHouse house) {
        try {
            if (nextHistory == null) {
                nextHistory = new HouseStack();
            }
            // The house is deep-copied before the push, so later edits do not change the redo
            // entry. A failure shows a toast and leaves the stack as it was.
            KYHouse clonedHouse = DeepCopier.copy(house);
            this.nextHistory.push(clonedHouse);
        } catch (Exception e) {
            ToastUtils.show("save nextHistory failed");
        }
    }

    public KYHouse getNextHistoryGraph() {
        // Returns the top redo entry itself, not a copy.
        return this.nextHistory.peek();
    }

    /**
     * 保存历史数据
     */
    public void saveHistory() {
        try {
            if (preHistory == null) {
                preHistory = new PublicHouseStack();
            }
            // Every committed edit calls this method. It pushes a deep copy onto the undo stack,
            // then posts message 22 so the handler writes the house to file after the current
            // event finishes.
            KYHouse clonedHouse = DeepCopier.copy(house);
            this.preHistory.push(clonedHouse);
            sendHandlerMessage(22);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("save preHistory failed");
        }
    }

    /**
     * 保存历史数据
     */
    public void savePreHistory(KYHouse house) {
        try {
            if (preHistory == null) {
                preHistory = new PublicHouseStack();
            }
            // Same push as saveHistory, for a house passed in by the caller. It posts no file-save
            // message.
            KYHouse clonedHouse = DeepCopier.copy(house);
            this.preHistory.push(clonedHouse);
        } catch (Exception e) {
            ToastUtils.show("save preHistory failed");
        }
    }

    /**
     * 解决线尾点重叠修复
     */
    public void updateCornerPoints() {
        // Finds the two open wall ends and the right-angle corners that would join them, for the
        // repair markers. Example: walls (0,0)-(4,0) and (4,0)-(4,3) leave (0,0) and (4,3) open,
        // giving A = (0,3) and B = (4,0). B lies on a wall and is nulled, so only marker A
        // remains.
        controller.clearTempWallPoints();
        // The corner and marker fields are cleared above, so with a single wall none is shown.
        if (house.getWalls().size() == 1) {// 仅有一个墙线
            return;
        }
        // 获取所有未与其他墙相连的端点
        List<KYPoint> points = new ArrayList<>();
        // An endpoint counts as connected when any other wall has an endpoint within hatchSpacing
        // of it. The inner loop stops early once both ends are connected.
        for (KYWallLine wallLine1 : house.getWalls()) {
            boolean startPointConnected = false;
            boolean endPointConnected = false;
            for (KYWallLine wallLine2 : house.getWalls()) {
                if (wallLine1.equals(wallLine2)) {
                    continue;
                }
                if (GeometryUtils.isNearPoint(wallLine1.getStartPoint(), wallLine2.getStartPoint(), DrawConstants.hatchSpacing) || GeometryUtils.isNearPoint(wallLine1.getStartPoint(), wallLine2.getEndPoint(), DrawConstants.hatchSpacing)) {
                    startPointConnected = true;
                }
                if (GeometryUtils.isNearPoint(wallLine1.getEndPoint(), wallLine2.getStartPoint(), DrawConstants.hatchSpacing) || GeometryUtils.isNearPoint(wallLine1.getEndPoint(), wallLine2.getEndPoint(), DrawConstants.hatchSpacing)) {
                    endPointConnected = true;
                }
                if (startPointConnected && endPointConnected) {
                    break;
                }
            }
            if (!startPointConnected) {
                points.add(new KYPoint(wallLine1.getStartPoint().getX(), wallLine1.getStartPoint().getY(), 0));
            }
            if (!endPointConnected) {
                points.add(new KYPoint(wallLine1.getEndPoint().getX(), wallLine1.getEndPoint().getY(), 0));
            }
        }
        // The corner fields are set only when exactly two open ends exist. With any other count
        // they stay cleared and the method returns below.
        if (points.size() == 2) {
            firstCornerPoint = points.get(0);
            secondCornerPoint = points.get(1);
        }
        // 生成A点B点
        if (firstCornerPoint != null && secondCornerPoint != null) {
            cornerPointA = new KYPoint(firstCornerPoint.getX(), secondCornerPoint.getY(), 0);
            cornerPointB = new KYPoint(secondCornerPoint.getX(), firstCornerPoint.getY(), 0);
        } else {
            return;
        }

        // 检测A点是否与墙线重合
        for (KYWallLine wallLine : house.getWalls()) {
            // A corner within 0.01 of any wall segment is dropped, because drawing a repair leg
            // through an existing wall is not needed.
            if (GeometryUtils.isWithinDistance(cornerPointA, wallLine.getWallSegment(), 0.01)) {
                cornerPointA = null;
                break;
            }
        }
        // 检测B点是否与墙线重合
        for (KYWallLine wallLine : house.getWalls()) {
            if (GeometryUtils.isWithinDistance(cornerPointB, wallLine.getWallSegment(), 0.01)) {
                cornerPointB = null;
                break;
            }
        }
    }

    @Override
    public void zoomToFit(RectF targetBounds) {
        // After the base view fits the bounds, the companion view is redrawn so both stay in step.
        super.zoomToFit(targetBounds);
        activity.secondCanvas.invalidate();
    }

    /**
     * Moves the pen icon to where the next wall should start. With one wall, the icon goes to its
     * end. Otherwise the newest wall decides: an open end takes the icon, while a connected end or
     * a door wall sends the icon to secondCornerPoint, or resets the edit state when no pair of
     * open ends exists. A null last wall also resets.
     */
    public void updateDrawIconPoint() {
        if (house.getWalls().size() == 1) {// 仅有一个墙线
            KYPoint endPoint = house.getLaseWall().getEndPoint();
            drawIconPoint = new KYPoint(endPoint.getX(), endPoint.getY(), 0.0f);
        } else {
            // 获取最新绘制的墙
            KYWallLine laseWall = house.getLaseWall();
            if (laseWall == null) {
                controller.clearDrawIconPoint();
            } else if (controller.isDoorWall(laseWall)) {
                // 检查是否存在未连接的端点
                if (firstCornerPoint != null && secondCornerPoint != null) {
                    drawIconPoint = new KYPoint(secondCornerPoint.getX(), secondCornerPoint.getY(), 0.0f);
                } else {
                    controller.clearDrawIconPoint();
                }
            } else {
                KYPoint endPoint = laseWall.getEndPoint();
                // 检查该点是否接触墙
                if (controller.isPointConnected(laseWall, laseWall.getEndPoint())) {
                    if (firstCornerPoint != null && secondCornerPoint != null) {
                        drawIconPoint = new KYPoint(secondCornerPoint.getX(), secondCornerPoint.getY(), 0.0f);
                    } else {
                        controller.clearDrawIconPoint();
                    }
                } else {
                    drawIconPoint = new KYPoint(endPoint.getX(), endPoint.getY(), 0.0f);
                }
            }
        }
        // In measure mode, measurePoint mirrors the icon position.
        if (SettingSPInfo.isMeasureModel()) {
            if (drawIconPoint != null) {
                measurePoint = new KYPoint(drawIconPoint.getX(), drawIconPoint.getY(), 0.0f);
            }
        }
    }

    private void resetDrawState() {
    }

    /**
     * 绘制方法
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is stored in the field before the draw helpers run, because they draw through
        // it rather than taking it as a parameter. The helpers run in a fixed order: the guide
        // line and edit line first, then the selected items, then the markers, pen icon and snap
        // circle on top. An exception aborts the pass and deselects the edit line.
        super.onDraw(canvas);
        this.canvas = canvas;
        try {
            if (house == null) {
                return;
            }
            drawAuxLine();//辅助线
            drawEditLine();//编辑线
            drawRegion();//房间
            drawDoor();//门
            drawWindow();//窗户
            drawWallSign();//墙标识
            drawBeam();//梁
            drawPillar();//柱子
            drawGroundSign();//地标
            drawStairs();//楼梯
            drawFurniture();//家具
            drawBathroom();//浴室
            drawNote();//注释
            drawMarkers();
            drawIconBitmap();
            drawSnapCircle();
            resetDrawState();
        } catch (Exception e) {
            controller.deselectEditLine();
            e.printStackTrace();
        }
    }

    /**
     * 触屏事件
     *
     * @param event 触屏事件
     * @return 是否处理事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pointer counts above two are reported as 3, so handleTouchMove needs only one
        // three-finger branch.
        int pointerCount = event.getPointerCount();// 屏幕接触点个数
        if (pointerCount > 2) {
            pointerCount = 3;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {// 处理多点触屏事件
            case MotionEvent.ACTION_DOWN: //手指按下屏幕
                isPinching = false;
                try {
                    // A failed down handler leaves the event to the gesture detector at the end of
                    // the method.
                    return handleTouchDown(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:   //手指离开屏幕
                isPinching = true;
                break;
            // A second finger during wall drawing abandons the unfinished line. It also refreshes
            // the repair markers and pen icon if an icon is showing, and switches to move mode, so
            // the fingers zoom or pan instead.
            case MotionEvent.ACTION_POINTER_DOWN: //手指触屏
                if (drawMode == DrawType.line || drawMode == DrawType.arc) {
                    if (house.editLine != null) {
                        controller.deselectEditLine();
                    }
                    if (drawIconPoint != null) {
                        updateCornerPoints();
                        updateDrawIconPoint();
                    }
                    controller.setDrawMode(DrawType.move);
                }
                break;
            case MotionEvent.ACTION_MOVE: //手指按下移动
                // Moves are ignored after a secondary pointer has lifted, until the next
                // ACTION_DOWN.
                if (!isPinching) {
                    try {
                        handleTouchMove(event, pointerCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    handleTouchUp(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                invalidate();
                break;
        }
        // Every event except a successful ACTION_DOWN also reaches the gesture detector, which
        // reports taps to TapListener.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 画布进行缩放使房屋都能显示在屏幕
     */
    public void fitToScreen() {
        if (house == null) {
            return;
        }
        // The house's bounding rectangle from caculateOval is fitted to the view, and the scale
        // constants are updated to the new zoom.
        RectF rect = house.caculateOval();
        zoomToFit(rect);// 缩放显示所有对象
        DrawConstants.updateScale(zoom);// 更新缩放系数
        activity.secondCanvas.invalidate();
    }

    public void setDrawIconPoint(KYPoint p) {
        // Stores a copy, so later changes to the caller's point do not move the icon.
        drawIconPoint = new KYPoint(p.getX(), p.getY(), 0.0f);
        if (SettingSPInfo.isMeasureModel()) {
            measurePoint = new KYPoint(drawIconPoint.getX(), drawIconPoint.getY(), 0.0f);
        }
    }

    /**
     * 触屏事件监听
     */
    private class TapListener implements GestureDetector.OnGestureListener {
        /**
         * Returning true makes gestureDetector.onTouchEvent report a down as handled. Several
         * touch-down paths return that value.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        /**
         * 单击事件
         *
         * @param event 触屏事件
         * @return 是否处理
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Single tap: p is the tap in world coordinates. In a select mode, a tap clears that
            // selection and its dialog and returns. Otherwise the candidates are hit-tested in a
            // fixed order, and the first hit is selected with its dialog opened: repair marker,
            // wall, region, door, window, wall sign, beam, pillar, ground sign, stairs, furniture,
            // bathroom, note, and finally walls including arcs.
            try {
                KYPoint p = screenToWorld(event.getX(0), event.getY(0));
                if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // In move mode, the last wall's Showabc flag is cleared and the line and menu
                // dialogs close before the hit tests run.
                if (drawMode == DrawType.move) {
                    KYWallLine laseWall = house.getLaseWall();
                    if (laseWall != null) {
                        laseWall.setShowabc(false);
                    }
                    activity.dismissLineDialog();
                    activity.dismissMenuDialog();
                }
                // Tapping while a wall is selected deselects it and immediately re-tests for a
                // wall, including arcs, under the tap. This lets one tap move the selection from
                // one wall to another.
                if (drawMode == DrawType.selectLine) {
                    controller.deselectEditLine();
                    controller.setDrawMode(DrawType.move);// 设置画图模式

                    KYWallLine selectedLine = controller.findWallWithArcAt(p);
                    if (selectedLine != null) {
                        selectedLine.setSelect(true);
                        house.editLine = selectedLine;
                        isAutoTouch = false;
                        controller.setDrawMode(DrawType.selectLine);// 设置画图模式
                        activity.showLineDialog(house.editLine, "");
                    } else {
                        isAutoTouch = true;
                        activity.dismissLineDialog();
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectRegion) {
                    if (selectedRegion != null) {
                        // Deselecting a region also clears the selected flag of the walls tagged
                        // with its id.
                        for (KYWallLine wallLine : house.getWalls()) {
                            if (wallLine.getRegionId() == null) {
                                continue;
                            }
                            if (wallLine.getRegionId().equals(selectedRegion.getId())) {
                                wallLine.setSelect(false);
                            }
                        }
                        controller.setDrawMode(DrawType.move);
                        controller.deselectDoor();
                        controller.deselectRegion();
                        isAutoTouch = true;
                    }
                    activity.dismissRegionDialog();
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.repeatedRegion) {
                    controller.setDrawMode(DrawType.move);
                    controller.selectedPointType = "";
                    controller.deselectEditLine();
                    activity.dismissLineDialog();
                    isAutoTouch = true;
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectDoor) {
                    if (selectedDoor != null) {
                        selectedDoor.setMoveRegionNull();
                        controller.setDrawMode(DrawType.move);
                        controller.deselectDoor();
                        activity.dismissDoorDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectWind) {
                    if (selectedWindow != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectWindow();
                        activity.dismissWindowDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectWallsign) {
                    if (selectedWallSign != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectWallSign();
                        activity.dismissWallSignDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectBeam) {
                    if (selectedBeam != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectBeam();
                        activity.dismissBeamDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectPillar) {
                    if (selectedPillar != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectPillar();
                        activity.dismissPillarDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectGroundSign) {
                    if (selectedGroundSign != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectGroundSign();
                        activity.dismissGroundSignDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectStairs) {
                    if (selectedStairs != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectStairs();
                        activity.dismissStairsDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectFurniture) {
                    if (selectedFurniture != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectFurniture();
                        activity.dismissFurnitureDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectRemark) {
                    if (selectedNote != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectNote();
                        activity.dismissNoteDialog();
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                } else if (drawMode == DrawType.selectBathroom) {
                    if (selectedBathroom != null) {
                        controller.setDrawMode(DrawType.move);
                        controller.deselectBathroom();
                        activity.dismissBathroomDialog();
                        isAutoTouch = true;
                    }
                    activity.secondCanvas.invalidate();
                    return true;
                }
                // A tap on a repair icon adds the closing wall from its corner and shows the
                // add-room hint.
                if (snapToMarker(p)) {
                    HintHelper.show(HintMode.KCHintsViewMode_TianJiaFangJian);
                    return true;
                }
                KYWallLine selectedLine = controller.findWallAt(p);
                if (selectedLine != null) {
                    // A wall inside a locked region is silently ignored on this first pass. The
                    // arc-aware pass at the end shows a toast for the same case.
                    if (controller.isInLockedRegion(selectedLine)) {
                        return true;
                    }
                    selectedLine.setSelect(true);
                    house.editLine = selectedLine;
                    controller.setDrawMode(DrawType.selectLine);
                    isAutoTouch = false;
                    activity.secondCanvas.invalidate();
                    activity.showLineDialog(house.editLine, "");
                    return true;
                }
                KYRegion clickedRegion = controller.findRegionAt(p);
                if (clickedRegion != null) {
                    isAutoTouch = false;
                    clickedRegion.setSelect(true);
                    selectedRegion = clickedRegion;
                    controller.setDrawMode(DrawType.selectRegion);
                    // Selecting a region also selects its walls, plus any wall with no region id.
                    for (KYWallLine wallLine : house.getWalls()) {
                        if (wallLine.getRegionId() != null && !wallLine.getRegionId().equals(clickedRegion.getId())) {
                            continue;// 墙不属于该房间
                        }
                        wallLine.setSelect(true);
                    }
                    activity.secondCanvas.invalidate();
                    activity.showRegionDialog(selectedRegion);
                    return true;
                }
                KYDoor clickedDoor = controller.findDoorAt(p);
                if (clickedDoor != null) {
                    clickedDoor.setSelect(true);
                    // Doors, beams and the other fixtures query their move-region, margin-point or
                    // margin-line data as they are selected, before any drag begins.
                    clickedDoor.queryMoveRegionData(KCanvas.this);
                    selectedDoor = clickedDoor;
                    controller.setDrawMode(DrawType.selectDoor);
                    activity.secondCanvas.invalidate();
                    activity.showDoorDialog(selectedDoor);
                    isAutoTouch = false;
                    return true;
                }
                KYWindow clickedWindow = controller.findWindowAt(p);
                if (clickedWindow != null) {
                    clickedWindow.setSelect(true);
                    selectedWindow = clickedWindow;
                    controller.setDrawMode(DrawType.selectWind);
                    activity.secondCanvas.invalidate();
                    activity.showWindowDialog(selectedWindow);
                    isAutoTouch = false;
                    return true;
                }
                KYWallSign clickedWallSign = controller.findWallSignAt(p);
                if (clickedWallSign != null) {
                    clickedWallSign.setSelect(true);
                    selectedWallSign = clickedWallSign;
                    controller.setDrawMode(DrawType.selectWallsign);
                    activity.secondCanvas.invalidate();
                    activity.showWallSignDialog(selectedWallSign);
                    isAutoTouch = false;
                    HintHelper.show(HintMode.KCHintsViewMode_TianJiaQiangBiao);
                    return true;
                }
                KYBeam clickedBeam = controller.findBeamAt(p);
                if (clickedBeam != null) {
                    clickedBeam.setSelect(true);
                    selectedBeam = clickedBeam;
                    selectedBeam.queryMarginPoint(KCanvas.this);
                    controller.setDrawMode(DrawType.selectBeam);
                    activity.secondCanvas.invalidate();
                    activity.showBeamDialog(selectedBeam);
                    isAutoTouch = false;
                    HintHelper.show(HintMode.KCHintsViewMode_TianJiaFangLiang);
                    return true;
                }
                KYPillar clickedPillar = controller.findPillarAt(p);
                if (clickedPillar != null) {
                    clickedPillar.setSelect(true);
                    selectedPillar = clickedPillar;
                    selectedPillar.queryMarginLine(KCanvas.this);
                    controller.setDrawMode(DrawType.selectPillar);
                    activity.showPillarDialog(selectedPillar);
                    isAutoTouch = false;
                    activity.secondCanvas.invalidate();
                    HintHelper.show(HintMode.KCHintsViewMode_TianJiaZhuZi);
                    return true;
                }
                KYGroundSign clickedGroundSign = controller.findGroundSignAt(p);
                if (clickedGroundSign != null) {
                    clickedGroundSign.setSelect(true);
                    selectedGroundSign = clickedGroundSign;
                    selectedGroundSign.queryMarginLine(KCanvas.this);
                    controller.setDrawMode(DrawType.selectGroundSign);
                    activity.showGroundSignDialog(selectedGroundSign);
                    isAutoTouch = false;
                    activity.secondCanvas.invalidate();
                    HintHelper.show(HintMode.KCHintsViewMode_TianJiaDiBiao);
                    return true;
                }
                KYStairs clickedStairs = controller.findStairsAt(p);
                if (clickedStairs != null) {
                    clickedStairs.setSelect(true);
                    selectedStairs = clickedStairs;
                    selectedStairs.queryMarginLine(KCanvas.this);
                    controller.setDrawMode(DrawType.selectStairs);
                    activity.showStairsDialog(selectedStairs);
                    isAutoTouch = false;
                    activity.secondCanvas.invalidate();
                    return true;
                }
                KYFurniture clickedFurniture = controller.findFurnitureAt(p);
                if (clickedFurniture != null) {
                    clickedFurniture.setSelect(true);
                    selectedFurniture = clickedFurniture;
                    selectedFurniture.queryMarginLine(KCanvas.this);
                    controller.setDrawMode(DrawType.selectFurniture);
                    activity.showFurnitureDialog(selectedFurniture);
                    isAutoTouch = false;
                    activity.secondCanvas.invalidate();
                    return true;
                }
                KYBathroom clickedBathroom = controller.findBathroomAt(p);
                if (clickedBathroom != null) {
                    clickedBathroom.setSelect(true);
                    selectedBathroom = clickedBathroom;
                    selectedBathroom.queryMarginLine(KCanvas.this);
                    controller.setDrawMode(DrawType.selectBathroom);
                    activity.showBathroomDialog(selectedBathroom);
                    isAutoTouch = false;
                    activity.secondCanvas.invalidate();
                    return true;
                }
                KYNote clickedNote = controller.findNoteAt(p);
                if (clickedNote != null) {
                    clickedNote.setSelect(true);
                    selectedNote = clickedNote;
                    controller.setDrawMode(DrawType.selectRemark);
                    activity.showNoteDialog(false);
                    return true;
                }

                selectedLine = controller.findWallWithArcAt(p);
                if (selectedLine != null) {
                    if (controller.isInLockedRegion(selectedLine)) {
                        ToastUtils.show("The selected room is locked");
                        return true;
                    }
                    selectedLine.setSelect(true);
                    house.editLine = selectedLine;
                    controller.setDrawMode(DrawType.selectLine);
                    isAutoTouch = false;
                    activity.secondCanvas.invalidate();
                    activity.showLineDialog(house.editLine, "");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during hit-testing shows a generic click-error toast. The tap is
                // still reported as handled.
                ToastUtils.show(KCLFApplication.context.getString(R.string.error_click));
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // Scrolls and flings are consumed without action, because dragging is handled in
            // handleTouchMove.
            return true;
        }

        /**
         * 长按
         *
         * @param motionEvent 触屏事件
         */
        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return true;
        }
    }

    private void sendHandlerMessage(int what) {
        // Posts the code to the handler, so the work runs after the current touch handling returns
        // rather than inside it.
        messageHandler.sendEmptyMessage(what);
    }

    /**
     * The handler receives only message 22, sent by saveHistory, and writes the current house
     * through FileHelpUtils.SaveKYHouse with the flag true. It reads the house field when the
     * message runs, not when it was posted.
     */
    private WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 22) {
                FileHelpUtils.SaveKYHouse(house, true);
            }
            return false;
        }
    });

    /**
     * 有待放置的工具项时，在点击位置放置并返回true
     */
    private boolean dispatchToolItem(DrawToolsItem item, KYPoint p) {
        // Places the pending fixture at the touched world point through the activity, keyed by the
        // item's colour key. The field is not cleared here; handleTouchUp clears it after the
        // placement dialog opens.
        if (item == null) return false;

        activity.drawFixtureByCode(p, item.colorKey());
        return true;
    }

    /**
     * 点击到修复图标时，从对应的修复点开始补墙。返回是否处理。
     */
    public boolean snapToMarker(KYPoint p) {
        // A tap within textSpacing of marker A anchors the gesture at the marker and asks the
        // controller to add a wall from corner A. Marker B is checked only when A was not hit.
        if (GeometryUtils.isNearPoint(p, markerPointA, DrawConstants.textSpacing)) {
            downPoint = new KYPoint(pointToScreenX(markerPointA), pointToScreenY(markerPointA), 0.0f);
            movePoint = new KYPoint(pointToScreenX(markerPointA), pointToScreenY(markerPointA), 0.0f);
            controller.addWallFromPoint(cornerPointA);
            return true;
        }
        if (GeometryUtils.isNearPoint(p, markerPointB, DrawConstants.textSpacing)) {
            downPoint = new KYPoint(pointToScreenX(markerPointB), pointToScreenY(markerPointB), 0.0f);
            movePoint = new KYPoint(pointToScreenX(markerPointB), pointToScreenY(markerPointB), 0.0f);
            controller.addWallFromPoint(cornerPointB);
            return true;
        }
        return false;
    }
}
