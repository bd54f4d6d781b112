/*
 * Shows one of several agent status screens, chosen by the integer "type" intent extra. onCreate
 * reads type, inflates the matching layout, then calls initView, which sets up the toolbar and,
 * for the settlement types, fills in the "money" extra. The order is required: type must be set
 * and setContentView called before initView, because initView looks up views that only exist in
 * the chosen layout. goToApply replaces this screen with ApplyAgentActivity.
 */
package com.kc.intelpaint.agent.status;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.intelpaint.agent.ApplyAgentActivity;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.mp.R;

public class AgentStatusActivity extends BaseActivity {

    private TextView tvCall;

    private Toolbar toolbar;
    private TextView tvTitle;

    /**
     * Set in onCreate before initView runs; 0 and 1 pick the applying and apply layouts, while 2
     * and 3 both pick the settlement layout.
     */
    private int type;

    private ImageView ivStatus;
    private TextView tvMoney;
    private TextView tvMoneyF;
    private TextView tvMoneyH;
    private TextView tvMsg;

    /**
     * Read from the "money" extra with a default of 0 when the extra is absent; shown as plain
     * text, so 150 displays as "150".
     */
    private int money;

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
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
        // Only types 2 and 3 inflate the settlement layout, so the amount views are looked up only
        // in those cases.
        if (type == 2 || type == 3) {
            tvTitle.setText("佣金提现");
            money = getIntent().getIntExtra("money", 0);
            tvMoney = (TextView) findViewById(R.id.tv_agent_status_money);
            tvMoney.setText("" + money);
            // Type 3 reuses the settlement layout but restyles it as a failure, with the failure
            // image, grey amount texts and a retry message.
            if (type == 3) {
                ivStatus = (ImageView) findViewById(R.id.iv_agent_status_status);
                tvMoneyF = (TextView) findViewById(R.id.tv_agent_status_money_f);
                tvMoneyH = (TextView) findViewById(R.id.tv_agent_status_money_h);
                tvMsg = (TextView) findViewById(R.id.tv_agent_status_msg);
                ivStatus.setImageResource(R.drawable.commission_act_failure);
                tvMoney.setTextColor(Color.parseColor("#FF979797"));
                tvMoneyF.setTextColor(Color.parseColor("#FF979797"));
                tvMoneyH.setTextColor(Color.parseColor("#FF979797"));
                tvMsg.setText("前方塞车,请稍后重试");
            }
        }
        // Found inside the toolbar rather than the content view, like the title.
        tvCall = (TextView) toolbar.findViewById(R.id.toolbar_save);
        tvCall.setText("联系客服");
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * The public method with a View parameter matches the form a layout's onClick attribute calls;
     * finishing afterwards removes this status screen from the back stack.
     */
    public void goToApply(View view) {
        startActivity(new Intent(AgentStatusActivity.this, ApplyAgentActivity.class));
        finish();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor).init();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from choosing the layout or from initView is caught and only printed, so
        // the activity stays open.
        try {
            type = getIntent().getIntExtra("type", 0);
            switch (type) {
                case 0:
                    setContentView(R.layout.activity_agent_applying);
                    break;
                case 1:
                    setContentView(R.layout.activity_agent_apply_);
                    break;
                case 2:
                    setContentView(R.layout.activity_agent_settlement);
                    break;
                case 3:
                    setContentView(R.layout.activity_agent_settlement);
                    break;
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
