/*
 * Course tab screen: a swipe-refresh grid whose header view holds a banner carousel and three
 * shortcut buttons, followed by course sections built from the server response. onCreateView
 * inflates and wires the views, then requests banners and courses. The banner response fills the
 * banners and bannerImageUrls lists, which the carousel and its click handler share. The course
 * response is reshaped by showCourses into header, content and footer rows for CourseMultiAdapter.
 * Taps on rows, banners and buttons open CourseAllActivity or CommenWebActivity with extras chosen
 * per row or button.
 */
package app.course;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kc.intelpaint.bean.BannerData;
import com.kc.intelpaint.bean.Course;
import com.kc.intelpaint.bean.CourseData;
import com.kc.intelpaint.customerview.view.DrawableCenterTextView;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.lfhome.CourseAllActivity;
import com.kc.intelpaint.mp.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import app.config.ApiEndpoints;
import house.list.ui.BannerImageLoader;
import app.draw.dialogs.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CourseFragment extends Fragment implements View.OnClickListener {

    private CourseMultiAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private DrawableCenterTextView livingButton;
    private DrawableCenterTextView newestButton;
    private DrawableCenterTextView imageTextButton;
    private View headerView;
    private Banner bannerView;
    /**
     * Same list object handed to the banner in initViews and refilled by setBanners; its order
     * matches banners, so a click position indexes both lists.
     */
    private List<String> bannerImageUrls;
    /**
     * Last non-empty banner response; it stays null until one arrives, which makes loadCourses
     * request banners again.
     */
    private List<BannerData> banners;
    /**
     * Shown as the adapter's empty view after a failed course load; tapping it reloads.
     */
    private View errorView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lfmain_course, container, false);
        // initViews must run first, because loadCourses uses refreshLayout and adapter straight
        // away.
        initViews();
        loadBanners();
        loadCourses();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    private void loadBanners() {
        // Requests the banner list with fixed arguments. The Throwable callback is empty, so a
        // failed banner load leaves the carousel unchanged.
        HttpManager.getInstance().getHttpService().getBanners(ApiEndpoints.getAdvertisingsUrl, "kc_002", 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String bannerString) throws Exception {
                                BaseResultEntity<List<BannerData>> bannerBaseResult = JSON.parseObject(bannerString,
                                        new TypeReference<BaseResultEntity<List<BannerData>>>() {
                                        });

                                // Only state 1 updates the banners; any other state is dropped
                                // without notice.
                                if (bannerBaseResult.getState() == 1) {
                                    List<BannerData> data = bannerBaseResult.getData();
                                    setBanners(data);
                                }

                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }
                );
    }

    private void loadCourses() {
        // Because banners stays null until a non-empty response arrives, each refresh also retries
        // the banner request; on first creation this sends a second request right after the one
        // from onCreateView.
        if (banners == null || banners.size() == 0)
            loadBanners();
        refreshLayout.setRefreshing(true);
        // Asks for page 1 with up to 100 rows and IsFeatured 2 in one request; showCourses later
        // keeps only featured rows.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("page", 1);
        requestMap.put("rows", 100);
        requestMap.put("IsFeatured", 2);
        disposables.add(HttpManager.getInstance()
                .getHttpService()
                .getCourses(ApiEndpoints.teachingMaterialsPageUrl, requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String postString) throws Exception {
                                // Both callbacks stop the refresh spinner before handling the
                                // outcome.
                                refreshLayout.setRefreshing(false);
                                Log.e("TabCourse", postString);
                                BaseResultEntity<CourseData> courseBaseResult = JSON.parseObject(postString,
                                        new TypeReference<BaseResultEntity<CourseData>>() {
                                        });
                                CourseData data = courseBaseResult.getData();
                                // showCourses rebuilds the whole adapter list from this data.
                                showCourses(data, true);
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                refreshLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                                // setEmptyView installs errorView, whose click handler in
                                // initViews calls loadCourses again.
                                adapter.setEmptyView(errorView);
                                // Connection, timeout, network and unknown-host errors get the
                                // no-network message; any other Throwable gets the generic
                                // load-failure message.
                                if(throwable instanceof ConnectException || throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException
                                        || throwable instanceof NetworkErrorException||throwable instanceof UnknownHostException) {
                                    ToastUtils.show(getString(R.string.error_not_net));
                                }else{
                                    ToastUtils.show(getString(R.string.error_load_fail));
                                }
                            }
                        }
                ));
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_frag_course);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_frag_course);
        // Inflated against the RecyclerView's parent without attaching, so it gets matching layout
        // params before it is added as the adapter header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_course, (ViewGroup) recyclerView.getParent(), false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.themColor));
        // Two spans: the lookup below gives section headers and footers the full width and each
        // content row one column, so four courses fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new CourseMultiAdapter();
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Span follows course type in the same way CourseMultiAdapter picks view types: 2
                // for header and footer, and 1 for content or any other type.
                int type = adapter.getData().get(i).getCourseType();
                if (type == Course.COURSE_HEADER) {
                    return 2;
                } else if (type == Course.COURSE_CONTENT) {
                    return 1;
                } else if (type == Course.COURSE_FOOTER) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setAdapter(adapter);
        //bannerview
        bannerView = (Banner) headerView.findViewById(R.id.banner_course_header);
        livingButton = (DrawableCenterTextView) headerView.findViewById(R.id.dct_course_living);
        newestButton = (DrawableCenterTextView) headerView.findViewById(R.id.dct_course_newest);
        imageTextButton = (DrawableCenterTextView) headerView.findViewById(R.id.dct_course_imagetext);
        adapter.addHeaderView(headerView);
        livingButton.setOnClickListener(this);
        newestButton.setOnClickListener(this);
        imageTextButton.setOnClickListener(this);
        // Load-more is off because all courses arrive in a single page request.
        adapter.setEnableLoadMore(false);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.course_error_view, (ViewGroup) recyclerView.getParent(), false);
        bannerView.setImageLoader(new BannerImageLoader());
        bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(6);
        //设置是否自动轮播
        bannerView.isAutoPlay(true);
        // Starts empty; setBanners fills this same list and restarts the carousel.
        bannerImageUrls = new ArrayList<>();
        bannerView.setImages(bannerImageUrls);
        //点击事件
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks before any banner data has arrived are ignored.
                if (banners != null && banners.size() > 0) {
                    Intent intent = new Intent(getActivity(), CommenWebActivity.class);
                    intent.putExtra("webTitle", banners.get(position).getAdName());
                    intent.putExtra("webUrlStr", "" + banners.get(position).getAdvertisingLinks());
                    getActivity().startActivity(intent);
                }
            }
        });
        bannerView.start();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCourses();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCourses();
            }
        });
        // Header rows do nothing, content rows open their contents as a web page, and footer rows
        // open the full course list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                Course course = (Course) quickAdapter.getData().get(i);
                if (course.getCourseType() == Course.COURSE_HEADER) {
                } else if (course.getCourseType() == Course.COURSE_CONTENT) {
                    // Rows with empty contents are ignored, since the contents string is the page
                    // to load.
                    if(TextUtils.isEmpty(course.getContents())){
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CommenWebActivity.class);
                    intent.putExtra("webTitle", getString(R.string.course_webtitle));
                    intent.putExtra("webUrlStr", course.getContents());
                    getActivity().startActivity(intent);
                } else if (course.getCourseType() == Course.COURSE_FOOTER) {
                    Intent intent = new Intent(getActivity(), CourseAllActivity.class);
                    // Footer type 66 ends the video section and 88 the posts section (set in
                    // showCourses); they map to COURSE_TYPE 2 and 3, and any other footer type
                    // sends no COURSE_TYPE.
                    if (course.getFooterType() == 66) {
                        intent.putExtra("COURSE_TYPE", 2);
                    } else if (course.getFooterType() == 88) {
                        intent.putExtra("COURSE_TYPE", 3);
                    }
                    startActivity(intent);
                }
            }
        });

    }

    private void setBanners(List<BannerData> data) {
        // An empty or missing list keeps the previous banners on screen.
        if (data == null || data.size() == 0)
            return;
        if (banners == null) {
            banners = new ArrayList<>();
        } else
            banners.clear();
        banners.addAll(data);
        // Cleared only when it holds something, then refilled from data in order so each index
        // matches the same entry in banners.
        if (bannerImageUrls != null && bannerImageUrls.size() > 0) {
            bannerImageUrls.clear();
        }
        for (int i = 0; i < data.size(); i++) {
            BannerData bannerData = data.get(i);
            bannerImageUrls.add(bannerData.getAdImage());
        }
        bannerView.setImages(bannerImageUrls);
        bannerView.start();
    }

    private void showCourses(CourseData data, boolean isRefresh) {
        // Builds the grid list as a video section followed by a posts section. Each section has a
        // header row, up to four featured courses, and a footer only when at least four courses
        // exist.
        List<Course> rows = data.getRows();
        int rowsSize = 0;
        if (rows != null)
            rowsSize = rows.size();
        List<Course> mutiData = new ArrayList<>();
        List<Course> wordCourse = new ArrayList<>();
        List<Course> videoCourse = new ArrayList<>();
        Course titlevideo = new Course();
        titlevideo.setTitle(getString(R.string.course_videos));
        titlevideo.setCourseType(Course.COURSE_HEADER);
        Course titleword = new Course();
        titleword.setTitle(getString(R.string.course_posts));
        titleword.setCourseType(Course.COURSE_HEADER);
        Course endvideo = new Course();
        endvideo.setCourseType(Course.COURSE_FOOTER);
        endvideo.setFooterType(66);
        Course endword = new Course();
        endword.setCourseType(Course.COURSE_FOOTER);
        endword.setFooterType(88);
        // Every server row is marked as content so the adapter and span lookup treat it as a
        // half-width course cell. Only featured rows of material type 1 (posts) or 2 (videos) are
        // kept; the rest are dropped.
        for (int i = 0; i < rowsSize; i++) {
            Course temp = rows.get(i);
            temp.setCourseType(Course.COURSE_CONTENT);
            if (temp.getTeachingMaterialType() == 1 &&temp.isFeatured() ) {
                wordCourse.add(temp);
            } else if (temp.getTeachingMaterialType() == 2&&temp.isFeatured()) {
                videoCourse.add(temp);
            }
        }
        //拼装
        Course tempword = new Course();
        tempword.setCourseType(Course.COURSE_CONTENT);
        tempword.setTeachingMaterialType(1);
        // Video type 5 makes CourseMultiAdapter hide the type label and use the default title
        // background, so these rows act as empty placeholders.
        tempword.setVideoType(5);
        Course tempvideo = new Course();
        tempvideo.setCourseType(Course.COURSE_CONTENT);
        tempvideo.setTeachingMaterialType(2);
        tempvideo.setVideoType(5);


        mutiData.add(titlevideo);
        // Four or more videos give the first four plus the footer linking to all videos. None
        // gives the same placeholder object four times. One to three gives all of them with no
        // footer. For example, 6 videos and 2 posts give a header, 4 videos, a footer, a header
        // and 2 posts: nine rows.
        if (videoCourse.size() >= 4) {
            mutiData.add(videoCourse.get(0));
            mutiData.add(videoCourse.get(1));
            mutiData.add(videoCourse.get(2));
            mutiData.add(videoCourse.get(3));
            mutiData.add(endvideo);
        } else if (videoCourse.size() == 0) {
            for (int i = 0; i < 4; i++) {
                mutiData.add(tempvideo);
            }
        } else
            mutiData.addAll(videoCourse);

        // The posts section follows the same rules with its own header, footer and placeholder.
        mutiData.add(titleword);

        if (wordCourse.size() >= 4) {
            mutiData.add(wordCourse.get(0));
            mutiData.add(wordCourse.get(1));
            mutiData.add(wordCourse.get(2));
            mutiData.add(wordCourse.get(3));
            mutiData.add(endword);
        } else if (wordCourse.size() == 0) {
            for (int i = 0; i < 4; i++) {
                mutiData.add(tempword);
            }
        } else
            mutiData.addAll(wordCourse);

        // Replaces all adapter data, dropping any rows from an earlier load.
        adapter.setNewData(mutiData);
    }

    @Override
    public void onClick(View view) {
        // Header shortcut buttons: live and newest open CourseAllActivity with COURSE_TYPE 0 and
        // 1, and the image-text button opens the tutorial page in CommenWebActivity.
        switch (view.getId()) {
            case R.id.dct_course_living:
                Intent intent = new Intent(getActivity(), CourseAllActivity.class);
                intent.putExtra("COURSE_TYPE", 0);
                startActivity(intent);
                break;
            case R.id.dct_course_newest:
                intent = new Intent(getActivity(), CourseAllActivity.class);
                intent.putExtra("COURSE_TYPE", 1);
                startActivity(intent);
                break;
            case R.id.dct_course_imagetext:
                intent = new Intent(getActivity(), CommenWebActivity.class);
                intent.putExtra("webTitle", getActivity().getResources().getString(R.string.Tutorial));
                intent.putExtra("webUrlStr", getActivity().getResources().getString(R.string.url_help_index));
                startActivity(intent);
                break;

        }
    }

}
