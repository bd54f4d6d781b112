/*
 * Bottom-anchored editor for one KYDoor. A tab strip picks width, height, thickness or margin, the
 * text field shows that property of the door, and the confirm button writes the field's text back
 * through the matching setter before notifying the DoorActionListener. Tabs are told apart only by
 * comparing their text with localized strings, and marginStart picks which of the two margins the
 * margin tab edits. Typing reports each change to the SelectChangeListener, and the
 * InchFeetWheelView rebuilds the field text from its feet, inch and mark picks.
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
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

/**
 * Call order matters: setListener before the first show, because onCreate wires the buttons only
 * if a listener exists, and setDoor before show, because show reads the door.
 */
public class SelectDoorDialog extends Dialog {

    private TabLayout tabLayout;
    private ImageView marginChangeIcon;
    private DrawableCenterTextView doorTypeView, doorOrientationView, doorDirectionView, copyDoorView, deleteDoorView;
    private TextView measureView, sureView;
    public ClearEditText valueEditText;

    private DoorActionListener listener;
    private KYDoor door;
    private SelectChangeListener valueListener;
    /**
     * True when the margin tab edits magrin_strat, false for magrin_end. onCreate sets it true,
     * the A/B icon flips it, and show resets it to true when opening on the margin tab.
     */
    private boolean marginStart;

    /**
     * Feet/inch picker that the text field opens on touch. Its three public value fields are
     * written by bindWheelListener.
     */
    private InchFeetWheelView wheelView;

