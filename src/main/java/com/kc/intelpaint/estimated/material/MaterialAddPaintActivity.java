/*
 * Lets the user enter a unit price for a region's painting material and shows the resulting paint
 * quantity and cost. The KYRegion arrives serialized in the launching intent and is edited in
 * place as the price field changes. Quantity and cost are read back from the region after every
 * edit. On save the region is wrapped in a RegionHolder, posted through the EventBus, and the
 * screen closes.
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

public class MaterialAddPaintActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle, saveView;
    private KYRegion region;
    private TextView paintNumView, paintPriceView;

    private ClearEditText priceInput;
    private RelativeLayout priceLayout;

    /**
     * region must be loaded before initView and refreshViews because both read it; when the intent
     * carries no region the fields stay empty and the price field gets no listener. The field is
     * filled before bindListeners, so no listener is attached yet when the initial text is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_material_add_dope);
        loadRegion ();
        initView ();
        if (region != null) {
            refreshViews (false);
            bindListeners ();
        }
    }

    /**
     * The price row forwards taps to the field, and every text change is written straight into the
     * painting material of the region.
     */
    private void bindListeners() {
        priceLayout.setOnClickListener (this);
        priceInput.setOnTextChange (new ClearEditText.OnTextChangeListener () {
            @Override
            public void onAfterTextChanged(Editable s) {
                // The whole field is parsed on each edit: "25" stores 25 and an empty field stores
                // 0. Text such as "2.5", or a number beyond int range, throws and leaves the
                // stored price and the totals unchanged.
                try {
                    String price = priceInput.getText ().toString ();
                    if (price.length () > 0) {
                        region.getMaterial ().getPaintings ().setPrice (Integer.parseInt (price));
                    } else {
                        region.getMaterial ().getPaintings ().setPrice (0);
                    }
                    // Passing true updates only the totals, so the text being typed is not
                    // replaced under the cursor.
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
     * Expects a Bundle extra named "region" that holds the KYRegion under the same key; a missing
     * bundle or a wrong type is caught and leaves region null.
     */
    private void loadRegion() {
        try {
            region = (KYRegion) getIntent ().getBundleExtra ("region").getSerializable ("region");
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }

    /**
     * With false the price field is rewritten from the model, and a zero price shows as an empty
     * field rather than "0"; the quantity and cost labels are recomputed from the region on every
     * call.
     */
    private void refreshViews(boolean isInputView) {
        if (!isInputView) {
            int price = region.getMaterial ().getPaintings ().getPrice ();
            if (price > 0) {
                priceInput.setText (price + "");
            } else {
                priceInput.setText ("");
            }
        }
        paintNumView.setText (region.getPaintNumber () + "");
        paintPriceView.setText (region.getPaintPrice () + "");
    }

    private void initView() {
        toolbar = (Toolbar) findViewById (R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById (R.id.toolbar_title);
        toolbarTitle.setText (getString (R.string.painting_calculation));
        setSupportActionBar (toolbar);
        getSupportActionBar ().setDisplayShowTitleEnabled (false);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        toolbar.setNavigationIcon (R.drawable.graphicinterface_icon_save);
        // The navigation button only finishes, posting nothing, so edits reach other screens only
        // through the save action.
        toolbar.setNavigationOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
        // Toolbar.setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
            toolbar.setElevation (0);
        saveView = (TextView) findViewById (R.id.toolbar_save);
        saveView.setOnClickListener (this);
        priceInput = (ClearEditText) findViewById (R.id.et_material_add_paint_price);
        paintNumView = (TextView) findViewById (R.id.tv_material_add_paint_num);
        paintPriceView = (TextView) findViewById (R.id.tv_material_add_paint_price);
        priceLayout = (RelativeLayout) findViewById (R.id.rl_material_enter_price);
    }

    /**
     * Applies the theme colour to the status bar after the base setup.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar ();
        mImmersionBar.statusBarColor (R.color.themColor).init ();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            // A tap anywhere on the price row moves focus into the price field and opens the
            // keyboard.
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
     * Makes the field focusable before requesting focus, forces the window's soft input state to
     * visible, then asks the input method to show the keyboard for that field.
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
