/*
 * Click and input checks for views. isFastDoubleClick remembers the last click (view id and time)
 * process-wide and reports a click on the same view within the given interval as a repeat;
 * isEmail checks an address's shape.
 */
package com.kc.intelpaint.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class ViewUtils {

    /**
     * Default repeat interval in ms for isFastDoubleClick.
     */
    public static final long DIFF = 1000L;

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private static long lastClickTime;
    private static int lastClickId = -1;

    /**
     * true when the view with this id was already clicked less than diff ms ago (the click is a
     * repeat to ignore). Every call records the click, so a different view is never a repeat.
     */
    public static synchronized boolean isFastDoubleClick(int id, long diff) {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = id == lastClickId && now - lastClickTime < diff && now >= lastClickTime;
        lastClickId = id;
        lastClickTime = now;
        return repeat;
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}
