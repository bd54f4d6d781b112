/*
 * Screen for the invite-and-earn feature. On creation it registers with the WeChat SDK and
 * EventBus, then loads invitation statistics into makeMoneyBean and shows them. A withdrawal runs
 * as a chain: the input dialog checks the amount against TotalAmount and starts WeChat
 * authorization. The result returns through onWechatLogin as a WechatEvent, getAccessToken trades
 * the code for an openid, and withdrawWechat submits the request and refreshes the statistics on
 * success. All requests share mDisposables, which onDestroy clears.
 */
package com.kc.intelpaint.makemoney;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.agent.AgentCodeActivity;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ViewUtils;

import app.config.ApiEndpoints;
import app.draw.dialogs.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MakeMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first withdraw tap and reused afterwards. withdrawWechat later reads the
     * amount from its text field, so it must still exist when the openid arrives.
     */
    private WithdrawInputDialog inputDialog;
    private WithdrawDialog successfailDialog;
    private ImageView ivBack,ivRule;
    private TextView tvTitle,tvDetails,tvTips,tvInvitation,tvWithdraw,tvFriends,tvFriendsMoney,tvReward;
    /**
     * Null until the first statistics response with state 1. While it is null the withdraw button
     * does nothing.
     */
    private MakeMoneyBean makeMoneyBean;
    /**
     * Used both to create the WeChat API and as the appid in the token exchange, so the two must
     * match.
     */
    private String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI mApi;
    /**
     * Collects every request subscription so onDestroy can cancel them, and no callback then runs
     * against a destroyed screen.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    @Override
    public void onClick(View v) {
        // Drops the click when ViewUtils.isFastDoubleClick reports true for this view id, so rapid
        // taps don't open a screen or dialog twice.
        if (ViewUtils.isFastDoubleClick(v.getId(), ViewUtils.DIFF)){
            return;
        }
        switch (v.getId()){
            case R.id.iv_makemoney_back:finish();break;
            // Opens the shared web screen with the title "activity rules" and the rules page URL.
            case R.id.iv_makemoney_rule:
                Intent activityCenter = new Intent(this, CommenWebActivity.class);
                activityCenter.putExtra("webTitle", "活动规则");
                activityCenter.putExtra("webUrlStr", ApiEndpoints.guardActivityUrl);
                startActivity(activityCenter);
                break;
            case R.id.tv_makemoney_details:startActivity(new Intent(this, WithdrawDetailsActivity.class));break;
            case R.id.tv_makemoney_invitation:showShare();break;
            case R.id.tv_makemoney_withdraw:showInputDialog();break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makemoney);
        // The API must be created and registered before loginToWechat can send an authorization
        // request through it.
        mApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        mApi.registerApp(WEIXIN_APP_ID);
        // Registration must happen before any authorization starts; otherwise the WechatEvent
        // carrying the code would not reach onWechatLogin.
        EventBus.getDefault().register(this);
        initViews();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling pending requests first stops their callbacks from updating views or dialogs
        // after the screen is gone.
        mDisposables.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        getInvitationStatistics();
    }

    private void initViews() {
        ivBack = ((ImageView) findViewById(R.id.iv_makemoney_back));
        ivRule = ((ImageView) findViewById(R.id.iv_makemoney_rule));
        tvTitle = ((TextView) findViewById(R.id.tv_makemoney_title));
        tvDetails = ((TextView) findViewById(R.id.tv_makemoney_details));
        tvTips = ((TextView) findViewById(R.id.tv_makemoney_tips));
        tvInvitation = ((TextView) findViewById(R.id.tv_makemoney_invitation));
        tvWithdraw = ((TextView) findViewById(R.id.tv_makemoney_withdraw));
        tvFriends = ((TextView) findViewById(R.id.tv_makemoney_friends));
        tvFriendsMoney = ((TextView) findViewById(R.id.tv_makemoney_friendsmoney));
        tvReward = ((TextView) findViewById(R.id.tv_makemoney_reward));
    }
    private void setListener() {
        ivBack.setOnClickListener(this);
        tvDetails.setOnClickListener(this);
        tvInvitation.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        ivRule.setOnClickListener(this);
    }

    private void setMakeMoneyData() {
        // Prepending "" turns the numbers into text. An int count prints as is, and a double such
        // as 12.5 prints as "12.5".
        tvFriends.setText(""+makeMoneyBean.getInvitationCount());
        tvFriendsMoney.setText(""+makeMoneyBean.getRechargeStatistics());
        tvReward.setText(""+makeMoneyBean.getCumulativeAmount());
    }

    private void getInvitationStatistics() {
        mDisposables.add(HttpManager.getInstance().getHttpService().getInvitationStatistics(ApiEndpoints.invitationStatisticsUrl,KCLFApplication.context.getImei(),KCLFApplication.context.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String >() {
                    @Override
                    public void accept(String result) throws Exception {
                        Log.e("makemoney",result);
                        BaseResultEntity baseResultEntity = JSON.parseObject(result, new TypeReference<BaseResultEntity<MakeMoneyBean>>() {
                        });
                        // Only state 1 updates the bean and the views. Any other state leaves the
                        // previous data, or null on the first load, without a message.
                        if (baseResultEntity.getState() == 1){
                            //成功
                            makeMoneyBean = (MakeMoneyBean)baseResultEntity.getData();
                            setMakeMoneyData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //失败
                        if (throwable instanceof ConnectException || throwable instanceof TimeoutException
                                || throwable instanceof SocketTimeoutException
                                || throwable instanceof NetworkErrorException
                                || throwable instanceof UnknownHostException) {
                            // Connection, timeout, unknown-host and network errors share one
                            // no-network message. Other errors show their message, and
                            // String.valueOf turns a null message into "null".
                            ToastUtils.showError(getString(R.string.error_not_net));
                        } else {
                            ToastUtils.showError(String.valueOf(throwable.getMessage()));
                        }
                    }
                }));
    }

    private void showInputDialog(){
        // Withdrawal needs the loaded balance, so the tap is ignored until statistics have
        // arrived.
        if (makeMoneyBean == null){
            return;
        }
        if (inputDialog == null){
            inputDialog = new WithdrawInputDialog(this);
            // The callback reads the inputDialog field directly. This works because it only runs
            // once the dialog exists.
            inputDialog.setCallback(new WithdrawInputDialog.InputdialogCallback() {
                @Override
                public void onCloseClick() {
                    if (inputDialog.isShowing()) {
                        inputDialog.dismiss();
                    }
                }

                @Override
                public void onBindWechat() {
                    // Empty input and unparsable input show the same "please enter an amount" tip.
                    // For example, "abc" fails Double.parseDouble and lands in the catch below.
                    if (TextUtils.isEmpty(inputDialog.getEtInput())){
                        ToastUtils.showTip("请输入提现金额");
                        return;
                    }
                    double amount;
                    try {
                        amount = Double.parseDouble(inputDialog.getEtInput());
                    } catch (NumberFormatException e) {
                        ToastUtils.showTip("请输入提现金额");
                        return;
                    }
                    // Only amounts strictly above the balance are rejected. With a balance of
                    // 25.0, an input of "30" shows the "amount exceeds withdrawable balance" tip,
                    // while "25" proceeds.
                    if (amount > makeMoneyBean.getTotalAmount()){
                        ToastUtils.showTip("提现金额大于可提现余额");
                        return;
                    }
                    // Nothing is submitted here. The flow continues only when WeChat reports back
                    // through onWechatLogin.
                    loginToWechat();

                }
            });
        }
        // The balance is refreshed on every show, so a reused dialog displays the TotalAmount from
        // the latest statistics.
        inputDialog.setInputBalance(makeMoneyBean.getTotalAmount());
        inputDialog.show();
    }
    private void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()){
            inputDialog.dismiss();
        }
    }
    /**
     * One dialog is reused for both outcomes. Background, title and content are all reset on each
     * call, so a failure never keeps success text.
     */
    private void showSuccessFailDialog(boolean success) {
        if (successfailDialog == null){
            successfailDialog = new WithdrawDialog(this);
        }
        if (success){
            successfailDialog.setFSbg(R.drawable.lfsq_makemoney_successful);
            successfailDialog.setState("提现申请成功");
            successfailDialog.setContent("你的赏金将在1~7个工作日到账\n请注意查收\"");
        }else {
            successfailDialog.setFSbg(R.drawable.lfsq_makemoney_failure);
            successfailDialog.setState("提现申请失败");
            successfailDialog.setContent("赏金满10才能申请提现哟~\n(每天只能提现一次,请明天再来吧~)\n(账号赏金额度不足)");
        }
        successfailDialog.show();
    }

    private void withdrawWechat(String openid) {
        // Sends the dialog's current raw text as the amount, not the double parsed during
        // validation. For example, "10.50" is sent as typed.
        mDisposables.add(HttpManager.getInstance().getHttpService().withdrawToWechat(ApiEndpoints.transfersUrl,KCLFApplication.context.getImei(),KCLFApplication.context.getToken(),openid,inputDialog.getEtInput())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String >() {
                    @Override
                    public void accept(String result) throws Exception {
                        Log.e("withdraw",result);
                        // Closes the loading indicator that getAccessToken opened. Both consumers
                        // here do this, because getAccessToken returns without closing it once it
                        // has an openid.
                        dismissLoading();
                        BaseResultEntity baseResultEntity = JSON.parseObject(result, new TypeReference<BaseResultEntity>() {
                        });
                        if (baseResultEntity.getState() == 1){
                            //成功
                            dismissInputDialog();
                            showSuccessFailDialog(true);
                            // Reloads the statistics after a successful withdrawal, so the
                            // displayed reward and the next dialog balance reflect the new total.
                            getInvitationStatistics();

                        }else {
                            // Any state other than 1 shows the failure dialog with its fixed list
                            // of possible reasons; the server's message is not shown.
                            showSuccessFailDialog(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //失败
                        Log.e("withdraw",String.valueOf(throwable.getMessage()));
                        dismissLoading();
                        if (throwable instanceof ConnectException || throwable instanceof TimeoutException
                                || throwable instanceof SocketTimeoutException
                                || throwable instanceof NetworkErrorException
                                || throwable instanceof UnknownHostException) {
                            ToastUtils.showError(getString(R.string.error_not_net));
                        } else {
                            ToastUtils.showError(String.valueOf(throwable.getMessage()));
                        }
                    }
                }));
    }

    private void loginToWechat(){
        // Stops with a "please install WeChat first" tip when the API is missing or the WeChat app
        // is absent.
        if (mApi == null || !mApi.isWXAppInstalled()){
            ToastUtils.showTip("请先安装微信");
            return;
        }
        SendAuth.Req loginRequest = new SendAuth.Req();
        // Requests the user-info scope and a fixed state value. The authorization result then
        // arrives asynchronously rather than as a return value.
        loginRequest.scope = "snsapi_userinfo";
        loginRequest.state = "wechat_login";
        mApi.sendReq(loginRequest);
    }
    private void getAccessToken(String code){
        // Loading stays visible across two requests: this token exchange and then withdrawWechat.
        showLoading();
        String APP_SECRE = "YOUR_WECHAT_APP_SECRET";
        // Exchanges the one-time authorization code under the OAuth authorization-code grant,
        // appending the code as it arrived in the event.
        String path = ApiEndpoints.wechatAccessTokenUrl + "?appid=" + WEIXIN_APP_ID  +
                "&secret=" + APP_SECRE  +
                "&code=" + code +
                "&grant_type=authorization_code";
        mDisposables.add(HttpManager.getInstance().getHttpService().getUerWechat(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        //success
                        if (!TextUtils.isEmpty(result)){
                            WeChatBean weChatBean = JSON.parseObject(result, new TypeReference<WeChatBean>(){});
                            // Continues to the withdrawal only when the response parses to a
                            // non-empty openid. An empty body or a response without an openid
                            // falls through and just closes the loading indicator.
                            if (!TextUtils.isEmpty(weChatBean.getOpenid())){
                                withdrawWechat(weChatBean.getOpenid());
                                return;
                            }
                        }
                        dismissLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // fail
                        Log.e("wechat",String.valueOf(throwable.getMessage()));
                        // A failed token exchange is only logged and closes the loading indicator;
                        // the user sees no message.
                        dismissLoading();
                    }
                }));
    }
    /**
     * EventBus delivers the event on the main thread, so the handler can show dialogs and toasts
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLogin(WechatEvent event){
        // On success the event content is treated as the authorization code. Cancel and deny each
        // show their own tip, and any other code is ignored.
        if (event.getMsgCode() == WechatEvent.WECHAT_LOGIN_SUCCESS){
            getAccessToken(event.getContent());
        }else if(event.getMsgCode() == WechatEvent.WECHAT_LOGIN_CANCEL){
            ToastUtils.showTip("取消绑定");
        }else if(event.getMsgCode() == WechatEvent.WECHAT_LOGIN_DENIED){
            ToastUtils.showTip("拒绝绑定");
        }
    }

    /**
     * Hands the invitation URL to any app that accepts plain text, through a chooser titled
     * "invite friends".
     */
    private void showShare(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, AgentCodeActivity.invitationUrl());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "邀请好友"));
    }

}
