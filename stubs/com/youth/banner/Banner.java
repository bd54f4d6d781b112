/*
 * Stand-in for com.youth.banner.Banner of the youth5201314 Banner 1.4 library, which no registry
 * serves for android.support. Written from this project's screens, with only the members they
 * call: a ViewPager with one ImageView per image, each loaded through the ImageLoader; optional
 * auto-play every DELAY_TIME ms (paused while touched); an optional row of dots (banner style 1)
 * placed by the indicator gravity; and OnBannerListener called with the page index on a click.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Time each page stays before auto-play turns to the next one. */
    private static final int DELAY_TIME = 2000;
    /** Banner styles: no indicator, or one dot per page. */
    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravities: left, centre and right along the bottom edge. */
    private static final int LEFT = 5;
    private static final int CENTER = 6;
    private static final int RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler();
    private final List<ImageView> pages = new ArrayList<>();

    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private boolean isAutoPlay = true;
    private List<?> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1 && isAutoPlay) {
                // Turns from the last page straight back to page 0 with a visible scroll, unlike
                // the library, which pads its pager with extra pages so that looping runs on
                // without a jump.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        // The attributes go to FrameLayout only: none of the banner attributes the library reads
        // from XML, such as the delay or the indicator size, take effect in this stub.
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /** The list is read when start() is called, so it may be refilled before each start(). */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Rebuilds the pages from the current images and starts auto-play if it is on. */
    public Banner start() {
        handler.removeCallbacks(autoPlayTask);
        pages.clear();
        List<Object> urls = new ArrayList<Object>(imageUrls);
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), urls.get(i), imageView);
            }
            pages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        if (isAutoPlay) {
            handler.postDelayed(autoPlayTask, DELAY_TIME);
        }
        return this;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // Only style 1 draws anything here; every other style, including the number and title
        // indicators the library offers, leaves the indicator hidden, and a banner with fewer than
        // two pages gets no dots.
        if (bannerStyle != CIRCLE_INDICATOR || pages.size() < 2) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        int horizontal = indicatorGravity == LEFT ? Gravity.LEFT
                : indicatorGravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        int size = dp(6);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackgroundDrawable(drawable);
        }
    }

    /** Auto-play pauses while the banner is touched and resumes on release. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoPlayTask);
                handler.postDelayed(autoPlayTask, DELAY_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
