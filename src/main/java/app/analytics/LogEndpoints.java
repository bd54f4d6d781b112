/*
 * Holds four mutable static URL strings used as log upload targets; any code can read or reassign
 * each at run time.
 */
package app.analytics;

//logs send endpoints
public class LogEndpoints {

    public static String unifyLogUrl = "https://ulogs.umeng.com/unify_logs";

    public static String unifyLogCloudUrl = "https://ulogs.umengcloud.com/unify_logs";

    public static String alogUrl = "https://alogus.umeng.com/unify_logs";

    public static String alogsUrl = "https://alogsus.umeng.com/unify_logs";
}
