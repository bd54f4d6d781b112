/*
 * Phone registration entry screen. The user picks a country and enters a phone number, and
 * NextStep asks the server whether the number is already in use. It uses the same isExistUrl form
 * post as the reset flow, but reads State the opposite way: 1 lets registration continue through
 * registerAccount with the chosen country code, while 0 reports the number as already registered.
 * checkPhoneState moves all parsing and UI work onto the UI thread. The screen closes when a
 * MsgEvent with code 3 arrives, which PasswordActivity posts after a successful registration.
 */
package com.kc.intelpaint.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;

import java.io.IOException;

import app.config.ApiEndpoints;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.sahooz.library.Country;
import com.sahooz.library.CountryPicker;
import com.sahooz.library.OnPick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends LoginBaseActivity {

    TextView countryNameView;
    TextView countryNumView;
    EditText phoneEdit;
    /**
     * Default until the user picks a country in CountryPick.
     */
    String countryCode = "86";
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        countryNameView = findViewById(R.id.countryName);
        countryNumView = findViewById(R.id.countryNum);
        phoneEdit = findViewById(R.id.phoneEt);
    }
    @Override
    protected void onDestroy() {
        Country.destroy();
        super.onDestroy();
    }

    /**
     * Reads countryCode when it runs, not when it is created, so it uses the latest pick. The
     * phone argument is always empty.
     */
    Runnable sendCodeTask = new Runnable() {
        @Override
        public void run() {
            registerAccount(countryCode, "");
        }
    };

    public void registerAccount(String countryCode, String phoneNum) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        if(event.getMsgCode() == 3) {
            finish();
        }
    }

    Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * The picker fills both the name label and the +code label, while countryCode keeps only the
     * digits. For example, picking code 44 shows "+44" and stores "44".
     */
    public void CountryPick(View v) {
        // 选择国家之后调用的回调
        CountryPicker.newInstance(null, new OnPick() {
            @Override
            public void onPick(Country country) {
                countryNameView.setText(country.name);
                countryNumView.setText("+" + country.code);
                countryCode = "" + country.code;
            }
        }).show(getSupportFragmentManager(), "country");
    }

    public void NextStep(View v) {
        // An empty phone field stops here, and checkNotEmpty handles the user feedback.
        if(checkNotEmpty(phoneEdit, getString(R.string.phone_number))) {
            requestVerificationCode(phoneEdit.getText().toString());
        }
    }

    void requestVerificationCode(String phone) {
        showLoading(getString(R.string.verificationNumber));
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        try {
            formBodyBuilder.add("PhoneNumber", phone);
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(new Request.Builder().url(ApiEndpoints.isExistUrl).post(formBodyBuilder.build()).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    asyncDismissLoading();
                    showToastOnUiThread(getString(R.string.error_not_net));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    asyncDismissLoading();
                    // Only the body is read on this worker thread, because checkPhoneState posts
                    // its own work to the UI thread.
                    String strRes = response.body().string().toString();
                    try {
                        checkPhoneState(strRes);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State 1 means the number is free and registration continues; State 0 means it is taken. Any
     * exception, including a missing State, shows the JSON-error toast. Other State values do
     * nothing.
     */
    public void checkPhoneState(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getString("State").equals("1")) {
                        // The phone field is read again here, on the UI thread, when the reply
                        // arrives.
                        registerAccount(countryCode, phoneEdit.getText().toString());
                    }
                    else if(jsonObject.getString("State").equals("0")) {
                        showToast(getString(R.string.error_phone_is_register));
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.error_json_error));
                }
            }
        });
    }
}
