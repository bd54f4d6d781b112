package com.kc.intelpaint.lfhome;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout of the home screen's house list (HouseListFragment): spanCount columns, vertical.
 */
public class LFMGridLayout extends GridLayoutManager {

    public LFMGridLayout(Context context, int spanCount) {
        super(context, spanCount);
    }
}
