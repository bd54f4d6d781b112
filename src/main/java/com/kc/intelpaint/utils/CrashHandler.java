/*
 * Installs itself once as the default uncaught-exception handler. On a crash it writes the stack
 * trace to a file named from the current time, then chains to the handler that was set before.
 * init must run before any crash, because uncaughtException reads the saved context.
 */
package com.kc.intelpaint.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception's stack trace to the app's files/crash folder, then hands the
 * exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init again does not save this handler as its own previous one, which would
        // recurse forever on a crash.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".txt";
        // If the folder cannot be made, the log is skipped, but the crash is still passed on
        // below.
        if (dir.isDirectory() || dir.mkdirs()) {
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, name)))) {
                ex.printStackTrace(out);
            } catch (Exception e) {
                Log.e("CrashHandler", "crash log not written", e);
            }
        }
        // Passing the crash on lets the earlier handler, usually the platform's, end the process
        // as usual.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
