/*
 * Shows a tab bar over a pager of three drawing-tool pages that cannot be swiped, opening on the
 * tab index given to newInstance. onCreateView inflates the layout, reads that index from the
 * arguments and builds the three titles. bindViews must run before setupTabs, because setupTabs
 * uses the tab layout and pager that bindViews finds. setupTabs creates one DrawToolsTabFragment
 * per index 0–2, serves them through a child-fragment adapter and links the tabs to the pager. A
 * listener styles the selected tab's text larger, bold and in the theme colour, and returns
 * unselected tabs to normal.
 */
package app.draw.tool;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.intelpaint.customerview.view.EnhanceTabLayout;
import com.kc.intelpaint.customerview.view.NoScrollViewPager;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘图工具Fragment
 */

public class DrawToolsFragment extends Fragment{

    /**
     * Passed to TextView.setTextSize(float), which reads them as scaled pixels: 18 when selected,
     * 14 otherwise.
     */
    private int selectedTextSize=18;
    private int normalTextSize=14;

    private EnhanceTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> tabFragments;
    private DrawToolsPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Index of the tab shown first, read from the "drawtools_position" argument.
     */
    private int selectedPosition;
    private View rootView;


    private void setupTabs(){
        tabFragments = new ArrayList<>();
        // The page count is fixed at 3 and matches the three titles. getPageTitle indexes
        // tabTitles by page position, so both must keep the same length.
        for (int i = 0; i < 3; i++) {
            DrawToolsTabFragment testFragment = DrawToolsTabFragment.newInstance(i);
            tabFragments.add(testFragment);
        }
        pagerAdapter = new DrawToolsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Jumps to the starting page without the scroll animation.
        viewPager.setCurrentItem(selectedPosition,false);
        // Only tabs whose custom view is a TextView are restyled; other tabs are left untouched.
        tabLayout.addTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView!=null && customView instanceof TextView){
                    TextView textView=(TextView)customView;
                    textView.setTextSize(selectedTextSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextColor(getResources().getColor(R.color.themColor));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView!=null && customView instanceof TextView){
                    TextView textView=(TextView)customView;
                    textView.setTextSize(normalTextSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextColor(getResources().getColor(R.color.lfmain_tab_normal));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabTitles[i]);
        }
        // getTabAt returns null for an index with no tab, so selectedPosition must lie within the
        // added tabs.
        TabLayout.Tab tab = tabLayout.getTabLayout().getTabAt(selectedPosition);
        tab.select();
    }

    private class DrawToolsPagerAdapter extends FragmentPagerAdapter{

        public DrawToolsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports no pages until setupTabs has built the list.
            return tabFragments==null ? 0 : tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private void bindViews(){
        tabLayout = (EnhanceTabLayout)rootView.findViewById(R.id.tl_act_drawtools);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.vp_act_drawtools);
        // Swiping is disabled, so pages change only through the tabs. An offscreen limit of 3
        // keeps all three pages alive.
        viewPager.setScroll(false);
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * The position is stored in the arguments Bundle so it is still there when the system
     * recreates the fragment.
     */
    public static DrawToolsFragment newInstance(int position){
        DrawToolsFragment drawToolsFragment = new DrawToolsFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("drawtools_position",position);
        drawToolsFragment.setArguments(bundle);
        return drawToolsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_draw_tools, container, false);
        // The value is unboxed to int, so the fragment must be created through newInstance.
        // Missing arguments or a missing key would fail here.
        selectedPosition= (int) getArguments().get("drawtools_position");

        tabTitles=new String[]{getString(R.string.dialog_Structure_parts),
                getString(R.string.Furniture),
                getString(R.string.draw_region)};
        bindViews();
        setupTabs();
        return rootView;
    }

}
