/*
 * Lets the user edit the flooring settings of one KYRegion received through the launching intent,
 * then hand the edited region on through the event bus. onCreate reads the region, finds the
 * views, fills them from region.getMaterial().getFloorings() with refreshViews(false), and
 * attaches listeners afterwards, but only when a region was read. The text listeners store price,
 * width and length in the flooring object as the user types and call refreshViews(true). The size
 * row opens a full-screen popup whose items pick a square preset or switch to custom size. Saving
 * wraps the region in a RegionHolder, posts it and closes the screen.
 */
package com.kc.intelpaint.estimated.material;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

import app.estimate.RegionHolder;

import org.greenrobot.eventbus.EventBus;

public class MaterialAddFloorActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle, saveButton, floorNumView, floorPriceView, sizeView;
    /**
     * The region being edited; it is null when the intent carried none, and then the views are
     * never filled and no listener is bound.
     */
    private KYRegion region;
    /**
     * Most recently shown size popup, kept so dismissPopup can close it; every showSizePopup call
     * replaces it with a new window.
     */
    private PopupWindow popupWindow;
    /**
     * widthLayout and lengthLayout are visible only in custom-size mode; tapping any of the three
     * entry rows moves focus to that row's edit field.
     */
    private RelativeLayout floorSizeLayout, widthLayout, lengthLayout, priceLayout;
    private ClearEditText priceEdit, lengthEdit, widthEdit;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Tints the status bar with the theme colour once the base setup has run.
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_add_floor);
        // The order matters: refreshViews needs both the region and the views, and listeners are
        // bound after the first fill, so the initial setText calls happen before any change
        // listener is attached.
        loadRegion();
        initView();
        if (region != null) {
            refreshViews(false);
            bindListeners();
        }


    }


    @Override
    protected void onDestroy() {
        // Hides the soft keyboard and closes the size popup before the base teardown runs.
        hideKeyboard();
        dismissPopup();
        super.onDestroy();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.floor_calculation));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Despite its drawable, the navigation icon only finishes the activity and posts nothing,
        // so only the save button passes edits on.
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0f);
        saveButton = findViewById(R.id.toolbar_save);

        floorNumView = findViewById(R.id.tv_material_add_floor_num);
        floorPriceView = findViewById(R.id.tv_material_add_floor_total);
        floorSizeLayout = findViewById(R.id.rl_material_floor_size);
        lengthLayout = findViewById(R.id.rl_material_enter_length);
        widthLayout = findViewById(R.id.rl_material_enter_width);
        priceEdit = findViewById(R.id.et_material_add_floor_price);
        lengthEdit = findViewById(R.id.et_material_add_floor_length);
        widthEdit = findViewById(R.id.et_material_add_floor_width);
        sizeView = findViewById(R.id.tv_material_add_floor_size);
        priceLayout = findViewById(R.id.rl_material_enter_price);


    }


    private void bindListeners() {
        floorSizeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        lengthLayout.setOnClickListener(this);
        widthLayout.setOnClickListener(this);

        priceEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // Reads the field itself rather than s. An empty field stores 0, and typing "45"
                // stores 45. Text that Integer.parseInt rejects, such as a value above 2147483647,
                // is caught and logged, leaving the stored price and the views unchanged.
                String string = priceEdit.getText().toString();
                int price = 0;
                try {
                    if (string.length() > 0) {
                        price = Integer.parseInt(string);
                        region.getMaterial().getFloorings().setPrice(price);
                    } else {
                        region.getMaterial().getFloorings().setPrice(price);
                    }
                    // Passing true stops refreshViews from writing model values back into the edit
                    // fields while the user is typing in one. The size label and the totals still
                    // update.
                    refreshViews(true);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            @Override
            public void onTouched() {

            }
        });


        widthEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // Same flow as the price field, but the value goes to the flooring width: "600"
                // stores 600, and clearing the field stores 0.
                String string = widthEdit.getText().toString();
                int price = 0;
                try {
                    if (string.length() > 0) {
                        price = Integer.parseInt(string);
                        region.getMaterial().getFloorings().setWidth(price);
                    } else {
                        region.getMaterial().getFloorings().setWidth(price);
                    }
                    refreshViews(true);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            @Override
            public void onTouched() {

            }
        });


        lengthEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {
                // Length counterpart of the width listener: the parsed value, or 0 for an empty
                // field, goes to setLength.
                String string = lengthEdit.getText().toString();
                int price = 0;
                try {
                    if (string.length() > 0) {
                        price = Integer.parseInt(string);
                        region.getMaterial().getFloorings().setLength(price);
                    } else {
                        region.getMaterial().getFloorings().setLength(price);
                    }
                    refreshViews(true);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            @Override
            public void onTouched() {

            }
        });


    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the currently focused view to ask the input method to close the
        // keyboard.
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void dismissPopup() {
        // Does nothing when no popup has been created yet or when it is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    private void loadRegion() {
        try {
            Intent intent = getIntent();
            // The region arrives as a Serializable under the key "region", inside a bundle extra
            // also named "region". If the bundle is missing, the resulting NullPointerException is
            // caught. If only the key is missing, getSerializable yields null. Either way region
            // stays null.
            Bundle extras = intent.getBundleExtra("region");
            region = (KYRegion) extras.getSerializable("region");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * input is true when a text listener calls this, and false for the first fill and for popup
     * choices. Only when it is false are the edit fields rewritten from the model, with a value of
     * 0 or less shown as an empty field.
     */
    private void refreshViews(boolean input) {
        int width = region.getMaterial().getFloorings().getWidth();
        int lenth = region.getMaterial().getFloorings().getLength();
        // Custom mode shows the width and length rows under a fixed label. Preset mode hides them
        // and shows length by width: length 600 and width 600 give "600mm*600mm".
        if (region.getMaterial().getFloorings().isCustom()) {

            widthLayout.setVisibility(View.VISIBLE);
            lengthLayout.setVisibility(View.VISIBLE);

            if (!input) {
                if (width > 0) {
                    widthEdit.setText(width + "");
                } else {
                    widthEdit.setText("");
                }


                if (lenth > 0) {
                    lengthEdit.setText(lenth + "");
                } else {
                    lengthEdit.setText("");
                }
            }


            sizeView.setText(getString(R.string.set_custom));


        } else {
            widthLayout.setVisibility(View.GONE);
            lengthLayout.setVisibility(View.GONE);
            sizeView.setText(lenth + "mm*" + width + "mm");
        }


        if (!input) {
            int price = region.getMaterial().getFloorings().getPrice();
            if (price > 0) {
                priceEdit.setText(price + "");
            } else {
                priceEdit.setText("");
            }
        }

        // Number and price are read from the region on every refresh, after any new value has been
        // stored in its flooring object.
        floorNumView.setText(region.getFloorNumber() + "");
        floorPriceView.setText(region.getFloorPrice() + "");
    }


    @Override
    public void onClick(View view) {
        // The size row hides the keyboard before opening the popup. The three entry rows focus
        // their own edit field.
        switch (view.getId()) {
            case R.id.rl_material_floor_size:
                hideKeyboard();
                showSizePopup();
                break;
            // Wraps the region in a RegionHolder and posts it on the default dispatcher, then
            // closes. Receivers get the same region object this screen edited.
            case R.id.toolbar_save:
                RegionHolder regionHolder = new RegionHolder();
                regionHolder.setRegion(region);
                EventBus.getDefault().post(regionHolder);
                finish();
                break;
            case R.id.rl_material_enter_width:
                focusEditText(widthEdit);
                break;
            case R.id.rl_material_enter_length:
                focusEditText(lengthEdit);
                break;
            case R.id.rl_material_enter_price:
                focusEditText(priceEdit);
                break;

            default:
                break;
        }
    }


    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Makes the field focusable and focuses it, sets the window to keep the keyboard visible,
        // then shows the keyboard for that field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * An inner class so it can reach region, refreshViews and dismissPopup; one instance serves
     * all six popup rows.
     */
    public class PopupItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Items 1 to 5 each set a square preset (800, 600, 500, 400 or 300) on both length
                // and width and clear custom mode. They then refill the views and close the popup;
                // item 2, for example, ends with the label "600mm*600mm".
                case R.id.rl_pop_material_item1:
                    region.getMaterial().getFloorings().setLength(800);
                    region.getMaterial().getFloorings().setWidth(800);
                    region.getMaterial().getFloorings().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item2:
                    region.getMaterial().getFloorings().setLength(600);
                    region.getMaterial().getFloorings().setWidth(600);
                    region.getMaterial().getFloorings().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item3:
                    region.getMaterial().getFloorings().setLength(500);
                    region.getMaterial().getFloorings().setWidth(500);
                    region.getMaterial().getFloorings().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item4:
                    region.getMaterial().getFloorings().setLength(400);
                    region.getMaterial().getFloorings().setWidth(400);
                    region.getMaterial().getFloorings().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item5:
                    region.getMaterial().getFloorings().setLength(300);
                    region.getMaterial().getFloorings().setWidth(300);
                    region.getMaterial().getFloorings().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item6:
                    // Item 6 only turns custom mode on and keeps the current length and width.
                    // refreshViews(false) then places those values in the now visible edit fields.
                    region.getMaterial().getFloorings().setCustom(true);
                    refreshViews(false);
                    dismissPopup();
                    break;
                default:
                    break;
            }
        }
    }


    private void showSizePopup() {
        // Inflated without a parent because the popup window will host it.
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_material_size, null);
        RelativeLayout item1Layout = view.findViewById(R.id.rl_pop_material_item1);
        RelativeLayout item2Layout = view.findViewById(R.id.rl_pop_material_item2);
        RelativeLayout item3Layout = view.findViewById(R.id.rl_pop_material_item3);
        RelativeLayout item4Layout = view.findViewById(R.id.rl_pop_material_item4);
        RelativeLayout item5Layout = view.findViewById(R.id.rl_pop_material_item5);
        RelativeLayout item6Layout = view.findViewById(R.id.rl_pop_material_item6);

        PopupItemClickListener popupItemClickListener = new PopupItemClickListener();
        item1Layout.setOnClickListener(popupItemClickListener);
        item2Layout.setOnClickListener(popupItemClickListener);
        item3Layout.setOnClickListener(popupItemClickListener);
        item4Layout.setOnClickListener(popupItemClickListener);
        item5Layout.setOnClickListener(popupItemClickListener);
        item6Layout.setOnClickListener(popupItemClickListener);

        // Full screen and focusable. The non-null background plus outside touch lets a touch
        // outside the content or the back key dismiss it. It is shown centred over the decor view.
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);


    }

}
