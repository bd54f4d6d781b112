/*
 * Bottom-anchored, full-width dialog for editing the dimensions of one FaceWallSign through a tab
 * bar, a ClearEditText and an InchFeetWheelView. showSign stores the sign, rebuilds the tabs and
 * loads the width. Picking a tab loads the matching field into the input, and the wheel writes its
 * feet, inch and mark choices back into that same input. Each text change is reported to the
 * SelectChangeListener as it happens. The sure button writes the input into the field of the
 * selected tab and asks the WallSignDialogCallback to refresh. Button listeners are attached in
 * onCreate, so setActionListener must be called before the dialog is first shown.
 */
package com.kc.intelpaint.draw.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.draw.dialogs.SelectChangeListener;

import com.kc.intelpaint.customerview.view.DrawableCenterTextView;
import com.kc.intelpaint.draw.bean.FaceWallSign;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

public class WallSignDialog2 extends Dialog {
    private DrawableCenterTextView typeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;
    private TabLayout tabLayout;
    private ImageView marginToggle;
    public ClearEditText valueInput;
    private TextView measureText;
    private TextView sureText;
    /**
     * Chooses which margin the Margin tab edits: true means magrin_strat and false means
     * magrin_end. onCreate sets it to true, and marginToggle flips it.
     */
    private boolean marginStartSelected;
    private InchFeetWheelView wheelView;
    /**
     * The sign being edited. showSign and the type button set it, and dismiss sets it to null. The
     * tab, toggle and sure handlers read it without a null check, so they rely on showSign having
     * run since the last dismiss.
     */
    private FaceWallSign sign;
    private SelectChangeListener selectListener;
    private WallSignDialogCallback actionListener;
    private TabLayout.OnTabSelectedListener tabListener;

    /**
     * The layout is inflated here rather than in onCreate, so bindViews can resolve every view as
     * soon as the dialog is constructed. This lets showSign be called before the first show.
     */
    public WallSignDialog2(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        getWindow().setFlags(0x20, 0x20);

        setContentView(R.layout.dialog_draw_select_wallsign);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        View decorView = window.getDecorView();
        int padding = 0;
        // Zero padding on the decor view keeps the content from being inset, so the MATCH_PARENT
        // width below spans the whole window.
        decorView.setPadding(padding, padding, padding, padding);
        window.setWindowAnimations(R.style.popwin_anim_style);

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);

