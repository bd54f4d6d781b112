/*
 * Stand-in for XEditText of the XEditText library (com.xw.repo), which no registry serves: an
 * EditText with a clear button (shown at the end while it has focus and text; a tap on it empties
 * the field) and, with setPattern, grouped input such as a phone number typed as "138 1234 5678".
 * getTrimmedString gives the text without those separators and without outer blanks.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XEditText extends AppCompatEditText {
    private static final String SEPARATOR = " ";

    private int[] pattern;
    private boolean formatting;
    private Drawable clearDrawable;

    public XEditText(Context context) {
        super(context);
        init(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyPattern(s);
                updateClearButton();
            }
        });
    }

    /**
     * Groups the input by these lengths, e.g. {3, 4, 4} shows "13812345678" as
     * "138 1234 5678". Characters past the last group stay in it unseparated, so nothing typed or
     * set is dropped.
     */
    public void setPattern(int[] pattern) {
        this.pattern = pattern;
        applyPattern(getText());
    }

    /** The text without pattern separators and outer blanks, e.g. "138 1234 5678" gives "13812345678". */
    public String getTrimmedString() {
        String text = getText() == null ? "" : getText().toString();
        if (pattern != null) {
            text = text.replace(SEPARATOR, "");
        }
        return text.trim();
    }

    private void applyPattern(Editable editable) {
        if (pattern == null || editable == null || formatting) {
            return;
        }
        String text = editable.toString();
        int cursor = getSelectionEnd();
        int contentBeforeCursor = 0;
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.startsWith(SEPARATOR, i)) {
                continue;
            }
            content.append(text.charAt(i));
            if (i < cursor) {
                contentBeforeCursor++;
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = -1;
        int index = 0;
        for (int g = 0; g < pattern.length && index < content.length(); g++) {
            if (g > 0) {
                // A cursor at a group start stays before the separator, so backspace there
                // deletes the character before it instead of the separator over and over.
                if (index == contentBeforeCursor && newCursor < 0) {
                    newCursor = formatted.length();
                }
                formatted.append(SEPARATOR);
            }
            int end = g == pattern.length - 1 ? content.length()
                    : Math.min(content.length(), index + pattern[g]);
            for (; index < end; index++) {
                if (index == contentBeforeCursor && newCursor < 0) {
                    newCursor = formatted.length();
                }
                formatted.append(content.charAt(index));
            }
        }
        if (newCursor < 0) {
            newCursor = formatted.length();
        }
        if (formatted.toString().equals(text)) {
            return;
        }
        formatting = true;
        editable.replace(0, editable.length(), formatted);
        formatting = false;
        if (cursor >= 0) {
            setSelection(Math.min(newCursor, getText().length()));
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[2] != null && drawables[2] != clearDrawable) {
            // The layout put its own drawable at the end; no clear button then.
            return;
        }
        boolean show = isFocused() && isEnabled() && getText() != null && getText().length() > 0;
        Drawable end = show ? clearDrawable : null;
        if (drawables[2] != end) {
            setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && end == clearDrawable && event.getAction() == MotionEvent.ACTION_UP) {
            int left = getWidth() - getPaddingRight() - end.getBounds().width();
            if (event.getX() >= left) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
