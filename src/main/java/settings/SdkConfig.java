/*
 * Holds process-wide SDK settings in static fields. The device id and type are cached in memory
 * and loaded lazily from PrefStore on first request.
 */
package settings;

import android.content.Context;
import android.text.TextUtils;

import storage.PrefStore;
import device.DeviceInfo;

public class SdkConfig {

    public static final String[] VERSIONS = new String[]{"1.5.3", "1.5.3+000"};
    private static String cachedKey = null;
    private static String cachedValue = null;
    private static String cachedDeviceId = null;
    public static String appId = null;
    public static String appKey = null;
    /**
     * 0 means not yet loaded, so getType re-reads PrefStore on every call while the stored type is
     * 0.
     */
    private static int cachedType = 0;
    public static String sdkChannel = "";
    public static String userId = "";
    public static boolean enabled = true;
    public static boolean debugEnabled = true;
    /**
     * Defaults to 30000 ms, i.e. 30 seconds.
     */
    public static long timeoutMillis = 30000l;
    public static boolean flagOff = false;
    static double[] locationArray = null;

    static void saveType(Context context, int type) {
        // The cache is updated before persisting so that getType sees the new value without
        // another read.
        cachedType = type;
        PrefStore.getInstance(context).saveType(cachedType);
    }

    public static String getDeviceId(Context context) {
        // A null or empty cached id triggers a reload, so an empty stored id is fetched again on
        // each call.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = PrefStore.getInstance(context).getDeviceId();
        }
        return cachedDeviceId;
    }

    public static int getType(Context context) {
        if (cachedType == 0) {
            cachedType = PrefStore.getInstance(context).getType();
        }
        return cachedType;
    }

    public static String getAppName(Context context) {
        return DeviceInfo.getAppName(context);
    }

    public static double[] getLocationArray() {
        // Returns the shared array itself, so changes made by a caller affect every later reader.
        return locationArray;
    }
}
