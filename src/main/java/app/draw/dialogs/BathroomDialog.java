/*
 * Shows a bottom sheet for editing one selected bathroom fixture, with a tab per dimension, a
 * numeric field, and buttons that pass actions to a BathroomCallback. setBathroom rebuilds the
 * tabs and stores the fixture. show() then loads the selected tab's value into the field, and each
 * tab switch reloads it, scaled by DrawConstants.referenceLength and truncated to an int. Every
 * edit of the field is reported to the SelectChangeListener with the tab's name and the parsed
 * value, while the confirm button steps through the tabs and calls onConfirm after the last one.
 * The callback and listener must be set before the first show, because onCreate binds the buttons
 * only when a callback exists.
 */
package app.draw.dialogs;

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

import app.draw.tool.DrawConstants;
import app.geometry.UnitConverter;

import com.kc.intelpaint.customerview.view.DrawableCenterTextView;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBathroomType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

public class BathroomDialog extends Dialog {

    /**
     * Chooses which margin the Margin tab shows and reports: true for the start margin, false for
     * the end. It is set to true in onCreate and whenever show() opens on the Margin tab.
     */
    private boolean marginStart;
    private TabLayout tabLayout;
    private ImageView marginToggle;
    private TextView  measureText, sureText;
    public ClearEditText valueEdit;
    private DrawableCenterTextView typeView, orientationView, directionView, copyView, deleteView;
    private BathroomCallback callback;
    /**
     * The fixture whose values fill the field; set by setBathroom or the type button, and cleared
     * on dismiss.
     */
    private KYBathroom       bathroom;
    private SelectChangeListener listener;

