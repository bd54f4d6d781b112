/*
 * Shows a paged list of trade records, requested with TradeType 3 from the finance trade-details
 * endpoint, in a RecyclerView inside a pull-to-refresh layout. onCreate builds the views, wires
 * listeners and then calls refreshDetails. The swipe gesture and taps on the empty or error view
 * also call refreshDetails, while the adapter's load-more callback calls loadMore. Both requests
 * run on the IO scheduler, parse the JSON on the main thread and pass the rows to setDetailDatas,
 * which either replaces or appends them and decides whether more can be requested. The page
 * counter, the adapter and the two placeholder views are shared by all of these paths.
 */
package com.kc.intelpaint.makemoney;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.DividerItemDecoration;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import app.config.ApiEndpoints;
import app.draw.dialogs.ToastUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 提现详情
 */
public class WithdrawDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeRefreshLayout srlWithdraw;
    private RecyclerView rvWithdraw;
    /**
     * Sent as the "page" parameter; refreshDetails resets it to 1, setDetailDatas sets it to the
     * page after the one that came, and loadMore sends it.
     */
    private int page = 1;
    /**
     * Sent as "rows" in every request, and also the threshold setDetailDatas compares the returned
     * record count against.
     */
    private final int pageSize = 30;
    private WithdrawAdapter adapter;
    /**
     * Each is inflated once in initViews and reused as the adapter's empty view, so the same
     * instance carries the retry click listener set in setListener.
     */
    private View notDataView, errorView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_details);

        // Order matters: setListener needs the views and placeholders that initViews creates, and
        // initData's first request uses srlWithdraw and the adapter.
        initViews();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Colors the status bar through the mImmersionBar set up by the super call, so the super
        // call must run first.
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    private void initViews() {

        ivBack = (ImageView) findViewById(R.id.iv_withdraw_back);
        tvTitle = (TextView) findViewById(R.id.tv_withdraw_title);
        srlWithdraw = (SwipeRefreshLayout) findViewById(R.id.srl_withdraw);
        rvWithdraw = (RecyclerView) findViewById(R.id.rv_withdraw);

        srlWithdraw.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        rvWithdraw.setLayoutManager(new LinearLayoutManager(this));
        // The list's size does not depend on its content, so adding rows does not force the
        // RecyclerView to re-measure itself.
        rvWithdraw.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(this,
                0, 2, ContextCompat.getColor(this, R.color.zb_customer_divide));
        rvWithdraw.addItemDecoration(divider);

        adapter = new WithdrawAdapter();
        // Binding the listener to rvWithdraw lets the adapter call loadMore on its own when the
        // list scrolls to its load-more footer.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rvWithdraw);

        rvWithdraw.setAdapter(adapter);

        // Inflated against the list's parent for layout params but not attached (false), because
        // the adapter shows it only when it is set as the empty view.
        notDataView = LayoutInflater.from(this).inflate(R.layout.withdraw_empty_view,
                (ViewGroup) rvWithdraw.getParent(), false);

        errorView = LayoutInflater.from(this).inflate(R.layout.error_view,
                (ViewGroup) rvWithdraw.getParent(), false);
    }

    private void initData() {

        refreshDetails();

    }

    private void loadMore() {

        // Load-more is switched off while the request is in flight so scrolling cannot start an
        // overlapping request; both the success and the error callback switch it back on.
        srlWithdraw.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        Map<String, Object> params = new HashMap<>();
        params.put("IMEI", KCLFApplication.context.getImei());
        params.put("Token", KCLFApplication.context.getToken());
        params.put("page", page);
        params.put("rows", pageSize);
        // TradeType is the same fixed value in both request methods, so refresh and load-more
        // query the same kind of record.
        params.put("TradeType", 3);

        // The network call runs on the IO scheduler and both consumers run on the main thread,
        // which is why they may touch the adapter and views directly.
        disposables.add(HttpManager.getInstance().getHttpService()
                .getTradeDetails(ApiEndpoints.financeTradeDetailsUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        Log.e("detail", s);
                        BaseResultEntity<WithdrawBean> entity = JSON.parseObject(s, new TypeReference<BaseResultEntity<WithdrawBean>>() {
                        });
                        // Only state 1 updates the list; any other state leaves the rows as they
                        // are and just stops the spinner, with no toast.
                        if (entity.getState() == 1) {
                            // false makes setDetailDatas append these rows after the existing ones
                            // instead of replacing them.
                            setDetailDatas(entity.getData().getRows(), false,
                                    entity.getData().getPage(), entity.getData().getRecords(),
                                    entity.getData().getTotal());
                        }

                        adapter.setEnableLoadMore(true);
                        if (entity.getState() != 1) {
                            adapter.loadMoreFail();
                        }
                        srlWithdraw.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreFail();
                        srlWithdraw.setRefreshing(false);
                        // The error view is shown as the adapter's empty view, which appears when
                        // the list has no rows; tapping it calls refreshDetails.
                        adapter.setEmptyView(errorView);

                        // Connection, timeout, network and unknown-host failures show the
                        // no-network message; every other throwable, including a JSON parse error
                        // thrown in the success consumer, shows the generic load-failed message.
                        if (throwable instanceof java.net.ConnectException ||
                                throwable instanceof TimeoutException ||
                                throwable instanceof SocketTimeoutException ||
                                throwable instanceof NetworkErrorException ||
                                throwable instanceof java.net.UnknownHostException) {//网络问题

                            ToastUtils.show(getString(R.string.error_not_net));
                        } else {

                            ToastUtils.show(getString(R.string.error_load_fail));
                        }
                    }
                }));
    }

    /**
     * 刷新明细
     */
    private void refreshDetails() {

        // A refresh always starts again from page 1, whatever the user has scrolled through.
        page = 1;
        srlWithdraw.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        Map<String, Object> params = new HashMap<>();
        params.put("IMEI", KCLFApplication.context.getImei());
        params.put("Token", KCLFApplication.context.getToken());
        params.put("page", page);
        params.put("rows", pageSize);
        params.put("TradeType", 3);

        disposables.add(HttpManager.getInstance().getHttpService()
                .getTradeDetails(ApiEndpoints.financeTradeDetailsUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        Log.e("detail", s);
                        BaseResultEntity<WithdrawBean> entity = JSON.parseObject(s, new TypeReference<BaseResultEntity<WithdrawBean>>() {
                        });
                        if (entity.getState() == 1) {
                            // true makes setDetailDatas replace the whole list with this page.
                            setDetailDatas(entity.getData().getRows(), true,
                                    entity.getData().getPage(), entity.getData().getRecords(),
                                    entity.getData().getTotal());
                        }

                        adapter.setEnableLoadMore(true);
                        srlWithdraw.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        adapter.setEnableLoadMore(true);
                        srlWithdraw.setRefreshing(false);
                        adapter.setEmptyView(errorView);

                        if (throwable instanceof java.net.ConnectException ||
                                throwable instanceof TimeoutException ||
                                throwable instanceof SocketTimeoutException ||
                                throwable instanceof NetworkErrorException ||
                                throwable instanceof java.net.UnknownHostException) {//网络问题

                            ToastUtils.show(getString(R.string.error_not_net));
                        } else {

                            ToastUtils.show(getString(R.string.error_load_fail));
                        }

                    }
                }));

    }

    private void setDetailDatas(List<WithdrawBean.RowsBean> data, boolean isRefresh,
                                int cPage, int records, int total) {

        // A null list counts as size 0, so the branches below never call size() on null.
        final int size = data == null ? 0 : data.size();
        // the next load-more asks for the page after the one that came
        page = cPage + 1;
        if (isRefresh) {
            // setNewData replaces the rows even when the page is empty; the no-data view is then
            // set, so an empty result shows that view rather than a stale list.
            adapter.setNewData(data);
            if (size == 0) {
                adapter.setEmptyView(notDataView);
            }
        } else {
            // Appending happens only for a non-empty page; an empty later page leaves the existing
            // rows untouched.
            if (size > 0) {
                adapter.addData(data);
            }
        }

        // The number of rows in this page decides the footer: with pageSize 30, 12 rows calls
        // loadMoreEnd and stops further load-more calls, while 30 rows calls loadMoreComplete
        // and leaves loading more enabled. isRefresh is passed as loadMoreEnd's flag, so the end
        // of a first page is handled differently from the end of a later page.
        if (size < pageSize) {//数据小于页大小，直接加载完成
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void setListener() {

        ivBack.setOnClickListener(this);

        srlWithdraw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDetails();
            }
        });

        // Tapping either placeholder retries from the first page, the same as pulling down.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshDetails();
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshDetails();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Only the back icon is registered with this listener, so every other id falls through to
        // default.
        switch (view.getId()) {
            case R.id.iv_withdraw_back:
                finish();
                break;
            default:
                break;
        }
    }
}
