package app.analytics;

/**
 * Destine: Config the info of SDK.
 */

public class SdkInfo {
    public static int sdkCode;
    public static String sdkVariant = "";
    public static String sdkType = "native";
}