    public BathroomDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, so
        // the drawing stays usable while the sheet is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                             WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_furniture);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Views can only be looked up after setContentView has inflated the layout above.
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tl_select_wall);
        marginToggle = findViewById(R.id.iv_chang_margin_ab);
        typeView = (DrawableCenterTextView) findViewById(R.id.draw_select_furniture_type);
        orientationView = (DrawableCenterTextView) findViewById(
                R.id.draw_select_furniture_orientation);
        directionView = (DrawableCenterTextView) findViewById(R.id.draw_select_furniture_direction);
        copyView = (DrawableCenterTextView) findViewById(R.id.draw_select_furniture_copy);
        deleteView = (DrawableCenterTextView) findViewById(R.id.draw_select_furniture_delete);
        measureText = findViewById(R.id.tv_dialog_select_measure);
        sureText = findViewById(R.id.tv_dialog_select_sure);
        valueEdit = findViewById(R.id.et_dialog_select_value);
    }



    /**
     * Returns true only when position equals the tab count, meaning the user has stepped past the
     * last tab. Otherwise it optionally selects the tab and relabels the button: Confirm on the
     * last of two or more tabs, Next otherwise. With five tabs, position 3 gives Next, position 4
     * gives Confirm and position 5 returns true.
     */
    private boolean selectTab(int position, boolean select) {
        if (position == tabLayout.getTabCount()) {
            return true;
        }
        if (select) {
            tabLayout.getTabAt(position).select();
        }
        // The tab count must exceed one for Confirm. A single-tab layout therefore always shows
        // Next on its only tab, yet pressing it still calls onConfirm, because position 1 equals
        // the count.
        if (tabLayout.getTabCount() > 1 && position == tabLayout.getTabCount() - 1) {
            sureText.setText(getContext().getString(R.string.dialog_Confirm));
        } else {
            sureText.setText(getContext().getString(R.string.register_next));
        }
        return false;
    }

    /**
     * Called once from onCreate. The field listener is always installed, but the button listeners
     * only when a callback is already set at that moment.
     */
    private void bindListeners() {
        valueEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTouched() {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Builds a SelectDialogBean naming what was edited. On the Margin tab it uses the
                // fixed keys "magrin_strat" or "magrin_end", depending on marginStart; on any
                // other tab it uses the selected tab's label.
                if (listener != null) {
                    SelectDialogBean selectDialogBean = new SelectDialogBean();
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout
                                                                                      .getTabAt(
                                                                                              tabLayout
                                                                                                      .getSelectedTabPosition())
                                                                                      .getText()
                                                                                      .toString()))
                    {
                        if (marginStart) {
                            selectDialogBean.setSelectName("magrin_strat");
                        } else {
                            selectDialogBean.setSelectName("magrin_end");
                        }
                    } else {
                        selectDialogBean.setSelectName(tabLayout.getTabAt(
                                tabLayout.getSelectedTabPosition()).getText().toString());
                    }
                    // nowData is the trimmed field text parsed by getInputValue.
                    selectDialogBean.setNowData(getInputValue());
                    listener.onValueChanged(selectDialogBean);
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // An emptied field is refilled with "0", which runs onTextChanged again, so the
                // listener receives the zero value.
                if (TextUtils.isEmpty(valueEdit.getText().toString())) {
                    valueEdit.setText("0");
                }
            }
        });
        if (callback != null) {
            // The toggle gets its click listener only if it is visible when this runs; its
            // visibility otherwise changes on tab selection and in show().
            if (marginToggle.getVisibility() == View.VISIBLE) {
                marginToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips marginStart and loads the other margin into the field, using the
                        // same scale-and-truncate rule as the tabs, then tells the callback.
                        if (marginStart) {
                            marginStart = false;
                            valueEdit.setClearText(
                                    ((int) (bathroom.getMagrin_end() * DrawConstants.referenceLength))
                                            + "");
                        } else {
                            marginStart = true;
                            valueEdit.setClearText(
                                    ((int) (bathroom.getMagrin_strat()
                                            * DrawConstants.referenceLength)) + "");
                        }
                        callback.onMarginToggle();
                    }
                });
            }
            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback supplies the fixture to edit. A null result leaves the current
                    // fixture and tabs unchanged; otherwise setBathroom rebuilds the tabs for it.
                    KYBathroom mKYBathroom = callback.getSelectedBathroom();
                    if (mKYBathroom != null) {
                        bathroom = mKYBathroom;
                        setBathroom(bathroom);
                    }

                }
            });
            // Copy, delete and direction go straight to the callback without changing any state in
            // the dialog.
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCopy();

                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDelete();
                }
            });
            directionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDirection();
                }
            });
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tries to move to the next tab; selecting it also fires the tab listener,
                    // which loads that tab's value. Only a press on the last tab, where the next
                    // position equals the tab count, reaches onConfirm.
                    if (selectTab(tabLayout.getSelectedTabPosition() + 1, true)) {

                        callback.onConfirm();

                    }

                }
            });
            measureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field itself is handed over so the callback can write a measured value
                    // into it.
                    callback.onMeasure(valueEdit);

                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Hiding the keyboard and the reset run first, while the window is still attached, inside
        // a try block, so an exception there is printed and skips only the reset steps that follow
        // it. The window closes last.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    android.content.Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            bathroom = null;
            valueEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }


    /**
     * Rebuilds the tabs in the order Length, Width, Height, a distance tab only for wash basins,
     * then Margin. Adding the first tab to the emptied layout makes Length the selected tab.
     */
    public void setBathroom(KYBathroom selected) {
        this.bathroom = selected;
        tabLayout.removeAllTabs();
        tabLayout.addTab(
                tabLayout.newTab().setText(getContext().getString(R.string.dialog_Length)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
        tabLayout.addTab(
                tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
        if (this.bathroom.getType() == KYBathroomType.KYBathroomTypeWashBasin) {

            tabLayout.addTab(tabLayout.newTab()
                                     .setText(getContext().getString(R.string.dialog_distance)));
        }

        tabLayout.addTab(
                tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The field is filled from the fixture value matching the tab label, multiplied by
                // DrawConstants.referenceLength and cast to int, which truncates toward zero: a
                // product of 123.9 shows as 123. The Margin tab shows the start or end margin per
                // marginStart and reveals the toggle; all other tabs hide it.
                if (getContext().getString(R.string.dialog_Margin)
                        .equals(tab.getText().toString()))
                {

                    marginToggle.setVisibility(View.VISIBLE);
                    if (marginStart) {
                        valueEdit.setClearText(
                                ((int) (bathroom.getMagrin_strat()
                                        * DrawConstants.referenceLength)) + "");
                    } else {
                        valueEdit.setClearText(
                                ((int) (bathroom.getMagrin_end() * DrawConstants.referenceLength))
                                        + "");
                    }
                } else {
                    marginToggle.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width)
                            .equals(tab.getText().toString()))
                    {
                        valueEdit.setClearText(
                                ((int) (bathroom.getWidth() * DrawConstants.referenceLength)) + "");
                    } else if (getContext().getString(R.string.dialog_Height)
                            .equals(tab.getText().toString()))
                    {
                        valueEdit.setClearText(
                                ((int) (bathroom.getHeight() * DrawConstants.referenceLength))
                                        + "");
                    } else if (getContext().getString(R.string.dialog_Length)
                            .equals(tab.getText().toString()))
                    {
                        valueEdit.setClearText(
                                ((int) (bathroom.getLength() * DrawConstants.referenceLength))
                                        + "");
                    } else if (getContext().getString(R.string.dialog_Diameter)
                            .equals(tab.getText().toString()))
                    {
                        // A Diameter tab shows the fixture's width, the same value as the Width
                        // tab.
                        valueEdit.setClearText(
                                ((int) (bathroom.getWidth() * DrawConstants.referenceLength))
                                        + "");
                    } else if (getContext().getString(R.string.dialog_distance)
                            .equals(tab.getText().toString()))
                    {
                        // The distance tab, added only for wash basins, shows getHeightFormGround
                        // with the same scaling.
                        valueEdit.setClearText((int) (bathroom.getHeightFormGround()
                                * DrawConstants.referenceLength) + "");
                    }
                }
                // Passing false only relabels the confirm button, since this tab is already
                // selected.
                selectTab(tab.getPosition(), false);
                // listener is called without a null check, so setListener must come before any tab
                // selection that reaches this handler.
                listener.onTabChanged(tab.getText().toString(), marginStart);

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
        // onCreate runs once, from inside the first show() call before the rest of show's body. So
        // marginStart starts true, and listeners are bound with whatever callback is set at that
        // moment.
        marginStart = true;
        bindListeners();
    }

    @Override
    public void show() {
        super.show();
        // Loads the field from the selected tab, matching the tab listener's rules, because
        // selecting a tab in setBathroom may not have reached that listener. setBathroom must have
        // run first so that a tab is selected and bathroom is non-null. Opening on the Margin tab
        // always shows the start margin and resets marginStart to true.
        if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(
                tabLayout.getSelectedTabPosition()).getText().toString()))
        {

            marginToggle.setVisibility(View.VISIBLE);
            valueEdit.setClearText(
                    ((int) (bathroom.getMagrin_strat() * DrawConstants.referenceLength)) + "");
            marginStart = true;
        } else {
            marginToggle.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(
                    tabLayout.getSelectedTabPosition()).getText().toString()))
            {
                valueEdit.setClearText(
                        ((int) (bathroom.getWidth() * DrawConstants.referenceLength)) + "");
            } else if (getContext().getString(R.string.dialog_Height)
                    .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                    .getText()
                                    .toString()))
            {
                valueEdit.setClearText(
                        ((int) (bathroom.getHeight() * DrawConstants.referenceLength)) + "");
            } else if (getContext().getString(R.string.dialog_Length).equals(tabLayout.getTabAt(
                    tabLayout.getSelectedTabPosition()).getText().toString()))
            {
                valueEdit.setClearText(
                        ((int) (bathroom.getLength() * DrawConstants.referenceLength)) + "");
            } else if (getContext().getString(R.string.dialog_Diameter)
                    .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                    .getText()
                                    .toString()))
            {
                valueEdit.setClearText(
                        ((int) (bathroom.getWidth() * DrawConstants.referenceLength)) + "");
            } else if (getContext().getString(R.string.dialog_distance)
                    .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString()))
            {
                valueEdit.setClearText(
                        ((int) (bathroom.getHeightFormGround() * DrawConstants.referenceLength))
                                + "");
            }
        }
    }

    private float getInputValue() {
        // Parses the trimmed field text with UnitConverter.parseMeters; the result goes unchanged
        // to the listener as nowData.
        return UnitConverter.parseMeters(valueEdit.getText().toString().trim());
    }

    public void setCallback(BathroomCallback callback) {
        this.callback = callback;
    }


    public void setListener(SelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Actions the dialog passes to its owner. getSelectedBathroom is asked only by the type button
     * and may return null to keep the current fixture.
     */
    public interface BathroomCallback {



        void onDelete();

        void onCopy();

        void onMeasure(ClearEditText measureEdit);

        void onMarginToggle();

        void onConfirm();

        KYBathroom getSelectedBathroom();

        void onDirection();


    }
}
