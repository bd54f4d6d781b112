/*
 * Narrows a TabLayout's selection indicator by giving every tab the same share of the strip and
 * insetting it by fixed margins, so the indicator (drawn under the tab's bounds) keeps that gap
 * from its neighbours. Call it after the TabLayout has laid out its tabs (e.g. from post).
 */
package app.geometry;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabIndicatorUtils {

    /**
     * @param leftDip  margin on the left of each tab, in dp
     * @param rightDip margin on the right of each tab, in dp
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // TabLayout is a scroll view whose only child is the strip holding the tab views.
        if (tabs == null || tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
