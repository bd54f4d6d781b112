/*
 * Sends debug, info, error and warn messages to android.util.Log, or to the LogImpl in impl when
 * that is non-null. The choice is made on every call, so all four levels always go to the same
 * target. impl is static, so one choice covers the whole process.
 */
package app.util;

import android.util.Log;

/**
 * Logger 类用于提供日志记录功能，支持调试（Debug）、信息（Info）、错误（Error）和警告（Warning）日志。
 * 它依赖于一个日志实现类（LogImpl），如果没有提供实现类，则使用 Android 系统自带的日志工具（Log）。
 */
public class Logger {

    /**
     * 静态的日志实现类（LogImpl），用于实际的日志输出。
     * 如果未提供实现类，则使用 Android 系统的 Log 工具。
     */
    private static LogImpl impl = null;

    /**
     * 输出调试信息的日志（Debug）。
     * 如果没有提供 LogImpl 实现类，则使用 Android Log.d 进行输出。
     * 否则，将使用实现类的 debug 方法。
     *
     * @param tag 日志标签。
     * @param msg 要输出的调试信息。
     */
    public static void debug(String tag, String msg) {
        // The null check runs on each call rather than being cached, so a change to impl takes
        // effect with the next message.
        if (impl == null) {
            Log.d(tag, msg);
        } else {
            impl.debug(tag, msg);
        }
    }

    /**
     * 输出普通信息的日志（Info）。
     * 如果没有提供 LogImpl 实现类，则使用 Android Log.i 进行输出。
     * 否则，将使用实现类的 info 方法。
     *
     * @param tag 日志标签。
     * @param msg 要输出的信息。
     */
    public static void info(String tag, String msg) {
        if (impl == null) {
            Log.i(tag, msg);
        } else {
            impl.info(tag, msg);
        }
    }

    /**
     * 输出错误信息的日志（Error）。
     * 如果没有提供 LogImpl 实现类，则使用 Android Log.e 进行输出。
     * 否则，将使用实现类的 error 方法。
     *
     * @param tag 日志标签。
     * @param msg 要输出的错误信息。
     */
    public static void error(String tag, String msg) {
        if (impl == null) {
            Log.e(tag, msg);
        } else {
            impl.error(tag, msg);
        }
    }

    /**
     * 输出警告信息的日志（Warning）。
     * 如果没有提供 LogImpl 实现类，则使用 Android Log.w 进行输出。
     * 否则，将使用实现类的 warn 方法。
     *
     * @param tag 日志标签。
     * @param msg 要输出的警告信息。
     */
    public static void warn(String tag, String msg) {
        if (impl == null) {
            Log.w(tag, msg);
        } else {
            impl.warn(tag, msg);
        }
    }
}
