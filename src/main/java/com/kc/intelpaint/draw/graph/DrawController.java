/*
 * Edits a floor plan held in canvas.house: it turns typed lengths and arc sides into wall
 * geometry, walks the walls of a room by shared endpoints, closes wall lines into rooms through a
 * native routine, hit-tests touch points against walls and placed objects, and manages selection,
 * undo and redo. editByMode is the entry for dialog input; it picks one of three edit routines
 * from canvas.drawMode. Those routines move wall endpoints, re-place the doors, windows and signs
 * hung on a wall through refreshWallAttachments, and call rebuildRegions. rebuildRegions sends the
 * walls as JSON to closeRoom and rebuilds the room list from the reply. They then save a history
 * snapshot and select the next unconfirmed wall, so the user can type lengths around a room one
 * after another. The shared state is canvas.house (its editLine in particular) and the
 * selectedPointType field, which carries the endpoint to move from one edit to the next.
 */
package com.kc.intelpaint.draw.graph;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.CloseEntrity;
import com.kc.intelpaint.draw.bean.CloseResult;
import com.kc.intelpaint.draw.bean.KArc;
import com.kc.intelpaint.draw.bean.KSegment;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYNote;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

import app.draw.dialogs.ToastUtils;

/**
 * Has no model of its own: every method reads and writes canvas.house directly and redraws both
 * canvas and activity.secondCanvas. So canvas.house must be set before any method runs, and undo
 * or redo must replace it as a whole.
 */
public class DrawController {

    /**
     * The view that owns the house model, the history stacks, the draw mode and every transient
     * marker and selection reference that this class clears or sets.
     */
    public KCanvas canvas;
    /**
     * Supplies the line and other dialogs that this class opens or dismisses, the string resources
     * for error toasts, and the second canvas that is redrawn after each change.
     */
    public DrawActivity activity;

    // 拖拽过程中临时保存曾经被选中的点的类型
    transient String selectedPointType = "";

    static {
        // Runs once when the class is first initialised, before any instance exists, so that the
        // native GetCenterLine and closeRoom methods are bound before rebuildRegions or
        // calculateMiddleLines can call them.
        System.loadLibrary("native-lib");
    }

    public DrawController(KCanvas canvas, DrawActivity activity) {
        super();
        this.canvas = canvas;
        this.activity = activity;
    }

