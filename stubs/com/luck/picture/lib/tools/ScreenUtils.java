/*
 * Stand-in for ScreenUtils of the PictureSelector library (com.luck.picture.lib.tools), which is
 * served only in androidx-based forms with another API: only the member the app calls.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {
    /** Width of the display in pixels, e.g. 1080 on a 1080 x 1920 phone. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
