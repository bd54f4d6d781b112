/*
 * Collects a nickname and password for a phone number handed over by the previous screen and posts
 * a registration request. The confirm button checks that both fields are filled. registerUser then
 * builds a JSON body from ApiEndpoints.JSON_PHONE plus escaped values, encrypts it with encryptAes
 * using the device IMEI and ApiEndpoints.AES_IV, form-encodes it and posts it asynchronously with
 * OkHttp. The reply arrives on a background thread and is passed to handleRegisterResponse on the
 * UI thread. That method either reports an existing user or, on success, posts a MsgEvent with
 * code 3, opens LoginActivity and finishes.
 */
package com.kc.intelpaint.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.config.ApiEndpoints;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PasswordActivity extends LoginBaseActivity {
    EditText nickNameEdit;
    EditText passwordEdit;
    Button confirmButton;
    /**
     * The empty default is replaced in onCreate by the intent extra.
     */
    String phoneNumber = "";
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // If the extra is absent this becomes null, which jsonText later writes into the JSON as
        // the text null.
        phoneNumber = getIntent().getStringExtra("phoneNum");
        nickNameEdit = findViewById(R.id.nickEt);
        passwordEdit = findViewById(R.id.passwordEt);

        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is checked before the password, so one click shows at most one
                // toast. Registration starts only when both fields are non-empty, and whitespace
                // counts as content.
                if(nickNameEdit.getText().toString().length() == 0) {
                    Toast.makeText(PasswordActivity.this, getString(R.string.toast_input_name), Toast.LENGTH_LONG).show();
                }
                else if(passwordEdit.getText().toString().length() == 0) {
                    Toast.makeText(PasswordActivity.this, getString(R.string.toast_input_password), Toast.LENGTH_LONG).show();
                }
                else {
                    registerUser(phoneNumber, nickNameEdit.getText().toString(), passwordEdit.getText().toString());
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void registerUser(String phoneNumber, String name, String password)
    {
        // The loading indicator shown here is hidden in both network callbacks and in both catch
        // blocks.
        showLoading(getString(R.string.loding_registering));
        // The JSON is built by concatenation. JSON_PHONE supplies the text up to the phone value's
        // opening quote, which the following literal closes. jsonText escapes each value so quotes
        // or backslashes typed by the user stay inside their string. CompanyId is fixed at 1.
        String json = ApiEndpoints.JSON_PHONE + jsonText(phoneNumber) +"\", \"Password\" : \"" + jsonText(password) + "\", " +
                "\"NickName\" : \"" + jsonText(name) + "\", \"CompanyId\" : \"1\"" + "}";
        try {
            String dsData = ApiEndpoints.encryptAes(json, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV);
            // Both the encrypted params and the IMEI are URL-encoded because the body is sent as
            // application/x-www-form-urlencoded. The remaining fields are fixed values.
            String data = "params=" + URLEncoder.encode(dsData, "UTF-8") + "&imei="+ URLEncoder.encode(KCLFApplication.context.getImei(), "UTF-8")
                    + "&InvitationCode=&AppVersion=安卓&VersionNumber=2&Country=中国&Province=未知&City=未知";

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), data);
            Call call = client.newCall(new Request.Builder().url(ApiEndpoints.registerUrl).post(body).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls onFailure and onResponse on its worker thread, which is why the
                    // async and UI-thread helper variants are used.
                    asyncDismissLoading();
                    showToastOnUiThread(getString(R.string.error_not_net));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    asyncDismissLoading();
                    // The body is read on the worker thread, then handling moves to the UI thread
                    // because handleRegisterResponse shows Toast directly and starts an activity.
                    final String strRes = response.body().string().toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleRegisterResponse(strRes);
                        }
                    });
                }
            });
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported by Java, so the first catch is not expected to run. Any
            // other exception, such as one from encryptAes, only hides the loading indicator and
            // shows the user nothing.
            e.printStackTrace();
            asyncDismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
            asyncDismissLoading();
        }
    }

    /**
     * Escapes a value for use inside a JSON string literal: fastjson writes it as a quoted JSON
     * string and the outer quotes are cut off. For example, a"b comes back as a\"b, and null comes
     * back as the four letters null.
     */
    private static String jsonText(String value) {
        String quoted = JSON.toJSONString(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Runs on the UI thread. A reply that is not JSON, or that parses to null, shows the
     * parsing-error toast. The Msg check runs before State, so an already-registered message wins
     * even when State is 1. String.valueOf turns a missing Msg into "null" instead of throwing.
     */
    void handleRegisterResponse(final  String response) {
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(response);
        } catch (JSONException e) {
            // an error page or another reply that is not JSON
            jsonObject = null;
        }
        if (jsonObject == null) {
            showToastOnUiThread(getString(R.string.error_Parsing_error));
            return;
        }
        if (String.valueOf(jsonObject.getString("Msg")).contains(ApiEndpoints.MSG_REGISTERED)) {
            Toast.makeText(this, getString(R.string.toast_user_is_register), Toast.LENGTH_LONG).show();
            return;
        }
        else if ("1".equals(jsonObject.getString("State"))) {
            // Code 3 is the event that RegisterActivity and RegisterEmailActivity finish on, so
            // the earlier registration screens close once registration succeeds.
            org.greenrobot.eventbus.EventBus.getDefault().post(new MsgEvent(3));
            Intent intent = new Intent();
            intent.setClass(self, LoginActivity.class);
            startActivity(intent);
            Toast.makeText(this, getString(R.string.toast_register_ok), Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            showToastOnUiThread(getString(R.string.error_Parsing_error));
        }
    }
}
