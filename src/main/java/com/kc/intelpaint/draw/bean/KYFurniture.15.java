/*
 * Models one piece of furniture on the floor plan: a typed box (length, width, height) with a
 * center, a selection flag and the lines and circles that form its drawn shape. queryMarginLine
 * casts rays from the center along the reference heading referOri and its perpendicular, and
 * records the nearest wall on each axis as hit points, wall ids and distances, mostly in transient
 * fields. resetParameters then uses marginSide and the stored gaps to slide the center to a set
 * distance from one of those hit points, and calls refresh, which picks a shape routine by type.
 * roateFurniture turns the existing geometry in place about an anchor. The constructor leaves
 * center null, so setCenter must run before the margin, reset or rotate methods.
 */
package com.kc.intelpaint.draw.bean;

import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Only non-transient fields survive serialization (dimensions, center, shape lists, the two margin
 * gaps and the wall ids); ray hits, referOri and marginSide come back as 0 or null and must be
 * recomputed.
 */
public class KYFurniture implements Serializable {
    private String Id;
    private KYPoint center;
    private float length;//长
    private float width;//宽
    private float height;//高
    private float thickness;
    private boolean select;//是否被选中
    private KYFurnitureType type;
    private List<KYLine> lines;
    private List<KYCircle> circles;
    /**
     * Edge point of the box on the side facing magrinPoint1: center moved half the length along
     * the ray that found that wall; written only by queryMarginLine.
     */
    private transient KYPoint stairsPoint1;
    private transient KYPoint stairsPoint2;
    /**
     * queryMarginLine reads 0 as not yet set and calls initReferOri, and it treats 360 as 0.
     */
    private transient float referOri;//初始参考角度
    /**
     * Nearest wall hit on the referOri axis, in either direction; resetParameters measures from it
     * when marginSide is 0.
     */
    private transient KYPoint magrinPoint1;
    /**
     * Distance along the hit wall from its start point to magrinPoint1, i.e. where on that wall
     * the furniture sits.
     */
    private transient float magrinPoint1Dis;
    /**
     * Nearest wall hit on the perpendicular axis; resetParameters measures from it when marginSide
     * is 1.
     */
    private transient KYPoint magrinPoint2;
    /**
     * Gap kept between magrinPoint2 and the box edge when marginSide is 1; half the width is added
     * to it to place the center.
     */
    private float magrin_end;
    /**
     * Gap kept between magrinPoint1 and the box edge when marginSide is 0; half the length (half
     * the width for a hanger) is added to it to place the center.
     */
    private float magrin_strat;
    /**
     * Straight distance from the center to magrinPoint1, as measured in the same search.
     */
    private transient float marginCenterDis;
    /**
     * Id of the wall that gave magrinPoint2; wallId below is the wall that gave magrinPoint1.
     */
    private String wallID2;
    private String wallId;
    /**
     * -1 means no margin side, 0 means measure from magrinPoint1 and 1 means measure from
     * magrinPoint2; any other value leaves the center where it is in resetParameters.
     */
    private transient int marginSide = -1;


