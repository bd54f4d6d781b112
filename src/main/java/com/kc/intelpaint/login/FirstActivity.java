package com.kc.intelpaint.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.utils.SettingSPInfo;

/**
 * The launcher: the guide on the first run, the home screen with a stored sign-in token, else the
 * sign-in screen.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (SettingSPInfo.isFirstrun()) {
            SettingSPInfo.setFirstrun(false);
            next = GuideActivity.class;
        } else if (KCLFApplication.context.getToken().length() > 20) {
            next = LFMainActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
