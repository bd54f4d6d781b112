/*
 * Application subclass that installs MultiDex and, in onCreate, sets the static instance and
 * context and initialises logging, storage and SDK singletons. It also tracks the most recently
 * created or resumed Activity. It keeps an activation token and a user-info JSON in
 * SharedPreferences, using the string from getImei with ApiEndpoints' AES helpers to encrypt user
 * info and to decrypt both. requestActivation posts the stored token and that string to
 * ApiEndpoints.tokenUrl. handleResponse then stores the returned token and reports the outcome
 * through the single registered ActivationCallback.
 */
package com.kc.intelpaint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.kc.intelpaint.bluetooth.BleGattManager;
import com.kc.intelpaint.login.moduls.ActiveToken;
import com.kc.intelpaint.login.moduls.UserInfo;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.CrashHandler;
import com.kc.intelpaint.utils.PermissionUtils;
import com.kc.intelpaint.utils.SettingSPInfo;
import com.lljjcoder.style.citypickerview.CityPickerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.umeng.commonsdk.UMConfigure;

import android.os.CountDownTimer;

import app.config.ApiEndpoints;

import com.kc.intelpaint.pixies.HomeKeyMonitor;
import com.kc.intelpaint.pixies.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import logging.DefaultLogger;
import logging.LogConfig;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Callback;

import org.litepal.LitePal;

import com.bumptech.glide.request.RequestOptions;

import app.draw.dialogs.ToastUtils;

public class KCLFApplication extends MultiDexApplication {

    /**
     * Static, so there is one shared reference; each startCountdown call points it at a new timer.
     */
    private static CountDownTimer timer;
    public static KCLFApplication instance;
    public static KCLFApplication context;
    /**
     * Glide options for avatar images: a placeholder while loading, and both disk and memory
     * caching turned off, so each load reads the image again instead of a cached copy.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.default_header)                         //默认头像
            .diskCacheStrategy(DiskCacheStrategy.NONE)        //不做磁盘缓存
            .fitCenter()
            .dontAnimate()                                                  //去除全屏动画
            .skipMemoryCache(true);                                         //跳过内存缓存


    /**
     * Written by the lifecycle callbacks in registerActivityCallbacks; it stays null until the
     * first Activity is created, so getImei and updatePixiesState pass null before then.
     */
    private Activity currentActivity;   //监听当前activity
    private long remainingSeconds = 60;     //倒计时剩余秒数
    private ActivationCallback listener;    //激活码回调监听

    private long totalSeconds = 60;
    /**
     * Runs on the OkHttp callback thread. A State of "1" replaces the stored token with Data and
     * decodes it at once with loadActiveToken, then passes the raw reply to onActivated. Any other
     * State calls onInvalidResponse.
     */
    private void handleResponse(String response) {
        //jsonResult拿到数据，并判断jsonState的回调数据
        JSONObject jsonResult = JSON.parseObject(response);
        String jsonState = jsonResult.getString("State");
        if ("1".equals(jsonState)) {
            //将激活码存到token中
            clearToken();
            saveToken(jsonResult.getString("Data"));
            loadActiveToken();
            if (listener != null) {
                listener.onActivated(response);
            }
        } else {
            if (listener != null) {
                listener.onInvalidResponse();
            }
        }
    }
    /**
     * Only one receiver is held; a later setListener call replaces the earlier one.
     */
    public interface ActivationCallback {
        void onError();//返回错误
        void onActivated(String data);//激活成功
        void onInvalidResponse();//响应无效
    }

