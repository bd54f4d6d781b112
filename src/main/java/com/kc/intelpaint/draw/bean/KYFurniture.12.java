/*
 * Builds the outline of a piece of furniture as a list of KYLine segments, for a left-hand sofa, a
 * right-hand sofa, a TV, a TV bench and a tea table. Each private refresh method empties the
 * shared lines and circles lists, calls an initOutKuang variant with the same centre and
 * dimensions, and derives every further point from the centre with GeometryUtils.offsetPoint, a
 * distance and an angle built from referOri. Curved segments are made by setting a bulge on a
 * start point before building the line. Every method ends with setCenter(point), and any exception
 * is printed and swallowed.
 */
package com.kc.intelpaint.draw.bean;

import app.geometry.GeometryUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, but referOri is transient, so after deserialization it reads as 0 until it is set
 * again, and any refresh run before that builds the shape at a reference angle of 0.
 */
public class KYFurniture implements Serializable {
    //家具轮廓线
    private List<KYLine> lines;
    /**
     * Emptied at the start of every refresh method, so a shape rebuilt as another kind carries no
     * circles from before.
     */
    private List<KYCircle> circles;
    //参照方位角
    private transient float referOri;
    //长
    private float length;
    //宽
    private float width;


    /**
     * 沙发（左）
     */
    private void refreshSofaLeft(KYPoint point) {
        // Nothing is thrown to the caller; on failure the trace is printed and lines may hold only
        // the segments added before the failure.
        try {
            // Reuses the lists when present and creates them only on first use, so repeated
            // refreshes replace the outline rather than appending to it.
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // The left sofa works in a frame turned +90 from referOri, so length runs along
            // refer±90 and width along refer and refer-180; p0, p3, p4 and p5 are the four corners
            // reached from the ends p1 and p2.
            float refer = referOri + 90;
            // Called with length before width and the turned angle, unlike initOutKuang in the
            // other shapes, which takes width first and the unturned referOri.
            initOutKuangAdd90(point, length, width, refer);
            KYPoint p1 = GeometryUtils.offsetPoint(point, length / 2.0F, refer + 90);
            KYPoint p2 = GeometryUtils.offsetPoint(point, length / 2.0F, refer - 90);

            KYPoint p0 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer - 180);
            KYPoint p3 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer);
            KYPoint p4 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer - 180);
            KYPoint p5 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer);

            // Arm thickness is capped by both dimensions. For example, with width 80 and length
            // 200, arm = min(16, 20) = 16, armCor = 4.688 and corX = (80 - 16) * 0.293 = 18.752.
            float arm = Math.min(width / 5.0f, length / 10.0f);
            float armCor = (float) (arm * 0.293);
            float corX = (float) ((width - arm) * 0.293);

            // Inner points, traced with the same sizes: pm0 lies 200 - 18.752 = 181.248 from pp0
            // toward refer-90, pn2 lies 80 - 32 = 48 from pn0 toward refer-180, and pm1 lies 200 -
            // 32 - 18.752 = 149.248 from pn1 toward refer+90.
            KYPoint pp0 = GeometryUtils.offsetPoint(p3, armCor, refer - 180);
            KYPoint pn0 = GeometryUtils.offsetPoint(pp0, arm, refer - 90);
            KYPoint pm0 = GeometryUtils.offsetPoint(pp0, length - corX, refer - 90);
            KYPoint pp1 = GeometryUtils.offsetPoint(p4, corX, refer + 90);
            KYPoint pn1 = GeometryUtils.offsetPoint(pp1, arm, refer);
            KYPoint pm1 = GeometryUtils.offsetPoint(pn1, length - arm * 2 - corX, refer + 90);
            KYPoint pn2 = GeometryUtils.offsetPoint(pn0, width - arm * 2, refer - 180);

            // Only l1 and l2 are straight outline edges, and they meet at the corner p0; the other
            // three corners are replaced by the arcs l6 to l9.
            KYLine l1 = new KYLine(pp1, p0);
            KYLine l2 = new KYLine(p0, pp0);
            KYLine l3 = new KYLine(pn0, pn2);
            KYLine l4 = new KYLine(pm1, pn1);
            KYLine l5 = new KYLine(pn0, pm0);

            // Each bulge is set on the start point just before its line is built. The sign
            // alternates between the pairs (pp1 and pn2 positive, pp0 and pm0 negative), which
            // controls which side each arc bows toward.
            pp1.setBulge(0.414f);
            KYLine l6 = new KYLine(pp1, pn1);
            pp0.setBulge(-0.414f);
            KYLine l7 = new KYLine(pp0, pn0);
            pn2.setBulge(0.414f);
            KYLine l8 = new KYLine(pn2, pm1);
            pm0.setBulge(-0.414f);
            KYLine l9 = new KYLine(pm0, pn1);

            // Lines are added in build order: the straight segments first, then the four arcs.
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);
            lines.add(l9);
            setCenter(point);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 沙发（右）
     */
    private void refreshSofaRight(KYPoint point) {
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // The right sofa mirrors the left one in a frame turned -90 from referOri, with the
            // same corner construction.
            float refer = referOri - 90;
            // Takes the -90 frame angle, matching the refer used for every point below.
            initOutKuangDel90(point, length, width, refer);
            KYPoint p1 = GeometryUtils.offsetPoint(point, length / 2.0F, refer + 90);
            KYPoint p2 = GeometryUtils.offsetPoint(point, length / 2.0F, refer - 90);
            KYPoint p0 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer - 180);
            KYPoint p3 = GeometryUtils.offsetPoint(p1, width / 2.0F, refer);
            KYPoint p4 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer - 180);
            KYPoint p5 = GeometryUtils.offsetPoint(p2, width / 2.0F, refer);

            // Same sizing as the left sofa, so equal dimensions give equal arm and corner sizes on
            // either hand.
            float arm = Math.min(width / 5.0f, length / 10.0f);
            float armCor = (float) (arm * 0.293);
            float corX = (float) ((width - arm) * 0.293);

            // Here the arm corner starts at p0 and moves toward refer, and the lower corner starts
            // at p5, which is opposite to where the left sofa starts its corners.
            KYPoint pp0 = GeometryUtils.offsetPoint(p0, armCor, refer);
            KYPoint pm0 = GeometryUtils.offsetPoint(pp0, arm, refer - 90);
            KYPoint pn0 = GeometryUtils.offsetPoint(pp0, length - corX, refer - 90);
            KYPoint pp1 = GeometryUtils.offsetPoint(p5, corX, refer + 90);
            KYPoint pm1 = GeometryUtils.offsetPoint(pp1, arm, refer - 180);
            KYPoint pn1 = GeometryUtils.offsetPoint(pm1, length - arm * 2 - corX, refer + 90);
            KYPoint pm2 = GeometryUtils.offsetPoint(pm0, width - arm * 2, refer);

            // The two straight edges meet at p3 instead of p0, which places the square corner on
            // the mirrored side.
            KYLine l1 = new KYLine(pp0, p3);
            KYLine l2 = new KYLine(p3, pp1);
            KYLine l3 = new KYLine(pm1, pn1);
            KYLine l4 = new KYLine(pm2, pm0);
            KYLine l5 = new KYLine(pm0, pn0);

            // Unlike the left sofa, three of the four arcs are positive and only pp1 is negative,
            // so pn0 bows the same way as pp0.
            pp0.setBulge(0.414f);
            KYLine l6 = new KYLine(pp0, pm0);
            pp1.setBulge(-0.414f);
            KYLine l7 = new KYLine(pp1, pm1);
            pn1.setBulge(0.414f);
            KYLine l8 = new KYLine(pn1, pm2);
            pn0.setBulge(0.414f);
            KYLine l9 = new KYLine(pn0, pm1);

            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);
            lines.add(l9);

            setCenter(point);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTV(KYPoint point){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // Length runs along referOri±180 and width along referOri±90. The outer rectangle p12,
            // p34, p78, p56 is built from the centre in that frame, using half of each dimension.
            initOutKuang(point, width, length, referOri);
            KYPoint p47 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri + 90.0F);
            KYPoint p58 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri - 90.0F);
            KYPoint p12 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri - 180.0F);
            KYPoint p34 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri);
            KYPoint p56 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri - 180.0F);
            KYPoint p78 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri);
            KYLine l1 = new KYLine(p12, p34);
            KYLine l2 = new KYLine(p56, p78);
            KYLine l3 = new KYLine(p12, p56);
            KYLine l4 = new KYLine(p34, p78);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            // The screen inset is the smaller of length/60 and width/10. For example, with length
            // 120 and width 40, screen = min(2, 4) = 2, so the inner rectangle has half extents of
            // 58 and 18.
            float screen = Math.min(length / 60.0f, width / 10.0f);
            KYPoint p9 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri - 180);
            KYPoint p10 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri);
            KYPoint p11 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri + 90);
            KYPoint p13 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri - 90);
            KYPoint p33 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri + 90);
            KYPoint p35 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri - 90);
            KYLine l5 = new KYLine(p11, p13);
            KYLine l6 = new KYLine(p13, p35);
            KYLine l7 = new KYLine(p35, p33);
            KYLine l8 = new KYLine(p33, p11);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);

            // A box runs from length/3 on one side of the centre to length/3 on the other (80 for
            // a length of 120). It extends only toward referOri+90, by half the inner half-width
            // (9), and l13 lies inside it at a third of that (6).
            KYPoint p101 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri - 180);
            KYPoint p102 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p103 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri);
            KYPoint p104 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p105 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 3, referOri + 90);
            KYPoint p106 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 3, referOri + 90);
            KYLine l9 = new KYLine(p101, p102);
            KYLine l10 = new KYLine(p102, p104);
            KYLine l11 = new KYLine(p104, p103);
            KYLine l12 = new KYLine(p103, p101);
            KYLine l13 = new KYLine(p105, p106);
            lines.add(l9);
            lines.add(l10);
            lines.add(l11);
            lines.add(l12);
            lines.add(l13);

            // An open three-sided shape from 9 to 9 + screen = 11 on the +90 side, spanning
            // length/6 each way (±20). The side between p207 and p208 is never drawn.
            KYPoint p205 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2, referOri + 90.0F);
            KYPoint p206 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2 + screen, referOri + 90.0F);
            KYPoint p207 = GeometryUtils.offsetPoint(p205, length / 6, referOri - 180);
            KYPoint p208 = GeometryUtils.offsetPoint(p205, length / 6, referOri);
            KYPoint p209 = GeometryUtils.offsetPoint(p206, length / 6, referOri - 180);
            KYPoint p210 = GeometryUtils.offsetPoint(p206, length / 6, referOri);
            KYLine l14 = new KYLine(p207, p209);
            KYLine l15 = new KYLine(p209, p210);
            KYLine l16 = new KYLine(p210, p208);
            lines.add(l14);
            lines.add(l15);
            lines.add(l16);
            setCenter(point);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshTVbench(KYPoint point){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // Identical to refreshTV except for the last open shape, whose span is based on width
            // rather than length.
            initOutKuang(point, width, length, referOri);
            KYPoint p47 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri + 90.0F);
            KYPoint p58 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri - 90.0F);
            KYPoint p12 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri - 180.0F);
            KYPoint p34 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri);
            KYPoint p56 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri - 180.0F);
            KYPoint p78 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri);
            KYLine l1 = new KYLine(p12, p34);
            KYLine l2 = new KYLine(p56, p78);
            KYLine l3 = new KYLine(p12, p56);
            KYLine l4 = new KYLine(p34, p78);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            float screen = Math.min(length / 60.0f, width / 10.0f);
            KYPoint p9 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri - 180);
            KYPoint p10 = GeometryUtils.offsetPoint(point, length / 2.0F - screen, referOri);
            KYPoint p11 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri + 90);
            KYPoint p13 = GeometryUtils.offsetPoint(p9, width / 2.0F - screen, referOri - 90);
            KYPoint p33 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri + 90);
            KYPoint p35 = GeometryUtils.offsetPoint(p10, width / 2.0F - screen, referOri - 90);
            KYLine l5 = new KYLine(p11, p13);
            KYLine l6 = new KYLine(p13, p35);
            KYLine l7 = new KYLine(p35, p33);
            KYLine l8 = new KYLine(p33, p11);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);

            KYPoint p101 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri - 180);
            KYPoint p102 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p103 = GeometryUtils.offsetPoint(point, length / 3.0F, referOri);
            KYPoint p104 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 2, referOri + 90);
            KYPoint p105 = GeometryUtils.offsetPoint(p101, (width / 2.0F - screen) / 3, referOri + 90);
            KYPoint p106 = GeometryUtils.offsetPoint(p103, (width / 2.0F - screen) / 3, referOri + 90);
            KYLine l9 = new KYLine(p101, p102);
            KYLine l10 = new KYLine(p102, p104);
            KYLine l11 = new KYLine(p104, p103);
            KYLine l12 = new KYLine(p103, p101);
            KYLine l13 = new KYLine(p105, p106);
            lines.add(l9);
            lines.add(l10);
            lines.add(l11);
            lines.add(l12);
            lines.add(l13);

            KYPoint p205 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2, referOri + 90.0F);
            KYPoint p206 = GeometryUtils.offsetPoint(point, (width / 2.0F - screen) / 2 + screen, referOri + 90.0F);
            // Span is width/6 each way, so with width 40 this shape is about ±6.67 wide,
            // independent of length.
            KYPoint p207 = GeometryUtils.offsetPoint(p205, width / 6, referOri - 180);
            KYPoint p208 = GeometryUtils.offsetPoint(p205, width / 6, referOri);
            KYPoint p209 = GeometryUtils.offsetPoint(p206, width / 6, referOri - 180);
            KYPoint p210 = GeometryUtils.offsetPoint(p206, width / 6, referOri);
            KYLine l14 = new KYLine(p207, p209);
            KYLine l15 = new KYLine(p209, p210);
            KYLine l16 = new KYLine(p210, p208);
            lines.add(l14);
            lines.add(l15);
            lines.add(l16);
            setCenter(point);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 茶几
    * */
    private void refreshTeatable(KYPoint point){
        try {
            if (lines == null) {
                lines = new ArrayList<>();
            } else {
                lines.clear();
            }
            if (circles == null) {
                circles = new ArrayList<>();
            } else {
                circles.clear();
            }

            // The tea table starts with the same outer rectangle as the TV, with length along
            // referOri±180.
            initOutKuang(point, width, length, referOri);
            KYPoint p47 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri + 90.0F);
            KYPoint p58 = GeometryUtils.offsetPoint(point, width / 2.0F, referOri - 90.0F);
            KYPoint p12 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri - 180.0F);
            KYPoint p34 = GeometryUtils.offsetPoint(p47, length / 2.0F, referOri);
            KYPoint p56 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri - 180.0F);
            KYPoint p78 = GeometryUtils.offsetPoint(p58, length / 2.0F, referOri);
            KYLine l1 = new KYLine(p12, p34);
            KYLine l2 = new KYLine(p56, p78);
            KYLine l3 = new KYLine(p12, p56);
            KYLine l4 = new KYLine(p34, p78);
            lines.add(l1);
            lines.add(l2);
            lines.add(l3);
            lines.add(l4);

            // The tabletop inset is a twentieth of the smaller side. For example, with length 100
            // and width 60, surface = 3, which gives inner half extents of 47 and 27.
            float surface = Math.min(length, width) / 20;
            KYPoint outP47 = GeometryUtils.offsetPoint(point, width / 2 - surface, referOri + 90);
            KYPoint outP58 = GeometryUtils.offsetPoint(point, width / 2 - surface, referOri - 90);
            KYPoint outP12 = GeometryUtils.offsetPoint(outP47, length / 2 - surface, referOri - 180);
            KYPoint outP34 = GeometryUtils.offsetPoint(outP47, length / 2 - surface, referOri);
            KYPoint outP56 = GeometryUtils.offsetPoint(outP58, length / 2 - surface, referOri - 180);
            KYPoint outP78 = GeometryUtils.offsetPoint(outP58, length / 2 - surface, referOri);
            KYLine l5 = new KYLine(outP12, outP34);
            KYLine l6 = new KYLine(outP56, outP78);
            KYLine l7 = new KYLine(outP12, outP56);
            KYLine l8 = new KYLine(outP34, outP78);
            lines.add(l5);
            lines.add(l6);
            lines.add(l7);
            lines.add(l8);

            // step = min(length, width) / 6, which is 10 in the example. Each line joins two
            // points step or 2*step from an inner corner, moving along the angles opposite to
            // those that placed that corner, so it forms a diagonal across the corner.
            float step = Math.min(length, width) / 6;
            KYPoint p101 = GeometryUtils.offsetPoint(outP12, step, referOri);
            KYPoint p102 = GeometryUtils.offsetPoint(outP12, step, referOri - 90);
            KYLine l9 = new KYLine(p101, p102);

            KYPoint p103 = GeometryUtils.offsetPoint(outP12, step * 2, referOri);
            KYPoint p104 = GeometryUtils.offsetPoint(outP12, step * 2, referOri - 90);
            KYLine l10 = new KYLine(p103, p104);

            // The second pair of diagonals sits at outP78, the corner diagonally opposite outP12.
            // The longer 2*step line comes first here, the reverse of the order at outP12.
            KYPoint p105 = GeometryUtils.offsetPoint(outP78, step * 2, referOri - 180);
            KYPoint p106 = GeometryUtils.offsetPoint(outP78, step * 2, referOri + 90);
            KYLine l11 = new KYLine(p105, p106);

            KYPoint p107 = GeometryUtils.offsetPoint(outP78, step, referOri - 180);
            KYPoint p108 = GeometryUtils.offsetPoint(outP78, step, referOri + 90);
            KYLine l12 = new KYLine(p107, p108);

            lines.add(l9);
            lines.add(l10);
            lines.add(l11);
            lines.add(l12);
            // setCenter is called only after all lines are added, so it runs on the finished
            // outline.
            setCenter(point);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
