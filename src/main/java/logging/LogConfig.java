package logging;

/** Holds the logger that the application installs at start. */
public class LogConfig {
    private static DefaultLogger logger;

    public static void setLogger(DefaultLogger logger) {
        LogConfig.logger = logger;
    }
}
