/*
 * Activity code for editing a floor plan drawn on a KCanvas, with a SecondKCanvas kept in step and
 * a DrawController tracking the draw mode. The add methods build a stair, wall sign or window at a
 * touched point and select it in the canvas house. The copy methods duplicate the selected
 * bathroom, beam or door. The apply methods take a SelectDialogBean from a parameter dialog and
 * change one property of the matching selected object. Every path works on the shared canvas
 * selection fields and ends by redrawing, so changes show only after invalidate runs.
 */
package com.kc.intelpaint.draw.graph;

import android.view.View;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYStairsType;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWallSignType;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.PermissionUtils;
import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;

/**
 * 画图页
 */
public class DrawActivity extends BleBaseActivity implements View.OnClickListener
{
    /**
     * Parameter dialog for the edited wall line; toggleLineBulge calls its computeArc after
     * flipping a bulge so the dialog matches the new arc.
     */
    private WallSelectDialog controlPanel;
    /**
     * Main drawing surface; it holds the house model and all the selected* fields that the methods
     * below read and replace.
     */
    public KCanvas canvas;
    /**
     * Second view of the same house; the methods that add or copy objects redraw it together with
     * the main canvas.
     */
    public SecondKCanvas secondCanvas;
    /**
     * Keeps the current draw mode; each add method switches it to the select mode for the type it
     * created, so the new object can be edited at once.
     */
    public DrawController controller;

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
            // A corner window needs its centre and related corner wall line set before refresh, so
            // the wall is known when the shape is built at p.
            if (type == KYWindowType.KYWindowTypeCornerWindow) {
                window.setCenter(p);
                window.queryCornerRelateWallLine(canvas);
            }
            // Every new window starts clockwise, whatever its type.
            window.setClockwise(true);
            window.refresh(p);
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
            controlPanel.computeArc();
            controller.refreshWalls(canvas.house.getWalls(), 9);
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
            controller.refreshWalls(canvas.house.getWalls(), 9);
        } else if (select.equals("magrin_strat")) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedDoor.getMagrin_strat()
                    , DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedDoor.setMagrin_strat(value);
            canvas.selectedDoor.resetParameters();
            canvas.selectedDoor.moveRelateRegion(canvas);
            controller.refreshWalls(canvas.house.getWalls(), 9);
        } else if (select.equals("magrin_end")) {
            if (GeometryUtils.isNearlyEqual(value, canvas.selectedDoor.getMagrin_end()
                    , DrawConstants.snapTolerance)) {
                return;
            }
            canvas.selectedDoor.setMagrin_end(value);
            canvas.selectedDoor.resetParameters();
            canvas.selectedDoor.moveRelateRegion(canvas);
            controller.refreshWalls(canvas.house.getWalls(), 9);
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
            final KYPoint originPoint = ((KYLine) door.getLines().get(0)).getStartPoint();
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
}
