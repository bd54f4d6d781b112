/*
 * The analytics SDK's small persistent settings in a private SharedPreferences file: the user id
 * and app secret pair, the device type and the device id (made once from ANDROID_ID, or a random
 * UUID where there is none).
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class PrefStore {
    private static final String PREFS = "sdk_settings";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SECRET = "app_secret";
    private static final String KEY_TYPE = "device_type";
    private static final String KEY_DEVICE_ID = "device_id";
    private static PrefStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    public void saveCredentials(String userId, String appSecret) {
        prefs.edit().putString(KEY_USER_ID, userId).putString(KEY_SECRET, appSecret).apply();
    }

    /** The saved pair, or null unless both parts are there. */
    public String[] loadCredentials() {
        String userId = prefs.getString(KEY_USER_ID, null);
        String secret = prefs.getString(KEY_SECRET, null);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(secret)) {
            return null;
        }
        return new String[]{userId, secret};
    }

    public void clearCredentials() {
        prefs.edit().remove(KEY_USER_ID).remove(KEY_SECRET).apply();
    }

    public void saveType(int type) {
        prefs.edit().putInt(KEY_TYPE, type).apply();
    }

    public int getType() {
        return prefs.getInt(KEY_TYPE, 0);
    }

    public String getDeviceId() {
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
