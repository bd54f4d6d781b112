/*
 * A VideoView that measures to the space its parent offers instead of the video's aspect ratio, so
 * the video fills its bounds and may be stretched.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView
{
    public FullScreenVideoView(Context context)
    {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize with 0 gives the spec size under AT_MOST or EXACTLY but 0 under
        // UNSPECIFIED, so a parent that sets no limit measures this view as 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public boolean hasOverlappingRendering()
    {
        // Returning false lets the framework draw with alpha directly, skipping an offscreen
        // layer.
        return false;
    }
}
