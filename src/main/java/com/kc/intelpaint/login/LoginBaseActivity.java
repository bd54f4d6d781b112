/*
 * Base for the login-flow screens. It registers each screen with EventBus for its lifetime and
 * finishes it on a StateHolder event whose flag is true or on a MsgEvent with code 5. It also
 * caches one progress dialog per screen, validates required fields and shows long toasts through
 * self, which onCreate sets.
 */
package com.kc.intelpaint.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.CustomProgressDialog;
import app.draw.dialogs.StateHolder;

public class LoginBaseActivity extends BaseActivity {

    /**
     * Set in onCreate; the toast helpers use it as their context.
     */
    public LoginBaseActivity self;
    public CustomProgressDialog progressDialog;

    /**
     * Public with a View parameter, the form a layout onClick attribute calls.
     */
    public void ToBack(View v) {
        //关闭加载框并退出当前页
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    boolean checkNotEmpty(EditText editText, String attributeName) {
        // Only an empty field fails; spaces count as input. The toast joins the please-input text
        // with the field name, such as the phone number label.
        if (editText.getText().length() < 1) {
            showToast(getString(R.string.pls_input_) + attributeName);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public CustomProgressDialog getProgressDialog(Context context, String message) {
        // Returns the cached dialog, so the message passed on later calls is ignored.
        if (progressDialog != null) return progressDialog;
        progressDialog = new CustomProgressDialog(context, message);
        return progressDialog;
    }

    final int requestCode = 108;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClsoeEvent(StateHolder message) {
        if (message.isFlag()) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // Pairs with unregister in onDestroy; the @Subscribe methods receive events only between
        // the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Unregistering stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent messageEvent) {
        // Code 5 is what LoginActivity posts after a successful login.
        if (messageEvent.getMsgCode() == 5) {
            finish();
        }
    }


    /**
     * Callable from any thread, such as OkHttp callbacks; the toast is shown on the UI thread.
     */
    public void showToastOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(self, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showToast(final String message) {
        Toast.makeText(self, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
