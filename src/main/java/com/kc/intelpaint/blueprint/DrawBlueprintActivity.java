/*
 * Hosts the custom blueprint drawing page, with a back button and a button that opens
 * BlueprintInfoActivity. On create, pause and resume it makes paired calls on settings.c_2 using
 * the same pageTitle and context. On every resume it also passes MsgEvent(1) to x6.c_2.c().k.
 */
package com.kc.intelpaint.blueprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import settings.c_2;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;

public class DrawBlueprintActivity extends BaseActivity implements View.OnClickListener{

    private Context activityContext;
    /**
     * The same string goes to c_2.b on resume and to c_2.a on pause, so both calls receive a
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
        c_2.e(false);
        c_2.f(activityContext, c_2.a_2.E_UM_NORMAL);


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
        c_2.a(pageTitle);
        c_2.c(activityContext);

    }

    @Override
    protected void onResume() {
        super.onResume();
        x6.c_2.c().k(new MsgEvent(1));
        c_2.b(pageTitle);
        c_2.d(activityContext);
    }
}
