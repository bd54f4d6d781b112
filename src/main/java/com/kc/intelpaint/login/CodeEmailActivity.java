/*
 * Runs the email verification-code step. onCreate reads the email, a prior code token
 * ("code_data") and an origin flag from the intent, binds the views and starts a resend countdown.
 * Requesting a code and checking a code both build a JSON string, AES-encrypt it with the device
 * IMEI and a fixed IV, and post it with the IMEI through HttpManager's RxJava service; results are
 * handled on the main thread. A successful request replaces codeData, which each later check sends
 * back with the typed code. A successful check opens PasswordActivity, and onDestroy clears the
 * one CompositeDisposable that tracks pending requests.
 */
package com.kc.intelpaint.login;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.login.customer.VerificationCodeEditText;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ViewUtils;

import app.config.ApiEndpoints;
import app.draw.dialogs.ToastUtils;
import android.os.CountDownTimer;
import app.util.OnVerificationCodeChangedListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * 填写邮箱验证码界面
 * */
public class CodeEmailActivity extends LoginBaseActivity implements View.OnClickListener {
    private VerificationCodeEditText verificationCodeEditText;
    private ImageView backImage;
    private TextView titleText;
    private String email;
    /**
     * 标识邮箱的来源
     */
    private int comeFrom;
    /**
     * Static, so the timer is held at class level rather than per activity instance; onFinish and
     * onDestroy both cancel through this field.
     */
    private static CountDownTimer countDownTimer;
    private TextView remainingTimeText;
    private TextView getCodeAgainText;
    /**
     * Seconds still shown in the countdown text; startCountDown resets both this and totalSeconds
     * from the application's countdown value.
     */
    private long remainingSeconds = 60;
    private long totalSeconds = remainingSeconds;
    /**
     * Server token paired with the typed code in verifyEmailCode; it starts as the "code_data"
     * extra and is replaced when a resend succeeds.
     */
    private String codeData;
    /**
     * Collects each in-flight request so onDestroy can drop all their callbacks at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * 请求获取邮箱验证码
     */
    private void requestEmailCode(String email_istrue) {
        // Loading is shown before the try block, so each result consumer dismisses it itself.
        showLoading();
        // The email is spliced directly between a JSON prefix constant and a closing quote and
        // brace to form the plaintext payload.
        String encryptPre = ApiEndpoints.JSON_EMAIL + email_istrue + "\"}";
        Map<String, Object> parem = new HashMap<>();
        try {
            // The IMEI serves as the AES key and is also sent in clear under "IMEI".
            parem.put("Params", ApiEndpoints.encryptAes(encryptPre, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
            parem.put("IMEI", KCLFApplication.context.getImei());

            // Network work runs on the io scheduler and both consumers run on the main thread, so
            // they can touch views and show toasts.
            disposables.add(HttpManager.getInstance().getHttpService().getEmail_Code(ApiEndpoints.sendEmailUrl,parem)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            dismissLoading();
                            Log.e("dasda",result);
                            BaseResultEntity<String> resultEntity = JSON.parseObject(result, new TypeReference<BaseResultEntity<String>>() {
                            });
                            // State 1 means success; any other state only shows the server message
                            // and leaves codeData unchanged.
                            if (resultEntity.getState() == 1) {
                                // 获取验证码成功
                                ToastUtils.show(resultEntity.getMsg());
                                codeData = resultEntity.getData();
                            } else {
                                ToastUtils.show(resultEntity.getMsg());

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            // These connection, timeout and unknown-host types share one
                            // no-network message; any other error shows its own message text.
                            if (throwable instanceof ConnectException
                                    || throwable instanceof TimeoutException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof NetworkErrorException
                                    || throwable instanceof UnknownHostException) {
                                // 网络未连接
                                ToastUtils.show(getString(R.string.error_not_net));
                            } else {
                                ToastUtils.show(throwable.getMessage());
                            }
                        }
                    }));
        } catch (Exception e) {
            // Failures while building or encrypting the payload are only printed, and no request
            // is sent.
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码倒计时
     */
    private void startCountDown() {
        // The application starts its own countdown and then supplies the length in seconds that
        // this screen displays.
        KCLFApplication.context.startCountdown();
        totalSeconds = KCLFApplication.context.getCountdown();
        remainingSeconds = totalSeconds;
        // Example: a countdown of 60 seconds gives a 60000 ms timer ticking every 1000 ms.
        long time = totalSeconds * 1000L;
        countDownTimer = new CountDownTimer(time, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The resend link stays hidden on every tick.
                getCodeAgainText.setVisibility(View.INVISIBLE);
                // The value is decremented before it is displayed, so with 60 total the first text
                // shows 59.
                remainingSeconds--;
                remainingTimeText.setText(getString(R.string.time_before)+" "+remainingSeconds+" "+getString(R.string.time_after));
            }

            @Override
            public void onFinish() {
                // Resets the counter so a later run starts from the full length, then offers the
                // resend link again.
                remainingSeconds = totalSeconds;
                countDownTimer.cancel();
                remainingTimeText.setText(getString(R.string.msg_can_click_get_code));
                getCodeAgainText.setVisibility(View.VISIBLE);
            }
        };

        countDownTimer.start();
    }


    /**
     * 检验邮箱验证码
     * */
    private void verifyEmailCode(String code) {
        showLoading();
        // The code token and the typed code are spliced into the JSON text, with the typed code
        // under the "Date" key; example: typing 1234 ends the payload with "Date" : "1234"}.
        String encryptPre = ApiEndpoints.JSON_CODE_DATA + codeData + "\", \"Date\" : \"" + code + "\"}";
        Map<String, Object> parem = new HashMap<>();
        try {
            parem.put("Params", ApiEndpoints.encryptAes(encryptPre, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
            parem.put("IMEI", KCLFApplication.context.getImei());

            disposables.add(HttpManager.getInstance().getHttpService().getEmail_Verification(ApiEndpoints.emailCheckUrl,parem)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            dismissLoading();
                            BaseResultEntity<String> resultEntity = JSON.parseObject(result, new TypeReference<BaseResultEntity<String>>() {
                            });
                            if (resultEntity.getState() == 1) {

                                ToastUtils.show(resultEntity.getMsg());
                                // 验证成功进入设置密码界面
                                Intent intent = new Intent(CodeEmailActivity.this, PasswordActivity.class);
                                // The email is passed under the extra name "phoneNum" for
                                // PasswordActivity.
                                intent.putExtra("phoneNum", email);
                                startActivity(intent);

                            } else {
                                ToastUtils.show(resultEntity.getMsg());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();

                            if (throwable instanceof ConnectException
                                    || throwable instanceof TimeoutException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof NetworkErrorException
                                    || throwable instanceof UnknownHostException) {
                                // 网络未连接
                                ToastUtils.show(getString(R.string.error_not_net));

                            } else {

                                ToastUtils.show(throwable.getMessage());
                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ViewUtils.isFastDoubleClick flags for this view id are dropped before any
        // action runs.
        if (ViewUtils.isFastDoubleClick(v.getId(), ViewUtils.DIFF)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_codeemail_back:
                finish();
                break;

            case R.id.tv_email_getCodeAgain:
                // Re-requests a code for the email taken from the intent.
                requestEmailCode(email);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_email);
        // Keeps the soft keyboard visible so the code box can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        email = getIntent().getStringExtra("code_email");
        // Falls back to 1 when the extra is absent.
        comeFrom = getIntent().getIntExtra("comefrom", 1);
        codeData = getIntent().getStringExtra("code_data");

        verificationCodeEditText = (VerificationCodeEditText) findViewById(R.id.vcet_email);
        backImage = (ImageView) findViewById(R.id.iv_codeemail_back);
        titleText = (TextView) findViewById(R.id.tv_codeemail_title);
        remainingTimeText = (TextView) findViewById(R.id.remaining_time);
        getCodeAgainText = (TextView) findViewById(R.id.tv_email_getCodeAgain);

        titleText.setText(getResources().getString(R.string.pls_input_code) + " " + email);

        backImage.setOnClickListener(this);
        getCodeAgainText.setOnClickListener(this);

        // 验证码输入完成后的回调，获取输入完成的验证码
        verificationCodeEditText.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {

            // 验证码输入之前
            @Override
            public void onBeforeCodeChanged(CharSequence s, int start, int count, int after) {

            }

            // 验证码输入完成
            @Override
            public void onCodeChanged(CharSequence value) {
                String code = value.toString();
                // Verification fires only when exactly four characters are present; shorter or
                // longer input does nothing.
                if (!TextUtils.isEmpty(code) && code.length() == 4) {
                    // 输入完成的验证码code（验证）
                    verifyEmailCode(code);
                }
            }
        });

        // Started last, after the text views that onTick updates have been bound.
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending requests so their consumers do not run against a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
