/*
 * Shows either a membership card screen or an activation screen in fragment_container. initView
 * reads the launch extras, builds both fragments once, and wires each fragment's switch requests
 * back to switchFragment. checkActivationStatus then picks the first fragment from the stored
 * ActiveToken. Every later switch swaps between the same two instances with replace, and onResume
 * calls requestActivation on the application each time the activity comes back.
 */
package com.kc.intelpaint.personal_info;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.login.moduls.ActiveToken;
import com.kc.intelpaint.mp.R;

import card.ActivationFragment;
import card.CardFragment;

/**
 * 会员卡界面
 */
public class CardActivity extends AppCompatActivity {

    /**
     * Each of these fragments is built once in initView and reused by every replace, so switching
     * back returns the same instance.
     */
    private CardFragment cardFragment;
    private ActivationFragment activationFragment;
    private int cardComeFrom;//跳过来源
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_new);
        initView();
    }

    private void initView() {
        // When the extra is missing, getIntExtra falls back to 0 and getStringExtra returns null.
        cardComeFrom = getIntent().getIntExtra("card_come_from", 0);
        userId = getIntent().getStringExtra("userId");

        // 初始化会员卡Fragment
        cardFragment = CardFragment.newInstance();
        // The lambda passes the fragment's requested type straight to switchFragment, where 0
        // means the card fragment and any other value means the activation fragment.
        cardFragment.setOnSwitchListener(fragmentType -> switchFragment(fragmentType));

        // 初始化激活Fragment
        activationFragment = ActivationFragment.newInstance();
        activationFragment.setOnSwitchListener(fragmentType -> switchFragment(fragmentType));

        // 设置返回按钮
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        // 根据激活状态显示相应的Fragment
        checkActivationStatus();
    }

    private void checkActivationStatus() {
        // token.toString() is called right away, so this code needs loadActiveToken to return a
        // non-null token.
        ActiveToken token = KCLFApplication.context.loadActiveToken();
        Log.d("CardActivity", "token:" + token.toString());
        // 检查 cardNumber 是否为空或长度为0，作为激活状态的判断条件
        boolean isCardNumberPresent = !TextUtils.isEmpty(token.getCardNumber());
        Log.d("CardActivity", "永久卡账号是否激活：" + isCardNumberPresent);
        // Examples: a non-empty card number shows the activation fragment. An empty card number
        // with isActivation 0 shows the card fragment. An empty card number with isActivation 1,
        // or any other non-zero value, shows the activation fragment.
        if (isCardNumberPresent) {
            // 如果 cardNumber 有值，直接显示激活Fragment
            showActivationFragment();
        } else {
            // 如果 cardNumber 无值，检查 isActivation 的值
            if (token.getIsActivation() == 0) {
                // 显示会员卡Fragment
                showCardFragment();
            } else {
                // 显示激活Fragment
                showActivationFragment();
            }
        }
    }

    private void showCardFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is currently in the container, and commit only
        // schedules the change, so it is not yet visible when this method returns.
        transaction.replace(R.id.fragment_container, cardFragment);
        transaction.commit();
    }

    private void showActivationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, activationFragment);
        transaction.commit();
    }

    private void switchFragment(int fragmentType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only 0 selects cardFragment; any other value, such as 1 or -1, shows activationFragment.
        if (fragmentType == 0) {
            transaction.replace(R.id.fragment_container, cardFragment);
        } else {
            transaction.replace(R.id.fragment_container, activationFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one straight after onCreate, so the call
        // repeats each time the user returns here.
        KCLFApplication.context.requestActivation();
    }

    private void onBackClicked(View view) {
        finish();
    }

    // Fragment切换回调，0 为会员卡Fragment，其他为激活Fragment
    public interface FragmentSwitchListener {
        /**
         * The two lambdas in initView implement this callback, and both forward to switchFragment.
         */
        void onFragmentSwitch(int fragmentType);
    }

}
