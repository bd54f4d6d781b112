/*
 * Represents one pillar, duct, pipe or partition piece on a floor plan as lines and circles built
 * from its center, length, width and orientation angle referOri. A per-type refresh rebuilds that
 * geometry, and doDraw draws it, rebuilding first when the line count does not fit the type.
 * During a drag or an inspection, rays cast from the center along four axis directions find the
 * nearest walls and other pillars. The hits fill transient margin points, which drawMarginLabel
 * dimensions and resetParameters repositions from. roate needs queryMarginLine to have set
 * roateReferOri first, and the DXF methods serialize the same lists.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.mp.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dxf.DxfWriter;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * Implements Serializable. The transient margin points and distances are not written, so after
 * deserialization they read null or zero until queryMarginLine or a drag fills them again.
 */
public class KYPillar implements Serializable {

    /**
     * Selects which drawing, refresh and export branch applies. A type with no branch in doDraw or
     * refresh draws and rebuilds nothing.
     */
    private KYPillarType type;

    /**
     * Sizes are in world units and referOri is in degrees. Width is measured along referOri and
     * length along referOri±90. thickness follows width through the constructor and setWidth, but
     * can be set on its own.
     */
    private float length,width,height,referOri,thickness;

    /**
     * A random UUID is assigned in both constructors. equals is not overridden in this class, so
     * the p.equals(this) checks compare identity.
     */
    private String Id;

    private KYPoint center;

    /**
     * Geometry rebuilt by the refresh methods. Its index layout depends on the type: for every
     * rectangular type, indices 0 to 3 are the outer edges. Drawing, edge highlighting and DXF
     * export read fixed indices from it.
     */
    private List<KYLine> lines;
    private List<KYCircle> circles;


    /**
     * Nearest wall or pillar-edge hit along the width axis (referOri or its opposite). It is null
     * when no hit was found.
     */
    private transient KYPoint magrinPoint1 ;

    /**
     * Nearest hit along the length axis (referOri±90), filled by the same ray search as
     * magrinPoint1.
     */
    private transient KYPoint magrinPoint2 ;

    /**
     * Center of the pillar face on the width-axis side, half a width from the center toward
     * magrinPoint1.
     */
    private transient KYPoint pillarPoint1 ;

    /**
     * Center of the pillar face on the length-axis side, half a length from the center toward
     * magrinPoint2.
     */
    private transient KYPoint pillarPoint2 ;

    /**
     * Ids of the walls that gave the width-axis and length-axis hits. cleanMarginLine resets them
     * to empty strings. Hits on other pillars never set them, so they keep whichever wall last
     * won.
     */
    private String wallId,wallID2;

    /**
     * Margin lengths in world units. drawMarginLabel overwrites them with the current face-to-hit
     * distances each time it draws, and resetParameters reads them to place the center.
     */
    private float magrin_strat,magrin_end;

    /**
     * Distance along the chosen wall from its start point to magrinPoint1.
     */
    private transient float magrinPoint1Dis;

    /**
     * Distance from the center to magrinPoint1, measured at the moment the hit is taken.
     */
    private transient float marginCenterDis;

    /**
     * When set, the piece is drawn with the blue paints instead of the black or gray ones.
     */
    private boolean select;

    /**
     * Which dimension or edge is highlighted in red. 0 is the width-axis margin, 1 the length-axis
     * margin, 3 the edge at index 0 and 2 the edge at index 1. Any other value, including the
     * default -1, highlights nothing.
     */
    private transient int marginSide = -1;


    /**
     * Starts with empty line and circle lists and no center, so setCenter or refresh with a center
     * must run before the geometry can be built or drawn.
     */
    public KYPillar( KYPillarType type,float length,float width,float height) {
        this.type = type;
        this.length = length;
        this.width=width;
        this.height = height;
        // thickness starts equal to width.
        this.thickness= width;
        this.Id = UUID.randomUUID().toString();
        lines = new ArrayList<>();
        circles = new ArrayList<>();
        // Wall ids start as empty strings here; the no-arg constructor leaves them null.
        setWallId("");
        setWallID2("");

    }




    /**
     * draw
     */
    public void doDraw(BaseKCanvas canvas){
        // Dispatches on type. Each draw method returns early on a null list and adds margin labels
        // only on a KCanvas.
        if (type==KYPillarType.KYPillarTypeParty){
            drawParty(canvas);
        }else if (type==KYPillarType.KYPillarTypeRound){
            drawRound(canvas);
        }else if (type == KYPillarType.KYPillarTypeAirDuct){
            drawAirDuct(canvas);
        }else if (type == KYPillarType.KYPillarTypePackagePipeline){
            drawPackagePipeline(canvas);
        }else if (type == KYPillarType.KYPillarTypeBareTube){
            drawBareTube(canvas);
        }else if (type == KYPillarType.KYPillarTypePartitionWall){
            drawPartitionWall(canvas);
        }
    }



