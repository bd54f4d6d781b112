/*
 * Collects an agent application (real name, ID number, phone, card holder and card number), checks
 * it locally and submits it. The apply button is the only view wired to this activity's click
 * handler. submitApply checks the fields in a fixed order, shows one toast for the first empty
 * field, and then requires the agreement box to be ticked. The values are put into a JSON string,
 * encrypted with the device IMEI, and posted as a form along with the IMEI and token. The response
 * is handled on the UI thread, and its State value picks the status screen or a fresh copy of this
 * form.
 */
package com.kc.intelpaint.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.agent.status.AgentStatusActivity;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.L;

import java.io.IOException;

import app.config.ApiEndpoints;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.draw.dialogs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAgentActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText userIdEdit, userNameEdit, userPhoneEdit;
    private EditText cardNameEdit, cardNumEdit;
    private Button applyButton;
    private CheckBox agreementCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_agent);
        initView();
        bindListeners();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarColor(R.color.themColor)
                .init();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("申请代理");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userIdEdit = findViewById(R.id.et_agent_apply_user_id);
        userNameEdit = findViewById(R.id.et_agent_apply_user_name);
        userPhoneEdit = findViewById(R.id.et_agent_apply_user_phone);
        cardNameEdit = findViewById(R.id.et_agent_apply_card_name);
        cardNumEdit = findViewById(R.id.et_agent_apply_card_num);
        applyButton = findViewById(R.id.bt_agent_apply_apply);
        agreementCheck = findViewById(R.id.cb_agent_apply_agreement);

        // The input type requests a numeric keyboard, while the key listener limits accepted
        // characters to the digits plus x and X.
        userIdEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        userIdEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
    }

    private void bindListeners() {
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the apply button is registered with this listener in
        // bindListeners.
        int id = v.getId();
        if (id == R.id.bt_agent_apply_apply) {
            submitApply();
        }
    }

    /**
     * Validation only checks that each field is non-empty. No format, length or trimming check is
     * applied, so a value made of spaces passes.
     */
    private void submitApply() {
        String userName = userNameEdit.getText().toString();
        String userId = userIdEdit.getText().toString();
        String userPhone = userPhoneEdit.getText().toString();
        String cardName = cardNameEdit.getText().toString();
        String cardNum = cardNumEdit.getText().toString();
        // Fields are checked in this order: name, ID, phone, card holder, card number. Only the
        // first empty one is reported; with name and phone both empty, only the name message
        // appears.
        if (userName.length() > 0) {
            if (userId.length() > 0) {
                if (userPhone.length() > 0) {
                    if (cardName.length() > 0) {
                        if (cardNum.length() > 0) {
                            // The agreement is checked only after all five fields are filled, so
                            // an unticked box is reported last.
                            if (!agreementCheck.isChecked()) {
                                ToastUtils.show("请先阅读并同意《代理商协议》");
                                return;
                            }
                            // Each value passes through JSONObject.quote, which adds surrounding
                            // quotes and escapes quotes, backslashes and control characters. A
                            // name containing a double quote therefore still yields valid JSON.
                            String paramsOri = "{\"RealName\":" + JSONObject.quote(userName) + ",\"IDCard\":" + JSONObject.quote(userId) + ",\"PhoneNumber\":" + JSONObject.quote(userPhone) + ",\"BankCard\":" + JSONObject.quote(cardNum) + ",\"Cardholder\":" + JSONObject.quote(cardName) + "}";
                            try {
                                // Encryption runs before showLoading, so an encryption failure
                                // reaches the catch below without a loader being shown. The IMEI
                                // serves as the second encrypt argument and is also sent
                                // unencrypted in the form.
                                String params = ApiEndpoints.encryptAes(paramsOri, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV);
                                showLoading();
                                // A new OkHttpClient is built for each submission.
                                OkHttpClient client = new OkHttpClient();
                                FormBody.Builder bodyBuilder = new FormBody.Builder();
                                bodyBuilder.add("IMEI", KCLFApplication.context.getImei());
                                bodyBuilder.add("Token", KCLFApplication.context.getToken());
                                bodyBuilder.add("Params", params);
                                Request request = new Request.Builder()
                                        .url(ApiEndpoints.addAgentUrl)
                                        .post(bodyBuilder.build())
                                        .build();
                                Call call = client.newCall(request);
                                // enqueue runs the call on OkHttp's background threads, and both
                                // callbacks run there, which is why all view and loader work is
                                // posted with runOnUiThread.
                                call.enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // A network failure only hides the loader; no message is
                                        // shown and the typed form stays as it is.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissLoading();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        // The body is read here on the callback thread, because
                                        // string() does blocking I/O and an OkHttp body can be
                                        // consumed only once.
                                        final String body = response.body().string();
                                        L.d(body);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissLoading();
                                                // A non-2xx HTTP status ends the flow after hiding
                                                // the loader, with no message.
                                                if (response.isSuccessful()) {
                                                    try {
                                                        JSONObject repJson = new JSONObject(body);
                                                        int state = repJson.getInt("State");
                                                        Intent intent = new Intent();
                                                        // State 1 opens the status screen with type 0. Any
                                                        // other value, including 0, starts a new instance of
                                                        // this activity with an empty form on top of the
                                                        // current one.
                                                        if (state == 1) {
                                                            intent.setClass(ApplyAgentActivity.this, AgentStatusActivity.class);
                                                            intent.putExtra("type", 0);
                                                        }else {
                                                            intent.setClass(ApplyAgentActivity.this, ApplyAgentActivity.class);
                                                        }
                                                        startActivity(intent);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception from encryption or request building ends here and
                                // is reported with the encryption-error toast.
                                e.printStackTrace();
                                ToastUtils.show("数据加密异常");
                            }
                        } else {
                            ToastUtils.show("请输入银行卡号");
                        }
                    } else {
                        ToastUtils.show("请输入持卡人姓名");
                    }
                } else {
                    ToastUtils.show("请输入手机号");
                }
            } else {
                ToastUtils.show("请输入身份证号");
            }
        } else {
            ToastUtils.show("请输入真实姓名");
        }
    }
}
