/*
 * A ViewPager that pages vertically by turning its input and output sideways. Touch events get
 * their x and y swapped, scaled to the view's size, before the horizontal paging logic sees them.
 * The page transformer then cancels each page's horizontal slide and moves the page vertically by
 * the same fraction. Dragging up or down therefore turns pages, while the base class still works
 * along x.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 实现Viewpager垂直滑动切换
 */
public class VerticalViewPager extends ViewPager
{
    public VerticalViewPager(Context context)
    {
        super(context);
        initPageTransformer();
    }

    public VerticalViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPageTransformer();
    }

    private void initPageTransformer()
    {
        // 1. Set the PageTransformer
        setPageTransformer(true, new VerticalPageTransformer());

        // 2. 禁用过度滚动效果
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements PageTransformer
    {
        @Override
        public void transformPage(View view, float position)
        {

            // position is the page's offset from the current page measured in pages; anything
            // beyond one page on either side is made fully transparent.
            if (position < -1)
            {
                view.setAlpha(0);

            }
            else if (position <= 1)
            {
                view.setAlpha(1);
                // 此处是翻页关键
                view.setTranslationX(view.getWidth() * -position);
                // Example: at position 0.5 on a 1080 by 1920 page, the page is shifted 540 px
                // left, undoing the pager's own 540 px offset, and moved 960 px down.
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            }
            else
            {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Maps each axis onto the other in proportion to the view's size, and changes the event in
     * place. On a 1000 by 2000 view, a touch at (100, 500) becomes (250, 200). Applying the swap a
     * second time restores (100, 500).
     */
    private MotionEvent swapAxes(MotionEvent event)
    {
        float width = getWidth();
        float height = getHeight();
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {

        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        swapAxes(event); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The swap is not undone after handling here, unlike in onInterceptTouchEvent.
        return super.onTouchEvent(swapAxes(event));
    }
}
