/*
 * First step of a password reset. The user picks a country code and enters a phone number, and
 * Next asks the server whether that number exists. The check posts PhoneNumber as a form field to
 * isExistUrl with OkHttp. handleCheckResponse parses the reply on the background thread: State 1
 * shows a not-registered toast, and State 0 opens ReSetPassword2Activity with the phone number and
 * chosen country code. A MsgEvent with code 4 closes this screen.
 */
package com.kc.intelpaint.login;

import android.content.Intent;
import android.os.Bundle;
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

public class ReSetPasswordActivity extends LoginBaseActivity {
    EditText phoneEdit;
    TextView countryView;
    /**
     * Used until a country is picked, and forwarded to the second step.
     */
    String countryCode = "86";


    public void Next(View v) {
        // checkNotEmpty from the base class gates the request, so an empty field sends nothing.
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
                    // This callback runs on OkHttp's worker thread, and exceptions from the
                    // handler are only logged.
                    String strRes = response.body().string().toString();
                    try {
                        handleCheckResponse(strRes);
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
     * Runs off the UI thread, which is why it uses showToastOnUiThread and posts startActivity to
     * the UI thread. Any failure shows the JSON-error toast, including a reply that is not JSON or
     * one with no State, since calling equals on null throws. A State other than 0 or 1 does
     * nothing.
     */
    public void handleCheckResponse(String response) {
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getString("State").equals("1")) {
                showToastOnUiThread(getString(R.string.not_register));
            }
            else if(jsonObject.getString("State").equals("0")) {
                    final Intent intent = new Intent();
                    intent.setClass(self, ReSetPassword2Activity.class);
                    // The field is read again at reply time, so the number forwarded is whatever
                    // the field holds when the reply arrives.
                    intent.putExtra("phoneNum", phoneEdit.getText().toString());
                    intent.putExtra("countryCode", countryCode);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent);
                        }
                    });
            }
        } catch (Exception e) {
            showToastOnUiThread(getString(R.string.error_json_error));
        }
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_set_password);
        phoneEdit = findViewById(R.id.phoneEt);
        countryView = findViewById(R.id.country);
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryPicker.newInstance(null, new OnPick() {
                    @Override
                    public void onPick(Country country) {
                        // Only country.code is kept. For example, picking code 86 shows "+86 |"
                        // and stores "86".
                        countryView.setText("+" + country.code + " |");
                        countryCode = "" + country.code;
                    }
                }).show(getSupportFragmentManager(), "country");
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        // Code 4 closes this screen; other codes are ignored. ThreadMode.MAIN makes EventBus call
        // this on the main thread.
        if(event.getMsgCode() == 4) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
