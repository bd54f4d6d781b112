/*
 * Shows a bottom-anchored editor for the selected piece of furniture: a tab per dimension, an
 * input field, a feet/inch wheel and action buttons. showFurniture must run before show(), because
 * it stores the furniture and builds the tabs that show() reads to fill the input. onCreate runs
 * on the first show and attaches the listeners, so the action and select listeners must be set
 * before that. Edits reach the listeners live through onValueChanged and are written into the
 * furniture only on confirm, after which refresh is requested.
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
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYFurnitureType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;
import app.draw.dialogs.SelectChangeListener;

/**
 * 选中家具dialog
 */

public class FurnitureSelectDialog extends Dialog {

    /**
     * Item being edited; set by showFurniture or the type button, read by every tab and confirm
     * handler, and cleared in dismiss.
     */
    private KYFurniture furniture;
    private TabLayout tabLayout;
    private DrawableCenterTextView typeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;
    private TextView measureText;
    private TextView sureText;
    public ClearEditText valueEdit;
    private ImageView marginToggle;

    private SelectChangeListener selectListener;
    private FurnitureActionListener actionListener;
    /**
     * True when the margin tab edits the start margin, false for the end margin; reset to true in
     * onCreate and whenever show() opens on the margin tab.
     */
    private boolean marginStart;
    private InchFeetWheelView wheelView;
    private TabLayout.OnTabSelectedListener tabSelectedListener;


