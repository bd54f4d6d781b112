/*
 * Shows a full-width stair editing panel at the bottom of the screen, where the user edits a
 * KYStairs' length, width, height and start or end margin through tabs, a text field and a
 * feet/inch wheel. setStairs keeps the stairs and rebuilds the tabs for its type. Selecting a tab
 * loads that value into the field, each edit is reported through SelectChangeListener, and the
 * confirm text writes the value back into the stairs before calling StairDialogCallback.onConfirm.
 * The type, direction, copy, delete and measure buttons hand off to the callback. setCallback,
 * setParamListener and setStairs must run before the first show, because onCreate binds the
 * buttons only when a callback is present and show reads the stairs.
 */
package com.kc.intelpaint.draw.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.draw.dialogs.SelectChangeListener;
import com.kc.intelpaint.customerview.view.DrawableCenterTextView;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYStairsType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

public class StairSelectDialog extends Dialog {

    //控件
    private TabLayout tabLayout;
    private ImageView marginSwitchIcon;
    private DrawableCenterTextView stairTypeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;
    private TextView measureText;
    private TextView sureText;
    public ClearEditText valueEditText;
    private InchFeetWheelView wheelView;

    //数据
    private KYStairs stairs;
    /**
     * Chooses which margin the margin tab edits: true means the start margin (getMagrin_strat),
     * false the end margin. onCreate and show both reset it to true.
     */
    private boolean marginAtStart;//true是start false是end

    //监听器
    private StairDialogCallback stairCallback;
    /**
     * Gets every live edit value and every tab change. onTabSelected calls it directly, so it has
     * to be set before setStairs causes a tab to be selected.
     */
    private SelectChangeListener paramListener;

