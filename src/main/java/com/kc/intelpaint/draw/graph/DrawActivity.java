/*
 * Deletes whichever plan element is currently selected and builds the overflow menu popup, working
 * on the house model and selection state held by `canvas` and changed through `controller`. Every
 * delete follows the same order. It checks that the draw mode and selection match, removes the
 * item from its house list, and clears the selection. It then returns to move mode, closes the
 * matching dialog, repaints `canvas` and `secondCanvas`, and finally calls `saveHistory`. Deleting
 * a region also removes its walls and every item attached to those walls, then rebuilds regions
 * from the walls that remain. The popup is built once on first use and reused on every later call.
 * The other parts of the screen follow below, each under a comment that describes it.
 */
package com.kc.intelpaint.draw.graph;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.kc.intelpaint.draw.bean.FacadeDoorwind;
import com.kc.intelpaint.draw.bean.FacadeHouse;
import com.kc.intelpaint.draw.bean.FaceWallSign;
import com.kc.intelpaint.draw.bean.KStraight;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBathroomType;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYDoorType;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYFurnitureType;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYGroundSignType;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYNote;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYStairsType;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWallSignType;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.bean.SaveTaskEntity;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.photos.WallPhotoListActivity;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.draw.view.DrawGroundSignDialog;
import com.kc.intelpaint.draw.view.FurnitureSelectDialog;
import com.kc.intelpaint.draw.view.PillarSelectDialog;
import com.kc.intelpaint.draw.view.SelectBeamDialog;
import com.kc.intelpaint.draw.view.SelectDoorDialog;
import com.kc.intelpaint.draw.view.StairSelectDialog;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.draw.view.WallSignDialog;
import com.kc.intelpaint.draw.view.WindowSizeDialog;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.houselist.bean.SaveHouseEvent;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.setting.SettingActivity;
import com.kc.intelpaint.statistics.StatisticsActivity;
import com.kc.intelpaint.utils.DataAndTimeUtils;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.PermissionUtils;
import com.kc.intelpaint.utils.ScreenShotUtil;
import com.kc.intelpaint.utils.ScreenUtils;
import com.kc.intelpaint.utils.SettingSPInfo;
import com.kc.intelpaint.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import app.dialog.SureCancelDialog;
import app.dialog.TipDialog;
import app.draw.dialogs.BathroomDialog;
import app.draw.dialogs.EditRoomHeightDialog;
import app.draw.dialogs.NameDialog;
import app.draw.dialogs.NoteDialog;
import app.draw.dialogs.RoomDialog;
import app.draw.dialogs.SelectChangeListener;
import app.draw.dialogs.ToastUtils;
import app.draw.dialogs.ToolsDialog;
import app.draw.tool.DrawConstants;
import app.draw.tool.DrawToolsFragment;
import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;
import app.guide.VideoPagerAdapter;
import events.ConnectionStateEvent;

import hints.HintHelper;
import hints.HintMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主绘制区域 / 画图页
 *
 * A BLE-capable activity that is its own click listener; the methods shown keep no plan state of
 * their own and act only through the `canvas` and `controller` fields.
 * `setListener` registers this one instance on every toolbar view, so all of those clicks reach
 * the same handler.
 * The dialog listeners read the public fields canvas, secondCanvas and controller directly, and
 * every dialog callback reads or edits state held on canvas and controller, so initCanvas has to
 * run before any show method.
 */
