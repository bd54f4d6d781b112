/*
 * Shows the drawing tools as a window pinned to the bottom of the screen, filling its width and
 * half its height, with three tabs that each hold a DrawToolsTabFragment for index 0, 1 or 2.
 * onCreate sizes the window and reads the starting tab from the "drawtools_position" extra, which
 * defaults to 0. It then calls initView to find the views before setupPager builds the fragments
 * and adapter, and that order is needed because setupPager uses both views. Swiping between pages
 * is turned off, so only the TabLayout changes the page.
 */
package com.kc.intelpaint.draw.graph;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;

import com.kc.intelpaint.customerview.view.NoScrollViewPager;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.draw.tool.DrawToolsTabFragment;

import app.geometry.TabIndicatorUtils;

public class DrawToolsActivity extends AppCompatActivity {

    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles;

    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    private int initialPosition;

    @Override
    public void finish() {
        super.finish();
        // 使用Activity提供的overridePendingTransition，在finish()和startActivity()之后执行
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here must match the fragment indices 0 to 2, because getPageTitle looks up
        // titles by page position.
        tabTitles = new String[]{getString(R.string.dialog_Structure_parts),
                getString(R.string.Furniture),
                getString(R.string.draw_region)};
        setContentView(R.layout.activity_draw_tools);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setWindowAnimations(R.style.dialog_style);//设置窗口弹出动画
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is truncated to an int, so a 1920-pixel screen gives 960.
        lp.height = (int)(ScreenUtils.getScreenHeight(this) *0.5);
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        initialPosition = getIntent().getIntExtra("drawtools_position", 0);
        initView();
        setupPager();
    }

    private void setupPager() {
        // 创建三个标签页的Fragment
        fragments = new ArrayList<>();
        // The count of 3 must equal tabTitles.length, or getPageTitle would index past the array.
        for (int i = 0; i < 3; i++) {
            DrawToolsTabFragment fragment = DrawToolsTabFragment.newInstance(i);
            fragments.add(fragment);
        }

        // 新建一个适配器
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // 设置adapter
        viewPager.setAdapter(pagerAdapter);
        // 绑定到TabLayout
        tabLayout.setupWithViewPager(viewPager);
        // Passing false skips the scroll animation so the requested tab shows at once; this call
        // has to come after setAdapter so that pages exist.
        viewPager.setCurrentItem(initialPosition, false);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tl_act_drawtools);
        // Posted so the indicator is changed after the TabLayout has been laid out and its tab
        // views exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabIndicatorUtils.setIndicator(tabLayout, 10, 10);
            }
        });
        viewPager = findViewById(R.id.vp_act_drawtools);
        viewPager.setScroll(false);
        // With exactly three pages, a limit of 3 keeps every fragment alive when the page changes.
        viewPager.setOffscreenPageLimit(3);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 if fragments is null; setupPager fills the list before it sets the
            // adapter.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
