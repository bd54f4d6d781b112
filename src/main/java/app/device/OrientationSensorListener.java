/*
 * Reads the light sensor while the rotation settings enable it, and turns readings into setActive
 * calls on the RotationCallback. start() registers for sensor events and stop() unregisters. Each
 * callback is posted through a Handler so it runs on the thread that built the listener.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import app.control.RotationCallback;
import app.control.RotationSettings;

/**
 * Watches the light sensor and tells the callback on the main thread when the reading drops to 45 or below (true)
 * or rises to 450 or above (false).
 */
public final class OrientationSensorListener implements SensorEventListener {

  private Context context;
  private RotationCallback callback;
  private RotationSettings settings;
  private Handler handler;
  private Sensor sensor;

  public OrientationSensorListener(Context context, RotationCallback callback, RotationSettings rotationSettings) {
    this.context = context;
    this.callback = callback;
    this.settings = rotationSettings;
    // A no-argument Handler binds to the constructing thread's Looper, so the listener must be
    // created on a thread that has one, and every setActive call runs there.
    this.handler = new Handler();
  }

  public void start() {
    // If the setting is off or the device has no light sensor, sensor stays null, so stop() does
    // nothing.
    if(settings.isSensorEnabled()) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      if (sensor != null) {
        // 3 is SensorManager.SENSOR_DELAY_NORMAL.
        sensorManager.registerListener(this, sensor, 3);
      }
    }
  }

  public void stop() {
    if (sensor != null) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
      // Clearing sensor lets start() register again later and makes a second stop() call a no-op.
      sensor = null;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // For TYPE_LIGHT, values[0] is the illuminance in lux, so "angle" holds a light level.
    float angle = event.values[0];
    if (callback != null) {
      // Readings between the two thresholds leave the current state unchanged.
      if (angle <= 45.0f) {
        dispatchRotation(true);
      } else if (angle >= 450.0f) {
        dispatchRotation(false);
      }
    }
  }

  /**
   * The null check on callback happens when the reading arrives, while the post runs later on the
   * handler's thread.
   */
  private void dispatchRotation(final boolean enabled) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.setActive(enabled);
      }
    });
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // ignored
  }
}
