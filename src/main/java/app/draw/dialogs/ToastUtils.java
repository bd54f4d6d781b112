package app.draw.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts from any thread; init(Context) is called once by the Application. */
public class ToastUtils {

    private static Context context;
    private static Handler handler;

    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static void show(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void c(String text) {
        show(text);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showMessage(int resId) {
        show(context.getString(resId));
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showLong(CharSequence text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void showError(CharSequence text) {
        showLong(text);
    }

    public static void showWarning(CharSequence text) {
        showLong(text);
    }

    private static void toast(final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
