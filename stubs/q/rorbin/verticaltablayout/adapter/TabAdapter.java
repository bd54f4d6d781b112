/*
 * Stand-in for TabAdapter of the VerticalTabLayout library (q.rorbin.verticaltablayout), which no
 * registry serves: what a VerticalTabLayout asks for each tab. A PagerAdapter that also implements
 * it supplies the tabs of VerticalTabLayout.setupWithViewPager.
 */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    /** null for no badge. */
    ITabView.TabBadge getBadge(int position);

    /** null for no icon. */
    ITabView.TabIcon getIcon(int position);

    /** null to fall back to the pager's page title. */
    ITabView.TabTitle getTitle(int position);

    /** Drawable resource of the tab's background, or 0 / -1 for none. */
    int getBackground(int position);
}
