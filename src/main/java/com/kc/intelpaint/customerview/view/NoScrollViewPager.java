/*
 * A horizontal ViewPager with a switch for swipe paging. While scrollEnabled is false, both
 * onInterceptTouchEvent and onTouchEvent return false, so the pager neither steals touches from
 * children nor drags between pages. The flag is false from construction, so swiping is off until
 * setScroll(true) is called.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 创建一个自定义类 禁止 Viewpager 左右滑动
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if(scrollEnabled){
            return super.onInterceptTouchEvent(arg0);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if(scrollEnabled){
            return super.onTouchEvent(arg0);
        }else{
            return false;
        }
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * Dispatch is left to the base class; only the interception and handling steps check the flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);

    }

    /**
     * Read on every touch event, so changes apply from the next gesture.
     */
    public void setScroll(boolean scrollEnabled){
        this.scrollEnabled = scrollEnabled;

    }

}
