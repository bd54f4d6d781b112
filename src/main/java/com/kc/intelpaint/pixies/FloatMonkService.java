/*
 * Started service that keeps the floating helper window alive. On creation it registers with
 * HomeKeyMonitor, registers a HomeWatcherReceiver for close-system-dialogs broadcasts and asks
 * HintHelper to create the window; on destruction it removes the window and unregisters the
 * receiver.
 */
package com.kc.intelpaint.pixies;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import hints.HintHelper;

public class FloatMonkService extends Service implements HomeKeyCallback {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //注册Home键监听
        HomeKeyMonitor.getInstance().addCallback(this);
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, homeFilter);
        showFloatWindow();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        HintHelper.removeFloatWindow();
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }
    }


    private void showFloatWindow() {
       HintHelper.createFloatWindow(FloatMonkService.this);
    }

    private HomeWatcherReceiver homeWatcher;

}
