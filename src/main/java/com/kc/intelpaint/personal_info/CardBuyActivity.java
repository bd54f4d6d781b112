/*
 * Lets the user buy a 30-day or 365-day card with Alipay or WeChat Pay. onCreate loads the product
 * list over the network. Every network callback and the Alipay worker thread report back only
 * through the handler's message codes, and the handler alone touches views, fills in prices and
 * starts the chosen payment. The card tiles set cardType, the pay popup sets payType, and
 * submitPay reads both together with goods to pick a product id. Results arrive either as Alipay
 * message 4 or as a StateHolder passed to onClsoeEvent, and both paths end in showPayResult.
 */
package com.kc.intelpaint.personal_info;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.alipay.GoodBuy;
import com.kc.intelpaint.alipay.PayResult;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.draw.dialogs.StateHolder;
import app.draw.dialogs.ToastUtils;

import app.config.ApiEndpoints;

import app.dialog.LoadingDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


/**
 * 会员卡购买 月卡 年卡 支持微信、支付宝
 */
public class CardBuyActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LoadingDialog loadingDialog;
    /**
     * Filled by handler case 0 and null until that reply arrives; submitPay does nothing while it
     * is null.
     */
    private List<GoodBuy> goods;
    /**
     * 月卡、年卡价格
     */
    private double monthPrice = 0.0;
    /**
     * Both prices stay 0.0 until case 0 parses them, so a total shown before then reads 0.0.
     */
    private double yearPrice = 0.0;
    private TextView toolbarTitle, totalView, daysView, typeView, timeView, payButton;
    private RelativeLayout monthLayout, yearLayout;
    /**
     * Replaced on every showPayPopup call, so dismissPayPopup and the Alipay result branch reach
     * only the most recent popup.
     */
    private PopupWindow payPopup;
    private TextView monthNameView, yearNameView, monthPriceView, yearPriceView, oldPriceView;
    /**
     * 微信支付 APPID
     */
    private final String wxAppId = "YOUR_WECHAT_APP_ID";

    /**
     * Built in onCreate from wxAppId, then replaced in startWechatPay by one built from the AppId
     * the server returns; isWxPaySupported reads whichever instance is current.
     */
    private IWXAPI wxApi;
    /**
     * 支付类型 0默认支付宝 1微信
     */
    private int payType = 0;
    /**
     * 卡类型 0月卡 1年卡
     */
    private int cardType = 0;
    /**
     * 来源页面
     */
    private String fromPage;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }


    /**
     * 隐藏弹层
     */
    private void dismissPayPopup() {
        // Null until showPayPopup has run at least once.
        if (payPopup != null) {
            payPopup.dismiss();
        }
    }

    /**
     * 隐藏加载提示
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求支付宝支付信息
     */
    private void fetchAlipayInfo(String goodId) {
        // Uses the same form as fetchWechatInfo and differs only in URL and message codes; OrderId
        // is sent empty and productNum is fixed at 1.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Token", KCLFApplication.context.getToken());
        formBuilder.add("IMEI", KCLFApplication.context.getDeviceId2());
        formBuilder.add("Id", goodId);
        formBuilder.add("OrderId", "");
        formBuilder.add("productNum", "1");
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiEndpoints.aliPaySignUrl)
                .post(formBuilder.build())
                .build();
        Call call = httpClient.newCall(request);
        // Results go through the handler rather than straight to views: a failure posts code 3,
        // and a reply posts its body as code 2.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().toString();
                Message message = new Message();
                message.what = 2;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 请求微信支付信息
     */
    private void fetchWechatInfo(String goodId) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Token", KCLFApplication.context.getToken());
        formBuilder.add("IMEI", KCLFApplication.context.getDeviceId2());
        formBuilder.add("Id", goodId);
        formBuilder.add("OrderId", "");
        formBuilder.add("productNum", "1");
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiEndpoints.weixinPaySignUrl)
                .post(formBuilder.build())
                .build();
        Call call = httpClient.newCall(request);
        // A failure posts code 6, and a reply posts its body as code 5; the handler hides the
        // loading dialog in both cases.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 6;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().toString();
                Message message = new Message();
                message.what = 5;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 根据goodsId卡号 提交支付
     */
    private void submitPay() {
        // Without a product list nothing happens, and the loading dialog is not shown either.
        if (goods != null) {
            showLoading();
            String goodsId = null;
            // The first product whose days match the selected card wins. Example: goods = [{days
            // "365", id "A"}, {days "30", id "B"}] with cardType 0 skips A and picks B; with
            // cardType 1 it picks A.
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).getDays().equals("30") && cardType == 0) {
                    goodsId = goods.get(i).getId();
                    break;
                } else if (goods.get(i).getDays().equals("365") && cardType == 1) {
                    goodsId = goods.get(i).getId();
                    break;
                }
            }
            if (goodsId != null) {
                if (payType == 0) {
                    fetchAlipayInfo(goodsId);
                } else if (payType == 1) {
                    fetchWechatInfo(goodsId);
                }
            } else {
                // No product matches the selected card, so the dialog opened above is closed and
                // no request is sent.
                hideLoading();
            }
        }
    }

    /**
     * 商品类型 类型 0月 1 年
     */
    private void selectCardType(int type) {
        // Only 0 and 1 change anything; any other value leaves the views and cardType as they are.
        if (type == 0) {
            //总计
            typeView.setText("量房神器·月卡");
            timeView.setText("有效期1个月");
            monthLayout.setBackgroundResource(R.drawable.shape_card_buy_bg_select);
            yearLayout.setBackgroundResource(R.drawable.shape_card_buy_bg_select_);
            // Concatenating a double always prints a decimal part, so a price of 20 shows as
            // "总计:20.0元".
            totalView.setText("总计:" + monthPrice + "元");
            //设置颜色
            monthNameView.setTextColor(getResources().getColor(R.color.card_buy_text_name_select));
            monthPriceView.setTextColor(getResources().getColor(R.color.card_buy_text_price_select));
            yearNameView.setTextColor(getResources().getColor(R.color.card_buy_text_name_select_));
            yearPriceView.setTextColor(getResources().getColor(R.color.card_buy_text_price_select_));
            //切换商品
            cardType = 0;
        } else if (type == 1) {
            typeView.setText("量房神器·年卡");
            timeView.setText("有效期12个月");
            monthLayout.setBackgroundResource(R.drawable.shape_card_buy_bg_select_);
            yearLayout.setBackgroundResource(R.drawable.shape_card_buy_bg_select);
            totalView.setText("总计:" + yearPrice + "元");
            //设置颜色
            monthNameView.setTextColor(getResources().getColor(R.color.card_buy_text_name_select_));
            monthPriceView.setTextColor(getResources().getColor(R.color.card_buy_text_price_select_));
            yearNameView.setTextColor(getResources().getColor(R.color.card_buy_text_name_select));
            yearPriceView.setTextColor(getResources().getColor(R.color.card_buy_text_price_select));
            //切换商品
            cardType = 1;
        }
    }

    /**
     * 显示加载提示
     */
    public void showLoading() {
        // One dialog instance is reused for every load.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 弹出支付弹层
     */
    private void showPayPopup() {
        // Every opening starts with payType set to Alipay, whatever was picked last time.
        payType = 0;
        // The popup is anchored to the first child of the activity's content view.
        View addPhotoPopupWindowView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        LayoutInflater payLayoutInflater = LayoutInflater.from(this);
        View payLayout = payLayoutInflater.inflate(R.layout.pop_select_pay, null);
        //关闭
        ImageView payClose = payLayout.findViewById(R.id.iv_pop_pay_close);
        //选择支付宝/微信
        RelativeLayout payZfb = payLayout.findViewById(R.id.rl_pop_pay_zfb);
        RelativeLayout payWx = payLayout.findViewById(R.id.rl_pop_pay_wx);
        //选中
        ImageView iv_pop_pay_zfb = payLayout.findViewById(R.id.iv_pop_pay_zfb);
        ImageView iv_pop_pay_wx = payLayout.findViewById(R.id.iv_pop_pay_wx);
        TextView paySure = payLayout.findViewById(R.id.tv_pop_pay_sure);
        // A new popup is built on each call and overwrites the field.
        payPopup = new PopupWindow(payLayout);
        //关闭弹框
        payClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payPopup.dismiss();
            }
        });
        //选择支付宝支付
        payZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payType is read only when the confirm button calls submitPay.
                payType = 0;
                iv_pop_pay_zfb.setImageResource(R.drawable.lfsq_card_choice_);
                iv_pop_pay_wx.setImageResource(R.drawable.lfsq_card_choice);
            }
        });
        //选择微信支付
        payWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 1;
                iv_pop_pay_zfb.setImageResource(R.drawable.lfsq_card_choice);
                iv_pop_pay_wx.setImageResource(R.drawable.lfsq_card_choice_);
            }
        });
        //确定支付
        paySure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitPay leaves this popup open; it is closed when a payment result arrives, in
                // case 4 or in onClsoeEvent.
                submitPay();
            }
        });
        payPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        payPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a background set, outside-touchable and focusable let a tap outside the popup or
        // Back close it.
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        payPopup.setAnimationStyle(R.style.popwin_anim_style);
        payPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payPopup.setOutsideTouchable(true);
        payPopup.setFocusable(true);
        payPopup.showAtLocation(addPhotoPopupWindowView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示支付结果 type 0失败 1成功
     */
    private void showPayResult(final int result) {
        // Result values other than 0 and 1 leave both icons and the title as the layout defines
        // them.
        View paywinLayout = LayoutInflater.from(this).inflate(R.layout.pop_pay_error, null);
        //失败
        ImageView ivpayfail = paywinLayout.findViewById(R.id.iv_pay_fail);
        //成功
        ImageView ivpaysuss = paywinLayout.findViewById(R.id.iv_pay_sucess);
        TextView tvErrorKnow = paywinLayout.findViewById(R.id.tv_pop_pay_error_know);
        TextView title = paywinLayout.findViewById(R.id.tv_paywin_title);
        RelativeLayout gocat = paywinLayout.findViewById(R.id.rl_gocat);
        RelativeLayout gojd = paywinLayout.findViewById(R.id.rl_gojd);
        if (result == 1) {
            ivpayfail.setVisibility(View.GONE);
            ivpaysuss.setVisibility(View.VISIBLE);
            title.setText("支付成功");
        } else if (result == 0) {
            ivpayfail.setVisibility(View.VISIBLE);
            ivpaysuss.setVisibility(View.GONE);
            title.setText("支付失败");
        }
        // This popup is local and is not stored in a field, so only its own button or the
        // outside-touch settings below can close it.
        PopupWindow paywinPop = new PopupWindow(paywinLayout);
        tvErrorKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the button leaves the screen instead of closing the popup: it
                // finishes when opened from LFMainActivity, or, when opened from LoginActivity,
                // posts StateHolder(true) and opens LFMainActivity before finishing; any other
                // fromPage does nothing on success.
                if (result == 1) {
                    if (fromPage.equals("LFMainActivity")) {
                        finish();
                    } else if (fromPage.equals("LoginActivity")) {
                        //跳转到量房下
                        Intent intent = new Intent(CardBuyActivity.this, LFMainActivity.class);
                        EventBus.getDefault().post(new StateHolder(true));
                        startActivity(intent);
                        finish();
                    }
                } else {
                    paywinPop.dismiss();
                }
            }
        });
        //去天猫购买
        gocat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both store buttons open CommenWebActivity with an empty title and a fixed URL
                // from ApiEndpoints.
                Intent intentTmall = new Intent(CardBuyActivity.this, CommenWebActivity.class);
                intentTmall.putExtra("webTitle", "");
                intentTmall.putExtra("webUrlStr", ApiEndpoints.tmallSecondItemUrl);
                startActivity(intentTmall);
            }
        });
        //去京东购买
        gojd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentJD = new Intent(CardBuyActivity.this, CommenWebActivity.class);
                intentJD.putExtra("webTitle", "");
                intentJD.putExtra("webUrlStr", ApiEndpoints.jdSecondItemUrl);
                startActivity(intentJD);
            }
        });
        paywinPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        paywinPop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        paywinPop.setBackgroundDrawable(new BitmapDrawable());
        paywinPop.setOutsideTouchable(true);
        paywinPop.setFocusable(true);
        paywinPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Receives a StateHolder, and its annotation names ThreadMode.MAIN. It closes the pay popup
     * first; a value of 0 means success, any other value means failure, and a null event only
     * closes the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClsoeEvent(StateHolder stateHolder) {
        dismissPayPopup();
        if (stateHolder != null) {
            if (stateHolder.getValue() == 0) {
                //支付成功
                showPayResult(1);
            } else {
                //支付失败
                showPayResult(0);
            }
        }
    }

    /**
     * 启动微信支付
     */
    private void startWechatPay(String param) {
        try {
            // The reply wraps a JSON string under "Data", which is parsed a second time to get the
            // signing fields.
            String data = JSON.parseObject(param).getString("Data");
            JSONObject json = JSON.parseObject(data);
            PayReq request = new PayReq();
            // A new API object keyed by the returned AppId replaces the one from onCreate before
            // the version check, so the check runs against that object.
            wxApi = WXAPIFactory.createWXAPI(CardBuyActivity.this, json.getString("AppId"), false);
            // If the check fails, code 7 shows a toast and no request is sent.
            if (!isWxPaySupported()) {
                Message message = new Message();
                message.what = 7;
                handler.sendMessage(message);
                return;
            }
            // The fields of PayReq are filled one by one from the server's keys, and a missing key
            // leaves that field null.
            request.appId = json.getString("AppId");
            request.partnerId = json.getString("partnerId");
            request.prepayId = json.getString("prepayId");
            request.packageValue = json.getString("package");
            request.nonceStr = json.getString("nonceStr");
            request.timeStamp = json.getString("timeStamp");
            request.sign = json.getString("sign");
            // The AppId goes to registerApp before the request goes to sendReq, the same
            // register-after-creation order as in onCreate.
            wxApi.registerApp(request.appId);
            wxApi.sendReq(request);
        } catch (Exception ex) {
            // Parse errors are only printed; case 5 has already hidden the loading dialog, so the
            // user sees no message.
            ex.printStackTrace();
        }
    }

    /**
     * 启动支付宝
     */
    private void startAlipayPay(String param) {
        try {
            // The "Data" string from the server is passed unchanged to payV2 as the order string.
            String data = JSON.parseObject(param).getString("Data");
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(CardBuyActivity.this);
                    Map<String, String> result = alipay.payV2(data, true);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            // payV2 runs on its own thread, and its result map returns through the handler as code
            // 4, where views may be touched.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取商品信息
     */
    private void initData() {
        // The loading dialog stays up until code 0 or code 1 arrives.
        showLoading();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Token", KCLFApplication.context.getToken());
        formBuilder.add("IMEI", KCLFApplication.context.getImei());
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiEndpoints.getProductsUrl)
                .post(formBuilder.build())
                .build();
        Call call = httpClient.newCall(request);
        // A failure posts code 1, and a reply posts its body as code 0.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().toString();
                Message message = new Message();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    //初始化界面
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("会员卡");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes the screen the same way Back does.
                CardBuyActivity.this.finish();
            }
        });
        oldPriceView = findViewById(R.id.tv_card_buy_old_price);
        //中划线
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        payButton = findViewById(R.id.tv_card_buy_pay);
        monthLayout = findViewById(R.id.rl_card_buy_month);
        yearLayout = findViewById(R.id.rl_card_buy_year);
        totalView = findViewById(R.id.tv_card_buy_money);
        monthNameView = findViewById(R.id.tv_card_buy_name_tab_month);
        yearNameView = findViewById(R.id.tv_card_buy_name_tab_year);
        monthPriceView = findViewById(R.id.tv_card_buy_price_tab_month);
        yearPriceView = findViewById(R.id.tv_card_buy_price_tab_year);
        daysView = findViewById(R.id.tv_card_buy_days);
        // The days left come from the stored token when the screen is created and are not
        // refreshed here after a purchase.
        daysView.setText("当前软件使用期限还剩" + KCLFApplication.context.loadActiveToken().getValidityPeriod() + "天");
        typeView = findViewById(R.id.tv_card_buy_type);
        timeView = findViewById(R.id.tv_card_buy_time);
    }

    //监听
    private void setListeners() {
        yearLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Handler处理消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //初始化商品成功
                case 0:
                    try {
                        hideLoading();
                        String result = (String) msg.obj;
                        if (result != null) {
                            //显示月保年保
                            goods = JSON.parseArray(result, GoodBuy.class);
                            for (int i = 0; i < goods.size(); i++) {
                                if (goods.get(i).getDays().equals("30")) {
                                    //月保
                                    monthPrice = Double.parseDouble(goods.get(i).getPrice());
                                    monthPriceView.setText("" + monthPrice);
                                } else if (goods.get(i).getDays().equals("365")) {
                                    //年保
                                    yearPrice = Double.parseDouble(goods.get(i).getPrice());
                                    yearPriceView.setText("" + yearPrice);
                                    // Only the yearly product's original price is shown.
                                    double oldPrdice = Double.parseDouble(goods.get(i).getOriginalPrice());
                                    oldPriceView.setText("" + oldPrdice);
                                }
                            }
                            //选中月保
                            selectCardType(0);
                        }
                    } catch (Exception e) {
                        // A bad price string stops the loop; loading is already hidden, and any
                        // prices set before the error stay.
                        e.printStackTrace();
                    }
                    break;
                //获取商品信息失败
                case 1:
                    hideLoading();
                    ToastUtils.c("获取卡号失败");
                    break;
                //支付宝支付
                case 2:
                    //获取到支付宝数据
                    hideLoading();
                    String data = (String) msg.obj;
                    if (data != null) {
                        startAlipayPay(data);
                    }
                    break;
                //微信支付
                case 5:
                    //获取到微信支付数据
                    hideLoading();
                    String wechatData = (String) msg.obj;
                    if (wechatData != null) {
                        startWechatPay(wechatData);
                    }
                    break;
                //微信版本不支持支付 请安装最新版的微信并开通支付
                case 7:
                    hideLoading();
                    ToastUtils.c("请安装最新版本的微信,并开通微信支付");
                    break;
                //获取支付宝信息失败
                case 3:
                    hideLoading();
                    ToastUtils.c("获取支付宝信息失败");
                    break;
                //获取微信信息失败
                case 6:
                    hideLoading();
                    ToastUtils.c("获取微信信息失败");
                    break;
                //异步返回支付宝支付结果
                case 4:
                    //隐藏选择支付方式的弹框
                    dismissPayPopup();
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payPopup.dismiss();
                        showPayResult(1);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showPayResult(0);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        showPayResult(0);
                    } else {
                        // 判断resultStatus为非“9000”则代表可能支付失败
                        showPayResult(0);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //月保
            case R.id.rl_card_buy_month:
                selectCardType(0);
                break;
            //年保
            case R.id.rl_card_buy_year:
                selectCardType(1);
                break;
            //支付
            case R.id.tv_card_buy_pay:
                // Each tap builds a fresh pay popup.
                showPayPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Compares getWXAppSupportAPI() with a fixed threshold; onCreate and startWechatPay both
     * set wxApi before this can be called.
     */
    private boolean isWxPaySupported() {
        //判断微信版本是否支持支付
        return wxApi.getWXAppSupportAPI() >= 570425345;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_buy);
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // wxApi exists before any click can reach isWxPaySupported.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId);
        Intent intent = getIntent();
        // fromPage only decides which path showPayResult takes after a successful payment.
        fromPage = intent.getStringExtra("from");
        // initView must run first, because setListeners and the handler use the views it assigns,
        // and the reply to initData can arrive at any time afterwards.
        initView();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
