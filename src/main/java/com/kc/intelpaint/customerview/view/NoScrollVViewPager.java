/*
 * A vertical pager whose drag paging can be switched on and off. With scrollEnabled false, both
 * interception and touch handling return false, so children still get touches but dragging never
 * turns a page. The flag starts false, so swiping stays off until setScroll(true) is called.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 创建一个自定义类 禁止 Viewpager 上下滑动
 */
public class NoScrollVViewPager extends VerticalViewPager {

    private boolean scrollEnabled;

    public NoScrollVViewPager(Context context) {
        super(context);
    }

    public NoScrollVViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes events through unchanged; the gating happens in the two handlers below.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * Takes effect from the next touch event, because each handler reads the flag on every call.
     */
    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
