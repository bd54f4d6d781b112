/*
 * Shows the signed-in user's house projects in a two-column grid, under a banner header and behind
 * a placeholder tile at index 0 that opens the new-house screen. refreshProjects combines the
 * projects stored in the local LitePal database with the first server page. loadProjectPage then
 * appends older server pages, using the page counter and the lastSyncTime create-time cursor, and
 * filters each page against the projects field. Tapping a tile opens its drawing file, downloading
 * and unzipping it first when needed; the upload paths zip a house folder and post it as
 * multipart. EventBus events from other screens add, replace or remove tiles, so registration in
 * onCreateView is paired with unregistration and disposal in onDestroyView.
 */
package app.course;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.SaveTaskEntity;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.houselist.NewHouseDialogAct;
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
import com.kc.intelpaint.lfhome.LFMGridLayout;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.DataAndTimeUtils;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.PermissionUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import app.config.ApiEndpoints;
import app.dialog.TipDialog;
import app.draw.dialogs.ToastUtils;
import events.EditHouseInfoEvent;
import house.list.ui.BannerImageLoader;
import house.list.ui.HouseListAdapter;
import house.list.ui.HouseMoreDialog;
import house.list.ui.ProjectTimeComparator;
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
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class HouseListFragment extends Fragment {
    private static final String TAG = HouseListFragment.class.getSimpleName();

    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HouseListAdapter adapter;
    private View emptyView;
    private View errorView;

    private List<KYProject> projects;
    /**
     * 第几页
     */
    private int page = 1;

    /**
     * 总共需要分页的总数
     */
    private int totalCount;

    /**
     * Header row holding the banner, added to the adapter as a header view so it sits above the
     * placeholder tile.
     */
    private View headerView;
    private Banner bannerView;
    /**
     * The same list object is passed to the banner at setup and later refilled by showBanners, so
     * the banner and the click lookup share one order of ads.
     */
    private List<String> bannerUrls;
    /**
     * Create-time cursor sent with every page request. A refresh resets it to the current time,
     * and each successful page then moves it to that page's earliest CreateTime, so the next
     * request continues with older projects.
     */
    private String lastSyncTime = "";

    /**
     * Driven directly by downloadAndOpen's callbacks as well as being handed to DownloadUtils; its
     * onFail is the single place that dismisses loadingDialog and shows the error.
     */
    private DownLoadListener downloadListener;
    private DownloadUtils downloadUtils;
    /**
     * Shared by loadProjectFile and the download/unzip path; each step checks isShowing before
     * showing or dismissing it, because either side may already have done so.
     */
    private TipDialog loadingDialog;
    /**
     * Raw row count of the latest server page, counted before version and duplicate filtering;
     * showProjects compares it with 20 to decide whether more pages may exist. It is only set when
     * the server reports state 1.
     */
    private int itemCount = 0;
    /**
     * Built lazily by zipAndUpload and reused for every later upload; the upload callbacks dismiss
     * it when the server answers.
     */
    private TipDialog uploadDialog;
    /**
     * Holds the refresh, page-load and zip subscriptions so onDestroyView can dispose them before
     * their callbacks touch views that are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Registers with EventBus, then builds the views, then attaches listeners, then starts the
     * first refresh. bindListeners and reload depend on refreshLayout and adapter, which initViews
     * creates, so this order must be kept.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lfmain_house, container, false);
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
        reload();
        return rootView;
    }

    /**
     * Disposes pending subscriptions and unregisters from EventBus, mirroring onCreateView, so a
     * recreated view registers again without a duplicate subscriber.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Posts a form request for advertisements with AdPlacement 2 through OkHttp's asynchronous
     * enqueue, so both callbacks run off the main thread. A failure is ignored; the banner simply
     * stays empty until a later online refresh finds bannerUrls empty and calls this again.
     */
    private void loadBanners() {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("AppIdentification", "");
        builder.add("AdPlacement", "2");
        Request request = new Request.Builder()
                .url(ApiEndpoints.getAdvertisingsUrl)
                .post(builder.build()).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful response is parsed. string() reads the whole body, while a
                // failed response is closed explicitly in the else branch.
                if (response.isSuccessful()) {
                    String str = response.body().string();

                    try {
                        // A parse or display failure is caught and printed, leaving the existing
                        // banner images unchanged.
                        final BannerModel bannerModel = JSON.parseObject(str,
                                BannerModel.class);

                        showBanners(bannerModel);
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
     * 初始化控件
     */
    private void initViews() {
        // Creates the grid, adapter, empty and error views, banner header, loading dialog and
        // download helper. All fields used by bindListeners, refreshProjects and the download path
        // are assigned here.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lfmain);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lfmain);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),
                R.color.themColor));
        LFMGridLayout gridLayoutManager = new LFMGridLayout(getActivity(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HouseListAdapter();
        // Load-more asks for the page stored in page with the current cursor; showProjects has
        // already moved page past the last page shown.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadProjectPage(page, lastSyncTime);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Inflated against the RecyclerView's parent for layout params without attaching; the
        // adapter shows it as its empty view when asked, and a tap retries a full refresh.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProjects();
            }
        });
        // Set as the adapter's empty view by the refresh error handlers; tapping it retries
        // refreshProjects.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view,
                (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProjects();
            }
        });

        headerView = getActivity().getLayoutInflater().inflate(R.layout.houselist_rvheader,
                (ViewGroup) recyclerView.getParent(), false);
        bannerView = (Banner) headerView.findViewById(R.id.rv_header_banner);
        //设置图片加载器
        bannerView.setImageLoader(new BannerImageLoader());
        //设置banner样式
        bannerView.setBannerStyle(0);
        //设置自动轮播
        bannerView.isAutoPlay(false);
        //设置图片集合
        bannerUrls = new ArrayList<>();
        // Starts with an empty image list, so the banner has no images until showBanners fills
        // bannerUrls.
        bannerView.setImages(bannerUrls);
        //banner设置方法全部调用完毕时最后调用
        bannerView.start();

        adapter.addHeaderView(headerView);
        // Banner loading starts here, independently of the project refresh that onCreateView
        // starts next.
        loadBanners();

        loadingDialog = new TipDialog.Builder(getActivity())
                .setMessage(getString(R.string.unzipping)).build();
        // Only the start and failure callbacks act: start shows the unzipping dialog if needed,
        // and failure dismisses it and toasts the throwable's message. Progress and finish are
        // no-ops; downloadAndOpen dismisses the dialog itself after a successful unzip.
        downloadListener = new DownLoadListener() {
            @Override
            public void onStartDownload() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onFinishDownload() {
            }

            @Override
            public void onFail(Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showLong(throwable.getMessage());
            }
        };
        downloadUtils = new DownloadUtils(DownloadUtils.BASEURL_DOWNLOAD, downloadListener);
    }

    /**
     * Cold Observable that queries every KYProject row whose UserId is the active token's user,
     * sorts them with ProjectTimeComparator and emits the list once on an io thread. A database or
     * token error is passed on as onError unless the subscriber has already disposed.
     */
    private Observable<List<KYProject>> loadLocalProjects() {
        return Observable.create(new ObservableOnSubscribe<List<KYProject>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KYProject>> emitter) throws Exception {
                try {
                    List<KYProject> localProjects = new ArrayList<>();
                    localProjects = DataSupport.select("*").where("UserId = ?",
                            KCLFApplication.context.loadActiveToken().getUserId())
                            .find(KYProject.class);
                    //排序
                    Collections.sort(localProjects, new ProjectTimeComparator());
                    emitter.onNext(localProjects);
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the page-request form (IMEI, Token and AES-encrypted Params) and returns the raw
     * response Observable on io without subscribing; refreshProjects zips it with the local query.
     * If encryption throws, Params is left out and the request is still made.
     */
    private Observable<String> fetchProjectInfos(final int page, final String lastSyncTime) {
        // The plain-text parameter is the JSON_PAGE prefix followed by the page number, the
        // closing quote of that field and a CreateTime field holding the cursor; page 2 with
        // cursor T ends in 2","CreateTime" : "T"}.
        String pageStr = ApiEndpoints.JSON_PAGE + page + "\",\"CreateTime\" : \"" + lastSyncTime + "\"}";
        final Map<String, Object> projectMaps = new HashMap<>();
        projectMaps.put("IMEI", KCLFApplication.context.getImei());
        projectMaps.put("Token", KCLFApplication.context.getToken());
        try {
            projectMaps.put("Params", ApiEndpoints.encryptAes(pageStr,
                    KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpManager.getInstance().getHttpService().get_Projects_infos(ApiEndpoints.getProjectsUrl,
                projectMaps).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one further server page for load-more and appends it. The request is built exactly
     * as in fetchProjectInfos, but this method subscribes itself and updates the adapter on the
     * main thread.
     */
    private void loadProjectPage(final int page, final String lastSyncTime) {
        String pageStr = ApiEndpoints.JSON_PAGE + page + "\",\"CreateTime\" : \"" + lastSyncTime + "\"}";
        final Map<String, Object> projectMaps = new HashMap<>();
        projectMaps.put("IMEI", KCLFApplication.context.getImei());
        projectMaps.put("Token", KCLFApplication.context.getToken());
        try {
            projectMaps.put("Params", ApiEndpoints.encryptAes(pageStr,
                    KCLFApplication.context.getImei(), ApiEndpoints.AES_IV));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
        disposables.add(HttpManager.getInstance().getHttpService().get_Projects_infos(ApiEndpoints.getProjectsUrl,
                projectMaps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        BaseResultEntity<KYProjectInfos> entity = JSON.parseObject(s,
                                new TypeReference<BaseResultEntity<KYProjectInfos>>() {
                                });
                        Log.e("LOADMAOR", entity.toString());
                        if (entity.getState() == 1) {
                            //成功获取到数据
                            Log.e("LOADMAOR", entity.getData().toString());
                            List<KYProjectInfo> projectsInfos = new ArrayList<>();
                            // The row list may be null; both itemCount and the null check inside
                            // mergeRemoteProjects treat null as an empty page.
                            projectsInfos = entity.getData().getRows();
                            if (projectsInfos == null) {
                                itemCount = 0;
                            } else {
                                itemCount = projectsInfos.size();
                            }
                            // The cursor is taken from every row of the page, including rows that
                            // the following merge will drop, so filtered-out rows still advance
                            // pagination.
                            HouseListFragment.this.lastSyncTime = earliestCreateTime(projectsInfos);

                            // Drops rows whose HouseVersion is not House_KC_New and rows whose id
                            // matches a project in the projects field, which is the local list
                            // from the last refresh. The remaining rows are appended below the
                            // existing tiles.
                            List<KYProject> offProjects =
                                    mergeRemoteProjects(projects, projectsInfos);

                            //追加数据
                            showProjects(offProjects, false);

                        } else {
                            // A state other than 1 re-enables loading and stops the spinner, then
                            // shows the server's message.
                            adapter.setEnableLoadMore(true);
                            refreshLayout.setRefreshing(false);
                            //数据获取失败
                            ToastUtils.showLong(entity.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);

                        // Puts the adapter's load-more footer into its failed state, from which a
                        // retry can request the same page again, since page was not advanced.
                        adapter.loadMoreFail();
                        // Connection, timeout, unreachable-host and network errors get the
                        // no-network message; any other throwable gets the generic load failure.
                        if (throwable instanceof ConnectException ||
                                throwable instanceof TimeoutException ||
                                throwable instanceof SocketTimeoutException ||
                                throwable instanceof NetworkErrorException ||
                                throwable instanceof UnknownHostException) {
                            ToastUtils.showShort(getString(R.string.error_not_net));
                        } else {
                            ToastUtils.showShort(getString(R.string.error_load_fail));
                        }
                    }
                }));
    }


    /**
     * Returns the current time in DEFAULT_SDF format for a null or empty page. Otherwise it
     * returns the smallest non-empty CreateTime string. This is string order, so it matches time
     * order only when all values share one zero-padded, most-significant-first format.
     */
    private String earliestCreateTime(List<KYProjectInfo> projectsInfos) {
        List<String> createTimes = new ArrayList<>();
        if (projectsInfos == null || projectsInfos.size() == 0) {
            return DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(),
                    DataAndTimeUtils.DEFAULT_SDF);
        }

        for (int i = 0; i < projectsInfos.size(); i++) {
            if (!TextUtils.isEmpty(projectsInfos.get(i).getCreateTime())) {
                createTimes.add(projectsInfos.get(i).getCreateTime());
            }
        }
        return Collections.min(createTimes);
    }

    /**
     * Reloads the whole list from page one. When online it waits for both the local database query
     * and the first server page; when offline it shows only the local projects.
     */
    @SuppressLint("CheckResult")
    private void refreshProjects() {

        refreshLayout.setRefreshing(true);
        // Load-more stays disabled while a refresh runs, so a page request cannot interleave with
        // the reset of page and the cursor; every success and error path re-enables it.
        adapter.setEnableLoadMore(false);
        // Resetting the cursor to now makes the first page start from the newest projects.
        lastSyncTime = DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(),
                DataAndTimeUtils.DEFAULT_SDF);
        if (KCLFApplication.context.isNetworkAvailable()) {

            // Gives banners another chance when the earlier request failed or returned none.
            if (bannerUrls == null || bannerUrls.size() <= 0) {
                loadBanners();
            }
            page = 1;
            // zip emits once both sources have produced a value. The combining function therefore
            // runs on an io thread, and it writes projects, totalCount, itemCount and lastSyncTime
            // before observeOn moves the result to the main thread. An error from either source
            // goes to the error consumer instead.
            disposables.add(Observable.zip(loadLocalProjects(), fetchProjectInfos(page, lastSyncTime),
                    new BiFunction<List<KYProject>, String, List<KYProject>>() {
                        @Override
                        public List<KYProject> apply(List<KYProject> kyProjects, String s) throws Exception {
                            if (projects != null && projects.size() > 0) {
                                projects.clear();
                            } else {
                                projects = new ArrayList<>();
                            }
                            List<KYProject> offProjects = new ArrayList<>();
                            // projects now refers to this refresh's local rows, which later
                            // load-more pages are filtered against.
                            projects = kyProjects;
                            // Local projects always come first, in ProjectTimeComparator order,
                            // followed by the server-only ones.
                            if (kyProjects.size() > 0) {
                                offProjects.addAll(kyProjects);
                            }
                            BaseResultEntity<KYProjectInfos> entity = JSON.parseObject(s,
                                    new TypeReference<BaseResultEntity<KYProjectInfos>>() {
                                    });
                            List<KYProjectInfo> projectsInfos = new ArrayList<>();
                            // When the server state is not 1, only the local projects are returned
                            // and no message is shown; itemCount keeps its previous value.
                            if (entity.getState() == 1) {
                                //成功获取到数据
                                totalCount = entity.getData().getTotal();
                                projectsInfos = entity.getData().getRows();
                                if (projectsInfos != null) {
                                    itemCount = projectsInfos.size();
                                } else {
                                    itemCount = 0;
                                }
                                lastSyncTime = earliestCreateTime(projectsInfos);

                                // Filters against kyProjects, the same list just stored in
                                // projects. For example, 20 rows with 3 of another version and 2
                                // already local add 15 server tiles.
                                List<KYProject> remoteDatas =
                                        mergeRemoteProjects(kyProjects, projectsInfos);
                                if (remoteDatas.size() > 0) {
                                    offProjects.addAll(remoteDatas);
                                }
                            }
                            return offProjects;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<KYProject>>() {
                @Override
                public void accept(List<KYProject> projectList) throws Exception {
                    // showProjects inserts the placeholder tile and replaces the adapter data, and
                    // it moves page from 1 to 2.
                    showProjects(projectList, true);
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed refresh shows errorView as the empty view; tapping it retries.
                    Log.e(TAG, throwable.toString());
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                    adapter.setEmptyView(errorView);
                    if (throwable instanceof ConnectException ||
                            throwable instanceof TimeoutException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof NetworkErrorException ||
                            throwable instanceof UnknownHostException) {
                        ToastUtils.showShort(getString(R.string.error_not_net));
                    } else {
                        ToastUtils.showShort(getString(R.string.error_load_fail));
                    }
                }
            }));
        } else {
            // Offline: only the local query runs, and the banner and the server are skipped.
            disposables.add(loadLocalProjects().observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<List<KYProject>>() {
                        @Override
                        public void accept(List<KYProject> projectList) throws Exception {
                            // Set to 0 so that showProjects moves it to 1; a later online
                            // load-more then requests the first server page with the cursor set to
                            // the refresh time.
                            page = 0;
                            if (projects != null && projects.size() > 0) {
                                projects.clear();
                            } else {
                                projects = new ArrayList<>();
                            }
                            // projects gets a copy, so the placeholder that showProjects inserts
                            // into projectList does not enter the list used for filtering.
                            projects = new ArrayList<>(projectList);
                            showProjects(projectList, true);
                            adapter.setEnableLoadMore(true);
                            refreshLayout.setRefreshing(false);
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            adapter.setEnableLoadMore(true);
                            refreshLayout.setRefreshing(false);
                            adapter.setEmptyView(errorView);
                            // This offline branch maps a narrower set of exception types to the
                            // no-network message than the online branch does.
                            if (throwable instanceof ConnectException ||
                                    throwable instanceof TimeoutException ||
                                    throwable instanceof NetworkErrorException ||
                                    throwable instanceof UnknownHostException) {
                                ToastUtils.showShort(getString(R.string.error_not_net));
                            } else {
                                ToastUtils.showShort(getString(R.string.error_load_fail));
                            }
                        }
                    }));
        }
    }

    /**
     * Called from OkHttp's callback thread. It refills bannerUrls in the order of the model's data
     * and hands them to the banner on the UI thread, because Banner is a view.
     */
    private void showBanners(final BannerModel model) {
        if (bannerUrls != null && bannerUrls.size() > 0) {
            bannerUrls.clear();
        }
        for (int i = 0; i < model.getData().size(); i++) {
            bannerUrls.add(model.getData().get(i).getAdImage());
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView.setImages(bannerUrls);
                bannerView.start();
            }
        });
        // A banner click uses its position to index the same model data that filled bannerUrls,
        // and opens CommenWebActivity with that ad's name and link.
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getActivity(), CommenWebActivity.class);
                intent.putExtra("webTitle", model.getData().get(position).getAdName());
                intent.putExtra("webUrlStr", "" + model.getData().get(position).getAdvertisingLinks());
                startActivity(intent);
            }
        });
    }

    /**
     * Displays a list either as a full replacement (refresh) or as appended rows, then sets the
     * load-more state. page increases by one on every call, so after refresh page is 2, and each
     * appended page moves it on by one.
     */
    private void showProjects(List<KYProject> projectList, boolean isRefresh) {
        page++;
        int size = 0;
        if (isRefresh) {
            // The refresh list gets an empty KYProject at index 0; the click handlers treat
            // position 0 as the add-house tile and ignore it for child clicks.
            projectList.add(0, new KYProject());
        }
        if (projectList != null) {
            size = projectList.size();
        }
        if (isRefresh) {
            // After a refresh the list always contains at least the placeholder.
            adapter.setNewData(projectList);
            if (size == 0) {
                adapter.setEmptyView(emptyView);
            }
        } else {
            if (size > 0) {
                adapter.addData(projectList);
            }
        }
        Log.e(TAG, page + "--" + totalCount);
        // 本页不足 20 条时视为没有更多数据
        if (itemCount < 20) {
            // Fewer than 20 raw rows in the latest page ends load-more. For example, 12 rows ends
            // it, while 20 rows keeps it open even if filtering removed all of them. On refresh
            // the flag passed is true, and on append it is false.
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Wires pull-to-refresh, tile taps and the tile's upload and more buttons; it must run
        // after initViews has created refreshLayout and adapter.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshProjects();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Position 0 is the placeholder added by showProjects, so it opens the new-house
                // screen with a fade transition instead of a project.
                if (position == 0) {
                    //第一个item是添加
                    Intent intent = new Intent(getActivity(), NewHouseDialogAct.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    try {
                        KYProject item = (KYProject) baseQuickAdapter.getItem(position);
                        // Files are kept under the upper-case UUID, while the database rows use
                        // lower case, so the path lookups below upper-case it.
                        final String houseUUID = item.getHouseUUID().toUpperCase();
                        // A local project opens directly when its .lf drawing exists. If the path
                        // is missing or the file is absent, it is downloaded again only when
                        // hasUpload says a server copy exists; otherwise a missing-file toast is
                        // shown.
                        if (item.isLocal()) {
                            String drwFilePath = FileHelpUtils.getFilePath(
                                    KCLFApplication.context.loadUserInfo().PhoneNum,
                                    houseUUID, houseUUID, "lf");
                            if (FileHelpUtils.isNullString(drwFilePath)) {
                                if (item.isHasUpload()) {
                                    loadProjectFile(item, position);
                                } else {
                                    ToastUtils.showShort(getString(R.string.house_file_missing));
                                }
                            } else {
                                File drwFile = new File(drwFilePath);
                                if (!drwFile.exists()) {
                                    if (item.isHasUpload()) {
                                        loadProjectFile(item, position);
                                    } else {
                                        ToastUtils.showShort(getString(R.string.house_file_missing));
                                    }
                                } else {
                                    // exitOldHouse together with the upper-case UUID tells
                                    // DrawActivity to open an existing drawing.
                                    Intent intent = new Intent(getActivity(), DrawActivity.class);
                                    intent.putExtra("houseUUID", houseUUID);
                                    intent.putExtra("creatType", "exitOldHouse");
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // A server-only project has no files on the device, so it always goes
                            // through the download path.
                            loadProjectFile(item, position);
                        }
                    } catch (Exception e) {
                        // Any exception while opening, such as a null UUID, is shown as a toast
                        // with its message instead of propagating.
                        ToastUtils.showShort("" + e.getMessage() + "");
                        e.printStackTrace();
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // The placeholder tile has no project data, so child clicks on it are ignored.
                if (i == 0)
                    return;
                final KYProject localKYProject = (KYProject) baseQuickAdapter.getItem(i);
                switch (view.getId()) {
                    case R.id.rll_house_upload:
                        // Uploads the tapped project: it is zipped on io and then posted by
                        // uploadProject.
                        zipAndUpload(localKYProject);
                        break;
                    case R.id.tv_houselist_more:
                        // The cast requires the host activity to be LFMainActivity. The dialog
                        // receives the adapter index, which the delete and edit events later use
                        // to address the tile.
                        HouseMoreDialog houseMoreDialog =
                                new HouseMoreDialog((LFMainActivity) getActivity(), localKYProject, i);
                        houseMoreDialog.show();
                        break;
                }
            }
        });
    }

    /**
     * 加载分页合并本地和远程数据
     */
    private List<KYProject> mergeRemoteProjects(List<KYProject> projects,
                                                List<KYProjectInfo> projectsInfos) {
        // Returns server rows converted to KYProject, leaving out other house versions and ids
        // already present in the local list. It removes entries from the caller's projectsInfos
        // list in place, and a null list yields an empty result.
        List<KYProject> offProjects = new ArrayList<>();
        if (projectsInfos == null)
            return offProjects;
        // Iterates backwards so that remove(i) only shifts entries that have already been checked.
        for (int i = projectsInfos.size() - 1; i >= 0; i--) {
            if (!projectsInfos.get(i).getHouseVersion().equals("House_KC_New")) {
                //不是 House_KC_New 版本的户型，过滤
                projectsInfos.remove(i);
            }
        }
        // Ids are compared case-insensitively because local rows store the UUID in lower case.
        // After a match, break leaves the inner loop so the removed index is not read again.
        if (projects.size() > 0 && projectsInfos.size() > 0) {
            for (int i = projectsInfos.size() - 1; i >= 0; i--) {
                for (int j = 0; j < projects.size(); j++) {
                    if (projectsInfos.get(i).getId().equalsIgnoreCase(projects.get(j).getHouseUUID())) {
                        //本地已有的户型从远程数据中移除
                        projectsInfos.remove(i);
                        break;
                    }
                }
            }
        }
        // The conversion keeps the server's order.
        for (int i = 0; i < projectsInfos.size(); i++) {
            offProjects.add(toProject(projectsInfos.get(i)));
        }
        return offProjects;
    }

    /**
     * 把服务器返回的对象转换为本地使用的
     */
    private KYProject toProject(KYProjectInfo projectsInfo) {
        // Copies the server fields into a KYProject. It marks the result as uploaded and in use,
        // and as not local, so a tap downloads its files before opening.
        KYProject project = new KYProject();
        project.setHouseUUID(projectsInfo.getId());
        project.setUserId(projectsInfo.getUserId());
        project.setProvince(projectsInfo.getProvince());
        project.setCity(projectsInfo.getCity());
        project.setRegion(projectsInfo.getRegion());
        project.setHouseType(projectsInfo.getHouseType());
        project.setHouseVersion(projectsInfo.getHouseVersion());
        project.setProjectName(projectsInfo.getProjectName());
        project.setThumbnailUrl(projectsInfo.getThumbnailUrl());
        project.setLocation(projectsInfo.getLocation());
        project.setCreateTime(projectsInfo.getCreateTime());
        project.setDelelte(projectsInfo.isIsDelelte());
        project.setHouseState(true);
        project.setHasUpload(true);
        project.setMeasureDate(projectsInfo.getMeasureDate());
        project.setProjectKey(projectsInfo.getProjectKey());
        project.setLocal(false);
        return project;
    }

    /**
     * Posts the zipped house as the multipart part house_file, with text parts for name, location
     * fields, house type, token, IMEI and version. On success it marks the project uploaded and
     * local in the database and in the adapter. If the zip file cannot be found, it toasts and
     * returns before any request is made.
     */
    private void uploadProject(final KYProject kyProject) {
        final File houseFile = FileHelpUtils.getFileByPath(FileHelpUtils.getFilePath(
                KCLFApplication.context.loadUserInfo().PhoneNum,
                kyProject.getHouseUUID().toUpperCase(),
                kyProject.getHouseUUID().toUpperCase(), "zip"));
        if (houseFile == null) {
            ToastUtils.showShort(getString(R.string.file_not_find));
            return;
        }
        RequestBody houseFileBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                houseFile);
        MultipartBody.Part houseFilePart =
                MultipartBody.Part.createFormData("house_file", houseFile.getName(), houseFileBody);
        RequestBody projectNameBody = RequestBody.create(MediaType.parse("text/plain"),
                kyProject.getProjectName());
        RequestBody provinceBody = RequestBody.create(MediaType.parse("text/plain"),
                kyProject.getProvince());
        RequestBody cityBody = RequestBody.create(MediaType.parse("text/plain"),
                kyProject.getCity());
        RequestBody regionBody = RequestBody.create(MediaType.parse("text/plain"),
                kyProject.getRegion());
        RequestBody locationBody = RequestBody.create(MediaType.parse("text/plain"),
                kyProject.getLocation());
        RequestBody houseTypeBody = RequestBody.create(MediaType.parse("text/plain"),
                kyProject.getHouseType());
        // ClientPhone is always sent empty.
        RequestBody clientPhoneBody = RequestBody.create(MediaType.parse("text/plain"),
                "");
        RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"),
                KCLFApplication.context.getToken());
        RequestBody imeiBody = RequestBody.create(MediaType.parse("text/plain"),
                KCLFApplication.context.getImei());

        // The version is always House_KC_New, the only version mergeRemoteProjects keeps from
        // server pages.
        RequestBody houseVersionBody = RequestBody.create(MediaType.parse("text/plain"),
                "House_KC_New");
        // 键值对
        Map<String, RequestBody> params = new HashMap<>();
        params.put("ProjectName", projectNameBody);
        params.put("Province", provinceBody);
        params.put("City", cityBody);
        params.put("Region", regionBody);
        params.put("Location", locationBody);
        params.put("HouseType", houseTypeBody);
        params.put("ClientPhone", clientPhoneBody);
        params.put("Token", tokenBody);
        params.put("IMEI", imeiBody);
        params.put("HouseVersion", houseVersionBody);

        HttpManager.getInstance().getHttpService().uploadHouse(ApiEndpoints.uploadProjectsPath,
                params, houseFilePart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (uploadDialog == null) {
                            return;
                        }
                        uploadDialog.dismiss();
                        // Parsed without a data type, since only state and message are read.
                        BaseResultEntity entity = JSON.parseObject(s,
                                new TypeReference<BaseResultEntity>() {
                                });
                        Log.e(TAG, Thread.currentThread().getName());
                        if (entity.getState() == 1) {
                            Log.e(TAG, entity.getMsg());
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(getString(R.string.upload_success));
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "上传成功，但是弹吐司蹦了");
                            }
                            //上传成功
                            ContentValues values = new ContentValues();
                            values.put("hasUpload", true);
                            values.put("isLocal", true);
                            DataSupport.updateAll(KYProject.class, values, "houseUUID = ?",
                                    kyProject.getHouseUUID());
                            kyProject.setHasUpload(true);
                            kyProject.setLocal(true);
                            // Finds the tile by case-insensitive UUID, sets the flags on it and
                            // then replaces it with the uploaded project so the adapter rebinds
                            // that row. break stops at the first match.
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (kyProject.getHouseUUID().equalsIgnoreCase(adapter.getData().get(i).getHouseUUID())) {
                                    adapter.getData().get(i).setHasUpload(true);
                                    adapter.getData().get(i).setLocal(true);
                                    adapter.setData(i, kyProject);
                                    break;
                                }
                            }
                        } else {
                            //上传失败
                            try {
                                ToastUtils.showShort(entity.getMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "上传失败，但是弹吐司蹦了，后台返回的数据：" + entity.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) {
                        if (uploadDialog == null) {
                            return;
                        }
                        uploadDialog.dismiss();
                        //上传失败
                        Log.e(TAG, e.toString());
                        // The callback's network flag chooses between the no-network text and the
                        // upload-error text.
                        if (isNetWorkError) {
                            ToastUtils.showShort(getString(R.string.error_not_net));
                        } else {
                            ToastUtils.showShort(getString(R.string.toast_upload_error));
                        }
                    }
                });
    }

    /**
     * Handles a house being saved elsewhere. It looks the house up in the database by active user
     * and lower-case UUID, inserts it just after the placeholder if no tile has that UUID yet,
     * scrolls to the top, and starts a zip and upload. If no row is found, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SaveHouseEvent event) {
        final KYProject localKYProject =
                DataSupport.where("UserId = ? and houseUUID = ?",
                        KCLFApplication.context.loadActiveToken().getUserId(), event.getKYHouseID().toLowerCase())
                        .findFirst(KYProject.class);
        if (localKYProject != null) {
            if (!isInList(localKYProject)) {
                adapter.addData(1, localKYProject);
                recyclerView.scrollToPosition(0);
            }
            zipAndUpload(localKYProject);
        }
    }

    /**
     * Asks the server for a project's file location and, when storage permission is already held,
     * downloads and opens it. The loading dialog opened here is closed by the failure paths here
     * or by the download callbacks.
     */
    private void loadProjectFile(final KYProject project, final int pos) {
        final Map<String, Object> projectMaps = new HashMap<>();
        projectMaps.put("IMEI", KCLFApplication.context.getImei());
        projectMaps.put("Token",  KCLFApplication.context.getToken());
        projectMaps.put("ProjectId", project.getHouseUUID());
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        HttpManager.getInstance().getHttpService().get_Projects(ApiEndpoints.getProjectUrl,
                projectMaps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        BaseResultEntity<KYProjectNet> entity = JSON.parseObject(s,
                                new TypeReference<BaseResultEntity<KYProjectNet>>() {
                                });
                        if (entity.getState() == 1) {
                            //成功获取到下载链接
                            if ((PermissionUtils.getInstance(getActivity())).requestStorageGroupPermissions(10006)) {
                                // requestStorageGroupPermissions is called with request code
                                // 10006; only a true result continues to the download.
                                downloadAndOpen(entity.getData().getProjectFilePath(), project, pos);
                            } else if (loadingDialog.isShowing()) {
                                // the house opens on a tap once storage is granted
                                loadingDialog.dismiss();
                            }
                        } else {
                            //获取下载链接失败
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                ToastUtils.showLong(entity.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) {
                        // The null check matters little here, because loadingDialog is created in
                        // initViews before any tap can reach this method.
                        if (loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (isNetWorkError){
                            Log.e("GET_PROJECT","");
                            ToastUtils.showLong(getString(R.string.error_not_net));
                        } else {
                        Log.e("GET_PROJECT",e.toString());
                        ToastUtils.showLong(String.valueOf(e.getMessage()));}
                    }
                });
    }

    /**
     * 下载完毕后自动解压，并打开户型
     */
    private void downloadAndOpen(String projectFilePath, final KYProject kyProject, final int pos) {
        // Downloads the archive to the project's zip path, unzips it into the project folder and
        // checks for the .lf drawing. It then saves a local row, updates the tile at pos and opens
        // DrawActivity. Every failure goes through downloadListener.onFail, which closes the
        // dialog and shows the message.
        downloadUtils.downLoad(projectFilePath,
                FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, kyProject.getHouseUUID().toUpperCase(), "zip"), new HttpSubscriberCallBack() {
                    @Override
                    public void onFailure(Throwable t, boolean isNetWorkError) {
                        Log.e(TAG, t.toString());
                        downloadListener.onFail(t);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        downloadListener.onFinishDownload();
                        try {
                            // unzipFile's boolean result decides between continuing and reporting
                            // error_download; an IOException goes to the catch below.
                            boolean isSuc = FileHelpUtils.unzipFile(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                                            kyProject.getHouseUUID().toUpperCase(), "zip"),
                                    FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                                            kyProject.getHouseUUID().toUpperCase()));
                            if (isSuc) {
                                // The unzipped drawing must exist at the same .lf path that the
                                // tap handler checks, or the next tap would download again.
                                String drwPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                                        kyProject.getHouseUUID().toUpperCase(), kyProject.getHouseUUID().toUpperCase(), "lf");
                                if (FileHelpUtils.isNullString(drwPath)) {
                                    downloadListener.onFail(new Throwable(getString(R.string.house_file_missing)));
                                } else {
                                    File drwFile = new File(drwPath);
                                    if (!drwFile.exists()) {
                                        downloadListener.onFail(new Throwable(getString(R.string.house_file_missing)));
                                    } else {
                                        // The tile now shows the extracted local thumbnail instead
                                        // of the server URL.
                                        kyProject.setThumbnailUrl(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                                                kyProject.getHouseUUID().toUpperCase(), kyProject.getHouseUUID().toUpperCase(), "ppng"));
                                        //是本地的户型，更新数据库和列表数据
                                        kyProject.setLocal(true);
                                        // A fresh row with the lower-case UUID, the active user's
                                        // id and the flags local, uploaded and House_KC_New.
                                        // LitePal's saveOrUpdate updates the rows matching the
                                        // houseUUID condition or inserts a new one when none
                                        // match.
                                        KYProject project = new KYProject();
                                        project.setHouseUUID(kyProject.getHouseUUID().toLowerCase());
                                        project.setCreateTime(kyProject.getCreateTime());
                                        project.setMeasureDate(kyProject.getMeasureDate());
                                        project.setThumbnailUrl(kyProject.getThumbnailUrl());
                                        project.setHouseVersion("House_KC_New");
                                        project.setHouseState(true);
                                        project.setLocal(true);
                                        project.setHasUpload(true);
                                        project.setUserId(KCLFApplication.context.loadActiveToken().getUserId());
                                        project.setProvince(kyProject.getProvince());
                                        project.setCity(kyProject.getCity());
                                        project.setRegion(kyProject.getRegion());
                                        project.setProjectName(kyProject.getProjectName());
                                        project.setLocation(kyProject.getLocation());
                                        project.setHouseType(kyProject.getHouseType());
                                        project.saveOrUpdate("houseUUID = ?", kyProject.getHouseUUID());

                                        // pos is the adapter index from the tap, so the tapped
                                        // tile is replaced by the now local project.
                                        adapter.setData(pos, kyProject);


                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }

                                        //启动打开
                                        Intent intent = new Intent(getActivity(), DrawActivity.class);
                                        intent.putExtra("houseUUID", kyProject.getHouseUUID().toUpperCase());
                                        intent.putExtra("creatType", "exitOldHouse");
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                downloadListener.onFail(new Throwable(getString(R.string.error_download)));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            downloadListener.onFail(e);
                        }
                    }
                });
    }

    /**
     * Called once from onCreateView to run the first refresh.
     */
    private void reload() {
        refreshProjects();
    }

    /**
     * Replaces the tile whose UUID matches the edited project, ignoring case; a null event or
     * project is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(EditHouseNameEvent event) {
        if (event != null && event.getKYProject() != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (event.getKYProject().getHouseUUID().equalsIgnoreCase(
                        adapter.getData().get(i).getHouseUUID())) {
                    adapter.setData(i, event.getKYProject());
                    break;
                }
            }
        }
    }

    /**
     * Removes by the index the event carries, which must be an adapter data index such as the one
     * handed to HouseMoreDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteProjectEvent(DeleteProjectEvent event) {
        adapter.remove(event.getPos());
    }


    /**
     * Replaces the tile at the event's position with the edited project, without checking UUIDs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditHouseInfoEvent(EditHouseInfoEvent event) {
        if (event != null && event.getProject() != null) {
            adapter.setData(event.getPosition(), event.getProject());
        }
    }

    /**
     * Message code 6 clears the list. The screen is first reset to only the placeholder with
     * loading stopped, then every local row of the active user is deleted, and then a refresh
     * runs. Deleting before refreshing means the local query returns nothing, so only server
     * projects come back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(MsgEvent msgEvent) {
        if (msgEvent.getMsgCode() == 6) {
            showProjects(new ArrayList<KYProject>(), true);
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(false);
            DataSupport.deleteAll(KYProject.class, "UserId = ?",
                    KCLFApplication.context.loadActiveToken().getUserId());
            refreshProjects();
        }
    }

    /**
     * 打包并上传
     */
    private void zipAndUpload(final KYProject localKYProject) {
        // Shows the upload dialog, zips the house folder on an io thread and continues to
        // uploadProject on the main thread when zipping succeeds. The subscription is added to
        // disposables, so it is dropped when the view is destroyed.
        if (uploadDialog == null) {
            uploadDialog = new TipDialog.Builder(getActivity()).setMessage(getString(R.string.uploading)).build();
        }
        uploadDialog.show();
        Observable.create(
                new ObservableOnSubscribe<SaveTaskEntity>() {
                    @Override
                    public void subscribe(ObservableEmitter<SaveTaskEntity> emitter) throws Exception {

                        // Zipping uses the upper-case UUID, matching the file layout that
                        // uploadProject reads the archive from.
                        boolean isSuc = FileHelpUtils.zipFile(localKYProject.getHouseUUID().toUpperCase());

                        SaveTaskEntity taskEntity = new SaveTaskEntity();
                        taskEntity.setSuccess(isSuc);
                        emitter.onNext(taskEntity);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SaveTaskEntity>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(SaveTaskEntity value) {
                // On success the dialog stays open until uploadProject's callbacks dismiss it.
                if (value.isSuccess()) {
                    //上传户型
                    Log.e(TAG, "打包户型成功");
                    uploadProject(localKYProject);
                } else {
                    uploadDialog.dismiss();
                    ToastUtils.showShort(getString(R.string.error_zip_fail));
                    Log.e(TAG, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A zip exception closes the dialog without a toast.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                Log.e(TAG, "");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Linear scan of the adapter data for a tile whose UUID matches ignoring case. The placeholder
     * tile is included in the scan, and it can only match if its UUID equals the project's.
     */
    private boolean isInList(KYProject project) {
        List<KYProject> projectList = adapter.getData();
        for (int i = 0; i < projectList.size(); i++) {
            if (project.getHouseUUID().equalsIgnoreCase(projectList.get(i).getHouseUUID())) {
                return true;
            }
        }
        return false;
    }

}
