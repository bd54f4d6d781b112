/*
 * dp to pixel conversion with the context's display density, rounded to the nearest pixel.
 */
package com.kc.intelpaint.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
