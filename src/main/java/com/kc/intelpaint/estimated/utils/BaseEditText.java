/*
 * Wraps the support-library EditText so that every instance is passed to TextStyleHelper.apply
 * when it is built and again whenever a TextStyle is set. It keeps at most one external
 * TextWatcher attached, and getTextContent falls back to the hint when nothing has been typed.
 */
package com.kc.intelpaint.estimated.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import textstyle.TextStyle;
import textstyle.TextStyleHelper;

public class BaseEditText extends AppCompatEditText {
    private TextStyle editTextChangeListener = null;
    private TextWatcher textWatcher = null;

    public BaseEditText(Context context) {
        super(context);

        TextStyleHelper.apply(this, null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TextStyleHelper.apply(this, null);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TextStyleHelper.apply(this, null);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // only one watcher is kept attached at a time
        if (textWatcher != null) removeTextChangedListener(textWatcher);
        // Remembering the watcher lets the next call detach it; calling again with the same
        // watcher removes and re-adds it, so it stays attached only once.
        textWatcher = watcher;
        super.addTextChangedListener(watcher);
    }

    /**
     * Returns the hint's text when the field is empty, so an untouched field reports its
     * placeholder; for example, an empty field with hint "Price" yields "Price".
     */
    public String getTextContent() {
        if (super.getText() == null || super.getText().length() <= 0) {
            return super.getHint() == null ? "" : super.getHint().toString();
        } else {
            return super.getText().toString();
        }
    }

    /**
     * 设置EditText变化
     */
    public void setEditTextChangeLister(TextStyle listener) {
        editTextChangeListener = listener;
        TextStyleHelper.apply(this, listener);
    }

    /**
     * 获取EditText变化
     */
    public TextStyle getEditTextChangeLister() {
        return editTextChangeListener;
    }


    @Override
    public Editable getText() {
        return super.getText();
    }
}
