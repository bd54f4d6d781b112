/*
 * Collects an amount in a dialog 80% of the screen wide that the back key and outside touches
 * cannot close. The caller passes a balance to setInputBalance, reads the trimmed entry through
 * getEtInput, and receives the close and bind taps through an InputdialogCallback. The dialog
 * never dismisses itself on those taps; the callback decides what happens next. setCallback must
 * be called before the user can tap, because both handlers call the callback without a null check.
 */
package com.kc.intelpaint.makemoney;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.InputMoney;
import com.kc.intelpaint.utils.ScreenUtils;
import com.kc.intelpaint.utils.ViewUtils;

/**
 * 功能描述：提现金额输入dialog
 */
public class WithdrawInputDialog extends Dialog {

    private ImageView ivClose;
    private EditText etInput;
    private TextView tvBalance;
    private TextView tvBindWechat;

    private InputdialogCallback callback;

    public WithdrawInputDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_withdraw_input);

        Window w = getWindow();
        WindowManager.LayoutParams wlp = w.getAttributes();
        wlp.width = (ScreenUtils.getScreenWidth(context)) / 10 * 8;
        w.setAttributes(wlp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {

        ivClose = (ImageView) findViewById(R.id.iv_dinput_close);
        etInput = (EditText) findViewById(R.id.et_dinput_money);
        // Every edit of the amount passes through the InputMoney filter, which replaces any
        // filters the layout declared.
        etInput.setFilters(new InputFilter[]{new InputMoney(etInput)});
        tvBalance = (TextView) findViewById(R.id.tv_dinput_balance);
        tvBindWechat = (TextView) findViewById(R.id.tv_dinput_bindwechat);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing is delegated: the callback is expected to call dismiss, which also
                // hides the keyboard.
                callback.onCloseClick();
            }
        });

        tvBindWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that ViewUtils.isFastDoubleClick reports as a repeat within ViewUtils.DIFF
                // is ignored, so onBindWechat is not fired twice.
                if (ViewUtils.isFastDoubleClick(view.getId(), ViewUtils.DIFF)){
                    return;
                }
                // 立即隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the callback runs, so whatever the callback opens
                // does not appear under the soft keyboard.
                imm.hideSoftInputFromWindow(etInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                callback.onBindWechat();
            }
        });
    }

    @Override
    public void dismiss() {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the window goes away, then lets Dialog finish
        // dismissing.
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        super.dismiss();
    }

    public void setInputBalance(double balance) {

        // Converts the double with Java's default string form, e.g. 12.5 shows "12.5" and 10 shows
        // "10.0".
        tvBalance.setText(balance + "");
    }

    public void setCallback(InputdialogCallback callback) {
        this.callback = callback;
    }

    public String getEtInput() {
        // Surrounding whitespace is trimmed, so an entry of only spaces comes back as an empty
        // string.
        return etInput.getText().toString().trim();
    }

    public interface InputdialogCallback {
        void onCloseClick();

        void onBindWechat();
    }

}
