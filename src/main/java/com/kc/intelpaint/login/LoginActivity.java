/*
 * Logs a user in with phone number and password, and routes to registration, password reset and
 * the privacy policy. The confirm button checks both fields and storage/phone permissions, then
 * posts an AES-encrypted form to the login URL through OkHttp; handleLoginResponse parses the JSON
 * reply on the UI thread. On success it stores the credentials, token and activation flag, opens
 * the main screen and broadcasts MsgEvent code 5 so subscribed login screens close. When the
 * server reports the account in use elsewhere, a dialog offers to resend the login with a
 * NotCheckedIMEI flag. Permission prompts that can't be answered at once resume in
 * onRequestPermissionsResult by request code.
 */
package com.kc.intelpaint.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.login.moduls.UserInfo;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.PermissionUtils;

import app.config.ApiEndpoints;
import app.draw.dialogs.ToastUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 登录页
 * */
public class LoginActivity extends LoginBaseActivity {

    Button btnConfirm;
    EditText etPhoneNumber;
    EditText etPassword;
    private Locale locale;

    /**
     * Expects a JSON object with State as text, IsBeOccupied and IsActivation as booleans, plus
     * Msg and Data; any exception while reading or acting on it ends in the parsing-error toast.
     */
    private void handleLoginResponse(String data){
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            String state = jsonObject.getString("State");
            Boolean isBeOccupied = jsonObject.getBoolean("IsBeOccupied");
            Boolean isActivation = jsonObject.getBoolean("IsActivation");
            // Stored before State is checked, so the activation flag is saved whatever the login
            // outcome.
            KCLFApplication.context.saveActivated(isActivation);
            String msg = jsonObject.getString("Msg");
            // A missing State makes this call throw, which falls into the parsing-error toast.
            if (state.equals("1")) {

                // Trimmed field text is saved, so stored values carry no leading or trailing
                // spaces.
                String mobilePhone = etPhoneNumber.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                UserInfo userInfo = new UserInfo(mobilePhone,password);
                //保存用户账号密码到本地
                KCLFApplication.context.saveUserInfo(userInfo);
                //保存用户token
                String token = jsonObject.getString("Data");
                KCLFApplication.context.saveToken(token);

                Intent intent = new Intent();
                intent.setClass(this, LFMainActivity.class);
                startActivity(intent);
                // Posted after the main screen starts; LoginBaseActivity finishes on code 5, so
                // other open login-flow screens close too.
                EventBus.getDefault().post(new MsgEvent(5));
                finish();

            } else if (state.equals("0")) {
                // A missing IsBeOccupied unboxes null and throws, ending in the parsing-error
                // toast; example: State "0" with IsBeOccupied true shows the dialog instead of a
                // toast.
                if (isBeOccupied){
                    showOtherDeviceDialog();
                }else {
                    // Falls back to the generic service-error text when Msg is absent.
                    ToastUtils.show(msg==null?getString(R.string.error_connect_service):msg);

                }
            } else {
                // Any State other than "1" or "0" shows Msg when present and otherwise stays
                // silent.
                if (msg!=null) {
                    ToastUtils.show(msg);
                }
            }
        } catch (Exception e) {
            showToast(getString(R.string.error_Parsing_error));
        }
    }

    private void showOtherDeviceDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.notice));
        builder.setMessage(getString(R.string.hint_login_else_device));
        builder.setPositiveButton(getString(R.string.Continue_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //继续登录
                final String PASSWORD = getString(R.string.password);
                // The fields are validated again when the button is pressed, before the flagged
                // request is sent.
                if (checkNotEmpty(etPhoneNumber, getString(R.string.phone_number))
                        && checkNotEmpty(etPassword, PASSWORD)) {
                    // Same request shape as loginEncrypted plus "NotCheckedIMEI" set to "1".
                    loginNotCheckedImei(etPhoneNumber.getText().toString(),
                            etPassword.getText().toString(),
                            android.os.Build.MODEL, "");
                }
            }
        });
        builder.setNegativeButton(getString(R.string.dont_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 忘记密码
     */
    public void ForgetPassword(View v) {
        Intent intent = new Intent();
        intent.setClass(this, RegisterPrepareActivity.class);
        intent.putExtra("registerorreset", 2);
        startActivity(intent);
    }

    /**
     * 查看隐私政策
     */
    public void ToPrivacyPolicy(View v) {
        Intent intent = new Intent(this, CommenWebActivity.class);
        intent.putExtra("webTitle", getString(R.string.pc_download));
        intent.putExtra("webUrlStr", ApiEndpoints.privacyPolicyUrl);
        startActivity(intent);
    }

    /**
     * 注册
     */
    public void ToRegister(View v) {
        // If the permission call returns false, the same navigation runs from
        // onRequestPermissionsResult under request code 10002 once the grant succeeds.
        if (PermissionUtils.getInstance(this).requestPhoneGropPermissions(10002)) {
            //跳转邮箱注册页面
            Intent intent = new Intent();
            intent.setClass(this, RegisterEmailActivity.class);
            intent.putExtra("email_jumpto", 1);
            startActivity(intent);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        //设置共同沉浸式样式
        mImmersionBar.transparentStatusBar().init();
    }

    /**
     * Callers in this class pass Build.MODEL as the device name and an empty location, which lands
     * in the "Versions" field.
     */
    void loginEncrypted(String phoneNum, final String password, String deviceName, String location) {
        showLoading();
        // Values are spliced straight into JSON text after the JSON_PHONE prefix, then the whole
        // string is encrypted.
        String encryptPre = ApiEndpoints.JSON_PHONE + phoneNum + "\", \"Password\" : \"" + password
                + "\", \"PhoneModel\" : \"" + deviceName + "\", \"Versions\" : \"" + location + "\"}";
        try {
            StringBuilder postData = new StringBuilder();
            postData.append("params=");
            // The ciphertext and the IMEI are each URL-encoded so the form body stays well formed;
            // the body has the shape params=<encoded ciphertext>&imei=<encoded IMEI>.
            postData.append(URLEncoder.encode(ApiEndpoints.encryptAes(encryptPre, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV), "UTF-8"));
            postData.append("&imei=");
            postData.append(URLEncoder.encode(KCLFApplication.context.getImei(), "UTF-8"));
            // A new client is built for each login call.
            OkHttpClient httpClient = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), postData.toString());
            // enqueue runs the call off the main thread, so both callbacks use the UI-thread
            // helpers for dialogs and toasts.
            httpClient.newCall(new Request.Builder().url(ApiEndpoints.loginUrl)
                    .post(body)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Any IOException, including no connection, is reported with the no-network
                    // message.
                    asyncDismissLoading();
                    showToastOnUiThread(getString(R.string.error_not_net));

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    asyncDismissLoading();
                    // The body is read here on the OkHttp thread; only parsing and UI work move to
                    // the main thread.
                    final String result = response.body().string().toString();

                    // on the UI thread, as loginNotCheckedImei does: the "other device" dialog and
                    // the loading dialog its button shows must belong to it
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleLoginResponse(result);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Encryption or encoding failures dismiss loading and show the encode-error toast
            // without sending anything.
            e.printStackTrace();
            asyncDismissLoading();
            showToastOnUiThread(getString(R.string.toast_encode_error));
        }
    }

    void loginNotCheckedImei(String phoneNum, final String password, String deviceName, String location) {
        showLoading();
        // The trailing "NotCheckedIMEI" field is the only difference from the loginEncrypted
        // payload.
        String encryptPre = ApiEndpoints.JSON_PHONE + phoneNum + "\", \"Password\" : \"" + password + "\", \"PhoneModel\" : \"" + deviceName + "\", \"Versions\" : \"" + location + "\", \"NotCheckedIMEI\" : \"1\"}";
        try {
            StringBuilder postData = new StringBuilder();
            postData.append("params=");
            postData.append(URLEncoder.encode(ApiEndpoints.encryptAes(encryptPre, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV), "UTF-8"));
            postData.append("&imei=");
            postData.append(URLEncoder.encode(KCLFApplication.context.getImei(), "UTF-8"));
            OkHttpClient httpClient = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), postData.toString());
            httpClient.newCall(new Request.Builder().url(ApiEndpoints.loginUrl)
                    .post(body)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    asyncDismissLoading();
                    showToastOnUiThread(getString(R.string.error_not_net));

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    asyncDismissLoading();
                    final String result = response.body().string().toString();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleLoginResponse(result);
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToastOnUiThread(getString(R.string.toast_encode_error));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btnConfirm = (Button) findViewById(R.id.confirm);
        etPhoneNumber = (EditText) findViewById(R.id.phoneEt);
        etPassword = (EditText) findViewById(R.id.passwordEt);
        // Password input types switch an EditText to a monospace face; this restores the default
        // one.
        etPassword.setTypeface(Typeface.DEFAULT);
        // Runs after a delay; see autoFillPhoneNumber.
        autoFillPhoneNumber();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String PHONE_NUMBER = getString(R.string.phone_number);
                final String PASSWORD = getString(R.string.password);
                if (checkNotEmpty(etPhoneNumber, PHONE_NUMBER)
                        && checkNotEmpty(etPassword, PASSWORD)) {
                    // When permissions are not yet granted, the login starts later from
                    // onRequestPermissionsResult under 10024.
                    if (PermissionUtils.getInstance(LoginActivity.this).requestStorageAndPhonePermissions(10024)) {
                        loginEncrypted(etPhoneNumber.getText().toString(),
                                etPassword.getText().toString(),
                                android.os.Build.MODEL, "");
                    }
                }
            }
        });


        // From Android N the first entry of the user's locale list is used; older versions use the
        // JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults数组与权限列表对应，取第[0]个判断是否授权
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 10002:
                    Intent intent = new Intent();
                    intent.setClass(this, RegisterEmailActivity.class);
                    intent.putExtra("email_jumpto", 1);
                    startActivity(intent);
                    break;
                // 10005 resumes the flagged login with the current field contents.
                case 10005:
                    loginNotCheckedImei(etPhoneNumber.getText().toString(),
                            etPassword.getText().toString(),
                            android.os.Build.MODEL, "");
                    break;

                // 10023 reruns the auto-fill, which checks permissions again before reading saved
                // data.
                case 10023:
                    autoFillPhoneNumber();
                    break;
                case 10024:
                    loginEncrypted(etPhoneNumber.getText().toString(),
                            etPassword.getText().toString(),
                            android.os.Build.MODEL, "");
                    break;

                default:
                    break;
            }
        }
    }

    private void autoFillPhoneNumber() {
        // Runs 600 ms later on the thread that called onCreate, so the permission prompt and the
        // fill come after the screen is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtils.getInstance(LoginActivity.this).requestStorageAndPhonePermissions(10023)) {
                    // Reads the account saved by an earlier successful login; nothing is filled
                    // when none is stored.
                    UserInfo userInfo = KCLFApplication.context.loadUserInfo();
                    if (userInfo != null) {
                        String lastNumber = userInfo.PhoneNum;
                        if (lastNumber != null) {
                            etPhoneNumber.setText(lastNumber);
                            // Places the cursor after the filled number.
                            etPhoneNumber.setSelection(userInfo.PhoneNum.length());
                        }

                    }
                }
            }
        }, 600);
    }
}
