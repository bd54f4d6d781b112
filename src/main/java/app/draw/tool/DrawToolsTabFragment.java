/*
 * Shows one top-level category of the drawing toolbar as vertical tabs over a pager that cannot be
 * swiped, with one grid page per tab. onCreateView reads the category from the arguments. initTabs
 * then loads the tab labels for that category and creates one DrawToolsGridFragment per label,
 * passing the tab index as its type and the category as its ftype. It links the pager and the tab
 * layout through TabPagerAdapter, which serves both the pages and the tab titles from the same
 * fragments and tabNames lists.
 */
package app.draw.tool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kc.intelpaint.customerview.view.NoScrollVViewPager;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView.TabBadge;
import q.rorbin.verticaltablayout.widget.ITabView.TabIcon;
import q.rorbin.verticaltablayout.widget.ITabView.TabTitle;
import q.rorbin.verticaltablayout.adapter.TabAdapter;

/**
 * 画图工具栏 Fragment
 */
public class DrawToolsTabFragment extends Fragment {

    protected View rootView;

    private VerticalTabLayout tabLayout;
    private NoScrollVViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    //ViewPager 要管理的 Fragment 集合
    private List<Fragment> fragments;
    //侧面标签集合
    private List<String> titles;
    //当前选中的父级分类
    private int position;
    //Tab 的 names
    private String[] tabNames;

    /**
     * Requires position to be set first. For example, tab 2 under position 1 gets newInstance(2,
     * 1), which the grid shows as furniture list 2.
     */
    private void initTabs() {
        tabLayout = (VerticalTabLayout) rootView.findViewById(R.id.vtl_tablayout);
        viewPager = (NoScrollVViewPager) rootView.findViewById(R.id.yvp_pager);
        //关闭滑动
        viewPager.setScroll(false);
        //缓存页面数量
        viewPager.setOffscreenPageLimit(3);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        //构件
        if (position == 0) {
            tabNames = getActivity().getResources().getStringArray(R.array.item_structural);
        }
        //家具
        else if (position == 1) {
            tabNames = getActivity().getResources().getStringArray(R.array.item_furniture);
        }
        //户型
        else if (position == 2) {
            tabNames = getActivity().getResources().getStringArray(R.array.item_room);
        }
        // One page per label keeps the tab count equal to the page count, so getPageTitle and
        // getTitle can index tabNames with the same position that getItem uses on fragments.
        for (int i = 0; i < tabNames.length; i++) {
            DrawToolsGridFragment fragment = DrawToolsGridFragment.
                    newInstance(i, this.position);
            fragments.add(fragment);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first tab without a page-change animation.
        viewPager.setCurrentItem(0, false);
    }

    public DrawToolsTabFragment() {

    }

    public static DrawToolsTabFragment newInstance(int position) {
        DrawToolsTabFragment fragment = new DrawToolsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_draw_tools, container, false);
        Bundle arguments = getArguments();
        // Defaults to 0 if absent, and is read before initTabs, which branches on it.
        position = arguments.getInt("position", 0);
        initTabs();
        return rootView;
    }

    /**
     * ViewPager 与竖直标签栏共用的 adapter
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements TabAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 before initTabs has built the list.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        /**
         * No icon and no badge are supplied for any tab.
         */
        @Override
        public TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public TabTitle getTitle(int position) {
            return new TabTitle.Builder()
                    .setContent(tabNames[position])
                    .setTextColor(getResources().getColor(R.color.dialog_drawtools_textselect), getResources().getColor(R.color.dialog_drawtools_text))
                    .build();
        }

        @Override
        public int getBackground(int position) {
            return -1;
        }
    }
}
