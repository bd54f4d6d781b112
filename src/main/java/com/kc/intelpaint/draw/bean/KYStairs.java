/*
 * Models one stair object on a floor plan: a ladder, a corner stair or a 乙字梯. For each type it
 * rebuilds a list of KYLine segments from a center point, an orientation angle (referOri) and the
 * stair's length and width. Dragging passes a touch point through move or moveStairs, which shoot
 * rays from the center to the house walls, may shift the center onto a nearby wall and record the
 * wall hit points; refresh then regenerates the lines around the final center. doDraw paints those
 * lines plus distance labels to the walls, and the DXF methods write the same lines into a BLOCK
 * definition. The transient fields hold drag-time state that serialization does not keep, so after
 * deserialization they are zero or null.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dxf.DxfWriter;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import app.geometry.UnitConverter;
import app.geometry.GeometryUtils;

/**
 * Serializable, so the persisted state is the type, the sizes, the id, the lines, the center and
 * the two wall ids plus the stored margins; every transient field must be rebuilt, for example by
 * initReferOri and queryMarginLine, before margins can be drawn.
 */
public class KYStairs implements Serializable {
	private KYStairsType type;
	private float width;
	private float length;
	private float height;
	private float thickness;
	/**
	 * Random UUID set by both constructors; setId can replace it.
	 */
	private String Id;
	/**
	 * Rebuilt wholesale by each refresh method. For the three types built here, indexes 0 to 3 are
	 * the outer frame from an initOutKuang variant and everything after is tread and landing
	 * detail; doDraw and drawMarginLabel depend on this order.
	 */
	private List<KYLine> lines;
	private boolean select;

	private String wallId;
	private String wallID2;
	private transient float referOri;
	/**
	 * Not transient, and shared by reference: moveXifuStairs and queryMarginLine write into this
	 * object with setX/setY, while resetParameters replaces it with a new point.
	 */
	private KYPoint center;

	private transient KYPoint magrinPoint1;
	private transient float magrinPoint1Dis;
	/**
	 * Gap from stairsPoint1 to magrinPoint1. drawMarginLabel recomputes it whenever both points
	 * exist, and resetParameters reads it to rebuild the center when marginSide is 0.
	 */
	private float magrin_strat;// 左起始
	private transient KYPoint stairsPoint1;// 贴墙点1 （垂直中点或终起点）
	/**
	 * Written by moveXifuStairs and queryMarginLine as the distance from the current center object
	 * to magrinPoint1.
	 */
	private transient float marginCenterDis;// 段尾墙点到楼梯中心距离

	private transient KYPoint magrinPoint2;
	/**
	 * Gap from stairsPoint2 to magrinPoint2. drawMarginLabel keeps it current, and resetParameters
	 * uses it when marginSide is 1.
	 */
	private float magrin_end;// 右终点
	private transient KYPoint stairsPoint2;
	/**
	 * The field initializer runs only on construction. A deserialized object has 0 here, because
	 * this is a transient int.
	 */
	private transient int marginSide = -1;// -1:未找到，0：左起侧，1：右终侧, 2:选择左起线距离, 3:选择右终线距离

	/**
	 * Starts with an empty line list and no center. refresh, or setCenter before moveStairs, must
	 * run before the object can be drawn or dragged.
	 */
	public KYStairs(KYStairsType type_, float length, float width, float height) {
		this.type = type_;
		this.width = width;
		this.length = length;
		this.height = height;
		this.Id = UUID.randomUUID().toString();
		this.lines = new ArrayList<KYLine>();
		setWallId("");
		setWallID2("");
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		marginSide = -1;
	}

	private void drawMarginLabel(BaseKCanvas mapBase) {
		if (stairsPoint1!=null && magrinPoint1!=null) {
			// Stored before the threshold test, so a gap at or below labelOffset still updates
			// magrin_strat even though no label is drawn.
			magrin_strat = GeometryUtils.distance(stairsPoint1, magrinPoint1);
			// Gaps of labelOffset or less get no dimension line or text at all.
			if (magrin_strat > DrawConstants.labelOffset) {
				String lengthStr1 = UnitConverter.toIntegerString(magrin_strat * DrawConstants.referenceLength);

				KYPoint midPoint1 = GeometryUtils.midPoint(stairsPoint1, magrinPoint1);
				float v_rotateAngle = GeometryUtils.lineAngle(stairsPoint1, magrinPoint1);

				Rect rectStart = new Rect();
				PaintPalette.greyTextCentered30.getTextBounds(lengthStr1, 0, lengthStr1.length(), rectStart);

				// Half-gap in world units, taken as 70% of the label's on-screen width. Both
				// segments stop this far short of the midpoint, so the gap left for the text is
				// 1.4 times the text width; for a 100 px label that is 70 px of world length on
				// each side.
				double height1 = mapBase.screenToWorldLength(rectStart.width()) * 0.7f;
				KYPoint wmagrinPoint1_up = GeometryUtils.offsetPoint(midPoint1, height1, v_rotateAngle - 180);
				KYPoint wmagrinPoint1_down = GeometryUtils.offsetPoint(midPoint1, height1, v_rotateAngle);

				// Two separate sub-paths, from stairsPoint1 inward to the "up" point and from
				// magrinPoint1 inward to the "down" point. They are drawn in a single drawPath
				// call.
				Path path_start = new Path();
				path_start.moveTo(mapBase.pointToScreenX(stairsPoint1), mapBase.pointToScreenY(stairsPoint1));
				path_start.lineTo(mapBase.pointToScreenX(wmagrinPoint1_up), mapBase.pointToScreenY(wmagrinPoint1_up));
				path_start.moveTo(mapBase.pointToScreenX(magrinPoint1), mapBase.pointToScreenY(magrinPoint1));
				path_start.lineTo(mapBase.pointToScreenX(wmagrinPoint1_down), mapBase.pointToScreenY(wmagrinPoint1_down));
				mapBase.canvas.drawPath(path_start, PaintPalette.thinGrayStrokeSquare);


				// The label sits at the midpoint and is rotated by the segment angle, so it reads
				// along the dimension line.
				drawLabelText(lengthStr1, mapBase, mapBase.worldToScreenPoint(midPoint1), v_rotateAngle);
				if (marginSide == 0) {// 左起始侧标红
					mapBase.canvas.drawLine(mapBase.pointToScreenX(stairsPoint1), mapBase.pointToScreenY(stairsPoint1), mapBase.pointToScreenX(wmagrinPoint1_up), mapBase.pointToScreenY(wmagrinPoint1_up), PaintPalette.redStroke6);
					mapBase.canvas.drawLine(mapBase.pointToScreenX(magrinPoint1), mapBase.pointToScreenY(magrinPoint1), mapBase.pointToScreenX(wmagrinPoint1_down), mapBase.pointToScreenY(wmagrinPoint1_down), PaintPalette.redStroke6);
				}
			}
		}


		if (stairsPoint2!=null && magrinPoint2!=null) {
			// Mirrors the start-side block for the end side. It uses stairsPoint2/magrinPoint2,
			// stores magrin_end, and is traced in red when marginSide is 1.
			magrin_end = GeometryUtils.distance(stairsPoint2, magrinPoint2);
			if (magrin_end > DrawConstants.labelOffset) {
				String lengthStr = UnitConverter.toIntegerString(magrin_end * DrawConstants.referenceLength);

				KYPoint midPoint2 = GeometryUtils.midPoint(stairsPoint2, magrinPoint2);
				float v_rotateAngle2 = GeometryUtils.lineAngle(stairsPoint2, magrinPoint2);

				Rect rectEnd = new Rect();
				PaintPalette.greyTextCentered30.getTextBounds(lengthStr, 0, lengthStr.length(), rectEnd);


				double height2 = mapBase.screenToWorldLength(rectEnd.width()) * 0.7f;
				KYPoint wmagrinPoint2_up = GeometryUtils.offsetPoint(midPoint2, height2, v_rotateAngle2 - 180);
				KYPoint wmagrinPoint2_down = GeometryUtils.offsetPoint(midPoint2, height2, v_rotateAngle2);

				Path path_end = new Path();// 绘制距离线
				path_end.moveTo(mapBase.pointToScreenX(stairsPoint2), mapBase.pointToScreenY(stairsPoint2));
				path_end.lineTo(mapBase.pointToScreenX(wmagrinPoint2_up), mapBase.pointToScreenY(wmagrinPoint2_up));
				path_end.moveTo(mapBase.pointToScreenX(magrinPoint2), mapBase.pointToScreenY(magrinPoint2));
				path_end.lineTo(mapBase.pointToScreenX(wmagrinPoint2_down), mapBase.pointToScreenY(wmagrinPoint2_down));
				mapBase.canvas.drawPath(path_end, PaintPalette.thinGrayStrokeSquare);

				drawLabelText(lengthStr, mapBase, mapBase.worldToScreenPoint(midPoint2), v_rotateAngle2);
				if (marginSide == 1) {// 选中右终侧
					mapBase.canvas.drawLine(mapBase.pointToScreenX(stairsPoint2), mapBase.pointToScreenY(stairsPoint2), mapBase.pointToScreenX(wmagrinPoint2_up), mapBase.pointToScreenY(wmagrinPoint2_up), PaintPalette.redStroke6);
					mapBase.canvas.drawLine(mapBase.pointToScreenX(magrinPoint2), mapBase.pointToScreenY(magrinPoint2), mapBase.pointToScreenX(wmagrinPoint2_down), mapBase.pointToScreenY(wmagrinPoint2_down), PaintPalette.redStroke6);
				}
			}
		}

		// Red lines for modes 2 and 3 are drawn whether or not any wall points were found. This
		// relies on lines holding at least two entries.
		if (marginSide == 2) {// 讲起点线标红
			lines.get(0).doDraw(mapBase, PaintPalette.redStroke6);
		}else if (marginSide == 3) {// 讲终点线标红
			lines.get(1).doDraw(mapBase, PaintPalette.redStroke6);
		}
	}

