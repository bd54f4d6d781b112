/*
 * Exposes the Cache interface as a lazily created singleton that forwards every read, delete and
 * store to JsonCache, using one application context.
 */
package settings;

import android.content.Context;

import storage.JsonCache;
import cache.Cache;

import org.json.JSONObject;

public class CacheHelper implements Cache {
    private static Context appContext;

    public static CacheHelper getInstance(Context context) {
        // Only the first non-null context is kept, as its application context so that no Activity
        // is held; later contexts are ignored.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return Holder.instance;
    }

    private CacheHelper(){}

    @Override
    public JSONObject readJson(long arg) {
        return JsonCache.getInstance(appContext).readJson(arg);
    }

    @Override
    public void delete(Object arg) {
        JsonCache.getInstance(appContext).delete(arg);
    }

    @Override
    public void store(Object arg0, int arg1) {
        JsonCache.getInstance(appContext).store(arg0, arg1);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and class initialisation runs only once even under concurrent calls.
     */
    private static class Holder {
        private static final CacheHelper instance = new CacheHelper();
    }
}
