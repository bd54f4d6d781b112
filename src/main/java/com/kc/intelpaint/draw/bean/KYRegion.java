/*
 * KYRegion models a room outline as an ordered list of border wall lines. It stores area,
 * perimeter and a label center, and draws them on a canvas with an optional tiled floor texture, a
 * three-line label and a lock icon. Moving and rotating update the border lines and also the house
 * walls that carry this region's id, detaching and reattaching house walls through the canvas
 * controller. Rotation needs queryRoateRegionData first, which records connected wall chains in
 * transient parallel lists. Then preRoateRegion turns each chain's first wall and roateRegion
 * rebuilds the other walls from the recorded angle gaps. Material and its item classes hold sizes
 * and prices that the count and price methods combine with floor area or summed border wall area.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.draw.graph.SecondKCanvas;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.dxf.DxfWriter;

import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * Serializable, but bitmaps, lock state and rotation bookkeeping are transient, so a deserialized
 * region starts unlocked, with no textures and empty rotation state.
 */
public class KYRegion implements Serializable {

    /**
     * House walls belong to a region when their region id equals this value; setId can replace the
     * random default.
     */
    private String Id = UUID.randomUUID().toString();
    private String name;
    private boolean select;
    /**
     * Ordered outline of the region; only each border's start point is used as a polygon vertex
     * when filling, listing points or finding the center.
     */
    private List<KYWallLine> borders;
    /**
     * Area and perimeter are only stored here through their setters; the label, the floor and tile
     * counts and the DXF export read them.
     */
    private float area;
    private float perimeter;
    /**
     * Label anchor in world coordinates; setCenter stores a fresh KYPoint, and moveName mutates
     * that copy in place.
     */
    private KYPoint center;
    /**
     * Only setClockwise writes this; caculateClockwise returns its result without storing it.
     */
    private boolean isClockwise;

    private float regionHeight;
    private Material material;

    /**
     * Floor texture, decoded by setName or lazily on the first fill while the floor setting is on.
     */
    private transient Bitmap renderBitmap;
    private transient boolean isLocked;
    private transient Bitmap lockBitmap;
    /**
     * Lock icon rectangle in world coordinates, computed once while locked and reset to null by
     * initLockBitmap when unlocked.
     */
    private transient RectF lockRectF;

    /**
     * Null until queryRoateRegionData finds a house wall of this region; roateRegion does nothing
     * while it is null.
     */
    transient String moveRegionId;
    /**
     * oriHList, moveLineList and moveLineTag are parallel: index i holds a chained house wall, its
     * angle minus the previous wall's angle, and which of its ends joined the chain. The R lists
     * hold the same for the borders.
     */
    transient List<Float> oriHList;
    transient List<Float> oriRHList;
    transient List<KYWallLine> moveLineList;
    transient List<KYWallLine> moveRLineList;
    transient List<String> moveLineTag;
    transient List<String> moveRLineTag;


