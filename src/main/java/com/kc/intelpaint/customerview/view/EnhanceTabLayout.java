/*
 * Wraps a TabLayout, inflated from a layout into this frame, and gives every tab a custom view
 * made of a text and an indicator strip, so selected and unselected tabs are styled by colors and
 * sizes read from XML attributes. addTab builds each custom view through createTabView and records
 * it in customViews. The listener registered in initView restyles all tabs whenever one is
 * selected. setupWithViewPager adds a second listener, ViewPagerTabSync, which moves a pager to
 * the chosen page and restyles the stored custom views from this layout's fields. Attributes are
 * read before inflation because the tab mode is applied right after it.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnhanceTabLayout extends FrameLayout
{
    private int             indicatorColor;
    private int             normalTextColor;
    private int             selectedTextColor;
    /**
     * Pixel width of each tab's indicator strip; 0, the default, leaves the item layout's own
     * indicator size untouched (see createTabView).
     */
    private int             indicatorWidth;
    private int             indicatorHeight;
    /**
     * Plain integers handed to TextView.setTextSize, which treats them as sp; the defaults are 14
     * for normal and 18 for selected.
     */
    private int             normalTextSize;
    private int             selectedTextSize;
    private TabLayout       tabLayout;
    private List<String>    tabTexts;
    /**
     * Filled in the same order as tabs are added through addTab, so index i matches tab position i
     * only while every tab comes from addTab.
     */
    private List<View>      customViews;
    //tabMode为1时使用FIXED，否则使用SCROLLABLE；默认使用SCROLLABLE。
    private int             tabMode;

    public EnhanceTabLayout(@NonNull Context context)
    {
        super(context);
        initView(context, null);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    /**
     * Shared by all constructors: the attributes must be read first so that tabMode is known when
     * the inflated TabLayout is configured.
     */
    private void initView(Context context, AttributeSet attrs)
    {
        readAttributes(context, attrs);

        this.tabTexts = new ArrayList<>();
        this.customViews = new ArrayList<>();
        // Inflating with attachToRoot true returns this frame, so the following findViewById
        // searches the freshly attached children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);
        tabLayout = (TabLayout) view.findViewById(R.id.enhance_tab_view);
        //设置tabMode，为TabLayout.MODE_FIXED或TabLayout.MODE_SCROLLABLE
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

        // For the tab whose index equals the selected position, this applies the selected color
        // and size and shows the indicator tinted with indicatorColor; every other tab gets the
        // normal color and size and an INVISIBLE indicator, which keeps its space so the text does
        // not shift.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                for (int i = 0; i < tabLayout.getTabCount(); i++)
                {
                    View customView = tabLayout.getTabAt(i).getCustomView();
                    // A tab without a custom view ends the whole pass, so later tabs keep their
                    // previous style; tabs created by addTab always have one.
                    if (customView == null)
                    {
                        return;
                    }
                    TextView title = (TextView) customView.findViewById(R.id.tab_item_text);
                    View    title_bg = customView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition())
                    {
                        title.setTextColor(selectedTextColor);
                        title.setTextSize(selectedTextSize);
                        title_bg.setBackgroundColor(indicatorColor);
                        title_bg.setVisibility(VISIBLE);
                    }
                    else
                    {
                        title.setTextColor(normalTextColor);
                        title.setTextSize(normalTextSize);
                        title_bg.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    /**
     * Reads by fixed index into the EnhanceTabLayout styleable, so the indices must follow that
     * styleable's attribute order. Colors fall back to resource colors, indicator height to 1 px
     * and width to 0.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        indicatorColor = array.getColor(0, context.getResources().getColor(R.color.colorAccent));
        normalTextColor = array.getColor(4, context.getResources().getColor(R.color.lfmain_tab_normal));
        selectedTextColor = array.getColor(3, context.getResources().getColor(R.color.colorAccent));
        indicatorHeight = array.getDimensionPixelSize(1, 1);
        indicatorWidth = array.getDimensionPixelSize(2, 0);
        normalTextSize = array.getInteger(6, 14);
        selectedTextSize = array.getInteger(5, 18);
        // A missing attribute yields 2, which is not 1, so the default mode is SCROLLABLE.
        tabMode = array.getInt(7, 2);
        array.recycle();
    }

    /**
     * A new tab starts in the normal text size; the selected look only appears once a selection
     * listener runs.
     */
    public void addTab(String title)
    {
        this.tabTexts.add(title);
        View view = createTabView(getContext(), title, indicatorWidth, indicatorHeight, normalTextSize);
        customViews.add(view);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
    }

    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener)
    {
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Returns the live list rather than a copy; ViewPagerTabSync reads it to restyle tabs.
     */
    public List<View> getCustomViewList()
    {
        return customViews;
    }


    public TabLayout getTabLayout()
    {
        return tabLayout;
    }

    /**
     * Turns a tab selection into a pager page change and then reapplies tab styling using the
     * owning layout's color and size fields. The layout is held only through a WeakReference.
     */
    public static class ViewPagerTabSync implements TabLayout.OnTabSelectedListener
    {
        private final ViewPager tabPager;
        private final WeakReference<EnhanceTabLayout> layoutRef;

        public ViewPagerTabSync(ViewPager pager, EnhanceTabLayout layout)
        {
            this.tabPager = pager;
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {
            // Page index is taken directly from the tab position, so the pager's pages must be in
            // the same order as the tabs.
            tabPager.setCurrentItem(tab.getPosition());

            EnhanceTabLayout layout = layoutRef.get();
            if (layoutRef == null)
            {
                return;
            }
            List<View> list = layout.getCustomViewList();
            if (list == null || list.size() == 0)
            {
                return;
            }
            // 批量重置Tab样式
            for (int i = 0; i < list.size(); i++)
            {
                View customView = list.get(i);
                if (customView == null)
                {
                    return;
                }
                TextView title = (TextView) customView.findViewById(R.id.tab_item_text);
                View    title_bg = customView.findViewById(R.id.tab_item_indicator);
                // Both branches set the size from normalTextSize in sp, so here only the color and
                // the indicator mark the selected tab.
                if (i == tab.getPosition())
                {
                    title.setTextColor(layout.selectedTextColor);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, layout.normalTextSize);
                    title_bg.setBackgroundColor(layout.indicatorColor);
                    title_bg.setVisibility(VISIBLE);
                }
                else
                {
                    title.setTextColor(layout.normalTextColor);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, layout.normalTextSize);
                    title_bg.setVisibility(INVISIBLE);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab)
        {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab)
        {

        }
    }

    /**
     * The listener calls setCurrentItem on the pager at each selection, so viewPager must be
     * non-null by the first selection. Page swipes on the pager are not fed back to the tabs here.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager)
    {
        tabLayout.addOnTabSelectedListener(new ViewPagerTabSync(viewPager, this));
    }

    /**
     * Inflates with a null parent, so the item root's layout params are dropped until TabLayout
     * adds the view. A positive bottomViewWidth sizes the indicator to width by height, e.g. 40 by
     * 4 px. At 0 the layout's own indicator size stays, and bottomViewHeight is ignored as well.
     */
    public static View createTabView(Context context, String tabText, int bottomViewWidth, int bottomViewHeight, int textSize)
    {
        View   view       = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        TextView bottomLine = (TextView) view.findViewById(R.id.tab_item_text);
        if (bottomViewWidth > 0)
        {
            View title_bg = view.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams params   = title_bg.getLayoutParams();
            params.width = bottomViewWidth;
            params.height = bottomViewHeight;
            title_bg.setLayoutParams(params);
        }
        bottomLine.setTextSize(textSize);
        bottomLine.setText(tabText);
        return view;
    }
}
