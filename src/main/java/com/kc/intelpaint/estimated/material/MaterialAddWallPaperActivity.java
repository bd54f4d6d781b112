/*
 * Lets the user set a unit price for a region's wallpaper and shows the wallpaper quantity and
 * cost that the region computes. The KYRegion is taken from the launching intent and changed in
 * place as the price is typed. The totals are refreshed from the region after each edit. Saving
 * wraps the region in a RegionHolder, posts it through the EventBus and closes the screen.
 */
package com.kc.intelpaint.estimated.material;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

import app.estimate.RegionHolder;

import org.greenrobot.eventbus.EventBus;

public class MaterialAddWallPaperActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle, saveView;
    private KYRegion region;
    /**
     * Despite their names, these two labels show the region's wallpaper number and wallpaper
     * price.
     */
    private TextView paintNumView, paintPriceView;

    private ClearEditText priceInput;
    private RelativeLayout priceLayout;

    /**
     * Loading comes first because initView's callers and refreshViews need region. With no region
     * nothing is filled and the price field gets no listener. The initial fill runs before
     * bindListeners, so the listener is not yet attached when the field's text is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_material_add_wall_paper);
        loadRegion ();
        initView ();
        if (region != null) {
            refreshViews (false);
            bindListeners ();
        }
    }

    private void bindListeners() {
        priceLayout.setOnClickListener (this);
        priceInput.setOnTextChange (new ClearEditText.OnTextChangeListener () {
            @Override
            public void onAfterTextChanged(Editable s) {
                // Each edit parses the full text: "40" sets the wallpaper price to 40, and an
                // empty field sets 0. Decimals or values past int range throw, and the previous
                // price and totals are kept.
                try {
                    String price = priceInput.getText ().toString ();
                    if (price.length () > 0) {
                        region.getMaterial ().getWallpapers ().setPrice (Integer.parseInt (price));
                    } else {
                        region.getMaterial ().getWallpapers ().setPrice (0);
                    }
                    // true skips rewriting the price field, so only the totals change while the
                    // user types.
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
    }

    /**
     * Reads the region from the Bundle extra "region" under the same key. A missing bundle or a
     * value of another type ends in the catch, leaving region null.
     */
    private void loadRegion() {
        try {
            region = (KYRegion) getIntent ().getBundleExtra ("region").getSerializable ("region");
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }

    /**
     * false means the field is filled from the model, with a price of 0 shown as an empty field.
     * The number and price labels are refreshed on every call.
     */
    private void refreshViews(boolean isInputView) {
        if (!isInputView) {
            int price = region.getMaterial ().getWallpapers ().getPrice ();
            if (price > 0) {
                priceInput.setText (price + "");
            } else {
                priceInput.setText ("");
            }
        }
        paintNumView.setText (region.getWallpapersNumber () + "");
        paintPriceView.setText (region.getWallpapersPrice () + "");
    }

    private void initView() {
        toolbar = (Toolbar) findViewById (R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById (R.id.toolbar_title);
        toolbarTitle.setText (getString (R.string.wallpaper_calculation));
        setSupportActionBar (toolbar);
        getSupportActionBar ().setDisplayShowTitleEnabled (false);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        toolbar.setNavigationIcon (R.drawable.graphicinterface_icon_save);
        // Closing through the navigation button posts nothing, so only the save button hands the
        // edited region back.
        toolbar.setNavigationOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
        // setElevation is only available from API 21.
        if (Build.VERSION.SDK_INT >= 21)
            toolbar.setElevation (0);
        saveView = (TextView) findViewById (R.id.toolbar_save);
        saveView.setOnClickListener (this);
        priceInput = (ClearEditText) findViewById (R.id.et_material_add_wall_paper_price);
        paintNumView = (TextView) findViewById (R.id.tv_material_add_wall_paper_num);
        paintPriceView = (TextView) findViewById (R.id.tv_material_add_wall_paper_price);
        priceLayout = (RelativeLayout) findViewById (R.id.rl_material_enter_price);
    }

    /**
     * Tints the status bar with the theme colour once the base immersion setup has run.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar ();
        mImmersionBar.statusBarColor (R.color.themColor).init ();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            // Tapping the price row focuses the price field and shows the keyboard.
            case R.id.rl_material_enter_price:
                focusInput (priceInput);
                break;
            case R.id.toolbar_save:
                RegionHolder holder = new RegionHolder ();
                holder.setRegion (region);
                EventBus.getDefault ().post (holder);
                finish ();
                break;
        }
    }

    /**
     * Sets the field focusable, requests focus, switches the window to an always-visible soft
     * input state, and then asks the input method to show the keyboard.
     */
    public void focusInput(EditText editext) {
        editext.setFocusable (true);
        editext.setFocusableInTouchMode (true);
        editext.requestFocus ();
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService (Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput (editext, 0);
    }
}
