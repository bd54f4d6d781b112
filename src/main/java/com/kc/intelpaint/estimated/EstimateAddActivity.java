/*
 * Screen for adding a material cost estimate to a single region. It reads a serialized KYRegion
 * and a door-and-window area from the launching intent. It then shows five material kinds in a
 * two-column grid backed by MaterialListAdapter, which receives the region and that area. When a
 * RegionHolder arrives through onSaveEvent, its material is copied into the local region and
 * passed back to the adapter. The activity registers with the EventBus in onCreate and unregisters
 * in onDestroy, around its lifetime.
 */
package com.kc.intelpaint.estimated;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.mp.R;

import app.estimate.MaterialItem;
import app.estimate.MaterialListAdapter;
import app.estimate.RegionHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EstimateAddActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView materialList;
    private MaterialListAdapter adapter;
    private KYRegion region;
    /**
     * Opening area passed by the caller under "doorAndWindow". It defaults to 0 when the extra is
     * absent and is only handed to the adapter.
     */
    private float doorAndWindowArea;

    /*
    * 读取传过来的regions
    * */
    private void readIntentExtras() {
        // A missing "region" bundle makes getSerializable run on null. The exception is caught and
        // printed, leaving region null and the area at 0, and these values still reach the
        // adapter.
        try {
            Intent it = getIntent();
            Bundle region_Bundle = it.getBundleExtra("region");
            region = (KYRegion) region_Bundle.getSerializable("region");
            doorAndWindowArea = it.getFloatExtra("doorAndWindow", 0.00f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.Add_cost_estimation));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();// 直接返回上一级
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0f);
        }
        materialList = (RecyclerView) findViewById(R.id.rv_estimate_add_list);
        // The insertion order fixes the grid positions, two per row: tile, floor, brick,
        // wallpaper, painting. Each entry pairs a localized label with its icon.
        List<MaterialItem> test = new ArrayList<>();
        test.add(new MaterialItem(getString(R.string.material_tile), R.drawable.budget_floortile));
        test.add(new MaterialItem(getString(R.string.material_floor), R.drawable.budget_floor));
        test.add(new MaterialItem(getString(R.string.material_Brick), R.drawable.budget_wallbrick));
        test.add(new MaterialItem(getString(R.string.material_wallpaper), R.drawable.budget_wallpaper));
        test.add(new MaterialItem(getString(R.string.material_painting), R.drawable.budget_coating));
        // The adapter gets region and doorAndWindowArea at construction, so readIntentExtras must
        // run before initView.
        adapter = new MaterialListAdapter(test, this, region, doorAndWindowArea);
        materialList.setLayoutManager(new GridLayoutManager(this, 2));
        materialList.setAdapter(adapter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_add);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        readIntentExtras();

        //初始化View
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, as requested by ThreadMode.MAIN. Only the material is copied from
     * the event's region, and all other fields of the local region are kept. The adapter is then
     * given the updated region.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(RegionHolder item) {
        region.setMaterial(item.getRegion().getMaterial());
        adapter.setRegion(region);
    }
}
