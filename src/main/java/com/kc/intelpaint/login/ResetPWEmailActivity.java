/*
 * Handles the email password-reset screen in two server steps. The screen opens with a countdown
 * already running, because the code was just mailed. Confirm sends the typed code and codeData to
 * emailCheckUrl, then, only if that succeeds, sends the new password to modifyPwdUrl in the same
 * RxJava chain. "Get code again" asks sendEmailUrl for a new code; a new codeData replaces the old
 * one and the countdown restarts. Every request body is hand-built JSON, encrypted by
 * encryptedParams, and its subscription is held in disposables until the screen is destroyed.
 */
package com.kc.intelpaint.login;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.login.customer.VerificationCodeEditText;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import app.config.ApiEndpoints;
import app.draw.dialogs.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 邮箱找回密码界面
 * Reached from RegisterEmailActivity (email_jumpto=2) once the reset code has been mailed: extras
 * "code_email" (the address), "code_data" (the server's code token) and "comefrom". The user types
 * the 4-digit code and a new password; the code is checked with emailCheckUrl and, when the server
 * accepts it, the password is set with modifyPwdUrl. On success the login screen opens and
 * MsgEvent(4) closes the reset screens.
 */
public class ResetPWEmailActivity extends LoginBaseActivity implements View.OnClickListener {
    private VerificationCodeEditText codeEdit;
    private EditText passwordEdit;
    private TextView titleText;
    private TextView remainingTimeText;
    private TextView getCodeAgainText;
    private String email;
    private String codeData;
    private int comeFrom;
    /**
     * Static, so it is shared by every instance of this screen; startCountDown cancels the old
     * timer first, so only one timer ticks at a time.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Starts at 60 but is replaced by the application's countdown length in startCountDown, which
     * onCreate always calls.
     */
    private long remainingSeconds = 60;
    private long totalSeconds = remainingSeconds;
    /**
     * Holds each request's subscription; onDestroy clears it, so no result callback touches the
     * views of a closed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Encodes value as a JSON string literal and strips the outer quotes, so the text can sit
     * inside the hand-built JSON below; a"b becomes "a\"b" and then a\"b, and null becomes the
     * text null.
     */
    private static String jsonText(String value) {
        String quoted = JSON.toJSONString(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Encrypts the JSON with the device IMEI and ApiEndpoints.AES_IV and sends the IMEI in clear
     * beside it; an encryption failure is thrown to the caller, whose catch shows the encode-error
     * toast.
     */
    private Map<String, Object> encryptedParams(String json) throws Exception {
        Map<String, Object> parem = new HashMap<>();
        parem.put("Params", ApiEndpoints.encryptAes(json, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
        parem.put("IMEI", KCLFApplication.context.getImei());
        return parem;
    }

    /**
     * The listed connection failures all show the no-network text; any other error shows its own
     * message, including the server message that resetPassword wraps in a Throwable.
     */
    private void showRequestError(Throwable throwable) {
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

    /**
     * 重新获取邮箱验证码
     */
    private void requestEmailCode() {
        showLoading();
        // Concatenates the ApiEndpoints.JSON_EMAIL prefix, the escaped address and a closing quote
        // and brace into a single-key JSON object.
        String encryptPre = ApiEndpoints.JSON_EMAIL + jsonText(email) + "\"}";
        try {
            disposables.add(HttpManager.getInstance().getHttpService().getEmail_Code(ApiEndpoints.sendEmailUrl, encryptedParams(encryptPre))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            dismissLoading();
                            BaseResultEntity<String> resultEntity = JSON.parseObject(result, new TypeReference<BaseResultEntity<String>>() {
                            });
                            ToastUtils.show(resultEntity.getMsg());
                            // The server message is shown whatever the state, but only state 1
                            // counts as sent; only then is codeData replaced and the countdown
                            // restarted.
                            if (resultEntity.getState() == 1) {
                                codeData = resultEntity.getData();
                                startCountDown();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            showRequestError(throwable);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            ToastUtils.show(getString(R.string.toast_encode_error));
        }
    }

    /**
     * 校验验证码，通过后修改密码
     */
    private void resetPassword(String code, final String password) {
        showLoading();
        // The typed code goes under the "Date" key without escaping; the code box only takes
        // digits.
        String encryptPre = ApiEndpoints.JSON_CODE_DATA + codeData + "\", \"Date\" : \"" + code + "\"}";
        try {
            disposables.add(HttpManager.getInstance().getHttpService().getEmail_Verification(ApiEndpoints.emailCheckUrl, encryptedParams(encryptPre))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<String, Publisher<String>>() {
                        @Override
                        public Publisher<String> apply(String s) throws Exception {
                            BaseResultEntity<String> resultEntity = JSON.parseObject(s, new TypeReference<BaseResultEntity<String>>() {
                            });
                            // Any state other than 1 ends the chain with the server message as an
                            // error, so the password is never sent for a rejected code.
                            if (resultEntity.getState() != 1) {
                                return Flowable.error(new Throwable(resultEntity.getMsg()));
                            }
                            // The address is sent under the JSON_PHONE prefix's key; both values
                            // are escaped with jsonText.
                            String pwData = ApiEndpoints.JSON_PHONE + jsonText(email) + "\", \"Password\" : \"" + jsonText(password) + "\"}";
                            return HttpManager.getInstance().getHttpService().modifyEmail_pw(ApiEndpoints.modifyPwdUrl, encryptedParams(pwData));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            dismissLoading();
                            BaseResultEntity<String> resultEntity = JSON.parseObject(result, new TypeReference<BaseResultEntity<String>>() {
                            });
                            if (resultEntity.getState() == 1) {
                                ToastUtils.show(getString(R.string.toast_reset_password_ok));
                                // MsgEvent(4) is posted before the login screen opens, so the
                                // other reset screens can close themselves.
                                EventBus.getDefault().post(new MsgEvent(4));
                                Intent intent = new Intent(ResetPWEmailActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.show(resultEntity.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            showRequestError(throwable);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            ToastUtils.show(getString(R.string.toast_encode_error));
        }
    }

    /**
     * 获取验证码倒计时
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The application starts its own countdown first, and its getCountdown value, in seconds,
        // sets this timer's length.
        KCLFApplication.context.startCountdown();
        totalSeconds = KCLFApplication.context.getCountdown();
        remainingSeconds = totalSeconds;
        countDownTimer = new CountDownTimer(totalSeconds * 1000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeAgainText.setVisibility(View.INVISIBLE);
                // Each tick lowers the counter by one, so with 60 seconds the first text reads 59.
                remainingSeconds--;
                remainingTimeText.setText(getString(R.string.time_before) + " " + remainingSeconds + " " + getString(R.string.time_after));
            }

            @Override
            public void onFinish() {
                // Resets the counter for the next run and shows the resend link again.
                remainingSeconds = totalSeconds;
                remainingTimeText.setText(getString(R.string.msg_can_click_get_code));
                getCodeAgainText.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().init();
    }

    @Override
    public void onClick(View v) {
        // A second click on the same view within ViewUtils.DIFF is ignored, so one tap cannot send
        // two requests.
        if (ViewUtils.isFastDoubleClick(v.getId(), ViewUtils.DIFF)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_resetpw_back:
                finish();
                break;

            case R.id.tv_resetpw_getCodeAgain:
                requestEmailCode();
                break;

            case R.id.btn_resetpw_confirm:
                String code = codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // The code must fill every box (getCodeCount, 4 by default); a shorter code is
                // refused before any request.
                if (TextUtils.isEmpty(code) || code.length() < codeEdit.getCodeCount()) {
                    ToastUtils.show(getString(R.string.pls_input_code));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(getString(R.string.toast_input_password));
                } else {
                    resetPassword(code, password);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw_email);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        email = getIntent().getStringExtra("code_email");
        codeData = getIntent().getStringExtra("code_data");
        comeFrom = getIntent().getIntExtra("comefrom", 2);

        ImageView backImage = (ImageView) findViewById(R.id.iv_resetpw_back);
        titleText = (TextView) findViewById(R.id.tv_resetpw_title);
        codeEdit = (VerificationCodeEditText) findViewById(R.id.vcet_resetpw);
        passwordEdit = (EditText) findViewById(R.id.et_resetpw_password);
        remainingTimeText = (TextView) findViewById(R.id.tv_resetpw_remaining_time);
        getCodeAgainText = (TextView) findViewById(R.id.tv_resetpw_getCodeAgain);
        Button confirmButton = (Button) findViewById(R.id.btn_resetpw_confirm);

        titleText.setText(getResources().getString(R.string.pls_input_code) + " " + email);

        backImage.setOnClickListener(this);
        getCodeAgainText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Runs at once because the previous screen has just had the code mailed.
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        // Requests are disposed before the activity is torn down; the static timer is cancelled
        // too, or it would keep writing to this screen's views.
        disposables.clear();
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
