/*
 * Models one wall-mounted fixture symbol on a floor plan (strong or weak electrical box, radiator,
 * air-conditioner opening, gas meter, gas pipe, socket, switch or water inlet) and keeps its
 * outline as a list of KYLine segments. refresh rebuilds that outline from a start corner using
 * length, width, the wall angle referOri and the isClockwise side flag. move and
 * queryRelateWallLine pick the nearest wall and set that angle and side first, so they must run
 * before refresh for the outline to sit along a wall. doDraw paints the outline per type and, on a
 * KCanvas, adds dimension labels to both wall ends, which also store the margins. The remaining
 * methods write the outline and size text as DXF block, record, insert and MText data through a
 * DxfWriter.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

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

import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.dxf.DxfWriter;
import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;

/**
 * Serializable so a plan can be stored; relateWallLine, referOri and marginSide are transient, so
 * after Java deserialization relateWallLine and referOri hold the language defaults (null and 0)
 * until a draw or move relates a wall again, while readObject sets marginSide back to -1.
 */
public class KYWallSign implements Serializable{


    /**
     * Selects which refresh and draw routine runs; null, as left by the no-argument constructor,
     * makes refresh and doDraw do nothing.
     */
    private KYWallSignType type;

    //长
    private float length;
    //宽
    private float width;
    //高
    private float height;
    //底部距离地面的高度
    private float heightFormGround;

    //唯一标识
    private String Id;
    //所绑定的墙id,如果没放到墙上，则为空
    private String wallId;
    //顺时针还是逆时针标识 默认是逆时针
    private boolean isClockwise;
    //和墙起点的距离
    private float magrin_strat;
   //和墙末端的距离
    private float magrin_end;

    private float thickness;

    //中心点
    private KYPoint center;

    //是否选中
    private boolean select;

    //图形构成
    private List<KYLine>lines;

    //特殊引用，无需持久化
    //关联墙
    private transient KYWallLine relateWallLine;
    //参考角度
    private transient float referOri;

    /**
     * Selects which wall span drawMarginLabel highlights in red: 0 the span from the wall start to
     * the sign, 1 the span from the sign to the wall end, any other value neither.
     */
    private transient int marginSide=-1;//--标注边长的Line的哪一侧绘制，0：正向区域，1：负向区域



    /**
     * Cycles only through five types, strong box to weak box to radiator to air-conditioner
     * opening to gas meter and back to strong box; gas pipe, socket, switch and water inlet keep
     * their type but are still rebuilt below.
     */
    public void changType(){
        if(this.type==KYWallSignType.KYWallSignTypeElectricBoxStrong){
            this.setType(KYWallSignType.KYWallSignTypeElectricBoxWeak);
        }else if (this.type==KYWallSignType.KYWallSignTypeElectricBoxWeak){
            this.setType(KYWallSignType.KYWallSignTypeRadiator);
        }else if(this.type==KYWallSignType.KYWallSignTypeRadiator){
            this.setType(KYWallSignType.KYWallSignTypeAirLouver);
        }else if(this.type==KYWallSignType.KYWallSignTypeAirLouver){
            this.setType(KYWallSignType.KYWallSignTypeGasMeter);
        }else if(this.type==KYWallSignType.KYWallSignTypeGasMeter){
            this.setType(KYWallSignType.KYWallSignTypeElectricBoxStrong);
        }

        // With a wall, the new outline starts magrin_strat along the wall angle from the wall
        // start, so the sign keeps its recorded distance from that end; without one it reuses the
        // start of the current first line, which needs lines to be non-empty.
        if(this.getRelateWallLine()!=null) {
            KYPoint startPoint = getRelateWallLine().getStartPoint();
            KYPoint point = GeometryUtils.offsetPoint(startPoint, getMagrin_strat(), getRelateWallLine().getAngle());
            refresh(point);
        }else{
            refresh(lines.get(0).getStartPoint());
        }
    }

    public KYWallSign(KYWallSignType type,float length,float width,float height,float heightFormGround){
        this.type=type;
        this.length=length;
        this.width=width;
        this.height=height;
        this.heightFormGround=heightFormGround;
        // A random UUID string gives each sign its own identity.
        this.Id=UUID.randomUUID().toString();
        setWallId("");
        this.lines=new ArrayList<>();
    }

    /**
     * Leaves type, sizes and wallId unset (null or 0); callers fill them through the setters
     * before refresh can produce a shape.
     */
    public KYWallSign(){
        this.setId(UUID.randomUUID().toString());
        this.lines=new ArrayList<>();
    }