    /**
     * Expects the four-edge rectangle from refreshPartitionWall, and a longer list is rebuilt
     * first. Indices 0 to 3 are then read directly, so the list must hold at least four edges.
     */
    private void drawPartitionWall(BaseKCanvas canvas){
        if (lines == null)
            return;
        if (lines.size() > 4)
            refreshPartitionWall(getCenter());
        for (int i = 0;i < lines.size();i++) {
            lines.get(i).doDraw(canvas,isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }
        //代替填充
        KYPoint p1 = canvas.worldToScreenPoint(getLines().get(0).getStartPoint());
        KYPoint p2 = canvas.worldToScreenPoint(getLines().get(1).getEndPoint());
        KYPoint p3 = canvas.worldToScreenPoint(getLines().get(2).getEndPoint());
        KYPoint p4 = canvas.worldToScreenPoint(getLines().get(3).getStartPoint());
        Path path = new Path();
        path.moveTo(p1.getX(),p1.getY());
        path.lineTo(p2.getX(),p2.getY());
        path.lineTo(p3.getX(),p3.getY());
        path.lineTo(p4.getX(),p4.getY());
        canvas.canvas.drawPath(path,isSelect()?PaintPalette.blueFill3:PaintPalette.grayFill1);
        // Margin dimensions are drawn only on the interactive KCanvas; any other BaseKCanvas
        // target gets the shape alone.
        if (canvas instanceof KCanvas){
            drawMarginLabel(canvas);
        }
    }



    /**
     * refreshAirDuct builds exactly eight edges, so only a longer list triggers a rebuild. The
     * fill below reads indices 4 and 6, so at least seven edges must exist.
     */
    private void drawAirDuct(BaseKCanvas canvas){
        if (lines == null)
            return;
        if (lines.size() > 8)
            refreshAirDuct(getCenter());
        for (int i = 0;i < lines.size();i++) {
            lines.get(i).doDraw(canvas,isSelect()?PaintPalette.blueStroke3Edge:PaintPalette.blackFill3);
        }
        // Fills the triangle pt9, pt11, pt10 of the inner rectangle. Edge 4 runs from pt9 to pt11
        // and edge 6 ends at pt10, so the filled half lies on one side of the pt11–pt10 diagonal.
        KYPoint p1 = lines.get(4).getStartPoint();
        KYPoint p2 = lines.get(4).getEndPoint();
        KYPoint p3 = lines.get(6).getEndPoint();
        Path path = new Path();
        path.moveTo(canvas.pointToScreenX(p1),canvas.pointToScreenY(p1));
        path.lineTo(canvas.pointToScreenX(p2),canvas.pointToScreenY(p2));
        path.lineTo(canvas.pointToScreenX(p3),canvas.pointToScreenY(p3));
        path.close();
        canvas.canvas.drawPath(path,isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        if (canvas instanceof KCanvas){
            drawMarginLabel(canvas);
        }

    }


    /**
     * Expects the eight edges from refreshPackagePipeline, and only a longer list is rebuilt.
     */
    private void drawPackagePipeline(BaseKCanvas canvas){
        if (lines == null || circles == null)
            return;
        if (lines.size() > 8)
            refreshPackagePipeline(getCenter());
        for (int i = 0;i < lines.size();i++) {
            lines.get(i).doDraw(canvas,isSelect()?PaintPalette.blueStroke3Edge:PaintPalette.blackFill3);
        }
        // When no circle exists yet, builds the same offset circle that refreshPackagePipeline
        // makes, so a piece whose circles were cleared still shows it.
        if (circles.size() <= 0){
            float r ;
            // The radius is the shorter side minus 0.06, divided by 5. For example, length 0.4 and
            // width 0.3 give (0.3 - 0.06) / 5 = 0.048.
            if (length < width)
                r = (length-0.06f)/5;
            else
                r = (width-0.06f)/5;
            // Shifts the circle center one eighth of the length toward referOri-90 and one eighth
            // of the width toward referOri. With 0.4 by 0.3 those shifts are 0.05 and 0.0375.
            KYPoint c = GeometryUtils.offsetPoint(getCenter(),(length/2)/4,referOri-90);
            c = GeometryUtils.offsetPoint(c,(width/2)/4,referOri);
            KYCircle circle1 = new KYCircle(c,r);
            circles.add(circle1);

        }
        for (int i = 0;i < circles.size();i++) {
            circles.get(i).doDraw(canvas,isSelect()?PaintPalette.blueStroke3Edge:PaintPalette.blackStroke3Edge);
        }
        if (canvas instanceof KCanvas){
            drawMarginLabel(canvas);
        }

    }

    /**
     * refreshParty yields six edges (the outer rectangle plus both diagonals), so only a longer
     * list is rebuilt. All of them are drawn with fill paints.
     */
    private void drawParty(BaseKCanvas canvas){
        if (lines == null)
            return;
        if (lines.size() > 6)
            refreshParty(getCenter());
        for (int i = 0;i < lines.size();i++) {
            lines.get(i).doDraw(canvas,isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }
        if (canvas instanceof KCanvas){
            drawMarginLabel(canvas);
        }
    }


    private void drawRound(BaseKCanvas canvas){

        if (lines == null || circles == null)
            return;
        // A list of two edges or fewer is rebuilt, which also covers an empty list.
        if (lines.size() <= 2)
            refreshRound(getCenter());
        // Starts at index 4 to skip the bounding square from initOutKuang, so only the two
        // diameters are stroked here.
        for (int i = 4;i < lines.size();i++) {
            lines.get(i).doDraw(canvas,isSelect()?PaintPalette.blueStroke3Edge:PaintPalette.blackStroke3Edge);
        }
        // Adds a circle of radius width/2 at the center if none exists, so the round outline
        // appears even when only edges were restored.
        if (circles.size() <= 0){
            KYCircle kyCircle = new KYCircle(getCenter(),getWidth()/2);
            circles.add(kyCircle);
        }
        for (int i = 0;i < circles.size();i++) {
            circles.get(i).doDraw(canvas,isSelect()?PaintPalette.blueStroke3Edge:PaintPalette.blackStroke3Edge);
        }
        if (canvas instanceof KCanvas){
            drawMarginLabel(canvas);
        }

    }

    /**
     * Draws only circles; the rectangle that refreshBareTube stores in lines is not drawn here. A
     * missing circle is recreated with radius width/2 at the center.
     */
    private void drawBareTube(BaseKCanvas canvas){
        if (circles == null)
            return;
        if (circles.size() <= 0){
            KYCircle kyCircle = new KYCircle(getCenter(),getWidth()/2);
            circles.add(kyCircle);
        }
        for (int i = 0;i < circles.size();i++) {
            circles.get(i).doDraw(canvas,isSelect()?PaintPalette.blueStroke3Edge:PaintPalette.blackStroke3Edge);
        }
        if (canvas instanceof KCanvas){
            drawMarginLabel(canvas);
        }
    }


    /**
     * point must already be in screen coordinates. The canvas is rotated by -angle around it so
     * the text runs along the dimension line, and the opposite rotation afterwards returns the
     * canvas to its previous transform for later drawing.
     */
    public void drawLabelText(String label, BaseKCanvas canvas, KYPoint point, float angle){

        if (angle != 0){
            canvas.canvas.rotate(-angle,point.getX(),point.getY());
        }
        Paint.FontMetrics fm = PaintPalette.blueTextCentered32.getFontMetrics();
        // Centers the text vertically on point. ascent is negative, so ascent -30 and descent 8
        // put the baseline (30 - 8) / 2 = 11 pixels below point.
        float baseline = point.getY() + (Math.abs(fm.ascent) - fm.descent) / 2;
        canvas.canvas.drawText(label,point.getX(),baseline,PaintPalette.blueTextCentered32);

        if (angle != 0){
            canvas.canvas.rotate(angle,point.getX(),point.getY());
        }
    }


    /**
     * For each margin pair that has both points, draws a dimension line. Two gray segments run
     * from the ends toward the midpoint and leave a gap where the rotated value is written.
     */
    private void drawMarginLabel(BaseKCanvas canvas){
        /// 绘制边界线
        if (pillarPoint1 != null && magrinPoint1 != null){
            // Recomputes and stores the margin on every draw, so magrin_strat holds the last drawn
            // face-to-hit distance. Margins no larger than labelOffset are stored but not drawn.
            magrin_strat = GeometryUtils.distance(pillarPoint1, magrinPoint1);

            if (magrin_strat > DrawConstants.labelOffset) {
                // The shown value is the world distance times referenceLength, formatted as an
                // integer.
                String mt1 = UnitConverter.toIntegerString(magrin_strat * DrawConstants.referenceLength);
                KYPoint midPoint =  GeometryUtils.midPoint(pillarPoint1,magrinPoint1);
                Rect bounds1 = new Rect();
                float angle = GeometryUtils.lineAngle(pillarPoint1,magrinPoint1);
                PaintPalette.greyTextCentered30.getTextBounds(mt1, 0, mt1.length(), bounds1);
                // The gap half-width is 0.7 label widths converted to world units, so the two
                // segments stop 1.4 label widths apart, centered on the midpoint.
                double offsetValue = canvas.screenToWorldLength(bounds1.width())*0.7f;
                // angle points from pillarPoint1 toward magrinPoint1. So angle - 180 puts
                // offsetPoint1 on the pillar side of the midpoint and offsetPoint2 on the hit
                // side, and each segment joins its endpoint to the near side of the gap.
                KYPoint offsetPoint1 = GeometryUtils.offsetPoint(midPoint, offsetValue, angle - 180);
                KYPoint offsetPoint2 = GeometryUtils.offsetPoint(midPoint, offsetValue, angle);
                Path path = new Path();
                path.moveTo(canvas.pointToScreenX(pillarPoint1),canvas.pointToScreenY(pillarPoint1));
                path.lineTo(canvas.pointToScreenX(offsetPoint1),canvas.pointToScreenY(offsetPoint1));

                path.moveTo(canvas.pointToScreenX(magrinPoint1),canvas.pointToScreenY(magrinPoint1));
                path.lineTo(canvas.pointToScreenX(offsetPoint2),canvas.pointToScreenY(offsetPoint2));

                canvas.canvas.drawPath(path,PaintPalette.thinGrayStrokeSquare);

                drawLabelText(mt1,canvas,canvas.worldToScreenPoint(midPoint),angle);

                // When side 0 is selected, the same two segments are drawn again in red over the
                // gray ones.
                if (marginSide == 0){
                    canvas.canvas.drawLine(canvas.pointToScreenX(pillarPoint1),canvas.pointToScreenY(pillarPoint1),canvas.pointToScreenX(offsetPoint1),canvas.pointToScreenY(offsetPoint1),PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint1),canvas.pointToScreenY(magrinPoint1),canvas.pointToScreenX(offsetPoint2),canvas.pointToScreenY(offsetPoint2),PaintPalette.redStroke6);
                }

            }
        }
        ///绘制底部边界线
        if (pillarPoint2 != null && magrinPoint2 != null){
            // Same steps for the length-axis pair. The result is stored in magrin_end and
            // highlighted in red when marginSide is 1.
            magrin_end = GeometryUtils.distance(pillarPoint2, magrinPoint2);
            if (magrin_end > DrawConstants.labelOffset) {
                String mt2 = UnitConverter.toIntegerString(magrin_end * DrawConstants.referenceLength);
                KYPoint midPoint2 =  GeometryUtils.midPoint(pillarPoint2,magrinPoint2);
                Rect bounds2 = new Rect();
                float angle2 = GeometryUtils.lineAngle(pillarPoint2,magrinPoint2);
                PaintPalette.greyTextCentered30.getTextBounds(mt2, 0, mt2.length(), bounds2);
                double offsetValue2 = canvas.screenToWorldLength(bounds2.width())*0.7f;
                KYPoint offsetPoint3 = GeometryUtils.offsetPoint(midPoint2, offsetValue2, angle2 - 180);
                KYPoint offsetPoint4 = GeometryUtils.offsetPoint(midPoint2, offsetValue2, angle2);
                Path path2 = new Path();
                path2.moveTo(canvas.pointToScreenX(pillarPoint2),canvas.pointToScreenY(pillarPoint2));
                path2.lineTo(canvas.pointToScreenX(offsetPoint3),canvas.pointToScreenY(offsetPoint3));

                path2.moveTo(canvas.pointToScreenX(magrinPoint2),canvas.pointToScreenY(magrinPoint2));
                path2.lineTo(canvas.pointToScreenX(offsetPoint4),canvas.pointToScreenY(offsetPoint4));

                canvas.canvas.drawPath(path2,PaintPalette.thinGrayStrokeSquare);
                drawLabelText(mt2,canvas,canvas.worldToScreenPoint(midPoint2),angle2);

                if (marginSide == 1){
                    canvas.canvas.drawLine(canvas.pointToScreenX(pillarPoint2),canvas.pointToScreenY(pillarPoint2),canvas.pointToScreenX(offsetPoint3),canvas.pointToScreenY(offsetPoint3),PaintPalette.redStroke6);
                    canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint2),canvas.pointToScreenY(magrinPoint2),canvas.pointToScreenX(offsetPoint4),canvas.pointToScreenY(offsetPoint4),PaintPalette.redStroke6);
                }
            }
        }
        // 绘制选中边界线
        if (marginSide < 2)
            return;
        // Sides 2 and 3 highlight outline edges instead of dimensions. 3 redraws the edge at index
        // 0 and 2 redraws the edge at index 1, so the list must hold those indices.
        if (marginSide == 3 ){
            lines.get(0).doDraw(canvas,PaintPalette.redStroke6);

        }else if (marginSide == 2) {
            lines.get(1).doDraw(canvas,PaintPalette.redStroke6);
        }
    }



