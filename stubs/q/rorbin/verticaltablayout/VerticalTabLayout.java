/*
 * Stand-in for VerticalTabLayout of the VerticalTabLayout library (q.rorbin.verticaltablayout),
 * which no registry serves: a scrollable vertical list of TabViews, one of them selected.
 * setupWithViewPager builds one tab per page of the pager's adapter (titles from it as a
 * TabAdapter when it is one, else from getPageTitle) and keeps tab and page in step both ways:
 * a tapped tab shows its page, a page change selects its tab. OnTabSelectedListeners hear every
 * tap and every selection change.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private OnTabSelectedListener pagerTabListener;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These constructors hand the attributes only to ScrollView, and this stub draws no indicator.
     * The library reads its own styled attributes, such as the indicator colour and tab height,
     * and draws an indicator beside the selected tab.
     */
    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * One tab per page of the pager's adapter, the pager's current page selected. Replaces the
     * tabs and the link of an earlier call.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        removeOnTabSelectedListener(pagerTabListener);
        viewPager = pager;
        tabStrip.removeAllViews();
        selectedPosition = -1;
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(getContext());
            // Only the title and the background of a TabAdapter are used here. The library's tabs
            // also show the icon and the badge the adapter gives.
            ITabView.TabTitle title = adapter instanceof TabAdapter
                    ? ((TabAdapter) adapter).getTitle(i) : null;
            if (title == null) {
                CharSequence pageTitle = adapter.getPageTitle(i);
                title = new ITabView.TabTitle.Builder()
                        .setContent(pageTitle == null ? "" : pageTitle.toString()).build();
            }
            tab.setTitle(title);
            if (adapter instanceof TabAdapter) {
                int background = ((TabAdapter) adapter).getBackground(i);
                if (background > 0) {
                    tab.setBackgroundResource(background);
                }
            }
            addTab(tab);
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selectedPosition) {
                    setTabSelected(position);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        pagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (viewPager != null && viewPager.getCurrentItem() != position
                        && viewPager.getAdapter() != null
                        && position < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        };
        addOnTabSelectedListener(pagerTabListener);
        if (count > 0) {
            setTabSelected(Math.min(pager.getCurrentItem(), count - 1));
        }
    }

    private void addTab(final TabView tab) {
        tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(tabStrip.indexOfChild(tab));
            }
        });
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /** Checks the tab at position, unchecks the others and tells the listeners. */
    public void setTabSelected(int position) {
        TabView tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        boolean reselected = position == selectedPosition;
        if (!reselected) {
            for (int i = 0; i < getTabCount(); i++) {
                getTabAt(i).setChecked(i == position);
            }
            selectedPosition = position;
            requestChildRectangleOnScreen(tabStrip,
                    new android.graphics.Rect(0, tab.getTop(), tab.getWidth(), tab.getBottom()), false);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }
}
