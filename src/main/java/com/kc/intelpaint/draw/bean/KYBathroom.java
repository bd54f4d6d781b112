/*
 * Models one bathroom fixture placed on a floor plan: a squatting pan, bathtub, toilet, wash basin
 * or one of two shower rooms. It keeps the fixture's size, reference direction and center, and
 * rebuilds its outline and symbol as world-space lines and circles. While the fixture is dragged
 * it snaps to nearby walls, and it draws distance labels to those walls. It can also write itself
 * as a DXF block. A drag runs moveBathroom, then moveXifuBathroom, which moves the shared center
 * object, then refresh, which calls addKuang to clear the lists and add the four frame lines
 * before the type-specific method appends the symbol. doDraw and the DXF export both skip those
 * first four frame lines. The transient snap fields carry wall-hit results from queryMarginLine or
 * moveXifuBathroom to drawMarginLabel and resetParameters.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.MotionEvent;

import app.dxf.DxfWriter;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;
import app.geometry.DeepCopier;
import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.utils.L;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Serializable, but the snap points, referOri and the margin bookkeeping are transient, so a
 * deserialized instance comes back with referOri 0 and null snap points, while readObject sets
 * marginSide back to -1.
 */
public class KYBathroom implements Serializable {
    private KYBathroomType type;
    private float length;
    private float width;
    private float height;
    private float heightFormGround;

    /**
     * Leaves type null and every dimension at 0, so refresh would build only a degenerate frame.
     * center stays null until setCenter or refresh assigns it. Wall ids start as empty strings,
     * not null.
     */
    public KYBathroom() {
        Id = UUID.randomUUID().toString();
        lines = new ArrayList<KYLine>();
        circles = new ArrayList<KYCircle>();
        this.setWallId("");
        this.setWallID2("");
    }

    /**
     * Same setup as the default constructor, plus the type and the three sizes; center is still
     * null and must be set before moving or refreshing.
     */
    public KYBathroom(KYBathroomType type, float length, float width, float height, float heightFormGround) {
        this.type = type;
        this.length = length;
        this.width = width;
        this.height = height;
        this.heightFormGround = heightFormGround;
        Id = UUID.randomUUID().toString();
        lines = new ArrayList<KYLine>();
        circles = new ArrayList<KYCircle>();
        this.setWallId("");
        this.setWallID2("");
    }

    /**
     * A fresh random UUID string is assigned in both constructors; setId replaces it, for example
     * when restoring a saved fixture.
     */
    private String Id; // 唯一ID
    /**
     * After refresh, entries 0 to 3 are always the frame built by addKuang: 0 and 2 run along
     * referOri and 1 and 3 run across it. doDraw and exportBathroomLine start at index 4, and
     * drawMarginLabel picks frame edges 0 and 1 by index.
     */
    private List<KYLine> lines;
    private List<KYCircle> circles;
    private KYPoint center;
    /**
     * Degrees; lineAngle, offsetPoint and the ray tests all take this value. A value of 0 also
     * marks it as unset, which makes queryMarginLine re-derive it from the frame.
     */
    private transient float referOri = 0; // 参考方向
    private String wallId;
    /**
     * Point on the fixture's face, half the length from the center along whichever ray found the
     * nearest axis-A wall.
     */
    private transient KYPoint stairsPoint1; //相对横墙点
    /**
     * Hit point of that ray on the axis-A wall; together with stairsPoint1 it bounds the gap that
     * drawMarginLabel measures.
     */
    private transient KYPoint magrinPoint1;

    /**
     * Filled by drawMarginLabel as the distance stairsPoint1 to magrinPoint1, and read back by
     * resetParameters; it is not transient, so it is saved with the fixture.
     */
    private float magrin_strat; // 横墙方向边距
    /**
     * Same as magrin_strat for the axis-B pair stairsPoint2 and magrinPoint2.
     */
    private float magrin_end; // 竖墙方向边距

    private transient KYPoint magrinPoint2;
    private transient KYPoint stairsPoint2;
    private String wallID2;

    private boolean select;

    private transient float magrinPoint1Dis;
    private transient float marginCenterDis;
    /**
     * Read by drawMarginLabel to pick which leaders or frame edge to draw in red, and by
     * resetParameters to pick which wall gap to keep; this class only changes it through the
     * setter.
     */
    private transient int marginSide = -1; //外墙吸附占线方式  0 相对横墙吸附 1 相对竖墙吸附 2 相对横墙出界 3 相对竖墙出界 -1 无吸附


    public KYBathroomType getType() {
        return type;
    }

