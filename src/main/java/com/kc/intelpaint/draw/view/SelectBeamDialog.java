/*
 * Bottom dialog for editing one KYBeam: tabs choose width, length, distance from ground or
 * margins, and a ClearEditText shows and parses the chosen value, with an InchFeetWheelView picker
 * in foot-inch mode. Each edit is reported live to a SelectChangeListener. The confirm button
 * writes the value into the beam and calls onApply, and the other buttons forward copy, delete,
 * direction, measure and margin switching. The action listener must be set before the first show,
 * since buttons are wired once in onCreate, and setBeam must come before show.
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
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

import app.draw.dialogs.SelectChangeListener;

public class SelectBeamDialog extends Dialog {


    private TabLayout tabLayout;
    private ImageView marginButton;
    private DrawableCenterTextView beamTypeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;
    private TextView measureText;
    private TextView sureText;
    /**
     * True when the margin tab edits the start margin, false for the end margin; onCreate, and
     * show on the margin tab, reset it to true.
     */
    private boolean startMargin;
    private SelectChangeListener beanListener;
    public ClearEditText valueEdit;
    private KYBeam beam;
    private SelectDialogListener actionListener;
    private InchFeetWheelView wheelView;

    public SelectBeamDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // Not touch-modal: touches outside the dialog reach the windows behind it instead of being
        // consumed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_beam);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置对话框的大小
        window.setWindowAnimations(R.style.popwin_anim_style);
        // Full width at the bottom, with height sized to the content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        initViews();

    }

    private void initViews() {
        this.tabLayout = (TabLayout) findViewById(R.id.tl_select_wall);
        this.marginButton = (ImageView) findViewById(R.id.iv_chang_margin_ab);
        this.beamTypeButton = (DrawableCenterTextView) findViewById(R.id.draw_select_beam_type);
        this.orientationButton = (DrawableCenterTextView) findViewById(R.id.draw_select_beam_orientation);
        this.directionButton = (DrawableCenterTextView) findViewById(R.id.draw_select_beam_direction);
        this.copyButton = (DrawableCenterTextView) findViewById(R.id.draw_select_beam_copy);
        this.deleteButton = (DrawableCenterTextView) findViewById(R.id.draw_select_beam_delete);
        this.measureText = (TextView) findViewById(R.id.tv_dialog_select_measure);
        this.sureText = (TextView) findViewById(R.id.tv_dialog_select_sure);
        this.valueEdit = (ClearEditText) findViewById(R.id.et_dialog_select_value);
        this.wheelView = (InchFeetWheelView) findViewById(R.id.wheel_beam);
    }

    /**
     * Runs once from onCreate. The text listener is always installed, but the button listeners are
     * installed only if an action listener is already set.
     */
    private void setupListeners() {
        this.valueEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onBeforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires for every text change, including programmatic fills, so the receiver sees
                // each intermediate value. On the margin tab the bean name is "magrin_strat" or
                // "magrin_end", chosen by startMargin; on other tabs it is the tab's own text. The
                // value is parsed through getClearText.
                if (beanListener != null) {
                    SelectDialogBean bean = new SelectDialogBean();
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (startMargin) {
                            bean.setSelectName("magrin_strat");
                        } else {
                            bean.setSelectName("magrin_end");
                        }
                    } else {
                        bean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }

                    bean.setNowData(getValue());
                    beanListener.onValueChanged(bean);
                }

            }

            @Override
            public void onAfterTextChanged(Editable editable) {
                // An emptied field is set back to "0" so later parses see a number. The nested
                // setText re-runs the watcher once, then stops because the text is no longer
                // empty.
                if (TextUtils.isEmpty(valueEdit.getText().toString())) {
                    valueEdit.setText("0");
                }
            }

            @Override
            public void onTouched() {
                // Reached only in foot-inch precision, where ClearEditText suppresses the
                // keyboard; the wheels open at the current text.
                wheelView.show(valueEdit.getText().toString().trim());
            }
        });

        if (actionListener != null) {
            // The margin toggle is wired only if its button is visible when this runs.
            if (marginButton.getVisibility() == View.VISIBLE) {
                marginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips which margin is edited and loads the other one; for example, going
                        // from start to end shows magrin_end.
                        if (startMargin) {
                            startMargin = false;
                            valueEdit.setClearText(beam.getMagrin_end());
                        } else {
                            startMargin = true;
                            valueEdit.setClearText(beam.getMagrin_strat());
                        }
                        actionListener.onMarginChanged();
                    }
                });
            }


            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onCopy();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onDelete();
                }
            });

            directionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onDirection();
                }
            });

            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Writes to the beam field that matches the selected tab's text, and a
                    // diameter tab also writes width.
                    if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        beam.setWidth(getValue());
                    } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        beam.setLength(getValue());
                    } else if (getContext().getString(R.string.dialog_Diameter).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        beam.setWidth(getValue());
                    } else if (getContext().getString(R.string.dialog_distance).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        beam.setHeightFormGround(getValue());
                    } else if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {

                        if (startMargin) {
                            // startMargin decides which margin receives the value.
                            beam.setMagrin_strat(getValue());
                        } else {
                            beam.setMagrin_end(getValue());
                        }
                    }
                    wheelView.hide();
                    actionListener.onApply();
                }
            });
            measureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the edit field itself so the receiver can fill in a measured value.
                    actionListener.onMeasure(valueEdit);
                }
            });


        }

    }


    @Override
    public void dismiss() {
        // Hides the keyboard using the focused view's window token before the dialog is
        // dismissed. If no view has focus that step is skipped, and beam is still reset and focus
        // cleared; errors are only printed.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            beam = null;
            valueEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    public void setBeam(KYBeam selected) {
        this.beam = selected;
        // Tabs are rebuilt for every beam. The first tab added becomes selected before the
        // listener below is attached, so no selection callback runs for it.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Length)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_distance)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));



        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Loads the selected tab's value from the beam with setClearText, so the next
                // keystroke replaces it, then syncs the wheels and notifies beanListener, which
                // must already be set.
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginButton.setVisibility(View.VISIBLE);
                    if (startMargin) {
                        valueEdit.setClearText(beam.getMagrin_strat());
                    } else {
                        valueEdit.setClearText(beam.getMagrin_end());
                    }
                } else {
                    marginButton.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEdit.setClearText(beam.getWidth());
                    } else if (getContext().getString(R.string.dialog_Length).equals(tab.getText().toString())) {
                        valueEdit.setClearText(beam.getLength());
                    } else if (getContext().getString(R.string.dialog_distance).equals(tab.getText().toString())) {
                        valueEdit.setClearText(beam.getHeightFormGround());
                    }
                }
                wheelView.applyFeetInch(valueEdit.getText().toString().trim());
                beanListener.onTabChanged(tab.getText().toString(), startMargin);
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
        // Dialog runs onCreate on the first show, so the margin tab starts on the start margin and
        // the wheel and listeners are wired only once.
        startMargin = true;
        setupWheel();
        setupListeners();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so on the first show onCreate has already wired the listeners.
        // Returning to the margin tab always starts on the start margin. Requires setBeam first,
        // for both the beam and a selected tab.
        if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            marginButton.setVisibility(View.VISIBLE);
            valueEdit.setClearText(beam.getMagrin_strat());
            startMargin = true;
        } else {
            marginButton.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(beam.getWidth());
            } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(beam.getLength());
            } else if (getContext().getString(R.string.dialog_distance).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(beam.getHeightFormGround());
            }
        }
    }

    /**
     * Current text converted by ClearEditText for the current precision.
     */
    private float getValue() {
        return valueEdit.getClearText();
    }

    private void setupWheel() {
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String value) {
                // Each wheel stores its new label on the view, then the combined text is put in
                // the field. That setText runs the text watcher, so the bean listener sees the
                // change at once.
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

    public void setActionListener(SelectDialogListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setBeanListener(SelectChangeListener beanListener) {
        this.beanListener = beanListener;
    }

    public interface SelectDialogListener {
        void onDelete();
        void onCopy();
        void onMeasure(ClearEditText editText);
        void onMarginChanged();
        void onApply();
        void onDirection();
    }
}
