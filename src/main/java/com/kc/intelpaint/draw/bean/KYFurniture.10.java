/*
 * Builds the plan-view drawing of one piece of furniture as lists of KYLine segments and KYCircle
 * outlines, sized by length and width and turned by referOri. Each private refresh method draws
 * one kind of furniture: it empties or creates both lists, draws the outer frame with initOutKuang
 * or initOutKuangAdd180, and computes every inner point by calling GeometryUtils.offsetPoint(base,
 * distance, angle) on the center or on an earlier point. Segments are then built from those
 * points. setCenter is always the last step. The refresh methods share the lines and circles
 * fields, so each call replaces the previous shape. Because referOri is transient, Java
 * serialization does not write it, and a deserialized object has 0F there until it is set again.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import app.geometry.GeometryUtils;

/**
 * 封装画图相关的家具
 */
public class KYFurniture implements Serializable{
    /**
     * 长度
     */
    private float length;
    /**
     * 宽度
     */
    private float width;
    /**
     * 家具模板的参考角度
     */
    private transient float referOri;
    /**
     * 画图用的线和圆
     */
    private List<KYLine> lines;
    /**
     * Filled only by refreshNightTable. The other refresh methods clear it, so they leave it
     * empty.
     */
    private List<KYCircle> circles;

    /**
     * 家具：双人沙发
     */
    private void refreshLoveseat(KYPoint center){
        // Draws the two-seat sofa as 27 segments and no circles. Any exception is caught and
        // printed, so a failed call can leave a partly filled lines list and skips setCenter.
        try{
            //清空线集合
            if (lines == null){
                // The lists are created on the first call and only cleared after that, so a caller
                // holding the same list object sees the new shape rather than an old copy.
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }

            //角度：统一都是长度所指向的方向的角度
            float direction = 180F + referOri;

            // Assigned length/2 further down and read only in the armWidth check.
            float saWidth;
            // Angles are measured from direction, which is referOri turned by 180, so this sofa
            // faces the other way from the desk and refrigerator shapes.
            initOutKuangAdd180(center,length,width,direction);

            KYPoint tBottomCp = GeometryUtils.offsetPoint(center,(double) width/2,direction + 90F);
            KYPoint bBottomCp = GeometryUtils.offsetPoint(center,(double) width/2,direction - 90F);

            KYPoint tRight = GeometryUtils.offsetPoint(tBottomCp,(double) length/2,direction - 180F);
            KYPoint tLeft = GeometryUtils.offsetPoint(tBottomCp,(double) length/2,direction);

            KYPoint bRight = GeometryUtils.offsetPoint(bBottomCp,(double) length/2,direction - 180F);
            KYPoint bLeft = GeometryUtils.offsetPoint(bBottomCp,(double) length/2,direction);

            // armWidth starts at length/30 and is then capped. Example: length 300 and width 40
            // give armrest 10, handWidth 5 and armWidth 10. Since 10 > 5, armWidth becomes 2.5.
            // With width 80, handWidth is 10, so armWidth stays 10.
            float armrest = length/10;
            float handWidth = width/8;
            saWidth = length/2;
            float armWidth = armrest/3;
            if (armWidth > saWidth/3){
                armWidth = length/6;
            }else if (armWidth > handWidth){
                armWidth = handWidth/2;
            }
            // gCp and dCp lie 2/5 of the length from the center on either side along the length
            // axis, for example 120 each way when length is 300.
            KYPoint gCp = GeometryUtils.offsetPoint(center,length/5*2,direction - 180F);
            KYPoint dCp = GeometryUtils.offsetPoint(center,length/5*2,direction);

            // Offsets across the width: sCp2 sits at 3/8 of width on the +90 side, sCp3 at 1/4,
            // and sCp4 at 1/2 on the −90 side. With width 80 these are 30, 20 and 40.
            KYPoint sCp2 = GeometryUtils.offsetPoint(center,width/2/4*3,direction + 90F);
            KYPoint sCp3 = GeometryUtils.offsetPoint(center,width/4,direction + 90F);
            KYPoint sCp4 = GeometryUtils.offsetPoint(center,width/2,direction - 90F);
            KYPoint aCp2 = GeometryUtils.offsetPoint(gCp,width/8*3,direction + 90F);
            KYPoint aCp3 = GeometryUtils.offsetPoint(gCp,width/4+armWidth,direction + 90F);
            KYPoint aCp4 = GeometryUtils.offsetPoint(gCp,width/2-armWidth,direction - 90F);
            KYPoint tbRightCp1 = GeometryUtils.offsetPoint(sCp4, length/5*2 - armWidth,direction - 180F);
            KYPoint tbRightCp2 = GeometryUtils.offsetPoint(sCp4,armWidth,direction - 180F);
            KYPoint bbbRightCp1 = GeometryUtils.offsetPoint(center, width/2 - armWidth,direction - 90F);
            KYPoint bbLeftCp1 = GeometryUtils.offsetPoint(dCp,width/8*3,direction + 90F);
            KYPoint bbLeftCp2 = GeometryUtils.offsetPoint(dCp,width/4+armWidth,direction + 90F);
            KYPoint bbLeftCp3 = GeometryUtils.offsetPoint(dCp,width/2-armWidth,direction - 90F);
            KYPoint bbRightCp1 = GeometryUtils.offsetPoint(sCp4, length/5*2 - armWidth,direction);
            KYPoint bbRightCp2 = GeometryUtils.offsetPoint(sCp4,armWidth,direction);
            KYPoint bbbaCp1 = GeometryUtils.offsetPoint(center,width/4+armWidth,direction + 90F);
            KYPoint midRightCp1 = GeometryUtils.offsetPoint(sCp3,armWidth,direction - 180F);
            KYPoint midRightCp2 = GeometryUtils.offsetPoint(sCp3,length/5*2 - armWidth,direction - 180F);
            KYPoint midLeftCp1 = GeometryUtils.offsetPoint(sCp3,armWidth,direction);
            KYPoint midLeftCp2 = GeometryUtils.offsetPoint(sCp3,length/5*2 - armWidth,direction);

            // l2 to l5 chain end to start on the gCp side, and l1 joins them at bbbRightCp1.
            // Neighbouring segments share the same point objects.
            KYLine l1 = new KYLine(bbbRightCp1,sCp2);
            KYLine l2 = new KYLine(aCp2,aCp4);
            KYLine l3 = new KYLine(aCp4,tbRightCp1);
            KYLine l4 = new KYLine(tbRightCp1,tbRightCp2);
            KYLine l5 = new KYLine(tbRightCp2,bbbRightCp1);

            // A continuous line from aCp3 to bbLeftCp2. Its ends and bbbaCp1 sit at width/4 +
            // armWidth, and it dips to the sCp3 line at width/4 between them.
            KYLine lan1 = new KYLine(aCp3,midRightCp2);
            KYLine lan2 = new KYLine(midRightCp2,midRightCp1);
            KYLine lan3 = new KYLine(midRightCp1,bbbaCp1);
            KYLine lan4 = new KYLine(bbbaCp1,midLeftCp1);
            KYLine lan5 = new KYLine(midLeftCp1,midLeftCp2);
            KYLine lan6 = new KYLine(midLeftCp2,bbLeftCp2);

            // Mirrors l2 to l5 on the dCp side, going through bbRightCp1/2 and bbLeftCp1/3, and
            // ends at aCp2.
            KYLine b1 = new KYLine(bbbRightCp1,bbRightCp2);
            KYLine b2 = new KYLine(bbRightCp2,bbRightCp1);
            KYLine b3 = new KYLine(bbRightCp1,bbLeftCp3);
            KYLine b4 = new KYLine(bbLeftCp3,bbLeftCp1);
            KYLine b5 = new KYLine(bbLeftCp1,aCp2);

            // The list order is l, b, lan, which differs from the order the segments were declared
            // in. Any code that reads lines by index sees that order.
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);lines.add(l5);
            lines.add(b1);lines.add(b2);lines.add(b3);lines.add(b4);lines.add(b5);

            lines.add(lan1);lines.add(lan2);lines.add(lan3);lines.add(lan4);lines.add(lan5);lines.add(lan6);

            // t0Cp and b0Cp are the two ends of the length axis. t1Cp is the middle of the +90
            // long edge.
            KYPoint t0Cp = GeometryUtils.offsetPoint(center,length/2,direction - 180F);
            KYPoint b0Cp = GeometryUtils.offsetPoint(center,length/2,direction);
            KYPoint t1Cp = GeometryUtils.offsetPoint(center,width/2,direction + 90F);

            KYPoint ltCp = GeometryUtils.offsetPoint(t0Cp,width/2 - armWidth,direction + 90F);
            KYPoint rbCp = GeometryUtils.offsetPoint(t1Cp,length/2 - armWidth,direction - 180F);
            KYPoint lbCp = GeometryUtils.offsetPoint(t0Cp, width/4 - armWidth, direction - 90F);
            KYPoint rlbCp = GeometryUtils.offsetPoint(rbCp, width/4*3, direction - 90F);
            KYPoint gLbCp = GeometryUtils.offsetPoint(gCp, width/4 - armWidth, direction - 90F);
            // blbCp moves back toward the center by length/10 − 2·armWidth. With length 300 and
            // armWidth 10 that is 10. If armWidth is larger than length/20, the distance turns
            // negative.
            KYPoint blbCp = GeometryUtils.offsetPoint(rlbCp,length/10 - armWidth*2,direction);

            KYPoint rtCp = GeometryUtils.offsetPoint(b0Cp,width/2 - armWidth,direction + 90F);
            KYPoint rbEndCp = GeometryUtils.offsetPoint(t1Cp,length/2 - armWidth,direction);
            KYPoint lbEndCp = GeometryUtils.offsetPoint(b0Cp, width/4 - armWidth, direction - 90F);
            KYPoint rlbEndCp = GeometryUtils.offsetPoint(rbEndCp, width/4*3, direction - 90F);
            KYPoint dLbCp = GeometryUtils.offsetPoint(dCp, width/4 - armWidth, direction - 90F);
            KYPoint blbEndCp = GeometryUtils.offsetPoint(rlbEndCp,length/10 - armWidth*2,direction - 180F);

            // ll1 to ll11 form one unbroken chain from gLbCp to dLbCp. Each point on the gCp half
            // is paired with a mirror point (rbEndCp, rlbEndCp, blbEndCp, rtCp) on the dCp half.
            KYLine ll1 = new KYLine(gLbCp,blbCp);
            KYLine ll2 = new KYLine(blbCp,rlbCp);
            KYLine ll3 = new KYLine(rlbCp,lbCp);
            KYLine ll4 = new KYLine(lbCp,ltCp);
            KYLine ll5 = new KYLine(ltCp,rbCp);
            KYLine ll6 = new KYLine(rbCp,rbEndCp);
            KYLine ll7 = new KYLine(rbEndCp,rtCp);
            KYLine ll8 = new KYLine(rtCp,lbEndCp);
            KYLine ll9 = new KYLine(lbEndCp,rlbEndCp);
            KYLine ll10 = new KYLine(rlbEndCp,blbEndCp);
            KYLine ll11 = new KYLine(blbEndCp,dLbCp);
            lines.add(ll1);lines.add(ll2);lines.add(ll3);lines.add(ll4);lines.add(ll5);lines.add(ll6);
            lines.add(ll7);lines.add(ll8);lines.add(ll9);lines.add(ll10);lines.add(ll11);

            // Reached only if no exception was thrown above.
            setCenter(center);
        }catch (Exception e){
            // The exception is not rethrown, so the caller gets no signal that the shape is
            // incomplete.
            e.printStackTrace();
        }
    }
    /**
     * 床头柜
     */
    private void refreshNightTable(KYPoint center){
        // Draws the bedside table as a framed rectangle with a cross and two circles, using the
        // same list reset and the same 180-turned direction as the sofa.
        try{
            //清空线集合
            if (lines == null){
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }

            //角度：统一都是长度所指向的方向的角度
            float direction = 180F + referOri;

            // The frame is drawn both by initOutKuangAdd180 and by l1 to l4 below, which run
            // between the four corners computed next.
            initOutKuangAdd180(center,length,width,direction);

            // tlp and blp are the middles of the two long edges. Moving each by length/2 either
            // way gives the corners cTl, cTr, cBl and cBr.
            KYPoint tlp = GeometryUtils.offsetPoint(center,(double) width/2,direction + 90F);
            KYPoint blp = GeometryUtils.offsetPoint(center,(double) width/2,direction - 90F);

            KYPoint cTl = GeometryUtils.offsetPoint(tlp,(double) length/2,direction - 180F);
            KYPoint cTr = GeometryUtils.offsetPoint(tlp,(double) length/2,direction);

            KYPoint cBl = GeometryUtils.offsetPoint(blp,(double) length/2,direction - 180F);
            KYPoint cBr = GeometryUtils.offsetPoint(blp,(double) length/2,direction);

            //外框
            KYLine l1 = new KYLine(cTl,cTr);
            KYLine l2 = new KYLine(cBl,cBr);
            KYLine l3 = new KYLine(cTl,cBl);
            KYLine l4 = new KYLine(cTr,cBr);
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);
            //线十字
            float s1 = length/4 + length /20;
            KYPoint lt = GeometryUtils.offsetPoint(center,s1,direction - 180F);
            KYPoint rt = GeometryUtils.offsetPoint(center,s1,direction);
            KYLine l5 = new KYLine(lt,rt);
            // The cross arm across the width also uses s1, which comes from the length, so with a
            // small width it can run past the frame.
            KYPoint bt = GeometryUtils.offsetPoint(center,s1,direction + 90F);
            KYPoint tt = GeometryUtils.offsetPoint(center,s1,direction - 90F);
            KYLine l6 = new KYLine(bt,tt);
            lines.add(l5);lines.add(l6);
            //圆
            float s2 = Math.min(length,width)/10;
            KYCircle c1 = new KYCircle(center,s2);
            KYCircle c2 = new KYCircle(center,2*s2);
            circles.add(c1);
            circles.add(c2);
            // Reached only on success. Otherwise the catch below prints the error and returns.
            setCenter(center);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 家具：角书桌
     */
    private void refreshNookDesk(KYPoint center){
        // Draws the corner desk. It uses referOri directly, without the 180 turn, and passes width
        // before length to initOutKuang, the reverse of the order in refreshRefrigerator.
        try{
            //清空线集合
            if (lines == null){
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }

            initOutKuang(center,width,length,referOri);
            /*下面是内部图形*/
            //长度方向的中线上的点
            KYPoint tc = GeometryUtils.offsetPoint(center,width / 2, referOri + 90F);
            KYPoint bc = GeometryUtils.offsetPoint(center,width / 2, referOri - 90F);
            KYPoint tcr = GeometryUtils.offsetPoint(tc,length / 2, referOri - 180F);
            KYPoint tcl = GeometryUtils.offsetPoint(tc,length / 2, referOri);
            KYPoint mtlc = GeometryUtils.offsetPoint(bc,length / 2, referOri - 180F);
            KYPoint bcl = GeometryUtils.offsetPoint(bc,length / 2, referOri);
            // mtrc sits length/6 past the middle of the bc edge, and ltrc lies width/4 in from it.
            KYPoint mtrc = GeometryUtils.offsetPoint(bc,length / 6, referOri);
            KYPoint ltlc = GeometryUtils.offsetPoint(center,length / 2, referOri - 180F);
            KYPoint ltrc = GeometryUtils.offsetPoint(mtrc,width / 4, referOri + 90F);
            KYPoint lbrc;
            // The branch keeps the offset distance positive and flips the angle instead. With
            // length 120 and width 60, 20 − 15 > 0, so lbrc moves 5 forward. With 60 × 60, 10 − 15
            // ≤ 0, so it moves 5 back. When the two are equal, the else branch applies with
            // distance 0.
            if ((length/6-width/4)>0){

                lbrc = GeometryUtils.offsetPoint(center,length / 6F - width / 4F, referOri);
            }else {
                lbrc = GeometryUtils.offsetPoint(center,width / 4F - length / 6F, referOri - 180F);
            }

            KYLine l1 = new KYLine(ltrc,mtrc);
            KYLine l2 = new KYLine(mtrc,bcl);
            KYLine l3 = new KYLine(bcl,tcl);
            KYLine l4 = new KYLine(tcl,tcr);
            KYLine l5 = new KYLine(tcr,ltlc);
            KYLine l6 = new KYLine(ltlc,lbrc);
            //ltrc到lbrc画成弧线
            ltrc.setBulge(0.414F);
            KYLine l7 = new KYLine(ltrc,lbrc);
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);lines.add(l5);lines.add(l6);lines.add(l7);

            // With width 60, deeWidth is 5 and drawerWidth is 25. drawerDep and halfDep depend
            // only on the length: 40 and 20 for length 120.
            float deeWidth = width / 12F;
            float drawerWidth = width / 2F - deeWidth;

            float drawerDep = length/3;
            float halfDep = drawerDep/2;

            // mtlc is length/2 back from bc, so lb ends up length/6 back from the middle of the bc
            // edge.
            KYPoint lb = GeometryUtils.offsetPoint(mtlc,length / 3, referOri);
            KYPoint maxLT = GeometryUtils.offsetPoint(lb,deeWidth, referOri + 90F);
            KYPoint maxRT = GeometryUtils.offsetPoint(lb,drawerWidth, referOri + 90F);
            // minLT/minLB sit halfDep either side of lb along the length, and minRT/minRB sit the
            // same way around maxLT. d2 and d5 join each pair.
            KYPoint minLT = GeometryUtils.offsetPoint(lb,halfDep, referOri - 180F);
            KYPoint minLB = GeometryUtils.offsetPoint(lb,halfDep, referOri);
            KYPoint minRT = GeometryUtils.offsetPoint(maxLT,halfDep, referOri - 180F);
            KYPoint minRB = GeometryUtils.offsetPoint(maxLT,halfDep, referOri);
            // Worked with 120 × 60: the arc start points move 20 (drawerWidth − deeWidth) across
            // the width, and the arc end points sit 15 (halfDep − deeWidth) from maxRT along the
            // length.
            KYPoint arcStartT = GeometryUtils.offsetPoint(minLT,drawerWidth - deeWidth, referOri + 90F);
            KYPoint arcStartB = GeometryUtils.offsetPoint(minLB,drawerWidth - deeWidth, referOri + 90F);
            KYPoint arcEndT = GeometryUtils.offsetPoint(maxRT,halfDep - deeWidth, referOri - 180F);
            KYPoint arcEndB = GeometryUtils.offsetPoint(maxRT,halfDep - deeWidth, referOri);
            KYLine d1 = new KYLine(arcStartT,minLT);
            KYLine d2 = new KYLine(minLT,minLB);
            KYLine d3 = new KYLine(minLB,arcStartB);
            KYLine d4 = new KYLine(arcEndB,arcEndT);
            KYLine d5 = new KYLine(minRT,minRB);
            // The two arcs get opposite bulge signs, and each bulge is set just before its segment
            // is built.
            arcStartT.setBulge(-0.414F);
            KYLine d6 = new KYLine(arcStartT,arcEndT);
            arcStartB.setBulge(0.414F);
            KYLine d7 = new KYLine(arcStartB,arcEndB);
            lines.add(d1);lines.add(d2);lines.add(d3);lines.add(d4);lines.add(d5);lines.add(d6);lines.add(d7);
            setCenter(center);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 冰箱
     */
    private void refreshRefrigerator(KYPoint center){
        // Draws the refrigerator. It passes length then width to initOutKuang and measures every
        // angle from referOri directly.
        try{
            //清空线集合
            if (lines == null){
                lines = new ArrayList<>();
            }else {
                lines.clear();
            }
            if (circles == null){
                circles = new ArrayList<>();
            }else {
                circles.clear();
            }
            initOutKuang(center,length,width,referOri);
            /*下面是内部图形*/
            //长度方向的中线上的点
            KYPoint tc = GeometryUtils.offsetPoint(center,width / 2, referOri + 90F);
            KYPoint bc = GeometryUtils.offsetPoint(center,width / 2, referOri - 90F);
            KYPoint tcr = GeometryUtils.offsetPoint(tc,length / 2, referOri - 180F);
            KYPoint tcl = GeometryUtils.offsetPoint(tc,length / 2, referOri);

            KYPoint bcr = GeometryUtils.offsetPoint(bc,length / 2, referOri - 180F);
            KYPoint bcl = GeometryUtils.offsetPoint(bc,length / 2, referOri);

            // deeWidth is the inset used for all inner outlines, for example 3 when length is 60.
            float deeWidth = length/20;
            // l1 to l8 form a closed inner loop. lit sits width/4 on the −90 side.
            KYPoint lit = GeometryUtils.offsetPoint(center,width / 4, referOri - 90F);
            KYPoint tcrIn = GeometryUtils.offsetPoint(tc,length/2-deeWidth,referOri - 180F);
            KYPoint litr = GeometryUtils.offsetPoint(tcr,deeWidth,referOri - 90F);
            // libr stops deeWidth short of the lit line, while ritr is pulled in deeWidth along
            // the length. As a result, l3 cuts that corner on a diagonal, and l5 does the same on
            // the other side.
            KYPoint libr = GeometryUtils.offsetPoint(tcr,width/4*3-deeWidth,referOri - 90F);
            KYPoint ritr = GeometryUtils.offsetPoint(lit,length/2-deeWidth,referOri - 180F);
            KYPoint tclIn = GeometryUtils.offsetPoint(tc,length/2-deeWidth,referOri);
            KYPoint litl = GeometryUtils.offsetPoint(tcl,deeWidth,referOri - 90F);
            KYPoint libl = GeometryUtils.offsetPoint(tcl,width/4*3-deeWidth,referOri - 90F);
            KYPoint ritl = GeometryUtils.offsetPoint(lit,length /2 - deeWidth,referOri);

            KYLine l1 = new KYLine(tcrIn,litr);
            KYLine l2 = new KYLine(litr,libr);
            KYLine l3 = new KYLine(libr,ritr);
            KYLine l4 = new KYLine(ritr,ritl);
            KYLine l5 = new KYLine(ritl,libl);
            KYLine l6 = new KYLine(libl,litl);
            KYLine l7 = new KYLine(litl,tclIn);
            KYLine l8 = new KYLine(tclIn,tcrIn);
            lines.add(l1);lines.add(l2);lines.add(l3);lines.add(l4);
            lines.add(l5);lines.add(l6);lines.add(l7);lines.add(l8);

            // With width 80, stripWidth is 5 and stripGap is about 1.67. The two parallel lines
            // sit about 21.67 and 23.33 below the center and span length − 4·deeWidth.
            float stripWidth = width/16;
            KYPoint ritrOut = GeometryUtils.offsetPoint(ritr,stripWidth,referOri - 90F);
            KYPoint ritlOut = GeometryUtils.offsetPoint(ritl,stripWidth,referOri - 90F);
            float stripGap = stripWidth/3;
            KYPoint stripCp1 = GeometryUtils.offsetPoint(center,width/4 + stripGap,referOri - 90F);
            KYPoint stripCp2 = GeometryUtils.offsetPoint(center,width/4 + stripGap*2,referOri - 90F);
            KYPoint stripCp1r = GeometryUtils.offsetPoint(stripCp1,length/2 - deeWidth*2,referOri - 180F);
            KYPoint stripCp1l = GeometryUtils.offsetPoint(stripCp1,length/2 - deeWidth*2,referOri);
            KYPoint stripCp2r = GeometryUtils.offsetPoint(stripCp2,length/2 - deeWidth*2,referOri - 180F);
            KYPoint stripCp2l = GeometryUtils.offsetPoint(stripCp2,length/2 - deeWidth*2,referOri);
            KYLine h1 = new KYLine(ritr,ritrOut);
            KYLine h2 = new KYLine(ritrOut,ritlOut);
            KYLine h3 = new KYLine(ritlOut,ritl);
            KYLine h4 = new KYLine(stripCp1r,stripCp1l);
            KYLine h5 = new KYLine(stripCp2r,stripCp2l);
            lines.add(h1);lines.add(h2);lines.add(h3);lines.add(h4);lines.add(h5);

            // w5, w6 and w7 lie 5/16, 6/16 and 7/16 of the width below the center, which is 25, 30
            // and 35 for width 80.
            KYPoint w5 = GeometryUtils.offsetPoint(center,width/16*5,referOri - 90F);
            KYPoint w7 = GeometryUtils.offsetPoint(center,width/16*7,referOri - 90F);
            KYPoint w6 = GeometryUtils.offsetPoint(center,width/8*3,referOri - 90F);
            KYPoint w6r = GeometryUtils.offsetPoint(w6,length/2,referOri - 180F);
            KYPoint w6l = GeometryUtils.offsetPoint(w6,length/2,referOri);
            // This is computed in float and then widened to double. For width 80 and length 60 it
            // is 5 − 3 = 2. It goes negative when deeWidth is larger than width/16.
            double halfGap = width/8/2 - deeWidth;
            KYPoint w6rT = GeometryUtils.offsetPoint(w6r,halfGap,referOri + 90F);
            KYPoint w6rB = GeometryUtils.offsetPoint(w6r,halfGap,referOri - 90F);
            KYPoint w7r = GeometryUtils.offsetPoint(w7,length/2 - deeWidth,referOri - 180F);
            KYPoint w7l = GeometryUtils.offsetPoint(w7,length/2 - deeWidth,referOri);
            KYPoint w6lT = GeometryUtils.offsetPoint(w6l,halfGap,referOri + 90F);
            KYPoint w6lB = GeometryUtils.offsetPoint(w6l,halfGap,referOri - 90F);
            KYPoint w5r = GeometryUtils.offsetPoint(w5,length/2 - deeWidth,referOri - 180F);
            KYPoint w5l = GeometryUtils.offsetPoint(w5,length/2 - deeWidth,referOri);
            // d1 to d7 chain from w5r to w5l and notch in at w6 on both ends.
            KYLine d1 = new KYLine(w5r,w6rT);
            KYLine d2 = new KYLine(w6rT,w6rB);
            KYLine d3 = new KYLine(w6rB,w7r);
            KYLine d4 = new KYLine(w7r,w7l);
            KYLine d5 = new KYLine(w7l,w6lB);
            KYLine d6 = new KYLine(w6lB,w6lT);
            KYLine d7 = new KYLine(w6lT,w5l);
            lines.add(d1);lines.add(d2);lines.add(d3);lines.add(d4);lines.add(d5);lines.add(d6);lines.add(d7);

            // A small figure centred length/4 along from w7. For width 80, iconWidth is 5,
            // halfIcon is 2.5 and quarterIcon is 1.25.
            float iconWidth = width/16;
            KYPoint ic = GeometryUtils.offsetPoint(w7,length/4,referOri);
            double halfIcon = iconWidth/2;
            KYPoint ic1 = GeometryUtils.offsetPoint(ic,halfIcon,referOri - 90F);
            KYPoint ic2 = GeometryUtils.offsetPoint(ic,iconWidth,referOri - 90F);
            KYPoint icr = GeometryUtils.offsetPoint(ic,halfIcon,referOri - 180F);
            KYPoint icl = GeometryUtils.offsetPoint(ic,halfIcon,referOri);
            double quarterIcon = iconWidth/4;
            KYPoint ic1rIn = GeometryUtils.offsetPoint(ic1,quarterIcon,referOri - 180F);
            KYPoint ic1lIn = GeometryUtils.offsetPoint(ic1,quarterIcon,referOri);
            KYPoint ic1r = GeometryUtils.offsetPoint(ic1,halfIcon,referOri - 180F);
            KYPoint ic1l = GeometryUtils.offsetPoint(ic1,halfIcon,referOri);
            KYPoint ic2r = GeometryUtils.offsetPoint(ic2,halfIcon,referOri - 180F);
            KYPoint ic2l = GeometryUtils.offsetPoint(ic2,halfIcon,referOri);
            KYLine i1 = new KYLine(icr,ic1rIn);
            KYLine i2 = new KYLine(icl,ic1lIn);
            KYLine i3 = new KYLine(ic1r,ic1l);
            KYLine i4 = new KYLine(ic1r,ic2r);
            KYLine i5 = new KYLine(ic2r,ic2l);
            KYLine i6 = new KYLine(ic2l,ic1l);
            lines.add(i1);lines.add(i2);lines.add(i3);lines.add(i4);lines.add(i5);lines.add(i6);
            // As in the other methods, this is skipped if any step above threw.
            setCenter(center);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
