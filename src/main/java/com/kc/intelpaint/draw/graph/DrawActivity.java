/*
 * Deletes whichever plan element is currently selected and builds the overflow menu popup, working
 * on the house model and selection state held by `canvas` and changed through `controller`. Every
 * delete follows the same order. It checks that the draw mode and selection match, removes the
 * item from its house list, and clears the selection. It then returns to move mode, closes the
 * matching dialog, repaints `canvas` and `secondCanvas`, and finally calls `saveHistory`. Deleting
 * a region also removes its walls and every item attached to those walls, then rebuilds regions
 * from the walls that remain. The popup is built once on first use and reused on every later call.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.customerview.view.LazyViewPager;
import com.kc.intelpaint.customerview.view.SelectTextView;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.view.FurnitureSelectDialog;
import com.kc.intelpaint.draw.view.DrawGroundSignDialog;
import com.kc.intelpaint.draw.view.PillarSelectDialog;
import com.kc.intelpaint.draw.view.SelectBeamDialog;
import com.kc.intelpaint.draw.view.SelectDoorDialog;
import com.kc.intelpaint.draw.view.StairSelectDialog;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.draw.view.WallSignDialog;
import com.kc.intelpaint.draw.view.WindowSizeDialog;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.setting.SettingActivity;
import app.draw.dialogs.BathroomDialog;
import app.draw.dialogs.EditRoomHeightDialog;
import dialogs.LayerController;
import app.draw.dialogs.NoteDialog;
import app.draw.dialogs.RoomDialog;
import app.draw.dialogs.ToolsDialog;
import app.draw.dialogs.ToastUtils;
import app.dialog.TipDialog;
import app.draw.tool.DrawType;
import adapter.AdapterHelper;

import hint.HintHelper;
import hint.HintMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A BLE-capable activity that is its own click listener; the methods shown keep no plan state of
 * their own and act only through the `canvas` and `controller` fields.
 */
public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    private final static String TAG = DrawActivity.class.getSimpleName();

    private FurnitureSelectDialog furnitureSelectDialog;
    private DrawGroundSignDialog groundSignDialog;
    private WallSelectDialog wallSelectDialog;
    private SelectDoorDialog doorSelectDialog;
    private WallSignDialog wallSignDialog;
    private SelectBeamDialog beamSelectDialog;
    private StairSelectDialog stairsSelectDialog;
    private PillarSelectDialog pillarSelectDialog;
    private BathroomDialog bathroomDialog;
    private LayerController layerController;
    private ToolsDialog toolsDialog;
    private RoomDialog roomDialog;
    private EditRoomHeightDialog editRoomHeightDialog;
    private NoteDialog noteDialog;
    private TipDialog tipDialog;
    private String currentFileName;
    private Context context;
    /**
     * Set to false whenever any overflow-menu entry is tapped, before that entry's action runs.
     */
    public boolean canInteract;
    private ImmersionBar immersionBar;
    private AppCompatTextView currentPositionView;
    private LazyViewPager viewPager;
    private int currentPage;
    private AdapterHelper adapterHelper;
    private List<String> menuTitles;
    private AppCompatButton actionButton;

    //绘图画布
    public KCanvas canvas;
    public SecondKCanvas secondCanvas;
    public int lastTouchX;
    public int screenHeight;
    public int currentMode;
    public DrawController controller;
    public SelectTextView drawModeText;
    public SelectTextView furnitureButton;
    public SelectTextView angleText;
    public SelectTextView deleteModeText;
    public SelectTextView componentButton;
    /**
     * Null until the first `showMoreMenu` call builds it; later calls reuse the same popup without
     * rebuilding its views or listeners.
     */
    private PopupWindow popupWindow;
    public FrameLayout contentFrame;
    public RelativeLayout menuLayout;
    public LinearLayout bottomLayout;
    private int bluetoothIconOffset;

    private ImageView undoIcon;
    private ImageView redoIcon;
    private ImageView helpButton;
    private ImageView moreButton;
    private ImageView lockButton;
    private ImageView bluetoothButton;

    private TextView hintText;
    /**
     * Hidden with a 300 ms fade-out whenever the popup is dismissed.
     */
    private View contentView;
    private WindowSizeDialog hintView;

    public List<SelectTextView> menuItems = new ArrayList<>();

    private String drawPageTitle = "绘图界面";

    /**
     * Created by the no-argument constructor during field initialisation, so it runs on the looper
     * of the thread that constructs the activity; only `what == 1` does anything, and other codes
     * are ignored.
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
                if(wallLine.getRegionId().equals(regionId)){
                    canvas.house.getWalls().remove(wallLine);
                    i--;
                    // A door whose own id equals the wall's id is removed, and `break` then leaves
                    // the door scan for this wall entirely, so no other door is checked against
                    // it.
                    for(int j=0;j<canvas.house.getDoors().size();j++){
                        KYDoor kyDoor = canvas.house.getDoors().get(j);
                        if(kyDoor.getId().equals(wallLine.getId())){
                            canvas.house.getDoors().remove(kyDoor);
                            j--;
                            break;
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
                                if(wallLine1.getRegionId().equals(regionId)){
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
            int jl_sj = moreButton.getLeft();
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
        // `moreButton`.
        popupWindow.showAsDropDown(lockButton);
    }

}
