/*
 * Main home screen: hosts a two-page tab pager, a side drawer of account, help and service links,
 * and the user's nickname, avatar and membership badge. Startup work is staggered on delayed
 * main-thread posts after onCreate and onResume. Each permission-gated step stops early and is
 * re-run from onRequestPermissionsResult under its own request code. Activation and logout results
 * arrive on background callbacks and end by refreshing the drawer or sending the user to
 * LoginActivity. EventBus messages let other screens close the drawer or trigger a new CAD-link
 * fetch while this activity is registered.
 */
package com.kc.intelpaint.lfhome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.course.CourseFragment;
import app.course.HouseListFragment;
import app.config.ApiEndpoints;
import app.dialog.SureCancelDialog;
import app.draw.dialogs.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.blueprint.DrawBlueprintActivity;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.http.HttpSubscriberCallBack;
import com.kc.intelpaint.login.LoginActivity;
import com.kc.intelpaint.login.moduls.ActiveToken;
import com.kc.intelpaint.makemoney.MakeMoneyActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.personal_info.CardActivity;
import com.kc.intelpaint.personal_info.CardBuyActivity;
import com.kc.intelpaint.personal_info.PersonalActivity;
import com.kc.intelpaint.personal_info.VipPowerActivity;
import com.kc.intelpaint.setting.SettingActivity;
import com.kc.intelpaint.utils.PermissionUtils;
import com.kc.intelpaint.utils.SettingSPInfo;
import com.umeng.analytics.MobclickAgent;

import hints.HintHelper;
import hints.HintMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the click listener for the drawer and toolbar views and, through
 * setNetChangeListener(this) in onCreate, the ActivityCallback of BaseActivity.
 */
public class LFMainActivity extends BaseActivity implements View.OnClickListener, BaseActivity.ActivityCallback {
    private static final String TAG = LFMainActivity.class.getSimpleName();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView avatarImage;
    private ImageView pcImage;
    private ImageView searchImage;
    private ImageView headerImage;
    private ImageView vipImage;
    private LinearLayout wechatLayout;
    private LinearLayout facebookLayout;
    private LinearLayout customerCenterLayout;
    private LinearLayout makeDrawHelpLayout;
    private LinearLayout ideaSkinLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout makeMoneyLayout;
    private LinearLayout vipShopLayout;

