/*
 * Reads a String from a Bundle that may be null; a null bundle or any thrown exception yields
 * null.
 */
package app.util;

import android.os.Bundle;

/**
 * Bundle 取值的工具类。
 */
public final class IntentUtil {

    /**
     * 获取指定键的字符串值，从 Bundle 中提取数据
     *
     * @param bundle Bundle 对象，包含需要提取的数据
     * @param key 字符串键值
     * @return 返回获取到的字符串值，如果 Bundle 为空或发生异常则返回 null
     */
    public static String getStringExtra(Bundle bundle, String key) {
        String result = null;  // 初始化结果变量为 null

        // 检查 Bundle 是否为空
        if (bundle == null) {
            return null;  // 如果 Bundle 为空，直接返回 null
        }

        // Bundle.getString also returns null when the key is absent or holds a non-String value.
        // Exceptions, for example from unparcelling, are logged and swallowed.
        try {
            // 尝试从 Bundle 中获取指定 key 对应的字符串值
            result = bundle.getString(key);
        } catch (Exception e) {
            // 捕获任何异常并记录错误日志
            Logger.error("MicroMsg.IntentUtil", "getStringExtra exception:" + e.getMessage());
        }

        return result;  // 返回获取到的字符串值或者 null
    }
}
