/*
 * Asks for one line of text in a modal that neither the back key nor outside touches can cancel.
 * Callers set the title and the button labels and listeners, and a listener reads the typed text
 * with getContentEdit. Neither button closes the dialog unless its listener calls dismiss. Show
 * sizes the window from the screen size captured at construction, and dismiss also hides the
 * soft keyboard before closing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

/**
 * 提醒自定义弹出框，点击确定按钮，编辑框中的内容则会返回
 *
 */

public class EditTextDialog extends Dialog {
    private TextView titleView, sureView, cancelView;
    private EditText contentEdit;

    private int screenHeight;
    private int screenWidth;
    private Context context;

    public EditTextDialog(@NonNull Context context) {
        super(context, R.style.BLEDialogStyle);
        setContentView(R.layout.dialog_edittext);
        this.context = context;
        screenHeight = ScreenUtils.getScreenHeight(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_edittext_title);
        contentEdit = (EditText) findViewById(R.id.tv_edittext_content);
        sureView = (TextView) findViewById(R.id.tv_edittext_sure);
        cancelView = (TextView) findViewById(R.id.tv_edittext_cancle);
    }

    /**
     * An empty or null label hides the cancel button, and in that case the listener is never
     * attached.
     */
    public void setCancelButton(View.OnClickListener listener, String cancelStr) {
        if (!TextUtils.isEmpty(cancelStr)) {
            cancelView.setText(cancelStr);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(listener);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike cancel, the sure button always stays visible and always takes the listener; an empty
     * label keeps the text from the layout.
     */
    public void setSureButton(View.OnClickListener listener, String sureStr) {
        if (!TextUtils.isEmpty(sureStr)) {
            sureView.setText(sureStr);
        }
        sureView.setOnClickListener(listener);
    }
    @Override
    public void dismiss() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager)getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        super.dismiss();
    }

    public void setTitleText(String tipContent) {
        if (!TextUtils.isEmpty(tipContent)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(tipContent);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show so the window attributes are in place. For a 1920-pixel-high
        // screen the cutoff is 1152: below it the height wraps content, otherwise it is fixed at
        // 1152. The width is always 70%, for example 756 on a 1080-wide screen.
        if (this.getWindow().getAttributes().height < screenHeight * 0.6) {
            this.getWindow().setLayout((int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.getWindow().setLayout((int) (screenWidth * 0.7), (int) (screenHeight * 0.6));
        }
    }

    public String getContentEdit() {
        return contentEdit.getText().toString();
    }
}
