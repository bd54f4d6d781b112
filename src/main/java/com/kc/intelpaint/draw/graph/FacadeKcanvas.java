/*
 * Draws a facade house and its wall signs, and turns touches into panning, pinch zoom, placing a
 * pending tool item, and selecting or dragging a sign. onTouchEvent splits events by action. A
 * touch-down is converted to world coordinates, drops any pending item, and then starts either a
 * sign drag or a canvas pan. A move pans, drags the selected sign, or pinches, and a touch-up
 * resets the pinch state. actionType is the mode shared by these handlers and the tap listener,
 * which selects or clears signs and opens dialogs through activity. house and activity must be set
 * before touch or draw events arrive; origin, zoom and canvas come from BaseKCanvas.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.FacadeHouse;
import com.kc.intelpaint.draw.bean.FaceWallSign;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.view.DrawToolsItem;
import com.kc.intelpaint.mp.R;

import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;

import app.draw.dialogs.ToastUtils;

public class FacadeKcanvas extends BaseKCanvas {

    /**
     * Holds what handleActionDown returned for the last touch-down.
     */
    public boolean touchConsumed;
    public FacadeHouse house;
    /**
     * The tool item waiting to be placed; the next touch-down drops it at the touch point and
     * clears it.
     */
    public DrawToolsItem pendingItem;
    public FaceWallSign selectedSign;
    private GestureDetector gestureDetector;
    public FacadeWallActivity activity;
    /**
     * Screen-space anchor of the previous finger position; dragCanvas measures deltas from it, and
     * handlePinch zooms around it.
     */
    public KYPoint startPoint;
    public KYPoint currentPoint;
    /**
     * The finger spacing at the start of a pinch plus 15; it is 0 between pinches, and
     * handleActionUp resets it to 0.
     */
    private int baseDistance;
    /**
     * Spacing at the previous pinch event; the ratio of the current spacing to this one sets each
     * zoom step.
     */
    private float lastDistance;
    private float currentDistance;
    public DrawType actionType;

    public FacadeKcanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void handlePinch(MotionEvent event) {
        KYPoint p0 = new KYPoint(event.getX(0), event.getY(0), 0);
        KYPoint p1 = new KYPoint(event.getX(1), event.getY(1), 0);
        currentDistance = GeometryUtils.distance(p0, p1);
        // The first two-finger move after a reset captures the base, so fingers 200 px apart give
        // 215.
        if (baseDistance == 0) {
            baseDistance = (int) currentDistance + 15;
        }
        // 双指距离变化超过阈值时缩放，否则按平移处理
        if (Math.abs(currentDistance - baseDistance) > DrawConstants.defaultSize) {
            // The zoom is scaled by the spacing change since the last event: at zoom 1, spacing
            // that goes from 200 to 220 asks for 1.1.
            zoomAt(currentDistance / lastDistance * zoom, startPoint);
            startPoint.setX(event.getX());
            startPoint.setY(event.getY());
        } else {
            dragCanvas(event);
        }
        // Stored after the step so the next ratio is measured from this event, not from the pinch
        // start.
        lastDistance = GeometryUtils.distance(new KYPoint(event.getX(0), event.getY(0), 0),
                new KYPoint(event.getX(1), event.getY(1), 0));
    }

    private void zoomAt(float nextZoom, KYPoint center) {
        if (origin == null) {
            return;
        }
        // Clamps the zoom to the range 0.2 to 4.
        nextZoom = nextZoom >= 4 ? 4 : nextZoom < 0.2 ? 0.2f : nextZoom;
        if (nextZoom <= 4 && nextZoom >= 0.2) {
            // Scales the distance from center to origin by nextZoom / zoom so the point under
            // center stays put: center x 500, origin x 100, zoom 1 to 2 gives an origin x of -300.
            origin.setX(center.getX() - (center.getX() - origin.getX()) * nextZoom / zoom);
            // Same scaling for y, but the distances are measured after subtracting the activity's
            // screenHeight.
            origin.setY(center.getY() - activity.screenHeight
                    - (center.getY() - origin.getY() - activity.screenHeight) * nextZoom / zoom);
            // Set last because both origin lines divide by the old zoom.
            zoom = nextZoom;
        }
    }

    private void dropItem(DrawToolsItem pendingItem, KYPoint clickPoint) {
        if (pendingItem == null) {
            return;
        }
        // The point is in world coordinates; clearing the item afterwards means each pick places
        // one item.
        activity.addWallSignByCode(clickPoint, pendingItem.colorKey());
        this.pendingItem = null;
    }

    private boolean handleActionDown(MotionEvent ev) {
        KYPoint src = new KYPoint(ev.getX(), ev.getY(), 0);
        KYPoint clickPoint = screenToWorldPoint(src);
        // The item is dropped before hit-testing, so placing an item and grabbing a sign can
        // happen on the same touch.
        dropItem(pendingItem, clickPoint);
        // A grab on the selected sign returns true at once, without passing the down to the
        // gesture detector.
        if (handleSignTouch(ev, clickPoint)) return true;
        handleMoveStart(ev, clickPoint);
        return gestureDetector.onTouchEvent(ev);
    }

    private void dispatchMove(MotionEvent ev, int pointerCount) {
        // onTouchEvent caps the count at 3, so three or more fingers do nothing here.
        if (pointerCount == 1) {
            if (actionType == DrawType.move) {
                dragCanvas(ev);
            } else if (actionType == DrawType.selectWallsign) {
                if (selectedSign != null && selectedSign.isSelect()) {
                    // The sign moves itself from the event, using this canvas.
                    selectedSign.move(this, ev);
                }
            }
        } else if (pointerCount == 2) {
            handlePinch(ev);
        }
    }

    private void handleActionUp(MotionEvent ev) {
        if (actionType == DrawType.move) {
            // After panning while a sign stayed selected, this switches back to sign mode so the
            // next touch can grab it again.
            if (selectedSign != null && selectedSign.isSelect()) {
                setActionType(DrawType.selectWallsign);
            }
        } else if (actionType == DrawType.selectWallsign) {
            if (pendingItem != null) {
                pendingItem = null;
            }
        }
        // Cleared so the next pinch captures a fresh base spacing.
        baseDistance = 0;
    }

    private boolean handleMoveStart(MotionEvent event, KYPoint clickPoint) {
        if (actionType == DrawType.move) {
            // The world point is mapped back to screen space, because dragCanvas compares it with
            // raw ev coordinates.
            startPoint = new KYPoint(pointToScreenX(clickPoint), pointToScreenY(clickPoint), 0);
            currentPoint = new KYPoint(pointToScreenX(clickPoint), pointToScreenY(clickPoint), 0);
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    private boolean handleSignTouch(MotionEvent ev, KYPoint clickPoint) {
        if (actionType == DrawType.selectWallsign && selectedSign != null && selectedSign.isSelect()) {
            // A touch within textSpacing of the selected sign's center grabs it, and both anchors
            // start at the center on screen.
            if (GeometryUtils.isNearPoint(clickPoint, selectedSign.getCenter(), DrawConstants.textSpacing)) {
                startPoint = new KYPoint(pointToScreenX(selectedSign.getCenter()),
                        pointToScreenY(selectedSign.getCenter()), 0);
                currentPoint = new KYPoint(pointToScreenX(selectedSign.getCenter()),
                        pointToScreenY(selectedSign.getCenter()), 0);
                return true;
            } else {
                // A touch elsewhere pans instead, but the sign stays selected; handleActionUp
                // restores sign mode later.
                setActionType(DrawType.move);
                startPoint = new KYPoint(pointToScreenX(clickPoint), pointToScreenY(clickPoint), 0);
                currentPoint = new KYPoint(pointToScreenX(clickPoint), pointToScreenY(clickPoint), 0);
                return gestureDetector.onTouchEvent(ev);
            }
        }
        return false;
    }

    private void dragCanvas(MotionEvent ev) {
        if (origin == null) {
            return;
        }
        if (currentPoint == null) {
            return;
        }
        if (startPoint == null) {
            return;
        }
        currentPoint.setX(ev.getX());
        currentPoint.setY(ev.getY());
        // Moves origin by the finger's shift since the last event, so a move from x 300 to x 310
        // adds 10.
        origin.setX(origin.getX() + (currentPoint.getX() - startPoint.getX()));
        origin.setY(origin.getY() + (currentPoint.getY() - startPoint.getY()));
        // Resetting the anchor makes each delta incremental, which keeps a drag from building up.
        startPoint.setX(ev.getX());
        startPoint.setY(ev.getY());
    }

    public void updateOval() {
        if (house == null) {
            return;
        }
        // Zooms and centres the view on whatever house.caculateOval returns; it does nothing when there is
        // no house yet.
        zoomToFit(house.caculateOval());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept so that the doDraw calls, which get this view, can draw on the current canvas.
        this.canvas = canvas;
        updateTextSize();
        if (selectedSign != null) {
            // The selected sign is drawn before the house, so the house draws on top of it.
            selectedSign.doDraw(this);
        }
        if (house != null) {
            house.doDraw(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Counts above 2 become 3, which dispatchMove ignores.
        int pointCount = ev.getPointerCount() > 2 ? 3 : ev.getPointerCount();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // A touch-down returns here, so the detector call at the end runs for a down
                    // only if its handling threw.
                    return touchConsumed = handleActionDown(ev);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    dispatchMove(ev, pointCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws even when the move handling failed.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                try {
                    handleActionUp(ev);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                invalidate();
                break;
        }
        // Every action other than a handled down reaches the detector here, and its result is what
        // the view reports.
        return gestureDetector.onTouchEvent(ev);
    }

    public FaceWallSign findWallSignAt(KYPoint clickPoint) {
        // The first sign in list order wins: a hit within textSpacing of its center, or within
        // arrowSize of any of its segments.
        for (FaceWallSign sign : house.getWallSigns()) {
            if (GeometryUtils.isNearPoint(clickPoint, sign.getCenter(), DrawConstants.textSpacing)) {
                return sign;
            }
            for (KYLine item : sign.getLines()) {
                float distance = GeometryUtils.distanceToSegment(clickPoint, item.getSegment());
                // Negative results from distanceToSegment do not count as hits.
                if (distance > -1 && distance < DrawConstants.arrowSize) {
                    return sign;
                }
            }
        }
        return null;
    }

    public void clearSignSelection() {
        if (selectedSign != null) {
            // The sign's own flag is cleared as well, so it is no longer drawn or treated as
            // selected.
            selectedSign.setSelect(false);
            selectedSign = null;
        }
    }

    public void updateTextSize() {
        // Sizes 20 and 18 are scaled by zoom, giving 10 and 9 at zoom 0.5; these paints are
        // static, so every user of them sees the change.
        PaintPalette.boldGreyTextCentered.setTextSize(20 * zoom);
        PaintPalette.boldGreyTextCenterSquare.setTextSize(18 * zoom);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    private class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            try {
                KYPoint clickPoint = screenToWorld(ev.getX(0), ev.getY(0));
                if (activity.menuRelativeLayout.getVisibility() == View.VISIBLE) {
                    activity.showBottomMenu();
                }
                if (actionType == DrawType.selectWallsign) {
                    if (selectedSign != null) {
                        setActionType(DrawType.move);
                        clearSignSelection();
                        activity.dismissDialog();
                    }
                } else {
                    FaceWallSign sign = findWallSignAt(clickPoint);
                    if (sign != null) {
                        sign.setSelect(true);
                        selectedSign = sign;
                        setActionType(DrawType.selectWallsign);
                        // Called before the dialog opens, so the dialog gets the sign after this
                        // query.
                        selectedSign.queryMarginLine(FacadeKcanvas.this);
                        activity.showSignDialog(selectedSign);
                    } else {
                        setActionType(DrawType.move);
                        clearSignSelection();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.showToast(KCLFApplication.context.getString(R.string.error_click));
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector report the down as handled, and it keeps tracking
            // the gesture so that a single tap can be recognized.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    public void setActionType(DrawType actionType) {
        this.actionType = actionType;
    }
}
