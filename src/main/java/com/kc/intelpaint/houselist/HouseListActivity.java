/*
 * Main screen that lists the signed-in user's house projects in a two-column grid, merging rows
 * stored locally through LitePal with pages fetched from the server, and routes each tile tap to
 * drawing, downloading or uploading. A refresh zips the local query with page one of the remote
 * list, keeps the local rows in the projects field, and hands the combined list to showProjects,
 * which puts a blank placeholder first and advances pageIndex. Load-more then asks for later pages
 * using pageIndex and lastRefreshTime, skipping houses already stored on the device. Opening a
 * project either starts DrawActivity on an existing local file or goes through fetchProjectFile,
 * downloadProject and an unzip before opening it. Saved houses arrive by EventBus and go through
 * zipAndUpload, then uploadHouseFile. onCreate sets everything up in the order initView,
 * setListener, initData, because the later steps use the views and helpers the first one binds.
 */
package com.kc.intelpaint.houselist;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.widget.RelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.blueprint.DrawBlueprintActivity;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.SaveTaskEntity;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.houselist.bean.BannerModel;
import com.kc.intelpaint.houselist.bean.DeleteProjectEvent;
import com.kc.intelpaint.houselist.bean.EditHouseNameEvent;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.houselist.bean.KYProjectInfo;
import com.kc.intelpaint.houselist.bean.KYProjectInfos;
import com.kc.intelpaint.houselist.bean.KYProjectNet;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.houselist.bean.SaveHouseEvent;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.http.HttpSubscriberCallBack;
import com.kc.intelpaint.http.download.DownLoadListener;
import com.kc.intelpaint.http.download.DownloadUtils;
import com.kc.intelpaint.login.LoginActivity;
import com.kc.intelpaint.login.moduls.ActiveToken;
import com.kc.intelpaint.makemoney.MakeMoneyActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.personal_info.CardActivity;
import com.kc.intelpaint.personal_info.CardBuyActivity;
import com.kc.intelpaint.personal_info.PersonalActivity;
import com.kc.intelpaint.setting.SettingActivity;
import com.kc.intelpaint.utils.DataAndTimeUtils;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.L;
import com.kc.intelpaint.utils.SettingSPInfo;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.config.ApiEndpoints;
import app.dialog.SureCancelDialog;
import app.dialog.TipDialog;
import events.EditHouseInfoEvent;
import hints.HintHelper;
import hints.HintMode;
import app.draw.dialogs.ToastUtils;
import house.list.ui.BannerImageLoader;
import house.list.ui.HouseListAdapter2;
import house.list.ui.ProjectTimeComparator;
import app.update.ApkUpdater;
import app.update.UpdateDownloadHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Besides being an Activity, it is the navigation-drawer listener, the network-change callback
 * passed to setNetChangeListener, and the single click handler shared by the drawer rows, header
 * images and floating icons wired in initView and setListener.
 */
public class HouseListActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, BaseActivity.ActivityCallback, View.OnClickListener {

    private static final String LOG_TAG = HouseListActivity.class.getSimpleName();
    private Context context;
    private TextView nickNameView;
    private RelativeLayout drawLayout;
    private TextView blueprintText;
    ImageView noHouseImage;
    ImageView headerImageView;
    ImageView vipImage;
    ImageView titleHeaderImage;
    private RecyclerView houseListView;
    private HouseListAdapter2 adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private View errorView;
    private SureCancelDialog reloginDialog;
    private TipDialog uploadDialog;
    private TipDialog loadingDialog;
    private LinearLayout wechatLayout;
    private LinearLayout customerCenterLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout makeDrawHelpLayout;
    private LinearLayout ideaSkinLayout;
    private LinearLayout makeMoneyLayout;
    private ImageView customerImage;
    private ImageView giftImage;
    private ImageView pcImage;
    private SureCancelDialog wechatDialog;
    private List<String> bannerImages;
    private Banner banner;
    /**
     * Page to request next. refreshProjects resets it to 1 before asking the server, and
     * showProjects increments it after every display, so after an online refresh it is 2 and the
     * load-more listener asks for page 2. Offline refreshes set it to 0, which leaves it at 1
     * after display.
     */
    private int pageIndex = 1;
    /**
     * Number of rows in the most recent server page, counted before filterNewProjects drops any.
     * showProjects compares it to 20 to decide whether paging continues. Offline refreshes do not
     * reset it, so the last online value still applies then.
     */
    private int rowCount = 0;
    /**
     * Create-time cursor sent with each page request. It is set to the current time when a refresh
     * starts, then replaced by findEarliestCreateTime after every successful page, so the next
     * load-more carries the earliest create time seen in the previous page.
     */
    private String lastRefreshTime = "";
    private String pageName = "";
    private View headerView;
    private DownloadUtils downloadUtils;
    private DownLoadListener downloadListener;
    String appChannel = "KCSMAS_MP";

    DrawerLayout drawerLayout;


    Integer[] menuIcons = {
            R.drawable.changephoto_photo,
            R.drawable.draw_airconditioner,
            R.drawable.draw_customside
    };

    /**
     * Local rows captured by the last refresh. loadMoreProjects passes them to filterNewProjects
     * so later server pages skip houses already stored on the device. Remote rows shown from
     * earlier pages are not in this list.
     */
    private List<KYProject> projects;
    /**
     * Total reported by the server on the last successful online refresh; it is only logged in
     * showProjects.
     */
    private int totalCount;
    /**
     * Holds the refresh and load-more subscriptions so onDestroy can cancel them; the other
     * requests in this class subscribe without being added here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Posted through handler when activation returns an invalid response. It shows the relogin
     * dialog built in initView, so it must not run before initView.
     */
    Runnable showDialogTask = new Runnable() {
        @Override
        public void run() {
            reloginDialog.show();
        }
    };


    /**
     * Posted after an activation reply to reload the nickname and avatar, including the remote
     * avatar URL.
     */
    Runnable checkUserTask = new Runnable() {
        @Override
        public void run() {
            refreshUserAvatar();
        }
    };


    /**
     * Posted on an activation error to redraw the header from local data only.
     */
    Runnable refreshHeaderTask = new Runnable() {
        @Override
        public void run() {
            refreshUserHeader();
        }
    };

    /**
     * Created while the Activity is constructed on the main thread, so runnables posted from the
     * worker threads in checkActivation and from the OkHttp callback in LoginOut run on the UI
     * thread.
     */
    Handler handler = new Handler();


    /**
     * 检查项目列表中是否包含指定的项目
     *
     * @param project 目标项目
     * @return 结果
     */
    private boolean containsProject(KYProject project) {
        // Compares house UUIDs against the adapter's current rows, ignoring case, because local
        // records are stored with lowercased UUIDs by downloadProject while file paths use the
        // uppercased form.
        List<KYProject> projects = adapter.getData();

        for (int i = 0; i < projects.size(); i++) {
            if (project.getHouseUUID().equalsIgnoreCase(projects.get(i).getHouseUUID()))
                return true;
        }

        return false;
    }


