/*
 * Screen that lists area figures for a house passed in the launching Intent. onCreate sets the
 * layout and analytics, then runs initView before setData, because setData writes into the text
 * views and the adapter that initView creates. setData walks every region, matches doors, windows
 * and stairs to the region's border walls by id, adds one RegionAreaModel per region to the list
 * the adapter shares, and sums house totals into houseAreaInfoModel. onResume and onPause report
 * page start and end under the same page name.
 */
package com.kc.intelpaint.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.statistics.adapter.StatisticsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.geometry.GeometryUtils;

import app.draw.dialogs.ToastUtils;

import com.umeng.analytics.MobclickAgent;

public class StatisticsActivity extends AppCompatActivity {
    private Context mContext;
    private String mPageName = "面积清单";
    private TextView houseArea;
    private TextView wallArea;
    private TextView wallAreaWithout;
    private TextView doorAndWindow;
    //总面积信息Model
    private HouseAreaInfoModel houseAreaInfoModel;
    //房间面积信息
    List<RegionAreaModel> models;
    RecyclerView roomListRv;
    StatisticsAdapter adapter;

    private void initView() {
        houseArea = (TextView) findViewById(R.id.groundArea);
        wallArea = (TextView) findViewById(R.id.wallArea);
        wallAreaWithout = (TextView) findViewById(R.id.wallAreaWithout);
        doorAndWindow = (TextView) findViewById(R.id.doorAndWindowArea);
        houseAreaInfoModel = new HouseAreaInfoModel();
        // This list instance is handed to the adapter below and later filled in place by setData,
        // so replacing it would leave the adapter showing the old, empty list.
        models = new ArrayList<>();
        roomListRv = (RecyclerView) findViewById(R.id.roomList);
        roomListRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StatisticsAdapter(this, models);
        roomListRv.setAdapter(adapter);
    }

    //设置统计数据
    private void setData() {
        // A missing bundle or house throws inside this block and is caught below; house totals are
        // stored only after the loop ends, so on failure they stay zero while rows already added
        // remain.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("house")) {
                Bundle bundle = intent.getBundleExtra("house");
                KYHouse house = (KYHouse) bundle.getSerializable("house");
                List<KYRegion> regions = house.getRegions();
                float houseAreaSub = 0;
                float wallAreaSub = 0;
                float doorAndWindowAreaSub = 0;
                for (int i = 0; i < regions.size(); i++) {
                    RegionAreaModel regionAreaModel = new RegionAreaModel();
                    regionAreaModel.setRoomName(regions.get(i).getName());
                    regionAreaModel.setGroundArea(regions.get(i).getArea());
                    float subDoor = 0;
                    float subWindow = 0;
                    float subStairs = 0;
                    float subWall = 0;
                    // For each border of region i, every door, stair and window of the house is
                    // checked. A door counts if its own id or its wallId equals the border id;
                    // stairs and windows count only by wallId.
                    for (int j = 0; j < regions.get(i).getBorders().size(); j++) {
                        for (int r = 0; r < house.getDoors().size(); r++) {
                            if (house.getDoors().get(r).getId().equals(
                                    house.getRegions().get(i).getBorders().get(j).getId()) ||
                                    house.getDoors().get(r).getWallId().equals(
                                            house.getRegions().get(i).getBorders().get(j).getId())) {
                                subDoor += house.getDoors().get(r).getArea();
                            }
                        }
                        for (int r = 0; r < house.getStairss().size(); r++) {
                            if (house.getStairss().get(r).getWallId().equals(regions.get(i).getBorders().get(j).getId())) {
                                subStairs += house.getStairss().get(r).getArea();
                            }
                        }
                        for (int r = 0; r < house.getWindows().size(); r++) {
                            if (house.getWindows().get(r).getWallId().equals(regions.get(i).getBorders().get(j).getId())) {
                                subWindow += house.getWindows().get(r).getArea();
                            }
                        }
                        // Each border adds its full area to the wall total, whether or not any
                        // opening sits on it.
                        subWall += regions.get(i).getBorders().get(j).getArea();
                    }
                    regionAreaModel.setWallArea(subWall);
                    regionAreaModel.setWindowsArea(subWindow);
                    regionAreaModel.setDoorArea(subDoor);
                    // Example: walls 30.0, door 2.0, window 1.5 give 26.5; stairs are recorded
                    // separately and not subtracted.
                    regionAreaModel.setWallAreaWithout(subWall - subWindow - subDoor);
                    regionAreaModel.setStairsArea(subStairs);
                    models.add(regionAreaModel);
                    // House totals are running sums of the region figures, so a border listed by
                    // two regions, with any opening on it, is added once per region.
                    wallAreaSub += subWall;
                    houseAreaSub += regions.get(i).getArea();
                    doorAndWindowAreaSub = doorAndWindowAreaSub + subDoor + subWindow;
                }
                houseAreaInfoModel.setAllArea(houseAreaSub);
                houseAreaInfoModel.setWallArea(wallAreaSub);
                houseAreaInfoModel.setWallAreaWithout(wallAreaSub - doorAndWindowAreaSub);
                houseAreaInfoModel.setDoorAndWindowArea(doorAndWindowAreaSub);
            } else {
                ToastUtils.show(getString(R.string.getplanerror));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.getplanerror));
        }
        // Reached after both the success and the failure path, so the labels show either the
        // computed totals or zeros.
        houseArea.setText(GeometryUtils.formatArea(houseAreaInfoModel.getAllArea()));
        wallArea.setText(GeometryUtils.formatArea(houseAreaInfoModel.getWallArea()));
        wallAreaWithout.setText(GeometryUtils.formatArea(houseAreaInfoModel.getWallAreaWithout()));
        doorAndWindow.setText(GeometryUtils.formatArea(houseAreaInfoModel.getDoorAndWindowArea()));
        // Rows were added after the adapter was attached, so without this call the list would stay
        // empty on screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        mContext = this;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        initView();
        setData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    /**
     * The single View parameter matches the signature a layout onClick handler needs; it only
     * closes this screen.
     */
    public void StatisticsBack(View view) {
        finish();
    }
}
