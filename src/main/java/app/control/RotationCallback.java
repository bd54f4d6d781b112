package app.control;

/**
 * Told by OrientationSensorListener, on the main thread, whether the light has dropped low enough
 * to switch on (true) or risen high enough to switch off (false).
 */
public interface RotationCallback {

  void setActive(boolean active);
}
