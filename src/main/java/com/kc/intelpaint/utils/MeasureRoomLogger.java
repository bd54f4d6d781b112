/*
 * Debug log of the measuring screens, written through app.util.Logger. json pretty-prints a JSON
 * reply (object or array) before logging it, in pieces short enough for logcat; text that is not
 * JSON is logged as it is.
 */
package com.kc.intelpaint.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

public class MeasureRoomLogger {

    /** logcat truncates longer lines. */
    private static final int MAX_LINE = 3000;

    public static void d(String tag, String msg) {
        Logger.debug(tag, String.valueOf(msg));
    }

    public static void json(String tag, String json) {
        if (json == null || json.trim().isEmpty()) {
            d(tag, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            text = json;
        }
        for (int i = 0; i < text.length(); i += MAX_LINE) {
            d(tag, text.substring(i, Math.min(text.length(), i + MAX_LINE)));
        }
    }
}
