/*
 * Shows a bottom-anchored, full-width editing panel for one KYPillar, with one tab per editable
 * dimension and a shared text field plus a feet/inch wheel for entering the value. setPillar
 * builds the tabs from the pillar's type, and each tab switch loads the matching pillar value into
 * the field and wheel. Every text change is pushed live to the SelectChangeListener, while the
 * confirm label writes the value into the pillar and asks PillarActions to refresh the preview.
 * Callers must set both listeners and a pillar before the dialog is first shown, because onCreate,
 * show and tab selection use them.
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
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import app.draw.dialogs.SelectChangeListener;
import com.kc.intelpaint.mp.R;

public class PillarSelectDialog extends Dialog {
    private ImageView marginIcon;
    private DrawableCenterTextView typeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;
    private TabLayout tabLayout;
    private TextView measureLabel;
    public ClearEditText valueEdit;
    private TextView sureLabel;
    /**
     * True while the margin tab edits the start margin (getMagrin_strat), false for the end
     * margin; onCreate sets it back to true.
     */
    private boolean startMargin;
    /**
     * Receives live value and tab changes; show and onTabSelected call it without a null check, so
     * it must be set before either runs.
     */
    private SelectChangeListener changeListener;
    private Context context;
    private PillarActions actionListener;
    /**
     * Edited in place: the confirm label writes into this object, and dismiss sets it to null.
     */
    private KYPillar pillar;
    private InchFeetWheelView wheelView;

    public PillarSelectDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        this.context = context;
        // Not touch-modal, so touches outside the dialog reach the window behind it while the
        // panel stays open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_pillar);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Views are bound here rather than in onCreate so that setPillar can fill the tabs before
        // the first show.
        bindViews();
    }

    /**
     * 获取控件
     */
    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_select_wall);
        marginIcon = (ImageView) findViewById(R.id.iv_chang_margin_ab);
        typeButton = (DrawableCenterTextView) findViewById(R.id.draw_select_pillar_type);
        orientationButton = (DrawableCenterTextView) findViewById(R.id.draw_select_pillar_orientation);
        directionButton = (DrawableCenterTextView) findViewById(R.id.draw_select_pillar_direction);
        copyButton = (DrawableCenterTextView) findViewById(R.id.draw_select_pillar_copy);
        deleteButton = (DrawableCenterTextView) findViewById(R.id.draw_select_pillar_delete);
        measureLabel = (TextView) findViewById(R.id.tv_dialog_select_measure);
        sureLabel = (TextView) findViewById(R.id.tv_dialog_select_sure);
        valueEdit = (ClearEditText) findViewById(R.id.et_dialog_select_value);
        wheelView = (InchFeetWheelView) findViewById(R.id.wheel_pillar);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        valueEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changeListener != null) {
                    SelectDialogBean mSelectDialogBean = new SelectDialogBean();
                    // Tabs are matched by their displayed string, so on the margin tab the
                    // reported name is "magrin_strat" or "magrin_end" according to startMargin,
                    // and any other tab reports its own label.
                    if (context.getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (startMargin) {
                            mSelectDialogBean.setSelectName("magrin_strat");
                        } else {
                            mSelectDialogBean.setSelectName("magrin_end");
                        }
                    } else {
                        mSelectDialogBean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }
                    // Runs on every edit, including text written by the wheel callbacks and the
                    // "0" fill below, so the listener sees each intermediate value.
                    mSelectDialogBean.setNowData(readValue());
                    changeListener.onValueChanged(mSelectDialogBean);
                }
            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // Keeps the field from staying empty: clearing it writes "0", which re-enters
                // onTextChanged so the listener receives the value from "0".
                if (TextUtils.isEmpty(valueEdit.getText().toString())) {
                    valueEdit.setText("0");
                }
            }

            @Override
            public void onTouched() {
                // Opens the wheel (hidden again by the sure button) matched to whatever was
                // typed, so the next wheel turn starts from the field's current text.
                wheelView.show(valueEdit.getText().toString().trim());
            }
        });

        // Without PillarActions none of the button handlers are attached, so setActionListener has
        // to be called before onCreate, which runs on the first show.
        if (null == actionListener) return;

        // The icon gets its click handler only if it is visible at the moment onCreate runs.
        if (marginIcon.getVisibility() == View.VISIBLE) {
            marginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the edited side and shows that side's margin: with startMargin true, a
                    // tap sets it false and loads getMagrin_end.
                    if (startMargin) {
                        startMargin = false;
                        valueEdit.setClearText(pillar.getMagrin_end());
                    } else {
                        startMargin = true;
                        valueEdit.setClearText(pillar.getMagrin_strat());
                    }
                    actionListener.toggleMargin();
                }
            });
        }

        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result leaves the dialog unchanged; otherwise setPillar rebuilds the tabs
                // for the chosen pillar's type.
                KYPillar pillar = actionListener.pickPillar();
                if (null != pillar) {
                    PillarSelectDialog.this.pillar = pillar;
                    setPillar(PillarSelectDialog.this.pillar);
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.copyPillar();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.deletePillar();
            }
        });

        sureLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value goes to the field named by the selected tab's text. Diameter is stored
                // through setWidth, the same field the diameter tab reads in show and
                // onTabSelected.
                if (context.getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                    pillar.setWidth(readValue());
                } else if (context.getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                    pillar.setHeight(readValue());
                } else if (context.getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                    pillar.setLength(readValue());
                } else if (context.getString(R.string.dialog_Diameter).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                    pillar.setWidth(readValue());
                } else if (context.getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                    if (startMargin) {
                        pillar.setMagrin_strat(readValue());
                    } else {
                        pillar.setMagrin_end(readValue());
                    }
                }
                // The wheel is closed first, then the host redraws the preview using the pillar
                // just updated.
                wheelView.hide();
                actionListener.refreshPreview();
            }
        });

        measureLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.measureValue(valueEdit);
            }
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window is dismissed; with no focused view that step
        // is skipped. If any step throws, the later steps, including clearing pillar, are skipped
        // and the error is only printed; the window is dismissed either way.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            pillar = null;

            valueEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Party, air duct and package pipeline types get Length, Width, Height and Margin tabs; round
     * and bare tube types get Diameter, Height and Margin; any other type gets no tabs at all.
     */
    public void setPillar(KYPillar selected) {
        this.pillar = selected;
        tabLayout.removeAllTabs();
        if (this.pillar.getType() == KYPillarType.KYPillarTypeParty
                || this.pillar.getType() == KYPillarType.KYPillarTypeAirDuct
                || this.pillar.getType() == KYPillarType.KYPillarTypePackagePipeline) {
            tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.dialog_Length)));
            tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.dialog_Margin)));

        } else if (this.pillar.getType() == KYPillarType.KYPillarTypeRound
                || this.pillar.getType() == KYPillarType.KYPillarTypeBareTube) {
            tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.dialog_Diameter)));
            tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.dialog_Margin)));
        }

        // Any listener from an earlier call is dropped before the new one is registered.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On the margin tab the startMargin flag is first set to true, so the field
                // shows the start margin.
                if (context.getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginIcon.setVisibility(View.VISIBLE);
                    startMargin = true;
                    if (startMargin) {
                        valueEdit.setClearText(pillar.getMagrin_strat());
                    } else {
                        valueEdit.setClearText(pillar.getMagrin_end());
                    }
                } else {
                    marginIcon.setVisibility(View.GONE);
                    if (context.getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEdit.setClearText(pillar.getWidth());
                    } else if (context.getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueEdit.setClearText(pillar.getHeight());
                    } else if (context.getString(R.string.dialog_Length).equals(tab.getText().toString())) {
                        valueEdit.setClearText(pillar.getLength());
                    } else if (context.getString(R.string.dialog_Diameter).equals(tab.getText().toString())) {
                        valueEdit.setClearText(pillar.getWidth());
                    }
                }
                // The wheel is synced to the loaded text before the host is told which tab is
                // active and which margin side is selected.
                wheelView.applyFeetInch(valueEdit.getText().toString().trim());
                changeListener.onTabChanged(tab.getText().toString(), startMargin);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs once, on the first show, so the margin side is reset to start and the
        // listeners read actionListener as it is at that moment.
        super.onCreate(savedInstanceState);
        this.startMargin = true;
        bindListeners();
        bindWheel();
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        // A tab must already be selected, so setPillar has to be called first;
        // getSelectedTabPosition is used to read its label.
        if (context.getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            marginIcon.setVisibility(View.VISIBLE);
            // In the margin case the field is not reloaded here; only the host is told that the
            // margin tab and the current side are active.
            changeListener.onTabChanged(context.getString(R.string.dialog_Margin), startMargin);
        } else {
            marginIcon.setVisibility(View.GONE);
            if (context.getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(pillar.getWidth());
            } else if (context.getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(pillar.getHeight());
            } else if (context.getString(R.string.dialog_Length).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(pillar.getLength());
            } else if (context.getString(R.string.dialog_Diameter).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEdit.setClearText(pillar.getWidth());
            }
        }
    }

    /**
     * 读取变量值
     */
    private float readValue() {
        // Every value that is sent or stored comes from the field's getClearText, never from the
        // wheel directly.
        return valueEdit.getClearText();
    }

    /**
     * 回调
     */
    private void bindWheel() {
        // Each wheel column stores its part on the wheel and then writes the combined
        // feet/inch/mark text into the field, which triggers onTextChanged and the live update.
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String feet) {
                wheelView.feetValue = feet;
                valueEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String mark) {
                wheelView.markValue = mark;
                valueEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String inch) {
                wheelView.inchValue = inch;
                valueEdit.setText(wheelView.getFeetInchMark());
            }
        });
    }

    public void setChangeListener(SelectChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setActionListener(PillarActions listener) {
        this.actionListener = listener;
    }

    /**
     * Host callbacks for the pillar buttons; pickPillar may return null to leave the current
     * pillar unchanged.
     */
    public interface PillarActions {
        void deletePillar();
        void copyPillar();
        void measureValue(ClearEditText valueEdit);
        void toggleMargin();
        void refreshPreview();
        KYPillar pickPillar();
    }
}