    /**
     * Rebuilds lines and center for the current type from point, taken as the wall-side start
     * corner; an unlisted or null type leaves both unchanged.
     */
    public void refresh(KYPoint point){

    if(this.type==KYWallSignType.KYWallSignTypeElectricBoxStrong){
        refreshElectricBoxStrong(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeElectricBoxWeak){
        refreshElectricBoxWeak(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeRadiator){
        refreshRadiator(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeAirLouver){
        refreshAirLouver(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeGasMeter){
        refreshGasMeter(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeGasConduit){
        refreshGasConduit(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeSocket){
        refreshSocket(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeSwich){
        refreshSwich(point);
    }else if (this.type==KYWallSignType.KYWallSignTypeInfall){
        refreshInfall(point);
    }


    }

    /**
     * Draws through the type-specific routine; on a KCanvas each routine also looks up the wall
     * and draws margin labels, so a draw can change wallId, isClockwise, referOri and the stored
     * margins.
     */
    public void doDraw(BaseKCanvas kc){
      if(this.type==KYWallSignType.KYWallSignTypeElectricBoxStrong){
        drawElectricBoxStrong(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeElectricBoxWeak){
        drawElectricBoxWeak(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeRadiator){
        drawRadiator(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeAirLouver){
        drawAirLouver(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeGasMeter){
        drawGasMeter(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeGasConduit){
        drawGasConduit(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeSocket){
        drawSocket(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeSwich){
        drawSwich(kc);
    }else if (this.type==KYWallSignType.KYWallSignTypeInfall){
        drawInfall(kc);
    }

    }

    //查找距离中心点最近的墙并关联
    public void queryRelateWallLine(KCanvas kc){
        // Keeps an existing relation, so once a wall is found the sign stays tied to it during
        // later draws; only move or setRelateWallLine replaces or clears it.
        if(relateWallLine!=null)
        {
            return;
        }
        KYWallLine resultLine=null;
        // Starting best distance; it only caps the search, since DrawConstants.doorWidth is the
        // real acceptance limit.
        float mostFitDis=10000;

        for (KYWallLine item: kc.house.getWalls()) {

               float dis=GeometryUtils.distanceToSegment(this.center,item.getWallSegment());

               // Rejects a distance of -1 or less and any wall at doorWidth or farther from the
               // center; the strict comparison means ties keep the earlier wall in the list.
               if(dis>-1 && dis<DrawConstants.doorWidth && dis<mostFitDis){
                   resultLine=item;
                   mostFitDis=dis;
               }
   }

      // Copying the wall angle and clockwise flag here is what orients the next refresh along this
      // wall.
      if(resultLine!=null){
          relateWallLine=resultLine;
          referOri=resultLine.getAngle();
          this.setWallId(resultLine.getId());
          this.setClockwise(resultLine.isClockwise());
      }else{
          // No wall in range: wallId becomes empty and both margins are reset; setMagrin_strat
          // clamps the -1 to 0, while setMagrin_end stores -1 unchanged.
          relateWallLine=null;
          this.setWallId("");
          setMagrin_strat(-1);
          setMagrin_end(-1);
      }
    }

    //通过游标距离最近的墙进行匹配
    public void move(KCanvas mapcanvas,KYPoint point){
        //关联墙
        KYWallLine resultLine=null;
        // Same nearest-wall search as queryRelateWallLine but measured from the cursor point and
        // never skipped, so dragging can move a sign onto a different wall.
        float mostFitDis=10000;

        for (KYWallLine item: mapcanvas.house.getWalls()) {

                float dis=GeometryUtils.distanceToSegment(point,item.getWallSegment());

                if(dis>-1 && dis<DrawConstants.doorWidth && dis<mostFitDis){
                    resultLine=item;
                    mostFitDis=dis;
                }
       }
       KYPoint temCenter=null;
      if(resultLine!=null){
         // Drops the cursor perpendicularly onto the chosen wall's line, so the sign slides along
         // the wall instead of following the cursor off it.
         KYPoint projectPoint=GeometryUtils.perpendicularFoot(point,resultLine.getWallStraight());

        if(projectPoint!=null){
            // The foot is shifted half the width back against the wall direction and the result is
            // passed to refresh as the start corner. Example: wall angle 0, width 0.2, foot at
            // (1.0, 0) gives a start of (0.9, 0). If the foot is null, temCenter stays null and
            // only the wall relation below is updated.
            temCenter=GeometryUtils.offsetPoint(projectPoint,this.width/2,resultLine.getAngle()-180);
        }

          relateWallLine=resultLine;
          referOri=resultLine.getAngle();
          this.setWallId(resultLine.getId());
          this.setClockwise(resultLine.isClockwise());
      }else
      {
          relateWallLine=null;
          // Off any wall the cursor itself is shifted the same way using the last referOri, so the
          // sign keeps its previous orientation while it floats free.
          temCenter=GeometryUtils.offsetPoint(point,this.width/2,referOri-180);
          this.setWallId("");
          setMagrin_strat(-1);
          setMagrin_end(-1);
      }
        if(temCenter!=null){
            refresh(temCenter);
        }

    }

    /**
     * Water inlet: looks up the wall, strokes every outline line in blue when selected or black
     * otherwise, then adds the margin dimensions.
     */
    public void drawInfall(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        // The wall lookup must come before the margin label below so it sees the current relation;
        // other canvas kinds skip both the lookup and the labels.
        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas)kc);
        }

         for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }

        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }

    }

    /**
     * Switch: same sequence as drawInfall; its inner frame and middle bar are ordinary entries in
     * lines.
     */
    public void drawSwich(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas)kc);
        }

         for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }

        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }

    }

    /**
     * Socket: same sequence as drawInfall; its inner frame and three slots are ordinary entries in
     * lines.
     */
    public void drawSocket(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas) kc);
        }

         for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }

        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }

    }

    /**
     * Gas pipe: same sequence as drawInfall over its four rectangle edges.
     */
    public void drawGasConduit(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas) kc);
        }
         for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }
        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }
    }



    public void drawGasMeter(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas) kc);
        }

         for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }

        // Draws the letter G on the screen position of center, so center must already be set by
        // refresh.
        kc.canvas.drawText("G",kc.pointToScreenX(this.center),kc.pointToScreenY(this.center),PaintPalette.blueTextCentered32);


        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }

    }

    public void drawElectricBoxWeak(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas) kc);
        }

        KYPoint startPoint=lines.get(0).getEndPoint();
        KYPoint endPoint=lines.get(1).getStartPoint();

        kc.canvas.drawLine(kc.pointToScreenX(startPoint), kc.pointToScreenY(startPoint),kc.pointToScreenX(endPoint),kc.pointToScreenY(endPoint), this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);


        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }

        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }
    }

    /**
     * Radiator: strokes the body edges and all six fin rectangles that refreshRadiator appended,
     * then adds the margin dimensions.
     */
    public void drawRadiator(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas) kc);
        }

         for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }
        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }
    }

    public void drawAirLouver(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

        if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas) kc);
        }

        KYPoint startPoint1=lines.get(0).getStartPoint();
        KYPoint endPoint1=lines.get(0).getEndPoint();

        KYPoint startPoint2=lines.get(1).getStartPoint();
        KYPoint endPoint2=lines.get(1).getEndPoint();

        Path path=new Path();

        path.moveTo(kc.pointToScreenX(startPoint1),kc.pointToScreenY(startPoint1));
        path.lineTo(kc.pointToScreenX(endPoint1),kc.pointToScreenY(endPoint1));
        path.moveTo(kc.pointToScreenX(startPoint2),kc.pointToScreenY(startPoint2));
        path.lineTo(kc.pointToScreenX(endPoint2),kc.pointToScreenY(endPoint2));

        kc.canvas.drawPath(path,this.isSelect()?PaintPalette.dashedBlueStroke4:PaintPalette.dashedBlackStroke3);
        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

            drawMarginLabel(kc);
        }
    }

    public void drawElectricBoxStrong(BaseKCanvas kc) {
        if(this.lines==null){
            return;
        }

     if(kc instanceof KCanvas)
        {
            queryRelateWallLine((KCanvas)kc);
        }

       KYPoint startPoint=lines.get(0).getStartPoint();
        KYPoint endPoint=lines.get(0).getEndPoint();
        KYPoint otherEndPoint=lines.get(1).getStartPoint();

        Path path=new Path();
        path.moveTo(kc.pointToScreenX(startPoint),kc.pointToScreenY(startPoint));
        path.lineTo(kc.pointToScreenX(endPoint),kc.pointToScreenY(endPoint));
        path.lineTo(kc.pointToScreenX(otherEndPoint),kc.pointToScreenY(otherEndPoint));
        path.close();

        kc.canvas.drawPath(path,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).doDraw(kc,this.isSelect()?PaintPalette.blueFill3:PaintPalette.blackFill3);
        }

        //在界面上标注距离墙的尺寸
        if(kc instanceof KCanvas) {

           drawMarginLabel(kc);
        }


    }

    /**
     *
     *  通过文字进行标注尺寸
     * */
    private void drawMarginLabel(BaseKCanvas kc){
        //通过关联墙，画标注
        if(relateWallLine==null){
            return ;
        }
        KYPoint l0sp=this.relateWallLine.getStartPoint();
        KYPoint l0ep=this.relateWallLine.getEndPoint();
        KYPoint l1sp=lines.get(0).getStartPoint();
        KYPoint l1ep=lines.get(0).getEndPoint();

        // The air-conditioner opening has no edge along the wall, so its span is taken from the
        // start points of its two side lines, which are pointStart and end0.
        if(getType().equals(KYWallSignType.KYWallSignTypeAirLouver))
        {
            l1sp=lines.get(0).getStartPoint();
            l1ep=lines.get(1).getStartPoint();
        }else if(getType().equals(KYWallSignType.KYWallSignTypeRadiator)){
            //分别投影到墙面
            l1sp=GeometryUtils.projectOntoSegment(l1sp,relateWallLine.getWallSegment());
            l1ep=GeometryUtils.projectOntoSegment(l1ep,relateWallLine.getWallSegment());
            if(l1sp==null){
                l1sp=lines.get(0).getStartPoint();
            }
            if(l1ep==null){
                l1ep=lines.get(0).getEndPoint();
            }
        }

        // Distance in plan units multiplied by DrawConstants.referenceLength and formatted as an
        // integer string by UnitConverter.
        String startext = UnitConverter.toIntegerString(GeometryUtils.distance(l0sp,l1sp)*DrawConstants.referenceLength);

        // The dimension line is offset offsetDistance perpendicular to the wall, to referOri-90
        // for clockwise walls and referOri+90 otherwise, the same side on which the refresh
        // routines build the body.
        float offAngle=this.isClockwise?referOri-90:referOri+90;
        float margol=DrawConstants.offsetDistance;
        KYPoint o1p0=GeometryUtils.offsetPoint(l0sp,margol,offAngle);
        KYPoint o1p1=GeometryUtils.offsetPoint(l1sp,margol,offAngle);
        KYPoint smidop=GeometryUtils.midPoint(o1p0,o1p1);
        TextPaint textPaint=PaintPalette.blueTextCentered32;
        Rect bound=new Rect();
        textPaint.getTextBounds(startext,0,startext.length(),bound);
        float w= bound.width();
        // Half-gap around the text: 0.7 of the text width converted from screen to world units, so
        // the dimension line leaves a gap of 1.4 text widths centred on the midpoint for the
        // label.
        double offDis=kc.screenToWorldLength(w)*0.7f;
        float stAngle=referOri;
        // p0 lies toward the wall start and p1 toward the sign along referOri; the segments o1p0
        // to p0 and o1p1 to p1 are the two halves of the dimension line.
        KYPoint p0=GeometryUtils.offsetPoint(smidop,offDis,stAngle-180);
        KYPoint p1=GeometryUtils.offsetPoint(smidop,offDis,stAngle);

        // Tick marks: a segment of 2 × markerSize at 45 degrees to the wall, centred on each
        // dimension end point.
        float stAngleBot=referOri+45;
        KYPoint q0=GeometryUtils.offsetPoint(o1p0,DrawConstants.markerSize,stAngleBot);
        KYPoint q1=GeometryUtils.offsetPoint(o1p0,DrawConstants.markerSize,stAngleBot-180);
        KYPoint q2=GeometryUtils.offsetPoint(o1p1,DrawConstants.markerSize,stAngleBot);
        KYPoint q3=GeometryUtils.offsetPoint(o1p1,DrawConstants.markerSize,stAngleBot-180);


        Path path=new Path();
         path.moveTo(kc.pointToScreenX(o1p0),kc.pointToScreenY(o1p0));
        path.lineTo(kc.pointToScreenX(p0),kc.pointToScreenY(p0));
        path.moveTo(kc.pointToScreenX(o1p1),kc.pointToScreenY(o1p1));
        path.lineTo(kc.pointToScreenX(p1),kc.pointToScreenY(p1));

        path.moveTo(kc.pointToScreenX(q0),kc.pointToScreenY(q0));
        path.lineTo(kc.pointToScreenX(q1),kc.pointToScreenY(q1));
        path.moveTo(kc.pointToScreenX(q2),kc.pointToScreenY(q2));
        path.lineTo(kc.pointToScreenX(q3),kc.pointToScreenY(q3));

        // The end dimension repeats the same construction between the sign end l1ep and the wall
        // end l0ep, reusing the bound rectangle, which getTextBounds overwrites.
        String endtext = UnitConverter.toIntegerString(GeometryUtils.distance(l0ep,l1ep)*DrawConstants.referenceLength);
        KYPoint o0p0=GeometryUtils.offsetPoint(l1ep,margol,offAngle);
        KYPoint o0p1=GeometryUtils.offsetPoint(l0ep,margol,offAngle);
        KYPoint emidop=GeometryUtils.midPoint(o0p0,o0p1);
        float etAngle=referOri;
        TextPaint textPaint1=PaintPalette.blueTextCentered32;
        textPaint1.getTextBounds(endtext,0,endtext.length(),bound);
        float w1= bound.width();
        double offDis2=kc.screenToWorldLength(w1)*0.7f;
        KYPoint p01=GeometryUtils.offsetPoint(emidop,offDis2,etAngle-180);
        KYPoint p11=GeometryUtils.offsetPoint(emidop,offDis2,etAngle);


        float etAngleBot=referOri+45;
        KYPoint r0=GeometryUtils.offsetPoint(o0p0,DrawConstants.markerSize,etAngleBot);
        KYPoint r1=GeometryUtils.offsetPoint(o0p0,DrawConstants.markerSize,etAngleBot-180);
        KYPoint r2=GeometryUtils.offsetPoint(o0p1,DrawConstants.markerSize,etAngleBot);
        KYPoint r3=GeometryUtils.offsetPoint(o0p1,DrawConstants.markerSize,etAngleBot-180);

        Path path1=new Path();
        path1.moveTo(kc.pointToScreenX(o0p0),kc.pointToScreenY(o0p0));
        path1.lineTo(kc.pointToScreenX(p01),kc.pointToScreenY(p01));
        path1.moveTo(kc.pointToScreenX(o0p1),kc.pointToScreenY(o0p1));
        path1.lineTo(kc.pointToScreenX(p11),kc.pointToScreenY(p11));

        path1.moveTo(kc.pointToScreenX(r0),kc.pointToScreenY(r0));
        path1.lineTo(kc.pointToScreenX(r1),kc.pointToScreenY(r1));
        path1.moveTo(kc.pointToScreenX(r2),kc.pointToScreenY(r2));
        path1.lineTo(kc.pointToScreenX(r3),kc.pointToScreenY(r3));
        // Drawing records the measured margins in plan units without the referenceLength scale;
        // setMagrin_strat may clamp the start value.
        setMagrin_strat(GeometryUtils.distance(l0sp,l1sp));
        setMagrin_end(GeometryUtils.distance(l0ep,l1ep));
        // The red highlight is drawn straight along the wall between its end point and the sign's
        // matching corner.
        if(this.marginSide==0){
            kc.canvas.drawLine(kc.pointToScreenX(l0sp),kc.pointToScreenY(l0sp),kc.pointToScreenX(l1sp),kc.pointToScreenY(l1sp), PaintPalette.redStroke6);
        }else if(this.marginSide==1){
            kc.canvas.drawLine(kc.pointToScreenX(l0ep),kc.pointToScreenY(l0ep),kc.pointToScreenX(l1ep),kc.pointToScreenY(l1ep), PaintPalette.redStroke6);
        }


        // Each dimension path is drawn before its text so the label lands on top of the lines.
        kc.canvas.drawPath(path, PaintPalette.thinGrayStrokeSquare);

        drawLabelText(startext,kc,kc.worldToScreenPoint(smidop),stAngle);

        kc.canvas.drawPath(path1, PaintPalette.thinGrayStrokeSquare);

        drawLabelText(endtext,kc,kc.worldToScreenPoint(emidop),etAngle);

    }

    /**
     * Draws text at a screen point turned by -anger degrees about it; the canvas is rotated back
     * by the opposite amount afterwards instead of saved and restored, and both rotations are
     * skipped when the angle is 0.
     */
    public void drawLabelText(String text,BaseKCanvas kc,KYPoint center,float anger){
        if(anger!=0){
            kc.canvas.rotate(-anger,center.getX(),center.getY());
        }
        Paint.FontMetrics fontMetrics = PaintPalette.blueTextCentered32.getFontMetrics();
        // Moves the baseline so the glyphs are vertically centred on center: with ascent -30 and
        // descent 8 the baseline goes 11 px below it.
        float y=center.getY()+(Math.abs(fontMetrics.ascent)-fontMetrics.descent)/2;
        kc.canvas.drawText(text,center.getX(),y,PaintPalette.blueTextCentered32);

        if(anger!=0) {
            kc.canvas.rotate(anger,center.getX(),center.getY());
        }
    }

    /**
     * Writes one DXF BLOCK definition as group-code and value line pairs: a header with a fresh
     * handle, the layer and block name, base point 0,0,0 and an empty xref path, then every
     * outline line, then the ENDBLK record.
     */
    public void appendBLOCKS_BLOCK(String blockname, String layer, StringBuilder output, DxfWriter ctx){
        output.append("  0\n");
        output.append("BLOCK\n");
        output.append("  5\n");
        output.append(ctx.nextHandle()+"\n");
        // Group 330 is the owner handle, written here as the fixed value 1F.
        output.append("330\n");
        output.append("1F\n");
        output.append("100\n");
        output.append("AcDbEntity\n");
        output.append("  8\n");
        output.append(layer+"\n");
        output.append("100\n");
        output.append("AcDbBlockBegin\n");
        output.append("  2\n");
        output.append(blockname+"\n");
        output.append(" 70\n");
        output.append("     0\n");
        // Groups 10, 20 and 30 give the block base point, here the origin.
        output.append(" 10\n");
        output.append("0.0\n");
        output.append(" 20\n");
        output.append("0.0\n");
        output.append(" 30\n");
        output.append("0.0\n");
        output.append("  3\n");
        output.append(blockname+"\n");
        output.append("  1\n");
        output.append("\n");
        exportWallSignLine(output,ctx);
        //end block
        output.append("  0\n");
        output.append("ENDBLK\n");
        output.append("  5\n");
        output.append(ctx.nextHandle()+"\n");
        // The ENDBLK owner is another fresh handle from ctx, so this method calls nextHandle three
        // times itself, besides any calls made while writing the lines.
        output.append("330\n");
        output.append(ctx.nextHandle()+"\n");
        output.append("100\n");
        output.append("AcDbEntity\n");
        output.append("  8\n");
        output.append(layer+"\n");
        output.append("100\n");
        output.append("AcDbBlockEnd\n");
    }

    private void exportWallSignLine(StringBuilder output, DxfWriter ctx){
        for (int i = 0; i <getLines().size() ; i++) {
            // Each KYLine formats itself with the writer's digit5 and altFour settings; the line
            // order from refresh is kept in the output.
            output.append(getLines().get(i).exportLine(ctx,ctx.digit5,ctx.altFour));
        }
    }

    /**
     * Wraps appendBLOCKS_BLOCK in a new builder, using ctx.digit1 as the layer name.
     */
    public String ToBLOCKS_BLOCKdxf(String InstanceName,DxfWriter ctx){
       StringBuilder tem=new StringBuilder();
        appendBLOCKS_BLOCK(InstanceName,ctx.digit1,tem,ctx);
        return tem.toString();
    }

    /**
     * The block record is written entirely by the writer; this sign only supplies the name.
     */
    public String ToBLOCK_RECORDdxf(String InstanceName,DxfWriter ctx){
        StringBuilder tem=new StringBuilder();

        ctx.writeBlockRecord(InstanceName,tem,ctx);

        return tem.toString();
    }

    /**
     * The INSERT entity is produced by ctx.writeInsert under InstanceName, which has to match the
     * name given to the block so the insert refers to it.
     */
    public String ToENTITIESdxf(String InstanceName,DxfWriter ctx){
        StringBuilder tem=new StringBuilder();
        ctx.writeInsert(InstanceName,tem,ctx);
        return tem.toString();
    }

    /**
     * Writes four MText labels, L, W, H and B for length, width, height and height above ground,
     * stacked beside the sign.
     */
    public String exportWallsigndata(DxfWriter ctx){
        StringBuilder output=new StringBuilder();
        KYPoint start=this.getCenter();
        // The first label sits half the width plus 0.1 from the center; e.g. width 0.4 puts it 0.3
        // away.
        float offDis=this.getWidth()/2+0.1f;
        // Text direction follows the first outline line: its angle for clockwise signs and
        // getNagtiveAngle otherwise; the stack runs at that angle minus 90.
        float angle=this.isClockwise()?this.getLines().get(0).getAngle():this.getLines().get(0).getNagtiveAngle();
        //length width height fromground
        KYPoint start1=GeometryUtils.offsetPoint(start,offDis,angle-90);
        // Each following label is 0.12 further along the same direction, so the four start points
        // lie 0, 0.12, 0.24 and 0.36 beyond start1.
        float gab=0.12f;
        KYPoint start2=GeometryUtils.offsetPoint(start1,gab,angle-90);
        KYPoint start3=GeometryUtils.offsetPoint(start2,gab,angle-90);
        KYPoint start4=GeometryUtils.offsetPoint(start3,gab,angle-90);

        // Sizes go through GeometryUtils.formatLengthValue unscaled, unlike the referenceLength
        // scaling used by the on-screen margin labels.
        String lengtext="L: "+GeometryUtils.formatLengthValue(this.getLength(),true);
        String widthtext="W: "+GeometryUtils.formatLengthValue(this.getWidth(),true);
        String heigtext="H: "+GeometryUtils.formatLengthValue(this.getHeight(),true);
        String bukext="B: "+GeometryUtils.formatLengthValue(this.getHeightFormGround(),true);

        float s=5f;
        float w=10f;
        ctx.writeStyledMText(ctx.digit6, start1, lengtext, ctx.altFour, ctx.textWidth, angle,
                s, w,output,ctx);
        ctx.writeStyledMText(ctx.digit6, start2, widthtext, ctx.altFour, ctx.textWidth, angle,
                s, w,output,ctx);
        ctx.writeStyledMText(ctx.digit6, start3, heigtext, ctx.altFour, ctx.textWidth, angle,
                s, w,output,ctx);
        ctx.writeStyledMText(ctx.digit6, start4, bukext, ctx.altFour, ctx.textWidth, angle,
                s, w,output,ctx);
        return output.toString();

    }
    /**
     *
     * 配电图例 强电箱
     * */
    private void refreshElectricBoxStrong(KYPoint pointStart){

        // Strong box: a length × width rectangle with one long edge from pointStart along referOri
        // and the body on the side chosen by isClockwise (referOri-90 when clockwise, +90
        // otherwise). Any exception is printed and swallowed, which can leave lines partly rebuilt
        // and center from the previous shape.
        try {

        // The list is cleared and reused rather than replaced, so a list obtained earlier from
        // getLines sees the new geometry; it is only recreated when null.
        if(this.lines==null){
            this.lines=new ArrayList<>();
        }else{
            this.lines.clear();
        }
        // Example: length 0.5, width 0.2 gives end0 0.5 along referOri, end1 0.2 to the side, and
        // end2 0.5 along from end1, the far corner.
        KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

        KYPoint end1;
        if(isClockwise) {
            end1=GeometryUtils.offsetPoint(pointStart, width, referOri - 90);

        }else{
            end1=GeometryUtils.offsetPoint(pointStart, width, referOri + 90);
        }

        KYPoint end2=GeometryUtils.offsetPoint(end1,length,referOri);

        // Edge order is relied on elsewhere: 0 is the wall-side edge used for margins and the
        // export angle, 1 the opposite edge, 2 the start side, 3 the end side.
        KYLine line0=new KYLine(pointStart,end0);
        KYLine line1=new KYLine(end1,end2);
        KYLine line2=new KYLine(pointStart,end1);
        KYLine line3=new KYLine(end0,end2);

        lines.add(line0);
        lines.add(line1);
        lines.add(line2);
        lines.add(line3);

        List<KYPoint> points=new ArrayList<>();
        points.add(end1);
        points.add(end2);
        points.add(end0);
        points.add(pointStart);

        // center is the middle of the corners' bounding rectangle, which for a rectangle is its
        // own centre at any angle.
        this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));
    }catch (Exception e){
        e.printStackTrace();
    }

    }

    /**
     *
     * 配电图例 弱电箱
     * */
    private void refreshElectricBoxWeak(KYPoint pointStart){
        // Weak box: the same rectangle and edge order as the strong box; drawElectricBoxWeak
        // depends on that order for its diagonal.
        try {

        if(this.lines==null){
            this.lines=new ArrayList<>();
        }else{
            this.lines.clear();
        }
        KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

        KYPoint end1;
        if(isClockwise) {
            end1=GeometryUtils.offsetPoint(pointStart, width, referOri - 90);

        }else{
            end1=GeometryUtils.offsetPoint(pointStart, width, referOri + 90);
        }

        KYPoint end2=GeometryUtils.offsetPoint(end1,length,referOri);

        KYLine line0=new KYLine(pointStart,end0);
        KYLine line1=new KYLine(end1,end2);
        KYLine line2=new KYLine(pointStart,end1);
        KYLine line3=new KYLine(end0,end2);

        lines.add(line0);
        lines.add(line1);
        lines.add(line2);
        lines.add(line3);

        List<KYPoint> points=new ArrayList<>();
        points.add(end1);
        points.add(end2);
        points.add(end0);
        points.add(pointStart);


        this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));
    }catch (Exception e){
        e.printStackTrace();
    }


    }

    /** 暖气片*/
    private void refreshRadiator(KYPoint pointStart){
        // Radiator: a body set back from the wall plus six fins across it, appended after the four
        // body edges, 28 lines in all.
        try {


            if(this.lines==null){
                this.lines=new ArrayList<>();
            }else{
                this.lines.clear();
            }

            // angle90_end points to the body side, referOri-90 when clockwise as in the other
            // refresh routines; angle90_start points back toward the wall.
            float angle90_start,angle90_end;
            if(this.isClockwise){
                angle90_start=referOri+90;
                angle90_end=referOri-90;
            }else{
                angle90_start=referOri-90;
                angle90_end=referOri+90;
            }

            // One spacing unit is length/13; with length 1.3 it is 0.1, which is also the gap
            // between pointStart and the body.
            float off_startp_distance=length/13;

            KYPoint l0p0=GeometryUtils.offsetPoint(pointStart,off_startp_distance,angle90_end);
            KYPoint l0p1=GeometryUtils.offsetPoint(l0p0,width,angle90_end);

            KYPoint l1p0=GeometryUtils.offsetPoint(l0p0,length,referOri);
            KYPoint l1p1=GeometryUtils.offsetPoint(l0p1,length,referOri);

            KYLine line0=new KYLine(l0p0,l1p0);
            KYLine line1=new KYLine(l0p1,l1p1);
            KYLine line2=new KYLine(l0p0,l0p1);
            KYLine line3=new KYLine(l1p0,l1p1);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            //中间挡板
            KYPoint bp=GeometryUtils.midPoint(l0p0,l0p1);
            // Fins are placed along the body midline at 1.5 units, then every 2 units: with unit
            // 0.1 their centres fall at 0.15, 0.35, 0.55, 0.75, 0.95 and 1.15 from the body start.
            for (int i = 0; i < 6; i++) {
                if(i==0){
                    bp=GeometryUtils.offsetPoint(bp,off_startp_distance*1.5,referOri);
                }else{
                    bp=GeometryUtils.offsetPoint(bp,off_startp_distance*2,referOri);
                }
                // Each fin is one unit wide, half on each side of its centre.
                double alfDis=off_startp_distance/2;

                KYPoint bp1=GeometryUtils.offsetPoint(bp,alfDis,referOri-180);
                KYPoint bp2=GeometryUtils.offsetPoint(bp,alfDis,referOri);

                // Each fin reaches off+width/2 to both sides of the midline, so it spans width
                // plus 2 units, overhangs the body by one unit on each side and reaches back
                // exactly to the wall line through pointStart.
                KYPoint bp1p1=GeometryUtils.offsetPoint(bp1,off_startp_distance+width/2,angle90_start);
                KYPoint bp1p2=GeometryUtils.offsetPoint(bp2,off_startp_distance+width/2,angle90_start);

                KYPoint bp2p1=GeometryUtils.offsetPoint(bp1,off_startp_distance+width/2,angle90_end);
                KYPoint bp2p2=GeometryUtils.offsetPoint(bp2,off_startp_distance+width/2,angle90_end);

                line0=new KYLine(bp1p1,bp1p2);
                line1=new KYLine(bp2p1,bp2p2);
                line2=new KYLine(bp1p1,bp2p1);
                line3=new KYLine(bp1p2,bp2p2);

                lines.add(line0);
                lines.add(line1);
                lines.add(line2);
                lines.add(line3);

            }



            // center uses only the four body corners, so the overhanging fins and the set-back gap
            // do not shift it.
            List<KYPoint> points=new ArrayList<>();
            points.add(l0p1);
            points.add(l1p1);
            points.add(l1p0);
            points.add(l0p0);

            this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /** 进水装置*/
    private void refreshInfall(KYPoint pointStart){
        // Water inlet: a plain rectangle with the same corners and edge order as the strong box.
        try {


            if(this.lines==null){
                this.lines=new ArrayList<>();
            }else{
                this.lines.clear();
            }
            KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

            KYPoint end1;
            if(isClockwise) {
                end1=GeometryUtils.offsetPoint(pointStart, this.width, this.referOri - 90);

            }else{
                end1=GeometryUtils.offsetPoint(pointStart, this.width, this.referOri + 90);
            }

            KYPoint end2=GeometryUtils.offsetPoint(end1,length,referOri);

            KYLine line0=new KYLine(pointStart,end0);
            KYLine line1=new KYLine(end1,end2);
            KYLine line2=new KYLine(pointStart,end1);
            KYLine line3=new KYLine(end0,end2);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            List<KYPoint> points=new ArrayList<>();
            points.add(end1);
            points.add(end2);
            points.add(end0);
            points.add(pointStart);

            this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /** 燃气管道*/
    private void refreshGasConduit(KYPoint pointStart){
        // Gas pipe: again the plain four-edge rectangle with the strong box's corner and edge
        // order.
        try {


            if(this.lines==null){
                this.lines=new ArrayList<>();
            }else{
                this.lines.clear();
            }
            KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

            KYPoint end1;
            if(isClockwise) {
                end1=GeometryUtils.offsetPoint(pointStart, this.width, this.referOri - 90);

            }else{
                end1=GeometryUtils.offsetPoint(pointStart, this.width, this.referOri + 90);
            }

            KYPoint end2=GeometryUtils.offsetPoint(end1,length,referOri);

            KYLine line0=new KYLine(pointStart,end0);
            KYLine line1=new KYLine(end1,end2);
            KYLine line2=new KYLine(pointStart,end1);
            KYLine line3=new KYLine(end0,end2);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            List<KYPoint> points=new ArrayList<>();
            points.add(end1);
            points.add(end2);
            points.add(end0);
            points.add(pointStart);

            this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /** 燃气表*/
    private void refreshGasMeter(KYPoint pointStart){
        // Gas meter: the same rectangle; its G marking is added at draw time and never stored in
        // lines.
        try {

            if(this.lines==null){
                this.lines=new ArrayList<>();
            }else{
                this.lines.clear();
            }
            KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

            KYPoint end1;
            if(isClockwise) {
                end1=GeometryUtils.offsetPoint(pointStart, width, referOri - 90);

            }else{
                end1=GeometryUtils.offsetPoint(pointStart, width, referOri + 90);
            }

            KYPoint end2=GeometryUtils.offsetPoint(end1,length,referOri);

            KYLine line0=new KYLine(pointStart,end0);
            KYLine line1=new KYLine(end1,end2);
            KYLine line2=new KYLine(pointStart,end1);
            KYLine line3=new KYLine(end0,end2);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            List<KYPoint> points=new ArrayList<>();
            points.add(end1);
            points.add(end2);
            points.add(end0);
            points.add(pointStart);

            this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /** 空调窗口预留口*/
    private void refreshAirLouver(KYPoint pointStart){
        // Air-conditioner opening: only the two short sides, pointStart to end1 and end0 to end2,
        // are stored, but all four corners feed the bounding rectangle so center matches the full
        // rectangle.
        try {
        if(this.lines==null){
            this.lines=new ArrayList<>();
        }else{
            this.lines.clear();
        }
        KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

        KYPoint end1;
        KYPoint end2;
        // end2 is taken sideways from end0 here rather than along from end1; both give the same
        // far corner.
        if(isClockwise) {
            end1=GeometryUtils.offsetPoint(pointStart, width, referOri - 90);
            end2=GeometryUtils.offsetPoint(end0, width, referOri - 90);

        }else{
            end1=GeometryUtils.offsetPoint(pointStart, width, referOri + 90);
            end2=GeometryUtils.offsetPoint(end0, width, referOri + 90);
        }

        KYLine line0=new KYLine(pointStart,end1);
        KYLine line1=new KYLine(end0,end2);

        lines.add(line0);
        lines.add(line1);

        List<KYPoint> points=new ArrayList<>();

        points.add(end0);
        points.add(end2);
        points.add(end1);
        points.add(pointStart);

        this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));
    }catch (Exception e){
        e.printStackTrace();
    }

    }

    /** 插座*/
    private void refreshSocket(KYPoint pointStart){
        // Socket: outer rectangle, inner frame and three slots, 11 lines in all.
        try {
            if(this.lines==null){
                this.lines=new ArrayList<>();
            }else{
                this.lines.clear();
            }
            KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

            KYPoint end1;
            if(isClockwise) {
                end1=GeometryUtils.offsetPoint(pointStart, width, referOri - 90);

            }else{
                end1=GeometryUtils.offsetPoint(pointStart, width, referOri + 90);
            }

            KYPoint end2=GeometryUtils.offsetPoint(end1,length,referOri);

            KYLine line0=new KYLine(pointStart,end0);
            KYLine line1=new KYLine(end1,end2);
            KYLine line2=new KYLine(pointStart,end1);
            KYLine line3=new KYLine(end0,end2);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            //添加插孔的地方
            float ldeta=this.length/10;
            // Frame insets are a tenth of each side: length 0.5 and width 0.1 give ldeta 0.05 and
            // wdeta 0.01, hence len0 0.02 and len1 0.04.
            float wdeta=this.width/10;
            float len0=wdeta*2;
            float len1=wdeta*4;
            //垂直于墙的方向
            float transAngle=isClockwise?referOri-90:referOri+90;

            // hole_trans is the frame's start corner, one ldeta along and one wdeta across from
            // pointStart.
            KYPoint hole=GeometryUtils.offsetPoint(pointStart,ldeta,referOri);
            KYPoint hole_trans=GeometryUtils.offsetPoint(hole,wdeta,transAngle);

            // The frame runs width minus 2·wdeta across and length minus 2·ldeta along, so it is
            // inset by one tenth on every side.
            KYPoint hol0=GeometryUtils.offsetPoint(hole_trans,this.width-len0,transAngle);
            KYPoint hol1=GeometryUtils.offsetPoint(hole_trans,this.length-2*ldeta,referOri);

            KYPoint hol0_trans=GeometryUtils.offsetPoint(hol0,this.length-2*ldeta,referOri);

            line0=new KYLine(hole_trans,hol1);
            line1=new KYLine(hol0,hol0_trans);
            line2=new KYLine(hole_trans,hol0);
            line3=new KYLine(hol1,hol0_trans);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            //添加插孔
            KYPoint inHole1_0=GeometryUtils.offsetPoint(hole_trans,2*ldeta,referOri);
            // Slots sit 2, 4 and 6 ldeta past the frame corner, i.e. 3, 5 and 7 tenths of the
            // length from pointStart.
            KYPoint inHole2_0=GeometryUtils.offsetPoint(hole_trans,4*ldeta,referOri);
            KYPoint inHole3_0=GeometryUtils.offsetPoint(hole_trans,6*ldeta,referOri);

            // Each slot is len0 long across the wall; the outer slots start len0 in from the frame
            // edge and the middle one len1 in. With width 10, wdeta is 1, so the outer slots run
            // from 3 to 5 across and the middle one from 5 to 7.
            KYPoint inHole1_1=GeometryUtils.offsetPoint(inHole1_0,len0,transAngle);
            KYPoint inHole1_2=GeometryUtils.offsetPoint(inHole1_1,len0,transAngle);

            KYPoint inHole2_1=GeometryUtils.offsetPoint(inHole2_0,len1,transAngle);
            KYPoint inHole2_2=GeometryUtils.offsetPoint(inHole2_1,len0,transAngle);

            KYPoint inHole3_1=GeometryUtils.offsetPoint(inHole3_0,len0,transAngle);
            KYPoint inHole3_2=GeometryUtils.offsetPoint(inHole3_1,len0,transAngle);

            line0=new KYLine(inHole1_1,inHole1_2);
            line1=new KYLine(inHole2_1,inHole2_2);
            line2=new KYLine(inHole3_1,inHole3_2);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);

            List<KYPoint> points=new ArrayList<>();

            points.add(end1);
            points.add(end2);
            points.add(end0);
            points.add(pointStart);

            this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /** 开关*/
    private void refreshSwich(KYPoint pointStart){

        // Switch: outer rectangle, the same one-tenth inset frame as the socket, and one bar
        // across the frame at mid-length, 9 lines in all.
        try {
            if(this.lines==null){
                this.lines=new ArrayList<>();
            }else{
                this.lines.clear();
            }
            KYPoint end0=GeometryUtils.offsetPoint(pointStart,length,referOri);

            KYPoint end1;
            if(isClockwise) {
                end1=GeometryUtils.offsetPoint(pointStart, width, referOri - 90);

            }else{
                end1=GeometryUtils.offsetPoint(pointStart, width, referOri + 90);
            }

            KYPoint end2=GeometryUtils.offsetPoint(end1,length,referOri);

            KYLine line0=new KYLine(pointStart,end0);
            KYLine line1=new KYLine(end1,end2);
            KYLine line2=new KYLine(pointStart,end1);
            KYLine line3=new KYLine(end0,end2);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            float ldeta=this.length/10;
            float wdeta=this.width/10;
            //垂直于墙的方向
            float transAngle=isClockwise?referOri-90:referOri+90;

            KYPoint hole=GeometryUtils.offsetPoint(pointStart,ldeta,referOri);
            KYPoint hole_trans=GeometryUtils.offsetPoint(hole,wdeta,transAngle);

            // width-wdeta*2 is the same size as width-len0 in the socket.
            KYPoint hol0=GeometryUtils.offsetPoint(hole_trans,this.width-wdeta*2,transAngle);
            KYPoint hol1=GeometryUtils.offsetPoint(hole_trans,this.length-2*ldeta,referOri);

            KYPoint hol0_trans=GeometryUtils.offsetPoint(hol0,this.length-2*ldeta,referOri);

            line0=new KYLine(hole_trans,hol1);
            line1=new KYLine(hol0,hol0_trans);
            line2=new KYLine(hole_trans,hol0);
            line3=new KYLine(hol1,hol0_trans);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            // The bar joins the midpoints of the frame's two long sides.
            KYPoint inHole1_0=GeometryUtils.midPoint(hole_trans,hol1);
            KYPoint inHole1_1=GeometryUtils.midPoint(hol0,hol0_trans);

            line0=new KYLine(inHole1_0,inHole1_1);

            lines.add(line0);

            List<KYPoint> points=new ArrayList<>();
            points.add(end1);
            points.add(end2);
            points.add(end0);
            points.add(pointStart);

            this.center=GeometryUtils.rectCenter(GeometryUtils.boundingRect(points));

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Localised display name from the application's string resources, read through
     * KCLFApplication.context; any other type, including null, gets the unknown-sign text.
     */
    public String getName(){

        if(this.getType()==KYWallSignType.KYWallSignTypeElectricBoxStrong){
            return KCLFApplication.context.getString(R.string.wall_sign_hvbox);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeElectricBoxWeak){
            return KCLFApplication.context.getString(R.string.wall_sign_lvbox);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeRadiator){
            return KCLFApplication.context.getString(R.string.wall_sign_heater);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeAirLouver){
            return KCLFApplication.context.getString(R.string.wall_sign_aperture);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeGasMeter){
            return KCLFApplication.context.getString(R.string.wall_sign_gasmeter);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeGasConduit){
            return KCLFApplication.context.getString(R.string.wall_sign_gaspipe);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeSocket){
            return KCLFApplication.context.getString(R.string.wall_sign_socket);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeSwich){
            return KCLFApplication.context.getString(R.string.wall_sign_switch);
        }else if (this.getType()==KYWallSignType.KYWallSignTypeInfall){
            return KCLFApplication.context.getString(R.string.wall_sign_waterinlet);
        }else{
            return KCLFApplication.context.getString(R.string.wall_sign_unknown);
        }
    }

    /**
     * ======================================
     * Get & Set
     * =======================================
     */
    public KYPoint getCenter() {
        return center;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


    public void setCenter(KYPoint center) {
        this.center = center;
    }

    /**
     * Returns the internal list, not a copy; refresh clears and refills this same object.
     */
    public List<KYLine> getLines() {
        return lines;
    }

    /**
     * With null, every draw routine returns early and the next refresh creates a new list.
     */
    public void setLines(List<KYLine> lines) {
        this.lines = lines;
    }

    public KYWallSignType getType() {
        return type;
    }

    public void setType(KYWallSignType type) {
        this.type = type;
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

    public float getHeightFormGround() {
        return heightFormGround;
    }

    /**
     * Changing a size does not rebuild the outline; resetParameters or another refresh call is
     * needed.
     */
    public void setLength(float length) {
        this.length = length;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHeightFormGround(float heightFormGround) {
        this.heightFormGround = heightFormGround;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public void setClockwise(boolean clockwise) {
        isClockwise = clockwise;
    }
    public float getMagrin_strat() {
        return magrin_strat;
    }

    /**
     * Clamps the start margin to at least 0 and, with a wall, to at most wall length minus sign
     * length so the sign stays within the wall. Example: wall distance 3.0, length 0.4 and value
     * 2.8 store 2.6.
     */
    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat<=0?0:magrin_strat;
        if(getRelateWallLine()!=null){
            if(magrin_strat>getRelateWallLine().getDistance()-getLength()){
                this.magrin_strat=getRelateWallLine().getDistance()-getLength();
            }
        }
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    /**
     * Stores the end margin as given, with no clamping and no effect on the start margin;
     * setMagrinEnd is the variant that moves the sign.
     */
    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public float getReferOri() {
        return referOri;
    }

    /**
     * Takes effect on the next refresh; existing lines keep their old angle.
     */
    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }

    public KYWallLine getRelateWallLine() {
        return relateWallLine;
    }

    public void setRelateWallLine(KYWallLine relateWallLine) {
        this.relateWallLine = relateWallLine;
    }

    public String getWallId() {
        return wallId;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    /**
     * Rebuilds the outline after size changes while keeping the position: a start margin of -1
     * or no related wall reuses the current first line's start, otherwise the start is
     * magrin_strat from the related wall's start along referOri.
     */
    public void resetParameters() {

        KYPoint start=null;
        if(magrin_strat==-1||this.relateWallLine==null){
            start=this.lines.get(0).getStartPoint();
        }else{
            if(this.relateWallLine==null){
                return;
            }
            KYPoint wallStart=this.relateWallLine.getStartPoint();
            start=GeometryUtils.offsetPoint(wallStart,magrin_strat,referOri);
        }

        refresh(start);

    }

    public void setMarginSide(int marginSide) {
        this.marginSide = marginSide;
    }
    public int getMarginSide() {
        return marginSide;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.marginSide=-1;
    }

    /**
     * Sets the end margin by moving the sign: with a wall, start = wall distance − end − length,
     * e.g. 3.0 − 0.5 − 0.4 = 2.1; without one, start shifts by the change in end margin, e.g.
     * start 1.0, old end 0.8, new end 0.5 gives 1.3. The outline is not rebuilt here.
     */
    public void setMagrinEnd(float magrin_end){
        if(this.relateWallLine!=null)
        {
            setMagrin_strat(this.relateWallLine.getDistance()-magrin_end-getLength());
        }else {
            setMagrin_strat(getMagrin_strat()+getLength()+getMagrin_end()-magrin_end-getLength());
        }
        // Assigned after the start margin, because the no-wall formula above reads the old end
        // margin through getMagrin_end.
        this.magrin_end=magrin_end;
    }
}
