/*
 * Floating helper widget that switches between a hidden and a shown state when its image is
 * tapped, running a frame animation on the image and a fade on the background panel for each
 * change. A tap while hidden picks a hint type from the current activity's simple class name, maps
 * it to a help page address and title, and shows the panel; a shown panel hides itself 1500 ms
 * after its fade-in ends. The Handler runs the delayed steps by message number, and the clickable
 * flag rejects image taps until a show or hide cycle fully finishes. The title opens the help
 * page, and cancel asks whether to switch the helper off.
 */
package com.kc.intelpaint.pixies;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import hints.HintMode;

import static hints.HintMode.*;

import java.util.Random;

public class FloatLayout extends FrameLayout implements View.OnClickListener {
    private final WindowManager windowManager;
    private final ImageView pixiesImage;
    private RelativeLayout backgroundLayout;
    private TextView titleView;
    private TextView cancelView;
    /**
     * Hint used for the next show; it stays null until pickRandomHelpeType matches a known
     * activity or a caller sets it.
     */
    private HintMode pixiesHelpeType;
    /**
     * Guards against overlapping animations: it is cleared at the start of showPixies and
     * hidePixies and restored only when the fade-in ends or when message 3 arrives after a hide.
     */
    private boolean clickable = true;
    private int pixiesStatus = 0;//0 隐藏 1 出现
    private Context context;
    private String url;
    private int lastHelpeIndex;//重复等于上次则随机再循环一次
    private String title;

    private AnimationDrawable showAnimation, hideAnimation;
    /**
     * Message 1 hides a shown panel. Message 2 removes the panel and blanks the image 1000 ms
     * after the fade-out, and message 3 brings the image back 350 ms later and re-enables taps.
     * Each step re-checks pixiesStatus, so a state change in between stops the rest of the chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //出现后定时隐藏
            if (msg.what == 1 && pixiesStatus == 1) {
                hidePixies();
            }

            if (msg.what == 2 && pixiesStatus == 0) {
                backgroundLayout.setVisibility(GONE);
                pixiesImage.setVisibility(INVISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(3), 350);
            }

            if (msg.what == 3 && pixiesStatus == 0) {
                pixiesImage.setVisibility(VISIBLE);
                clickable = true;
            }
        }
    };

    public FloatLayout(Context context) {
        this(context, null);

        // Only this constructor stores the context field; the two-argument one leaves it null.
        this.context = context;
    }

    private WindowManager.LayoutParams windowParams;

    public void setParams(WindowManager.LayoutParams paramss) {
        windowParams = paramss;
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        // Inflates the layout into this FrameLayout and wires the image, title and cancel views to
        // onClick, so the layout must contain those three ids plus the background panel.
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.pixies_window, this);

        pixiesImage = findViewById(R.id.iv_pixies);
        pixiesImage.setOnClickListener(this);

        backgroundLayout = findViewById(R.id.rl_pixies_background);

        titleView = findViewById(R.id.tv_pixies_title);
        titleView.setOnClickListener(this);

        cancelView = findViewById(R.id.tv_pixies_cancle);
        cancelView.setOnClickListener(this);

        // Returning false leaves touches on the panel unconsumed, so they are not swallowed here.
        backgroundLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }



    /**
     * Only two activities change the hint. In DrawActivity one of four hint types is drawn at
     * random, never the same number twice in a row; in HouseListActivity a fixed type is set;
     * anywhere else the previous type stays. Example: with lastHelpeIndex 2, a draw of 2 loops
     * again, while a draw of 3 stores 3 and selects KCHintsViewMode_ShanChuHuXing.
     */
    private void pickRandomHelpeType() {
        //随机显示提示
        String localClassName = KCLFApplication.context.getCurrentActivity()
                .getLocalClassName();
        // Keeps the text after the last dot, so "draw.DrawActivity" becomes "DrawActivity"; a name
        // without dots is kept whole because lastIndexOf returns -1.
        String substring = localClassName.substring(localClassName.lastIndexOf(".") + 1);
        if (substring.equals("DrawActivity")) {//绘制图则出现指定4个
            boolean go = false;
            int newTipsType = 0;
            do {
                Random random = new Random();
                // nextInt(4) + 1 yields 1 to 4, one value for each of the four branches below.
                int a = random.nextInt(4) + 1;
                if (a == lastHelpeIndex) {
                    a = new Random().nextInt(4) + 1;
                    go = false;
                } else {
                    go = true;
                }
                if (go) {
                    lastHelpeIndex = a;
                    newTipsType = a;
                    break;
                }
            } while (!go);

            if (newTipsType == 1) {
                setPixiesHelpeType(KCHintsViewMode_ShanChuFangJian);
            } else if (newTipsType == 2) {
                setPixiesHelpeType(KCHintsViewMode_BaoCunTuZhi);
            } else if (newTipsType == 3) {
                setPixiesHelpeType(KCHintsViewMode_ShanChuHuXing);
            } else if (newTipsType == 4) {
                setPixiesHelpeType(KCHintsViewMode_SheZhiFangJianMingGaoDu);
            }

        } else if (substring.equals("HouseListActivity")) {//画图列表页
            setPixiesHelpeType(KCHintsViewMode_ChuangJianTuZhi);
        }
    }

