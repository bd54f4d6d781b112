/*
 * Plane-geometry helpers for the drawing code. They cover tolerance comparisons of points, angles
 * and wall lines, point-to-segment projection and distance, line and segment intersection from a·x
 * + b·y + c coefficients, circles built from three points or from a bulge arc, and unit-aware
 * formatting and parsing of lengths and areas. All methods are static and keep no state of their
 * own. What they share is the DrawConstants tolerances and the precision setting, which
 * SettingSPInfo is asked for on every format call. Intersection work chains lineIntersection into
 * segmentIntersection, which feeds rayIntersect and isPointInPolygon; distance work chains
 * perpendicularFoot into projectOntoSegment, distanceToSegment and isWithinDistance.
 */
package app.geometry;

import android.content.Context;
import android.graphics.RectF;

import com.kc.intelpaint.draw.bean.KSegment;
import com.kc.intelpaint.draw.bean.KStraight;
import com.kc.intelpaint.draw.bean.KYCircle;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.util.HashMap;
import java.util.List;

import app.draw.tool.DrawConstants;

/**
 * 图形计算工具类
 */
public class GeometryUtils{

    /**
     * @return 是否为小数
     */
    public static boolean isDecimal(String str){
        str = str.trim();
        // The first pattern takes an optional sign, optional digits, a dot and at least one digit,
        // as in ".5" or "-3.25". The second takes digits that end in a dot, as in "7.". A plain
        // integer such as "7" matches neither, so callers pair this with isInteger.
        String reg = "(\\-|\\+){0,1}\\d*\\.\\d+";
        String reg1 = "(\\-|\\+){0,1}\\d+\\.";
        return str.matches(reg) || str.matches(reg1);
    }

    /**
     * @return 是否为整数(可带负号)
     */
    public static boolean isInteger(String str){
        // Only a minus sign is accepted here, unlike isDecimal, which also takes "+"; so "+4"
        // returns false.
        if(str.trim().matches("\\-{0,1}\\d+"))
            return true;
        return false;
    }

    /**
     * @param line1
     * @param line2
     * @return 重合线段
     * 1.首先比较夹角
     * 2.比较端点
     */
    public static boolean isOverlappingWallLine(KYWallLine line1, KYWallLine line2){
        // Angles are compared by their raw difference with no wrap-around, so 359° and 1° differ
        // by 358 and fail the dimTolerance test.
        float difAngle = absDifference(line1.getAngle(), line2.getAngle());
        if(difAngle > DrawConstants.dimTolerance)
            return false;
        // Matching direction is not enough: start must be near start and end near end, each axis
        // within hatchSpacing.
        return isNearPoint(line1.getStartPoint(), line2.getStartPoint(), DrawConstants.hatchSpacing) &&
                isNearPoint(line1.getEndPoint(), line2.getEndPoint(), DrawConstants.hatchSpacing);
    }

    /**
     * @param line1
     * @param line2
     * @return 镜像线段
     * 1.首先比较夹角(镜像角度180°)
     * 2.首尾端点对应镜像
     */
    public static boolean isOppositeWallLine(KYWallLine line1, KYWallLine line2){
        float difAngle = absDifference(line1.getAngle(), line2.getAngle());
        // This measures the distance from a half turn: angles 10 and 190 give 180, then 0, and
        // pass. The endpoints are then matched crosswise because an opposite line runs the other
        // way.
        difAngle = absDifference(difAngle, 180F);
        if(difAngle > DrawConstants.dimTolerance)
            return false;
        return isNearPoint(line1.getStartPoint(), line2.getEndPoint(), DrawConstants.hatchSpacing) &&
                isNearPoint(line1.getEndPoint(), line2.getStartPoint(), DrawConstants.hatchSpacing);
    }

    /**
     * 判断p1和p2是否在容差内重合
     * @param p1
     * @param p2
     * @param tolerance 容差
     * @return
     */
    public static boolean isNearPoint(KYPoint p1, KYPoint p2, float tolerance) {
        if(p1 == null || p2 == null)
            return false;
        // Exact equality returns early, so identical points count as near even with a zero
        // tolerance, which the strict < test below would reject.
        if(p1.getX() == p2.getX() && p1.getY() == p2.getY())
            return true;
        // This is a box test, not a Euclidean one: each axis is checked on its own, so the
        // accepted region is a square of side 2 × tolerance around p1.
        if(Math.abs(p1.getX() - p2.getX()) < tolerance && Math.abs(p1.getY() - p2.getY()) < tolerance)
            return true;
        return false;
    }

