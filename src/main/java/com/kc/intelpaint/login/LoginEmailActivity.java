/*
 * Shows the email login layout under a transparent status bar and inherits event-driven closing,
 * the cached progress dialog and the toast helpers from LoginBaseActivity.
 */
package com.kc.intelpaint.login;

import android.os.Bundle;

import com.kc.intelpaint.mp.R;

public class LoginEmailActivity extends LoginBaseActivity {
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        //设置共同沉浸式样式
        mImmersionBar.transparentStatusBar().init();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_email);

    }

}
