/*
 * Holds drawing sizes and unit labels as public, non-final statics shared by drawing code. Any
 * caller can reassign them, and updateScale rewrites three of them from a scale factor.
 */
package app.draw.tool;

public class DrawConstants {

    public static String unitMm = "mm";

    public static float sheetScale = 250f;

    public static float lineWidthFine = 0.05f;

    public static float lineWidthThin = 0.1f;

    public static float halfSpacing = 0.5f;

    public static float tickSizeSmall = 0.2f;

    public static float arrowSize = 0.4f;

    public static float textSpacing = 0.4f;

    public static float defaultSize = 20f;

    public static float hatchSpacing = 0.008f;

    public static float dimTolerance = 0.005f;

    public static float snapTolerance = 0.005f;

    public static float gapLength = 0.1f;

    public static float offsetDistance = 0.1f;

    public static float markerSize = 0.04f;

    public static float maxLength = 10f;

    public static float pointRadius = 0.1f;

    public static float symbolSize = 0.3f;

    public static float doorWidth = 5f;

    public static float referenceLength = 1000f;

    public static float strokeWidth = 0.05f;

    public static float labelOffset = 0.1f;

    public static float unitScale = 1f;

    public static float lineGap = 0.15f;

    public static String inchLabel = "inch (in.)";
    public static String footLabel = "foot (ft.)";
    public static String footInchLabel = "foot inch(ft.′in.\")";

    public static void updateScale(float scale) {
        // Each value is divided by twice the scale. Example: scale 1 gives halfSpacing 0.25 and
        // 0.3 for the other two. Scale 2 gives 0.125, 0.15 and 0.15, which the checks below lift
        // to 0.2. A scale of 0 yields float infinity, which the checks leave as it is.
        halfSpacing = 0.5f / (scale * 2);
        arrowSize = 0.6f / (scale * 2);
        textSpacing = 0.6f / (scale * 2);

        if (halfSpacing < 0.2) {
            halfSpacing = 0.2f;
        }

        if (textSpacing < 0.2) {
            arrowSize = 0.2f;
        }

        if (textSpacing < 0.2) {
            textSpacing = 0.2f;
        }
    }
}