    public KYPoint getCenter() {
        return center;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    public void setType(KYBathroomType type) {
        this.type = type;
    }

    /**
     * Returns a boxed Float, so callers that assign to float unbox it.
     */
    public Float getLength() {
        return length;
    }

    public float getHeightFormGround() {
        return heightFormGround;
    }

    public void setHeightFormGround(float heightFormGround) {
        this.heightFormGround = heightFormGround;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public Float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Unboxing, so passing null throws NullPointerException; the same holds for the two Float
     * setters below.
     */
    public void setLength(Float length) {
        this.length = length;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public List<KYLine> getLines() {
        return lines;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public List<KYCircle> getCircles() {
        return circles;
    }

    public void setCircles(List<KYCircle> circles) {
        this.circles = circles;
    }


    public float getReferOri() {
        return referOri;
    }

    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public String getWallId() {
        return wallId;
    }

    public KYPoint getStairsPoint1() {
        return stairsPoint1;
    }

    public void setStairsPoint1(KYPoint stairsPoint1) {
        this.stairsPoint1 = stairsPoint1;
    }

    public KYPoint getMagrinPoint1() {
        return magrinPoint1;
    }

    public void setMagrinPoint1(KYPoint magrinPoint1) {
        this.magrinPoint1 = magrinPoint1;
    }

    public float getMagrin_strat() {
        return magrin_strat;
    }

    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat;
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
    }

    public KYPoint getMagrinPoint2() {
        return magrinPoint2;
    }

    public void setMagrinPoint2(KYPoint magrinPoint2) {
        this.magrinPoint2 = magrinPoint2;
    }

    public KYPoint getStairsPoint2() {
        return stairsPoint2;
    }

    public void setStairsPoint2(KYPoint stairsPoint2) {
        this.stairsPoint2 = stairsPoint2;
    }

    public String getWallID2() {
        return wallID2;
    }

    public void setWallID2(String wallID2) {
        this.wallID2 = wallID2;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public float getMagrinPoint1Dis() {
        return magrinPoint1Dis;
    }

    public void setMagrinPoint1Dis(float magrinPoint1Dis) {
        this.magrinPoint1Dis = magrinPoint1Dis;
    }

    public float getMarginCenterDis() {
        return marginCenterDis;
    }

    public void setMarginCenterDis(float marginCenterDis) {
        this.marginCenterDis = marginCenterDis;
    }

    public int getMarginSide() {
        return marginSide;
    }

    public void setMarginSide(int marginSide) {
        this.marginSide = marginSide;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        marginSide = -1;
    }

    /**
     * Notes: 初始化参考方向（点1--->点2）
     */
    public void initReferOri() {
        // lines.get(0) is the frame edge from point1 to point2, which addKuang lays along
        // referOri, so this reads the direction back from the current geometry. It throws
        // IndexOutOfBoundsException while lines is empty, for example on a fresh instance before
        // refresh.
        referOri = GeometryUtils.lineAngle(lines.get(0).getStartPoint(), lines.get(0).getEndPoint());
    }


    /**
     * Notes:
     * 移动当前厨卫--->修正中心点，通过鼠标移动位置-->正向穿透检测吸附点-->初始化墙开间尺寸信息
     */
    public void moveBathroom(KCanvas canvas, MotionEvent event) {

        // Screen coordinates of the touch are converted to world coordinates, with z fixed at 0.
        KYPoint startPoint = new KYPoint(canvas.screenToWorldX(event.getX()), canvas.screenToWorldY(event.getY()), 0.0f);//当前鼠标位置
        // Writes the snapped position into the existing center object through setX and setY, so
        // center must already be set.
        moveXifuBathroom(canvas, startPoint, getLength(), getWidth());
        // Rebuilds every line and circle around the moved center; refresh re-stores the same
        // object as center.
        refresh(getCenter());

    }


    /**
     * Notes: 初始化距离墙开间的距离
     */
    public void initMarginDis(KCanvas canvas) {
        // Queries only when no snap point is held, which covers fresh, deserialized and cleaned
        // instances; an existing result is kept.
        if (magrinPoint1 == null) {
            queryMarginLine(canvas);
        }
    }


    /**
     * Notes: 清理当前外墙灵活线信息
     */
    public void cleanMarginLine() {
        // Wall ids go back to empty strings rather than null, matching the constructors.
        magrinPoint1 = null;
        stairsPoint1 = null;
        magrinPoint2 = null;
        stairsPoint2 = null;
        setWallId("");
        setWallID2("");
    }

    /**
     * Notes:
     * 以厨卫中心点为原始参照，沿参考方向及其垂直方向检测最近的外墙
     */
    public void queryMarginLine(KCanvas canvas) {
        // start is the center object itself, not a copy; it is only read here, so the fixture does
        // not move.
        KYPoint start = getCenter();
        float width = getWidth();
        float length = getLength();
        // 0 is treated as unset, for example after deserialization; a real heading of exactly 0 is
        // simply re-derived from the frame.
        if (referOri == 0) {
            initReferOri();
        }
        // 360 and 0 are the same heading; folding keeps the tolerance comparisons below on one
        // value.
        float angle = referOri == 360 ? 0 : referOri; // 正方向-->参照线
        // Opposite heading, wrapped into 0 to 360; with referOri 30 this gives -150 + 360 = 210.
        float nagativeAngle = angle - 180; // 负方向-->
        if (nagativeAngle < 0) {
            nagativeAngle = nagativeAngle + 360;
        }
        if (nagativeAngle == 360) {
            nagativeAngle = 0;
        }
        // Perpendicular heading; with referOri 30 it is 120, and its opposite below becomes 120 -
        // 180 + 360 = 300.
        float sideAngle = (referOri + 90) % 360;
        if (sideAngle == 360) {
            sideAngle = 0;
        }
        float leftNegativeAngle = sideAngle - 180; // 负方向-->
        if (leftNegativeAngle < 0) {
            leftNegativeAngle = leftNegativeAngle + 360;
        }
        if (leftNegativeAngle == 360) {
            leftNegativeAngle = 0;
        }
        //1-----> 清理之前的吸附数据
        cleanMarginLine();
        //2-----> 初始化数据，距离最近吸附阀值
        float disA = 10000;
        // Both bounds start at 10000, so only walls hit nearer than that count; each accepted hit
        // lowers its bound, leaving the nearest wall per axis.
        float tempA = 10000;
        float disB = 10000;
        float tempB = 10000;
        //3-----> 遍历所有的外墙数据，向量正方向穿透检测
        Iterator<KYWallLine> KYWalliterator = canvas.house.getWalls().iterator();
        while (KYWalliterator.hasNext()) {
            KYWallLine paint = KYWalliterator.next();
            KYPoint disPointAOrigin = null;  //左右外墙线穿透点-->正方向
            KYPoint disPointAOppo = null;   //左右外墙线穿透点-->反方向
            KYPoint disPointBOrigin = null;  //上下外墙线穿透点-->正方向
            KYPoint disPointBOppo = null;   //上下外墙线穿透点-->反方向
            // Axis A walls lie across the fixture, parallel to sideAngle within snapTolerance.
            // Testing both the wall's angle and its reverse angle makes the wall's drawing
            // direction irrelevant. Such walls are probed by rays along referOri, here, and
            // against it, next.
            if (GeometryUtils.isNearlyEqual(paint.getAngle(), sideAngle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), sideAngle, DrawConstants.snapTolerance))// 获取左右外墙线交点
                disPointAOrigin = GeometryUtils.rayIntersect(start, angle, paint.getWallSegment());
            if (GeometryUtils.isNearlyEqual(paint.getAngle(), sideAngle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), sideAngle, DrawConstants.snapTolerance))// 获取左右外墙线交点
                disPointAOppo = GeometryUtils.rayIntersect(start, nagativeAngle, paint.getWallSegment());
            // Axis B walls run parallel to referOri and are probed by rays along sideAngle and
            // against it.
            if (GeometryUtils.isNearlyEqual(paint.getAngle(), angle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), angle, DrawConstants.snapTolerance))//  获取上下外墙线交点
                disPointBOrigin = GeometryUtils.rayIntersect(start, sideAngle, paint.getWallSegment());
            if (GeometryUtils.isNearlyEqual(paint.getAngle(), angle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), angle, DrawConstants.snapTolerance)) //  获取上下外墙线交点
                disPointBOppo = GeometryUtils.rayIntersect(start, leftNegativeAngle, paint.getWallSegment());

            // A null result from rayIntersect means that ray misses this wall; both rays share
            // disA, so the nearest wall on either side of the fixture wins.
            if (disPointAOrigin != null) {
                tempA = GeometryUtils.distance(start, disPointAOrigin); // 获取距离相交外墙线距离
                // The test is strict, so when two walls are equally near the one met first in
                // iteration order is kept.
                if (tempA > -1 && tempA < disA) {
                    this.setWallId(paint.getId());
                    magrinPoint1 = disPointAOrigin;
                    // The fixture face toward the hit, half the length out; with length 100 it
                    // sits 50 from the center along the ray.
                    stairsPoint1 = GeometryUtils.offsetPoint(start, length / 2, angle);
                    // magrinPoint1Dis measures from the wall's start point to the hit, along the
                    // wall. marginCenterDis measures from the hit to the center, which equals
                    // start here.
                    setMagrinPoint1Dis(GeometryUtils.distance(paint.getStartPoint(), magrinPoint1)); // 墙端点到交点距离
                    setMarginCenterDis(GeometryUtils.distance(this.getCenter(), magrinPoint1)); // 交点到中心距离
                    disA = tempA;
                }
            }
            if (disPointAOppo != null) {
                tempA = GeometryUtils.distance(start, disPointAOppo); // 获取距离相交外墙线距离
                if (tempA > -1 && tempA < disA) {
                    this.setWallId(paint.getId());
                    magrinPoint1 = disPointAOppo;
                    // Same as the forward case, but the face and the ray both point along the
                    // opposite heading.
                    stairsPoint1 = GeometryUtils.offsetPoint(start, length / 2, nagativeAngle);
                    setMagrinPoint1Dis(GeometryUtils.distance(paint.getStartPoint(), magrinPoint1)); // 墙端点到交点距离
                    setMarginCenterDis(GeometryUtils.distance(this.getCenter(), magrinPoint1)); // 交点到中心距离
                    disA = tempA;
                }

            }
            if (disPointBOrigin != null) {
                tempB = GeometryUtils.distance(start, disPointBOrigin);
                // Axis B keeps its own bound disB, so one wall can be chosen for each axis in the
                // same pass.
                if (tempB > -1 && tempB < disB) {
                    this.setWallID2(paint.getId());
                    magrinPoint2 = disPointBOrigin;
                    // On this axis the face is half the width out from the center; the along-wall
                    // distances are not recorded for axis B.
                    stairsPoint2 = GeometryUtils.offsetPoint(start, width / 2, sideAngle);
                    disB = tempB;
                }
            }
            if (disPointBOppo != null) {
                tempB = GeometryUtils.distance(start, disPointBOppo);
                if (tempB > -1 && tempB < disB) {
                    this.setWallID2(paint.getId());
                    magrinPoint2 = disPointBOppo;
                    stairsPoint2 = GeometryUtils.offsetPoint(start, width / 2, leftNegativeAngle);
                    disB = tempB;
                }
            }
        }
    }

    /**
     * Notes: 初始化厨卫参照
     */
    public void refresh(KYPoint center) {
        // Debug log of the new center.
        L.d("refresh-->>" + center.getX() + ",y-->>" + center.getY());
        // Stores the reference as given; moveXifuBathroom later mutates this same object in place.
        this.setCenter(center);
        // Must run before the type method: it empties both lists and puts the four frame lines at
        // indexes 0 to 3, which the drawing and export code skip. A null or unmatched type leaves
        // only the frame.
        addKuang(center);
        if (type == KYBathroomType.KYBathroomTypeSquattingPan) {
            drawSquattingPan(center);
        } else if (type == KYBathroomType.KYBathroomTypeBathtub) {
            drawBathtub(center);
        } else if (type == KYBathroomType.KYBathroomTypeToilet) {
            drawToilet(center);
        } else if (type == KYBathroomType.KYBathroomTypeWashBasin) {
            drawWashBasin(center);
        } else if (type == KYBathroomType.KYBathroomTypeShowerRoomArc) {
            drawShowerRoomArc(center);
        } else if (type == KYBathroomType.KYBathroomTypeShowerRoomRect) {
            drawShowerRoomRect(center);
        }
    }