    public FurnitureSelectDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // Lets touches outside the dialog reach the windows behind it, so the drawing stays usable
        // while the panel is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_furniture);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and content height; together with bottom gravity and zero decor padding, the
        // panel sits flush along the bottom edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Views can be looked up here because setContentView has already run above.
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tl_select_wall);
        marginToggle = findViewById(R.id.iv_chang_margin_ab);
        typeButton = findViewById(R.id.draw_select_furniture_type);
        orientationButton = findViewById(R.id.draw_select_furniture_orientation);
        directionButton = findViewById(R.id.draw_select_furniture_direction);
        copyButton = findViewById(R.id.draw_select_furniture_copy);
        deleteButton = findViewById(R.id.draw_select_furniture_delete);
        measureText = findViewById(R.id.tv_dialog_select_measure);
        sureText = findViewById(R.id.tv_dialog_select_sure);
        valueEdit = findViewById(R.id.et_dialog_select_value);
        wheelView = findViewById(R.id.wheel_furniture);
    }


    /**
     * Attaches the listeners once, from onCreate; listeners set after the first show are not used
     * for the buttons.
     */
    private void bindListeners() {
        valueEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is reported at once with the current tab's name, so the caller can
                // preview the value before it is confirmed.
                if (selectListener != null) {
                    SelectDialogBean dialogSelectBean = new SelectDialogBean();
                    // Both margins share one tab, so the key becomes "magrin_strat" or
                    // "magrin_end" according to marginStart; other tabs use their visible text as
                    // the key.
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStart) {
                            dialogSelectBean.setSelectName("magrin_strat");
                        } else {
                            dialogSelectBean.setSelectName("magrin_end");
                        }
                    }else {
                        dialogSelectBean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }
                    dialogSelectBean.setNowData(getInputValue());
                    selectListener.onValueChanged(dialogSelectBean);
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // An emptied field is reset to "0". That setText fires onTextChanged again, so the
                // listener receives 0 rather than an empty value: clearing "120" yields a second
                // report with 0.
                if(TextUtils.isEmpty(valueEdit.getText().toString())){
                    valueEdit.setText("0");
                }
            }

            @Override
            public void onTouched() {
                // Opens the wheel preset from the trimmed text currently in the field.
                wheelView.show(valueEdit.getText().toString().trim());
            }
        });

        // Without an action listener no button gets a handler, so the buttons do nothing.
        if (actionListener != null) {
            // The toggle's click handler is attached only if the toggle is visible when onCreate
            // runs.
            if (marginToggle.getVisibility() == View.VISIBLE) {
                marginToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips to the other margin and loads that margin's stored value before
                        // the caller is told to switch.
                        if (marginStart) {
                            marginStart = false;
                            valueEdit.setClearText(furniture.getMagrin_end());
                        } else {
                            marginStart = true;
                            valueEdit.setClearText(furniture.getMagrin_strat());
                        }
                        actionListener.toggleMargin();
                    }
                });
            }
            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the furniture from the caller and rebuilds the tabs for its type; a
                    // null result leaves the dialog unchanged.
                    KYFurniture furniture = actionListener.getSelectedFurniture();
                    if (furniture != null) {
                        FurnitureSelectDialog.this.furniture = furniture;
                        showFurniture(FurnitureSelectDialog.this.furniture);
                    }
                }
            });
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.copy();
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.delete();
                }
            });
            directionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.rotate();
                }
            });
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the input into the field named by the selected tab. A diameter is
                    // stored as width, the same field the diameter tab loads from. For margin,
                    // marginStart picks start or end.
                    if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        furniture.setWidth(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        furniture.setHeight(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        furniture.setLength(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Diameter).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        furniture.setWidth(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStart) {
                            furniture.setMagrin_strat(getInputValue());
                        } else {
                            furniture.setMagrin_end(getInputValue());
                        }
                    }
                    // The wheel is hidden and the drawing refreshed even if no tab matched and
                    // nothing was written.
                    wheelView.hide();
                    actionListener.refresh();
                }
            });
            measureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the input field itself so the measure result can be written
                    // straight into it.
                    actionListener.measure(valueEdit);
                }
            });
        }

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the window is still attached, and the window is
        // dismissed last. With no focused view the keyboard step is skipped; the furniture
        // reference and the field focus are still cleared.
        try {
            View focus = FurnitureSelectDialog.this.getCurrentFocus();
            if (focus != null) {
                ((InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(focus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            furniture = null;
            valueEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Tab order depends on the type: hangers get diameter, height and margin; everything else gets
     * length, width, height and margin. Adding the first tab to the emptied layout selects it, so
     * after this call the first tab is the selected one.
     */
    public void showFurniture(KYFurniture furniture) {
        this.furniture = furniture;
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabLayout.removeAllTabs();
        if (furniture.getType() == KYFurnitureType.KYFurnitureTypeHanger) {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Diameter)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Length)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        }
        // This listener is registered after the tabs are added, so it does not fire for the
        // initial selection. show() fills the input for that first tab instead.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginToggle.setVisibility(View.VISIBLE);
                    if (marginStart) {
                        // The margin tab loads start or end according to the current marginStart.
                        // It does not reset marginStart, unlike show().
                        valueEdit.setClearText(FurnitureSelectDialog.this.furniture.getMagrin_strat());
                    } else {
                        valueEdit.setClearText(FurnitureSelectDialog.this.furniture.getMagrin_end());
                    }
                } else {
                    marginToggle.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEdit.setClearText(FurnitureSelectDialog.this.furniture.getWidth());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueEdit.setClearText(FurnitureSelectDialog.this.furniture.getHeight());
                    } else if (getContext().getString(R.string.dialog_Length).equals(tab.getText().toString())) {
                        valueEdit.setClearText(FurnitureSelectDialog.this.furniture.getLength());
                    } else if (getContext().getString(R.string.dialog_Diameter).equals(tab.getText().toString())) {
                        valueEdit.setClearText(FurnitureSelectDialog.this.furniture.getWidth());
                    }
                }
                // Syncs the wheel with the value just loaded, so a later touch starts from it.
                wheelView.applyFeetInch(valueEdit.getText().toString().trim());
                // Unlike the text listener, this call has no null check, so a select listener must
                // be set before tabs can be switched.
                selectListener.onTabChanged(tab.getText().toString(), marginStart);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the listeners are bound, so the first margin edit targets the start margin.
        marginStart = true;
        bindListeners();
        bindWheelListener();
    }

    @Override
    public void show() {
        // super.show() may run onCreate first; the value filling below needs showFurniture to have
        // selected a tab and stored the furniture.
        super.show();

        if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            marginToggle.setVisibility(View.VISIBLE);
            // Opening on the margin tab always restarts at the start margin, whichever margin was
            // active before.
            valueEdit.setClearText(furniture.getMagrin_strat());
            marginStart = true;
        } else {
            marginToggle.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(furniture.getWidth());
            } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(furniture.getHeight());
            } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(furniture.getLength());
            } else if (getContext().getString(R.string.dialog_Diameter).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(furniture.getWidth());
            }
        }

    }

    private float getInputValue() {
        // The numeric form of the field's text, as produced by ClearEditText; used both for live
        // reports and for the confirmed write.
        return valueEdit.getClearText();
    }

    private void bindWheelListener() {
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String feetValue) {
                // Each wheel column stores its part on the wheel and rewrites the whole combined
                // text. That setText goes through the text listener, so every wheel turn is
                // reported live as a value change.
                wheelView.feetValue = feetValue;
                valueEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String markValue) {
                wheelView.markValue = markValue;
                valueEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String inchValue) {
                wheelView.inchValue = inchValue;
                valueEdit.setText(wheelView.getFeetInchMark());
            }
        });
    }

    public void setActionListener(FurnitureActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSelectListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }


    /**
     * Callbacks through which the dialog drives the drawing; only the confirm button's write to
     * the furniture happens inside the dialog itself.
     */
    public interface FurnitureActionListener {
        /**
         * Called by the type button; a null return leaves the dialog as it is.
         */
        KYFurniture getSelectedFurniture();

        /**
         * Called after a confirmed value is written into the furniture.
         */
        void refresh();

        /**
         * 复制
         */
        void copy();

        /**
         * 删除
         */
        void delete();

        /**
         * 旋转
         */
        void rotate();

        /**
         * 切换挂点
         */
        void toggleMargin();

        /**
         * 测量
         *
         * @param textView 填写测量值的textview
         */
        void measure(ClearEditText textView);
    }
}
