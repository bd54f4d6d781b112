/*
 * Shows a full-width dialog at the bottom of the screen for editing the sizes of one KYWindow, one
 * size per tab. The constructor builds the layout and finds the views. initTabs then stores the
 * window and creates tabs that suit its type. The first show runs onCreate, which wires the wheel
 * and the buttons; show then fills the edit field for the selected tab. Every branch works out
 * which size is being edited by comparing the selected tab's text with string resources. The
 * shared state is the current window and the marginStart flag. Call setListener and initTabs
 * before the first show, because show reads both the window and the selected tab.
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
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

public class WindowSizeDialog extends Dialog {

    public WindowSizeDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it, so the
        // drawing stays usable while the dialog is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The content view is set in the constructor, not in onCreate, so bindViews and initTabs
        // can find views before the dialog is ever shown.
        setContentView(R.layout.dialog_draw_select_window);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Removing the decor view's padding lets the MATCH_PARENT width below reach both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        bindViews();
    }

    /**
     * Only looks up views here. Listeners are attached later in onCreate, once the caller has had
     * a chance to call setListener.
     */
    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_select_wall);
        marginButton = (ImageView) findViewById(R.id.iv_chang_margin_ab);
        measureText = (TextView) findViewById(R.id.tv_dialog_select_measure);
        sureText = (TextView) findViewById(R.id.tv_dialog_select_sure);
        valueEdit = (ClearEditText) findViewById(R.id.et_dialog_select_value);
        typeButton = (DrawableCenterTextView) findViewById(R.id.draw_select_type);
        orientationButton = (DrawableCenterTextView) findViewById(R.id.draw_select_orientation);
        directionButton = (DrawableCenterTextView) findViewById(R.id.draw_select_direction);
        copyButton = (DrawableCenterTextView) findViewById(R.id.draw_select_copy);
        deleteButton = (DrawableCenterTextView) findViewById(R.id.draw_select_delete);
        // Because this button is INVISIBLE when setListeners runs, its click handler is never
        // attached.
        orientationButton.setVisibility(View.INVISIBLE);
        wheelView = (InchFeetWheelView) findViewById(R.id.wheel_window);
    }

    /**
     * Runs only once, from onCreate. Each button's visibility is checked at that moment, so a
     * button made visible later gets no handler. If no listener is set by the first show, nothing
     * is wired, including confirm and measure.
     */
    private void setListeners() {
        if (listener == null) {
            return;
        }
        if (typeButton.getVisibility() == View.VISIBLE) {
            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the listener for a window and rebuilds the tabs for it. If the result
                    // is null, the current window and tabs are kept.
                    KYWindow newWindow = listener.getWindowForType();
                    if (newWindow != null) {
                        initTabs(newWindow);
                    }
                }
            });
        }
        if (orientationButton.getVisibility() == View.VISIBLE) {
            orientationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrientationClick();
                }
            });
        }
        if (directionButton.getVisibility() == View.VISIBLE) {
            directionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDirectionClick();
                }
            });
        }
        if (copyButton.getVisibility() == View.VISIBLE) {
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCopyClick();
                }
            });
        }
        if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick();
                }
            });
        }
        if (marginButton.getVisibility() == View.VISIBLE) {
            marginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMarginClick();
                    // Switch between editing the start and the end margin
                    if (marginStart) {
                        marginStart = false;
                        valueEdit.setClearText(window.getMagrin_end());
                    } else {
                        marginStart = true;
                        valueEdit.setClearText(window.getMagrin_strat());
                    }
                }
            });
        }
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab label is the only record of which field is being edited, so the selected
                // tab's text decides which KYWindow setter receives the parsed value. A label that
                // matches no branch writes nothing, but the wheel is still hidden and confirm is
                // still reported.
                if (getContext().getString(R.string.dialog_Width)
                        .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString())) {
                    window.setWidth(getInputValue());
                } else if (getContext().getString(R.string.dialog_window_Width2)
                        .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString())) {
                    window.setWidth2(getInputValue());
                } else if (getContext().getString(R.string.dialog_Height)
                        .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString())) {
                    window.setHeight(getInputValue());
                } else if (getContext().getString(R.string.dialog_thickness)
                        .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString())) {
                    window.setThickness(getInputValue());
                } else if (getContext().getString(R.string.dialog_window_out)
                        .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString())) {
                    window.setBlowOut(getInputValue());
                } else if (getContext().getString(R.string.dialog_distance)
                        .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString())) {
                    window.setHeightFormGround(getInputValue());
                } else if (getContext().getString(R.string.dialog_Margin)
                        .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString())) {
                    // The single Margin tab serves both sides; marginStart picks which one is
                    // written.
                    if (marginStart) {
                        window.setMagrin_strat(getInputValue());
                    } else {
                        window.setMagrin_end(getInputValue());
                    }
                }
                // Hides the wheel before notifying, so the listener sees the dialog with the wheel
                // closed.
                wheelView.hide();
                listener.onConfirmClick();
            }
        });
        measureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMeasureClick(valueEdit);
            }
        });
    }

    /**
     * The keyboard is hidden first using sureText's window token, while the views are still
     * attached, and then the dialog is dismissed. If there is no input service, or sureText has no
     * token, the keyboard step is skipped; the window reference and edit focus are always cleared.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && sureText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(sureText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Clearing the window here means initTabs must be called again before the next show,
        // because show reads the window.
        window = null;
        valueEdit.clearFocus();
        super.dismiss();
    }

    /**
     * Tab sets by type: ordinary gets width, height, out, distance and margin. Fixed and handrail
     * get width, height, thickness, distance and margin. Corner gets width, width2, height, out
     * and distance, with no margin. French and every other type get width, height, thickness and
     * margin.
     */
    public void initTabs(KYWindow window) {
        this.window = window;
        // Removing the old tabs first stops a second call from appending to the previous window's
        // tabs.
        tabLayout.removeAllTabs();
        if (this.window.getType() == KYWindowType.KYWindowTypeOrdinaryWindow) {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_window_out)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_distance)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        } else if (this.window.getType() == KYWindowType.KYWindowTypeFixedWindow
                || this.window.getType() == KYWindowType.KYWindowTypeHandrail) {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_thickness)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_distance)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        } else if (this.window.getType() == KYWindowType.KYWindowTypeFrenchWindow) {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_thickness)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        } else if (this.window.getType() == KYWindowType.KYWindowTypeCornerWindow) {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            // This uses the resource-id overload of setText, which resolves to the same text as
            // getString, so the label comparisons elsewhere still match.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.dialog_window_Width2));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_window_out)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_distance)));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_thickness)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        }
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the dialog's current window when a tab is selected, not the argument
                // captured here, so a window swapped in by the type button is the one shown.
                KYWindow current = WindowSizeDialog.this.window;
                // Selecting the Margin tab shows the margin toggle and loads the side that
                // marginStart points at. Any other tab hides the toggle and loads its own field.
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginButton.setVisibility(View.VISIBLE);
                    if (marginStart) {
                        valueEdit.setClearText(current.getMagrin_strat());
                    } else {
                        valueEdit.setClearText(current.getMagrin_end());
                    }
                } else {
                    marginButton.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEdit.setClearText(current.getWidth());
                    } else if (getContext().getString(R.string.dialog_window_Width2).equals(tab.getText().toString())) {
                        valueEdit.setClearText(current.getWidth2());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueEdit.setClearText(current.getHeight());
                    } else if (getContext().getString(R.string.dialog_thickness).equals(tab.getText().toString())) {
                        valueEdit.setClearText(current.getThickness());
                    } else if (getContext().getString(R.string.dialog_window_out).equals(tab.getText().toString())) {
                        valueEdit.setClearText(current.getBlowOut());
                    } else if (getContext().getString(R.string.dialog_distance).equals(tab.getText().toString())) {
                        valueEdit.setClearText(current.getHeightFormGround());
                    }
                }
                // Keeps the wheel's feet, inch and mark parts in step with the text just loaded
                // into the edit.
                wheelView.applyFeetInch(valueEdit.getText().toString().trim());
                // This call is not null-checked, so selectCallback must be set before any tab is
                // selected.
                selectCallback.onTabChanged(tab.getText().toString(), marginStart);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        valueEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectCallback != null) {
                    SelectDialogBean selectDialogBean = new SelectDialogBean();
                    // Margin changes are reported as "magrin_strat" or "magrin_end" so the
                    // receiver can tell the two sides apart. Every other tab reports its label.
                    if (getContext().getString(R.string.dialog_Margin)
                            .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                    .getText().toString())) {
                        if (marginStart) {
                            selectDialogBean.setSelectName("magrin_strat");
                        } else {
                            selectDialogBean.setSelectName("magrin_end");
                        }
                    } else {
                        selectDialogBean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                                .getText().toString());
                    }
                    // Reports the value as parsed by getClearText, not the raw text of the edit.
                    selectDialogBean.setNowData(getInputValue());
                    selectCallback.onValueChanged(selectDialogBean);
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {

            }

            @Override
            public void onTouched() {
                // Touching the edit opens the wheel, starting from the edit's current text.
                wheelView.show(valueEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Runs once, on the first show. Starting with marginStart true makes the Margin tab edit the
     * start side first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marginStart = true;
        setupWheel();
        setListeners();
    }

    /**
     * super.show comes first, so on the first show onCreate has already wired the listeners. Only
     * the width, height, thickness and margin tabs are refilled here; on any other selected tab
     * the edit keeps its previous text. The margin tab always resets to the start side.
     */
    @Override
    public void show() {
        super.show();
        if (getContext().getString(R.string.dialog_Margin)
                .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                        .getText().toString())) {
            marginButton.setVisibility(View.VISIBLE);
            valueEdit.setClearText(window.getMagrin_strat());
            marginStart = true;
        } else {
            marginButton.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width)
                    .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                            .getText().toString())) {
                valueEdit.setClearText(window.getWidth());
            } else if (getContext().getString(R.string.dialog_Height)
                    .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                            .getText().toString())) {
                valueEdit.setClearText(window.getHeight());
            } else if (getContext().getString(R.string.dialog_thickness)
                    .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                            .getText().toString())) {
                valueEdit.setClearText(window.getThickness());
            }
        }
    }

    /**
     * Parsing the text into a number is left to ClearEditText.getClearText.
     */
    private float getInputValue() {
        return valueEdit.getClearText();
    }

    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ImageView marginButton;
    private TextView measureText;
    private TextView sureText;
    /**
     * This field is public, and the measure listener receives the same edit, so outside code can
     * write into it directly.
     */
    public ClearEditText valueEdit;
    private DrawableCenterTextView typeButton;
    private DrawableCenterTextView orientationButton;
    private DrawableCenterTextView directionButton;
    private DrawableCenterTextView copyButton;
    private DrawableCenterTextView deleteButton;

    /**
     * The window being edited. It is set by initTabs or the type button, and cleared by dismiss.
     */
    private KYWindow window;
    /**
     * True while the Margin tab edits the start margin, false while it edits the end margin. The
     * margin button toggles it, and show and onCreate reset it to true.
     */
    private boolean marginStart;

    private InchFeetWheelView wheelView;

    /**
     * Each wheel change stores that part on the wheel and rewrites the edit with the combined
     * feet-inch-mark string. The KYWindow itself is only updated when the confirm text is tapped.
     */
    private void setupWheel() {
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
     * Receives tab changes and live value changes. It is separate from the listener that handles
     * the buttons.
     */
    private SelectChangeListener selectCallback;

    public void setSelectCallback(SelectChangeListener selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Implemented by the caller to supply a window for the type button and to act on the other
     * buttons. onMeasureClick receives the edit itself so a measured value can be written straight
     * into it.
     */
    public interface WindowSizeDialogListener {
        KYWindow getWindowForType();

        void onOrientationClick();

        void onDirectionClick();

        void onCopyClick();

        void onDeleteClick();

        void onMarginClick();

        void onMeasureClick(ClearEditText edit);

        void onConfirmClick();
    }

    private WindowSizeDialogListener listener;

    /**
     * Must be called before the dialog is first shown, because setListeners reads this field only
     * once, in onCreate.
     */
    public void setListener(WindowSizeDialogListener listener) {
        this.listener = listener;
    }
}
