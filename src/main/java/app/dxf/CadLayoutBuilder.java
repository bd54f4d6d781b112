/*
 * Builds the geometry for a DXF drawing sheet from a house plan. It places dimension lines around
 * the floor plan and a framed title block with an information column. In blueprint mode it also
 * lays out one row of wall elevations per region, showing the doors, windows, wall signs, pillars
 * and beams on each wall with their dimension guides and leader labels. The constructor runs the
 * build steps in a fixed order because each step reads fields the previous one wrote: frame
 * bounds, then start position, then wall segments, then guides and labels. The public export
 * methods then turn the stored lines, text positions and segments into DXF text through a
 * DxfWriter.
 */
package app.dxf;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.blueprint.bean.BlueprintData;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.DataAndTimeUtils;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;
import app.geometry.XComparator;
import app.geometry.YComparator;

/**
 * CAD布局构建器
 * 负责构建CAD图纸的布局，包括尺寸标注线、标题栏、区域立面及其标注
 */
public class CadLayoutBuilder {
    /**
     * Clearance between the plan's bounding box and the frame edges; the segmented dimension lines
     * sit on those edges (minX - margin, maxY + margin and so on).
     */
    private float margin = 2.0F;

    /**
     * Extra distance beyond the margin where the overall dimension lines sit, so with the defaults
     * a total line is 2 + 1 = 3 units outside the outermost plan point.
     */
    private float extensionLength = 1.0F;

    /**
     * Distance by which the title block's inner frame is pushed outward from the frame bounds
     * found in buildDimensionLines.
     */
    private float wallInset = 4F;

    private float columnWidth = 6F;

    /**
     * Gap between the drawing frame and the information column, and also between both of them and
     * the outer border.
     */
    private float frameGap = 0.3F;

    /**
     * Unit row height of the information column; rows 0 and 13 take 2.5 units, the others one
     * unit, and the frame is stretched to at least 23 units.
     */
    private float rowHeight = 1F;

    /**
     * Vertical gap between the bottom of the outer border and the top of the first region row.
     */
    private float regionTopGap = 4F;

    /**
     * Horizontal gap added between two wall segments of the same region, on top of labelPadding
     * and textGap.
     */
    private float segmentGap = 3F;

    /**
     * Vertical gap between one region row and the next.
     */
    private float regionGap = 4F;

    /**
     * Distance from a segment's origin to its own dimension guides, used for both the vertical
     * guide on the left and the horizontal guide below.
     */
    private float labelPadding = 1F;

    /**
     * Extra offset between a segmented guide and its overall guide; layoutRegions also uses it in
     * the left indent of each row.
     */
    private float textGap = 0.6F;

    /**
     * Distance below the horizontal guide where a segment's caption point is placed.
     */
    private float titleOffset = 1F;

    /**
     * Perpendicular distance from a wall's centre to the point stored through setLetterPoint.
     */
    private float labelDistance = 0.5F;

    /**
     * Horizontal distance from the segment edge (plus padding on the left) to a label's elbow
     * point.
     */
    private float elbowOffset = 0.2F;

    /**
     * Length of the horizontal leg between a label's landing point and its text point.
     */
    private float horizontalLeg = 0.2F;

    /**
     * Horizontal distance from the opening's centre point to the label's landing point.
     */
    private float leaderStub = 0.4F;

    /**
     * Label text height; it only enters the reserved leader width in leaderBlockWidth.
     */
    private float textHeight = 0.5F;

    /**
     * Vertical spacing between stacked labels; added to stackGap it gives the step of 1.0 between
     * neighbours.
     */
    private float stackPitch = 0.8F;

    /**
     * Additional gap added to stackPitch between stacked labels.
     */
    private float stackGap = 0.2F;

    /** 房屋数据对象 */
    private KYHouse house;

    /** 是否为蓝图模式 */
    private boolean blueprint;

    /**
     * Overall lines on both the max-Y and min-Y sides, plus the segmented lines on the max-Y side.
     */
    private List<KYLine> horizontalDimensionLines;

    /**
     * Left overall line first, followed by the segmented lines drawn at frameLeft.
     */
    private List<KYLine> leftDimensionLines;

    /**
     * Only the segmented lines on the min-Y side; the min-Y overall line is stored in
     * horizontalDimensionLines instead.
     */
    private List<KYLine> bottomDimensionLines;

    /**
     * Right overall line first, followed by the segmented lines drawn at frameRight.
     */
    private List<KYLine> rightDimensionLines;

    /** 标题栏框线 */
    private List<KYLine> blockLines;

    /** 标题栏每行文字位置（title / content） */
    private List<HashMap<String, KYPoint>> textEntries;

    /** 每个区域的墙段列表 */
    private List<List<WallSegment>> regionSegments;

    /**
     * Left edge of the outer border, set by buildTitleBlock; every region row starts its X from
     * here.
     */
    private float startX;

    /**
     * Bottom edge of the outer border; the first region row is placed below it.
     */
    private float startY;

    /**
     * Plan minimum X minus margin; written by buildDimensionLines and read by buildTitleBlock.
     */
    private float frameLeft;

    /**
     * Plan maximum X plus margin.
     */
    private float frameRight;

    /**
     * Plan maximum Y plus margin.
     */
    private float frameTop;

    /**
     * Midpoint of the plan's X range; it decides which points feed the left or right segmented
     * dimensions.
     */
    private float centerX;

    /**
     * Midpoint of the plan's Y range; it decides which points feed the max-Y or min-Y segmented
     * dimensions.
     */
    private float centerY;

    /**
     * Plan minimum Y minus margin.
     */
    private float frameBottom;

    /**
     * 构造函数，按顺序执行布局构建步骤
     *
     * @param house 房屋数据对象
     * @param blueprint 是否为蓝图模式
     */
    public CadLayoutBuilder(KYHouse house, boolean blueprint) {
        this.house = house;
        this.blueprint = blueprint;
        // All lists are created before any step runs, so the getters return empty lists rather
        // than null even when house is null or a step fails.
        horizontalDimensionLines = new ArrayList<>();
        leftDimensionLines = new ArrayList<>();
        bottomDimensionLines = new ArrayList<>();
        rightDimensionLines = new ArrayList<>();
        blockLines = new ArrayList<>();
        textEntries = new ArrayList<>();
        regionSegments = new ArrayList<>();

        // The order matters: the title block needs the frame bounds, the region layout needs
        // startX/startY from the title block, and guides and labels need the laid-out segments.
        try {
            buildDimensionLines();     // 构建尺寸标注线
            buildTitleBlock();       // 构建标题栏
            layoutRegions();         // 布局区域
            computeSegmentGuides();  // 计算墙段参考线
            layoutLabels();          // 布局标注
        } catch (Exception e) {
            // Any exception stops the remaining steps but is only printed, so the builder keeps
            // whatever the earlier steps had produced.
            e.printStackTrace();
        }
    }

    /**
     * 收集墙上的所有项目（门、窗、墙标、柱、梁）
     *
     * @param wallLine 墙线对象
     * @param segment 墙段对象
     * @return 项目列表
     */
    private List<OpeningSymbol> collectWallItems(KYWallLine wallLine, WallSegment segment) {
        // Uses non-reversed offsets, so each item's offset is measured from this wall's own start
        // point, which is also the segment's start.
        List<OpeningSymbol> result = new ArrayList<>();
        addWallItems(result, wallLine, segment, false);
        return result;
    }

