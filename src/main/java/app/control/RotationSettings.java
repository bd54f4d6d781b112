package app.control;

/**
 * The setting OrientationSensorListener reads before it starts: with the sensor switched off it
 * registers no listener at all.
 */
public interface RotationSettings {

  boolean isSensorEnabled();
}