public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    private final static String TAG = DrawActivity.class.getSimpleName();

    /**
     * Each dialog field stays null until it is built. The dismiss methods check for null and for
     * isShowing first, so they may be called before any dialog exists.
     * Furniture editing dialog (a FurnitureSelectDialog), created lazily by showFurnitureDialog.
     */
    private FurnitureSelectDialog furnitureDialog;
    /**
     * Ground sign editing dialog, created lazily by showGroundSignDialog.
     */
    private DrawGroundSignDialog groundSignDialog;
    /**
     * Parameter dialog for the edited wall line; toggleLineBulge calls its computeArc after
     * flipping a bulge so the dialog matches the new arc.
     */
    private WallSelectDialog lineDialog;
    /**
     * Door editing dialog. It stays null until the first showDoorDialog call creates it, and that
     * call also attaches its listeners.
     */
    private SelectDoorDialog doorDialog;
    private WallSignDialog wallSignDialog;
    /**
     * Beam editing dialog, created once by showBeamDialog and reused afterwards.
     */
    private SelectBeamDialog beamDialog;
    private StairSelectDialog stairsDialog;
    /**
     * Pillar editing dialog (a PillarSelectDialog), created lazily by showPillarDialog.
     */
    private PillarSelectDialog pillarDialog;
    /**
     * Created lazily on the first showBathroomDialog call and reused afterwards, so its callbacks
     * are attached only once.
     */
    private BathroomDialog bathroomDialog;
    private ToolsDialog toolsDialog;
    private RoomDialog regionDialog;
    private EditRoomHeightDialog dialogHeight;
    private NameDialog dialog;
    /**
     * Note text dialog, created lazily by showNoteDialog.
     */
    private NoteDialog noteDialog;
    private WindowSizeDialog windowDialog;
    private TipDialog tipDialog;
    private String currentFileName;
    private Context context;
    /**
     * Set to false whenever any overflow-menu entry is tapped, before that entry's action runs.
     * The guide code also only ever sets this to false, each time just before a screen is started
     * for a result.
     * Cleared when the help screen opens and set again in onResume, so onSaveInstanceState does
     * not auto-save while the help screen covers this one.
     */
    public boolean canInteract;
    /**
     * 状态栏 控制栏处理者
     */
    private ImmersionBar immersionBar;
    private AppCompatTextView currentPositionView;
    private LazyViewPager viewPager;
    /**
     * Set by GuidePageChangeListener on every scroll callback and read by the next-step button.
     */
    private int currentPage;
    /**
     * The video guide pager adapter; created by initGuide, so it stays null when the guide is not
     * shown.
     */
    private VideoPagerAdapter videoGuide;
    private List<String> menuTitles;
    private AppCompatButton actionButton;

    //绘图画布 / 绘图模块
    /**
     * Main drawing surface; it holds the house model and all the selected* fields that the methods
     * below read and replace. canvas.house is the plan model every method here reads or edits:
     * walls, doors, windows, pillars, beams, wall signs and bathrooms, plus editLine as the
     * selected wall. Its `drawMode`, selected items and `house` collections are the shared state
     * that every method here checks and changes. Its invalidate call redraws after an edit, and
     * saveHistory records the finished step.
     */
    public KCanvas canvas;
    /**
     * Second view of the same house; every structural edit here invalidates it together with
     * canvas so the two never show different states. It is invalidated together with canvas on
     * every confirm, copy and delete path, but not on margin toggles or option picks.
     * Screenshots combine this view with canvas.
     */
    public SecondKCanvas secondCanvas;
    /**
     * The view KYDoor and KYRegion invalidate after they move walls; initCanvas points it at
     * secondCanvas, which draws the walls.
     */
    public View drawView;
    public int lastTouchX;
    /**
     * Set in initCanvas. Half of each value gives the starting canvas origin.
     */
    public int screenWidth;
    /**
     * Used to size the tools menu to half the screen, so it must be set before showMenuFragment
     * runs; a zero value would give the menu zero height.
     */
    public int screenHeight;
    public int statusBarHeight;
    public int currentMode;
    /**
     * Created in initCanvas from canvas and this activity, and also stored on canvas.controller,
     * so both the view and this activity reach the same instance.
     * Keeps the current draw mode; each add method switches it to the select mode for the type it
     * created, so the new object can be edited at once. Used to clear the current selection
     * before a copy replaces it, to switch the draw mode and to test whether a wall holds a door;
     * it switches the draw mode and clears element selections when a dialog is confirmed.
     */
    public DrawController controller;
    public SelectTextView drawModeText;
    /**
     * 家具
     */
    public SelectTextView furnitureButton;
    public SelectTextView angleText;
    /**
     * 工具
     */
    public SelectTextView deleteModeText;
    /**
     * 组件
     */
    public SelectTextView componentButton;
    /**
     * Null until the first `showMoreMenu` call builds it; later calls reuse the same popup without
     * rebuilding its views or listeners.
     */
    private PopupWindow popupWindow;
    public FrameLayout contentFrame;
    public RelativeLayout menuLayout;
    public LinearLayout bottomLayout;
    /**
     * Half the Bluetooth icon's measured width, e.g. 48 px wide gives 24; the icon slides right by
     * this much while the connection state is 2.
     */
    private int bluetoothIconOffset;

    private ImageView undoIcon;
    private ImageView redoIcon;
    private ImageView helpButton;
    private ImageView ivMore;
    /**
     * Anchor for the lock popup: its left edge sets the popup arrow's margin and the popup drops
     * down below it. Its image is chosen by `updateLockIcon` from the stored lock settings.
     */
    private ImageView lockButton;
    private ImageView btnBluetooth;

    private TextView hintText;
    /**
     * Hidden with a 300 ms fade-out whenever the popup is dismissed.
     */
    private View contentView;

    /**
     * Shared group list; every menu SelectTextView in initView joins this same list.
     */
    public List<SelectTextView> menuItems = new ArrayList<>();

    private String pageName = "绘图界面";

    /**
     * Created by the no-argument constructor during field initialisation, so it runs on the looper
     * of the thread that constructs the activity; only `what == 1` does anything, and other codes
     * are ignored. Message 1 is posted from onResume and shows the
     * KCHintsViewMode_LiangFangJiaoCheng hint; the arg fields and obj are never read.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HintHelper.showHint(HintMode.KCHintsViewMode_LiangFangJiaoCheng);
            }
        }
    };


    private void deleteSelectedFurniture() {
        try {
            // All three guards must pass, or the method returns with nothing changed: the mode
            // must be furniture selection, a furniture item must be referenced, and its own select
            // flag must be set.
            if(canvas.drawMode != DrawType.selectFurniture){
                return;
            }
            if(canvas.selectedFurniture == null){
                return;
            }
            if(!canvas.selectedFurniture.isSelect()){
                return;
            }
            // `List.remove(Object)` drops the first entry equal to the selection; the controller
            // clears the selection before the mode switches back to move.
            canvas.house.getFurnitures().remove(canvas.selectedFurniture);
            controller.deselectFurniture();
            controller.setDrawMode(DrawType.move);
            dismissFurnitureDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            // History is saved last, after the list change and repaint, so whatever it records
            // already reflects the removal.
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    private void deleteSelectedGroundSign() {
        try {
            // Same guard pattern as furniture deletion, applied to ground signs and the
            // ground-sign select mode.
            if(canvas.drawMode != DrawType.selectGroundSign){
                return;
            }
            if(canvas.selectedGroundSign == null){
                return;
            }
            if(!canvas.selectedGroundSign.isSelect()){
                return;
            }
            canvas.house.getGroundSigns().remove(canvas.selectedGroundSign);
            controller.deselectGroundSign();
            controller.setDrawMode(DrawType.move);
            dismissGroundSignDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    private void deleteSelectedPillar() {
        try {
            // Same guard pattern applied to pillars; only a pillar that is referenced and flagged
            // as selected is removed.
            if(canvas.drawMode != DrawType.selectPillar){
                return;
            }
            if(canvas.selectedPillar == null){
                return;
            }
            if(!canvas.selectedPillar.isSelect()){
                return;
            }
            canvas.house.getPillars().remove(canvas.selectedPillar);
            controller.deselectPillar();
            controller.setDrawMode(DrawType.move);
            dismissPillarDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    private void deleteSelectedRegion() {
        try {
            if(canvas.drawMode != DrawType.selectRegion){
                return;
            }
            if(canvas.selectedRegion == null){
                return;
            }
            if(!canvas.selectedRegion.isSelect()){
                return;
            }
            // The region is removed before its id is read; the local reference stays valid, so
            // `getId` still returns the removed region's id.
            canvas.house.getRegions().remove(canvas.selectedRegion);
            String regionId = canvas.selectedRegion.getId();
            // The wall list shrinks while it is scanned, so after each removal `i--` re-examines
            // the same index; for walls [A, B, C] where A matches, A is removed at i = 0, i
            // becomes -1, and the increment brings B, now at index 0, under test.
            for(int i=0;i<canvas.house.getWalls().size();i++){
                KYWallLine wallLine = canvas.house.getWalls().get(i);
                if(wallLine.getRegionId() != null && wallLine.getRegionId().equals(regionId)){
                    canvas.house.getWalls().remove(wallLine);
                    i--;
                    // A door whose own id equals the wall's id is removed, and `continue` then
                    // moves on to the next door, so every other door is still checked against
                    // it.
                    for(int j=0;j<canvas.house.getDoors().size();j++){
                        KYDoor kyDoor = canvas.house.getDoors().get(j);
                        if(kyDoor.getId().equals(wallLine.getId())){
                            canvas.house.getDoors().remove(kyDoor);
                            j--;
                            continue;
                        }
                        // A door attached to the removed wall by wall id goes through the
                        // ownership scan below before it is deleted.
                        if(kyDoor.getWallId().equals(wallLine.getId())){
                            // keep the door if a wall of another region still uses it
                            boolean bDelete = true;
                            // Walls of the deleted region are skipped, including ones not yet
                            // reached by the outer loop; any other wall whose id equals the door's
                            // id keeps the door.
                            for(KYWallLine wallLine1 : canvas.house.getWalls()){
                                if(wallLine1.getRegionId() != null && wallLine1.getRegionId().equals(regionId)){
                                    continue;
                                }
                                if(wallLine1.getId().equals(kyDoor.getId())){
                                    bDelete = false;
                                    break;
                                }
                            }
                            if(bDelete){
                                canvas.house.getDoors().remove(kyDoor);
                                j--;
                            }
                        }
                    }
                    // Windows, wall signs, ground signs, pillars, furniture, beams and stairs each
                    // get the same scan. An item whose wall id equals the removed wall's id is
                    // deleted, and `j--` keeps the index on the element that shifted down.
                    for(int j=0;j<canvas.house.getWindows().size();j++){
                        KYWindow window = canvas.house.getWindows().get(j);
                        if(window.getWallId().equals(wallLine.getId())){
                            canvas.house.getWindows().remove(window);
                            j--;
                        }
                    }
                    for(int j=0;j<canvas.house.getWallSigns().size();j++){
                        KYWallSign wallSign = canvas.house.getWallSigns().get(j);
                        if(wallSign.getWallId().equals(wallLine.getId())){
                            canvas.house.getWallSigns().remove(wallSign);
                            j--;
                        }
                    }
                    for(int j=0;j<canvas.house.getGroundSigns().size();j++){
                        KYGroundSign groundSign = canvas.house.getGroundSigns().get(j);
                        if(groundSign.getWallId().equals(wallLine.getId())){
                            canvas.house.getGroundSigns().remove(groundSign);
                            j--;
                        }
                    }
                    for(int j=0;j<canvas.house.getPillars().size();j++){
                        KYPillar pillar = canvas.house.getPillars().get(j);
                        if(pillar.getWallId().equals(wallLine.getId())){
                            canvas.house.getPillars().remove(pillar);
                            j--;
                        }
                    }
                    // Furniture is matched only by wall id, so items with a different wall id
                    // survive even when they sit inside the deleted region.
                    for(int j=0;j<canvas.house.getFurnitures().size();j++){
                        KYFurniture furniture = canvas.house.getFurnitures().get(j);
                        if(furniture.getWallId().equals(wallLine.getId())){
                            canvas.house.getFurnitures().remove(furniture);
                            j--;
                        }
                    }
                    for(int j=0;j<canvas.house.getBeams().size();j++){
                        KYBeam beam = canvas.house.getBeams().get(j);
                        if(beam.getWallId().equals(wallLine.getId())){
                            canvas.house.getBeams().remove(beam);
                            j--;
                        }
                    }
                    // The stairs list getter is used as named here; the same removal-by-wall-id
                    // rule applies.
                    for(int j=0;j<canvas.house.getStairss().size();j++){
                        KYStairs stairs = canvas.house.getStairss().get(j);
                        if(stairs.getWallId().equals(wallLine.getId())){
                            canvas.house.getStairss().remove(stairs);
                            j--;
                        }
                    }
                }
            }
            // After the cascade, regions are rebuilt from the remaining walls. The region, door
            // and window selections are then cleared, since any of them may point at an object
            // that was just removed.
            controller.rebuildRegions(canvas.house.getWalls(),9);
            dismissRegionDialog();
            controller.setDrawMode(DrawType.move);
            controller.deselectRegion();
            controller.deselectDoor();
            controller.deselectWindow();
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    private void deleteSelectedStairs() {
        try {
            if(canvas.drawMode != DrawType.selectStairs){
                return;
            }
            if(canvas.selectedStairs == null){
                return;
            }
            if(!canvas.selectedStairs.isSelect()){
                return;
            }
            canvas.house.getStairss().remove(canvas.selectedStairs);
            controller.deselectStairs();
            controller.setDrawMode(DrawType.move);
            dismissStairsDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    /**
     * Unlike the other deletes, this one checks neither the draw mode nor a select flag; a
     * non-null `editLine` is enough to proceed.
     */
    private void deleteSelectedWall() {
        try {
            if(canvas.house.editLine == null){
                return;
            }
            canvas.house.getWalls().remove(canvas.house.editLine);
            // The removed line's region id is still readable from the held reference, and it is
            // passed to `unbindRegion` before regions are rebuilt from the walls that remain.
            controller.unbindRegion(canvas.house.editLine.getRegionId());
            controller.rebuildRegions(canvas.house.getWalls(),1);
            // Corner points and the draw-icon point are recomputed because the wall geometry they
            // derive from has changed.
            canvas.updateCornerPoints();
            canvas.updateDrawIconPoint();
            dismissLineDialog();
            controller.deselectEditLine();
            controller.setDrawMode(DrawType.move);
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    private void deleteSelectedWallSign() {
        try {
            // Same guard pattern applied to wall signs and the wall-sign select mode.
            if(canvas.drawMode != DrawType.selectWallsign){
                return;
            }
            if(canvas.selectedWallSign == null){
                return;
            }
            if(!canvas.selectedWallSign.isSelect()){
                return;
            }
            canvas.house.getWallSigns().remove(canvas.selectedWallSign);
            controller.deselectWallSign();
            controller.setDrawMode(DrawType.move);
            dismissWallSignDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    private void deleteSelectedWindow() {
        try {
            // Same guard pattern applied to windows; success also closes the window dialog.
            if(canvas.drawMode != DrawType.selectWind){
                return;
            }
            if(canvas.selectedWindow == null){
                return;
            }
            if(!canvas.selectedWindow.isSelect()){
                return;
            }
            canvas.house.getWindows().remove(canvas.selectedWindow);
            controller.deselectWindow();
            controller.setDrawMode(DrawType.move);
            dismissWindowDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.delete_erro));
        }
    }

    /**
     * Builds the popup and its listeners only on the first call; every call, including the first,
     * then shows it below `lockButton`.
     */
    private void showMoreMenu(View parent) {
        if(popupWindow == null){
            View popupView = LayoutInflater.from(this)
                    .inflate(R.layout.pop_title_more, null);
            TextView mFloor = (TextView) popupView
                    .findViewById(R.id.title_more_floor);
            TextView mArea = (TextView) popupView
                    .findViewById(R.id.title_more_area);
            TextView mSet = (TextView) popupView
                    .findViewById(R.id.title_more_set);
            ImageView mSJ = (ImageView) popupView
                    .findViewById(R.id.iv_pop_more_sj);
            // Created focusable with a transparent background, which lets taps outside the popup
            // dismiss it.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            // Dismissal from any path (outside tap, background tap or menu entry) hides
            // `contentView` with the fade.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //底部灰色消失
                    contentView.setVisibility(View.GONE);
                    //淡出的透明度动画,0.3秒
                    AlphaAnimation alphaNo = new AlphaAnimation(1.0f, 0.0f);
                    alphaNo.setDuration(300);
                    contentView.startAnimation(alphaNo);
                }
            });
            RelativeLayout rl_pop_bg = (RelativeLayout) popupView
                    .findViewById(R.id.rl_pop_more_bg);
            // A tap on the popup's own background layout closes it as well.
            rl_pop_bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // One listener serves all three entries. Floor wraps `canvas.house` in a Bundle under
            // "house" and passes that Bundle as the "house" extra to `DrawPlanActivity`. Area
            // calls `openStatistics`, and settings opens `SettingActivity`. Every branch,
            // including unknown ids, ends by dismissing the popup.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    canInteract = false;
                    switch (v.getId()) {
                        case R.id.title_more_floor:
                            Bundle bundle = new Bundle();
                            // `putSerializable` requires the house's declared type to be
                            // Serializable; the whole model is copied into the intent rather than
                            // shared by reference.
                            bundle.putSerializable("house",canvas.house);
                            Intent intent = new Intent(DrawActivity.this,DrawPlanActivity.class);
                            intent.putExtra("house",bundle);
                            startActivity(intent);
                            break;
                        case R.id.title_more_area:
                            openStatistics();
                            break;
                        case R.id.title_more_set:
                            Intent intent2 = new Intent(DrawActivity.this,SettingActivity.class);
                            startActivity(intent2);
                            break;
                        default:
                            break;
                    }
                    popupWindow.dismiss();
                }
            };
            // 设置按钮的点击事件
            mFloor.setOnClickListener(listener);
            mArea.setOnClickListener(listener);
            mSet.setOnClickListener(listener);
            // 根据手机屏幕动态适配小箭头的左边距
            int jl_sj = ivMore.getLeft();
            ViewGroup.MarginLayoutParams ll = new ViewGroup.MarginLayoutParams(
                    mSJ.getLayoutParams());
            ll.setMargins(jl_sj, 0, 0, 0);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The margins are copied into RelativeLayout params before being applied to the arrow
            // view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ll);
            mSJ.setLayoutParams(layoutParams);
            // Replaces the WRAP_CONTENT width given at construction with full width; the height
            // stays WRAP_CONTENT.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);// 设置点击非窗口的地方可以关闭popupWindow
            popupWindow.setFocusable(true);
        }
        // The popup is anchored under `lockButton`, while the arrow offset comes from
        // `ivMore`.
        popupWindow.showAsDropDown(lockButton);
    }

    /*
     * Turns the selected wall of the floor plan in canvas.house into a serializable wall-elevation
     * model and opens it in FacadeWallActivity, then merges wall signs from an edited elevation back
     * into the plan. It also places new beams and bathroom fixtures, opens the wall-photo and
     * statistics screens, runs a one-time video guide, and finds the corner a neighbouring wall shares
     * with the selected one. canvas.house.editLine is the shared selected wall, so openFacadeEditor,
     * applyFacadeHouse and snapToNeighborWall depend on it being set first. Screens started for a
     * result are told apart by request codes 121 (facade) and 2 (photos), and canInteract is cleared
     * just before each is started.
     */

    /**
     * 打开墙立面图编辑界面
     */
    private void openFacadeEditor() {
        // Any exception while building the elevation is caught and printed, so no screen is
        // started and the wall dialog stays open.
        try {
            KYWallLine facadeWall = canvas.house.editLine;
            if (facadeWall != null) {
                String wallId = facadeWall.getId();
                boolean facadeWallClockwise = facadeWall.isClockwise();
                float wallDistance = facadeWall.getDistance();
                // Elements are placed by offsetting from getBasePoint(): angle 0 carries the
                // distance along the wall and angle 90 the height above ground.
                FacadeHouse facadeHouse = new FacadeHouse(facadeWall);
                facadeHouse.setId(wallId);
                facadeHouse.setClockwise(facadeWallClockwise);

                List<KYDoor> doors = canvas.house.getDoors();
                KYPoint doorStartPoint;
                //添加门
                for (KYDoor door : doors) {
                    // Doors with no wall id are skipped so the equals call below cannot throw.
                    if (door.getWallId() == null) {
                        continue;
                    }
                    if (door.getWallId().equals(wallId)) {
                        //offset为当前门距墙面起点的距离
                        float offset = facadeWallClockwise ? door.getMagrin_strat() : door.getMagrin_end();
                        // Doors get no vertical shift, so they start at ground level in the
                        // elevation.
                        doorStartPoint = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset, 0);
                        FacadeDoorwind facadeDoor = new FacadeDoorwind(doorStartPoint, door.getName(), door.getWidth(), door.getHeight());
                        facadeDoor.setClockwise(facadeWallClockwise);
                        facadeDoor.initWalls();

                        facadeHouse.getDoorWinds().add(facadeDoor);
                    }
                }
                List<KYWindow> windows = canvas.house.getWindows();
                KYPoint windowStartPoint;
                //添加窗
                for (KYWindow window : windows) {
                    // The null check comes first so equals is never called on a null id; the
                    // window is then raised by its height from ground with a second offset at
                    // angle 90.
                    if (window.getWallId() != null && window.getWallId().equals(wallId)) {
                        //offset1为窗户距墙面起点的距离
                        float offset1 = window.isClockwise() ? window.getMagrin_strat() : window.getMagrin_end();
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset1, 0);
                        windowStartPoint = GeometryUtils.offsetPoint(point, window.getHeightFormGround(), 90);
                        FacadeDoorwind facadeWindow = new FacadeDoorwind(windowStartPoint, window.getName(), window.getWidth(), window.getHeight());
                        facadeWindow.setClockwise(facadeWallClockwise);
                        facadeWindow.initWalls();

                        facadeHouse.getDoorWinds().add(facadeWindow);
                    }
                    // A window whose second wall id is this wall is placed at wall length minus
                    // width2, e.g. 4.0 - 0.8 = 3.2; a window matching both ids is added twice.
                    if (window.getWallId2() != null && window.getWallId2().equals(wallId)) {
                        float offset1 = facadeWall.getDistance() - window.getWidth2();
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset1, 0);
                        windowStartPoint = GeometryUtils.offsetPoint(point, window.getHeightFormGround(), 90);
                        FacadeDoorwind facadeWindow = new FacadeDoorwind(windowStartPoint, window.getName(), window.getWidth(), window.getHeight());
                        facadeWindow.setClockwise(facadeWallClockwise);
                        facadeWindow.initWalls();

                        facadeHouse.getDoorWinds().add(facadeWindow);
                    }
                }
                //添加柱子
                List<KYPillar> pillars = canvas.house.getPillars();
                for (KYPillar pillar : pillars) {
                    //吸附在两面墙上的柱子会被加入到两面墙的立面图里
                    if ((pillar.getWallId() != null && pillar.getWallId().equals(wallId) && pillar.getMagrin_strat() < 0.05f) || (pillar.getWallID2() != null && pillar.getWallID2().equals(wallId) && pillar.getMagrin_end() < 0.05f)) {
                        // A null foot means the centre does not project onto the wall segment, and
                        // the pillar is left out.
                        KYPoint foot = GeometryUtils.projectOntoSegment(pillar.getCenter(), facadeWall.getWallSegment());
                        if (foot != null) {
                            float offset = 0;
                            // Offset is the distance from the wall end to the projected foot,
                            // minus half the pillar's size, e.g. foot 2.0 from the start with
                            // width 0.4 gives 1.8.
                            if (pillar.getType() == KYPillarType.KYPillarTypeRound || pillar.getType() == KYPillarType.KYPillarTypeBareTube || pillar.getType() == KYPillarType.KYPillarTypePartitionWall) {    //圆柱、裸管、隔墙均按宽度计算
                                if (facadeWallClockwise) {
                                    offset = GeometryUtils.distance(facadeWall.getStartPoint(), foot) - pillar.getWidth() / 2;
                                } else {
                                    offset = GeometryUtils.distance(facadeWall.getEndPoint(), foot) - pillar.getWidth() / 2;
                                }
                            } else {
                                // For other pillar types on a clockwise wall half the length is
                                // subtracted instead, e.g. foot 2.0 with length 0.6 gives 1.7.
                                if (facadeWallClockwise) {
                                    offset = GeometryUtils.distance(facadeWall.getStartPoint(), foot) - pillar.getLength() / 2;
                                } else {
                                    offset = GeometryUtils.distance(facadeWall.getEndPoint(), foot) - pillar.getLength() / 2;
                                }
                            }
                            KYPoint pillarStartPoint = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset, 0);
                            // A partition wall is drawn with its thickness as the elevation width;
                            // every other type uses its length.
                            float width = pillar.getType() == KYPillarType.KYPillarTypePartitionWall ? pillar.getThickness() : pillar.getLength();
                            FacadeDoorwind facadePillar = new FacadeDoorwind(pillarStartPoint, pillar.getName(), width, pillar.getHeight());
                            facadePillar.setClockwise(facadeWallClockwise);
                            facadePillar.initWalls();

                            facadeHouse.getDoorWinds().add(facadePillar);
                        }
                    }
                }

                //添加墙标
                List<KYWallSign> wallSigns = canvas.house.getWallSigns();
                for (KYWallSign wallSign : wallSigns) {
                    // Here the margin is picked by the sign's own clockwise flag, and the sign
                    // keeps its id so applyFacadeHouse can match the edited copy back to it.
                    if (wallSign.getWallId() != null && wallSign.getWallId().equals(wallId)) {
                        float offset = wallSign.isClockwise() ? wallSign.getMagrin_strat() : wallSign.getMagrin_end();
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset, 0);
                        KYPoint wallSignStartPoint = GeometryUtils.offsetPoint(point, wallSign.getHeightFormGround(), 90);
                        // The sign's length is passed as the elevation width and its width as
                        // thickness; applyFacadeHouse reverses this mapping when reading edits
                        // back.
                        FaceWallSign faceWallSign = new FaceWallSign(wallSign.getType(), wallSignStartPoint, wallSign.getLength(), wallSign.getHeight(), wallSign.getWidth(), wallSign.getHeightFormGround(), 0);
                        faceWallSign.setId(wallSign.getId());
                        // Wall length is stored on each sign together with its start margin.
                        faceWallSign.setWallLength(wallDistance);
                        faceWallSign.setClockwise(facadeWallClockwise);
                        faceWallSign.setMagrin_strat(facadeWallClockwise ? wallSign.getMagrin_strat() : wallSign.getMagrin_end());
                        facadeHouse.getWallSigns().add(faceWallSign);
                    }
                }

                //添加梁
                List<KYBeam> beams = canvas.house.getBeams();
                for (KYBeam beam : beams) {
                    //左(右)端点吸附在要添加墙立面图的墙面上时
                    if (beam.getWallId() != null && beam.getWallId().equals(wallId) && beam.getMagrin_strat() >= 0 && beam.getMagrin_strat() < 0.5f) {
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), beam.getHeightFormGround(), 90);
                        FacadeDoorwind beamWall = new FacadeDoorwind(point, beam.getName(), beam.getLength(), beam.getHeight());
                        beamWall.setClockwise(facadeWallClockwise);
                        beamWall.initWalls();

                        facadeHouse.getDoorWinds().add(beamWall);
                    }
                    // Same test for the beam's second wall and end margin; a beam resting on this
                    // wall at both ends is added twice.
                    if (beam.getWallId2() != null && beam.getWallId2().equals(wallId) && beam.getMagrin_end() >= 0 && beam.getMagrin_end() < 0.5f) {
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), beam.getHeightFormGround(), 90);
                        FacadeDoorwind beamWall = new FacadeDoorwind(point, beam.getName(), beam.getLength(), beam.getHeight());
                        beamWall.setClockwise(facadeWallClockwise);
                        beamWall.initWalls();

                        facadeHouse.getDoorWinds().add(beamWall);
                    }
                    //添加两边侧夹的梁立面图
                    KYPoint facadeBeamStartPoint1 = beam.getLines().get(0).getStartPoint();
                    KYPoint facadeBeamStartPoint2 = beam.getLines().get(1).getStartPoint();
                    // Both start points must lie within a third of the beam width of the wall,
                    // e.g. width 0.3 gives 0.1, meaning the beam runs across the wall there.
                    boolean beamSideNearWall1 = GeometryUtils.isWithinDistance(facadeBeamStartPoint1, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    boolean beamSideNearWall2 = GeometryUtils.isWithinDistance(facadeBeamStartPoint2, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    if (beamSideNearWall1 && beamSideNearWall2) {
                        // These offsets are measured from the wall start whatever the wall
                        // direction, and the smaller one sets the beam's left edge.
                        float offset1 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamStartPoint1);
                        float offset2 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamStartPoint2);
                        KYPoint point3 = offset1 < offset2 ? GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset1, 0)
                                : GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset2, 0);
                        KYPoint facadeBeamStartPoint = GeometryUtils.offsetPoint(point3, beam.getHeightFormGround(), 90);
                        FacadeDoorwind facadeBeam = new FacadeDoorwind(facadeBeamStartPoint, beam.getName(), beam.getWidth(), beam.getHeight());
                        facadeBeam.setClockwise(facadeWallClockwise);
                        facadeBeam.initWalls();

                        facadeHouse.getDoorWinds().add(facadeBeam);
                    }
                    // The same test on the two end points catches a beam whose far end meets this
                    // wall; a beam meeting it at both ends yields two elements.
                    KYPoint facadeBeamEndPoint1 = beam.getLines().get(0).getEndPoint();
                    KYPoint facadeBeamEndPoint2 = beam.getLines().get(1).getEndPoint();
                    boolean beamSideNearWall3 = GeometryUtils.isWithinDistance(facadeBeamEndPoint1, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    boolean beamSideNearWall4 = GeometryUtils.isWithinDistance(facadeBeamEndPoint2, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    if (beamSideNearWall3 && beamSideNearWall4) {
                        float offset3 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamEndPoint1);
                        float offset4 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamEndPoint2);
                        KYPoint point3 = offset3 < offset4 ? GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset3, 0)
                                : GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset4, 0);
                        KYPoint facadeBeamStartPoint = GeometryUtils.offsetPoint(point3, beam.getHeightFormGround(), 90);
                        FacadeDoorwind facadeBeam = new FacadeDoorwind(facadeBeamStartPoint, beam.getName(), beam.getWidth(), beam.getHeight());
                        facadeBeam.setClockwise(facadeWallClockwise);
                        facadeBeam.initWalls();

                        facadeHouse.getDoorWinds().add(facadeBeam);
                    }
                }
                // Label lines are computed only after every door, window, pillar, beam and sign
                // has been added.
                facadeHouse.caculateLabelLine();
                canInteract = false;
                Intent intent = new Intent(this, FacadeWallActivity.class);
                Bundle mBundle = new Bundle();
                // The whole elevation travels serialized under key "facadeHouse" inside the extra
                // "bundle"; request code 121 identifies its result.
                mBundle.putSerializable("facadeHouse", facadeHouse);
                intent.putExtra("bundle", mBundle);
                startActivityForResult(intent, 121);
                dismissLineDialog();
            } else {
                // No wall selected: only a toast is shown, nothing is launched.
                ToastUtils.show(getString(R.string.t_not_select_wall));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null input is ignored; otherwise editLine must still be the wall the elevation was built
     * from, because every sign is matched and attached against it.
     */
    private void applyFacadeHouse(FacadeHouse facadeHouse) {
        if (facadeHouse == null) {
            return;
        }
        KYWallLine wallLine = canvas.house.getEditLine();

        List<FaceWallSign> wallSigns = facadeHouse.getWallSigns();
        // Each elevation sign either updates the plan sign with the same id on this wall or, if
        // none matches, becomes a new plan sign.
        for (FaceWallSign faceWallSign : wallSigns) {
            boolean isFound = false;
            for (KYWallSign wallSign : canvas.house.getWallSigns()) {
                // Both the wall id and the sign id must match; a sign with the same id on another
                // wall is not updated.
                if (!(wallSign.getWallId().equals(wallLine.getId()) && faceWallSign.getId().equals(wallSign.getId()))) {
                    continue;
                }
                // Elevation width maps back to length and thickness to width, the reverse of the
                // mapping used in openFacadeEditor.
                wallSign.setLength(faceWallSign.getWidth());
                wallSign.setWidth(faceWallSign.getThickness());
                wallSign.setHeight(faceWallSign.getHeight());
                wallSign.setHeightFormGround(faceWallSign.getHeightFormGround());
                // The returned margin is converted back by the sign's direction: clockwise signs
                // keep their start margin, others take their end margin.
                wallSign.setMagrin_strat(faceWallSign.isClockwise() ? faceWallSign.getMagrin_strat() : faceWallSign.getMagrin_end());
                // The sign is relinked to its wall before resetParameters recomputes its geometry
                // from the new values.
                wallSign.queryRelateWallLine(canvas);
                wallSign.resetParameters();
                isFound = true;
                // Only the first match is updated; break stops the search.
                break;
            }
            if (!isFound) {
                KYWallSign wallSign = new KYWallSign(faceWallSign.getType(), faceWallSign.getWidth(), faceWallSign.getThickness(), faceWallSign.getHeight(), faceWallSign.getHeightFormGround());
                wallSign.setWallId(wallLine.getId());
                // A new sign gets this wall's id and angle, and its centre is found by moving the
                // margin distance from the wall start along that angle, e.g. margin 1.5 puts it
                // 1.5 along the wall.
                float offDis = faceWallSign.isClockwise() ? faceWallSign.getMagrin_strat() : faceWallSign.getMagrin_end();
                wallSign.setMagrin_strat(offDis);
                wallSign.setReferOri(wallLine.getAngle());
                wallSign.setClockwise(faceWallSign.isClockwise());
                KYPoint cenPoint = GeometryUtils.offsetPoint(wallLine.getStartPoint(), wallSign.getMagrin_strat(),
                        wallSign.getReferOri());
                wallSign.refresh(cenPoint);
                canvas.house.getWallSigns().add(wallSign);
                // The canvas is redrawn only when a sign is added; in-place updates are not
                // followed by invalidate here.
                canvas.invalidate();
            }
        }
    }

    /**
     * Navigate to the wall-photo list screen for the given wall.
     */
    private void openWallPhotoList(KYWallLine wallLine) {
        // A null wall is ignored without any message.
        if (wallLine == null) {
            return;
        }
        try {
            canInteract = false;
            Intent intent = new Intent(this, WallPhotoListActivity.class);
            Bundle mBundle = new Bundle();
            // The whole house is serialized along with the wall's region and id so the photo
            // screen can find the wall; request code 2 identifies its result.
            mBundle.putSerializable("house", canvas.house);
            mBundle.putString("regionId", wallLine.getRegionId());
            mBundle.putString("wallId", wallLine.getId());
            intent.putExtra("bundle", mBundle);
            startActivityForResult(intent, 2);
            dismissLineDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * UNSPECIFIED specs let the view report its preferred width with no parent limit; the call
     * also overwrites the view's current measured size.
     */
    public static int measureViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    private void openStatistics() {
        Intent i = new Intent();
        Bundle mBundle = new Bundle();
        // The bundle is stored under the extra name "house" and holds the house under the same
        // key; this screen is not started for a result and canInteract is left unchanged.
        mBundle.putSerializable("house", canvas.house);
        i.setClass(this, StatisticsActivity.class);
        i.putExtra("house", mBundle);
        startActivity(i);
    }

    /**
     * 添加卫浴
     *
     * @param cenPoint   放置坐标位置(WorldPoint)
     * @param bathroomType 类型
     * @param length     长
     * @param width      宽
     * @param height     高
     * @param heightFromGround 离地高度
     */
    private void addBathroom(final KYPoint cenPoint, KYBathroomType bathroomType, float length, float width,
                         float height, float heightFromGround) {
        try {
            // The new bathroom becomes the canvas selection and the draw mode switches to
            // selectBathroom, so later touches act on it.
            KYBathroom bathroomModel = new KYBathroom(bathroomType, width, length,
                    height, heightFromGround);
            bathroomModel.refresh(cenPoint);
            bathroomModel.setSelect(true);
            bathroomModel.setMarginSide(3);
            canvas.selectedBathroom = bathroomModel;
            canvas.house.getBathrooms().add(bathroomModel);
            controller.setDrawMode(DrawType.selectBathroom);

            cenPoint.setX(cenPoint.getX());
            cenPoint.setY(cenPoint.getY());
            // Both canvases are redrawn so the new fixture shows in each.
            canvas.invalidate();
            secondCanvas.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only once: the guide flag is cleared before any view is set up, so quitting the guide
     * early still keeps it from coming back.
     */
    private void initGuide() {
        if (!SettingSPInfo.isShowGuide()) {
            return;
        }
        SettingSPInfo.setShowGuide(false);
        currentPositionView = (AppCompatTextView) findViewById(R.id.tv_current_position);
        viewPager = (com.kc.intelpaint.customerview.view.LazyViewPager) findViewById(R.id.vp_video_container);
        actionButton = (AppCompatButton) findViewById(R.id.btn_next_step);
        findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        findViewById(R.id.tv_skip_all).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        hideHelpButton();
        // context must be set before this runs, since it supplies the package name for each
        // android.resource URI given to the pager adapter.
        menuTitles = new ArrayList<>();
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689472");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689473");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689474");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689475");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689476");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689477");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689478");
        viewPager.setOffscreenPageLimit(0);
        videoGuide = new VideoPagerAdapter(this, menuTitles);
        viewPager.setAdapter(videoGuide);
        // Page changes go to GuidePageChangeListener, while the next, skip and help buttons go to
        // this activity's onClick.
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    private void addBeam(KYPoint cenPoint, float length, float width, float height,
                         float heightFromGround) {
        try {
            // The new beam becomes the canvas selection and the draw mode switches to selectBeam.
            KYBeam beamModel = new KYBeam(length, width, height, heightFromGround);
            beamModel.refresh(cenPoint);
            beamModel.setSelect(true);
            canvas.selectedBeam = beamModel;
            canvas.house.getBeams().add(beamModel);
            controller.setDrawMode(DrawType.selectBeam);

            // The caller's point is overwritten with the beam's computed centre, so after the call
            // it holds where the beam actually sits.
            cenPoint.setX(beamModel.getCenter().getX());
            cenPoint.setY(beamModel.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 自动找另一面墙吸附角
     */
    private void snapToNeighborWall() {
        // Without a selected wall nothing happens and no message is shown.
        KYWallLine wallLine = canvas.house.editLine;
        if( wallLine ==null ){
            return;
        }
        KYPoint point = null;
        String regionId = wallLine.getRegionId();
        // Only walls in the same region are checked, and only against editLine's start point; the
        // first neighbour within hatchSpacing wins.
        for (KYWallLine viewWall : canvas.house.getWalls()) {
            if (viewWall.getRegionId().equals(regionId)) {
                if (viewWall.equals(canvas.house.editLine)) {
                    continue;
                } else {
                    // If the neighbour's start touches this wall's start, its end is the far
                    // corner, and vice versa.
                    if (GeometryUtils.isNearPoint(canvas.house.editLine.getStartPoint(),
                            viewWall.getStartPoint(), DrawConstants.hatchSpacing)) {
                        // A new point is built so later edits to it leave the neighbour wall's own
                        // endpoint untouched.
                        point = new KYPoint(viewWall.getEndPoint().getX(), viewWall.getEndPoint().getY(), viewWall.getEndPoint().getBulge());
                        break;
                    } else if (GeometryUtils.isNearPoint(canvas.house.editLine.getStartPoint(),
                            viewWall.getEndPoint(), DrawConstants.hatchSpacing)) {
                        point = new KYPoint(viewWall.getStartPoint().getX(), viewWall.getStartPoint().getY(), viewWall.getStartPoint().getBulge());
                        break;
                    }
                }
            }
        }
        // No touching neighbour: a toast is shown and the dialog is left as it was.
        if (point == null) {
            ToastUtils.show(getString(R.string.t_notfind_angle));
            return;
        }
        // The dialog is reopened in "angle" mode before lineDialog is given the found point.
        dismissLineDialog();
        showLineDialog(canvas.house.editLine, "angle");
        lineDialog.setXiePoint(point);
        canvas.invalidate();
    }

    private void loadHouse(Intent intent) {
        try {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_VIEW)) {
                String url = intent.getDataString();
                if (!TextUtils.isEmpty(url)) {
                    url = url.substring(7);
                    KYHouse kHouse = FileHelpUtils.LoadKYHouse(url);
                    if (kHouse != null) {
                        if (kHouse.getPlatform().equals("ios")) {
                            KYHouse house = controller.prepareHouse(kHouse);
                            canvas.house = house;
                        } else {
                            canvas.house = kHouse;
                        }
                        controller.setDrawMode(DrawType.center);
                        canvas.fitToScreen();
                        canvas.updateCornerPoints();
                        canvas.updateDrawIconPoint();
                        controller.deselectEditLine();
                    } else {
                        canvas.house = new KYHouse();
                    }
                } else {
                    canvas.house = new KYHouse();
                }
            }else{
                String creatType = intent.getStringExtra("creatType");
                if( creatType.equals("exitOldHouse")){
                     String id = intent.getStringExtra("houseUUID");
                    if (!TextUtils.isEmpty(id)) {
                        String lfFilePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, id, id, "lf");
                        if(!TextUtils.isEmpty(lfFilePath)){
                            KYHouse kHouse = FileHelpUtils.LoadKYHouse(lfFilePath);
                            if (kHouse != null) {
                                if (kHouse.getPlatform().equals("ios")) {
                                    canvas.house = controller.prepareHouse(kHouse);
                                } else {
                                    canvas.house = kHouse;
                                }
                                controller.setDrawMode(DrawType.center);
                                canvas.fitToScreen();
                                canvas.updateCornerPoints();
                                canvas.updateDrawIconPoint();
                                controller.deselectEditLine();
                            }else{
                                canvas.house = new KYHouse();
                            }
                        }else{
                            canvas.house = new KYHouse();
                        }
                    }else{
                        canvas.house = new KYHouse();
                    }
                }else if(creatType.equals("creatNewHouse")){
                    canvas.house = new KYHouse();
                    canvas.house.setCityArea(  intent.getStringExtra("cityArea"));
                    canvas.house.setAddress(intent.getStringExtra("address"));
                    canvas.house.setHouseName(intent.getStringExtra("houseName"));
                    canvas.house.setHouseType(intent.getStringExtra("houseType"));
                    canvas.house.setDate(System.currentTimeMillis()+"");
                    canvas.house.setImgUrl(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                            canvas.house.getId(), canvas.house.getId(), "ppng"));
                    canvas.house.setMeasureDate(DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(),DataAndTimeUtils.DEFAULT_SDF));
                }
            }

            for (int i = 0; i < canvas.house.getWalls().size(); i++) {
                for (int j = 0; j <canvas.house.getPhotos().size(); j++) {
                    if(canvas.house.getWalls().get(i).getId().equals(canvas.house.getPhotos().get(j).getWalld())){
                        canvas.house.getWalls().get(i).setHasPhoto(true);
                        break;
                    }
                }
            }

            RectF rectF = canvas.house.caculateOval();
            if (rectF != null) {
                secondCanvas.createGridLines(new KYPoint( rectF.centerX(),rectF. centerY(), 0.0F));
            } else {
                secondCanvas.createGridLines(canvas.screenToWorldPoint(canvas.origin));
            }
        } catch (Exception e) {
            e.printStackTrace();
            canvas.house = new KYHouse();
        }
        canvas.saveHistory();
    }

    private void addDoor(KYPoint wp, KYDoorType type, float width, float height, float centerHeight) {
        if (wp == null) {
            return;
        }
        try {
            KYDoor door = new KYDoor(type, width, height, centerHeight);
            door.refresh(wp);
            door.setSelect(true);
            canvas.selectedDoor = door;
            canvas.house.getDoors().add(door);
            controller.setDrawMode(DrawType.selectDoor);
            wp.setX(door.getCenter().getX());
            wp.setY(door.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRegionLocked(boolean isLocked) {
        KYRegion region = canvas.selectedRegion;
        if (region == null) {
            return;
        }
        region.setLocked(isLocked);
        canvas.invalidate();
        secondCanvas.invalidate();
    }

    private void addFurniture(KYPoint wp, KYFurnitureType type, float width, float height, float degree) {
        try {
            KYFurniture furniture = new KYFurniture(type, width, height, degree);
            furniture.refresh(wp);
            furniture.setSelect(true);
            furniture.setMarginSide(3);
            canvas.selectedFurniture = furniture;
            canvas.house.getFurnitures().add(furniture);
            controller.setDrawMode(DrawType.selectFurniture);
            wp.setX(furniture.getCenter().getX());
            wp.setY(furniture.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustEditLineAngle(float degree) {
        KYWallLine line = canvas.house.editLine;
        if (line == null) {
            return;
        }

        if (!GeometryUtils.isNearlyEqual(degree, line.getAngle(), DrawConstants.snapTolerance)) {
            // 角度改变，移动角点
            line.setEndPoint(GeometryUtils.offsetPoint(line.getStartPoint(),
                    canvas.house.editLine.getDistance(), degree));
            if (controller.rebuildRegions(canvas.house.getWalls(), 1)) {
                controller.clearTempWallPoints();
                controller.clearDrawIconPoint();
            } else {
                canvas.updateCornerPoints();
                canvas.updateDrawIconPoint();
            }
        }

        canvas.house.editLine.calculateParameters();
        controller.deselectEditLine();
        controller.setDrawMode(DrawType.move);
        dismissLineDialog();
        canvas.invalidate();
        secondCanvas.invalidate();
    }

    private void addGroundSign(KYPoint wp, KYGroundSignType type, float width, float height, float degree) {
        try {
            KYGroundSign GroundSign = new KYGroundSign(type, width, height, degree);
            GroundSign.refresh(wp);
            GroundSign.setSelect(true);
            if (type == KYGroundSignType.KYGroundSignTypeClosestool) {  //马桶
                GroundSign.setMarginSide(2);
            } else if (type == KYGroundSignType.KYGroundSignTypeFloorDrain) {   //地漏
                GroundSign.setMarginSide(2);
            } else if (type == KYGroundSignType.KYGroundSignTypeDrainHole) {    //排水孔
                GroundSign.setMarginSide(2);
            } else {
                GroundSign.setMarginSide(3);
            }
            canvas.selectedGroundSign = GroundSign;
            canvas.house.getGroundSigns().add(GroundSign);
            controller.setDrawMode(DrawType.selectGroundSign);
            wp.setX(GroundSign.getCenter().getX());
            wp.setY(GroundSign.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mirrorRegion(KYRegion region) {

        if (region == null) {
            return;
        }
        //被连线的门
        KYWallLine lineByDoor = null;
        boolean isFindLineID = false;
        KYDoor doorByLineID = null;
        label:
        for (KYWallLine line : region.getBorders()) {
            for (KYDoor door : canvas.house.getDoors()) {
                if (line.getId().equals(door.getId())) {
                    lineByDoor = line;
                    doorByLineID = door;
                    isFindLineID = true;
                    break label;
                }
            }

        }

        float degree;
        KYPoint location;
        if (isFindLineID) {
            degree = 90 + lineByDoor.getAngle();
            location = lineByDoor.getCenter();
        } else {
            degree = 90;
            location = region.caculateCenterPoint(false);
        }
        // 反射直线
        KYPoint p1 = GeometryUtils.offsetPoint(location, 2.0, degree - 180);
        KYPoint p2 = GeometryUtils.offsetPoint(location, 2.0, degree);
        KStraight mirrorLine = new KStraight(p1, p2);

        // 所有点坐标对直线反射
        for (KYWallLine line : canvas.house.getWalls()) {
            if (line.getRegionId() != null && line.getRegionId().equals(region.getId())) {
                line.symmetrical(mirrorLine);
            }
        }
        controller.rebuildRegions(canvas.house.getWalls(), 1);


        for (KYWallLine line : canvas.house.getWalls()) {
            if (line.getRegionId() != null && line.getRegionId().equals(region.getId())) {
                for (KYDoor door : canvas.house.getDoors()) {
                    //墙上有门
                    if (door.getWallId() != null && door.getWallId().equals(line.getId())) {
                        //判断门是否未连墙
                        boolean isExistDoor = true;
                        for (KYWallLine line1 : canvas.house.getWalls()) {
                            if (door.getId().equals(line1.getId())) {
                                isExistDoor = false;
                                break;
                            }
                        }
                        if (isExistDoor) {
                            //变换位置
                            KYPoint doorNewCenter = GeometryUtils.mirrorPoint(door.getCenter(), mirrorLine);
                            door.setCenter(doorNewCenter);
                            door.move(canvas, door.getCenter());
                        }
                    }
                    //门连墙
                    if (door.getWallId() != null && door.getId().equals(line.getId())) {
                        //门连墙，变换位置
                        KYPoint doorNewCenter = GeometryUtils.mirrorPoint(door.getCenter(), mirrorLine);
                        door.setCenter(doorNewCenter);
                        door.move(canvas, door.getCenter());
                    }
                }

                for (KYWindow window : canvas.house.getWindows()) {
                    //墙上有窗户
                    if (window.getWallId() != null && window.getWallId().equals(line.getId())) {
                        KYPoint windowNewCenter = GeometryUtils.mirrorPoint(window.getCenter(), mirrorLine);
                        window.setCenter(windowNewCenter);
                        window.move(canvas, window.getCenter());
                    }
                }

                for (KYWallSign wallSign : canvas.house.getWallSigns()) {
                    //墙上有标签
                    if (wallSign.getWallId() != null && wallSign.getWallId().equals(line.getId())) {
                        KYPoint wallSignNewCenter = GeometryUtils.mirrorPoint(wallSign.getCenter(), mirrorLine);
                        wallSign.setCenter(wallSignNewCenter);
                        wallSign.move(canvas, wallSign.getCenter());
                    }
                }


                for (KYGroundSign GroundSign : canvas.house.getGroundSigns()) {
                    //墙上厨卫标签
                    if (GroundSign.getWallId() != null && GroundSign.getWallId().equals(line.getId())) {
                        KYPoint groundSignNewCenter = GeometryUtils.mirrorPoint(GroundSign.getCenter(), mirrorLine);
                        GroundSign.setCenter(groundSignNewCenter);
                        GroundSign.refresh(GroundSign.getCenter());
                    }
                }
                for (KYPillar pillar : canvas.house.getPillars()) {
                    //墙上有柱子
                    if (pillar.getWallId() != null && pillar.getWallId().equals(line.getId())) {
                        KYPoint pillarNewCenter = GeometryUtils.mirrorPoint(pillar.getCenter(), mirrorLine);
                        pillar.setCenter(pillarNewCenter);
                        pillar.refresh(pillar.getCenter());
                    }
                }

                for (KYBeam beam : canvas.house.getBeams()) {
                    //墙上有横梁
                    if (beam.getWallId() != null && beam.getWallId().equals(line.getId())) {
                        KYPoint beamNewCenter = GeometryUtils.mirrorPoint(beam.getCenter(), mirrorLine);
                        beam.setCenter(beamNewCenter);
                        beam.refresh(beam.getCenter());
                    }
                }
                for (KYStairs stairs : canvas.house.getStairss()) {
                    //墙上有楼梯
                    if (stairs.getWallId() != null && stairs.getWallId().equals(line.getId())) {
                        KYPoint stairsNewCenter = GeometryUtils.mirrorPoint(stairs.getCenter(), mirrorLine);
                        stairs.setCenter(stairsNewCenter);
                        stairs.refresh(stairs.getCenter());
                    }
                }

                for (KYFurniture furniture : canvas.house.getFurnitures())
                    //墙上有家具
                    if (furniture.getWallId() != null && furniture.getWallId().equals(line.getId())) {
                        KYPoint furnitureNewCenter = GeometryUtils.mirrorPoint(furniture.getCenter(), mirrorLine);
                        furniture.setCenter(furnitureNewCenter);
                        furniture.refresh(furniture.getCenter());
                    }
            }
        }

        //新选区重新选择
        for (KYRegion region2 : canvas.house.getRegions()) {
            if (region2.getId().equals(region.getId())) {
                canvas.selectedRegion = region2;
                region2.setSelect(true);
                break;
            }


        }
        if (doorByLineID != null) {
            doorByLineID.queryMoveRegionData(canvas);
        }

        secondCanvas.invalidate();
        canvas.invalidate();
    }

    private void addPillar(KYPoint wp, KYPillarType type, float width, float height, float degree) {
        try {
            KYPillar pillar = new KYPillar(type, width, height, degree);
            pillar.refresh(wp);
            pillar.setSelect(true);
            pillar.setMarginSide(2);
            canvas.selectedPillar = pillar;
            canvas.house.getPillars().add(pillar);
            controller.setDrawMode(DrawType.selectPillar);
            wp.setX(pillar.getCenter().getX());
            wp.setY(pillar.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveHouse() {
        HintHelper.dismiss();
        if ( (canvas.house.getWalls()!=null && canvas.house.getWalls().size()>0)&&canvas.preHistory.size()>1 || canvas.house.getWalls()!=null &&canvas.house.getWalls().size()>0&&canvas.isFirstTouch) {
            tipDialog = new TipDialog.Builder(this).setMessage(getString(com.kc.intelpaint.mp.R.string.start_saving)).build();
            tipDialog.show();
            canvas.house.setDate(System.currentTimeMillis()+"");
            canvas.house.setMeasureDate(DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(),DataAndTimeUtils.DEFAULT_SDF));
            canvas.isFollowing = false;
            canvas.isAutoTouch = true;
            controller.deselectEverything();
            controller.calculateMiddleLines();
            Bitmap bitmap = ScreenShotUtil.ScreenShot(secondCanvas, canvas);
            Observable.create(new ObservableOnSubscribe<SaveTaskEntity>() {
                        @Override
                        public void subscribe(ObservableEmitter<SaveTaskEntity> emitter) throws Exception {
                            SaveTaskEntity saveScreenShotTask = new SaveTaskEntity();
                            boolean isScreenOk = FileHelpUtils.ScreenShot(bitmap, canvas.house);
                            saveScreenShotTask.setTaskName("保存截图");
                            saveScreenShotTask.setSuccess(isScreenOk);
                            emitter.onNext(saveScreenShotTask);

                            SaveTaskEntity savePlanTask = new SaveTaskEntity();
                            boolean isPlanOk = FileHelpUtils.SaveKYHouse(canvas.house, true);
                            savePlanTask.setTaskName("保存户型");
                            savePlanTask.setSuccess(isPlanOk);
                            emitter.onNext(savePlanTask);

                            SaveTaskEntity saveDXFTask = new SaveTaskEntity();
                            saveDXFTask.setTaskName("保存dxf");
                            boolean isDXFOk = FileHelpUtils.SaveDxf(canvas.house,canvas);
                            saveDXFTask.setSuccess(isDXFOk);
                            emitter.onNext(saveDXFTask);

                            SaveTaskEntity savekjlTask = new SaveTaskEntity();
                            savekjlTask.setTaskName("保存kjl");
                            boolean iskjlOk = FileHelpUtils.saveHouseKJL(canvas.house);
                            savekjlTask.setSuccess(iskjlOk);
                            emitter.onNext(savekjlTask);
                            emitter.onComplete();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SaveTaskEntity>() {
                        boolean isSavePlanTaskSu = false;

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(SaveTaskEntity saveTaskEntity) {
                            if (saveTaskEntity.getTaskName().equals("保存截图")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存截图成功");
                                } else {
                                    Log.e(TAG, "保存截图失败");
                                }
                            } else if (saveTaskEntity.getTaskName().equals("保存户型")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存户型成功");
                                    isSavePlanTaskSu = true;
                                } else {
                                    Log.e(TAG, "保存户型失败");
                                }
                            }else if (saveTaskEntity.getTaskName().equals("保存dxf")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存dxf成功");
                                } else {
                                    Log.e(TAG, "保存dxf失败");
                                }
                            }else if (saveTaskEntity.getTaskName().equals("保存kjl")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存kjl成功");
                                } else {
                                    Log.e(TAG, "保存kjl乐失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            tipDialog.dismiss();
                            Log.e(TAG, e.toString());
                        }

                        @Override
                        public void onComplete() {
                            tipDialog.dismiss();
                            if (isSavePlanTaskSu) {
                                ToastUtils.show(getString(com.kc.intelpaint.mp.R.string.save_success));

                                ContentValues values = new ContentValues();
                                values.put("isMeasured", Boolean.TRUE);

                                EventBus.getDefault().post(new SaveHouseEvent(canvas.house.getId()));
                                finish();
                            }
                        }
                    });
        } else {
            finish();
        }
    }

    /*
     * Activity code for editing a floor plan drawn on a KCanvas, with a SecondKCanvas kept in step and
     * a DrawController tracking the draw mode. The add methods build a stair, wall sign or window at a
     * touched point and select it in the canvas house. The copy methods duplicate the selected
     * bathroom, beam or door. The apply methods take a SelectDialogBean from a parameter dialog and
     * change one property of the matching selected object. Every path works on the shared canvas
     * selection fields and ends by redrawing, so changes show only after invalidate runs.
     */

    //region 方法
    /**
     * 在指定点按名称构建房间模板
     */
    private void showTextDialog(KYPoint p,String name) {
        // The builder receives this activity, the template name and the origin point; nothing is
        // returned here, so build must do all the placing itself.
        new RoomTemplate.Builder()
                .setActivity(DrawActivity.this)
                .setStyle(name)
                .setOrigin(p)
                .build();
    }

    /**
     * 添加楼梯并选中
     */
    private void addStairs(KYPoint p, KYStairsType type, float a, float b, float c)
    {
        try
        {
            // The three size values go straight to the KYStairs constructor; refresh then places
            // the stair relative to p.
            KYStairs stairs = new KYStairs(type, a, b, c);
            stairs.refresh(p);
            stairs.setSelect(true);
            stairs.setMarginSide(3);
            // The new stair replaces any earlier selectedStairs reference and is added to the
            // house before the mode changes, so the select mode finds it already present.
            canvas.selectedStairs = stairs;
            canvas.house.getStairss().add(stairs);
            controller.setDrawMode(DrawType.selectStairs);
            // p belongs to the caller and is changed in place: afterwards it holds the stair's
            // computed centre, not the touched point.
            p.setX(stairs.getCenter().getX());
            p.setY(stairs.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        }
        catch (Exception e)
        {
            // Any failure is only printed; by then the stair may already be in the house list
            // without the mode change or redraw.
            e.printStackTrace();
        }
    }

    /**
     * 修改卫生间参数
     * @param bean 包含需要设置的参数
     */
    private void applyBathroomParams(SelectDialogBean bean) {
        // Each guard exits quietly: no bean, a negative value, or no selected bathroom means
        // nothing changes and nothing is redrawn.
        if (bean == null) {
            return;
        }
        try {
            float value = bean.getNowData();
            if (value < 0) {
                return;
            }
            if (canvas.selectedBathroom == null) {
                return;
            }
            // The selected name is matched against localized resource strings, and against the
            // literal keys "magrin_strat" and "magrin_end" for the margins; a name that matches
            // none still reaches the margin query and redraw at the end.
            final String select = bean.getSelectName();
            if (select.equals(getString(R.string.dialog_Length))) {
                // A value within snapTolerance of the current length counts as unchanged and
                // returns before any redraw; this check repeats in every branch below.
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBathroom.getLength()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBathroom.setLength(value);
                canvas.selectedBathroom.resetParameters();
            } else if (select.equals(getString(R.string.dialog_Width))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBathroom.getWidth()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBathroom.setWidth(value);
                canvas.selectedBathroom.resetParameters();
            } else if (select.equals(getString(R.string.dialog_Height))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBathroom.getHeight()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                // Height is stored without a resetParameters call, unlike the length and width
                // branches.
                canvas.selectedBathroom.setHeight(value);
            } else if (select.equals(getString(R.string.dialog_distance))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBathroom.getHeightFormGround()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBathroom.setHeightFormGround(value);
            }
            else if (select.equals(getString(R.string.dialog_Diameter)))
            {
                // Diameter is checked against width only, then written to both width and length,
                // so a round bathroom stays the same size in both directions.
                if (GeometryUtils.isNearlyEqual(value,canvas.selectedBathroom.getWidth()
                        ,DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBathroom.setWidth(value);
                canvas.selectedBathroom.setLength(value);
                canvas.selectedBathroom.resetParameters();
            }
            else if (select.equals("magrin_strat"))
            {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBathroom.getMagrin_strat()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBathroom.setMagrin_strat(value);
                canvas.selectedBathroom.resetParameters();
            }
            else if (select.equals("magrin_end"))
            {
                if (GeometryUtils.isNearlyEqual(value,canvas.selectedBathroom.getMagrin_end()
                        ,DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBathroom.setMagrin_end(value);
                canvas.selectedBathroom.resetParameters();
            }
            // Runs after every applied change and after an unmatched name, so margin lines are
            // recomputed from the values just set.
            canvas.selectedBathroom.queryMarginLine(canvas);
            canvas.invalidate();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 添加墙面标识并选中
     */
    private void addWallSign(KYPoint p, KYWallSignType type, float a, float b
                                ,float fh ,float sh)
    {
        try
        {
            // fh and sh go to the KYWallSign constructor together with the two sizes; refresh then
            // places the sign at p.
            KYWallSign wallSign = new KYWallSign(type, a, b, fh, sh);
            wallSign.refresh(p);
            wallSign.setSelect(true);
            canvas.selectedWallSign = wallSign;
            canvas.house.getWallSigns().add(wallSign);
            controller.setDrawMode(DrawType.selectWallsign);
            // As in addStairs, the caller's point is overwritten with the sign's centre after
            // placement.
            p.setX(wallSign.getCenter().getX());
            p.setY(wallSign.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 修改梁参数
     * @param bean 包含梁的参数
     */
    private void applyBeamParams(SelectDialogBean bean) {
        // Same guard order as the bathroom version: null bean, negative value, then no selected
        // beam.
        if (bean == null) {
            return;
        }
        try {
            final float value = bean.getNowData();
            if (value < 0) {
                return;
            }
            if (canvas.selectedBeam == null) {
                return;
            }
            final String select = bean.getSelectName();
            if (select.equals(getString(R.string.dialog_Length))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBeam.getLength()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBeam.setLength(value);
                canvas.selectedBeam.resetParameters();
            } else if (select.equals(getString(R.string.dialog_Width))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBeam.getWidth()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                // Width and both margins call queryMarginPoint after resetParameters, so margin
                // points are computed from the updated geometry; length and height from ground do
                // not.
                canvas.selectedBeam.setWidth(value);
                canvas.selectedBeam.resetParameters();
                canvas.selectedBeam.queryMarginPoint(canvas);
            } else if (select.equals(getString(R.string.dialog_distance))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBeam.getHeightFormGround()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBeam.setHeightFormGround(value);
                canvas.selectedBeam.resetParameters();
            } else if (select.equals("magrin_strat")) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBeam.getMagrin_strat()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBeam.setMagrin_strat(value);
                canvas.selectedBeam.resetParameters();
                canvas.selectedBeam.queryMarginPoint(canvas);
            } else if (select.equals("magrin_end")) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedBeam.getMagrin_end()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedBeam.setMagrin_end(value);
                canvas.selectedBeam.resetParameters();
                canvas.selectedBeam.queryMarginPoint(canvas);
            }
            // Reached for an unmatched name too, but then only a redraw happens, since the beam
            // has no margin query here.
            canvas.invalidate();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * 添加窗图形并选中
     */
    private void addWindow(KYPoint p, KYWindowType type, float a, float b, float c
                                ,float fh ,float sh, float d)
    {
        // A null point returns before anything is built, because the corner branch and refresh
        // both use p.
        if (p == null) {
            return;
        }
        try
        {
            final KYWindow window = new KYWindow(type, a, b, c, fh, sh, d);
            // A window needs its centre and related wall line set before refresh, so the shape is
            // built at p along the wall's direction. A corner window is built at the corner nearest
            // p, the point its two legs leave from along the corner's walls.
            window.setCenter(p);
            if (type != KYWindowType.KYWindowTypeCornerWindow) {
                window.queryRelateWallLine(canvas);
            }
            // Every new window starts clockwise, whatever its type.
            window.setClockwise(true);
            if (type == KYWindowType.KYWindowTypeCornerWindow) {
                window.move(canvas, p);
            } else {
                window.refresh(p);
            }
            window.setSelect(true);
            canvas.selectedWindow = window;
            canvas.house.getWindows().add(window);
            controller.setDrawMode(DrawType.selectWind);
            // The window's centre after refresh is copied back into the caller's point.
            p.setX(window.getCenter().getX());
            p.setY(window.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 使起点的圆凸反向
     *
     */
    private void toggleLineBulge() {
        try {
            // Works on house.editLine, the line being edited; without one nothing changes.
            if (canvas.house.editLine == null) {
                return;
            }
            // Negates the start point's bulge: for example 0.5 becomes -0.5, which flips the arc
            // to the other side of the chord, and a bulge of 0 stays 0.
            canvas.house.editLine.getStartPoint().setBulge(-canvas.house.editLine.getStartPoint().getBulge());
            // An empty region id means the line belongs to no region, so only the wall line itself
            // is flipped.
            if (!canvas.house.editLine.getRegionId().equals("")) {
                for (KYRegion region : canvas.house.getRegions()) {
                    // Looks for the region with the line's region id, then for the border with the
                    // same line id, and copies the already negated bulge to it so the region
                    // outline follows the wall.
                    if (canvas.house.editLine.getRegionId().equals(region.getId())) {
                        boolean finish = false;
                        for (KYWallLine line : region.getBorders()) {
                            if (line.getId().equals(canvas.house.editLine.getId())) {
                                line.getStartPoint().setBulge(canvas.house.editLine.getStartPoint().getBulge());
                                finish = true;
                                break;
                            }
                        }

                        // The finish flag lets the outer loop stop as soon as the inner loop has
                        // updated a border; without a match the search goes on through later
                        // regions.
                        if (finish) {
                            break;
                        }
                    }
                }
            }
            // Done after both bulges agree, so the dialog arc and the rebuilt walls see the same
            // sign.
            lineDialog.computeArc();
            controller.rebuildRegions(canvas.house.getWalls(), 9);
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 通过dialog回传参数，修改门
     * @param bean 回传的参数
     */
    private void applyDoorParams(SelectDialogBean bean) {
        // Same guards as the other apply methods, but there is no try block here, so an exception
        // from the door methods reaches the caller.
        if (bean == null) {
            return;
        }
        float value = bean.getNowData();
        if (value < 0) {
            return;
        }
        if (canvas.selectedDoor == null) {
            return;
        }
        final String select = bean.getSelectName();
        if (select.equals(getString(R.string.dialog_Width))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedDoor.getWidth()
                    , DrawConstants.snapTolerance)) {
                return;
            }
            // A width change also rebuilds the door line on the canvas and redraws the second
            // view; other door changes redraw only the main canvas.
            canvas.selectedDoor.setWidth(value);
            canvas.selectedDoor.resetParameters();
            canvas.selectedDoor.resetDoorLine(canvas);
            secondCanvas.invalidate();
        } else if (select.equals(getString(R.string.dialog_Height))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedDoor.getHeight()
                    , DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedDoor.setHeight(value);
            canvas.selectedDoor.resetParameters();
        } else if (select.equals(getString(R.string.dialog_thickness))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedDoor.getThickness()
                    , DrawConstants.snapTolerance)) {
                return;
            }
            // Thickness and both margins move the related region and rebuild all walls with
            // refreshWalls, since these values change how the door cuts into the wall.
            canvas.selectedDoor.setThickness(value);
            canvas.selectedDoor.resetParameters();
            canvas.selectedDoor.moveRelateRegion(canvas);
            controller.rebuildRegions(canvas.house.getWalls(), 9);
        } else if (select.equals("magrin_strat")) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedDoor.getMagrin_strat()
                    , DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedDoor.setMagrin_strat(value);
            canvas.selectedDoor.resetParameters();
            canvas.selectedDoor.moveRelateRegion(canvas);
            controller.rebuildRegions(canvas.house.getWalls(), 9);
        } else if (select.equals("magrin_end")) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedDoor.getMagrin_end()
                    , DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedDoor.setMagrin_end(value);
            canvas.selectedDoor.resetParameters();
            canvas.selectedDoor.moveRelateRegion(canvas);
            controller.rebuildRegions(canvas.house.getWalls(), 9);
        }
        canvas.invalidate();
    }

    /**
     * 申请位置权限
     */
    private void checkLocationPermission() {
        // Scanning starts here only when requestLocationGroupPermissions returns true; when it
        // returns false this method does nothing more.
        if(PermissionUtils.getInstance(this).requestLocationGroupPermissions(10008)) {
            startBluetoothScan();
        }
    }

    /**
     * 通过dialog回传的数据，修改所选家具
     * @param bean 回传的数据
     */
    private void applyColumnParams(SelectDialogBean bean) {
        if (bean == null) {
            return;
        }
        try {
            final float value = bean.getNowData();
            if (value < 0) {
                return;
            }
            // Works on selectedFurniture, with the same guards and tolerance check as the other
            // apply methods.
            if (canvas.selectedFurniture == null) {
                return;
            }
            final String select = bean.getSelectName();
            if (select.equals(getString(R.string.dialog_Length))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedFurniture.getLength()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedFurniture.setLength(value);
                canvas.selectedFurniture.resetParameters();
            } else if (select.equals(getString(R.string.dialog_Width))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedFurniture.getWidth()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedFurniture.setWidth(value);
                canvas.selectedFurniture.resetParameters();
            } else if (select.equals(getString(R.string.dialog_Height))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedFurniture.getHeight()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                // Height is stored without resetParameters, as in the bathroom version.
                canvas.selectedFurniture.setHeight(value);
            }
            else if (select.equals(getString(R.string.dialog_Diameter)))
            {
                // Diameter compares with width and then sets width and length to the same value.
                if (GeometryUtils.isNearlyEqual(value,canvas.selectedFurniture.getWidth()
                        ,DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedFurniture.setWidth(value);
                canvas.selectedFurniture.setLength(value);
                canvas.selectedFurniture.resetParameters();
            }
            else if (select.equals("magrin_strat"))
            {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedFurniture.getMagrin_strat()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedFurniture.setMagrin_strat(value);
                canvas.selectedFurniture.resetParameters();
            }
            else if (select.equals("magrin_end"))
            {
                if (GeometryUtils.isNearlyEqual(value,canvas.selectedFurniture.getMagrin_end()
                        ,DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedFurniture.setMagrin_end(value);
                canvas.selectedFurniture.resetParameters();
            }
            // Margin lines are recomputed from the new sizes before the redraw; an unmatched name
            // still reaches this call.
            canvas.selectedFurniture.queryMarginLine(canvas);
            canvas.invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 复制卫生间
     */
    private void addBathroom() {
        try {
            // Copying only works in bathroom select mode, with a bathroom that is both present and
            // marked selected; otherwise it returns without change.
            if (canvas.drawMode != DrawType.selectBathroom) {
                return;
            }
            if (canvas.selectedBathroom == null) {
                return;
            }
            if (!canvas.selectedBathroom.isSelect()) {
                return;
            }
            final KYPoint p1 = canvas.selectedBathroom.getCenter();
            // The copy is placed one width plus 0.1 away from the original centre, along the
            // orientation minus 90, so the two do not overlap; for a width of 0.6 the offset is
            // 0.7.
            final double d = canvas.selectedBathroom.getWidth() + 0.1;
            final KYPoint p = GeometryUtils.offsetPoint(p1, d, canvas.selectedBathroom.getReferOri() - 90.0F);
            final KYBathroom bathroom = new KYBathroom();
            // Size, height, orientation, both wall ids and type are copied by value; margins are
            // not copied and are left to the new object.
            bathroom.setLength(canvas.selectedBathroom.getLength());
            bathroom.setWidth(canvas.selectedBathroom.getWidth());
            bathroom.setHeight(canvas.selectedBathroom.getHeight());
            bathroom.setReferOri(canvas.selectedBathroom.getReferOri());
            bathroom.setWallId(canvas.selectedBathroom.getWallId());
            bathroom.setWallID2(canvas.selectedBathroom.getWallID2());
            bathroom.setSelect(true);
            bathroom.setType(canvas.selectedBathroom.getType());
            bathroom.refresh(p);
            // The margin query runs on the copy before it joins the house list.
            bathroom.queryMarginLine(canvas);
            // Deselect runs while selectedBathroom still points at the original, so it acts on the
            // source before the copy takes its place.
            controller.deselectBathroom();
            canvas.selectedBathroom = bathroom;
            canvas.house.getBathrooms().add(bathroom);
            canvas.invalidate();
            secondCanvas.invalidate();
            // History is saved last, after the copy is in the house and both views are redrawn, so
            // one undo step holds the whole copy.
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过dialog回传的数据，修改地面标识
     * @param bean 回传的数据
     */
    private void applyFixtureParams(SelectDialogBean bean) {
        if (bean == null) {
            return;
        }
        try {
            final float value = bean.getNowData();
            if (value < 0) {
                return;
            }
            // Changes selectedGroundSign; the guards and branch order match the furniture version.
            if (canvas.selectedGroundSign == null) {
                return;
            }
            final String select = bean.getSelectName();
            if (select.equals(getString(R.string.dialog_Length))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedGroundSign.getLength()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedGroundSign.setLength(value);
                canvas.selectedGroundSign.resetParameters();
            } else if (select.equals(getString(R.string.dialog_Width))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedGroundSign.getWidth()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedGroundSign.setWidth(value);
                canvas.selectedGroundSign.resetParameters();
            } else if (select.equals(getString(R.string.dialog_Height))) {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedGroundSign.getHeight()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedGroundSign.setHeight(value);
            }
            else if (select.equals(getString(R.string.dialog_Diameter)))
            {
                if (GeometryUtils.isNearlyEqual(value,canvas.selectedGroundSign.getWidth()
                        ,DrawConstants.snapTolerance)) {
                    return;
                }
                // Diameter writes length before width here; both get the same value, so the order
                // makes no difference.
                canvas.selectedGroundSign.setLength(value);
                canvas.selectedGroundSign.setWidth(value);
                canvas.selectedGroundSign.resetParameters();
            }
            else if (select.equals("magrin_strat"))
            {
                if (GeometryUtils.isNearlyEqual(value, canvas.selectedGroundSign.getMagrin_strat()
                        , DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedGroundSign.setMagrin_strat(value);
                canvas.selectedGroundSign.resetParameters();
            }
            else if (select.equals("magrin_end"))
            {
                if (GeometryUtils.isNearlyEqual(value,canvas.selectedGroundSign.getMagrin_end()
                        ,DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedGroundSign.setMagrin_end(value);
                canvas.selectedGroundSign.resetParameters();
            }
            // Margin lines are recomputed for every accepted change and for unmatched names.
            canvas.selectedGroundSign.queryMarginLine(canvas);
            canvas.invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 复制梁
     */
    private void addBeam() {
        try {
            // Same preconditions as addBathroom: beam select mode and a present, selected beam.
            if (canvas.drawMode != DrawType.selectBeam) {
                return;
            }
            if (canvas.selectedBeam == null) {
                return;
            }
            if (!canvas.selectedBeam.isSelect()) {
                return;
            }
            final KYPoint p1 = canvas.selectedBeam.getCenter();
            // The new beam is offset by its width plus 0.1 from the source centre along the
            // orientation minus 90; a width of 0.3 gives an offset of 0.4.
            final double d = canvas.selectedBeam.getWidth() + 0.1;
            final KYPoint p = GeometryUtils.offsetPoint(p1, d, canvas.selectedBeam.getReferOri() - 90.0F);
            final KYBeam beam = new KYBeam();
            // Only length, width, orientation and both wall ids are copied; unlike addBathroom, no
            // margin query runs on the new beam.
            beam.setLength(canvas.selectedBeam.getLength());
            beam.setWidth(canvas.selectedBeam.getWidth());
            beam.setReferOri(canvas.selectedBeam.getReferOri());
            beam.setWallId(canvas.selectedBeam.getWallId());
            beam.setWallId2(canvas.selectedBeam.getWallId2());
            beam.setSelect(true);
            beam.refresh(p);
            // The source beam is deselected before the reference is replaced, then the copy is
            // added, redrawn and saved to history in that order.
            controller.deselectBeam();
            canvas.selectedBeam = beam;
            canvas.house.getBeams().add(beam);
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制一个门
     *
     * @param door 门源
     * @return 新建的门
     */
    private KYDoor copyDoor(KYDoor door) {
        // A null door gives null; the caller must check the result before using it.
        if (door == null) {
            return null;
        }
        try {
            // Refreshes the source door's related wall line first, so the value copied further
            // down is current.
            door.queryRelateWallLine(canvas);
            // The copy's origin is the start of the source door's first line; an empty line list
            // throws, is caught below, and gives null.
            final KYPoint originPoint = door.getLines().get(0).getStartPoint();
            // A new point with z set to 0 is used so that refresh does not work on the source
            // door's own point object.
            final KYPoint p = new KYPoint(originPoint.getX(), originPoint.getY(), 0);
            final KYDoor newDoor = new KYDoor();
            newDoor.setWidth(door.getWidth());
            newDoor.setHeight(door.getHeight());
            newDoor.setThickness(door.getThickness());
            // Only the start margin is copied; the end margin is left to the new door.
            newDoor.setMagrin_strat(door.getMagrin_strat());
            newDoor.setType(door.getType());
            newDoor.setReferOri(door.getReferOri());
            newDoor.setWallId(door.getWallId());
            newDoor.setClockwise(door.isClockwise());
            newDoor.setOrientation(door.getOrientation());
            newDoor.setSelect(true);
            newDoor.setRelateWallLine(door.getRelateWallLine());
            newDoor.refresh(p);
            // The current door selection is cleared, but the copy is neither added to the house
            // nor set as selectedDoor; the caller has to do both.
            controller.deselectDoor();
            return newDoor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //endregion 方法

    /*
     * Implements the editing actions of a floor-plan drawing screen. It duplicates the currently
     * selected furniture, ground sign, pillar, stairs, wall sign or region, and it applies a value
     * picked in a selection dialog to the selected pillar, stairs or wall sign. Every method reads and
     * writes state held on `canvas`: its `drawMode`, its `selected*` fields and the lists inside
     * `house`. Old selections are cleared through `controller`. Copies repaint both canvases and then
     * call `saveHistory`, while dialog updates repaint only the main canvas and save no history. The
     * lock icon reflects stored settings read through `SettingSPInfo`.
     */

    /**
     * Duplicates the selected furniture next to the original and makes the duplicate the new
     * selection. It does nothing unless the canvas is in furniture-select mode and a furniture
     * item is both assigned and flagged as selected.
     */
    private void copyFurniture() {
        try {
            // 非家具选择模式
            if (canvas.drawMode != DrawType.selectFurniture) {
                // Every guard returns silently, so a copy request in the wrong mode or with no
                // selection has no visible effect.
                return;
            }
            // 没有选择构件
            if (canvas.selectedFurniture == null) {
                return;
            }
            // 选择构件没有选中
            if (!canvas.selectedFurniture.isSelect()) {
                return;
            }
            KYPoint point = canvas.selectedFurniture.getCenter();
            // The gap is the item's width plus 0.1. For example, a 0.6-wide item gives a shift of
            // 0.7 from its center.
            double shift = canvas.selectedFurniture.getWidth() + 0.1;
            // The offset direction is the item's `referOri` minus 90, so an item with `referOri`
            // 90 is shifted along direction 0.
            float refer = canvas.selectedFurniture.getReferOri() - 90.0F;
            // 中心点
            KYPoint shiftPoint = GeometryUtils.offsetPoint(point, shift, refer);
            // 克隆构件
            KYFurniture vertexlessItem = new KYFurniture();
            // Only size, orientation, wall IDs and type are carried over; the position comes from
            // `refresh` below and not from the original's points.
            vertexlessItem.setLength(canvas.selectedFurniture.getLength());
            vertexlessItem.setWidth(canvas.selectedFurniture.getWidth());
            vertexlessItem.setHeight(canvas.selectedFurniture.getHeight());
            vertexlessItem.setReferOri(canvas.selectedFurniture.getReferOri());
            vertexlessItem.setWallId(canvas.selectedFurniture.getWallId());
            vertexlessItem.setWallID2(canvas.selectedFurniture.getWallID2());
            vertexlessItem.setSelect(true);
            vertexlessItem.setType(canvas.selectedFurniture.getType());
            // The copy is placed at the shifted center first, so that `queryMarginLine` measures
            // margins from the new position.
            vertexlessItem.refresh(shiftPoint);
            vertexlessItem.queryMarginLine(canvas);
            // 去掉选择的构件
            controller.deselectFurniture();
            // 设置选择项的为克隆项
            canvas.selectedFurniture = vertexlessItem;
            // Adding the copy to the house list is what makes it part of the drawing; the
            // selection field alone does not.
            canvas.house.getFurnitures().add(vertexlessItem);
            canvas.invalidate();
            secondCanvas.invalidate();
            // History is saved last, after the copy is added and drawn, so the saved state
            // includes the copy.
            canvas.saveHistory();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duplicates the selected ground sign, using the same guards and offset rule as the furniture
     * copy. It copies length, width, orientation, wall IDs and type, and it does not set a height.
     */
    private void copyGroundSign() {
        try {
            // 非地面标识选择模式
            if (canvas.drawMode != DrawType.selectGroundSign) {
                return;
            }
            // 没有选择构件
            if (canvas.selectedGroundSign == null) {
                return;
            }
            // 选择构件没有选中
            if (!canvas.selectedGroundSign.isSelect()) {
                return;
            }
            // The center is shifted by width plus 0.1 in the direction `referOri` minus 90. For
            // example, width 1.0 and `referOri` 180 give a shift of 1.1 in direction 90.
            KYPoint point = canvas.selectedGroundSign.getCenter();
            double shift = canvas.selectedGroundSign.getWidth() + 0.1;
            float refer = canvas.selectedGroundSign.getReferOri() - 90.0F;
            // 中心点
            KYPoint shiftPoint = GeometryUtils.offsetPoint(point, shift, refer);
            // 克隆构件
            KYGroundSign vertexlessItem = new KYGroundSign();
            vertexlessItem.setLength(canvas.selectedGroundSign.getLength());
            vertexlessItem.setWidth(canvas.selectedGroundSign.getWidth());
            vertexlessItem.setReferOri(canvas.selectedGroundSign.getReferOri());
            vertexlessItem.setWallId(canvas.selectedGroundSign.getWallId());
            vertexlessItem.setWallID2(canvas.selectedGroundSign.getWallID2());
            vertexlessItem.setSelect(true);
            vertexlessItem.setType(canvas.selectedGroundSign.getType());
            vertexlessItem.refresh(shiftPoint);
            vertexlessItem.queryMarginLine(canvas);
            // 去掉选择的构件
            controller.deselectGroundSign();
            // 设置选择项的为克隆项
            canvas.selectedGroundSign = vertexlessItem;
            canvas.house.getGroundSigns().add(vertexlessItem);
            canvas.invalidate();
            secondCanvas.invalidate();
            // Saving history after the list change lets an undo remove the copied sign.
            canvas.saveHistory();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the red-dot lock icon when any of the seven stored lock flags is on, and the plain
     * lock icon only when all of them are off.
     */
    private void updateLockIcon(){
        // The result starts from the wall lock flag, and each later flag can only turn it on,
        // never off.
        boolean isLock  = SettingSPInfo.isKCanvaLockWall();
        if(SettingSPInfo.isKCanvaLockWallSign()) {
            isLock = true;
        }
        if(SettingSPInfo.isKCanvaLockDoor()) {
            isLock = true;
        }
        if(SettingSPInfo.isKCanvaLockBeams()) {
            isLock = true;
        }
        if(SettingSPInfo.isKCanvaLockPillars()) {
            isLock = true;
        }
        if(SettingSPInfo.isKCanvaLockFloorSign()) {
            isLock = true;
        }
        if(SettingSPInfo.isKCanvaLockFurniture()) {
            isLock = true;
        }
        if(isLock) {
            lockButton.setImageResource(R.drawable.lfsq_icon_lock_pointred);
        }else{
            lockButton.setImageResource(R.drawable.lfsq_icon_lock_);
        }
    }

    /**
     * Applies one dialog value to the selected pillar, choosing the property by comparing the
     * dialog's selected name with localized labels or the two literal margin keys.
     */
    private void updatePillarFromDialog(SelectDialogBean data) {
        if (data == null) {
            return;
        }
        try {
            // Negative values are ignored, while zero passes through and is applied.
            float param = data.getNowData();
            if (param < 0) {
                return;
            }
            // 没有选择构件
            if (canvas.selectedPillar == null) {
                return;
            }
            String value = data.getSelectName();
            if(value.equals(getString(R.string.dialog_Length))){
                // If the new value is within `snapTolerance` of the current one, the method
                // returns before recomputing margins or repainting.
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedPillar.getLength(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedPillar.setLength(param);
                canvas.selectedPillar.resetParameters();
            }else if(value.equals(getString(R.string.dialog_Width))){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedPillar.getWidth(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedPillar.setWidth(param);
                canvas.selectedPillar.resetParameters();
            }else if(value.equals(getString(R.string.dialog_Height))){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedPillar.getHeight(), DrawConstants.snapTolerance)) {
                    return;
                }
                // A height change skips `resetParameters`, unlike the length, width, diameter and
                // margin branches.
                canvas.selectedPillar.setHeight(param);
            }else if(value.equals(getString(R.string.dialog_Diameter))){
                // Diameter is compared against the current width only, and it sets both length and
                // width to the same value. For example, a diameter of 0.4 gives a 0.4 × 0.4
                // pillar.
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedPillar.getWidth(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedPillar.setLength(param);
                canvas.selectedPillar.setWidth(param);
                canvas.selectedPillar.resetParameters();
            }else if(value.equals("magrin_strat")){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedPillar.getMagrin_strat(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedPillar.setMagrin_strat(param);
                canvas.selectedPillar.resetParameters();
            }else if(value.equals("magrin_end")){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedPillar.getMagrin_end(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedPillar.setMagrin_end(param);
                canvas.selectedPillar.resetParameters();
            }
            // This point is also reached when the name matches no branch, so margins are
            // recomputed and the canvas repainted even though nothing changed.
            canvas.selectedPillar.queryMarginLine(canvas);
            canvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duplicates the selected pillar with the same mode, selection and offset rules as the
     * furniture copy. Length, width, orientation, wall IDs and type are copied, and no height is
     * set on the copy.
     */
    private void copyPillar() {
        try {
            // 非柱子选择模式
            if (canvas.drawMode != DrawType.selectPillar) {
                return;
            }
            // 没有选择构件
            if (canvas.selectedPillar == null) {
                return;
            }
            // 选择构件没有选中
            if (!canvas.selectedPillar.isSelect()) {
                return;
            }
            KYPoint point = canvas.selectedPillar.getCenter();
            // For example, a 0.5-wide pillar with `referOri` 0 is placed 0.6 away from its center
            // in direction −90.
            double shift = canvas.selectedPillar.getWidth() + 0.1;
            float refer = canvas.selectedPillar.getReferOri() - 90.0F;
            // 中心点
            KYPoint shiftPoint = GeometryUtils.offsetPoint(point, shift, refer);
            // 克隆构件
            KYPillar vertexlessItem = new KYPillar();
            vertexlessItem.setLength(canvas.selectedPillar.getLength());
            vertexlessItem.setWidth(canvas.selectedPillar.getWidth());
            vertexlessItem.setReferOri(canvas.selectedPillar.getReferOri());
            vertexlessItem.setWallId(canvas.selectedPillar.getWallId());
            vertexlessItem.setWallID2(canvas.selectedPillar.getWallID2());
            vertexlessItem.setSelect(true);
            vertexlessItem.setType(canvas.selectedPillar.getType());
            vertexlessItem.refresh(shiftPoint);
            vertexlessItem.queryMarginLine(canvas);
            // 去掉选择的构件
            controller.deselectPillar();
            // 设置选择项的为克隆项
            canvas.selectedPillar = vertexlessItem;
            canvas.house.getPillars().add(vertexlessItem);
            canvas.invalidate();
            secondCanvas.invalidate();
            // Repaints come before `saveHistory`, and the history entry includes the added pillar.
            canvas.saveHistory();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one dialog value to the selected stairs. It follows the same rules as the pillar
     * update: negative values and values within `snapTolerance` of the current one are skipped,
     * and there is no diameter option.
     */
    private void updateStairsFromDialog(SelectDialogBean data) {
        if (data == null) {
            return;
        }
        try {
            float param = data.getNowData();
            if (param < 0) {
                return;
            }
            // 没有选择构件
            if (canvas.selectedStairs == null) {
                return;
            }
            String value = data.getSelectName();
            if(value.equals(getString(R.string.dialog_Length))){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedStairs.getLength(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedStairs.setLength(param);
                canvas.selectedStairs.resetParameters();
            }else if(value.equals(getString(R.string.dialog_Width))){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedStairs.getWidth(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedStairs.setWidth(param);
                canvas.selectedStairs.resetParameters();
            }else if(value.equals(getString(R.string.dialog_Height))){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedStairs.getHeight(), DrawConstants.snapTolerance)) {
                    return;
                }
                // A height change does not call `resetParameters`; only length, width and the two
                // margins do.
                canvas.selectedStairs.setHeight(param);
            }else if(value.equals("magrin_strat")){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedStairs.getMagrin_strat(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedStairs.setMagrin_strat(param);
                canvas.selectedStairs.resetParameters();
            }else if(value.equals("magrin_end")){
                if (GeometryUtils.isNearlyEqual(param, canvas.selectedStairs.getMagrin_end(), DrawConstants.snapTolerance)) {
                    return;
                }
                canvas.selectedStairs.setMagrin_end(param);
                canvas.selectedStairs.resetParameters();
            }
            // Margins are recomputed after every accepted change and also when the name matches no
            // branch.
            canvas.selectedStairs.queryMarginLine(canvas);
            canvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity as the click listener on all eleven toolbar views. It must run only
     * after every one of them is assigned, or the first null view throws a `NullPointerException`.
     */
    private void setListener() {
        drawModeText.setOnClickListener(this);
        furnitureButton.setOnClickListener(this);
        componentButton.setOnClickListener(this);
        angleText.setOnClickListener(this);
        deleteModeText.setOnClickListener(this);
        hintText.setOnClickListener(this);
        undoIcon.setOnClickListener(this);
        redoIcon.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        lockButton.setOnClickListener(this);
    }

    /**
     * Duplicates the selected region together with its border walls. If a border wall carries a
     * door, that door is copied too and becomes part of the new selection. Numbered comments mark
     * the steps.
     */
    private void copyRegion() {
        try {
            // 1.非封装选择模式
            if (canvas.drawMode != DrawType.selectRegion) {
                return;
            }
            // 2.没有选择封装构件
            if (canvas.selectedRegion == null) {
                return;
            }
            // 3.封装构件没有选中
            if (!canvas.selectedRegion.isSelect()) {
                return;
            }
            // 4.克隆封装
            // 4.1新建封装基础属性
            KYRegion shiftRegion = new KYRegion();
            // Name, height, area, perimeter, center and winding direction are taken straight from
            // the original; they are not recomputed for the copy.
            shiftRegion.setName(canvas.selectedRegion.getName());
            shiftRegion.setRegionHeight(canvas.selectedRegion.getRegionHeight());
            shiftRegion.setArea(canvas.selectedRegion.getArea());
            shiftRegion.setPerimeter(canvas.selectedRegion.getPerimeter());
            shiftRegion.setCenter(canvas.selectedRegion.getCenter());
            shiftRegion.setClockwise(canvas.selectedRegion.isClockwise());
            shiftRegion.setSelect(true);
            // 4.2复制封装边线
            List<KYWallLine> walls = new ArrayList<>();
            KYWallLine willShiftMainWall = null;
            KYDoor newSelectedDoor = null;
            // For each border, a new wall with the same endpoints is added to the copy's borders,
            // and its matching house wall is then looked up by region id and wall id.
            for (KYWallLine wall : canvas.selectedRegion.getBorders()) {
                // The new walls use the original coordinates, so until the branch after the loop
                // runs, the copy lies exactly over the original.
                KYWallLine newWall = new KYWallLine(wall.getStartPoint(), wall.getEndPoint(), wall.getHeight(), wall.getThickness());
                newWall.setRegionId(shiftRegion.getId());
                shiftRegion.getBorders().add(newWall);
                for (KYWallLine originWall : canvas.house.getWalls()) {
                    // 线是封装线并且ID相同
                    if (originWall.getRegionId() != null && originWall.getRegionId().equals(canvas.selectedRegion.getId()) && originWall.getId().equals(wall.getId())) {
                        KYWallLine shiftWall = new KYWallLine(originWall.getStartPoint(), originWall.getEndPoint(), originWall.getHeight(),
                                originWall.getThickness());
                        // 去掉原线的选择状态
                        originWall.setSelect(false);
                        // 不创建新的ID
                        shiftWall.setId(newWall.getId());
                        shiftWall.setRegionId(shiftRegion.getId());
                        shiftWall.setRepeated(originWall.isRepeated());
                        shiftWall.setSelect(true);
                        shiftWall.setClockwise(originWall.isClockwise());
                        shiftWall.setMainWall(originWall.isMainWall());
                        shiftWall.setLowWall(originWall.isLowWall());
                        // Doors are matched to a wall by equal ids. A door copy takes the id of
                        // the shifted wall, which keeps the same link for the copy.
                        if (controller.isDoorWall(originWall)) {//门所在的墙，复制对应的门
                            for (KYDoor door : canvas.house.getDoors()) {
                                if (door.getId().equals(originWall.getId())) {
                                    KYDoor doorCopy = copyDoor(door);
                                    if (doorCopy != null) {
                                        doorCopy.setId(shiftWall.getId());
                                        // A single variable holds the copied door. If several
                                        // border walls carry doors, each later match replaces the
                                        // earlier one, and only the last door is added to the
                                        // house.
                                        newSelectedDoor = doorCopy;
                                        break;
                                    }
                                }
                            }
                        }
                        if (willShiftMainWall == null) {
                            willShiftMainWall = shiftWall;
                        }
                        // Only house walls that matched a border are added, so a border with no
                        // matching house wall exists only in the region's border list.
                        walls.add(shiftWall);
                        break;
                    }
                }
            }
            // Walls and the region are added to the house before either branch below runs, so the
            // calls there see the copy inside the house.
            canvas.house.getWalls().addAll(walls);
            canvas.house.getRegions().add(shiftRegion);
            if (newSelectedDoor != null) {//门
                // The copied door is added to the house, and old door and region selections are
                // cleared before the new door is flagged as selected.
                canvas.house.getDoors().add(newSelectedDoor);
                controller.deselectDoor();
                controller.deselectRegion();
                newSelectedDoor.setSelect(true);
                newSelectedDoor.queryMoveRegionData(canvas);
                // The door's start margin grows by 0.5 before `resetParameters`. For example, a
                // margin of 1.2 becomes 1.7, and `moveRelateRegion` is then run with that value.
                newSelectedDoor.setMagrin_strat(newSelectedDoor.getMagrin_strat()+0.5f);
                newSelectedDoor.resetParameters();
                newSelectedDoor.moveRelateRegion(canvas);
                // Both the region copy and the door copy end up selected, and the mode is set to
                // region selection.
                canvas.selectedRegion = shiftRegion;
                canvas.selectedDoor = newSelectedDoor;
                controller.setDrawMode(DrawType.selectRegion);
            } else {
                // Without a door, the copy is repositioned through its own call, and then the old
                // region is deselected and replaced by the copy.
                shiftRegion.copyRegionLoaction(canvas);
                controller.deselectRegion();
                // 设置选择项的为克隆项
                canvas.selectedRegion = shiftRegion;
                controller.setDrawMode(DrawType.selectRegion);
            }
            canvas.invalidate();
            secondCanvas.invalidate();
            // History is saved once, after walls, region and any door have been added.
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the zero-based page index into the one-based number shown. For example, index 2
     * displays "3" followed by the `draw_slash_seven` string.
     */
    private void updatePageIndicator(int pageIndex) {
        int pageNumber = pageIndex + 1;
        currentPositionView.setText(pageNumber + getString(R.string.draw_slash_seven));
    }

    /**
     * Duplicates the selected stairs with the same guards and offset rule as the furniture copy,
     * including its height.
     */
    private void copyStairs() {
        try {
            // 非楼梯选择模式
            if (canvas.drawMode != DrawType.selectStairs) {
                return;
            }
            // 没有选择构件
            if (canvas.selectedStairs == null) {
                return;
            }
            // 选择构件没有选中
            if (!canvas.selectedStairs.isSelect()) {
                return;
            }
            KYPoint point = canvas.selectedStairs.getCenter();
            // For example, stairs 1.2 wide with `referOri` 90 are copied 1.3 away from the center
            // in direction 0.
            double shift = canvas.selectedStairs.getWidth() + 0.1;
            float refer = canvas.selectedStairs.getReferOri() - 90.0F;
            // 中心点
            KYPoint shiftPoint = GeometryUtils.offsetPoint(point, shift, refer);
            // 克隆构件
            KYStairs vertexlessItem = new KYStairs();
            vertexlessItem.setLength(canvas.selectedStairs.getLength());
            vertexlessItem.setWidth(canvas.selectedStairs.getWidth());
            vertexlessItem.setHeight(canvas.selectedStairs.getHeight());
            vertexlessItem.setReferOri(canvas.selectedStairs.getReferOri());
            vertexlessItem.setWallId(canvas.selectedStairs.getWallId());
            vertexlessItem.setWallID2(canvas.selectedStairs.getWallID2());
            vertexlessItem.setSelect(true);
            vertexlessItem.setType(canvas.selectedStairs.getType());
            vertexlessItem.refresh(shiftPoint);
            vertexlessItem.queryMarginLine(canvas);
            // 去掉选择的构件
            controller.deselectStairs();
            // 设置选择项的为克隆项
            canvas.selectedStairs = vertexlessItem;
            // The copy is added to the house stairs list, which places it in the drawing and in
            // the history saved next.
            canvas.house.getStairss().add(vertexlessItem);
            canvas.invalidate();
            secondCanvas.invalidate();
            canvas.saveHistory();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one dialog value to the selected wall sign. It has no try/catch, so any exception,
     * such as one from a null selected name, reaches the caller.
     */
    private void updateWallSignFromDialog(SelectDialogBean data) {
        if (data == null) {
            return;
        }
        float param = data.getNowData();
        if (param < 0) {
            return;
        }
        // 没有选择构件
        if (canvas.selectedWallSign == null) {
            return;
        }
        String value = data.getSelectName();
        // The Width label is compared with and written to the sign's length, and the thickness
        // label is written to its width.
        if(value.equals(getString(R.string.dialog_Width))){
            if (GeometryUtils.isNearlyEqual(param, canvas.selectedWallSign.getLength(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWallSign.setLength(param);
            canvas.selectedWallSign.resetParameters();
        }else if(value.equals(getString(R.string.dialog_thickness))){
            if (GeometryUtils.isNearlyEqual(param, canvas.selectedWallSign.getWidth(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWallSign.setWidth(param);
            canvas.selectedWallSign.resetParameters();
        }else if(value.equals(getString(R.string.dialog_Height))){
            if (GeometryUtils.isNearlyEqual(param, canvas.selectedWallSign.getHeight(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWallSign.setHeight(param);
            canvas.selectedWallSign.resetParameters();
        }else if(value.equals(getString(R.string.dialog_distance))){
            if (GeometryUtils.isNearlyEqual(param, canvas.selectedWallSign.getHeightFormGround(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWallSign.setHeightFormGround(param);
            canvas.selectedWallSign.resetParameters();
        }else if(value.equals("magrin_strat")){
            if (GeometryUtils.isNearlyEqual(param, canvas.selectedWallSign.getMagrin_strat(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWallSign.setMagrin_strat(param);
            canvas.selectedWallSign.resetParameters();
        }else if(value.equals("magrin_end")){
            if (GeometryUtils.isNearlyEqual(param, canvas.selectedWallSign.getMagrin_end(), DrawConstants.snapTolerance)) {
                return;
            }
            // The end margin is written through `setMagrinEnd`, while the current value is read
            // with `getMagrin_end`.
            canvas.selectedWallSign.setMagrinEnd(param);
            canvas.selectedWallSign.resetParameters();
        }
        // Only the main canvas is repainted; margins are not re-queried and no history is saved.
        canvas.invalidate();
    }

    /**
     * Duplicates the selected wall sign at a point taken from its first line instead of using a
     * computed offset. The copy keeps the related wall line, wall id and winding direction.
     */
    private void copyWallSign() {
        try {
            // 非墙面标识选择模式
            if (canvas.drawMode != DrawType.selectWallsign) {
                return;
            }
            // 没有选择构件
            if (canvas.selectedWallSign == null) {
                return;
            }
            // 选择构件没有选中
            if (!canvas.selectedWallSign.isSelect()) {
                return;
            }
            // An empty line list makes `get(0)` throw an exception, and that exception is only
            // logged by the catch below.
            KYLine startKYLine = canvas.selectedWallSign.getLines().get(0);
            KYPoint origin = startKYLine.getEndPoint();
            // The end point of the first line becomes the copy's center, with its third coordinate
            // set to 0.
            KYPoint center = new KYPoint(origin.getX(), origin.getY(), 0);
            // 克隆构件
            KYWallSign vertexlessItem = new KYWallSign();
            vertexlessItem.setLength(canvas.selectedWallSign.getLength());
            vertexlessItem.setWidth(canvas.selectedWallSign.getWidth());
            vertexlessItem.setHeight(canvas.selectedWallSign.getHeight());
            vertexlessItem.setType(canvas.selectedWallSign.getType());
            vertexlessItem.setReferOri(canvas.selectedWallSign.getReferOri());
            vertexlessItem.setWallId(canvas.selectedWallSign.getWallId());
            vertexlessItem.setClockwise(canvas.selectedWallSign.isClockwise());
            vertexlessItem.setSelect(true);
            vertexlessItem.setRelateWallLine(canvas.selectedWallSign.getRelateWallLine());
            // 中心点
            vertexlessItem.refresh(center);
            // 去掉选择的构件
            controller.deselectWallSign();
            // 设置选择项的为克隆项
            canvas.selectedWallSign = vertexlessItem;
            canvas.house.getWallSigns().add(vertexlessItem);
            canvas.invalidate();
            secondCanvas.invalidate();
            // History is saved after the copy is added and both canvases are repainted.
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Drawing screen that edits the house plan held by canvas and mirrors changes onto secondCanvas,
     * with DrawController doing selection and mode changes. Edit paths share one pattern: check that
     * the canvas is in the matching select mode and that the selected object is really selected,
     * change the house lists or the object, then deselect, return to move mode, redraw both canvases
     * and call saveHistory. Window and bathroom values come back from dialogs as SelectDialogBean
     * values and are written onto the current selection. A lock popup toggles per-layer lock flags
     * stored in SettingSPInfo and refreshes the toolbar lock icon after each change.
     */

    /**
     * Writes one dialog value onto the selected window. The label in the bean picks which
     * dimension to set, matched against localized strings or the literal keys "magrin_strat" and
     * "magrin_end". A null bean, a negative value or no selected window changes nothing.
     */
    private void applySelectDialogValue(SelectDialogBean bean) {
        if (null == bean) {
            return;
        }
        String name = bean.getSelectName();
        float value = bean.getNowData();
        // Negative values mean no usable input and are ignored rather than written as sizes.
        if (value < 0) {
            return;
        }
        if (null == canvas.selectedWindow) {
            return;
        }
        // Update the relevant dimension if it has changed more than the tolerance
        if (name.equals(getString(R.string.dialog_Width))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getWidth(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setWidth(value);
            // resetParameters follows every setter so values derived from the changed dimension
            // are brought up to date before the redraw.
            canvas.selectedWindow.resetParameters();
        } else if (name.equals(getString(R.string.dialog_window_Width2))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getWidth2(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setWidth2(value);
            canvas.selectedWindow.resetParameters();
        } else if (name.equals(getString(R.string.dialog_Height))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getHeight(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setHeight(value);
            canvas.selectedWindow.resetParameters();
        } else if (name.equals(getString(R.string.dialog_thickness))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getThickness(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setThickness(value);
            canvas.selectedWindow.resetParameters();
        } else if (name.equals(getString(R.string.dialog_distance))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getHeightFormGround(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setHeightFormGround(value);
            canvas.selectedWindow.resetParameters();
        } else if (name.equals(getString(R.string.dialog_window_out))) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getBlowOut(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setBlowOut(value);
            canvas.selectedWindow.resetParameters();
        } else if (name.equals("magrin_strat")) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getMagrin_strat(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setMagrin_strat(value);
            canvas.selectedWindow.resetParameters();
        } else if (name.equals("magrin_end")) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedWindow.getMagrin_end(), DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedWindow.setMagrin_end(value);
            canvas.selectedWindow.resetParameters();
        }
        // Reached after an actual change, or when the label matched no branch; in that case only a
        // redraw happens. No saveHistory is called here.
        canvas.invalidate();

    }

    /**
     * Copies the selected window and makes the copy the new selection. Runs only in selectWind
     * mode with a window that is selected; any exception is printed and the plan is left as it was
     * at the point of failure.
     */
    private void duplicateWindow() {
        try {
            if (canvas.drawMode != DrawType.selectWind) {
                return;
            }
            if (null == canvas.selectedWindow) {
                return;
            }
            if (!canvas.selectedWindow.isSelect()) {
                return;
            }
            // Calculate location
            KYLine firstLine = canvas.selectedWindow.getLines().get(0);
            KYPoint anchorPoint = firstLine.getEndPoint();
            // Corner windows are anchored at the start point of their third line instead of the
            // first line's end.
            if (canvas.selectedWindow.getType() == KYWindowType.KYWindowTypeCornerWindow) {
                anchorPoint = canvas.selectedWindow.getLines().get(2).getStartPoint();
            }
            // A new point is built so the copy never shares a point object with the original's
            // lines; z is set to 0.
            KYPoint aPoint = new KYPoint(anchorPoint.getX(), anchorPoint.getY(), 0);
            // Create copy
            KYWindow aWindow = new KYWindow();
            // Every size, wall link and orientation value is copied, so the copy sits on the same
            // wall(s) with the same shape.
            aWindow.setWidth(canvas.selectedWindow.getWidth());
            aWindow.setWidth2(canvas.selectedWindow.getWidth2());
            aWindow.setHeight(canvas.selectedWindow.getHeight());
            aWindow.setThickness(canvas.selectedWindow.getThickness());
            aWindow.setHeightFormGround(canvas.selectedWindow.getHeightFormGround());
            aWindow.setBlowOut(canvas.selectedWindow.getBlowOut());
            aWindow.setType(canvas.selectedWindow.getType());
            aWindow.setReferOri(canvas.selectedWindow.getReferOri());
            aWindow.setWallId(canvas.selectedWindow.getWallId());
            aWindow.setWallId2(canvas.selectedWindow.getWallId2());
            aWindow.setClockwise(canvas.selectedWindow.isClockwise());
            aWindow.setReferOri(canvas.selectedWindow.getReferOri());
            aWindow.setReferOri2(canvas.selectedWindow.getReferOri2());
            aWindow.setRelateWallLine(canvas.selectedWindow.getRelateWallLine());
            aWindow.setRelateWallLine2(canvas.selectedWindow.getRelateWallLine2());
            aWindow.setSelect(true);
            // refresh places the copy at the anchor point after all its values are set, so the
            // placement uses the copied sizes.
            aWindow.refresh(aPoint);
            // Swap with existing selection
            controller.deselectWindow();
            canvas.selectedWindow = aWindow;
            canvas.house.getWindows().add(aWindow);
            // Refresh view
            canvas.invalidate();
            secondCanvas.invalidate();
            // Save
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the tools menu of the given type in the lower half of the screen. Any open wall panel
     * is dismissed first.
     */
    private void showMenuFragment(int type) {
        if (null != lineDialog) {
            if (lineDialog.isShowing()) {
                lineDialog.dismiss();
            }
        }
        try {
            // Show content
            ViewGroup.LayoutParams params = contentFrame.getLayoutParams();
            // Height is half the screen, for example 1920 px gives a 960 px menu.
            params.height = screenHeight / 2;
            contentFrame.setLayoutParams(params);
            contentFrame.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
            // Modify Fragment content based on type
            DrawToolsFragment fragment = DrawToolsFragment.newInstance(type);
            // replace swaps out any earlier tools fragment in the frame, so repeated calls never
            // stack menus.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_menu_layout, fragment).commit();
            // Set visibility
            menuLayout.setVisibility(View.VISIBLE);
            // The bottom bar is hidden while the menu is showing so the two do not overlap.
            bottomLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the selected bathroom from the house. Guarded by selectBathroom mode, a non-null
     * selection and its select flag; on any exception a delete-error toast is shown.
     */
    private void deleteSelectedBathroom() {
        try {
            if (canvas.drawMode != DrawType.selectBathroom) {
                return;
            }
            if (null == canvas.selectedBathroom) {
                return;
            }
            if (!canvas.selectedBathroom.isSelect()) {
                return;
            }
            // Remove selected bathroom
            canvas.house.getBathrooms().remove(canvas.selectedBathroom);
            // Deselect and move mode follow the removal so no further edits target the removed
            // object.
            controller.deselectBathroom();
            controller.setDrawMode(DrawType.move);
            dismissBathroomDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            // Save
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getString(R.string.delete_erro));
        }
    }

    /**
     * Removes the selected beam, using the same guards and order of steps as the bathroom delete,
     * but closes the wall dialog instead.
     */
    private void deleteSelectedBeam() {
        try {
            if (canvas.drawMode != DrawType.selectBeam) {
                return;
            }
            if (null == canvas.selectedBeam) {
                return;
            }
            if (!canvas.selectedBeam.isSelect()) {
                return;
            }
            // Remove selected beam
            canvas.house.getBeams().remove(canvas.selectedBeam);
            controller.deselectBeam();
            controller.setDrawMode(DrawType.move);
            dismissBeamDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            // Save
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getString(R.string.delete_erro));
        }
    }

    /**
     * Removes the selected door, and for doors not drawn as a point also removes the wall sharing
     * the door's id, then rebuilds the regions from the remaining walls.
     */
    private void deleteSelectedDoor() {
        try {
            if (canvas.drawMode != DrawType.selectDoor) {
                return;
            }
            if (null == canvas.selectedDoor) {
                return;
            }
            if (!canvas.selectedDoor.isSelect()) {
                return;
            }
            // Remove selected door
            canvas.house.getDoors().remove(canvas.selectedDoor);
            // Remove associated wall
            if (!canvas.selectedDoor.isDrawPoint()) {
                for (KYWallLine wall : canvas.house.getWalls()) {
                    // Walls are matched by id equality with the door, and only the first match is
                    // removed.
                    if (wall.getId().equals(canvas.selectedDoor.getId())) {
                        canvas.house.getWalls().remove(wall);
                        controller.rebuildRegions(canvas.house.getWalls(), 1);
                        // break stops the for-each at once, so the loop never advances over the
                        // wall list it has just changed.
                        break;
                    }
                }
            }
            controller.deselectDoor();
            controller.setDrawMode(DrawType.move);
            dismissDoorDialog();
            canvas.invalidate();
            secondCanvas.invalidate();
            // Save
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getString(R.string.delete_erro));
        }
    }

    /**
     * Builds and shows the lock popup below the lock button. Each of the seven rows flips one
     * stored lock flag and its icon; closing the popup refreshes the toolbar lock icon.
     */
    private void showLockPopup() {
        // Initialize Top menu
        View lockRoot = LayoutInflater.from(this).inflate(R.layout.pop_draw_lock, null);
        ImageView iv_bg = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_sj);
        LinearLayout ll_wall = (LinearLayout) lockRoot.findViewById(R.id.ll_pop_lock_wall);
        LinearLayout ll_wall_sign = (LinearLayout) lockRoot.findViewById(R.id.ll_pop_lock_wall_sign);
        LinearLayout ll_door = (LinearLayout) lockRoot.findViewById(R.id.ll_pop_lock_door);
        LinearLayout ll_beams = (LinearLayout) lockRoot.findViewById(R.id.ll_pop_lock_beams);
        LinearLayout ll_pillars = (LinearLayout) lockRoot.findViewById(R.id.ll_pop_lock_pillars);
        LinearLayout ll_floor_sign = (LinearLayout) lockRoot.findViewById(R.id.ll_pop_lock_floor_sign);
        LinearLayout ll_furniture = (LinearLayout) lockRoot.findViewById(R.id.ll_pop_lock_furniture);
        final ImageView iv_wall = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_wall);
        final ImageView iv_wall_sign = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_wall_sign);
        final ImageView iv_door = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_door);
        final ImageView iv_beams = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_beams);
        final ImageView iv_pillars = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_pillars);
        final ImageView iv_floor_sign = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_floor_sign);
        final ImageView iv_furniture = (ImageView) lockRoot.findViewById(R.id.iv_pop_lock_furniture);


        // Icons start from the stored flags, so the popup always opens showing the saved state.
        setLockIcon(iv_wall, SettingSPInfo.isKCanvaLockWall());
        setLockIcon(iv_wall_sign, SettingSPInfo.isKCanvaLockWallSign());
        setLockIcon(iv_door, SettingSPInfo.isKCanvaLockDoor());
        setLockIcon(iv_beams, SettingSPInfo.isKCanvaLockBeams());
        setLockIcon(iv_pillars, SettingSPInfo.isKCanvaLockPillars());
        setLockIcon(iv_floor_sign, SettingSPInfo.isKCanvaLockFloorSign());
        setLockIcon(iv_furniture, SettingSPInfo.isKCanvaLockFurniture());

        // Each row reads the stored flag, sets the icon to the opposite state, then saves that
        // opposite state; the icon and the stored flag therefore stay in step after every tap.
        ll_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingSPInfo.isKCanvaLockWall()) {
                    setLockIcon(iv_wall, false);
                    SettingSPInfo.saveKCanvaLockWall(false);
                } else {
                    setLockIcon(iv_wall, true);
                    SettingSPInfo.saveKCanvaLockWall(true);
                }
                // updateLockIcon runs after the flag is saved, so any read of the stored flags it
                // does sees the new state.
                updateLockIcon();
            }
        });
        ll_wall_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingSPInfo.isKCanvaLockWallSign()) {
                    setLockIcon(iv_wall_sign, false);
                    SettingSPInfo.saveKCanvaLockWallSign(false);
                } else {
                    setLockIcon(iv_wall_sign, true);
                    SettingSPInfo.saveKCanvaLockWallSign(true);
                }
                updateLockIcon();
            }
        });
        ll_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingSPInfo.isKCanvaLockDoor()) {
                    setLockIcon(iv_door, false);
                    SettingSPInfo.saveKCanvaLockDoor(false);
                } else {
                    setLockIcon(iv_door, true);
                    SettingSPInfo.saveKCanvaLockDoor(true);
                }
                updateLockIcon();
            }
        });
        ll_beams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingSPInfo.isKCanvaLockBeams()) {
                    setLockIcon(iv_beams, false);
                    SettingSPInfo.saveKCanvaLockBeams(false);
                } else {
                    setLockIcon(iv_beams, true);
                    SettingSPInfo.saveKCanvaLockBeams(true);
                }
                updateLockIcon();
            }
        });
        ll_pillars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingSPInfo.isKCanvaLockPillars()) {
                    setLockIcon(iv_pillars, false);
                    SettingSPInfo.saveKCanvaLockPillars(false);
                } else {
                    setLockIcon(iv_pillars, true);
                    SettingSPInfo.saveKCanvaLockPillars(true);
                }
                updateLockIcon();
            }
        });
        ll_floor_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingSPInfo.isKCanvaLockFloorSign()) {
                    setLockIcon(iv_floor_sign, false);
                    SettingSPInfo.saveKCanvaLockFloorSign(false);
                } else {
                    setLockIcon(iv_floor_sign, true);
                    SettingSPInfo.saveKCanvaLockFloorSign(true);
                }
                updateLockIcon();
            }
        });
        ll_furniture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingSPInfo.isKCanvaLockFurniture()) {
                    setLockIcon(iv_furniture, false);
                    SettingSPInfo.saveKCanvaLockFurniture(false);
                } else {
                    setLockIcon(iv_furniture, true);
                    SettingSPInfo.saveKCanvaLockFurniture(true);
                }
                updateLockIcon();
            }
        });

        // Align the arrow with the lock button
        int x = lockButton.getLeft();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(iv_bg.getLayoutParams());
        params.setMargins(x, 0, 0, 0);
        // Get screen metrics
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(params);
        iv_bg.setLayoutParams(params2);
        RelativeLayout rl_bg = (RelativeLayout) lockRoot.findViewById(R.id.rl_pop_lock_bg);
        // Initialize popup window and show it below the lock button
        final PopupWindow popupWindow = new PopupWindow(lockRoot);
        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touch outside to close
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(lockButton);
        // The toolbar icon is refreshed on every dismissal, whether by an outside touch or by a
        // tap on the background.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateLockIcon();
            }
        });
        // Tapping the popup's background layout closes it.
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the bathroom dialog for the given bathroom. The dialog and its callbacks are made
     * once; later calls only load the new bathroom, fill the value field and show it.
     */
    public void showBathroomDialog(KYBathroom window) {
        if (null == bathroomDialog) {
            bathroomDialog = new BathroomDialog(this);
            // Initialize
            bathroomDialog.setCallback(new BathroomDialog.BathroomCallback() {
                @Override
                public KYBathroom getSelectedBathroom() {
                    return null;
                }

                @Override
                public void onMeasure(ClearEditText etValue) {
                    // Measure gets true here and false when the dialog opens, so the flag tells an
                    // explicit measure request apart from filling in the first value.
                    Measure(etValue, true);
                }

                @Override
                public void onDelete() {
                    deleteSelectedBathroom();
                }

                @Override
                public void onCopy() {
                    // Copy adds a bathroom through addBathroom rather than cloning the selection.
                    addBathroom();
                }

                // Confirm ends editing: move mode, deselect, close the text dialog, redraw both
                // canvases, then save history.
                @Override
                public void onConfirm() {
                    // Refresh
                    controller.setDrawMode(DrawType.move);
                    controller.deselectBathroom();
                    dismissBathroomDialog();
                    // Refresh
                    canvas.invalidate();
                    secondCanvas.invalidate();
                    // Save
                    canvas.saveHistory();
                }

                // Toggles marginSide between 0 and 1: 0 becomes 1, 1 becomes 0, and any other
                // value, such as 2, 3 or -1, goes back to 0. Only the main canvas is redrawn and
                // no history is saved.
                @Override
                public void onMarginToggle() {
                    try {
                        if (null == canvas.selectedBathroom) {
                            return;
                        }
                        if (canvas.selectedBathroom.getMarginSide() == 0) {
                            // Change margin to length
                            canvas.selectedBathroom.setMarginSide(1);
                        } else if (canvas.selectedBathroom.getMarginSide() == 1) {
                            //Change length to margin
                            canvas.selectedBathroom.setMarginSide(0);
                        } else {
                            //Reset to margin
                            canvas.selectedBathroom.setMarginSide(0);
                        }
                        // Refresh
                        canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDirection() {
                    // Direction changes are saved to history right away, unlike the margin toggle.
                    if (null != canvas.selectedBathroom) {
                        // Change direction
                        canvas.selectedBathroom.changDirection(canvas);
                        // Refresh
                        canvas.invalidate();
                        // Save
                        canvas.saveHistory();
                    }
                }
            });
            bathroomDialog.setListener(new SelectChangeListener() {
                @Override
                public void onTabChanged(String selectName, boolean isSelected) {
                    if (null == canvas.selectedBathroom) {
                        return;
                    }
                    if (selectName.equals(getString(R.string.dialog_Margin))) {
                        if (isSelected) {
                            canvas.selectedBathroom.setMarginSide(0);
                        } else {
                            canvas.selectedBathroom.setMarginSide(1);
                        }

                    } else if (selectName.equals(getString(R.string.dialog_Width))) {
                        canvas.selectedBathroom.setMarginSide(2);

                    } else if (selectName.equals(getString(R.string.dialog_Length))) {
                        canvas.selectedBathroom.setMarginSide(3);

                    } else {
                        canvas.selectedBathroom.setMarginSide(-1);
                    }
                    // Refresh
                    canvas.invalidate();
                }

                @Override
                public void onValueChanged(SelectDialogBean selectDialogBean) {
                    // Numeric edits from the dialog go to applyBathroomParams.
                    applyBathroomParams(selectDialogBean);
                }

            });
        }
        // Initialize and display
        canvas.isFirstTouch = true;
        bathroomDialog.setBathroom(window);
        // The value field is filled for the bathroom just set; Measure therefore has to follow
        // setBathroom.
        Measure(bathroomDialog.valueEdit, false);
        bathroomDialog.show();
    }

    /*
     * Hosts the floor-plan drawing screen and opens a separate editing dialog for each kind of
     * element: beam, door, furniture, ground sign, note and pillar. Each dialog is built on its first
     * use, given its listeners once, and reused on later calls. The listeners act on whichever element
     * is selected on the canvas (canvas.selectedX) when the event fires, then redraw. Confirm paths
     * switch the controller back to move mode, clear the selection, dismiss the dialog, invalidate
     * both canvases and call canvas.saveHistory last. Margin toggles and option picks only set a
     * marginSide code on the selected element and redraw the main canvas, without adding a history
     * entry.
     */

    /**
     * Sets canvas.isFirstTouch, loads the given beam into the dialog, fills its value field
     * through Measure with false, and then shows the dialog. The listeners are attached only on
     * the first call, when the dialog is built.
     */
    public void showBeamDialog(final KYBeam kYBeam) {
        if (this.beamDialog == null) {
            this.beamDialog = new SelectBeamDialog(this);
            // The callbacks read canvas.selectedBeam when the event fires rather than the kYBeam
            // argument. That lets the one listener set serve every later beam passed to this
            // method.
            this.beamDialog.setActionListener(new SelectBeamDialog.SelectDialogListener() {
                @Override
                public void onDelete() {
                    DrawActivity.this.deleteSelectedBeam();
                }

                @Override
                public void onCopy() {
                    DrawActivity.this.addBeam();
                }

                @Override
                public void onMeasure(ClearEditText clearEditText) {
                    // Measure gets true here, from the dialog's measure action, and false when the
                    // dialog is opened.
                    DrawActivity.this.Measure(clearEditText, true);
                }

                @Override
                public void onDirection() {
                    KCanvas kCanvas = DrawActivity.this.canvas;
                    KYBeam kYBeam = kCanvas.selectedBeam;
                    // With no selected beam this does nothing. Otherwise it flips the beam's
                    // direction against the canvas, redraws only the main canvas, and records a
                    // history step.
                    if (kYBeam != null) {
                        kYBeam.changDirection(kCanvas);
                        DrawActivity.this.canvas.invalidate();
                        DrawActivity.this.canvas.saveHistory();
                    }
                }

                @Override
                public void onApply() {
                    // Confirm order: move mode, clear the beam selection, close the dialog, redraw
                    // both canvases, then save history. History is saved last, after the selection
                    // is cleared.
                    DrawActivity.this.controller.setDrawMode(DrawType.move);
                    DrawActivity.this.controller.deselectBeam();
                    DrawActivity.this.dismissBeamDialog();
                    DrawActivity.this.canvas.invalidate();
                    DrawActivity.this.secondCanvas.invalidate();
                    DrawActivity.this.canvas.saveHistory();
                }

                @Override
                public void onMarginChanged() {
                    // Toggles between margin sides 0 and 1, and any other stored value goes to 0.
                    // For example, -1 (set by a non-margin option) becomes 0, and a second toggle
                    // gives 1. Exceptions are printed and swallowed.
                    try {
                        KYBeam selectedBeam = DrawActivity.this.canvas.selectedBeam;
                        if (selectedBeam == null) {
                            return;
                        }
                        if (selectedBeam.getMarginSide() == 0) {
                            DrawActivity.this.canvas.selectedBeam.setMarginSide(1);
                        } else if (DrawActivity.this.canvas.selectedBeam.getMarginSide() == 1) {
                            DrawActivity.this.canvas.selectedBeam.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedBeam.setMarginSide(0);
                        }
                        DrawActivity.this.canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            this.beamDialog.setBeanListener(new SelectChangeListener() {

                @Override
                public void onValueChanged(SelectDialogBean selectDialogBean) {
                    // Parameter edits from the dialog are passed on to applyBeamParams.
                    applyBeamParams(selectDialogBean);
                }

                @Override
                public void onTabChanged(String name, boolean isSelected) {
                    // The option name is compared with the localized dialog_Margin string. A
                    // selected Margin gives side 0, a cleared one gives 1, and any other name
                    // gives -1. Nothing happens when no beam is selected.
                    if (DrawActivity.this.canvas.selectedBeam == null) {
                        return;
                    }
                    if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Margin))) {
                        if (isSelected) {
                            DrawActivity.this.canvas.selectedBeam.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedBeam.setMarginSide(1);
                        }
                    } else {
                        DrawActivity.this.canvas.selectedBeam.setMarginSide(-1);
                    }
                    DrawActivity.this.canvas.invalidate();
                }

            });
        }
        // Every show method sets this flag on the canvas right before it opens its dialog.
        this.canvas.isFirstTouch = true;
        this.beamDialog.setBeam(kYBeam);
        // Runs after setBeam, so the value field is filled for the beam just loaded.
        Measure(beamDialog.valueEdit, false);
        this.beamDialog.show();
    }

    /**
     * Works like showBeamDialog for doors. The callbacks act on canvas.selectedDoor, and the door
     * passed in is only used to load the dialog.
     */
    public void showDoorDialog(final KYDoor kYDoor) {
        if (this.doorDialog == null) {
            this.doorDialog = new SelectDoorDialog(this);
            this.doorDialog.setListener(new SelectDoorDialog.DoorActionListener() {
                @Override
                public void onDirection() {
                    try {
                        // The orientation changes only when a door is selected and its isSelect()
                        // is true. Only the main canvas is redrawn, and no history entry is added.
                        KYDoor kYDoor = DrawActivity.this.canvas.selectedDoor;
                        if (kYDoor != null) {
                            if (kYDoor.isSelect()) {
                                DrawActivity.this.canvas.selectedDoor.changOrientation();
                                DrawActivity.this.canvas.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onOrientation() {
                }

                @Override
                public void onDelete() {
                    DrawActivity.this.deleteSelectedDoor();
                }

                @Override
                public void onCopy() {
                    // If copyDoor returns null, nothing happens. Otherwise the copy is refreshed
                    // at its own center, becomes the selected door, is added to the house's door
                    // list, both canvases are redrawn, and history is saved.
                    KYDoor newDoor = DrawActivity.this.copyDoor(DrawActivity.this.canvas.selectedDoor);
                    if (newDoor != null) {
                        newDoor.refresh(newDoor.getCenter());
                        DrawActivity.this.canvas.selectedDoor = newDoor;
                        DrawActivity.this.canvas.house.getDoors().add(newDoor);
                        DrawActivity.this.canvas.invalidate();
                        DrawActivity.this.secondCanvas.invalidate();
                        DrawActivity.this.canvas.saveHistory();
                    }
                }

                @Override
                public KYDoor getDoor() {
                    try {
                        KYDoor kYDoor = DrawActivity.this.canvas.selectedDoor;
                        if (kYDoor == null) {
                            return null;
                        }
                        if (kYDoor.isSelect()) {
                            DrawActivity.this.canvas.selectedDoor.changType();
                            DrawActivity.this.canvas.invalidate();
                            DrawActivity.this.canvas.saveHistory();
                            return DrawActivity.this.canvas.selectedDoor;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onMeasure(ClearEditText clearEditText) {
                    DrawActivity.this.Measure(clearEditText, true);
                }

                @Override
                public void onMarginToggle() {
                    // Same 0/1 margin toggle as the beam dialog; any value other than 0 or 1
                    // becomes 0.
                    try {
                        KYDoor kYDoor = DrawActivity.this.canvas.selectedDoor;
                        if (kYDoor == null) {
                            return;
                        }
                        if (kYDoor.getMarginSide() == 0) {
                            DrawActivity.this.canvas.selectedDoor.setMarginSide(1);
                        } else if (DrawActivity.this.canvas.selectedDoor.getMarginSide() == 1) {
                            DrawActivity.this.canvas.selectedDoor.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedDoor.setMarginSide(0);
                        }
                        DrawActivity.this.canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfirm() {
                    // Clears the door's move region first, then switches to move mode, dismisses
                    // the dialog, redraws both canvases and saves history. After that it finds and
                    // refreshes the wall the door belongs to.
                    try {
                        DrawActivity.this.canvas.selectedDoor.setMoveRegionNull();
                        DrawActivity.this.controller.setDrawMode(DrawType.move);
                        DrawActivity.this.dismissDoorDialog();
                        DrawActivity.this.canvas.invalidate();
                        DrawActivity.this.secondCanvas.invalidate();
                        DrawActivity.this.canvas.saveHistory();
                        // the wall whose id matches the door's id
                        KYWallLine wallLine = null;
                        // Linear scan of the house walls, where the first wall whose id equals the
                        // door's id wins. The scan reads canvas.selectedDoor, so it has to run
                        // before controller.deselectDoor below.
                        for (KYWallLine line : DrawActivity.this.canvas.house.getWalls()) {
                            if (line.getId().equals(DrawActivity.this.canvas.selectedDoor.getId())) {
                                wallLine = line;
                                break;
                            }
                        }
                        DrawActivity.this.controller.deselectDoor();
                        // When no wall matches, no region is refreshed. Any exception in this
                        // block is printed and skips the remaining steps.
                        if (wallLine != null) {
                            DrawActivity.this.controller.selectRegionWall(wallLine.getRegionId(), wallLine, "endPoint");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
            this.doorDialog.setValueListener(new SelectChangeListener() {

                @Override
                public void onValueChanged(SelectDialogBean selectDialogBean) {
                    // Door parameter edits are passed on to applyDoorParams.
                    applyDoorParams(selectDialogBean);
                }

                @Override
                public void onTabChanged(String name, boolean isSelected) {
                    // Same mapping as the beam dialog: a selected Margin gives 0, a cleared one
                    // gives 1, and any other option name gives -1.
                    if (DrawActivity.this.canvas.selectedDoor == null) {
                        return;
                    }
                    if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Margin))) {
                        if (isSelected) {
                            DrawActivity.this.canvas.selectedDoor.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedDoor.setMarginSide(1);
                        }
                    } else {
                        DrawActivity.this.canvas.selectedDoor.setMarginSide(-1);
                    }
                    DrawActivity.this.canvas.invalidate();
                }


            });
        }

        this.canvas.isFirstTouch = true;
        this.doorDialog.setDoor(kYDoor);
        // Fills the door dialog's value field after the door has been loaded.
        Measure(doorDialog.valueEditText, false);
        this.doorDialog.show();
    }

    /**
     * Works like the other show methods. Its callbacks act on canvas.selectedFurniture.
     */
    public void showFurnitureDialog(final KYFurniture kYFurniture) {
        if (this.furnitureDialog == null) {
            this.furnitureDialog = new FurnitureSelectDialog(this);
            this.furnitureDialog.setActionListener(new FurnitureSelectDialog.FurnitureActionListener() {
                @Override
                public void rotate() {
                    // Rotation needs a selected furniture item. It changes the item's direction
                    // against the canvas, redraws the main canvas and saves history.
                    KCanvas kCanvas = DrawActivity.this.canvas;
                    KYFurniture kYFurniture = kCanvas.selectedFurniture;
                    if (kYFurniture != null) {
                        kYFurniture.changDirection(kCanvas);
                        DrawActivity.this.canvas.invalidate();
                        DrawActivity.this.canvas.saveHistory();
                    }
                }

                @Override
                public void delete() {
                    DrawActivity.this.deleteSelectedFurniture();
                }

                @Override
                public void copy() {
                    // Copying is handled by copyFurniture.
                    DrawActivity.this.copyFurniture();
                }

                @Override
                public void measure(ClearEditText clearEditText) {
                    DrawActivity.this.Measure(clearEditText, true);
                }

                @Override
                public KYFurniture getSelectedFurniture() {
                    return null;
                }

                @Override
                public void toggleMargin() {
                    // Margin toggle: 0 becomes 1, 1 becomes 0, and codes such as 2, 3 or -1 become
                    // 0.
                    try {

                        KYFurniture kYFurniture = DrawActivity.this.canvas.selectedFurniture;
                        if (kYFurniture == null) {
                            return;
                        }
                        if (kYFurniture.getMarginSide() == 0) {
                            DrawActivity.this.canvas.selectedFurniture.setMarginSide(1);

                        } else if (DrawActivity.this.canvas.selectedFurniture.getMarginSide() == 1) {
                            DrawActivity.this.canvas.selectedFurniture.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedFurniture.setMarginSide(0);
                        }
                        DrawActivity.this.canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void refresh() {
                    // Acts as the confirm action: move mode, clear the furniture selection,
                    // dismiss, redraw both canvases, then save history.
                    DrawActivity.this.controller.setDrawMode(DrawType.move);
                    DrawActivity.this.controller.deselectFurniture();
                    DrawActivity.this.dismissFurnitureDialog();
                    DrawActivity.this.canvas.invalidate();
                    DrawActivity.this.secondCanvas.invalidate();
                    DrawActivity.this.canvas.saveHistory();
                }
            });
            this.furnitureDialog.setSelectListener(new SelectChangeListener() {

                @Override
                public void onValueChanged(SelectDialogBean selectDialogBean) {
                    // Furniture parameter edits go to applyColumnParams.
                    applyColumnParams(selectDialogBean);
                }

                @Override
                public void onTabChanged(String name, boolean isSelected) {
                    // Maps the option name to a side code. Margin gives 0 when selected and 1 when
                    // cleared, Width gives 2, Length gives 3, and anything else gives -1. For
                    // example, picking Length sets 3 and redraws.
                    if (DrawActivity.this.canvas.selectedFurniture == null) {
                        return;
                    }
                    if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Margin))) {
                        if (isSelected) {
                            DrawActivity.this.canvas.selectedFurniture.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedFurniture.setMarginSide(1);
                        }
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Width))) {
                        DrawActivity.this.canvas.selectedFurniture.setMarginSide(2);
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Length))) {
                        DrawActivity.this.canvas.selectedFurniture.setMarginSide(3);
                    } else {
                        DrawActivity.this.canvas.selectedFurniture.setMarginSide(-1);
                    }
                    DrawActivity.this.canvas.invalidate();
                }

            });
        }

        this.canvas.isFirstTouch = true;
        this.furnitureDialog.showFurniture(kYFurniture);
        // This dialog's value field is named valueEdit rather than valueEditText.
        Measure(furnitureDialog.valueEdit, false);
        this.furnitureDialog.show();
    }

    /**
     * Works like the other show methods. Its callbacks act on canvas.selectedGroundSign.
     */
    public void showGroundSignDialog(final KYGroundSign kYGroundSign) {
        if (this.groundSignDialog == null) {
            this.groundSignDialog = new DrawGroundSignDialog(this);
            this.groundSignDialog.setActionListener(new DrawGroundSignDialog.GroundSignActions() {
                @Override
                public void toggleMargin() {
                    // Margin toggle between 0 and 1. Any other code, including 4 from Diameter,
                    // becomes 0.
                    try {
                        KYGroundSign groundSign = DrawActivity.this.canvas.selectedGroundSign;
                        if (groundSign == null) {
                            return;
                        }
                        if (groundSign.getMarginSide() == 0) {
                            DrawActivity.this.canvas.selectedGroundSign.setMarginSide(1);
                        } else if (DrawActivity.this.canvas.selectedGroundSign.getMarginSide() == 1) {
                            DrawActivity.this.canvas.selectedGroundSign.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedGroundSign.setMarginSide(0);
                        }
                        DrawActivity.this.canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void delete() {
                    // Deleting is handled by deleteSelectedGroundSign.
                    DrawActivity.this.deleteSelectedGroundSign();
                }

                @Override
                public void copy() {
                    // Copying is handled by copyGroundSign.
                    DrawActivity.this.copyGroundSign();
                }

                @Override
                public void measure(ClearEditText clearEditText) {
                    DrawActivity.this.Measure(clearEditText, true);
                }

                @Override
                public KYGroundSign getGroundSign() {
                    return null;
                }

                @Override
                public void confirm() {
                    // Confirm: move mode, clear the ground sign selection, dismiss, redraw both
                    // canvases, save history.
                    DrawActivity.this.controller.setDrawMode(DrawType.move);
                    DrawActivity.this.controller.deselectGroundSign();
                    DrawActivity.this.dismissGroundSignDialog();
                    DrawActivity.this.canvas.invalidate();
                    DrawActivity.this.secondCanvas.invalidate();
                    DrawActivity.this.canvas.saveHistory();
                }
            });
            this.groundSignDialog.setSelectListener(new SelectChangeListener() {

                @Override
                public void onValueChanged(SelectDialogBean selectDialogBean) {
                    // Ground sign parameter edits go to applyFixtureParams.
                    applyFixtureParams(selectDialogBean);
                }

                @Override
                public void onTabChanged(String name, boolean isSelected) {
                    // Like the furniture mapping, but with one more case: Diameter gives 4. Margin
                    // gives 0 or 1, Width 2, Length 3, and any other name -1.
                    if (DrawActivity.this.canvas.selectedGroundSign == null) {
                        return;
                    }
                    if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Margin))) {
                        if (isSelected) {
                            DrawActivity.this.canvas.selectedGroundSign.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedGroundSign.setMarginSide(1);
                        }
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Width))) {
                        DrawActivity.this.canvas.selectedGroundSign.setMarginSide(2);
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Length))) {
                        DrawActivity.this.canvas.selectedGroundSign.setMarginSide(3);
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Diameter))) {
                        DrawActivity.this.canvas.selectedGroundSign.setMarginSide(4);
                    } else {
                        DrawActivity.this.canvas.selectedGroundSign.setMarginSide(-1);
                    }
                    DrawActivity.this.canvas.invalidate();
                }

            });
        }

        this.canvas.isFirstTouch = true;
        this.groundSignDialog.setGroundSign(kYGroundSign);
        // Fills the ground sign dialog's value field after setGroundSign.
        Measure(groundSignDialog.valueEdit, false);
        this.groundSignDialog.show();
    }

    /**
     * Precondition: canvas.selectedNote must be set, because its text is read without a null check
     * after the dialog is shown. The flag z is passed on to setNoteText unchanged.
     */
    public void showNoteDialog(boolean z) {
        if (this.noteDialog == null) {
            this.noteDialog = new NoteDialog(this);
            this.noteDialog.setListener(new NoteDialog.NoteListener() {
                @Override
                public void onOk(String str) {
                    // When a note is selected, its text is replaced, its anchor lines are
                    // recomputed while it is still selected, and it is then deselected. The mode
                    // switch, dismiss, redraw and history save run even when no note is selected.
                    KYNote kYNote = DrawActivity.this.canvas.selectedNote;
                    if (kYNote != null) {
                        kYNote.setText(str);
                        DrawActivity.this.canvas.selectedNote.caculateAnchorLines(DrawActivity.this.canvas);
                        DrawActivity.this.controller.deselectNote();
                    }
                    DrawActivity.this.controller.setDrawMode(DrawType.move);
                    DrawActivity.this.dismissNoteDialog();
                    DrawActivity.this.canvas.invalidate();
                    DrawActivity.this.secondCanvas.invalidate();
                    DrawActivity.this.canvas.saveHistory();
                }

                @Override
                public void onDelete() {
                    // Removes the selected note from the house's note list and clears the
                    // selection. It then switches to move mode, dismisses and redraws both
                    // canvases. This path does not call saveHistory.
                    KCanvas kCanvas = DrawActivity.this.canvas;
                    if (kCanvas.selectedNote != null) {
                        kCanvas.house.getNotes().remove(DrawActivity.this.canvas.selectedNote);
                        DrawActivity.this.controller.deselectNote();
                    }
                    DrawActivity.this.controller.setDrawMode(DrawType.move);
                    DrawActivity.this.dismissNoteDialog();
                    DrawActivity.this.canvas.invalidate();
                    DrawActivity.this.secondCanvas.invalidate();
                }
            });
        }

        this.canvas.isFirstTouch = true;
        // The dialog is shown first, and its text is filled afterwards from the selected note.
        this.noteDialog.show();
        this.noteDialog.setNoteText(this.canvas.selectedNote.getText().toString(), z);
    }

    /**
     * Works like the other show methods. Its callbacks act on canvas.selectedPillar.
     */
    public void showPillarDialog(final KYPillar kYPillar) {
        if (this.pillarDialog == null) {
            this.pillarDialog = new PillarSelectDialog(this);
            this.pillarDialog.setActionListener(new PillarSelectDialog.PillarActions() {
                @Override
                public void toggleMargin() {
                    try {

                        // Margin toggle: 0 becomes 1, 1 becomes 0, and anything else, such as 3 or
                        // -1, becomes 0.
                        KYPillar pillar = DrawActivity.this.canvas.selectedPillar;
                        if (pillar == null) {
                            return;
                        }
                        if (pillar.getMarginSide() == 0) {
                            DrawActivity.this.canvas.selectedPillar.setMarginSide(1);
                        } else if (DrawActivity.this.canvas.selectedPillar.getMarginSide() == 1) {
                            DrawActivity.this.canvas.selectedPillar.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedPillar.setMarginSide(0);
                        }
                        DrawActivity.this.canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void deletePillar() {
                    // Deleting is handled by deleteSelectedPillar, and copying by copyPillar
                    // below.
                    DrawActivity.this.deleteSelectedPillar();
                }

                @Override
                public void copyPillar() {
                    DrawActivity.this.copyPillar();
                }

                @Override
                public void refreshPreview() {
                    // Acts as the confirm action: move mode, clear the pillar selection, dismiss,
                    // redraw both canvases, save history.
                    DrawActivity.this.controller.setDrawMode(DrawType.move);
                    DrawActivity.this.controller.deselectPillar();
                    DrawActivity.this.dismissPillarDialog();
                    DrawActivity.this.canvas.invalidate();
                    DrawActivity.this.secondCanvas.invalidate();
                    DrawActivity.this.canvas.saveHistory();
                }

                @Override
                public void measureValue(ClearEditText clearEditText) {
                    DrawActivity.this.Measure(clearEditText, true);
                }

                @Override
                public KYPillar pickPillar() {
                    return null;
                }
            });
            this.pillarDialog.setChangeListener(new SelectChangeListener() {

                @Override
                public void onValueChanged(SelectDialogBean selectDialogBean) {
                    // Pillar parameter edits go to updatePillarFromDialog.
                    updatePillarFromDialog(selectDialogBean);
                }

                @Override
                public void onTabChanged(String name, boolean isSelected) {
                    // A selected Margin gives 0 and a cleared one gives 1. Width, Length,
                    // thickness and Diameter all set side 3, and any other name sets -1. For
                    // example, picking thickness sets 3.
                    if (DrawActivity.this.canvas.selectedPillar == null) {
                        return;
                    }
                    if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Margin))) {
                        if (isSelected) {
                            DrawActivity.this.canvas.selectedPillar.setMarginSide(0);
                        } else {
                            DrawActivity.this.canvas.selectedPillar.setMarginSide(1);
                        }
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Width))) {
                        DrawActivity.this.canvas.selectedPillar.setMarginSide(3);
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Length))) {
                        DrawActivity.this.canvas.selectedPillar.setMarginSide(3);
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_thickness))) {
                        DrawActivity.this.canvas.selectedPillar.setMarginSide(3);
                    } else if (name.equals(getString(com.kc.intelpaint.mp.R.string.dialog_Diameter))) {
                        DrawActivity.this.canvas.selectedPillar.setMarginSide(3);
                    } else {
                        DrawActivity.this.canvas.selectedPillar.setMarginSide(-1);
                    }
                    DrawActivity.this.canvas.invalidate();
                }

            });
        }

        this.canvas.isFirstTouch = true;
        this.pillarDialog.setPillar(kYPillar);
        // Fills the pillar dialog's value field after setPillar, then shows the dialog.
        Measure(pillarDialog.valueEdit, false);
        this.pillarDialog.show();
    }

    /*
     * Drives the drawing screen's edit panels: the region, stairs, wall line, wall sign and window
     * dialogs change the element selected on canvas, then redraw it. Each dialog is built on the first
     * show call, gets its listeners once and is reused after that. The region dialog is the exception,
     * since dismissRegionDialog drops it. Show methods set canvas.isFirstTouch before the dialog
     * appears, and dismiss methods set canvas.isAutoTouch only when that dialog was showing. Confirm
     * callbacks switch to move mode, clear the selection, close the dialog, redraw canvas and
     * secondCanvas, and save a history step.
     */

    /**
     * Builds the region dialog on first use, with callbacks that call this activity's region
     * actions, then shows it and copies the region's lock state into it. selectedRegion must be
     * non-null. setLocked runs on every call, so the dialog reflects the region passed in even
     * when the instance is reused.
     */
    public void showRegionDialog(KYRegion selectedRegion) {
        if (regionDialog == null) {
            regionDialog = new RoomDialog(this);
            regionDialog.setListener(new RoomDialog.RoomListener() {
                @Override
                public void onDelete() {
                    deleteSelectedRegion();
                }

                @Override
                public void onCopy() {
                    copyRegion();
                }

                @Override
                public void onHeight() {
                    showHeightDialog();
                }

                @Override
                public void onName() {
                    showNameDialog();
                }

                @Override
                public void onLockChanged(boolean isLocked) {
                    setRegionLocked(isLocked);
                }

                @Override
                public void onMirror() {
                    // Mirrors whatever canvas.selectedRegion holds when the button is tapped, not
                    // the region passed to showRegionDialog.
                    mirrorRegion(canvas.selectedRegion);
                }
            });
        }
        // Set on every show, before the dialog appears. The matching dismiss method later sets
        // canvas.isAutoTouch.
        canvas.isFirstTouch = true;
        regionDialog.show();
        regionDialog.setLocked(selectedRegion.isLocked());
    }

    /**
     * Returns from the menu panel to the main one. The exit animation and hiding run only when
     * menuLayout is not already GONE, while bottomLayout is made visible on every call.
     */
    public void showMainPanel() {
        if (menuLayout.getVisibility() != View.GONE) {
            // The exit animation goes on contentFrame, not on menuLayout, and is attached before
            // the menu is hidden.
            contentFrame.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
            menuLayout.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the stairs dialog once, with callbacks for delete, copy, measure, margin toggle,
     * confirm and rotate plus a tab listener, then loads the given stairs and shows it.
     */
    public void showStairsDialog(KYStairs stairs) {
        if (stairsDialog == null) {
            stairsDialog = new StairSelectDialog(this);
            stairsDialog.setCallback(new StairSelectDialog.StairDialogCallback() {
                @Override
                public void onDelete() {
                    deleteSelectedStairs();
                }

                @Override
                public void onCopy() {
                    copyStairs();
                }

                @Override
                public void onMeasure(ClearEditText editText) {
                    Measure(editText, true);
                }

                @Override
                public void onMarginToggle() {
                    try {
                        // Every stairs callback reads canvas.selectedStairs at call time, so with
                        // no selection it does nothing.
                        if (canvas.selectedStairs == null) {
                            return;
                        }
                        // switch the measured margin between side 0 and side 1
                        if (canvas.selectedStairs.getMarginSide() == 0) {
                            canvas.selectedStairs.setMarginSide(1);
                        } else if (canvas.selectedStairs.getMarginSide() == 1) {
                            canvas.selectedStairs.setMarginSide(0);
                        } else {
                            // Any other side value, such as -1 or the 2 and 3 set by the tab
                            // listener below, falls back to 0. A toggle made while width or length
                            // is measured therefore lands on side 0.
                            canvas.selectedStairs.setMarginSide(0);
                        }
                        canvas.invalidate();
                    } catch (Exception e) {
                        // The exception is printed and swallowed, so the dialog stays open and
                        // usable.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onConfirm() {
                    // Deselection comes before the two invalidate calls, so the redraw shows no
                    // selection. saveHistory comes last, so the stored step holds the finished
                    // edit.
                    controller.setDrawMode(DrawType.move);
                    controller.deselectStairs();
                    dismissStairsDialog();
                    canvas.invalidate();
                    secondCanvas.invalidate();
                    canvas.saveHistory();

                }

                @Override
                public KYStairs pickStair() {

                    return null;
                }

                @Override
                public void onDirectionChange() {
                    try {
                        if (canvas.selectedStairs == null) {
                            return;
                        }
                        // Adds 90 degrees and wraps once. For example, 270 becomes 360 and then 0,
                        // and 300 becomes 390 and then 30. One subtraction keeps the value below
                        // 360 as long as it starts in 0 to under 360.
                        float newOrientation = canvas.selectedStairs.getReferOri() + 90;
                        if (newOrientation >= 360) newOrientation -= 360;
                        canvas.selectedStairs.setReferOri(newOrientation);
                        // refresh is given the stairs' current center, so the stairs is rebuilt in
                        // place rather than moved. queryMarginLine runs after it, against the
                        // canvas, so it works on the rotated shape.
                        canvas.selectedStairs.refresh(canvas.selectedStairs.getCenter());
                        canvas.selectedStairs.queryMarginLine(canvas);
                        // Unlike a margin toggle, a rotation is saved as a history step right
                        // away.
                        canvas.invalidate();
                        canvas.saveHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Maps the chosen tab to a margin side. Margin picks 0 or 1 from isLeft, Width sets 2,
            // Length sets 3, and any other title sets -1. Titles are compared with getString
            // results, so they must match the localized resources exactly.
            stairsDialog.setParamListener(new SelectChangeListener() {
                @Override
                public void onTabChanged(String title, boolean isLeft) {
                    if (canvas.selectedStairs == null) {
                        return;
                    }
                    if (title.equals(getString(R.string.dialog_Margin))) {
                        if (isLeft) {
                            canvas.selectedStairs.setMarginSide(0);
                        } else {
                            canvas.selectedStairs.setMarginSide(1);
                        }
                    } else if (title.equals(getString(R.string.dialog_Width))) {
                        canvas.selectedStairs.setMarginSide(2);
                    } else if (title.equals(getString(R.string.dialog_Length))) {
                        canvas.selectedStairs.setMarginSide(3);
                    } else {
                        canvas.selectedStairs.setMarginSide(-1);
                    }
                    // A tab switch only redraws and saves no history step.
                    canvas.invalidate();
                }

                @Override
                public void onValueChanged(SelectDialogBean bean) {
                    updateStairsFromDialog(bean);
                }
            });
        }
        canvas.isFirstTouch = true;
        // The stairs is handed to the dialog before Measure and show, on every call. Measure gets
        // false here, while the onMeasure callback passes true for the field the user triggers.
        stairsDialog.setStairs(stairs);
        Measure(stairsDialog.valueEditText, false);
        stairsDialog.show();
    }

    /**
     * Like the other element dismiss methods, this sets canvas.isAutoTouch only when the dialog
     * exists and is showing. Calling it with nothing open changes nothing.
     */
    public void dismissBathroomDialog() {
        if (bathroomDialog != null && bathroomDialog.isShowing()) {
            bathroomDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    /**
     * Builds the tools menu once. Picking remark, arc or line sets that mode on controller and
     * closes the menu, while clearing the plan asks for confirmation first.
     */
    public void showMenuDialog() {
        if (toolsDialog == null) {
            toolsDialog = new ToolsDialog(this);
            toolsDialog.setListener(new ToolsDialog.ToolsListener() {
                @Override
                public void onNote() {
                    controller.setDrawMode(DrawType.remark);
                    dismissMenuDialog();
                }

                @Override
                public void onArc() {
                    controller.setDrawMode(DrawType.arc);
                    dismissMenuDialog();
                    // The arc hint is shown after the menu has closed.
                    HintHelper.showHint(HintMode.KCHintsViewMode_HuiZhiXiuGaiHuXian);

                }

                @Override
                public void onClear() {
                    // A new confirmation dialog is made for each clear request. Cancel only closes
                    // the menu. Sure closes the menu, calls controller.clearHouse and then closes
                    // the confirmation itself.
                    SureCancelDialog sureCancelDialog = new SureCancelDialog(DrawActivity.this);
                    sureCancelDialog.setTitleText(getString(R.string.Reminders));
                    sureCancelDialog.setContentText(getString(R.string.recanvns));
                    sureCancelDialog.setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissMenuDialog();
                            sureCancelDialog.cancel();
                        }
                    }, getString(R.string.cancel));
                    sureCancelDialog.setSureButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissMenuDialog();
                            controller.clearHouse();
                            sureCancelDialog.cancel();
                        }
                    }, getString(R.string.sure));
                    sureCancelDialog.show();
                }

                @Override
                public void onLine() {
                    controller.setDrawMode(DrawType.line);
                    dismissMenuDialog();
                }
            });
        }
        // An open wall dialog is closed first, so this path never leaves it under the menu.
        if (lineDialog != null && lineDialog.isShowing()) {
            lineDialog.dismiss();
        }
        toolsDialog.show();
    }

    public void dismissGroundSignDialog() {
        if (groundSignDialog != null && groundSignDialog.isShowing()) {
            groundSignDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    /**
     * Builds the wall dialog once, then loads the given line and iconText into it on every call
     * and shows it.
     */
    public void showLineDialog(KYWallLine line, final String iconText) {
        if (lineDialog == null) {
            lineDialog = new WallSelectDialog(this);
            lineDialog.setCallback(new WallSelectDialog.WallDialogCallback() {
                @Override
                public void onSave(float wallThickness, float wallLengthMm, float angleDeg, String title, boolean isRealValue) {
                    // Passes thickness, length in mm, angle in degrees, the active tab title and
                    // isRealValue to controller.editByMode without changing them.
                    controller.editByMode(wallThickness, wallLengthMm, angleDeg, title, isRealValue);
                }

                @Override
                public void onDelete() {
                    deleteSelectedWall();
                }

                @Override
                public void onAngleChanged(float angleValue) {
                    adjustEditLineAngle(angleValue);
                }

                @Override
                public void onFacade() {
                    openFacadeEditor();
                }

                @Override
                public void onTakePhoto() {
                    // Uses canvas.house.editLine as it stands when tapped, not the line passed to
                    // showLineDialog.
                    openWallPhotoList(canvas.house.editLine);
                    HintHelper.showHint(HintMode.KCHintsViewMode_PaiZhaoShiWuCeLiang);
                }

                @Override
                public void onMeasure(ClearEditText editText) {
                    Measure(editText, true);
                }

                @Override
                public void onOrientation() {
                    toggleLineBulge();
                }

                @Override
                public void onAngleClick() {
                    // snapToNeighborWall runs before the hint appears.
                    snapToNeighborWall();
                    HintHelper.showHint(HintMode.KCHintsViewMode_XieJiaoCeLiang);
                }
            });
        }
        canvas.isFirstTouch = true;
        // setWall runs before Measure and show, so the dialog holds this line when lengthEdit is
        // passed with false.
        lineDialog.setWall(line, iconText);
        Measure(lineDialog.lengthEdit, false);
        lineDialog.show();
    }

    public void dismissFurnitureDialog() {
        if (furnitureDialog != null && furnitureDialog.isShowing()) {
            furnitureDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    /**
     * Builds the wall-sign dialog once, with the same callback pattern as the stairs dialog, then
     * loads the given sign and shows it.
     */
    public void showWallSignDialog(KYWallSign selectedWallSign) {
        if (wallSignDialog == null) {
            wallSignDialog = new WallSignDialog(this);
            wallSignDialog.setCallback(new WallSignDialog.WallSignCallback() {
                @Override
                public void onDelete() {
                    deleteSelectedWallSign();
                }

                @Override
                public void onCopy() {
                    copyWallSign();
                }

                @Override
                public void onMeasure(ClearEditText editText) {
                    Measure(editText, true);
                }

                @Override
                public void onMarginSwitch() {
                    try {
                        if (canvas.selectedWallSign == null) {
                            return;
                        }
                        // switch the measured margin between side 0 and side 1
                        if (canvas.selectedWallSign.getMarginSide() == 0) {
                            canvas.selectedWallSign.setMarginSide(1);
                        } else if (canvas.selectedWallSign.getMarginSide() == 1) {
                            canvas.selectedWallSign.setMarginSide(0);
                        } else {
                            // Any side other than 0 or 1, including -1 from the tab listener,
                            // resets to 0.
                            canvas.selectedWallSign.setMarginSide(0);
                        }
                        canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onConfirm() {
                    controller.setDrawMode(DrawType.move);
                    controller.deselectWallSign();
                    dismissWallSignDialog();
                    canvas.invalidate();
                    secondCanvas.invalidate();
                    canvas.saveHistory();
                }

                // Returns null when nothing is selected, when the selection reports isSelect
                // false, or when changType throws. Otherwise it switches the type, redraws and
                // returns the same object. Unlike the window version, it saves no history step.
                @Override
                public KYWallSign onChangeType() {
                    try {
                        if (canvas.selectedWallSign == null) {
                            return null;
                        }
                        if (!canvas.selectedWallSign.isSelect()) {
                            return null;
                        }
                        canvas.selectedWallSign.changType();
                        canvas.invalidate();
                        return canvas.selectedWallSign;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return null;
                    }

                }
            });
            // Only the Margin tab picks a side, 0 or 1 from isLeft. Every other title sets -1.
            wallSignDialog.setChangeListener(new SelectChangeListener() {
                @Override
                public void onTabChanged(String title, boolean isLeft) {
                    if (canvas.selectedWallSign == null) {
                        return;
                    }
                    if (title.equals(getString(R.string.dialog_Margin))) {
                        if (isLeft) {
                            canvas.selectedWallSign.setMarginSide(0);
                        } else {
                            canvas.selectedWallSign.setMarginSide(1);
                        }
                    } else {
                        canvas.selectedWallSign.setMarginSide(-1);
                    }
                    canvas.invalidate();
                }

                @Override
                public void onValueChanged(SelectDialogBean bean) {
                    updateWallSignFromDialog(bean);
                }
            });
        }
        canvas.isFirstTouch = true;
        wallSignDialog.setWallSign(selectedWallSign);
        Measure(wallSignDialog.valueEdit, false);
        wallSignDialog.show();
    }

    public void dismissPillarDialog() {
        if (pillarDialog != null && pillarDialog.isShowing()) {
            pillarDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    /**
     * Builds the window dialog once, then loads the given window into its tabs and shows it.
     * Delete, copy, measure, margin toggle, confirm and type change follow the same pattern as the
     * wall-sign dialog.
     */
    public void showWindowDialog(KYWindow selectedWindowObj) {
        if (windowDialog == null) {
            windowDialog = new WindowSizeDialog(this);
            windowDialog.setListener(new WindowSizeDialog.WindowSizeDialogListener() {
                @Override
                public void onDeleteClick() {
                    deleteSelectedWindow();
                }

                @Override
                public void onCopyClick() {
                    duplicateWindow();
                }

                @Override
                public void onMeasureClick(ClearEditText editText) {
                    Measure(editText, true);
                }

                @Override
                public void onMarginClick() {
                    try {
                        // The selection is read into a local variable only for the null check. The
                        // toggle below still reads canvas.selectedWindow.
                        KYWindow window = canvas.selectedWindow;
                        if (window == null) return;
                        // switch the measured margin between side 0 and side 1
                        if (canvas.selectedWindow.getMarginSide() == 0) {
                            canvas.selectedWindow.setMarginSide(1);
                        } else if (canvas.selectedWindow.getMarginSide() == 1) {
                            canvas.selectedWindow.setMarginSide(0);
                        } else {
                            canvas.selectedWindow.setMarginSide(0);
                        }

                        canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfirmClick() {
                    controller.setDrawMode(DrawType.move);
                    controller.deselectWindow();
                    dismissWindowDialog();
                    canvas.invalidate();
                    secondCanvas.invalidate();
                    canvas.saveHistory();
                }

                @Override
                public void onOrientationClick() {
                }

                @Override
                public void onDirectionClick() {
                }

                // Returns null when nothing is selected, when isSelect is false, or on an
                // exception. Otherwise it changes the type, redraws, saves a history step and
                // returns the same window.
                @Override
                public KYWindow getWindowForType() {
                    try {
                        KYWindow window = canvas.selectedWindow;
                        if (window == null) return null;
                        if (!canvas.selectedWindow.isSelect()) return null;
                        canvas.selectedWindow.changType();
                        canvas.invalidate();
                        canvas.saveHistory();
                        return canvas.selectedWindow;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            // Margin picks 0 or 1 from isLeft. Width also sets 0 and window_Width2 sets 1, so the
            // two width tabs reuse the two margin sides. Any other title sets -1.
            windowDialog.setSelectCallback(new SelectChangeListener() {
                @Override
                public void onTabChanged(String title, boolean isLeft) {
                    if (canvas.selectedWindow == null) return;
                    if (title.equals(getString(R.string.dialog_Margin))) {
                        if (isLeft) {
                            canvas.selectedWindow.setMarginSide(0);
                        } else {
                            canvas.selectedWindow.setMarginSide(1);
                        }
                    } else if (title.equals(getString(R.string.dialog_Width))) {
                        canvas.selectedWindow.setMarginSide(0);
                    } else if (title.equals(getString(R.string.dialog_window_Width2))) {
                        canvas.selectedWindow.setMarginSide(1);
                    } else {
                        canvas.selectedWindow.setMarginSide(-1);
                    }
                    canvas.invalidate();
                }

                @Override
                public void onValueChanged(SelectDialogBean bean) {
                    applySelectDialogValue(bean);
                }

            });
        }
        canvas.isFirstTouch = true;
        // initTabs loads this window before Measure reads valueEdit and before the dialog shows.
        windowDialog.initTabs(selectedWindowObj);
        Measure(windowDialog.valueEdit, false);
        windowDialog.show();
    }

    public void dismissBeamDialog() {
        if (beamDialog != null && beamDialog.isShowing()) {
            beamDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    public void dismissNoteDialog() {
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    public void dismissDoorDialog() {
        if (doorDialog != null && doorDialog.isShowing()) {
            doorDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    /**
     * Unlike the other dismiss methods, this also drops the dialog, so the next showRegionDialog
     * builds a new RoomDialog and binds its listener again. When the dialog is not showing, the
     * instance is kept.
     */
    public void dismissRegionDialog() {
        if (regionDialog != null && regionDialog.isShowing()) {
            regionDialog.dismiss();
            regionDialog = null;
            canvas.isAutoTouch = true;
        }
    }

    public void dismissStairsDialog() {
        if (stairsDialog != null && stairsDialog.isShowing()) {
            stairsDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    /**
     * Unlike the element dismiss methods, this leaves canvas.isAutoTouch unchanged.
     */
    public void dismissMenuDialog() {
        if (toolsDialog != null && toolsDialog.isShowing()) {
            toolsDialog.dismiss();
        }
    }

    public void dismissLineDialog() {
        if (lineDialog != null && lineDialog.isShowing()) {
            lineDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    public void dismissWallSignDialog() {
        if (wallSignDialog != null && wallSignDialog.isShowing()) {
            wallSignDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    public void dismissWindowDialog() {
        if (windowDialog != null && windowDialog.isShowing()) {
            windowDialog.dismiss();
            canvas.isAutoTouch = true;
        }
    }

    /**
     * Links canvas and secondCanvas to this activity and a new controller, centers the origin,
     * starts an empty house and selects line mode. canvas and secondCanvas must already be
     * assigned, or the first assignment below throws.
     */
    void initCanvas() {
        screenWidth = GeometryUtils.screenWidth(this);
        screenHeight = GeometryUtils.screenHeight(this);
        statusBarHeight = ScreenUtils.getStatusBarHeight();
        canvas.activity = this;
        secondCanvas.activity = this;
        drawView = secondCanvas;
        // The controller gets canvas in its constructor and canvas gets the controller back on the
        // next line. Both links exist before setDrawMode runs.
        controller = new DrawController(canvas, this);
        canvas.controller = controller;
        // Integer division puts the origin at the screen center. For example, 1080 by 2340 gives
        // (540, 1170), and an odd width of 1081 still gives 540. The third coordinate is 0.
        canvas.origin = new KYPoint(screenWidth / 2, screenHeight / 2, 0.0F);
        // A new empty KYHouse replaces any house on canvas, so calling this again starts a blank
        // plan.
        canvas.house = new KYHouse();
        // New plans open in line mode, the same mode that the tools menu's onLine sets.
        controller.setDrawMode(DrawType.line);
        updateLockIcon();
    }

    /*
     * Maps a component code to one call that places a preset-size fixture at a given point, or, for
     * room-style codes, to a text dialog at that point. drawFixtureByCode reads the wall width and
     * floor height from saved settings. It then picks a type enum and fixed dimensions for the code
     * and passes them to add methods the class inherits. Any exception along the way is caught and
     * only printed. A Handler on the activity separately shows a measuring-tutorial hint when it
     * receives message 1.
     */

    /*根据编码添加构件
     * 000-008 门窗，010 圈梁，011-015 柱，020-028 墙面设施，030-034 地面设施，
     * 040-042 楼梯，050-055 卫生洁具，100-1310 家具，200-245 房间样式
     */
    public void drawFixtureByCode(KYPoint p, String code) {
        // Everything runs inside this try, including the settings reads and each add call. A bad
        // saved value or an exception thrown while placing a fixture therefore ends the call
        // instead of propagating. A null code also lands in the catch, because a switch on a
        // String throws NullPointerException before any case is chosen.
        try {
            //墙体宽比例
            float wallWidth = GeometryUtils.parseFloatOrDefault(SettingSPInfo.getWallWidth(), 0.15F) / DrawConstants.referenceLength;
            // Codes are compared as whole strings with equals, so "1010" and "110" are distinct
            // cases and leading zeros matter ("0" does not match "000"). Any unlisted code, such
            // as "009" or "246", reaches default and does nothing.
            switch (code) {
                //门
                case "000":
                    // Doors take a type, width, height and the scaled wall width. The pass, simple
                    // and sliding doors share 0.9 by 2.0; only the double door is wider, at 1.3.
                    addDoor(p, KYDoorType.KYDoorTypePassDoor, 0.9F, 2.0F, wallWidth);
                    break;
                case "001":
                    addDoor(p, KYDoorType.KYDoorTypeSimpleDoor, 0.9F, 2.0F, wallWidth);
                    break;
                case "002":
                    addDoor(p, KYDoorType.KYDoorTypeDoubleDoor, 1.3F, 2.0F, wallWidth);
                    break;
                case "003":
                    addDoor(p, KYDoorType.KYDoorTypeSlidingDoor, 0.9F, 2.0F, wallWidth);
                    break;
                //窗
                case "004":
                    // Windows pass three extra values after the wall width. The fixed, French and
                    // ordinary windows share the 1.2 by 1.3 size and differ only in those extras:
                    // 1.0/0/0, 0/0/0 and 1.0/0.6/0.
                    addWindow(p, KYWindowType.KYWindowTypeFixedWindow, 1.2F, 1.3F, wallWidth, 1.0F, 0.0F, 0.0F);
                    break;
                case "005":
                    addWindow(p, KYWindowType.KYWindowTypeFrenchWindow, 1.2F, 1.3F, wallWidth, 0.0F, 0.0F, 0.0F);
                    break;
                case "006":
                    addWindow(p, KYWindowType.KYWindowTypeOrdinaryWindow, 1.2F, 1.3F, wallWidth, 1.0F, 0.6F, 0.0F);
                    break;
                case "007":
                    // The corner window is the only window with a non-zero last extra (0.7). It
                    // also uses a smaller 0.7 by 0.9 size than the other windows.
                    addWindow(p, KYWindowType.KYWindowTypeCornerWindow, 0.7F, 0.9F, wallWidth, 0.55F, 0.6F, 0.7F);
                    break;
                case "008":
                    // The handrail goes through the window path, so it receives the scaled wall
                    // width just as the windows do. Its extras are 0.15/0/0.
                    addWindow(p, KYWindowType.KYWindowTypeHandrail, 1.3F, 1.2F, wallWidth, 0.15F, 0.0F, 0.0F);
                    break;
                //梁圈，最后一个参数为层高减去梁高
                case "010":
                    // The floor height is read from settings on every call, with 2.8 as the
                    // fallback, and divided by referenceLength before 0.24 is subtracted. For
                    // example, a saved "3.0" gives 3.0 / referenceLength - 0.24. The other beam
                    // arguments are the fixed 0.24, 4.0 and 0.24.
                    addBeam(p, 0.24F, 4.0F, 0.24F, GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2.8F) / DrawConstants.referenceLength - 0.24F);
                    break;
                //柱
                case "011":
                    // All five pillar types use the same 0.4 by 0.4 footprint and a fixed 2.8
                    // height. That height does not follow the floor-height setting read by the
                    // beam case above.
                    addPillar(p, KYPillarType.KYPillarTypeParty, 0.4F, 0.4F, 2.8F);
                    break;
                case "012":
                    addPillar(p, KYPillarType.KYPillarTypeRound, 0.4F, 0.4F, 2.8F);
                    break;
                case "013":
                    addPillar(p, KYPillarType.KYPillarTypeAirDuct, 0.4F, 0.4F, 2.8F);
                    break;
                case "014":
                    addPillar(p, KYPillarType.KYPillarTypePackagePipeline, 0.4F, 0.4F, 2.8F);
                    break;
                case "015":
                    addPillar(p, KYPillarType.KYPillarTypeBareTube, 0.4F, 0.4F, 2.8F);
                    break;
                //墙面设施
                case "020":
                    // Wall fixtures take a type, three sizes and a final 1.0 that every wall case
                    // passes unchanged. The strong and weak electric boxes share 0.4, 0.2, 0.2.
                    addWallSign(p, KYWallSignType.KYWallSignTypeElectricBoxStrong, 0.4F, 0.2F, 0.2F, 1.0F);
                    break;
                case "021":
                    addWallSign(p, KYWallSignType.KYWallSignTypeElectricBoxWeak, 0.4F, 0.2F, 0.2F, 1.0F);
                    break;
                case "022":
                    addWallSign(p, KYWallSignType.KYWallSignTypeRadiator, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "023":
                    addWallSign(p, KYWallSignType.KYWallSignTypeAirLouver, 0.15F, 0.15F, 0.15F, 1.0F);
                    break;
                case "024":
                    addWallSign(p, KYWallSignType.KYWallSignTypeGasMeter, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "025":
                    addWallSign(p, KYWallSignType.KYWallSignTypeGasConduit, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "026":
                    addWallSign(p, KYWallSignType.KYWallSignTypeSocket, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "027":
                    addWallSign(p, KYWallSignType.KYWallSignTypeSwich, 0.5F, 0.5F, 0.5F, 1.0F);
                    break;
                case "028":
                    // The smallest wall preset, with sizes of 0.02, 0.05 and 0.02; every other
                    // wall fixture is at least 0.15 in each size.
                    addWallSign(p, KYWallSignType.KYWallSignTypeInfall, 0.02F, 0.05F, 0.02F, 1.0F);
                    break;
                //地面设施
                case "030":
                    // Ground fixtures take a type, two sizes and a last argument that is always
                    // 0.0 in these cases.
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeClosestool, 0.2F, 0.2F, 0.0F);
                    break;
                case "031":
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeFloorDrain, 0.2F, 0.2F, 0.0F);
                    break;
                case "032":
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeFloorPlug, 0.6F, 0.6F, 0.0F);
                    break;
                case "033":
                    // The only ground preset that is not square: 0.25 by 0.1.
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeUpHole, 0.25F, 0.1F, 0.0F);
                    break;
                case "034":
                    addGroundSign(p, KYGroundSignType.KYGroundSignTypeDrainHole, 0.3F, 0.3F, 0.0F);
                    break;
                //楼梯
                case "040":
                    // All stairs pass 2.8 as their last argument. The straight ladder is 3.0 by
                    // 1.0, and both corner variants widen to 3.0 by 2.0.
                    addStairs(p, KYStairsType.KYStairsTypeLadder, 3.0F, 1.0F, 2.8F);
                    break;
                case "041":
                    addStairs(p, KYStairsType.KYStairsTypeCornerStairs, 3.0F, 2.0F, 2.8F);
                    break;
                case "042":
                    addStairs(p, KYStairsType.KYStairsTypeCornerStairsTwo, 3.0F, 2.0F, 2.8F);
                    break;
                //卫生洁具
                case "050":
                    // Sanitary ware takes a type, two sizes and two more values. The last value is
                    // 0.0 for every case except the wash basin.
                    addBathroom(p, KYBathroomType.KYBathroomTypeBathtub, 0.8F, 1.6F, 0.5F, 0.0F);
                    break;
                case "051":
                    addBathroom(p, KYBathroomType.KYBathroomTypeSquattingPan, 0.46F, 0.62F, 0.5F, 0.0F);
                    break;
                case "052":
                    addBathroom(p, KYBathroomType.KYBathroomTypeToilet, 0.44F, 0.69F, 0.5F, 0.0F);
                    break;
                case "053":
                    // The wash basin alone passes 0.8 as its last value.
                    addBathroom(p, KYBathroomType.KYBathroomTypeWashBasin, 0.5F, 0.8F, 0.5F, 0.8F);
                    break;
                case "054":
                    // The two shower rooms raise the third value from the 0.5 used by the other
                    // sanitary ware to 1.8.
                    addBathroom(p, KYBathroomType.KYBathroomTypeShowerRoomArc, 0.9F, 0.9F, 1.8F, 0.0F);
                    break;
                case "055":
                    addBathroom(p, KYBathroomType.KYBathroomTypeShowerRoomRect, 0.8F, 1.2F, 1.8F, 0.0F);
                    break;
                //家具
                case "100":
                    // Every furniture preset ends in 1.0. Several codes give the same result:
                    // "100", "110" and "130" all place the universal icon at 1.2 by 0.6. Likewise
                    // "106" and "134" place the desk, "109" and "137" the bookcase, and "117" and
                    // "139" the one-seat sofa.
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeUniversalIcon, 1.2F, 0.6F, 1.0F);
                    break;
                case "101":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigWardrobe, 2.0F, 0.6F, 1.0F);
                    break;
                case "102":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeLeft, 2.0F, 0.6F, 1.0F);
                    break;
                case "103":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeRight, 2.0F, 0.6F, 1.0F);
                    break;
                case "104":
                    // The 1.5 m and 1.8 m beds differ only in the second size. Codes "131" and
                    // "132" later add 1.0 and 1.2 versions with the same 2.0 first size.
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed15M, 2.0F, 1.5F, 1.0F);
                    break;
                case "105":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed18M, 2.0F, 1.8F, 1.0F);
                    break;
                case "106":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDesk, 1.2F, 1.0F, 1.0F);
                    break;
                case "107":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBedsideTable, 0.5F, 0.5F, 1.0F);
                    break;
                case "108":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDresser, 1.2F, 0.8F, 1.0F);
                    break;
                case "109":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBookcase, 1.2F, 0.6F, 1.0F);
                    break;
                // Four-character codes continue a group after its ninth entry. So "1010" and
                // "1011" follow "109" and are not part of a 101 range; "1110", "1111" and "1310"
                // work the same way.
                case "1010":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeTelevision, 1.8F, 0.4F, 1.0F);
                    break;
                case "1011":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeHanger, 0.4F, 0.4F, 1.0F);
                    break;
                case "110":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeUniversalIcon, 1.2F, 0.6F, 1.0F);
                    break;
                case "111":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigTelevision, 2.0F, 0.4F, 1.0F);
                    break;
                case "112":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeShoeCabinet, 0.8F, 0.3F, 1.0F);
                    break;
                case "113":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeSideboard, 1.2F, 0.3F, 1.0F);
                    break;
                case "114":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigSideboard, 1.6F, 0.3F, 1.0F);
                    break;
                case "115":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDiningTable, 1.2F, 1.6F, 1.0F);
                    break;
                case "116":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeTeaTable, 1.2F, 0.6F, 1.0F);
                    break;
                case "117":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeOneSofa, 0.7F, 0.6F, 1.0F);
                    break;
                case "118":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeTwoSofa, 1.0F, 0.6F, 1.0F);
                    break;
                case "119":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeThreeSofa, 1.3F, 0.6F, 1.0F);
                    break;
                case "1110":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeSofaLeft, 1.5F, 0.62F, 1.0F);
                    break;
                case "1111":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeSofaRight, 1.5F, 0.62F, 1.0F);
                    break;
                case "120":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeRefrigerator, 0.8F, 0.8F, 1.0F);
                    break;
                case "121":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeGasStove, 1.2F, 0.6F, 1.0F);
                    break;
                case "122":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeWaterChannel, 0.8F, 0.6F, 1.0F);
                    break;
                case "123":
                    // The kitchen layouts come in left and right pairs with equal dimensions. The
                    // L shapes are 2.0 by 1.6 and the U shapes 2.6 by 1.5; the straight kitchen is
                    // 2.0 by 0.8.
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenH, 2.0F, 0.8F, 1.0F);
                    break;
                case "124":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenL, 2.0F, 1.6F, 1.0F);
                    break;
                case "125":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenLRight, 2.0F, 1.6F, 1.0F);
                    break;
                case "126":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenU, 2.6F, 1.5F, 1.0F);
                    break;
                case "127":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeKitchenURight, 2.6F, 1.5F, 1.0F);
                    break;
                case "130":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeUniversalIcon, 1.2F, 0.6F, 1.0F);
                    break;
                case "131":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed1M, 2.0F, 1.0F, 1.0F);
                    break;
                case "132":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBed12M, 2.0F, 1.2F, 1.0F);
                    break;
                case "133":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBucketCabinet, 1.5F, 0.5F, 1.0F);
                    break;
                case "134":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeDesk, 1.2F, 1.0F, 1.0F);
                    break;
                case "135":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeCornerDeskRight, 1.6F, 1.2F, 1.0F);
                    break;
                case "136":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeCornerDeskLeft, 1.6F, 1.2F, 1.0F);
                    break;
                case "137":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBookcase, 1.2F, 0.6F, 1.0F);
                    break;
                case "138":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeBigBookcase, 2.0F, 0.6F, 1.0F);
                    break;
                case "139":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeOneSofa, 0.7F, 0.6F, 1.0F);
                    break;
                case "1310":
                    addFurniture(p, KYFurnitureType.KYFurnitureTypeLeisureChair, 1.2F, 0.4F, 1.0F);
                    break;
                //房间样式
                case "200":
                    // Room-style codes add no geometry here. Each passes the point and a label
                    // naming the room kind and style number to showTextDialog. Living/dining,
                    // bedroom, bathroom and balcony have six styles each; kitchen has four.
                    showTextDialog(p, "客餐厅样式1");
                    break;
                case "201":
                    showTextDialog(p, "客餐厅样式2");
                    break;
                case "202":
                    showTextDialog(p, "客餐厅样式3");
                    break;
                case "203":
                    showTextDialog(p, "客餐厅样式4");
                    break;
                case "204":
                    showTextDialog(p, "客餐厅样式5");
                    break;
                case "205":
                    showTextDialog(p, "客餐厅样式6");
                    break;
                case "210":
                    showTextDialog(p, "卧室样式1");
                    break;
                case "211":
                    showTextDialog(p, "卧室样式2");
                    break;
                case "212":
                    showTextDialog(p, "卧室样式3");
                    break;
                case "213":
                    showTextDialog(p, "卧室样式4");
                    break;
                case "214":
                    showTextDialog(p, "卧室样式5");
                    break;
                case "215":
                    showTextDialog(p, "卧室样式6");
                    break;
                case "220":
                    showTextDialog(p, "厨房样式1");
                    break;
                case "221":
                    showTextDialog(p, "厨房样式2");
                    break;
                case "222":
                    showTextDialog(p, "厨房样式3");
                    break;
                case "223":
                    showTextDialog(p, "厨房样式4");
                    break;
                case "230":
                    showTextDialog(p, "卫生间样式1");
                    break;
                case "231":
                    showTextDialog(p, "卫生间样式2");
                    break;
                case "232":
                    showTextDialog(p, "卫生间样式3");
                    break;
                case "233":
                    showTextDialog(p, "卫生间样式4");
                    break;
                case "234":
                    showTextDialog(p, "卫生间样式5");
                    break;
                case "235":
                    showTextDialog(p, "卫生间样式6");
                    break;
                case "240":
                    showTextDialog(p, "阳台样式1");
                    break;
                case "241":
                    showTextDialog(p, "阳台样式2");
                    break;
                case "242":
                    showTextDialog(p, "阳台样式3");
                    break;
                case "243":
                    showTextDialog(p, "阳台样式4");
                    break;
                case "244":
                    showTextDialog(p, "阳台样式5");
                    break;
                case "245":
                    showTextDialog(p, "阳台样式6");
                    break;
                // Unmatched codes fall through to here and return silently, with no dialog, log
                // entry or exception.
                default:
                    break;
            }
        } catch (Exception e) {
            // The printed stack trace is the only sign of a failure. The method returns void and
            // rethrows nothing, so the caller cannot tell that nothing was placed.
            e.printStackTrace();

        }

    }

    /*
     * Hosts the floor-plan drawing screen: it wires the toolbar, menus, dialogs and Bluetooth icon to
     * the canvas and controller, and saves the house when the user leaves or the system saves state.
     * Views are looked up in initView, which also registers the activity on EventBus; onDestroy
     * unregisters it, so the two must stay paired. Bluetooth and settings changes arrive as EventBus
     * events on the main thread and update the icon or the stored heights. Dialog and photo results
     * return through onActivityResult and change canvas.house directly before the canvas is redrawn.
     * Save requests wait for storage permission and resume through onRequestPermissionsResult.
     */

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
        angleText = findViewById(R.id.center);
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
        // onEventAsync(ConnectionStateEvent).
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
                } catch (Exception e) {
                    e.printStackTrace();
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
            case R.id.center:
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
                // The button moves one page past currentPage; when that reaches menuTitles.size(),
                // e.g. 7 pages on index 6, the guide is closed and its video released.
                viewPager.setCurrentItem(currentPage + 1);
                if (currentPage + 1 == menuTitles.size()) {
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
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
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
    public void onEventAsync(ConnectionStateEvent event) {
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
     * Only the back key is handled. A back press while the menu layout is showing returns to the
     * main panel and is consumed; otherwise the house is saved. The event then passes on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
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
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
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
                    if (position + 1 == menuTitles.size()) {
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
