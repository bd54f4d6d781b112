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
package com.kc.intelpaint.draw.graph;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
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
import com.kc.intelpaint.draw.bean.KYNote;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.draw.view.DrawGroundSignDialog;
import com.kc.intelpaint.draw.view.FurnitureSelectDialog;
import com.kc.intelpaint.draw.view.PillarSelectDialog;
import com.kc.intelpaint.draw.view.SelectBeamDialog;
import com.kc.intelpaint.draw.view.SelectDoorDialog;

import java.util.ArrayList;
import java.util.List;

import adapter.AdapterHelper;
import app.draw.dialogs.NoteDialog;
import app.draw.dialogs.SelectChangeListener;
import app.dialog.TipDialog;
import app.draw.tool.DrawType;

/**
 * The listeners below read the public fields canvas, secondCanvas and controller directly, so
 * every show method assumes they are assigned before it runs.
 */
public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    /**
     * Door editing dialog (a SelectDoorDialog, despite the field name). It stays null until the
     * first showDoorDialog call creates it, and that call also attaches its listeners.
     */
    private SelectDoorDialog bottomBar;

    /**
     * Beam editing dialog, created once by showBeamDialog and reused afterwards.
     */
    private SelectBeamDialog beamDialog;

    /**
     * Pillar editing dialog (a PillarSelectDialog), created lazily by showPillarDialog.
     */
    private PillarSelectDialog helpDialog;

    /**
     * Ground sign editing dialog, created lazily by showGroundSignDialog.
     */
    private DrawGroundSignDialog dialogView;

    /**
     * Furniture editing dialog (a FurnitureSelectDialog), created lazily by showFurnitureDialog.
     */
    private FurnitureSelectDialog doorDialog;

    /**
     * Note text dialog, created lazily by showNoteDialog.
     */
    private NoteDialog commonDialog;

    private TipDialog floorPlanHelper;

    private ImmersionBar immersionBar;

    private AppCompatTextView currentPositionView;

    private LazyViewPager viewPager;

    private int currentPage;

    private AdapterHelper adapterHelper;

    private AppCompatButton actionButton;

    /**
     * Main drawing surface. It holds the selected element fields, the house model and saveHistory,
     * which all dialog callbacks read or change.
     */
    public KCanvas canvas;

    /**
     * Invalidated together with canvas on every confirm, copy and delete path, but not on margin
     * toggles or option picks.
     */
    public SecondKCanvas secondCanvas;

    public int currentMode;

    public int lastTouchX;

    public int screenHeight;

    /**
     * Switches the draw mode and clears element selections when a dialog is confirmed.
     */
    public DrawController controller;

    public SelectTextView firstMenuItem;

    public SelectTextView secondMenuItem;

    public SelectTextView thirdMenuItem;

    public SelectTextView fourthMenuItem;

    private PopupWindow popupWindow;

    public FrameLayout contentFrame;

    public RelativeLayout menuLayout;

    public LinearLayout bottomLayout;

    private ImageView undoIcon;

    private ImageView redoIcon;

    private ImageView helpButton;

    private ImageView lockButton;

    private TextView hintText;

    public List<SelectTextView> menuItems = new ArrayList<>();

    private String title = "\u7ed8\u56fe\u754c\u9762";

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
                    DrawActivity.this.dismissWallDialog();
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
                public void onBeanChanged(SelectDialogBean selectDialogBean) {
                    // Parameter edits from the dialog are passed on to applyBeamParams.
                    applyBeamParams(selectDialogBean);
                }

                @Override
                public void onOptionSelected(String name, boolean isSelected) {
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
        Measure(beamDialog.valueEditText, false);
        this.beamDialog.show();
    }

    /**
     * Works like showBeamDialog for doors. The callbacks act on canvas.selectedDoor, and the door
     * passed in is only used to load the dialog.
     */
    public void showDoorDialog(final KYDoor kYDoor) {
        if (this.bottomBar == null) {
            this.bottomBar = new SelectDoorDialog(this);
            this.bottomBar.setListener(new SelectDoorDialog.DoorActionListener() {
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
                public void onMarginChanged() {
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
                public void onApply() {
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
                            DrawActivity.this.controller.refreshWallRegion(wallLine.getRegionId(), wallLine, "endPoint");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
            this.bottomBar.setValueListener(new SelectChangeListener() {

                @Override
                public void onBeanChanged(SelectDialogBean selectDialogBean) {
                    // Door parameter edits are passed on to applyDoorParams.
                    applyDoorParams(selectDialogBean);
                }

                @Override
                public void onOptionSelected(String name, boolean isSelected) {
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
        this.bottomBar.setDoor(kYDoor);
        // Fills the door dialog's value field after the door has been loaded.
        Measure(bottomBar.valueEditText, false);
        this.bottomBar.show();
    }

    /**
     * Works like the other show methods. Its callbacks act on canvas.selectedFurniture.
     */
    public void showFurnitureDialog(final KYFurniture kYFurniture) {
        if (this.doorDialog == null) {
            this.doorDialog = new FurnitureSelectDialog(this);
            this.doorDialog.setActionListener(new FurnitureSelectDialog.FurnitureActionListener() {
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
            this.doorDialog.setSelectListener(new SelectChangeListener() {

                @Override
                public void onBeanChanged(SelectDialogBean selectDialogBean) {
                    // Furniture parameter edits go to applyColumnParams.
                    applyColumnParams(selectDialogBean);
                }

                @Override
                public void onOptionSelected(String name, boolean isSelected) {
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
        this.doorDialog.setFurniture(kYFurniture);
        // This dialog's value field is named valueEdit rather than valueEditText.
        Measure(doorDialog.valueEdit, false);
        this.doorDialog.show();
    }

    /**
     * Works like the other show methods. Its callbacks act on canvas.selectedGroundSign.
     */
    public void showGroundSignDialog(final KYGroundSign kYGroundSign) {
        if (this.dialogView == null) {
            this.dialogView = new DrawGroundSignDialog(this);
            this.dialogView.setActionListener(new DrawGroundSignDialog.GroundSignActions() {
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
            this.dialogView.setSelectListener(new SelectChangeListener() {

                @Override
                public void onBeanChanged(SelectDialogBean selectDialogBean) {
                    // Ground sign parameter edits go to applyFixtureParams.
                    applyFixtureParams(selectDialogBean);
                }

                @Override
                public void onOptionSelected(String name, boolean isSelected) {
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
        this.dialogView.setGroundSign(kYGroundSign);
        // Fills the ground sign dialog's value field after setGroundSign.
        Measure(dialogView.valueEdit, false);
        this.dialogView.show();
    }

    /**
     * Precondition: canvas.selectedNote must be set, because its text is read without a null check
     * after the dialog is shown. The flag z is passed on to setNoteText unchanged.
     */
    public void showNoteDialog(boolean z) {
        if (this.commonDialog == null) {
            this.commonDialog = new NoteDialog(this);
            this.commonDialog.setListener(new NoteDialog.NoteListener() {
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
                    DrawActivity.this.dismissCommonDialog();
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
                    DrawActivity.this.dismissCommonDialog();
                    DrawActivity.this.canvas.invalidate();
                    DrawActivity.this.secondCanvas.invalidate();
                }
            });
        }

        this.canvas.isFirstTouch = true;
        // The dialog is shown first, and its text is filled afterwards from the selected note.
        this.commonDialog.show();
        this.commonDialog.setNoteText(this.canvas.selectedNote.getText().toString(), z);
    }

    /**
     * Works like the other show methods. Its callbacks act on canvas.selectedPillar.
     */
    public void showPillarDialog(final KYPillar kYPillar) {
        if (this.helpDialog == null) {
            this.helpDialog = new PillarSelectDialog(this);
            this.helpDialog.setActionListener(new PillarSelectDialog.PillarActions() {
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
                    DrawActivity.this.dismissHelpDialog();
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
            this.helpDialog.setChangeListener(new SelectChangeListener() {

                @Override
                public void onBeanChanged(SelectDialogBean selectDialogBean) {
                    // Pillar parameter edits go to updatePillarFromDialog.
                    updatePillarFromDialog(selectDialogBean);
                }

                @Override
                public void onOptionSelected(String name, boolean isSelected) {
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
        this.helpDialog.setPillar(kYPillar);
        // Fills the pillar dialog's value field after setPillar, then shows the dialog.
        Measure(helpDialog.valueEdit, false);
        this.helpDialog.show();
    }
}
