/*
 * Switch for sending the analytics logs to the remote endpoints (LogSettings.remoteEnabled).
 */
package app.logging;

public class LogSwitch {
    public static boolean enabled = false;
}