    public StairSelectDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);

        // FLAG_NOT_TOUCH_MODAL sends touches outside the dialog to the windows behind it, so the
        // drawing stays usable while this panel is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_stair);

        Window d = getWindow();
        d.setGravity(Gravity.BOTTOM);
        d.getDecorView().setPadding(0, 0, 0, 0);
        d.setWindowAnimations(R.style.popwin_anim_style);
        //设置Dialog宽高
        WindowManager.LayoutParams p = d.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        d.setAttributes(p);

        // Views are looked up in the constructor so setStairs can fill the tabs before the dialog
        // is ever shown. Listeners wait for onCreate.
        bindViews();
    }

    private void bindViews() {

        tabLayout = findViewById(R.id.tl_select_wall);
        marginSwitchIcon = findViewById(R.id.iv_chang_margin_ab);
        stairTypeButton = findViewById(R.id.draw_select_stair_type);
        orientationButton = findViewById(R.id.draw_select_stair_orientation);
        directionButton = findViewById(R.id.draw_select_stair_direction);
        copyButton = findViewById(R.id.draw_select_stair_copy);
        deleteButton = findViewById(R.id.draw_select_stair_delete);
        measureText = findViewById(R.id.tv_dialog_select_measure);
        sureText = findViewById(R.id.tv_dialog_select_sure);
        valueEditText = findViewById(R.id.et_dialog_select_value);
        this.wheelView = findViewById(R.id.wheel_stair);


    }

    /**
     * Runs once from onCreate. The button listeners are attached only if stairCallback was already
     * set at that point, so a later setCallback leaves the buttons without listeners.
     */
    private void bindListeners() {

        valueEditText.setOnTextChange(new ClearEditText.OnTextChangeListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (paramListener != null) {
                    SelectDialogBean selectDialogBean = new SelectDialogBean();
                    // A change on the margin tab is reported under "magrin_strat" or "magrin_end",
                    // depending on marginAtStart. Any other tab is reported under its own visible
                    // text. For example, typing 120 on the width tab sends the width label with
                    // 120.
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginAtStart) {
                            selectDialogBean.setSelectName("magrin_strat");
                        } else {
                            selectDialogBean.setSelectName("magrin_end");
                        }
                    } else {
                        selectDialogBean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }
                    selectDialogBean.setNowData(getInputValue());
                    paramListener.onValueChanged(selectDialogBean);
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // Writes "0" into an empty field, so the field is never left blank after an edit.
                if (TextUtils.isEmpty(valueEditText.getText().toString())) {
                    valueEditText.setText("0");
                }
            }

            @Override
            public void onTouched() {
                // Touching the field opens the wheel preset to the field's current text.
                wheelView.show(valueEditText.getText().toString().trim());
            }
        });

        if (stairCallback != null) {
            //切换起止边距的按钮，可见时才设置监听
            if (marginSwitchIcon.getVisibility() == View.VISIBLE) {
                marginSwitchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //改变当前的对象
                        if (marginAtStart) {
                            marginAtStart = false;
                            valueEditText.setClearText(stairs.getMagrin_end());
                        } else {
                            marginAtStart = true;
                            valueEditText.setClearText(stairs.getMagrin_strat());
                        }
                        stairCallback.onMarginToggle();

                    }
                });
            }


            stairTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // pickStair returns either a replacement stairs object or null to keep the
                    // current one. A replacement goes through setStairs, which rebuilds the tabs
                    // for its type.
                    KYStairs temp = stairCallback.pickStair();
                    if (temp != null) {
                        stairs = temp;
                        setStairs(stairs);
                    }


                }
            });

            directionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    stairCallback.onDirectionChange();

                }
            });

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    stairCallback.onCopy();


                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    stairCallback.onDelete();


                }
            });

            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch compares the selected tab's text with a localized string, so the
                    // tab labels must be exactly these resources. Only the field matching the tab
                    // is written. The wheel is then hidden and onConfirm is called.
                    if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        stairs.setWidth(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        stairs.setHeight(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        stairs.setLength(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginAtStart) {
                            stairs.setMagrin_strat(getInputValue());
                        } else {
                            stairs.setMagrin_end(getInputValue());
                        }
                    }
                    wheelView.hide();
                    stairCallback.onConfirm();


                }
            });

            measureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    stairCallback.onMeasure(valueEditText);


                }
            });

        }


    }

    /**
     * The keyboard is hidden from the focused view (skipped when no view has focus), the stairs
     * reference is dropped and focus is cleared; then the base class dismisses. If any of the
     * first steps throws, the exception is printed and the remaining ones are skipped.
     */
    @Override
    public void dismiss() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏Android输入法窗口
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            stairs = null;
            valueEditText.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    public void setStairs(KYStairs selected) {
        this.stairs = selected;

        // Tabs are rebuilt from scratch. Only the corner-stairs, ladder and corner-stairs-two
        // types get the four tabs (length, width, height, margin), in that order. Any other type
        // leaves the tab layout empty.
        tabLayout.removeAllTabs();
        if (stairs.getType() == KYStairsType.KYStairsTypeCornerStairs || stairs.getType() == KYStairsType.KYStairsTypeLadder || stairs.getType() == KYStairsType.KYStairsTypeCornerStairsTwo) {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Length)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        }

        // Selecting a tab shows the margin switch only on the margin tab. It loads the matching
        // stored value into the field, then syncs the wheel and reports the tab and margin side to
        // paramListener.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginSwitchIcon.setVisibility(View.VISIBLE);
                    if (marginAtStart) {
                        valueEditText.setClearText(stairs.getMagrin_strat());
                    } else {
                        valueEditText.setClearText(stairs.getMagrin_end());
                    }
                } else {
                    marginSwitchIcon.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEditText.setClearText(stairs.getWidth());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueEditText.setClearText(stairs.getHeight());
                    } else if (getContext().getString(R.string.dialog_Length).equals(tab.getText().toString())) {
                        valueEditText.setClearText(stairs.getLength());
                    }
                }
                // Moves the wheel to the text just loaded, so scrolling the wheel starts from the
                // current value.
                wheelView.applyFeetInch(valueEditText.getText().toString().trim());
                paramListener.onTabChanged(tab.getText().toString(), marginAtStart);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // marginAtStart is set before the listeners are bound, so the first margin edit targets
        // the start margin.
        marginAtStart = true;
        bindListeners();
        bindWheelListener();


    }

    @Override
    public void show() {
        super.show();

        // Refreshes the field from the stairs for whichever tab is selected. On the margin tab it
        // always switches back to the start margin, whatever was chosen before the dialog was last
        // dismissed.
        if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            marginSwitchIcon.setVisibility(View.VISIBLE);
            valueEditText.setClearText(stairs.getMagrin_strat());
            marginAtStart = true;
        } else {
            marginSwitchIcon.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEditText.setClearText(stairs.getWidth());
            } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEditText.setClearText(stairs.getHeight());
            } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEditText.setClearText(stairs.getLength());
            }
        }

    }

    /**
     * Reads the field through ClearEditText.getClearText. Every stored value and every reported
     * value comes from here.
     */
    private float getInputValue() {
        return valueEditText.getClearText();

    }

    /**
     * 设置英尺英寸滚轮的结果
     */
    private void bindWheelListener() {
        // Each wheel column stores its own part (feet, mark or inch) on the wheel. The field is
        // then rewritten with the combined getFeetInchMark text, so the field always shows all
        // three parts together.
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String feet) {
                wheelView.feetValue = feet;
                valueEditText.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String mark) {
                wheelView.markValue = mark;
                valueEditText.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String inch) {
                wheelView.inchValue = inch;
                valueEditText.setText(wheelView.getFeetInchMark());
            }
        });
    }


    public void setParamListener(SelectChangeListener paramListener) {
        this.paramListener = paramListener;
    }

    public void setCallback(StairDialogCallback callback) {
        this.stairCallback = callback;
    }

    /**
     * Hooks the host implements. pickStair supplies replacement stairs or null, onMeasure gets the
     * field so it can write a measured value, and onMarginToggle follows each switch between start
     * and end margin.
     */
    public interface StairDialogCallback {

        //切换按钮
        KYStairs pickStair();

        void onDirectionChange();

        void onCopy();

        void onDelete();

        void onConfirm();

        void onMeasure(ClearEditText edit);

        void onMarginToggle();

    }
}