    /**
     * Posts to the server's app-info endpoint on an OkHttp thread. When the reply's AppVersion
     * differs from this package's versionName in any way, older as well as newer, it switches to
     * the UI thread and shows showUpdateDialog. Network failures, unsuccessful replies and JSON
     * errors are dropped without any message to the user.
     */
    private void checkAppVersion() {

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionName = packageInfo == null ? "" : packageInfo.versionName;


        final String localVersion = versionName;
        final OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodybuilder = new FormBody.Builder();
        formBodybuilder.add("appType", "");
        Request.Builder requestBuilder = new Request.Builder();
        Request myPost = requestBuilder.url(getString(R.string.server_address) + getString(R.string.get_app_info)).post(formBodybuilder.build()).build();
        client.newCall(myPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        L.d(result);
                        JSONObject jsonObject = new JSONObject(result);
                        final String appVersion = jsonObject.getString("AppVersion");


                        // Example: a server value equal to the local versionName does nothing; any
                        // other value reads Describe and offers the update.
                        if (!localVersion.equals(appVersion)) {
                            final String describe = jsonObject.getString("Describe");
                            // OkHttp delivers onResponse on a background thread, so creating the
                            // dialog is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(describe, appVersion);
                                }
                            });
                        }
                    } else {
                        // Unsuccessful replies are closed without being read; in the success
                        // branch string() reads the body fully, which also releases it.
                        response.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Shows a horizontal progress dialog scaled 0 to 100 and passes it to UpdateDownloadHelper,
     * together with the download URL built from two string resources and ApkUpdater's APK path. It
     * is reached either directly from the update dialog when storage permission is already held,
     * or from onRequestPermissionsResult with request code 12.
     */
    private void downloadAppUpdate() {
        ProgressDialog m_progressDialog = new ProgressDialog(HouseListActivity.this);
        m_progressDialog.setProgress(0);
        m_progressDialog.setTitle(getString(R.string.updataing));
        m_progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDialog.setMax(100);
        // Cancel and outside-touch are both disabled, so the user cannot close the dialog by
        // tapping.
        m_progressDialog.setCancelable(false);
        m_progressDialog.setCanceledOnTouchOutside(false);
        m_progressDialog.show();

        UpdateDownloadHelper.startDownload(HouseListActivity.this, getString(R.string.server_address) + getString(R.string.down_app), ApkUpdater.getApkPath(), m_progressDialog);

    }

    /**
     * The context parameter holds the release description shown as the message and hides the
     * context field inside this method; version is appended to the title. The negative button only
     * closes the dialog.
     */
    private void showUpdateDialog(String context, String version) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.check_new_version) + version);//标题
        builder.setMessage(context);  //内容
        builder.setPositiveButton(getString(R.string.updata),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // storage granted: download now; else onRequestPermissionsResult(12) does
                        if (com.kc.intelpaint.utils.PermissionUtils.getInstance(HouseListActivity.this).requestStorageGroupPermissions(12)) downloadAppUpdate();
                    }
                });
        builder.setNegativeButton(getString(R.string.updata_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }


    /**
     * Fetches custom CAD settings and, when the reply's state is 1, stores the data's toString in
     * SettingSPInfo. IMEI and token are sent only when non-empty. It runs at start from initData
     * and again whenever a MsgEvent with code 2 arrives; failures are only logged.
     */
    private void loadCadInfo() {
        Map<String, Object> mParams = new HashMap<>();
        if (!TextUtils.isEmpty(KCLFApplication.context.getImei())) {
            mParams.put("IMEI", KCLFApplication.context.getImei());
        }
        if (!TextUtils.isEmpty(KCLFApplication.context.getToken())) {
            mParams.put("token", KCLFApplication.context.getToken());
        }

        HttpManager.getInstance().getHttpService().getMadeCAD(ApiEndpoints.getCustomMadeCadUrl, mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // No type argument is given for data, so getData holds a generic fastjson
                        // value, and its toString is what gets stored.
                        BaseResultEntity resultEntity = JSON.parseObject(s,
                                new TypeReference<BaseResultEntity>() {
                                });

                        if (resultEntity.getState() == 1) {
                            SettingSPInfo.saveCADInfo(resultEntity.getData().toString());

                        } else {
                            Log.e("", resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, boolean isNetWorkError) {
                        if (isNetWorkError) {
                            Log.e("", "");
                        } else {
                            Log.e("", t.toString());
                        }
                    }
                });
    }


    /**
     * 下载完整项目文件，适用于云端有，本地没有的情况
     *
     * @param project  选中的项目对象
     * @param position 项目所在位置
     */
    private void fetchProjectFile(final KYProject project, final int position) {

        // Asks the server for the project record by house UUID and, on state 1, passes its
        // ProjectFilePath, the same project and the tapped adapter position to downloadProject,
        // which unzips and opens it. The loading dialog shown here stays up across the whole
        // download; downloadListener.onFail or the success path in downloadProject dismisses it. A
        // non-1 state dismisses it and shows the server message only while it is still showing.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("IMEI", KCLFApplication.context.getImei());
        mParams.put("Token", KCLFApplication.context.getToken());
        mParams.put("ProjectId", project.getHouseUUID());
        Log.e("dsdas", project.getHouseUUID());

        // The check lets repeated taps reuse the dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }


        HttpManager.getInstance().getHttpService().get_Projects(ApiEndpoints.getProjectUrl, mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("GET_PROJECT", s);
                        BaseResultEntity resultEntity = JSON.parseObject(s,
                                new TypeReference<BaseResultEntity<KYProjectNet>>() {
                                });

                        if (resultEntity.getState() == 1) {
                            downloadProject(((KYProjectNet) resultEntity.getData()).getProjectFilePath(), project, position);
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                ToastUtils.showMessage(resultEntity.getMsg());
                            }
                        }

                    }


                    @Override
                    public void onFailure(Throwable t, boolean isNetWorkError) {
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        if (isNetWorkError) {
                            Log.e("GET_PROJECT", "");
                            ToastUtils.showMessage(getString(R.string.error_not_net));
                        } else {
                            Log.e("GET_PROJECT", t.toString());
                            ToastUtils.showMessage(String.valueOf(t.getMessage()));
                        }
                    }
                });
    }


    /**
     * 负责从本地加载项目信息
     */
    private Observable<List<KYProject>> loadLocalProjects() {
        // Cold Observable that, on an io thread, queries every LitePal KYProject row whose UserId
        // matches the active token, sorts the rows with ProjectTimeComparator and emits that one
        // list. It never calls onComplete; Observable.zip in refreshProjects still pairs on the
        // single onNext. Query errors reach the subscriber unless it has already been disposed.
        return Observable.create(new ObservableOnSubscribe<List<KYProject>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KYProject>> emitter) throws Exception {
                try {
                    List<KYProject> projects = new ArrayList<>();
                    projects = DataSupport.select("*").where("UserId = ?", KCLFApplication.context.loadActiveToken().getUserId())
                            .find(KYProject.class);

                    Collections.sort(projects, new ProjectTimeComparator());
                    emitter.onNext(projects);
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 请求一个项目列表
     *
     * @param pageIndex  分页索引
     * @param createTime 创建时间
     * @return
     */
    private Observable<String> requestProjectInfos(final int pageIndex, String createTime) {

        // Builds the page query by appending pageIndex and createTime to ApiEndpoints.JSON_PAGE,
        // encrypts it with ApiEndpoints.encryptAes using the IMEI and ApiEndpoints.AES_IV, and
        // posts it alongside the plain IMEI and token. If encryption throws, Params is simply
        // absent and the request is still sent. The returned Observable is cold and subscribes on
        // io, so nothing is sent until refreshProjects zips it.
        String strParams = ApiEndpoints.JSON_PAGE + pageIndex;
        strParams += "\",\"CreateTime\" : \"" + createTime + "\"}";
        final Map<String, Object> mParams = new HashMap<>();
        mParams.put("IMEI", KCLFApplication.context.getImei());
        mParams.put("Token", KCLFApplication.context.getToken());
        try {
            mParams.put("Params", ApiEndpoints.encryptAes(strParams, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return HttpManager.getInstance().getHttpService().get_Projects_infos(ApiEndpoints.getProjectsUrl, mParams)
                .subscribeOn(Schedulers.io());
    }


    /**
     * Returns the smallest non-empty CreateTime string of a page, which becomes the cursor for the
     * next page. A null or empty page returns the current time formatted with DEFAULT_SDF. The
     * minimum is lexicographic, so it matches chronological order only while every string shares
     * one fixed-width format. Example: rows with times T1, empty and T2, where T1 sorts before T2,
     * yield T1.
     */
    private String findEarliestCreateTime(List<KYProjectInfo> infos) {
        List<String> createTimes = new ArrayList<>();
        if (infos == null || infos.size() == 0)
            return DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(), DataAndTimeUtils.DEFAULT_SDF);


        for (int i = 0; i < infos.size(); i++) {
            if (!TextUtils.isEmpty(infos.get(i).getCreateTime())) {
                createTimes.add(infos.get(i).getCreateTime());
            }
        }


        return Collections.min(createTimes);
    }


    /**
     * 打开微信
     */
    private void openWechat() {
        // Places a plain-text clip on the clipboard, then starts an external app's launcher
        // activity in a new task, addressed by explicit package and class. If that app is absent,
        // startActivity throws and the catch shows a not-installed toast instead. Only the confirm
        // button of showWechatDialog reaches it.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 剪贴板
        ClipData cd = ClipData.newPlainText(null, "");
        clip.setPrimaryClip(cd);

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage(getString(R.string.toast_not_wechat));
        }
    }

    /**
     * 加载广告图片★★★
     */
    private void loadBanners() {
        // Posts to advertisingsUrl with OkHttp and, on a successful reply, parses a BannerModel
        // and calls showBanners directly from OkHttp's callback. Failures and parse errors are
        // swallowed, leaving the banner as it was. initView calls it once, and refreshProjects
        // calls it again while bannerImages is still empty and the network is up.
        final OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodybuilder = new FormBody.Builder();
        formBodybuilder.add("AppIdentification", "");
        Request.Builder requestBuilder = new Request.Builder();
        Request myPost = requestBuilder.url(ApiEndpoints.advertisingsUrl).post(formBodybuilder.build()).build();
        client.newCall(myPost).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    BannerModel model;
                    try {
                        model = JSON.parseObject(result, BannerModel.class);
                        showBanners(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    response.close();
                }
            }
        });
    }


    /**
     * 加载更多项目信息
     *
     * @param pageIndex  页面索引
     * @param createTime 当前时间
     */
    private void loadMoreProjects(int pageIndex, String createTime) {

        // Fetches the next server page for the load-more footer. It sends the same encrypted query
        // as requestProjectInfos, but subscribes here, delivers on the main thread and adds the
        // subscription to disposables. A successful page updates rowCount and lastRefreshTime,
        // drops rows already stored locally through filterNewProjects, and appends the rest
        // through showProjects with isAdd false. A non-1 state re-enables loading and shows the
        // server message; a thrown error also marks the load-more as failed.
        String strParams = ApiEndpoints.JSON_PAGE + pageIndex;
        strParams += "\",\"CreateTime\" : \"" + createTime + "\"}";
        final Map<String, Object> mParams = new HashMap<>();
        mParams.put("IMEI", KCLFApplication.context.getImei());
        mParams.put("Token", KCLFApplication.context.getToken());
        try {
            mParams.put("Params", ApiEndpoints.encryptAes(strParams, KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.toString());
        }


        disposables.add(HttpManager.getInstance().getHttpService().get_Projects_infos(ApiEndpoints.getProjectsUrl, mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//下游在主线程进行
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        BaseResultEntity resultEntity = JSON.parseObject(s, new TypeReference<BaseResultEntity<KYProjectInfos>>() {
                        });
                        Log.e("LOADMAOR", resultEntity.toString());
                        if (resultEntity.getState() == 1) {
                            Log.e("LOADMAOR", ((KYProjectInfos) resultEntity.getData()).toString());
                            List<KYProject> projects = new ArrayList<>();
                            List<KYProjectInfo> infos = ((KYProjectInfos) resultEntity.getData()).getRows();
                            if (infos == null) {
                                HouseListActivity.this.rowCount = 0;
                            } else {
                                HouseListActivity.this.rowCount = infos.size();
                            }

                            lastRefreshTime = findEarliestCreateTime(infos);
                            // The local projects declared above hide the field; filtering uses the
                            // field, which holds the local rows from the last refresh.
                            projects = filterNewProjects(HouseListActivity.this.projects, infos);
                            showProjects(projects, false);
                        } else {
                            adapter.setEnableLoadMore(true);
                            refreshLayout.setRefreshing(false);
                            ToastUtils.showMessage(resultEntity.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        // Connection, timeout, unknown-host and NetworkErrorException failures
                        // count as no network; anything else shows the generic load-failure text.
                        if (throwable instanceof ConnectException ||
                                throwable instanceof TimeoutException ||
                                throwable instanceof SocketTimeoutException ||
                                throwable instanceof NetworkErrorException ||
                                throwable instanceof UnknownHostException) {
                            ToastUtils.show(getString(R.string.error_not_net));
                        } else {
                            ToastUtils.show(getString(R.string.error_load_fail));
                        }
                    }
                }));


    }


    /**
     * 刷新项目,,,,加载项目信息,先取出本地的列表,然后请求服务器的列表,
     */
    private void refreshProjects() {

        // Full reload, triggered by pull-to-refresh, the empty and error views, initData and
        // onClearEvent. The spinner is forced on and load-more disabled until a result arrives.
        // lastRefreshTime starts at the current time, so page one is requested from now.
        refreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        lastRefreshTime = DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(), DataAndTimeUtils.DEFAULT_SDF);

        // Online: zip waits for both the local query and page one from the server, then combines
        // them in apply on an io thread. If either source fails, the whole refresh fails and the
        // error view is shown, even when the local rows loaded.
        if (KCLFApplication.context.isNetworkAvailable()) {
            if (bannerImages == null || bannerImages.size() <= 0) {
                loadBanners();
            }

            pageIndex = 1;
            disposables.add(Observable.zip(loadLocalProjects(), requestProjectInfos(pageIndex, lastRefreshTime), new BiFunction<List<KYProject>, String, List<KYProject>>() {

                @Override
                public List<KYProject> apply(List<KYProject> localDatas, String netResults) throws Exception {
                    Log.e(LOG_TAG, localDatas.toString());
                    Log.e(LOG_TAG + "---", netResults);
                    // The projects field is replaced by localDatas immediately after, so it ends
                    // up holding only the local rows that later pages are filtered against.
                    if (projects != null && projects.size() > 0) {
                        projects.clear();
                    } else {
                        projects = new ArrayList<>();
                    }

                    // Result order is local rows first, sorted by ProjectTimeComparator, then the
                    // server rows not stored locally, in server order. Example: 3 local rows and a
                    // page of 5, all carrying the House_KC_New version, where 2 ids match local
                    // UUIDs, gives 3 + 3 = 6 rows before the placeholder is added.
                    List<KYProject> refreshProjects = new ArrayList<>();
                    projects = localDatas;
                    if (localDatas.size() > 0) {
                        refreshProjects.addAll(localDatas);
                    }


                    BaseResultEntity resultEntity = JSON.parseObject(netResults, new TypeReference<BaseResultEntity<KYProjectInfos>>() {
                    });


                    List<KYProject> beforeProjects = new ArrayList<>();
                    // A non-1 state is not treated as an error: the refresh still shows the local
                    // rows, rowCount and totalCount keep their earlier values, and the cursor
                    // stays at the current time set above.
                    if (resultEntity.getState() == 1) {
                        totalCount = ((KYProjectInfos) resultEntity.getData()).getTotal();
                        List<KYProjectInfo> infos = ((KYProjectInfos) resultEntity.getData()).getRows();
                        if (infos != null) {
                            HouseListActivity.this.rowCount = infos.size();
                        } else {
                            HouseListActivity.this.rowCount = 0;
                        }

                        lastRefreshTime = findEarliestCreateTime(infos);
                        beforeProjects = filterNewProjects(localDatas, infos);
                        if (beforeProjects.size() > 0) {
                            refreshProjects.addAll(beforeProjects);
                        }
                    }

                    return refreshProjects;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<KYProject>>() {
                @Override
                public void accept(List<KYProject> kyProjects) throws Exception {
                    showProjects(kyProjects, true);
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(LOG_TAG, throwable.toString());
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                    adapter.setEmptyView(errorView);
                    if (throwable instanceof ConnectException ||
                            throwable instanceof TimeoutException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof NetworkErrorException ||
                            throwable instanceof UnknownHostException) {
                        ToastUtils.show(getString(R.string.error_not_net));
                    } else {
                        ToastUtils.show(getString(R.string.error_load_fail));
                    }
                }
            }));
        } else {
            // Offline: only local rows are shown. pageIndex is set to 0 so that showProjects
            // leaves it at 1. rowCount keeps its last online value, which decides whether the
            // load-more footer stays active.
            disposables.add(loadLocalProjects().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<KYProject>>() {
                @Override
                public void accept(List<KYProject> kyProjects) throws Exception {
                    pageIndex = 0;
                    if (projects != null && projects.size() > 0) {
                        projects.clear();
                    } else {
                        projects = new ArrayList<>();
                    }
                    // A copy is kept so that the placeholder showProjects inserts into kyProjects
                    // does not end up in the projects field.
                    projects = new ArrayList<>(kyProjects);

                    showProjects(kyProjects, true);
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                    adapter.setEmptyView(errorView);

                    if (throwable instanceof ConnectException ||
                            throwable instanceof TimeoutException ||
                            throwable instanceof NetworkErrorException ||
                            throwable instanceof UnknownHostException) {
                        ToastUtils.show(getString(R.string.error_not_net));
                    } else {
                        ToastUtils.show(getString(R.string.error_load_fail));
                    }
                }
            }));
        }


    }

    /**
     * 显示banner的信息,,,加载banner动画!★★★
     *
     * @param model banner图片链接地址
     */
    private void showBanners(final BannerModel model) {
        // Rebuilds bannerImages from the image URL of each ad in the model and restarts the banner
        // on the UI thread. It then binds clicks so that tapping page N opens CommenWebActivity
        // with entry N's name and link.
        if (bannerImages != null && bannerImages.size() > 0) {
            bannerImages.clear();
        }
        for (int i = 0; i < model.getData().size(); i++) {
            bannerImages.add(model.getData().get(i).getAdImage());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner.setImages(bannerImages);
                banner.start();
            }
        });

        //点击的监听事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //banner广告动态更新
                Intent intent = new Intent(HouseListActivity.this, CommenWebActivity.class);
                intent.putExtra("webTitle", model.getData().get(position).getAdName());
                // Concatenating an empty string turns a null link into the text null rather than
                // leaving a null extra.
                intent.putExtra("webUrlStr", model.getData().get(position).getAdvertisingLinks() + "");
                startActivity(intent);
            }
        });

    }


    /***
     * 过滤已经存在的项目，返回新加载的项目数据
     *
     * @return
     */
    private List<KYProject> filterNewProjects(List<KYProject> projects, List<KYProjectInfo> infos) {
        // Turns a server page into KYProjects not yet present in the given list, editing infos in
        // place. It first drops rows whose house version is not House_KC_New, then rows whose id
        // equals one of the given project UUIDs ignoring case. Both loops run backwards so that
        // removals do not shift indices still to be visited. Example: ids a, b and c, with b on
        // another version and a local UUID A, leave only c, converted by toProject. A null page
        // returns an empty list.
        List<KYProject> filterProjects = new ArrayList<>();
        if (infos == null)
            return filterProjects;

        for (int i = infos.size() - 1; i >= 0; i--) {
            if (!infos.get(i).getHouseVersion().equals("House_KC_New")) {
                infos.remove(i);
            }
        }

        if (projects.size() > 0 && infos.size() > 0) {
            for (int i = infos.size() - 1; i >= 0; i--) {
                for (int j = 0; j < projects.size(); j++) {
                    if (infos.get(i).getId().equalsIgnoreCase(projects.get(j).getHouseUUID())) {
                        infos.remove(i);
                        break;
                    }
                }
            }

        }


        for (int i = 0; i < infos.size(); i++) {
            filterProjects.add(toProject(infos.get(i)));
        }


        return filterProjects;
    }


    /**
     * 将新的项目列表显示在brvah中
     *
     * @param projects 项目信息列表
     * @param isAdd    是否下拉刷新调用的
     */
    private void showProjects(List<KYProject> projects, boolean isAdd) {
        // Shows a batch and advances pageIndex once per call. With isAdd true, the list gets a
        // blank KYProject at index 0, the tile that item clicks treat as create-new, and replaces
        // the adapter data. With isAdd false, a non-empty batch is appended. The insertion
        // modifies the caller's list.
        pageIndex++;

        int size = 0;
        if (isAdd) {
            projects.add(0, new KYProject());
        }

        if (projects != null) {
            size = projects.size();
        }

        if (isAdd) {
            adapter.setNewData(projects);
            if (size == 0) {
                adapter.setEmptyView(emptyView);
            }
        } else {
            if (size > 0) {
                adapter.addData(projects);
            }
        }

        Log.e(LOG_TAG, pageIndex + "--" + totalCount);

        // rowCount is the size of the last server page, so fewer than 20 rows ends paging.
        // BaseQuickAdapter's loadMoreEnd hides the end footer when its argument is true, which
        // here is after a refresh. Example: a page of 20 leaves loading open and the next scroll
        // requests pageIndex; a page of 7 ends it.
        if (rowCount < 20) {
            adapter.loadMoreEnd(isAdd);
        } else {
            adapter.loadMoreComplete();
        }

    }


    /**
     * 将项目信息转换为项目
     *
     * @param info
     * @return
     */
    private KYProject toProject(KYProjectInfo info) {
        // Copies a server row field by field into a KYProject keyed by the server id, marked
        // uploaded and not local. Item clicks then route it through fetchProjectFile until
        // downloadProject marks it local.
        KYProject project = new KYProject();
        project.setHouseUUID(info.getId());
        project.setUserId(info.getUserId());
        project.setProvince(info.getProvince());
        project.setCity(info.getCity());
        project.setRegion(info.getRegion());
        project.setHouseType(info.getHouseType());
        project.setHouseVersion(info.getHouseVersion());
        project.setProjectName(info.getProjectName());
        project.setThumbnailUrl(info.getThumbnailUrl());
        project.setLocation(info.getLocation());
        project.setCreateTime(info.getCreateTime());
        project.setDelelte(info.isIsDelelte());
        project.setHouseState(true);
        project.setHasUpload(true);
        project.setMeasureDate(info.getMeasureDate());
        project.setProjectKey(info.getProjectKey());
        project.setLocal(false);
        return project;
    }


    /**
     * Builds the confirm dialog once and reuses it afterwards; confirm dismisses it and calls
     * openWechat, and cancel only dismisses it.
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
                    openWechat();
                }
            }, getString(R.string.wechat));
        }

        wechatDialog.show();
    }

    /**
     * Uploads the zip written by zipAndUpload as the house_file multipart part, with the project's
     * descriptive fields, the token, the IMEI and the House_KC_New version as text parts. The zip
     * is located by the user's phone number and the uppercased UUID; a missing file stops with a
     * toast. On state 1 the matching LitePal rows are marked uploaded and local, and the first
     * adapter row with the same UUID is replaced by the updated project. Both callbacks dismiss
     * uploadDialog first and stop when it is null.
     */
    private void uploadHouseFile(final KYProject project) {

        String filePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                project.getHouseUUID().toUpperCase(),
                project.getHouseUUID().toUpperCase(),
                "zip");
        File file = FileHelpUtils.getFileByPath(filePath);
        if (file == null) {
            ToastUtils.show(getString(R.string.file_not_find));
            return;
        }


        String userId = "";

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("house_file", file.getName(), requestBody);
        RequestBody projectName = RequestBody.create(MediaType.parse("text/plain"), project.getProjectName());
        RequestBody province = RequestBody.create(MediaType.parse("text/plain"), project.getProvince());
        RequestBody city = RequestBody.create(MediaType.parse("text/plain"), project.getCity());
        RequestBody region = RequestBody.create(MediaType.parse("text/plain"), project.getRegion());
        RequestBody location = RequestBody.create(MediaType.parse("text/plain"), project.getLocation());
        RequestBody houseType = RequestBody.create(MediaType.parse("text/plain"), project.getHouseType());
        RequestBody clientPhone = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), KCLFApplication.context.getToken());
        RequestBody imei = RequestBody.create(MediaType.parse("text/plain"), KCLFApplication.context.getImei());
        RequestBody houseVersion = RequestBody.create(MediaType.parse("text/plain"), "House_KC_New");
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("ProjectName", projectName);
        map.put("Province", province);
        map.put("City", city);
        map.put("Region", region);
        map.put("Location", location);
        map.put("HouseType", houseType);
        map.put("ClientPhone", clientPhone);
        map.put("Token", token);
        map.put("IMEI", imei);
        map.put("HouseVersion", houseVersion);

        // Results are observed on the main thread, so the callbacks below can touch views and the
        // adapter directly.
        HttpManager.getInstance().getHttpService().uploadHouse(ApiEndpoints.uploadProjectsPath, map, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (uploadDialog == null)
                            return;

                        uploadDialog.dismiss();

                        BaseResultEntity resultEntity = JSON.parseObject(s, new TypeReference<BaseResultEntity>() {
                        });

                        Log.e(LOG_TAG, Thread.currentThread().getName());
                        if (resultEntity.getState() == 1) {
                            Log.e(LOG_TAG, resultEntity.getMsg());
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(getString(R.string.upload_success));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(LOG_TAG, "上传成功，但是弹吐司蹦了");
                            }


                            // The database update matches houseUUID exactly, while the adapter
                            // search below ignores case.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("hasUpload", true);
                            contentValues.put("isLocal", true);
                            DataSupport.updateAll(KYProject.class, contentValues, "houseUUID = ?", project.getHouseUUID());

                            project.setHasUpload(true);
                            project.setLocal(true);

                            // Only the first matching tile is replaced, then the callback returns.
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (project.getHouseUUID().equalsIgnoreCase(adapter.getData().get(i).getHouseUUID())) {
                                    adapter.getData().get(i).setHasUpload(true);
                                    adapter.getData().get(i).setLocal(true);
                                    adapter.setData(i, project);
                                    return;
                                }
                            }


                        } else {
                            try {
                                ToastUtils.show(resultEntity.getMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(LOG_TAG, "上传失败，但是弹吐司蹦了，后台返回的数据：" + resultEntity.getMsg());
                            }
                        }

                    }


                    @Override
                    public void onFailure(Throwable t, boolean isNetWorkError) {
                        if (uploadDialog == null)
                            return;

                        uploadDialog.dismiss();
                        Log.e(LOG_TAG, t.toString());
                        if (isNetWorkError) {
                            ToastUtils.show(getString(R.string.error_not_net));
                        } else {
                            ToastUtils.show(getString(R.string.toast_upload_error));
                        }
                    }
                });
    }

    /**
     * Shows the upload dialog, zips the project's files on an io thread and, back on the main
     * thread, hands a successful zip to uploadHouseFile, whose callbacks dismiss the dialog when
     * the request ends. A false zip result dismisses it with a zip-failed toast; an exception
     * dismisses it without a message. A tile's upload button and every SaveHouseEvent trigger it.
     */
    private void zipAndUpload(final KYProject project) {

        if (uploadDialog == null) {
            uploadDialog = new TipDialog.Builder(this).setMessage(getString(R.string.uploading)).build();
        }

        uploadDialog.show();

        Observable.create(new ObservableOnSubscribe<SaveTaskEntity>() {
            @Override
            public void subscribe(ObservableEmitter<SaveTaskEntity> tEmitter) throws Exception {
                // The UUID is uppercased here, as it is in the path uploadHouseFile builds.
                boolean success = FileHelpUtils.zipFile(project.getHouseUUID().toUpperCase());
                SaveTaskEntity entity = new SaveTaskEntity();
                entity.setSuccess(success);
                tEmitter.onNext(entity);
                tEmitter.onComplete();
            }
        }).subscribeOn(
                Schedulers.io()
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(new Observer<SaveTaskEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SaveTaskEntity entity) {
                if (entity.isSuccess()) {
                    Log.e(LOG_TAG, "打包户型成功");
                    uploadHouseFile(project);
                } else {
                    uploadDialog.dismiss();
                    ToastUtils.show(HouseListActivity.this.getString(R.string.error_zip_fail));
                    Log.e(LOG_TAG, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (uploadDialog != null) {
                    if (uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                }
                Log.e(LOG_TAG, "");
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Runs last in onCreate, because the refresh needs the adapter, refresh layout and empty and
     * error views bound by initView.
     */
    private void initData() {
        loadCadInfo();

        refreshProjects();
    }

    /**
     * Binds every view and builds the long-lived helpers: drawer toggle, relogin dialog, adapter
     * with load-more and banner header, empty and error views, loading dialog and downloader.
     * setListener, refreshProjects, the runnables above and downloadProject later use these fields
     * without null checks, so this must run before them.
     */
    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();


        reloginDialog = new SureCancelDialog(this);
        reloginDialog.setTitleText(getString(R.string.Reminder));
        reloginDialog.setContentText(getString(R.string.msg_relogin));
        reloginDialog.setCancelButton(null, "");
        // Confirming clears the stored token and user info before switching to LoginActivity and
        // finishing this screen, the same steps as logoutAndGoLogin.
        reloginDialog.setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KCLFApplication.context.clearToken();
                KCLFApplication.context.clearUserInfo();
                Intent intent = new Intent();
                intent.setClass(HouseListActivity.this, LoginActivity.class);
                startActivity(intent);
                reloginDialog.dismiss();
                finish();
            }
        }, getString(R.string.goto_login));

        customerImage = (ImageView) findViewById(R.id.iv_main_customer);
        giftImage = (ImageView) findViewById(R.id.iv_main_gift);
        pcImage = (ImageView) findViewById(R.id.iv_main_pc);

        customerImage.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        pcImage.setOnClickListener(this);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        customerCenterLayout = (LinearLayout) findViewById(R.id.ll_customer_center);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        makeDrawHelpLayout = (LinearLayout) findViewById(R.id.ll_makedraw_help);
        ideaSkinLayout = (LinearLayout) findViewById(R.id.ll_ideaskin);
        makeMoneyLayout = (LinearLayout) findViewById(R.id.ll_makemoney);
        makeMoneyLayout.setVisibility(View.GONE);
        makeDrawHelpLayout.setVisibility(View.GONE);

        giftImage.setVisibility(View.INVISIBLE);
        nickNameView = (TextView) findViewById(R.id.customName);
        houseListView = (RecyclerView) findViewById(R.id.houseListRV);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_house_list);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.themColor));
        houseListView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new HouseListAdapter2();

        // The listener reads pageIndex and lastRefreshTime when each request fires, so it
        // continues from wherever the last refresh or page left them.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreProjects(pageIndex, lastRefreshTime);
            }
        }, houseListView);

        houseListView.setAdapter(adapter);
        // Inflated against the list's parent without attaching, so the adapter can swap them in
        // through setEmptyView; a tap on either view retries the refresh.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, (ViewGroup) houseListView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProjects();
            }
        });
        errorView = LayoutInflater.from(this).inflate(R.layout.error_view, (ViewGroup) houseListView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProjects();
            }
        });
        drawLayout = (RelativeLayout) findViewById(R.id.drawLayoutContext);
        noHouseImage = (ImageView) findViewById(R.id.noHouse);
        blueprintText = (TextView) findViewById(R.id.tv_blueprint);
        headerImageView = (ImageView) findViewById(R.id.headerImage);
        vipImage = (ImageView) findViewById(R.id.vip);
        titleHeaderImage = (ImageView) findViewById(R.id.titleHeader);


        // The banner lives in an adapter header above the grid. It starts with an empty image list
        // that showBanners later fills, and autoplay is off.
        headerView = getLayoutInflater().inflate(R.layout.houselist_rvheader, (ViewGroup) houseListView.getParent(), false);
        banner = (Banner) headerView.findViewById(R.id.rv_header_banner);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(0);
        banner.isAutoPlay(false);

        bannerImages = new ArrayList<>();
        banner.setImages(bannerImages);
        banner.start();
        adapter.addHeaderView(headerView);
        // The first banner request is issued here; refreshProjects issues another only while no
        // images have arrived.
        loadBanners();


        // Any member type other than -1 gets the first badge drawable.
        if (KCLFApplication.context.loadActiveToken().getMemberType() != -1) {
            Glide.with(this).load(R.drawable.center_vip).into(vipImage);
        } else {
            Glide.with(this).load(R.drawable.center_vip_).into(vipImage);
        }

        // One loading dialog serves fetching, downloading and unzipping, from the server request
        // in fetchProjectFile until downloadProject finishes or fails.
        loadingDialog = new TipDialog.Builder(this).setMessage(getString(R.string.unzipping)).build();
        // Shared with downloadProject: onStartDownload shows the loading dialog if it is hidden,
        // onFail hides it and toasts the error message, and onProgress and onFinishDownload do
        // nothing. The success path in downloadProject dismisses the dialog itself.
        downloadListener = new DownLoadListener() {
            @Override
            public void onProgress(long progress, long zipLength) {

            }

            @Override
            public void onFail(Throwable t) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                ToastUtils.showMessage(t.getMessage());
            }

            @Override
            public void onStartDownload() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onFinishDownload() {

            }
        };

        downloadUtils = new DownloadUtils(DownloadUtils.BASEURL_DOWNLOAD, downloadListener);
    }

    /**
     * Attaches the shared click handler, pull-to-refresh, tile taps and the upload button, then
     * starts the version check. It depends on the views and adapter created by initView.
     */
    private void setListener() {
        makeMoneyLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        makeDrawHelpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        customerCenterLayout.setOnClickListener(this);
        ideaSkinLayout.setOnClickListener(this);
        blueprintText.setOnClickListener(this);
        titleHeaderImage.setOnClickListener(this);
        headerImageView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshProjects();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Index 0 is the blank placeholder inserted by showProjects, so it opens the
                // new-house dialog activity with a fade.
                if (position == 0) {
                    Intent intent = new Intent(HouseListActivity.this, NewHouseDialogAct.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    final KYProject project = (KYProject) baseQuickAdapter.getItem(position);

                    // Local files are looked up by the uppercased UUID. Decision table: a
                    // non-local project is always fetched; a local one opens DrawActivity when its
                    // lf file exists; otherwise it is fetched if it was uploaded, and reported
                    // missing if it never was.
                    final String houseUUID = project.getHouseUUID().toUpperCase();
                    if (project.isLocal()) {

                        String filePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, houseUUID, houseUUID, "lf");
                        if (FileHelpUtils.isNullString(filePath)) {
                            if (!project.isHasUpload()) {
                                ToastUtils.show(HouseListActivity.this.getString(R.string.house_file_missing));
                                return;
                            }
                            fetchProjectFile(project, position);
                        } else {
                            if (!new File(filePath).exists()) {
                                if (project.isHasUpload()) {
                                    fetchProjectFile(project, position);
                                } else {
                                    ToastUtils.show(HouseListActivity.this.getString(R.string.house_file_missing));
                                }
                            } else {
                                Intent intent = new Intent(HouseListActivity.this, DrawActivity.class);
                                intent.putExtra("houseUUID", houseUUID);
                                intent.putExtra("creatType", "exitOldHouse");
                                startActivity(intent);
                            }
                        }

                    } else {
                        fetchProjectFile(project, position);
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The placeholder tile is ignored; for other tiles only the upload view id
                // triggers zipAndUpload.
                if (position == 0)
                    return;

                KYProject project = (KYProject) adapter.getItem(position);
                if (view.getId() == R.id.rll_house_upload) {
                    zipAndUpload(project);
                }
            }
        });


        // 检查app更新
        checkAppVersion();
    }


    /**
     * 打开卡片界面
     *
     * @param view
     */
    public void CardIn(View view) {
        // Opens CardActivity, tagging the launch with the card_come_from extra.
        Intent intent = new Intent();
        intent.setClass(this, CardActivity.class);
        intent.putExtra("card_come_from", 110);
        startActivity(intent);
    }

    /**
     * 打开蓝图检测界面
     *
     * @param view
     */
    public void DeviceScan(View view) {
        // Opens the blueprint screen and closes any open drawer.
        startActivity(new Intent(HouseListActivity.this, DrawBlueprintActivity.class));
        drawerLayout.closeDrawers();
    }

    /**
     * 退出登录的方法
     *
     * @param view
     */
    public void LoginOut(View view) {

        // Logs out only when the stored token is longer than 20 characters; otherwise it just
        // toasts not-logged-in. The token and IMEI are URL-encoded into a form body and posted
        // with OkHttp. Any HTTP response, whatever its content, dismisses the loading indicator
        // and posts logoutAndGoLogin to the main thread through handler, which clears the
        // credentials locally. A network failure keeps the user logged in and toasts no-network.
        if (KCLFApplication.context.getToken().length() > 20) {

            try {
                showLoading();
                String paramsStr = "params=" + URLEncoder.encode(KCLFApplication.context.getToken(), "UTF-8")
                        + "&imei=" + URLEncoder.encode(KCLFApplication.context.getImei(), "UTF-8");
                final OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                        paramsStr);

                Request myPost = new Request.Builder().url(ApiEndpoints.logoutUrl).post(body).build();
                client.newCall(myPost).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        asyncDismissLoading();
                        KCLFApplication.context.toastOnLooper(getString(R.string.error_not_net));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        asyncDismissLoading();
                        final String resStr = response.body().string().toString();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                logoutAndGoLogin(resStr);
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
     * 新的创建户型的方法，，在house 界面
     *
     * @param view
     */
    public void NewHouse(View view) {
        // Collects region, address, name and type from NewHouseDialog and passes them as extras to
        // DrawActivity with creatType creatNewHouse; cancel only closes the dialog. A tap on the
        // placeholder tile uses NewHouseDialogAct instead.
        final NewHouseDialog dialog = new NewHouseDialog(this);
        dialog.setCancelCallback(new NewHouseDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmCallback(new NewHouseDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(HouseListActivity.this, DrawActivity.class);
                intent.putExtra("creatType", "creatNewHouse");
                intent.putExtra("cityArea", dialog.getRegion());
                intent.putExtra("address", dialog.getAddress());
                intent.putExtra("houseName", dialog.getHouseName());
                intent.putExtra("houseType", dialog.getHouseType());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Time of the previous back press in milliseconds; starting at zero makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Two back presses within 2000 ms exit. The first shows a hint and records the time; the
     * second finishes and ends the process. Example: presses at t and t+1500 exit, while a second
     * press at t+2500 only shows the hint again and restarts the window.
     */
    public void exitOnBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_double_click_out), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * Sets the nickname when present and loads the stored header image file into both avatar
     * views, or the default drawable when that file does not exist. Unlike refreshUserAvatar, it
     * never uses the remote avatar URL.
     */
    void refreshUserHeader() {
        ActiveToken activeToken = KCLFApplication.context.loadActiveToken();
        if (!activeToken.equals("nothing")) {
            if (activeToken.getNickName() != null) {
                nickNameView.setText(activeToken.getNickName());
            }

            if (!new File(KCLFApplication.context.getHeaderImagePath()).exists()) {
                Glide.with(baseContext).load(R.drawable.default_header).apply(KCLFApplication.context.requestOptions).into(headerImageView);
                Glide.with(baseContext).load(R.drawable.default_header).apply(KCLFApplication.context.requestOptions).into(titleHeaderImage);
            } else {
                Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath()).apply(KCLFApplication.context.requestOptions).into(headerImageView);
                Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath()).apply(KCLFApplication.context.requestOptions).into(titleHeaderImage);
            }
        }

    }

    /**
     * 刷新用户的头像,
     */
    void refreshUserAvatar() {
        // Recursively deletes the path formed from the external cache directory and Glide's
        // disk-cache directory name, ignoring failures, then refreshes the nickname and both
        // avatar views. Avatar source priority: the token's avatar URL while the activity is not
        // finishing, then the default drawable if no local header file exists, otherwise that
        // local file.
        try {
            String path = getExternalCacheDir() + "image_manager_disk_cache";
            KCLFApplication.context.deleteRecursive(path, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ActiveToken activeToken = KCLFApplication.context.loadActiveToken();
        if (!activeToken.equals("nothing")) {
            if (activeToken.getNickName() != null) {
                nickNameView.setText(activeToken.getNickName());
            }

            if (activeToken.getAvatar() != null && !isFinishing()) {
                Glide.with(baseContext).load(activeToken.getAvatar())
                        .apply(KCLFApplication.context.requestOptions)
                        .into(headerImageView);
                Glide.with(baseContext).load(activeToken.getAvatar())
                        .apply(KCLFApplication.context.requestOptions)
                        .into(titleHeaderImage);
            } else if (!new File(KCLFApplication.context.getHeaderImagePath()).exists()) {
                Glide.with(baseContext).load(R.drawable.default_header)
                        .apply(KCLFApplication.context.requestOptions)
                        .into(headerImageView);
                Glide.with(baseContext).load(R.drawable.default_header)
                        .apply(KCLFApplication.context.requestOptions)
                        .into(titleHeaderImage);
            } else {
                Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath())
                        .apply(KCLFApplication.context.requestOptions)
                        .into(headerImageView);
                Glide.with(baseContext).load(KCLFApplication.context.getHeaderImagePath())
                        .apply(KCLFApplication.context.requestOptions)
                        .into(titleHeaderImage);

            }
        }

    }

    /**
     * 代理商界面调用的函数
     *
     * @param view
     */
    public void agent(View view) {
        // Opens the agents web page in CommenWebActivity, titled with the my_recommend string.
        Intent intent = new Intent(HouseListActivity.this, CommenWebActivity.class);
        intent.putExtra("webTitle", getString(R.string.my_recommend));
        intent.putExtra("webUrlStr", ApiEndpoints.agentsPageUrl);
        startActivity(intent);
    }


    /**
     * 用于服务器返回的登出方法
     *
     * @param resStr
     */
    void logoutAndGoLogin(String resStr) {
        // Clears the stored token and user info, opens LoginActivity and finishes this screen,
        // whatever the server replied.
        KCLFApplication.context.clearToken();
        KCLFApplication.context.clearUserInfo();

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * 用于检查激活状态的函数
     */
    void checkActivation() {
        // Registers one callback on the application and then requests activation. Each outcome
        // hops to the main thread through handler. An error redraws the header from local data, an
        // invalid response shows the relogin dialog, and an activated reply refreshes the avatar
        // and sends the user to LoginActivity when IsActivation is false. It runs on every
        // onResume.
        KCLFApplication.context.setListener(new KCLFApplication.ActivationCallback() {
            @Override
            public void onError() {
                // A new thread is started only to post the runnable; handler delivers it on the
                // main thread either way.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(refreshHeaderTask);
                    }
                }.start();
            }

            @Override
            public void onActivated(String result) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(checkUserTask);
                    }
                }.start();

                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(result);
                boolean isActivation = obj.getBoolean("IsActivation");
                if (!isActivation) {
                    Intent intent = new Intent(HouseListActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onInvalidResponse() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(showDialogTask);
                    }
                }.start();
            }
        });
        KCLFApplication.context.requestActivation();
    }


    /**
     * Transparent status bar with dark icons, adjusting for the keyboard, on top of BaseActivity's
     * setup.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }


    ///////////////////////////////////////////////////////////////////////////
    // EventBus
    ///////////////////////////////////////////////////////////////////////////
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeEvent(EditHouseNameEvent event){
        // Replaces the first tile whose UUID matches the renamed project, ignoring case; events
        // without a project are ignored.
        if(event != null && event.getKYProject() != null){
            for (int i = 0; i < adapter.getData().size(); i++) {
                if(event.getKYProject().getHouseUUID().equalsIgnoreCase(adapter.getData().get(i).getHouseUUID())){
                    adapter.setData(i, event.getKYProject());
                    return;
                }
            }
        }
    }


    /**
     * Shares the MsgEvent type with onMsgEvent, and EventBus delivers each such event to both;
     * only code 6 acts here. It shows just the placeholder tile, deletes every stored project row
     * for the current user, then refreshes, so the list is rebuilt from whatever the server
     * returns.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(MsgEvent event) {
        int msgCode = event.getMsgCode();
        if(msgCode == 6){
            List<KYProject> currentData = new ArrayList<>();
            showProjects(currentData, true);
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(false);
            DataSupport.deleteAll(KYProject.class, "UserId = ?", KCLFApplication.context.loadActiveToken().getUserId());
            refreshProjects();
        }

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id for the header, drawer rows and floating icons wired in initView
        // and setListener; most entries open CommenWebActivity with webTitle and webUrlStr extras.
        switch (v.getId()) {
            case R.id.tv_blueprint:
                startActivity(new Intent(HouseListActivity.this,DrawBlueprintActivity.class));
                break;

            case R.id.headerImage:
                Intent intent = new Intent();
                intent.setClass(this, PersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.titleHeader:
                // Opens the drawer whose content is drawLayout.
                drawerLayout.openDrawer(drawLayout);
                break;
            case R.id.iv_main_customer:
                Intent intents = new Intent(HouseListActivity.this, CommenWebActivity.class);
                String webUrlStr = ApiEndpoints.customerServiceUrl;
                intents.putExtra("webTitle", getString(R.string.cusromer_online));
                intents.putExtra("webUrlStr", webUrlStr);
                startActivity(intents);

                break;
            case R.id.iv_main_gift:
                Intent recharge = new Intent(HouseListActivity.this, CardBuyActivity.class);
                recharge.putExtra("from", "HouseListActivity");
                startActivity(recharge);
                break;

            case R.id.iv_main_pc:
                Intent intent1 = new Intent(HouseListActivity.this, CommenWebActivity.class);
                intent1.putExtra("webTitle", getString(R.string.pc_download));
                intent1.putExtra("webUrlStr", ApiEndpoints.privacyPolicyUrl);
                startActivity(intent1);
                break;

            case R.id.ll_wechat:
                showWechatDialog();
                break;
            case R.id.ll_feedback:
                Intent intent5 = new Intent(HouseListActivity.this, CommenWebActivity.class);
                intent5.putExtra("webTitle", getString(R.string.Feedback));
                String appId = KCLFApplication.context.loadActiveToken().getUserId();
                String model = KCLFApplication.getDeviceModel();
                // The feedback URL appends the user id and the device model to a string resource.
                intent5.putExtra("webUrlStr", getString(R.string.yijianfankui) + appId + "&PhoneModel=" + model);
                startActivity(intent5);
                break;
            case R.id.ll_makedraw_help:
                Intent webIntent = new Intent(HouseListActivity.this, CommenWebActivity.class);
                webIntent.putExtra("webTitle", getString(R.string.Tutorial));
                webIntent.putExtra("webUrlStr", ApiEndpoints.youkuVideoUrl);
                startActivity(webIntent);
                break;
            case R.id.ll_makemoney:
                Intent intent9 = new Intent(HouseListActivity.this, MakeMoneyActivity.class);
                startActivity(intent9);
                break;
            case R.id.ll_customer_center:
                Intent intent3 = new Intent(HouseListActivity.this, CommenWebActivity.class);
                intent3.putExtra("webTitle", getString(R.string.service_center));
                intent3.putExtra("webUrlStr", getString(R.string.url_call_center_index));
                startActivity(intent3);
                break;

            case R.id.ll_facebook:
                Intent intent8 = new Intent(HouseListActivity.this, CommenWebActivity.class);
                intent8.putExtra("webTitle", getString(R.string.service_facebook));
                intent8.putExtra("webUrlStr", "https://www.facebook.com/groups/000000000000000/");
                startActivity(intent8);
                break;
            default:
                break;
        }
    }


    /**
     * Order: layout, analytics configuration, EventBus registration, then initView, the network
     * listener, setListener and initData. initView must come before the rest because they all use
     * the fields it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        context = this;
        //统计分析
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        EventBus.getDefault().register(this);
        initView();
        setNetChangeListener(this);
        setListener();
        initData();
    }

    /**
     * Clears disposables first so no refresh or load-more result is delivered into a destroyed
     * screen, then unregisters from EventBus. In RxJava, clear disposes the contents but leaves
     * the container usable, unlike dispose.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the position carried by the event directly, whereas onChangeEvent locates the tile by
     * UUID.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditHouseInfoEvent(EditHouseInfoEvent event) {
        if (event != null) {
            if (event.getProject() != null) {
                adapter.setData(event.getPosition(), event.getProject());
            }
        }
    }

    /**
     * Back is routed to exitOnBackPressed and super is skipped, so the default back handling does
     * not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles a saved house. It reloads the house from LitePal by user id and lowercased UUID, the
     * case in which downloadProject stores records, and inserts it at index 1, after the
     * placeholder, if no tile has its UUID. It then scrolls to the top and uploads the house.
     * Unknown ids are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SaveHouseEvent event) {
        KYProject project = DataSupport.where("UserId = ? and houseUUID = ?", KCLFApplication.context.loadActiveToken().getUserId(), event.getKYHouseID().toLowerCase()).findFirst(KYProject.class);
        if (null != project) {
            if (!containsProject(project)) {
                adapter.addData(1, project);
                houseListView.scrollToPosition(0);
            }
            zipAndUpload(project);
        }
    }

    /**
     * Code 1 closes the drawer and code 2 reloads the CAD settings; other codes are ignored here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        if (event.getMsgCode() == 1) {
            drawerLayout.closeDrawers();
        } else if (event.getMsgCode() == 2) {
            loadCadInfo();
        }
    }

    /**
     * Closes the drawer for any item and reports the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.


        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The settings item is consumed without action; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Ends the analytics page session that onResume started, using the same pageName.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    /**
     * Request code 12 comes from the storage request in showUpdateDialog. The update download
     * starts only when the first result is granted; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                downloadAppUpdate();
            }
        }
    }


    /**
     * Each resume restarts analytics and re-checks activation, which may redirect to login or show
     * the relogin dialog. It then updates application state and queues a hint 1200 ms later
     * through messageHandler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
        checkActivation();
        KCLFApplication.context.updatePixiesState();
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1), 1200);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, so the hint is shown on the UI thread; what 1 is the only value it acts on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HintHelper.showHint(HintMode.KCHintsViewMode_ChuangJianTuZhi);
            }
        }
    };

    /**
     * Opens settings with showNewguide set to true.
     */
    public void onSetting(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("showNewguide",true);
        startActivity(intent);
    }

    public void VipPower(View view) {

    }


    /**
     * Removes the tile at the event's position from the adapter only; stored records are not
     * touched here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteProjectEvent(DeleteProjectEvent event) {
        adapter.remove(event.getPos());
    }

    /**
     * Downloads the project zip to a path built from the phone number and the uppercased UUID,
     * unzips it into the project's directory, and requires the project's lf file to exist
     * afterwards. Any failure goes to downloadListener.onFail, which hides the loading dialog and
     * toasts. On success it saves a LitePal record with the lowercased UUID, marks the tile local
     * with a local thumbnail path, dismisses the dialog and opens DrawActivity for the house.
     */
    private void downloadProject(String projectUrl, final KYProject project, final int position) {
        String projectPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                project.getHouseUUID().toUpperCase(),
                "zip");
        downloadUtils.downLoad(projectUrl, projectPath, new HttpSubscriberCallBack() {
            @Override
            public void onFailure(Throwable t, boolean isNetWorkError) {
                Log.e(LOG_TAG, t.toString());
                downloadListener.onFail(t);
            }

            @Override
            public void onSuccess(Object o) {
                downloadListener.onFinishDownload();
                try {
                    String zipFilename = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                            project.getHouseUUID().toUpperCase(),
                            "zip");
                    String targetDirName = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                            project.getHouseUUID().toUpperCase());
                    // The unzip runs inside the success callback; an IOException from it is
                    // reported the same way as a failed download.
                    boolean success = FileHelpUtils.unzipFile(zipFilename, targetDirName);
                    if (!success) {
                        downloadListener.onFail(new Throwable(getString(R.string.error_download)));
                    } else {
                        String thumbFilePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                                project.getHouseUUID().toUpperCase(),
                                project.getHouseUUID().toUpperCase(),
                                "lf");

                        if (FileHelpUtils.isNullString(thumbFilePath)) {
                            downloadListener.onFail(new Throwable(getString(R.string.house_file_missing)));
                        } else {
                            if (!new File(thumbFilePath).exists()) {
                                downloadListener.onFail(new Throwable(getString(R.string.house_file_missing)));
                            } else {


                                // The thumbnail switches from the server URL to the ppng file
                                // inside the unzipped folder.
                                project.setThumbnailUrl(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                                        project.getHouseUUID().toUpperCase(),
                                        project.getHouseUUID().toUpperCase(),
                                        "ppng"));
                                project.setLocal(true);


                                // A fresh record copies the descriptive fields and sets local,
                                // uploaded and the current user id. saveOrUpdate updates an
                                // existing row matching the condition, or inserts a new one if
                                // none matches.
                                KYProject localProject = new KYProject();
                                localProject.setHouseUUID(project.getHouseUUID().toLowerCase());
                                localProject.setCreateTime(project.getCreateTime());
                                localProject.setMeasureDate(project.getMeasureDate());
                                localProject.setThumbnailUrl(project.getThumbnailUrl());
                                localProject.setHouseVersion("House_KC_New");
                                localProject.setHouseState(true);
                                localProject.setLocal(true);
                                localProject.setHasUpload(true);
                                localProject.setUserId(KCLFApplication.context.loadActiveToken().getUserId());
                                localProject.setProvince(project.getProvince());
                                localProject.setCity(project.getCity());
                                localProject.setRegion(project.getRegion());
                                localProject.setProjectName(project.getProjectName());
                                localProject.setLocation(project.getLocation());
                                localProject.setHouseType(project.getHouseType());
                                localProject.saveOrUpdate("houseUUID = ?", project.getHouseUUID());
                                // position is the adapter index captured when the tile was tapped.
                                adapter.setData(position, project);

                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                Intent intent = new Intent(HouseListActivity.this, DrawActivity.class);
                                intent.putExtra("houseUUID", project.getHouseUUID());
                                intent.putExtra("creatType", "exitOldHouse");
                                startActivity(intent);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    downloadListener.onFail(e);
                }
            }
        });
    }

}
