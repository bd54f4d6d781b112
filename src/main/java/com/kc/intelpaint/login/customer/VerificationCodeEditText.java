/*
 * Code input shown as a row of boxes, one digit in each (4 by default). It is an EditText that
 * takes at most that many digits, draws its own boxes instead of the usual text and background,
 * and tells an OnVerificationCodeChangedListener about every change.
 */
package com.kc.intelpaint.login.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatEditText;

import app.util.OnVerificationCodeChangedListener;

public class VerificationCodeEditText extends AppCompatEditText {
    private static final int DEFAULT_COUNT = 4;

    /**
     * Sets both the length filter and the number of boxes drawn; callers use getCodeCount to tell
     * whether the code is complete.
     */
    private int codeCount = DEFAULT_COUNT;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The box stroke is one density unit wide. The digit paint copies the text colour and size
        // once, here at construction.
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        setBackgroundDrawable(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Numeric input with a length filter stops typing after codeCount digits.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeCount)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.onBeforeCodeChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Redraws on every change, so the boxes always match the text.
                invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onCodeChanged(s);
                }
            }
        });
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    public int getCodeCount() {
        return codeCount;
    }

    /**
     * super.onDraw is never called, so the usual text never shows; only these boxes and digits
     * appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The boxes share the width evenly with a gap of a quarter box between them; the next box
        // to fill is drawn in the accent (text) colour.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With width 340 and 4 boxes, 340 / (4 + 3 × 0.25) ≈ 71.6. If the height is 60, side is 60
        // and gap is (340 − 240) / 3 ≈ 33.3, so the row still fills the width.
        float boxWidth = width / (codeCount + (codeCount - 1) * 0.25f);
        float side = Math.min(boxWidth, height);
        // A single box has no gap, which also avoids dividing by zero.
        float gap = codeCount > 1 ? (width - side * codeCount) / (codeCount - 1) : 0;
        float top = getPaddingTop() + (height - side) / 2f;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < codeCount; i++) {
            float left = getPaddingLeft() + i * (side + gap);
            box.set(left, top, left + side, top + side);
            // Once every box is filled, length equals codeCount and no box is highlighted.
            boxPaint.setColor(i == length ? getCurrentTextColor() : Color.GRAY);
            canvas.drawRect(box, boxPaint);
            if (i < length) {
                // Ascent is negative, so this puts the glyph's middle on the box centre.
                float baseline = box.centerY() - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