    /**
     * 判断点P是否在polygon内部,注意点P有可能在多边形的边上,这种情况需要单独考虑
     * @param p
     * @param polygon
     * @return
     */
    public static Boolean isPointInPolygon(KYPoint p, List<KYPoint> polygon) {
        // Ray casting: a horizontal segment running 1000000 units to the right of p approximates
        // an infinite ray, and every polygon edge it meets adds one to count.
        KSegment rayLine = new KSegment(p, new KYPoint(p.getX() + 1000000, p.getY(), 0));
        int count = 0;
        KSegment edge;
        for (int i = 0; i < polygon.size(); i++) {
            KYPoint firstPoint = polygon.get(i);
            KYPoint secondPoint = null;
            // The last vertex pairs with the first, which closes the polygon without a repeated
            // endpoint in the list.
            if (i < polygon.size() - 1)
                secondPoint = polygon.get(i + 1);
            else
                secondPoint = polygon.get(0);
            edge = new KSegment(firstPoint, secondPoint);
            KYPoint intersection = GeometryUtils.segmentIntersection(rayLine, edge);
            if (intersection != null) {
                count++;
            }
        }

        // An odd number of crossings means inside. For example, a point inside a square meets only
        // the right-hand edge, so count is 1 and the result is true.
        if (count > 0 && count % 2 == 1) {
            return true;
        }
        return false;
    }

    /**
     * 按当前精度设置格式化面积
     * @param area
     * @return
     */
    public static String formatArea(float area){
        // Each branch reads the precision setting again. Meter and any unrecognised value both
        // give two decimals and m², so 12.5 becomes "12.50m²". Foot and foot-inch share the
        // square-feet format.
        if(SettingSPInfo.getPrecision().equals(DrawConstants.unitMm))
            return String.format("%.2f", area) + "m\u00b2";
        if(SettingSPInfo.getPrecision().equals(DrawConstants.footInchLabel))
            return UnitConverter.formatSquareFeet(area) + "(sq.ft)";
        if(SettingSPInfo.getPrecision().equals(DrawConstants.inchLabel))
            return UnitConverter.formatSquareInches(area) + "(sq.in)";
        if(SettingSPInfo.getPrecision().equals(DrawConstants.footLabel))
            return UnitConverter.formatSquareFeet(area) + "(sq.ft)";
        return String.format("%.2f", area) + "m\u00b2";
    }

    /**
     * 按当前精度设置格式化长度
     * @param length
     * @return
     */
    public static String formatLength(float length){
        // The metric branches multiply by DrawConstants.unitScale before formatting; the imperial
        // branches pass the raw length to UnitConverter.
        if(SettingSPInfo.getPrecision().equals(DrawConstants.unitMm))
            return UnitConverter.formatMetric(length * DrawConstants.unitScale);
        if(SettingSPInfo.getPrecision().equals(DrawConstants.inchLabel))
            return UnitConverter.formatInches(length);
        if(SettingSPInfo.getPrecision().equals(DrawConstants.footLabel))
            return UnitConverter.formatFeet(length);
        if(SettingSPInfo.getPrecision().equals(DrawConstants.footInchLabel))
            return UnitConverter.formatFeetInches(length);
        return UnitConverter.formatMetric(length * DrawConstants.unitScale);
    }

    /**
     * 按当前精度设置格式化长度,英寸/英尺带单位符号
     * @param length
     * @param convert 公制时是否换算
     * @return
     */
    public static String formatLengthValue(float length, boolean convert){
        // When convert is false, the metric branch returns the raw float as text, so 2.5 gives
        // "2.5". The inch and foot branches append the " and ′ symbols; the foot-inch branch
        // relies on formatFeetInches alone.
        if(SettingSPInfo.getPrecision().equals(DrawConstants.unitMm)){
            if(convert)
                return UnitConverter.formatMetric(length * DrawConstants.unitScale);
            return "" + length;
        }
        if(SettingSPInfo.getPrecision().equals(DrawConstants.footInchLabel))
            return UnitConverter.formatFeetInches(length);
        if(SettingSPInfo.getPrecision().equals(DrawConstants.inchLabel))
            return UnitConverter.formatInches(length) + "\"";
        if(SettingSPInfo.getPrecision().equals(DrawConstants.footLabel))
            return UnitConverter.formatFeet(length) + "\u2032";
        return "" + length;
    }

