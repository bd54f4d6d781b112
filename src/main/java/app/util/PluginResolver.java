/*
 * Converts a string into a boxed value chosen by a type code from 1 to 6. Unknown codes and
 * unparsable input return null instead of throwing.
 */
package app.util;

public final class PluginResolver {

    /**
     * 根据给定的类型编号解析字符串并返回对应的类型值
     * @param type 1对应Integer，2对应Long，3对应String，4对应Boolean，5对应Float，6对应Double
     * @param value 需要解析的字符串值
     * @return 解析成功则返回对应的对象，失败则返回null
     */
    public static Object resolve(int type, String value) {
        try {
            // 根据类型解析字符串值
            switch (type) {
                case 1:
                    // Number parsing throws NumberFormatException for text like "abc" or for null,
                    // and the catch turns that into null; "12" with type 1 gives Integer 12.
                    return Integer.valueOf(value);  // 转换为Integer
                case 2:
                    return Long.valueOf(value);     // 转换为Long
                case 3:
                    return value;                   // 直接返回字符串值
                case 4:
                    // Boolean.valueOf never throws: "TRUE" gives true, and any other text,
                    // including null, gives false.
                    return Boolean.valueOf(value);  // 转换为Boolean
                case 5:
                    return Float.valueOf(value);    // 转换为Float
                case 6:
                    return Double.valueOf(value);   // 转换为Double
                default:
                    // 类型不在支持范围内
                    Logger.error("MicroMsg.SDK.PluginProvider.Resolver", "unknown type");
                    // Breaking out of the switch reaches the shared null return after logging.
                    break;
            }
        } catch (Exception e) {
            // 捕获异常并打印错误日志
            Logger.error("MicroMsg.SDK.PluginProvider.Resolver", "resolveObj exception:" + e.getMessage());
        }

        // 解析失败时返回null
        return null;
    }
}