	/**
	 * Appends every line, including the four outer-frame lines that doDraw skips, using the
	 * writer's digit5 and altFour values as the per-line export settings.
	 */
	private void exportStairsLine(StringBuilder text, DxfWriter dxfWriter) {

		for (int i = 0; i < getLines().size(); i++) {

			text.append(getLines().get(i).exportLine(dxfWriter, dxfWriter.digit5, dxfWriter.altFour));

		}

	}


	/**
	 * 初始化外框
	 * @param p 起点
	 * @param width 总宽度
	 * @param length 总长度
	 * @param referOri 角度
	 */
	private void initOutKuang(KYPoint p, float width, float length, float referOri) {
		KYPoint p0 = null, p1 = null, p2 = null, p3 = null;
		KYPoint pointLB = GeometryUtils.offsetPoint(p, (width / 2), referOri - 90);
		KYPoint pointRT = GeometryUtils.offsetPoint(p, (width / 2), referOri + 90);

		p0 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri - 180);
		p1 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri);
		p2 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri);
		p3 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri - 180);

		KYLine l0 = new KYLine(p0, p1);// 0最后面底边
		KYLine l1 = new KYLine(p0, p3);// 1左边
		KYLine l2 = new KYLine(p3, p2);// 2前面底边
		KYLine l3 = new KYLine(p1, p2);// 3右边

		lines.add(l0);
		lines.add(l1);
		lines.add(l2);
		lines.add(l3);
	}

	/**
	 * Same corners as initOutKuang, with every frame line reversed to start from the opposite
	 * corner.
	 */
	private void initOutKuangAdd180(KYPoint p, float length, float width, float referOri) {
		KYPoint p0 = null, p1 = null, p2 = null, p3 = null;
		KYPoint pointLB = GeometryUtils.offsetPoint(p, (width / 2), referOri - 90);
		KYPoint pointRT = GeometryUtils.offsetPoint(p, (width / 2), referOri + 90);

		p0 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri - 180);
		p1 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri);
		p2 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri);
		p3 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri - 180);

		KYLine l0 = new KYLine(p2, p3);// 0最后面底边
		KYLine l1 = new KYLine(p2, p1);// 1左边
		KYLine l2 = new KYLine(p1, p0);// 2前面底边
		KYLine l3 = new KYLine(p3, p0);// 3右边

		lines.add(l0);
		lines.add(l1);
		lines.add(l2);
		lines.add(l3);
	}

	/**
	 * Used by refreshCornerStairs and refreshLadder, which pass referOri + 90.
	 */
	private void initOutKuangAdd90(KYPoint p, float width, float length, float referOri) {
		KYPoint p0 = null, p1 = null, p2 = null, p3 = null;
		KYPoint pointLB = GeometryUtils.offsetPoint(p, (width / 2), referOri - 90);
		KYPoint pointRT = GeometryUtils.offsetPoint(p, (width / 2), referOri + 90);

		p0 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri - 180);
		p1 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri);
		p2 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri);
		p3 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri - 180);

		KYLine l0 = new KYLine(p3, p0);// 0最后面底边
		KYLine l1 = new KYLine(p3, p2);// 1左边
		KYLine l2 = new KYLine(p2, p1);// 2前面底边
		KYLine l3 = new KYLine(p0, p1);// 3右边

		lines.add(l0);
		lines.add(l1);
		lines.add(l2);
		lines.add(l3);
	}

	/**
	 * Used by refreshCornerStairsTwo, which passes referOri - 90.
	 */
	private void initOutKuangDel90(KYPoint p, float width, float length, float referOri) {
		KYPoint p0 = null, p1 = null, p2 = null, p3 = null;
		KYPoint pointLB = GeometryUtils.offsetPoint(p, (width / 2), referOri - 90);
		KYPoint pointRT = GeometryUtils.offsetPoint(p, (width / 2), referOri + 90);

		p0 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri - 180);
		p1 = GeometryUtils.offsetPoint(pointLB, (length / 2), referOri);
		p2 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri);
		p3 = GeometryUtils.offsetPoint(pointRT, (length / 2), referOri - 180);

		KYLine l0 = new KYLine(p1, p2);// 0最后面底边
		KYLine l1 = new KYLine(p1, p0);// 1左边
		KYLine l2 = new KYLine(p0, p3);// 2前面底边
		KYLine l3 = new KYLine(p2, p3);// 3右边

		lines.add(l0);
		lines.add(l1);
		lines.add(l2);
		lines.add(l3);
	}

	/**
	 * Snapping drag for moveStairs. It tests four axis-aligned rays from the candidate center
	 * against each wall, keeps the nearest hit per axis pair, and pulls the center so the stair
	 * edge touches any wall within half its size plus lineGap. The result is written into the
	 * existing center object, so center must already be non-null.
	 */
	private void moveXifuStairs(KCanvas mapBase, KYPoint wstairsPoint, float width, float length) {
		float referOri_v = referOri;
		// Folds 360 to 0 so the tolerance comparisons against wall angles below match both
		// spellings of the same direction.
		if (referOri_v == 360) {
			referOri_v = 0;
		}
		float referOri_start = referOri_v;
		// Opposite direction, wrapped into 0 to 360: for referOri 30 this gives -150 + 360 = 210.
		float referOri_start_add180 = referOri_start - 180;
		if (referOri_start_add180<0) {
			referOri_start_add180+=360;
		}
		if (referOri_start_add180==360) {
			referOri_start_add180=0;
		}
		// Perpendicular axis. With referOri 270 this is 360, folded to 0, and its opposite is then
		// 180.
		float referOri_end = referOri + 90;
		if (referOri_end>=360) {
			referOri_end-=360;
		}
		float referOri_end_add180 = referOri_end - 180;
		if (referOri_end_add180<0) {
			referOri_end_add180+=360;
		}
		if (referOri_end_add180==360) {
			referOri_end_add180=0;
		}

		// Large sentinel distances, so the first hit on each axis always wins; hits farther than
		// 10000 are never taken.
		float starLine2Point = 10000;
		float endLine2Point = 10000;
		// Snap reach on the width axis. With width 1 and lineGap 0.05, any wall hit closer than
		// 0.55 pulls the stair edge onto it.
		float lightDis = width / 2 + DrawConstants.lineGap;// 向墙边贴合限制
		float lightDisEnd = length / 2 + DrawConstants.lineGap;// 向墙边贴合限制

		// Clears the previous hit points and wall ids, so that walls missed this time do not leave
		// stale dimensions behind.
		cleanMarginLine();

		// wstairsPoint can move inside this loop. Later walls, and later rays for the same wall,
		// are measured from the shifted point, so the result depends on wall order.
		for (KYWallLine l:mapBase.house.getWalls()) {

			KYPoint start_rayPoint = null;
			KYPoint start_rayPoint_add180 = null;
			KYPoint end_rayPoint_add90 = null;
			KYPoint end_rayPoint = null;
			// Only walls lying along the perpendicular axis, within snapTolerance in either
			// direction, can stop the rays cast along referOri and its opposite.
			if (GeometryUtils.isNearlyEqual(l.getAngle(), referOri_end, DrawConstants.snapTolerance) ||
					GeometryUtils.isNearlyEqual(l.getNagtiveAngle(), referOri_end, DrawConstants.snapTolerance)) {// 垂直

				start_rayPoint = GeometryUtils.rayIntersect(wstairsPoint, referOri_v, l.getWallSegment());
				start_rayPoint_add180 = GeometryUtils.rayIntersect(wstairsPoint, referOri_start_add180, l.getWallSegment());
			}
			// Walls parallel to referOri stop the rays cast along the perpendicular axis.
			if (GeometryUtils.isNearlyEqual(l.getAngle(), referOri_v, DrawConstants.snapTolerance) ||
					GeometryUtils.isNearlyEqual(l.getNagtiveAngle(), referOri_v, DrawConstants.snapTolerance)) {
				end_rayPoint_add90 = GeometryUtils.rayIntersect(wstairsPoint, referOri_end_add180, l.getWallSegment());
			}
			if (GeometryUtils.isNearlyEqual(l.getAngle(), referOri_v, DrawConstants.snapTolerance) ||
					GeometryUtils.isNearlyEqual(l.getNagtiveAngle(), referOri_v, DrawConstants.snapTolerance)) {

				end_rayPoint = GeometryUtils.rayIntersect(wstairsPoint, referOri_end, l.getWallSegment());
			}

			// Ray along referOri; a hit also records wallId and this wall's start-to-hit distance.
			if (start_rayPoint != null) {

				float startDis = GeometryUtils.distance(wstairsPoint, start_rayPoint);
				// The strict < keeps the earlier wall when two hits are equally near.
				if (startDis>-1 && startDis<starLine2Point) {
					setWallId(l.getId());
					// Moves the center toward the wall by startDis - width/2. With width 1 and a
					// hit at 0.6, the center moves 0.1, putting the stair edge exactly on the
					// wall.
					if (startDis<lightDis) {
						wstairsPoint = GeometryUtils.offsetPoint(wstairsPoint, startDis-(width / 2), referOri_v);
					}
					magrinPoint1 = start_rayPoint;
					// Edge point on this side, taken from the possibly shifted center.
					// drawMarginLabel measures the gap from here to magrinPoint1.
					stairsPoint1 = GeometryUtils.offsetPoint(wstairsPoint, (width / 2), referOri_v);
					// Position of the hit along the wall, measured from the wall's start point.
					setMagrinPoint1Dis(GeometryUtils.distance(l.getStartPoint(), magrinPoint1));
					// Measured from the center object as it was before this call, because the
					// moved position is only copied into center after the loop.
					setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
					starLine2Point = startDis;
				}

			}
			if (start_rayPoint_add180 != null) {

				float startDis180 = GeometryUtils.distance(wstairsPoint, start_rayPoint_add180);

				if (startDis180>-1 && startDis180<starLine2Point) {
					setWallId(l.getId());
					if (startDis180<lightDis) {
						wstairsPoint = GeometryUtils.offsetPoint(wstairsPoint, startDis180-(width / 2), referOri_start_add180);
					}
					magrinPoint1 = start_rayPoint_add180;
					stairsPoint1 = GeometryUtils.offsetPoint(wstairsPoint, (width / 2), referOri_start_add180);
					setMagrinPoint1Dis(GeometryUtils.distance(l.getStartPoint(), magrinPoint1));
					setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
					starLine2Point = startDis180;
				}
			}
			// Same pattern on the length axis. Hits set wallID2 and magrinPoint2, and the snap
			// reach becomes length/2 + lineGap.
			if (end_rayPoint != null) {
				float endDis = GeometryUtils.distance(wstairsPoint, end_rayPoint);

				if (endDis>-1 && endDis<endLine2Point) {
					setWallID2(l.getId());
					// With length 3 and a hit at 1.52, the center moves 0.02 toward the wall so
					// the end edge meets it.
					if (endDis<lightDisEnd) {
						wstairsPoint = GeometryUtils.offsetPoint(wstairsPoint, endDis-(length / 2), referOri_end);
					}
					magrinPoint2 = end_rayPoint;
					stairsPoint2 = GeometryUtils.offsetPoint(wstairsPoint, (length / 2), referOri_end);
					endLine2Point = endDis;
				}
			}
			if (end_rayPoint_add90 != null) {

				float endDisAdd90 = GeometryUtils.distance(wstairsPoint, end_rayPoint_add90);
				if (endDisAdd90>-1 && endDisAdd90<endLine2Point) {
					setWallID2(l.getId());
					if (endDisAdd90<lightDisEnd) {
						wstairsPoint = GeometryUtils.offsetPoint(wstairsPoint, endDisAdd90-(length / 2), referOri_end_add180);
					}
					magrinPoint2 = end_rayPoint_add90;
					stairsPoint2 = GeometryUtils.offsetPoint(wstairsPoint, (length / 2), referOri_end_add180);
					endLine2Point = endDisAdd90;
				}

			}

		}
		// Copies coordinates into the existing center object rather than replacing it, so any
		// holder of the same reference sees the snapped position.
		getCenter().setX(wstairsPoint.getX());
		getCenter().setY(wstairsPoint.getY());

	}


	/**
	 * 刷新乙字梯按钮坐标、按钮角度以及线集合
	 * @param p 关键点（中心点）
	 */
	private void refreshCornerStairsTwo(KYPoint p) {

		// Any exception is printed and swallowed. lines may then be left partly rebuilt, and
		// center is not updated.
		try {
			// After setLines(null) a new list is made; otherwise the old segments are cleared so
			// that each refresh replaces rather than appends.
			if (lines == null) {
				lines = new ArrayList<KYLine>();
			}else {
				lines.clear();
			}

			float length = getLength();
			float width = getWidth();
			// The footprint is cut into thirds along the length. With length 3: stepLength = 1.5,
			// half a third = 0.5, and the long flight spans length1_5 = 2.
			float length1_3 = length / 3;

			// Mirror of refreshCornerStairs: this variant works from referOri - 90, where that one
			// uses referOri + 90, so the flights run the other way.
			float rotateA_add90 = referOri - 90;
			KYPoint pLB = null;
			KYPoint pRT = null;

			// The frame must be added first so it takes indexes 0 to 3.
			initOutKuangDel90(p, width, length, rotateA_add90);

			pLB = GeometryUtils.offsetPoint(p, (width / 2), rotateA_add90 + 90);
			pRT = GeometryUtils.offsetPoint(p, (width / 2), rotateA_add90 - 90);

			KYPoint l_p0 = GeometryUtils.offsetPoint(pLB, (length / 2), rotateA_add90);
			KYPoint l_p1 = GeometryUtils.offsetPoint(pLB, (length / 2), rotateA_add90 - 180);

			KYPoint r_p0 = GeometryUtils.offsetPoint(pRT, (length / 2), rotateA_add90);
			KYPoint r_p1 = GeometryUtils.offsetPoint(pRT, (length / 2), rotateA_add90 - 180);
			// 右侧踏步基准点，内缩0.1
			KYPoint pRTInner = GeometryUtils.offsetPoint(p, (width / 2 - 0.1f), rotateA_add90 - 90);
			//////////////////////////////////////////////////////////////////////////上面外框，下面画踏步线	

			double stepLength = length1_3*1.5;
			// 左侧踏步最底边		
			KYPoint l_1 = GeometryUtils.offsetPoint(pLB, stepLength, rotateA_add90-180);
			// Left-edge line centred on pLB, stepLength each way. It starts at l_1 and ends at
			// l_2.
			KYPoint l_2 = GeometryUtils.offsetPoint(pLB, stepLength, rotateA_add90);
			// 右侧踏步最底边
			KYPoint r_3 = GeometryUtils.offsetPoint(pRTInner, stepLength, rotateA_add90-180);
			// The right side starts from pRTInner, set 0.1 in from the edge, and reaches only half
			// a third forward, 0.5 for length 3.
			KYPoint r_4 = GeometryUtils.offsetPoint(pRTInner, length1_3/2, rotateA_add90);
			{

				// Adds the left edge, the inner right edge and the cross line joining their back
				// ends.
				KYLine li = new KYLine(l_1, l_2);
				KYLine li1 = new KYLine(r_3, r_4);
				KYLine li_2 = new KYLine(l_1, r_3);
				lines.add(li);
				lines.add(li1);
				lines.add(li_2);
			}
			//每阶宽度
			float perstep = 0.1f;
			// 底边终点
			KYPoint l_4 = GeometryUtils.offsetPoint(r_3, perstep, rotateA_add90-90);
			// A 0.1 strip (perstep) on the far side of the right edge, closed at both ends by
			// li1_1 and li1_2.
			KYPoint l_3 = GeometryUtils.offsetPoint(r_4, perstep, rotateA_add90-90);
			{
				KYLine li1 = new KYLine(l_4, l_3);
				KYLine li1_1 = new KYLine(r_3, l_4);
				KYLine li1_2 = new KYLine(r_4, l_3);
				lines.add(li1);
				lines.add(li1_1);
				lines.add(li1_2);
			}
			//////////////////////////////////////////////////////////////////////////上面画完1阶，下面画底座
			double dis = perstep/2;
			// Base line set 0.05 (half of perstep) off the center line. diFuM is half a third
			// back, and diFuL is stepLength back.
			KYPoint diFu = GeometryUtils.offsetPoint(p, dis, rotateA_add90 + 90);
			KYPoint diFuL = GeometryUtils.offsetPoint(diFu, stepLength, rotateA_add90-180);
			KYPoint diFuM = GeometryUtils.offsetPoint(diFu, length1_3/2, rotateA_add90-180);

			{
				KYLine li = new KYLine(diFuL, diFuM);
				KYLine li1 = new KYLine(l_1, diFuM);
				KYLine li2 = new KYLine(r_3, diFuM);
				lines.add(li);
				lines.add(li1);
				lines.add(li2);
			}
			// 右侧平台
			KYPoint ta = GeometryUtils.offsetPoint(diFuM, 0.05f, rotateA_add90+90);
			// Landing band 0.1 wide, centred on diFuM and running length1_5 forward; with length 3
			// it is 2 long.
			KYPoint tap = GeometryUtils.offsetPoint(diFuM, 0.05f, rotateA_add90-90);
			// Despite the name, this is two thirds of the length.
			float length1_5 = length1_3*2;
			KYPoint ta2 = GeometryUtils.offsetPoint(ta, length1_5, rotateA_add90);
			KYPoint ta3 = GeometryUtils.offsetPoint(tap, length1_5, rotateA_add90);
			{
				KYLine li = new KYLine(ta, tap);
				KYLine li1 = new KYLine(ta2, ta3);
				KYLine li2 = new KYLine(ta, ta2);
				KYLine li3 = new KYLine(tap, ta3);
				lines.add(li);
				lines.add(li1);
				lines.add(li2);
				lines.add(li3);
			}
			//////////////////////////////////////////////////////////////////////////上面画底座，下面画踏步
			double zhongwidth = ((width-perstep)/2)-dis;
			// Tread count for the long flight, one per 0.2 of run. With length 3: round(2 / 0.2) =
			// 10 treads, spaced stepPer = 0.2. zhongwidth = (1 - 0.1) / 2 - 0.05 = 0.4 for width
			// 1.
			int step = (int)(UnitConverter.roundTo(length1_5/0.2f, 0));
			KYPoint stepLT = GeometryUtils.offsetPoint(ta, zhongwidth, rotateA_add90 + 90);
			KYLine lin = new KYLine(ta, stepLT);
			lines.add(lin);
			KYPoint qipoint = ta;
			// If step rounds to 0 this is a float division by zero, giving Infinity with no
			// exception, and the loop below then runs zero times.
			float stepPer = length1_5/step;
			// Each pass moves qipoint one tread forward from ta and draws a tread zhongwidth long
			// to the left of the landing.
			for (int i = 0; i < step; i++) {
				// 底部起始点
				qipoint = GeometryUtils.offsetPoint(qipoint, stepPer, rotateA_add90);
				// 底部终止点
				KYPoint stepRB = GeometryUtils.offsetPoint(qipoint, zhongwidth, rotateA_add90 + 90);
				KYLine lin2 = new KYLine(qipoint, stepRB);
				lines.add(lin2);
			}


			///////////////////////////////////////////////////////////////////////////////////////////////
			{
				// The second flight uses one third of the length and runs on the other side of the
				// landing from tap. With length 3: round(1 / 0.2) = 5 treads, each 0.2 apart.
				zhongwidth = ((width-perstep)/2)-dis;
				step = (int)(UnitConverter.roundTo(length1_3/0.2f, 0));
				KYPoint stepLB = GeometryUtils.offsetPoint(tap, zhongwidth, rotateA_add90 - 90);
				lin = new KYLine(tap, stepLB);
				lines.add(lin);

				qipoint = tap;
				// Same zero-step case as above. A short stair gives no treads and an Infinity
				// spacing that is never used.
				stepPer = length1_3/step;
				for (int i = 0; i < step; i++) {
					// 底部起始点
					qipoint = GeometryUtils.offsetPoint(qipoint, stepPer, rotateA_add90);

					// 底部终止点
					KYPoint stepEnd = GeometryUtils.offsetPoint(qipoint, zhongwidth, rotateA_add90 - 90);
					KYLine lin2 = new KYLine(qipoint, stepEnd);
					lines.add(lin2);
				}
			}
			///////////////////////////////////////////////////////////////////////////////////////////////
			setCenter(p);
		} catch (Exception e) {
			// Keeps the editor running; the caller gets no sign that the rebuild failed.
			e.printStackTrace();
		}

	}

	/**
	 * 刷新多段楼梯按钮坐标、按钮角度以及线集合
	 * @param wcStairsPoint 关键点（中心点）
	 */
	private void refreshCornerStairs(KYPoint wcStairsPoint) {
		// Same flow as refreshCornerStairsTwo, with the orientation turned 180 degrees. For length
		// 3 it makes 4 frame + 3 + 3 + 3 base + 4 landing + 11 + 6 tread lines, 34 in total.
		try {
			if (lines == null) {
				lines = new ArrayList<KYLine>();
			}else {
				lines.clear();
			}

			float length = getLength();
			float width = getWidth();
			float length1_3 = length / 3;

			// 初始化外框
			float rotateA_add90 = referOri + 90;
			initOutKuangAdd90(wcStairsPoint, width, length, rotateA_add90);
			//////////////////////////////////////////////////////////////////////////上面外框，下面画踏步
			KYPoint pLB = GeometryUtils.offsetPoint(wcStairsPoint, (width / 2), rotateA_add90 + 90);
			KYPoint pRT = GeometryUtils.offsetPoint(wcStairsPoint, (width / 2), rotateA_add90 - 90);

			// Reverse of the frame's long axis. Treads and the landing here advance along rotateA,
			// where refreshCornerStairsTwo uses rotateA_add90.
			float rotateA = rotateA_add90- 180;
			KYPoint l_p0 = GeometryUtils.offsetPoint(pLB, (length / 2), rotateA_add90);
			KYPoint l_p1 = GeometryUtils.offsetPoint(pLB, (length / 2), rotateA);
			KYPoint r_p0 = GeometryUtils.offsetPoint(pRT, (length / 2), rotateA_add90);
			KYPoint r_p1 = GeometryUtils.offsetPoint(pRT, (length / 2), rotateA);
			// 右侧踏步基准点，内缩0.1
			KYPoint pRTInner = GeometryUtils.offsetPoint(wcStairsPoint, (width / 2 - 0.1f), rotateA_add90 - 90);

			//////////////////////////////////////////////////////////////////////////开始计算踏步
			double stepLength = length1_3*1.5;
			// 左侧踏步最顶边
			KYPoint l_4 = GeometryUtils.offsetPoint(pLB, stepLength, rotateA);
			// Left edge is centred on pLB and reaches stepLength each way.
			KYPoint l_3 = GeometryUtils.offsetPoint(pLB, stepLength, rotateA_add90);
			// 右侧踏步最顶边
			KYPoint r_3 = GeometryUtils.offsetPoint(pRTInner, stepLength, rotateA_add90);
			KYPoint r_1 = GeometryUtils.offsetPoint(pRTInner, length1_3/2, rotateA);
			{

				KYLine li = new KYLine(l_3, l_4);
				KYLine li1 = new KYLine(r_3, r_1);
				KYLine li_2 = new KYLine(l_3, r_3);
				lines.add(li);
				lines.add(li1);
				lines.add(li_2);
			}
			//每阶宽度
			float perstep = 0.1f;
			// 顶边起点
			KYPoint l_2 = GeometryUtils.offsetPoint(r_3, perstep, rotateA_add90-90);
			// Offsets of 0.1 beyond the right edge; with r_3/r_1 they close the strip.
			KYPoint l_1 = GeometryUtils.offsetPoint(r_1, perstep, rotateA_add90-90);
			{
				KYLine li1 = new KYLine(l_2, l_1);
				KYLine li1_1 = new KYLine(r_3, l_2);
				KYLine li1_2 = new KYLine(r_1, l_1);
				lines.add(li1);
				lines.add(li1_1);
				lines.add(li1_2);
			}
			//////////////////////////////////////////////////////////////////////////上面画完1阶，下面画底座
			double dis = perstep/2;
			// diFu is 0.05 off the center. diFur is half a third ahead and diFul stepLength ahead
			// along rotateA_add90.
			KYPoint diFu = GeometryUtils.offsetPoint(wcStairsPoint, dis, rotateA_add90 + 90);
			KYPoint diFul = GeometryUtils.offsetPoint(diFu, stepLength, rotateA_add90);
			KYPoint diFur = GeometryUtils.offsetPoint(diFu, length1_3/2, rotateA_add90);

			{
				KYLine li = new KYLine(diFul, diFur);
				KYLine li1 = new KYLine(l_3, diFur);
				KYLine li2 = new KYLine(r_3, diFur);
				lines.add(li);
				lines.add(li1);
				lines.add(li2);
			}
			// 又侧平台
			KYPoint ta = GeometryUtils.offsetPoint(diFur, 0.05f, rotateA_add90+90);
			KYPoint tap = GeometryUtils.offsetPoint(diFur, 0.05f, rotateA_add90-90);
			// Two thirds of the length; the landing and the long flight run this far back from the
			// step strip.
			float length1_5 = length1_3*2;
			KYPoint ta2 = GeometryUtils.offsetPoint(ta, length1_5, rotateA);
			KYPoint ta3 = GeometryUtils.offsetPoint(tap, length1_5, rotateA);
			{
				KYLine li = new KYLine(ta, tap);
				KYLine li1 = new KYLine(ta2, ta3);
				KYLine li2 = new KYLine(ta, ta2);
				KYLine li3 = new KYLine(tap, ta3);
				lines.add(li);
				lines.add(li1);
				lines.add(li2);
				lines.add(li3);
			}
			//////////////////////////////////////////////////////////////////////////上面画底座，下面画踏步
			double zhongwidth = ((width-perstep)/2)-dis;
			// Rounded tread count, one per 0.2. Length 3 gives 10 here and 5 in the second flight.
			int step = (int)(UnitConverter.roundTo(length1_5/0.2f, 0));
			KYPoint stepLT = GeometryUtils.offsetPoint(ta, zhongwidth, rotateA_add90 + 90);
			KYLine lin = new KYLine(ta, stepLT);
			lines.add(lin);
			KYPoint qipoint = ta;
			// stepPer is the even spacing that fills exactly length1_5, so the last tread lands on
			// the landing's far end.
			float stepPer = length1_5/step;
			for (int i = 0; i < step; i++) {
				// 底部起始点
				qipoint = GeometryUtils.offsetPoint(qipoint, stepPer, rotateA);
				// 底部终止点
				KYPoint stepRB = GeometryUtils.offsetPoint(qipoint, zhongwidth, rotateA_add90 + 90);
				KYLine lin2 = new KYLine(qipoint, stepRB);
				lines.add(lin2);
			}


			///////////////////////////////////////////////////////////////////////////////////////////////
			{
				zhongwidth = ((width-perstep)/2)-dis;
				// The short flight starts from tap on the other side of the landing and has its
				// treads running the opposite way to the first flight.
				step = (int)(UnitConverter.roundTo(length1_3/0.2f, 0));
				KYPoint stepLB = GeometryUtils.offsetPoint(tap, zhongwidth, rotateA_add90 - 90);
				lin = new KYLine(tap, stepLB);
				lines.add(lin);

				// A step of 0 gives an Infinity spacing and no loop passes, so no exception is
				// raised.
				stepPer = length1_3/step;
				qipoint = tap;
				for (int i = 0; i < step; i++) {
					// 底部起始点
					qipoint = GeometryUtils.offsetPoint(qipoint, stepPer, rotateA);
					// 底部终止点
					KYPoint stepEnd = GeometryUtils.offsetPoint(qipoint, zhongwidth, rotateA_add90 - 90);
					KYLine lin2 = new KYLine(qipoint, stepEnd);
					lines.add(lin2);

				}
			}
			///////////////////////////////////////////////////////////////////////////////////////////////
			setCenter(wcStairsPoint);
		} catch (Exception e) {
			// Same swallowed-exception behaviour as the other refresh methods.
			e.printStackTrace();
		}

	}

	/**
	 * 刷新梯按钮坐标、按钮角度以及线集合
	 * @param wLadderCenter 关键点（中心点）
	 */
	private void refreshLadder(KYPoint wLadderCenter) {
		// Builds a ladder: the frame, a 0.1-wide side rail, then evenly spaced rungs 0.2 apart
		// across the remaining width.
		try {
			if (lines == null) {
				lines = new ArrayList<KYLine>();				
			}else {
				lines.clear();
			}

			// Reads the current fields directly, unlike the corner stairs, which go through the
			// getters.
			float rotateA = referOri;

			// 初始化外框
			float rotateA_add90 = rotateA + 90;
			// Frame first, so doDraw's skip of indexes 0 to 3 hides it here too.
			initOutKuangAdd90(wLadderCenter, width, length, rotateA_add90);
			KYPoint pLB = GeometryUtils.offsetPoint(wLadderCenter, (width / 2), rotateA_add90 + 90);
			KYPoint pRT = GeometryUtils.offsetPoint(wLadderCenter, (width / 2), rotateA_add90 - 90);
			KYPoint l_2 = GeometryUtils.offsetPoint(pLB, (length / 2), rotateA_add90);
			KYPoint l_1 = GeometryUtils.offsetPoint(pLB, (length / 2), rotateA_add90 - 180);
			KYPoint r_2 = GeometryUtils.offsetPoint(pRT, (length / 2), rotateA_add90);
			KYPoint r_1 = GeometryUtils.offsetPoint(pRT, (length / 2), rotateA_add90 - 180);

			// 平梯第1、2踏步开始
			KYPoint diFu = GeometryUtils.offsetPoint(wLadderCenter, (width / 2 - 0.1f), rotateA_add90 - 90);

			// The rail's inner edge sits 0.1 in from the right side and runs the full length.
			KYPoint diFul = GeometryUtils.offsetPoint(diFu, (length / 2), rotateA_add90);
			KYPoint diFur = GeometryUtils.offsetPoint(diFu, (length / 2), rotateA_add90 - 180);

			{
				// Closes the 0.1-wide rail as a rectangle with its inner edge, outer edge and both
				// ends.
				KYLine li = new KYLine(diFul, diFur);
				KYLine li1 = new KYLine(r_2, r_1);
				KYLine li2 = new KYLine(diFul, r_2);
				KYLine li3 = new KYLine(diFur, r_1);
				lines.add(li);
				lines.add(li1);
				lines.add(li2);
				lines.add(li3);
			}

			// Rungs are spaced 0.2 apart along the length.
			float dis = 0.2f;// 踏步厚度0.2
			// Truncating count that leaves room for the rail's 0.1. For length 3, (3 - 0.1) / 0.2
			// = 14.5, so 14 rungs.
			int step = (int)((length - 0.1f) / dis);
			// The rung length is width - 0.1, covering the width that the rail does not take.
			KYPoint dg = GeometryUtils.offsetPoint(diFur, (width - 0.1f), rotateA_add90 + 90);
			KYLine lineDiFu = new KYLine(diFur, dg);
			lines.add(lineDiFu);
			// diFur is reused as the running rung position and advances 0.2 per pass, starting
			// from the first rung lineDiFu.
			for (int i = 0; i < step; i++) {
				diFur = GeometryUtils.offsetPoint(diFur, dis, rotateA_add90);
				// 底部终止点
				KYPoint dit = GeometryUtils.offsetPoint(diFur, (width - 0.1f), rotateA_add90 + 90);
				KYLine lin2 = new KYLine(diFur, dit);
				lines.add(lin2);
				// The last pass also joins the first and last rung ends along the far side. When
				// step is 0, for a length under 0.3, this closing line is never drawn.
				if (i==step-1) {
					KYLine lastLin = new KYLine(dg, dit);
					lines.add(lastLin);
				}
			}
			setCenter(wLadderCenter);
		} catch (Exception e) {
			// A failure leaves lines partly built and center unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * @return dxf的blocks（BLOCK）段
	 */
	public String ToBLOCKS_BLOCKdxf(String edlm, DxfWriter dxfWriter) {
		// The writer's digit1 value is used as this block's layer name.
		StringBuilder text = new StringBuilder();

		// The block is named edlm; its geometry comes from exportStairsLine inside
		// appendBLOCKS_BLOCK.
		appendBLOCKS_BLOCK(edlm, dxfWriter.digit1, text, dxfWriter);
		return text.toString();
	}

	/**
	 * @return dxf的BLOCK_RECORD段
	 */
	public String ToBLOCK_RECORDdxf(String edlm, DxfWriter dxfWriter) {
		// The record text is produced entirely by the writer, which is passed to itself as the
		// third argument.
		StringBuilder text = new StringBuilder();
		dxfWriter.writeBlockRecord(edlm, text, dxfWriter);
		return text.toString();
	}

	/**
	 * @return dxf的Entities段
	 */
	public String ToENTITIESdxf(String edlm, DxfWriter dxfWriter) {
		// The entity text is produced entirely by the writer's writeInsert, which places the
		// block.
		StringBuilder text = new StringBuilder();
		dxfWriter.writeInsert(edlm, text, dxfWriter);
		return text.toString();
	}

	/**
	 * 在Blocks段写 BLOCK
	 */
	public void appendBLOCKS_BLOCK(String edlm, String layerName, StringBuilder text, DxfWriter dxfWriter) {

		// B Block开始
		text.append("  0\n");
		// The block header follows DXF group-code pairs, each a code line and then a value line: 5
		// handle, 330 owner, 8 layer, 2 block name, 70 flags, 10/20/30 base point at the origin, 3
		// name again, 1 path.
		text.append("BLOCK\n");

		// 5 Basic Block Data
		text.append("  5\n");
		// Each nextHandle call yields the handle for the record being written at that moment. This
		// block uses three calls, in the order BLOCK, ENDBLK and the ENDBLK owner.
		text.append(dxfWriter.nextHandle() + "\n");
		text.append("330\n");
		text.append("1F\n");
		text.append("100\n");
		text.append("AcDbEntity\n");
		text.append("  8\n");
		text.append(layerName + "\n");
		text.append("100\n");
		text.append("AcDbBlockBegin\n");
		// Groups 2 and 3 both carry edlm, so the INSERT produced by ToENTITIESdxf must use that
		// same name to refer to this block.
		text.append("  2\n");
		text.append(edlm + "\n");
		text.append(" 70\n");
		text.append("     0\n");
		text.append(" 10\n");
		text.append("0.0\n");
		text.append(" 20\n");
		text.append("0.0\n");
		text.append(" 30\n");
		text.append("0.0\n");
		text.append("  3\n");
		text.append(edlm + "\n");
		text.append("  1\n");
		text.append("\n");

		// B 以下由成员函数完成
		exportStairsLine(text, dxfWriter);
		// E
		text.append("  0\n");
		// ENDBLK closes the block after all the line entities and carries its own handle, owner
		// and layer.
		text.append("ENDBLK\n");
		text.append("  5\n");
		text.append(dxfWriter.nextHandle() + "\n");
		// Handles are hexadecimal strings. The value cannot be 0.
		text.append("330\n");
		// The owner handle written here is a freshly issued one from the writer.
		text.append(dxfWriter.nextHandle() + "\n");
		text.append("100\n");
		text.append("AcDbEntity\n");
		text.append("  8\n");
		text.append(layerName + "\n");
		text.append("100\n");
		text.append("AcDbBlockEnd\n");

	}

	/**
	 * Drops both hit points and stair edge points, which hides both dimensions in drawMarginLabel,
	 * and resets the wall ids. The stored margins and marginSide are left unchanged.
	 */
	public void cleanMarginLine() {
		magrinPoint1 = null;
		stairsPoint1 = null;

		magrinPoint2 = null;
		stairsPoint2 = null;

		setWallId("");
		setWallID2("");

	}

	/**
	 * Draws only the detail lines, index 4 onward, so the frame stays invisible on screen even
	 * though DXF export includes it.
	 */
	public void doDraw(BaseKCanvas mapBase) {

		// Without a null check, a null list would throw in the loop below.
		if (lines==null) {
			return;
		}
		for (int i = 4; i < lines.size(); i++) {

			// Selection switches every line to the blue paint; otherwise they are drawn in black.
			Paint paint = isSelect() ? PaintPalette.blueFill3 : PaintPalette.blackFill3;
			lines.get(i).doDraw(mapBase, paint);
		}

		// Margin dimensions appear only on a KCanvas; any other BaseKCanvas gets the bare lines.
		if (mapBase instanceof KCanvas) {
			// 绘制距离
			drawMarginLabel(mapBase);
		}
	}

	/**
	 * Rotates the canvas about the label position, draws, then rotates back by the same angle, so
	 * later drawing on the same canvas is not left rotated.
	 */
	public void drawLabelText(String labelString, BaseKCanvas mapBase, KYPoint location, float rotateAngle) {
		// Skipping the rotation at angle 0 avoids two no-op canvas transforms.
		if (rotateAngle!=0) {
			mapBase.canvas.rotate(-rotateAngle, location.getX(), location.getY());
		}
		// 测量文字高度
		Paint.FontMetrics metrics = PaintPalette.blueTextCentered32.getFontMetrics();
		// Moves the baseline so the glyphs are centred vertically on location. With ascent -30 and
		// descent 8, y grows by (30 - 8) / 2 = 11.
		float y = location.getY() + ((Math.abs(metrics.ascent) - metrics.descent) / 2);

		// 绘制文字到屏幕上
		mapBase.canvas.drawText(labelString, location.getX(), y, PaintPalette.blueTextCentered32);
		// Must mirror the first rotate exactly; otherwise every later draw on this canvas would
		// come out rotated.
		if (rotateAngle!=0) {
			mapBase.canvas.rotate(rotateAngle, location.getX(), location.getY());
		}
	}

	/**
	 * 尚未计算贴墙点时查询墙边距
	 * @param mapBase
	 */
	public void initMarginDis(KCanvas mapBase) {
		// A null magrinPoint1 is taken as meaning no margin data has been computed yet. When a
		// start-side hit exists the query is skipped, even if the end side is empty.
		if (magrinPoint1==null) {
			queryMarginLine(mapBase);
		}

	}

	public void initReferOri() {

		referOri = GeometryUtils.lineAngle(getLines().get(0).getStartPoint(), getLines().get(0).getEndPoint());
	}

	/**
	 * 移动楼梯
	 */
	public void move(KCanvas mapBase, MotionEvent e) {

		// Converts the touch to world coordinates; the touch point is the new candidate center.
		float evtX = mapBase.screenToWorldX(e.getX());
		float evtY = mapBase.screenToWorldY(e.getY());

		// New object: refresh stores this or its snapped replacement as center, so the previous
		// center object is no longer updated.
		KYPoint wStairsPoint = new KYPoint( evtX, evtY,0);// 中心点
		// Any failure in the wall search still falls through to refresh, using the candidate
		// center as it stood at that point.
		try {


			// Old hit points are cleared first, so walls missed this time leave no dimension
			// behind.
			cleanMarginLine();
			KYWallLine nearWall = null;
			float nearWallDis = 10000;
			// Finds the wall whose nearest segment point is closest to the touch. With no walls,
			// nearWall stays null and nearWallDis stays 10000.
			for (KYWallLine l:mapBase.house.getWalls()) {

				KYPoint wallProjPoint = GeometryUtils.projectOntoSegment(wStairsPoint, l.getWallSegment());
				float disToWall = GeometryUtils.distance(wStairsPoint, wallProjPoint);
				if (disToWall < nearWallDis) {
					nearWallDis = disToWall;
					nearWall = l;
				}

			}
			// Within one width of a wall, the stair takes that wall's angle, so dragging near a
			// wall turns it parallel to the wall.
			if (nearWallDis<width) {
				referOri = nearWall.getAngle();
			}

			// Unlike moveXifuStairs, this does no 0 to 360 wrapping and filters no walls by angle;
			// every wall is tested with all four rays.
			float referOri_v = referOri;
			float referOri_start = referOri_v + 90;
			float referOri_end = referOri_v-90;
			float referOri_end_add180 = referOri_v - 180;

			// The 10000 sentinels make the first hit on each axis win.
			float starLine2Point = 10000;
			float endLine2Point = 10000;

			// wStairsPoint may be re-snapped by several walls; each later distance is measured
			// from the latest position.
			for (KYWallLine l:mapBase.house.getWalls()) {

				// The first two rays run along the width axis, at referOri + 90 and referOri - 90;
				// the last two run along the length axis, at referOri - 180 and referOri.
				KYPoint start_rayPoint = GeometryUtils.rayIntersect(wStairsPoint, referOri_start, l.getWallSegment());
				KYPoint start_rayPoint_add180 = GeometryUtils.rayIntersect(wStairsPoint, referOri_end, l.getWallSegment());
				KYPoint end_rayPoint_add90 = GeometryUtils.rayIntersect(wStairsPoint, referOri_end_add180, l.getWallSegment());
				KYPoint end_rayPoint = GeometryUtils.rayIntersect(wStairsPoint, referOri_v, l.getWallSegment());
				// The nearest hit always becomes magrinPoint1, but only a hit closer than the full
				// width sets wallId and snaps the center.
				if (start_rayPoint != null) {
					float startDis = GeometryUtils.distance(wStairsPoint, start_rayPoint);

					// Strict < keeps the first of equally near walls.
					if (startDis<starLine2Point) {
						magrinPoint1 = start_rayPoint;
						float disAngle = GeometryUtils.lineAngle(wStairsPoint,start_rayPoint);
						// Snaps by placing the center width/2 back from the hit along the ray.
						// With width 1 and a hit 0.8 away, the center moves 0.3 so the edge
						// touches the wall.
						if (startDis<width) {
							setWallId(l.getId());
							wStairsPoint = GeometryUtils.offsetPoint(start_rayPoint, (width/2), disAngle-180);
						}
						// Edge point on the hit side, measured from the possibly snapped center,
						// for the dimension line.
						stairsPoint1 = GeometryUtils.offsetPoint(wStairsPoint, (width/2), disAngle);
						starLine2Point = startDis;
					}

				}
				if (start_rayPoint_add180 != null) {

					float startDis180 = GeometryUtils.distance(wStairsPoint, start_rayPoint_add180);

					if (startDis180<starLine2Point) {
						magrinPoint1 = start_rayPoint_add180;
						float disAngle = GeometryUtils.lineAngle(wStairsPoint,start_rayPoint_add180);
						if (startDis180<width) {
							setWallId(l.getId());
							wStairsPoint = GeometryUtils.offsetPoint(start_rayPoint_add180, (width/2), disAngle-180);
						}
						stairsPoint1 = GeometryUtils.offsetPoint(wStairsPoint, (width/2), disAngle);
						starLine2Point = startDis180;
					}

				}
				// Length axis, opposite referOri. A hit closer than the full length sets wallID2
				// and puts the center length/2 from the wall.
				if (end_rayPoint_add90 != null) {

					float endDisAdd90 = GeometryUtils.distance(wStairsPoint, end_rayPoint_add90);
					if (endDisAdd90<endLine2Point) {
						magrinPoint2 = end_rayPoint_add90;
						float disAngle = GeometryUtils.lineAngle(wStairsPoint, end_rayPoint_add90);
						// With length 3, a wall 2.5 away snaps the center to 1.5 from it, so the
						// end edge meets the wall.
						if (endDisAdd90<length) {
							setWallID2(l.getId());
							wStairsPoint = GeometryUtils.offsetPoint(end_rayPoint_add90, (length/2), disAngle-180);
						}
						stairsPoint2 = GeometryUtils.offsetPoint(wStairsPoint, (length/2), disAngle);
						endLine2Point = endDisAdd90;
					}

				}
				// Length axis, along referOri; this follows the same snapping rule as the opposite
				// ray.
				if (end_rayPoint != null) {
					float endDis = GeometryUtils.distance(wStairsPoint, end_rayPoint);

					// Only a nearer hit than any earlier one on this axis replaces magrinPoint2.
					if (endDis<endLine2Point) {
						magrinPoint2 = end_rayPoint;
						float disAngle = GeometryUtils.lineAngle(wStairsPoint, end_rayPoint);
						stairsPoint2 = GeometryUtils.offsetPoint(wStairsPoint, (length/2), disAngle);
						if (endDis<length) {
							setWallID2(l.getId());
							wStairsPoint = GeometryUtils.offsetPoint(end_rayPoint, (length/2), disAngle-180);
						}
						stairsPoint2 = GeometryUtils.offsetPoint(wStairsPoint, (length/2), disAngle);
						endLine2Point = endDis;
					}
				}

			}

		} catch (Exception e2) {
			e2.printStackTrace();

		}
		// Always runs, even after an exception, and rebuilds the lines around the final center.
		refresh(wStairsPoint);
	}

	/**
	 * Alternative drag that keeps referOri fixed and snaps only to walls parallel or perpendicular
	 * to it. It needs center to be non-null beforehand, because moveXifuStairs writes into it.
	 */
	public void moveStairs(KCanvas mapBase, MotionEvent e) {

		float evtX = mapBase.screenToWorldX(e.getX());
		float evtY = mapBase.screenToWorldY(e.getY());
		// Passes the current width and length as the snapping half-sizes.
		moveXifuStairs(mapBase, new KYPoint(evtX, evtY, 0), getWidth(), getLength());

		// center now holds the snapped position, so the lines are rebuilt there.
		refresh(getCenter());
	}

	/**
	 * 沿楼梯四个方向做射线，查找最近的墙线及贴墙点
	 * @param mapBase
	 */
	public void queryMarginLine(KCanvas mapBase) {

		// Same wall search as moveXifuStairs but with no snapping. It only fills the hit points,
		// edge points, wall ids and distances for the current center, which must be non-null.
		KYPoint wstairsPoint = getCenter();
		float length = getLength();
		float width = getWidth();
		if (referOri==0) {
			initReferOri();
		}
		// Same angle wrapping as moveXifuStairs. For referOri 30: start ray 30, opposite 210, end
		// ray 120, opposite 300.
		float referOri_v = referOri;
		if (referOri_v == 360) {
			referOri_v = 0;
		}
		float referOri_start = referOri_v;
		float referOri_start_add180 = referOri_start - 180;
		if (referOri_start_add180<0) {
			referOri_start_add180+=360;
		}
		if (referOri_start_add180==360) {
			referOri_start_add180=0;
		}

		float referOri_end = referOri + 90;
		if (referOri_end>=360) {
			referOri_end-=360;
		}
		float referOri_end_add180 = referOri_end - 180;
		if (referOri_end_add180<0) {
			referOri_end_add180+=360;
		}
		if (referOri_end_add180==360) {
			referOri_end_add180=0;
		}
		// Sentinels so the first hit on each axis is taken.
		float starLine2Point = 10000;
		float endLine2Point = 10000;

		// Clearing after the angle setup means walls that no longer line up leave no old dimension
		// behind.
		cleanMarginLine();
		// Walls more than snapTolerance off both axes give no hit and are ignored.
		for (KYWallLine l:mapBase.house.getWalls()) {

			KYPoint start_rayPoint = null;
			KYPoint start_rayPoint_add180 = null;
			KYPoint end_rayPoint_add90 = null;
			KYPoint end_rayPoint = null;
			// Walls along the perpendicular axis stop the rays cast along referOri and its
			// opposite.
			if (GeometryUtils.isNearlyEqual(l.getAngle(), referOri_end, DrawConstants.snapTolerance) ||
					GeometryUtils.isNearlyEqual(l.getNagtiveAngle(), referOri_end, DrawConstants.snapTolerance)) {
				start_rayPoint = GeometryUtils.rayIntersect(wstairsPoint, referOri_v, l.getWallSegment());
				start_rayPoint_add180 = GeometryUtils.rayIntersect(wstairsPoint, referOri_start_add180, l.getWallSegment());
			}
			if (GeometryUtils.isNearlyEqual(l.getAngle(), referOri_v, DrawConstants.snapTolerance) ||
					GeometryUtils.isNearlyEqual(l.getNagtiveAngle(), referOri_v, DrawConstants.snapTolerance)) {
				end_rayPoint_add90 = GeometryUtils.rayIntersect(wstairsPoint, referOri_end_add180, l.getWallSegment());
			}
			if (GeometryUtils.isNearlyEqual(l.getAngle(), referOri_v, DrawConstants.snapTolerance) ||
					GeometryUtils.isNearlyEqual(l.getNagtiveAngle(), referOri_v, DrawConstants.snapTolerance)) {
				end_rayPoint = GeometryUtils.rayIntersect(wstairsPoint, referOri_end, l.getWallSegment());
			}

			// Nearest hit on the width axis; edge points are taken width/2 out from the unchanged
			// center.
			if (start_rayPoint != null) {
				float startDis = GeometryUtils.distance(wstairsPoint, start_rayPoint);
				if (startDis>-1 && startDis<starLine2Point) {
					setWallId(l.getId());
					magrinPoint1 = start_rayPoint;
					// Since the center does not move, the gap drawMarginLabel later measures is
					// the wall distance minus width/2. For a hit 1.2 away and width 1, that gap is
					// 0.7.
					stairsPoint1 = GeometryUtils.offsetPoint(wstairsPoint, (width/2), referOri_v);
					setMagrinPoint1Dis(GeometryUtils.distance(l.getStartPoint(), magrinPoint1));
					setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
					starLine2Point = startDis;
				}

			}
			if (start_rayPoint_add180 != null) {
				float startDis180 = GeometryUtils.distance(wstairsPoint, start_rayPoint_add180);
				if (startDis180>-1 && startDis180<starLine2Point) {
					setWallId(l.getId());
					magrinPoint1 = start_rayPoint_add180;
					stairsPoint1 = GeometryUtils.offsetPoint(wstairsPoint, (width/2), referOri_start_add180);
					setMagrinPoint1Dis(GeometryUtils.distance(l.getStartPoint(), magrinPoint1));
					setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
					setMarginCenterDis(GeometryUtils.distance(getCenter(), magrinPoint1));
					starLine2Point = startDis180;
				}
			}
			// Length-axis hits fill magrinPoint2, stairsPoint2 and wallID2 from the nearest wall
			// on that axis.
			if (end_rayPoint != null) {
				float endDis = GeometryUtils.distance(wstairsPoint, end_rayPoint);
				if (endDis>-1 && endDis<endLine2Point) {
					setWallID2(l.getId());
					magrinPoint2 = end_rayPoint;
					stairsPoint2 = GeometryUtils.offsetPoint(wstairsPoint, (length/2), referOri_end);
					endLine2Point = endDis;
				}
			}
			if (end_rayPoint_add90 != null) {

				float endDisAdd90 = GeometryUtils.distance(wstairsPoint, end_rayPoint_add90);
				if (endDisAdd90>-1 && endDisAdd90<endLine2Point) {
					setWallID2(l.getId());
					magrinPoint2 = end_rayPoint_add90;
					stairsPoint2 = GeometryUtils.offsetPoint(wstairsPoint, (length/2), referOri_end_add180);
					endLine2Point = endDisAdd90;
				}

			}

		}
		// wstairsPoint is the center object itself here, so these copies change nothing.
		getCenter().setX(wstairsPoint.getX());
		getCenter().setY(wstairsPoint.getY());

	}

	/**
	 * Types other than the three listed leave lines and center untouched, and so does a null type
	 * from the no-argument constructor.
	 */
	public void refresh(KYPoint wsPoint_refer) {

		// Each branch clears and rebuilds lines and then makes the given point the center.
		if (type == KYStairsType.KYStairsTypeLadder) {// 梯子
			refreshLadder(wsPoint_refer);
		}else if (type == KYStairsType.KYStairsTypeCornerStairs) {// 角形楼梯
			refreshCornerStairs(wsPoint_refer);
		}else if (type == KYStairsType.KYStairsTypeCornerStairsTwo) {//乙字梯
			refreshCornerStairsTwo(wsPoint_refer);
		}
	}

	/**
	 * 按选中侧的墙边距重新定位楼梯
	 */
	public void resetParameters() {
		// Rebuilds the center so the chosen side's gap equals the stored margin. marginSide 0
		// needs magrinPoint1, and 1 needs magrinPoint2; other values just refresh at the current
		// center.
		if (marginSide == 0) {// 起

			// Direction from the wall hit toward the current center, so the center stays on its
			// own side of the wall.
			float rot = GeometryUtils.lineAngle(magrinPoint1, getCenter());
			// For magrin_strat 0.5 and width 1, the new center lies 1.0 from the wall, leaving a
			// 0.5 gap at the edge. A new point object replaces center.
			center = GeometryUtils.offsetPoint(magrinPoint1, getMagrin_strat()+(getWidth()/2), rot);
		}else if (marginSide == 1) {// 终
			float rot = GeometryUtils.lineAngle(magrinPoint2, getCenter());
			center = GeometryUtils.offsetPoint(magrinPoint2, getMagrin_end()+(getLength()/2), rot);
		}
		// Lines are regenerated at the new center; the wall hit points are left as they were.
		refresh(center);
	}

	/**
	 * Rotates every line endpoint and the center in place about pc by v_rotate. referOri is not
	 * changed here, and a later refresh rebuilds the lines from referOri.
	 */
	public void roateStairs(KYPoint pc, int v_rotate) {


		// Writes coordinates back into the existing point objects instead of making new lines.
		for (KYLine line:getLines()) {
			KYPoint newRotatePoint_s = GeometryUtils.rotatePoint(line.getStartPoint(), pc, v_rotate);
			KYPoint newRotatePoint_e = GeometryUtils.rotatePoint(line.getEndPoint(), pc, v_rotate);

			line.getStartPoint().setX(newRotatePoint_s.getX());
			line.getStartPoint().setY(newRotatePoint_s.getY());
			line.getEndPoint().setX(newRotatePoint_e.getX());
			line.getEndPoint().setY(newRotatePoint_e.getY());
		}

		// Center is rotated too, so a later refresh starts from the rotated position.
		KYPoint newRotatePoint = GeometryUtils.rotatePoint(getCenter(), pc, v_rotate);
		getCenter().setX(newRotatePoint.getX());
		getCenter().setY(newRotatePoint.getY());

	}

	/**
	 * Sets only the id and an empty line list. The type, sizes, center and wall ids must be set
	 * before refresh or any drag.
	 */
	public KYStairs() {
		setId(UUID.randomUUID().toString());
		this.lines = new ArrayList<KYLine>();
	}

	/**
	 * Footprint area as length × width; for 3 by 1 this is 3, in the same world units.
	 */
	public float getArea() {
		return length*width;
	}

	/**
	 * May be null until refresh or setCenter runs. The drag and query methods dereference it.
	 */
	public KYPoint getCenter() {
		return center;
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

	public KYStairsType getType() {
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

	/**
	 * Stores the reference itself, so later setX/setY calls in this class change the caller's
	 * point.
	 */
	public void setCenter(KYPoint center) {
		this.center = center;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setLength(float length) {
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

	public void setType(KYStairsType type) {
		this.type = type;
	}

	public void setWallID2(String wallID2) {
		this.wallID2 = wallID2;
	}

	public void setWallId(String wallId) {
		this.wallId = wallId;
	}

	public void setWidth(float width) {
		this.width = width;
	}




}
