/*
 * Stand-in for com.contrarywind.view.WheelView of the contrarywind WheelView 4.x library, which
 * no registry serves for android.support. Written from InchFeetWheelView, with only the members it
 * calls. A flat (not 3D) non-cyclic wheel: it shows VISIBLE_ITEMS rows of the adapter's items with
 * the selected one in the middle between two divider lines. The user drags or flings it, or taps
 * a row, and it snaps to the nearest item; once it rests, the listener gets that item's index.
 * setCurrentItem moves it without calling the listener.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /** Height of one row in px. */
    private final int itemHeight;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    /** Scroll position in px: item i is in the middle when it equals i * itemHeight. */
    private float totalScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = Math.max(0, Math.min(maxScrollY(), totalScrollY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, Math.round(totalScrollY), 0, (int) -velocityY, 0, 0, 0, maxScrollY());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                scrollToItem(Math.round(totalScrollY / itemHeight) + rows);
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
        requestLayout();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** Shows the item at index in the middle at once; the listener is not called. */
    public final void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        this.currentItem = clampItem(currentItem);
        totalScrollY = this.currentItem * itemHeight;
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int maxScrollY() {
        return Math.max(0, itemCount() - 1) * itemHeight;
    }

    private int clampItem(int index) {
        return Math.max(0, Math.min(itemCount() - 1, index));
    }

    private void scrollToItem(int index) {
        int start = Math.round(totalScrollY);
        scroller.startScroll(0, start, 0, clampItem(index) * itemHeight - start, SNAP_DURATION);
        invalidate();
    }

    /** Called when a gesture or an animation ends: snap to the nearest item, or report it. */
    private void settle() {
        int target = clampItem(Math.round(totalScrollY / itemHeight));
        if (Math.abs(target * itemHeight - totalScrollY) >= 1f) {
            scrollToItem(target);
            return;
        }
        totalScrollY = target * itemHeight;
        currentItem = target;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(target);
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        totalScrollY = scroller.getCurrY();
        if (scroller.isFinished()) {
            settle();
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling or a tap has started the scroller; a plain drag is snapped here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < itemCount(); i++) {
            widest = Math.max(widest, centerPaint.measureText(String.valueOf(adapter.getItem(i))));
        }
        int width = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int count = itemCount();
        int middle = Math.round(totalScrollY / itemHeight);
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = Math.max(0, middle - half); i <= Math.min(count - 1, middle + half); i++) {
            Paint paint = i == middle ? centerPaint : outerPaint;
            float rowCenter = centerY + i * itemHeight - totalScrollY;
            canvas.drawText(String.valueOf(adapter.getItem(i)), centerX,
                    rowCenter - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
    }
}
