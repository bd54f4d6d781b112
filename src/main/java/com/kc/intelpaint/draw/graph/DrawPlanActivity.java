package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.mp.R;

/**
 * Hosts the plan-drawing canvas and reports page visits under the title held in the title field to
 * MobclickAgent (Umeng analytics).
 */
public class DrawPlanActivity extends AppCompatActivity {

    private Context context;
    private String title = "平面图";

    private DrawPlanCanvas canvas;
    private KYHouse house;

    /**
     * 加载房间数据模型
     */
    private void loadHouse() {
        try {
            // A missing "house" bundle makes getSerializable throw; the catch logs it and house
            // stays null.
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("house");
            house = (KYHouse) bundle.getSerializable("house");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Must run after setContentView so the view exists, and after loadHouse so house is set.
        canvas = (DrawPlanCanvas) findViewById(R.id.canvas_draw_plan);
        // With no house loaded, the canvas is left without data rather than failing.
        if (house != null) {
            canvas.setHouse(house);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        context = DrawPlanActivity.this;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        loadHouse();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(context);
    }

    /**
     * Takes a View so it can be bound as a click handler; it just closes the activity.
     */
    public void ToBack(View view) {
        finish();
    }

}
