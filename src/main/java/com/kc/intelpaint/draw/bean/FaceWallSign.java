/*
 * Holds one wall sign of a facade drawing as a list of lines, or a single circle for the two
 * circular types, and draws it on a BaseKCanvas together with dimension lines to the surrounding
 * walls. refresh(origin) dispatches on type to one refresh builder, which clears and refills the
 * geometry and sets center. queryMarginLine or move then project points of the sign onto walls 0,
 * 2 and 3 of the facade's house and store the transient margin points. doDraw dispatches to a draw
 * method, which strokes the geometry and, while selected, calls drawMarginLabel. drawMarginLabel
 * draws the dimensions and also writes the measured distances back into heightFormGround and the
 * start or end margin. refresh must run before the margin queries, since they read center.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.FacadeKcanvas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import static app.geometry.GeometryUtils.boundingRect;
import static app.geometry.GeometryUtils.distance;
import static app.geometry.GeometryUtils.formatLengthValue;
import static app.geometry.GeometryUtils.lineAngle;
import static app.geometry.GeometryUtils.midPoint;
import static app.geometry.GeometryUtils.offsetPoint;
import static app.geometry.GeometryUtils.projectOntoSegment;
import static app.geometry.GeometryUtils.rectCenter;

/**
 * Serializable, but selection, highlight side, referOri, marginTag and the four margin points are
 * transient. After deserialization they hold Java defaults, so marginSide comes back as 0 rather
 * than -1, and referOri comes back as 0.
 */
public class FaceWallSign implements Serializable {
    // 墙面标志的类型
    private KYWallSignType type;
    // 创建墙面标志的基点
    private KYPoint basePoint;
    // 墙面标志的宽，是沿着墙的方向的尺寸，高是与墙垂直的方向的尺寸
    private float width;
    /**
     * The rectangular builders use height as the extent on the referOri + 90 side. The circular
     * types ignore it, and the gas conduit uses thickness instead.
     */
    private float height;
    // 墙面标志的厚度，用于燃气管道
    private float thickness;
    // 墙面标志离地高度
    private float heightFormGround;
    // 该墙面标志离墙的距离
    private float lengthToWall;
    // 基点到墙起始点的距离
    private float magrin_strat;
    // 基点到墙终止点的距离
    private float magrin_end;
    // 该墙面标志的具体绘制物体
    private List<KYLine> lines;
    /**
     * Only the circular builders clear and fill this list, and the line builders never touch it.
     * After a type change an old circle can therefore remain here, but only drawAirLouver and
     * drawInfall ever draw circles.
     */
    private List<KYCircle> circles;
    // 燃气管道厚度朝向的标志位
    private boolean isClockwise;
    // 该墙面标志的中心点， 用来绘制名称
    private KYPoint center;
    // 墙面标志的ID，是一个UUID
    private String Id;
    // 是否被选中
    private transient boolean select;
    // 需要高亮显示的边距，-1 表示不高亮
    private transient int marginSide = -1;
    // 参考朝向（角度）
    private transient float referOri = 0;
    // magrinPoint2, wallSignPoint2 对应的是起始边还是终止边
    private transient String marginTag;
    // 投影到墙上的点及对应的墙面标志点，可能为空
    private transient KYPoint magrinPoint1;
    /**
     * The magrinPoint1 and wallSignPoint1 pair measures to wall 0, and that distance becomes
     * heightFormGround. This pair measures to wall 2 or wall 3 instead, and marginTag records
     * which one was chosen.
     */
    private transient KYPoint magrinPoint2;
    private transient KYPoint wallSignPoint1;
    private transient KYPoint wallSignPoint2;
    // 墙的长度，用于换算起始和终止边距
    private float wallLength;


    /**
     * Generates a new UUID id and builds the geometry at once. At that moment referOri is still 0
     * and isClockwise is false, so the shape is laid out along angle 0, and a gas conduit's
     * thickness goes to the +90 side. Changing either value later needs another refresh.
     */
    public FaceWallSign(KYWallSignType type, KYPoint basePoint,
                        float width, float height, float thickness, float heightFormGround, float lengthToWall) {
        setId(UUID.randomUUID().toString());
        this.type = type;
        this.basePoint = basePoint;
        this.width = width;
        this.height = height;
        this.thickness = thickness;
        this.heightFormGround = heightFormGround;
        this.lengthToWall = lengthToWall;
        this.lines = new ArrayList<>();
        this.circles = new ArrayList<>();
        refresh(basePoint);
    }

    /**
     * Builds no geometry, and type and center stay null. A null type makes refresh and doDraw do
     * nothing, and queryMarginLine and move read center, so set the type and sizes and call
     * refresh or resetParameters first.
     */
    public FaceWallSign() {
        this.lines = new ArrayList<>();
        this.circles = new ArrayList<>();
        setId(UUID.randomUUID().toString());
    }

    /**
     * 按起始边距和离地高度重新计算墙面标志的位置
     */
    public void resetParameters(KYPoint origin) {
        // The circular types are laid out from their centre, so half the diameter is added to both
        // offsets. For example, magrin_strat 100, heightFormGround 80 and width 40 put the centre
        // 120 along angle 0 and 100 along angle 90 from origin. The other types treat the offset
        // point as their first corner.
        if (this.getType() == KYWallSignType.KYWallSignTypeAirLouver || this.getType() == KYWallSignType.KYWallSignTypeInfall) {
            refresh(offsetPoint(offsetPoint(origin, this.getMagrin_strat() + this.getWidth() / 2.0f, 0.0f), this.getHeightFormGround() + this.getWidth() / 2.0f, 90.0f));
        } else {
            refresh(offsetPoint(offsetPoint(origin, this.getMagrin_strat(), 0.0f), this.getHeightFormGround(), 90.0f));
        }
    }