    /**
     * 添加墙上项目到列表
     *
     * @param result 结果列表
     * @param wallLine 墙线对象
     * @param segment 墙段对象
     * @param reversed 偏移是否从墙段末端反算
     */
    private void addWallItems(List<OpeningSymbol> result, KYWallLine wallLine, WallSegment segment, boolean reversed) {
        // 1. 处理门
        for (KYDoor door : house.getDoors()) {
            // Only doors whose wall id matches this wall are added; doors with a null wall id are
            // skipped.
            if (door.getWallId() != null && door.getWallId().equals(wallLine.getId())) {
                OpeningSymbol item = new OpeningSymbol();

                item.setType(door.getName());
                item.setWidth(door.getWidth());
                item.setHeight(door.getHeight());
                item.setThickness(door.getThickness());
                // Doors are drawn from the floor, with no clearance or depth.
                item.setGroundClearance(0F);
                item.setDepth(0F);

                // A reversed wall ends the merged segment, so the item keeps its distance from the
                // segment's far end; with a segment of 5, a wall of 3 and a start margin of 1, the
                // offset is 5 - (3 - 1) = 3.
                if (reversed) {
                    item.setOffset(segment.getLength() - (wallLine.getDistance() - door.getMagrin_strat()));
                } else {
                    item.setOffset(door.getMagrin_strat());
                }

                // The origin is set before rebuildLines so the lines are built at the segment's
                // current position; layoutRegions repeats both calls after it moves a segment.
                item.setOrigin(segment.getOrigin());
                item.rebuildLines();

                result.add(item);

                // 标记左右侧
                if (item.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                    segment.setHasLeftItems(true);
                } else {
                    segment.setHasRightItems(true);
                }
            }
        }
        // 2. 处理窗
        for (KYWindow window : house.getWindows()) {
            if (window.getWallId() != null && window.getWallId().equals(wallLine.getId())) {
                OpeningSymbol item = new OpeningSymbol();

                item.setType(window.getName());
                item.setWidth(window.getWidth());
                item.setHeight(window.getHeight());
                item.setThickness(window.getThickness());
                // Windows carry their height above the floor and their protrusion as depth, unlike
                // doors.
                item.setGroundClearance(window.getHeightFormGround());
                item.setDepth(window.getBlowOut());

                if (reversed) {
                    item.setOffset(segment.getLength() - (wallLine.getDistance() - window.getMagrin_strat()));
                } else {
                    item.setOffset(window.getMagrin_strat());
                }

                item.setOrigin(segment.getOrigin());
                item.rebuildLines();

                result.add(item);

                if (item.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                    segment.setHasLeftItems(true);
                } else {
                    segment.setHasRightItems(true);
                }
            }
            // 3. 处理窗（第二面墙）
            if (window.getWallId2() != null && window.getWallId2().equals(wallLine.getId())) {
                OpeningSymbol item = new OpeningSymbol();

                item.setType(window.getName());
                item.setWidth(window.getWidth());
                item.setHeight(window.getHeight());
                item.setThickness(window.getThickness());
                item.setGroundClearance(window.getHeightFormGround());
                item.setDepth(window.getBlowOut());

                // 第二面墙上的位置按墙长减去第二段宽度计算
                item.setOffset(wallLine.getDistance() - window.getWidth2());

                item.setOrigin(segment.getOrigin());
                item.rebuildLines();

                result.add(item);

                // 标记左右侧
                if (item.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                    segment.setHasLeftItems(true);
                } else {
                    segment.setHasRightItems(true);
                }
            }
        }
        // 4. 处理墙标
        for (KYWallSign sign : house.getWallSigns()) {
            // Wall sign length maps to the symbol's width and its width to thickness.
            if (sign.getWallId() != null && sign.getWallId().equals(wallLine.getId())) {
                OpeningSymbol item = new OpeningSymbol();
                item.setType(sign.getName());
                item.setWidth(sign.getLength());
                item.setHeight(sign.getHeight());
                item.setThickness(sign.getWidth());

                item.setGroundClearance(sign.getHeightFormGround());
                item.setDepth(0F);

                if (reversed) {
                    item.setOffset(segment.getLength() - (wallLine.getDistance() - sign.getMagrin_strat()));
                } else {
                    item.setOffset(sign.getMagrin_strat());
                }

                item.setOrigin(segment.getOrigin());

                item.rebuildLines();
                result.add(item);

                // 标记左右侧
                if (item.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                    segment.setHasLeftItems(true);
                } else {
                    segment.setHasRightItems(true);
                }
            }
        }
        // 5. 处理柱子
        for (KYPillar pillar : house.getPillars()) {
            // 柱子贴在墙的起点一侧
            if (pillar.getWallId() != null && pillar.getWallId().equals(wallLine.getId()) && pillar.getMagrin_strat() < 0.05F ||
                    // 柱子贴在第二面墙的末端一侧
                    pillar.getWallID2() != null && pillar.getWallID2().equals(wallLine.getId()) && pillar.getMagrin_end() < 0.05F) {

                // 将柱子中心投影到墙段
                KYPoint center = GeometryUtils.projectOntoSegment(pillar.getCenter(), wallLine.getWallSegment());
                // A pillar whose centre gives no projection onto the wall is skipped.
                if (center != null) {
                    float offsetStart;
                    float newLength;

                    // 根据柱子类型计算偏移
                    if (pillar.getType() == KYPillarType.KYPillarTypeRound ||
                            pillar.getType() == KYPillarType.KYPillarTypeBareTube ||
                            pillar.getType() == KYPillarType.KYPillarTypePartitionWall) {
                        // The offset is the projected centre's distance from the wall start minus
                        // half the pillar's size along the wall; a centre 2.0 from the start with
                        // width 0.4 gives 1.8.
                        offsetStart = GeometryUtils.distance(wallLine.getStartPoint(), center) - pillar.getWidth() / 2;
                    } else {
                        offsetStart = GeometryUtils.distance(wallLine.getStartPoint(), center) - pillar.getLength() / 2;
                    }

                    // 确定柱子宽度
                    newLength = pillar.getLength();
                    if (pillar.getType() == KYPillarType.KYPillarTypePartitionWall) {
                        newLength = pillar.getThickness();
                    }

                    OpeningSymbol item = new OpeningSymbol();
                    item.setType(pillar.getName());
                    item.setWidth(newLength);
                    item.setHeight(pillar.getHeight());
                    item.setThickness(pillar.getThickness());
                    item.setGroundClearance(0F);
                    item.setDepth(0F);
                    // Pillar offsets are always taken from this wall's start point, whatever the
                    // reversed flag.
                    item.setOffset(offsetStart);
                    item.setOrigin(segment.getOrigin());
                    item.rebuildLines();

                    result.add(item);

                    // 标记左右侧
                    if (item.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                        segment.setHasLeftItems(true);
                    } else {
                        segment.setHasRightItems(true);
                    }
                }
            }
        }
        // 6. 处理梁
        for (KYBeam beam : house.getBeams()) {
            // Each beam can give two symbols: beamItem for a beam running along the wall and item
            // for a beam end face touching it.
            OpeningSymbol beamItem = null;
            OpeningSymbol item = null;

            if (beam.getWallId() != null && beam.getWallId().equals(wallLine.getId())) {
                // 梁靠近墙的起点
                if (beam.getMagrin_strat() >= 0 && beam.getMagrin_strat() < 0.5F) {
                    beamItem = new OpeningSymbol();

                    // 梁方向与墙同向
                    if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), beam.getReferOri(), DrawConstants.snapTolerance)) {
                        KYPoint anchor = GeometryUtils.projectOntoSegment(beam.getLines().get(0).getStartPoint(), wallLine.getWallSegment());
                        if (anchor != null) {
                            beamItem.setOffset(GeometryUtils.distance(wallLine.getStartPoint(), anchor));
                            beamItem.setWidth(beam.getLength());
                        }
                    }
                    // 梁方向与墙反向
                    else if (GeometryUtils.isNearlyEqual(wallLine.getNagtiveAngle(), beam.getReferOri(), DrawConstants.snapTolerance)) {
                        KYPoint anchor = GeometryUtils.projectOntoSegment(beam.getLines().get(0).getEndPoint(), wallLine.getWallSegment());
                        if (anchor != null) {
                            beamItem.setOffset(GeometryUtils.distance(wallLine.getStartPoint(), anchor));
                            beamItem.setWidth(beam.getLength());
                        }
                    }
                }
            } else if (beam.getWallId2() != null &&
                    beam.getWallId2().equals(wallLine.getId())) {
                // 梁靠近第二面墙的末端
                if (beam.getMagrin_end() >= 0 && beam.getMagrin_end() < 0.5F) {
                    beamItem = new OpeningSymbol();

                    // 梁方向与墙同向
                    if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), beam.getReferOri(), DrawConstants.snapTolerance)) {
                        KYPoint anchor = GeometryUtils.projectOntoSegment(beam.getLines().get(0).getStartPoint(), wallLine.getWallSegment());
                        if (anchor != null) {
                            beamItem.setOffset(GeometryUtils.distance(wallLine.getStartPoint(), anchor));
                        }
                    }
                    // 梁方向与墙反向
                    else if (GeometryUtils.isNearlyEqual(wallLine.getNagtiveAngle(), beam.getReferOri(), DrawConstants.snapTolerance)) {
                        KYPoint anchor = GeometryUtils.projectOntoSegment(beam.getLines().get(0).getEndPoint(), wallLine.getWallSegment());
                        if (anchor != null) {
                            beamItem.setOffset(GeometryUtils.distance(wallLine.getStartPoint(), anchor));
                        }
                    }
                }
            }

            // Shared attributes are set here for both branches; the width set earlier in the
            // first-wall branch is replaced by the same beam length.
            if (beamItem != null) {
                beamItem.setType(beam.getName());
                beamItem.setWidth(beam.getLength());
                beamItem.setHeight(beam.getHeight());
                beamItem.setThickness(beam.getThickness());
                beamItem.setGroundClearance(beam.getHeightFormGround());
                beamItem.setDepth(0F);

                beamItem.setOrigin(segment.getOrigin());
                beamItem.rebuildLines();

                result.add(beamItem);

                if (beamItem.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                    segment.setHasLeftItems(true);
                } else {
                    segment.setHasRightItems(true);
                }
            }
            // 处理梁的端面贴在墙上的情况
            KYPoint startPoint0 = beam.getLines().get(0).getStartPoint();
            KYPoint startPoint1 = beam.getLines().get(1).getStartPoint();
            boolean bl0Start = GeometryUtils.isWithinDistance(startPoint0, wallLine.getWallSegment(), beam.getWidth() / 3);
            boolean bl1Start = GeometryUtils.isWithinDistance(startPoint1, wallLine.getWallSegment(), beam.getWidth() / 3);

            if (bl0Start && bl1Start) {
                item = new OpeningSymbol();

                float start0 = GeometryUtils.distance(wallLine.getStartPoint(), startPoint0);
                float start1 = GeometryUtils.distance(wallLine.getStartPoint(), startPoint1);

                // The nearer of the two corners to the wall start gives the offset, so the face is
                // drawn from its lower-offset edge.
                if (start0 < start1) {
                    if (reversed) {
                        item.setOffset(segment.getLength() - (wallLine.getDistance() - start0));
                    } else {
                        item.setOffset(start0);
                    }
                } else {
                    if (reversed) {
                        item.setOffset(segment.getLength() - (wallLine.getDistance() - start1));
                    } else {
                        item.setOffset(start1);
                    }
                }
            }

            // The end-point check reassigns item, so if both ends of a beam touch the same wall,
            // only the end-side face is kept.
            KYPoint endPoint0 = beam.getLines().get(0).getEndPoint();
            KYPoint endPoint1 = beam.getLines().get(1).getEndPoint();
            boolean bl0End = GeometryUtils.isWithinDistance(endPoint0, wallLine.getWallSegment(), beam.getWidth() / 3);
            boolean bl1End = GeometryUtils.isWithinDistance(endPoint1, wallLine.getWallSegment(), beam.getWidth() / 3);

            if (bl0End && bl1End) {
                item = new OpeningSymbol();

                float end0 = GeometryUtils.distance(wallLine.getStartPoint(), endPoint0);
                float end1 = GeometryUtils.distance(wallLine.getStartPoint(), endPoint1);

                if (end0 < end1) {
                    if (reversed) {
                        item.setOffset(segment.getLength() - (wallLine.getDistance() - end0));
                    } else {
                        item.setOffset(end0);
                    }
                } else {
                    if (reversed) {
                        item.setOffset(segment.getLength() - (wallLine.getDistance() - end1));
                    } else {
                        item.setOffset(end1);
                    }
                }
            }

            if (item != null) {
                item.setType(beam.getName());
                // An end face is drawn as wide as the beam, not as long.
                item.setWidth(beam.getWidth());
                item.setHeight(beam.getHeight());
                item.setThickness(beam.getThickness());
                item.setGroundClearance(beam.getHeightFormGround());
                item.setDepth(0F);
                item.setOrigin(segment.getOrigin());
                item.rebuildLines();

                result.add(item);

                if (item.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                    segment.setHasLeftItems(true);
                } else {
                    segment.setHasRightItems(true);
                }
            }
        }
    }

    /**
     * 构建标题栏
     * 创建图框以及公司信息、项目信息、绘图信息等单元格
     */
    private void buildTitleBlock() {
        // With no house, no title lines or text entries are produced and startX/startY stay at 0.
        if (house == null) {
            return;
        }

        // 图框左右边界（墙区域边界 + 间距）
        float leftX = getFrameLeft() - getWallInset();
        float rightX = getFrameRight() + getWallInset();

        // 图框上下边界
        float topY = getFrameTop() + getWallInset();
        float bottomY = getFrameBottom() - getWallInset();

        // 保证图框至少有23行高
        float frameHeight = topY - bottomY;
        if (frameHeight < getRowHeight() * 23) {
            float extra = Math.abs(frameHeight - getRowHeight() * 23) / 2;
            topY = topY + extra;
            bottomY = bottomY - extra;
        }

        // Corner names: a is top-left, b bottom-left, c top-right and d bottom-right; the four
        // lines run left, top, right and bottom.
        KYPoint aPos = new KYPoint(leftX, topY, 0);
        KYPoint bPos = new KYPoint(leftX, bottomY, 0);
        KYPoint cPos = new KYPoint(rightX, topY, 0);
        KYPoint dPos = new KYPoint(rightX, bottomY, 0);

        KYLine aLine = new KYLine(bPos, aPos);
        KYLine bLine = new KYLine(aPos, cPos);
        KYLine cLine = new KYLine(cPos, dPos);
        KYLine dLine = new KYLine(bPos, dPos);

        blockLines.add(aLine);
        blockLines.add(bLine);
        blockLines.add(cLine);
        blockLines.add(dLine);

        // 右侧信息栏左边界
        float rightMarkLeftX = rightX + getFrameGap();
        // 右侧信息栏右边界
        float rightMarkRightX = rightMarkLeftX + getColumnWidth();

        KYPoint aPos2 = new KYPoint(rightMarkLeftX, topY, 0);
        KYPoint bPos2 = new KYPoint(rightMarkLeftX, bottomY, 0);
        KYPoint cPos2 = new KYPoint(rightMarkRightX, topY, 0);
        KYPoint dPos2 = new KYPoint(rightMarkRightX, bottomY, 0);

        KYLine aLine2 = new KYLine(bPos2, aPos2);
        KYLine bLine2 = new KYLine(aPos2, cPos2);
        KYLine cLine2 = new KYLine(cPos2, dPos2);
        KYLine dLine2 = new KYLine(bPos2, dPos2);

        blockLines.add(aLine2);
        blockLines.add(bLine2);
        blockLines.add(cLine2);
        blockLines.add(dLine2);

        // 外框边界，左下角作为区域布局的起点
        float leftOffer = leftX - getFrameGap();
        float rightOffer = rightMarkRightX + getFrameGap();
        float topOffer = topY + getFrameGap();
        float bottomOffer = bottomY - getFrameGap();
        setStartX(leftOffer);
        setStartY(bottomOffer);

        KYPoint aPos3 = new KYPoint(leftOffer, topOffer, 0);
        KYPoint bPos3 = new KYPoint(leftOffer, bottomOffer, 0);
        KYPoint cPos3 = new KYPoint(rightOffer, topOffer, 0);
        KYPoint dPos3 = new KYPoint(rightOffer, bottomOffer, 0);

        KYLine aLine3 = new KYLine(bPos3, aPos3);
        KYLine bLine3 = new KYLine(aPos3, cPos3);
        KYLine cLine3 = new KYLine(cPos3, dPos3);
        KYLine dLine3 = new KYLine(bPos3, dPos3);

        blockLines.add(aLine3);
        blockLines.add(bLine3);
        blockLines.add(cLine3);
        blockLines.add(dLine3);

        // These values carry over between iterations: rows 13 and 14 build on the lineY left by
        // earlier rows, and row 14 keeps row 13's title position.
        float lineY = 0F;
        float titleX = 0F;
        float titleY = 0F;
        float contentX = 0F;
        float contentY = 0F;

        // 绘制15条行分割线，并记录每行标题与内容的文字位置
        for (int i = 0; i < 15; i++) {
            if (i == 0) {
                // 第一行（公司简称，2.5倍行高）
                lineY = topY - getRowHeight() * 2.5F;
                titleX = (rightMarkLeftX + rightMarkRightX) / 2;
                titleY = (topY + lineY) / 2;
            } else if (i == 13) {
                // 备注行（2.5倍行高）
                lineY = lineY - getRowHeight() * 2.5F;
                titleX = rightMarkLeftX + 0.2F;
                titleY = lineY + getRowHeight() * 2.3F;
                contentY = titleY - 0.5F;
                contentX = titleX;
            } else if (i == 14) {
                // 最后一行（版权信息）
                contentX = rightMarkLeftX + 0.2F;
                contentY = lineY - 0.2F;
            } else {
                // 普通行
                lineY = lineY - getRowHeight();
                titleX = rightMarkLeftX + 0.2F;
                float rowMiddle = (getRowHeight() + lineY + lineY) / 2;
                titleY = (getRowHeight() + lineY + rowMiddle) / 2;
                contentY = (rowMiddle + lineY) / 2;
                contentX = titleX;
            }

            KYPoint pos1 = new KYPoint(rightMarkLeftX, lineY, 0);
            KYPoint pos2 = new KYPoint(rightMarkRightX, lineY, 0);
            KYLine line = new KYLine(pos1, pos2);

            blockLines.add(line);

            // 记录文字位置
            HashMap<String, KYPoint> positions = new HashMap<>();
            // A coordinate of exactly 0 counts as unset, so that key is left out and later lookups
            // for it return null.
            if (titleX != 0 && titleY != 0) {
                positions.put("title", new KYPoint(titleX, titleY, 0));
            }
            if (contentX != 0 && contentY != 0) {
                positions.put("content", new KYPoint(contentX, contentY, 0));
            }
            textEntries.add(positions);
        }
    }

    /**
     * 布局区域
     * 每个区域占一行，区域内各面墙从左到右排列；带入口门的墙（及与其共线相邻的墙）排在最前
     */
    private void layoutRegions() {
        // Region elevations exist only in blueprint mode; otherwise regionSegments stays empty.
        if (!isBlueprint()) {
            return;
        }

        // These locals hide the startX/startY fields; getStartX() and getStartY() still read the
        // outer border corner.
        float startX = 0.0F;
        float startY = 0.0F;
        // Holds the Y of the current row; the next row is placed below it.
        float sideLength = 0.0F;

        // 遍历所有区域
        for (int regionIndex = 0; regionIndex < house.getRegions().size(); regionIndex++) {
            KYRegion region = house.getRegions().get(regionIndex);
            List<WallSegment> segments = new ArrayList<>();
            WallSegment segment = new WallSegment();
            OpeningSymbol openItem = new OpeningSymbol();

            KYWallLine openWallLine = null;
            List<KYWallLine> openWall = new ArrayList<>();

            // 查找区域的入口（门）
            for (KYWallLine wallLine : region.getBorders()) {
                boolean found = false;
                for (KYDoor door : house.getDoors()) {
                    if (door.getId().equals(wallLine.getId())) {
                        openItem.setType(door.getName());
                        openItem.setWidth(door.getWidth());
                        openItem.setHeight(door.getHeight());
                        openItem.setOffset(0F);
                        openItem.setGroundClearance(0F);
                        openWallLine = wallLine;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }

            // 初始化起始位置
            if (regionIndex == 0) {
                startX = getStartX() + getLabelPadding() + getTextGap();
                startY = getStartY() - getRegionTopGap() - region.getRegionHeight();
                sideLength = startY;
            }

            // Starts at -1 so the entrance segment gets A and the following walls get B, C and so
            // on.
            int sideLetterIndex = -1;
            if (openWallLine != null) {
                // 创建入口墙段
                segment.setHeight(openWallLine.getHeight());
                segment.setAnchor(new KYPoint(startX, startY, 0));
                segment.setLength(openWallLine.getDistance());
                segment.setLabel(region.getName() + indexToLetter(++sideLetterIndex) + KCLFApplication.context.getString(R.string.side));

                // The entrance symbol's offset starts at 0, so the door is drawn at the merged
                // segment's start unless a wall is merged in before it.
                openItem.setOrigin(segment.getOrigin());
                openWall.add(openWallLine);

                // 合并与入口墙共线相邻的墙
                for (KYWallLine wallLine : region.getBorders()) {
                    if (wallLine.equals(openWallLine)) continue;

                    // A neighbour is merged only when it has the same angle within snapTolerance
                    // and shares an endpoint with the entrance wall within hatchSpacing.
                    if (GeometryUtils.isNearlyEqual(wallLine.getAngle(), openWallLine.getAngle(), DrawConstants.snapTolerance)) {
                        if (GeometryUtils.isNearPoint(wallLine.getEndPoint(), openWallLine.getStartPoint(), DrawConstants.hatchSpacing)) {
                            // 在入口墙之前
                            segment.setLength(segment.getLength() + wallLine.getDistance());
                            openWall.add(wallLine);
                            openItem.setOffset(wallLine.getDistance());
                        } else if (GeometryUtils.isNearPoint(wallLine.getStartPoint(), openWallLine.getEndPoint(), DrawConstants.hatchSpacing)) {
                            // 在入口墙之后
                            segment.setLength(segment.getLength() + wallLine.getDistance());
                            openWall.add(wallLine);
                        }
                    }
                }
                // Relayout is needed after the length changes so the segment's origin and outline
                // match the merged length.
                segment.relayout();
                openItem.rebuildLines();
                // 收集入口墙段上的项目
                List<OpeningSymbol> items = collectRegionItems(openWallLine, openWall, segment, openItem);

                // 左侧有标注时为引线留出位置
                if (segment.hasLeftItems()) {
                    startX += leaderBlockWidth();
                }
                segment.setAnchor(new KYPoint(startX, startY, 0));
                segment.relayout();

                // 按新位置重建项目
                for (OpeningSymbol openItem2 : items) {
                    openItem2.setOrigin(segment.getOrigin());
                    openItem2.rebuildLines();
                }

                // 计算标签位置
                KYPoint textPoint = GeometryUtils.offsetPoint(openWallLine.getCenter(), getLabelDistance(), openWallLine.getAngle() - 90);
                segment.setLetterPoint(textPoint);
                segment.setLetter(indexToLetter(0));

                segments.add(segment);
                segment.getItems().addAll(items);

                // 移动到下一个位置
                if (segment.hasRightItems()) {
                    startX += segment.getLength();
                    startX += leaderBlockWidthWithPadding();
                } else {
                    startX += segment.getLength();
                }
            }

            // 添加剩余的墙
            for (int i = 0; i < region.getBorders().size(); i++) {
                KYWallLine wallLine = region.getBorders().get(i);

                // 跳过已处理的入口墙
                boolean handled = false;
                for (KYWallLine openWallLine2 : openWall) {
                    if (openWallLine2.equals(wallLine)) {
                        handled = true;
                        break;
                    }
                }

                // 跳过过短的墙
                if (handled || wallLine.getDistance() < 0.5F) {
                    continue;
                }

                // 创建新的墙段
                sideLetterIndex = sideLetterIndex + 1;
                WallSegment segment2 = new WallSegment();
                segment2.setLength(wallLine.getDistance());
                segment2.setHeight(wallLine.getHeight());
                segment2.setLabel(region.getName() + indexToLetter(sideLetterIndex) + KCLFApplication.context.getString(R.string.side));
                segment2.setAnchor(new KYPoint(startX, startY, 0));
                segment2.relayout();

                // 收集该墙的所有项目
                List<OpeningSymbol> items = collectWallItems(wallLine, segment2);

                // 不是第一个墙段时与前一墙段拉开间距
                if (segments.size() > 0) {
                    if (segment2.hasLeftItems()) {
                        startX = startX + getSegmentGap() + leaderBlockWidth() + getLabelPadding() + getTextGap();
                    } else {
                        startX = startX + getSegmentGap() + getLabelPadding() + getTextGap();
                    }

                    segment2.setAnchor(new KYPoint(startX, startY, 0));
                    segment2.relayout();

                    // 按新位置重建项目
                    for (OpeningSymbol openItem3 : items) {
                        openItem3.setOrigin(segment2.getOrigin());
                        openItem3.rebuildLines();
                    }
                }

                // Unlike the entrance segment, the item list here replaces the segment's list
                // rather than being appended to it.
                segment2.setItems(items);
                // 计算标签位置
                KYPoint textPoint2 = GeometryUtils.offsetPoint(wallLine.getCenter(), getLabelDistance(), wallLine.getAngle() - 90);
                segment2.setLetterPoint(textPoint2);
                segment2.setLetter(indexToLetter(sideLetterIndex));

                segments.add(segment2);

                // 移动到下一个位置
                if (segment2.hasRightItems()) {
                    startX += wallLine.getDistance();
                    startX += leaderBlockWidthWithPadding();
                } else {
                    startX += wallLine.getDistance();
                }
            }

            // 移动到下一行
            startX = getStartX() + getLabelPadding() + getTextGap();
            startY = sideLength - getRegionGap() - region.getRegionHeight();
            sideLength = startY;
            regionSegments.add(segments);
        }
    }

    /**
     * 构建尺寸标注线
     * 生成平面图四侧的总尺寸线和分段尺寸线
     */
    private void buildDimensionLines() {
        // With no house the frame bounds and centre stay at 0 and no dimension lines are made.
        if (house == null) {
            return;
        }

        // Both lists hold the same points; one is sorted by X for the horizontal dimensions and
        // the other by Y for the vertical ones.
        List<KYPoint> allX = new ArrayList<>();
        List<KYPoint> allY = new ArrayList<>();

        // 1. 添加所有墙线的起点
        for (KYWallLine wallLine : house.getWalls()) {
            allX.add(new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0));
            allY.add(new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0));
        }

        // 2. 添加所有门矩形的顶点
        for (KYDoor door : house.getDoors()) {
            // The start points of a door's first four lines are taken as its rectangle's corners.
            for (int i = 0; i < 4; i++) {
                KYLine wallLine = door.getLines().get(i);
                allX.add(new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0));
                allY.add(new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0));
            }
        }
        // 3. 添加所有窗户矩形的顶点
        for (KYWindow window : house.getWindows()) {
            for (int i = 0; i < 4; i++) {
                KYLine wallLine = window.getLines().get(i);
                allX.add(new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0));
                allY.add(new KYPoint(wallLine.getStartPoint().getX(), wallLine.getStartPoint().getY(), 0));
            }
        }

        // 4. 按X和Y排序
        Collections.sort(allX, new XComparator(0.01));
        Collections.sort(allY, new YComparator(0.01));

        // 5. 确定边界
        float minX = -1;
        int allXSize = allX.size();
        if (allXSize > 0) {
            minX = allX.get(0).getX();
        }

        float minY = -1;
        if (allY.size() > 0) {
            minY = allY.get(0).getY();
        }

        float maxX = -1;
        if (allX.size() > 0) {
            maxX = allX.get(allX.size() - 1).getX();
        }

        float maxY = -1;
        if (allY.size() > 0) {
            maxY = allY.get(allY.size() - 1).getY();
        }

        // 6. 确定中心点
        setCenterX((minX + maxX) / 2);
        setCenterY((minY + maxY) / 2);

        // 设置图框边界
        setFrameLeft(minX - getMargin());
        setFrameRight(maxX + getMargin());
        setFrameTop(maxY + getMargin());
        setFrameBottom(minY - getMargin());

        // 7. 左侧总尺寸线
        KYPoint posLeft1 = new KYPoint(minX - getMargin() - getExtensionLength(), minY, 0);
        KYPoint posLeft2 = new KYPoint(minX - getMargin() - getExtensionLength(), maxY, 0);
        KYLine lineLeft1 = new KYLine(posLeft1, posLeft2);
        leftDimensionLines.add(lineLeft1);

        // 左侧分段尺寸线
        List<KYPoint> tmpAll = new ArrayList<>();
        // Only points at or left of the centre X feed the left segmented line; the loop runs to
        // size minus one.
        for (int i = 0; i < allY.size() - 1; i++) {
            if (allY.get(i).getX() > getCenterX()) {
                continue;
            }
            tmpAll.add(allY.get(i));
        }

        // Consecutive sorted points make the segments; for Y values 0, 0.001 and 3, the first pair
        // is within hatchSpacing and skipped, leaving one line from 0.001 to 3.
        for (int i = 0; i < tmpAll.size() - 1; i++) {
            KYPoint posLeft = tmpAll.get(i);
            KYPoint posLeft3 = tmpAll.get(i + 1);
            // 跳过距离过近的点
            if (GeometryUtils.isNearlyEqual(posLeft.getY(), posLeft3.getY(), DrawConstants.hatchSpacing)) {
                continue;
            }
            // Segmented lines sit on the frame edge, closer to the plan than the overall line.
            KYPoint posLeft4 = new KYPoint(getFrameLeft(), posLeft.getY(), 0);
            KYPoint posLeft5 = new KYPoint(getFrameLeft(), posLeft3.getY(), 0);
            KYLine lineLeft2 = new KYLine(posLeft4, posLeft5);
            leftDimensionLines.add(lineLeft2);
        }

        // 右侧总尺寸线
        KYPoint posRight1 = new KYPoint(maxX + getMargin() + getExtensionLength(), minY, 0);
        KYPoint posRight2 = new KYPoint(maxX + getMargin() + getExtensionLength(), maxY, 0);
        KYLine lineRight1 = new KYLine(posRight1, posRight2);
        rightDimensionLines.add(lineRight1);

        // 右侧分段尺寸线
        tmpAll = new ArrayList<>();
        for (int i = 0; i < allY.size() - 1; i++) {
            if (allY.get(i).getX() < getCenterX()) {
                continue;
            }
            tmpAll.add(allY.get(i));
        }

        for (int i = 0; i < tmpAll.size() - 1; i++) {
            KYPoint posRight = tmpAll.get(i);
            KYPoint posRight3 = tmpAll.get(i + 1);
            // 跳过距离过近的点
            if (GeometryUtils.isNearlyEqual(posRight.getY(), posRight3.getY(), DrawConstants.hatchSpacing)) {
                continue;
            }
            KYPoint posRight4 = new KYPoint(getFrameRight(), posRight.getY(), 0);
            KYPoint posRight5 = new KYPoint(getFrameRight(), posRight3.getY(), 0);
            KYLine lineRight2 = new KYLine(posRight4, posRight5);
            rightDimensionLines.add(lineRight2);
        }

        // 8. 最大Y一侧的总尺寸线
        KYPoint posBottom1 = new KYPoint(minX, maxY + getMargin() + getExtensionLength(), 0);
        KYPoint posBottom2 = new KYPoint(maxX, maxY + getMargin() + getExtensionLength(), 0);
        KYLine lineBottom1 = new KYLine(posBottom1, posBottom2);
        horizontalDimensionLines.add(lineBottom1);

        // 最大Y一侧的分段尺寸线
        tmpAll = new ArrayList<>();
        // Only points at or above the centre Y feed the max-Y segmented line.
        for (int i = 0; i < allX.size() - 1; i++) {
            if (allX.get(i).getY() < getCenterY()) {
                continue;
            }
            tmpAll.add(allX.get(i));
        }

        for (int i = 0; i < tmpAll.size() - 1; i++) {
            KYPoint posBottom = tmpAll.get(i);
            KYPoint posBottom3 = tmpAll.get(i + 1);
            // 跳过距离过近的点
            if (GeometryUtils.isNearlyEqual(posBottom.getX(), posBottom3.getX(), DrawConstants.hatchSpacing)) {
                continue;
            }
            // Max-Y segmented lines are drawn at frameTop and kept with the overall lines in
            // horizontalDimensionLines.
            KYPoint posBottom4 = new KYPoint(posBottom.getX(), getFrameTop(), 0);
            KYPoint posBottom5 = new KYPoint(posBottom3.getX(), getFrameTop(), 0);
            KYLine lineBottom2 = new KYLine(posBottom4, posBottom5);
            horizontalDimensionLines.add(lineBottom2);
        }

        // 最小Y一侧的总尺寸线
        KYPoint posTop1 = new KYPoint(minX, minY - getMargin() - getExtensionLength(), 0);
        KYPoint posTop2 = new KYPoint(maxX, minY - getMargin() - getExtensionLength(), 0);
        KYLine lineTOP1 = new KYLine(posTop1, posTop2);
        horizontalDimensionLines.add(lineTOP1);

        // 最小Y一侧的分段尺寸线
        tmpAll = new ArrayList<>();
        for (int i = 0; i < allX.size() - 1; i++) {
            if (allX.get(i).getY() > getCenterY()) {
                continue;
            }
            tmpAll.add(allX.get(i));
        }

        for (int i = 0; i < tmpAll.size() - 1; i++) {
            KYPoint posTop = tmpAll.get(i);
            KYPoint posTop3 = tmpAll.get(i + 1);
            // 跳过距离过近的点
            if (GeometryUtils.isNearlyEqual(posTop.getX(), posTop3.getX(), DrawConstants.hatchSpacing)) {
                continue;
            }
            // Min-Y segmented lines are drawn at frameBottom and are the only contents of
            // bottomDimensionLines.
            KYPoint posTop4 = new KYPoint(posTop.getX(), getFrameBottom(), 0);
            KYPoint posTop5 = new KYPoint(posTop3.getX(), getFrameBottom(), 0);
            KYLine lineTop2 = new KYLine(posTop4, posTop5);
            bottomDimensionLines.add(lineTop2);
        }
    }

    /**
     * 布局标注
     * 为墙段上的门窗、柱、梁等布局引线标注
     * 引线结构：openingPoint -> elbowPoint -> landingPoint -> textPoint
     */
    private void layoutLabels() {
        // Runs after computeSegmentGuides and relies on the segments and item positions set by
        // layoutRegions.
        if (!isBlueprint()) {
            return;
        }

        for (List<WallSegment> segments : getRegionSegments()) {
            for (int segmentIndex = 0; segmentIndex < segments.size(); segmentIndex++) {
                WallSegment segment = segments.get(segmentIndex);

                // 按左右分组标签
                List<OpeningDecorator> leftLabels = new ArrayList<>();
                List<OpeningDecorator> rightLabels = new ArrayList<>();

                for (OpeningSymbol item : segment.getItems()) {
                    OpeningDecorator labelInfo = new OpeningDecorator();
                    // The label text is taken from the item's own dimension text.
                    labelInfo.setLabel(item.buildDimensionText());

                    float elbowX = 0F;
                    // Same side rule as addWallItems: centre X at or left of the anchor means
                    // left.
                    if (item.getCenterPoint().getX() <= segment.getAnchor().getX()) {
                        // 项目在左侧
                        labelInfo.setSide("left");
                        // The left elbow sits beyond the guide area; with origin x 10 it lands at
                        // 10 - 1 - 0.6 - 0.2 = 8.2.
                        elbowX = segment.getOrigin().getX() - getLabelPadding() - getTextGap() - getElbowOffset();
                    } else {
                        // 项目在右侧
                        labelInfo.setSide("right");
                        // The right elbow sits elbowOffset past the segment's right end.
                        elbowX = segment.getOrigin().getX() + segment.getLength() + getElbowOffset();
                    }

                    KYPoint openingPoint = item.getCenterPoint();
                    // The elbow keeps the opening's Y, so sorting by elbow Y orders labels by
                    // opening height.
                    KYPoint elbowPoint = new KYPoint(elbowX, openingPoint.getY(), 0);

                    labelInfo.setOpeningPoint(openingPoint);
                    labelInfo.setElbowPoint(elbowPoint);

                    if (labelInfo.getSide().equals("left")) {
                        leftLabels.add(labelInfo);
                    } else if (labelInfo.getSide().equals("right")) {
                        rightLabels.add(labelInfo);
                    }

                    // The decorator is attached before its landing and text points are set; the
                    // later steps fill in the same object.
                    item.setDecorator(labelInfo);
                }

                // ========== 处理左侧标签 ==========
                leftLabels = sortLabelsByY(leftLabels);
                float segmentY = segment.getAnchor().getY();

                // A single label is levelled with the segment anchor's Y, not with the opening.
                if (leftLabels.size() == 1) {
                    // 单个标签与墙段基线对齐
                    OpeningDecorator labelInfo = leftLabels.get(0);
                    KYPoint landingPoint = new KYPoint(labelInfo.getOpeningPoint().getX() - getLeaderStub(), segmentY, 0);
                    KYPoint textPoint = new KYPoint(landingPoint.getX() - getHorizontalLeg(), segmentY, 0);

                    labelInfo.setLandingPoint(landingPoint);
                    labelInfo.setTextPoint(textPoint);
                } else if (leftLabels.size() > 1) {
                    // 多个标签以基线为中心上下堆叠
                    int count = 0;
                    // count is n/2 rounded up: for 3 labels, indices 0 and 1 go below the baseline
                    // and index 2 above it.
                    if (leftLabels.size() % 2 == 0) {
                        count = leftLabels.size() / 2;
                    } else {
                        count = (leftLabels.size() + 1) / 2;
                    }

                    float lastY = 0;
                    // Walking down from count - 1 puts the lowest opening furthest below the
                    // baseline.
                    for (int i = count - 1; i >= 0; i--) {
                        OpeningDecorator labelInfo = leftLabels.get(i);
                        float tmpY = 0;

                        if (i == count - 1) {
                            // 紧贴基线下方
                            tmpY = segmentY - getStackPitch() / 2 - getStackGap() / 2;
                            lastY = tmpY;
                        } else {
                            // 依次向下
                            tmpY = lastY - getStackPitch() - getStackGap();
                            lastY = tmpY;
                        }

                        // Landing and text X are measured from the opening's centre X, not from
                        // the elbow.
                        KYPoint landingPoint = new KYPoint(labelInfo.getOpeningPoint().getX() - getLeaderStub(), tmpY, 0);
                        KYPoint textPoint = new KYPoint(landingPoint.getX() - getHorizontalLeg(), tmpY, 0);

                        labelInfo.setLandingPoint(landingPoint);
                        labelInfo.setTextPoint(textPoint);
                    }

                    lastY = 0F;
                    for (int i = count; i < leftLabels.size(); i++) {
                        OpeningDecorator labelInfo = leftLabels.get(i);
                        float tmpY = 0;

                        if (i == count) {
                            // 紧贴基线上方
                            tmpY = segmentY + getStackPitch() / 2 - getStackGap() / 2;
                            lastY = tmpY;
                        } else {
                            // 依次向上
                            tmpY = lastY + getStackPitch() + getStackGap();
                            lastY = tmpY;
                        }

                        KYPoint landingPoint = new KYPoint(labelInfo.getOpeningPoint().getX() - getLeaderStub(), tmpY, 0);
                        KYPoint textPoint = new KYPoint(landingPoint.getX() - getHorizontalLeg(), tmpY, 0);

                        labelInfo.setLandingPoint(landingPoint);
                        labelInfo.setTextPoint(textPoint);
                    }
                }

                // ========== 处理右侧标签 ==========
                rightLabels = sortLabelsByY(rightLabels);

                if (rightLabels.size() == 1) {
                    // 单个标签与墙段基线对齐
                    OpeningDecorator labelInfo = rightLabels.get(0);
                    KYPoint landingPoint = new KYPoint(labelInfo.getOpeningPoint().getX() + getLeaderStub(), segmentY, 0);
                    KYPoint textPoint = new KYPoint(landingPoint.getX() + getHorizontalLeg(), segmentY, 0);

                    labelInfo.setLandingPoint(landingPoint);
                    labelInfo.setTextPoint(textPoint);
                } else if (rightLabels.size() > 1) {
                    // 多个标签以基线为中心上下堆叠
                    int count = 0;
                    if (rightLabels.size() % 2 == 0) {
                        count = rightLabels.size() / 2;
                    } else {
                        count = (rightLabels.size() + 1) / 2;
                    }

                    float lastY = 0;
                    for (int i = count - 1; i >= 0; i--) {
                        OpeningDecorator labelInfo = rightLabels.get(i);
                        float tmpY = 0;

                        if (i == count - 1) {
                            // 紧贴基线下方
                            tmpY = segmentY - getStackPitch() / 2 - getStackGap() / 2;
                            lastY = tmpY;
                        } else {
                            // 依次向下
                            tmpY = lastY - getStackPitch() - getStackGap();
                            lastY = tmpY;
                        }

                        KYPoint landingPoint = new KYPoint(labelInfo.getOpeningPoint().getX() + getLeaderStub(), tmpY, 0);
                        KYPoint textPoint = new KYPoint(landingPoint.getX() + getHorizontalLeg(), tmpY, 0);

                        labelInfo.setLandingPoint(landingPoint);
                        labelInfo.setTextPoint(textPoint);
                    }

                    lastY = 0F;
                    for (int i = count; i < rightLabels.size(); i++) {
                        OpeningDecorator labelInfo = rightLabels.get(i);
                        float tmpY = 0;

                        if (i == count) {
                            // 紧贴基线上方
                            tmpY = segmentY + getStackPitch() / 2 - getStackGap() / 2;
                            lastY = tmpY;
                        } else {
                            // 依次向上
                            tmpY = lastY + getStackPitch() + getStackGap();
                            lastY = tmpY;
                        }

                        KYPoint landingPoint = new KYPoint(labelInfo.getOpeningPoint().getX() + getLeaderStub(), tmpY, 0);
                        KYPoint textPoint = new KYPoint(landingPoint.getX() + getHorizontalLeg(), tmpY, 0);

                        labelInfo.setLandingPoint(landingPoint);
                        labelInfo.setTextPoint(textPoint);
                    }
                }
            }
        }
    }

    /**
     * 按折点Y坐标升序排序标签（原地冒泡排序）
     *
     * @param labels 标签列表
     * @return 排序后的标签列表
     */
    private List<OpeningDecorator> sortLabelsByY(List<OpeningDecorator> labels) {
        // Empty and single-element lists come back unchanged.
        if (labels.size() <= 1) {
            return labels;
        }

        // In-place bubble sort; it swaps only on strictly greater Y, so labels with equal Y keep
        // their order.
        for (int i = 0; i < labels.size() - 1; i++) {
            for (int j = 0; j < labels.size() - 1 - i; j++) {
                if (labels.get(j).getElbowPoint().getY() > labels.get(j + 1).getElbowPoint().getY()) {
                    OpeningDecorator firstLabel = labels.get(j);
                    OpeningDecorator nextLabel = labels.get(j + 1);
                    // The swap is done with remove and add, so the list passed in must be
                    // modifiable; the same list is returned.
                    labels.remove(j);
                    labels.add(j, nextLabel);
                    labels.remove(j + 1);
                    labels.add(j + 1, firstLabel);
                }
            }
        }

        return labels;
    }

    /**
     * 绘制标题栏单元格
     *
     * @param index 单元格索引
     * @param titlePoint 标题位置
     * @param contentPoint 内容位置
     * @param result 输出结果
     * @param dxfWriter DXF编写器
     */
    private void drawTitleField(int index,
                                KYPoint titlePoint,
                                KYPoint contentPoint,
                                StringBuilder result,
                                DxfWriter dxfWriter) {
        // 获取图纸信息
        BlueprintData cadInfo = SettingSPInfo.getCADInfo();

        switch (index) {
            case 0: {
                // 公司简称
                String companyAbbreviation = (cadInfo != null && cadInfo.getCompanyAbbreviation() != null) ?
                        cadInfo.getCompanyAbbreviation() : KCLFApplication.context.getString(R.string.gz_kc);
                // Row 0 falls back to a string resource when there is no stored CAD info or no
                // abbreviation.
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, companyAbbreviation, dxfWriter.altSeven,
                        dxfWriter.arcAngle * 4, 0F, 5F, 10F, result, dxfWriter);
            }
                break;
            case 1: {
                // 公司全称
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Company_full_name),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                // Missing CAD info or a missing field gives empty content, but the text entity is
                // still written.
                String companyName = (cadInfo != null && cadInfo.getCompanyName() != null) ?
                        cadInfo.getCompanyName() : "";
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, companyName,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 2: {
                // 公司地址
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Company_ADD),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                String companyAddress = (cadInfo != null && cadInfo.getCompanyAddress() != null) ?
                        cadInfo.getCompanyAddress() : "";
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, companyAddress,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 3: {
                // 公司电话
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Company_Tel),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                String telephone = (cadInfo != null && cadInfo.getTelephone() != null) ?
                        cadInfo.getTelephone() : "";
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, telephone,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 4: {
                // 网站
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Website),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                String website = (cadInfo != null && cadInfo.getWebsite() != null) ?
                        cadInfo.getWebsite() : "";
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, website,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 5: {
                // 工程名称
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Project_name),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                // Project name, plan name, plan number and client rows always get empty content.
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, "",
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 6: {
                // 图纸名称
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Plan_name),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, "",
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 7: {
                // 图纸编号
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Plan_No2),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, "",
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 8: {
                // 客户名称
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Client_name),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, "",
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 9: {
                // 客户电话
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Client_TEL),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, "",
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 10: {
                // 绘图人姓名
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Mapper_name),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                String author = (cadInfo != null && cadInfo.getAuthor() != null) ?
                        cadInfo.getAuthor() : "";
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, author,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 11: {
                // 绘图人电话
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Mapper_mobile),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                String authorPhone = (cadInfo != null && cadInfo.getAuthorTelephone() != null) ?
                        cadInfo.getAuthorTelephone() : "";
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, authorPhone,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 12: {
                // 绘图时间
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Drawing_time),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                // The drawing time is taken when the text is exported, not when the layout is
                // built.
                String currentTime = DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(), DataAndTimeUtils.DEFAULT_SDF);
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, currentTime,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, 10F, result, dxfWriter);
            }
                break;
            case 13: {
                // 备注
                dxfWriter.writeStyledMText(dxfWriter.digit7, titlePoint, KCLFApplication.context.getString(R.string.Remarks),
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 4F, 10F, result, dxfWriter);
                String remarks = (cadInfo != null && cadInfo.getRemarks() != null) ?
                        cadInfo.getRemarks() : "";
                // Remarks wrap to the column width minus 0.2 (5.8 with the defaults) instead of
                // 10.
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, remarks,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 7F, this.getColumnWidth() - 0.2F, result, dxfWriter);
            }
                break;
            case 14: {
                // 版权信息
                String copyrightInfo = KCLFApplication.context.getString(R.string.COPYRIGHT_INFO) +
                        KCLFApplication.context.getString(R.string.dxf_copyright_info);
                // Only contentPoint is used here; the title position row 14 inherits from row 13
                // is ignored.
                dxfWriter.writeStyledMText(dxfWriter.digit7, contentPoint, copyrightInfo,
                        dxfWriter.altSeven, dxfWriter.arcAngle, 0F, 1F, this.getColumnWidth() - 0.2F, result, dxfWriter);
            }
                break;
        }
    }

    /**
     * 收集入口墙段（入口墙及与其合并的墙）上的所有项目
     *
     * @param openWallLine 入口墙
     * @param wallLines 合并后的墙列表
     * @param segment 墙段
     * @param openItem 入口项目
     * @return 项目列表
     */
    private List<OpeningSymbol> collectRegionItems(KYWallLine openWallLine,
                                                   List<KYWallLine> wallLines,
                                                   WallSegment segment, OpeningSymbol openItem) {
        // The entrance symbol is added first and sets the segment's side flag from its own centre.
        List<OpeningSymbol> result = new ArrayList<>();
        // 添加入口项目
        if (openItem.getCenterPoint().getX() <= segment.getAnchor().getX()) {
            segment.setHasLeftItems(true);
        } else {
            segment.setHasRightItems(true);
        }

        result.add(openItem);

        // 添加合并墙上的项目
        for (KYWallLine wallLine : wallLines) {
            boolean reversed = false;

            // The entrance wall itself is skipped, so only its door symbol, not its other items,
            // is placed on the segment.
            if (wallLine.equals(openWallLine)) {
                continue;
            }

            // 位于入口墙之后的墙，偏移从墙段末端反算
            reversed = GeometryUtils.isNearPoint(wallLine.getStartPoint(), openWallLine.getEndPoint(), DrawConstants.hatchSpacing);

            addWallItems(result, wallLine, segment, reversed);
        }

        return result;
    }

    /**
     * 导出线条标签块定义
     *
     * @param blockName 块名称
     * @param dxfWriter DXF编写器
     * @param line 线条对象
     * @param penWidth 线宽
     * @return DXF块定义文本
     */
    public String exportLineBlock(String blockName,
                                  DxfWriter dxfWriter,
                                  KYLine line,
                                  float penWidth) {
        // The block definition is written on the writer's digit6 layer.
        StringBuilder result = new StringBuilder();
        appendBlockDefinition(blockName, dxfWriter.digit6, result, dxfWriter, line, penWidth);
        return result.toString();
    }

    /**
     * 导出块记录
     *
     * @param blockName 块名称
     * @param dxfWriter DXF编写器
     * @return DXF文本
     */
    public String exportAnnotationBlock(String blockName, DxfWriter dxfWriter) {
        // Writes only the block record entry for blockName; the definition and insert come from
        // other methods.
        StringBuilder result = new StringBuilder();
        dxfWriter.writeBlockRecord(blockName, result, dxfWriter);
        return result.toString();
    }

    /**
     * 导出块引用（INSERT）
     *
     * @param blockName 块名称
     * @param dxfWriter DXF编写器
     * @return DXF文本
     */
    public String exportHeaderBlock(String blockName, DxfWriter dxfWriter) {
        // Writes only an INSERT of blockName through the writer.
        StringBuilder result = new StringBuilder();
        dxfWriter.writeInsert(blockName, result, dxfWriter);
        return result.toString();
    }

    /**
     * 附加块定义
     *
     * @param blockName 块名称
     * @param layerName 图层名称
     * @param result 输出结果
     * @param dxfWriter DXF编写器
     * @param line 线条对象
     * @param penWidth 线宽
     */
    public void appendBlockDefinition(String blockName, String layerName,
                                      StringBuilder result, DxfWriter dxfWriter,
                                      KYLine line, float penWidth) {
        // 写入块开始
        result.append("  0\n");
        result.append("BLOCK\n");
        result.append("  5\n");
        result.append(dxfWriter.nextHandle() + "\n");
        result.append("330\n");
        result.append("1F" + "\n");
        result.append("100\n");
        result.append("AcDbEntity" + "\n");
        result.append("  8\n");
        result.append(layerName + "\n");
        result.append("100\n");
        result.append("AcDbBlockBegin" + "\n");
        // Codes 2 and 3 both hold the block name, 70 gives the flags 0, 10/20/30 the base point at
        // the origin, and code 1 an empty path.
        result.append("  2\n");
        result.append(blockName + "\n");
        result.append(" 70\n");
        result.append("     0\n");
        result.append(" 10\n");
        result.append("0.0" + "\n");
        result.append(" 20\n");
        result.append("0.0" + "\n");
        result.append(" 30\n");
        result.append("0.0" + "\n");
        result.append("  3\n");
        result.append(blockName + "\n");
        result.append("  1\n");
        result.append("\n");

        // 写入线条标签
        appendLineLabel(result, dxfWriter, line, penWidth);

        // 写入块结束标记
        result.append("  0\n");
        result.append("ENDBLK\n");
        result.append("  5\n");
        result.append(dxfWriter.nextHandle() + "\n");
        result.append("330\n");
        result.append(dxfWriter.nextHandle() + "\n");
        result.append("100\n");
        result.append("AcDbEntity" + "\n");
        result.append("  8\n");
        result.append(layerName + "\n");
        result.append("100\n");
        result.append("AcDbBlockEnd" + "\n");
    }

    /**
     * 计算墙段的参考线
     * 在墙段左侧生成竖向分段尺寸线，在下方生成横向分段尺寸线，并记录文字位置
     */
    public void computeSegmentGuides() {
        // Must run after layoutRegions, since it reads each segment's outline, items and origin.
        if (!isBlueprint()) {
            return;
        }

        for (List<WallSegment> segments : getRegionSegments()) {
            for (int segmentIndex = 0; segmentIndex < segments.size(); segmentIndex++) {
                WallSegment segment = segments.get(segmentIndex);

                // ========== 竖向参考线（左侧） ==========
                float lineX = segment.getOrigin().getX() - getLabelPadding();
                List<KYPoint> positions = new ArrayList<>();
                // The start points of the outline lines and of every item line are the dimension
                // stops.
                for (KYLine line : segment.getOutline()) {
                    positions.add(line.getStartPoint());
                }

                // 收集项目的顶点
                for (OpeningSymbol item : segment.getItems()) {
                    for (KYLine line : item.getLines()) {
                        positions.add(line.getStartPoint());
                    }
                }

                // 按Y坐标排序
                Collections.sort(positions, new YComparator(0.01));

                // 分段参考线
                for (int i = 0; i < positions.size() - 1; i++) {
                    KYPoint pos1 = new KYPoint(lineX, positions.get(i).getY(), 0);
                    KYPoint pos2 = new KYPoint(lineX, positions.get(i + 1).getY(), 0);
                    // 跳过距离过近的点
                    if (GeometryUtils.isNearPoint(pos1, pos2, DrawConstants.hatchSpacing)) {
                        continue;
                    }
                    KYLine guideLine = new KYLine(pos1, pos2);
                    segment.getVerticalLines().add(guideLine);
                }

                // 总长参考线
                KYPoint pos1 = new KYPoint(lineX - getTextGap(), positions.get(0).getY(), 0);
                KYPoint pos2 = new KYPoint(lineX - getTextGap(), positions.get(positions.size() - 1).getY(), 0);
                KYLine topLine = new KYLine(pos1, pos2);
                segment.getVerticalLines().add(topLine);

                // ========== 横向参考线（下方） ==========
                float lineY = segment.getOrigin().getY() - getLabelPadding();
                List<KYPoint> positionsX = new ArrayList<>();
                for (KYLine line : segment.getOutline()) {
                    positionsX.add(line.getStartPoint());
                }

                // 收集项目的顶点
                for (OpeningSymbol item : segment.getItems()) {
                    for (KYLine line : item.getLines()) {
                        positionsX.add(line.getStartPoint());
                    }
                }

                // 按X坐标排序
                Collections.sort(positionsX, new XComparator(0.01));

                // 分段参考线
                for (int i = 0; i < positionsX.size() - 1; i++) {
                    KYPoint posX1 = new KYPoint(positionsX.get(i).getX(), lineY, 0);
                    KYPoint posX2 = new KYPoint(positionsX.get(i + 1).getX(), lineY, 0);
                    // 跳过距离过近的点
                    if (GeometryUtils.isNearPoint(posX1, posX2, DrawConstants.hatchSpacing)) {
                        continue;
                    }
                    KYLine guideLine = new KYLine(posX1, posX2);
                    segment.getHorizontalLines().add(guideLine);
                }

                // 总长参考线
                KYPoint posX1 = new KYPoint(positionsX.get(0).getX(), lineY - getTextGap(), 0);
                KYPoint posX2 = new KYPoint(positionsX.get(positionsX.size() - 1).getX(), lineY - getTextGap(), 0);
                KYLine leftLine = new KYLine(posX1, posX2);
                segment.getHorizontalLines().add(leftLine);

                // 记录文字位置
                float textX = (positionsX.get(0).getX() + positionsX.get(positionsX.size() - 1).getX()) / 2;
                float textY = lineY - getTitleOffset();
                KYPoint textPoint = new KYPoint(textX, textY, 0);
                segment.setTextPoint(textPoint);
            }
        }
    }

    // ========== 导出相关方法 ==========

    /**
     * 导出标题栏文字
     *
     * @param dxfWriter DXF编写器
     * @return DXF标题栏文本
     */
    public String exportTitleBlockText(DxfWriter dxfWriter) {
        // Each text entry yields one field; entries missing a key pass null for that point.
        StringBuilder result = new StringBuilder();

        for (int j = 0; j < getTextEntries().size(); j++) {
            drawTitleField(j,
                    getTextEntries().get(j).get("title"),
                    getTextEntries().get(j).get("content"),
                    result, dxfWriter);
        }

        return result.toString();
    }

    /**
     * 导出所有墙段及其项目的图形实体
     *
     * @param dxfWriter DXF编写器
     * @return DXF实体文本
     */
    public String exportEntities(DxfWriter dxfWriter) {
        // Outside blueprint mode there are no segments, so an empty string is returned.
        if (!isBlueprint()) {
            return "";
        }

        StringBuilder result = new StringBuilder();

        for (List<WallSegment> segments : getRegionSegments()) {
            for (int segmentIndex = 0; segmentIndex < segments.size(); segmentIndex++) {
                WallSegment segment = segments.get(segmentIndex);

                // 写入墙段
                segment.writeTo(result, dxfWriter);

                // 写入墙段上的项目
                for (OpeningSymbol item : segment.getItems()) {
                    item.exportLines(result, dxfWriter);
                }
            }
        }

        return result.toString();
    }

    /**
     * 墙面索引转字母
     *
     * @param index 墙面索引
     * @return 字母字符串
     */
    private String indexToLetter(int index) {
        // Maps 0 to 25 onto A to Z; any other index returns a fixed fallback string.
        switch (index) {
            case 0:
                return "A";
            case 1:
                return "B";
            case 2:
                return "C";
            case 3:
                return "D";
            case 4:
                return "E";
            case 5:
                return "F";
            case 6:
                return "G";
            case 7:
                return "H";
            case 8:
                return "I";
            case 9:
                return "J";
            case 10:
                return "K";
            case 11:
                return "L";
            case 12:
                return "M";
            case 13:
                return "N";
            case 14:
                return "O";
            case 15:
                return "P";
            case 16:
                return "Q";
            case 17:
                return "R";
            case 18:
                return "S";
            case 19:
                return "T";
            case 20:
                return "U";
            case 21:
                return "V";
            case 22:
                return "W";
            case 23:
                return "X";
            case 24:
                return "Y";
            case 25:
                return "Z";
            default:
                return "\u672a\u77e5\u540d\u79f0";
        }
    }

    /**
     * 引线块宽度
     *
     * @return 宽度值
     */
    private float leaderBlockWidth() {
        // With the defaults: 0.5 + 0.2 + 0.4 = 1.1, the width reserved beside a segment for left
        // labels.
        return getTextHeight() + getHorizontalLeg() + getLeaderStub();
    }

    /**
     * 引线块宽度（含内边距）
     *
     * @return 宽度值
     */
    private float leaderBlockWidthWithPadding() {
        // Adds labelPadding: 1.1 + 1 = 2.1, the width reserved after a segment with right labels.
        return getTextHeight() + getHorizontalLeg() + getLeaderStub() + getLabelPadding();
    }

    /**
     * 写入线条标签
     *
     * @param result 输出结果
     * @param dxfWriter DXF编写器
     * @param line 线条对象
     * @param textWidth 文字宽度
     */
    private void appendLineLabel(StringBuilder result, DxfWriter dxfWriter, KYLine line, float textWidth) {
        // The line writes its own label; the penWidth passed to appendBlockDefinition arrives here
        // as textWidth.
        line.exportLineLabel(result, dxfWriter, textWidth);
    }

    /**
     * Returns the live list, one inner list per region row in placement order.
     */
    public List<List<WallSegment>> getRegionSegments() {
        return regionSegments;
    }

    public float getTextGap() {
        return textGap;
    }

    public float getLabelPadding() {
        return labelPadding;
    }

    public float getSegmentGap() {
        return segmentGap;
    }

    public float getRegionTopGap() {
        return regionTopGap;
    }

    public float getTitleOffset() {
        return titleOffset;
    }

    public float getFrameLeft() {
        return frameLeft;
    }

    public float getMargin() {
        return margin;
    }

    public float getLeaderStub() {
        return leaderStub;
    }

    public float getHorizontalLeg() {
        return horizontalLeg;
    }

    public float getElbowOffset() {
        return elbowOffset;
    }

    public float getStackPitch() {
        return stackPitch;
    }

    public float getStackGap() {
        return stackGap;
    }

    public float getTextHeight() {
        return textHeight;
    }

    public float getExtensionLength() {
        return extensionLength;
    }

    public float getFrameRight() {
        return frameRight;
    }

    public float getRegionGap() {
        return regionGap;
    }

    public float getFrameTop() {
        return frameTop;
    }

    /**
     * Holds only the min-Y segmented lines; the min-Y overall line is in
     * getHorizontalDimensionLines.
     */
    public List<KYLine> getBottomDimensionLines() {
        return bottomDimensionLines;
    }

    public List<KYLine> getLeftDimensionLines() {
        return leftDimensionLines;
    }

    public List<KYLine> getRightDimensionLines() {
        return rightDimensionLines;
    }

    /**
     * Holds the overall lines for both horizontal sides and the segmented lines for the max-Y
     * side.
     */
    public List<KYLine> getHorizontalDimensionLines() {
        return horizontalDimensionLines;
    }

    public boolean isBlueprint() {
        return blueprint;
    }

    public void setFrameBottom(float frameBottom) {
        this.frameBottom = frameBottom;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public void setFrameLeft(float frameLeft) {
        this.frameLeft = frameLeft;
    }

    public void setFrameRight(float frameRight) {
        this.frameRight = frameRight;
    }

    public void setFrameTop(float frameTop) {
        this.frameTop = frameTop;
    }

    public float getLabelDistance() {
        return labelDistance;
    }

    public float getFrameBottom() {
        return frameBottom;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getWallInset() {
        return wallInset;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    /**
     * The outer border's left X, valid only after buildTitleBlock has run.
     */
    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * In creation order: inner frame, information column and outer border (four lines each), then
     * the 15 row dividers.
     */
    public List<KYLine> getBlockLines() {
        return blockLines;
    }

    /**
     * Entry index equals the title row index used by drawTitleField.
     */
    public List<HashMap<String, KYPoint>> getTextEntries() {
        return textEntries;
    }

    public float getFrameGap() {
        return frameGap;
    }
}
