/*
 * Shows a full-width, bottom-anchored dialog for editing the size and margins of one KYGroundSign
 * without blocking touches on the screen behind it. setGroundSign builds tabs from the sign's type
 * and loads the selected field into the ClearEditText, and the value can be typed or picked on an
 * InchFeetWheelView. Every text change is reported live to the SelectChangeListener. The Sure
 * button writes diameter or margin values back into the sign, then calls
 * GroundSignActions.confirm. groundSign and marginStart are shared by all handlers, and both
 * listeners must be set before the first show, because onCreate wires the handlers then.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.intelpaint.customerview.view.DrawableCenterTextView;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYGroundSignType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import app.draw.dialogs.SelectChangeListener;
import com.kc.intelpaint.mp.R;

public class DrawGroundSignDialog extends Dialog {

    private TabLayout tabLayout;
    private ImageView marginSwitch;
    private DrawableCenterTextView typeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;
    private TextView measureText;
    private TextView sureText;
    public ClearEditText valueEdit;

    private InchFeetWheelView wheelView;

    /**
     * Sign being edited. setGroundSign assigns it and dismiss clears it to null, so setGroundSign
     * must be called again before the next show.
     */
    private KYGroundSign groundSign;
    /**
     * True when the start margin (getMagrin_strat) is in the edit field, false for the end margin;
     * onCreate resets it to true.
     */
    private boolean marginStart;

    private GroundSignActions actionListener;
    /**
     * show and onTabSelected call this without a null check, so it must be set before either runs.
     */
    private SelectChangeListener selectListener;

    public DrawGroundSignDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the windows behind it, so the
        // drawing can still be used while this sheet is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_groundsign);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width below makes the sheet span the whole screen
        // width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tl_select_wall);
        marginSwitch = findViewById(R.id.iv_chang_margin_ab);
        typeButton = findViewById(R.id.draw_select_groundsign_type);
        orientationButton = findViewById(R.id.draw_select_groundsign_orientation);
        directionButton = findViewById(R.id.draw_select_groundsign_direction);
        copyButton = findViewById(R.id.draw_select_groundsign_copy);
        deleteButton = findViewById(R.id.draw_select_groundsign_delete);
        measureText = findViewById(R.id.tv_dialog_select_measure);
        sureText = findViewById(R.id.tv_dialog_select_sure);
        valueEdit = findViewById(R.id.et_dialog_select_value);
        // 设置不显示的按钮
        orientationButton.setVisibility(View.INVISIBLE);
        directionButton.setVisibility(View.INVISIBLE);

        wheelView = findViewById(R.id.wheel_ground);
    }

    private void setupListeners() {
        valueEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectListener != null) {
                    SelectDialogBean data = new SelectDialogBean();
                    // Tabs carry no tags, so the current field is identified by comparing the
                    // selected tab's title with the localized strings. The margin tab is reported
                    // as "magrin_strat" or "magrin_end" according to marginStart, and any other
                    // tab under its own title; e.g. Width selected with "12" typed reports the
                    // Width title with getClearText's value.
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStart) {
                            data.setSelectName("magrin_strat");
                        } else {
                            data.setSelectName("magrin_end");
                        }
                    } else {
                        data.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }
                    data.setNowData(getValue());
                    selectListener.onValueChanged(data);
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // An emptied field is refilled with "0", so the edit never stays blank after a
                // change.
                if (TextUtils.isEmpty(valueEdit.getText().toString())) {
                    valueEdit.setText("0");
                }
            }

            @Override
            public void onTouched() {
                // Touching the field passes its current trimmed text to the wheel's show, so the
                // wheel starts from the value already shown.
                wheelView.show(valueEdit.getText().toString().trim());
            }
        });

        // Button handlers are attached only if setActionListener was called before onCreate;
        // otherwise these buttons do nothing.
        if (actionListener != null) {
            // Registered only if the switch is already visible when onCreate runs; later
            // visibility changes in onTabSelected or show do not attach a handler.
            if (marginSwitch.getVisibility() == View.VISIBLE) {
                marginSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the side first and loads that side's margin into the edit, so
                        // toggleMargin runs with the new side already shown.
                        if (marginStart) {
                            marginStart = false;
                            valueEdit.setClearText(groundSign.getMagrin_end());
                        } else {
                            marginStart = true;
                            valueEdit.setClearText(groundSign.getMagrin_strat());
                        }
                        actionListener.toggleMargin();
                    }
                });
            }

            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the tabs from the dialog's own groundSign; the listener's sign is
                    // only checked for null and is not passed on.
                    if (actionListener.getGroundSign()!=null){
                        setGroundSign(groundSign);
                    }
                }
            });

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.copy();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.delete();
                }
            });

            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only Diameter, which is stored in the width field, and Margin, on the side
                    // given by marginStart, are written into the sign here. Length, Width and
                    // Height edits leave this dialog only through selectListener.onValueChanged.
                    if (getContext().getString(R.string.dialog_Diameter).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        groundSign.setWidth(getValue());
                    } else if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStart) {
                            groundSign.setMagrin_strat(getValue());
                        } else {
                            groundSign.setMagrin_end(getValue());
                        }
                    }

                    // The wheel is hidden before confirm so it does not stay open over whatever
                    // the caller does next.
                    wheelView.hide();
                    actionListener.confirm();
                }
            });

            measureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit itself is handed over so the caller can write a measured value
                    // straight into it.
                    actionListener.measure(valueEdit);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The keyboard and state cleanup run first, while the window is still attached, and sit
        // in try, so a failure there is printed and the dialog is still closed last.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = this.getCurrentFocus();
            if (focus != null) {
                inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            groundSign = null;
            valueEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Toilet, floor drain and drain hole signs get Diameter and Margin tabs; every other type gets
     * Length, Width, Height and Margin. The first tab added to the emptied TabLayout is selected
     * automatically, before the listener below is registered. So no onTabSelected call happens for
     * it, and show loads its value instead.
     */
    public void setGroundSign(KYGroundSign selected) {

        this.groundSign = selected;

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        if (this.groundSign.getType() == KYGroundSignType.KYGroundSignTypeClosestool || this.groundSign.getType() == KYGroundSignType.KYGroundSignTypeFloorDrain || this.groundSign.getType() == KYGroundSignType.KYGroundSignTypeDrainHole) {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Diameter)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Length)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        }

        // Handles only later tab switches. It loads the matching field into the edit, syncs the
        // wheel, then reports the tab and margin side to selectListener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The margin side is reset to start on each switch to Margin, so the start margin
                // is loaded and onTabChanged receives true.
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginSwitch.setVisibility(View.VISIBLE);
                    marginStart = true;
                    if (marginStart) {
                        valueEdit.setClearText(groundSign.getMagrin_strat());
                    } else {
                        valueEdit.setClearText(groundSign.getMagrin_end());
                    }
                } else {
                    marginSwitch.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEdit.setClearText(groundSign.getWidth());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueEdit.setClearText(groundSign.getHeight());
                    } else if (getContext().getString(R.string.dialog_Length).equals(tab.getText().toString())) {
                        valueEdit.setClearText(groundSign.getLength());
                    } else if (getContext().getString(R.string.dialog_Diameter).equals(tab.getText().toString())) {
                        valueEdit.setClearText(groundSign.getWidth());
                    }
                }
                // Moves the wheel to the text just loaded, so the next wheel change starts from
                // the current field value.
                wheelView.applyFeetInch(valueEdit.getText().toString().trim());
                selectListener.onTabChanged(tab.getText().toString(), marginStart);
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
        // Runs before setupListeners so the margin handlers start on the start side.
        marginStart = true;
        // onCreate runs on the first show, after the constructor. So actionListener and
        // selectListener must be set before that first show for the handlers to exist.
        setupListeners();
        setupWheel();
    }

    @Override
    public void show() {
        // super.show triggers onCreate on the first call, so listeners exist before the code below
        // uses them.
        super.show();
        // Fills the edit for the tab selected when the dialog opens, which is the automatically
        // selected first tab that onTabSelected never saw. For Margin it only shows the switch and
        // reports the tab; the edit text is not loaded here.
        if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            marginSwitch.setVisibility(View.VISIBLE);
            selectListener.onTabChanged(getContext().getString(R.string.dialog_Margin), marginStart);
            marginStart = true;
        } else {
            marginSwitch.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(groundSign.getWidth());
            } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(groundSign.getHeight());
            } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(groundSign.getLength());
            } else if (getContext().getString(R.string.dialog_Diameter).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(groundSign.getWidth());
            }
        }
    }

    /**
     * Numeric value of the current text, as produced by ClearEditText.getClearText; it feeds both
     * live reports and the values saved by Sure.
     */
    private float getValue() {
        return valueEdit.getClearText();
    }

    private void setupWheel() {

        // Each wheel column stores its part on the wheel and then rewrites the edit with the
        // combined getFeetInchMark string. The field therefore always shows all three parts
        // together, not just the column that moved.
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String value) {
                wheelView.feetValue = value;
                valueEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String value) {
                wheelView.markValue = value;
                valueEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String value) {
                wheelView.inchValue = value;
                valueEdit.setText(wheelView.getFeetInchMark());
            }
        });
    }

    /**
     * Must be called before the first show, because setupListeners reads it only once in onCreate.
     */
    public void setActionListener(GroundSignActions actionListener) { this.actionListener = actionListener; }

    /**
     * Callbacks the dialog forwards its buttons to. getGroundSign is only null-checked by the type
     * button, while confirm follows the dialog's own writes into the current groundSign.
     */
    public interface GroundSignActions {
        void delete();

        void copy();

        void measure(ClearEditText valueEdit);

        void toggleMargin();

        void confirm();

        KYGroundSign getGroundSign();
    }

    /**
     * Must be called before the first show, as show and onTabSelected call it without checking for
     * null.
     */
    public void setSelectListener(SelectChangeListener listener) {
        this.selectListener = listener;
    }
}
