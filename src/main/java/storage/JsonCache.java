/*
 * Keeps JSON log entries in a private SharedPreferences file, one key per entry ("<kind>_<time>_<n>"),
 * so they survive until delete removes them after they have been sent.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import cache.Cache;

public class JsonCache implements Cache {
    private static final String PREFS = "json_cache";
    private static JsonCache instance;
    private final SharedPreferences prefs;
    private int sequence;

    private JsonCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized JsonCache getInstance(Context context) {
        if (instance == null) {
            instance = new JsonCache(context);
        }
        return instance;
    }

    @Override
    public synchronized JSONObject readJson(long maxLength) {
        // Oldest first: keys sort by kind and time, which is close enough for a send batch.
        JSONObject batch = new JSONObject();
        long length = 0;
        for (Map.Entry<String, ?> entry : new TreeMap<>(prefs.getAll()).entrySet()) {
            String text = String.valueOf(entry.getValue());
            if (length + text.length() > maxLength && batch.length() > 0) {
                break;
            }
            try {
                batch.put(entry.getKey(), new JSONObject(text));
            } catch (JSONException e) {
                continue; // not JSON: left for delete
            }
            length += text.length();
        }
        return batch;
    }

    @Override
    public synchronized void delete(Object entries) {
        SharedPreferences.Editor editor = prefs.edit();
        if (entries instanceof JSONObject) {
            java.util.Iterator<String> keys = ((JSONObject) entries).keys();
            while (keys.hasNext()) {
                editor.remove(keys.next());
            }
        } else if (entries != null) {
            editor.remove(entries.toString());
        }
        editor.apply();
    }

    @Override
    public synchronized void store(Object entry, int kind) {
        if (entry == null) {
            return;
        }
        String key = kind + "_" + System.currentTimeMillis() + "_" + (sequence++);
        prefs.edit().putString(key, entry.toString()).apply();
    }
}