    /**
     * 解析英尺英寸文本,拆分为 foot、inch、mark(分数部分)
     * @param str
     * @return
     */
    public static HashMap<String, String> parseFeetInches(String str){
        // All three keys are always present and hold null when that part is absent, so callers can
        // call get without checking for the key.
        HashMap<String, String> map = new HashMap<>();
        map.put("foot", null);
        map.put("inch", null);
        map.put("mark", null);
        if(str == null)
            return map;
        // Input of "0" or "" leaves all three parts null.
        if(!str.equals("0") && !str.equals("")){
            String text = str.trim();
            // The prime character U+2032 ends the feet part; everything before it becomes the foot
            // value.
            int footIndex = text.indexOf("\u2032");
            if(footIndex != -1){
                String foot = text.substring(0, footIndex);
                map.put("foot", foot);
                if(text.length() - foot.length() > 1){
                    // 跳过英尺符号及其后一个字符
                    String inchText = text.substring(footIndex + 2, text.length());
                    // For example, "5′ 3 1/2\"" gives inchText "3 1/2\"". The last space then
                    // splits it into inch "3" and mark "1/2", with the trailing inch symbol
                    // dropped by length() - 1.
                    int spaceIndex = inchText.lastIndexOf(" ");
                    if(spaceIndex != -1){
                        map.put("inch", inchText.substring(0, spaceIndex));
                        // The last character is always cut off as the inch symbol, both here and
                        // for a bare inch value.
                        map.put("mark", inchText.substring(spaceIndex + 1, inchText.length() - 1));
                    }else if(inchText.indexOf("/") != -1){
                        map.put("mark", inchText.substring(0, inchText.length() - 1));
                    }else{
                        map.put("inch", inchText.substring(0, inchText.length() - 1));
                    }
                }
            }else{
                // Without a prime, the whole text is inches and is split the same way, but on the
                // first space rather than the last.
                int spaceIndex = text.indexOf(" ");
                if(spaceIndex != -1){
                    map.put("inch", text.substring(0, spaceIndex));
                    map.put("mark", text.substring(spaceIndex + 1, text.length() - 1));
                }else if(text.indexOf("/") != -1){
                    map.put("mark", text.substring(0, text.length() - 1));
                }else{
                    map.put("inch", text.substring(0, text.length() - 1));
                }
            }
        }
        return map;
    }

    /**
     * 两值之差的绝对值
     * @param angle1
     * @param angle2
     * @return
     */
    public final static float absDifference(float angle1, float angle2){
        return Math.abs(angle1 - angle2);
    }

    /**
     * 先将角度调整一次360°,再在容差范围内吸附到0、90、180、270
     *
     * @param angle
     * @return
     */
    public static float snapAngle(float angle) {
        // Only one 360° correction is applied, so values more than a full turn out of range stay
        // out of range. An input of 0 becomes 360, which the first window then snaps back to 0.
        if (angle >= 360)
            angle -= 360;
        else if (angle <= 0)
            angle += 360;

        // Each window reaches 1.5 × DrawConstants.maxLength either side of an axis angle. The
        // windows are tested in order, so an angle inside two overlapping windows takes the
        // earlier one. An angle outside every window is returned as it stands after the 360°
        // correction.
        float base = DrawConstants.maxLength;
        if ((360 - base * 1.5f) <= angle && angle <= 360 || 0 <= angle && angle <= (base * 1.5f + 0)) {
            angle = 0;

        } else if ((90 - base * 1.5f) < angle && angle <= (base * 1.5f + 90)) {
            angle = 90;

        } else if ((180 - base * 1.5f) < angle && angle <= (base * 1.5f + 180)) {
            angle = 180;

        } else if ((270 - base * 1.5f) < angle && angle < (base * 1.5f + 270)) {
            angle = 270;

        }
        return angle;
    }

    /**
     * 判断是否为三角形
     * @param a
     * @param b
     * @param c
     * @return 如果是三角形返回 true
     */
    public static boolean isValidTriangle(float a, float b, float c){
        // The triangle inequality is strict, so degenerate sides such as 1, 2, 3, where one side
        // equals the sum of the others, are rejected.
        if(a + b <= c)
            return false;
        if(a + c <= b)
            return false;
        if(c + b <= a)
            return false;
        return true;
    }

    /**
     * 判断两个数是否相等(容差)
     * @param a
     * @param b
     * @param tolerance
     * @return
     */
    public static boolean isNearlyEqual(float a, float b, float tolerance){
        // Exact equality short-circuits, as in isNearPoint, so equal values pass even with a zero
        // tolerance.
        return a == b ? true : Math.abs(a - b) < tolerance;
    }