    public SelectDoorDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, so
        // the drawing stays usable while the panel is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_door);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width makes the panel span the full screen width at
        // the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams lps = window.getAttributes();
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lps);
        // Views are looked up here rather than in onCreate, so setDoor can build tabs before the
        // dialog has ever been shown.
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tl_select_wall);
        marginChangeIcon = findViewById(R.id.iv_chang_margin_ab);
        doorTypeView = findViewById(R.id.draw_select_door_type);
        doorOrientationView = findViewById(R.id.draw_select_door_orientation);
        doorDirectionView = findViewById(R.id.draw_select_door_direction);
        copyDoorView = findViewById(R.id.draw_select_door_copy);
        deleteDoorView = findViewById(R.id.draw_select_door_delete);
        measureView = findViewById(R.id.tv_dialog_select_measure);
        sureView = findViewById(R.id.tv_dialog_select_sure);
        valueEditText = findViewById(R.id.et_dialog_select_value);
        wheelView = findViewById(R.id.wheel_door);
    }

    private void setListeners() {
        valueEditText.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (valueListener != null) {
                    SelectDialogBean bean = new SelectDialogBean();
                    // The margin tab reports "magrin_strat" or "magrin_end" instead of its tab
                    // text, so the receiver knows which side changed. Every other tab reports its
                    // visible text, e.g. the Width string.
                    if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStart) {
                            bean.setSelectName("magrin_strat");
                        } else {
                            bean.setSelectName("magrin_end");
                        }
                    } else {
                        bean.setSelectName(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
                    }
                    bean.setNowData(valueEditText.getClearText());
                    valueListener.onValueChanged(bean);
                }
            }

            @Override
            public void onAfterTextChanged(Editable s) {

            }

            @Override
            public void onTouched() {
                // Opens the wheel preset to the field's current trimmed text.
                wheelView.show(valueEditText.getText().toString().trim());
            }
        });
        // Everything below is wired once, in onCreate, and only if a listener is set by then. Each
        // button is also wired only if it is visible at that moment.
        if (listener != null) {
            //更改边距的 A/B
            if (marginChangeIcon.getVisibility() == View.VISIBLE) {
                marginChangeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips between the A and B margin and loads the other side's stored value
                        // into the field, e.g. from start to end shows door.getMagrin_end().
                        if (marginStart) {
                            marginStart = false;
                            valueEditText.setClearText(door.getMagrin_end());
                        } else {
                            marginStart = true;
                            valueEditText.setClearText(door.getMagrin_strat());
                        }
                        listener.onMarginToggle();
                    }
                });
            }

            if (doorTypeView.getVisibility() == View.VISIBLE) {
                doorTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the listener for the door to edit and rebuilds the tabs for it
                        // through setDoor. If the result is null, the current door and tabs are
                        // kept.
                        KYDoor newDoor = listener.getDoor();
                        if (newDoor != null) {
                            setDoor(newDoor);
                        }
                    }
                });
            }

            if (doorOrientationView.getVisibility() == View.VISIBLE) {
                doorOrientationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOrientation();
                    }
                });
            }

            if (doorDirectionView.getVisibility() == View.VISIBLE) {
                doorDirectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDirection();
                    }
                });
            }

            if (copyDoorView.getVisibility() == View.VISIBLE) {
                copyDoorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCopy();
                    }
                });
            }

            if (deleteDoorView.getVisibility() == View.VISIBLE) {
                deleteDoorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDelete();
                    }
                });
            }

            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the property of the selected tab is written. Example: on the margin tab
                    // with marginStart false, the text goes to setMagrin_end. If no tab text
                    // matches, nothing is written, but the wheel still hides and onConfirm still
                    // fires.
                    if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        door.setWidth(valueEditText.getClearText());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        door.setHeight(valueEditText.getClearText());
                    } else if (getContext().getString(R.string.dialog_thickness).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        door.setThickness(valueEditText.getClearText());
                    } else if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                        if (marginStart) {
                            door.setMagrin_strat(valueEditText.getClearText());
                        } else {
                            door.setMagrin_end(valueEditText.getClearText());
                        }
                    }
                    wheelView.hide();
                    listener.onConfirm();

                }
            });

            measureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the field itself so the listener can fill it with a measured value.
                    listener.onMeasure(valueEditText);
                }
            });

        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard using sureView's window token while it is still attached, then
        // dismisses. Clearing door means setDoor must run again before the next show. Any
        // exception is printed, not rethrown.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(sureView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            door = null;
            valueEditText.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Stores the door and rebuilds the four tabs in a fixed order: Width, Height, Thickness,
     * Margin. The tab listener is added after the tabs, so it is not notified of the first tab
     * being selected as it is added. show fills the field for that tab.
     */
    public void setDoor(KYDoor door) {
        this.door = door;
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Width)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Height)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_thickness)));
        tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(R.string.dialog_Margin)));
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The margin tab shows the A/B icon and loads the margin chosen by marginStart.
                // The other tabs hide the icon and load their own property.
                if (getContext().getString(R.string.dialog_Margin).equals(tab.getText().toString())) {
                    marginChangeIcon.setVisibility(View.VISIBLE);
                    if (marginStart) {
                        valueEditText.setClearText(SelectDoorDialog.this.door.getMagrin_strat());
                    } else {
                        valueEditText.setClearText(SelectDoorDialog.this.door.getMagrin_end());
                    }
                } else {
                    marginChangeIcon.setVisibility(View.GONE);
                    if (getContext().getString(R.string.dialog_Width).equals(tab.getText().toString())) {
                        valueEditText.setClearText(SelectDoorDialog.this.door.getWidth());
                    } else if (getContext().getString(R.string.dialog_Height).equals(tab.getText().toString())) {
                        valueEditText.setClearText(SelectDoorDialog.this.door.getHeight());
                    } else if (getContext().getString(R.string.dialog_thickness).equals(tab.getText().toString())) {
                        valueEditText.setClearText(SelectDoorDialog.this.door.getThickness());
                    }
                }
                // Syncs the wheel to the newly loaded text. valueListener is called here without a
                // null check, so it must be set before a tab can be switched.
                wheelView.applyFeetInch(valueEditText.getText().toString().trim());
                valueListener.onTabChanged(tab.getText().toString(), marginStart);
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
        // Resets to the start margin before the buttons are wired.
        marginStart = true;
        setListeners();
        bindWheelListener();

    }

    @Override
    public void show() {
        // super.show runs first because on the first show it triggers onCreate, which wires the
        // listeners. The field is then filled from door for whichever tab is selected. The margin
        // tab always opens on magrin_strat.
        super.show();
        if (getContext().getString(R.string.dialog_Margin).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
            marginChangeIcon.setVisibility(View.VISIBLE);
            valueEditText.setClearText(door.getMagrin_strat());
            marginStart = true;
        } else {
            marginChangeIcon.setVisibility(View.GONE);
            if (getContext().getString(R.string.dialog_Width).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEditText.setClearText(door.getWidth());
            } else if (getContext().getString(R.string.dialog_Height).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEditText.setClearText(door.getHeight());
            } else if (getContext().getString(R.string.dialog_thickness).equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString())) {
                valueEditText.setClearText(door.getThickness());
            }
        }
    }


    /**
     * Each callback stores its part in the wheel's public field, then replaces the field text with
     * getFeetInchMark. The text therefore always reflects all three parts together, not just the
     * one that changed.
     */
    private void bindWheelListener() {
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {

            @Override
            public void onFeetChanged(String feet) {
                wheelView.feetValue = feet;
                valueEditText.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String isMarkSelect) {
                wheelView.markValue = isMarkSelect;
                valueEditText.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String val) {
                wheelView.inchValue = val;
                valueEditText.setText(wheelView.getFeetInchMark());
            }
        });
    }


    /**
     * Must be called before the first show to take effect on the buttons.
     */
    public void setListener(DoorActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives every text change and tab switch.
     */
    public void setValueListener(SelectChangeListener listener) {
        this.valueListener = listener;
    }


    /**
     * Actions the dialog forwards to its owner. getDoor supplies the door to edit when the type
     * button is pressed.
     */
    public interface DoorActionListener {
        void onCopy();

        void onDelete();

        void onConfirm();

        void onMarginToggle();

        void onMeasure(ClearEditText et);

        void onOrientation();

        KYDoor getDoor();

        void onDirection();

    }


}
