/*
 * Hosts the custom blueprint drawing page, with a back button and a button that opens
 * BlueprintInfoActivity. On create, pause and resume it makes paired calls on MobclickAgent using
 * the same pageTitle and context. On every resume it also posts MsgEvent(1) on the EventBus.
 */
package com.kc.intelpaint.blueprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;

public class DrawBlueprintActivity extends BaseActivity implements View.OnClickListener{

    private Context activityContext;
    /**
     * The same string goes to onPageStart on resume and to onPageEnd on pause, so both calls receive a
     * matching title.
     */
    private String pageTitle="定制图纸";//这儿是需要页面标题

    private ImageView backButton;
    private ImageView gotoInfoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw_blueprint);
        activityContext = this;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(activityContext, MobclickAgent.EScenarioType.E_UM_NORMAL);


        initView();

    }

    private void initView(){

        backButton = (ImageView) findViewById(R.id.iv_blueprint_draw_back);
        backButton.setOnClickListener(this);
        gotoInfoButton = (ImageView) findViewById(R.id.iv_goto_info);
        gotoInfoButton.setOnClickListener(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_blueprint_draw_back:
                finish();
                break;
            case R.id.iv_goto_info:
                // Opens the info editor on top of this activity, which stays in the stack;
                // returning from it runs onResume again and passes MsgEvent(1) once more.
                startActivity(new Intent(this, BlueprintInfoActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
        MobclickAgent.onPause(activityContext);

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MsgEvent(1));
        MobclickAgent.onPageStart(pageTitle);
        MobclickAgent.onResume(activityContext);
    }
}
