/*
 * Shows a three-page swipe guide with a row of three dots marking the current page. onCreate binds
 * the views and selects the first dot, then fills the pager with three inflated layouts and
 * attaches a listener that moves the selected dot as pages change. onClick leaves the guide for
 * the login screen.
 */
package com.kc.intelpaint.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.kc.intelpaint.mp.R;

import app.guide.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class GuideActivity extends AppCompatActivity {
    private ViewPager viewPager; // android-support-v4中的滑动组件
    private List<View> pageViews; // 滑动的页面集合

    //底部展示的三个圆
    private ImageView circle1Image, circle2Image, circle3Image;

    // 根据当前页更新底部圆点
    private void updateCircleIndicator(int position) {
        // 显示当前分页引导图，切换当前显示的分页

        switch (position) {
            // Each case marks exactly one dot selected and the other two unselected; positions
            // outside 0 to 2 leave the dots as they were.
            case 0:
                circle1Image.setBackgroundResource(R.drawable.shape_guide_circle_select);
                circle2Image.setBackgroundResource(R.drawable.shape_guide_circle_unselect);
                circle3Image.setBackgroundResource(R.drawable.shape_guide_circle_unselect);
                break;
            case 1:
                circle1Image.setBackgroundResource(R.drawable.shape_guide_circle_unselect);
                circle2Image.setBackgroundResource(R.drawable.shape_guide_circle_select);
                circle3Image.setBackgroundResource(R.drawable.shape_guide_circle_unselect);
                break;
            case 2:
                circle1Image.setBackgroundResource(R.drawable.shape_guide_circle_unselect);
                circle2Image.setBackgroundResource(R.drawable.shape_guide_circle_unselect);
                circle3Image.setBackgroundResource(R.drawable.shape_guide_circle_select);
                break;
        }
    }

    // 组装分页页面数据
    private void initData() {

        // Order in this list is the pager's page order, so indexes 0 to 2 line up with the dot
        // cases.
        pageViews = new ArrayList<View>();
        // Inflated with a null parent; GuidePagerAdapter receives the finished views.
        View guideImageView1 = LayoutInflater.from(this).inflate(R.layout.guide_image_view1, null);
        View guideImageView2 = LayoutInflater.from(this).inflate(R.layout.guide_image_view2, null);
        View guideImageView3 = LayoutInflater.from(this).inflate(R.layout.guide_image_view3, null);
        pageViews.add(guideImageView1);
        pageViews.add(guideImageView2);
        pageViews.add(guideImageView3);

        // 引导页面适配器
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

    }

    private void initView() {

        // Must run before initData and setupPageListener, which both use viewPager.
        viewPager = (ViewPager) findViewById(R.id.vp_guide_show);
        circle3Image = (ImageView) findViewById(R.id.iv_guide_circle3);
        circle2Image = (ImageView) findViewById(R.id.iv_guide_circle2);
        circle1Image = (ImageView) findViewById(R.id.iv_guide_circle1);

        // 指示第一个小点为选中样式
        updateCircleIndicator(0);
    }

    /**
     * Public with a View parameter, the form a layout onClick attribute calls; finishing means
     * Back from the login screen does not return to the guide.
     */
    public void onClick(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Order matters: views first, then the adapter, then the listener that updates the dots.
        initView();
        initData();
        setupPageListener();
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Only page selection moves the dots; scroll progress and scroll state changes are
            // ignored.
            @Override
            public void onPageSelected(int position) {
                // 显示当前分页引导图，切换当前显示的分页
                updateCircleIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
