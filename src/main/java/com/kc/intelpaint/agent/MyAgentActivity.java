/*
 * Shows the agent dashboard, with a toolbar label for settlement details. onCreate looks up the
 * views and calls loadAgentInfo, which enqueues an asynchronous POST. The response handler
 * parses State; for 1 it stores the Gson-parsed AgentInfo in agentInfo, shows it (setData) and
 * binds the clicks, and any other state or a parse failure closes the screen. The recommend row
 * opens the QR screen only when an invitation code exists. The settlement text posts a request whose State chooses the type passed to the
 * status screen.
 */
package com.kc.intelpaint.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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

public class MyAgentActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView saveText;
    private RelativeLayout recommendLayout;
    private TextView commissionText;
    private TextView settlementText;
    private TextView registerNumText, payNumText, payBackNumText, settlementNumText;
    /**
     * Assigned only in the State 1 branch of loadAgentInfo's response handler, which runs later on
     * the UI thread.
     */
    private AgentInfo agentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agent);
        initView();
        loadAgentInfo();
        if (agentInfo == null) {
            return ;
        }
        setData();
        bindClicks();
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
        toolbarTitle.setText("我的代理");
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
        // toolbar_save is looked up inside the toolbar; its click (onClick) opens the settlement
        // list.
        saveText = toolbar.findViewById(R.id.toolbar_save);
        saveText.setText("结算明细");
        saveText.setOnClickListener(this);
        recommendLayout = findViewById(R.id.rl_agent_recommend);
        commissionText = findViewById(R.id.tv_agent_yongjinedu);
        settlementText = findViewById(R.id.tv_agent_settlement);
        registerNumText = findViewById(R.id.tv_my_agent_num_register);
        payNumText = findViewById(R.id.tv_my_agent_num_pay);
        payBackNumText = findViewById(R.id.tv_my_agent_num_pay_back);
        settlementNumText = findViewById(R.id.tv_my_agent_num_settlement);
    }

    private void bindClicks() {
        recommendLayout.setOnClickListener(this);
        settlementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id: the recommend row, the settlement-detail
        // label, then the settlement text.
        int id = v.getId();
        if (id == R.id.rl_agent_recommend) {
            // TextUtils.isEmpty treats both null and "" as missing, so AgentCodeActivity is opened
            // only when there is a code to encode.
            if (!TextUtils.isEmpty(KCLFApplication.context.loadActiveToken().getInvitationCode())) {
                startActivity(new Intent(MyAgentActivity.this, AgentCodeActivity.class));
            }else {
                ToastUtils.show("用户邀请码不存在");
            }
        } else if (id == R.id.toolbar_save) {
            // 结算明细
            startActivity(new Intent(MyAgentActivity.this, MyAgentMoneyActivity.class));
        } else if (id == R.id.tv_agent_settlement) {
            // 结算
            loadAgentStatus();
        }
    }

    private void setData() {
        AgentInfo.AgentDetail detail = agentInfo.getDetail();
        commissionText.setText("" + detail.getCommission());
        registerNumText.setText("" + detail.getRegisterNum());
        payNumText.setText("" + detail.getPayNum());
        payBackNumText.setText("" + detail.getPayBackNum());
        settlementNumText.setText("" + detail.getSettlementNum());
    }

    /**
     * Posts only the IMEI and token. The result reaches the rest of the class only through the
     * agentInfo field, or by the activity finishing.
     */
    private void loadAgentInfo() {
        showLoading();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("IMEI", KCLFApplication.context.getImei());
        bodyBuilder.add("Token", KCLFApplication.context.getToken());
        Request request = new Request.Builder()
                .url(ApiEndpoints.getAgentUrl)
                .post(bodyBuilder.build())
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only hides the loader and leaves the screen open, unlike a
                // parse failure, which closes it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on the callback thread, as the other requests do (not on the UI thread).
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        String repStr = null;
                        // -100 marks that no State was parsed. If parsing fails, this
                        // value falls to the default branch and the screen finishes.
                        int repStatus = -100;
                        try {
                            repStr = body;
                            L.d(repStr);
                            JSONObject repJson = new JSONObject(repStr);
                            repStatus = repJson.getInt("State");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only State 1 keeps the screen open. The explicit cases -1, 0, 2 and 3
                        // finish it exactly like the default branch.
                        switch (repStatus) {
                            case -1:
                                finish();
                                break;
                            case 0:
                                finish();
                                break;
                            case 1:
                                Gson gson = new Gson();
                                // Gson maps the whole response body onto AgentInfo, whose Data
                                // holds the dashboard's figures.
                                agentInfo = gson.fromJson(repStr, AgentInfo.class);
                                setData();
                                bindClicks();
                                break;
                            case 2:
                                finish();
                                break;
                            case 3:
                                finish();
                                break;
                            default:
                                finish();
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the IMEI and token to putForwardUrl. No amount or other parameter is sent from here.
     */
    private void loadAgentStatus() {
        showLoading();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("IMEI", KCLFApplication.context.getImei());
        bodyBuilder.add("Token", KCLFApplication.context.getToken());
        Request request = new Request.Builder()
                .url(ApiEndpoints.putForwardUrl)
                .post(bodyBuilder.build())
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on the callback thread before switching to the UI thread, since the body
                // can be consumed only once.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        try {
                            JSONObject repJson = new JSONObject(body);
                            // This handler doesn't check isSuccessful, so an error response whose
                            // body isn't JSON ends in the JSONException catch after the loader is
                            // hidden.
                            int state = repJson.getInt("State");
                            Intent intent = new Intent();
                            intent.putExtra("money", agentInfo.getDetail().getCommission());
                            // Both branches open AgentStatusActivity. State 1 passes type 2, and
                            // any other State passes type 3; State 0, for example, gives type 3.
                            if (state == 1) {
                                intent.setClass(MyAgentActivity.this, AgentStatusActivity.class);
                                intent.putExtra("type", 2);
                            }else {
                                intent.setClass(MyAgentActivity.this, AgentStatusActivity.class);
                                intent.putExtra("type", 3);
                            }
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
