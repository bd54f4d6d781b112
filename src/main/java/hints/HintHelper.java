package hints;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.kc.intelpaint.pixies.FloatLayout;

/**
 * Owns the floating helper window: FloatMonkService creates and removes it, and the screens ask it
 * to show the hint for what the user is doing or to hide it. Every call is a no-op while no window
 * exists (helper switched off or overlay permission missing).
 */
public class HintHelper {
    private static FloatLayout floatLayout;
    private static WindowManager windowManager;

    public static void createFloatWindow(Context context) {
        if (floatLayout != null) {
            return;
        }
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and touches outside the helper still reach the app below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;

        floatLayout = new FloatLayout(context);
        floatLayout.setParams(params);
        windowManager.addView(floatLayout, params);
    }

    public static void removeFloatWindow() {
        if (floatLayout != null && windowManager != null) {
            windowManager.removeView(floatLayout);
        }
        floatLayout = null;
        windowManager = null;
    }

    public static void showHint(HintMode mode) {
        show(mode);
    }

    /**
     * Makes mode the helper's current hint and loads its help text; a hidden, idle helper then
     * pops up with it, while a shown or animating one keeps running and opens the new page on the
     * next title tap.
     */
    public static void show(HintMode mode) {
        if (floatLayout == null) {
            return;
        }
        floatLayout.setPixiesHelpeType(mode);
        floatLayout.updateHelpText(mode);
        if (floatLayout.getPixiesStatus() == 0 && floatLayout.isPixiesClickable()) {
            floatLayout.showPixies();
        }
    }

    /** Hides a shown helper panel; a hidden or animating one is left alone. */
    public static void dismiss() {
        if (floatLayout != null && floatLayout.getPixiesStatus() == 1) {
            floatLayout.hidePixies();
        }
    }
}
