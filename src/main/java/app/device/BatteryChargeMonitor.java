package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

/**
 * Runs a task on a timer after the device is unplugged.
 */

public final class BatteryChargeMonitor {

  // Delay before the task runs while on battery power: five minutes.
  private static final long TIMEOUT_MS = 5L * 60L * 1000L;

  private final Context context;

  private Runnable task;
  private boolean registered = false;

  private Handler handler;
  private boolean onBattery;
  private final BroadcastReceiver receiver;

  public BatteryChargeMonitor(Context context, Runnable task) {
    this.context = context;
    this.task = task;
    this.receiver = new BatteryReceiver();
    this.handler = new Handler();
  }

  /**
   * Records whether the device is now on battery power and, while registered, reschedules the task.
   */
  private void updateState(boolean onBatteryNow) {
    this.onBattery = onBatteryNow;
    if (registered) {
      schedule();
    }
  }

  private void register() {
    if (!registered) {
      context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      registered = true;
    }
  }

  private void unregister() {
    if (registered) {
      context.unregisterReceiver(receiver);
      registered = false;
    }
  }

  public void schedule() {
    cancelPending();
    if (onBattery) {
      // If on battery now, schedule a timeout to fire. It will be canceled if we detect plugged back in
      handler.postDelayed(task, TIMEOUT_MS);
    }
  }

  public void stop() {
    cancelPending();
    unregister();
  }

  public void start() {
    register();
    schedule();
  }

  private void cancelPending() {
    handler.removeCallbacksAndMessages(null);
  }

  private final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
        int batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean onBatteryNow = batteryPlugged <= 0;
        handler.post(new Runnable() {
          @Override
          public void run() {
            updateState(onBatteryNow);
          }
        });
      }
    }

  }
}