    /**
     * 绘制选中外框
     *
     * @param center
     */
    private void addKuang(KYPoint center) {
        // Recreates either list if it was set to null through a setter; otherwise clears it so no
        // symbol from an earlier refresh survives.
        if (lines == null) {
            lines = new ArrayList<KYLine>();
        } else {
            lines.clear();
        }
        if (circles == null) {
            circles = new ArrayList<KYCircle>();
        } else {
            circles.clear();
        }
        // startPoint and endPoint lie width/2 either side of the center across referOri. Each is
        // then pushed length/2 back and forward along referOri, giving a length × width rectangle.
        // For example, width 60 and length 100 put the corners 30 across and 50 along.
        KYPoint startPoint = GeometryUtils.offsetPoint(center, width / 2, referOri - 90);
        KYPoint endPoint = GeometryUtils.offsetPoint(center, width / 2, referOri + 90);
        KYPoint point1 = GeometryUtils.offsetPoint(startPoint, length / 2, referOri - 180);
        KYPoint point2 = GeometryUtils.offsetPoint(startPoint, length / 2, referOri);
        KYPoint point3 = GeometryUtils.offsetPoint(endPoint, length / 2, referOri - 180);
        KYPoint point4 = GeometryUtils.offsetPoint(endPoint, length / 2, referOri);
        // Order matters to other methods: l1 (index 0) runs along referOri, l2 (index 1) crosses
        // at the rear end, l3 runs along the other side, and l4 crosses at the front end.
        KYLine l1 = new KYLine(point1, point2);
        KYLine l2 = new KYLine(point1, point3);
        KYLine l3 = new KYLine(point3, point4);
        KYLine l4 = new KYLine(point2, point4);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);

    }

    /**
     * @param center --->蹲便器
     */
    private void drawSquattingPan(KYPoint center) {
        // Every offset below is taken from this heading, so the symbol turns with referOri. Here
        // angle + 90 equals referOri.
        float angle = referOri - 90; //以参考方向为基准偏转-90°
        // All sizes are fractions of the frame. For example, width 100 and length 200 give a ditch
        // of 20, a rim of 5, a step radius of 17 and a pad of 20. They also give a bowl section of
        // 80, a pad depth of 10 and a pad gap of 8.
        float ditchWidth = width * 0.2f;
        float wallWith = width * 0.05f;
        // Diagonal of a wallWith square, about 7.07 for a rim of 5; stepping it at 45 degrees
        // moves wallWith along both axes and forms the chamfers.
        float hypotenuse = (float) Math.hypot(wallWith, wallWith);
        float squattingHeight = length * 0.4f;
        float latterRadius = width * 0.17f;
        float padRadius = width * 0.2f;
        float latterFrontLength = length * 0.05f;
        float latterLength = latterFrontLength * 0.8f;
        // 便器墙壁点位
        KYPoint startPoint = GeometryUtils.offsetPoint(center, length / 2, angle + 90);
        KYPoint endPoint = GeometryUtils.offsetPoint(startPoint, width / 2, angle - 180);
        KYPoint point1 = GeometryUtils.offsetPoint(endPoint, ditchWidth + wallWith, angle);
        // Inner span of width - 2 × ditch - 2 × rim, for example 100 - 40 - 10 = 50.
        KYPoint point2 = GeometryUtils.offsetPoint(point1, width - 2 * ditchWidth - wallWith * 2, angle);
        KYPoint point3 = GeometryUtils.offsetPoint(point2, hypotenuse, angle - 45);
        // Opposite corner at the same end; point5 and point6 then step back by squattingHeight
        // twice, covering 0.8 of the length.
        KYPoint point4 = GeometryUtils.offsetPoint(endPoint, width, angle);
        KYPoint point5 = GeometryUtils.offsetPoint(point4, squattingHeight, angle - 90);
        KYPoint point6 = GeometryUtils.offsetPoint(point5, squattingHeight, angle - 90);
        // point7 and point12 close the lower chamfers, and point8 and point13 narrow them by
        // latterRadius - wallWith toward the middle.
        KYPoint point7 = GeometryUtils.offsetPoint(point6, hypotenuse, angle - 135);
        KYPoint point8 = GeometryUtils.offsetPoint(point7, latterRadius - wallWith, angle + 180);
        KYPoint point9 = GeometryUtils.offsetPoint(point1, hypotenuse, angle + 225);
        KYPoint point10 = GeometryUtils.offsetPoint(point5, width, angle + 180);
        KYPoint point11 = GeometryUtils.offsetPoint(point6, width, angle + 180);
        KYPoint point12 = GeometryUtils.offsetPoint(point11, hypotenuse, angle - 45);
        KYPoint point13 = GeometryUtils.offsetPoint(point12, latterRadius - wallWith, angle);


        //水槽底部两个点
        KYPoint point14 = GeometryUtils.offsetPoint(point8, latterRadius * 0.7, angle - 180);
        KYPoint point15 = GeometryUtils.offsetPoint(point13, latterRadius * 0.7, angle);
        //水槽起始两个点
        KYPoint point16 = GeometryUtils.offsetPoint(point15, squattingHeight * 1.2, angle + 90);
        KYPoint point17 = GeometryUtils.offsetPoint(point14, squattingHeight * 1.2, angle + 90);

        //台阶，两侧各4个
        KYPoint temp = GeometryUtils.offsetPoint(point10, latterLength * 0.8, angle);
        // Eight pads, four per side. Each is a padRadius × latterFrontLength rectangle, and the
        // next starts latterLength beyond the previous one. At i == 3, temp jumps across to the
        // other side through point5 for the remaining four pads.
        for (int i = 0; i < 8; i++) {
            KYPoint stepsPoint2 = GeometryUtils.offsetPoint(temp, padRadius, angle);
            KYPoint stepsPoint3 = GeometryUtils.offsetPoint(stepsPoint2, latterFrontLength, angle + 270);
            KYPoint stepsPoint4 = GeometryUtils.offsetPoint(stepsPoint3, padRadius, angle + 180);
            // Every line gets copies of its points, so later setBulge calls on a reused point do
            // not reach segments that were added earlier.
            lines.add(new KYLine(DeepCopier.copy(temp), DeepCopier.copy(stepsPoint2)));
            lines.add(new KYLine(DeepCopier.copy(stepsPoint2), DeepCopier.copy(stepsPoint3)));
            lines.add(new KYLine(DeepCopier.copy(stepsPoint3), DeepCopier.copy(stepsPoint4)));
            lines.add(new KYLine(DeepCopier.copy(stepsPoint4), DeepCopier.copy(temp)));
            temp = GeometryUtils.offsetPoint(stepsPoint4, latterLength, angle + 270);
            if (i == 3) {
                temp = GeometryUtils.offsetPoint(point5, latterLength * 0.8 + padRadius, angle + 180);
            }
        }

        //蹲便器
        float squttingPadRadius = width * 0.08f;
        KYPoint padcenterPoint = GeometryUtils.midPoint(point15, point14);
        // The pan circle sits half its radius (width × 0.08) toward the front of the basin middle.
        KYPoint padPoint = GeometryUtils.offsetPoint(padcenterPoint, squttingPadRadius * 0.5, angle + 90);
        KYCircle circle = new KYCircle(DeepCopier.copy(padPoint), squttingPadRadius);
        circles.add(circle);

        // Two crossing strokes, 1.5 radii each way from the circle center.
        KYPoint doublePadCenterPoint1 = GeometryUtils.offsetPoint(padPoint, squttingPadRadius * 1.5, angle + 90);
        KYPoint doublePadCenterPoint2 = GeometryUtils.offsetPoint(padPoint, squttingPadRadius * 1.5, angle + 180);
        KYPoint doublePadCenterPoint3 = GeometryUtils.offsetPoint(padPoint, squttingPadRadius * 1.5, angle + 270);
        KYPoint doublePadCenterPoint4 = GeometryUtils.offsetPoint(padPoint, squttingPadRadius * 1.5, angle);
        lines.add(new KYLine(DeepCopier.copy(doublePadCenterPoint1), DeepCopier.copy(doublePadCenterPoint3)));
        lines.add(new KYLine(DeepCopier.copy(doublePadCenterPoint2), DeepCopier.copy(doublePadCenterPoint4)));
        //水槽
        point16.setBulge(-1.0f);
        lines.add(new KYLine(DeepCopier.copy(point16), DeepCopier.copy(point17)));
        lines.add(new KYLine(DeepCopier.copy(point17), DeepCopier.copy(point14)));
        lines.add(new KYLine(DeepCopier.copy(point15), DeepCopier.copy(point16)));
        point14.setBulge(-1.0f);
        lines.add(new KYLine(DeepCopier.copy(point14), DeepCopier.copy(point15)));

        // The outer outline is emitted from point8 around to point1, with bulges on the chamfer
        // and rounded corners.
        point8.setBulge(-1.0f);
        lines.add(new KYLine(DeepCopier.copy(point8), DeepCopier.copy(point13)));
        lines.add(new KYLine(DeepCopier.copy(point13), DeepCopier.copy(point12)));
        point12.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point12), DeepCopier.copy(point11)));
        lines.add(new KYLine(DeepCopier.copy(point11), DeepCopier.copy(point10)));
        lines.add(new KYLine(DeepCopier.copy(point10), DeepCopier.copy(point9)));
        point9.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point9), DeepCopier.copy(point1)));
        lines.add(new KYLine(DeepCopier.copy(point7), DeepCopier.copy(point8)));
        point6.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point6), DeepCopier.copy(point7)));
        lines.add(new KYLine(DeepCopier.copy(point5), DeepCopier.copy(point6)));
        lines.add(new KYLine(DeepCopier.copy(point3), DeepCopier.copy(point5)));
        point2.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point2), DeepCopier.copy(point3)));
        lines.add(new KYLine(DeepCopier.copy(point1), DeepCopier.copy(point2)));
    }

    /**
     * to 马桶
     *
     * @param center
     */
    private void drawToilet(KYPoint center) {
        // Turned the other way from the squatting pan: angle + 90 is referOri + 180, so the tank
        // is placed at the rear end of the frame.
        float angle = referOri + 90;
        // With width 100 and length 200, this gives a rim of 5, a tank depth of 60, a seat back of
        // 15 and a seat top of 10.
        float wallWith = width * 0.05f;
        float hypotenuse = (float) Math.hypot(wallWith, wallWith);
        float toiletHeight = length * 0.3f;
        float toiletBackWidth = width * 0.15f;
        float toiletTopWidth = width * 0.1f;

        // 便器墙壁点位
        KYPoint startPoint = GeometryUtils.offsetPoint(center, length / 2, angle + 90);
        KYPoint endPoint = GeometryUtils.offsetPoint(startPoint, width / 2, angle - 180);
        // point1 to point8 trace the tank as a rectangle with chamfered corners, width - 2 × rim
        // across and toiletHeight deep in total.
        KYPoint point1 = GeometryUtils.offsetPoint(endPoint, wallWith, angle);
        KYPoint point2 = GeometryUtils.offsetPoint(point1, width - 2 * wallWith, angle);
        KYPoint point3 = GeometryUtils.offsetPoint(point2, hypotenuse, angle - 45);
        KYPoint point4 = GeometryUtils.offsetPoint(point3, toiletHeight - 2 * wallWith, angle - 90);
        KYPoint point5 = GeometryUtils.offsetPoint(point4, hypotenuse, angle - 135);
        KYPoint point6 = GeometryUtils.offsetPoint(point5, width - 2 * wallWith, angle + 180);
        KYPoint point7 = GeometryUtils.offsetPoint(point6, hypotenuse, angle + 135);
        KYPoint point8 = GeometryUtils.offsetPoint(point7, toiletHeight - 2 * wallWith, angle + 90);

        //水箱内侧
        KYPoint point9 = GeometryUtils.offsetPoint(point8, 2 * wallWith, angle);
        KYPoint point10 = GeometryUtils.offsetPoint(point3, 2 * wallWith, angle - 180);
        KYPoint point11 = GeometryUtils.offsetPoint(point2, 2 * wallWith, angle - 90);
        KYPoint point12 = GeometryUtils.offsetPoint(point5, 2 * wallWith, angle + 90);
        KYPoint point13 = GeometryUtils.offsetPoint(point4, 2 * wallWith, angle + 180);
        KYPoint point14 = GeometryUtils.offsetPoint(point7, 2 * wallWith, angle);
        KYPoint point15 = GeometryUtils.offsetPoint(point6, 2 * wallWith, angle + 90);
        KYPoint point16 = GeometryUtils.offsetPoint(point1, 2 * wallWith, angle + 270);

        //座便器
        KYPoint point17 = GeometryUtils.offsetPoint(point6, toiletBackWidth, angle);
        KYPoint point18 = GeometryUtils.offsetPoint(point5, toiletBackWidth, angle + 180);
        KYPoint point19 = GeometryUtils.offsetPoint(point18, toiletHeight * 1, angle - 80);
        KYPoint point20 = GeometryUtils.offsetPoint(point17, toiletHeight * 1, angle - 100);
        // Middle of the frame width moved the full length forward, which is the far tip of the
        // bowl on the centerline.
        KYPoint point21 = GeometryUtils.offsetPoint(GeometryUtils.offsetPoint(endPoint, width * 0.5, angle), length, angle - 90);
        KYPoint point22 = GeometryUtils.offsetPoint(point21, toiletBackWidth, angle + 90);
        KYPoint point23 = GeometryUtils.offsetPoint(point22, toiletBackWidth, angle);
        KYPoint point24 = GeometryUtils.offsetPoint(point22, toiletBackWidth, angle + 180);
        KYPoint point25 = GeometryUtils.offsetPoint(point17, toiletBackWidth, angle - 45);
        KYPoint point26 = GeometryUtils.offsetPoint(point18, toiletBackWidth, angle - 135);
        KYPoint point27 = GeometryUtils.offsetPoint(point20, toiletTopWidth, angle);
        KYPoint point28 = GeometryUtils.offsetPoint(point19, toiletTopWidth, angle + 180);
        KYPoint point29 = GeometryUtils.offsetPoint(point23, toiletTopWidth, angle + 135);
        KYPoint point30 = GeometryUtils.offsetPoint(point24, toiletTopWidth, angle + 45);
        KYPoint point31 = GeometryUtils.offsetPoint(point25, toiletTopWidth, angle - 90);
        KYPoint point32 = GeometryUtils.offsetPoint(point26, toiletTopWidth, angle - 90);

        // Bowl circle 0.4 × length back from the tip, radius width × 0.08.
        KYPoint centerPoint = GeometryUtils.offsetPoint(point21, length * 0.4, angle + 90);
        float circleRadius = width * 0.08f;
        KYCircle circle = new KYCircle(DeepCopier.copy(centerPoint), circleRadius);
        circles.add(circle);

        //座便器内圈
        point31.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point31), DeepCopier.copy(point32)));
        point32.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point32), DeepCopier.copy(point28)));
        // Bulge goes on a separate copy, so point27 itself stays free of it when it ends the
        // point30 segment at 628.
        KYPoint innerStart = DeepCopier.copy(point27);
        innerStart.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(innerStart), DeepCopier.copy(point31)));
        point30.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point30), DeepCopier.copy(point27)));
        point29.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point29), DeepCopier.copy(point30)));
        point28.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point28), DeepCopier.copy(point29)));

        //座便器外圈
        point25.setBulge(-0.1f);
        lines.add(new KYLine(DeepCopier.copy(point25), DeepCopier.copy(point26)));
        point26.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point26), DeepCopier.copy(point19)));
        // Same copy trick for point20, which still ends the point24 segment and starts the point17
        // segment without a bulge.
        KYPoint outerStart = DeepCopier.copy(point20);
        outerStart.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(outerStart), DeepCopier.copy(point25)));
        point23.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point23), DeepCopier.copy(point24)));
        point19.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point19), DeepCopier.copy(point23)));
        point24.setBulge(-0.2f);
        lines.add(new KYLine(DeepCopier.copy(point24), DeepCopier.copy(point20)));
        lines.add(new KYLine(DeepCopier.copy(point18), DeepCopier.copy(point19)));
        lines.add(new KYLine(DeepCopier.copy(point20), DeepCopier.copy(point17)));

        //水箱
        point16.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point16), DeepCopier.copy(point9)));
        lines.add(new KYLine(DeepCopier.copy(point15), DeepCopier.copy(point16)));
        point14.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point14), DeepCopier.copy(point15)));
        lines.add(new KYLine(DeepCopier.copy(point13), DeepCopier.copy(point14)));
        point12.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point12), DeepCopier.copy(point13)));
        lines.add(new KYLine(DeepCopier.copy(point11), DeepCopier.copy(point12)));
        point10.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point10), DeepCopier.copy(point11)));
        lines.add(new KYLine(DeepCopier.copy(point9), DeepCopier.copy(point10)));
        point8.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point8), DeepCopier.copy(point1)));
        lines.add(new KYLine(DeepCopier.copy(point7), DeepCopier.copy(point8)));
        point6.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point6), DeepCopier.copy(point7)));
        lines.add(new KYLine(DeepCopier.copy(point5), DeepCopier.copy(point6)));
        point4.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point4), DeepCopier.copy(point5)));
        lines.add(new KYLine(DeepCopier.copy(point3), DeepCopier.copy(point4)));
        point2.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point2), DeepCopier.copy(point3)));
        lines.add(new KYLine(DeepCopier.copy(point1), DeepCopier.copy(point2)));
    }

    /**
     * to 洗手盆
     *
     * @param center
     */
    private void drawWashBasin(KYPoint center) {
        //获取起始,终点
        KYPoint startPoint = GeometryUtils.offsetPoint(center, width / 2, referOri - 90);
        KYPoint endPoint = GeometryUtils.offsetPoint(center, width / 2, referOri + 90);
        KYPoint point1 = GeometryUtils.offsetPoint(endPoint, length / 2, referOri - 180);
        KYPoint point2 = GeometryUtils.offsetPoint(endPoint, length / 2, referOri);
        KYPoint point3 = GeometryUtils.offsetPoint(startPoint, length / 2, referOri);
        KYPoint point4 = GeometryUtils.offsetPoint(startPoint, length / 2, referOri - 180);
        KYLine l1 = new KYLine(point1, point2);
        KYLine l2 = new KYLine(point2, point3);
        KYLine l3 = new KYLine(point3, point4);
        KYLine l4 = new KYLine(point4, point1);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);

        // Rim thickness; length 100 gives 5.
        float wallthin = length * 0.05f;//墙宽度

        // point5 and point6 are inset along the point1 to point2 edge. point7 and point8 lie width
        // - wallthin across, giving a three-sided inner rim that is open along that edge.
        KYPoint point5 = GeometryUtils.offsetPoint(point1, wallthin, referOri);
        KYPoint point6 = GeometryUtils.offsetPoint(point2, wallthin, referOri + 180);
        KYPoint point7 = GeometryUtils.offsetPoint(point6, width - wallthin, referOri - 90);
        KYPoint point8 = GeometryUtils.offsetPoint(point5, width - wallthin, referOri - 90);

        lines.add(new KYLine(DeepCopier.copy(point6), DeepCopier.copy(point7)));
        lines.add(new KYLine(DeepCopier.copy(point7), DeepCopier.copy(point8)));
        lines.add(new KYLine(DeepCopier.copy(point8), DeepCopier.copy(point5)));


        // Basin radius 0.4 of the width; the two smaller circles below, at 0.15 and 0.25 of it,
        // are the drain.
        float basinRadius = width * 0.4f;

        //中心点
        KYPoint basinCenter = GeometryUtils.midPoint(point1, point2);
        // Basin center, moved from the middle of the point1 to point2 edge by width/2 - wallthin/2
        // toward the far side; width 60 and wallthin 5 give 27.5.
        KYPoint basinPoint = GeometryUtils.offsetPoint(basinCenter, width * 0.5 - wallthin * 0.5, referOri - 90);

        //画圆
        KYCircle basinCircle = new KYCircle(basinPoint, basinRadius);
        circles.add(basinCircle);
        KYCircle basinCircle1 = new KYCircle(basinPoint, basinRadius * 0.15f);
        circles.add(basinCircle1);
        KYCircle basinCircle2 = new KYCircle(basinPoint, basinRadius * 0.25f);
        circles.add(basinCircle2);

        //水龙头
        KYPoint point9 = GeometryUtils.offsetPoint(point6, length * 0.18 - wallthin * 0.5, referOri + 180);
        KYPoint point10 = GeometryUtils.offsetPoint(point9, wallthin * 0.5, referOri - 90);
        KYPoint point11 = GeometryUtils.offsetPoint(point10, width * 0.3f, referOri - 60);
        KYPoint point12 = GeometryUtils.offsetPoint(point11, length * 0.06f, referOri - 150);
        KYPoint point13 = GeometryUtils.offsetPoint(point12, width * 0.3f, referOri - 240);

        lines.add(new KYLine(DeepCopier.copy(point10), DeepCopier.copy(point11)));
        lines.add(new KYLine(DeepCopier.copy(point11), DeepCopier.copy(point12)));
        lines.add(new KYLine(DeepCopier.copy(point12), DeepCopier.copy(point13)));
        lines.add(new KYLine(DeepCopier.copy(point13), DeepCopier.copy(point10)));
        // point14 and rb lie beyond the faucet tip and make a handle whose closing segment from tt
        // carries bulge -1.0.
        KYPoint point14 = GeometryUtils.offsetPoint(point13, length * 0.04f * 0.8, referOri - 60);
        KYPoint rb = GeometryUtils.offsetPoint(point14, length * 0.04f, referOri - 60);
        KYPoint tt = GeometryUtils.offsetPoint(rb, width * 0.3f, referOri - 150);
        KYPoint rb1 = GeometryUtils.offsetPoint(point14, width * 0.3f, referOri - 150);

        lines.add(new KYLine(DeepCopier.copy(rb), DeepCopier.copy(tt)));
        lines.add(new KYLine(DeepCopier.copy(point14), DeepCopier.copy(rb1)));
        tt.setBulge(-1.0f);
        lines.add(new KYLine(DeepCopier.copy(tt), DeepCopier.copy(rb1)));


        // Two short strokes across the faucet at 0.8 and 0.85 of its length.
        KYPoint pointx1 = GeometryUtils.offsetPoint(point10, width * 0.3f * 0.8, referOri - 60);
        KYPoint pointx2 = GeometryUtils.offsetPoint(point10, width * 0.3f * 0.85, referOri - 60);
        KYPoint pointx3 = GeometryUtils.offsetPoint(point13, width * 0.3f * 0.8, referOri - 60);
        KYPoint pointx4 = GeometryUtils.offsetPoint(point13, width * 0.3f * 0.85, referOri - 60);
        lines.add(new KYLine(DeepCopier.copy(pointx1), DeepCopier.copy(pointx3)));
        lines.add(new KYLine(DeepCopier.copy(pointx2), DeepCopier.copy(pointx4)));


    }

    /**
     * to 浴缸
     *
     * @param center
     */
    private void drawBathtub(KYPoint center) {

        // Laid out with angle = referOri + 90, so the ends offset along angle ± 90 lie on the
        // referOri axis. As in the wash basin, a drawn copy of the frame fills indexes 4 to 7.
        float angle = referOri + 90;
        KYPoint startPoint = GeometryUtils.offsetPoint(center, length / 2, angle - 90);
        KYPoint endPoint = GeometryUtils.offsetPoint(center, length / 2, angle + 90);
        KYPoint point1 = GeometryUtils.offsetPoint(endPoint, width / 2, angle - 180);
        KYPoint point2 = GeometryUtils.offsetPoint(endPoint, width / 2, angle);
        KYPoint point3 = GeometryUtils.offsetPoint(startPoint, width / 2, angle);
        KYPoint point4 = GeometryUtils.offsetPoint(startPoint, width / 2, angle - 180);
        KYLine l1 = new KYLine(point1, point2);
        KYLine l2 = new KYLine(point2, point3);
        KYLine l3 = new KYLine(point3, point4);
        KYLine l4 = new KYLine(point4, point1);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);

        // For example, width 80 and length 170 give a wall of 8, an end band of 13.6 and an inner
        // inset of 9.52. The chamfer leg is 4 with a diagonal of about 5.66, the side run is 85
        // and the inner wall is 6.4.
        float wallWidth = width * 0.1f; //浴缸墙厚

        float zoneCBianchang = length * 0.08f;
        float zoneCXp = zoneCBianchang * 0.7f;


        double zoneCBCVovle = width * 0.05;
        float zoneCBCHy = (float) Math.hypot(zoneCBCVovle, zoneCBCVovle);
        float latterRadius = length * 0.5f;
        float innerWallWidth = wallWidth * 0.8f;

        //外圈
        KYPoint point5 = GeometryUtils.offsetPoint(point1, zoneCBianchang, angle + 270);
        KYPoint point6 = GeometryUtils.offsetPoint(point5, wallWidth, angle);
        KYPoint point7 = GeometryUtils.offsetPoint(point6, zoneCBCHy, angle + 45);
        // Chamfers and walls fill the width exactly: 80 - 16 - 8 = 56 for the straight part in the
        // example.
        KYPoint point8 = GeometryUtils.offsetPoint(point7, width - wallWidth * 2 - zoneCBCVovle * 2.0, angle);
        KYPoint point9 = GeometryUtils.offsetPoint(point8, zoneCBCHy, angle - 45);
        KYPoint point10 = GeometryUtils.offsetPoint(point9, latterRadius, angle - 90);
        KYPoint point11 = GeometryUtils.offsetPoint(point3, zoneCBianchang, angle + 90);
        // The other end is set in 1.5 walls, and its straight part subtracts three walls instead
        // of two: 80 - 24 - 8 = 48.
        KYPoint point12 = GeometryUtils.offsetPoint(point11, wallWidth * 1.5, angle + 180);
        KYPoint point13 = GeometryUtils.offsetPoint(point12, zoneCBCHy, angle + 225);
        KYPoint point14 = GeometryUtils.offsetPoint(point13, width - wallWidth * 3 - zoneCBCVovle * 2.0, angle + 180);
        KYPoint point15 = GeometryUtils.offsetPoint(point14, zoneCBCHy, angle + 135);
        KYPoint point16 = GeometryUtils.offsetPoint(point6, latterRadius, angle - 90);

        //内圈
        KYPoint point17 = GeometryUtils.offsetPoint(point6, zoneCXp, angle - 90);
        KYPoint point18 = GeometryUtils.offsetPoint(point17, innerWallWidth, angle);
        KYPoint point19 = GeometryUtils.offsetPoint(point18, zoneCBCHy, angle + 45);
        KYPoint point20 = GeometryUtils.offsetPoint(point19, width - wallWidth * 2 - innerWallWidth * 2 - zoneCBCVovle * 2.0, angle);
        KYPoint point21 = GeometryUtils.offsetPoint(point20, zoneCBCHy, angle - 45);
        KYPoint point22 = GeometryUtils.offsetPoint(point10, innerWallWidth, angle - 180);
        KYPoint point23 = GeometryUtils.offsetPoint(point13, innerWallWidth * 1.5, angle + 110);
        KYPoint point24 = GeometryUtils.offsetPoint(point23, zoneCBCHy, angle + 225);
        KYPoint point25 = GeometryUtils.offsetPoint(point14, innerWallWidth * 1.5, angle + 70);
        KYPoint point26 = GeometryUtils.offsetPoint(point25, zoneCBCHy, angle - 45);
        KYPoint point27 = GeometryUtils.offsetPoint(point16, innerWallWidth, angle);

        //下水口
        KYPoint centerPoint = GeometryUtils.offsetPoint(GeometryUtils.midPoint(point26, point24), innerWallWidth * 2, angle + 90);
        float ci = width * 0.05f;
        KYCircle circle = new KYCircle(centerPoint, ci);
        circles.add(circle);

        // point18 is copied straight here before it receives a bulge at 838, so this side stays
        // straight while the 18-to-19 corner is rounded.
        lines.add(new KYLine(DeepCopier.copy(point18), DeepCopier.copy(point27)));
        lines.add(new KYLine(DeepCopier.copy(point25), DeepCopier.copy(point27)));
        point26.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point26), DeepCopier.copy(point25)));
        lines.add(new KYLine(DeepCopier.copy(point24), DeepCopier.copy(point26)));
        point23.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point23), DeepCopier.copy(point24)));
        lines.add(new KYLine(DeepCopier.copy(point22), DeepCopier.copy(point23)));
        lines.add(new KYLine(DeepCopier.copy(point21), DeepCopier.copy(point22)));
        point20.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point20), DeepCopier.copy(point21)));
        point19.setBulge(-0.1f);
        lines.add(new KYLine(DeepCopier.copy(point19), DeepCopier.copy(point20)));
        point18.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point18), DeepCopier.copy(point19)));

        // The outer ring is emitted from point6 around and back to point6 through point16.
        point6.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point6), DeepCopier.copy(point7)));
        point7.setBulge(-0.1f);
        lines.add(new KYLine(DeepCopier.copy(point7), DeepCopier.copy(point8)));
        point8.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point8), DeepCopier.copy(point9)));
        lines.add(new KYLine(DeepCopier.copy(point9), DeepCopier.copy(point10)));
        lines.add(new KYLine(DeepCopier.copy(point10), DeepCopier.copy(point12)));
        point12.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point12), DeepCopier.copy(point13)));
        lines.add(new KYLine(DeepCopier.copy(point13), DeepCopier.copy(point14)));
        point14.setBulge(-0.3f);
        lines.add(new KYLine(DeepCopier.copy(point14), DeepCopier.copy(point15)));
        lines.add(new KYLine(DeepCopier.copy(point15), DeepCopier.copy(point16)));
        lines.add(new KYLine(DeepCopier.copy(point16), DeepCopier.copy(point6)));
    }

    /**
     * to 淋浴间（有圆角）
     *
     * @param center
     */
    private void drawShowerRoomArc(KYPoint center) {

        // Reversed heading; the layout starts at a frame corner. The wall is 0.03 of the length,
        // and the straight half-sides and the shower reach are each a fraction of the length.
        // Length 120 gives a wall of 3.6, a half-side of 60 and a reach of 24.
        float angle = referOri + 180;
        float zoneLBianchang = length * 0.03f; //墙厚
        float zoneLBianchang1 = length * 0.5f;
        float latterRadius = length * 0.2f;
        float arcHeight = length * 0.2f;

        KYPoint startPoint = GeometryUtils.offsetPoint(center, width / 2, angle + 90);
        KYPoint endPoint = GeometryUtils.offsetPoint(startPoint, length / 2, angle - 180);
        // controlPoint is the corner across the length from endPoint, and point1 lies the full
        // width from it. point2 and point3 stop half a length short, and the arc from point2
        // (bulge -0.375) closes the rounded corner.
        KYPoint controlPoint = GeometryUtils.offsetPoint(endPoint, length, angle);
        KYPoint point1 = GeometryUtils.offsetPoint(controlPoint, width, angle + 270);
        KYPoint point2 = GeometryUtils.offsetPoint(point1, zoneLBianchang1, angle + 180);
        KYPoint point3 = GeometryUtils.offsetPoint(endPoint, zoneLBianchang1, angle - 90);
        lines.add(new KYLine(DeepCopier.copy(endPoint), DeepCopier.copy(controlPoint)));
        lines.add(new KYLine(DeepCopier.copy(controlPoint), DeepCopier.copy(point1)));
        lines.add(new KYLine(DeepCopier.copy(point1), DeepCopier.copy(point2)));
        point2.setBulge(-0.375f);
        lines.add(new KYLine(DeepCopier.copy(point2), DeepCopier.copy(point3)));
        lines.add(new KYLine(DeepCopier.copy(point3), DeepCopier.copy(endPoint)));

        // The inner outline is inset by one wall thickness; its straight pieces are shortened by
        // two walls, for example 60 - 7.2 = 52.8, before the arc from point8.
        KYPoint point4 = GeometryUtils.offsetPoint(endPoint, zoneLBianchang, angle - 90);
        KYPoint point5 = GeometryUtils.offsetPoint(point4, zoneLBianchang, angle);
        KYPoint point6 = GeometryUtils.offsetPoint(point5, length - 2 * zoneLBianchang, angle);
        KYPoint point7 = GeometryUtils.offsetPoint(point6, width - 2 * zoneLBianchang, angle - 90);
        KYPoint point8 = GeometryUtils.offsetPoint(point7, zoneLBianchang1 - 2 * zoneLBianchang, angle + 180);
        KYPoint point9 = GeometryUtils.offsetPoint(point5, zoneLBianchang1 - 2 * zoneLBianchang, angle - 90);
        lines.add(new KYLine(DeepCopier.copy(point5), DeepCopier.copy(point6)));
        lines.add(new KYLine(DeepCopier.copy(point6), DeepCopier.copy(point7)));
        lines.add(new KYLine(DeepCopier.copy(point7), DeepCopier.copy(point8)));
        point8.setBulge(-0.4f);
        lines.add(new KYLine(DeepCopier.copy(point8), DeepCopier.copy(point9)));
        lines.add(new KYLine(DeepCopier.copy(point9), DeepCopier.copy(point5)));

        // Shower head 0.2 × length diagonally in from inner corner point6, drawn as circles of
        // 0.05 and 0.04 of the length.
        KYPoint faucets = GeometryUtils.offsetPoint(point6, latterRadius, angle - 135);
        float faucetsRadius = length * 0.05f; //花洒半径
        KYCircle circle = new KYCircle(faucets, faucetsRadius);
        circles.add(circle);
        circle = new KYCircle(faucets, faucetsRadius * 0.8f);
        circles.add(circle);
        // Cross strokes 1.2 radii from the head center.
        KYPoint point10 = GeometryUtils.offsetPoint(faucets, faucetsRadius * 1.2, angle);
        KYPoint point11 = GeometryUtils.offsetPoint(faucets, faucetsRadius * 1.2, angle - 90);
        KYPoint point12 = GeometryUtils.offsetPoint(faucets, faucetsRadius * 1.2, angle - 180);
        KYPoint point13 = GeometryUtils.offsetPoint(faucets, faucetsRadius * 1.2, angle + 90);
        lines.add(new KYLine(DeepCopier.copy(point10), DeepCopier.copy(point12)));
        lines.add(new KYLine(DeepCopier.copy(point11), DeepCopier.copy(point13)));
        // Three spray strokes at 100, 135 and 170 degrees off the heading, each starting arcHeight
        // out and running width × 0.5.
        KYPoint sprayStart1 = GeometryUtils.offsetPoint(faucets, arcHeight, angle - 135);
        KYPoint sprayEnd1 = GeometryUtils.offsetPoint(sprayStart1, width * 0.5f, angle - 135);
        lines.add(new KYLine(DeepCopier.copy(sprayStart1), DeepCopier.copy(sprayEnd1)));
        KYPoint sprayStart2 = GeometryUtils.offsetPoint(faucets, arcHeight, angle - 100);
        KYPoint sprayEnd2 = GeometryUtils.offsetPoint(sprayStart2, width * 0.5f, angle - 100);
        lines.add(new KYLine(DeepCopier.copy(sprayStart2), DeepCopier.copy(sprayEnd2)));
        KYPoint sprayStart3 = GeometryUtils.offsetPoint(faucets, arcHeight, angle - 170);
        KYPoint sprayEnd3 = GeometryUtils.offsetPoint(sprayStart3, width * 0.5f, angle - 170);
        lines.add(new KYLine(DeepCopier.copy(sprayStart3), DeepCopier.copy(sprayEnd3)));

    }

    /**
     * to 淋浴间（有角）
     *
     * @param center
     */
    private void drawShowerRoomRect(KYPoint center) {
        //获取起始,终点
        KYPoint startPoint = GeometryUtils.offsetPoint(center, width / 2, referOri - 90);
        KYPoint endPoint = GeometryUtils.offsetPoint(center, width / 2, referOri + 90);
        KYPoint point1 = GeometryUtils.offsetPoint(endPoint, length / 2, referOri - 180);
        KYPoint point2 = GeometryUtils.offsetPoint(endPoint, length / 2, referOri);
        KYPoint point3 = GeometryUtils.offsetPoint(startPoint, length / 2, referOri);
        KYPoint point4 = GeometryUtils.offsetPoint(startPoint, length / 2, referOri - 180);
        KYLine l1 = new KYLine(point1, point2);
        KYLine l2 = new KYLine(point2, point3);
        KYLine l3 = new KYLine(point3, point4);
        KYLine l4 = new KYLine(point4, point1);
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);

        // Wall thickness; length 100 and width 90 give 3 and an inner rectangle of 94 × 84.
        float wallthin = length * 0.03f;//墙宽度

        KYPoint point5 = GeometryUtils.offsetPoint(point1, wallthin, referOri);
        // point5 is inset one wall in both directions from corner point1.
        point5 = GeometryUtils.offsetPoint(point5, wallthin, referOri - 90);

        KYPoint point6 = GeometryUtils.offsetPoint(point5, length - wallthin * 2, referOri);
        KYPoint point7 = GeometryUtils.offsetPoint(point6, width - wallthin * 2, referOri - 90);
        KYPoint point8 = GeometryUtils.offsetPoint(point7, length - wallthin * 2, referOri - 180);

        lines.add(new KYLine(DeepCopier.copy(point5), DeepCopier.copy(point6)));
        lines.add(new KYLine(DeepCopier.copy(point6), DeepCopier.copy(point7)));
        lines.add(new KYLine(DeepCopier.copy(point7), DeepCopier.copy(point8)));
        lines.add(new KYLine(DeepCopier.copy(point8), DeepCopier.copy(point5)));

        // Middle of the inner edge at point1's end; the head sits 0.09 × length further along
        // referOri.
        KYPoint centerPoint = GeometryUtils.midPoint(point5, point8);

        KYPoint point9 = GeometryUtils.offsetPoint(centerPoint, length * 0.04f + length * 0.05f, referOri);
        float circleRadius = length * 0.04f;
        KYCircle circle = new KYCircle(point9, circleRadius);
        circles.add(circle);
        circle = new KYCircle(point9, circleRadius * 0.8f);
        circles.add(circle);

        // Reassigning point1 to point4 and l1 and l2 only rebinds local variables; the frame lines
        // added above keep their own objects.
        point1 = GeometryUtils.offsetPoint(point9, circleRadius * 1.2, referOri + 45);
        point2 = GeometryUtils.offsetPoint(point9, circleRadius * 1.2, referOri - 45);
        point3 = GeometryUtils.offsetPoint(point9, circleRadius * 1.2, referOri - 135);
        point4 = GeometryUtils.offsetPoint(point9, circleRadius * 1.2, referOri + 135);
        l1 = new KYLine(DeepCopier.copy(point1), DeepCopier.copy(point3));
        l2 = new KYLine(DeepCopier.copy(point2), DeepCopier.copy(point4));
        lines.add(l1);
        lines.add(l2);

        // Spray strokes at referOri and ±30 degrees, starting 0.2 of the width out and running 0.4
        // of it.
        KYPoint sprayStart1 = GeometryUtils.offsetPoint(point9, width * 0.2f, referOri);
        KYPoint sprayEnd1 = GeometryUtils.offsetPoint(sprayStart1, width * 0.4f, referOri);
        lines.add(new KYLine(DeepCopier.copy(sprayStart1), DeepCopier.copy(sprayEnd1)));
        KYPoint sprayStart2 = GeometryUtils.offsetPoint(point9, width * 0.2f, referOri - 30);
        KYPoint sprayEnd2 = GeometryUtils.offsetPoint(sprayStart2, width * 0.4f, referOri - 30);
        lines.add(new KYLine(DeepCopier.copy(sprayStart2), DeepCopier.copy(sprayEnd2)));
        KYPoint sprayStart3 = GeometryUtils.offsetPoint(point9, width * 0.2f, referOri + 30);
        KYPoint sprayEnd3 = GeometryUtils.offsetPoint(sprayStart3, width * 0.4f, referOri + 30);
        lines.add(new KYLine(DeepCopier.copy(sprayStart3), DeepCopier.copy(sprayEnd3)));
    }


    /**
     * Notes:
     * 画图方向改变，外墙吸附调整
     */
    public void changDirection(KCanvas canvas) {
        float currentRefOri = this.getReferOri();
        // Turns in 45-degree steps and wraps; 330 becomes 375 - 360 = 15, and 315 becomes 0.
        float newRefOri = currentRefOri + 45f;
        if (newRefOri >= 360) {
            newRefOri = newRefOri - 360f;
        }
        this.setReferOri(newRefOri);
        // Geometry is rebuilt before the wall query because queryMarginLine reads referOri and,
        // when it is 0, rebuilds it from the new frame edge at lines[0].
        refresh(getCenter());
        queryMarginLine(canvas);
    }


    /**
     * Notes: 通用厨卫吸附方法，靠近外墙时吸附到墙边
     */
    private void moveXifuBathroom(KCanvas canvas, KYPoint point, float length, float width) {

        // Always re-reads referOri from lines[0], so refresh must have built the frame before the
        // first move.
        initReferOri();
        // start is a working copy of the pointer position; each accepted wall can push it before
        // the next wall is tested.
        KYPoint start = point;

        // Headings are folded and wrapped exactly as in queryMarginLine.
        float angle = referOri == 360 ? 0 : referOri; // 正方向-->参照线
        float nagativeAngle = angle - 180; // 负方向-->
        if (nagativeAngle < 0) {
            nagativeAngle = nagativeAngle + 360;
        }
        if (nagativeAngle == 360) {
            nagativeAngle = 0;
        }

        float sideAngle = (referOri + 90) % 360;
        if (sideAngle == 360) {
            sideAngle = 0;
        }

        float leftNegativeAngle = sideAngle - 180; // 负方向-->
        if (leftNegativeAngle < 0) {
            leftNegativeAngle = leftNegativeAngle + 360;
        }
        if (leftNegativeAngle == 360) {
            leftNegativeAngle = 0;
        }

        // Old snap results are dropped, so a move with no nearby wall leaves no leaders.
        cleanMarginLine();
        Iterator<KYWallLine> KYWalliterator = canvas.house.getWalls().iterator();


        float disA = 10000;
        float tempA = 10000;
        float disB = 10000;
        float tempB = 10000;
        while (KYWalliterator.hasNext()) {
            KYWallLine paint = KYWalliterator.next();
            KYPoint disPointAOrigin = null;  //左右外墙线穿透点-->正方向
            KYPoint disPointAOppo = null;   //左右外墙线穿透点-->反方向
            KYPoint disPointBOrigin = null;  //上下外墙线穿透点-->正方向
            KYPoint disPointBOppo = null;   //上下外墙线穿透点-->反方向


            if (GeometryUtils.isNearlyEqual(paint.getAngle(), sideAngle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), sideAngle, DrawConstants.snapTolerance))// 获取左右外墙线交点
                disPointAOrigin = GeometryUtils.rayIntersect(start, angle, paint.getWallSegment());
            if (GeometryUtils.isNearlyEqual(paint.getAngle(), sideAngle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), sideAngle, DrawConstants.snapTolerance))// 获取左右外墙线交点
                disPointAOppo = GeometryUtils.rayIntersect(start, nagativeAngle, paint.getWallSegment());
            if (GeometryUtils.isNearlyEqual(paint.getAngle(), angle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), angle, DrawConstants.snapTolerance))//  获取上下外墙线交点
                disPointBOrigin = GeometryUtils.rayIntersect(start, sideAngle, paint.getWallSegment());
            if (GeometryUtils.isNearlyEqual(paint.getAngle(), angle, DrawConstants.snapTolerance) ||
                    GeometryUtils.isNearlyEqual(paint.getNagtiveAngle(), angle, DrawConstants.snapTolerance)) //  获取上下外墙线交点
                disPointBOppo = GeometryUtils.rayIntersect(start, leftNegativeAngle, paint.getWallSegment());


            if (disPointAOrigin != null) {
                tempA = GeometryUtils.distance(start, disPointAOrigin); // 获取距离相交外墙线距离
                // Strict less-than keeps the nearest axis-A wall; ties go to the first one met.
                if (tempA > -1 && tempA < disA) {
                    this.setWallId(paint.getId());

                    // Snap: when the face would sit within lineGap of the wall or past it, start
                    // slides by tempA - length/2. With length 100 and tempA 55 it moves 5 toward
                    // the wall, so the face lands on it. With tempA 45 the shift is -5, which
                    // backs the fixture out of the wall.
                    if (tempA < length / 2 + DrawConstants.lineGap) {
                        start = GeometryUtils.offsetPoint(start, tempA - length / 2, angle);
                    }

                    magrinPoint1 = disPointAOrigin;
                    // Taken from the shifted start, so after a snap the face point coincides with
                    // the wall hit.
                    stairsPoint1 = GeometryUtils.offsetPoint(start, length / 2, angle);
                    setMagrinPoint1Dis(GeometryUtils.distance(paint.getStartPoint(), magrinPoint1)); // 墙端点到交点距离
                    // getCenter() is still the position from before this move, since the new
                    // position is written only after the loop.
                    setMarginCenterDis(GeometryUtils.distance(this.getCenter(), magrinPoint1)); // 交点到中心距离

                    disA = tempA;
                }
            }
            if (disPointAOppo != null) {
                // Measured from start as possibly shifted by an earlier wall, so one snap can
                // change which later wall is accepted.
                tempA = GeometryUtils.distance(start, disPointAOppo); // 获取距离相交外墙线距离
                if (tempA > -1 && tempA < disA) {
                    this.setWallId(paint.getId());

                    if (tempA < DrawConstants.lineGap + length / 2) {
                        start = GeometryUtils.offsetPoint(start, tempA - length / 2, nagativeAngle);
                    }

                    magrinPoint1 = disPointAOppo;
                    stairsPoint1 = GeometryUtils.offsetPoint(start, length / 2, nagativeAngle);
                    setMagrinPoint1Dis(GeometryUtils.distance(paint.getStartPoint(), magrinPoint1)); // 墙端点到交点距离
                    setMarginCenterDis(GeometryUtils.distance(this.getCenter(), magrinPoint1)); // 交点到中心距离

                    disA = tempA;
                }

            }
            if (disPointBOrigin != null) {
                tempB = GeometryUtils.distance(start, disPointBOrigin);
                if (tempB > -1 && tempB < disB) {
                    this.setWallID2(paint.getId());


                    // Axis B uses half the width for both the snap window and the face offset.
                    if (tempB < DrawConstants.lineGap + width / 2) {
                        start = GeometryUtils.offsetPoint(start, tempB - width / 2, sideAngle);
                    }

                    magrinPoint2 = disPointBOrigin;
                    stairsPoint2 = GeometryUtils.offsetPoint(start, width / 2, sideAngle);
                    disB = tempB;
                }
            }
            if (disPointBOppo != null) {
                tempB = GeometryUtils.distance(start, disPointBOppo);
                if (tempB > -1 && tempB < disB) {
                    this.setWallID2(paint.getId());


                    if (tempB < DrawConstants.lineGap + width / 2) {
                        start = GeometryUtils.offsetPoint(start, tempB - width / 2, leftNegativeAngle);
                    }

                    magrinPoint2 = disPointBOppo;
                    stairsPoint2 = GeometryUtils.offsetPoint(start, width / 2, leftNegativeAngle);
                    disB = tempB;
                }
            }
        }
        // The center object is mutated in place, so anything holding that reference, including the
        // refresh call that follows in moveBathroom, sees the new position.
        getCenter().setX(start.getX());
        getCenter().setY(start.getY());
    }

    /**
     * Notes: 绘制到外墙的边距标尺
     */
    private void drawMarginLabel(BaseKCanvas canvas) {

        if (stairsPoint1 != null && magrinPoint1 != null) {
            // Gap between the fixture face and the wall. It is stored on every draw, so
            // resetParameters later keeps whatever gap was last drawn.
            magrin_strat = GeometryUtils.distance(stairsPoint1, magrinPoint1); //到墙的距离
            // Gaps of labelOffset or less get no leaders and no label.
            if (magrin_strat > DrawConstants.labelOffset) {
                // World length scaled by referenceLength and printed as an integer.
                String content = UnitConverter.toIntegerString(magrin_strat * DrawConstants.referenceLength);
                KYPoint MP = GeometryUtils.midPoint(stairsPoint1, magrinPoint1);
                float AG = GeometryUtils.lineAngle(stairsPoint1, magrinPoint1);
                TextPaint pa = PaintPalette.greyTextCentered30;
                Rect rect = new Rect();
                pa.getTextBounds(content, 0, content.length(), rect);
                // The label's pixel width is converted to world units; each leader stops 0.7 text
                // widths from the midpoint, leaving a gap of 1.4 widths for the text.
                double offset = canvas.screenToWorldLength(rect.width()) * 0.7f;

                KYPoint startPoint1 = GeometryUtils.offsetPoint(MP, offset, AG - 180);
                KYPoint startPoint2 = GeometryUtils.offsetPoint(MP, offset, AG);
                // One path holds two separate leaders, one from the face and one from the wall,
                // each running toward the label.
                Path joinsql = new Path();
                joinsql.moveTo(canvas.pointToScreenX(stairsPoint1), (canvas.pointToScreenY(stairsPoint1)));
                joinsql.lineTo(canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1));
                joinsql.moveTo(canvas.pointToScreenX(magrinPoint1), (canvas.pointToScreenY(magrinPoint1)));
                joinsql.lineTo(canvas.pointToScreenX(startPoint2), canvas.pointToScreenY(startPoint2));

                canvas.canvas.drawPath(joinsql, PaintPalette.thinGrayStrokeSquare);
                drawLabelText(content, canvas, canvas.worldToScreenPoint(MP), AG);
                // marginSide 0 redraws the axis-A leaders in red over the grey ones.
                if (marginSide == 0){
                    canvas.canvas.drawLine(canvas.pointToScreenX(stairsPoint1), (canvas.pointToScreenY(stairsPoint1)), canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1), PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint1), (canvas.pointToScreenY(magrinPoint1)), canvas.pointToScreenX(startPoint2), canvas.pointToScreenY(startPoint2), PaintPalette.redStroke6);
                }

            }
        }
        if (stairsPoint2 != null && magrinPoint2 != null) {
            magrin_end = GeometryUtils.distance(stairsPoint2, magrinPoint2); //到墙的距离
            if (magrin_end > DrawConstants.labelOffset) {
                String content = UnitConverter.toIntegerString(magrin_end * DrawConstants.referenceLength);
                KYPoint MP = GeometryUtils.midPoint(stairsPoint2, magrinPoint2);
                float AG = GeometryUtils.lineAngle(stairsPoint2, magrinPoint2);
                TextPaint pa = PaintPalette.greyTextCentered30;
                Rect rect = new Rect();
                pa.getTextBounds(content, 0, content.length(), rect);
                double offset = canvas.screenToWorldLength(rect.width()) * 0.7f;
                KYPoint startPoint1 = GeometryUtils.offsetPoint(MP, offset, AG - 180);
                KYPoint startPoint2 = GeometryUtils.offsetPoint(MP, offset, AG);


                Path joinsql = new Path();
                joinsql.moveTo((canvas.pointToScreenX(stairsPoint2)), (canvas.pointToScreenY(stairsPoint2)));
                joinsql.lineTo((canvas.pointToScreenX(startPoint1)), (canvas.pointToScreenY(startPoint1)));
                joinsql.moveTo((canvas.pointToScreenX(magrinPoint2)), (canvas.pointToScreenY(magrinPoint2)));
                joinsql.lineTo((canvas.pointToScreenX(startPoint2)), (canvas.pointToScreenY(startPoint2)));

                canvas.canvas.drawPath(joinsql, PaintPalette.thinGrayStrokeSquare);
                drawLabelText(content, canvas, canvas.worldToScreenPoint(MP), AG);
                // marginSide 1 does the same for the axis-B leaders.
                if (marginSide == 1){
                    canvas.canvas.drawLine(canvas.pointToScreenX(stairsPoint2), (canvas.pointToScreenY(stairsPoint2)), canvas.pointToScreenX(startPoint1), canvas.pointToScreenY(startPoint1), PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint2), (canvas.pointToScreenY(magrinPoint2)), canvas.pointToScreenX(startPoint2), canvas.pointToScreenY(startPoint2), PaintPalette.redStroke6);
                }
            }
        }
        // Sides 2 and 3 highlight a frame edge instead: index 1 is the rear edge across referOri,
        // and index 0 is the side along it. Both are drawn in red even though doDraw otherwise
        // skips the frame.
        if (marginSide == 2) {
            KYLine kyLine = lines.get(1);
            kyLine.doDraw(canvas, PaintPalette.redStroke6);
        } else if (marginSide == 3) {
            KYLine kyLine = lines.get(0);
            kyLine.doDraw(canvas, PaintPalette.redStroke6);
        }

    }

    //绘制文字直接标注
    public void drawLabelText(String content, BaseKCanvas canvas, KYPoint point, float angle) {
        // The canvas is rotated about the label point and rotated back afterwards, so later
        // drawing is unaffected; a zero angle skips both turns.
        if (angle != 0) {
            canvas.canvas.rotate(-angle, point.getX(), point.getY());
        }
        Paint.FontMetrics fontMetrics = PaintPalette.blueTextCentered32.getFontMetrics();
        float top = fontMetrics.ascent;//基线到字体上边框的距离
        float bottom = fontMetrics.descent;//基线到字体下边框的距离
        // Centers the text vertically on the point: shifting the baseline by (|ascent| -
        // descent)/2, for example (30 - 8)/2 = 11 pixels, puts the glyph box middle on y.
        float y = point.getY() + (Math.abs(top) - bottom) / 2;
        canvas.canvas.drawText(content, point.getX(), y, PaintPalette.blueTextCentered32);
        if (angle != 0) {
            canvas.canvas.rotate(angle, point.getX(), point.getY());
        }
    }

    public void doDraw(BaseKCanvas canvas) {
        // Circles are all drawn, in blue when selected and black otherwise.
        if (circles != null && circles.size() > 0) {
            for (int i = 0; i < circles.size(); i++) {
                KYCircle kyCircle = circles.get(i);
                kyCircle.doDraw(canvas, isSelect() ? PaintPalette.blueStrokeTwo : PaintPalette.blackStroke3);
            }
        }

        // 前4条为外框线，不绘制
        if (lines != null && lines.size() > 0) {
            // Starts at 4 so the four frame lines from addKuang are never drawn here.
            for (int i = 4; i < lines.size(); i++) {
                KYLine kyLine = lines.get(i);
                kyLine.doDraw(canvas, isSelect() ? PaintPalette.blueStrokeTwo : PaintPalette.blackStroke3);
            }
        }
        // Margin leaders and labels appear only on the interactive KCanvas, not on other
        // BaseKCanvas targets.
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }

    }

    /**
     * Wraps appendBLOCKS_BLOCK, using dxf.digit1 as the layer written inside the block.
     */
    public String ToBLOCKS_BLOCKdxf(String layerName, DxfWriter dxf) {
        StringBuilder sb = new StringBuilder();
        appendBLOCKS_BLOCK(layerName, dxf.digit1, sb, dxf);
        return sb.toString();
    }

    /**
     * The block record and the insert entity are written entirely by DxfWriter under this name.
     */
    public String ToBLOCK_RECORDdxf(String layerName, DxfWriter dxf) {
        StringBuilder sb = new StringBuilder();
        dxf.writeBlockRecord(layerName, sb, dxf);
        return sb.toString();
    }

    public String ToENTITIESdxf(String layerName, DxfWriter dxf) {
        StringBuilder sb = new StringBuilder();
        dxf.writeInsert(layerName, sb, dxf);
        return sb.toString();
    }

    /**
     * Writes DXF group-code pairs, with the code on one line and its value on the next. Code 0 is
     * the entity type, 5 the handle, 330 the owner handle, 100 a subclass marker and 8 the layer.
     * Code 2 is the block name, 70 the flags, 10, 20 and 30 the base point at the origin, 3 the
     * name again and 1 an empty path.
     */
    public void appendBLOCKS_BLOCK(String layerName, String dwgLayer, StringBuilder sb, DxfWriter dxf) {
        //BLOCK
        sb.append("  0\n");
        sb.append("BLOCK\n");
        sb.append("  5\n");
        sb.append(dxf.nextHandle() + "\n");
        sb.append("330\n");
        // The owner handle is written as a fixed value rather than taken from dxf.
        sb.append("1F\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(dwgLayer + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockBegin\n");
        sb.append("  2\n");
        sb.append(layerName + "\n");
        sb.append(" 70\n");
        sb.append("     0\n");
        sb.append(" 10\n");
        sb.append("0.0\n");
        sb.append(" 20\n");
        sb.append("0.0\n");
        sb.append(" 30\n");
        sb.append("0.0\n");
        sb.append("  3\n");
        sb.append(layerName + "\n");
        sb.append("  1\n");
        sb.append("\n");

        //LINE
        exportBathroomLine(sb, dxf);

        //ENDBLK
        sb.append("  0\n");
        sb.append("ENDBLK\n");
        sb.append("  5\n");
        sb.append(dxf.nextHandle() + "\n");
        sb.append("330\n");
        // ENDBLK takes its own handle from dxf.nextHandle(), and its owner value comes from
        // another nextHandle() call.
        sb.append(dxf.nextHandle() + "\n");
        sb.append("100\n");
        sb.append("AcDbEntity\n");
        sb.append("  8\n");
        sb.append(dwgLayer + "\n");
        sb.append("100\n");
        sb.append("AcDbBlockEnd\n");
    }

    private void exportBathroomLine(StringBuilder sb, DxfWriter dxf) {
        if (getLines() != null) {
            // Starts at index 4, so the exported block matches what doDraw shows, without the
            // hidden frame.
            for (int i = 4; i < getLines().size(); i++) {
                sb.append(getLines().get(i).exportLine(dxf, dxf.digit5, dxf.altFour));
            }
        }
        if (getCircles() != null) {
            for (int i = 0; i < getCircles().size(); i++) {
                sb.append(getCircles().get(i).exportCircle(dxf, dxf.digit5, dxf.altFour));
            }
        }
    }

    /**
     * Notes:
     * 重新刷新参数，修正中心点
     */
    public void resetParameters() {
        // Recenters after a size change so the fixture keeps the gap it had to its snapped wall.
        float length = this.getLength();
        float width = this.getWidth();
        KYPoint centerPoint = this.getCenter();
        // marginSide 0 keeps the axis-A gap: the new center is magrin_strat + length/2 from
        // magrinPoint1, along the direction from that hit to the old center. A gap of 30 and
        // length 100 give 80. This needs magrinPoint1 to be set.
        if (marginSide == 0) {
            float AG = GeometryUtils.lineAngle(magrinPoint1, centerPoint);
            centerPoint = GeometryUtils.offsetPoint(magrinPoint1, this.getMagrin_strat() + length / 2, AG);
        } else if (marginSide == 1) {
            float AG = GeometryUtils.lineAngle(magrinPoint2, centerPoint);
            centerPoint = GeometryUtils.offsetPoint(magrinPoint2, this.getMagrin_end() + width / 2, AG);
        }
        // Any other side keeps the current center and only rebuilds the geometry at the new size.
        refresh(centerPoint);
    }


}
