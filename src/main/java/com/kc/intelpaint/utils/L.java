package com.kc.intelpaint.utils;

import android.util.Log;

/** Debug log under one tag. */
public class L {
    private static final String TAG = "KCLF";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
