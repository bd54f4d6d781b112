/*
 * A small spinner drawn in code: twelve rounded spokes around the centre, fading from the leading
 * spoke backwards, stepping one spoke on each animation frame while the view is attached to a
 * window. setColor picks the spoke colour and setSize the square side in pixels.
 */
package com.kc.intelpaint.customerview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Runs on a ValueAnimator that counts 0 to 11 over and over; each frame stores the count and
 * invalidates, and onDraw turns the whole wheel by that many spokes. The animator lives only while
 * the view is attached and visible: attaching or showing starts it, and detaching or hiding
 * discards it, so the next start builds a new one.
 */
public class LoadingView extends View {
    private static final int LINE_COUNT = 12;
    private static final int DEGREE_PER_LINE = 360 / LINE_COUNT;

    private int mSize;
    private int mPaintColor = Color.WHITE;
    /**
     * Index of the leading spoke, 0 to 11, written by the animator on each frame.
     */
    private int mAnimateValue = 0;
    private ValueAnimator mAnimator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mAnimateValue = (int) animation.getAnimatedValue();
            invalidate();
        }
    };

    public LoadingView(Context context) {
        super(context);
        // 32dp until setSize says otherwise
        mSize = (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f);
        mPaint.setColor(mPaintColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        mPaintColor = color;
        mPaint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        mSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mSize is only the wanted side: an EXACTLY spec replaces it and an AT_MOST spec caps it.
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts only an attached view; any other visibility, such as INVISIBLE
        // or GONE, stops the animation.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        if (mAnimator == null) {
            // 12 values over 600 ms gives 50 ms per spoke step, repeated without end.
            mAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
            mAnimator.addUpdateListener(mUpdateListener);
            mAnimator.setDuration(600);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.start();
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    private void stop() {
        if (mAnimator != null) {
            // Listeners are removed before cancel so that no late update redraws, and the animator
            // is dropped so start() rebuilds it with its listener.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight());
        // A view with zero width or height draws nothing.
        if (side <= 0) {
            return;
        }
        float half = side / 2f;
        // For a 96 px side: stroke 8 px and spoke 24 px, running from y = -44 to -20, so the round
        // cap stays inside the edge at -48.
        float lineWidth = side / 12f;
        float lineLength = side / 4f;
        mPaint.setStrokeWidth(lineWidth);
        int save = canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // Rotate the whole wheel one spoke per step (clockwise); the last spoke drawn is the
        // brightest and each one behind it, counter-clockwise, is dimmer.
        canvas.rotate(mAnimateValue * DEGREE_PER_LINE);
        int baseAlpha = Color.alpha(mPaintColor);
        for (int i = 0; i < LINE_COUNT; i++) {
            float fraction = (i + 1) / (float) LINE_COUNT;
            // Spoke 0 gets 0.25 + 0.75/12 = 0.3125 of the base alpha (80 of 255) and spoke 11 gets
            // the full 255.
            mPaint.setAlpha((int) (baseAlpha * (0.25f + 0.75f * fraction)));
            canvas.drawLine(0, -half + lineWidth / 2, 0, -half + lineWidth / 2 + lineLength, mPaint);
            // Twelve turns of 30° add up to 360°, so the last spoke drawn sits just behind spoke
            // 0.
            canvas.rotate(DEGREE_PER_LINE);
        }
        canvas.restoreToCount(save);
    }
}