    /**
     * 计算点到线段的距离
     * @param point
     * @param edge
     * @return 距离
     */
    public static float distanceToSegment(KYPoint point, KSegment edge){
        // −1 means there is no distance: it is returned when the perpendicular foot falls outside
        // the segment or an exception is caught. Callers test for dis >= 0, as isWithinDistance
        // does.
        float distance = -1;

        try {
            KYPoint proPoint = projectOntoSegment(point, edge);
            if(proPoint == null)
                return distance;
            distance = distance(point, proPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return distance;
    }

    /**
     * 是否在半径范围内
     * @param point
     * @param edge
     * @param radiu
     * @return
     */
    public static boolean isWithinDistance(KYPoint point, KSegment edge, double radiu){
        double dis = distanceToSegment(point, edge);
        // A negative result from distanceToSegment means the projection missed the segment, so
        // such points are never reported as within range.
        if(dis >= 0 && dis < radiu)
            return true;
        return false;
    }

    /**
     * 根据定点在线段上的垂足确定投影点
     * @param point
     * @param segment
     * @return 如果点在垂足的延长线上,则返回null,否则返回垂足
     */
    public static KYPoint projectOntoSegment(KYPoint point, KSegment segment){
        KYPoint p0 = segment.startPoint;
        KYPoint p1 = segment.endPoint;

        // The segment is extended to its full line to find the perpendicular foot. The foot is
        // kept only if it lies inside the segment's bounding box.
        KStraight line = new KStraight(p0, p1);
        // 垂足
        KYPoint foot = perpendicularFoot(point, line);
        // Coordinates are rounded to 3 decimals and snapped onto the box edges within
        // snapTolerance. A foot that lands a hair past an endpoint through float error therefore
        // still counts as inside. For a vertical or horizontal segment, the snap also lets the
        // flat axis pass.
        float footX = UnitConverter.roundTo(foot.getX(), 3);
        float footY = UnitConverter.roundTo(foot.getY(), 3);
        float p0x = UnitConverter.roundTo(Math.max(p0.getX(), p1.getX()), 3);
        float p0y = UnitConverter.roundTo(Math.max(p0.getY(), p1.getY()), 3);
        float p1x = UnitConverter.roundTo(Math.min(p0.getX(), p1.getX()), 3);
        float p1y = UnitConverter.roundTo(Math.min(p0.getY(), p1.getY()), 3);

        if(isNearlyEqual(footX, p0x, DrawConstants.snapTolerance))
            footX = p0x;
        if(isNearlyEqual(footX, p1x, DrawConstants.snapTolerance))
            footX = p1x;
        if(isNearlyEqual(footY, p0y, DrawConstants.snapTolerance))
            footY = p0y;
        if(isNearlyEqual(footY, p1y, DrawConstants.snapTolerance))
            footY = p1y;

        // The check uses the rounded, snapped coordinates, but the unrounded foot is what gets
        // returned.
        if(footX <= p0x && footX >= p1x && footY <= p0y && footY >= p1y)
            return foot;
        return null;
    }

    /**
     * 求点到直线的垂足
     * @param point
     * @param line
     * @return
     */
    public static KYPoint perpendicularFoot(KYPoint point, KStraight line){
        float m, n, c, x0, y0;
        m = line.a;
        n = line.b;
        c = line.c;

        x0 = point.getX();
        y0= point.getY();

        float x, y;
        // The coefficients are read as m·x + n·y + c = 0. If m = 0 the line is horizontal at y =
        // −c/n, so the foot keeps the point's x; if n = 0 it is vertical at x = −c/m. The general
        // case solves the perpendicular system. For example, line x − y = 0 (m 1, n −1, c 0) and
        // point (2,0) give x = −2 / −2 = 1 and y = 1.
        if(m == 0){
            x = point.getX();
            y = - (c / n);
        }else if(n == 0){
            y = point.getY();
            x = - (c / m);
        }else {
            float _n = c / n;
            x = (x0 * n / m - y0 - _n)
                    / (n / m + m / n);
            y = - (m * x / n) - _n;
        }

        return new KYPoint(x, y, 0);
    }

    /**
     * 计算两点之间的距离,保留4位小数
     * @param p0
     * @param p1
     * @return
     */
    public static float distance(KYPoint p0, KYPoint p1){
        if(p0 == null || p1 == null)
            return -1;
        // The distance is rounded to 4 decimals. A null point gives −1, the same sentinel that
        // distanceToSegment uses.
        return UnitConverter.roundTo((float) Math.hypot((p0.getX() - p1.getX()), (p0.getY() - p1.getY())), 4);
    }

    /**
     * 字符串为小数或整数时解析为float,否则返回默认值
     * @param str
     * @param defaultValue
     * @return
     */
    public static float parseFloatOrDefault(String str, float defaultValue){
        // The regex checks trim the string and Float.parseFloat ignores surrounding spaces, so "
        // 3.5 " parses. "+4" fails both checks and returns defaultValue, while "+4.0" parses.
        return isDecimal(str) || isInteger(str) ? Float.parseFloat(str) : defaultValue;
    }

    /**
     * 计算从p指向L的方向角(0~360)
     * @param p
     * @param L
     * @return
     */
    public static int lineAngle(KYPoint p, KYPoint L){
        float angle = 0;
        // Axis-aligned cases are handled first so the slope never divides by zero. Otherwise atan
        // of |dy/dx| gives a 0–90 reference angle, which the quadrant tests map onto a
        // counter-clockwise full circle. For example, p(0,0) and L(−1,1) give 45, then 135. Equal
        // points fall into the first branch and give 270.
        if (p.getX() == L.getX()) {// 当连线与Y轴平行时,角度为90 或270
            if (p.getY() < L.getY()) {
                angle = 90;
            } else {
                angle = 270;
            }
        } else if (p.getY() == L.getY()) {
            if (p.getX() < L.getX()) {
                angle = 0;
            } else {
                angle = 180;
            }
        } else {
            angle = (float) Math.toDegrees(Math.atan(Math.abs((L.getY() - p.getY()) /
                    (L.getX() - p.getX()))));

            if(L.getY() > p.getY() && L.getX() < p.getX()){
                angle = 180 - angle;
            }else if(L.getY() < p.getY() && L.getX() < p.getX()){
                angle = 180 + angle;
            }else if(L.getY() < p.getY() && L.getX() > p.getX()){
                angle = 360 - angle;
            }
        }
        // 360 folds to 0 before the value is rounded to whole degrees.
        return Math.round(angle != 360 ? angle : 0);
    }
    /**
     * 根据三边求边a所对的角度
     * @param a
     * @param b
     * @param c
     * @return
     */
    public static float triangleAngle(float a, float b, float c){
        // Invalid side lengths return 0 instead of reaching acos. By the law of cosines, sides a
        // 5, b 4, c 3 give cos (16 + 9 − 25) / 24 = 0, so the result is 90°.
        if(!isValidTriangle(a,b,c))
            return 0;
        float cosA = (b * b + c * c - a * a) / (b * 2 * c);
        return (float) Math.toDegrees(Math.acos(cosA));
    }

    /**
     * A点绕B点旋转angle度后的位置
     * @param A
     * @param B
     * @param angle 角度
     * @return
     */
    public static KYPoint rotatePoint(KYPoint A, KYPoint B, int angle){
        // The method finds A's polar angle about B, subtracts angle and rebuilds the point at
        // radius R, so a positive angle turns clockwise with y up. For example, A(1,0), B(0,0) and
        // angle 90 give (0,−1). If A equals B, the cosine is 0/0 and the coordinates come out NaN.
        float R = (float) Math.sqrt(Math.pow(A.getX() - B.getX(), 2) + Math.pow(A.getY() - B.getY(), 2));

        float cosValue = (float) ((A.getX() - B.getX()) /
                        Math.sqrt(Math.pow(A.getX() - B.getX(), 2) + Math.pow(B.getY() - A.getY(), 2)));
        // Clamping to 1 keeps float rounding above 1 from making acos return NaN.
        float arc_degree = (float) Math.acos(cosValue > 1 ? 1 : cosValue);
        if(B.getY() - A.getY() > 0)
            arc_degree = (float) (Math.PI * 2 - arc_degree);
        double rotate_angle = Math.toDegrees(arc_degree) - angle;
        arc_degree = (float) Math.toRadians(rotate_angle);
        return new KYPoint((float) (B.getX() + R * Math.cos(arc_degree)),
                (float) (B.getY() + R * Math.sin(arc_degree)), 0);
    }

    /**
     * 三点叉积
     * @param p0
     * @param p1
     * @param p2
     * @return
     */
    public static float crossProduct(KYPoint p0, KYPoint p1, KYPoint p2){
        return (p1.getX() - p0.getX()) * (p2.getY() - p0.getY())
                - (p1.getY() - p0.getY()) * (p2.getX() - p0.getX());
    }

    /**
     * 两点连线的角度(从第二点指向第一点)
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return 角度
     */
    public static float angleOf(float x1, float y1, float x2, float y2){
        // atan2 yields −180 to 180 degrees for the heading from (x2,y2) to (x1,y1), unlike
        // lineAngle's integer result from 0 to 359.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * 两点的中点
     * @param p1
     * @param p2
     * @return
     */
    public static KYPoint midPoint(KYPoint p1, KYPoint p2){
        float x = (p1.getX() + p2.getX()) / 2;
        float y = (p1.getY() + p2.getY()) / 2;
        return new KYPoint(x, y, 0);
    }

    /**
     * 判断p0->p1->p2是否为顺时针转向
     * @param p0
     * @param p1
     * @param p2
     * @return
     */
    public static boolean isClockwiseTurn(KYPoint p0, KYPoint p1, KYPoint p2){
        // Both headings come from lineAngle. If the first heading is in the upper half, the turn
        // is clockwise unless angle2 lies in [angle1, angle1 + 180]; otherwise it is clockwise
        // when angle2 lies in [angle1 − 180, angle1]. For example, headings 0 then 90 give false.
        float angle1 = lineAngle(p0, p1);
        float angle2 = lineAngle(p1, p2);
        if(angle1 >= 0 && angle1 <= 180)
            return !(angle2 >= angle1) || !(angle2 <= angle1 + 180);
        return angle2 >= angle1 - 180 && angle2 <= angle1;
    }

    /**
     *
     * @param r1 射线起点
     * @param angle 射线方向的角度
     * @param segment 与线段求交点
     * @return 交点
     */
    public static KYPoint rayIntersect(KYPoint r1, float angle, KSegment segment){
        // The ray is built as a 10000-unit segment along angle, so an intersection farther than
        // that from r1 is not found.
        KYPoint r2 = offsetPoint(r1, 10000, angle);
        KSegment ray = new KSegment(r1, r2);
        return segmentIntersection(ray, segment);
    }

    /**
     * 点沿angle方向移动distance后的位置
     * @param point
     * @param distance
     * @param angle 角度
     * @return
     */
    public static KYPoint offsetPoint(KYPoint point, double distance, float angle){
        // The angle is in degrees, measured counter-clockwise from +x with y up. For example,
        // (0,0), distance 2 and angle 90 give about (0,2).
        return new KYPoint((float) (point.getX() + Math.cos(Math.toRadians(angle)) * distance),
                (float) (point.getY() + distance * Math.sin(Math.toRadians(angle))), 0);
    }

    /**
     * 求 point 相对于 line 的对称点,凸度取反
     * @param point
     * @param line
     * @return
     */
    public static KYPoint mirrorPoint(KYPoint point, KStraight line){
        // The method takes the foot of the perpendicular and the heading from point to foot, then
        // steps the same distance past the foot. lineAngle rounds the heading to whole degrees, so
        // the mirror can sit slightly off the true perpendicular. A point already on the line maps
        // to itself. The bulge is negated because reflection reverses the arc's direction.
        KYPoint point1 = perpendicularFoot(point, line);
        float angle = lineAngle(point, point1);
        KYPoint mirror = offsetPoint(point1, distance(point, point1), angle);
        mirror.setBulge(-point.getBulge());
        return mirror;
    }

    /**
     * 判断从start看, end是否位于start指向point方向的逆时针一侧(0~180°以内)
     * @param point 参考点(斜角测量点)
     * @param start 墙线起点
     * @param end 墙线终点
     * @return
     */
    public static boolean isInAngleRange(KYPoint point, KYPoint start, KYPoint end){
        // Both headings come from lineAngle and are measured at start, counter-clockwise with y
        // up. The wall lies in range when turning from the heading to point toward the heading to
        // end is a counter-clockwise turn of more than 0 and less than 180 degrees. WallSelectDialog
        // then adds the opening angle to the heading toward point; otherwise it subtracts it.
        int turn = (lineAngle(start, end) - lineAngle(start, point) + 360) % 360;
        return turn > 0 && turn < 180;
    }

    /**
     * 判断点是否与任一墙线的端点重合
     * @param polygon
     * @param strPoint
     * @return
     */
    public static boolean hasEndpointAt(List<KYWallLine> polygon, KYPoint strPoint){
        // Both ends of every wall are tested with the per-axis hatchSpacing tolerance; an empty
        // list returns false.
        for (KYWallLine edge : polygon) {
            if(isNearPoint(edge.getStartPoint(), strPoint, DrawConstants.hatchSpacing))
                return true;
            if(isNearPoint(edge.getEndPoint(), strPoint, DrawConstants.hatchSpacing))
                return true;
        }
        return false;
    }

    /**[圆外接圆]
     * 三个点不在同一直线上,否则返回null
     * @param p1
     * @param p2
     * @param p3
     * @return
     */
    public static KYCircle circumCircle(KYPoint p1, KYPoint p2, KYPoint p3){
        // Subtracting the circle equation at p2 from those at p1 and p3 gives two linear equations
        // a·x + b·y = c, which are solved by Cramer's rule. d is their determinant and is zero for
        // collinear or coincident points. For example, (0,0), (2,0), (0,2) give d −4 and centre
        // (1,1) with radius 1.4142 after rounding to 4 decimals.
        float a1 = p1.getX() - (p2.getX());
        float b1 = p1.getY() - (p2.getY());
        float c1 = (float) (Math.pow(p1.getX(), 2) - Math.pow(p2.getX(), 2) +
                Math.pow(p1.getY(), 2) - Math.pow(p2.getY(), 2)) / 2;

        float a2 = p3.getX() - (p2.getX());
        float b2 = p3.getY() - (p2.getY());
        float c2 = (float) (Math.pow(p3.getX(), 2) - Math.pow(p2.getX(), 2) +
                Math.pow(p3.getY(), 2) - Math.pow(p2.getY(), 2)) / 2;

        float d = a1 * b2 - a2 * b1;
        if(d == 0f)
            return null;

        float centerX = Math.round((c1 * b2 - c2 * b1) * 10000f / d) / 10000f;
        float centerY = Math.round((a1 * c2 - a2 * c1) * 10000f / d) / 10000f;

        float radius = Math.round(Math.sqrt(Math.pow((p1.getX() - centerX), 2)
                + Math.pow((p1.getY() - centerY), 2)) * 10000) / 10000f;

        KYPoint center = new KYPoint(centerX, centerY, 0);
        KYCircle circle = new KYCircle(center, radius);

        return circle;
    }

    /**
     * 根据起点、终点与凸度求圆弧所在的圆
     * @param sPoint 起点
     * @param ePoint 终点
     * @param arc 凸度
     * @return 圆
     */
    public static KYCircle bulgeArcCircle(KYPoint sPoint, KYPoint ePoint, float arc){
        float x1 = sPoint.getX();
        float y1 = sPoint.getY();
        float x2 = ePoint.getX();
        float y2 = ePoint.getY();

        float c = (x1 + x2) * 0.5f;
        float d = (y1 + y2) * 0.5f;

        // The included angle is 4·atan(|bulge|). area holds the chord length, radius is (chord/2)
        // / sin(angle/2), and area2 is the distance from the chord midpoint to the centre. For
        // example, chord 2 with bulge 1 gives angle π, radius 1, area2 0 and the centre at the
        // midpoint.
        float angle = (float) (Math.abs(Math.atan(arc)) * 4.0d);
        float area = (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));

        float radius = (float) (0.5d * (double) area / Math.sin(0.5d * angle));
        float area2 = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(area / 2, 2));

        float x3 = x2 - x1;
        float y3 = y2 - y1;

        // fVar is the chord's polar angle in [0, 2π), reflected as in rotatePoint; the test
        // reduces to y3 < 0.
        float fVar = (float) Math.acos(x3 / Math.sqrt(Math.pow(x3, 2) + Math.pow(y3, 2)));
        if (0.0f * x3 - 1.0f * y3 > 0.0f) {
            fVar = (float) ((Math.PI * 2) - ((double) (fVar)));
        }
        float angle2;
        // The centre lies perpendicular to the chord: +90° for a positive bulge under a half turn
        // or a negative bulge over one, and −90° for the reverse pairs. If angle equals π exactly,
        // neither branch applies and angle2 stays 0.
        if ((arc > 0.0f && angle < Math.PI) || (arc < 0.0f && (double) angle > Math.PI)) {
            angle2 = (float) (fVar + (Math.PI / 2));

        } else if ((arc < 0.0f && (double) angle < Math.PI) || (arc > 0.0f && (double) angle > Math.PI)) {
            angle2 = (float) (fVar - (Math.PI / 2));

        } else {
            angle2 = 0;
        }
        // 沿angle2方向延长area2,得到圆心
        if ((angle2 > Math.PI * 2)) angle2 -= (Math.PI * 2);
        // Exact axis directions step c or d directly; any other direction, including a negative
        // angle2, goes through cos and sin.
        if (angle2 == 0)
            c = c + area2;
        else if(angle2 == (Math.PI / 2))
            d = d + area2;
        else if(angle2 == Math.PI)
            c = c - area2;
        else if(angle2 == (Math.PI * 3 / 2))
            d = d - area2;
        else{
            float x = c + (float) (Math.cos(angle2) * area2);
            float y = d + (float) (Math.sin(angle2) * area2);
            c = x;
            d = y;
        }
        return new KYCircle(new KYPoint(c, d, 0), radius);
    }

    /**
     * 包围wall的矩形
     * @param polygon
     * @return
     */
    public static RectF boundingRect(List<KYPoint> polygon){
        if(polygon == null)
            return null;
        // The starting bounds are ±10,000,000, so real coordinates replace them. An empty list
        // returns left 1e7 and right −1e7.
        float left = 1000 * 10000;
        float top = 1000 * 10000;
        float right = -1000 * 10000;
        float bottom = -1000 * 10000;

        for (KYPoint point : polygon) {
            if(point.getX() < left)
                left = point.getX();
            if(point.getX() > right)
                right = point.getX();

            if(point.getY() < top)
                top = point.getY();
            if(point.getY() > bottom)
                bottom = point.getY();
        }

        RectF rect = new RectF();
        rect.left = left;
        rect.right = right;
        // top takes the largest y and bottom the smallest, matching a y-up layout. rectCenter
        // averages the pair, so the centre is the same either way.
        rect.top = bottom;
        rect.bottom = top;
        return rect;
    }

    /**
     * 求矩形中心
     * @param rect
     * @return
     */
    public static KYPoint rectCenter(RectF rect){
        if(rect == null)
            return null;
        KYPoint center = new KYPoint(0, 0, 0);
        // Averaging opposite edges makes the result independent of which edge holds the larger
        // value.
        center.setX((rect.right + rect.left) / 2);
        center.setY((rect.bottom + rect.top) / 2);
        return center;
    }

    /**
     * 求屏幕尺寸
     * @param context
     */
    public static int screenHeight(Context context){
        // These are pixel sizes from the context's current display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    public static int screenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 判断两线段是否相交,如相交,返回交点,否则返回null
     * @param s1
     * @param s2
     * @return
     */
    public static KYPoint segmentIntersection(KSegment s1, KSegment s2){
        // The infinite lines are intersected first, and the point is then checked against each
        // segment's extent. It passes for a segment if it lies within the x-range of a
        // non-vertical segment or the y-range of a non-horizontal one. The comparisons are exact,
        // with no tolerance.
        KStraight l1 = new KStraight(s1.startPoint, s1.endPoint);
        KStraight l2 = new KStraight(s2.startPoint, s2.endPoint);
        KYPoint interPoint = lineIntersection(l1, l2);
        if(interPoint == null)
            return null;

        boolean yes1 = (s1.startPoint.getX() == s1.endPoint.getX() ? false :
                (interPoint.getX() <= Math.max(s1.startPoint.getX(), s1.endPoint.getX()) &&
                        interPoint.getX() >= Math.min(s1.startPoint.getX(), s1.endPoint.getX()))) ||
                (s1.startPoint.getY() == s1.endPoint.getY() ? false :
                        (interPoint.getY() <= Math.max(s1.startPoint.getY(), s1.endPoint.getY()) &&
                                interPoint.getY() >= Math.min(s1.startPoint.getY(), s1.endPoint.getY())));
        boolean yes2 = (s2.startPoint.getX() == s2.endPoint.getX() ? false :
                (interPoint.getX() <= Math.max(s2.startPoint.getX(), s2.endPoint.getX()) &&
                        interPoint.getX() >= Math.min(s2.startPoint.getX(), s2.endPoint.getX()))) ||
                (s2.startPoint.getY() == s2.endPoint.getY() ? false :
                        (interPoint.getY() <= Math.max(s2.startPoint.getY(), s2.endPoint.getY()) &&
                                interPoint.getY() >= Math.min(s2.startPoint.getY(), s2.endPoint.getY())));
        if(yes1 && yes2)
            return interPoint;
        return null;
    }

    /**
     * 求两直线的交点
     * @param l1
     * @param l2
     * @return
     */
    public static KYPoint lineIntersection(KStraight l1, KStraight l2){
        float x = 0, y = 0;
        float a1 = l1.a;
        float b1 = l1.b;
        float c1 = l1.c;
        float a2 = l2.a;
        float b2 = l2.b;
        float c2 = l2.c;

        // Two horizontal lines or two vertical lines return null, as do lines whose slopes are
        // found parallel just below.
        if(a1 == 0 && a2 == 0)
            return null;
        if(b1 == 0 && b2 == 0)
            return null;
        // 平行
        if(b1 != 0 && a1/b1 == a2/b2)
            return null;

        // When one line is horizontal (a = 0) or vertical (b = 0), its own equation is solved
        // directly and the result substituted into the other; the last branch eliminates x. For
        // example, x − y = 0 and x + y − 2 = 0 give y = −2 / −2 = 1 and x = 1.
        if(l1.a == 0){
            y = -c1 / b1;
            x = -(c2 + b2 * y) / a2;
        }else if(l2.a == 0){
            y = -c2 / b2;
            x = -(c1 + b1 * y) / a1;
        }else if(l1.b == 0){
            x = -c1 / a1;
            y = -(c2 + a2 * x) / b2;
        }else if(l2.b == 0){
            x = -c2 / a2;
            y = -(c1 + a1 * x) / b1;
        }else {
            y = (c2 / a2 - c1 / a1) /
                    (b1 / a1 - b2 / a2);
            x = - (c1 / a1) - (b1 / a1) * y;
        }

        // Coordinates whose text form UnitConverter.isNaNString flags are rejected, so a failed
        // solve returns null just as parallel lines do.
        if(UnitConverter.isNaNString("" + x) ||
                UnitConverter.isNaNString("" + y))
            return null;
        return new KYPoint(x, y, 0);
    }
}
