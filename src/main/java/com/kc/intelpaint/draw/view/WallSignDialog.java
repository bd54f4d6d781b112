/*
 * Shows a bottom-anchored editor for one KYWallSign, with tabs for each dimension and a single
 * value field fed either by typing or by a feet/inch wheel. setWallSign loads the sign and builds
 * the tabs; show() then fills the field from the selected tab. Selecting a tab reloads the field
 * from the matching property. Every text change is reported to the SelectChangeListener, and only
 * the confirm button writes the value back into the sign. The callback must be set before the
 * first show, because listeners are wired in onCreate and only when a callback exists then.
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
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import app.draw.dialogs.SelectChangeListener;
import com.kc.intelpaint.mp.R;

public class WallSignDialog extends Dialog {

    /**
     * Actions the dialog hands to its host; onChangeType returns the sign to edit next, or null to
     * keep the current one, and onMeasure receives the value field so the host can fill it.
     */
    public interface WallSignCallback {
        void onDelete();

        void onCopy();

        void onMeasure(ClearEditText clearEditText);

        void onMarginSwitch();

        void onConfirm();

        KYWallSign onChangeType();
    }


    private TabLayout tabLayout;
    private ImageView marginSwitch;

    /**
     * orientationButton and directionButton are bound but hidden, using INVISIBLE so they still
     * hold their place in the layout.
     */
    private DrawableCenterTextView typeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;
    private TextView measureLabel;

    private TextView sureButton;

    /**
     * Public so outside code can reach the field directly; its text is the only place the edited
     * value lives until confirm.
     */
    public ClearEditText valueEdit;

    private InchFeetWheelView wheelView;

    /**
     * The sign being edited; show(), tab selection and confirm all read it without a null check,
     * so it must be set before show and is cleared again on dismiss.
     */
    private KYWallSign wallSign;

    private SelectChangeListener changeListener;
    private WallSignCallback callback;
    // true while the margin tab edits the start margin, false for the end margin
    private boolean isMarginStart;

    /**
     * Called from the constructor, so all views exist before setWallSign or show can touch them.
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.tl_select_wall);
        marginSwitch = findViewById(R.id.iv_chang_margin_ab);
        typeButton =  findViewById(R.id.draw_select_wallsign_type);
        orientationButton =  findViewById(R.id.draw_select_wallsign_orientation);
        directionButton =  findViewById(R.id.draw_select_wallsign_direction);
        copyButton =  findViewById(R.id.draw_select_wallsign_copy);
        deleteButton =  findViewById(R.id.draw_select_wallsign_delete);
        measureLabel = (TextView) findViewById(R.id.tv_dialog_select_measure);
        sureButton = (TextView) findViewById(R.id.tv_dialog_select_sure);
        valueEdit = (ClearEditText) findViewById(R.id.et_dialog_select_value);
        orientationButton.setVisibility(View.INVISIBLE);
        directionButton.setVisibility(View.INVISIBLE);

        wheelView = (InchFeetWheelView) findViewById(R.id.wheel_wallsign);
    }

    /**
     * Runs once from onCreate; the callback-dependent buttons are wired only if setCallback was
     * called before the dialog was first shown.
     */
    private void setupListeners() {
        valueEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Builds a report from the selected tab's title; on the margin tab the name
                // becomes "magrin_strat" or "magrin_end" so the host can tell which margin is
                // being edited.
                if (changeListener != null) {
                    SelectDialogBean bean = new SelectDialogBean();
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (isMarginStart) {
                            bean.setSelectName("magrin_strat");
                        } else {
                            bean.setSelectName("magrin_end");
                        }
                    } else {
                        bean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }

                    bean.setNowData(getValue());
                    changeListener.onValueChanged(bean);
                }
            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // An emptied field is refilled with "0", and that setText fires onTextChanged
                // again, so the listener sees 0 rather than a blank.
                if (TextUtils.isEmpty(valueEdit.getText().toString())) {
                    valueEdit.setText("0");
                }
            }

            @Override
            public void onTouched() {
                // Touching the field opens the wheel preset to the current text.
                wheelView.show(valueEdit.getText().toString().trim());
            }
        });
        if (callback != null) {
            // The switch only gets its click handler if it is already visible when onCreate runs,
            // which depends on the tab selected at the first show.
            if (marginSwitch.getVisibility() == View.VISIBLE) {
                marginSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles between the two margins and loads the other one into the field
                        // without saving the value shown before.
                        if (isMarginStart) {
                            isMarginStart = false;
                            valueEdit.setClearText(wallSign.getMagrin_end());
                        } else {
                            isMarginStart = true;
                            valueEdit.setClearText(wallSign.getMagrin_strat());
                        }
                        callback.onMarginSwitch();
                    }
                });
            }
            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-null result replaces the edited sign, and setWallSign rebuilds the
                    // tabs for it.
                    KYWallSign kyWallSign = callback.onChangeType();
                    if (kyWallSign != null) {
                        wallSign = kyWallSign;
                        setWallSign(wallSign);
                    }
                }
            });
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onCopy();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onDelete();
                }
            });

            // The value reaches the sign only here, chosen by the selected tab's title. Width maps
            // to length, thickness to width, and distance to heightFormGround. On the margin tab,
            // isMarginStart decides which margin gets it.
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        wallSign.setLength(getValue());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        wallSign.setHeight(getValue());
                    } else if (getContext().getString(R.string.dialog_thickness).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        wallSign.setWidth(getValue());
                    } else if (getContext().getString(R.string.dialog_distance).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        wallSign.setHeightFormGround(getValue());
                    } else if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (isMarginStart) {
                            wallSign.setMagrin_strat(getValue());
                        } else {
                            wallSign.setMagrin_end(getValue());
                        }
                    }
                    wheelView.hide();
                    callback.onConfirm();
                }
            });

            measureLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field itself is passed so the host can write a measured value into it,
                    // which then flows through onTextChanged.
                    callback.onMeasure(valueEdit);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation starts on the start margin.
        isMarginStart = true;

        setupListeners();
        setupWheel();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the dialog closes. If no view holds focus, getCurrentFocus()
        // returns null and the keyboard step is skipped; wallSign is still cleared and focus too.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            wallSign = null;
            valueEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Rebuilds the tabs in a fixed order: Width, thickness, Height, distance, Margin.
     */
    public void setWallSign(KYWallSign selected) {
        this.wallSign = selected;
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_thickness)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_distance)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        tabLayout.clearOnTabSelectedListeners();

        // Added after the tabs, so it does not fire for the automatic first selection; show()
        // fills the field for that case. Each call replaces the listener registered before.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their localized titles, so these strings must stay distinct.
                // The margin tab reloads whichever margin isMarginStart points at.
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginSwitch.setVisibility(View.VISIBLE);
                    if (isMarginStart) {
                        valueEdit.setClearText(wallSign.getMagrin_strat());
                    } else {
                        valueEdit.setClearText(wallSign.getMagrin_end());
                    }
                } else {
                    marginSwitch.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEdit.setClearText(wallSign.getLength());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueEdit.setClearText(wallSign.getHeight());
                    } else if (getContext().getString(R.string.dialog_thickness).equals(tab.getText().toString())) {
                        valueEdit.setClearText(wallSign.getWidth());
                    } else if (getContext().getString(R.string.dialog_distance).equals(tab.getText().toString())) {
                        valueEdit.setClearText(wallSign.getHeightFormGround());
                    }
                }
                // The wheel is synced to the field's new text on every tab change.
                wheelView.applyFeetInch(valueEdit.getText().toString().trim());
                // No null check here, so setChangeListener must be called before the user can
                // change tabs.
                changeListener.onTabChanged(tab.getText().toString(), isMarginStart);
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
    public void show() {
        super.show();
        // Runs after super.show(), which triggers onCreate on first display. On the margin tab the
        // field always resets to the start margin.
        if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            marginSwitch.setVisibility(View.VISIBLE);
            isMarginStart = true;
            valueEdit.setClearText(wallSign.getMagrin_strat());
        } else {
            marginSwitch.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(wallSign.getLength());
            } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(wallSign.getHeight());
            } else if (getContext().getString(R.string.dialog_thickness).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(wallSign.getWidth());
            } else if (getContext().getString(R.string.dialog_distance).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(wallSign.getHeightFormGround());
            }
        }
    }

    /**
     * Reads the field as a float through ClearEditText, the same number shown to the user.
     */
    private float getValue() {
        return valueEdit.getClearText();

    }
    /**
     * Each wheel column stores its new part and rewrites the field with the combined feet/inch
     * text, so wheel moves reach the change listener through onTextChanged.
     */
    private void setupWheel() {
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String feetValue) {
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

    public void setChangeListener(SelectChangeListener changeListener) {
        this.changeListener = changeListener;
    }



    public WallSignDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, so the
        // drawing stays usable while the dialog is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Content is set in the constructor rather than onCreate so views can be bound before the
        // first show.
        setContentView(R.layout.dialog_draw_select_wallsign);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);  //添加动画

        // Stretches the window to full width and content height, combined with the bottom gravity
        // above.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        bindViews();

    }

    /**
     * Must be called before the first show, since setupListeners checks for it once in onCreate
     * and later calls are not wired to the buttons.
     */
    public void setCallback(WallSignCallback callback) {
        this.callback = callback;
    }
}
