package app.analytics;

import app.logging.LogSwitch;

/*
* This is the configuration of logs.
* */
public class LogSettings {
    public static String[] endpoints = { LogEndpoints.unifyLogUrl, LogEndpoints.unifyLogCloudUrl};
    public static boolean enabled =true;
    public static final boolean remoteEnabled = LogSwitch.enabled;

    private static int level = 1;//log level, default is 1
    public static synchronized int getLevel() {
        return level;
    }
    public static void setLevel(int _level) {
        level = _level;
    }
}
