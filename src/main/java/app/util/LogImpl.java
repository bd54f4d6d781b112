/*
 * Four-level logging callback; each method takes a tag and a message.
 */
package app.util;

/**
 * 日志输出的实现接口，供 Logger 使用。
 */
public interface LogImpl {
    void warn(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);

    void debug(String tag, String msg);
}
