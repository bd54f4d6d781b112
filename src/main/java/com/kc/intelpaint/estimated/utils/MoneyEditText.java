/*
 * A BaseEditText subtype that repeats the TextStyleHelper.apply call on itself after each parent
 * constructor and after each style change. As a result, the helper runs twice per construction and
 * twice per setEditTextChangeLister call.
 */
package com.kc.intelpaint.estimated.utils;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import textstyle.TextStyle;
import textstyle.TextStyleHelper;

public class MoneyEditText extends BaseEditText {
    private TextWatcher moneyTextWatcher = null;

    public MoneyEditText(Context context) {
        super(context);

        TextStyleHelper.apply(this, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TextStyleHelper.apply(this, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TextStyleHelper.apply(this, null);
    }

    /**
     * 设置EditText变化
     */
    @Override
    public void setEditTextChangeLister(TextStyle listener) {
        // The parent stores the listener for getEditTextChangeLister and applies it once; the next
        // line applies it again to this same instance.
        super.setEditTextChangeLister(listener);
        TextStyleHelper.apply(this, listener);
    }
}
