/*
 * Edits the tile settings of one region and shows the tile count and cost that the region
 * computes. The settings are a preset or custom size, a price, and whether doors and windows are
 * included. The KYRegion and the door and window area both come from the launching intent. Every
 * input writes straight into the region's bricks object and then calls refreshViews, which syncs
 * the views with the model and recomputes the totals. Tapping the size row opens a full-screen
 * popup whose choices set the size or switch to custom width and length fields. Save posts the
 * region in a RegionHolder through the EventBus.
 */
package com.kc.intelpaint.estimated.material;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

import app.estimate.RegionHolder;

import org.greenrobot.eventbus.EventBus;

public class MaterialAddWallTileActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle, saveView, numView, priceView, sizeView;
    private PopupWindow popupWindow;
    private RelativeLayout sizeLayout;
    private RelativeLayout widthLayout, lengthLayout, priceLayout;
    private KYRegion region;
    private ClearEditText priceInput, lengthInput, widthInput;

    /**
     * Read once from the "doorAndWindow" float extra and passed into every count and price
     * calculation; it stays 0 when that extra is absent.
     */
    private float doorWindowArea;
    private RadioGroup includeGroup;
    private RadioButton includeYes, includeNo;


    /**
     * region has to be loaded before initView and refreshViews. When it is null, no listener is
     * bound, so the rows and the save button do nothing. The first refresh runs before
     * bindListeners, so the fields are filled while no text listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_material_add_wall_tile);
        loadRegion ();
        initView ();
        if (region != null) {
            refreshViews (false);
            bindListeners ();
        }
    }

    @Override
    protected void onDestroy() {
        dismissPopup ();
        super.onDestroy ();
    }

    /**
     * Only looks views up; every click, text and radio listener, including the one for save, is
     * attached later in bindListeners.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById (R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById (R.id.toolbar_title);
        toolbarTitle.setText (getString (R.string.brick_calculation));
        setSupportActionBar (toolbar);
        getSupportActionBar ().setDisplayShowTitleEnabled (false);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        toolbar.setNavigationIcon (R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
        if (Build.VERSION.SDK_INT >= 21)
            toolbar.setElevation (0);
        saveView = (TextView) findViewById (R.id.toolbar_save);
        numView = (TextView) findViewById (R.id.tv_material_add_wall_tile_num);
        priceView = (TextView) findViewById (R.id.tv_material_add_wall_tile_price);
        sizeLayout = (RelativeLayout) findViewById (R.id.rl_material_wall_tile_size);
        lengthLayout = (RelativeLayout) findViewById (R.id.rl_material_enter_length);
        widthLayout = (RelativeLayout) findViewById (R.id.rl_material_enter_width);
        priceInput = (ClearEditText) findViewById (R.id.et_material_add_wall_tile_price);
        lengthInput = (ClearEditText) findViewById (R.id.et_material_add_wall_tile_length);
        widthInput = (ClearEditText) findViewById (R.id.et_material_add_wall_tile_width);
        sizeView = (TextView) findViewById (R.id.tv_material_add_wall_tile_size);
        includeGroup = (RadioGroup) findViewById (R.id.rg_material_include_dw);
        includeYes = (RadioButton) findViewById (R.id.bbbb11111111);
        includeNo = (RadioButton) findViewById (R.id.bbbb23312111);
        priceLayout = (RelativeLayout) findViewById (R.id.rl_material_enter_price);
    }

    /**
     * Wires the four tappable rows and save to onClick, gives price, width and length one text
     * listener each that writes one brick field, and stores the radio group's choice.
     */
    private void bindListeners() {
        sizeLayout.setOnClickListener (this);
        saveView.setOnClickListener (this);
        priceLayout.setOnClickListener (this);
        lengthLayout.setOnClickListener (this);
        widthLayout.setOnClickListener (this);
        priceInput.setOnTextChange (new ClearEditText.OnTextChangeListener () {
            @Override
            public void onAfterTextChanged(Editable s) {
                // The price is parsed from the whole field on each change: "120" stores 120 and an
                // empty field stores 0. Text like "1.5", or a number too large for int, throws and
                // keeps the old price and totals.
                try {
                    String price = priceInput.getText ().toString ();
                    if (price.length () > 0) {
                        region.getMaterial ().getBricks ().setPrice (Integer.parseInt (price));
                    } else {
                        region.getMaterial ().getBricks ().setPrice (0);
                    }
                    refreshViews (true);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace ();
                }
            }

            @Override
            public void onTouched() {
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        widthInput.setOnTextChange (new ClearEditText.OnTextChangeListener () {
            @Override
            public void onAfterTextChanged(Editable s) {
                // Width and length follow the same rule as price: digits are stored, empty stores
                // 0, and unparsable text is ignored. refreshViews(true) then updates the totals
                // without rewriting the field being typed.
                String width = widthInput.getText ().toString ();
                try {
                    if (width.length () > 0) {
                        region.getMaterial ().getBricks ().setWidth (Integer.parseInt (width));
                    } else {
                        region.getMaterial ().getBricks ().setWidth (0);
                    }
                    refreshViews (true);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace ();
                }

            }

            @Override
            public void onTouched() {
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        lengthInput.setOnTextChange (new ClearEditText.OnTextChangeListener () {
            @Override
            public void onAfterTextChanged(Editable s) {
                String length = lengthInput.getText ().toString ();
                try {
                    if (length.length () > 0) {
                        region.getMaterial ().getBricks ().setLength (Integer.parseInt (length));
                    } else {
                        region.getMaterial ().getBricks ().setLength (0);
                    }
                    refreshViews (true);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace ();
                }
            }

            @Override
            public void onTouched() {
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The ids bbbb11111111 and bbbb23312111 are the includeYes and includeNo buttons looked up
        // in initView. The choice is stored on the bricks, and a full refresh recomputes count and
        // price with the new flag.
        includeGroup.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.bbbb11111111:
                        region.getMaterial ().getBricks ().setIncludeDoorsAndWindows (true);
                        refreshViews (false);
                        break;
                    case R.id.bbbb23312111:
                        region.getMaterial ().getBricks ().setIncludeDoorsAndWindows (false);
                        refreshViews (false);
                        break;
                }
            }
        });
    }

    /**
     * Hides the keyboard for the view that currently holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus ();
        if (focus != null) {
            imm.hideSoftInputFromWindow (focus.getWindowToken (), 0);
        }
    }

    /**
     * popupWindow holds the last popup built by showSizePopup; it is dismissed only while still
     * showing, so calling this twice does nothing more.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing ()) {
            popupWindow.dismiss ();
        }
    }

    /**
     * Both extras come from the same intent. A missing "region" bundle throws before the float is
     * read, so region stays null and doorWindowArea keeps 0.
     */
    private void loadRegion() {
        try {
            Intent intent = getIntent ();
            region = (KYRegion) intent.getBundleExtra ("region").getSerializable ("region");
            doorWindowArea = intent.getFloatExtra ("doorAndWindow", 0);
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }

    private void refreshViews(boolean isInputView) {
        int width = region.getMaterial ().getBricks ().getWidth ();
        int length = region.getMaterial ().getBricks ().getLength ();
        // Custom mode shows the width and length rows and, unless the user is typing, fills them
        // from the model, with 0 shown as empty.
        if (region.getMaterial ().getBricks ().isCustom ()) {
            widthLayout.setVisibility (View.VISIBLE);
            lengthLayout.setVisibility (View.VISIBLE);
            if (!isInputView) {
                if (width > 0) {
                    widthInput.setText (width + "");
                } else {
                    widthInput.setText ("");
                }
                if (length > 0) {
                    lengthInput.setText (length + "");
                } else {
                    lengthInput.setText ("");
                }
            }
            sizeView.setText (getString (R.string.set_custom));
        } else {
            // Preset mode hides those rows and labels the size length first, so 800 by 800 reads
            // "800mm*800mm".
            widthLayout.setVisibility (View.GONE);
            lengthLayout.setVisibility (View.GONE);
            sizeView.setText (length + "mm*" + width + "mm");
        }
        // The radio buttons are reset to the stored flag on every refresh, including the first one
        // from onCreate.
        if (region.getMaterial ().getBricks ().isIncludeDoorsAndWindows ()) {
            includeYes.setChecked (true);
            includeNo.setChecked (false);
        } else {
            includeYes.setChecked (false);
            includeNo.setChecked (true);
        }

        // The price field is rewritten only on a full refresh, with 0 shown as empty, so typing in
        // it is not disturbed.
        if (!isInputView) {
            int price = region.getMaterial ().getBricks ().getPrice ();
            if (price > 0) {
                priceInput.setText (price + "");
            } else {
                priceInput.setText ("");
            }
        }
        // Count and price are asked of the region with the door and window area passed in; neither
        // is kept in this activity.
        numView.setText (region.getBricksNumber (doorWindowArea) + "");
        priceView.setText (region.getBricksPrice (doorWindowArea) + "");
    }

    /**
     * Builds a new full-screen popup on every call, with six rows sharing one
     * SizePopupClickListener, and keeps it in popupWindow so dismissPopup can close it.
     */
    private void showSizePopup() {
        View parentView = LayoutInflater.from (this).inflate (R.layout.pop_material_size, null);
        RelativeLayout item1 = (RelativeLayout) parentView.findViewById (R.id.rl_pop_material_item1);
        RelativeLayout item2 = (RelativeLayout) parentView.findViewById (R.id.rl_pop_material_item2);
        RelativeLayout item3 = (RelativeLayout) parentView.findViewById (R.id.rl_pop_material_item3);
        RelativeLayout item4 = (RelativeLayout) parentView.findViewById (R.id.rl_pop_material_item4);
        RelativeLayout item5 = (RelativeLayout) parentView.findViewById (R.id.rl_pop_material_item5);
        RelativeLayout item6 = (RelativeLayout) parentView.findViewById (R.id.rl_pop_material_item6);
        SizePopupClickListener listener = new SizePopupClickListener ();
        item1.setOnClickListener (listener);
        item2.setOnClickListener (listener);
        item3.setOnClickListener (listener);
        item4.setOnClickListener (listener);
        item5.setOnClickListener (listener);
        item6.setOnClickListener (listener);

        popupWindow = new PopupWindow (parentView);
        popupWindow.setWidth (ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight (ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable, outside touch and focusability let the popup take key input and
        // be closed by the back key or an outside touch.
        popupWindow.setBackgroundDrawable (new BitmapDrawable ());
        popupWindow.setOutsideTouchable (true);
        popupWindow.setFocusable (true);
        // Centred on the decor view, so it covers the whole window no matter which row opened it.
        popupWindow.showAtLocation (this.getWindow ().getDecorView (), Gravity.CENTER, 0, 0);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar ();
        mImmersionBar.statusBarColor (R.color.themColor).init ();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            // The keyboard is hidden first so it does not stay over the popup.
            case R.id.rl_material_wall_tile_size:
                hideKeyboard ();
                showSizePopup ();
                break;
            case R.id.rl_material_enter_price:
                focusInput (priceInput);
                break;
            case R.id.rl_material_enter_width:
                focusInput (widthInput);
                break;
            case R.id.rl_material_enter_length:
                focusInput (lengthInput);
                break;
            // Save publishes the edited region to EventBus subscribers and finishes. The
            // toolbar's navigation button finishes without posting.
            case R.id.toolbar_save:
                RegionHolder holder = new RegionHolder ();
                holder.setRegion (region);
                EventBus.getDefault ().post (holder);
                finish ();
                break;
        }
    }

    /**
     * Makes the field focusable, requests focus, sets the window to an always-visible soft input
     * state, and then asks the input method to show the keyboard for it.
     */
    public void focusInput(EditText editext) {
        editext.setFocusable (true);
        editext.setFocusableInTouchMode (true);
        editext.requestFocus ();
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService (Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput (editext, 0);
    }

    // Preset tile sizes (mm) from the popup; the last item switches to custom size input
    public class SizePopupClickListener implements View.OnClickListener {
        /**
         * Each preset writes a square size in millimetres, clears custom mode, refreshes fully and
         * closes the popup. The custom row changes only the flag, so the last size stays in the
         * bricks and fills the width and length fields: choosing 600 and then custom shows 600 and
         * 600 ready to edit.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId ()) {
                case R.id.rl_pop_material_item1:
                    region.getMaterial ().getBricks ().setLength (800);
                    region.getMaterial ().getBricks ().setWidth (800);
                    region.getMaterial ().getBricks ().setCustom (false);
                    refreshViews (false);
                    dismissPopup ();
                    break;
                case R.id.rl_pop_material_item2:
                    region.getMaterial ().getBricks ().setLength (600);
                    region.getMaterial ().getBricks ().setWidth (600);
                    region.getMaterial ().getBricks ().setCustom (false);
                    refreshViews (false);
                    dismissPopup ();
                    break;
                case R.id.rl_pop_material_item3:
                    region.getMaterial ().getBricks ().setLength (500);
                    region.getMaterial ().getBricks ().setWidth (500);
                    region.getMaterial ().getBricks ().setCustom (false);
                    refreshViews (false);
                    dismissPopup ();
                    break;
                case R.id.rl_pop_material_item4:
                    region.getMaterial ().getBricks ().setLength (400);
                    region.getMaterial ().getBricks ().setWidth (400);
                    region.getMaterial ().getBricks ().setCustom (false);
                    refreshViews (false);
                    dismissPopup ();
                    break;
                case R.id.rl_pop_material_item5:
                    region.getMaterial ().getBricks ().setLength (300);
                    region.getMaterial ().getBricks ().setWidth (300);
                    region.getMaterial ().getBricks ().setCustom (false);
                    refreshViews (false);
                    dismissPopup ();
                    break;
                case R.id.rl_pop_material_item6:
                    region.getMaterial ().getBricks ().setCustom (true);
                    refreshViews (false);
                    dismissPopup ();
                    break;
            }
        }
    }
}