    /**
     * 根据当前选中的线段，找到可以延续的房间，看是否有相同的端点分享
     */
    private String findSharedRegionId(KYWallLine selectedWallLine, KYWallLine neighbourWallLine) {
        // Prefers the first wall's own room, then the second wall's. Only when both are unassigned
        // (null or "") does it scan every house wall for one with an endpoint within hatchSpacing
        // of any endpoint of either argument. It returns that wall's region id, which can itself
        // be "". It returns null if nothing touches.
        if (selectedWallLine != null && selectedWallLine.getRegionId() != null && !selectedWallLine.getRegionId().equals("")) {
            return selectedWallLine.getRegionId();
        } else if (neighbourWallLine != null && neighbourWallLine.getRegionId() != null && !neighbourWallLine.getRegionId().equals("")) {
            return neighbourWallLine.getRegionId();
        } else {
            // The walls are tested in list order and the first touching wall wins. The four
            // endpoint pairings of each argument are checked for every wall before the scan moves
            // to the next wall.
            for (KYWallLine wallLine : canvas.house.getWalls()) {
                if (GeometryUtils.isNearPoint(selectedWallLine.getStartPoint(), wallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }

                if (GeometryUtils.isNearPoint(selectedWallLine.getStartPoint(), wallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }

                if (GeometryUtils.isNearPoint(selectedWallLine.getEndPoint(), wallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }

                if (GeometryUtils.isNearPoint(selectedWallLine.getEndPoint(), wallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }

                if (GeometryUtils.isNearPoint(neighbourWallLine.getStartPoint(), wallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }

                if (GeometryUtils.isNearPoint(neighbourWallLine.getStartPoint(), wallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }

                if (GeometryUtils.isNearPoint(neighbourWallLine.getEndPoint(), wallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }

                if (GeometryUtils.isNearPoint(neighbourWallLine.getEndPoint(), wallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                    return wallLine.getRegionId();
                }
            }

            return null;
        }
    }

    /**
     * 根据房间 id 找到其中有门的边
     */
    private KYWallLine findDoorWallInRegion(String regionId) {
        // Null and "" both yield null, which makes selectRegionWall return false at once in
        // addWallFromPoint.
        if (regionId == null) {
            return null;
        } else if (regionId.equals("")) {
            return null;
        } else if (canvas.house.getRegions().size() == 1) {
            // With exactly one room, the first wall in the house list is the starting edge,
            // whatever its room or doors. In addWallFromPoint this only runs after rebuildRegions
            // succeeded, and that needs at least three walls, so the list is not empty.
            return canvas.house.getWalls().get(0);
        } else {
            Iterator wallIterator = canvas.house.getWalls().iterator();

            while (true) {
                KYWallLine wallLine;
                // The two nested do-while loops skip unassigned walls and walls of other rooms.
                // Only a wall of the requested room reaches the door test.
                do {
                    do {
                        if (!wallIterator.hasNext()) {
                            return null;
                        }

                        wallLine = (KYWallLine) wallIterator.next();
                    } while (wallLine.getRegionId().equals(""));
                } while (!wallLine.getRegionId().equals(regionId));

                // A wall holds a door when a door shares its id, which is the same test isDoorWall
                // makes. The first such wall of the room in list order is returned, or null if the
                // room has no door wall.
                Iterator doorIterator = canvas.house.getDoors().iterator();

                while (doorIterator.hasNext()) {
                    KYDoor door = (KYDoor) doorIterator.next();
                    if (wallLine.getId().equals(door.getId())) {
                        return wallLine;
                    }
                }
            }
        }
    }

    /**
     * 按输入的长度或弧参数更新最后绘制的墙
     */
    private void updateNewWall(float distance, float a, float b, String curType) {
        // Applies dialog input to the most recently drawn wall (getLaseWall). For a line, distance
        // is the new length. For an arc, distance is the chord and a and b are the other two
        // sides, matched against getA, getB and getC. The start point stays fixed and only the end
        // point moves.
        try {
            // The dialog is dismissed before anything else, so it also closes when the method
            // returns early or throws.
            this.activity.dismissLineDialog();
            KYWallLine laseWall = canvas.house.getLaseWall();
            if (laseWall == null) {
                return;
            }

            if (curType.equals("line")) {
                // A length within lineWidthThin of the current one changes no geometry. The wall
                // is only marked repeated (confirmed) and deselected, and no history snapshot is
                // taken.
                if (GeometryUtils.absDifference(distance, laseWall.getDistance()) < DrawConstants.lineWidthThin) {
                    laseWall.setRepeated(true);
                    this.deselectEditLine();
                    canvas.invalidate();
                    this.activity.secondCanvas.invalidate();
                    return;
                }
            } else if (curType.equals("arc") && GeometryUtils.absDifference(distance, laseWall.getA()) < DrawConstants.lineWidthThin && GeometryUtils.absDifference(a, laseWall.getB()) < DrawConstants.lineWidthThin && GeometryUtils.absDifference(b, laseWall.getC()) < DrawConstants.lineWidthThin) {
                laseWall.setRepeated(true);
                laseWall.setShowabc(false);
                this.deselectEditLine();
                canvas.invalidate();
                this.activity.secondCanvas.invalidate();
                return;
            }

            // A type other than "line" or "arc" moves no point. It still falls through to
            // recalculation, the repeated flag, region rebuild and a history save.
            if (!curType.equals("line")) {
                if (curType.equals("arc")) {
                    // triangleAngle turns the three side lengths into an angle. It is added below
                    // to the wall direction to aim side a from the start point toward the arc's
                    // middle point.
                    float angle = GeometryUtils.triangleAngle(b, a, distance);
                    // A zero angle means the three sides give no triangle, so the wall is only
                    // resized along its current direction. The start point's bulge is left as it
                    // was.
                    if (angle == 0.0F) {
                        // The end is placed distance units from the fixed start along the wall's
                        // present angle. The direction is kept and only the length changes.
                        laseWall.setEndPoint(GeometryUtils.offsetPoint(laseWall.getStartPoint(), distance, laseWall.getAngle()));
                    } else {
                        laseWall.setEndPoint(GeometryUtils.offsetPoint(laseWall.getStartPoint(), distance, laseWall.getAngle()));
                        // The triangle angle is relative to the chord, so the wall angle is added
                        // to make it an absolute direction for offsetPoint.
                        angle += laseWall.getAngle();
                        KYPoint midpoint = GeometryUtils.offsetPoint(laseWall.getStartPoint(), a, angle);
                        // The arc is given by three points (start, the point a units out, end).
                        // The KArc bulge is stored on the start point, which is where every method
                        // in this class reads a wall's curvature.
                        KArc k = new KArc(laseWall.getStartPoint(), midpoint, laseWall.getEndPoint());
                        laseWall.getStartPoint().setBulge(k.Bulge);
                        laseWall.setShowabc(false);
                    }
                }
            } else {
                laseWall.setEndPoint(GeometryUtils.offsetPoint(laseWall.getStartPoint(), distance, laseWall.getAngle()));
            }

            // Derived values such as distance and angle are recomputed from the moved endpoint
            // before checkSelectLine and the region rebuild read them.
            laseWall.calculateParameters();
            laseWall.setRepeated(true);
            laseWall.checkSelectLine(canvas);
            // holeState 1 for arcs makes rebuildRegions replace the room list even when the room
            // count is unchanged. With 0, rooms are replaced only when the native result finds
            // more rooms than exist.
            int type = 0;
            if (curType.equals("arc")) {
                type = 1;
            }

            // A successful rebuild means the new wall closed a room, so the temporary corner
            // markers and icon point are dropped. Otherwise they are recomputed so drawing can
            // continue from the moved end.
            if (this.rebuildRegions(canvas.house.getWalls(), type)) {
                this.clearTempWallPoints();
                this.clearDrawIconPoint();
            } else {
                canvas.updateCornerPoints();
                canvas.updateDrawIconPoint();
            }

            this.deselectEditLine();
            canvas.invalidate();
            this.activity.secondCanvas.invalidate();
            // The snapshot is taken last, so the history entry already holds the rebuilt rooms and
            // the cleared selection.
            canvas.saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this.activity.getString(R.string.error_edit));
        }

    }

    /**
     * 在重复区域模式下修改选中边的长度，并带动同一房间的相邻墙
     */
    private void dragRegionEdge(float distance, float a, float b, String curType) {
        // Runs in repeatedRegion mode. The endpoint named by selectedPointType moves so the edit
        // wall takes the typed length. The length change is absorbed by the longest wall of the
        // room that is parallel to the edit wall, and every wall between the two is translated so
        // the room stays closed. It ends by rebuilding rooms, saving history and selecting the
        // next unconfirmed wall.
        try {
            KYWallLine edit_wall = canvas.house.editLine;
            if (edit_wall == null) {
                return;
            }

            if (!edit_wall.isSelect()) {
                return;
            }

            // Zero or negative lengths are ignored with no feedback, and the dialog stays open.
            if (distance <= 0.0F) {
                return;
            }

            edit_wall = canvas.house.editLine;
            String regionId = edit_wall.getRegionId();
            // An edit wall that belongs to no room is left untouched, and the method returns
            // without saving history.
            if (!regionId.equals("")) {
                // A local copy is taken because selectNextConnectedWall rewrites the field at the
                // end. Every geometric decision in this call uses the value it had on entry.
                String selectedPointType = this.selectedPointType;
                if (curType.equals("line")) {
                    // An unchanged length only confirms the wall. History is saved so the repeated
                    // flag is recorded, and selection moves straight on to the next wall.
                    if (GeometryUtils.absDifference(distance, edit_wall.getDistance()) < DrawConstants.lineWidthThin) {
                        edit_wall.setRepeated(true);
                        canvas.saveHistory();
                        this.selectNextConnectedWall(edit_wall);
                        return;
                    }
                } else if (curType.equals("arc") && GeometryUtils.absDifference(distance, edit_wall.getA()) < DrawConstants.lineWidthThin && GeometryUtils.absDifference(a, edit_wall.getB()) < DrawConstants.lineWidthThin && GeometryUtils.absDifference(b, edit_wall.getC()) < DrawConstants.lineWidthThin) {
                    edit_wall.setRepeated(true);
                    canvas.saveHistory();
                    this.selectNextConnectedWall(edit_wall);
                    return;
                }

                // The walk starts at the endpoint that will move. If selectedPointType is neither
                // value, curPoint stays null and no neighbour can match.
                KYPoint curPoint = null;
                if (selectedPointType.equals("startPoint")) {
                    curPoint = new KYPoint(edit_wall.getStartPoint().getX(), edit_wall.getStartPoint().getY(), 0.0F);
                } else if (selectedPointType.equals("endPoint")) {
                    curPoint = new KYPoint(edit_wall.getEndPoint().getX(), edit_wall.getEndPoint().getY(), 0.0F);
                }

                KYWallLine firstWall = edit_wall;
                KYWallLine selectWall = null;
                KYWallLine repeatedWall = null;
                float maxDistance = 0.0F;
                float maxRepeatedDistance = 0.0F;

                // 沿着端点依次查找相连的墙，找出与编辑边平行的最长墙
                while (true) {
                    // Each pass takes the first wall in list order (same room or unassigned, not
                    // the wall just left) that touches curPoint, and moves curPoint to that wall's
                    // far end. The chain ends when nothing touches, when a door wall is reached,
                    // or when it comes back to the edit wall.
                    KYWallLine nextWall = null;
                    for (KYWallLine wallLine : canvas.house.getWalls()) {
                        // Unassigned walls ("") may join the chain as well as walls of this room.
                        // firstWall is excluded so the walk cannot step straight back onto the
                        // wall it just came from.
                        if (!wallLine.getRegionId().equals("") && !wallLine.getRegionId().equals(regionId) || wallLine.equals(firstWall)) {
                            continue;
                        }

                        if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), curPoint, DrawConstants.hatchSpacing)) {
                            curPoint = new KYPoint(wallLine.getEndPoint().getX(), wallLine.getEndPoint().getY(), 0.0F);
                        } else if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), curPoint, DrawConstants.hatchSpacing)) {
                            curPoint = new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0.0F);
                        } else {
                            continue;
                        }

                        firstWall = wallLine;
                        nextWall = wallLine;
                        break;
                    }

                    if (nextWall == null) {
                        break;
                    }

                    // A door wall ends the walk. If no parallel wall was found before it,
                    // createConnectingWall inserts a short wall beside the door, which then takes
                    // the length change. The door wall itself is never stretched.
                    if (this.isDoorWall(nextWall)) {
                        if (selectWall == null && repeatedWall == null) {
                            selectWall = this.createConnectingWall(regionId, nextWall, selectedPointType);
                        }
                        break;
                    }

                    if (nextWall.equals(edit_wall)) {
                        break;
                    }

                    float le_angle = edit_wall.getAngle();
                    float select_angle = nextWall.getAngle();
                    // Walls in a closed loop may run either way, so a wall counts as parallel when
                    // its angle or its reversed angle (getNagtiveAngle) lies within snapTolerance
                    // of the edit wall's angle.
                    if (GeometryUtils.isNearlyEqual(le_angle, select_angle, DrawConstants.snapTolerance)) {
                        if (!nextWall.isRepeated()) {
                            if (nextWall.getDistance() > maxDistance) {
                                maxDistance = nextWall.getDistance();
                                selectWall = nextWall;
                            }
                        } else if (nextWall.getDistance() > maxRepeatedDistance) {
                            maxRepeatedDistance = nextWall.getDistance();
                            repeatedWall = nextWall;
                        }
                    } else if (GeometryUtils.isNearlyEqual(edit_wall.getAngle(), nextWall.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                        if (!nextWall.isRepeated()) {
                            if (nextWall.getDistance() > maxDistance) {
                                maxDistance = nextWall.getDistance();
                                selectWall = nextWall;
                            }
                        } else if (nextWall.getDistance() > maxRepeatedDistance) {
                            maxRepeatedDistance = nextWall.getDistance();
                            repeatedWall = nextWall;
                        }
                    }
                }

                // A confirmed wall is stretched only when no unconfirmed parallel wall exists.
                // Lengths the user already typed are thus changed last.
                if (repeatedWall != null && selectWall == null) {
                    selectWall = repeatedWall;
                }

                if (selectWall != null) {
                    // keepPoint is where the moving endpoint is now, and moveCenterPoint is where
                    // it will be. For example, with "endPoint", a wall of length 4 and distance 5,
                    // keepPoint is the old end and moveCenterPoint lies 5 units from the start
                    // along the wall's angle, 1 unit past the old end.
                    KYPoint keepPoint = null;
                    KYPoint moveCenterPoint = null;
                    KYWallLine firstWall2 = edit_wall;
                    if (selectedPointType.equals("startPoint")) {
                        keepPoint = new KYPoint(edit_wall.getStartPoint().getX(), edit_wall.getStartPoint().getY(), 0.0F);
                        moveCenterPoint = GeometryUtils.offsetPoint(edit_wall.getEndPoint(), distance, edit_wall.getAngle() - 180.0F);
                    } else if (selectedPointType.equals("endPoint")) {
                        keepPoint = new KYPoint(edit_wall.getEndPoint().getX(), edit_wall.getEndPoint().getY(), 0.0F);
                        moveCenterPoint = GeometryUtils.offsetPoint(edit_wall.getStartPoint(), distance, edit_wall.getAngle());
                    }

                    // 平移中间的墙，直到碰到要调整长度的墙
                    while (true) {
                        // Each pass finds the wall touching keepPoint and moves its near endpoint
                        // to moveCenterPoint. When that wall is the one to stretch, only that end
                        // moves and the loop stops. Any other wall is translated whole, and both
                        // markers advance to its far end's old and new positions.
                        boolean out = true;
                        for (KYWallLine wallLine : canvas.house.getWalls()) {
                            if (!wallLine.getRegionId().equals("") && !wallLine.getRegionId().equals(regionId) || wallLine.equals(firstWall2)) {
                                continue;
                            }

                            if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), keepPoint, DrawConstants.hatchSpacing)) {
                                if (!wallLine.equals(selectWall)) {
                                    // A new point is built so the moved endpoint keeps its own
                                    // bulge, which keeps an arc's curvature on the translated
                                    // wall.
                                    wallLine.setStartPoint(new KYPoint(moveCenterPoint.getX(), moveCenterPoint.getY(), wallLine.getStartPoint().getBulge()));
                                    keepPoint = new KYPoint(wallLine.getEndPoint().getX(), wallLine.getEndPoint().getY(), 0.0F);
                                    // The far end is rebuilt from getDistance and getAngle, so
                                    // these must still describe the wall before the move. That
                                    // keeps its length and direction, and the wall is shifted
                                    // rather than reshaped.
                                    KYPoint offsetPt = GeometryUtils.offsetPoint(wallLine.getStartPoint(), wallLine.getDistance(), wallLine.getAngle());
                                    wallLine.setEndPoint(offsetPt);
                                    moveCenterPoint = new KYPoint(offsetPt.getX(), offsetPt.getY(), 0.0F);
                                    // false re-places only the doors, windows and wall signs hung
                                    // on this wall. Pillars, beams and furniture are not moved
                                    // here.
                                    this.refreshWallAttachments(wallLine, false);
                                    firstWall2 = wallLine;
                                    out = false;
                                    // The scan of the same list goes on with the new keepPoint,
                                    // and out=false forces another full pass. A chain that appears
                                    // out of list order is still followed to its end.
                                    continue;
                                }

                                wallLine.setStartPoint(new KYPoint(moveCenterPoint.getX(), moveCenterPoint.getY(), wallLine.getStartPoint().getBulge()));
                                this.refreshWallAttachments(wallLine, false);
                            } else {
                                if (!GeometryUtils.isNearPoint(wallLine.getEndPoint(), keepPoint, DrawConstants.hatchSpacing)) {
                                    continue;
                                }

                                if (!wallLine.equals(selectWall)) {
                                    wallLine.setEndPoint(new KYPoint(moveCenterPoint.getX(), moveCenterPoint.getY(), wallLine.getEndPoint().getBulge()));
                                    keepPoint = new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0.0F);
                                    KYPoint offsetPt = GeometryUtils.offsetPoint(wallLine.getEndPoint(), wallLine.getDistance(), wallLine.getAngle() - 180.0F);
                                    wallLine.setStartPoint(offsetPt);
                                    moveCenterPoint = new KYPoint(offsetPt.getX(), offsetPt.getY(), 0.0F);
                                    this.refreshWallAttachments(wallLine, false);
                                    firstWall2 = wallLine;
                                    out = false;
                                    continue;
                                }

                                wallLine.setEndPoint(new KYPoint(moveCenterPoint.getX(), moveCenterPoint.getY(), wallLine.getEndPoint().getBulge()));
                                this.refreshWallAttachments(wallLine, false);
                            }

                            // Reached only for selectWall, whose near end has just moved. The pass
                            // stops with out set, so the edit wall is resized next.
                            out = true;
                            break;
                        }

                        // out is also true when a pass found no wall touching keepPoint. The edit
                        // wall is then resized even though the chain never reached selectWall.
                        if (out) {
                            if (curType.equals("line")) {
                                if (selectedPointType.equals("endPoint")) {
                                    edit_wall.setEndPoint(GeometryUtils.offsetPoint(edit_wall.getStartPoint(), distance, edit_wall.getAngle()));
                                } else if (selectedPointType.equals("startPoint")) {
                                    edit_wall.setStartPoint(GeometryUtils.offsetPoint(edit_wall.getEndPoint(), distance, edit_wall.getAngle() - 180.0F));
                                }

                                this.refreshWallAttachments(edit_wall, false);
                            } else if (curType.equals("arc")) {
                                // The same arc handling as updateNewWall, except the endpoint
                                // chosen by selectedPointType moves. The bulge is still taken from
                                // the three points and stored on the start point.
                                float angle = GeometryUtils.triangleAngle(b, a, distance);
                                if (angle == 0.0F) {
                                    if (selectedPointType.equals("endPoint")) {
                                        edit_wall.setEndPoint(GeometryUtils.offsetPoint(edit_wall.getStartPoint(), distance, edit_wall.getAngle()));
                                    } else if (selectedPointType.equals("startPoint")) {
                                        edit_wall.setStartPoint(GeometryUtils.offsetPoint(edit_wall.getEndPoint(), distance, edit_wall.getAngle() - 180.0F));
                                    }
                                } else {
                                    if (selectedPointType.equals("endPoint")) {
                                        edit_wall.setEndPoint(GeometryUtils.offsetPoint(edit_wall.getStartPoint(), distance, edit_wall.getAngle()));
                                    } else if (selectedPointType.equals("startPoint")) {
                                        edit_wall.setStartPoint(GeometryUtils.offsetPoint(edit_wall.getEndPoint(), distance, edit_wall.getAngle() - 180.0F));
                                    }

                                    angle += edit_wall.getAngle();
                                    KYPoint pt = GeometryUtils.offsetPoint(edit_wall.getStartPoint(), a, angle);
                                    KArc k = new KArc(edit_wall.getStartPoint(), pt, edit_wall.getEndPoint());
                                    edit_wall.getStartPoint().setBulge(k.Bulge);
                                }
                            }

                            // Only the edit wall and the stretched wall are recalculated. The
                            // translated walls kept their length and angle, so their derived
                            // values still hold.
                            edit_wall.calculateParameters();
                            selectWall.calculateParameters();
                            break;
                        }
                    }
                } else {
                    // With no parallel wall to absorb the change, only the edit wall is resized.
                    // Its neighbours are not moved, and the room outline comes from the rebuild
                    // that follows.
                    if (curType.equals("line")) {
                        if (selectedPointType.equals("endPoint")) {
                            edit_wall.setEndPoint(GeometryUtils.offsetPoint(edit_wall.getStartPoint(), distance, edit_wall.getAngle()));
                        } else if (selectedPointType.equals("startPoint")) {
                            edit_wall.setStartPoint(GeometryUtils.offsetPoint(edit_wall.getEndPoint(), distance, edit_wall.getAngle() - 180.0F));
                        }
                    } else if (curType.equals("arc")) {
                        float angle = GeometryUtils.triangleAngle(b, a, distance);
                        if (angle == 0.0F) {
                            if (selectedPointType.equals("endPoint")) {
                                edit_wall.setEndPoint(GeometryUtils.offsetPoint(edit_wall.getStartPoint(), distance, edit_wall.getAngle()));
                            } else if (selectedPointType.equals("startPoint")) {
                                edit_wall.setStartPoint(GeometryUtils.offsetPoint(edit_wall.getEndPoint(), distance, edit_wall.getAngle() - 180.0F));
                            }
                        } else {
                            if (selectedPointType.equals("endPoint")) {
                                edit_wall.setEndPoint(GeometryUtils.offsetPoint(edit_wall.getStartPoint(), distance, edit_wall.getAngle()));
                            } else if (selectedPointType.equals("startPoint")) {
                                edit_wall.setStartPoint(GeometryUtils.offsetPoint(edit_wall.getEndPoint(), distance, edit_wall.getAngle() - 180.0F));
                            }

                            angle += edit_wall.getAngle();
                            KYPoint offsetPt = GeometryUtils.offsetPoint(edit_wall.getStartPoint(), a, angle);
                            KArc k = new KArc(edit_wall.getStartPoint(), offsetPt, edit_wall.getEndPoint());
                            edit_wall.getStartPoint().setBulge(k.Bulge);
                        }
                    }

                    edit_wall.calculateParameters();
                }