    private void refreshElectricBoxStrong(KYPoint origin) {
        try {
            // The existing list is cleared and reused rather than replaced, so anyone holding it
            // from getLines sees the new contents. It is only null after setLines(null).
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();

            }

            KYPoint p4 = new KYPoint(origin.getX(), origin.getY(), 0);
            KYPoint p1 = offsetPoint(origin, this.width, referOri);
            KYPoint p2 = offsetPoint(p4, this.height, referOri + 90);
            KYPoint p3 = offsetPoint(p1, this.height, referOri + 90);

            KYLine l1 = new KYLine(p4, p1);
            KYLine l2 = new KYLine(p2, p3);
            KYLine l3 = new KYLine(p4, p2);
            KYLine l4 = new KYLine(p1, p3);
            KYLine l5 = new KYLine(p1, p2);

            this.lines.add(l1);
            this.lines.add(l2);
            this.lines.add(l3);
            this.lines.add(l4);
            this.lines.add(l5);


            List<KYPoint> points = new ArrayList<>();
            points.add(p2);
            points.add(p3);
            points.add(p1);
            points.add(p4);
            // center is the middle of the bounding rect of the four corners. The G label,
            // queryMarginLine and move all read it.
            this.center = rectCenter(boundingRect(points));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces exactly the same five lines as the strong box, diagonal included. The two types
     * differ only when drawn, where the weak box gets no filled triangle.
     */
    private void refreshElectricBoxWeak(KYPoint origin) {
        try {
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            KYPoint p4 = new KYPoint(origin.getX(), origin.getY(), 0);
            KYPoint p1 = offsetPoint(origin, this.width, referOri);
            KYPoint p2 = offsetPoint(p4, this.height, referOri + 90);
            KYPoint p3 = offsetPoint(p1, this.height, referOri + 90);

            KYLine l1 = new KYLine(p4, p1);
            KYLine l2 = new KYLine(p2, p3);
            KYLine l3 = new KYLine(p4, p2);
            KYLine l4 = new KYLine(p1, p3);
            KYLine l5 = new KYLine(p1, p2);

            this.lines.add(l1);
            this.lines.add(l2);
            this.lines.add(l3);
            this.lines.add(l4);
            this.lines.add(l5);


            List<KYPoint> points = new ArrayList<>();
            points.add(p2);
            points.add(p3);
            points.add(p1);
            points.add(p4);
            this.center = rectCenter(boundingRect(points));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a rectangle lifted splite_x = width / 13 off origin toward leftCorner, then six
     * narrow bars across it. Example with width 130 and height 50: splite_x is 10, so the
     * rectangle spans 10 to 60 across the wall direction, and each bar is 10 wide and runs from 0
     * to 70, sticking out 10 past both long edges.
     */
    private void refreshRadiator(KYPoint origin) {
        try {
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            // These are the two perpendiculars to the wall direction, and the rectangle and the
            // upper halves of the bars grow toward leftCorner.
            float leftCorner = referOri + 90;
            float rightCorner = referOri - 90;

            double splite_x = this.width / 13.0f;

            KYPoint p4 = offsetPoint(origin, splite_x, leftCorner);
            KYPoint p2 = offsetPoint(p4, this.height, leftCorner);

            KYPoint p1 = offsetPoint(p4, this.width, this.referOri);
            KYPoint p3 = offsetPoint(p2, this.width, this.referOri);

            KYLine l1 = new KYLine(p4, p1);
            KYLine l2 = new KYLine(p2, p3);
            KYLine l3 = new KYLine(p4, p2);
            KYLine l4 = new KYLine(p1, p3);
            this.lines.add(l1);
            this.lines.add(l2);
            this.lines.add(l3);
            this.lines.add(l4);

            // The bar walk starts from the middle of the short edge p4-p2, which lies splite_x +
            // height / 2 from the origin line.
            KYPoint temp_p = midPoint(p4, p2);


            // The first step is 1.5 × splite_x and each later step is 2 × splite_x along referOri.
            // With splite_x 10 the bar centres sit at 15, 35, 55, 75, 95 and 115, each covering
            // ±5, so the last bar ends at 120 inside the 130 width.
            for (int i = 0; i < 6; i++) {
                KYLine temp_l;
                if (i == 0) {
                    temp_p = offsetPoint(temp_p, splite_x * 1.5f, this.referOri);
                } else {
                    temp_p = offsetPoint(temp_p, splite_x * 2.0f, this.referOri);
                }

                KYPoint temp_p1 = offsetPoint(temp_p, splite_x / 2.0f, this.referOri - 180);
                KYPoint temp_p2 = offsetPoint(temp_p, splite_x / 2.0f, this.referOri);

                // A half-length of height / 2 + splite_x from the walk line reaches back exactly
                // to the origin line on the rightCorner side, and splite_x beyond p2-p3 on the
                // leftCorner side.
                KYPoint temp_p3 = offsetPoint(temp_p1, this.height / 2.0f + (float) splite_x, rightCorner);
                KYPoint temp_p5 = offsetPoint(temp_p1, this.height / 2.0f + (float) splite_x, leftCorner);

                KYPoint temp_p4 = offsetPoint(temp_p2, this.height / 2.0f + (float) splite_x, rightCorner);
                KYPoint temp_p6 = offsetPoint(temp_p2, this.height / 2.0f + (float) splite_x, leftCorner);

                temp_l = new KYLine(temp_p3, temp_p4);
                this.lines.add(temp_l);
                temp_l = new KYLine(temp_p5, temp_p6);
                this.lines.add(temp_l);
                temp_l = new KYLine(temp_p3, temp_p5);
                this.lines.add(temp_l);
                temp_l = new KYLine(temp_p4, temp_p6);
                this.lines.add(temp_l);

            }

            List<KYPoint> points = new ArrayList<>();
            points.add(p2);
            points.add(p3);
            points.add(p1);
            points.add(p4);

            this.center = rectCenter(boundingRect(points));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain four-edge rectangle with no diagonal, in the same edge order as the boxes, so
     * marginSide 2 and 3 highlight the matching edges. p3 is reached from p2 along referOri rather
     * than from p1, which gives the same corner.
     */
    private void refreshGasMeter(KYPoint origin) {
        try {
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            KYPoint p4 = new KYPoint(origin.getX(), origin.getY(), 0);
            KYPoint p1 = offsetPoint(p4, this.width, referOri);
            KYPoint p2 = offsetPoint(p4, this.height, referOri + 90);
            KYPoint p3 = offsetPoint(p2, this.width, referOri);

            KYLine l1 = new KYLine(p4, p1);
            KYLine l2 = new KYLine(p2, p3);
            KYLine l3 = new KYLine(p4, p2);
            KYLine l4 = new KYLine(p1, p3);

            this.lines.add(l1);
            this.lines.add(l2);
            this.lines.add(l3);
            this.lines.add(l4);


            List<KYPoint> points = new ArrayList<>();
            points.add(p2);
            points.add(p3);
            points.add(p1);
            points.add(p4);
            this.center = rectCenter(boundingRect(points));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a strip width long and thickness deep, and height is not used. isClockwise puts the
     * strip on the referOri − 90 side, otherwise it goes on the referOri + 90 side. Unlike the
     * other rectangle builders, origin itself serves as the first corner instead of a copy.
     */
    private void refreshGasConduit(KYPoint origin) {
        try {
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            KYPoint p1 = offsetPoint(origin, this.width, referOri);
            KYPoint p2;
            if (isClockwise) {
                p2 = offsetPoint(origin, this.thickness, referOri - 90);
            } else {
                p2 = offsetPoint(origin, this.thickness, referOri + 90);
            }
            KYPoint p3 = offsetPoint(p2, this.width, referOri);

            KYLine l1 = new KYLine(origin, p1);
            KYLine l2 = new KYLine(p2, p3);
            KYLine l3 = new KYLine(origin, p2);
            KYLine l4 = new KYLine(p1, p3);

            this.lines.add(l1);
            this.lines.add(l2);
            this.lines.add(l3);
            this.lines.add(l4);


            List<KYPoint> points = new ArrayList<>();
            points.add(p2);
            points.add(p3);
            points.add(p1);
            points.add(origin);
            this.center = rectCenter(boundingRect(points));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties lines and replaces circles with one circle of radius width / 2 centred on origin,
     * which is also used as center. Height plays no part, and queryMarginLine and move use width
     * as the diameter in both directions.
     */
    private void refreshAirLouver(KYPoint origin) {
        try {
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }
            if (this.circles == null) {
                this.circles = new ArrayList<>();
            } else {
                this.circles.clear();
            }
            KYCircle circle = new KYCircle(origin, this.width / 2.0f);

            this.circles.add(circle);

            // 中心就是圆心
            this.setCenter(origin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the air louver's single-circle geometry, so the two types differ only in the type
     * value that doDraw dispatches on.
     */
    private void refreshInfall(KYPoint origin) {
        refreshAirLouver(origin);
    }


    /**
     * Builds an outer frame like the gas meter's, then an inset inner frame, then three short
     * vertical marks inside it, for eleven lines in total.
     */
    private void refreshSocket(KYPoint origin) {
        try {
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            KYPoint p4 = new KYPoint(origin.getX(), origin.getY(), 0);
            KYPoint p1 = offsetPoint(p4, this.width, referOri);
            KYPoint p2 = offsetPoint(p4, this.height, referOri + 90);
            KYPoint p3 = offsetPoint(p1, this.height, referOri + 90);

            KYLine l1 = new KYLine(p4, p1);
            KYLine l2 = new KYLine(p2, p3);
            KYLine l3 = new KYLine(p4, p2);
            KYLine l4 = new KYLine(p1, p3);
            this.lines.add(l1);
            this.lines.add(l2);
            this.lines.add(l3);
            this.lines.add(l4);

            // Each inset is a tenth of the matching size. With width 100 and height 50, split_x is
            // 10 and split_y is 5, so the inner frame starts 10 along and 5 up from p4 and
            // measures 80 × 40.
            float split_x = getWidth() / 10.0f;
            float split_y = getHeight() / 10.0f;

            KYPoint temp_p = offsetPoint(p4, split_x, referOri);
            // The inset steps and the marks use the fixed angles 0 and 90, while the outer frame
            // uses referOri, so the two line up when referOri is 0.
            temp_p = offsetPoint(temp_p, split_y, 90);
            KYPoint temp_p2 = offsetPoint(temp_p, this.height - split_y * 2, 90);

            KYPoint temp_p3 = offsetPoint(temp_p, this.width - split_x * 2, referOri);
            KYPoint temp_p4 = offsetPoint(temp_p2, this.width - split_x * 2, referOri);

            KYLine l5 = new KYLine(temp_p, temp_p3);
            KYLine l6 = new KYLine(temp_p2, temp_p4);
            KYLine l7 = new KYLine(temp_p, temp_p2);
            KYLine l8 = new KYLine(temp_p3, temp_p4);
            this.lines.add(l5);
            this.lines.add(l6);
            this.lines.add(l7);
            this.lines.add(l8);


            // In the example the marks stand at 30, 50 and 70 along from p4. The outer two run
            // from 15 to 25 up from p4, the middle one from 25 to 35, and each is 2 × split_y
            // long.
            KYPoint temp_p5 = offsetPoint(temp_p, split_x * 2, 0);
            KYPoint temp_p7 = offsetPoint(temp_p, split_x * 4, 0);
            KYPoint temp_p9 = offsetPoint(temp_p, split_x * 6, 0);

            KYPoint temp_p6 = offsetPoint(temp_p5, split_y * 2, 90);
            KYPoint temp_p6X = offsetPoint(temp_p6, split_y * 2, 90);

            KYPoint temp_p8 = offsetPoint(temp_p7, split_y * 4, 90);
            KYPoint temp_p8X = offsetPoint(temp_p8, split_y * 2, 90);

            KYPoint temp_p10 = offsetPoint(temp_p9, split_y * 2, 90);
            KYPoint temp_p10X = offsetPoint(temp_p10, split_y * 2, 90);

            KYLine l9 = new KYLine(temp_p6, temp_p6X);
            KYLine l10 = new KYLine(temp_p8, temp_p8X);
            KYLine l11 = new KYLine(temp_p10, temp_p10X);

            this.lines.add(l9);
            this.lines.add(l10);
            this.lines.add(l11);


            List<KYPoint> points = new ArrayList<>();
            points.add(p2);
            points.add(p3);
            points.add(p1);
            points.add(p4);
            this.center = rectCenter(boundingRect(points));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same outer and inner frames as the socket but replaces the three marks with one
     * divider. The divider is a ninth line joining the middles of the inner frame's top and bottom
     * edges, so with width 100 it sits 50 along from p4.
     */
    private void refreshSwich(KYPoint origin) {
        try {
            if (this.lines == null) {
                this.lines = new ArrayList<>();
            } else {
                this.lines.clear();
            }

            KYPoint p4 = new KYPoint(origin.getX(), origin.getY(), 0);
            KYPoint p1 = offsetPoint(p4, this.width, referOri);
            KYPoint p2 = offsetPoint(p4, this.height, referOri + 90);
            KYPoint p3 = offsetPoint(p1, this.height, referOri + 90);

            KYLine l1 = new KYLine(p4, p1);
            KYLine l2 = new KYLine(p2, p3);
            KYLine l3 = new KYLine(p4, p2);
            KYLine l4 = new KYLine(p1, p3);
            this.lines.add(l1);
            this.lines.add(l2);
            this.lines.add(l3);
            this.lines.add(l4);

            float split_x = getWidth() / 10.0f;
            float split_y = getHeight() / 10.0f;

            KYPoint temp_p = offsetPoint(p4, split_x, referOri);
            temp_p = offsetPoint(temp_p, split_y, 90);
            KYPoint temp_p2 = offsetPoint(temp_p, this.height - split_y * 2, 90);

            KYPoint temp_p3 = offsetPoint(temp_p, this.width - split_x * 2, referOri);
            KYPoint temp_p4 = offsetPoint(temp_p2, this.width - split_x * 2, referOri);

            KYLine l5 = new KYLine(temp_p, temp_p3);
            KYLine l6 = new KYLine(temp_p2, temp_p4);
            KYLine l7 = new KYLine(temp_p, temp_p2);
            KYLine l8 = new KYLine(temp_p3, temp_p4);
            this.lines.add(l5);
            this.lines.add(l6);
            this.lines.add(l7);
            this.lines.add(l8);

            KYPoint temp_up = midPoint(temp_p, temp_p3);
            KYPoint temp_down = midPoint(temp_p2, temp_p4);
            KYLine l9 = new KYLine(temp_up, temp_down);
            this.lines.add(l9);


            List<KYPoint> points = new ArrayList<>();
            points.add(p2);
            points.add(p3);
            points.add(p1);
            points.add(p4);
            this.center = rectCenter(boundingRect(points));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles strong box → weak box → radiator → air louver → gas meter → strong box. Any other
     * type keeps its value but is still rebuilt below.
     */
    public void changType(KYPoint origin) {
        if (this.type == KYWallSignType.KYWallSignTypeElectricBoxStrong) {
            this.setType(KYWallSignType.KYWallSignTypeElectricBoxWeak);
        } else if (this.type == KYWallSignType.KYWallSignTypeElectricBoxWeak) {
            this.setType(KYWallSignType.KYWallSignTypeRadiator);
        } else if (this.type == KYWallSignType.KYWallSignTypeRadiator) {
            this.setType(KYWallSignType.KYWallSignTypeAirLouver);
        } else if (this.type == KYWallSignType.KYWallSignTypeAirLouver) {
            this.setType(KYWallSignType.KYWallSignTypeGasMeter);
        } else if (this.type == KYWallSignType.KYWallSignTypeGasMeter) {
            this.setType(KYWallSignType.KYWallSignTypeElectricBoxStrong);
        }
        // Rebuilt as in resetParameters, so when the cycle lands on the air louver the half-diameter
        // is added to both offsets.
        resetParameters(origin);

    }


    /**
     * Each builder clears and refills its geometry and resets center. A null or unlisted type
     * leaves the previous geometry in place. The builders catch and print any exception, so a
     * failure part-way leaves lines partly filled.
     */
    public void refresh(KYPoint origin) {
        if (this.type == KYWallSignType.KYWallSignTypeElectricBoxStrong) {
            refreshElectricBoxStrong(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeElectricBoxWeak) {
            refreshElectricBoxWeak(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeRadiator) {
            refreshRadiator(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeAirLouver) {
            refreshAirLouver(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeGasMeter) {
            refreshGasMeter(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeGasConduit) {
            refreshGasConduit(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeSocket) {
            refreshSocket(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeSwich) {
            refreshSwich(origin);
        } else if (this.type == KYWallSignType.KYWallSignTypeInfall) {
            refreshInfall(origin);
        }
    }


    // 按类型绘制墙面标志
    public void doDraw(BaseKCanvas kCanvas) {
        // Each draw method strokes in blue while selected and in black otherwise. A null type
        // draws nothing, not even the margin labels.
        if (this.type == KYWallSignType.KYWallSignTypeElectricBoxStrong) {
            drawElectricBoxStrong(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeElectricBoxWeak) {
            drawElectricBoxWeak(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeRadiator) {
            drawRadiator(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeAirLouver) {
            drawAirLouver(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeGasMeter) {
            drawGasMeter(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeGasConduit) {
            drawGasConduit(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeSocket) {
            drawSocket(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeSwich) {
            drawSwich(kCanvas);
        } else if (this.type == KYWallSignType.KYWallSignTypeInfall) {
            drawInfall(kCanvas);
        }
    }

    public void drawElectricBoxStrong(BaseKCanvas kCanvas) {
        if (lines == null) {
            return;
        }
        // 绘制填充三角形
        KYPoint temp_p1 = this.lines.get(0).getStartPoint();
        KYPoint temp_p2 = this.lines.get(0).getEndPoint();
        KYPoint temp_p3 = this.lines.get(1).getStartPoint();

        Path path = new Path();
        path.moveTo(kCanvas.pointToScreenX(temp_p1), kCanvas.pointToScreenY(temp_p1));
        path.lineTo(kCanvas.pointToScreenX(temp_p2), kCanvas.pointToScreenY(temp_p2));
        path.lineTo(kCanvas.pointToScreenX(temp_p3), kCanvas.pointToScreenY(temp_p3));
        path.close();


        Paint fillPa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
        kCanvas.canvas.drawPath(path, fillPa);

        // 绘制实线边框
        for (int i = 0; i < this.lines.size(); i++) {
            KYLine l = this.lines.get(i);
            Paint strokePa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
            l.doDraw(kCanvas, strokePa);
        }
        //绘制边距信息
        this.drawMarginLabel(kCanvas);
    }

    public void drawElectricBoxWeak(BaseKCanvas kCanvas) {
        if (lines == null) {
            return;
        }

        // 绘制实线边框
        for (int i = 0; i < this.lines.size(); i++) {
            KYLine l = this.lines.get(i);
            Paint strokePa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
            l.doDraw(kCanvas, strokePa);
        }
        drawMarginLabel(kCanvas);

    }

    /**
     * The bar lines are stroked with the same paint as the outer frame, since all of them sit in
     * the one list.
     */
    public void drawRadiator(BaseKCanvas kCanvas) {
        if (lines == null) {
            return;
        }
        // 绘制实线边框
        for (int i = 0; i < this.lines.size(); i++) {
            KYLine l = this.lines.get(i);
            Paint strokePa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
            l.doDraw(kCanvas, strokePa);
        }
        drawMarginLabel(kCanvas);

    }

    /**
     * Circles are stroked with the Stroke3Edge paints, while the line types use the Fill3 ones.
     */
    public void drawAirLouver(BaseKCanvas kCanvas) {
        if (circles == null) {
            return;
        }
        for (int i = 0; i < this.circles.size(); i++) {
            KYCircle l = this.circles.get(i);
            Paint strokePa = select ? PaintPalette.blueStroke3Edge : PaintPalette.blackStroke3Edge;
            l.doDraw(kCanvas, strokePa);
        }
        drawMarginLabel(kCanvas);
    }

    public void drawGasMeter(BaseKCanvas kCanvas) {
        if (lines == null) {
            return;
        }
        // 绘制实线边框
        for (int i = 0; i < this.lines.size(); i++) {
            KYLine l = this.lines.get(i);
            Paint strokePa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
            l.doDraw(kCanvas, strokePa);
        }
        // 绘制标志
        kCanvas.canvas.drawText("G", kCanvas.pointToScreenX(center), kCanvas.pointToScreenY(center), PaintPalette.blueTextCentered32);
        drawMarginLabel(kCanvas);
    }

    public void drawGasConduit(BaseKCanvas kCanvas) {
        if (lines == null) {
            return;
        }
        // 绘制实线边框
        for (int i = 0; i < this.lines.size(); i++) {
            KYLine l = this.lines.get(i);
            Paint strokePa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
            l.doDraw(kCanvas, strokePa);
        }
        drawMarginLabel(kCanvas);

    }

    public void drawSocket(BaseKCanvas kCanvas) {
        if (lines == null) {
            return;
        }

        // 绘制实线边框
        for (int i = 0; i < this.lines.size(); i++) {
            KYLine l = this.lines.get(i);
            Paint strokePa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
            l.doDraw(kCanvas, strokePa);
        }
        drawMarginLabel(kCanvas);

    }

    public void drawSwich(BaseKCanvas kCanvas) {
        if (lines == null) {
            return;
        }
        // 绘制实线边框
        for (int i = 0; i < this.lines.size(); i++) {
            KYLine l = this.lines.get(i);
            Paint strokePa = select ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
            l.doDraw(kCanvas, strokePa);
        }
        drawMarginLabel(kCanvas);
    }

    /**
     * Draws identically to drawAirLouver, because refreshInfall builds the same circle.
     */
    public void drawInfall(BaseKCanvas kCanvas) {
        if (circles == null) {
            return;
        }
        for (int i = 0; i < this.circles.size(); i++) {
            KYCircle l = this.circles.get(i);
            Paint strokePa = select ? PaintPalette.blueStroke3Edge : PaintPalette.blackStroke3Edge;
            l.doDraw(kCanvas, strokePa);
        }
        drawMarginLabel(kCanvas);
    }

    /**
     * 绘制墙面标志边距
     */
    private void drawMarginLabel(BaseKCanvas canvas) {
        // Returns at once unless the sign is selected. Drawing has side effects on the model: the
        // ground distance is stored in heightFormGround, and the side distance goes through
        // setMagrin_strat or setMagrin_end, which also update the other margin. The stored margins
        // thus follow the last points computed by queryMarginLine or move.
        try {

            if (!isSelect()) {
                return;
            }
            //1.绘制离地标尺
            if (wallSignPoint1 != null && magrinPoint1 != null) {
                // 求离地边距
                float margin = distance(wallSignPoint1, magrinPoint1);
                // Stored even when the distance is at or below labelOffset, so short distances
                // still update the model but get no dimension drawn.
                this.heightFormGround = margin;
                if (margin > DrawConstants.labelOffset) {
                    String length = formatLengthValue(margin, true);
                    // 求边距线的中点坐标
                    KYPoint mixPoint = midPoint(wallSignPoint1, magrinPoint1);
                    float angle = lineAngle(wallSignPoint1, magrinPoint1);
                    //求label长宽
                    Rect rect = new Rect();
                    PaintPalette.greyTextCentered30.getTextBounds(length, 0, length.length(), rect);
                    int w = rect.width();
                    // labelWidth is 0.7 × the label's screen width converted to world units, and
                    // the two grey segments stop labelWidth either side of the midpoint. For
                    // example, a 50 px label at a scale where 1 px is 2 world units gives
                    // labelWidth 70 and a clear gap of 140 for the text.
                    double labelWidth = canvas.screenToWorldLength(w) * 0.7f;
                    KYPoint leftCenter = offsetPoint(mixPoint, labelWidth, angle - 180);
                    KYPoint rightCenter = offsetPoint(mixPoint, labelWidth, angle);

                    // 设置画路径
                    Path strokePath = new Path();
                    // 先移动到起始点
                    strokePath.moveTo(canvas.pointToScreenX(wallSignPoint1), canvas.pointToScreenY(wallSignPoint1));
                    // 再连接到左边目标点
                    strokePath.lineTo(canvas.pointToScreenX(leftCenter), canvas.pointToScreenY(leftCenter));
                    // 再移动到结束点
                    strokePath.moveTo(canvas.pointToScreenX(magrinPoint1), canvas.pointToScreenY(magrinPoint1));
                    // 再连接到右边目标点
                    strokePath.lineTo(canvas.pointToScreenX(rightCenter), canvas.pointToScreenY(rightCenter));
                    //再将路径绘制出来
                    canvas.canvas.drawPath(strokePath, PaintPalette.thinGrayStrokeSquare);
                    // drawLabelText rotates and draws on the raw canvas, so it receives the
                    // midpoint already converted to screen coordinates.
                    this.drawLabelText(length, canvas, canvas.worldToScreenPoint(mixPoint), angle);

                    // marginSide 1 redraws both halves of the ground dimension in red over the
                    // grey ones.
                    if (this.marginSide == 1) {
                        canvas.canvas.drawLine(canvas.pointToScreenX(wallSignPoint1), canvas.pointToScreenY(wallSignPoint1), canvas.pointToScreenX(leftCenter), canvas.pointToScreenY(leftCenter), PaintPalette.redStroke6);
                        canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint1), canvas.pointToScreenY(magrinPoint1), canvas.pointToScreenX(rightCenter), canvas.pointToScreenY(rightCenter), PaintPalette.redStroke6);
                    }
                }
            }

            //2.绘制起始或终止边的标尺
            if (wallSignPoint2 != null && magrinPoint2 != null && marginTag != null) {
                // 求起始或终止边距参数
                float margin = distance(wallSignPoint2, magrinPoint2);
                // Only the two exact tag strings update a stored margin, and any other non-null
                // tag only draws.
                if (this.marginTag.equals("margin_start")) {
                    this.setMagrin_strat(margin);
                } else if (this.marginTag.equals("margin_end")) {
                    this.setMagrin_end(margin);
                }
                if (margin > DrawConstants.labelOffset) {
                    String length = formatLengthValue(margin, true);
                    // 求边距线的中点坐标
                    KYPoint mixPoint = midPoint(wallSignPoint2, magrinPoint2);
                    float angle = lineAngle(wallSignPoint2, magrinPoint2);
                    //求label长宽
                    Rect rect = new Rect();
                    PaintPalette.greyTextCentered30.getTextBounds(length, 0, length.length(), rect);
                    int w = rect.width();
                    double labelWidth = canvas.screenToWorldLength(w) * 0.7f;
                    KYPoint leftCenter = offsetPoint(mixPoint, labelWidth, angle - 180);
                    KYPoint rightCenter = offsetPoint(mixPoint, labelWidth, angle);

                    // 设置画路径
                    Path strokePath = new Path();

                    // 先移动到起始点
                    strokePath.moveTo(canvas.pointToScreenX(wallSignPoint2), canvas.pointToScreenY(wallSignPoint2));
                    // 再连接到左边目标点
                    strokePath.lineTo(canvas.pointToScreenX(leftCenter), canvas.pointToScreenY(leftCenter));
                    // 再移动到结束点
                    strokePath.moveTo(canvas.pointToScreenX(magrinPoint2), canvas.pointToScreenY(magrinPoint2));
                    // 再连接到右边目标点
                    strokePath.lineTo(canvas.pointToScreenX(rightCenter), canvas.pointToScreenY(rightCenter));

                    //再将路径绘制出来
                    canvas.canvas.drawPath(strokePath, PaintPalette.thinGrayStrokeSquare);
                    this.drawLabelText(length, canvas, canvas.worldToScreenPoint(mixPoint), angle);

                    // marginSide 0 highlights the start or end dimension, whichever side marginTag
                    // currently names.
                    if (this.marginSide == 0) {
                        canvas.canvas.drawLine(canvas.pointToScreenX(wallSignPoint2), canvas.pointToScreenY(wallSignPoint2), canvas.pointToScreenX(leftCenter), canvas.pointToScreenY(leftCenter), PaintPalette.redStroke6);
                        canvas.canvas.drawLine(canvas.pointToScreenX(magrinPoint2), canvas.pointToScreenY(magrinPoint2), canvas.pointToScreenX(rightCenter), canvas.pointToScreenY(rightCenter), PaintPalette.redStroke6);
                    }
                }
            }

            if (this.marginSide == 2) {
                this.lines.get(1).doDraw(canvas, PaintPalette.redStroke6);
            } else if (this.marginSide == 3) {
                this.lines.get(2).doDraw(canvas, PaintPalette.redStroke6);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /// 求墙面标志到底边以及起始边或终止边的边距线
    public void queryMarginLine(FacadeKcanvas facadeKcanvas) {

        // Reads walls 0, 2 and 3 of facadeKcanvas.house and casts each to KYLine. Too few walls or
        // another wall type raise an exception that is caught and printed, leaving whatever margin
        // points were already set.
        try {

            float width = this.getWidth();
            float height = this.getHeight();

            // 如果是圆形的墙面标志，需要用直径作为高度
            if (this.getType() == KYWallSignType.KYWallSignTypeAirLouver
                    || this.getType() == KYWallSignType.KYWallSignTypeInfall) {
                // For the circular types center is the circle's centre, so the diameter stands in
                // for height and the bottom point lies width / 2 below it.
                height = this.getWidth();
            }
            // 求起始点边距和墙面标志的对应点

            KYLine startLine = facadeKcanvas.house.getWalls().get(0);


            KSegment wallSegment = startLine.getSegment();

            // The bottom-middle of the sign is center moved height / 2 along 270. When its
            // projection onto wall 0 returns null, both ground points are cleared and no ground
            // dimension is drawn.
            KYPoint tempPoint = offsetPoint(this.getCenter(), height / 2.0f, 270.0f);


            KYPoint result_1 = projectOntoSegment(tempPoint, wallSegment);

            if (result_1 != null) {
                // 联系一条垂线
                this.magrinPoint1 = result_1;
                this.wallSignPoint1 = tempPoint;
            } else {
                this.magrinPoint1 = null;
                this.wallSignPoint1 = null;
            }

            // 求结束点边距和墙面标志的对应点
            // 2 为第3条墙，判断结束点是不是在第三条墙上
            KYLine secondLine = facadeKcanvas.house.getWalls().get(2);
            KSegment secondWallSegment = secondLine.getSegment();
            // The left-middle and right-middle of the sign lie width / 2 along 180 and 0 from
            // center, and are projected onto walls 2 and 3 respectively. These fixed angles do not
            // follow referOri.
            KYPoint temp_p3 = offsetPoint(this.getCenter(), width / 2.0f, 180.0f);
            KYPoint result_3 = projectOntoSegment(temp_p3, secondWallSegment);


            // 3 为第4条墙，判断结束点是不是在第四条墙上
            KYLine thirdLine = facadeKcanvas.house.getWalls().get(3);
            KSegment thirdWallSegment = thirdLine.getSegment();
            KYPoint temp_p4 = offsetPoint(this.getCenter(), width / 2.0f, 0.0f);
            KYPoint result_4 = projectOntoSegment(temp_p4, thirdWallSegment);
            // 判断各种情况
            // 1. 已有边距标记的话，沿用该边
            // 2. 均有值的话，求距离最近的点
            // 3. 返回有值的点
            // 4. 均无值

            // 1. 已有边距标记的话，沿用该边
            if (this.getMarginTag() != null) {
                // An existing tag pins the side even when that projection is now null.
                // magrinPoint2 then becomes null and the side dimension disappears.
                // cleanMarginLine keeps the tag, so only setMarginTag(null) lets the nearer side
                // be chosen again.
                if (this.getMarginTag().equals("margin_start")) {
                    magrinPoint2 = result_3;
                    wallSignPoint2 = temp_p3;

                } else if (this.getMarginTag().equals("margin_end")) {
                    magrinPoint2 = result_4;
                    wallSignPoint2 = temp_p4;
                }
            } else {
                // The nearer side wins: for example, 30 to wall 2 and 45 to wall 3 picks
                // margin_start. Equal distances fall to margin_end.
                if (result_3 != null && result_4 != null) {
                    // 比较哪个距离更近
                    float distance1 = distance(result_3, temp_p3);
                    float distance2 = distance(result_4, temp_p4);
                    if (distance1 < distance2) {
                        magrinPoint2 = result_3;
                        wallSignPoint2 = temp_p3;
                        this.setMarginTag("margin_start");
                    } else {
                        magrinPoint2 = result_4;
                        wallSignPoint2 = temp_p4;
                        this.setMarginTag("margin_end");
                    }
                } else {
                    if (result_3 != null) {
                        magrinPoint2 = result_3;
                        wallSignPoint2 = temp_p3;
                        this.setMarginTag("margin_start");
                    } else if (result_4 != null) {
                        magrinPoint2 = result_4;
                        wallSignPoint2 = temp_p4;
                        this.setMarginTag("margin_end");
                    } else {
                        magrinPoint2 = null;
                        wallSignPoint2 = null;
                        this.setMarginTag(null);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        移动墙面标志，并给UI实时更新边距信息
     */
    public void move(FacadeKcanvas facadeKcanvas, MotionEvent event) {

        // The touch is converted from screen to world. The origin is then set width / 2 back along
        // referOri, which puts the touch at the middle of a rectangle's width, while the circular
        // types take that shifted point as their centre.
        float x = facadeKcanvas.screenToWorldX(event.getX());
        float y = facadeKcanvas.screenToWorldY(event.getY());

        KYPoint p = new KYPoint(x, y, 0.0f);

        KYPoint temp_p = offsetPoint(p, this.width / 2.0f, referOri - 180.0f);

        // 重新计算最新标志点
        this.refresh(temp_p);

        // From here the margin search repeats queryMarginLine but always picks the nearer side
        // afresh and overwrites marginTag, so a drag can flip between margin_start and margin_end.
        // There is no try/catch, so fewer than four walls or a wall that is not a KYLine throws to
        // the caller.
        float width = this.getWidth();
        float height = this.getHeight();
        // 如果是圆形的墙面标志，需要用直径作为高度
        if (this.getType() == KYWallSignType.KYWallSignTypeAirLouver
                || this.getType() == KYWallSignType.KYWallSignTypeInfall) {
            height = this.getWidth();
        }
        // 求起始点边距和墙面标志的对应点

        KYLine startLine = facadeKcanvas.house.getWalls().get(0);


        KSegment wallSegment = startLine.getSegment();

        KYPoint tempPoint = offsetPoint(this.getCenter(), height / 2.0f, 270.0f);


        KYPoint result_1 = projectOntoSegment(tempPoint, wallSegment);

        if (result_1 != null) {
            // 联系一条垂线
            this.magrinPoint1 = result_1;
            this.wallSignPoint1 = tempPoint;

        } else {
            this.magrinPoint1 = null;
            this.wallSignPoint1 = null;
        }

        // 求结束点边距和墙面标志的对应点
        // 2 为第3条墙，判断结束点是不是在第三条墙上
        KYLine secondLine = facadeKcanvas.house.getWalls().get(2);
        KSegment secondWallSegment = secondLine.getSegment();
        KYPoint temp_p3 = offsetPoint(this.getCenter(), width / 2.0f, 180.0f);
        KYPoint result_3 = projectOntoSegment(temp_p3, secondWallSegment);


        // 3 为第4条墙，判断结束点是不是在第四条墙上
        KYLine thirdLine = facadeKcanvas.house.getWalls().get(3);
        KSegment thirdWallSegment = thirdLine.getSegment();
        KYPoint temp_p4 = offsetPoint(this.getCenter(), width / 2.0f, 0.0f);
        KYPoint result_4 = projectOntoSegment(temp_p4, thirdWallSegment);
        // 判断各种情况
        // 1. 均有值的话，求距离最近的点
        // 2. 返回有值的点
        // 3. 均无值

        if (result_3 != null && result_4 != null) {
            // 比较哪个距离更近
            float distance1 = distance(result_3, temp_p3);
            float distance2 = distance(result_4, temp_p4);
            if (distance1 < distance2) {
                magrinPoint2 = result_3;
                wallSignPoint2 = temp_p3;
                this.setMarginTag("margin_start");
            } else {
                magrinPoint2 = result_4;
                wallSignPoint2 = temp_p4;
                this.setMarginTag("margin_end");
            }
        } else {
            if (result_3 != null) {
                magrinPoint2 = result_3;
                wallSignPoint2 = temp_p3;
                this.setMarginTag("margin_start");
            } else if (result_4 != null) {
                magrinPoint2 = result_4;
                wallSignPoint2 = temp_p4;
                this.setMarginTag("margin_end");
            } else {
                magrinPoint2 = null;
                wallSignPoint2 = null;
                this.setMarginTag(null);
            }

        }

    }


    /*
        绘制label
     */
    public void drawLabelText(String text, BaseKCanvas kCanvas, KYPoint center, float angle) {
        // 处理字体所在的角度，旋转的就是这个canvas，所以在画完之后，必须旋转回原來的角度
        if (angle != 0.0f) {
            // 旋转Canvas画布，来达到绘制任意角度的字符串
            kCanvas.canvas.rotate(-angle, center.getX(), center.getY());
        }
        // Centres the text vertically on center.y. Android's ascent is negative, so with ascent
        // −30 and descent 8 the baseline sits 11 below center.y, and the glyph box from 30 above
        // to 8 below the baseline is split evenly around center.y.
        Paint.FontMetrics fontMetrics = PaintPalette.blueTextCentered32.getFontMetrics();
        float asc = Math.abs(fontMetrics.ascent);
        float des = fontMetrics.descent;
        float baseline = center.getY() + (asc - des) / 2.0f;
        // 绘制字符串，默认左对齐，可以通过setTextAlign(Paint.align align)来设置对齐方式
        kCanvas.canvas.drawText(text, center.getX(), baseline, PaintPalette.blueTextCentered32);
        // Both rotations are skipped only when angle is exactly 0. Each one pivots on the
        // screen-space center passed in, so the reverse call undoes the first exactly.
        if (angle != 0.0f) {
            kCanvas.canvas.rotate(angle, center.getX(), center.getY());
        }
    }


    public boolean isClockwise() {
        return isClockwise;
    }

    public void setClockwise(boolean clockwise) {
        // Only refreshGasConduit reads this flag, and it takes effect at the next refresh.
        isClockwise = clockwise;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        // Gates drawMarginLabel and therefore the write-back of measured margins, as well as
        // switching the stroke colour to blue.
        this.select = select;
    }

    public KYWallSignType getType() {
        return type;
    }

    public void setType(KYWallSignType type) {
        this.type = type;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        // Geometry is not rebuilt until the next refresh, but the margin setters use the new width
        // immediately.
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public float getHeightFormGround() {
        return heightFormGround;
    }

    public void setHeightFormGround(float heightFormGround) {
        // Overwritten by drawMarginLabel whenever the sign is selected and a ground dimension
        // exists.
        this.heightFormGround = heightFormGround;
    }

    // 设置起始或终止边距时，联动更新另一边距
    public float getMagrin_strat() {
        return magrin_strat;
    }

    public void setMagrin_strat(float magrin_strat) {
        // The other margin is derived from wallLength and width. For example, wallLength 300,
        // width 60 and start 100 give end 300 − 60 − 100 = 140. While wallLength is still 0 the
        // derived end is negative.
        this.magrin_strat = magrin_strat;
        magrin_end = this.wallLength - this.width - magrin_strat;
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    public void setMagrin_end(float magrin_end) {
        this.magrin_end = magrin_end;
        // This is the inverse of setMagrin_strat: with wallLength 300 and width 60, an end of 140
        // gives start 100.
        this.magrin_strat = this.wallLength - this.width - magrin_end;
    }

    public float getLengthToWall() {
        return lengthToWall;
    }

    public void setLengthToWall(float lengthToWall) {
        this.lengthToWall = lengthToWall;
    }

    public List<KYLine> getLines() {
        return lines;
    }

    public void setLines(List<KYLine> lines) {
        // The refresh builders clear and refill whatever list is set here, rather than creating a
        // new one.
        this.lines = lines;
    }

    public KYPoint getCenter() {
        return center;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public float getReferOri() {
        return referOri;
    }

    public void setReferOri(float referOri) {
        // Only affects geometry built by later refresh calls. queryMarginLine still uses fixed
        // angles.
        this.referOri = referOri;
    }

    public float getWallLength() {
        return wallLength;
    }

    public void setWallLength(float wallLength) {
        // Does not recompute the margins, so set it before calling setMagrin_strat or
        // setMagrin_end.
        this.wallLength = wallLength;
    }

    public String getMarginTag() {
        return marginTag;
    }

    public void setMarginTag(String marginTag) {
        // Only "margin_start" and "margin_end" are acted on, and null lets queryMarginLine choose
        // the nearer side.
        this.marginTag = marginTag;
    }

    //删除所有的边距线
    public void cleanMarginLine() {
        // marginTag is left as it was, so a later queryMarginLine stays on the same side.
        this.magrinPoint1 = null;
        this.wallSignPoint1 = null;
        this.magrinPoint2 = null;
        this.wallSignPoint2 = null;
    }

    public int getMarginSide() {
        return marginSide;
    }

    public void setMarginSide(int marginSide) {
        // -1 highlights nothing, 0 the side dimension, 1 the ground dimension, and 2 or 3 an edge
        // of the sign. Any other value highlights nothing.
        this.marginSide = marginSide;
    }
}
