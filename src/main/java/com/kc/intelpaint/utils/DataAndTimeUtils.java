/*
 * Date formats used across the app and conversions between epoch milliseconds and date strings.
 * The shared SimpleDateFormat instances are not thread-safe, so every use locks the format.
 */
package com.kc.intelpaint.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataAndTimeUtils {

    /**
     * Full date and time, e.g. 2019-05-20 14:03:09; also the server's createTime text.
     */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Date only, as shown in the house lists, e.g. 2019-05-20.
     */
    public static final SimpleDateFormat HOUSELIST_SDF_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(milliseconds));
        }
    }

    /**
     * Parses time with format; 0 when the text does not match.
     */
    public static long Date2ms(String time, SimpleDateFormat format) {
        if (time == null) return 0;
        synchronized (format) {
            try {
                return format.parse(time).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }
    }
}
