/*
 * Screen sizes in pixels. Width and height come from GeometryUtils (the context's current display
 * metrics); the status bar height is the system's status_bar_height dimension, or 0 when the
 * system has none.
 */
package com.kc.intelpaint.utils;

import android.content.Context;
import android.content.res.Resources;

import app.geometry.GeometryUtils;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return GeometryUtils.screenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return GeometryUtils.screenHeight(context);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
