/*
 * Shows a loading message in a dialog that outside touches cannot dismiss and that closes itself
 * whenever its window loses focus. showWithMessage is the main entry: it shows the dialog only if
 * needed and always replaces the text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

/**
 * 加载提示窗
 *
 */

public class LoadingDialog extends Dialog {
    private TextView messageView;
    private Context context;


    /**
     * Uses MyDialogTheme, the theme the other callers pass.
     */
    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.MyDialogTheme);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_view_loading);
        messageView = (TextView) findViewById(R.id.tv_dialog_msg);
        //点击外部不消失
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    /**
     * 仅在显示时才关闭
     */
    public void dismissIfShowing() {
        if (isShowing())
            dismiss();
    }
    /**
     * 显示加载提示
     * @param msg 加载提示
     */
    public void showWithMessage(String msg) {
        // A second call while the dialog is visible skips show and only updates the text.
        if (!isShowing()) {
            show();
        } else {
            Log.d("dialog_log", "is showing  and check the window");
        }

        // Null or empty input falls back to the R.string.Loading resource text.
        if (msg != null && msg.length() > 0)
            setMessage(msg);
        else {
            setMessage(context.getString(R.string.Loading));
            Log.d("dialog_log", "msg is null");

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example to another dialog, closes it, so a later showWithMessage is
        // needed to bring it back.
        if (!hasFocus)
            dismiss();
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }
}
