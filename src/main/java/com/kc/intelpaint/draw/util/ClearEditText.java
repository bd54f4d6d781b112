/*
 * A numeric input field that shows lengths in the precision unit SettingSPInfo currently reports
 * and converts typed text back through getClearText. Its watcher makes the first keystroke after
 * focus, touch or a setClearText fill replace the whole value, strips a leading zero, and forwards
 * each text event to one OnTextChangeListener. The replace behaviour depends on the static
 * DrawStateHolder.replaceOnInput flag, so every instance shares it. In foot-inch precision a touch
 * suppresses the keyboard and calls onTouched, so the caller can show another picker.
 */
package com.kc.intelpaint.draw.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.lang.reflect.Method;

import app.draw.tool.DrawConstants;

import app.geometry.DrawStateHolder;
import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * 按当前精度设置换算长度的输入框
 */

public class ClearEditText extends AppCompatEditText {



    private void initListeners() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (listener != null) {
                    listener.onBeforeTextChanged(charSequence, i, i1, i2);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A non-zero before count means characters were deleted or overwritten, so the
                // user is already editing and the pending replace is dropped.
                if (before>0) {
                    DrawStateHolder.replaceOnInput = false;
                }
                // 获得焦点后的首次输入替换原有内容
                if (DrawStateHolder.replaceOnInput) {
                    // The flag is cleared before setText because setText re-enters this watcher.
                    // Example: the field holds "120" and the user types 5 at the end, giving
                    // "1205" with selection 4; the character at index 3 becomes the whole text,
                    // "5".
                    DrawStateHolder.replaceOnInput = false;
                    int position = ClearEditText.this.getSelectionStart()-1;
                    if (position>=0) {
                        ClearEditText.this.setText(""+charSequence.charAt(position));
                        ClearEditText.this.setSelection(1);
                    }

                }
                // 去掉前导零
                SpannableStringBuilder stringBuilder = (SpannableStringBuilder)charSequence;
                // The cast assumes the text is a SpannableStringBuilder, and deleting from it
                // edits the field in place and re-runs the watcher. Only all-digit text with a
                // leading 0 is trimmed: "05" becomes "5", while "0" and "0.5" stay.
                if(charSequence.toString().matches("0[0-9]+")){
                    stringBuilder.delete(0,1);
                }
                if (listener != null) {
                    listener.onTextChanged(charSequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    listener.onAfterTextChanged(editable);
                }
            }
        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus arms replace-on-first-input, and losing focus disarms it.
                DrawStateHolder.replaceOnInput = b;
            }
        });

        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Foot-inch values are not typed, so the keyboard is suppressed and the listener
                // decides what to show instead.
                if (SettingSPInfo.getPrecision().equals(DrawConstants.footInchLabel)) {
                    hideKeyboard();
                    if (listener!=null) {
                        listener.onTouched();
                    }
                } else {
                    showKeyboard();
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    DrawStateHolder.replaceOnInput = true;
                }
                // Returning false lets EditText's own touch handling, such as focusing and cursor
                // placement, still run.
                return false;
            }
        });


    }

    private OnTextChangeListener listener;

    public void setOnTextChange(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public ClearEditText(Context context) {
        super(context);
        initListeners();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initListeners();
    }

    /**
     * Clearing the flag stops the watcher treating this fill as the user's first input; re-arming
     * it makes the user's next keystroke replace the shown value.
     */
    public void setClearText(float number) {
        DrawStateHolder.replaceOnInput = false;
        setText(GeometryUtils.formatLength(number));
        DrawStateHolder.replaceOnInput = true;
    }
    public void setClearText(String text) {
        DrawStateHolder.replaceOnInput = false;
        setText(text);
        DrawStateHolder.replaceOnInput= true;
    }

    /**
     * Reads the precision on every call. Foot-inch text goes to UnitConverter.parseFeetInches.
     * Otherwise, empty or unparseable text counts as 0, millimetres are divided by
     * DrawConstants.referenceLength, inches and feet go through UnitConverter, and any other
     * precision is returned as typed.
     */
    public float getClearText() {


        if (SettingSPInfo.getPrecision().equals(DrawConstants.footInchLabel)) {
            return UnitConverter.parseFeetInches(getText().toString().trim());
        }else {
            float number = GeometryUtils.parseFloatOrDefault(getText().toString().trim(),0);
            if (SettingSPInfo.getPrecision().equals(DrawConstants.unitMm)) {
                return number / DrawConstants.referenceLength;
            } else if(SettingSPInfo.getPrecision().equals(DrawConstants.inchLabel)) {
                return UnitConverter.inchesToMeters(number);
            } else if (SettingSPInfo.getPrecision().equals(DrawConstants.footLabel)) {
                return UnitConverter.feetToMeters(number);
            }
            return number;
        }

    }

    /**
     * 输入变化回调接口
     */
    public interface OnTextChangeListener{
        void onBeforeTextChanged(CharSequence charSequence, int i, int i1, int i2) ;
        void onTextChanged(CharSequence charSequence, int start, int before, int count) ;
        void onAfterTextChanged(Editable editable);
        void onTouched();

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Needs a current activity on KCLFApplication.context. setShowSoftInputOnFocus is invoked
        // reflectively with false so that focusing no longer raises the keyboard; a failed lookup
        // or call is printed and ignored.
        KCLFApplication.context.getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showKeyboard() {
        // Millimetres accept whole numbers only; other units allow a decimal point.
        if (SettingSPInfo.getPrecision().equals(DrawConstants.unitMm)) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        KCLFApplication.context.getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            // Same reflective call as hideKeyboard but with true, so focus raises the keyboard
            // again.
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
