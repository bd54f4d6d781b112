/*
 * Lists settlement records for the signed-in agent. initView attaches a vertical
 * LinearLayoutManager and a MoneyListAdapter before loadMoneyList is called, so the adapter
 * already exists when the response arrives. loadMoneyList posts the IMEI and token and reads the
 * body on the callback thread. Then, on the UI thread, it hides the loader. If the response is
 * successful and its State is 0, it parses the whole body with Gson into SettlementData and passes
 * it to the adapter.
 */
package com.kc.intelpaint.agent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.mp.R;

import java.io.IOException;

import adapter.MoneyListAdapter;
import common.SettlementData;
import app.config.ApiEndpoints;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAgentMoneyActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView moneyList;
    /**
     * Created once in initView and kept; the response only passes new data to it through setData.
     */
    private MoneyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agent_money);
        initView();
        loadMoneyList();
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
        toolbarTitle.setText("结算明细");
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
        moneyList = findViewById(R.id.rv_agent_money_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyAgentMoneyActivity.this);
        moneyList.setLayoutManager(layoutManager);
        adapter = new MoneyListAdapter(MyAgentMoneyActivity.this);
        moneyList.setAdapter(adapter);
    }

    private void loadMoneyList() {
        showLoading();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("IMEI", KCLFApplication.context.getImei());
        bodyBuilder.add("Token", KCLFApplication.context.getToken());
        Request request = new Request.Builder()
                .url(ApiEndpoints.tiXianDetailsUrl)
                .post(bodyBuilder.build())
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the loader is hidden and the list keeps whatever the
                // adapter was created with.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read before switching threads, because string() blocks and the body can be
                // consumed only once.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Non-2xx responses are dropped after hiding the loader.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject repJson = new JSONObject(body);
                                int state = repJson.getInt("State");
                                // Here State 0 means success, unlike the other agent requests,
                                // which treat 1 as success. Any other State leaves the list
                                // unchanged.
                                if (state == 0) {
                                    Gson gson = new Gson();
                                    SettlementData data = gson.fromJson(body, SettlementData.class);
                                    adapter.setData(data);
                                }
                            } catch (JSONException e) {
                                // A malformed body or missing State is logged and the list stays
                                // as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }
}