    /**
     * Needs canvas.house walls and a non-null center; both rays start at the same center object,
     * which x_a and y_a alias rather than copy.
     */
    public void queryMarginLine(KCanvas canvas){
        KYPoint x_a = center;//用于判断x轴是否与墙体线存在交点
        KYPoint y_a = center;//用于判断y轴是否与墙体线存在交点
        float wall_angle = 0;//实例中线的左外侧为墙体线X坐标
        float wall_angle2 =0;//实例中线的左外侧经过旋转后的角度加90度
        if(referOri==0){
            initReferOri();
        }

        // Worked case: referOri 30 gives wall_angle 30 and wall_angle_back 210, then wall_angle2
        // 120 and wall_angle2_back 300.
        wall_angle= referOri == 360 ? 0 : referOri ;
        //反方向角度，保持在0到360之间
        float wall_angle_back = wall_angle - 180 < 0 ? wall_angle - 180 + 360 : wall_angle - 180;
        if (wall_angle_back == 360) {
            wall_angle_back = 0;
        }
        // The perpendicular heading is referOri + 90, with an exact 360 folded to 0; for referOri
        // 270 this gives 0 and its reverse 180.
        wall_angle2= referOri + 90 == 360 ? 0 : referOri + 90 ;
        float wall_angle2_back = wall_angle2 - 180 < 0 ? wall_angle2 - 180 + 360 : wall_angle2 - 180;
        if (wall_angle2_back == 360) {
            wall_angle2_back = 0;
        }

        cleanMarginLine();

        // Start values for the nearest-hit search, so a wall 10000 or more away is never chosen;
        // if no ray hits, wallId, wallID2 and the points keep whatever they held before the loop.
        float dis_min = 10000;
        float dis_min2 = 10000;
        for (KYWallLine line: canvas.house.getWalls()){

            KYPoint x_b =null,y_b = null,x_b_2= null,y_b_2 =null ;//墙体线与X轴和Y轴的交点坐标,墙体左外侧与X轴的交点，墙体右外侧与Y轴的交点
            // Walls running along the perpendicular heading cross the referOri axis, so only they
            // are tested with the forward and backward rays along wall_angle.
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle2,DrawConstants.ANGLE_TOLERANCE) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle2,DrawConstants.ANGLE_TOLERANCE)){
                x_b = GeometryUtils.rayIntersect(x_a,wall_angle,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle2,DrawConstants.ANGLE_TOLERANCE) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle2,DrawConstants.ANGLE_TOLERANCE)){
                x_b_2 = GeometryUtils.rayIntersect(x_a,wall_angle_back,line.getWallSegment());
            }
            // Walls running along the referOri heading cross the perpendicular axis, so only they
            // are tested with rays along wall_angle2 and its reverse.
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle,DrawConstants.ANGLE_TOLERANCE) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle,DrawConstants.ANGLE_TOLERANCE)){
                y_b = GeometryUtils.rayIntersect(y_a,wall_angle2,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),wall_angle,DrawConstants.ANGLE_TOLERANCE) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),wall_angle,DrawConstants.ANGLE_TOLERANCE)){
                y_b_2 = GeometryUtils.rayIntersect(y_a,wall_angle2_back,line.getWallSegment());
            }

            if(x_b != null){
                float dis = GeometryUtils.distance(x_a,x_b);
                // A strict less-than keeps the first of equal hits, so ties go to the earlier wall
                // in the list and to the forward ray over the backward one, since the forward ray
                // is checked first.
                if (dis > -1 && dis <dis_min){
                    dis_min = dis;
                    setWallId(line.getId());
                    magrinPoint1 = x_b ;
                    // The edge point moves half the length toward the wall just found, so it
                    // changes together with magrinPoint1.
                    stairsPoint1 = GeometryUtils.offsetPoint(center,length/2,wall_angle);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(),magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(),magrinPoint1));
                }
            }
            if (x_b_2 != null){
                float dis = GeometryUtils.distance(x_a,x_b_2);
                if (dis > -1 && dis <dis_min){
                    dis_min = dis ;
                    setWallId(line.getId());
                    magrinPoint1 = x_b_2 ;
                    // The backward hit puts the edge point on the opposite side, at half the
                    // length along wall_angle_back.
                    stairsPoint1 = GeometryUtils.offsetPoint(center,length/2,wall_angle_back);
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(),magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(),magrinPoint1));
                }
            }

            // The perpendicular search keeps its own minimum, dis_min2, so the two axes pick their
            // nearest walls on their own and may pick the same wall.
            if(y_b != null){
                float dis = GeometryUtils.distance(y_a,y_b);
                if (dis > -1 && dis <dis_min2){
                    dis_min2 = dis;
                    setWallID2(line.getId());
                    magrinPoint2 = y_b ;
                    // Half the width here, not the length, because this axis runs across the box.
                    stairsPoint2 = GeometryUtils.offsetPoint(center,width/2,wall_angle2);
                }
            }
            if (y_b_2 != null){
                float dis = GeometryUtils.distance(y_a,y_b_2);
                if (dis > -1 && dis <dis_min2){
                    dis_min2 = dis ;
                    setWallID2(line.getId());
                    magrinPoint2 = y_b_2 ;
                    stairsPoint2 = GeometryUtils.offsetPoint(center,width/2,wall_angle2_back);
                }
            }
        }
    }

    /**
     * Calls the shape routine for the current type with the point passed through; Bed18M shares
     * the 1.5 m bed routine, both sideboard types share one routine, and a type with no branch
     * leaves the shape as it is.
     */
    public void refresh(KYPoint point) {
        if (type == KYFurnitureType.KYFurnitureTypeBed12M){
            refreshBed12(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBed1M){
            refreshBed1(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBed15M){
            refreshBed15(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBed18M){
            refreshBed15(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBedsideTable){
            refreshNightTable(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigWardrobe){
            refreshWardrobe(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeLeft){

            refreshRoundWardrobeL(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigcCircleWardrobeRight){

            refreshRoundWardrobeR(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeDresser){

            refreshDresser(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeHanger){

            refreshHanger(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeOneSofa){
            refreshArmchair(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeTwoSofa){
            refreshLoveseat(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeThreeSofa){
            refreshThreeCouches(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeTeaTable){
            refreshTeatable(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeSideboard){
            refreshFeastSideCabinet(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigSideboard){
            refreshFeastSideCabinet(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigTelevision){
            refreshTVbench(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeShoeCabinet){
            refreshShoeCabinet(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeLeisureChair){
            refreshLeisureChair(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeDiningTable){
            refreshDiningTable(point);
        }  else if (type == KYFurnitureType.KYFurnitureTypeTelevision){
            refreshTV(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigTelevision){
            refreshBigTV(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeSofaLeft){
            refreshSofaLeft(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeSofaRight){
            refreshSofaRight(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeAirConditioner){
            refreshAirConditioner(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeChair){
            refreshChair(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeRefrigerator){
            refreshRefrigerator(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenH){
            refreshKitchenMouldAcross(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenL){
            refreshKitchenMouldL(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeGasStove){
            refreshGasCooker(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeWaterChannel){
            refreshWaterChannel(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenU){
            refreshKitchenMouldU(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeShowers){
            refreshShowers(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeClosestool){
            refreshClosestool(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeWasher){
            refreshWasher(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeWaterBasin){
            refreshWaterBasin(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenLRight) {
            refreshKitchenMouldLR(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeKitchenURight) {
            refreshKitchenMouldUR(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBookcase) {
            refreshBookcase(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBigBookcase) {
            refreshLargeBookcase(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeBucketCabinet) {
            refreshChestDrawers(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeDesk) {
            refreshDesk(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeCornerDeskLeft) {
            refreshNookDesk(point);
        } else if (type == KYFurnitureType.KYFurnitureTypeCornerDeskRight) {
            refreshDeskLeft(point);
        }else if (type == KYFurnitureType.KYFurnitureTypeUniversalIcon){
            refreshUniversalIcon(point);
        }
    }

    //move the center back to its margin from the wall point and refresh the shape
    public void resetParameters(){
        // A hanger is placed with its width on both axes, so both sides use half its width.
        float fur_width = 0;
        float fur_length=0;
        if (type == KYFurnitureType.KYFurnitureTypeHanger){
            fur_length = width;
            fur_width = width;
        }else {
            fur_length = length;
            fur_width = width;
        }
        KYPoint point ;
        // The new center lies on the ray from the margin point through the old center; for example
        // magrin_strat 50 and length 200 put it 150 from magrinPoint1. This needs the margin point
        // from queryMarginLine, since those points are transient.
        if (marginSide == 0){
            float angle = GeometryUtils.lineAngle(magrinPoint1,center);
            point = GeometryUtils.offsetPoint(magrinPoint1,getMagrin_strat()+fur_length/2,angle);
            center = point;
        } else if (marginSide == 1){
            float angle = GeometryUtils.lineAngle(magrinPoint2,center);
            point = GeometryUtils.offsetPoint(magrinPoint2,getMagrin_end()+fur_width/2,angle);
            center = point;
        } else {
           // With no margin side the current center is kept and only the shape is rebuilt around
           // it.
           point = center;
        }
        refresh(point);
    }

    /**
     * Writes the rotated coordinates back into the existing point objects instead of replacing
     * them, so every holder of those KYPoint references, including callers of getCenter, sees the
     * turned positions.
     */
    public void roateFurniture(KYPoint anchor,int angle){
        for (KYLine line: getLines()){
            KYPoint start = GeometryUtils.rotatePoint(line.getStartPoint(),anchor,angle);
            KYPoint end =  GeometryUtils.rotatePoint(line.getEndPoint(),anchor,angle);
            line.getStartPoint().setX(start.getX());
            line.getStartPoint().setY(start.getY());
            line.getEndPoint().setX(end.getX());
            line.getEndPoint().setY(end.getY());
        }
        for (KYCircle circle : getCircles()){
            KYPoint point = GeometryUtils.rotatePoint(circle.getCenter(),anchor,angle);
            circle.getCenter().setX(point.getX());
            circle.getCenter().setY(point.getY());
        }
        KYPoint center_point = GeometryUtils.rotatePoint(getCenter(),anchor,angle);
        getCenter().setX(center_point.getX());
        getCenter().setY(center_point.getY());
    }


    /**
     * Gives each instance a random UUID id and empty shape lists; wall ids start as empty strings
     * rather than null, and center stays null until setCenter.
     */
    public KYFurniture(KYFurnitureType type,float length,float width,float height) {
        this.type = type;
        this.length = length;
        this.width=width;
        this.height=height;
        setId(UUID.randomUUID().toString());
        lines = new ArrayList<>();
        circles = new ArrayList<>();
        setWallId("");
        setWallID2("");
    }

    //画家具
    public void doDraw(BaseKCanvas canvas) {
        drawFurniture(canvas);
    }

    /**
     * Returns the live point, not a copy, so changes made through it move the furniture;
     * setCenter, by contrast, copies.
     */
    public KYPoint getCenter() {
        return center;
    }

    public List<KYCircle> getCircles() {
        return circles;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return Id;
    }

    public float getLength() {
        return length;
    }

    /**
     * The live list, whose points roateFurniture changes in place.
     */
    public List<KYLine> getLines() {
        return lines;
    }

    public float getMagrinPoint1Dis() {
        return magrinPoint1Dis;
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    public float getMagrin_strat() {
        return magrin_strat;
    }

    public float getMarginCenterDis() {
        return marginCenterDis;
    }

    public int getMarginSide() {
        return marginSide;
    }

    public float getReferOri() {
        return referOri;
    }

    public float getThickness() {
        return thickness;
    }

    public KYFurnitureType getType() {
        return type;
    }

    public String getWallID2() {
        return wallID2;
    }

    public String getWallId() {
        return wallId;
    }

    public float getWidth() {
        return width;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCenter(KYPoint center) {
        // Copies x, y and bulge so later changes to the caller's point do not move the furniture.
        this.center = new KYPoint(center.getX(),center.getY(),center.getBulge());
    }

    public void setCircles(List<KYCircle> circles) {
        this.circles = circles;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLength(float length) {
        // Zero or negative lengths are ignored, so setLength(0) keeps the previous value.
        if (length <= 0)
            return;
        this.length = length;
    }

    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public void setMagrinPoint1Dis(float magrinPoint1Dis) {
        this.magrinPoint1Dis = magrinPoint1Dis;
    }

    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
    }

    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat;
    }

    public void setMarginCenterDis(float marginCenterDis) {
        this.marginCenterDis = marginCenterDis;
    }

    public void setMarginSide(int marginSide) {
        this.marginSide = marginSide;
    }

    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setType(KYFurnitureType type) {
        this.type = type;
    }

    public void setWallID2(String wallID2) {
        this.wallID2 = wallID2;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public void setWidth(float width) {
        // Zero or negative widths are ignored and the previous width stays, the same rule as
        // setLength.
        if (width <= 0 )
            return;
        this.width = width;
    }
}