    /**
     * 刷新多边形
     * @param c
     */
    public void refresh(KYPoint c){
        // Rebuilds the geometry for the current type around c. Every rebuild ends with
        // setCenter(c), which stores a copy, so later changes to c do not move the piece.
        if (type == KYPillarType.KYPillarTypeParty)
            refreshParty(c);
        else if (type == KYPillarType.KYPillarTypeRound)
            refreshRound(c);
        else if (type == KYPillarType.KYPillarTypeAirDuct)
            refreshAirDuct(c);
        else if (type == KYPillarType.KYPillarTypePackagePipeline)
            refreshPackagePipeline(c);
        else if (type == KYPillarType.KYPillarTypeBareTube)
            refreshBareTube(c);
        else if (type == KYPillarType.KYPillarTypePartitionWall)
            refreshPartitionWall(c);
    }
    //刷新隔墙
    private void refreshPartitionWall(KYPoint c){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            }else
                lines.clear();
            if (circles == null) {
                circles = new ArrayList<>();
            }else
                circles.clear();
            // pt1 and pt2 are the midpoints of the two ends, half a length from c toward
            // referOri-90 and referOri+90. pt3 to pt6 then step half a width either way along
            // referOri from them, giving the four corners.
            KYPoint pt1 = GeometryUtils.offsetPoint(c,length/2,referOri-90);
            KYPoint pt2 = GeometryUtils.offsetPoint(c,length/2,referOri+90);
            KYPoint pt3 = GeometryUtils.offsetPoint(pt1,width/2,referOri - 180);
            KYPoint pt4 = GeometryUtils.offsetPoint(pt1,width/2,referOri);
            KYPoint pt5 = GeometryUtils.offsetPoint(pt2,width/2,referOri - 180);
            KYPoint pt6 = GeometryUtils.offsetPoint(pt2,width/2,referOri);

            // The edge order is fixed, and the fill and the side 2/3 highlight depend on it. 0 is
            // the pt1 end, 1 the side toward referOri-180, 2 the pt2 end, and 3 the side toward
            // referOri.
            KYLine line1 = new KYLine(pt3,pt4);
            KYLine line2 = new KYLine(pt3,pt5);
            KYLine line3 = new KYLine(pt5,pt6);
            KYLine line4 = new KYLine(pt4,pt6);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            setCenter(c);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //刷新包管工程
    private void refreshPackagePipeline(KYPoint c){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            }else
                lines.clear();
            if (circles == null) {
                circles = new ArrayList<>();
            }else
                circles.clear();
            float unit;
            // unit is the inset of the inner rectangle. It is 0.06 normally, or one sixth of a
            // side shorter than 0.06, with length checked before width; for example, length 0.03
            // gives 0.005.
            if (length < 0.06f)
                unit = length/6;
            else if (width < 0.06f)
                unit = width/6;
            else
                unit = 0.06f;

            KYPoint pt1 = GeometryUtils.offsetPoint(c,length/2,referOri-90);
            KYPoint pt2 = GeometryUtils.offsetPoint(c,length/2,referOri+90);
            KYPoint pt3 = GeometryUtils.offsetPoint(pt1,width/2,referOri - 180);
            KYPoint pt4 = GeometryUtils.offsetPoint(pt1,width/2,referOri);
            KYPoint pt5 = GeometryUtils.offsetPoint(pt2,width/2,referOri - 180);
            KYPoint pt6 = GeometryUtils.offsetPoint(pt2,width/2,referOri);

