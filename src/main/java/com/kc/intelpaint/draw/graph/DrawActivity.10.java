/*
 * Hosts the floor-plan drawing screen: it wires the toolbar, menus, dialogs and Bluetooth icon to
 * the canvas and controller, and saves the house when the user leaves or the system saves state.
 * Views are looked up in initView, which also registers the activity on EventBus; onDestroy
 * unregisters it, so the two must stay paired. Bluetooth and settings changes arrive as EventBus
 * events on the main thread and update the icon or the stored heights. Dialog and photo results
 * return through onActivityResult and change canvas.house directly before the canvas is redrawn.
 * Save requests wait for storage permission and resume through onRequestPermissionsResult.
 */
package com.kc.intelpaint.draw.graph;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.gyf.barlibrary.ImmersionBar;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.bluetooth.BleGattManager;
import com.kc.intelpaint.customerview.view.LazyViewPager;
import com.kc.intelpaint.customerview.view.SelectTextView;
import com.kc.intelpaint.draw.KcHelpActivity;
import com.kc.intelpaint.draw.bean.FacadeHouse;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.DataAndTimeUtils;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.PermissionUtils;
import com.kc.intelpaint.utils.ScreenShotUtil;
import com.kc.intelpaint.utils.SettingSPInfo;
import com.kc.intelpaint.utils.ViewUtils;

import app.draw.dialogs.EditRoomHeightDialog;
import dialogs.NameDialog;
import drawhelper.DrawHelper;
import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import events.BluetoothStateEvent;
import app.geometry.GeometryUtils;
import guide.VideoGuide;

