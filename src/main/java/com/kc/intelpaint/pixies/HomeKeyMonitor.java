/*
 * Keeps one shared instance that starts FloatMonkService from an activity and stops it again, and
 * that keeps the HomeKeyCallbacks added to it. Stopping also clears every callback, so callers
 * must add theirs again after the next start.
 */
package com.kc.intelpaint.pixies;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Starts and stops the floating helper's service, and keeps the callbacks registered with it. */
public class HomeKeyMonitor {
    private static final HomeKeyMonitor INSTANCE = new HomeKeyMonitor();
    private final List<HomeKeyCallback> callbacks = new ArrayList<>();

    public static HomeKeyMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
        activity.startService(new Intent(activity, FloatMonkService.class));
    }

    public void stop(Activity activity) {
        activity.stopService(new Intent(activity, FloatMonkService.class));
        callbacks.clear();
    }

    public void addCallback(HomeKeyCallback callback) {
        callbacks.add(callback);
    }
}
