/*
 * Cost summary for a whole KYHouse read from the launching intent. Its regions are listed with
 * EstimateAdapter, and a total price is shown below. setData recomputes each region's opening area
 * from the doors and windows on its borders, along with the total floor area. It then sums five
 * material prices per region and pushes the totals to the adapter. When a RegionHolder arrives
 * through onSaveEvent, the matching region's material is replaced, the house is saved and setData
 * runs again.
 */
package com.kc.intelpaint.estimated;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.statistics.RegionAreaModel;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.L;

import app.estimate.EstimateAdapter;
import app.estimate.RegionHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EstimatedPriceActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private KYHouse house;
    private RecyclerView priceList;
    private EstimateAdapter adapter;
    /**
     * Sum of the regions' floor areas. It is reset and rebuilt by every setData call.
     */
    private float totalArea = 0.00f;
    /**
     * Integer sum of all region prices, rebuilt by every setData call.
     */
    private int totalPrice = 0;
    /**
     * One entry per region, in the same order as house.getRegions(): entry i is the door plus
     * window area of region i. The bricks price looks its region's area up by that index.
     */
    private List<Float> regionOpeningAreas;
    private TextView totalPriceText;

    /**
     * 读取传过来的house
     */
    private void readHouseExtra() {
        try {
            Intent it = getIntent();
            Bundle bundle = it.getBundleExtra("house");
            house = (KYHouse) bundle.getSerializable("house");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        regionOpeningAreas = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.Estimated_price));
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
        priceList = (RecyclerView) findViewById(R.id.rv_estimate_price_rv);
        // The adapter is built while totalArea is still 0 and is given the list object that
        // setData later clears and refills. The real totals arrive later through updateData.
        adapter = new EstimateAdapter(house.getRegions(), this, totalArea, house.getHouseType(), regionOpeningAreas);
        priceList.setAdapter(adapter);
        priceList.setLayoutManager(new LinearLayoutManager(this));
        totalPriceText = (TextView) findViewById(R.id.tv_estimate_total);
    }

    private void setData() {
        // The list is cleared in place rather than replaced, and both totals are reset. Repeated
        // calls from onSaveEvent therefore do not accumulate on earlier results.
        if (regionOpeningAreas != null && regionOpeningAreas.size() > 0) {
            regionOpeningAreas.clear();
        }
        totalPrice = 0;
        totalArea = 0.00f;
        for (int i = 0; i < house.getRegions().size(); i++) {
            KYRegion mRegion = house.getRegions().get(i);
            RegionAreaModel areaModel = new RegionAreaModel();
            areaModel.setRoomName(mRegion.getName());
            areaModel.setGroundArea(mRegion.getArea());
            float wallArea = 0f, doorArea = 0f;
            float windowsArea = 0f;
            // For each border wall of the region, a door counts if its own id or its wall id
            // equals the border id; a window counts only by wall id. For example, borders W1 and
            // W2, a door of area 1.8 on W1 and a window of 1.2 on W2 give 3.0. An opening on a
            // wall shared by two regions is counted in both.
            for (int j = 0; j < house.getRegions().get(i).getBorders().size(); j++) {
                for (int k = 0; k < house.getDoors().size(); k++) {
                    if (house.getDoors().get(k).getId().equals(house.getRegions().get(i).getBorders().get(j).getId()) || house.getDoors().get(k).getWallId().equals(house.getRegions().get(i).getBorders().get(j).getId())) {
                        doorArea += house.getDoors().get(k).getArea();
                    }
                }
                for (int k = 0; k < house.getWindows().size(); k++) {
                    if (house.getWindows().get(k).getWallId().equals(house.getRegions().get(i).getBorders().get(j).getId())) {
                        windowsArea += house.getWindows().get(k).getArea();
                    }
                }
                wallArea += house.getRegions().get(i).getBorders().get(j).getArea();
            }
            areaModel.setWallArea(wallArea);
            areaModel.setWindowsArea(windowsArea);
            areaModel.setDoorArea(doorArea);
            // Net wall area is the gross border area minus window and door area.
            areaModel.setWallAreaWithout(wallArea - windowsArea - doorArea);
            areaModel.setStairsArea(0);
            // Appended once per region, in region order, which keeps the index alignment the price
            // loop relies on.
            regionOpeningAreas.add(doorArea + windowsArea);
            // The total uses floor area (getArea), not wall area.
            totalArea += house.getRegions().get(i).getArea();

        }
        // This runs as a second loop so that every opening area exists before pricing. Only the
        // bricks price takes an argument, the region's opening area. For example, floor 1200, tile
        // 0, bricks 800, wallpaper 0 and paint 500 give a region price of 2500, which is added to
        // totalPrice.
        for (int i = 0; i < house.getRegions().size(); i++) {
            int price = house.getRegions().get(i).getFloorPrice()
                    + house.getRegions().get(i).getTilePrice()
                    + house.getRegions().get(i).getBricksPrice(regionOpeningAreas.get(i))
                    + house.getRegions().get(i).getWallpapersPrice()
                    + house.getRegions().get(i).getPaintPrice();
            totalPrice += price;
            L.d(price + "");
        }
        // The total is shown as a plain integer with no currency or separators.
        totalPriceText.setText(totalPrice + "");
        adapter.updateData(totalArea, house.getHouseType(), house.getRegions());
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimated_price);

        EventBus.getDefault().register(this);

        // The order matters: readHouseExtra supplies house, initView builds the list and the total
        // view from it, and setData then fills both. A missing "house" extra leaves house null, so
        // initView would fail on house.getRegions().
        readHouseExtra();

        //初始化View
        initView();

        setData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(RegionHolder item) {
        // Only the first region whose id matches receives the material. If nothing matches, the
        // house is still saved and the totals recomputed unchanged.
        for (int i = 0; i < house.getRegions().size(); i++)
            if (house.getRegions().get(i).getId().equals(item.getRegion().getId())) {
                house.getRegions().get(i).setMaterial(item.getRegion().getMaterial());
                break;
            }
        // The house is written out before the recompute, so the stored copy already holds the new
        // material.
        FileHelpUtils.SaveKYHouse(house, true);
        setData();
    }
}
