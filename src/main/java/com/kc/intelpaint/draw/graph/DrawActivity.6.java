/*
 * Drawing screen that edits the house plan held by canvas and mirrors changes onto secondCanvas,
 * with DrawController doing selection and mode changes. Edit paths share one pattern: check that
 * the canvas is in the matching select mode and that the selected object is really selected,
 * change the house lists or the object, then deselect, return to move mode, redraw both canvases
 * and call saveHistory. Window and bathroom values come back from dialogs as SelectDialogBean
 * values and are written onto the current selection. A lock popup toggles per-layer lock flags
 * stored in SettingSPInfo and refreshes the toolbar lock icon after each change.
 */
package com.kc.intelpaint.draw.graph;

import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.customerview.view.SelectTextView;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import app.dialog.TipDialog;
import app.draw.dialogs.BathroomDialog;
import app.draw.dialogs.SelectChangeListener;
import app.draw.dialogs.ToastUtils;
import app.geometry.GeometryUtils;
import app.draw.tool.DrawConstants;
import app.draw.tool.DrawToolsFragment;
import app.draw.tool.DrawType;

public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    private String pageName = "绘图界面";
    /**
     * Toolbar button; not used in the code shown here.
     */
    private ImageView bluetoothButton;
    /**
     * Anchor for the lock popup: its left edge sets the popup arrow's margin and the popup drops
     * down below it.
     */
    private ImageView lockButton;


    // 绘图模块
    public KCanvas canvas;
    /**
     * Second view of the same house; every structural edit here invalidates it together with
     * canvas so the two never show different states.
     */
    public SecondKCanvas secondCanvas;
    public int currentMode;
    public SelectTextView drawModeText, deleteModeText;
    public int lastTouchX;
    public boolean canInteract;
    public DrawController controller;
    /**
     * Used to size the tools menu to half the screen, so it must be set before showMenuFragment
     * runs; a zero value would give the menu zero height.
     */
    public int screenHeight;

    // 菜单
    private WallSelectDialog controlPanel;
    public SelectTextView angleText;
    public RelativeLayout menuLayout;
    public FrameLayout contentFrame;
    public LinearLayout bottomLayout;

    private TipDialog floorPlanHelper;

    /**
     * Created lazily on the first showBathroomDialog call and reused afterwards, so its callbacks
     * are attached only once.
     */
    private BathroomDialog bathroomDialog;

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
            KYLine localLine = (KYLine) canvas.selectedWindow.getLines().get(0);
            KYPoint localPoint = localLine.getEndPoint();
            // Corner windows are anchored at the start point of their third line instead of the
            // first line's end.
            if (canvas.selectedWindow.getType() == KYWindowType.KYWindowTypeCornerWindow) {
                localPoint = ((KYLine) canvas.selectedWindow.getLines().get(2)).getStartPoint();
            }
            // A new point is built so the copy never shares a point object with the original's
            // lines; z is set to 0.
            KYPoint aPoint = new KYPoint(localPoint.getX(), localPoint.getY(), 0);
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
        if (null != controlPanel) {
            if (controlPanel.isShowing()) {
                controlPanel.dismiss();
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
            dismissTextDialog();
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
            dismissWallDialog();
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
            dismissRoomDialog();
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
                    dismissTextDialog();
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
                public void onSelectChanged(String selectName, boolean isSelected) {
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


}