    //保存激活信息
    public boolean saveActivated(boolean activated) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("IsActivation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Activated", activated);
        // commit writes synchronously, and its success flag is what the caller receives.
        return editor.commit();
    }
    public boolean saveToken(String token) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Value", token);
        return editor.commit();
    }
    /**
     * Serialises the user with Gson, encrypts it with the getImei string and stores the result. If
     * encryption throws, null is stored, which SharedPreferences treats as removing the key, so
     * loadUserInfo then returns null.
     */
    public void saveUserInfo(UserInfo userInfo) {
        Gson gs = new Gson();
        String result = gs.toJson(userInfo, UserInfo.class);
        try {
            result = ApiEndpoints.encryptAes(result, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        SharedPreferences sp = KCLFApplication.instance.getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Value", result);
        editor.commit();
    }
    //开始倒计时 每一秒钟执行
    public void startCountdown() {
        // Runs for totalSeconds (60) seconds, ticking about once a second. Each tick lowers
        // remainingSeconds by one, read through getCountdown. onFinish restores it to
        // totalSeconds.
        timer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {//倒计时刻度1
                remainingSeconds--;
            }
            @Override
            public void onFinish() {    //倒计时完毕，重置
                remainingSeconds = totalSeconds;
                timer.cancel();
            }
        };
        timer.start();
    }
    //将弹出的Toast强制化呈现
    public void toastOnLooper(final String content) {
        // Posting to the main looper lets background threads, such as the OkHttp failure callback,
        // show a Toast, which is created here on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(KCLFApplication.instance, content, Toast.LENGTH_LONG).show();
            }
        });
    }
    //检测网络状态
    public Boolean isNetworkAvailable() {
        // Reads through the static context, so onCreate must have run; it reports true only when
        // there is an active network that says it is available.
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }
    public void requestActivation() {
        String param;
        try {
            // Both values are URL-encoded as UTF-8 into a form body, and getToken supplies
            // "nothing" when no token is stored. The catch below exists for URLEncoder's checked
            // exception.
            param = "params=" + URLEncoder.encode(getToken(), "UTF-8") + "&imei=" + URLEncoder.encode(getImei(), "UTF-8");
            OkHttpClient http = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), param);
            Call call = http.newCall(new Request.Builder().url(ApiEndpoints.tokenUrl).post(body).build());
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure, the listener gets onError and the user sees the
                    // no-network message through the main-thread toast.
                    if (listener != null) {
                        listener.onError();
                    }
                    toastOnLooper(getString(R.string.error_not_net));
                }
                @Override
                public void onResponse(Call call, Response res) throws IOException {
                    //http请求返回数据需要在子线程中解析
                    String result = res.body().string().toString();
                    // Gives this OkHttp worker thread its own Looper before handleResponse runs,
                    // so code reached from the callbacks can create Handlers on the current
                    // thread; Looper.loop then keeps this thread serving that queue.
                    Looper.prepare();
                    handleResponse(result);
                    Looper.loop();
                }
            };
            call.enqueue(callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void updatePixiesState() {

        try {
            if (SettingSPInfo.isShowPixies()) {
                // The monitor starts when SettingSPInfo.isShowPixies() is true and either the
                // checker grants permission for the current Activity or the SDK is below 24.
                // Otherwise it is stopped, and exceptions are logged, not thrown.
                if (PermissionChecker.getInstance().hasPermission(getCurrentActivity()) || Build.VERSION.SDK_INT < 24) {
                    HomeKeyMonitor.getInstance().start(getCurrentActivity());
                }
            } else {
                HomeKeyMonitor.getInstance().stop(getCurrentActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes everything under filePath, visiting children with true, but removes filePath itself
     * only when isRootPath is true. A directory is removed only if it is empty after its children
     * were processed. Example: deleteRecursive("/a", false) on /a holding f and d/g removes f, g
     * and then d, and keeps /a.
     */
    public void deleteRecursive(String filePath, boolean isRootPath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursive(child.getAbsolutePath(), true);
                }
            }
            if (isRootPath) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将token解码成ActiveToken的Json数据
    public ActiveToken loadActiveToken() {
        // The token is stored as the server returned it; here it is decrypted with the getImei
        // string and AES_IV, then mapped onto ActiveToken by Gson.
        String token = ApiEndpoints.decryptAes(getToken(), getImei(), ApiEndpoints.AES_IV);
        Log.d("KCLFApplication", "active token loaded");
        Gson gs = new Gson();
        return gs.fromJson(token, ActiveToken.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Makes classes outside the main dex available by the time onCreate starts.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // context and instance both point at this Application and are set before the SDK setup
        // below, so static callers reached from there can use them.
        context = this;
        LogConfig.setLogger(new DefaultLogger());
        instance = this;
        ToastUtils.init(this);

        //数据持久化
        LitePal.initialize(this);
        //城市选择器
        CityPickerView.getInstance().init(this);
        BleGattManager.getInstance().init(this);
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "","",1, null);
        CrashHandler.getInstance().init(this);
        // Registering here means currentActivity follows every Activity created after startup.
        registerActivityCallbacks();

    }
    @SuppressLint("MissingPermission")
    public String getDeviceId2(){
        // Below Android 8.0 (API 26) the telephony device id is returned; from 8.0 on,
        // Settings.Secure.ANDROID_ID is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId(); // 获取设备唯一标识
        }
        // 获取ANDROID ID
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public String getImei() {
        try {
            // Returns "" when the phone permission request with code 10004 reports not granted. If
            // the check throws, the id is still read.
            if (!PermissionUtils.getInstance(getCurrentActivity()).requestPhoneGropPermissions(10004)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Doubling the id and cutting it to 16 characters yields 16 characters from a shorter id:
        // a 15-digit IMEI becomes 30 characters, of which the first 16 are kept.
        return (getDeviceId2() + getDeviceId2()).substring(0, 16);
    }
    public String getToken() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
        // Returns "nothing" when no token has been saved, or after clearToken.
        String r = sp.getString("Value", "nothing");
        return r;
    }
    public UserInfo loadUserInfo() {
        SharedPreferences sp = instance.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // A missing value and an empty value both mean that no user is saved.
        String token = sp.getString("Value", null);
        if (token == null) {
            return null;
        }
        if (token.equals("")) {
            return null;
        }
        token = ApiEndpoints.decryptAes(token, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV);
        Gson gs = new Gson();
        return gs.fromJson(token, UserInfo.class);
    }
    public void clearToken() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("Value");
        editor.commit();
    }
    public void clearUserInfo() {
        SharedPreferences sp = KCLFApplication.instance.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("Value");
        editor.commit();
    }
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    /**
     * 注册回调，用于监听当前Activity
     */
    private void registerActivityCallbacks() {
        // Both onActivityCreated and onActivityResumed record the Activity; the other callbacks do
        // nothing.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 当 Activity 创建时调用
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 当 Activity 恢复时调用
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityStarted(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}

        });
    }

    public void setListener(ActivationCallback listener) {
        this.listener = listener;
    }

    public void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
    }
    public int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Seconds left in the countdown; it is 60 before any countdown has run and after one finishes.
     */
    public long getCountdown() {
        return this.remainingSeconds;
    }

    /**
     * 获取头像存放路径
     */
    public String getHeaderImagePath() {

        // Every call returns the same file in the app-specific external files directory.
        return getExternalFilesDir(null).toString() + File.separator + "headerImage.png";
    }
}