            KYLine line1 = new KYLine(pt3,pt4);
            KYLine line2 = new KYLine(pt3,pt5);
            KYLine line3 = new KYLine(pt5,pt6);
            KYLine line4 = new KYLine(pt4,pt6);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);

            // The inner rectangle uses the same construction with half-length and half-width each
            // reduced by unit, and is stored at indices 4 to 7 after the outer edges.
            KYPoint pt7 = GeometryUtils.offsetPoint(c,length/2 - unit,referOri-90);
            KYPoint pt8 = GeometryUtils.offsetPoint(c,length/2 - unit,referOri+90);
            KYPoint pt9 = GeometryUtils.offsetPoint(pt7,width/2 - unit,referOri - 180);
            KYPoint pt10 = GeometryUtils.offsetPoint(pt7,width/2 - unit,referOri);
            KYPoint pt11 = GeometryUtils.offsetPoint(pt8,width/2 - unit,referOri - 180);
            KYPoint pt12 = GeometryUtils.offsetPoint(pt8,width/2 - unit,referOri);

            KYLine line5 = new KYLine(pt9,pt10);
            KYLine line6 = new KYLine(pt11,pt12);
            KYLine line7 = new KYLine(pt9,pt11);
            KYLine line8 = new KYLine(pt10,pt12);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            float r ;
            // The radius and circle position match the fallback in drawPackagePipeline, so both
            // paths produce the same circle.
            if (length < width)
                r = (length-0.06f)/5;
            else
                r = (width-0.06f)/5;
            KYPoint cen = GeometryUtils.offsetPoint(c,(length/2)/4,referOri-90);
            cen = GeometryUtils.offsetPoint(cen,(width/2)/4,referOri);
            KYCircle circle1 = new KYCircle(cen,r);
            circles.add(circle1);
            setCenter(c);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Not wrapped in try, so an exception here reaches the caller. Stores an axis-aligned
     * rectangle from initOutKuang, which ignores referOri, plus one circle of radius width/2.
     */
    private void refreshBareTube(KYPoint c){
        if (lines == null) {
            lines = new ArrayList<>();
        }else
            lines.clear();
        if (circles == null) {
            circles = new ArrayList<>();
        }else
            circles.clear();
        lines.addAll(initOutKuang(c,getLength(),getWidth()));
        KYCircle kyCircle = new KYCircle(c,getWidth()/2);
        circles.add(kyCircle);
        setCenter(c);
    }
    // 刷新风管
    private void refreshAirDuct(KYPoint c){
        try {

            if (lines == null) {
                lines = new ArrayList<>();
            }else
                lines.clear();
            if (circles == null) {
                circles = new ArrayList<>();
            }else
                circles.clear();
            // The outer rectangle is built exactly as in refreshPartitionWall and occupies indices
            // 0 to 3.
            KYPoint pt1 = GeometryUtils.offsetPoint(c,length/2,referOri-90);
            KYPoint pt2 = GeometryUtils.offsetPoint(c,length/2,referOri+90);
            KYPoint pt3 = GeometryUtils.offsetPoint(pt1,width/2,referOri - 180);
            KYPoint pt4 = GeometryUtils.offsetPoint(pt1,width/2,referOri);
            KYPoint pt5 = GeometryUtils.offsetPoint(pt2,width/2,referOri - 180);
            KYPoint pt6 = GeometryUtils.offsetPoint(pt2,width/2,referOri);

            KYLine line1 = new KYLine(pt3,pt4);
            KYLine line2 = new KYLine(pt3,pt5);
            KYLine line3 = new KYLine(pt5,pt6);
            KYLine line4 = new KYLine(pt4,pt6);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            // p is the inset of the inner rectangle: 0.06, or one sixth of length or width when
            // that side is under 0.06.
            float p;
            if (length < 0.06f)
                p = length/6;
            else if (width < 0.06f)
                p = width/6;
            else
                p = 0.06f;
            KYPoint pt7 = GeometryUtils.offsetPoint(c,length/2 - p,referOri-90);
            KYPoint pt8 = GeometryUtils.offsetPoint(c,length/2 - p,referOri+90);
            KYPoint pt9 = GeometryUtils.offsetPoint(pt7,width/2 - p,referOri - 180);
            KYPoint pt10 = GeometryUtils.offsetPoint(pt7,width/2 - p,referOri);
            KYPoint pt11 = GeometryUtils.offsetPoint(pt8,width/2- p,referOri - 180);
            KYPoint pt12 = GeometryUtils.offsetPoint(pt8,width/2- p,referOri);

            // The inner edges are stored as a closed loop pt9→pt11→pt12→pt10→pt9. drawAirDuct
            // relies on this order to pick pt9, pt11 and pt10 for its fill.
            KYLine line5 = new KYLine(pt9,pt11);
            KYLine line6 = new KYLine(pt11,pt12);
            KYLine line7 = new KYLine(pt12,pt10);
            KYLine line8 = new KYLine(pt10,pt9);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);
            lines.add(line8);
            setCenter(c);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshParty(KYPoint c){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            }else
                lines.clear();
            if (circles == null) {
                circles = new ArrayList<>();
            }else
                circles.clear();
            KYPoint pt1 = GeometryUtils.offsetPoint(c,length/2,referOri-90);
            KYPoint pt2 = GeometryUtils.offsetPoint(c,length/2,referOri+90);
            KYPoint pt3 = GeometryUtils.offsetPoint(pt1,width/2,referOri - 180);
            KYPoint pt4 = GeometryUtils.offsetPoint(pt1,width/2,referOri);
            KYPoint pt5 = GeometryUtils.offsetPoint(pt2,width/2,referOri - 180);
            KYPoint pt6 = GeometryUtils.offsetPoint(pt2,width/2,referOri);

            KYLine line1 = new KYLine(pt3,pt4);
            KYLine line2 = new KYLine(pt3,pt5);
            KYLine line3 = new KYLine(pt5,pt6);
            KYLine line4 = new KYLine(pt4,pt6);
            // Indices 4 and 5 are the diagonals pt3–pt6 and pt4–pt5, drawn as a cross inside the
            // outline.
            KYLine line5 = new KYLine(pt3,pt6);
            KYLine line6 = new KYLine(pt4,pt5);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            setCenter(c);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 刷新圆柱
     * @param c
     */
    private void refreshRound(KYPoint c){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            }else
                lines.clear();
            if (circles == null) {
                circles = new ArrayList<>();
            }else
                circles.clear();
            // Four points on the circle at fixed angles of 135, 45, -135 and -45 degrees,
            // independent of referOri. pt1/pt4 and pt2/pt3 are opposite pairs, so the two edges
            // are crossing diameters.
            KYPoint pt1 = GeometryUtils.offsetPoint(c,width/2,135);
            KYPoint pt2 = GeometryUtils.offsetPoint(c,width/2,45);
            KYPoint pt3 = GeometryUtils.offsetPoint(c,width/2,-135);
            KYPoint pt4 = GeometryUtils.offsetPoint(c,width/2,-45);
            KYLine line1 = new KYLine(pt1,pt4);
            KYLine line2 = new KYLine(pt2,pt3);
            // Indices 0 to 3 hold the square bounding box of side width, followed by the diameters
            // at 4 and 5. drawRound and the DXF export skip the first four.
            lines.addAll(initOutKuang(c,getWidth(),getWidth()));
            lines.add(line1);
            lines.add(line2);
            KYCircle kyCircle = new KYCircle(c,getWidth()/2);
            circles.add(kyCircle);
            setCenter(c);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //移动柱子
    public void movePillar(KCanvas canvas, MotionEvent event){
        // Converts the touch position to world coordinates and snaps it against walls and other
        // pillars. width is passed as witdh and length as length. refresh then rebuilds the
        // geometry around the snapped center.
        KYPoint hitTest = new KYPoint(canvas.screenToWorldX(event.getX()),canvas.screenToWorldY(event.getY()),0);
        moveXifuPillar(canvas,hitTest,getWidth(),getLength());
        refresh(getCenter());

    }

    /**
     * 吸附码模
     * @param canvas
     * @param witdh
     * @param length
     */
    private void moveXifuPillar(KCanvas canvas, KYPoint hit,float witdh,float length){
        // Derives four search directions in degrees: oriOri along referOri, ori1 opposite it, ori2
        // at referOri+90, and ori3 opposite ori2, with 360 mapped to 0 and negatives raised by
        // 360. For referOri 0 they are 0, 180, 90, 270; for 270 they are 270, 90, 0, 180.
        float oriOri = referOri;
        if (referOri == 360){
            oriOri = 0;
        }
        float ori1 = oriOri - 180;
        if (ori1 < 0){
            ori1 += 360;
        }
        if (ori1 == 360){
            ori1 = 0;
        }
        float ori2 = referOri + 90;
        if (ori2 >= 360){
            ori2 -= 360;
        }
        float ori3 = ori2 - 180;
        if (ori3 < 0){
            ori3 += 360;
        }
        if (ori3 == 360){
            ori3 = 0;
        }
        // Margin state is cleared first, so a direction that finds no hit leaves its points null
        // and its label undrawn.
        cleanMarginLine();
        // the is the same object as hit, so the snapping below also moves the caller's point.
        KYPoint the = hit;
        // Best distances so far for the width axis (aeryDis) and the length axis (aeryDis2).
        // Starting at 10000 only admits hits closer than that.
        float aeryDis = 10000;
        float aeryDis2 = 10000;
        for (KYWallLine line: canvas.house.getWalls()){
            KYPoint pt1 = null;
            KYPoint pt2 = null;
            KYPoint pt3 = null;
            KYPoint pt4 = null;
            // A wall parallel to ori2 crosses the width axis, so rays along oriOri and ori1 are
            // tested against it; a wall parallel to oriOri is tested with rays along ori2 and
            // ori3. Both the angle and the negative angle are compared, so a wall drawn in either
            // direction matches within lineGap.
            if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.lineGap)){
                pt1 = GeometryUtils.rayIntersect(the,oriOri,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.lineGap)){
                pt2 = GeometryUtils.rayIntersect(the,ori1,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.lineGap)){
                pt3 = GeometryUtils.rayIntersect(the,ori2,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.lineGap)){
                pt4 = GeometryUtils.rayIntersect(the,ori3,line.getWallSegment());
            }
            // A closer hit replaces the width-axis margin. Within half a width plus lineGap of the
            // wall, the point moves toward it by dis - width/2. For example, width 0.4 and dis
            // 0.25 move it 0.05 closer so the face lands on the wall; a negative value pushes it
            // away instead.
            if (pt1 != null){
                float dis = GeometryUtils.distance(the,pt1);
                if (dis > -1 && dis < aeryDis) {
                    setWallId(line.getId());
                    if (dis < witdh / 2 + DrawConstants.lineGap){
                        KYPoint pp = GeometryUtils.offsetPoint(the,dis - witdh / 2,oriOri);
                        the.setX(pp.getX());
                        the.setY(pp.getY());
                    }
                    aeryDis = dis;
                    magrinPoint1 = pt1;
                    // pillarPoint1 is the face center, half a width from the possibly snapped
                    // point toward the wall.
                    KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,oriOri);
                    pillarPoint1 = pp;
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    // getCenter() still returns the pre-move center here, because center is only
                    // overwritten after both loops.
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));

                }
            }
            // Same test toward ori1. It shares aeryDis, so only the nearer of the two opposite
            // hits survives.
            if (pt2 != null){
                float dis = GeometryUtils.distance(the,pt2);
                if (dis > -1 && dis < aeryDis) {
                    setWallId(line.getId());
                    if (dis < witdh / 2 + DrawConstants.lineGap){
                        KYPoint pp = GeometryUtils.offsetPoint(the,dis - witdh / 2,ori1);
                        the.setX(pp.getX());
                        the.setY(pp.getY());
                    }
                    aeryDis = dis;
                    magrinPoint1 = pt2;
                    KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,ori1);
                    pillarPoint1 = pp;
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));

                }
            }
            // Length-axis hits use half the length for snapping, keep their own best distance in
            // aeryDis2, and record wallID2.
            if (pt3 != null){
                float dis = GeometryUtils.distance(the,pt3);
                if (dis > -1 && dis < aeryDis2) {
                    setWallID2(line.getId());
                    if (dis < length / 2 + DrawConstants.lineGap){
                        KYPoint pp = GeometryUtils.offsetPoint(the,dis - length / 2,ori2);
                        the.setX(pp.getX());
                        the.setY(pp.getY());
                    }
                    aeryDis2 = dis;
                    magrinPoint2 = pt3;
                    KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori2);
                    pillarPoint2 = pp;
                }
            }
            if (pt4 != null){
                float dis = GeometryUtils.distance(the,pt4);
                if (dis > -1 && dis < aeryDis2) {
                    setWallID2(line.getId());
                    if (dis < length / 2 + DrawConstants.lineGap){
                        KYPoint pp = GeometryUtils.offsetPoint(the,dis - length / 2,ori3);
                        the.setX(pp.getX());
                        the.setY(pp.getY());
                    }
                    aeryDis2 = dis;
                    magrinPoint2 = pt4;
                    KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori3);
                    pillarPoint2 = pp;
                }
            }
        }
        // Other pillars are obstacles through an axis-aligned box from initOutKuang around each
        // one's center, sized with that pillar's width and length. Their hits compete with the
        // wall hits through the same best distances but set no wall id.
        for (KYPillar p : canvas.house.getPillars()){
            if (p.equals(this))
                continue;
            List<KYLine> kuang = initOutKuang(p.getCenter(),p.getWidth(),p.getLength());
            for (KYLine line: kuang){
                KYPoint pt1 = null;
                KYPoint pt2 = null;
                KYPoint pt3 = null;
                KYPoint pt4 = null;
                if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.lineGap)){
                    pt1 = GeometryUtils.rayIntersect(the,oriOri,line.getSegment());
                }
                if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.lineGap)){
                    pt2 = GeometryUtils.rayIntersect(the,ori1,line.getSegment());
                }
                if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.lineGap)){
                    pt3 = GeometryUtils.rayIntersect(the,ori2,line.getSegment());
                }
                if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.lineGap) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.lineGap)){
                    pt4 = GeometryUtils.rayIntersect(the,ori3,line.getSegment());
                }
                if (pt1 != null){
                    float dis = GeometryUtils.distance(the,pt1);
                    if (dis > -1 && dis < aeryDis) {
                        if (dis < witdh / 2 + DrawConstants.lineGap){
                            KYPoint pp = GeometryUtils.offsetPoint(the,dis - witdh / 2,oriOri);
                            the.setX(pp.getX());
                            the.setY(pp.getY());
                        }
                        aeryDis = dis;
                        magrinPoint1 = pt1;
                        KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,oriOri);
                        pillarPoint1 = pp;
                    }
                }
                if (pt2 != null){
                    float dis = GeometryUtils.distance(the,pt2);
                    if (dis > -1 && dis < aeryDis) {
                        if (dis < witdh / 2 + DrawConstants.lineGap){
                            KYPoint pp = GeometryUtils.offsetPoint(the,dis - witdh / 2,ori1);
                            the.setX(pp.getX());
                            the.setY(pp.getY());
                        }
                        aeryDis = dis;
                        magrinPoint1 = pt2;
                        KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,ori1);
                        pillarPoint1 = pp;
                    }
                }
                if (pt3 != null){
                    float dis = GeometryUtils.distance(the,pt3);
                    if (dis > -1 && dis < aeryDis2) {
                        if (dis < length / 2 + DrawConstants.lineGap){
                            KYPoint pp = GeometryUtils.offsetPoint(the,dis - length / 2,ori2);
                            the.setX(pp.getX());
                            the.setY(pp.getY());
                        }
                        aeryDis2 = dis;
                        magrinPoint2 = pt3;
                        KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori2);
                        pillarPoint2 = pp;
                    }
                }
                if (pt4 != null){
                    float dis = GeometryUtils.distance(the,pt4);
                    if (dis > -1 && dis < aeryDis2) {
                        if (dis < length / 2 + DrawConstants.lineGap){
                            KYPoint pp = GeometryUtils.offsetPoint(the,dis - length / 2,ori3);
                            the.setX(pp.getX());
                            the.setY(pp.getY());
                        }
                        aeryDis2 = dis;
                        magrinPoint2 = pt4;
                        KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori3);
                        pillarPoint2 = pp;
                    }
                }
            }
        }
        // The snapped point is written into the existing center; movePillar then calls refresh to
        // rebuild the edges around it.
        getCenter().setX(the.getX());
        getCenter().setY(the.getY());

    }


    public void queryMarginLine(KCanvas canvas){
        // A zero orientation is replaced by the angle of the edge at index 0, so lines must be
        // non-empty in that case.
        if (referOri == 0)
            initReferOri();
        // Stores the orientation that roate accumulates drag deltas from, so this must run before
        // a rotation gesture.
        roateReferOri = referOri;
        KYPoint the = this.getCenter();
        float witdh = this.getWidth();
        float length = this.getLength();
        // Same direction setup as moveXifuPillar. The point is never moved here, and the parallel
        // tests below use snapTolerance instead of lineGap.
        float oriOri = referOri;
        if (referOri == 360){
            oriOri = 0;
        }
        float ori1 = oriOri - 180;
        if (ori1 < 0){
            ori1 += 360;
        }
        if (ori1 == 360){
            ori1 = 0;
        }
        float ori2 = oriOri + 90;
        if (ori2 >= 360){
            ori2 -= 360;
        }
        float ori3 = ori2 - 180;
        if (ori3 < 0){
            ori3 += 360;
        }
        if (ori3 == 360){
            ori3 = 0;
        }

        // Clears the previous hits, so a direction with no hit this time ends up null.
        cleanMarginLine();

        float aeryDis = 10000;
        float aeryDis2 = 10000;
        for (KYWallLine line: canvas.house.getWalls()){
            KYPoint pt1 = null;
            KYPoint pt2 = null;
            KYPoint pt3 = null;
            KYPoint pt4 = null;
            if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.snapTolerance)){
                pt1 = GeometryUtils.rayIntersect(the,oriOri,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.snapTolerance)){
                pt2 = GeometryUtils.rayIntersect(the,ori1,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.snapTolerance)){
                pt3 = GeometryUtils.rayIntersect(the,ori2,line.getWallSegment());
            }
            if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.snapTolerance)){
                pt4 = GeometryUtils.rayIntersect(the,ori3,line.getWallSegment());
            }
            if (pt1 != null){
                float dis2 = GeometryUtils.distance(the,pt1);
                if (dis2 > -1 && dis2 < aeryDis) {
                    setWallId(line.getId());
                    aeryDis = dis2;
                    magrinPoint1 = pt1;
                    // With no snapping, the face point is always half a width from the unchanged
                    // center toward the hit.
                    KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,oriOri);
                    pillarPoint1 = pp;
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));

                }
            }
            if (pt2 != null){
                float dis2 = GeometryUtils.distance(the,pt2);
                if (dis2 > -1 && dis2 < aeryDis) {
                    setWallId(line.getId());
                    aeryDis = dis2;
                    magrinPoint1 = pt2;
                    KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,ori1);
                    pillarPoint1 = pp;
                    setMagrinPoint1Dis(GeometryUtils.distance(line.getStartPoint(), magrinPoint1));
                    setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));

                }
            }
            if (pt3 != null){
                float dis2 = GeometryUtils.distance(the,pt3);
                if (dis2 > -1 && dis2 < aeryDis2) {
                    setWallID2(line.getId());
                    aeryDis2 = dis2;
                    magrinPoint2 = pt3;
                    KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori2);
                    pillarPoint2 = pp;
                }
            }
            if (pt4 != null){
                float dis2 = GeometryUtils.distance(the,pt4);
                if (dis2 > -1 && dis2 < aeryDis2) {
                    setWallID2(line.getId());
                    aeryDis2 = dis2;
                    magrinPoint2 = pt4;
                    KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori3);
                    pillarPoint2 = pp;
                }
            }
        }
        for (KYPillar p : canvas.house.getPillars()){
            if (p.equals(this))
                continue;
            // Unlike the drag path, the box around each other pillar is oriented by this pillar's
            // referOri, with corners built the same way as in getKJLPoints.
            List<KYLine> kuang = new ArrayList<>();
            KYPoint kuang0 = p.getCenter();
            float pWidth = p.getWidth();
            float pLength = p.getLength() == 0 ? pWidth : p.getLength();
            KYPoint kuang1 = GeometryUtils.offsetPoint(kuang0,pLength / 2, getReferOri()-90);
            KYPoint kuang2 = GeometryUtils.offsetPoint(p.getCenter(),pLength / 2, getReferOri()+90);

            KYPoint ko1 = GeometryUtils.offsetPoint(kuang1,pWidth/2, getReferOri()-180);
            KYPoint ko2 = GeometryUtils.offsetPoint(kuang1,pWidth/2, getReferOri()-0);

            KYPoint ko3 = GeometryUtils.offsetPoint(kuang2,pWidth/2, getReferOri()-180);
            KYPoint ko4 = GeometryUtils.offsetPoint(kuang2,pWidth/2, getReferOri()-0);
            kuang.add(new KYLine(ko1,ko2));
            kuang.add(new KYLine(ko3,ko4));
            kuang.add(new KYLine(ko1,ko3));
            kuang.add(new KYLine(ko2,ko4));

            for (KYLine line: kuang){
                KYPoint pt1 = null;
                KYPoint pt2 = null;
                KYPoint pt3 = null;
                KYPoint pt4 = null;
                if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.snapTolerance)){
                    pt1 = GeometryUtils.rayIntersect(the,oriOri,line.getSegment());
                }
                if (GeometryUtils.isNearlyEqual(line.getAngle(),ori2,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),ori2,DrawConstants.snapTolerance)){
                    pt2 = GeometryUtils.rayIntersect(the,ori1,line.getSegment());
                }
                if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.snapTolerance)){
                    pt3 = GeometryUtils.rayIntersect(the,ori2,line.getSegment());
                }
                if (GeometryUtils.isNearlyEqual(line.getAngle(),oriOri,DrawConstants.snapTolerance) || GeometryUtils.isNearlyEqual(line.getNagtiveAngle(),oriOri,DrawConstants.snapTolerance)){
                    pt4 = GeometryUtils.rayIntersect(the,ori3,line.getSegment());
                }
                // Pillar-edge hits only replace a margin when nearer than the best wall hit so
                // far, and they leave wallId and wallID2 as the walls set them.
                if (pt1 != null){
                    float dis2 = GeometryUtils.distance(the,pt1);
                    if (dis2 > -1 && dis2 < aeryDis) {
                        aeryDis = dis2;
                        magrinPoint1 = pt1;
                        KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,oriOri);
                        pillarPoint1 = pp;
                    }
                }
                if (pt2 != null){
                    float dis2 = GeometryUtils.distance(the,pt2);
                    if (dis2 > -1 && dis2 < aeryDis) {
                        aeryDis = dis2;
                        magrinPoint1 = pt2;
                        KYPoint pp = GeometryUtils.offsetPoint(the,witdh/2,ori1);
                        pillarPoint1 = pp;
                    }
                }
                if (pt3 != null){
                    float dis2 = GeometryUtils.distance(the,pt3);
                    if (dis2 > -1 && dis2 < aeryDis2) {
                        aeryDis2 = dis2;
                        magrinPoint2 = pt3;
                        KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori2);
                        pillarPoint2 = pp;
                    }
                }
                if (pt4 != null){
                    float dis2 = GeometryUtils.distance(the,pt4);
                    if (dis2 > -1 && dis2 < aeryDis2) {
                        aeryDis2 = dis2;
                        magrinPoint2 = pt4;
                        KYPoint pp = GeometryUtils.offsetPoint(the,length/2,ori3);
                        pillarPoint2 = pp;
                    }
                }
            }
        }
    }

    /**
     * Queries only while magrinPoint1 is null, for example after deserialization or
     * cleanMarginLine. If no width-axis hit exists, every call queries again.
     */
    public void initMarginDis(KCanvas canvas) {
        if (magrinPoint1 == null)
            queryMarginLine(canvas);
    }

    public void roate(KCanvas canvas,MotionEvent event){
        KYPoint the = this.getCenter();
        float x1 = canvas.pointToScreenX(the);
        float y1 = canvas.pointToScreenY(the);
        // Screen-space angles from the center to the previous touch and to the current touch.
        // Their difference is the rotation since the last event.
        float dis = GeometryUtils.angleOf(canvas.downPoint.getX(), canvas.downPoint.getY(),x1,y1);
        float dis1 = GeometryUtils.angleOf(event.getX(), event.getY(),x1,y1);

        // The cast truncates toward zero, so a per-event change under one degree adds nothing. For
        // example, 30.0 to 45.6 gives 15, which lowers roateReferOri by 15.
        int dx = (int) (dis1 - dis);
        roateReferOri -= dx;
        // The raw total stays in roateReferOri, while referOri takes whatever snapAngle returns
        // for that total, so deltas keep building up unsnapped.
        this.referOri = GeometryUtils.snapAngle(roateReferOri);
        refresh(getCenter());
        Log.d("referOri","----------------"+referOri);
        // Moving downPoint to this event makes the next call measure only the new movement.
        canvas.downPoint.setX(event.getX());
        canvas.downPoint.setY(event.getY());
        canvas.invalidate();
    }

    public  void roatePillar(KYPoint point, int i) {

        // Rotates the stored edge endpoints, circle centers and center in place about point by i.
        // referOri is left as it is, so a later refresh rebuilds at the stored orientation.
        for (KYLine line: getLines()) {
            KYPoint l = line.getStartPoint();
            KYPoint e = line.getEndPoint();
            KYPoint s = GeometryUtils.rotatePoint(l,point,i);
            KYPoint en = GeometryUtils.rotatePoint(e,point,i);
            line.getStartPoint().setX(s.getX());
            line.getStartPoint().setY(s.getY());
            line.getEndPoint().setX(en.getX());
            line.getEndPoint().setY(en.getY());
        }
        for (KYCircle circle: getCircles()) {
            KYPoint c = circle.getCenter();
            KYPoint r = GeometryUtils.rotatePoint(c,point,i);
            circle.getCenter().setX(r.getX());
            circle.getCenter().setY(r.getY());
        }
        KYPoint w = GeometryUtils.rotatePoint(getCenter(),point,i);
        getCenter().setX(w.getX());
        getCenter().setY(w.getY());
    }

    public void resetParameters() {
        float width;
        float length;
        // Round and bare tube pieces use width for both axes, matching their square footprint.
        if (type == KYPillarType.KYPillarTypeRound || type == KYPillarType.KYPillarTypeBareTube){
            width = this.getWidth();
            length = this.getWidth();
        }else {
            width = this.getWidth();
            length = this.getLength();
        }
        // Side 0 puts the center on the line from magrinPoint1 through the current center, at
        // magrin_strat plus half the width, so the face sits magrin_strat from the hit. For
        // example, margin 0.5 and width 0.4 place the center 0.7 away. magrinPoint1 must be set.
        if (marginSide == 0){
            float dis = GeometryUtils.lineAngle(magrinPoint1,getCenter());
            center = GeometryUtils.offsetPoint(magrinPoint1,getMagrin_strat()+width/2,dis);
        }else if (marginSide == 1) {
            float dis = GeometryUtils.lineAngle(magrinPoint2,getCenter());
            center = GeometryUtils.offsetPoint(magrinPoint2,getMagrin_end()+length/2,dis);
        }

        // For any other side the center is kept and the geometry is only rebuilt.
        refresh(center);
    }

    /**
     * Clears the points and wall ids but keeps magrin_strat and magrin_end, which resetParameters
     * may still read.
     */
    public void cleanMarginLine(){
        this.magrinPoint1 = null;
        this.pillarPoint1 = null;
        this.magrinPoint2 = null;
        this.pillarPoint2 = null;
        setWallId("");
        setWallID2("");
    }


    public KYPoint getCenter() {
        // Returns the stored point itself, so moveXifuPillar and roatePillar can move the piece by
        // mutating it.
        return center;
    }

    public KYPillarType getType() {
        return type;
    }

    public String getName() {
        // Looks up a localized name through the application context. Any type not listed, such as
        // the partition wall, gets the fixed fallback string.
        if (getType() == KYPillarType.KYPillarTypeParty)
            return KCLFApplication.context.getString(R.string.Square_pillar);
        if (getType() == KYPillarType.KYPillarTypeRound)
            return KCLFApplication.context.getString(R.string.Column);
        if (getType() == KYPillarType.KYPillarTypeAirDuct)
            return KCLFApplication.context.getString(R.string.Air_duct);
        if (getType() == KYPillarType.KYPillarTypePackagePipeline)
            return KCLFApplication.context.getString(R.string.Clad_pipe);
        if (getType() == KYPillarType.KYPillarTypeBareTube)
            return KCLFApplication.context.getString(R.string.Piping);
        return "\u672a\u77e5\u540d\u79f0";
    }

    public void setCenter(KYPoint center) {
        // Stores a copy with z set to 0 so the caller's point is not shared; a null argument
        // throws.
        this.center = new KYPoint(center.getX(),center.getY(),0);
    }



    public String getId() {
        return Id;
    }

    public List<KYCircle> getCircles() {
        // Returns the live list, so changes by the caller affect drawing and export directly.
        return circles;
    }

    public void setCircles(List<KYCircle> circles) {
        this.circles = circles;
    }

    public float getLength() {
        return length;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setWidth(float width) {
        // Also resets thickness to the new width.
        this.width = width;
        this.thickness = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setType(KYPillarType type) {
        this.type = type;

    }

    /**
     * Leaves wallId, wallID2 and center unset, unlike the full constructor.
     */
    public KYPillar(){
        setId(UUID.randomUUID().toString());

        lines = new ArrayList<>();
        circles = new ArrayList<>();
    }

    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }

    public float getReferOri() {
        return referOri;
    }

    public float getThickness() {
        // A zero thickness falls back to width.
        if (thickness == 0)
            return width;
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public List<KYLine> getLines() {
        // Returns the live list; roatePillar and the draw methods work on it directly.
        return lines;
    }

    public void setLines(List<KYLine> lines) {
        // Replaces the list reference. The draw methods rebuild it when its size does not fit the
        // type.
        this.lines = lines;
    }

    public void initReferOri(){
        // Reads the direction of the edge at index 0. For rectangular types that edge runs pt3→pt4
        // along referOri, so a rebuilt rectangle gives back its own orientation.
        referOri = GeometryUtils.lineAngle(getLines().get(0).getStartPoint(),getLines().get(0).getEndPoint());
    }

    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat;
    }

    public float getMagrin_strat() {
        return magrin_strat;
    }

    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
    }

    public float getMagrin_end() {
        return magrin_end;
    }


    public float getMagrinPoint1Dis() {
        return magrinPoint1Dis;
    }

    public void setMagrinPoint1Dis(float magrinPoint1Dis) {
        this.magrinPoint1Dis = magrinPoint1Dis;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }


    public float getMarginCenterDis() {
        return marginCenterDis;
    }

    public void setMarginCenterDis(float marginCenterDis) {
        this.marginCenterDis = marginCenterDis;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public String getWallId() {
        return wallId;
    }

    public void setWallID2(String wallID2) {
        this.wallID2 = wallID2;
    }

    public String getWallID2() {
        return wallID2;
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

    public List<KYPoint> getKJLPoints(){
        // Returns the four corners of the oriented footprint in loop order ko1, ko3, ko4, ko2. A
        // zero length falls back to width, so round pieces give a square.
        List<KYPoint> points = new ArrayList<>();
        float witdh = getWidth();
        float length = getLength() == 0?getWidth():getLength();
        KYPoint the = getCenter();
        KYPoint kuang1 = GeometryUtils.offsetPoint(the,length / 2, referOri-90);
        KYPoint kuang2 = GeometryUtils.offsetPoint(getCenter(),length / 2, referOri+90);

        KYPoint ko1 = GeometryUtils.offsetPoint(kuang1,witdh/2, referOri-180);
        KYPoint ko2 = GeometryUtils.offsetPoint(kuang1,witdh/2, referOri-0);

        KYPoint ko3 = GeometryUtils.offsetPoint(kuang2,witdh/2, referOri-180);
        KYPoint ko4 = GeometryUtils.offsetPoint(kuang2,witdh/2, referOri-0);
        points.add(ko1);
        points.add(ko3);
        points.add(ko4);
        points.add(ko2);
        return points;
    }

    //初始化外框
    public List<KYLine> initOutKuang(KYPoint center,float witdh,float length){
        // Builds an axis-aligned box around center that ignores referOri: witdh spans x, length
        // spans y, and a non-positive size takes the other's value. For example, center (1,1),
        // witdh 0.4 and length 0.2 give x from 0.8 to 1.2 and y from 0.9 to 1.1. Edges are
        // returned as the minY, minX, maxY, then maxX sides.
        if (witdh <= 0){
            witdh = length;
        }else if (length <= 0){
            length = witdh;
        }
        List<KYLine> kuang = new ArrayList<>();
        float minX = center.getX() - witdh / 2;
        float maxY = center.getY() + length / 2;
        float maxX = center.getX() + witdh / 2;
        float minY = center.getY() - length / 2;

        KYPoint ko1 = new KYPoint(minX,minY,0);
        KYPoint ko2 = new KYPoint(maxX,minY,0);

        KYPoint ko3 = new KYPoint(minX,maxY,0);
        KYPoint ko4 = new KYPoint(maxX,maxY,0);
        KYLine line1 = new KYLine(ko1,ko2);
        KYLine line2 = new KYLine(ko1,ko3);
        KYLine line3 = new KYLine(ko3,ko4);
        KYLine line4 = new KYLine(ko2,ko4);
        kuang.add(line1);
        kuang.add(line2);
        kuang.add(line3);
        kuang.add(line4);

        return kuang;
    }
    /**
     * Unsnapped orientation accumulated by roate and reset from referOri by queryMarginLine. It is
     * not transient, so it is serialized with the piece.
     */
    float roateReferOri;


    /**
     * 柱子信息
     * @param writer
     * @return
     */
    public String exportPillardata(DxfWriter writer){
        StringBuilder sb = new StringBuilder();
        // Stacks text rows above the center. The first row sits 0.1 beyond half the width in the
        // 90 degree direction, and each later row is 0.12 further.
        KYPoint pt1 = GeometryUtils.offsetPoint(getCenter(),this.getWidth()/2+0.1f,90);
        double gap = 0.12f;
        KYPoint pt2 =  GeometryUtils.offsetPoint(pt1,gap,90);
        KYPoint pt3 =  GeometryUtils.offsetPoint(pt2,gap,90);

        String text1 = "W: " + UnitConverter.toIntegerString(this.getWidth()* DrawConstants.referenceLength);
        String text2 = "D: " + UnitConverter.toIntegerString(this.getWidth()* DrawConstants.referenceLength);
        String text3 = "H: " + UnitConverter.toIntegerString(this.getHeight()* DrawConstants.referenceLength);
        String text4 = "L: " + UnitConverter.toIntegerString(this.getLength()* DrawConstants.referenceLength);
        String text5 = "T: " + UnitConverter.toIntegerString(this.getThickness()* DrawConstants.referenceLength);
        // Round and bare tube pieces export D and H, partition walls L, T and H, and all other
        // types W, H and L. Each value is the world size times referenceLength as an integer.
        if (this.getType() == KYPillarType.KYPillarTypeRound || this.getType() == KYPillarType.KYPillarTypeBareTube ){
            writer.writeStyledMText(writer.digit6,pt1,text2,writer.altOne,writer.textWidth,0,5,10,sb,writer);
            writer.writeStyledMText(writer.digit6,pt2,text3,writer.altOne,writer.textWidth,0,5,10,sb,writer);
        }else if (this.getType() == KYPillarType.KYPillarTypePartitionWall){
            writer.writeStyledMText(writer.digit6,pt1,text4,writer.altOne,writer.textWidth,0,5,10,sb,writer);
            writer.writeStyledMText(writer.digit6,pt2,text5,writer.altOne,writer.textWidth,0,5,10,sb,writer);
            writer.writeStyledMText(writer.digit6,pt3,text3,writer.altOne,writer.textWidth,0,5,10,sb,writer);
        }
        else{
            writer.writeStyledMText(writer.digit6,pt1,text1,writer.altOne,writer.textWidth,0,5,10,sb,writer);
            writer.writeStyledMText(writer.digit6,pt2,text3,writer.altOne,writer.textWidth,0,5,10,sb,writer);
            writer.writeStyledMText(writer.digit6,pt3,text4,writer.altOne,writer.textWidth,0,5,10,sb,writer);
        }
        return sb.toString();
    }



    public String ToBLOCKS_BLOCKdxf(String handle,DxfWriter writer) {
        StringBuilder sb  = new StringBuilder();
        // Uses writer.digit1 as the block's layer.
        appendBLOCKS_BLOCK(handle,writer.digit1,sb,writer);
        return sb.toString();
    }

    public String ToBLOCK_RECORDdxf(String handle,DxfWriter writer) {
        StringBuilder sb  = new StringBuilder();
        writer.writeBlockRecord(handle,sb,writer);
        return sb.toString();
    }
    public String ToENTITIESdxf(String handle,DxfWriter writer) {
        StringBuilder sb  = new StringBuilder();
        writer.writeInsert(handle,sb,writer);
        return sb.toString();
    }


    public void appendBLOCKS_BLOCK(String uNNested,String layer,StringBuilder sb,DxfWriter writer){
        // Writes DXF group-code and value line pairs, opening a BLOCK entity whose base point is
        // the origin.
        sb.append("  0").append('\n');
        sb.append("BLOCK").append('\n');
        sb.append("  5").append('\n');    // Handle
        // Each nextHandle call takes a new handle, so one block uses three: its own, the ENDBLK's,
        // and the ENDBLK owner's.
        sb.append(writer.nextHandle()+"").append('\n');
        sb.append("330").append('\n');     // Handle of owner
        sb.append("1F").append('\n');
        sb.append("100").append('\n');
        sb.append("AcDbEntity").append('\n');
        sb.append("  8").append('\n');    // Layer
        sb.append(layer+"").append('\n');
        sb.append("100").append('\n');
        sb.append("AcDbBlockBegin").append('\n');
        sb.append("  2").append('\n');    // Name
        sb.append(uNNested+"").append('\n');
        sb.append(" 70").append('\n');    // Flags
        sb.append("     0").append('\n');
        sb.append(" 10").append('\n');
        sb.append("0.0").append('\n'); // P1.X
        sb.append(" 20").append('\n');
        sb.append("0.0").append('\n'); // P1.Y
        sb.append(" 30").append('\n');
        sb.append("0.0").append('\n'); // P1.Z
        sb.append("  3").append('\n');    // Block name
        sb.append(uNNested+"").append('\n');
        sb.append("  1").append('\n');    // Xref path name
        sb.append("").append('\n');

        // The geometry entities sit between the BLOCK header and ENDBLK as the block's contents.
        exportPillarLine(sb,writer);

        sb.append("  0").append('\n');
        sb.append("ENDBLK").append('\n');
        sb.append("  5").append('\n');    // Handle
        sb.append(writer.nextHandle()+"").append('\n');
        sb.append("330").append('\n');     // Handle of owner
        sb.append(writer.nextHandle()+"").append('\n');
        sb.append("100").append('\n');
        sb.append("AcDbEntity").append('\n');
        sb.append("  8").append('\n');    // Layer
        sb.append(layer+"").append('\n');
        sb.append("100").append('\n');
        sb.append("AcDbBlockEnd").append('\n');
    }

    private void exportPillarLine(StringBuilder sb,DxfWriter writer) {
        // s1 = 4 skips the outer box once the list exceeds the type's threshold. With the sizes
        // refresh produces, round (6) and bare tube (4) skip their box, while square (6), air duct
        // (8), package pipeline (8) and partition wall (4) export every edge.
        int s1 = 0,s2 = 0;
        if (getType() == KYPillarType.KYPillarTypeParty){
            if (lines.size() > 6)
                s1 = 4;
        }else if (getType() == KYPillarType.KYPillarTypeRound){
            if (lines.size() > 4)
                s1 = 4;
        }else if (getType() == KYPillarType.KYPillarTypeAirDuct){
            if (lines.size() > 9)
                s1 = 4;
        }else if (getType() == KYPillarType.KYPillarTypePackagePipeline){
            if (lines.size() > 8)
                s1 = 4;
        }else if (getType() == KYPillarType.KYPillarTypeBareTube){
            if (lines.size() >= 4)
                s1 = 4;
        }else if (getType() == KYPillarType.KYPillarTypePartitionWall){
            if (lines.size() > 4)
                s1 = 4;
        }
        for (int i = s1;i < getLines().size();i++) {
            sb.append(getLines().get(i).exportLine(writer,writer.digit5,writer.altFour));
        }
        // s2 is never changed, so every circle is exported.
        for (int i = s2;i < getCircles().size();i++) {
            sb.append(getCircles().get(i).exportCircle(writer,writer.digit5,writer.altFour));
        }
    }



}
