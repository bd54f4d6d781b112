/*
 * Drives the drawing screen's edit panels: the region, stairs, wall line, wall sign and window
 * dialogs change the element selected on canvas, then redraw it. Each dialog is built on the first
 * show call, gets its listeners once and is reused after that. The region dialog is the exception,
 * since dismissRegionDialog drops it. Show methods set canvas.isFirstTouch before the dialog
 * appears, and dismiss methods set canvas.isAutoTouch only when that dialog was showing. Confirm
 * callbacks switch to move mode, clear the selection, close the dialog, redraw canvas and
 * secondCanvas, and save a history step.
 */
package com.kc.intelpaint.draw.graph;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.customerview.view.SelectTextView;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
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
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

import app.draw.dialogs.BathroomDialog;
import app.draw.dialogs.NoteDialog;
import app.draw.dialogs.RoomDialog;
import app.draw.dialogs.SelectChangeListener;
import app.draw.dialogs.ToolsDialog;
import app.geometry.GeometryUtils;
import hints.HintHelper;
import hints.HintMode;
import popup.PopupDialog;
import app.dialog.SureCancelDialog;
import app.draw.tool.DrawType;

/**
 * Declared as a View.OnClickListener. Every dialog callback in this class reads or edits state
 * held on canvas and controller, so initCanvas has to run before any show method.
 */
public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    private static final String TAG = DrawActivity.class.getSimpleName();
    /**
     * Each dialog field stays null until it is built. The dismiss methods check for null and for
     * isShowing first, so they may be called before any dialog exists.
     */
    private FurnitureSelectDialog furnitureDialog;
    private DrawGroundSignDialog groundSignDialog;
    private WallSelectDialog lineDialog;
    private SelectDoorDialog doorDialog;
    private WallSignDialog wallSignDialog;
    private SelectBeamDialog beamDialog;
    private StairSelectDialog stairsDialog;
    private PillarSelectDialog pillarDialog;
    private BathroomDialog bathroomDialog;
    private RoomDialog regionDialog;
    private NoteDialog noteDialog;
    private ToolsDialog toolsDialog;
    private PopupDialog popupDialog;
    /**
     * Plan view whose selectedRegion, selectedStairs, selectedWallSign and selectedWindow fields
     * are what the dialog callbacks read and change. Its invalidate call redraws after an edit,
     * and saveHistory records the finished step.
     */
    public KCanvas canvas;
    /**
     * Second view. Every confirm callback redraws it together with canvas.
     */
    public SecondKCanvas secondCanvas;
    /**
     * Set in initCanvas. Half of each value gives the starting canvas origin.
     */
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    /**
     * Created in initCanvas from canvas and this activity, and also stored on canvas.controller,
     * so both the view and this activity reach the same instance.
     */
    public DrawController controller;
    public SelectTextView furnitureButton;
    public SelectTextView drawModeText;
    public SelectTextView deleteModeText;
    public SelectTextView angleText;
    public FrameLayout contentFrame;
    public RelativeLayout menuLayout;
    public LinearLayout bottomLayout;
    private int bluetoothIconOffset;
    private ImageView undoIcon;
    private ImageView ivMore;
    private WindowSizeDialog windowDialog;
    private String pageName = "绘图界面";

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
                public void onEditHeight() {
                    showHeightDialog();
                }

                @Override
                public void onEditName() {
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
                public void onToggleMargin() {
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
                public KYStairs onChangeType() {

                    return null;
                }

                @Override
                public void onRotate() {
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
                public void onSelectChanged(String title, boolean isLeft) {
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
                public void onValueConfirmed(SelectDialogBean bean) {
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
                public void onRemark() {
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
                public void onClearCanvas() {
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
                public void onEdit(float wallThickness, float wallLengthMm, float angleDeg, String title, boolean isRealValue) {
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
                public void onOpenFacade() {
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
                public void onToggleBulge() {
                    toggleLineBulge();
                }

                @Override
                public void onObliqueMeasure() {
                    // snapToNeighborWall runs before the hint appears.
                    snapToNeighborWall();
                    HintHelper.showHint(HintMode.KCHintsViewMode_XieJiaoCeLiang);
                }
            });
        }
        canvas.isFirstTouch = true;
        // setWall runs before Measure and show, so the dialog holds this line when measureText is
        // passed with false.
        lineDialog.setWall(line, iconText);
        Measure(lineDialog.measureText, false);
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
                public void onToggleMargin() {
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
                public void onSelectChanged(String title, boolean isLeft) {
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
                public void onValueConfirmed(SelectDialogBean bean) {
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
                public void onDelete() {
                    deleteSelectedWindow();
                }

                @Override
                public void onCopy() {
                    duplicateWindow();
                }

                @Override
                public void onMeasure(ClearEditText editText) {
                    Measure(editText, true);
                }

                @Override
                public void onToggleMargin() {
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
                public void onConfirm() {
                    controller.setDrawMode(DrawType.move);
                    controller.deselectWindow();
                    dismissWindowDialog();
                    canvas.invalidate();
                    secondCanvas.invalidate();
                    canvas.saveHistory();
                }

                @Override
                public void onSecondaryAction() {
                }

                @Override
                public void onTertiaryAction() {
                }

                // Returns null when nothing is selected, when isSelect is false, or on an
                // exception. Otherwise it changes the type, redraws, saves a history step and
                // returns the same window.
                @Override
                public KYWindow onChangeType() {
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
                public void onSelectChanged(String title, boolean isLeft) {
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
                public void onValueConfirmed(SelectDialogBean bean) {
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
}