        bindViews();
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_select_wall);
        marginToggle = (ImageView) findViewById(R.id.iv_chang_margin_ab);
        typeButton = (DrawableCenterTextView) findViewById(R.id.draw_select_wallsign_type);
        orientationButton = (DrawableCenterTextView) findViewById(R.id.draw_select_wallsign_orientation);
        directionButton = (DrawableCenterTextView) findViewById(R.id.draw_select_wallsign_direction);
        copyButton = (DrawableCenterTextView) findViewById(R.id.draw_select_wallsign_copy);
        deleteButton = (DrawableCenterTextView) findViewById(R.id.draw_select_wallsign_delete);
        measureText = (TextView) findViewById(R.id.tv_dialog_select_measure);
        sureText = (TextView) findViewById(R.id.tv_dialog_select_sure);
        valueInput = (ClearEditText) findViewById(R.id.et_dialog_select_value);
        wheelView = (InchFeetWheelView) findViewById(R.id.wheel_wallsign);

        // INVISIBLE rather than GONE keeps these two buttons' space in the layout, so the copy and
        // delete buttons stay where they are.
        orientationButton.setVisibility(View.INVISIBLE);
        directionButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Called once from onCreate. The input listener is always attached. Every button listener is
     * attached only if actionListener is already set at that moment, so a callback supplied after
     * the first show never gets wired to the buttons.
     */
    private void setListeners() {
        valueInput.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int before, int start, int count) {
                if (selectListener != null) {
                    SelectDialogBean selectDialogBean = new SelectDialogBean();
                    // Tabs are identified by comparing their visible text with the localized
                    // string resources. On the Margin tab the change is reported as "magrin_strat"
                    // or "magrin_end", following marginStartSelected. On any other tab it is
                    // reported under the tab's own label, for example the text of
                    // R.string.dialog_Width.
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStartSelected) {
                            selectDialogBean.setSelectName("magrin_strat");
                        } else {
                            selectDialogBean.setSelectName("magrin_end");
                        }
                    } else {
                        selectDialogBean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }
                    // The reported value is the float that ClearEditText.getClearText gives at the
                    // moment of each change. Nothing is written to the sign here; only the sure
                    // button does that.
                    selectDialogBean.setNowData(getInputValue());
                    selectListener.onValueChanged(selectDialogBean);
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int before, int start, int count) {
            }

            @Override
            public void onAfterTextChanged(Editable s) {
            }

            @Override
            public void onTouched() {
                // Touching the input opens the wheel, preset from the input's current trimmed
                // text.
                wheelView.show(valueInput.getText().toString().trim());
            }
        });
        if (actionListener != null) {
            // The toggle gets a click listener only if it is visible when onCreate runs. Its
            // visibility is switched later by the tab listener in showSign.
            if (marginToggle.getVisibility() == View.VISIBLE) {
                marginToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the flag replaces the input with the other margin's stored
                        // value. For example, if start is shown (true), a click sets false and
                        // shows getMagrin_end. An edit not yet confirmed with the sure button is
                        // overwritten.
                        if (marginStartSelected) {
                            marginStartSelected = false;
                            valueInput.setClearText(sign.getMagrin_end());
                        } else {
                            marginStartSelected = true;
                            valueInput.setClearText(sign.getMagrin_strat());
                        }
                        actionListener.onMarginToggle();
                    }
                });
            }
            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the dialog through showSign with whatever sign the host reports as
                    // selected. A null result keeps the current sign and tabs.
                    FaceWallSign signItem = actionListener.getSelectedSign();
                    if (signItem != null) {
                        sign = signItem;
                        showSign(sign);
                    }
                }
            });
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onCopy();
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onDelete();
                }
            });

            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the input into the sign field whose label matches the selected tab.
                    // On the Margin tab the value goes to magrin_strat or magrin_end, following
                    // marginStartSelected. If no label matches, nothing is written, but the wheel
                    // is still hidden and onRefresh still fires.
                    if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        sign.setWidth(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        sign.setHeight(getInputValue());
                    } else if (getContext().getString(R.string.dialog_thickness).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        sign.setThickness(getInputValue());
                    } else if (getContext().getString(R.string.dialog_distance).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        sign.setHeightFormGround(getInputValue());
                    } else if (getContext().getString(R.string.wall_distance).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        sign.setLengthToWall(getInputValue());
                    } else if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStartSelected) {
                            sign.setMagrin_strat(getInputValue());
                        } else {
                            sign.setMagrin_end(getInputValue());
                        }
                    }
                    wheelView.hide();
                    actionListener.onRefresh();
                }
            });

            measureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input view itself is handed over, so the host can fill it with a
                    // measured value.
                    actionListener.onMeasure(valueInput);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Before closing, the keyboard is hidden, sign is set to null, the input loses
        // focus and the wheel is hidden. The next session therefore starts without a sign or an
        // open wheel.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(valueInput.getWindowToken(), 0);

        sign = null;
        valueInput.clearFocus();
        wheelView.hide();

        super.dismiss();
    }

    /**
     * Call this before or while showing, because the sign field must be set before any tab, toggle
     * or sure handler runs. The sign is marked with setMarginSide(2) and the tabs are rebuilt in a
     * fixed order: Width, thickness, Height, distance, Margin.
     */
    public void showSign(FaceWallSign faceWallSign) {
        faceWallSign.setMarginSide(2);
        this.sign = faceWallSign;
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_thickness)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_distance)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        if (valueInput != null) {
            // The input starts with the width, matching the first tab added.
            valueInput.setClearText(sign.getWidth());
        }
        if (tabListener != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
        }
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the Margin tab shows marginToggle. It loads the start or end margin
                // according to the flag, so reopening that tab keeps the last chosen side. Every
                // other tab hides the toggle and loads its own field.
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginToggle.setVisibility(View.VISIBLE);
                    if (marginStartSelected) {
                        valueInput.setClearText(sign.getMagrin_strat());
                    } else {
                        valueInput.setClearText(sign.getMagrin_end());
                    }
                } else {
                    marginToggle.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueInput.setClearText(sign.getWidth());
                    } else if (getContext().getString(R.string.dialog_thickness).equals(tab.getText().toString())) {
                        valueInput.setClearText(sign.getThickness());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueInput.setClearText(sign.getHeight());
                    } else if (getContext().getString(R.string.dialog_distance).equals(tab.getText().toString())) {
                        valueInput.setClearText(sign.getHeightFormGround());
                    } else if (getContext().getString(R.string.wall_distance).equals(tab.getText().toString())) {
                        valueInput.setClearText(sign.getLengthToWall());
                    }
                }
                // The wheel is synced to the newly loaded value so that, when opened, it starts
                // from that value. The select listener is then told the new tab label and the
                // current margin side.
                wheelView.applyFeetInch(valueInput.getText().toString().trim());
                selectListener.onTabChanged(tab.getText().toString(), marginStartSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the listeners are attached, so the Margin tab starts on magrin_strat whenever
        // onCreate runs.
        marginStartSelected = true;

        setListeners();
        setupWheelListener();
    }

    /**
     * Both live reporting and the sure button read the value through here, so they always parse
     * the input the same way.
     */
    private float getInputValue() {
        return valueInput.getClearText();

    }

    private void setupWheelListener() {
        // Each wheel column stores its new string in the matching public field of the wheel. The
        // input is then rewritten with getFeetInchMark, which combines the three stored parts.
        // Changing one column therefore keeps the other two values.
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String feet) {
                wheelView.feetValue = feet;
                valueInput.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String mark) {
                wheelView.markValue = mark;
                valueInput.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String inch) {
                wheelView.inchValue = inch;
                valueInput.setText(wheelView.getFeetInchMark());
            }
        });
    }

    public void setSelectListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setActionListener(WallSignDialogCallback actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Host-side hooks. getSelectedSign feeds the type button. onRefresh follows every sure press
     * after the sign has been updated. onMeasure receives the input view. onMarginToggle follows a
     * margin flip.
     */
    public interface WallSignDialogCallback {
        FaceWallSign getSelectedSign();

        void onDelete();

        void onCopy();

        void onRefresh();

        void onMeasure(ClearEditText valueInputEditText);

        void onMarginToggle();
    }
}