    private PercentRelativeLayout drawLayout;
    /**
     * Only a default: onCreate replaces it with the R.array.lfmain_tab resource before the pager
     * is built, and MainPagerAdapter reads its titles by page index.
     */
    private String[] tabTitles = {"户型", "教程"};
    /**
     * Page name given to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so both
     * calls must use the same value.
     */
    private String homeTitle = "主页";
    /**
     * Filled only by initViewPager; MainPagerAdapter reads it for count and items, so it stays
     * null until that method gets past its permission check.
     */
    private List<Fragment> fragments;
    private MainPagerAdapter pagerAdapter;
    private DrawerLayout drawerLayout;
    private TextView nickNameText;
    private SureCancelDialog loginDialog;
    private SureCancelDialog wechatDialog;
    private String pendingText = "";
    private Context context;
    String statKey=  "KCSMAS_MP";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the activation callback's worker threads run on the UI thread where views may be touched.
     */
    Handler handler = new Handler();
    /**
     * Posted when activation is rejected; the dialog cannot be cancelled, so the only way out is
     * the button that clears the stored token, opens LoginActivity and finishes this screen.
     */
    Runnable reloginRunnable = new Runnable() {
        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(LFMainActivity.this);
            builder.setTitle(getString(R.string.Reminder));
            builder.setMessage(getString(R.string.msg_relogin));
            builder.setPositiveButton(getString(R.string.goto_login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KCLFApplication.context.clearToken();
                    Intent it = new Intent();
                    it.setClass(LFMainActivity.this, LoginActivity.class);
                    startActivity(it);
                    loginDialog.dismiss();
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    };
    /**
     * Posted after a successful activation to drop cached images and reload the drawer profile.
     */
    Runnable clearCacheRunnable = new Runnable() {
        @Override
        public void run() {
            clearCacheAndRefresh();
        }
    };
    /**
     * Posted when the activation request fails, reloading the profile from what is already stored
     * locally.
     */
    Runnable refreshUserRunnable = new Runnable() {
        @Override
        public void run() {
            refreshUserInfo();
        }
    };

    /**
     * Time in milliseconds of the last back press that showed the exit toast; exitApp compares new
     * presses against it.
     */
    private long lastBackPressTime = 0;


    /**
     * Spreads startup work over three delays, 400 ms for the pager, 800 ms for the CAD link and
     * 1200 ms for the badge, so each permission-gated step runs in turn rather than all at once.
     */
    private void initData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPager();
            }
        }, 400);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestCadInfo();
            }
        }, 800);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVipIcon();
            }
        }, 1200);
    }

    /**
     * The ActionBarDrawerToggle links the toolbar's navigation icon to the drawer, and syncState
     * makes the icon match the drawer's current open or closed state.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        tabLayout = (TabLayout) findViewById(R.id.tl_lfhome);
        viewPager = (ViewPager) findViewById(R.id.vp_lfhome);
        avatarImage = (ImageView) findViewById(R.id.iv_lfhome_avatar);
        searchImage = (ImageView) findViewById(R.id.iv_lfhome_search);
        pcImage = (ImageView) findViewById(R.id.iv_lfhome_pc);
        // Its sure button logs out locally: it clears the token, opens LoginActivity, dismisses
        // itself and finishes this activity.
        loginDialog = new SureCancelDialog(this);
        loginDialog.setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KCLFApplication.context.clearToken();
                Intent it = new Intent();
                it.setClass(LFMainActivity.this, LoginActivity.class);
                startActivity(it);
                loginDialog.dismiss();
                finish();
            }
        }, getString(R.string.goto_login));
        pcImage.setOnClickListener(this);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        facebookLayout = (LinearLayout) findViewById(R.id.ll_facebook);
        customerCenterLayout = (LinearLayout) findViewById(R.id.ll_customer_center);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        makeDrawHelpLayout = (LinearLayout) findViewById(R.id.ll_makedraw_help);
        ideaSkinLayout = (LinearLayout) findViewById(R.id.ll_ideaskin);
        makeMoneyLayout = (LinearLayout) findViewById(R.id.ll_makemoney);
        vipShopLayout = (LinearLayout) findViewById(R.id.ll_vip_shop);
        nickNameText = (TextView) findViewById(R.id.customName);
        drawLayout = (PercentRelativeLayout) findViewById(R.id.drawLayoutContext);


        headerImage = (ImageView) findViewById(R.id.headerImage);
        vipImage = (ImageView) findViewById(R.id.vip);
        // These three drawer entries are hidden here, but setListener still attaches click
        // handlers to them.
        makeMoneyLayout.setVisibility(View.GONE);
        makeDrawHelpLayout.setVisibility(View.GONE);
        vipShopLayout.setVisibility(View.GONE);

    }

    /**
     * 请求CAD源文件的下载链接
     */
    private void requestCadInfo() {
        // Code 10016 ties this call to onRequestPermissionsResult, which runs the request again
        // when the permission is granted; while the check returns false nothing is sent.
        if (!PermissionUtils.getInstance(this).requestStorageAndPhonePermissions(10016)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // IMEI and token are added only when non-empty, so an empty value is left out of the
        // request instead of being sent as a blank parameter.
        if (!TextUtils.isEmpty(KCLFApplication.context.getImei())) {
            params.put("IMEI", KCLFApplication.context.getImei());
        }
        if (!TextUtils.isEmpty(KCLFApplication.context.getToken())) {
            params.put("token", KCLFApplication.context.getToken());
        }
        HttpManager.getInstance().getHttpService().getMadeCAD(ApiEndpoints.getCustomMadeCadUrl, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String o) {
                        // The body is parsed into BaseResultEntity; only state 1 counts as
                        // success, and then the data field's string form is stored through
                        // SettingSPInfo.saveCADInfo.
                        BaseResultEntity baseResultEntity = JSON.parseObject(o, new TypeReference<BaseResultEntity>() {
                        });
                        if (baseResultEntity.getState() == 1) {
                            String cadUrl = baseResultEntity.getData().toString();
                            SettingSPInfo.saveCADInfo(cadUrl);
                        } else {
                            Log.e("GET_CAD", baseResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, boolean isNetWorkError) {
                        // Failures are only logged, so a failed fetch leaves any CAD link stored
                        // earlier unchanged.
                        if (isNetWorkError) {
                            Log.e("GET_CAD", "网络错误");
                        } else {
                            Log.e("GET_CAD", t.toString());
                        }
                    }
                });
    }

    /**
     * The fixed text is put on the clipboard before launching so the user can paste it in the
     * other app; the app is opened through an explicit launcher component with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void copyWechatAndOpen() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, "量房神器");
        clipboard.setPrimaryClip(clip);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.toast_not_wechat));
        }
    }

    /**
     * Permission request code 10018 is re-entered from onRequestPermissionsResult whether the
     * permission is granted or denied.
     */
    private void initViewPager() {
        if (!PermissionUtils.getInstance(this).requestStorageAndPhonePermissions(10018)) {
            return;
        }
        // The fragment order here must match tabTitles, since the adapter pairs them by position:
        // page 0 is HouseListFragment and page 1 is CourseFragment.
        fragments = new ArrayList<>();
        fragments.add(new HouseListFragment());
        fragments.add(new CourseFragment());
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page and takes its label from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        //设置同时缓存viewpager数量
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Reloads the nickname and the avatar without a network call: the local header file is used
     * when it exists, otherwise the default drawable, and the same image goes into both the drawer
     * header and the toolbar avatar.
     */
    private void refreshUserInfo() {
        ActiveToken activeToken = KCLFApplication.context.loadActiveToken();
        if (!activeToken.equals("nothing")) {
            if (activeToken.getNickName() != null) {
                nickNameText.setText(activeToken.getNickName());
            }
            if (!(new File(KCLFApplication.context.getHeaderImagePath()).exists())) {
                Glide.with(baseContext).load(R.drawable.default_header).apply(KCLFApplication.context.requestOptions).into(headerImage);
                Glide.with(baseContext).load(R.drawable.default_header).apply(KCLFApplication.context.requestOptions).into(avatarImage);
            } else {
                Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath()).apply(KCLFApplication.context.requestOptions).into(headerImage);
                Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath()).apply(KCLFApplication.context.requestOptions).into(avatarImage);
            }
        }
    }


    /**
     * Needs initView to have run first, since every view referenced here is found there and would
     * otherwise be null.
     */
    private void setListener() {

        makeMoneyLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        makeDrawHelpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        customerCenterLayout.setOnClickListener(this);
        ideaSkinLayout.setOnClickListener(this);
        vipShopLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        headerImage.setOnClickListener(this);
    }

    /**
     * Deletes the image cache first so that the loads below go back to the source instead of
     * reusing old images.
     */
    private void clearCacheAndRefresh() {
        try {
            String cache = getExternalCacheDir() + File.separator + "image_manager_disk_cache";
            KCLFApplication.context.deleteRecursive(cache, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ActiveToken activeToken = KCLFApplication.context.loadActiveToken();
        if (!activeToken.equals("nothing")) {
            if (activeToken.getNickName() != null) {
                nickNameText.setText(activeToken.getNickName());
            }
            // A remote avatar URL from the token takes priority; the local header file and then
            // the default drawable are fallbacks. The isFinishing check avoids starting Glide
            // loads on a closing activity.
            if (activeToken.getAvatar() != null && !isFinishing()) {
                Glide.with(baseContext).load(activeToken.getAvatar()).apply(KCLFApplication.context.requestOptions).into(headerImage);
                Glide.with(baseContext).load(activeToken.getAvatar()).apply(KCLFApplication.context.requestOptions).into(avatarImage);
            } else {
                if (!(new File(KCLFApplication.context.getHeaderImagePath()).exists())) {
                    Glide.with(baseContext).load(R.drawable.default_header).apply(KCLFApplication.context.requestOptions).into(headerImage);
                    Glide.with(baseContext).load(R.drawable.default_header).apply(KCLFApplication.context.requestOptions).into(avatarImage);
                } else {
                    Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath()).apply(KCLFApplication.context.requestOptions).into(headerImage);
                    Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath()).apply(KCLFApplication.context.requestOptions).into(avatarImage);
                }
            }
        }
    }

    public void CardIn(View v) {
        Intent it = new Intent();
        it.setClass(this, CardActivity.class);
        // The value 110 under card_come_from tells CardActivity where it was opened from.
        it.putExtra("card_come_from", 110);
        startActivity(it);
    }

    public void DeviceScan(View v) {
        startActivity(new Intent(this, DrawBlueprintActivity.class));
        // Closes the drawer after starting the blueprint screen so it is closed when the user
        // returns.
        drawerLayout.closeDrawers();
    }

    public void LoginOut(View v) {
        // A token longer than 20 characters counts as logged in; shorter tokens only show the
        // not-logged-in toast and nothing is sent.
        if (KCLFApplication.context.getToken().length() > 20) {//已经登录
            try {
                showLoading();
                // Token and IMEI are URL-encoded as UTF-8 into a form body; the checked
                // UnsupportedEncodingException is caught below and only printed.
                String params = "params=" + URLEncoder.encode(KCLFApplication.context.getToken(), "UTF-8") + "&imei=" + URLEncoder.encode(KCLFApplication.context.getImei(), "UTF-8");
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), params);
                Request request = new Request.Builder()
                        .url(ApiEndpoints.logoutUrl).post(formBody)
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue runs the call off the main thread, so both callbacks run on an OkHttp
                // worker thread, not the UI thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure the loading indicator is dismissed and an error
                        // message shown, and the stored token is kept.
                        asyncDismissLoading();
                        KCLFApplication.context.showToast(getString(R.string.error_not_net));
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Any response, whatever its content, leads to handleLogoutResult, which
                        // logs the user out locally.
                        asyncDismissLoading();
                        final String responseBody = response.body().string().toString();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleLogoutResult(responseBody);
                            }
                        });
                    }

                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            KCLFApplication.context.showToast(getString(R.string.not_login));
        }
    }

    /**
     * 处理登出结果
     */
    void handleLogoutResult(String result) {
        // The result text is not examined: the token is always cleared, LoginActivity is started
        // and this screen is finished.
        KCLFApplication.context.clearToken();
        Intent it = new Intent();
        it.setClass(this, LoginActivity.class);
        startActivity(it);
        finish();
    }

    public void onSetting(View v) {
        Intent it = new Intent(this, SettingActivity.class);
        // The showNewguide extra set to true is passed to SettingActivity on every open from here.
        it.putExtra("showNewguide", true);
        startActivity(it);
    }


    public void agent(View v) {
        Intent it = new Intent(this, CommenWebActivity.class);
        it.putExtra("webTitle", getString(R.string.my_recommend));
        it.putExtra("webUrlStr", ApiEndpoints.agentsPageUrl);
        startActivity(it);
    }

    public void VipPower(View v) {
        startActivity(new Intent(this, VipPowerActivity.class));
    }

    /**
     * Builds on the base class bar setup with a transparent status bar, dark status-bar icons and
     * keyboardEnable(true) for when the soft keyboard shows.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.transparent)  //用来设置状态栏颜色
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Two back presses within 2000 ms end the app. Example: a press at 10000 ms shows the toast
     * and stores 10000; a press at 11500 ms gives 1500, not over 2000, so the app finishes and the
     * process is killed; a press at 12500 ms instead gives 2500, toasts again and stores 12500.
     */
    public void exitApp() {
        long tempTime = System.currentTimeMillis();
        if (tempTime - lastBackPressTime > 2 * 1000) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_double_click_out), Toast.LENGTH_SHORT).show();
            lastBackPressTime = tempTime;
        } else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * One handler serves all views registered in setListener and initView, choosing the action by
     * view id; ids that match no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lfhome_avatar:
                // drawLayout is the drawer's content view, so this opens the side drawer.
                drawerLayout.openDrawer(drawLayout);
                break;
            case R.id.iv_lfhome_pc: //主页里的 PC客户端
                Intent it = new Intent(this, CommenWebActivity.class);
                it.putExtra("webTitle", getString(R.string.pc_download));
                it.putExtra("webUrlStr", ApiEndpoints.privacyPolicyUrl);
                startActivity(it);
                break;
            case R.id.iv_main_customer:
                it = new Intent(this, CommenWebActivity.class);
                String web_url = ApiEndpoints.brandHomeUrl;
                it.putExtra("webTitle", getString(R.string.cusromer_online));
                it.putExtra("webUrlStr", web_url);
                startActivity(it);
                break;
            case R.id.iv_main_gift:
                it = new Intent(this, CardBuyActivity.class);
                it.putExtra("from", "LFMainActivity");
                startActivity(it);
                break;
            case R.id.ll_wechat:
                showWechatDialog();
                break;
            case R.id.ll_facebook:
                it = new Intent(this, CommenWebActivity.class);
                it.putExtra("webTitle", getString(R.string.service_facebook));
                it.putExtra("webUrlStr", "https://www.facebook.com/groups/000000000000000/");
                startActivity(it);
                break;
            case R.id.ll_customer_center:
                it = new Intent(this, CommenWebActivity.class);
                it.putExtra("webTitle", getString(R.string.service_center));
                it.putExtra("webUrlStr", getString(R.string.url_call_center_index));
                startActivity(it);
                break;
            case R.id.ll_feedback:
                it = new Intent(this, CommenWebActivity.class);
                it.putExtra("webTitle", getString(R.string.Feedback));
                // The feedback page URL is built from a string-resource prefix, the stored user id
                // and the device model, so the page gets both values as query text.
                it.putExtra("webUrlStr", getString(R.string.yijianfankui)
                        + KCLFApplication.context.loadActiveToken().getUserId()
                        + "&PhoneModel=" + KCLFApplication.getDeviceModel());
                startActivity(it);
                break;
            case R.id.ll_makedraw_help:
                it = new Intent(this, CommenWebActivity.class);
                it.putExtra("webTitle", getString(R.string.Tutorial));
                it.putExtra("webUrlStr", ApiEndpoints.youkuVideoUrl);
                startActivity(it);
                break;
            case R.id.ll_vip_shop:
                it = new Intent(this, CardBuyActivity.class);
                it.putExtra("from", "LFMainActivity");
                startActivity(it);
                break;
            case R.id.ll_makemoney://卖图赚钱
                it = new Intent(this, MakeMoneyActivity.class);
                startActivity(it);
                break;
            case R.id.headerImage:
                it = new Intent();
                it.setClass(this, PersonalActivity.class);
                startActivity(it);
                break;
        }
    }


    /**
     * setContentView must come before initView, which finds every view, and initView before
     * setListener and initData, which use those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lfmain);
        context = this;
        MobclickAgent.setDebugMode(false);

        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Registering here pairs with the unregister in onDestroy; onMsgEvent receives events only
        // between the two.
        EventBus.getDefault().register(this);
        // Replaces the default tab titles before initData schedules the pager, so the tabs take
        // their labels from resources.
        tabTitles = context.getResources().getStringArray(R.array.lfmain_tab);
        initView();
        setNetChangeListener(this);
        setListener();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding the destroyed activity and from delivering
        // drawer or CAD events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back key goes only to exitApp; super.onKeyDown is skipped for it, so a single press does
     * not close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread; code 1 closes the drawer, code 2 fetches the CAD link again,
     * and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        if (event.getMsgCode() == 1) {//关闭侧滑
            drawerLayout.closeDrawers();
        } else if (event.getMsgCode() == 2) {//获取CAD地址
            requestCadInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(homeTitle);
        MobclickAgent.onPause(context);
    }

    /**
     * Only the first grant result is read; each code re-runs the method that asked for it, and a
     * denial re-runs only the pager setup for code 10018.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 10016:
                    requestCadInfo();
                    break;
                case 10018:
                    initViewPager();
                    break;
                case 10019:
                    checkAppStartup();
                    break;
                case 10025:
                    refreshVipIcon();
                    break;
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {//权限申请被否决了
            if (requestCode == 10018 && permissions.length > 0
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                initViewPager();
            }
        }
    }

    /**
     * Runs on every return to the screen: the activation check is scheduled after 1300 ms and the
     * hint message after 1200 ms, so the hint comes first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(homeTitle);
        MobclickAgent.onResume(context);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAppStartup();
            }
        }, 1300);
        KCLFApplication.context.updatePixiesState();
        hintHandler.sendMessageDelayed(hintHandler.obtainMessage(1), 1200);
    }

    /**
     * Stored user info is loaded before the permission check, so it is refreshed even when the
     * check stops the method; activation runs only after the check passes, with request code
     * 10019.
     */
    private void checkAppStartup() {
        KCLFApplication.context.loadUserInfo();
        if (!PermissionUtils.getInstance(this).requestStorageAndPhonePermissions(10019)) {
            return;
        }
        // Each callback starts a short-lived thread that only posts a runnable to the main-thread
        // handler, so the UI work runs on the UI thread.
        KCLFApplication.context.setListener(new KCLFApplication.ActivationCallback() {
            @Override
            public void onError() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(refreshUserRunnable);
                    }
                }.start();
            }

            @Override
            public void onActivated(String result) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The post is skipped once the activity is finishing or destroyed, so no
                        // cache clearing or view updates reach a closed screen.
                        if (!isDestroyed() && !isFinishing()) {
                            handler.post(clearCacheRunnable);
                        }

                    }
                }.start();
            }

            @Override
            public void onInvalidResponse() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(reloginRunnable);
                    }
                }.start();
            }
        });
        KCLFApplication.context.requestActivation();

    }

    /**
     * Pages come from the fragments list and titles from tabTitles by the same index, so tabTitles
     * needs at least as many entries as there are fragments.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Request code 10025 re-runs this after the permission is granted; a member type of -1 selects
     * the alternate badge drawable, and any other value selects center_vip.
     */
    public void refreshVipIcon() {
        if (!PermissionUtils.getInstance(this).requestStorageAndPhonePermissions(10025)) {
            return;
        }
        ActiveToken activeToken = KCLFApplication.context.loadActiveToken();
        if (activeToken.getMemberType() != -1) {
            Glide.with(this).load(R.drawable.center_vip).into(vipImage);
        } else {
            Glide.with(this).load(R.drawable.center_vip_).into(vipImage);
        }
    }

    /**
     * Created with the main Looper, like handler; message 1, sent from onResume, shows the
     * create-drawing hint, and other codes are ignored.
     */
    Handler hintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    HintHelper.showHint(HintMode.KCHintsViewMode_ChuangJianTuZhi);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The dialog is built on first use and reused afterwards; its sure button dismisses it and
     * then copies the text and opens the other app.
     */
    private void showWechatDialog() {
        if (wechatDialog == null) {
            wechatDialog = new SureCancelDialog(this);
            wechatDialog.setTitleText(getString(R.string.Reminder));
            wechatDialog.setContentText(getString(R.string.msg_wechat_is_copy));
            wechatDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wechatDialog.dismiss();
                }
            }, getString(R.string.cancel));
            wechatDialog.setSureButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wechatDialog.dismiss();
                    copyWechatAndOpen();
                }
            }, getString(R.string.wechat));
        }
        wechatDialog.show();
    }
}
