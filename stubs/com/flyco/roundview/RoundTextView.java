/*
 * Stand-in for RoundTextView of the FlycoRoundView library (com.flyco.roundview), which no
 * registry serves: a TextView whose background is a rounded solid shape built from its layout
 * attributes (declared in res/values/libs2.xml): rv_backgroundColor, rv_cornerRadius (or
 * rv_isRadiusHalfHeight for pill ends), rv_strokeWidth and rv_strokeColor. Without any of them
 * the view keeps the background its layout gives it.
 */
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

public class RoundTextView extends TextView {
    private GradientDrawable shape;
    private boolean radiusHalfHeight;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        boolean styled = a.hasValue(R.styleable.RoundTextView_rv_backgroundColor)
                || a.hasValue(R.styleable.RoundTextView_rv_cornerRadius)
                || a.hasValue(R.styleable.RoundTextView_rv_isRadiusHalfHeight)
                || a.hasValue(R.styleable.RoundTextView_rv_strokeWidth)
                || a.hasValue(R.styleable.RoundTextView_rv_strokeColor);
        if (styled) {
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(a.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT));
            shape.setCornerRadius(a.getDimension(R.styleable.RoundTextView_rv_cornerRadius, 0));
            radiusHalfHeight = a.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
            int strokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
            if (strokeWidth > 0) {
                shape.setStroke(strokeWidth,
                        a.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT));
            }
            setBackground(shape);
        }
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shape != null && radiusHalfHeight) {
            shape.setCornerRadius(h / 2f);
        }
    }
}