import hints.HintHelper;
import hints.HintMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    /**
     * Main drawing view; its house, selectedRegion, preHistory and isFirstTouch are read
     * throughout this activity.
     */
    public KCanvas canvas;

    public DrawController controller;
    /**
     * Screenshots combine this view with canvas, and it is invalidated after region edits so both
     * views stay in step.
     */
    public SecondKCanvas secondCanvas;

    /**
     * 状态栏 控制栏处理者
     */
    private ImmersionBar immersionBar;

    public int screenHeight;
    public SelectTextView drawModeText;
    public SelectTextView angleText;
    /**
     * 工具
     */
    public SelectTextView deleteModeText;
    /**
     * 家具
     */
    public SelectTextView furnitureButton;
    /**
     * 组件
     */
    public SelectTextView componentButton;
    /**
     * Shared group list; every menu SelectTextView in initView joins this same list.
     */
    public List<SelectTextView> menuItems = new ArrayList<>();
    public FrameLayout contentFrame;
    public RelativeLayout menuLayout;
    public LinearLayout bottomLayout;
    private TextView hintText;
    public int lastTouchX;
    private ImageView undoIcon;
    private ImageView redoIcon;
    private ImageView helpButton;
    private ImageView lockButton;
    private View contentView;
    private AppCompatButton actionButton;
    private LazyViewPager viewPager;
    /**
     * Half the Bluetooth icon's measured width, e.g. 48 px wide gives 24; the icon slides right by
     * this much while the connection state is 2.
     */
    private int bluetoothIconOffset;
    private VideoGuide videoGuide;
    private DrawHelper drawHelper;
    private List<String> titles;
    /**
     * Set by GuidePageChangeListener on every scroll callback and read by the next-step button.
     */
    private int currentPage;
    private Context context;
    private ImageView btnBluetooth;
    private NameDialog dialog;
    private EditRoomHeightDialog dialogHeight;
    private String currentFileName;
    private ImageView ivMore;
    private String pageName = "\u7ed8\u56fe\u754c\u9762";

    /**
     * The Handler is built while the activity is constructed, so it uses that thread's looper;
     * only message 1 is handled, and it is posted from onResume.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HintHelper.showHint(HintMode.KCHintsViewMode_LiangFangJiaoCheng);
            }
        }
    };
    /**
     * Cleared when the help screen opens and set again in onResume, so onSaveInstanceState does
     * not auto-save while the help screen covers this one.
     */
    public boolean canInteract;

    /**
     * Auto-save path that skips the permission check. It saves only when the house has at least
     * one wall and either history holds more than one step or isFirstTouch is set; e.g. one wall,
     * preHistory size 1 and isFirstTouch false saves nothing.
     */
    public void saveHouse2() {
        HintHelper.dismiss();
        if ((canvas.house.getWalls() != null && canvas.house.getWalls().size() > 0 && canvas.preHistory.size() > 1) || (canvas.house.getWalls() != null && canvas.house.getWalls().size() > 0 && canvas.isFirstTouch)) {
            // The timestamps are set before any file is written, so every saved format carries the
            // same date.
            canvas.house.setDate(System.currentTimeMillis() + "");
            canvas.house.setMeasureDate(DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(), DataAndTimeUtils.DEFAULT_SDF));
            // Following is switched off and middle lines are computed before the screenshot, so
            // the bitmap shows that final state.
            canvas.isFollowing = false;
            controller.calculateMiddleLines();
            Bitmap bmp = ScreenShotUtil.ScreenShot(secondCanvas, canvas);
            FileHelpUtils.ScreenShot(bmp, canvas.house);
            FileHelpUtils.SaveKYHouse(canvas.house, true);
            FileHelpUtils.SaveDxf(canvas.house, canvas);
            FileHelpUtils.saveHouseKJL(canvas.house);
        }
    }

    void initView() {
        // Registration happens here, not in onCreate, so initView must run exactly once per
        // instance or EventBus will reject the second register.
        EventBus.getDefault().register(this);
        canvas = findViewById(R.id.kcanvas);
        secondCanvas = findViewById(R.id.second_canvas);
        drawModeText = findViewById(R.id.room);
        // Each menu button joins the same menuItems group, which select() in onClick relies on.
        drawModeText.setGroup(menuItems).registerToGroup();
        angleText = findViewById(com.youth.banner.R.id.center);
        angleText.setGroup(menuItems).registerToGroup();
        deleteModeText = findViewById(R.id.tool);
        deleteModeText.setGroup(menuItems).registerToGroup();
        furnitureButton = findViewById(R.id.furniture);
        furnitureButton.setGroup(menuItems).registerToGroup();
        componentButton = findViewById(R.id.component);
        componentButton.setGroup(menuItems).registerToGroup();
        hintText = findViewById(R.id.title_save);
        undoIcon = findViewById(R.id.title_backup);
        redoIcon = findViewById(R.id.title_forward);
        helpButton = findViewById(R.id.title_help);
        ivMore = findViewById(R.id.title_more);
        lockButton = findViewById(R.id.title_lock);
        contentView = findViewById(R.id.popup_shade);
        contentFrame = findViewById(R.id.frame_menu_layout);
        menuLayout = findViewById(R.id.relative_menu_layout);
        bottomLayout = findViewById(R.id.ll_bottom_menu);
        btnBluetooth = findViewById(R.id.iv_bluetooth);
        btnBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the previous one on this view are ignored.
                if (ViewUtils.isFastDoubleClick(v.getId(), 1000L)) {
                    return;
                }
                // When the state is 2 a tap does nothing; any other state starts the location
                // permission check.
                if (BleGattManager.getInstance().getConnectionState() != 2) {
                    checkLocationPermission();
                }
            }
        });
        // The icon is measured here because layout has not yet given it a width.
        bluetoothIconOffset = measureViewWidth(btnBluetooth) / 2;
        // The first icon state comes from the current connection; later changes arrive through
        // onEventAsync(BluetoothStateEvent).
        if (BleGattManager.getInstance().getConnectionState() == 0) {
            btnBluetooth.setImageResource(R.drawable.lfsq_bluetooth);
            btnBluetooth.setClickable(true);
        } else if (BleGattManager.getInstance().getConnectionState() == 2) {
            btnBluetooth.setImageResource(R.drawable.lfsq_bluetooth_);
            btnBluetooth.setClickable(false);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnBluetooth, "translationX", 0, bluetoothIconOffset);
            animator1.setInterpolator(new LinearInterpolator());
            animator1.setDuration(500);
            animator1.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 121 with result 212 carries a FacadeHouse in the "bundle" extra; request 2 with
        // result 12 carries an edited KYHouse whose photos replace the current ones.
        if (requestCode == 121 && resultCode == 212) {
            FacadeHouse house = (FacadeHouse) data.getBundleExtra("bundle").get("facadeHouse");
            applyFacadeHouse(house);
        } else if (requestCode == 2 && resultCode == 12) {
            Serializable serializable = data.getBundleExtra("bundle").getSerializable("house");
            if (serializable != null) {
                KYHouse h = (KYHouse) serializable;
                canvas.house.getPhotos().clear();
                canvas.house.getPhotos().addAll(h.getPhotos());
                //通过照片绑定墙
                try {
                    // For each wall, photos whose wall id matches are counted and hasPhoto is set
                    // from count > 0; e.g. photos for w1 and w2 mark w1 and w2 and clear w3. An
                    // exception stops the loop and later walls keep their old flag, but history is
                    // still saved below.
                    for (int j = 0; j < canvas.house.getWalls().size(); j++) {
                        int index = 0;
                        for (int k = 0; k < canvas.house.getPhotos().size(); k++) {
                            if (canvas.house.getWalls().get(j).getId().equals(canvas.house.getPhotos().get(k).getWalld())) {
                                index++;
                            }
                        }
                        if (index > 0) {
                            canvas.house.getWalls().get(j).setHasPhoto(true);
                        } else {
                            canvas.house.getWalls().get(j).setHasPhoto(false);
                        }

                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                // Saving history after the photo change lets undo step back over it.
                canvas.saveHistory();
                canvas.invalidate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room:
                controller.deselectAll();
                // Indexes passed to showMenuFragment: 2 for rooms, 1 for furniture, 0 for
                // components.
                showMenuFragment(2);
                drawModeText.select();
                break;
            case R.id.furniture:
                controller.deselectAll();
                showMenuFragment(1);
                furnitureButton.select();
                break;
            case R.id.component:
                controller.deselectAll();
                showMenuFragment(0);
                componentButton.select();
                HintHelper.showHint(HintMode.KCHintsViewMode_TianJiaMenChaung);
                break;
            case R.id.tool:
                showMenuDialog();
                deleteModeText.select();
                break;
            case com.youth.banner.R.id.center:
                angleText.select();
                canvas.fitToScreen();
                break;
            case R.id.title_save:
                // Saves at once only when the permission helper returns true; otherwise a grant
                // for request 10007 calls saveHouse from onRequestPermissionsResult.
                if (PermissionUtils.getInstance(DrawActivity.this).requestStorageGroupPermissions(10007)) {
                    saveHouse();
                }
                break;
            case R.id.title_backup:
                controller.undo();
                break;
            case R.id.title_forward:
                controller.redo();
                break;
            case R.id.title_help:
                // canInteract is cleared before the help activity starts so the state save that
                // follows skips saveHouse2.
                canInteract = false;
                Intent i = new Intent(DrawActivity.this,
                        KcHelpActivity.class);
                startActivity(i);
                break;
            case R.id.title_more:
                showMoreMenu(ivMore);
                break;
            case R.id.title_lock:
                showLockPopup();
                break;
            case R.id.tv_skip_all:
                findViewById(R.id.video_layout).setVisibility(View.GONE);
                videoGuide.release();
                break;
            case R.id.btn_next_step:
                // The button moves one page past currentPage; when that reaches titles.size(),
                // e.g. 7 pages on index 6, the guide is closed and its video released.
                viewPager.setCurrentItem(currentPage + 1);
                if (currentPage + 1 == titles.size()) {
                    actionButton.setText(getString(R.string.complete));
                    findViewById(R.id.video_layout).setVisibility(View.GONE);
                    videoGuide.release();
                }
                break;
            case R.id.btn_help:
                Intent intent = new Intent(DrawActivity.this, CommenWebActivity.class);
                intent.putExtra("webUrlStr", "http://tutorial.example/Englishweb/h5web/Index.html");
                intent.putExtra("webTitle", "Tutorial");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void startBluetoothScan() {
        BleGattManager.getInstance().openScanScreen(DrawActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because initView looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        context = DrawActivity.this;
        b5.c_2.e(false);
        b5.c_2.f(context, b5.c_2.a_2.E_UM_NORMAL);
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.tans).statusBarDarkFont(true).keyboardEnable(true).init();
        initView();
        // currentFileName is read from the "customerId" extra before the canvas is set up and the
        // house loaded.
        currentFileName = getIntent().getStringExtra("customerId");
        initCanvas();

        setListener();
        // The house is loaded after the listeners are set and before the guide is built.
        loadHouse(getIntent());

        initGuide();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initView; the video guide is released only if it was created.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoGuide != null) {
            videoGuide.release();
        }
    }

    /**
     * Runs on the main thread despite the name. State 0 slides the icon back to 0 over 1000 ms and
     * makes it clickable; state 2 slides it out by bluetoothIconOffset and disables taps. Other
     * states leave the icon unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(BluetoothStateEvent event) {
        if (event.getState() == 0) {
            btnBluetooth.setImageResource(R.drawable.lfsq_bluetooth);
            btnBluetooth.setClickable(true);
            ObjectAnimator animator = ObjectAnimator.ofFloat(btnBluetooth, "translationX", 0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(1000);
            animator.start();
        } else if (event.getState() == 2) {
            btnBluetooth.setImageResource(R.drawable.lfsq_bluetooth_);
            btnBluetooth.setClickable(false);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnBluetooth, "translationX", 0, bluetoothIconOffset);
            animator1.setInterpolator(new LinearInterpolator());
            animator1.setDuration(1000);
            animator1.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a denial, or an empty result, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 10007:
                    saveHouse();
                    break;
                case 10008:
                    startBluetoothScan();
                    break;
            }
        }
    }

    /**
     * keyCode is not checked. Any key press while the menu layout is showing returns to the main
     * panel and is consumed; otherwise the house is saved and the event passes on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (menuLayout.getVisibility() != View.GONE) {
                showMainPanel();
                return true;
            }
            saveHouse();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b5.c_2.a(pageName);
        b5.c_2.c(context);
        if (videoGuide != null) {
            VideoView videoView = videoGuide.getVideoView();
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        b5.c_2.b(pageName);
        b5.c_2.d(context);
        canInteract = true;
        KCLFApplication.context.updatePixiesState();
        // Every resume queues another message 1, so the tutorial hint appears 1200 ms after each
        // return to the screen.
        handler.sendMessageDelayed(handler.obtainMessage(1), 1200);
        if (videoGuide != null) {
            VideoView videoView = videoGuide.getVideoView();
            if (videoView != null) {
                videoView.resume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only while this screen is interactive, using the save path that does not ask for
        // permission.
        if (canInteract) {
            saveHouse2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoGuide != null) {
            videoGuide.stop();
        }
    }

    public void setLockIcon(ImageView icon, boolean isLocked) {
        if (isLocked) {
            icon.setBackgroundResource(R.drawable.lfsq_icon_lock);
        } else {
            icon.setBackgroundResource(R.drawable.lfsq_icon_lock_);
        }
    }

    /**
     * The dialog and its listener are created once and reused; the height field is passed to
     * Measure(.., false) each time before the dialog shows.
     */
    public void showHeightDialog() {
        if (dialogHeight == null) {
            dialogHeight = new EditRoomHeightDialog(this);
            dialogHeight.setListener(new EditRoomHeightDialog.RoomHeightListener() {
                @Override
                public void onHeightConfirmed(float roomHeight) {
                    // The new height is written to the selected region, to its borders, and to
                    // every house wall whose region id matches, and their selection is cleared.
                    // The mode switch and redraw below run even when no region is selected.
                    if (canvas.selectedRegion != null) {
                        canvas.selectedRegion.setRegionHeight(roomHeight);
                        canvas.selectedRegion.setSelect(false);
                        for (int i = 0; i < canvas.selectedRegion.getBorders().size(); i++) {
                            canvas.selectedRegion.getBorders().get(i).setHeight(roomHeight);
                        }
                        for (KYWallLine line : canvas.house.getWalls()) {
                            if (line.getRegionId().equals(canvas.selectedRegion.getId())) {
                                line.setHeight(roomHeight);
                                line.setSelect(false);
                            }
                        }
                    }
                    controller.setDrawMode(DrawType.move);
                    dismissRegionDialog();
                    canvas.invalidate();
                    secondCanvas.invalidate();
                }

                @Override
                public void onRead(ClearEditText editText) {
                    // Passes the dialog's edit field to Measure with true, unlike the false used
                    // before the dialog is shown.
                    Measure(editText, true);
                }
            });
        }
        Measure(dialogHeight.heightEdit, false);
        dialogHeight.show();
    }

    /**
     * Created once and reused. Confirming renames the selected region, clears selection on it and
     * its walls, then returns to move mode; cancel does nothing.
     */
    public void showNameDialog() {
        if (dialog == null) {
            dialog = new NameDialog(this);
            dialog.setListener(new NameDialog.NameListener() {
                @Override
                public void onConfirm(String retuname) {
                    if (canvas.selectedRegion != null) {
                        canvas.selectedRegion.setName(retuname);
                        canvas.selectedRegion.setSelect(false);
                        for (KYWallLine line : canvas.house.getWalls()) {
                            if (line.getRegionId().equals(canvas.selectedRegion.getId())) {
                                line.setSelect(false);
                            }
                        }
                    }
                    controller.setDrawMode(DrawType.move);
                    dismissRegionDialog();
                    canvas.invalidate();
                    secondCanvas.invalidate();
                }

                @Override
                public void onCancel(String text) {

                }
            });
        }
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(MsgEvent event) {
        // Message code 7 applies the stored floor height to all walls, regions and region borders,
        // and returns early when there is no canvas or house yet.
        if (event.getMsgCode() == 7) {
            if (canvas == null) {
                return;
            }
            if (canvas.house == null) {
                return;
            }
            //天花板高度也要自动同步
            float height = GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800f) / DrawConstants.referenceLength;
            for (KYWallLine wall : canvas.house.getWalls()) {
                wall.setHeight(height);
            }
            for (KYRegion region : canvas.house.getRegions()) {
                region.setRegionHeight(height);
                for (KYWallLine wall : region.getBorders()) {
                    wall.setHeight(height);
                }
            }
        }
    }

    /**
     * Drives the guide pager's indicator and buttons from scroll callbacks, not page selection, so
     * currentPage follows scrolling too.
     */
    private class GuidePageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Pages 0–5 show "next step" and hide the help button; page 6 shows the help button
            // and shows "complete" only when it is the last title.
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    updatePageIndicator(position);
                    setNextButtonText(getString(R.string.NextStep));
                    hideHelpButton();
                    break;
                case 6:
                    updatePageIndicator(position);
                    if (position + 1 == titles.size()) {
                        setNextButtonText(getString(R.string.complete));
                    }
                    findViewById(R.id.btn_help).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Updated after the switch so the next-step button always uses the latest scrolled
            // position.
            currentPage = position;
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Helper used by the guide listener to relabel the next-step button.
     */
    private void setNextButtonText(String text) {
        actionButton.setText(text);
    }

    /**
     * Hides the tutorial help button again when the user scrolls back to an earlier guide page.
     */
    private void hideHelpButton() {
        findViewById(R.id.btn_help).setVisibility(View.GONE);
    }


}
