/*
 * The pager of the drawing screen's video guide. Its callers ask for an offscreen page limit of 0,
 * so that only the page on screen does any work. The support ViewPager needs the page on each side
 * of the current one to exist for a swipe to show it, so a limit below 1 is kept at 1 here; the
 * guide's adapter starts a page's video only when that page becomes the primary item, which leaves
 * the neighbours built early idle. OnPageChangeListener is the page listener type callers
 * implement.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepts 0 (no page kept apart from the swipe neighbours) as well as any larger limit.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(Math.max(limit, 1));
    }

    /**
     * Scroll, selection and scroll-state callbacks of this pager.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
