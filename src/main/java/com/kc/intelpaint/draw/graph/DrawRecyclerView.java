/*
 * A RecyclerView whose onTouchEvent always returns false, so it never consumes touches itself and
 * leaves them for its parent.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DrawRecyclerView extends RecyclerView {
    public DrawRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
