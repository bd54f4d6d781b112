package logging;

/** The application's logger, installed through LogConfig.setLogger. */
public class DefaultLogger {
}
