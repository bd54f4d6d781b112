/*
 * Implements the editing actions of a floor-plan drawing screen. It duplicates the currently
 * selected furniture, ground sign, pillar, stairs, wall sign or region, and it applies a value
 * picked in a selection dialog to the selected pillar, stairs or wall sign. Every method reads and
 * writes state held on `canvas`: its `drawMode`, its `selected*` fields and the lists inside
 * `house`. Old selections are cleared through `controller`. Copies repaint both canvases and then
 * call `saveHistory`, while dialog updates repaint only the main canvas and save no history. The
 * lock icon reflects stored settings read through `SettingSPInfo`.
 */
package com.kc.intelpaint.draw.graph;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.customerview.view.SelectTextView;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing screen activity that serves as the click listener for its own toolbar. `setListener`
 * registers this one instance on every toolbar view, so all of those clicks reach the same
 * handler.
 */
public class DrawActivity extends BleBaseActivity  implements  View.OnClickListener{

    private TextView                           hintText;
    private ImageView                          undoIcon;
    private ImageView                          redoIcon;

    public SelectTextView                     drawModeText;
    public SelectTextView                     furnitureButton;
    public SelectTextView                     componentButton;
    public SelectTextView                     angleText;
    public SelectTextView                     deleteModeText;
    /**
     * Main drawing surface; its `drawMode`, selected items and `house` collections are the shared
     * state that every method here checks and changes.
     */
    public KCanvas canvas;
    /**
     * Used to clear the current selection before a copy replaces it, to switch the draw mode and
     * to test whether a wall holds a door.
     */
    public DrawController                 controller;
    private ImageView                     helpButton,ivMore;

    /**
     * Repainted after every copy so it shows the added item as well; dialog updates do not repaint
     * it.
     */
    public SecondKCanvas                  secondCanvas;
    /**
     * Its image is chosen by `updateLockIcon` from the stored lock settings.
     */
    private ImageView lockButton;
    private AppCompatTextView currentPositionView;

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
                    if (originWall.getRegionId().equals(canvas.selectedRegion.getId()) && originWall.getId().equals(wall.getId())) {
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
            KYLine startKYLine = (KYLine) canvas.selectedWallSign.getLines().get(0);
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

}