    private AlertDialog dialog;

    /**
     * Builds a new confirmation dialog only when none is currently showing, so repeated taps on
     * cancel don't stack dialogs; any exception from building or showing it is printed and
     * swallowed.
     */
    private void showCloseDialog() {
        try {
            if (!(dialog != null && dialog.isShowing())) {
                dialog = new AlertDialog.Builder(KCLFApplication.context.getCurrentActivity())
                        .setTitle(getContext().getString(R.string.sure_close_xjl))
                        .setMessage(getContext().getString(R.string.hint_close_xjl))
                        .setPositiveButton(getContext().getString(R.string.Confirm_to_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //关闭助手
                                SettingSPInfo.setShowPixies(false);
                                KCLFApplication.context.updatePixiesState();

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The tutorial hint gets a literal title here, replacing the one from updateHelpText.
     * hidePixies runs first but returns early while a cycle is in progress, and the web page opens
     * either way.
     */
    private void openHowToWeb() {//跳转至web
        if (this.pixiesHelpeType == KCHintsViewMode_LiangFangJiaoCheng) {
            title = "量房教程";
        }

        hidePixies();

        // The current activity starts the page and passes the title and address under the keys
        // webTitle and webUrlStr.
        Intent intent = new Intent(KCLFApplication.context.getCurrentActivity(), CommenWebActivity.class);
        intent.putExtra("webTitle", this.title);
        intent.putExtra("webUrlStr", this.url);
        KCLFApplication.context.getCurrentActivity().startActivity(intent);
    }

    /**
     * Sets url and title for the given hint. Null falls back to the same pair as
     * KCHintsViewMode_HuiZhiZhiXian, and a mode with no branch keeps the previous pair, so
     * showPixies and openHowToWeb read whatever was last set.
     */
    public void updateHelpText(HintMode pixiesType) {
        if (pixiesType == null) {
            url = getContext().getString(R.string.url_how_line);
            title = getContext().getString(R.string.xjl_line);
        } else {//画图
            if (pixiesType == KCHintsViewMode_HuiZhiZhiXian) {
                url = getContext().getString(R.string.url_how_line);
                title = getContext().getString(R.string.xjl_line);

            } else if (pixiesType == KCHintsViewMode_HuiZhiHuXing) {
                // Only this branch uses a literal address instead of a string resource.
                url = "http://app.vendor.example/helps/web/h5web/01huxing/hot_tuzhi.html";
                title = getContext().getString(R.string.xjl_plan);

            } else if (pixiesType == KCHintsViewMode_XieJiaoCeLiang) {
                url = getContext().getString(R.string.url_xjl_angle);
                title = getContext().getString(R.string.xjl_angle);

            } else if (pixiesType == KCHintsViewMode_HuiZhiXiuGaiHuXian) {
                url = getContext().getString(R.string.url_curved_line);
                title = getContext().getString(R.string.curved_line);

            } else if (pixiesType == KCHintsViewMode_SheZhiFangJianMingGaoDu) {
                url = getContext().getString(R.string.url_xjl_height);
                title = getContext().getString(R.string.xjl_height);

            } else if (pixiesType == KCHintsViewMode_TianJiaFangJian) {
                url = getContext().getString(R.string.url_xjl_room);
                title = getContext().getString(R.string.xjl_room);

            } else if (pixiesType == KCHintsViewMode_TianJiaMenChaung) {
                url = getContext().getString(R.string.url_xjl_window);
                title = getContext().getString(R.string.xjl_window);

            } else if (pixiesType == KCHintsViewMode_TianJiaZhuZi) {
                url = getContext().getString(R.string.url_xjl_pillar);
                title = getContext().getString(R.string.xjl_pillar);

            } else if (pixiesType == KCHintsViewMode_TianJiaFangLiang) {
                url = getContext().getString(R.string.url_xjl_transom);
                title = getContext().getString(R.string.xjl_transom);

            } else if (pixiesType == KCHintsViewMode_TianJiaQiangBiao) {
                url = getContext().getString(R.string.url_xjl_wall_label);
                title = getContext().getString(R.string.xjl_wall_label);

            } else if (pixiesType == KCHintsViewMode_TianJiaDiBiao) {
                url = getContext().getString(R.string.url_xjl_land_label);
                title = getContext().getString(R.string.xjl_land_label);

            } else if (pixiesType == KCHintsViewMode_PaiZhaoShiWuCeLiang) {
                url = getContext().getString(R.string.url_xjl_measurement);
                title = getContext().getString(R.string.xjl_measurement);

            } else if (pixiesType == KCHintsViewMode_ShanChuFangJian) {
                url = getContext().getString(R.string.url_xjl_del_room);
                title = getContext().getString(R.string.xjl_del_room);

            } else if (pixiesType == KCHintsViewMode_BaoCunTuZhi) {
                url = getContext().getString(R.string.url_xjl_save_plan);
                title = getContext().getString(R.string.xjl_save_plan);

            } else if (pixiesType == KCHintsViewMode_CaoZuoCuoLe) {
                url = getContext().getString(R.string.url_xjl_operation_error);
                title = getContext().getString(R.string.xjl_operation_error);

            } else if (pixiesType == KCHintsViewMode_HuXingXianShiDaiTongBuHuoDaiXiaZai) {
                url = getContext().getString(R.string.url_xjl_show_dowload);
                title = getContext().getString(R.string.xjl_show_dowload);

            } else if (pixiesType == KCHintsViewMode_RuHeShanChuHuXing || pixiesType == KCHintsViewMode_ShanChuHuXing) {
                url = getContext().getString(R.string.url_xjl_del_plan);
                title = getContext().getString(R.string.xjl_del_plan);

            } else if (pixiesType == KCHintsViewMode_LiangFangJiaoCheng) {
                url = getContext().getString(R.string.url_xjl_click_me);
                title = getContext().getString(R.string.xjl_click_me);

            } else if (pixiesType == KCHintsViewMode_ChuangJianTuZhi) {
                url = getContext().getString(R.string.url_xjl_create_plan);
                title = getContext().getString(R.string.xjl_create_plan);

            }
        }
    }

    /**
     * Returns at once while another cycle runs. Otherwise it plays the hide frame animation on the
     * image and fades out the background; only when the fade ends does it mark the state hidden,
     * reset the image to its idle frame and queue message 2.
     */
    public void hidePixies() {
        if (!clickable) {
            return;
        } else {
            clickable = false;
        }

        Animation backgroundAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);

        pixiesImage.setBackgroundResource(R.drawable.pixies_anima_hide);
        hideAnimation = (AnimationDrawable) pixiesImage.getBackground();
        hideAnimation.start();
        pixiesImage.clearAnimation();

        backgroundLayout.startAnimation(backgroundAnimation);

        backgroundAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pixiesStatus = 0;
                pixiesImage.setBackground(getResources().getDrawable(R.drawable.fairy_1));

                backgroundLayout.setVisibility(INVISIBLE);
                backgroundLayout.clearAnimation();

                // Starts the 1000 ms then 350 ms cleanup chain in the Handler; image taps stay
                // blocked until message 3.
                handler.sendMessageDelayed(handler.obtainMessage(2), 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }


    /**
     * Needs title set by updateHelpText first, because the label is the pick_me string followed by
     * it. Disables taps, plays the show frame animation, and starts the background fade 450 ms
     * later so that it follows the image.
     */
    public void showPixies() {
        titleView.setText(getContext().getString(R.string.pick_me) + title);

        backgroundLayout.setVisibility(INVISIBLE);
        clickable = false;

        final Animation backgroundAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);

        pixiesImage.setBackgroundResource(R.drawable.pixies_anima_show);
        showAnimation = (AnimationDrawable) pixiesImage.getBackground();
        showAnimation.start();
        pixiesImage.clearAnimation();

        //延迟背景出现动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundLayout.startAnimation(backgroundAnimation);
            }
        }, 450);

        //监听背景出现的动画之后的隐藏
        backgroundAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Only now does the helper count as shown and tappable, so onClick ignores image taps
            // during the 450 ms delay and the fade. Example: if the fade ends at time t, message 1
            // at t + 1500 ms hides the panel, unless a tap hid it first, in which case
            // pixiesStatus is 0 and the message does nothing.
            @Override
            public void onAnimationEnd(Animation animation) {
                clickable = true;
                pixiesStatus = 1;
                backgroundLayout.setVisibility(VISIBLE);
                pixiesImage.setBackground(getResources().getDrawable(R.drawable.fairy_50));

                //小助手自动隐藏延迟
                handler.sendMessageDelayed(handler.obtainMessage(1), 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }


    public void setPixiesHelpeType(HintMode pixiesType) {
        this.pixiesHelpeType = pixiesType;
    }

    public HintMode getPixiesHelpeType() {
        return this.pixiesHelpeType;
    }


    /**
     * Image taps are ignored mid-animation. Otherwise a tap picks a hint, loads its text and shows
     * the panel when hidden, or hides it when shown. Title and cancel taps are not gated by
     * clickable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pixies:
                if (!clickable) {
                    return;
                }

                if (pixiesStatus == 0) {
                    pickRandomHelpeType();
                    updateHelpText(getPixiesHelpeType());
                    showPixies();
                } else if (pixiesStatus == 1) {
                    hidePixies();
                }

                break;

            case R.id.tv_pixies_title:
                openHowToWeb();
                break;

            case R.id.tv_pixies_cancle:
                showCloseDialog();
                break;
        }
    }


    public int getPixiesStatus() {
        return pixiesStatus;
    }

    public boolean isPixiesClickable() {
        return clickable;
    }

    /**
     * Sets the state directly, without any animation, and the next image tap acts on this value;
     * setting 1 while nothing is shown makes the next tap run hidePixies.
     */
    public void setPixiesStatus(int pixiesStatus) {
        this.pixiesStatus = pixiesStatus;
    }

    /**
     * Overrides the tap gate directly; setting true mid-animation lets another show or hide start
     * on top of the running one.
     */
    public void setmClickble(boolean mClickble) {
        this.clickable = mClickble;
    }


}
