package com.kc.intelpaint.pixies;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw the floating helper over other windows. */
public class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }
}
