/*
 * Email screen shared by registration and password reset. The email_jumpto extra picks the mode, 1
 * for registration and 2 for reset, defaulting to 1, and the mode sets the title. Next validates
 * the address, then checkEmailAndSendCode chains two Rx requests: an existence check on isExistUrl
 * and, when the mode allows it, an AES-encrypted send-code request on sendEmailUrl. The code reply
 * is handled on the main thread and opens CodeEmailActivity or ResetPWEmailActivity with the
 * email, the returned data and the mode. A single CompositeDisposable holds the subscriptions and
 * is cleared in onDestroy, and MsgEvent codes 3 or 4 close the screen.
 */
package com.kc.intelpaint.login;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ViewUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.ApiEndpoints;

import app.draw.dialogs.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RegisterEmailActivity extends LoginBaseActivity implements View.OnClickListener {
    private EditText emailEdit;
    private Button nextButton;
    private ImageView backButton;
    private TextView titleView;
    /**
     * 1 means register and 2 means reset; any other value matches neither branch in
     * checkEmailAndSendCode.
     */
    private int jumpTarget;
    /**
     * Collects the Rx subscriptions so onDestroy can dispose all of them at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Same escaping as in PasswordActivity: the value is written as a JSON string and the
     * surrounding quotes are dropped, so a quote in the address comes back as a backslash followed
     * by a quote.
     */
    private static String jsonText(String value) {
        String quoted = JSON.toJSONString(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    private void checkEmailAndSendCode(final String email) {
        // The loading indicator is hidden in both the success consumer and the error consumer.
        showLoading();
        Map<String,Object> map = new HashMap<>();
        // The email goes under the PhoneNumber key, the same field the phone screens send to
        // isExistUrl.
        map.put("PhoneNumber",email);
        disposables.add(HttpManager.getInstance().getHttpService().checkEmail_IsExist(ApiEndpoints.isExistUrl,map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String s) throws Exception {
                        BaseResultEntity<String> resultEntity = JSON.parseObject(s,new TypeReference<BaseResultEntity<String>>(){});
                        // The State meanings are mirrored by mode. For registration, State 1
                        // (address free) proceeds and 0 fails with an already-registered message.
                        // For reset, 0 (address known) proceeds and 1 fails with not-registered.
                        // Any other State fails with the server's Msg. Each failure is a
                        // Flowable.error, so it skips the success consumer and reaches the error
                        // consumer, which toasts its message.
                        if (jumpTarget == 1) {
                            if (resultEntity.getState() == 1) {
                                // As with JSON_PHONE, the constant supplies the text up to the
                                // email value's opening quote, and this literal closes the value
                                // and the object.
                                String codedata = ApiEndpoints.JSON_EMAIL + jsonText(email) + "\"}";
                                Map<String,Object> map = new HashMap<>();
                                // Params carries the encrypted JSON and IMEI carries the plain
                                // device IMEI, which is also passed to encryptAes together with
                                // AES_IV.
                                map.put("Params", ApiEndpoints.encryptAes(codedata,KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
                                map.put("IMEI",KCLFApplication.context.getImei());
                                return HttpManager.getInstance().getHttpService().getEmail_Code(ApiEndpoints.sendEmailUrl,map);
                            } else if (resultEntity.getState() == 0) {
                               return Flowable.error(new Throwable(getResources().getString(R.string.error_email_is_register)));
                            } else {
                                return Flowable.error(new Throwable(resultEntity.getMsg()));
                            }
                        }
                        else if (jumpTarget == 2) {
                            if (resultEntity.getState() == 1) {
                                return Flowable.error(new Throwable(getString(R.string.not_register)));
                            } else if (resultEntity.getState() == 0) {
                                String codedata = ApiEndpoints.JSON_EMAIL + jsonText(email) + "\"}";
                                Map<String,Object> map = new HashMap<>();
                                map.put("Params", ApiEndpoints.encryptAes(codedata,KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
                                map.put("IMEI",KCLFApplication.context.getImei());
                                return HttpManager.getInstance().getHttpService().getEmail_Code(ApiEndpoints.sendEmailUrl,map);
                            } else {
                                return Flowable.error(new Throwable(resultEntity.getMsg()));
                            }
                        }
                        // For any other mode this returns null, which RxJava's flatMap rejects
                        // with a NullPointerException that reaches the error consumer.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String strRes) throws Exception {
                        // strRes is the send-code reply. State 1 opens the next screen for the
                        // current mode; any other State toasts the server's Msg.
                        dismissLoading();
                        Log.e("dasda", strRes);
                        BaseResultEntity<String> resultEntity = JSON.parseObject(strRes, new TypeReference<BaseResultEntity<String>>() {
                        });
                        if (resultEntity.getState() == 1) {
                            if (jumpTarget == 1) {
                                // Only registration mode toasts the server's message before moving
                                // on; reset mode opens ResetPWEmailActivity without it.
                                ToastUtils.show(resultEntity.getMsg());
                                Intent intent = new Intent(RegisterEmailActivity.this, CodeEmailActivity.class);
                                intent.putExtra("code_email", email);
                                // The server's data field is passed on as text, along with the
                                // mode under comefrom.
                                intent.putExtra("code_data", resultEntity.getData().toString());
                                intent.putExtra("comefrom", jumpTarget);
                                startActivity(intent);
                            } else if (jumpTarget == 2) {
                                Intent intent = new Intent(RegisterEmailActivity.this, ResetPWEmailActivity.class);
                                intent.putExtra("code_email", email);
                                intent.putExtra("code_data", resultEntity.getData().toString());
                                intent.putExtra("comefrom", jumpTarget);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.show(resultEntity.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        Log.e("dasdasd", String.valueOf(throwable.getMessage()));
                        // Connection, timeout, unknown-host and NetworkErrorException failures all
                        // show the no-network toast. Every other error, including the State
                        // failures built in flatMap, shows its own message.
                        if (throwable instanceof ConnectException
                                || throwable instanceof TimeoutException
                                || throwable instanceof SocketTimeoutException
                                || throwable instanceof NetworkErrorException
                                || throwable instanceof UnknownHostException) {
                            ToastUtils.show(getString(R.string.error_not_net));
                        } else {
                            ToastUtils.show(throwable.getMessage());
                        }
                    }
                }));

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().init();
    }

    @Override
    public void onClick(View v) {
        // Returns early when ViewUtils.isFastDoubleClick reports a repeat for this view id, so
        // such a click does nothing.
        if (ViewUtils.isFastDoubleClick(v.getId(), ViewUtils.DIFF)) return;
        switch (v.getId()) {
            case R.id.iv_register_eamil_back:
                finish();
                break;
            case R.id.btn_register_email_next:
                // Whitespace is trimmed before the empty and format checks, and the trimmed
                // address is the one sent.
                String email = emailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.show(getString(R.string.email_cant_kong));
                    return;
                }
                if (!ViewUtils.isEmail(email)) {
                    ToastUtils.show(getString(R.string.enter_right_email));
                    return;
                }
                checkEmailAndSendCode(email);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email);
        // A caller that passes no extra gets registration mode. With a value other than 1 or 2,
        // the title keeps its layout text.
        jumpTarget = getIntent().getIntExtra("email_jumpto", 1);
        emailEdit = findViewById(R.id.cet_register_email);
        nextButton = findViewById(R.id.btn_register_email_next);
        backButton = findViewById(R.id.iv_register_eamil_back);
        titleView = findViewById(R.id.tv_email_regorreset);
        if (jumpTarget == 1) {
            titleView.setText(getString(R.string.Register_with_Email));
        } else if (jumpTarget == 2) {
            titleView.setText(getString(R.string.Enter_Email));
        }
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // clear disposes pending requests before teardown so no consumer runs against the finished
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent1(com.kc.intelpaint.houselist.bean.MsgEvent event) {
        // Code 3 is posted by PasswordActivity after a successful registration, and code 4 is the
        // code ReSetPasswordActivity also finishes on.
        if (event.getMsgCode() == 3
                || event.getMsgCode() == 4) {
            finish();
        }
    }

}
