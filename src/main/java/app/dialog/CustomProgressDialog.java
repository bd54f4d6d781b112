/*
 * Builds a centered progress dialog showing one message, with the CustomProgressDialog style
 * unless a theme id is passed, and dismisses it as soon as its window loses focus.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

public class CustomProgressDialog extends Dialog {
    /**
     * Stays null if the layout has no message view, so callers must check it before changing the
     * text.
     */
    public TextView messageView;

    public CustomProgressDialog(Context context, String message) {
        this(context, R.style.CustomProgressDialog,message);
    }

    public CustomProgressDialog(Context context, int themeId,String message) {
        super(context, themeId);
        setContentView(R.layout.customprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView text = (TextView)findViewById(R.id.id_tv_loadingmsg);
        if(text != null){
            text.setText(message);
            messageView  = text;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }


}
