/*
 * Shows a confirm dialog with a title, body text and sure and cancel buttons, which neither the
 * back key nor outside touches can close. Callers set text and listeners through the setters
 * before show, and a button's listener must call dismiss itself. Show sizes the window from the
 * screen size captured in the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

/**
 * 温馨提醒自定义弹出框，可设置取消按钮，内容可自定义
 *
 */

public class SureCancelDialog extends Dialog {
    private TextView titleView, contentView, sureView, cancelView;
    private int screenHeight;
    private int screenWidth;
    private Context context;

    public SureCancelDialog(@NonNull Context context){
        super(context, R.style.BLEDialogStyle);
        setContentView(R.layout.dialog_tips_surecancel);
        this.context = context;
        screenHeight = ScreenUtils.getScreenHeight(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_tips_title);
        contentView = (TextView) findViewById(R.id.tv_tips_content);
        sureView = (TextView) findViewById(R.id.tv_tips_sure);
        cancelView = (TextView) findViewById(R.id.tv_tips_cancle);
    }

    /**
     * An empty label hides the cancel button and leaves its listener unset.
     */
    public void setCancelButton(View.OnClickListener listener,String cancelStr){
        if(!TextUtils.isEmpty(cancelStr)) {
            cancelView.setText(cancelStr);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(listener);
        }else{
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * The sure button is always shown and wired, even with an empty label, which keeps the
     * layout's text.
     */
    public void setSureButton(View.OnClickListener listener,String sureStr){
        if(!TextUtils.isEmpty(sureStr)) {
            sureView.setText(sureStr);
        }
            sureView.setOnClickListener(listener);
    }

    /**
     * Unlike the title, empty content leaves the layout's text and visibility unchanged.
     */
    public void setContentText(String tipContent){
        if(!TextUtils.isEmpty(tipContent)){
            contentView.setText(tipContent);
        }
    }

    public void setTitleText(String tipContent){
        if(!TextUtils.isEmpty(tipContent)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(tipContent);
        }else{
            titleView.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
        // Checked after super.show. The width is 70% of the screen, 756 of 1080, and the height
        // either wraps content or is fixed at 60% of the screen height.
        if(this.getWindow().getAttributes().height<screenHeight*0.6) {
            this.getWindow().setLayout((int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            this.getWindow().setLayout((int) (screenWidth * 0.7), (int) (screenHeight * 0.6));
        }
    }
}
