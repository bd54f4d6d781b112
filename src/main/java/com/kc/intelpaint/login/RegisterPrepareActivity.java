package com.kc.intelpaint.login;

import android.content.Intent;
import android.os.Bundle;

/**
 * 注册/找回密码入口
 * Accounts are registered and reset by email only (the phone screens have no working send/verify
 * steps), so this screen hands "registerorreset" (1 register, 2 reset password) straight on to
 * RegisterEmailActivity as its "email_jumpto" and closes.
 */
public class RegisterPrepareActivity extends LoginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int registerOrReset = getIntent().getIntExtra("registerorreset", 1);
        Intent intent = new Intent(this, RegisterEmailActivity.class);
        intent.putExtra("email_jumpto", registerOrReset);
        startActivity(intent);
        finish();
    }
}
