/*
 * Shows the house-type detail screen with only a custom toolbar wired up. initView installs the
 * layout's Toolbar as the action bar, hides its built-in title in favour of the toolbar's own
 * TextView, and makes the navigation icon finish the activity.
 */
package com.kc.intelpaint.lfhome;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.mp.R;

public class HouseTypeInfoActivity extends BaseActivity {
    //toolbar
    private Toolbar toolbar;
    //顶部块标题
    private TextView titleView;

    private void initView(){
        toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        //标题
        titleView.setText("户型详情");

        // Must come before the getSupportActionBar calls below, which would otherwise get no
        // action bar to configure.
        setSupportActionBar(toolbar);
        //设置不显示标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //左边点击图标可以返回上一级Activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set after enabling home-as-up, this replaces the default up arrow with this drawable,
        // and the listener below makes a tap finish the screen.
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_type_info);
        initView();
    }

}
