/*
 * Shows a full-width loading dialog that cannot be cancelled, holding a white spinner and an
 * optional message of up to two lines. Builder inflates the layout and appends the spinner and
 * text views into its contentWrap container. The dialog itself only applies the style, blocks
 * cancelling and widens its window once it is created.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.intelpaint.customerview.view.LoadingView;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.DensityUtils;

/**
 * 带加载动画和可选提示文字的对话框
 */

public class TipDialog extends Dialog {

    /**
     * @param context 上下文
     */
    public TipDialog(@NonNull Context context) {
        this(context, R.style.QMUI_TipDialog);
    }

    /**
     * Runs from onCreate, after the window exists, so the width override replaces the width that
     * the style sets.
     */
    private void setFullWidth() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullWidth();
    }

    public TipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Neither outside touches nor the back key close it; the owner must call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    /**
     * Holds the context and message until build, and each build call makes a new dialog with new
     * views.
     */
    public static class Builder {

        private Context mContext;
        private CharSequence message;

        public Builder(Context context) {
            mContext = context;
        }


        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        /**
         * 该方法用于创建 TipDialog
         *
         * @return TipDialog
         */
        public TipDialog build() {
            // The layout is set here and not in the dialog, so a TipDialog made without the
            // Builder has no content.
            final TipDialog dialog = new TipDialog(mContext);
            dialog.setContentView(R.layout.qmui_tip_dialog_layout);
            ViewGroup wrapContent = (ViewGroup) dialog.findViewById(R.id.contentWrap);
            LoadingView loadingView = new LoadingView(mContext);
            loadingView.setColor(Color.WHITE);
            loadingView.setSize(DensityUtils.dip2px(mContext, 32));
            LinearLayout.LayoutParams loadingLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingView.setLayoutParams(loadingLP);
            // The spinner is added first, so it always comes before any message in the container.
            wrapContent.addView(loadingView);
            // A null or empty message adds no text view, which leaves only the spinner. Otherwise
            // the text sits dip2px(20) below the spinner, centered, white and 14sp, and is cut
            // with an ellipsis after two lines.
            if (message != null && message.length() > 0) {
                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams messageLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                messageLP.setMargins(0, DensityUtils.dip2px(mContext, 20), 0, 0);
                tv.setLayoutParams(messageLP);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER);
                tv.setMaxLines(2);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setText(message);
                wrapContent.addView(tv);
            }
            return dialog;
        }
    }
}
