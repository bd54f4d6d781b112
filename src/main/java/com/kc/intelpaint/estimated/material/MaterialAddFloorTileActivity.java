/*
 * Lets the user edit the tile settings of one KYRegion passed in through the launching intent. It
 * works the same way as the flooring screen, but against region.getMaterial().getTiles() and the
 * region's tile number and price. onCreate reads the region, binds views, fills them once with
 * refreshViews(false) and only then attaches listeners, and all of that only when a region was
 * read. Typing stores values and calls refreshViews(true); the size popup applies presets or
 * custom mode. The save button posts a RegionHolder carrying the edited region and finishes.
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

public class MaterialAddFloorTileActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbarTitle, saveButton, tileNumView, tilePriceView, sizeView;
    /**
     * The region whose tiles are edited; it stays null when the intent lacked it, and then nothing
     * is filled or bound.
     */
    private KYRegion region;
    /**
     * The width and length rows appear only when the tiles are in custom mode; tapping an entry
     * row focuses its matching edit field.
     */
    private RelativeLayout tileSizeLayout, widthLayout, lengthLayout, priceLayout;
    /**
     * The popup from the latest showSizePopup call, replaced on every call; dismissPopup closes
     * only this one.
     */
    private PopupWindow popupWindow;
    private ClearEditText priceEdit;
    private ClearEditText lengthEdit;
    private ClearEditText widthEdit;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Applies the theme colour to the status bar after the base immersion setup.
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_add_floor_tile);
        // refreshViews needs both the region and the views, so it runs after loadRegion and
        // initView. bindListeners comes last, so the first setText calls run with no change
        // listener attached.
        loadRegion();
        initView();
        if (region != null) {
            refreshViews(false);
            bindListeners();

        }
    }

    @Override
    protected void onDestroy() {
        dismissPopup();
        super.onDestroy();
    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.tile_calculation));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon only finishes the activity and posts no event, so edits made here
        // are not handed on unless save is pressed.
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setElevation is only available from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0f);
        saveButton = findViewById(R.id.toolbar_save);
        tileNumView = findViewById(R.id.tv_material_add_tile_num);
        tilePriceView = findViewById(R.id.tv_material_add_tile_price);


        tileSizeLayout = findViewById(R.id.rl_material_tiles_size);
        lengthLayout = findViewById(R.id.rl_material_enter_length);
        widthLayout = findViewById(R.id.rl_material_enter_width);
        priceEdit = findViewById(R.id.et_material_add_tile_price);
        lengthEdit = findViewById(R.id.et_material_add_tile_length);
        widthEdit = findViewById(R.id.et_material_add_tile_width);
        sizeView = findViewById(R.id.tv_material_add_tile_size);
        priceLayout = findViewById(R.id.rl_material_enter_price);
    }

    private void bindListeners() {
        tileSizeLayout.setOnClickListener(this);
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
                // Reads the field text directly. Empty text stores price 0, "30" stores 30, and
                // text Integer.parseInt refuses, such as a number beyond int range, is caught and
                // logged without touching the model or the views.
                String string = priceEdit.getText().toString();
                int price = 0;
                try {
                    if (string.length() > 0) {
                        price = Integer.parseInt(string);
                        region.getMaterial().getTiles().setPrice(price);
                    } else {
                        region.getMaterial().getTiles().setPrice(price);
                    }
                    // refreshViews(true) updates the size label and the tile totals but leaves the
                    // edit fields alone, so the field being typed in is not rewritten from the
                    // model.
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
                // Same pattern for width: "450" stores 450 through setWidth, and an emptied field
                // stores 0.
                String string = widthEdit.getText().toString();
                int price = 0;
                try {
                    if (string.length() > 0) {
                        price = Integer.parseInt(string);
                        region.getMaterial().getTiles().setWidth(price);
                    } else {
                        region.getMaterial().getTiles().setWidth(price);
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
                // Same pattern for length: the parsed value, or 0 when the field is empty, goes to
                // setLength before the views refresh.
                String string = lengthEdit.getText().toString();
                int price = 0;
                try {
                    if (string.length() > 0) {
                        price = Integer.parseInt(string);
                        region.getMaterial().getTiles().setLength(price);
                    } else {
                        region.getMaterial().getTiles().setLength(price);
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
        // Closes the soft keyboard using the window token of whichever view currently holds focus.
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    private void dismissPopup() {
        // Does nothing if no popup was ever shown or the current one is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    private void loadRegion() {
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getBundleExtra("region");
            // Expects a bundle extra named "region" holding a Serializable under the same key. A
            // missing bundle throws and is caught here; a missing key gives null. In both cases
            // region remains null.
            region = (KYRegion) extras.getSerializable("region");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * input distinguishes typing (true) from a full refill (false). Only a full refill copies
     * width, length and price into their edit fields, showing an empty field for any value of 0 or
     * less.
     */
    private void refreshViews(boolean input) {
        int width = region.getMaterial().getTiles().getWidth();
        int lenth = region.getMaterial().getTiles().getLength();
        // In custom mode the width and length rows are shown and the label reads the set_custom
        // string. Otherwise the rows are hidden and the label shows length then width, e.g. 300
        // and 300 become "300mm*300mm".
        if (region.getMaterial().getTiles().isCustom()) {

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
            int price = region.getMaterial().getTiles().getPrice();
            if (price > 0) {
                priceEdit.setText(price + "");
            } else {
                priceEdit.setText("");
            }
        }

        // Tile number and price are read from the region on every refresh, after any new tile
        // value has been stored.
        tileNumView.setText(region.getTileNumber() + "");
        tilePriceView.setText(region.getTilePrice() + "");
    }


    @Override
    public void onClick(View view) {
        // The size row hides the keyboard before showing the popup. The width, length and price
        // rows each hand focus to their own field.
        switch (view.getId()) {
            case R.id.rl_material_tiles_size:
                hideKeyboard();
                showSizePopup();
                break;
            // Posts the region inside a new RegionHolder on the default dispatcher and closes. The
            // posted object is the very region this screen changed.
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
        // Focuses the field, sets the window's keyboard mode to always visible, then asks the
        // input method to show the keyboard for that field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Non-static, so it can use the activity's region, refreshViews and dismissPopup; a single
     * instance listens to all six popup rows.
     */
    public class PopupItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Rows 1 to 5 give the tiles a square size of 800, 600, 500, 400 or 300 on both
                // sides and leave custom mode. Each refills the views and closes the popup; row 4,
                // for example, shows "400mm*400mm".
                case R.id.rl_pop_material_item1:
                    region.getMaterial().getTiles().setLength(800);
                    region.getMaterial().getTiles().setWidth(800);
                    region.getMaterial().getTiles().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item2:
                    region.getMaterial().getTiles().setLength(600);
                    region.getMaterial().getTiles().setWidth(600);
                    region.getMaterial().getTiles().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item3:
                    region.getMaterial().getTiles().setLength(500);
                    region.getMaterial().getTiles().setWidth(500);
                    region.getMaterial().getTiles().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item4:
                    region.getMaterial().getTiles().setLength(400);
                    region.getMaterial().getTiles().setWidth(400);
                    region.getMaterial().getTiles().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item5:
                    region.getMaterial().getTiles().setLength(300);
                    region.getMaterial().getTiles().setWidth(300);
                    region.getMaterial().getTiles().setCustom(false);
                    refreshViews(false);
                    dismissPopup();
                    break;
                case R.id.rl_pop_material_item6:
                    // Row 6 switches on custom mode without changing the sizes.
                    // refreshViews(false) then fills the newly visible width and length fields
                    // with the current values.
                    region.getMaterial().getTiles().setCustom(true);
                    refreshViews(false);
                    dismissPopup();
                    break;
                default:
                    break;
            }
        }
    }


    private void showSizePopup() {
        // Inflated with no parent because the PopupWindow becomes its container.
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

        // Fills the screen and takes focus. With a background set and outside touch enabled, a
        // touch outside the content or the back key dismisses it. It appears centred over the
        // decor view.
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);


    }
}
