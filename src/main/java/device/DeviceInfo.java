/*
 * Facts about the device and the app for the analytics SDK.
 */
package device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeviceInfo {

    /** The app's label as the launcher shows it, or "" when it cannot be read. */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
