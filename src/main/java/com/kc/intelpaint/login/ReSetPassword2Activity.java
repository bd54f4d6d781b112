/*
 * Second step of a password reset. It receives the phone number and country code from the first
 * step, runs a resend countdown on the get-code label, and on Login checks that the code and new
 * password are filled before calling resetPassword. The timer length comes from
 * KCLFApplication.context, read after that object's startCountdown is called. The label text
 * doubles as state: a click requests a code only while the label shows the get-code or re-obtain
 * string, and otherwise asks the user to wait.
 */
package com.kc.intelpaint.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;

import android.os.CountDownTimer;

public class ReSetPassword2Activity extends LoginBaseActivity {
    TextView getCodeView;
    EditText codeEdit;
    EditText passwordEdit;
    String phoneNumber;
    String countryCode;

    /**
     * The timer is static, so it is not tied to one instance. onDestroy cancels it so its ticks
     * stop updating this screen's label.
     */
    private static CountDownTimer countDownTimer;
    private long remainingSeconds = 60;
    private long totalSeconds = 60;
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().init();
    }

    public void startCountdown() {
        KCLFApplication.context.startCountdown();
        totalSeconds = KCLFApplication.context.getCountdown();
        remainingSeconds = totalSeconds;
        (countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds -= 1;
                getCodeView.setText(getString(R.string.time_before) + " " + remainingSeconds + " " + getString(R.string.time_after));
            }

            @Override
            public void onFinish() {
                // Resets the counter so the next start begins from the full length. Restoring the
                // get-code text is what lets the click handler send again.
                remainingSeconds = totalSeconds;
                countDownTimer.cancel();
                getCodeView.setText(getString(R.string.get_Code));
            }
        }).start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_set_password2);
        phoneNumber = getIntent().getStringExtra("phoneNum");
        countryCode = getIntent().getStringExtra("countryCode");
        getCodeView = findViewById(R.id.getCode);
        codeEdit = findViewById(R.id.codeEt);
        passwordEdit = findViewById(R.id.passwordEt);
        // totalSeconds is still 60 here, so the timer starts on entry only when the app-level
        // countdown value is below 60.
        if(KCLFApplication.context.getCountdown() < totalSeconds) {
            startCountdown();
        }

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCodeView.getText().toString().equals(getString(R.string.get_Code)) ||
                        getCodeView.getText().toString().equals(getString(R.string.ReObtain))) {
                    try {
                        sendCode(countryCode, phoneNumber);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    showToast(getString(R.string.toast_wait));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void sendCode(String countryCode, String phoneNumber) {

    }

    public void Login(View v) {
        // The && short-circuits, so the password check and its message run only when the code
        // field passes.
        if(checkNotEmpty(codeEdit, getString(R.string.VerificationCode)) && checkNotEmpty(passwordEdit, getString(R.string.password))) {
            try {
                resetPassword(countryCode, phoneNumber, codeEdit.getText().toString());
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resetPassword(String countryCode, String PhoneNumber, String code) {

    }
}
