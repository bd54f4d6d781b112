/*
 * A TextView whose compound drawable sits right beside its text, with the pair centred in the
 * view, instead of at the view's edge. With a left (or right) drawable the text is aligned to
 * that side and the whole content is shifted by half the free width while drawing; with a top
 * (or bottom) drawable the same is done vertically. With drawables on both sides of an axis the
 * plain TextView layout is kept.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text is pushed against its drawable's side, so that one shift in onDraw moves
        // drawable and text together.
        Drawable[] d = getCompoundDrawables();
        int gravity = getGravity();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (d[0] != null && d[2] == null) {
            horizontal = Gravity.LEFT;
        } else if (d[2] != null && d[0] == null) {
            horizontal = Gravity.RIGHT;
        }
        if (d[1] != null && d[3] == null) {
            vertical = Gravity.TOP;
        } else if (d[3] != null && d[1] == null) {
            vertical = Gravity.BOTTOM;
        }
        if ((horizontal | vertical) != gravity) {
            setGravity(horizontal | vertical);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] d = getCompoundDrawables();
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        float dx = 0, dy = 0;
        int padding = getCompoundDrawablePadding();
        if ((d[0] != null) != (d[2] != null)) {
            Drawable side = d[0] != null ? d[0] : d[2];
            float textWidth = 0;
            for (int i = 0; i < layout.getLineCount(); i++) {
                textWidth = Math.max(textWidth, layout.getLineWidth(i));
            }
            float content = textWidth + padding + side.getBounds().width();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - content;
            if (free > 0) dx = d[0] != null ? free / 2f : -free / 2f;
        }
        if ((d[1] != null) != (d[3] != null)) {
            Drawable side = d[1] != null ? d[1] : d[3];
            float content = layout.getHeight() + padding + side.getBounds().height();
            float free = getHeight() - getPaddingTop() - getPaddingBottom() - content;
            if (free > 0) dy = d[1] != null ? free / 2f : -free / 2f;
        }
        int save = canvas.save();
        canvas.translate(dx, dy);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
