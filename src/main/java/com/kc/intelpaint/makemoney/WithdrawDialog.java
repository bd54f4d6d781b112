/*
 * Shows a withdrawal result in a dialog that the back key and outside touches cannot close. The
 * caller sets the state text, body text and image background through the three setters and then
 * shows it; only the OK text dismisses it.
 */
package com.kc.intelpaint.makemoney;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

/**
 * 功能描述：提现结果成功或失败
 */
public class WithdrawDialog extends Dialog {

    private TextView tvState;
    private TextView tvContent;

    private ImageView ivFalseSuccess;

    private TextView tvOk;

    public WithdrawDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_withdraw);

        Window w = getWindow();
        WindowManager.LayoutParams wlp = w.getAttributes();
        // Width is 80% of the screen using integer math: a 1085 px screen gives 1085 / 10 = 108,
        // then 108 * 8 = 864 px.
        wlp.width = (ScreenUtils.getScreenWidth(context)) / 10 * 8;
        w.setAttributes(wlp);

        initViews();
        // With cancel and outside touch off, the OK handler below is the only way this dialog
        // closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    private void initViews() {

        tvState = (TextView) findViewById(R.id.tv_withdraw_state);
        tvContent = (TextView) findViewById(R.id.tv_withdraw_content);
        tvOk = (TextView) findViewById(R.id.tv_withdraw_ok);
        ivFalseSuccess = (ImageView) findViewById(R.id.iv_withdraw_fs);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards dismiss so a tap arriving after the dialog has already closed does
                // nothing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public void setContent(String content){

        tvContent.setText(content);
    }

    public void setState(String state){

        tvState.setText(state);
    }

    public void setFSbg(int resId){

        ivFalseSuccess.setBackgroundResource(resId);
    }
}