    public KYRegion() {
        // The floor-height setting is parsed with 2800 passed as the default, then divided by
        // DrawConstants.referenceLength before being stored.
        setRegionHeight(GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800.0F) / DrawConstants.referenceLength);
        borders = new ArrayList<>();
        material = new Material();
    }

    /**
     * Three centered lines stacked on the center's screen position: name one text height above,
     * area at the center, perimeter one text height below, blue when selected and grey otherwise.
     */
    private void drawName(BaseKCanvas kCanvas) {
        TextPaint paint = PaintPalette.greyTextCentered34;
        Rect bounds = new Rect();
        // getName() rewrites the field with slashes and backslashes replaced, so drawing the raw
        // field below prints the cleaned name.
        paint.getTextBounds(getName(), 0, getName().length(), bounds);


        kCanvas.canvas.drawText(name, kCanvas.pointToScreenX(center), kCanvas.pointToScreenY(center) - bounds.height(), select ? PaintPalette.blueTextCentered34 : PaintPalette.greyTextCentered34);
        kCanvas.canvas.drawText("S:" + GeometryUtils.formatArea(area), kCanvas.pointToScreenX(center), kCanvas.pointToScreenY(center), select ? PaintPalette.blueTextCentered34 : PaintPalette.greyTextCentered34);
        kCanvas.canvas.drawText("L:" + GeometryUtils.formatLengthValue(perimeter, true), kCanvas.pointToScreenX(center), kCanvas.pointToScreenY(center) + bounds.height(), select ? PaintPalette.blueTextCentered34 : PaintPalette.greyTextCentered34);

        // initLockBitmap loads or clears the icon first, so the rectangle check below sees the
        // current lock state.
        initLockBitmap();
        initLockRectF(kCanvas, bounds);
        if (lockBitmap != null && lockRectF != null) {
            Rect source = new Rect(0, 0, lockBitmap.getWidth(), lockBitmap.getHeight());
            // The rectangle is kept in world units and converted on each draw, so the icon follows
            // pan and zoom after it is first placed.
            kCanvas.canvas.drawBitmap(lockBitmap, source, kCanvas.worldToScreenRect(lockRectF), PaintPalette.lightGrayStroke3);
        }
    }

    /**
     * Builds a closed screen-space path through the border start points and fills it with the
     * shared pale paint, textured when the floor setting is on.
     */
    private void drawRenderColor(BaseKCanvas kCanvas) {
        // An empty outline draws nothing and leaves the shared paint's shader as it was.
        if (borders.size() == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < borders.size(); i++) {
            KYPoint kyPoint = borders.get(i).getStartPoint();
            float x = kCanvas.pointToScreenX(kyPoint);
            float y = kCanvas.pointToScreenY(kyPoint);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        // Borders with a non-zero bulge at their start point also get an arc, built by KArc from
        // the two endpoints and the bulge. The arc's world oval is converted to screen space
        // before being added.
        for (int i = 0; i < borders.size(); i++) {
            KYPoint kyPoint = borders.get(i).getStartPoint();
            KYPoint endPoint = borders.get(i).getEndPoint();
            if (kyPoint.getBulge() != 0.0f) {
                KArc kArc = new KArc(kyPoint, endPoint, kyPoint.getBulge());
                path.addArc(kCanvas.worldToScreenRect(kArc.CircleOval), 360 - kArc.startAngle, kArc.sweepAngle);
            }
        }
        path.close();

        // paleFill1 is a shared static paint, so the shader is set or cleared here on every fill;
        // otherwise another region's texture could leak into this one.
        if (SettingSPInfo.isShowFloor()) {
            if (renderBitmap == null) {
                initRenderPicture(getName());
            }
            if (renderBitmap != null) {
                // A new shader is built on each draw, repeating the texture horizontally and
                // mirroring it vertically.
                BitmapShader bitmapShader = new BitmapShader(renderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
                PaintPalette.paleFill1.setShader(bitmapShader);
            }
        } else {
            PaintPalette.paleFill1.setShader(null);
        }

        kCanvas.canvas.drawPath(path, PaintPalette.paleFill1);
    }

    /**
     * Draws the house walls whose region id equals this region's id; selected walls get the thick
     * blue stroke and the others the thin grey one.
     */
    private void drawSelectWall(KCanvas kCanvas) {
        List<KYWallLine> wallList = kCanvas.house.getWalls();
        for (KYWallLine wall : wallList) {
            if (wall.getRegionId() != null && wall.getRegionId().equals(getId())) {
                wall.doDraw(kCanvas, wall.isSelect() ? PaintPalette.blueStroke6 : PaintPalette.lightGrayStroke3);
            }
        }
    }

    /**
     * Computed only the first time the region is drawn while locked. The world size is fixed from
     * the text size at that zoom. Example: bounds 80x30 px gives a left offset of
     * screenToWorldLength(40), a top offset of screenToWorldLength(15), and width and height of
     * screenToWorldLength(45). The integer division drops half a pixel for odd sizes.
     */
    private void initLockRectF(BaseKCanvas kCanvas, Rect bounds) {
        if (isLocked() && lockRectF == null) {
            lockRectF = new RectF();
            lockRectF.left = center.getX() + kCanvas.screenToWorldLength(bounds.width() / 2);
            lockRectF.right = lockRectF.left + kCanvas.screenToWorldLength(bounds.height() * 1.5f);
            lockRectF.top = center.getY() + kCanvas.screenToWorldLength(bounds.height() / 2);
            lockRectF.bottom = lockRectF.top + kCanvas.screenToWorldLength(bounds.height() * 1.5f);
        }
    }

    /**
     * Picks a floor texture by comparing the name with localized string resources; the first match
     * wins and any other name, including an empty one, gets the last texture. Each call decodes a
     * new bitmap.
     */
    private void initRenderPicture(String name) {
        if (name.equals(KCLFApplication.context.getString(R.string.bathroom))) {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_weisheng_jian);
        } else if (name.equals(KCLFApplication.context.getString(R.string.balcony))) {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_yangtai);
        } else if (name.equals(KCLFApplication.context.getString(R.string.kcting)) || name.equals(KCLFApplication.context.getString(R.string.keting)) || name.equals(KCLFApplication.context.getString(R.string.canting))) {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_keting);
        } else if (name.equals(KCLFApplication.context.getString(R.string.lutai)) || name.equals(KCLFApplication.context.getString(R.string.ruhu))) {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_lutai_huayuan);
        } else if (name.equals(KCLFApplication.context.getString(R.string.shufang))) {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_shufang);
        } else if (name.equals(KCLFApplication.context.getString(R.string.kitchen))) {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_chufang);
        } else if (name.equals(KCLFApplication.context.getString(R.string.ciwo))) {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_ciwo);
        } else {
            renderBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.mipmap.floor_zhu_wo_tongyong);
        }
    }

    /**
     * Shifts the label center by a screen-pixel delta. The center is converted to screen, the
     * delta added, and the result converted back. Example: center at screen (200, 300) plus (50,
     * 50) becomes the world point under screen (250, 350), whatever the zoom.
     */
    private void moveName(KCanvas kCanvas, float x, float y) {
        float pointToScreenX = kCanvas.pointToScreenX(center);
        float pointToScreenY = kCanvas.pointToScreenY(center);

        center.setX(kCanvas.screenToWorldX(pointToScreenX + x));
        center.setY(kCanvas.screenToWorldY(pointToScreenY + y));

    }


    /**
     * wall0 is the house wall that preRoateRegion already rotated, and wall1 is the rotated first
     * border. Each recorded chain is rebuilt outward from its rotated first wall, keeping every
     * wall's length and its angle relative to the wall before it.
     */
    private void roateRegion(KCanvas kCanvas, KYWallLine wall0, KYWallLine wall1) {
        if (moveRegionId == null) {
            return;
        }
        // Finds the rotated wall by equality in the house list; if it is absent, the house chain
        // is left unchanged but the borders below are still rebuilt.
        for (KYWallLine wall : kCanvas.house.getWalls()) {
            if (!wall.equals(wall0)) {
                continue;
            }
            KYPoint gsCurPoint0 = new KYPoint(wall.getEndPoint().getX(), wall.getEndPoint().getY(), (float) 0.0);
            float curAngle0 = wall.getAngle();
            // Each chain wall is detached before its points change and reattached afterwards, so
            // the controller relinks it at its new position.
            for (int i = 0; i < moveLineList.size(); i++) {
                KYWallLine loopRLine = moveLineList.get(i);
                float oriAngle0 = oriHList.get(i);
                String tag = moveLineTag.get(i);
                kCanvas.controller.detachWall(loopRLine);
                // "startPoint" means the wall's start touched the previous wall. The start is
                // pinned to the running point and the end is placed at the same length along the
                // current angle plus the stored gap. Example: first wall turned from 0 to 10
                // degrees with a stored gap of 90 gives a direction of 100.
                if (tag.equals("startPoint")) {
                    loopRLine.setStartPoint(gsCurPoint0);
                    loopRLine.setEndPoint(GeometryUtils.offsetPoint(loopRLine.getStartPoint(), loopRLine.getDistance(), curAngle0 + oriAngle0));
                    loopRLine.calculateParameters();

                    gsCurPoint0 = new KYPoint(loopRLine.getEndPoint().getX(), loopRLine.getEndPoint().getY(), (float) 0.0);
                    curAngle0 = loopRLine.getAngle();
                    // For the last wall in the chain, the free end is snapped onto the first
                    // wall's start point to close the loop, and the link and region update is
                    // skipped for it.
                    if (!getMoveRegionId().equals("") && i == moveLineList.size() - 1) {
                        loopRLine.setEndPoint(new KYPoint(wall.getStartPoint().getX(), wall.getStartPoint().getY(), (float) 0.0));
                    } else {
                        kCanvas.controller.updateWallLinks();
                        kCanvas.controller.updateRegions();
                    }
                } else if (tag.equals("endPoint")) {
                    loopRLine.setEndPoint(gsCurPoint0);
                    // For "endPoint" the chain reached this wall's end, so its start is projected
                    // backwards by subtracting 180 from the direction.
                    loopRLine.setStartPoint(GeometryUtils.offsetPoint(loopRLine.getEndPoint(), loopRLine.getDistance(), curAngle0 + oriAngle0 - 180));
                    loopRLine.calculateParameters();

                    gsCurPoint0 = new KYPoint(loopRLine.getStartPoint().getX(), loopRLine.getStartPoint().getY(), (float) 0.0);
                    curAngle0 = loopRLine.getAngle();
                    if (!getMoveRegionId().equals("") && i == moveLineList.size() - 1) {
                        loopRLine.setStartPoint(new KYPoint(wall.getStartPoint().getX(), wall.getStartPoint().getY(), (float) 0.0));

                    } else {
                        kCanvas.controller.updateWallLinks();
                        kCanvas.controller.updateRegions();
                    }
                }

                kCanvas.controller.refreshWallAttachments(loopRLine, true);
            }
            break;
        }

        KYPoint gsCurPoint = new KYPoint(wall1.getEndPoint().getX(), wall1.getEndPoint().getY(), (float) 0.0);
        float curAngle = wall1.getAngle();
        // The border chain is rebuilt the same way from the rotated first border, but without
        // controller detach/attach, link updates or closing the last wall onto the first.
        for (int i = 0; i < moveRLineList.size(); i++) {
            KYWallLine loopRLine = moveRLineList.get(i);
            float oriAngle = oriRHList.get(i);
            String tag = moveRLineTag.get(i);
            if (tag.equals("startPoint")) {
                loopRLine.setStartPoint(gsCurPoint);
                loopRLine.setEndPoint(GeometryUtils.offsetPoint(loopRLine.getStartPoint(), loopRLine.getDistance(), curAngle + oriAngle));
                loopRLine.calculateParameters();
                gsCurPoint = new KYPoint(loopRLine.getEndPoint().getX(), loopRLine.getEndPoint().getY(), (float) 0.0);
                curAngle = loopRLine.getAngle();
            } else if (tag.equals("endPoint")) {
                loopRLine.setEndPoint(gsCurPoint);
                loopRLine.setStartPoint(GeometryUtils.offsetPoint(loopRLine.getEndPoint(), loopRLine.getDistance(), curAngle + oriAngle - 180));
                loopRLine.calculateParameters();
                gsCurPoint = new KYPoint(loopRLine.getStartPoint().getX(), loopRLine.getStartPoint().getY(), (float) 0.0);
                curAngle = loopRLine.getAngle();
            }
        }
        kCanvas.activity.secondCanvas.invalidate();
    }

    /**
     * Returns the center of the axis-aligned bounding box of the border start points, not the area
     * centroid. Fewer than three vertices returns null and leaves the stored center untouched.
     */
    public KYPoint caculateCenterPoint(boolean isSave) {
        KYPoint centerPoint;
        List<KYPoint> bounds = new ArrayList<>();
        List<KYWallLine> wallLineList = getBorders();
        for (KYWallLine wall : wallLineList) {
            bounds.add(wall.getStartPoint());
        }
        if (bounds.size() <= 2) {
            return null;
        }
        centerPoint = GeometryUtils.rectCenter(GeometryUtils.boundingRect(bounds));

        if (isSave) {
            setCenter(centerPoint);
        }

        return centerPoint;
    }

    /**
     * Needs at least two borders, since border 1 is read directly. Offsets border 1's midpoint by
     * 0.1 along its angle plus 90 and returns whether that point lies inside the polygon of start
     * points, which tells which side of the outline is interior.
     */
    public boolean caculateClockwise() {


        KYPoint midBorder1 = GeometryUtils.midPoint(borders.get(1).getStartPoint(), borders.get(1).getEndPoint());
        float angle = borders.get(1).getAngle() + 90;
        float disLen = (float) 0.1;
        KYPoint midOffset = GeometryUtils.offsetPoint(midBorder1, disLen, angle);
        List<KYPoint> list = new ArrayList<>();
        for (KYWallLine wall : borders) {
            list.add(wall.getStartPoint());
        }
        return GeometryUtils.isPointInPolygon(midOffset, list);

    }

    /**
     * Offsets both the region's house walls and its borders by the fixed 50, 50 passed to move,
     * then shifts the label by the same screen delta. Unlike moveRegion, the house walls are not
     * detached or reattached around the move.
     */
    public void copyRegionLoaction(KCanvas kCanvas) {
        List<KYWallLine> wallLines = kCanvas.house.getWalls();
        for (KYWallLine l : wallLines) {
            if (l.getRegionId() != null && l.getRegionId().equals(getId())) {
                l.move(kCanvas, 50f, 50f);
            }
        }
        List<KYWallLine> borderList = getBorders();
        for (KYWallLine wall : borderList) {
            wall.move(kCanvas, 50f, 50f);
        }
        moveName(kCanvas, 50f, 50f);
    }

    /**
     * The fill is drawn first so walls and label appear on top. A SecondKCanvas gets only the
     * fill, while a KCanvas also redraws this region's house walls. The label and lock icon are
     * drawn on any canvas.
     */
    public void doDraw(BaseKCanvas kCanvas, boolean isFloorVisible) {
        if (kCanvas instanceof SecondKCanvas && isFloorVisible) {
            drawRenderColor(kCanvas);
        }
        if (kCanvas instanceof KCanvas) {
            if (isFloorVisible) {
                drawRenderColor(kCanvas);
            }
            drawSelectWall((KCanvas) kCanvas);
        }
        drawName(kCanvas);
    }

    /**
     * Writes three text entries into the DXF around the center: name 0.2 above, perimeter at the
     * center and area 0.2 below. Values are the raw floats, unlike the formatted on-screen label,
     * and the accumulated text is returned.
     */
    public String exportRegionName(DxfWriter dw1) {
        StringBuilder sb = new StringBuilder();
        KYPoint tp = new KYPoint(getCenter().getX(), getCenter().getY() + 0.2f, 0);
        dw1.writeStyledMText(dw1.digit7, tp, getName(), dw1.altOne, dw1.arrowLength, 0, 5, 10, sb, dw1);

        tp = new KYPoint(getCenter().getX(), getCenter().getY(), 0);
        dw1.writeStyledMText(dw1.digit7, tp, "L:" + getPerimeter() + " m", dw1.altOne, dw1.arrowLength, 0, 5, 10, sb, dw1);

        tp = new KYPoint(getCenter().getX(), getCenter().getY() - 0.2f, 0);
        dw1.writeStyledMText(dw1.digit7, tp, "S:" + getArea() + " ㎡", dw1.altOne, dw1.arrowLength, 0, 5, 10, sb, dw1);
        return sb.toString();
    }

    /**
     * Sums getArea over the border lines only; house walls are not counted here.
     */
    public float getAllWallArea() {
        float allArea = 0;

        for (int j = 0; j < getBorders().size(); j++) {
            KYWallLine wall = getBorders().get(j);
            allArea = allArea + wall.getArea();
        }
        return allArea;
    }

    /**
     * Returns 0 when the brick size is zero or the net area is not positive. Example: wall area 30
     * minus door/window area 5 gives 25; a 200 x 100 brick has area 20000; 25 * 1000000 / 20000 =
     * 1250 bricks, rounded up by ceil.
     */
    public int getBricksNumber(float doorwinArea) {
        int num = 0;
        if (getMaterial().getBricks().getArea() > 0) {
            float area = 0;
            if (getMaterial().getBricks().isIncludeDoorsAndWindows()) {
                area = getAllWallArea();
            } else {
                area = getAllWallArea() - doorwinArea;
            }
            if (area > 0) {
                num = (int) Math.ceil(area * 1000000 / getMaterial().getBricks().getArea());
            }
        }
        return num;
    }

    public int getBricksPrice(float doorwinArea) {
        // Price times count is computed in int arithmetic, so the float and int casts do not
        // change it, and a large product wraps.
        int price = (int) (float) (getMaterial().getBricks().getPrice() * getBricksNumber(doorwinArea));
        return price;
    }

    /**
     * Counts a door when its wall id or its own id equals a border id, so door area is only found
     * for doors keyed to this region's border lines.
     */
    public float getDoorArea(KYHouse house) {
        float doorArea = 0;
        List<KYDoor> doorList = house.getDoors();

        for (int j = 0; j < getBorders().size(); j++) {
            KYWallLine wall = getBorders().get(j);
            for (KYDoor door : doorList) {
                if (door.getWallId().equals(wall.getId()) || door.getId().equals(wall.getId())) {
                    doorArea = doorArea + door.getArea();
                }
            }
        }
        return doorArea;
    }

    /**
     * Uses the stored floor area, not wall area. Example: area 20 with 800 x 800 flooring (640000)
     * gives 20 * 1000000 / 640000 = 31.25, rounded up to 32. A zero size gives 0.
     */
    public int getFloorNumber() {

        int num = 0;
        if (getMaterial().getFloorings().getArea() > 0) {
            num = (int) Math.ceil(area * 1000000 / getMaterial().getFloorings().getArea());
        }
        return num;
    }

    public int getFloorPrice() {
        int price = (int) (float) (getMaterial().getFloorings().getPrice() * getFloorNumber());
        return price;
    }

    /**
     * Replaces backslashes and forward slashes with spaces and stores the result back into the
     * field, so every read also cleans the stored name. Example: "A/B\C" becomes "A B C". A null
     * name throws.
     */
    public String getName() {
        name = name.replaceAll("\\\\", " ");
        return name = name.replaceAll("/", " ");
    }

    public int getPaintNumber() {
        // Wall area divided by 8, rounded up: an area of 30 gives 3.75, so 4.
        return (int) Math.ceil(getAllWallArea() / 8);
    }

    public int getPaintPrice() {
        int price = (int) (float) (getMaterial().getPaintings().getPrice() * getPaintNumber());
        return price;
    }

    public List<KYPoint> getPointList() {
        List<KYPoint> kyPointList = new ArrayList<>();
        for (KYWallLine wallLine : getBorders()) {
            kyPointList.add(wallLine.getStartPoint());
        }
        return kyPointList;
    }

    /**
     * Sums stairs whose wall id matches a border id.
     */
    public float getStairsArea(KYHouse house) {
        float stairsArea = 0;
        List<KYStairs> stairsList = house.getStairss();

        for (int j = 0; j < getBorders().size(); j++) {
            KYWallLine wall = getBorders().get(j);
            for (KYStairs stairs : stairsList) {
                if (stairs.getWallId().equals(wall.getId())) {
                    stairsArea = stairsArea + stairs.getArea();
                }
            }
        }
        return stairsArea;
    }

    /**
     * Same rule as getFloorNumber, but with the tile size: area 10 with 300 x 300 tiles gives 10 *
     * 1000000 / 90000 = 111.1, so 112.
     */
    public int getTileNumber() {
        int tileNum = 0;
        if (getMaterial().getTiles().getArea() > 0) {
            tileNum = (int) Math.ceil(area * 1000000 / getMaterial().getTiles().getArea());
        }
        return tileNum;
    }

    public int getTilePrice() {
        int price = (int) (float) (getMaterial().getTiles().getPrice() * getTileNumber());
        return price;
    }

    /**
     * Border wall area minus door and window area; nothing clamps it, so it can be negative.
     */
    public float getWallAreaUnDoorwin(KYHouse house) {
        float wallArea = getAllWallArea() - getDoorwinArea(house);
        return wallArea;
    }

    public int getWallpapersNumber() {
        // Wall area divided by 5.2, rounded up: an area of 30 gives 5.77, so 6.
        int tileNum = (int) Math.ceil(getAllWallArea() / 5.2f);
        return tileNum;
    }

    public int getWallpapersPrice() {
        int price = (int) (float) (getMaterial().getWallpapers().getPrice() * getWallpapersNumber());
        return price;
    }

    public float getWindowArea(KYHouse house) {
        float windowArea = 0;
        List<KYWindow> windowList = house.getWindows();

        for (int j = 0; j < getBorders().size(); j++) {
            KYWallLine wall = getBorders().get(j);
            for (KYWindow window : windowList) {
                if (window.getWallId().equals(wall.getId())) {
                    windowArea = windowArea + window.getArea();
                }
            }
        }
        return windowArea;
    }


    /**
     * While locked, the icon is decoded once and reused. Unlocking drops both the icon and its
     * rectangle, so the next lock places the rectangle again at the current zoom.
     */
    public void initLockBitmap() {
        if (isLocked()) {
            if (lockBitmap == null) {
                lockBitmap = BitmapFactory.decodeResource(KCLFApplication.context.getResources(), R.drawable.lfsq_home_drawing_lockroom);
            }
        } else {
            lockBitmap = null;
            lockRectF = null;
        }
    }

    /**
     * For every house wall of this region, asks the pillars, ground signs, furniture and stairs
     * attached to it to query their margin lines, and beams to recompute margin distances. The
     * work grows with walls times items.
     */
    public void initParts(KCanvas kCanvas) {
        List<KYWallLine> wallLineList = kCanvas.house.getWalls();
        for (KYWallLine wall : wallLineList) {
            if (wall.getRegionId() != null && wall.getRegionId().equals(getId())) {
                List<KYPillar> pillarList = kCanvas.house.getPillars();
                for (KYPillar pillar : pillarList) {
                    if (pillar.getWallId() != null && pillar.getWallId().equals(wall.getId())) {
                        pillar.queryMarginLine(kCanvas);
                    }
                }
                List<KYGroundSign> groundSignList = kCanvas.house.getGroundSigns();
                for (KYGroundSign groundSign : groundSignList) {
                    if (groundSign.getWallId() != null && groundSign.getWallId().equals(wall.getId())) {
                        groundSign.queryMarginLine(kCanvas);
                    }
                }
                List<KYBeam> beamList = kCanvas.house.getBeams();
                for (KYBeam beam : beamList) {
                    if (beam.getWallId() != null && beam.getWallId().equals(wall.getId())) {
                        beam.initMarginDis(kCanvas);
                    }
                }
                List<KYFurniture> furnitureList = kCanvas.house.getFurnitures();
                for (KYFurniture furniture : furnitureList) {
                    if (furniture.getWallId() != null && furniture.getWallId().equals(wall.getId())) {
                        furniture.queryMarginLine(kCanvas);
                    }
                }
                List<KYStairs> stairsList = kCanvas.house.getStairss();
                for (KYStairs stairs : stairsList) {
                    if (stairs.getWallId() != null && stairs.getWallId().equals(wall.getId())) {
                        stairs.queryMarginLine(kCanvas);
                    }
                }
            }
        }
    }

    /**
     * True as soon as a border's id equals wallId.
     */
    public boolean isInRegion(String wallId, KYPoint m) {
        boolean isInRegion = false;
        for (KYWallLine wall : getBorders()) {
            if (wallId.equals(wall.getId())) {
                isInRegion = true;
                return isInRegion;
            }
        }
        return isInRegion;
    }

    /**
     * A selected door takes the drag at the touch point in world coordinates; otherwise the whole
     * region moves.
     */
    public void move(KCanvas kCanvas, MotionEvent event) {
        if (kCanvas.selectedDoor != null && kCanvas.selectedDoor.isSelect()) {
            KYPoint tPoint = new KYPoint(kCanvas.screenToWorldX(event.getX()), kCanvas.screenToWorldY(event.getY()), (float) 0.0);
            kCanvas.selectedDoor.move(kCanvas, tPoint);
        } else {
            moveRegion(kCanvas, event);
        }

    }

    /**
     * The drag is incremental: the delta runs from the last recorded down point to this event, and
     * downPoint is then advanced. Example: down (100, 100) and event (110, 95) give a delta of
     * (10, -5), and downPoint becomes (110, 95).
     */
    public void moveRegion(KCanvas kCanvas, MotionEvent event) {

        kCanvas.movePoint.setX(event.getX());
        kCanvas.movePoint.setY(event.getY());

        float x = kCanvas.movePoint.getX() - kCanvas.downPoint.getX();
        float y = kCanvas.movePoint.getY() - kCanvas.downPoint.getY();


        List<KYWallLine> wallLineList = kCanvas.house.getWalls();
        for (KYWallLine l : wallLineList) {
            if (l.getRegionId() != null && l.getRegionId().equals(getId())) {
                // House walls are detached before moving and reattached after, so the controller
                // relinks them at the new position. Borders are moved directly.
                kCanvas.controller.detachWall(l);
                l.move(kCanvas, x, y);
                kCanvas.controller.refreshWallAttachments(l, true);
            }
        }
        List<KYWallLine> borderList = getBorders();
        for (KYWallLine wall : borderList) {
            wall.move(kCanvas, x, y);
        }

        moveName(kCanvas, x, y);
        kCanvas.downPoint.setX(event.getX());
        kCanvas.downPoint.setY(event.getY());
    }

    /**
     * Rotates the first house wall of this region and the first border about midPoint by angle,
     * writing the new coordinates into the existing points. roateRegion then rebuilds the rest of
     * each chain, so queryRoateRegionData must have run first or nothing beyond these two walls
     * moves.
     */
    public void preRoateRegion(KCanvas kCanvas, KYPoint midPoint, int angle) {
        KYWallLine wall0 = borders.get(0);
        KYWallLine wall1 = null;

        for (KYWallLine wall : kCanvas.house.getWalls()) {
            // Returns without rotating anything when no house wall carries this region's id.
            if (wall.getRegionId() != null && wall.getRegionId().equals(getId())) {
                wall1 = wall;
                break;
            }
        }
        if (wall1 == null) {
            return;
        }
        kCanvas.controller.detachWall(wall1);
        KYPoint startP = GeometryUtils.rotatePoint(wall1.getStartPoint(), midPoint, angle);
        KYPoint endP = GeometryUtils.rotatePoint(wall1.getEndPoint(), midPoint, angle);
        wall1.getStartPoint().setX(startP.getX());
        wall1.getStartPoint().setY(startP.getY());
        wall1.getEndPoint().setX(endP.getX());
        wall1.getEndPoint().setY(endP.getY());
        wall1.calculateParameters();
        kCanvas.controller.refreshWallAttachments(wall1, true);

        KYPoint startP0 = GeometryUtils.rotatePoint(wall0.getStartPoint(), midPoint, angle);
        KYPoint endP0 = GeometryUtils.rotatePoint(wall0.getEndPoint(), midPoint, angle);
        wall0.getStartPoint().setX(startP0.getX());
        wall0.getStartPoint().setY(startP0.getY());
        wall0.getEndPoint().setX(endP0.getX());
        wall0.getEndPoint().setY(endP0.getY());
        wall0.calculateParameters();


        roateRegion(kCanvas, wall1, wall0);
    }

    /**
     * Clears or creates the six rotation lists and resets moveRegionId. It then records two
     * chains: the house walls connected from the first wall of this region, and the borders
     * connected from border 0.
     */
    public void queryRoateRegionData(KCanvas kCanvas) {
        try {
            setMoveRegionId(null);
            if (oriHList == null) {
                oriHList = new ArrayList<>();
            } else {
                oriHList.clear();
            }
            if (oriRHList == null) {
                oriRHList = new ArrayList<>();
            } else {
                oriRHList.clear();
            }
            if (moveLineList == null) {
                moveLineList = new ArrayList<>();
            } else {
                moveLineList.clear();
            }
            if (moveRLineList == null) {
                moveRLineList = new ArrayList<>();
            } else {
                moveRLineList.clear();
            }
            if (moveLineTag == null) {
                moveLineTag = new ArrayList<>();
            } else {
                moveLineTag.clear();
            }
            if (moveRLineTag == null) {
                moveRLineTag = new ArrayList<>();
            } else {
                moveRLineTag.clear();
            }
            boolean nextFlag;
            for (KYWallLine wall : kCanvas.house.getWalls()) {
                // Only the first house wall with this region's id starts a chain; the loop breaks
                // after walking from it.
                if (wall.getRegionId() != null && wall.getRegionId().equals(getId())) {
                    setMoveRegionId(wall.getRegionId());
                    KYPoint startP = new KYPoint(wall.getEndPoint().getX(), wall.getEndPoint().getY(), (float) 0.0);
                    float oriAngle = wall.getAngle();
                    KYWallLine tWall = wall;
                    // Follow the chain of connected walls, restarting the search after each link until none is found
                    do {
                        nextFlag = true;
                        for (KYWallLine l : kCanvas.house.getWalls()) {
                            if (l.getRegionId() == null || !l.getRegionId().equals(getMoveRegionId())) {
                                continue;
                            }
                            // The current wall and the starting wall are skipped. When the walls
                            // form a single closed loop, the walk ends when the last wall's free
                            // end meets the excluded starting wall.
                            if (l.equals(tWall) || l.equals(wall)) {
                                continue;
                            }

                            if (GeometryUtils.isNearPoint(l.getStartPoint(), startP, DrawConstants.snapTolerance)) {
                                float angle = l.getAngle();
                                // Stores the turn between consecutive walls. Example: previous
                                // angle 0 and this wall at 90 store 90, which roateRegion adds
                                // back to the rotated previous angle.
                                float gapAngle = angle - oriAngle;
                                oriHList.add(gapAngle);
                                moveLineTag.add("startPoint");
                                moveLineList.add(l);
                                startP = new KYPoint(l.getEndPoint().getX(), l.getEndPoint().getY(), (float) 0.0);
                                oriAngle = l.getAngle();
                                tWall = l;
                                nextFlag = false;
                                break;
                            } else if (GeometryUtils.isNearPoint(l.getEndPoint(), startP, DrawConstants.snapTolerance)) {
                                float angle = l.getAngle();
                                float gapAngle = angle - oriAngle;
                                oriHList.add(gapAngle);
                                moveLineTag.add("endPoint");
                                moveLineList.add(l);
                                startP = new KYPoint(l.getStartPoint().getX(), l.getStartPoint().getY(), (float) 0.0);
                                oriAngle = l.getAngle();
                                tWall = l;
                                nextFlag = false;
                                break;
                            }
                        }
                    } while (!nextFlag);
                    break;
                }
            }
            KYWallLine wall0 = getBorders().get(0);
            KYPoint startP = new KYPoint(wall0.getEndPoint().getX(), wall0.getEndPoint().getY(), (float) 0.0);
            float oriAngle = wall0.getAngle();
            KYWallLine tWall = wall0;
            // Same chain walk over this region's own borders
            do {
                nextFlag = true;
                for (KYWallLine l : getBorders()) {
                    if (l.equals(tWall) || l.equals(wall0)) {
                        continue;
                    }

                    if (GeometryUtils.isNearPoint(l.getStartPoint(), startP, DrawConstants.snapTolerance)) {
                        float angle = l.getAngle();
                        float gapAngle = angle - oriAngle;
                        oriRHList.add(gapAngle);
                        moveRLineTag.add("startPoint");
                        moveRLineList.add(l);
                        startP = new KYPoint(l.getEndPoint().getX(), l.getEndPoint().getY(), (float) 0.0);
                        oriAngle = l.getAngle();
                        tWall = l;
                        nextFlag = false;
                        break;
                    } else if (GeometryUtils.isNearPoint(l.getEndPoint(), startP, DrawConstants.snapTolerance)) {
                        float angle = l.getAngle();
                        float gapAngle = angle - oriAngle;
                        oriRHList.add(gapAngle);
                        moveRLineTag.add("endPoint");
                        moveRLineList.add(l);
                        startP = new KYPoint(l.getStartPoint().getX(), l.getStartPoint().getY(), (float) 0.0);
                        oriAngle = l.getAngle();
                        tWall = l;
                        nextFlag = false;
                        break;
                    }
                }
            } while (!nextFlag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds every border endpoint coordinate to 4 decimals in place; house walls are not touched.
     */
    public void reserveDecimalXY() {
        for (KYWallLine wall : getBorders()) {
            wall.getStartPoint().setX(UnitConverter.roundTo(wall.getStartPoint().getX(), 4));
            wall.getStartPoint().setY(UnitConverter.roundTo(wall.getStartPoint().getY(), 4));

            wall.getEndPoint().setX(UnitConverter.roundTo(wall.getEndPoint().getX(), 4));
            wall.getEndPoint().setY(UnitConverter.roundTo(wall.getEndPoint().getY(), 4));

        }
    }

    /**
     * Changing the name decodes the matching floor texture at once, replacing any earlier one.
     */
    public void setName(String name) {
        this.name = name;
        initRenderPicture(name);
    }

    public float getArea() {
        return area;
    }

    public List<KYWallLine> getBorders() {
        return borders;
    }

    public KYPoint getCenter() {
        return center;
    }

    public String getId() {
        return Id;
    }

    public Bitmap getLockBitmap() {
        return lockBitmap;
    }

    public RectF getLockRectF() {
        return lockRectF;
    }

    public Material getMaterial() {
        return material;
    }

    public List<KYWallLine> getMoveLineList() {
        return moveLineList;
    }

    public List<String> getMoveLineTag() {
        return moveLineTag;
    }

    public List<KYWallLine> getMoveRLineList() {
        return moveRLineList;
    }

    public List<String> getMoveRLineTag() {
        return moveRLineTag;
    }

    public String getMoveRegionId() {
        return moveRegionId;
    }

    public List<Float> getOriHList() {
        return oriHList;
    }

    public List<Float> getOriRHList() {
        return oriRHList;
    }

    public float getPerimeter() {
        return perimeter;
    }

    public float getRegionHeight() {
        // A zero height, for example in data stored without it, reads as 2.8.
        if (regionHeight == 0) {
            return 2.8f;
        }
        return regionHeight;
    }

    public Bitmap getRenderBitmap() {
        return renderBitmap;
    }

    public float getDoorwinArea(KYHouse house) {
        return getDoorArea(house) + getWindowArea(house);
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public boolean isLocked() {
        return isLocked;
    }


    public boolean isSelect() {
        return select;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public void setBorders(List<KYWallLine> borders) {
        this.borders = borders;
    }

    public void setCenter(KYPoint center) {
        // Stores a copy, so later changes to the caller's point do not move the label.
        this.center = new KYPoint(center.getX(), center.getY(), center.getBulge());
    }

    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLockBitmap(Bitmap lockBitmap) {
        this.lockBitmap = lockBitmap;
    }

    public void setLockRectF(RectF lockRectF) {
        this.lockRectF = lockRectF;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setMoveLineList(List<KYWallLine> moveLineList) {
        this.moveLineList = moveLineList;
    }

    public void setMoveLineTag(List<String> moveLineTag) {
        this.moveLineTag = moveLineTag;
    }

    public void setMoveRLineList(List<KYWallLine> moveRLineList) {
        this.moveRLineList = moveRLineList;
    }

    public void setMoveRLineTag(List<String> moveRLineTag) {
        this.moveRLineTag = moveRLineTag;
    }

    public void setMoveRegionId(String moveRegionId) {
        this.moveRegionId = moveRegionId;
    }

    public void setOriHList(List<Float> oriHList) {
        this.oriHList = oriHList;
    }

    public void setOriRHList(List<Float> oriRHList) {
        this.oriRHList = oriRHList;
    }

    public void setPerimeter(float perimeter) {
        this.perimeter = perimeter;
    }

    public void setRegionHeight(float regionHeight) {
        this.regionHeight = regionHeight;
    }

    public void setRenderBitmap(Bitmap renderBitmap) {
        this.renderBitmap = renderBitmap;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Groups the five material entries, each created with zero sizes and prices. Material and the
     * item classes are inner classes, so each instance holds a reference to its enclosing
     * KYRegion, and serializing one also serializes that region.
     */
    public class Material implements Serializable {
        private Tiles tiles;
        private Floorings floorings;
        private Bricks bricks;
        private Wallpapers wallpapers;
        private Paintings paintings;


        public Material() {
            this.tiles = new Tiles();
            this.floorings = new Floorings();
            this.bricks = new Bricks();
            this.wallpapers = new Wallpapers();
            this.paintings = new Paintings();
        }

        public Bricks getBricks() {
            return bricks;
        }

        public Floorings getFloorings() {
            return floorings;
        }

        public Paintings getPaintings() {
            return paintings;
        }

        public Tiles getTiles() {
            return tiles;
        }

        public Wallpapers getWallpapers() {
            return wallpapers;
        }

        public void setBricks(Bricks bricks) {
            this.bricks = bricks;
        }

        public void setFloorings(Floorings floorings) {
            this.floorings = floorings;
        }

        public void setPaintings(Paintings paintings) {
            this.paintings = paintings;
        }

        public void setTiles(Tiles tiles) {
            this.tiles = tiles;
        }

        public void setWallpapers(Wallpapers wallpapers) {
            this.wallpapers = wallpapers;
        }
    }

    public class Paintings implements Serializable {
        private int price;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    public class Wallpapers implements Serializable {
        private int price;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    public class Floorings implements Serializable {
        private int width;
        private int length;
        private int price;
        private boolean isCustom;

        /**
         * Width times length in int; zero when either side is unset, which makes getFloorNumber
         * return 0.
         */
        public int getArea() {
            return width * length;
        }

        public int getLength() {
            return length;
        }

        public int getPrice() {
            return price;
        }

        public int getWidth() {
            return width;
        }

        public boolean isCustom() {
            return isCustom;
        }

        public void setCustom(boolean custom) {
            isCustom = custom;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public class Tiles implements Serializable {
        private int width;
        private int length;
        private int price;
        private boolean isCustom;

        /**
         * Width times length in int; a zero result makes getTileNumber return 0.
         */
        public int getArea() {
            return width * length;
        }

        public int getLength() {
            return length;
        }

        public int getPrice() {
            return price;
        }

        public int getWidth() {
            return width;
        }

        public boolean isCustom() {
            return isCustom;
        }

        public void setCustom(boolean custom) {
            isCustom = custom;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public class Bricks implements Serializable {
        private int width;
        private int length;
        private int price;
        private boolean isCustom;
        /**
         * When true, getBricksNumber uses the full border wall area; when false, it subtracts the
         * door and window area passed in.
         */
        private boolean isIncludeDoorsAndWindows;

        /**
         * Width times length in int; a zero result makes getBricksNumber return 0.
         */
        public int getArea() {
            return width * length;
        }

        public int getLength() {
            return length;
        }

        public int getPrice() {
            return price;
        }

        public int getWidth() {
            return width;
        }

        public boolean isCustom() {
            return isCustom;
        }

        public boolean isIncludeDoorsAndWindows() {
            return isIncludeDoorsAndWindows;
        }

        public void setCustom(boolean custom) {
            isCustom = custom;
        }

        public void setIncludeDoorsAndWindows(boolean includeDoorsAndWindows) {
            isIncludeDoorsAndWindows = includeDoorsAndWindows;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

}