                // The rebuild runs with holeState 1, so rooms are always replaced from the new
                // geometry. The next wall is then chosen from the original endpoint type through
                // the field.
                edit_wall.setRepeated(true);
                edit_wall.checkSelectLine(canvas);
                this.rebuildRegions(canvas.house.getWalls(), 1);
                this.clearDrawIconPoint();
                canvas.saveHistory();
                this.selectNextConnectedWall(edit_wall);
                return;
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures in this mode show a different message from the plain edit path, which helps
            // tell the two apart in reports.
            ToastUtils.show(this.activity.getString(R.string.error_fuchi));
        }
    }

    /**
     * 修改选中边的长度，并带动同一房间的相邻墙
     */
    private void editSelectedLine(float distance, float a, float b, String editLineType) {
        // Runs in selectLine mode and follows the same two walks as dragRegionEdge. The moving
        // endpoint comes from getEndPointSide: the start moves only when the end touches a door
        // wall of the room. The next wall is chosen by selectRegionWall, and a wall outside any
        // room is resized without a region rebuild.
        try {
            KYWallLine edit_line = canvas.house.editLine;
            if (edit_line == null) {
                return;
            }

            if (!edit_line.isSelect()) {
                return;
            }

            if (distance <= 0.0F) {
                return;
            }

            edit_line = canvas.house.editLine;
            String regionId = edit_line.getRegionId();
            // Computed once before any change, so the door test sees the wall where it was, and
            // the same side is later handed to selectRegionWall.
            String endSide = this.getEndPointSide(regionId, edit_line);
            if (editLineType.equals("line")) {
                if (GeometryUtils.absDifference(distance, edit_line.getDistance()) < DrawConstants.lineWidthThin) {
                    edit_line.setRepeated(true);
                    canvas.saveHistory();
                    // When selectRegionWall finds no unconfirmed wall, editing ends: the selection
                    // is cleared, the mode returns to move and the dialog closes.
                    if (!this.selectRegionWall(edit_line.getRegionId(), edit_line, endSide)) {
                        this.deselectEditLine();
                        this.setDrawMode(DrawType.move);
                        this.activity.dismissLineDialog();
                        canvas.invalidate();
                        this.activity.secondCanvas.invalidate();
                    }

                    return;
                }
            } else if (editLineType.equals("arc") && GeometryUtils.absDifference(distance, edit_line.getA()) < DrawConstants.lineWidthThin && GeometryUtils.absDifference(a, edit_line.getB()) < DrawConstants.lineWidthThin && GeometryUtils.absDifference(b, edit_line.getC()) < DrawConstants.lineWidthThin) {
                edit_line.setRepeated(true);
                canvas.saveHistory();
                if (!this.selectRegionWall(edit_line.getRegionId(), edit_line, endSide)) {
                    this.deselectEditLine();
                    this.setDrawMode(DrawType.move);
                    this.activity.dismissLineDialog();
                    canvas.invalidate();
                    this.activity.secondCanvas.invalidate();
                }

                return;
            }

            // curPoint stays null if endSide has any other value, although getEndPointSide only
            // ever returns the two handled values.
            KYPoint curPoint = null;
            if (endSide.equals("startPoint")) {
                curPoint = new KYPoint(edit_line.getStartPoint().getX(), edit_line.getStartPoint().getY(), 0.0F);
            } else if (endSide.equals("endPoint")) {
                curPoint = new KYPoint(edit_line.getEndPoint().getX(), edit_line.getEndPoint().getY(), 0.0F);
            }

            KYWallLine firstWall = edit_line;
            KYWallLine selectWall = null;
            KYWallLine repeatedWall = null;
            float maxDistance = 0.0F;
            float maxRepeatedDistance = 0.0F;

            // 沿着端点依次查找相连的墙，找出与编辑边平行的最长墙
            while (true) {
                // Each pass moves one wall along the chain from the moving endpoint, the same way
                // as in dragRegionEdge. Unassigned walls are allowed, and the wall just left is
                // excluded.
                KYWallLine nextWall = null;
                for (KYWallLine sel : canvas.house.getWalls()) {
                    if (!sel.getRegionId().equals("") && !sel.getRegionId().equals(regionId) || sel.equals(firstWall)) {
                        continue;
                    }

                    if (GeometryUtils.isNearPoint(sel.getStartPoint(), curPoint, DrawConstants.hatchSpacing)) {
                        curPoint = new KYPoint(sel.getEndPoint().getX(), sel.getEndPoint().getY(), 0.0F);
                    } else if (GeometryUtils.isNearPoint(sel.getEndPoint(), curPoint, DrawConstants.hatchSpacing)) {
                        curPoint = new KYPoint(sel.getStartPoint().getX(), sel.getStartPoint().getY(), 0.0F);
                    } else {
                        continue;
                    }

                    firstWall = sel;
                    nextWall = sel;
                    break;
                }

                if (nextWall == null) {
                    break;
                }

                // The door wall rule matches dragRegionEdge: the walk ends there, and a connector
                // wall is made only if nothing parallel has been found yet.
                if (this.isDoorWall(nextWall)) {
                    if (selectWall == null && repeatedWall == null) {
                        selectWall = this.createConnectingWall(regionId, nextWall, endSide);
                    }
                    break;
                }

                if (nextWall.equals(edit_line)) {
                    break;
                }

                if (GeometryUtils.isNearlyEqual(edit_line.getAngle(), nextWall.getAngle(), DrawConstants.snapTolerance)) {
                    if (!nextWall.isRepeated()) {
                        if (nextWall.getDistance() > maxDistance) {
                            maxDistance = nextWall.getDistance();
                            selectWall = nextWall;
                        }
                    } else if (nextWall.getDistance() > maxRepeatedDistance) {
                        maxRepeatedDistance = nextWall.getDistance();
                        repeatedWall = nextWall;
                    }
                } else if (GeometryUtils.isNearlyEqual(edit_line.getAngle(), nextWall.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                    if (!nextWall.isRepeated()) {
                        if (nextWall.getDistance() > maxDistance) {
                            maxDistance = nextWall.getDistance();
                            selectWall = nextWall;
                        }
                    } else if (nextWall.getDistance() > maxRepeatedDistance) {
                        maxRepeatedDistance = nextWall.getDistance();
                        repeatedWall = nextWall;
                    }
                }
            }

            // The same fallback as dragRegionEdge: a confirmed parallel wall is used only when no
            // unconfirmed one was found.
            if (repeatedWall != null && selectWall == null) {
                selectWall = repeatedWall;
            }

            if (selectWall != null) {
                KYPoint keepPoint = null;
                KYPoint offsetPoint = null;
                KYWallLine firstWall2 = edit_line;
                if (endSide.equals("startPoint")) {
                    keepPoint = new KYPoint(edit_line.getStartPoint().getX(), edit_line.getStartPoint().getY(), 0.0F);
                    offsetPoint = GeometryUtils.offsetPoint(edit_line.getEndPoint(), distance, edit_line.getAngle() - 180.0F);
                } else if (endSide.equals("endPoint")) {
                    keepPoint = new KYPoint(edit_line.getEndPoint().getX(), edit_line.getEndPoint().getY(), 0.0F);
                    offsetPoint = GeometryUtils.offsetPoint(edit_line.getStartPoint(), distance, edit_line.getAngle());
                }

                // 平移中间的墙，直到碰到要调整长度的墙
                while (true) {
                    // Unlike dragRegionEdge, a translated wall does not end the pass. The for loop
                    // keeps scanning with the new keepPoint, and a pass that moved anything is
                    // repeated. The pass ends only at the wall to stretch, or with nothing
                    // touching.
                    boolean out = true;
                    for (KYWallLine sel : canvas.house.getWalls()) {
                        if (!sel.getRegionId().equals("") && !sel.getRegionId().equals(regionId) || sel.equals(firstWall2)) {
                            continue;
                        }

                        if (GeometryUtils.isNearPoint(sel.getStartPoint(), keepPoint, DrawConstants.hatchSpacing)) {
                            // The wall to stretch gets only its near endpoint moved, so its far
                            // end stays put and its length changes by the same amount as the edit
                            // wall's.
                            if (sel.equals(selectWall)) {
                                sel.setStartPoint(new KYPoint(offsetPoint.getX(), offsetPoint.getY(), sel.getStartPoint().getBulge()));
                                this.refreshWallAttachments(sel, false);
                                out = true;
                                break;
                            }

                            sel.setStartPoint(new KYPoint(offsetPoint.getX(), offsetPoint.getY(), sel.getStartPoint().getBulge()));
                            keepPoint = new KYPoint(sel.getEndPoint().getX(), sel.getEndPoint().getY(), 0.0F);
                            KYPoint offsetPt = GeometryUtils.offsetPoint(sel.getStartPoint(), sel.getDistance(), sel.getAngle());
                            sel.setEndPoint(offsetPt);
                            offsetPoint = new KYPoint(offsetPt.getX(), offsetPt.getY(), 0.0F);
                            this.refreshWallAttachments(sel, false);
                        } else {
                            if (!GeometryUtils.isNearPoint(sel.getEndPoint(), keepPoint, DrawConstants.hatchSpacing)) {
                                continue;
                            }

                            if (sel.equals(selectWall)) {
                                sel.setEndPoint(new KYPoint(offsetPoint.getX(), offsetPoint.getY(), sel.getEndPoint().getBulge()));
                                this.refreshWallAttachments(sel, false);
                                out = true;
                                break;
                            }

                            sel.setEndPoint(new KYPoint(offsetPoint.getX(), offsetPoint.getY(), sel.getEndPoint().getBulge()));
                            keepPoint = new KYPoint(sel.getStartPoint().getX(), sel.getStartPoint().getY(), 0.0F);
                            KYPoint offsetPt = GeometryUtils.offsetPoint(sel.getEndPoint(), sel.getDistance(), sel.getAngle() - 180.0F);
                            sel.setStartPoint(offsetPt);
                            offsetPoint = new KYPoint(offsetPt.getX(), offsetPt.getY(), 0.0F);
                            this.refreshWallAttachments(sel, false);
                        }

                        // Reached only after a wall was translated, so that wall becomes the one
                        // excluded from the next match, and out asks for another pass.
                        firstWall2 = sel;
                        out = false;
                    }

                    // The edit wall is resized last, from its fixed end, so the walk above used
                    // its original endpoint positions.
                    if (out) {
                        if (editLineType.equals("line")) {
                            if (endSide.equals("startPoint")) {
                                edit_line.setStartPoint(GeometryUtils.offsetPoint(edit_line.getEndPoint(), distance, edit_line.getAngle() - 180.0F));
                            } else if (endSide.equals("endPoint")) {
                                edit_line.setEndPoint(GeometryUtils.offsetPoint(edit_line.getStartPoint(), distance, edit_line.getAngle()));
                            }

                            this.refreshWallAttachments(edit_line, false);
                        } else if (editLineType.equals("arc")) {
                            float angle = GeometryUtils.triangleAngle(b, a, distance);
                            if (angle == 0.0F) {
                                if (endSide.equals("startPoint")) {
                                    edit_line.setStartPoint(GeometryUtils.offsetPoint(edit_line.getEndPoint(), distance, edit_line.getAngle() - 180.0F));
                                } else if (endSide.equals("endPoint")) {
                                    edit_line.setEndPoint(GeometryUtils.offsetPoint(edit_line.getStartPoint(), distance, edit_line.getAngle()));
                                }
                            } else {
                                if (endSide.equals("startPoint")) {
                                    edit_line.setStartPoint(GeometryUtils.offsetPoint(edit_line.getEndPoint(), distance, edit_line.getAngle() - 180.0F));
                                } else if (endSide.equals("endPoint")) {
                                    edit_line.setEndPoint(GeometryUtils.offsetPoint(edit_line.getStartPoint(), distance, edit_line.getAngle()));
                                }

                                // The arc midpoint angle is kept in a separate variable here. It
                                // is still the triangle angle plus the wall direction, measured
                                // from the start point.
                                float arcAngle = angle + edit_line.getAngle();
                                KYPoint offsetPt = GeometryUtils.offsetPoint(edit_line.getStartPoint(), a, arcAngle);
                                KArc k = new KArc(edit_line.getStartPoint(), offsetPt, edit_line.getEndPoint());
                                edit_line.getStartPoint().setBulge(k.Bulge);
                            }
                        }

                        edit_line.calculateParameters();
                        selectWall.calculateParameters();
                        break;
                    }
                }
            } else {
                if (editLineType.equals("line")) {
                    if (endSide.equals("startPoint")) {
                        edit_line.setStartPoint(GeometryUtils.offsetPoint(edit_line.getEndPoint(), distance, edit_line.getAngle() - 180.0F));
                    } else if (endSide.equals("endPoint")) {
                        edit_line.setEndPoint(GeometryUtils.offsetPoint(edit_line.getStartPoint(), distance, edit_line.getAngle()));
                    }
                } else if (editLineType.equals("arc")) {
                    float angle = GeometryUtils.triangleAngle(b, a, distance);
                    if (angle == 0.0F) {
                        if (endSide.equals("startPoint")) {
                            edit_line.setStartPoint(GeometryUtils.offsetPoint(edit_line.getEndPoint(), distance, edit_line.getAngle() - 180.0F));
                        } else if (endSide.equals("endPoint")) {
                            edit_line.setEndPoint(GeometryUtils.offsetPoint(edit_line.getStartPoint(), distance, edit_line.getAngle()));
                        }
                    } else {
                        if (endSide.equals("startPoint")) {
                            edit_line.setStartPoint(GeometryUtils.offsetPoint(edit_line.getEndPoint(), distance, edit_line.getAngle() - 180.0F));
                        } else if (endSide.equals("endPoint")) {
                            edit_line.setEndPoint(GeometryUtils.offsetPoint(edit_line.getStartPoint(), distance, edit_line.getAngle()));
                        }

                        float arcAngle = angle + edit_line.getAngle();
                        KYPoint offsetPt = GeometryUtils.offsetPoint(edit_line.getStartPoint(), a, arcAngle);
                        KArc k = new KArc(edit_line.getStartPoint(), offsetPt, edit_line.getEndPoint());
                        edit_line.getStartPoint().setBulge(k.Bulge);
                    }
                }

                edit_line.calculateParameters();
            }

            edit_line.setRepeated(true);
            edit_line.checkSelectLine(canvas);
            // A wall outside any room is never sent to rebuildRegions. Corner and icon markers are
            // refreshed instead, as they are when a rebuild fails.
            if (edit_line.getRegionId().equals("")) {
                canvas.updateCornerPoints();
                canvas.updateDrawIconPoint();
            } else if (!this.rebuildRegions(canvas.house.getWalls(), 1)) {
                canvas.updateCornerPoints();
                canvas.updateDrawIconPoint();
            }

            canvas.saveHistory();
            // Called even when the region id is "", in which case it returns false and editing
            // ends.
            if (!this.selectRegionWall(edit_line.getRegionId(), edit_line, endSide)) {
                this.deselectEditLine();
                this.setDrawMode(DrawType.move);
                this.activity.dismissLineDialog();
                canvas.invalidate();
                this.activity.secondCanvas.invalidate();
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this.activity.getString(R.string.error_edit));
        }

    }

    /**
     * Only the order of the border list is reversed; each wall keeps its own direction. For
     * example, borders [A, B, C] become [C, B, A] and the region is flagged clockwise.
     * rebuildRegions builds borders already pointing clockwise before calling this.
     */
    private KYRegion makeClockwise(KYRegion region) {
        if (region.isClockwise()) {
            return region;
        } else {
            List<KYWallLine> new_borders = new ArrayList();

            for (int i = region.getBorders().size() - 1; i >= 0; --i) {
                KYWallLine l = region.getBorders().get(i);
                new_borders.add(l);
            }

            region.getBorders().clear();
            region.getBorders().addAll(new_borders);
            region.setClockwise(true);
            return region;
        }
    }

    /**
     * 沿着选中的端点找到下一面未确认长度的墙并选中
     */
    private void selectNextConnectedWall(KYWallLine selectWall) {
        // Walks from the endpoint named by selectedPointType through confirmed walls of the same
        // room, and selects the first unconfirmed wall it meets for the next length entry. If
        // there is none, editing ends and the field is reset to "".
        if (this.selectedPointType.equals("")) {
            return;
        }

        if (selectWall == null) {
            return;
        }

        KYWallLine selectWall2 = null;
        KYPoint curPoint = null;
        if (this.selectedPointType.equals("startPoint")) {
            curPoint = new KYPoint(selectWall.getStartPoint().getX(), selectWall.getStartPoint().getY(), 0.0F);
        } else if (this.selectedPointType.equals("endPoint")) {
            curPoint = new KYPoint(selectWall.getEndPoint().getX(), selectWall.getEndPoint().getY(), 0.0F);
        }

        KYWallLine first = selectWall;
        boolean findOut;
        do {
            findOut = true;
            for (KYWallLine wallLine : canvas.house.getWalls()) {
                // Unlike the walks in the edit routines, unassigned walls are excluded, so the
                // walk stays inside the room.
                if (wallLine.equals(first) || wallLine.getRegionId().equals("") || !wallLine.getRegionId().equals(first.getRegionId())) {
                    continue;
                }

                if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), curPoint, DrawConstants.hatchSpacing)) {
                    // The wall the walk began from is never chosen again, so a walk that goes all
                    // the way round ends with no match and editing closes.
                    if (wallLine.equals(selectWall)) {
                        continue;
                    }

                    // A confirmed wall is passed through: curPoint moves to its far end and a new
                    // pass starts from there.
                    if (wallLine.isRepeated()) {
                        curPoint = new KYPoint(wallLine.getEndPoint().getX(), wallLine.getEndPoint().getY(), 0.0F);
                        first = wallLine;
                        findOut = false;
                        break;
                    }

                    // The new wall was entered at its start, so its end is the one that moves
                    // next, and the walk keeps going round the room in the same sense.
                    this.selectedPointType = "endPoint";
                } else {
                    if (!GeometryUtils.isNearPoint(wallLine.getEndPoint(), curPoint, DrawConstants.hatchSpacing) || wallLine.equals(selectWall)) {
                        continue;
                    }

                    if (wallLine.isRepeated()) {
                        curPoint = new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0.0F);
                        first = wallLine;
                        findOut = false;
                        break;
                    }

                    this.selectedPointType = "startPoint";
                }

                selectWall2 = wallLine;
                break;
            }
        } while (!findOut);

        // No unconfirmed wall is left in the chain, so the loop of length entries ends and the
        // canvas goes back to move mode.
        if (selectWall2 == null) {
            this.selectedPointType = "";
            this.deselectEditLine();
            this.setDrawMode(DrawType.move);
            this.activity.dismissLineDialog();
            canvas.invalidate();
            this.activity.secondCanvas.invalidate();
        } else {
            this.deselectEditLine();
            selectWall2.setSelect(true);
            canvas.house.editLine = selectWall2;
            // The dialog is opened for the new edit line, so the user is asked for its length at
            // once.
            this.activity.showLineDialog(selectWall2, "");
            canvas.invalidate();
            this.activity.secondCanvas.invalidate();
        }

    }

    /**
     * Returns "startPoint" only when a door wall of the same room begins within hatchSpacing of
     * firstWall's end. The end is then held against the door, and the wall grows or shrinks from
     * its start. Null or "" room ids, or no such door wall, give "endPoint".
     */
    public String getEndPointSide(String curRegionId, KYWallLine firstWall) {
        if (curRegionId == null) {
            return "endPoint";
        } else if (curRegionId.equals("")) {
            return "endPoint";
        } else {
            for (KYWallLine wallLine : canvas.house.getWalls()) {
                if (!wallLine.getRegionId().equals(curRegionId) || !this.isDoorWall(wallLine) || !GeometryUtils.isNearPoint(firstWall.getEndPoint(), wallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                    continue;
                }

                return "startPoint";
            }

            return "endPoint";
        }
    }

    /**
     * Arc walls (non-zero bulge on the start point) are skipped. For every pillar, beam, ground
     * sign, stair, furniture item and bathroom fixture whose wallId is this wall, it re-runs
     * initReferOri and initMarginDis so that object's stored reference data matches the wall as it
     * is now.
     */
    public void refreshPillarsAndBeams(KYWallLine wallLine) {
        if (wallLine.getStartPoint().getBulge() != 0.0F) {
            return;
        }

        for (KYPillar pillar : canvas.house.getPillars()) {
            if (pillar.getWallId() != null && pillar.getWallId().equals(wallLine.getId())) {
                pillar.initReferOri();
                pillar.initMarginDis(canvas);
            }
        }

        for (KYBeam beam : canvas.house.getBeams()) {
            if (beam.getWallId() != null && beam.getWallId().equals(wallLine.getId())) {
                beam.initReferOri();
                beam.initMarginDis(canvas);
            }
        }

        for (KYGroundSign groundSign : canvas.house.getGroundSigns()) {
            if (groundSign.getWallId() != null && groundSign.getWallId().equals(wallLine.getId())) {
                groundSign.initReferOri();
                groundSign.initMarginDis(canvas);
            }
        }

        for (KYStairs stairs : canvas.house.getStairss()) {
            if (stairs.getWallId() != null && stairs.getWallId().equals(wallLine.getId())) {
                stairs.initReferOri();
                stairs.initMarginDis(canvas);
            }
        }

        for (KYFurniture furniture : canvas.house.getFurnitures()) {
            if (furniture.getWallId() != null && furniture.getWallId().equals(wallLine.getId())) {
                furniture.initReferOri();
                furniture.initMarginDis(canvas);
            }
        }

        for (KYBathroom bath : canvas.house.getBathrooms()) {
            if (bath.getWallId() != null && bath.getWallId().equals(wallLine.getId())) {
                bath.initReferOri();
                bath.initMarginDis(canvas);
            }
        }
    }

    /**
     * Called before a wall's endpoints are moved: the pillars, beams and other items hung on it
     * record their place relative to the wall as it is now (refreshPillarsAndBeams), so that
     * attaching the wall again with refreshWallAttachments(wall, true) puts them back at the same
     * margins along the moved wall.
     */
    public void detachWall(KYWallLine wallLine) {
        this.refreshPillarsAndBeams(wallLine);
    }

    /**
     * After one wall of a chain moved: finds the open wall ends again, with their repair markers
     * and the pen icon, as is done after every wall edit that does not close a room.
     */
    public void updateWallLinks() {
        canvas.updateCornerPoints();
        canvas.updateDrawIconPoint();
    }

    /**
     * After one wall of a chain moved: redraws the house outline and moves the existing room
     * centres from the walls as they are now, without replacing the rooms (rebuildRegions mode 9).
     */
    public void updateRegions() {
        this.rebuildRegions(canvas.house.getWalls(), 9);
    }

    /**
     * The same as updateWallLinks, under the name the door's chain move uses.
     */
    public void refreshWallJoints() {
        this.updateWallLinks();
    }

    /**
     * The same as updateRegions, under the name the door's chain move uses.
     */
    public void refreshWallOutlines() {
        this.updateRegions();
    }

    /**
     * True for a wall that a door occupies: the door draws its own width there, so the second
     * canvas leaves out the wall's size label.
     */
    public boolean isHiddenFor(KYWallLine wallLine) {
        return this.isDoorWall(wallLine);
    }

    /**
     * 判断一个端点是否与当前墙以外的墙有接触
     */
    public boolean isPointConnected(KYWallLine curLine, KYPoint curPoint) {
        // The wall itself is excluded, so its own endpoints never count. A point touching only
        // curLine returns false.
        for (KYWallLine wallLine : canvas.house.getWalls()) {
            if (wallLine.equals(curLine)) {
                continue;
            }

            if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), curPoint, DrawConstants.hatchSpacing)) {
                return true;
            }

            if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), curPoint, DrawConstants.hatchSpacing)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the wall's region id names a region that is locked. Walls with a null region
     * id never count.
     */
    public boolean isInLockedRegion(KYWallLine wallLine) {
        Iterator regionIterator = canvas.house.getRegions().iterator();

        KYRegion region;
        do {
            if (!regionIterator.hasNext()) {
                return false;
            }

            region = (KYRegion) regionIterator.next();
        } while (!region.isLocked() || wallLine.getRegionId() == null || !wallLine.getRegionId().equals(region.getId()));

        return true;
    }

    /**
     * 判断一条线是不是门在的线
     */
    public boolean isDoorWall(KYWallLine wallLine) {
        // A door and the wall it occupies share one id. This is a linear scan of all doors, and
        // callers run it inside loops over walls, so the cost grows with walls times doors.
        Iterator doorIterator = canvas.house.getDoors().iterator();

        KYDoor door;
        do {
            if (!doorIterator.hasNext()) {
                return false;
            }

            door = (KYDoor) doorIterator.next();
        } while (!door.getId().equals(wallLine.getId()));

        return true;
    }

    /**
     * Walks from the given endpoint of selectedLine through confirmed walls of the room, and
     * selects the first unconfirmed wall it meets. It then switches to repeatedRegion mode and
     * opens the line dialog. It returns false for an empty id, a null line, an unknown room, or a
     * walk that comes back to selectedLine.
     */
    public boolean selectRegionWall(String regionId, KYWallLine selectedLine, String pointType) {
        if (!regionId.equals("")) {
            if (selectedLine == null) {
                return false;
            } else {
                Iterator regionIterator = canvas.house.getRegions().iterator();

                KYRegion region;
                do {
                    if (!regionIterator.hasNext()) {
                        region = null;
                        break;
                    }

                    region = (KYRegion) regionIterator.next();
                } while (!region.getId().equals(regionId));

                if (region == null) {
                    return false;
                } else {
                    KYWallLine selectWall = null;
                    KYWallLine firstWall = selectedLine;
                    KYPoint curPoint = null;
                    if (pointType.equals("startPoint")) {
                        curPoint = new KYPoint(selectedLine.getStartPoint().getX(), selectedLine.getStartPoint().getY(), 0.0F);
                    } else if (pointType.equals("endPoint")) {
                        curPoint = new KYPoint(selectedLine.getEndPoint().getX(), selectedLine.getEndPoint().getY(), 0.0F);
                    }

                    // The method returns only from inside this loop, once a pass has set find or a
                    // pass has moved nothing.
                    while (true) {
                        KYPoint passStartPoint = curPoint;
                        boolean find = false;
                        for (KYWallLine wallLine : canvas.house.getWalls()) {
                            // Only walls of the requested room are walked; unassigned walls are
                            // excluded here.
                            if (!wallLine.getRegionId().equals(regionId) || wallLine.equals(firstWall)) {
                                continue;
                            }

                            if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), curPoint, DrawConstants.hatchSpacing)) {
                                if (!wallLine.isRepeated()) {
                                    // The wall was entered at its start, so the far end is the one
                                    // the next length entry will move.
                                    this.selectedPointType = "endPoint";
                                    selectWall = wallLine;
                                } else {
                                    // A confirmed wall moves curPoint to its far end. The same
                                    // pass then keeps scanning the rest of the list from that new
                                    // point.
                                    curPoint = new KYPoint(wallLine.getEndPoint().getX(), wallLine.getEndPoint().getY(), 0.0F);
                                    firstWall = wallLine;
                                    // Arriving back at selectedLine means the whole room was
                                    // walked without finding an unconfirmed wall. find is set with
                                    // selectWall still null, so the method returns false.
                                    if (!wallLine.equals(selectedLine)) {
                                        continue;
                                    }
                                }
                            } else {
                                if (!GeometryUtils.isNearPoint(wallLine.getEndPoint(), curPoint, DrawConstants.hatchSpacing)) {
                                    continue;
                                }

                                if (!wallLine.isRepeated()) {
                                    this.selectedPointType = "startPoint";
                                    selectWall = wallLine;
                                } else {
                                    curPoint = new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0.0F);
                                    firstWall = wallLine;
                                    if (!wallLine.equals(selectedLine)) {
                                        continue;
                                    }
                                }
                            }

                            find = true;
                            break;
                        }

                        if (find) {
                            if (selectWall == null) {
                                return false;
                            }

                            this.deselectEditLine();
                            selectWall.setSelect(true);
                            canvas.house.editLine = selectWall;
                            this.setDrawMode(DrawType.repeatedRegion);
                            this.activity.showLineDialog(canvas.house.editLine, "");
                            canvas.invalidate();
                            this.activity.secondCanvas.invalidate();
                            return true;
                        }

                        if (curPoint == passStartPoint) {
                            return false;
                        }
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 编辑线条或修改选中的边长度和角度
     */
    public void editByMode(float distance, float a, float b, String curType, boolean fromSelected) {
        // fromSelected is not consulted. Any mode other than selectLine or repeatedRegion, such as
        // drawing, treats the input as the length of the last drawn wall.
        DrawType drawType = canvas.drawMode;
        if (drawType == DrawType.selectLine) {
            this.editSelectedLine(distance, a, b, curType);
        } else if (drawType == DrawType.repeatedRegion) {
            this.dragRegionEdge(distance, a, b, curType);
        } else {
            this.updateNewWall(distance, a, b, curType);
        }

    }

    /**
     * 准备保存前的 house 数据
     */
    public KYHouse prepareHouse(KYHouse house) {
        // The same object is returned after it has been changed in place. The edit line is
        // deselected first so a saved plan carries no selected edit state, and every wall sign is
        // forced to clockwise.
        house.setPlatform("android");
        this.deselectEditLine();
        Iterator signIterator = house.getWallSigns().iterator();

        while (signIterator.hasNext()) {
            KYWallSign sign = (KYWallSign) signIterator.next();
            sign.setClockwise(true);
        }

        return house;
    }

    /**
     * Every branch stores the mode passed in.
     */
    public void setDrawMode(DrawType mode) {
        if (mode == DrawType.move) {
            canvas.drawMode = DrawType.move;
        } else if (mode == DrawType.line) {
            canvas.drawMode = DrawType.line;
        } else if (mode == DrawType.center) {
            canvas.drawMode = DrawType.center;
        } else {
            canvas.drawMode = mode;
        }
    }

    /**
     * 删除临时的标记图形
     */
    public void clearTempShapes() {
        // Clears the guide line endpoints and the snap marker drawn while a wall is being placed.
        if (canvas.guideStartPoint != null) {
            canvas.guideStartPoint = null;
        }

        if (canvas.guideEndPoint != null) {
            canvas.guideEndPoint = null;
        }

        if (canvas.snapPoint != null) {
            canvas.snapPoint = null;
        }

    }

    /**
     * 删除临时的标记端点
     */
    public void clearTempWallPoints() {
        // Clears the corner and marker points kept while a wall is drawn. After this,
        // addWallFromPoint has no first or second corner to use until new ones are set.
        if (canvas.firstCornerPoint != null) {
            canvas.firstCornerPoint = null;
        }

        if (canvas.secondCornerPoint != null) {
            canvas.secondCornerPoint = null;
        }

        if (canvas.cornerPointA != null) {
            canvas.cornerPointA = null;
        }

        if (canvas.cornerPointB != null) {
            canvas.cornerPointB = null;
        }

        if (canvas.markerPointA != null) {
            canvas.markerPointA = null;
        }

        if (canvas.markerPointB != null) {
            canvas.markerPointB = null;
        }

    }

    /**
     * 删除添加的icon的端点
     */
    public void clearDrawIconPoint() {
        if (canvas.drawIconPoint != null) {
            canvas.drawIconPoint = null;
        }

    }

    /**
     * 清除选中的洁具
     */
    public void deselectBathroom() {
        if (canvas.selectedBathroom != null) {
            canvas.selectedBathroom.setSelect(false);
            canvas.selectedBathroom = null;
        }

    }

    /**
     * 清除选中的梁
     */
    public void deselectBeam() {
        if (canvas.selectedBeam != null) {
            canvas.selectedBeam.setSelect(false);
            canvas.selectedBeam = null;
        }

    }

    /**
     * 清除选中的门
     */
    public void deselectDoor() {
        if (canvas.selectedDoor != null) {
            canvas.selectedDoor.setSelect(false);
            canvas.selectedDoor = null;
        }

    }

    /**
     * 清除选中的家具
     */
    public void deselectFurniture() {
        if (canvas.selectedFurniture != null) {
            canvas.selectedFurniture.setSelect(false);
            canvas.selectedFurniture = null;
        }

    }

    /**
     * 清除选中的地标
     */
    public void deselectGroundSign() {
        if (canvas.selectedGroundSign != null) {
            canvas.selectedGroundSign.setSelect(false);
            canvas.selectedGroundSign = null;
        }
    }

    /**
     * Clears the flag on the note and drops the canvas reference, as the other deselect methods do
     * for their types.
     */
    public void deselectNote() {
        if (canvas.selectedNote != null) {
            canvas.selectedNote.setSelect(false);
            canvas.selectedNote = null;
        }
    }

    /**
     * 清除所有的选中
     */
    public void clearAllSelections() {
        // Covers the temporary markers plus only the edit line, door, window and region
        // selections. deselectAll covers the other object types.
        this.clearDrawIconPoint();
        this.clearTempShapes();
        this.clearTempWallPoints();
        this.deselectEditLine();
        this.deselectDoor();
        this.deselectWindow();
        this.deselectRegion();
    }

    /**
     * 删除选中柱子
     */
    public void deselectPillar() {
        if (canvas.selectedPillar != null) {
            canvas.selectedPillar.setSelect(false);
            canvas.selectedPillar = null;
        }
    }

    /**
     * 尝试把新墙与共线相连的墙合并，没有合并时返回 true
     */
    public boolean mergeWithExistingWall(KYWallLine newWall) {
        // Returns false when the new wall was absorbed into an existing wall, so the caller must
        // not add it, and true when it must be added as a new wall. Arc walls and door walls are
        // never merged.
        if (newWall.getStartPoint().getBulge() != 0.0F) {
            return true;
        }

        for (KYWallLine wallLine : canvas.house.getWalls()) {
            if (wallLine.getStartPoint().getBulge() != 0.0F) {
                continue;
            }

            boolean isDoor = false;
            for (KYDoor door : canvas.house.getDoors()) {
                if (wallLine.getId().equals(door.getId())) {
                    isDoor = true;
                    break;
                }
            }

            if (!isDoor) {
                // Four pairings are tried. Same start with reversed direction: the existing wall's
                // start moves to the new wall's end. New start on existing end with same
                // direction: the existing end moves. For example, a wall from P to Q plus a new
                // wall from Q to R in the same direction becomes one wall from P to R.
                if (GeometryUtils.isNearPoint(newWall.getStartPoint(), wallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                    if (GeometryUtils.isNearlyEqual(newWall.getAngle(), wallLine.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                        wallLine.setStartPoint(newWall.getEndPoint());
                        wallLine.calculateParameters();
                        return false;
                    }
                } else if (GeometryUtils.isNearPoint(newWall.getStartPoint(), wallLine.getEndPoint(), DrawConstants.hatchSpacing) && GeometryUtils.isNearlyEqual(newWall.getAngle(), wallLine.getAngle(), DrawConstants.snapTolerance)) {
                    wallLine.setEndPoint(newWall.getEndPoint());
                    wallLine.calculateParameters();
                    return false;
                }

                // Also reached when a start pairing matched the point but not the angle. An
                // end-to-start match in the same direction moves the existing start back to the
                // new start, and an end-to-end match in reversed direction moves the existing end
                // to the new start.
                if (GeometryUtils.isNearPoint(newWall.getEndPoint(), wallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                    if (!GeometryUtils.isNearlyEqual(newWall.getAngle(), wallLine.getAngle(), DrawConstants.snapTolerance)) {
                        continue;
                    }

                    wallLine.setStartPoint(newWall.getStartPoint());
                    wallLine.calculateParameters();
                } else {
                    if (!GeometryUtils.isNearPoint(newWall.getEndPoint(), wallLine.getEndPoint(), DrawConstants.hatchSpacing) || !GeometryUtils.isNearlyEqual(newWall.getAngle(), wallLine.getNagtiveAngle(), DrawConstants.snapTolerance)) {
                        continue;
                    }

                    wallLine.setEndPoint(newWall.getStartPoint());
                    wallLine.calculateParameters();
                }

                return false;
            }
        }

        return true;
    }

    /**
     * 取消选中区域
     */
    public void deselectRegion() {
        if (canvas.selectedRegion != null) {
            canvas.selectedRegion.setSelect(false);
            canvas.selectedRegion = null;
        }
    }

    /**
     * 计算中心线
     */
    public void calculateMiddleLines() {
        // Sends the rooms as JSON to the native GetCenterLine and replaces the house middle lines
        // with the decoded KYLine list. Each line has its derived values computed first. The
        // second canvas is redrawn even when nothing was replaced.
        try {
            String middle_lines_json = "";
            Gson gson = new Gson();
            String regions_json = gson.toJson(canvas.house.getRegions());
            // Gson writes an empty list as "[]", which is not empty text, so the native call runs
            // even with no rooms.
            if (!TextUtils.isEmpty(regions_json)) {
                middle_lines_json = this.GetCenterLine(regions_json);
            }

            // Replies of 150 characters or fewer are treated as no result, and the previous middle
            // lines stay in place.
            if (middle_lines_json.length() > 150) {
                Type mldType = (new TypeToken<List<KYLine>>() {
                }).getType();
                List<KYLine> middle_lines = (List) gson.fromJson(middle_lines_json, mldType);
                Iterator lineIterator = middle_lines.iterator();

                while (lineIterator.hasNext()) {
                    KYLine line = (KYLine) lineIterator.next();
                    line.calculateParameters();
                }

                canvas.house.getMiddleLines().clear();
                canvas.house.getMiddleLines().addAll(middle_lines);
            }

            this.activity.secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this.activity.getString(R.string.error_calculate));
        }

    }

    /**
     * 删除选中楼梯
     */
    public void deselectStairs() {
        if (canvas.selectedStairs != null) {
            canvas.selectedStairs.setSelect(false);
            canvas.selectedStairs = null;
        }
    }

    /**
     * 取消编辑线
     */
    public void deselectEditLine() {
        // Also clears the line's XiePoint, so no leftover marker on the line is drawn after it is
        // deselected.
        if (canvas.house.editLine != null) {
            canvas.house.editLine.setSelect(false);
            canvas.house.editLine.setXiePoint(null);
            canvas.house.editLine = null;
        }
    }

    /**
     * 刷新修改线后门窗、柱子等的自动调整
     */
    public void refreshWallAttachments(KYWallLine wallLine, boolean checkOthers) {
        // Arc walls are skipped. Doors, windows and wall signs are placed getMagrin_strat units
        // from the wall start along its angle, and take that angle as their orientation, so they
        // follow the wall as it moves. With checkOthers, the other objects are placed from the
        // start too: for example, with margins 1.2 and 0.3 an object lands 1.2 along the wall,
        // then 0.3 along the angle minus 90.
        if (wallLine.getStartPoint().getBulge() != 0.0F) {
            return;
        }

        for (KYDoor door : canvas.house.getDoors()) {
            if (door.equals(this) || door.getWallId() == null || !door.getWallId().equals(wallLine.getId())) {
                continue;
            }

            // A door whose own id is a wall id is a door wall and is placed by the wall geometry
            // itself, so it is not moved by offset here.
            boolean isDoorWall = false;
            for (KYWallLine dwl : canvas.house.getWalls()) {
                if (door.getId().equals(dwl.getId())) {
                    isDoorWall = true;
                    break;
                }
            }

            if (!isDoorWall) {
                door.setReferOri(wallLine.getAngle());
                KYPoint dp = GeometryUtils.offsetPoint(wallLine.getStartPoint(), door.getMagrin_strat(), wallLine.getAngle());
                door.refresh(dp);
            }
        }

        for (KYWindow window : canvas.house.getWindows()) {
            if (window.getWallId() != null && window.getWallId().equals(wallLine.getId())) {
                window.setReferOri(wallLine.getAngle());
                KYPoint wp = GeometryUtils.offsetPoint(wallLine.getStartPoint(), window.getMagrin_strat(), wallLine.getAngle());
                window.refresh(wp);
            }
        }

        for (KYWallSign wallSign : canvas.house.getWallSigns()) {
            if (wallSign.getWallId() != null && wallSign.getWallId().equals(wallLine.getId())) {
                wallSign.setReferOri(wallLine.getAngle());
                KYPoint wp = GeometryUtils.offsetPoint(wallLine.getStartPoint(), wallSign.getMagrin_strat(), wallLine.getAngle());
                wallSign.refresh(wp);
            }
        }

        if (checkOthers) {
            for (KYPillar pillar : canvas.house.getPillars()) {
                if (pillar.getWallId() != null && pillar.getWallId().equals(wallLine.getId())) {
                    KYPoint dp0 = GeometryUtils.offsetPoint(wallLine.getStartPoint(), pillar.getMagrinPoint1Dis(), wallLine.getAngle());
                    KYPoint dp1 = GeometryUtils.offsetPoint(dp0, pillar.getMarginCenterDis(), wallLine.getAngle() - 90.0F);
                    pillar.refresh(dp1);
                }
            }

            for (KYBeam beam : canvas.house.getBeams()) {
                if (beam.getWallId() != null && beam.getWallId().equals(wallLine.getId())) {
                    KYPoint dp0 = GeometryUtils.offsetPoint(wallLine.getStartPoint(), beam.getMagrinPoint1Dis(), wallLine.getAngle());
                    KYPoint dp1 = GeometryUtils.offsetPoint(dp0, beam.getMarginCenterDis(), wallLine.getAngle() - 90.0F);
                    beam.refresh(dp1);
                }
            }

            for (KYGroundSign groundSign : canvas.house.getGroundSigns()) {
                if (groundSign.getWallId() != null && groundSign.getWallId().equals(wallLine.getId())) {
                    KYPoint dp0 = GeometryUtils.offsetPoint(wallLine.getStartPoint(), groundSign.getMagrinPoint1Dis(), wallLine.getAngle());
                    KYPoint dp1 = GeometryUtils.offsetPoint(dp0, groundSign.getMarginCenterDis(), wallLine.getAngle() - 90.0F);
                    groundSign.refresh(dp1);
                }
            }

            for (KYStairs stairs : canvas.house.getStairss()) {
                if (stairs.getWallId() != null && stairs.getWallId().equals(wallLine.getId())) {
                    KYPoint dp0 = GeometryUtils.offsetPoint(wallLine.getStartPoint(), stairs.getMagrinPoint1Dis(), wallLine.getAngle());
                    KYPoint dp1 = GeometryUtils.offsetPoint(dp0, stairs.getMarginCenterDis(), wallLine.getAngle() - 90.0F);
                    stairs.refresh(dp1);
                }
            }

            for (KYFurniture furniture : canvas.house.getFurnitures()) {
                if (furniture.getWallId() != null && furniture.getWallId().equals(wallLine.getId())) {
                    KYPoint dp0 = GeometryUtils.offsetPoint(wallLine.getStartPoint(), furniture.getMagrinPoint1Dis(), wallLine.getAngle());
                    KYPoint dp1 = GeometryUtils.offsetPoint(dp0, furniture.getMarginCenterDis(), wallLine.getAngle() - 90.0F);
                    furniture.refresh(dp1);
                }
            }

            for (KYBathroom bath : canvas.house.getBathrooms()) {
                if (bath.getWallId() != null && bath.getWallId().equals(wallLine.getId())) {
                    KYPoint dp0 = GeometryUtils.offsetPoint(wallLine.getStartPoint(), bath.getMagrinPoint1Dis(), wallLine.getAngle());
                    KYPoint dp1 = GeometryUtils.offsetPoint(dp0, bath.getMarginCenterDis(), wallLine.getAngle() - 90.0F);
                    bath.refresh(dp1);
                }
            }
        }
    }

    /**
     * 取消选中墙面标记
     */
    public void deselectWallSign() {
        if (canvas.selectedWallSign != null) {
            canvas.selectedWallSign.setSelect(false);
            canvas.selectedWallSign = null;
        }
    }

    /**
     * 取消所有的选中状态
     */
    public void deselectAll() {
        // Clears the selection references for every object type except bathrooms and notes, but
        // leaves the temporary markers alone.
        this.deselectEditLine();
        this.deselectDoor();
        this.deselectWindow();
        this.deselectRegion();
        this.deselectWallSign();
        this.deselectGroundSign();
        this.deselectBeam();
        this.deselectPillar();
        this.deselectStairs();
        this.deselectFurniture();
    }

    /**
     * 取消选中窗
     */
    public void deselectWindow() {
        if (canvas.selectedWindow != null) {
            canvas.selectedWindow.setSelect(false);
            canvas.selectedWindow = null;
        }
    }

    /**
     * 把一个房间相关的线取消了
     */
    public void unbindRegion(String regionId) {
        // Walls of the room get region id "", the value every walk in this class treats as
        // unassigned. The region object itself stays in the house list.
        if (regionId == null) {
            return;
        } else if (regionId.equals("")) {
            return;
        } else {
            Iterator wallIterator = canvas.house.getWalls().iterator();

            while (wallIterator.hasNext()) {
                KYWallLine wl = (KYWallLine) wallIterator.next();
                if (wl.getRegionId() != null && wl.getRegionId().equals(regionId)) {
                    wl.setRegionId("");
                }
            }

        }
    }

    /**
     * 清除户型
     */
    public void clearHouse() {
        // Empties every collection and both history stacks, then saves a snapshot. The empty house
        // becomes the only history entry, and undo cannot go past it because it needs more than
        // one entry.
        if (canvas.house != null) {
            canvas.house.getWalls().clear();
            canvas.house.getOutLines().clear();
            canvas.house.getMiddleLines().clear();
            canvas.house.getRegions().clear();
            canvas.house.getDoors().clear();
            canvas.house.getWindows().clear();
            canvas.house.getWallSigns().clear();
            canvas.house.getGroundSigns().clear();
            canvas.house.getPillars().clear();
            canvas.house.getBeams().clear();
            canvas.house.getFurnitures().clear();
            canvas.house.getBathrooms().clear();
            canvas.house.getStairss().clear();
            canvas.house.getPhotos().clear();
            canvas.house.getNotes().clear();
            canvas.preHistory.getHouses().clear();
            canvas.nextHistory.getHouses().clear();
            this.deselectAll();
            this.clearAllSelections();
            canvas.invalidate();
            this.activity.secondCanvas.invalidate();
            canvas.saveHistory();
        }

    }

    /**
     * 按缩放比例更新文字大小
     */
    public void updateTextSizes() {
        // Text sizes scale linearly with zoom: at zoom 1.5 the paints with base 20 get 30 and
        // those with base 60 get 90. It has to be called again after each zoom change.
        PaintPalette.greyTextCentered30.setTextSize(canvas.zoom * 20.0F);
        PaintPalette.blueTextCentered32.setTextSize(canvas.zoom * 20.0F);
        PaintPalette.greyTextCentered34.setTextSize(canvas.zoom * 20.0F);
        PaintPalette.blueTextCentered34.setTextSize(canvas.zoom * 20.0F);
        PaintPalette.redTextCentered34.setTextSize(canvas.zoom * 60.0F);
        PaintPalette.boldGreyTextLeft.setTextSize(canvas.zoom * 60.0F);
    }

    /**
     * 找到触点的洁具
     */
    public KYBathroom findBathroomAt(KYPoint touchPoint) {
        // Returns nothing while furniture is locked in settings. Unlike the other finders, outline
        // distances are measured against getScreenSegment(canvas), not getSegment. Distances of -1
        // or below from distanceToSegment are never taken as hits.
        if (SettingSPInfo.isKCanvaLockFurniture()) {
            return null;
        } else {
            KYBathroom selectBathroom = null;
            Iterator bathroomIterator = canvas.house.getBathrooms().iterator();

            while (bathroomIterator.hasNext()) {
                KYBathroom bathroom = (KYBathroom) bathroomIterator.next();
                if (GeometryUtils.isNearPoint(touchPoint, bathroom.getCenter(), DrawConstants.halfSpacing)) {
                    return bathroom;
                }

                Iterator lineIterator = bathroom.getLines().iterator();

                while (lineIterator.hasNext()) {
                    KYLine l = (KYLine) lineIterator.next();
                    float j = GeometryUtils.distanceToSegment(touchPoint, l.getScreenSegment(canvas));
                    if (j > -1.0F && j < DrawConstants.halfSpacing) {
                        return bathroom;
                    }
                }
            }

            return selectBathroom;
        }
    }

    /**
     * 取消所有的选中
     */
    public void deselectEverything() {
        // Clears the selection flags on every object in the house and also unlocks every region.
        // The canvas selection references are not touched; deselectAll does that.
        Iterator regionIterator = canvas.house.getRegions().iterator();

        KYRegion r;
        while (regionIterator.hasNext()) {
            r = (KYRegion) regionIterator.next();
            if (r.isSelect()) {
                r.setSelect(false);
            }

            if (r.isLocked()) {
                r.setLocked(false);
            }
        }

        regionIterator = canvas.house.getWalls().iterator();

        KYWallLine wl;
        while (regionIterator.hasNext()) {
            wl = (KYWallLine) regionIterator.next();
            if (wl.isSelect()) {
                wl.setSelect(false);
            }
        }

        regionIterator = canvas.house.getDoors().iterator();

        KYDoor dr;
        while (regionIterator.hasNext()) {
            dr = (KYDoor) regionIterator.next();
            if (dr.isSelect()) {
                dr.setSelect(false);
            }
        }

        regionIterator = canvas.house.getWindows().iterator();

        KYWindow w;
        while (regionIterator.hasNext()) {
            w = (KYWindow) regionIterator.next();
            if (w.isSelect()) {
                w.setSelect(false);
            }
        }

        regionIterator = canvas.house.getPillars().iterator();

        KYPillar pr;
        while (regionIterator.hasNext()) {
            pr = (KYPillar) regionIterator.next();
            if (pr.isSelect()) {
                pr.setSelect(false);
            }
        }

        regionIterator = canvas.house.getWallSigns().iterator();

        KYWallSign ws;
        while (regionIterator.hasNext()) {
            ws = (KYWallSign) regionIterator.next();
            if (ws.isSelect()) {
                ws.setSelect(false);
            }
        }

        regionIterator = canvas.house.getGroundSigns().iterator();

        KYGroundSign gs;
        while (regionIterator.hasNext()) {
            gs = (KYGroundSign) regionIterator.next();
            if (gs.isSelect()) {
                gs.setSelect(false);
            }
        }

        regionIterator = canvas.house.getBeams().iterator();

        KYBeam bm;
        while (regionIterator.hasNext()) {
            bm = (KYBeam) regionIterator.next();
            if (bm.isSelect()) {
                bm.setSelect(false);
            }
        }

        regionIterator = canvas.house.getStairss().iterator();

        KYStairs sr;
        while (regionIterator.hasNext()) {
            sr = (KYStairs) regionIterator.next();
            if (sr.isSelect()) {
                sr.setSelect(false);
            }
        }

        regionIterator = canvas.house.getFurnitures().iterator();

        KYFurniture fs;
        while (regionIterator.hasNext()) {
            fs = (KYFurniture) regionIterator.next();
            if (fs.isSelect()) {
                fs.setSelect(false);
            }
        }

        regionIterator = canvas.house.getBathrooms().iterator();

        KYBathroom bh;
        while (regionIterator.hasNext()) {
            bh = (KYBathroom) regionIterator.next();
            if (bh.isSelect()) {
                bh.setSelect(false);
            }
        }

        regionIterator = canvas.house.getNotes().iterator();

        while (regionIterator.hasNext()) {
            KYNote note = (KYNote) regionIterator.next();
            if (note.isSelect()) {
                note.setSelect(false);
            }
        }

        canvas.invalidate();
        this.activity.secondCanvas.invalidate();
    }

    /**
     * 找到触点的梁
     */
    public KYBeam findBeamAt(KYPoint touchPoint) {
        // Returns nothing while beams are locked. Of all beams, the one whose nearer diagonal
        // segment is closest and within arrowSize wins. minj starts at 10000 so any real hit is
        // smaller.
        if (SettingSPInfo.isKCanvaLockBeams()) {
            return null;
        } else {
            KYBeam selectBeam = null;
            float minj = 10000.0F;
            Iterator beamIterator = canvas.house.getBeams().iterator();

            while (beamIterator.hasNext()) {
                KYBeam beam = (KYBeam) beamIterator.next();
                KSegment seg0 = beam.getXieSegment(0);

                KSegment seg1 = beam.getXieSegment(1);
                float j0 = GeometryUtils.distanceToSegment(touchPoint, seg0);
                float j1 = GeometryUtils.distanceToSegment(touchPoint, seg1);
                if (j0 > -1.0F && j0 < DrawConstants.arrowSize && j0 < minj) {
                    minj = j0;
                    selectBeam = beam;
                }

                if (j1 > -1.0F && j1 < DrawConstants.arrowSize && j1 < minj) {
                    minj = j1;
                    selectBeam = beam;
                }
            }

            return selectBeam;
        }
    }

    /**
     * 找到触点的门
     */
    public KYDoor findDoorAt(KYPoint touchPoint) {
        // The first door in list order with any line within half of arrowSize wins, not the
        // nearest one. The door-lock setting also disables window picking.
        if (SettingSPInfo.isKCanvaLockDoor()) {
            return null;
        }

        for (KYDoor door : canvas.house.getDoors()) {
            for (KYLine l : door.getLines()) {
                float j = GeometryUtils.distanceToSegment(touchPoint, l.getSegment());
                if (j > -1.0F && j < DrawConstants.arrowSize / 2.0F) {
                    return door;
                }
            }
        }

        return null;
    }

    /**
     * 找到触点的家具
     */
    public KYFurniture findFurnitureAt(KYPoint touchPoint) {
        // The centre is tested first, with a slightly larger radius than ground signs and pillars
        // use, and then each outline line. The first match in list order is returned.
        if (SettingSPInfo.isKCanvaLockFurniture()) {
            return null;
        }

        for (KYFurniture furniture : canvas.house.getFurnitures()) {
            if (GeometryUtils.isNearPoint(touchPoint, furniture.getCenter(), DrawConstants.textSpacing + 0.2F)) {
                return furniture;
            }

            for (KYLine l : furniture.getLines()) {
                float j = GeometryUtils.distanceToSegment(touchPoint, l.getSegment());
                if (j > -1.0F && j < DrawConstants.arrowSize) {
                    return furniture;
                }
            }
        }

        return null;
    }

    /**
     * Returns nothing while floor signs are locked. A sign is hit within textSpacing of its centre
     * or arrowSize of any of its lines, and the first sign in list order wins.
     */
    public KYGroundSign findGroundSignAt(KYPoint touchPoint) {
        if (SettingSPInfo.isKCanvaLockFloorSign()) {
            return null;
        }

        for (KYGroundSign sign : canvas.house.getGroundSigns()) {
            if (GeometryUtils.isNearPoint(touchPoint, sign.getCenter(), DrawConstants.textSpacing)) {
                return sign;
            }

            for (KYLine l : sign.getLines()) {
                float j = GeometryUtils.distanceToSegment(touchPoint, l.getSegment());
                if (j > -1.0F && j < DrawConstants.arrowSize) {
                    return sign;
                }
            }
        }

        return null;
    }

    /**
     * No lock setting applies to notes. Besides the text centre and the note's own lines, the
     * leader segment from the first text line centre to the anchor point is also hit-tested.
     */
    public KYNote findNoteAt(KYPoint touchPoint) {
        for (KYNote note : canvas.house.getNotes()) {
            if (GeometryUtils.isNearPoint(touchPoint, note.getFirstLineCenter(), DrawConstants.textSpacing + 0.2F)) {
                return note;
            }

            float j = GeometryUtils.distanceToSegment(touchPoint, new KSegment(note.getFirstLineCenter(), note.getAnchorPoint()));
            if (j > -1.0F && j < DrawConstants.textSpacing) {
                return note;
            }

            for (KYLine l : note.getLines()) {
                float j1 = GeometryUtils.distanceToSegment(touchPoint, l.getSegment());
                if (j1 > -1.0F && j1 < DrawConstants.textSpacing) {
                    return note;
                }
            }
        }

        return null;
    }

    /**
     * 找到触点的柱子
     */
    public KYPillar findPillarAt(KYPoint touchPoint) {
        // Returns nothing while pillars are locked. Centre and line tests match those for ground
        // signs, and the first match wins.
        if (SettingSPInfo.isKCanvaLockPillars()) {
            return null;
        }

        for (KYPillar pillar : canvas.house.getPillars()) {
            if (GeometryUtils.isNearPoint(touchPoint, pillar.getCenter(), DrawConstants.textSpacing)) {
                return pillar;
            }

            for (KYLine l : pillar.getLines()) {
                float j = GeometryUtils.distanceToSegment(touchPoint, l.getSegment());
                if (j > -1.0F && j < DrawConstants.arrowSize) {
                    return pillar;
                }
            }
        }

        return null;
    }

    /**
     * Only the centre label of a room is hit-tested, within textSpacing, and the first room in
     * list order wins. No lock setting applies.
     */
    public KYRegion findRegionAt(KYPoint touchPoint) {
        KYRegion selectRegion = null;
        Iterator regionIterator = canvas.house.getRegions().iterator();

        KYRegion region;
        do {
            if (!regionIterator.hasNext()) {
                return selectRegion;
            }

            region = (KYRegion) regionIterator.next();
        } while (!GeometryUtils.isNearPoint(touchPoint, region.getCenter(), DrawConstants.textSpacing));

        return region;
    }

    /**
     * Only walls shorter than 0.8 are considered. Of these, the one closest to the touch wins,
     * measured to its wall segment, its diagonal segment or either endpoint, each within
     * arrowSize.
     */
    public KYWallLine findWallAt(KYPoint touchPoint) {
        if (SettingSPInfo.isKCanvaLockWall()) {
            return null;
        }

        KYWallLine selectWall = null;
        float minj = 10000.0F;
        for (KYWallLine wall : canvas.house.getWalls()) {
            if (wall.getDistance() < 0.8) {
                float j = GeometryUtils.distanceToSegment(touchPoint, wall.getWallSegment());
                float j1 = GeometryUtils.distanceToSegment(touchPoint, wall.getXieSegment());
                if (j > -1.0F && j < DrawConstants.arrowSize) {
                    if (j < minj) {
                        minj = j;
                        selectWall = wall;
                    }
                } else if (j1 > -1.0F && j1 < DrawConstants.arrowSize && j1 < minj) {
                    minj = j1;
                    selectWall = wall;
                }

                float j0 = GeometryUtils.distance(touchPoint, wall.getStartPoint());
                float j2 = GeometryUtils.distance(touchPoint, wall.getEndPoint());
                if (j0 > -1.0F && j0 < DrawConstants.arrowSize && j0 < minj) {
                    minj = j0;
                    selectWall = wall;
                }

                if (j2 > -1.0F && j2 < DrawConstants.arrowSize && j2 < minj) {
                    minj = j2;
                    selectWall = wall;
                }
            }
        }

        // minj stays at 10000 when nothing was hit, so the room test is skipped. When a room
        // centre lies within minj of the touch, the room label is closer than the wall and null is
        // returned.
        if (minj <= DrawConstants.arrowSize) {
            for (KYRegion region : canvas.house.getRegions()) {
                if (GeometryUtils.isNearPoint(touchPoint, region.getCenter(), minj)) {
                    return null;
                }
            }
        }

        return selectWall;
    }

    /**
     * No lock setting applies to stairs. The first stair with any line within arrowSize of the
     * touch wins.
     */
    public KYStairs findStairsAt(KYPoint touchPoint) {
        for (KYStairs stairs : canvas.house.getStairss()) {
            for (KYLine l : stairs.getLines()) {
                float j = GeometryUtils.distanceToSegment(touchPoint, l.getSegment());
                if (j > -1.0F && j < DrawConstants.arrowSize) {
                    return stairs;
                }
            }
        }

        return null;
    }

    /**
     * Returns nothing while walls are locked. Arc walls return at the first hit, not the nearest.
     * Door walls are skipped. Straight walls compete by distance to their wall and diagonal
     * segments, with endpoints also tested for walls shorter than 0.7. A closer beam diagonal
     * cancels the choice.
     */
    public KYWallLine findWallWithArcAt(KYPoint touchPoint) {
        if (SettingSPInfo.isKCanvaLockWall()) {
            return null;
        }

        KYWallLine selectWall = null;
        float minj = 10000.0F;
        for (KYWallLine wall : canvas.house.getWalls()) {
            if (wall.getStartPoint().getBulge() != 0.0F) {
                // The arc is rebuilt from the two endpoints and the start bulge. The touch must
                // lie within 0.3 of the radius from the centre to count as on the curve.
                KArc k = new KArc(wall.getStartPoint(), wall.getEndPoint(), wall.getStartPoint().getBulge());
                float j2 = GeometryUtils.distance(k.Center, touchPoint);
                float radius = k.Radius;
                if (j2 < radius + 0.3F && j2 > radius - 0.3F) {
                    float j3 = GeometryUtils.distance(k.Center, wall.getStartPoint());
                    // The angle is computed from the triangle of start, centre and touch and
                    // truncated to an int. It must fall inside the sweep, and the start rotated by
                    // it about the centre must land within arrowSize of the touch.
                    int ai = (int) GeometryUtils.triangleAngle(GeometryUtils.distance(wall.getStartPoint(), touchPoint), j3, j2);
                    if (ai < k.sweepAngle && GeometryUtils.distance(GeometryUtils.rotatePoint(wall.getStartPoint(), k.Center, ai), touchPoint) < DrawConstants.arrowSize) {
                        return wall;
                    }
                }
                continue;
            }

            if (this.isDoorWall(wall)) {
                continue;
            }

            float j = GeometryUtils.distanceToSegment(touchPoint, wall.getWallSegment());
            float j1 = GeometryUtils.distanceToSegment(touchPoint, wall.getXieSegment());
            if (j > -1.0F && j < DrawConstants.arrowSize) {
                if (j < minj) {
                    minj = j;
                    selectWall = wall;
                }
            } else if (j1 > -1.0F && j1 < DrawConstants.arrowSize && j1 < minj) {
                minj = j1;
                selectWall = wall;
            }

            if (wall.getDistance() < 0.7) {
                float j0 = GeometryUtils.distance(touchPoint, wall.getStartPoint());
                float j4 = GeometryUtils.distance(touchPoint, wall.getEndPoint());
                if (j0 > -1.0F && j0 < DrawConstants.arrowSize && j0 < minj) {
                    minj = j0;
                    selectWall = wall;
                }

                if (j4 > -1.0F && j4 < DrawConstants.arrowSize && j4 < minj) {
                    minj = j4;
                    selectWall = wall;
                }
            }
        }

        // 梁的斜线更近时不选中墙
        for (KYBeam beam : canvas.house.getBeams()) {
            KSegment seg0 = beam.getXieSegment(0);
            KSegment seg1 = beam.getXieSegment(1);
            float j0 = GeometryUtils.distanceToSegment(touchPoint, seg0);
            float j1 = GeometryUtils.distanceToSegment(touchPoint, seg1);
            if (j0 > -1.0F && j0 < DrawConstants.arrowSize && j0 < minj) {
                minj = j0;
                selectWall = null;
            }

            if (j1 > -1.0F && j1 < DrawConstants.arrowSize && j1 < minj) {
                minj = j1;
                selectWall = null;
            }
        }

        return selectWall;
    }

    /**
     * Returns nothing while wall signs are locked. The radii used are half those of the other
     * finders, for both the centre and the lines.
     */
    public KYWallSign findWallSignAt(KYPoint touchPoint) {
        if (SettingSPInfo.isKCanvaLockWallSign()) {
            return null;
        }

        for (KYWallSign sign : canvas.house.getWallSigns()) {
            if (GeometryUtils.isNearPoint(touchPoint, sign.getCenter(), DrawConstants.textSpacing / 2.0F)) {
                return sign;
            }

            for (KYLine l : sign.getLines()) {
                float j = GeometryUtils.distanceToSegment(touchPoint, l.getSegment());
                if (j > -1.0F && j < DrawConstants.arrowSize / 2.0F) {
                    return sign;
                }
            }
        }

        return null;
    }

    /**
     * Returns nothing while doors are locked, as the door and window lock share one setting. Lines
     * from index 4 on are hit-tested; the first four lines of each window are not. The first
     * window in list order wins.
     */
    public KYWindow findWindowAt(KYPoint touchPoint) {
        if (SettingSPInfo.isKCanvaLockDoor()) {
            return null;
        } else {
            KYWindow selectWindow = null;
            Iterator windowIterator = canvas.house.getWindows().iterator();

            while (windowIterator.hasNext()) {
                KYWindow window = (KYWindow) windowIterator.next();

                for (int k = 4; k < window.getLines().size(); ++k) {
                    KYLine wl = window.getLines().get(k);
                    float j = GeometryUtils.distanceToSegment(touchPoint, wl.getSegment());
                    if (j > -1.0F && j < DrawConstants.arrowSize / 2.0F) {
                        return window;
                    }
                }
            }

            return selectWindow;
        }
    }

    /**
     * Returns true only when the room list or room centres were updated. Fewer than three walls, a
     * short or empty native reply, or an unparsable result give false. With holeState 9, only
     * outlines and existing room centres are refreshed. Otherwise rooms are replaced when
     * holeState is 1 or when more closed rooms are found than exist.
     */
    public boolean rebuildRegions(List<KYWallLine> wallLines, int holeState) {
        boolean isSuccess = false;

        try {
            if (wallLines.size() < 3) {
                canvas.house.getOutLines().clear();
                return false;
            }

            for (KYWallLine wallLine : wallLines) {
                // Coordinates are rounded to four decimals in place, on the house walls
                // themselves, before they are serialised for the native call.
                wallLine.getStartPoint().setX(UnitConverter.roundTo(wallLine.getStartPoint().getX(), 4));
                wallLine.getStartPoint().setY(UnitConverter.roundTo(wallLine.getStartPoint().getY(), 4));
                wallLine.getEndPoint().setX(UnitConverter.roundTo(wallLine.getEndPoint().getX(), 4));
                wallLine.getEndPoint().setY(UnitConverter.roundTo(wallLine.getEndPoint().getY(), 4));
            }

            Gson gson = new Gson();
            // The wall width setting is divided by referenceLength so it is passed in the same
            // units as the wall coordinates.
            String esWallLines_json = gson.toJson(wallLines);
            // 由本地库根据墙线闭合出房间
            String ksegment_json = this.closeRoom(Float.valueOf(SettingSPInfo.getWallWidth()) / DrawConstants.referenceLength, esWallLines_json);
            // Replies of 100 characters or fewer count as no closure. If at most one room existed,
            // rooms and outlines are cleared in that case; otherwise the existing rooms are kept.
            if (ksegment_json != null && !ksegment_json.equals("") && ksegment_json.length() > 100) {
                CloseResult closeResult = gson.fromJson(ksegment_json, CloseResult.class);
                if (closeResult == null) {
                    return false;
                }

                // In this mode the room list is never replaced. The outline is redrawn from the
                // reply, and each closed loop moves the centre of the first existing room that has
                // one of its segment ids among its borders.
                if (holeState == 9) {
                    CloseResult.OutLineEntrity outLine = closeResult.getOutLines();
                    if (outLine == null) {
                        return false;
                    }

                    canvas.house.getOutLines().clear();
                    for (CloseResult.OutLineEntrity.Segment seg : outLine.getSegment()) {
                        KYLine kl = new KYLine(seg.getStartPoint(), seg.getEndPoint());
                        canvas.house.getOutLines().add(kl);
                    }

                    CloseResult.InnerLineEntrity inner_lines = closeResult.getInnerLines();
                    if (inner_lines == null) {
                        return false;
                    }

                    List<CloseEntrity> segs = inner_lines.getRegions();
                    if (segs == null) {
                        return false;
                    }

                    // 只更新已有房间的中心点
                    for (CloseEntrity cr : segs) {
                        // The triple loop stops at the first matching room, so every closed loop
                        // updates at most one existing room centre.
                        boolean find = false;
                        for (CloseEntrity.Segment seg : cr.getSegment()) {
                            for (KYRegion r : canvas.house.getRegions()) {
                                for (KYWallLine wl : r.getBorders()) {
                                    if (seg.getId().equals(wl.getId())) {
                                        r.setCenter(cr.getCenterPoint());
                                        find = true;
                                        break;
                                    }
                                }

                                if (find) {
                                    break;
                                }
                            }

                            if (find) {
                                break;
                            }
                        }
                    }

                    return true;
                }

                CloseResult.InnerLineEntrity inner_lines = closeResult.getInnerLines();
                if (inner_lines == null) {
                    return false;
                }

                List<CloseEntrity> segs = inner_lines.getRegions();
                if (segs == null) {
                    return false;
                }

                // Neither condition holding means the native result found no new room on a plain
                // rebuild. Existing rooms are kept and false is returned.
                if (holeState == 1 || segs.size() > canvas.house.getRegions().size()) {
                    List<KYRegion> new_regions = new ArrayList();

                    for (CloseEntrity cr : segs) {
                        boolean isClockwise = cr.caculateClockwise();
                        KYRegion region = new KYRegion();
                        // A closed loop that shares no wall with an existing room keeps its
                        // default name and whatever id a new KYRegion is given.
                        region.setName(KCLFApplication.instance.getString(R.string.unnamed));
                        region.setArea(UnitConverter.roundTo(cr.getArea(), 2));
                        region.setPerimeter(UnitConverter.roundTo(cr.getPerimeter(), 2));
                        region.setCenter(cr.getCenterPoint());
                        region.setClockwise(isClockwise);

                        // 沿用已有房间的属性
                        for (CloseEntrity.Segment seg : cr.getSegment()) {
                            // The first existing room, in segment order, that shares a border wall
                            // id gives its id, name, height and lock flag. A loop touching two old
                            // rooms inherits from whichever is met first.
                            boolean find = false;
                            for (KYRegion r : canvas.house.getRegions()) {
                                for (KYWallLine wl : r.getBorders()) {
                                    if (!seg.getId().equals(wl.getId())) {
                                        continue;
                                    }

                                    region.setId(r.getId());
                                    region.setName(r.getName());
                                    region.setRegionHeight(r.getRegionHeight());
                                    region.setLocked(r.isLocked());
                                    find = true;
                                    break;
                                }

                                if (find) {
                                    break;
                                }
                            }

                            if (find) {
                                break;
                            }
                        }

                        for (CloseEntrity.Segment seg : cr.getSegment()) {
                            KYWallLine wallLine;
                            if (isClockwise) {
                                wallLine = new KYWallLine(seg.getStartPoint(), seg.getEndPoint());
                            } else {
                                // Reversing a counter-clockwise segment swaps its ends, so the
                                // bulge is negated to describe the same curve from the other end.
                                // For example, 0.4 becomes -0.4.
                                wallLine = new KYWallLine(seg.getEndPoint(), seg.getStartPoint());
                                wallLine.getStartPoint().setBulge(-seg.getStartPoint().getBulge());
                            }

                            wallLine.setId(seg.getId());
                            // Every house wall with the segment's id joins this room. Walls that
                            // appear in no closed loop keep their previous region id.
                            wallLine.setRegionId(region.getId());
                            // Borders are always stored pointing clockwise, because
                            // counter-clockwise segments were reversed above.
                            wallLine.setClockwise(true);
                            for (KYWallLine ww : wallLines) {
                                if (!ww.getId().equals(wallLine.getId())) {
                                    continue;
                                }

                                ww.setRegionId(wallLine.getRegionId());
                                wallLine.setThickness(ww.getThickness());
                                wallLine.setHeight(ww.getHeight());
                                // A house wall lying along the border in the same direction only
                                // takes the clockwise flag. One running the opposite way gets the
                                // border's endpoints and is recalculated, so the wall and the
                                // border point the same way.
                                if (GeometryUtils.isOverlappingWallLine(ww, wallLine)) {
                                    ww.setClockwise(wallLine.isClockwise());
                                } else if (GeometryUtils.isOppositeWallLine(ww, wallLine)) {
                                    ww.setStartPoint(wallLine.getStartPoint());
                                    ww.setEndPoint(wallLine.getEndPoint());
                                    ww.setClockwise(wallLine.isClockwise());
                                    ww.calculateParameters();
                                }

                                // A door hung on this wall is re-placed only when its clockwise
                                // flag differs from the wall's. A door wall with this id gets its
                                // moveRegionId updated only when that id is already set.
                                for (KYDoor door : canvas.house.getDoors()) {
                                    if (door.getWallId() != null && door.getWallId().equals(ww.getId())) {
                                        if (door.isClockwise() != ww.isClockwise()) {
                                            door.setClockwise(ww.isClockwise());
                                            door.setReferOri(ww.getAngle());
                                            KYPoint wp = GeometryUtils.offsetPoint(ww.getStartPoint(), door.getMagrin_strat(), ww.getAngle());
                                            door.refresh(wp);
                                        }
                                        continue;
                                    }

                                    if (door.getId().equals(ww.getId()) && door.getMoveRegionId() != null) {
                                        door.setMoveRegionId(ww.getRegionId());
                                    }
                                }

                                for (KYWindow window : canvas.house.getWindows()) {
                                    // Corner windows are never re-placed here. Other windows
                                    // follow the wall only when their clockwise flag no longer
                                    // matches it.
                                    if (window.getType() == KYWindowType.KYWindowTypeCornerWindow || window.getWallId() == null || !window.getWallId().equals(ww.getId()) || window.isClockwise() == ww.isClockwise()) {
                                        continue;
                                    }

                                    window.setClockwise(ww.isClockwise());
                                    window.setReferOri(ww.getAngle());
                                    KYPoint wp = GeometryUtils.offsetPoint(ww.getStartPoint(), window.getMagrin_strat(), ww.getAngle());
                                    window.refresh(wp);
                                }

                                for (KYWallSign wsign : canvas.house.getWallSigns()) {
                                    if (wsign.getWallId() != null && wsign.getWallId().equals(ww.getId()) && wsign.isClockwise() != ww.isClockwise()) {
                                        wsign.setClockwise(ww.isClockwise());
                                        wsign.setReferOri(ww.getAngle());
                                        KYPoint wp = GeometryUtils.offsetPoint(ww.getStartPoint(), wsign.getMagrin_strat(), ww.getAngle());
                                        wsign.refresh(wp);
                                    }
                                }

                                break;
                            }

                            region.getBorders().add(wallLine);
                        }

                        // Borders were built in the reply's segment order, so a counter-clockwise
                        // loop also has its border order reversed.
                        new_regions.add(this.makeClockwise(region));
                    }

                    // The whole list is replaced, so a room whose walls no longer close drops out
                    // of the house.
                    canvas.house.getRegions().clear();
                    canvas.house.getRegions().addAll(new_regions);
                    isSuccess = true;
                    CloseResult.OutLineEntrity outLine = closeResult.getOutLines();
                    // The rooms are already replaced at this point, so a missing outline still
                    // counts as success, and the old outline lines are kept.
                    if (outLine == null) {
                        return true;
                    }

                    canvas.house.getOutLines().clear();
                    for (CloseResult.OutLineEntrity.Segment seg : outLine.getSegment()) {
                        KYLine kl = new KYLine(seg.getStartPoint(), seg.getEndPoint());
                        canvas.house.getOutLines().add(kl);
                    }

                    return true;
                } else {
                    return false;
                }
            } else {
                if (canvas.house.getRegions().size() <= 1) {
                    canvas.house.getRegions().clear();
                    canvas.house.getOutLines().clear();
                }

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns isSuccess, which is true only if the room list was already replaced before
            // the exception.
            ToastUtils.show("close erro");
        }

        return isSuccess;
    }

    /**
     * Dismisses every dialog the activity can show, so undo does not leave a dialog editing an
     * object from the replaced house.
     */
    public void refreshViews() {
        this.activity.dismissLineDialog();
        this.activity.dismissRegionDialog();
        this.activity.dismissWallSignDialog();
        this.activity.dismissDoorDialog();
        this.activity.dismissWindowDialog();
        this.activity.dismissBeamDialog();
        this.activity.dismissFurnitureDialog();
        this.activity.dismissPillarDialog();
        this.activity.dismissStairsDialog();
        this.activity.dismissGroundSignDialog();
    }

    /**
     * 添加墙线：没有中间点时连接两个角点，否则经过中间点添加两面墙
     */
    public void addWallFromPoint(KYPoint endPoint) {
        // With a null argument, one wall joins the first and second corner markers and is always
        // added, with no merge attempt. Otherwise two walls run from the first corner to endPoint
        // and from endPoint to the second corner, and each is merged into a collinear neighbour
        // where possible. New walls take the floor-height setting (default 2800) divided by
        // referenceLength as height, and 0.12 as thickness.
        KYWallLine wall = null;
        KYWallLine wall1 = null;

        try {
            if (endPoint == null) {
                KYPoint cornerA = canvas.firstCornerPoint;
                if (cornerA != null) {
                    KYPoint cornerB = canvas.secondCornerPoint;
                    if (cornerB != null) {
                        wall = new KYWallLine(cornerA, cornerB, GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0F) / DrawConstants.referenceLength, 0.12F);
                        canvas.house.addWallLine(wall);
                    }
                }
            } else {
                wall = new KYWallLine(canvas.firstCornerPoint, endPoint, GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0F) / DrawConstants.referenceLength, 0.12F);
                // mergeWithExistingWall returns false when it stretched an existing wall instead,
                // and the new wall object is then not added to the house.
                boolean flag1 = this.mergeWithExistingWall(wall);
                if (flag1) {
                    canvas.house.addWallLine(wall);
                }

                wall1 = new KYWallLine(endPoint, canvas.secondCornerPoint, GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0F) / DrawConstants.referenceLength, 0.12F);
                boolean flag2 = this.mergeWithExistingWall(wall1);
                if (flag2) {
                    canvas.house.addWallLine(wall1);
                }
            }

            // holeState 0 replaces rooms only when the new walls close more rooms than exist.
            // History is saved only on success, so a wall that closes nothing leaves no snapshot
            // here.
            boolean isSuccess = this.rebuildRegions(canvas.house.getWalls(), 0);
            if (isSuccess) {
                this.clearTempWallPoints();
                this.clearDrawIconPoint();
                canvas.saveHistory();
                // wall1 is null in the two-corner case. The room found here is then entered at its
                // door wall, from the end point, to start typing lengths.
                String curFloorRegionId1 = this.findSharedRegionId(wall, wall1);
                KYWallLine firstWall = this.findDoorWallInRegion(curFloorRegionId1);
                this.selectRegionWall(curFloorRegionId1, firstWall, "endPoint");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 回退
     */
    public void undo() {
        // The top of preHistory is the current state, so undo needs at least two entries. For
        // example, with preHistory [S0, S1, S2], S2 moves onto nextHistory, preHistory becomes
        // [S0, S1] and the house becomes S1.
        try {
            if (canvas.preHistory.size() > 1) {
                KYHouse kh = canvas.getPreHistoryGraph();
                canvas.preHistory.pop();
                canvas.saveNextHistory(kh);
                canvas.house = canvas.getPreHistoryGraph();

                // Walls whose id matches a photo's getWalld value get hasPhoto set to true. Flags
                // on other walls are left as they are in the snapshot.
                for (int j = 0; j < canvas.house.getWalls().size(); ++j) {
                    for (int i = 0; i < canvas.house.getPhotos().size(); ++i) {
                        if (canvas.house.getWalls().get(j).getId().equals(canvas.house.getPhotos().get(i).getWalld())) {
                            canvas.house.getWalls().get(j).setHasPhoto(true);
                            break;
                        }
                    }
                }

                canvas.updateCornerPoints();
                canvas.updateDrawIconPoint();
                // The house object has been replaced, so dialogs, selections, draw mode and the
                // pending endpoint type are all reset, and no reference into the old house
                // survives.
                this.refreshViews();
                this.deselectAll();
                this.deselectBathroom();
                this.deselectNote();
                this.deselectEverything();
                this.setDrawMode(DrawType.move);
                this.selectedPointType = "";
                canvas.invalidate();
                this.activity.secondCanvas.invalidate();
            } else {
                ToastUtils.show(this.activity.getString(R.string.t_not_before));
            }

        } catch (Exception e) {
            // Errors are only reported by toast; no stack trace is printed here.
            ToastUtils.show("back up error");
        }
    }

    /**
     * 前进
     */
    public void redo() {
        // Continuing the undo example, with nextHistory [S2] the house becomes S2, nextHistory
        // empties and S2 goes back onto preHistory. Unlike undo, the draw mode and
        // selectedPointType are left unchanged.
        try {
            if (canvas.nextHistory.size() > 0) {
                canvas.house = canvas.getNextHistoryGraph();
                canvas.nextHistory.pop();
                canvas.savePreHistory(canvas.house);
                canvas.updateCornerPoints();
                canvas.updateDrawIconPoint();
                this.refreshViews();
                this.deselectAll();
                this.deselectBathroom();
                this.deselectNote();
                this.deselectEverything();
                canvas.invalidate();
                this.activity.secondCanvas.invalidate();
            } else {
                ToastUtils.show(this.activity.getString(R.string.t_not_after));
            }

        } catch (Exception e) {
            ToastUtils.show("forward up erro");
        }
    }

    /**
     * selectWall is the door wall where a length walk stopped. For "startPoint", the first
     * non-door wall of the room that starts at the door wall's end, and is not parallel to it, has
     * its start moved 0.25 further along the door wall's direction. A new wall is added to fill
     * the gap. "endPoint" does the same at the door wall's start, along its reversed angle. It
     * returns the new wall, or null.
     */
    public KYWallLine createConnectingWall(String curRegionId, KYWallLine selectWall, String curPointType) {
        if (curRegionId == null) {
            return null;
        } else if (curRegionId.equals("")) {
            return null;
        } else {
            Iterator wallIterator = canvas.house.getWalls().iterator();

            KYWallLine wl;
            do {
                while (true) {
                    do {
                        do {
                            if (!wallIterator.hasNext()) {
                                return null;
                            }

                            wl = (KYWallLine) wallIterator.next();
                        } while (!wl.getRegionId().equals(curRegionId));
                    } while (this.isDoorWall(wl));

                    // Any type other than "startPoint" breaks to the outer loop condition, which
                    // applies the "endPoint" test to the same wall before moving on.
                    if (!curPointType.equals("startPoint")) {
                        break;
                    }

                    if (GeometryUtils.isNearPoint(selectWall.getEndPoint(), wl.getStartPoint(), DrawConstants.hatchSpacing) && !GeometryUtils.isNearlyEqual(selectWall.getAngle(), wl.getAngle(), DrawConstants.snapTolerance)) {
                        KYPoint offset = GeometryUtils.offsetPoint(selectWall.getEndPoint(), 0.25D, selectWall.getAngle());
                        wl.setStartPoint(offset);
                        KYWallLine newLine = new KYWallLine(selectWall.getEndPoint(), offset);
                        newLine.setRegionId(selectWall.getRegionId());
                        // The new wall is added to the house list after iteration of that list has
                        // ended, since the method returns straight away.
                        canvas.house.getWalls().add(newLine);
                        return newLine;
                    }
                }
            } while (!curPointType.equals("endPoint") || !GeometryUtils.isNearPoint(selectWall.getStartPoint(), wl.getEndPoint(), DrawConstants.hatchSpacing) || GeometryUtils.isNearlyEqual(selectWall.getAngle(), wl.getAngle(), DrawConstants.snapTolerance));

            KYPoint offsetx = GeometryUtils.offsetPoint(selectWall.getStartPoint(), 0.25D, selectWall.getNagtiveAngle());
            wl.setEndPoint(offsetx);
            KYWallLine wl2 = new KYWallLine(offsetx, selectWall.getStartPoint());
            wl2.setRegionId(selectWall.getRegionId());
            canvas.house.getWalls().add(wl2);
            return wl2;
        }
    }

    /**
     * Takes the rooms as JSON and returns JSON that calculateMiddleLines decodes as a list of
     * KYLine.
     */
    private native String GetCenterLine(String regionsjson);

    /**
     * Takes the wall width in model units and the walls as JSON, and returns JSON that
     * rebuildRegions decodes as a CloseResult of outline segments and closed room loops.
     */
    private native String closeRoom(float wallWidth, String wallLines);

    /**
     * Drops the temporary marker reference on the canvas; it disappears at the next redraw.
     */
    public void clearTempMarker() {
        canvas.auxPoint = null;
    }
}
