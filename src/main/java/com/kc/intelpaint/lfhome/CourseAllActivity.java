/*
 * Shows a two-column grid of courses for one category, chosen by the "COURSE_TYPE" intent extra (0
 * to 3). onCreate reads that type, initView wires the title, adapter, refresh control and the
 * empty and error views, and initData starts the first loadCourses. loadCourses fetches one page
 * of up to 50 rows on an IO scheduler and hands the parsed result, on the main thread, to
 * handleCourseData. handleCourseData filters the rows by category and replaces the adapter
 * contents. Pull-to-refresh and taps on the empty or error view all rerun loadCourses, and tapping
 * a course opens CommenWebActivity on that course's contents.
 */
package com.kc.intelpaint.lfhome;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.course.CourseAdapter;
import app.config.ApiEndpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kc.intelpaint.bean.Course;
import com.kc.intelpaint.bean.CourseData;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.mp.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import app.draw.dialogs.ToastUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class CourseAllActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private CourseAdapter courseAdapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView, errorView;
    private TextView emptyTipsView; //未加载出课程时显示的文字

    /**
     * Sent as the "page" parameter; nothing here changes it, so every load asks for page 1.
     */
    private int page = 1;
    /**
     * Sent as "rows", and reused in handleCourseData as the threshold below which load-more is
     * ended.
     */
    private final int pageSize = 50;
    //课程类型：0表示现场直播，1表示最新课程，2表示推荐视频，3表示课程帖子
    private int courseType;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_all);
        Intent intent = getIntent();
        // A missing extra falls back to 0, the live-broadcast list.
        courseType = intent.getIntExtra("COURSE_TYPE", 0);
        initView();
        initData();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.transparent)
                //深色字体
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();
    }

    private void initView() {
        backButton= findViewById(R.id.iv_courseall_back);
        titleView = findViewById(R.id.tv_courseall_title);
        refreshLayout = findViewById(R.id.srl_course_all);
        recyclerView = findViewById(R.id.rv_course_all);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A type outside 0 to 3 keeps whatever title the layout gives, and handleCourseData then
        // matches no rows.
        if (this.courseType == 0){
            titleView.setText(getResources().getString(R.string.course_all_live));
        }
        else if (this.courseType == 1){
            titleView.setText(getResources().getString(R.string.course_all_lastest));
        }
        else if (this.courseType == 2){
            titleView.setText(getResources().getString(R.string.course_videos));
        }
        else if (this.courseType == 3){
            titleView.setText(getResources().getString(R.string.course_posts));
        }

        //刷新控件加载样式
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        //管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        courseAdapter = new CourseAdapter();
        recyclerView.setAdapter(courseAdapter);
        // The adapter calls loadMore when the grid is scrolled to its end while load-more is
        // enabled.
        courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },recyclerView);

        // Inflated against the list's parent for layout params but not attached, so the adapter
        // can install it as its empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.course_empty_view, (ViewGroup) recyclerView.getParent(),false);
        emptyTipsView = emptyView.findViewById(R.id.tv_course_tips);

        errorView = LayoutInflater.from(this).inflate(R.layout.course_error_view, (ViewGroup) recyclerView.getParent(), false);

        // Refresh reloads the same page and replaces the list rather than appending.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCourses();
            }
        });

        // Tapping the empty placeholder acts as a retry.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses();
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses();
            }
        });

        //CourseAdapter：点击事件
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's own data, which is only ever filled with
                // Course objects here.
                Course target = (Course)adapter.getData().get(position); //传入int位置--->返回Object，所以要强转
                Intent intent = new Intent(CourseAllActivity.this, CommenWebActivity.class);
                intent.putExtra("webTitle", getString(R.string.course_webtitle));
                // The course's contents are passed as the URL the web screen opens.
                intent.putExtra("webUrlStr", target.getContents());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        loadCourses();
    }

    private void loadCourses(){
        // Shows the spinner on every load, including the first and taps on the empty or error
        // view, not only on pull-to-refresh.
        refreshLayout.setRefreshing(true);
        //在加载的过程中关闭上拉加载
        courseAdapter.setEnableLoadMore(false);

        //网络请求
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("rows", pageSize);
        // The request runs on an IO thread, and both consumers run on the main thread so they may
        // touch views.
        disposables.add(HttpManager.getInstance().getHttpService().getCourses(ApiEndpoints.teachingMaterialsPageUrl, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        refreshLayout.setRefreshing(false);
                        // The TypeReference keeps the generic argument so that data is parsed as
                        // CourseData rather than a plain map.
                        BaseResultEntity<CourseData> courseResultEntity = JSON.parseObject(s, new TypeReference<BaseResultEntity<CourseData>>(){});
                        // true selects replace mode, so each successful load overwrites the grid.
                        handleCourseData(courseResultEntity.getData(),true);
                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("courseall", String.valueOf(throwable.getMessage()));
                        // Only this failure path turns load-more back on; the success path ends or
                        // completes it in handleCourseData instead.
                        courseAdapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        // The adapter shows this view in place of the list only while it holds no
                        // items, so a failed refresh keeps existing courses visible.
                        courseAdapter.setEmptyView(errorView);

                        // Connection, timeout, network and DNS failures get the no-network
                        // message; any other error, such as a server error, gets the generic
                        // load-failure message.
                        if(throwable instanceof ConnectException || throwable instanceof TimeoutException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof NetworkErrorException || throwable instanceof UnknownHostException){
                            ToastUtils.show(getString(R.string.error_not_net));
                        }else{
                            ToastUtils.show(getString(R.string.error_load_fail));
                        }
                    }
                }));
    }

    //isTabActivity为true时替换列表数据，否则追加数据
    private void handleCourseData(CourseData courseData, boolean isTabActivity){
        // Rows are copied into a new filtered list, so the adapter never holds the response list
        // itself.
        List<Course> rows = courseData.getRows();
        List<Course> targetRows = new ArrayList<>();
        if (rows !=null && rows.size()!=0){
            // Filters: 0 keeps videoType 2, 1 keeps material type 2 with videoType 1, 2 keeps
            // featured courses, and 3 keeps material type 1.
            if (this.courseType == 0){
                for (int i=0; i<rows.size(); i++) {
                    Course course = rows.get(i);
                    if (course.getVideoType() ==2) {
                        targetRows.add(course);
                    }
                }
            }
            else if (this.courseType == 1){
                for (int i=0;i<rows.size();i++){
                    Course course = rows.get(i);
                    if (course.getTeachingMaterialType() == 2 && course.getVideoType() ==1){
                        targetRows.add(course);
                    }
                }
            }
            else if (this.courseType == 2){
                for (int i=0; i<rows.size(); i++) {
                    Course course = rows.get(i);
                    if (course.isFeatured()) {
                        targetRows.add(course);
                    }
                }
            }
            else if (this.courseType == 3){
                for (int i=0;i<rows.size();i++){
                    Course course = rows.get(i);
                    if (course.getTeachingMaterialType() == 1){
                        targetRows.add(course);
                    }
                }
            }
            //本次筛选出的课程数量
            int currentSize = targetRows.size();
            // In replace mode the empty view appears only when nothing survives the filter, e.g.
            // 50 rows returned with none matching.
            if (isTabActivity) {
                courseAdapter.setNewData(targetRows);
                if (currentSize == 0) {
                    courseAdapter.setEmptyView(emptyView);
                }
            } else {
                //当前请求的数量大于0
                if (currentSize > 0) {
                    // In append mode an empty filtered batch leaves the list untouched.
                    courseAdapter.addData(targetRows);
                }
            }
            // The filtered count is compared, not the server count: 50 rows returned with 30
            // matching gives 30 < 50, so load-more ends even if the server has more pages.
            if (currentSize < pageSize) {
                // Passing true in replace mode hides the "no more data" footer.
                courseAdapter.loadMoreEnd(isTabActivity);
            } else {
                courseAdapter.loadMoreComplete();
            }
        }
        else{
            // A null or empty row list clears the grid and shows the empty view in both modes.
            courseAdapter.setNewData(targetRows);
            courseAdapter.setEmptyView(emptyView);
        }
    }

    //暂不加载更多页
    private void loadMore() {
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
