/*
 * Shows a two-column grid of house types backed by a HouseTypeAdapter created with no data.
 * onCreate sets the layout and runs initView, which finds the list and refresh views and attaches
 * the adapter. initData loads nothing and the refresh control gets no listener, so the grid stays
 * empty. close finishes the screen.
 */
package com.kc.intelpaint.lfhome;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.course.HouseTypeAdapter;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.mp.R;

public class HouseTypeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    //刷新控件
    private SwipeRefreshLayout refreshLayout;
    //adapter
    private HouseTypeAdapter adapter;
    /**
     * 初始化化控件
     */
    private void initView() {

        //初始化控件
        recyclerView = findViewById(R.id.rl_house_type_list);
        refreshLayout = findViewById(R.id.sf_house_type_refresh);
        //设置适配器
        adapter = new HouseTypeAdapter(this, null);
        recyclerView.setAdapter(adapter);
        //设置管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.transparent)
                //深色字体
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_house_type);
        initView();
        initData();

    }

    //暂无数据加载
    private void initData() {
    }

    //关闭按钮
    public void close(View view) {
        // The public signature taking a View matches what an XML onClick attribute needs.
        finish();
    }
}
