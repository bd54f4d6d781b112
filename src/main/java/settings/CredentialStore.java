/*
 * Keeps a user id and app secret in a two-slot static array mirrored to PrefStore: saving writes
 * both, loading prefers the memory copy and falls back to storage, and clearing empties both.
 */
package settings;

import android.content.Context;
import android.text.TextUtils;

import storage.PrefStore;

public class CredentialStore {
    /**
     * Slot 0 holds the user id and slot 1 the secret. The same array is returned to callers, so
     * their edits change the cache.
     */
    private static String[] credentials = new String[2];

    public static void saveCredentials(Context context, String userId, String appSecret) {
           credentials[0] = userId;
           credentials[1] = appSecret;
        // With a null context only the memory copy changes, and nothing is persisted.
        if (context != null) {
            PrefStore.getInstance(context).saveCredentials(userId, appSecret);
        }
    }

    public static String[] loadCredentials(Context context) {
        // Both slots must be non-empty for the memory copy to count; otherwise storage is read,
        // and null is returned if it has nothing.
        if (!TextUtils.isEmpty(credentials[0]) && !TextUtils.isEmpty(credentials[1])) {
            return credentials;
        }
        if (context != null) {
            String[] ret = PrefStore.getInstance(context).loadCredentials();
            if (ret != null) {
                credentials[0] = ret[0];
                credentials[1] = ret[1];
                return credentials;
            }
        }
        return null;
    }

    public static void clearCredentials(Context context) {
        credentials[0] = null;
        credentials[1] = null;
        if (context != null) {
            PrefStore.getInstance(context).clearCredentials();
        }
    }
}
