/*
 * Models one door or opening set into a wall of a floor plan. It rebuilds its outline as an
 * ordered list of line segments, draws that list on a canvas, and writes it out as DXF text. The
 * refresh methods rebuild `lines` from a start corner, using `width`, `thickness`, `referOri`,
 * `isClockwise`, `type` and `orientation`. The draw methods first attach the door to the nearest
 * wall, then paint `lines` by index and measure the gaps to the wall ends. Region dragging needs
 * three calls in order: `queryMoveRegionData` records the chain of walls linked to the wall that
 * shares this door's id, `moveRelateRegion` or `resetDoorLine` replays that chain after a change,
 * and `setMoveRegionNull` discards it.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.draw.graph.SecondKCanvas;
import com.kc.intelpaint.mp.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dxf.DxfWriter;
import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;
import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

/**
 * 门
 */
public class KYDoor implements Serializable {

    /**
     * Set to a random UUID string by both constructors. The move and region methods look for the
     * wall or region border whose id equals this value, so the door and that wall share one id.
     */
    private String Id;//id
    /**
     * Holds the attached wall's id, or an empty string when `queryRelateWallLine`, `move` or the
     * full constructor finds no wall to attach to.
     */
    private String wallId;//墙id
    /**
     * `drawMarginLabel` reads this value. 0 draws a red line from the wall start to the door's
     * first corner, 1 draws one from the wall end to the door's far corner, and any other value
     * draws neither.
     */
    private transient int marginSide = -1;//0左,1右,-1中
    /**
     * Recomputed on every `SecondKCanvas` draw by `initRegionDrawpoint`, which sets it false when
     * a wall already ends at the door's cap point.
     */
    private transient boolean drawPoint = true;
    /**
     * Copied from the attached wall. Every refresh method uses it to place the thickness side at
     * `referOri + 90` when true and at `referOri - 90` when false.
     */
    private boolean isClockwise;//是否是顺时针
    /**
     * The setter clamps this margin to the range from 0 to the wall length minus the door width.
     */
    private float magrin_strat;//与起始点的距离
    private float magrin_end;//与结束点的距离
    /**
     * An angle in degrees, since the code adds 90 and subtracts 180 to turn it. It is copied from
     * the attached wall's angle and, being transient, reads as 0 after deserialization until
     * `move` or `queryRelateWallLine` sets it again.
     */
    private transient float referOri;//参考的角度
    /**
     * Transient and not saved with the door. `queryRelateWallLine` searches only while this is
     * null, so the door stays on the wall it found until `move` reassigns it.
     */
    private transient KYWallLine relateWallLine;//依附的墙线

    /**
     * The center of the bounding rectangle of the opening's four corners, recomputed by every
     * refresh method. `queryRelateWallLine` measures wall distances from this point, and
     * `exportDoordata` places its labels from it.
     */
    private KYPoint center;//中心点
    private float width;
    private float height;
    private float thickness;//厚度
    private KYDoorOrientation orientation;//门的朝向
    private KYDoorType type;//类型
    /**
     * Code relies on the order of this list. Index 0 is the face lying on the wall line, 1 is the
     * opposite face, 2 and 3 are the end caps at the start and end jambs, and the entries after
     * these depend on the door type.
     */
    private List<KYLine> lines;

    /**
     * Holds "startPoint" or "endPoint" according to which end of `lines[1]` the matching wall
     * starts at, or null. `moveRelateRegion` and `resetDoorLine` do nothing while it is null.
     */
    transient String TAG;
    /**
     * The same tag as `TAG`, taken from the matching border of the region instead of from the
     * house walls.
     */
    transient String RTAG;
    /**
     * Decoded once from a drawable by `initRegionDrawpoint` and then kept for all later draws.
     */
    private transient Bitmap drawPointBp;

    /**
     * Chooses the blue stroke paints over the black ones for the end caps and the inner lines.
     */
    private boolean select;

    /**
     * Walls of the chain starting at this door's wall, in the order they are linked. Entry i pairs
     * with `moveLineTag` i and `oriHList` i.
     */
    transient List<KYWallLine> moveLineList;
    /**
     * The region-border counterpart of `moveLineList`. It pairs index by index with `moveRLineTag`
     * and `oriRHList`.
     */
    transient List<KYWallLine> moveRLineList;
    /**
     * For each chain wall, tells whether its start point or its end point touched the previous
     * wall.
     */
    transient List<String> moveLineTag;//标记与之连接的线
    transient List<String> moveRLineTag;//标记与之连接的线
    /**
     * The angle of each chain wall minus the angle of the wall before it. Replaying these offsets
     * keeps the chain's shape when the first wall turns.
     */
    transient List<Float> oriHList;
    transient List<Float> oriRHList;
    /**
     * Region id of the wall that shares this door's id. Wall searches skip that region's walls, so
     * the door cannot snap onto its own region.
     */
    transient String moveRegionId;//线压线，修改的临时id

    /**
     * Only the id and an empty `lines` list are set here. Type, orientation and dimensions stay at
     * their defaults until they are assigned.
     */
    public KYDoor() {
        setId(UUID.randomUUID().toString());
        lines = new ArrayList<KYLine>();
    }

    /**
     * An empty `wallId` marks the door as unattached, and orientation 1 is the starting swing.
     * `lines` stays empty until `refresh` runs, so methods that read `lines.get(0)` must not be
     * called before that.
     */
    public KYDoor(KYDoorType type, float width, float height, float thickness) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.thickness = thickness;
        setId(UUID.randomUUID().toString());
        setWallId("");
        lines = new ArrayList<KYLine>();
        setOrientation(KYDoorOrientation.Orientation1);
    }

    /**
     * Passes `writer.digit1` as the layer name for the whole block, so the header, the door lines
     * and ENDBLK all go on that layer.
     */
    public String ToBLOCKS_BLOCKdxf(String name, DxfWriter writer) {
        StringBuilder builder = new StringBuilder();
        appendBLOCKS_BLOCK(name, writer.digit1, builder, writer);
        return builder.toString();
    }

    /**
     * Delegates wholly to the writer. The door adds nothing of its own to the block record.
     */
    public String ToBLOCK_RECORDdxf(String name, DxfWriter writer) {
        StringBuilder builder = new StringBuilder();
        writer.writeBlockRecord(name, builder, writer);
        return builder.toString();
    }

    /**
     * The INSERT entity is built by the writer from the block name alone. This door's position is
     * already in the block's line coordinates.
     */
    public String ToENTITIESdxf(String name, DxfWriter writer) {
        StringBuilder builder = new StringBuilder();
        writer.writeInsert(name, builder, writer);
        return builder.toString();
    }

    /**
     * 尾部添加
     */
    public void appendBLOCKS_BLOCK(String blockName, String layerName, StringBuilder builder, DxfWriter writer) {

        // DXF text alternates group-code lines and value lines. Each `nextHandle` call uses up one
        // handle, so the order of these appends fixes which handle each entity receives.
        builder.append("  0\n");
        builder.append("BLOCK\n");
        builder.append("  5\n");
        builder.append(writer.nextHandle() + "\n");
        // The owner reference under group code 330 is written as a fixed value, not taken from the
        // writer.
        builder.append("330\n");
        builder.append("1F\n");
        builder.append("100\n");
        builder.append("AcDbEntity\n");
        builder.append("  8\n");
        builder.append(layerName + "\n");
        builder.append("100\n");
        builder.append("AcDbBlockBegin\n");
        // The block name is written under both code 2 and code 3. The base point under codes 10,
        // 20 and 30 is 0,0,0, so the exported line coordinates act as absolute positions.
        builder.append("  2\n");
        builder.append(blockName + "\n");
        builder.append(" 70\n");
        builder.append("     0\n");
        builder.append(" 10\n");
        builder.append("0.0\n");
        builder.append(" 20\n");
        builder.append("0.0\n");
        builder.append(" 30\n");
        builder.append("0.0\n");
        builder.append("  3\n");
        builder.append(blockName + "\n");
        builder.append("  1\n");
        builder.append("\n");
        // The door's geometry is written between the block header and ENDBLK, one entity per
        // element of `lines`.
        exportDoorLine(builder, writer);

        /**
         ENDBLK
         5
         82F
         330
         827
         100
         AcDbEntity
         8
         0
         100
         AcDbBlockEnd
         */
        builder.append("  0\n");
        // ENDBLK takes two more fresh handles, one under code 5 and one under code 330. Each block
        // therefore uses three handles besides those taken by `exportDoorLine`.
        builder.append("ENDBLK\n");
        builder.append("  5\n");
        builder.append(writer.nextHandle() + "\n");
        builder.append("330\n");
        builder.append(writer.nextHandle() + "\n");

        builder.append("100\n");
        builder.append("AcDbEntity\n");
        builder.append("  8\n");
        builder.append(layerName + "\n");


        builder.append("100\n");
        builder.append("AcDbBlockEnd\n");
    }

    private void exportDoorLine(StringBuilder builder, DxfWriter writer) {

        // Lines are exported in list order, each on layer `digit1` with the writer's `altFour`
        // value. Throws if `lines` is null.
        for (int i = 0; i < getLines().size(); i++) {
            builder.append(getLines().get(i).exportLine(writer, writer.digit1, writer.altFour));
        }
    }

    /**
     * 输出宽、高、厚
     */
    public String exportDoordata(DxfWriter writer) {
        // Writes three rotated text entities with width, height and thickness, stacked outward
        // from the door center on one side of the wall. Needs `lines` to be non-empty, because the
        // text angle comes from `lines[0]`.
        StringBuilder builder = new StringBuilder();

        KYPoint point = getCenter();
        // The first label sits half the thickness plus 0.20 from the center. For example, a
        // thickness of 0.24 gives 0.12 + 0.20 = 0.32.
        float offsetpoint = getThickness() / 2.0f + 0.20f;
        float textAngle;
        // The text follows `lines[0]`: its angle for a clockwise wall, its negative angle
        // otherwise, so the text reads along the wall from the side the thickness is on.
        if (isClockwise()) {
            textAngle = getLines().get(0).getAngle();
        } else {
            textAngle = getLines().get(0).getNagtiveAngle();
        }
        float offsetR = textAngle;

        // Turns the text angle by 90 either way to pick the side the labels go on. The sign
        // depends on the wall winding, and for simple and double doors also on the swing
        // orientation.
        if (isClockwise()) {
            if (getType() == KYDoorType.KYDoorTypeSimpleDoor) {
                if (getOrientation() == KYDoorOrientation.Orientation1 || getOrientation() == KYDoorOrientation.Orientation2) {
                    offsetR -= 90;
                } else if (getOrientation() == KYDoorOrientation.Orientation3 || getOrientation() == KYDoorOrientation.Orientation4) {
                    offsetR += 90;
                } else {
                    // An orientation outside the listed ones sets `offsetR` to an absolute 0
                    // degrees, not to 0 relative to the text angle.
                    offsetR = 0;
                }

            } else if (getType() == KYDoorType.KYDoorTypeDoubleDoor) {
                if (getOrientation() == KYDoorOrientation.Orientation1) {
                    offsetR -= 90;
                } else if (getOrientation() == KYDoorOrientation.Orientation2) {
                    offsetR += 90;
                } else {
                    offsetR = 0;
                }
            } else {
                // Pass, sliding and arched doors have no orientation choice, so their labels are
                // always pushed to `textAngle - 90`.
                offsetR -= 90;
            }
        } else {
            if (getType() == KYDoorType.KYDoorTypeSimpleDoor) {
                if (getOrientation() == KYDoorOrientation.Orientation1 || getOrientation() == KYDoorOrientation.Orientation2) {
                    offsetR += 90;
                } else if (getOrientation() == KYDoorOrientation.Orientation3 || getOrientation() == KYDoorOrientation.Orientation4) {
                    offsetR -= 90;
                } else {
                    offsetR = 0;
                }

            } else if (getType() == KYDoorType.KYDoorTypeDoubleDoor) {
                if (getOrientation() == KYDoorOrientation.Orientation1) {
                    offsetR += 90;
                } else if (getOrientation() == KYDoorOrientation.Orientation2) {
                    offsetR -= 90;
                } else {
                    offsetR = 0;
                }
            } else {
                // The counterclockwise branch also uses `- 90` for the remaining types, the same
                // as the clockwise one.
                offsetR -= 90;
            }
        }
        // The labels are spaced 0.12 apart along the same direction. With an offset of 0.32 they
        // sit at 0.32, 0.44 and 0.56 from the center.
        KYPoint wpoint = GeometryUtils.offsetPoint(point, offsetpoint, offsetR);
        KYPoint hpoint = GeometryUtils.offsetPoint(wpoint, 0.12f, offsetR);
        KYPoint tpoint = GeometryUtils.offsetPoint(hpoint, 0.12f, offsetR);

        // Model sizes are multiplied by `DrawConstants.referenceLength` and printed as integer
        // strings. For example, a factor of 100 turns a width of 0.9 into "W: 90".
        String w = "W: " + UnitConverter.toIntegerString(getWidth() * DrawConstants.referenceLength);
        String h = "H: " + UnitConverter.toIntegerString(getHeight() * DrawConstants.referenceLength);
        String t = "T: " + UnitConverter.toIntegerString(getThickness() * DrawConstants.referenceLength);

        writer.writeStyledMText(writer.digit6, wpoint, w, writer.altOne, writer.textWidth, textAngle, 5, 10, builder, writer);
        writer.writeStyledMText(writer.digit6, hpoint, h, writer.altOne, writer.textWidth, textAngle, 5, 10, builder, writer);
        writer.writeStyledMText(writer.digit6, tpoint, t, writer.altOne, writer.textWidth, textAngle, 5, 10, builder, writer);

        return builder.toString();
    }

    /**
     * 门的名称
     */
    public String getName() {
        // Returns a localized label from the application's string resources, so
        // `KCLFApplication.instance` must already be set.
        if (getType() == KYDoorType.KYDoorTypeSimpleDoor) {
            return KCLFApplication.instance.getString(R.string.Hinged_door);
        }
        if (getType() == KYDoorType.KYDoorTypeDoubleDoor) {
            return KCLFApplication.instance.getString(R.string.Double_hinged);
        }
        if (getType() == KYDoorType.KYDoorTypePassDoor) {
            return KCLFApplication.instance.getString(R.string.Opening_door);
        }
        if (getType() == KYDoorType.KYDoorTypeSlidingDoor) {
            return KCLFApplication.instance.getString(R.string.s_door);
        }
        if (getType() == KYDoorType.KYDoorTypeArchedDoor) {
            return KCLFApplication.instance.getString(R.string.g_door);
        }
        // Any type not tested above, null included, gives an empty string.
        return "";
    }

    /**
     * 重置门
     */
    public void resetParameters() {
        // Rebuilds the geometry at its stored position. When attached, the start corner lies
        // `magrin_strat` along the wall from its start point, so a margin of 1.2 puts the door 1.2
        // from the wall start. When unattached, the door is rebuilt in place at `lines[0]`'s
        // start.
        KYPoint script;
        if (relateWallLine != null) {
            script = GeometryUtils.offsetPoint(relateWallLine.getStartPoint(), magrin_strat, referOri);
        } else {
            // This branch needs `lines` to be non-empty. A door built with no geometry throws
            // here.
            script = lines.get(0).getStartPoint();
        }
        refresh(script);
    }

    /**
     * 查询重叠的墙id
     */
    public void queryRelateWallLine(KCanvas canvas) {

        // Once a wall is attached this returns at once, so each draw repeats the search only while
        // the door is unattached.
        if (relateWallLine != null) {
            return;
        }

        KYWallLine nearest_line = null;
        float distance = 0;
        // 10000 is only a starting value for the minimum. The real limit is
        // `DrawConstants.doorWidth` below.
        float nearest_distance = 10000f;
        for (KYWallLine line : canvas.house.getWalls()) {

            // Walls of the region being dragged are skipped when `moveRegionId` is set and
            // non-empty, so the door does not snap to the wall it is carrying.
            if (moveRegionId != null && !moveRegionId.equals("")) {
                if (line.getRegionId().equals(moveRegionId)) {
                    continue;
                }
            }

            distance = GeometryUtils.distanceToSegment(center, line.getWallSegment());

            // A wall is kept when its distance is above -1, below `doorWidth`, and the smallest
            // seen so far. Among equal distances the first wall in list order wins.
            if (distance > -1f && distance < DrawConstants.doorWidth && distance < nearest_distance) {
                nearest_line = line;
                nearest_distance = distance;
            }
        }

        // Takes the wall's angle, id and winding but leaves `lines` unchanged. The next refresh is
        // what moves the geometry onto the wall.
        if (nearest_line != null) {
            relateWallLine = nearest_line;
            referOri = nearest_line.getAngle();
            setWallId(nearest_line.getId());
            setClockwise(nearest_line.isClockwise());
        } else {
            // No wall in reach. The margins go through their setters, so they are clamped to 0 or
            // above instead of being stored as -1.
            relateWallLine = null;
            setWallId("");
            setMagrin_strat(-1);
            setMagrin_end(-1);
        }

    }

    /**
     * 切换门的朝向
     */
    public void changOrientation() {
        // Simple doors cycle through orientations 1, 2, 3, 4 and back to 1. Double doors toggle
        // between 1 and 2. Any other type keeps its orientation and is not refreshed.
        if (type == KYDoorType.KYDoorTypeSimpleDoor) {
            if (orientation == KYDoorOrientation.Orientation1) {
                setOrientation(KYDoorOrientation.Orientation2);
            } else if (orientation == KYDoorOrientation.Orientation2) {
                setOrientation(KYDoorOrientation.Orientation3);
            } else if (orientation == KYDoorOrientation.Orientation3) {
                setOrientation(KYDoorOrientation.Orientation4);
            } else if (orientation == KYDoorOrientation.Orientation4) {
                setOrientation(KYDoorOrientation.Orientation1);
            }
            // Rebuilding from the current first corner keeps the start jamb fixed while the leaf
            // flips around it. This needs `lines` to be non-empty.
            refresh(lines.get(0).getStartPoint());
        } else if (type == KYDoorType.KYDoorTypeDoubleDoor) {
            if (orientation == KYDoorOrientation.Orientation1) {
                setOrientation(KYDoorOrientation.Orientation2);
            } else if (orientation == KYDoorOrientation.Orientation2) {
                setOrientation(KYDoorOrientation.Orientation1);
            }
            refresh(lines.get(0).getStartPoint());
        }
    }

    /**
     * 切换门的类型
     */
    public void changType() {
        // Types cycle simple → double → pass → sliding → simple. An arched door keeps its type,
        // but the refresh below still rebuilds it.
        if (type == KYDoorType.KYDoorTypeSimpleDoor) {
            setType(KYDoorType.KYDoorTypeDoubleDoor);
            if (getOrientation() == KYDoorOrientation.Orientation3 || getOrientation() == KYDoorOrientation.Orientation4) {
                setOrientation(KYDoorOrientation.Orientation1);
            }
        } else if (type == KYDoorType.KYDoorTypeDoubleDoor) {
            setType(KYDoorType.KYDoorTypePassDoor);
        } else if (type == KYDoorType.KYDoorTypePassDoor) {
            setType(KYDoorType.KYDoorTypeSlidingDoor);
        } else if (type == KYDoorType.KYDoorTypeSlidingDoor) {
            setType(KYDoorType.KYDoorTypeSimpleDoor);
        }

        // Rebuilds the outline for the new type at the current start corner, so the number of
        // entries in `lines` changes with the type.
        refresh(lines.get(0).getStartPoint());
    }


    /**
     * Chooses the geometry builder by type. A null or unlisted type leaves `lines` and `center`
     * unchanged.
     */
    public void refresh(KYPoint start) {
        if (type == KYDoorType.KYDoorTypeSimpleDoor) {
            refreshSimpleDoor(start);
        } else if (type == KYDoorType.KYDoorTypeDoubleDoor) {
            refreshDoubleDoor(start);
        } else if (type == KYDoorType.KYDoorTypePassDoor) {
            refreshPassDoor(start);
        } else if (type == KYDoorType.KYDoorTypeSlidingDoor) {
            refreshSlidingDoor(start);
        } else if (type == KYDoorType.KYDoorTypeArchedDoor) {
            refreshArchedDoor(start);
        }
    }

    /**
     * 初始化门组成部分
     *
     * @param line
     * @param canvas
     */
    private void initParts(KYWallLine line, KCanvas canvas) {

    }

    /**
     * For a `SecondKCanvas`, `initRegionDrawpoint` runs first. It sets `drawPoint` and decodes the
     * handle bitmap that the type-specific draw methods use on that canvas, so calling those
     * methods directly on such a canvas skips this setup.
     */
    public void doDraw(BaseKCanvas canvas) {
        if (canvas instanceof SecondKCanvas) {
            initRegionDrawpoint((SecondKCanvas) canvas);
        }

        if (type == KYDoorType.KYDoorTypeSimpleDoor) {
            drawSimpleDoor(canvas);
        } else if (type == KYDoorType.KYDoorTypeDoubleDoor) {
            drawDoubleDoor(canvas);
        } else if (type == KYDoorType.KYDoorTypePassDoor) {
            drawPassDoor(canvas);
        } else if (type == KYDoorType.KYDoorTypeSlidingDoor) {
            drawSlidingDoor(canvas);
        } else if (type == KYDoorType.KYDoorTypeArchedDoor) {
            drawArchedDoor(canvas);
        }

    }


    private void initRegionDrawpoint(SecondKCanvas canvas) {
        // `lines[2]` ends at the opposite-face corner of the start jamb. The handle is hidden when
        // any wall on the main canvas already has an endpoint there.
        KYPoint linkPoint = lines.get(2).getEndPoint();
        if (GeometryUtils.hasEndpointAt(canvas.activity.canvas.house.getWalls(), linkPoint)) {
            setDrawPoint(false);
        } else {
            setDrawPoint(true);
        }

        // The bitmap is decoded only once, on the first `SecondKCanvas` draw, and then reused.
        if (drawPointBp == null) {
            drawPointBp = BitmapFactory.decodeResource(canvas.getResources(), R.drawable.lfsq_draw_point);
        }
    }

    /**
     * 标注尺寸
     */
    private void drawMarginLabel(BaseKCanvas canvas) {
        // An unattached door gets no dimension labels, and its margins are not updated.
        if (relateWallLine == null) {
            return;
        }

        // The first label is the distance from the wall's start point to the door's start corner,
        // converted to an integer string with `referenceLength`.
        KYPoint linePoint = relateWallLine.getStartPoint();
        KYPoint lineEnd = relateWallLine.getEndPoint();

        KYPoint point = this.lines.get(0).getStartPoint();
        KYPoint pointEnd = this.lines.get(0).getEndPoint();

        String label = UnitConverter.toIntegerString(GeometryUtils.distance(linePoint, point) * DrawConstants.referenceLength);
        double textLength = 0;

        // The dimension line is drawn `offsetDistance` away from the wall, on the opposite side
        // from the door's thickness. The thickness side is +90 for clockwise walls, so the labels
        // go to -90 for them.
        float offsetR;
        if (isClockwise) {
            offsetR = referOri - 90;
        } else {
            offsetR = referOri + 90;
        }

        KYPoint pt1 = GeometryUtils.offsetPoint(linePoint, DrawConstants.offsetDistance, offsetR);
        KYPoint pt2 = GeometryUtils.offsetPoint(point, DrawConstants.offsetDistance, offsetR);

        KYPoint midPoint = GeometryUtils.midPoint(pt1, pt2);

        Rect rect = new Rect();
        PaintPalette.blueTextCentered32.getTextBounds(label, 0, label.length(), rect);
        // The text width in screen pixels is turned into world units and scaled by 0.7. Each
        // extension line then stops that far from the midpoint, leaving a gap for the label.
        textLength = canvas.screenToWorldLength(rect.width()) * 0.7f;

        // `textLeft` lies back toward the wall start and `textRight` forward toward the door, so
        // the two segments meet the text gap from either side.
        KYPoint textLeft = GeometryUtils.offsetPoint(midPoint, textLength, referOri - 180f);
        KYPoint textRight = GeometryUtils.offsetPoint(midPoint, textLength, referOri);

        // Each tick mark is a short slash through an end point, `markerSize` long each way, at 45
        // degrees to the wall.
        KYPoint off1 = GeometryUtils.offsetPoint(pt1, DrawConstants.markerSize, referOri + 45f);
        KYPoint off2 = GeometryUtils.offsetPoint(pt1, DrawConstants.markerSize, referOri + 45 - 180f);

        KYPoint off3 = GeometryUtils.offsetPoint(pt2, DrawConstants.markerSize, referOri + 45f);
        KYPoint off4 = GeometryUtils.offsetPoint(pt2, DrawConstants.markerSize, referOri + 45 - 180f);

        Path linePath = new Path();

        // All four strokes go into one path, the two extension segments and the two ticks, so they
        // are drawn in a single `drawPath` call.
        linePath.moveTo(canvas.pointToScreenX(pt1), canvas.pointToScreenY(pt1));
        linePath.lineTo(canvas.pointToScreenX(textLeft), canvas.pointToScreenY(textLeft));

        linePath.moveTo(canvas.pointToScreenX(pt2), canvas.pointToScreenY(pt2));
        linePath.lineTo(canvas.pointToScreenX(textRight), canvas.pointToScreenY(textRight));

        linePath.moveTo(canvas.pointToScreenX(off1), canvas.pointToScreenY(off1));
        linePath.lineTo(canvas.pointToScreenX(off2), canvas.pointToScreenY(off2));

        linePath.moveTo(canvas.pointToScreenX(off3), canvas.pointToScreenY(off3));
        linePath.lineTo(canvas.pointToScreenX(off4), canvas.pointToScreenY(off4));

        // Drawing also writes the measured margin back into the model, so the stored margins
        // follow the last drawn position, clamped by the setter.
        setMagrin_strat(GeometryUtils.distance(linePoint, point));

        //第二个标注
        String label1 = UnitConverter.toIntegerString(GeometryUtils.distance(lineEnd, pointEnd) * DrawConstants.referenceLength);

        // Here the door point comes first and the wall end second, so `textLeft2` again points
        // toward the door and `textRight2` toward the wall end.
        KYPoint pt11 = GeometryUtils.offsetPoint(pointEnd, DrawConstants.offsetDistance, offsetR);
        KYPoint pt22 = GeometryUtils.offsetPoint(lineEnd, DrawConstants.offsetDistance, offsetR);

        KYPoint midPoint2 = GeometryUtils.midPoint(pt11, pt22);

        Rect rect2 = new Rect();
        PaintPalette.blueTextCentered32.getTextBounds(label1, 0, label1.length(), rect2);
        double textLength2 = canvas.screenToWorldLength(rect2.width()) * 0.7f;

        KYPoint textLeft2 = GeometryUtils.offsetPoint(midPoint2, textLength2, referOri - 180f);
        KYPoint textRight2 = GeometryUtils.offsetPoint(midPoint2, textLength2, referOri);

        KYPoint off11 = GeometryUtils.offsetPoint(pt11, DrawConstants.markerSize, referOri + 45f);
        KYPoint off22 = GeometryUtils.offsetPoint(pt11, DrawConstants.markerSize, referOri + 45 - 180f);

        KYPoint off33 = GeometryUtils.offsetPoint(pt22, DrawConstants.markerSize, referOri + 45f);
        KYPoint off44 = GeometryUtils.offsetPoint(pt22, DrawConstants.markerSize, referOri + 45 - 180f);

        Path linePath2 = new Path();

        linePath2.moveTo(canvas.pointToScreenX(pt11), canvas.pointToScreenY(pt11));
        linePath2.lineTo(canvas.pointToScreenX(textLeft2), canvas.pointToScreenY(textLeft2));

        linePath2.moveTo(canvas.pointToScreenX(pt22), canvas.pointToScreenY(pt22));
        linePath2.lineTo(canvas.pointToScreenX(textRight2), canvas.pointToScreenY(textRight2));

        linePath2.moveTo(canvas.pointToScreenX(off11), canvas.pointToScreenY(off11));
        linePath2.lineTo(canvas.pointToScreenX(off22), canvas.pointToScreenY(off22));

        linePath2.moveTo(canvas.pointToScreenX(off33), canvas.pointToScreenY(off33));
        linePath2.lineTo(canvas.pointToScreenX(off44), canvas.pointToScreenY(off44));

        // `setMagrin_end` also recalculates `magrin_strat` from the wall length, so this call can
        // overwrite the value set a few lines above.
        setMagrin_end(GeometryUtils.distance(lineEnd, pointEnd));

        // Highlights the margin that `marginSide` selects with a red line along the wall, drawn
        // before the dimension strokes.
        if (marginSide == 0) {
            canvas.canvas.drawLine(canvas.pointToScreenX(linePoint), canvas.pointToScreenY(linePoint), canvas.pointToScreenX(point), canvas.pointToScreenY(point), PaintPalette.redStroke6);
        } else if (marginSide == 1) {
            canvas.canvas.drawLine(canvas.pointToScreenX(lineEnd), canvas.pointToScreenY(lineEnd), canvas.pointToScreenX(pointEnd), canvas.pointToScreenY(pointEnd), PaintPalette.redStroke6);
        }

        // Callers pass screen points from `worldToScreenPoint`, even though the parameter is named
        // `worldCenter`.
        canvas.canvas.drawPath(linePath, PaintPalette.thinGrayStrokeSquare);
        drawLabelText(label, canvas, canvas.worldToScreenPoint(midPoint), referOri);

        canvas.canvas.drawPath(linePath2, PaintPalette.thinGrayStrokeSquare);
        drawLabelText(label1, canvas, canvas.worldToScreenPoint(midPoint2), referOri);
    }

    /**
     * 划线标签
     *
     * @param text
     * @param worldCenter
     * @param angle
     */
    public void drawLabelText(String text, BaseKCanvas canvas, KYPoint worldCenter, float angle) {
        // The canvas is turned by `-angle` about the text center and turned back afterwards.
        // Skipping the turn back would rotate everything drawn after it.
        if (angle != 0) {
            canvas.canvas.rotate(-angle, worldCenter.getX(), worldCenter.getY());
        }

        Paint.FontMetrics fontMetrics = PaintPalette.blueTextCentered32.getFontMetrics();
        // Moves the baseline down by half the glyph height so the text is centered vertically.
        // With an ascent of -30 and a descent of 8, the baseline sits (30 - 8) / 2 = 11 below the
        // center.
        float py = worldCenter.getY() + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
        canvas.canvas.drawText(text, worldCenter.getX(), py, PaintPalette.blueTextCentered32);

        if (angle != 0) {
            canvas.canvas.rotate(angle, worldCenter.getX(), worldCenter.getY());
        }
    }


    /**
     * 普通的门
     *
     * @param canvas
     */
    public void drawSimpleDoor(BaseKCanvas canvas) {

        // Draws a hinged door. Its list holds the opening rectangle, the leaf rectangle in entries
        // 4–7, and the swing line in entry 8.
        if (lines == null) {
            return;
        }

        // Wall attachment happens only on a `KCanvas`, and so do the dimension labels at the end.
        // A `SecondKCanvas` shows the bare geometry with handle bitmaps.
        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        //widthRect
        KYPoint point1 = this.lines.get(0).getStartPoint();
        KYPoint point2 = this.lines.get(0).getEndPoint();

        KYPoint point3 = this.lines.get(1).getEndPoint();
        KYPoint point4 = this.lines.get(1).getStartPoint();

        // The opening is filled white before any line is drawn, so the wall stroke underneath is
        // covered by the door.
        Path doorPath = new Path();

        doorPath.moveTo(canvas.pointToScreenX(point1), canvas.pointToScreenY(point1));
        doorPath.lineTo(canvas.pointToScreenX(point2), canvas.pointToScreenY(point2));
        doorPath.lineTo(canvas.pointToScreenX(point3), canvas.pointToScreenY(point3));
        doorPath.lineTo(canvas.pointToScreenX(point4), canvas.pointToScreenY(point4));
        doorPath.close();
        canvas.canvas.drawPath(doorPath, PaintPalette.whiteFill6);


        // Styling follows list index. Faces 0 and 1 get the pale blue paint, caps 2 and 3 the
        // thick selection-aware stroke, and every later line the thinner selection-aware stroke.
        for (int i = 0; i < this.lines.size(); i++) {

            if (i == 0) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 1) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 2 || i == 3) {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke4 : PaintPalette.blackStroke3Alt);
                if (canvas instanceof SecondKCanvas) {
                    if (isDrawPoint()) {
                        // The bitmap is centered on the cap's far end by subtracting half its
                        // size. Integer halving turns a 41-pixel bitmap into a shift of 20.
                        float ptX = canvas.pointToScreenX(lines.get(i).getEndPoint()) - (drawPointBp.getWidth() / 2);
                        float ptY = canvas.pointToScreenY(lines.get(i).getEndPoint()) - (drawPointBp.getHeight() / 2);
                        canvas.canvas.drawBitmap(drawPointBp, ptX, ptY, PaintPalette.lightGrayStroke3);
                    }
                }
            } else {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke2Solid : PaintPalette.blackStroke2);
            }


        }

        // Labels are drawn last so they sit on top of the door lines.
        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * 通廊门
     *
     * @param canvas
     */
    public void drawPassDoor(BaseKCanvas canvas) {

        // A pass-through opening has only the four rectangle lines, so this loop needs no branch
        // for index 4 or later.
        if (lines == null) {
            return;
        }

        // As with the other types, only a `KCanvas` looks for a wall to attach to and draws margin
        // labels.
        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }

        //widthRect
        KYPoint point1 = this.lines.get(0).getStartPoint();
        KYPoint point2 = this.lines.get(0).getEndPoint();

        KYPoint point3 = this.lines.get(1).getEndPoint();
        KYPoint point4 = this.lines.get(1).getStartPoint();

        Path doorPath = new Path();

        doorPath.moveTo(canvas.pointToScreenX(point1), canvas.pointToScreenY(point1));
        doorPath.lineTo(canvas.pointToScreenX(point2), canvas.pointToScreenY(point2));
        doorPath.lineTo(canvas.pointToScreenX(point3), canvas.pointToScreenY(point3));
        doorPath.lineTo(canvas.pointToScreenX(point4), canvas.pointToScreenY(point4));
        doorPath.close();
        canvas.canvas.drawPath(doorPath, PaintPalette.whiteFill6);


        for (int i = 0; i < this.lines.size(); i++) {

            if (i == 0) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 1) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 2 || i == 3) {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke4 : PaintPalette.blackStroke3Alt);
                if (canvas instanceof SecondKCanvas) {
                    if (isDrawPoint()) {
                        float ptX = canvas.pointToScreenX(lines.get(i).getEndPoint()) - (drawPointBp.getWidth() / 2);
                        float ptY = canvas.pointToScreenY(lines.get(i).getEndPoint()) - (drawPointBp.getHeight() / 2);
                        canvas.canvas.drawBitmap(drawPointBp, ptX, ptY, PaintPalette.lightGrayStroke3);
                    }
                }
            }

        }

        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }

    /**
     * 双开门
     *
     * @param canvas
     */
    public void drawDoubleDoor(BaseKCanvas canvas) {

        // A double door has two leaves and two swing lines in entries 4–13, all drawn by the final
        // branch.
        if (lines == null) {
            return;
        }

        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        //widthRect
        KYPoint point1 = this.lines.get(0).getStartPoint();
        KYPoint point2 = this.lines.get(0).getEndPoint();

        KYPoint point3 = this.lines.get(1).getEndPoint();
        KYPoint point4 = this.lines.get(1).getStartPoint();

        Path doorPath = new Path();

        doorPath.moveTo(canvas.pointToScreenX(point1), canvas.pointToScreenY(point1));
        doorPath.lineTo(canvas.pointToScreenX(point2), canvas.pointToScreenY(point2));
        doorPath.lineTo(canvas.pointToScreenX(point3), canvas.pointToScreenY(point3));
        doorPath.lineTo(canvas.pointToScreenX(point4), canvas.pointToScreenY(point4));
        doorPath.close();
        canvas.canvas.drawPath(doorPath, PaintPalette.whiteFill6);


        for (int i = 0; i < this.lines.size(); i++) {

            if (i == 0) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 1) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 2 || i == 3) {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke4 : PaintPalette.blackStroke3Alt);
                if (canvas instanceof SecondKCanvas) {
                    if (isDrawPoint()) {
                        float ptX = canvas.pointToScreenX(lines.get(i).getEndPoint()) - (drawPointBp.getWidth() / 2);
                        float ptY = canvas.pointToScreenY(lines.get(i).getEndPoint()) - (drawPointBp.getHeight() / 2);
                        canvas.canvas.drawBitmap(drawPointBp, ptX, ptY, PaintPalette.lightGrayStroke3);
                    }
                }
            } else {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke2Solid : PaintPalette.blackStroke2);
            }

        }

        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }

    }

    /**
     * 滑动门
     *
     * @param canvas
     */
    public void drawSlidingDoor(BaseKCanvas canvas) {

        // A sliding door's panels are entries 4–19, four lines for each of the four panels, all
        // drawn by the final branch.
        if (lines == null) {
            return;
        }

        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        //widthRect
        KYPoint point1 = this.lines.get(0).getStartPoint();
        KYPoint point2 = this.lines.get(0).getEndPoint();

        KYPoint point3 = this.lines.get(1).getEndPoint();
        KYPoint point4 = this.lines.get(1).getStartPoint();

        Path doorPath = new Path();

        doorPath.moveTo(canvas.pointToScreenX(point1), canvas.pointToScreenY(point1));
        doorPath.lineTo(canvas.pointToScreenX(point2), canvas.pointToScreenY(point2));
        doorPath.lineTo(canvas.pointToScreenX(point3), canvas.pointToScreenY(point3));
        doorPath.lineTo(canvas.pointToScreenX(point4), canvas.pointToScreenY(point4));
        doorPath.close();
        canvas.canvas.drawPath(doorPath, PaintPalette.whiteFill6);


        for (int i = 0; i < this.lines.size(); i++) {

            if (i == 0) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 1) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 2 || i == 3) {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke4 : PaintPalette.blackStroke3Alt);
                if (canvas instanceof SecondKCanvas) {
                    if (isDrawPoint()) {
                        float ptX = canvas.pointToScreenX(lines.get(i).getEndPoint()) - (drawPointBp.getWidth() / 2);
                        float ptY = canvas.pointToScreenY(lines.get(i).getEndPoint()) - (drawPointBp.getHeight() / 2);
                        canvas.canvas.drawBitmap(drawPointBp, ptX, ptY, PaintPalette.lightGrayStroke3);
                    }
                }
            } else {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke2Solid : PaintPalette.blackStroke2);
            }
        }

        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }


    /**
     * 拱门
     *
     * @param canvas
     */
    public void drawArchedDoor(BaseKCanvas canvas) {

        // An arched opening has only one line past the rectangle, the center line at index 4,
        // drawn by the final branch.
        if (lines == null) {
            return;
        }

        if (canvas instanceof KCanvas) {
            queryRelateWallLine((KCanvas) canvas);
        }
        //widthRect
        KYPoint point1 = this.lines.get(0).getStartPoint();
        KYPoint point2 = this.lines.get(0).getEndPoint();

        KYPoint point3 = this.lines.get(1).getEndPoint();
        KYPoint point4 = this.lines.get(1).getStartPoint();

        Path doorPath = new Path();

        doorPath.moveTo(canvas.pointToScreenX(point1), canvas.pointToScreenY(point1));
        doorPath.lineTo(canvas.pointToScreenX(point2), canvas.pointToScreenY(point2));
        doorPath.lineTo(canvas.pointToScreenX(point3), canvas.pointToScreenY(point3));
        doorPath.lineTo(canvas.pointToScreenX(point4), canvas.pointToScreenY(point4));
        doorPath.close();
        canvas.canvas.drawPath(doorPath, PaintPalette.whiteFill6);


        for (int i = 0; i < this.lines.size(); i++) {

            if (i == 0) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 1) {
                this.lines.get(i).doDraw(canvas, PaintPalette.paleBlueFill6);
            } else if (i == 2 || i == 3) {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke4 : PaintPalette.blackStroke3Alt);
                if (canvas instanceof SecondKCanvas) {
                    if (isDrawPoint()) {
                        float ptX = canvas.pointToScreenX(lines.get(i).getEndPoint()) - (drawPointBp.getWidth() / 2);
                        float ptY = canvas.pointToScreenY(lines.get(i).getEndPoint()) - (drawPointBp.getHeight() / 2);
                        canvas.canvas.drawBitmap(drawPointBp, ptX, ptY, PaintPalette.lightGrayStroke3);
                    }
                }
            } else {
                this.lines.get(i).doDraw(canvas, isSelect() ? PaintPalette.blueStroke2Solid : PaintPalette.blackStroke2);
            }

        }

        if (canvas instanceof KCanvas) {
            drawMarginLabel(canvas);
        }
    }


    /**
     * Rebuilds a hinged door as nine lines. Entries 0–3 are the opening, 4–7 the leaf rectangle of
     * length `width` and depth half the thickness, and 8 the swing line from the leaf tip to the
     * far corner.
     */
    private void refreshSimpleDoor(KYPoint start) {

        try {
            KYLine line0, line1, line2, line3, line4, line5, line6, line7, line8;

            // The existing list is cleared and refilled rather than replaced, so anyone holding
            // the list from `getLines` sees the new geometry.
            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            //widthLine
            KYPoint endPoint = GeometryUtils.offsetPoint(start, width, referOri);
            //heightLine
            KYPoint point5 = null;
            if (isClockwise) {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri + 90);
            } else {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri - 90);
            }
            KYPoint point6 = GeometryUtils.offsetPoint(point5, width, referOri);

            //门扇
            KYPoint point = null;
            KYPoint endPoint1 = null;
            KYPoint endPoint3 = null;
            KYPoint endPoint2 = null;
            KYPoint point8 = null;
            KYPoint point9 = null;
            // Orientations 1 and 3 hinge at the start jamb, 2 and 4 at the end jamb. Orientations
            // 1 and 2 run the leaf toward +90, while 3 and 4 run it toward -90.
            if (orientation == KYDoorOrientation.Orientation1) {
                if(isClockwise){
                    // The hinge point is on the wall's center line, half the thickness in from the
                    // wall face on the same side as `point5`.
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri + 90);
                }else {
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri - 90);
                }

                endPoint1 = GeometryUtils.offsetPoint(point, width, referOri + 90);
                endPoint3 = GeometryUtils.offsetPoint(endPoint1, thickness / 2.0f, referOri);

                endPoint2 = GeometryUtils.offsetPoint(point, thickness / 2.0f, referOri);

                // The swing line's two points are built with a third argument of -0.45 on the
                // first point and 0 on the second. Only these points carry the -0.45.
                point8 = new KYPoint(endPoint3.getX(), endPoint3.getY(), -0.45f);
                point9 = new KYPoint(point6.getX(), point6.getY(), 0);
            } else if (orientation == KYDoorOrientation.Orientation2) {
                if(isClockwise){
                    point = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri + 90);
                }else {
                    point = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri - 90);
                }
                endPoint1 = GeometryUtils.offsetPoint(point, width, referOri + 90);
                endPoint3 = GeometryUtils.offsetPoint(endPoint1, thickness / 2.0f, referOri - 180);

                endPoint2 = GeometryUtils.offsetPoint(point, thickness / 2.0f, referOri - 180);

                // For orientation 2 the swing line starts at the start jamb's opposite-face corner
                // and ends at the leaf tip. This reverses the order used for orientation 1.
                point8 = new KYPoint(point5.getX(), point5.getY(), -0.45f);
                point9 = new KYPoint(endPoint3.getX(), endPoint3.getY(), 0);
            } else if (orientation == KYDoorOrientation.Orientation3) {
                if(isClockwise){
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri + 90);
                }else {
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri - 90);
                }
                endPoint1 = GeometryUtils.offsetPoint(point, width, referOri - 90);
                endPoint3 = GeometryUtils.offsetPoint(endPoint1, thickness / 2.0f, referOri);

                endPoint2 = GeometryUtils.offsetPoint(point, thickness / 2.0f, referOri);

                // For orientation 3 the swing line starts at the end jamb on the wall face, since
                // the leaf opens toward the wall side.
                point8 = new KYPoint(endPoint.getX(), endPoint.getY(), -0.45f);
                point9 = new KYPoint(endPoint3.getX(), endPoint3.getY(), 0);
            } else if (orientation == KYDoorOrientation.Orientation4) {
                if(isClockwise){
                    point = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri + 90);
                }else {
                    point = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri - 90);
                }

                endPoint1 = GeometryUtils.offsetPoint(point, width, referOri - 90);
                endPoint3 = GeometryUtils.offsetPoint(endPoint1, thickness / 2.0f, referOri - 180);

                endPoint2 = GeometryUtils.offsetPoint(point, thickness / 2.0f, referOri - 180);

                point8 = new KYPoint(endPoint3.getX(), endPoint3.getY(), -0.45f);
                // For orientation 4 the swing line ends at the start corner on the wall face.
                point9 = new KYPoint(start.getX(), start.getY(), 0);
            }

            //widthRect
            line0 = new KYLine(start, endPoint);
            line1 = new KYLine(point5, point6);
            line2 = new KYLine(start, point5);
            line3 = new KYLine(endPoint, point6);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            line4 = new KYLine(point, endPoint1);
            line5 = new KYLine(endPoint1, endPoint3);
            line6 = new KYLine(endPoint3, endPoint2);
            line7 = new KYLine(endPoint2, point);

            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);

            line8 = new KYLine(point8, point9);
            lines.add(line8);

            // The center comes only from the four opening corners, so the leaf and swing lines
            // never move it.
            List<KYPoint> pointList = new ArrayList<KYPoint>();
            pointList.add(point5);
            pointList.add(point6);
            pointList.add(endPoint);
            pointList.add(start);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(pointList));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通廊门
     *
     * @param start
     */
    private void refreshPassDoor(KYPoint start) {

        // Rebuilds a plain opening with only the four rectangle lines and its center.
        try {
            KYLine line0, line1, line2, line3;

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            //widthLine
            KYPoint endPoint = GeometryUtils.offsetPoint(start, width, referOri);
            //heightLine
            KYPoint point5 = null;
            if (isClockwise) {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri + 90);
            } else {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri - 90);
            }
            KYPoint point6 = GeometryUtils.offsetPoint(point5, width, referOri);

            //widthRect
            line0 = new KYLine(start, endPoint);
            line1 = new KYLine(point5, point6);
            line2 = new KYLine(start, point5);
            line3 = new KYLine(endPoint, point6);


            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);


            List<KYPoint> pointList = new ArrayList<KYPoint>();
            pointList.add(point5);
            pointList.add(point6);
            pointList.add(endPoint);
            pointList.add(start);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(pointList));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 双开门
     *
     * @param start
     */
    private void refreshDoubleDoor(KYPoint start) {

        // Rebuilds a double door as fourteen lines. Entries 0–3 are the opening, 4–7 the start
        // leaf, 8 its swing line, 9–12 the end leaf, and 13 its swing line.
        try {
            KYLine line0, line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11, line13;

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            //widthLine
            KYPoint endPoint = GeometryUtils.offsetPoint(start, width, referOri);
            //heightLine
            KYPoint point5 = null;
            if (isClockwise) {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri + 90);
            } else {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri - 90);
            }
            KYPoint point6 = GeometryUtils.offsetPoint(point5, width, referOri);
            // `pointT1` is the midpoint of the opposite face, where the two swing lines meet in
            // orientation 1.
            KYPoint pointT1 = GeometryUtils.midPoint(point5, point6);

            //门扇
            KYPoint point = null;
            KYPoint endPoint1 = null;
            KYPoint endPoint3 = null;
            KYPoint endPoint2 = null;

            KYPoint point7 = null;
            KYPoint endPoint4 = null;
            KYPoint endPoint6 = null;
            KYPoint endPoint5 = null;


            KYPoint xpoint1 = null;
            KYPoint xpoint2 = null;
            KYPoint xpoint3 = null;
            KYPoint xpoint4 = null;
            // Each leaf is half the width long, so the two leaf tips together span the opening.
            // For a width of 1.2, each leaf is 0.6.
            if (orientation == KYDoorOrientation.Orientation1) {
                if (isClockwise) {
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri + 90);
                } else {
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri - 90);
                }
                endPoint1 = GeometryUtils.offsetPoint(point, width / 2.0f, referOri + 90);
                endPoint3 = GeometryUtils.offsetPoint(endPoint1, thickness / 2.0f, referOri);

                endPoint2 = GeometryUtils.offsetPoint(point, thickness / 2.0f, referOri);

                xpoint2 = new KYPoint(endPoint3.getX(), endPoint3.getY(), -0.45f);
                xpoint1 = new KYPoint(pointT1.getX(), pointT1.getY(), 0);

                if (isClockwise) {
                    point7 = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri + 90);
                } else {
                    point7 = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri - 90);
                }
                endPoint4 = GeometryUtils.offsetPoint(point7, width / 2.0f, referOri + 90);
                endPoint6 = GeometryUtils.offsetPoint(endPoint4, thickness / 2.0f, referOri - 180);

                endPoint5 = GeometryUtils.offsetPoint(point7, thickness / 2.0f, referOri - 180);

                // The end leaf's swing line runs from the meeting point to its tip, while the
                // start leaf's runs from tip to meeting point. The -0.45 point is the tip in one
                // and the meeting point in the other.
                xpoint4 = new KYPoint(pointT1.getX(), pointT1.getY(), -0.45f);
                xpoint3 = new KYPoint(endPoint6.getX(), endPoint6.getY(), 0);
            } else if (orientation == KYDoorOrientation.Orientation2) {
                // Orientation 2 turns both leaves toward -90. Only orientations 1 and 2 are
                // handled, so any other value leaves the leaf points null and the `KYLine`
                // constructions below may fail into the catch.
                if (isClockwise) {
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri + 90);
                } else {
                    point = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri - 90);
                }
                endPoint1 = GeometryUtils.offsetPoint(point, width / 2.0f, referOri - 90);
                endPoint3 = GeometryUtils.offsetPoint(endPoint1, thickness / 2.0f, referOri);

                endPoint2 = GeometryUtils.offsetPoint(point, thickness / 2.0f, referOri);

                KYPoint pointT2 = GeometryUtils.midPoint(start, endPoint);
                xpoint2 = new KYPoint(pointT2.getX(), pointT2.getY(), -0.45f);
                xpoint1 = new KYPoint(endPoint3.getX(), endPoint3.getY(), 0);

                if (isClockwise) {
                    point7 = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri + 90);
                } else {
                    point7 = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri - 90);
                }
                endPoint4 = GeometryUtils.offsetPoint(point7, width / 2.0f, referOri - 90);
                endPoint6 = GeometryUtils.offsetPoint(endPoint4, thickness / 2.0f, referOri - 180);

                endPoint5 = GeometryUtils.offsetPoint(point7, thickness / 2.0f, referOri - 180);

                xpoint4 = new KYPoint(endPoint6.getX(), endPoint6.getY(), -0.45f);
                xpoint3 = new KYPoint(pointT2.getX(), pointT2.getY(), 0);
            }

            //widthRect
            line0 = new KYLine(start, endPoint);
            line1 = new KYLine(point5, point6);
            line2 = new KYLine(start, point5);
            line3 = new KYLine(endPoint, point6);

            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            line4 = new KYLine(point, endPoint1);
            line5 = new KYLine(endPoint1, endPoint3);
            line6 = new KYLine(endPoint3, endPoint2);
            line7 = new KYLine(endPoint2, point);

            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);

            line8 = new KYLine(xpoint2, xpoint1);
            lines.add(line8);

            line9 = new KYLine(point7, endPoint4);
            line10 = new KYLine(endPoint4, endPoint6);
            line11 = new KYLine(endPoint6, endPoint5);
            KYLine line12 = new KYLine(endPoint5, point7);

            lines.add(line9);
            lines.add(line10);
            lines.add(line11);
            lines.add(line12);

            line13 = new KYLine(xpoint4, xpoint3);
            lines.add(line13);


            List<KYPoint> pointList = new ArrayList<KYPoint>();
            pointList.add(point5);
            pointList.add(point6);
            pointList.add(endPoint);
            pointList.add(start);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(pointList));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 滑动门
     *
     * @param start
     */
    private void refreshSlidingDoor(KYPoint start) {

        // Rebuilds a sliding door as the opening plus four small panel rectangles, giving twenty
        // lines in all.
        try {
            KYLine line0, line1, line2, line3, line4, line5, line6, line7;

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            //widthLine
            KYPoint endPoint = GeometryUtils.offsetPoint(start, width, referOri);
            //heightLine
            KYPoint point5 = null;
            if (isClockwise) {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri + 90);
            } else {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri - 90);
            }
            KYPoint point6 = GeometryUtils.offsetPoint(point5, width, referOri);

            //门扇
            double lw = width / 8.0f;
            double lh = thickness / 6.0f;

            KYPoint zpoint1 = null;
            KYPoint zpoint2 = null;
            KYPoint zpoint3 = null;
            KYPoint zpoint4 = null;

            KYPoint zpoint5 = null;
            KYPoint zpoint6 = null;
            KYPoint zpoint7 = null;
            KYPoint zpoint8 = null;
            KYPoint zpoint9 = null;

            KYPoint ypoint1 = null;
            KYPoint ypoint2 = null;
            KYPoint ypoint3 = null;
            KYPoint ypoint4 = null;

            KYPoint ypoint5 = null;
            KYPoint ypoint7 = null;
            KYPoint ypoint9 = null;


            if (isClockwise) {
                // The first panel runs from the start jamb's center point out to 0.2 along the
                // wall and sits on the wall-face side of the center line.
                ypoint1 = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri + 90);
                zpoint1 = GeometryUtils.offsetPoint(ypoint1, lw * 2.0f, referOri);
                zpoint4 = GeometryUtils.offsetPoint(zpoint1, lh, referOri - 90);
                ypoint4 = GeometryUtils.offsetPoint(ypoint1, lh, referOri - 90);

                // The second panel starts one `lw` further in, covering 0.1 to 0.3 in the example,
                // and sits on the other side of the center line. The two panels therefore overlap
                // by 0.1.
                zpoint2 = GeometryUtils.offsetPoint(ypoint1, lw, referOri);
                zpoint3 = GeometryUtils.offsetPoint(zpoint2, lw * 2.0f, referOri);
                zpoint5 = GeometryUtils.offsetPoint(zpoint3, lh, referOri + 90);
                ypoint5 = GeometryUtils.offsetPoint(zpoint2, lh, referOri + 90);

                // The third and fourth panels mirror the first two from the end jamb, working back
                // along `referOri - 180`.
                ypoint2 = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri + 90);
                zpoint6 = GeometryUtils.offsetPoint(ypoint2, lw * 2.0f, referOri - 180);
                zpoint7 = GeometryUtils.offsetPoint(zpoint6, lh, referOri - 90);
                ypoint7 = GeometryUtils.offsetPoint(ypoint2, lh, referOri - 90);

                ypoint3 = GeometryUtils.offsetPoint(ypoint2, lw, referOri - 180);
                zpoint8 = GeometryUtils.offsetPoint(ypoint3, lw * 2.0f, referOri - 180);
                zpoint9 = GeometryUtils.offsetPoint(zpoint8, lh, referOri + 90);
                ypoint9 = GeometryUtils.offsetPoint(ypoint3, lh, referOri + 90);

            } else {

                // The counterclockwise branch swaps every ±90 so the panels stay inside the
                // opening, which now lies at -90.
                ypoint1 = GeometryUtils.offsetPoint(start, thickness / 2.0f, referOri - 90);
                zpoint1 = GeometryUtils.offsetPoint(ypoint1, lw * 2.0f, referOri);
                zpoint4 = GeometryUtils.offsetPoint(zpoint1, lh, referOri + 90);
                ypoint4 = GeometryUtils.offsetPoint(ypoint1, lh, referOri + 90);

                zpoint2 = GeometryUtils.offsetPoint(ypoint1, lw, referOri);
                zpoint3 = GeometryUtils.offsetPoint(zpoint2, lw * 2.0f, referOri);
                zpoint5 = GeometryUtils.offsetPoint(zpoint3, lh, referOri - 90);
                ypoint5 = GeometryUtils.offsetPoint(zpoint2, lh, referOri - 90);

                ypoint2 = GeometryUtils.offsetPoint(endPoint, thickness / 2.0f, referOri - 90);
                zpoint6 = GeometryUtils.offsetPoint(ypoint2, lw * 2.0f, referOri - 180);
                zpoint7 = GeometryUtils.offsetPoint(zpoint6, lh, referOri + 90);
                ypoint7 = GeometryUtils.offsetPoint(ypoint2, lh, referOri + 90);

                ypoint3 = GeometryUtils.offsetPoint(ypoint2, lw, referOri - 180);
                zpoint8 = GeometryUtils.offsetPoint(ypoint3, lw * 2.0f, referOri - 180);
                zpoint9 = GeometryUtils.offsetPoint(zpoint8, lh, referOri - 90);
                ypoint9 = GeometryUtils.offsetPoint(ypoint3, lh, referOri - 90);

            }

            //widthRect
            line0 = new KYLine(start, endPoint);
            line1 = new KYLine(point5, point6);
            line2 = new KYLine(start, point5);
            line3 = new KYLine(endPoint, point6);


            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            // The local line variables are reused for each panel, and each new object is added
            // right after it is made, so nothing added earlier is overwritten.
            line4 = new KYLine(ypoint1, zpoint1);
            line5 = new KYLine(zpoint1, zpoint4);
            line6 = new KYLine(zpoint4, ypoint4);
            line7 = new KYLine(ypoint1, ypoint4);


            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);

            line4 = new KYLine(zpoint2, zpoint3);
            line5 = new KYLine(zpoint3, zpoint5);
            line6 = new KYLine(zpoint5, ypoint5);
            line7 = new KYLine(zpoint2, ypoint5);

            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);

            line4 = new KYLine(ypoint2, zpoint6);
            line5 = new KYLine(zpoint6, zpoint7);
            line6 = new KYLine(zpoint7, ypoint7);
            line7 = new KYLine(ypoint2, ypoint7);

            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);

            line4 = new KYLine(ypoint3, zpoint8);
            line5 = new KYLine(zpoint8, zpoint9);
            line6 = new KYLine(zpoint9, ypoint9);
            line7 = new KYLine(ypoint3, ypoint9);

            lines.add(line4);
            lines.add(line5);
            lines.add(line6);
            lines.add(line7);



            List<KYPoint> pointList = new ArrayList<KYPoint>();
            pointList.add(point5);
            pointList.add(point6);
            pointList.add(endPoint);
            pointList.add(start);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(pointList));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 拱门
     *
     * @param start
     */
    private void refreshArchedDoor(KYPoint start) {

        // Rebuilds an arched opening as the rectangle plus one center line.
        try {
            KYLine line0, line1, line2, line3, line4;

            if (lines == null) {
                lines = new ArrayList<KYLine>();
            } else {
                lines.clear();
            }

            //widthLine
            KYPoint endPoint = GeometryUtils.offsetPoint(start, width, referOri);
            //heightLine
            KYPoint point5 = null;
            if (isClockwise) {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri + 90);
            } else {
                point5 = GeometryUtils.offsetPoint(start, thickness, referOri - 90);
            }
            KYPoint point6 = GeometryUtils.offsetPoint(point5, width, referOri);

            //widthRect
            line0 = new KYLine(start, endPoint);
            line1 = new KYLine(point5, point6);
            line2 = new KYLine(start, point5);
            line3 = new KYLine(endPoint, point6);


            lines.add(line0);
            lines.add(line1);
            lines.add(line2);
            lines.add(line3);

            //中线
            line4 = new KYLine(line2.getCenterPoint(), line3.getCenterPoint());
            lines.add(line4);


            List<KYPoint> pointList = new ArrayList<KYPoint>();
            pointList.add(point5);
            pointList.add(point6);
            pointList.add(endPoint);
            pointList.add(start);
            center = GeometryUtils.rectCenter(GeometryUtils.boundingRect(pointList));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Moves the door to a pointer position. It snaps to the nearest wall within `doorWidth`,
     * centers the door on the pointer along that wall, rebuilds the geometry and then drags the
     * linked region. Exceptions are printed and swallowed.
     */
    public void move(KCanvas canvas, KYPoint point) {

        float nearest_distance = 10000f;
        try {
            KYPoint new_point = null;
            KYWallLine nearest_line = null;
            float distance = 0;
            for (KYWallLine line : canvas.house.getWalls()) {
                // Unlike `queryRelateWallLine`, this skips the dragged region's walls whenever
                // `moveRegionId` is non-null, even if it is an empty string.
                if (moveRegionId != null && line.getRegionId().equals(moveRegionId)) {
                    continue;
                }
                distance = GeometryUtils.distanceToSegment(point, line.getWallSegment());
                if (distance > -1f && distance < DrawConstants.doorWidth && distance < nearest_distance) {
                    nearest_line = line;
                    nearest_distance = distance;
                }
            }

            if (nearest_line != null) {

                // The pointer is projected onto the wall's infinite line, so the door can slide
                // past a wall end as long as the pointer stays within `doorWidth` of the segment.
                KYPoint proj = GeometryUtils.perpendicularFoot(point, nearest_line.getWallStraight());

                if (proj != null) {
                    // Stepping back half the width makes the pointer the door's midpoint. A foot
                    // at 5.0 along the wall and a width of 0.9 give a start at 4.55.
                    new_point = GeometryUtils.offsetPoint(proj, width / 2, nearest_line.getAngle() - 180);
                }
                relateWallLine = nearest_line;
                referOri = nearest_line.getAngle();

                setWallId(nearest_line.getId());
                setClockwise(nearest_line.isClockwise());

            } else {
                // With no wall near, the door keeps its last `referOri` and is centered on the raw
                // pointer.
                relateWallLine = null;
                new_point = GeometryUtils.offsetPoint(point, width / 2, referOri - 180);
                setWallId("");
                setMagrin_strat(-1);
                setMagrin_end(-1);
            }

            // A null projection leaves the geometry in place but still changes the attached wall
            // and angle.
            if (new_point != null) {
                refresh(new_point);
            }

            // The linked region follows after the rebuild, because it reads the new `lines[1]`.
            moveRelateRegion(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动关联区域
     * @param canvas
     */
    public void moveRelateRegion(KCanvas canvas) {
        // Needs `queryMoveRegionData` to have run. Without a tag or region id there is nothing to
        // drag, and `moveLineList` may be null.
        if (TAG == null) {
            return;
        }
        if (moveRegionId == null) {
            return;
        }

        // Wall outlines are cleared first. The controller rebuilds them as each chain wall
        // changes.
        canvas.house.clearOutLines();

        for (KYWallLine line : canvas.house.getWalls()) {
            if (line.getId().equals(getId())) {
                //main line
                if (TAG.equals("startPoint")) {
                    line.setStartPoint(lines.get(1).getStartPoint());
                    line.setEndPoint(lines.get(1).getEndPoint());
                } else if (TAG.equals("endPoint")) {
                    line.setStartPoint(lines.get(1).getEndPoint());
                    line.setEndPoint(lines.get(1).getStartPoint());
                }
                line.calculateParameters();

                // The chain is replayed from the main wall's far end. Each wall keeps its length
                // and its recorded angle relative to the wall before it.
                KYPoint oriPoint = new KYPoint(line.getEndPoint().getX(), line.getEndPoint().getY(), 0);
                float ept_ori = line.getAngle();
                for (int i = 0; i < moveLineList.size(); i++) {
                    KYWallLine line1 = moveLineList.get(i);
                    float ept_h = oriHList.get(i);
                    String tag = moveLineTag.get(i);
                    // The start point's bulge is read before the point is replaced and written
                    // back afterwards, so curved walls keep their curve.
                    float bugle = line1.getStartPoint().getBulge();
                    // Each chain wall is detached from the controller before it is edited and
                    // attached again after. The controller never holds a wall while its endpoints
                    // are changing.
                    canvas.controller.detachWall(line1);
                    if (tag.equals("startPoint")) {
                        line1.setStartPoint(oriPoint);
                        line1.getStartPoint().setBulge(bugle);
                        // With the main wall turned to 10 degrees and a stored relative angle of
                        // 90, the next wall is laid at 100 degrees from the shared point, with its
                        // old length.
                        KYPoint eptend = GeometryUtils.offsetPoint(line1.getStartPoint(), line1.getDistance(), ept_ori + ept_h);
                        line1.setEndPoint(eptend);
                        line1.calculateParameters();
                        oriPoint = new KYPoint(line1.getEndPoint().getX(), line1.getEndPoint().getY(), 0);
                        ept_ori = line1.getAngle();

                        // Joints and outlines are refreshed after every wall except the last one,
                        // when a non-empty region id is set. That last wall is instead closed onto
                        // the main wall's start point, sealing the loop.
                        if(getMoveRegionId().equals("") || i != (moveLineList.size() - 1)){
                            canvas.controller.refreshWallJoints();
                            canvas.controller.refreshWallOutlines();

                        }else {
                            KYPoint lastP=new KYPoint(line.getStartPoint().getX(), line.getStartPoint().getY(), 0);
                            line1.setEndPoint(lastP);
                        }
                    } else if (tag.equals("endPoint")) {
                        line1.setEndPoint(oriPoint);
                        // For a wall touching by its end point, the start point is found by
                        // stepping back along the angle minus 180, and the next link continues
                        // from that start.
                        KYPoint sptend = GeometryUtils.offsetPoint(line1.getEndPoint(), line1.getDistance(), ept_ori + ept_h - 180);
                        line1.setStartPoint(sptend);
                        line1.getStartPoint().setBulge(bugle);
                        line1.calculateParameters();
                        oriPoint = new KYPoint(line1.getStartPoint().getX(), line1.getStartPoint().getY(), 0);
                        ept_ori = line1.getAngle();

                        if(getMoveRegionId().equals("") || i != (moveLineList.size() - 1)){
                            canvas.controller.refreshWallJoints();
                            canvas.controller.refreshWallOutlines();

                        }else {
                            KYPoint lastP=new KYPoint(line.getStartPoint().getX(), line.getStartPoint().getY(), 0);
                            line1.setStartPoint(lastP);
                        }
                    }
                    // The flag passed here comes from the caller's code; it is passed as true for
                    // every chain wall.
                    canvas.controller.refreshWallAttachments(line1, true);
                }


                // Only the first wall with this door's id is handled.
                break;
            }
        }
        //区域边线
        for (KYRegion region : canvas.house.getRegions()) {
            if (!region.getId().equals(getMoveRegionId())) {
                continue;
            }

            for(KYWallLine wallLine:region.getBorders()){

                if (wallLine.getId().equals(getId())) {
                    //main line
                    if (TAG.equals("startPoint")) {
                        wallLine.setStartPoint(lines.get(1).getStartPoint());
                        wallLine.setEndPoint(lines.get(1).getEndPoint());
                    } else if (TAG.equals("endPoint")) {
                        wallLine.setStartPoint(lines.get(1).getEndPoint());
                        wallLine.setEndPoint(lines.get(1).getStartPoint());
                    }
                    wallLine.calculateParameters();

                    KYPoint oriPoint = new KYPoint(wallLine.getEndPoint().getX(), wallLine.getEndPoint().getY(), 0);
                    float ept_ori = wallLine.getAngle();
                    for (int i = 0; i < moveRLineList.size(); i++) {
                        KYWallLine line1 = moveRLineList.get(i);
                        float ept_h = oriRHList.get(i);
                        String tag = moveRLineTag.get(i);

                        float bugle = line1.getStartPoint().getBulge();
                        if (tag.equals("startPoint")) {
                            line1.setStartPoint(oriPoint);
                            line1.getStartPoint().setBulge(bugle);
                            KYPoint eptend = GeometryUtils.offsetPoint(line1.getStartPoint(), line1.getDistance(), ept_ori + ept_h);
                            line1.setEndPoint(eptend);
                            line1.calculateParameters();
                            oriPoint = new KYPoint(line1.getEndPoint().getX(), line1.getEndPoint().getY(), 0);
                            ept_ori = line1.getAngle();

                        } else if (tag.equals("endPoint")) {
                            line1.setEndPoint(oriPoint);
                            KYPoint sptend = GeometryUtils.offsetPoint(line1.getEndPoint(), line1.getDistance(), ept_ori + ept_h - 180);
                            line1.setStartPoint(sptend);
                            line1.getStartPoint().setBulge(bugle);
                            line1.calculateParameters();
                            oriPoint = new KYPoint(line1.getStartPoint().getX(), line1.getStartPoint().getY(), 0);
                            ept_ori = line1.getAngle();

                        }


                    }
                    break;
                }
            }

            // The region's center point is recalculated after its borders move, and the view is
            // invalidated so the new shape is drawn.
            region.caculateCenterPoint(true);
            break;
        }

        canvas.activity.secondCanvas.invalidate();
    }


    /**
     * 初始化移动依附区域参数
     */
    public void queryMoveRegionData(KCanvas canvas){

        // Records the chain of walls to drag with the door. It starts from the wall sharing this
        // door's id and walks through walls of the same region whose endpoints touch within
        // `hatchSpacing`, then does the same for the region's own border copies.
        try {
            // Earlier state is reset first. If no wall has this door's id, the tags and region id
            // stay null and `moveRelateRegion` does nothing.
            setMoveRegionId(null);
            setTAG(null);
            setRTAG(null);
            if (oriHList == null) {
                oriHList = new ArrayList<Float>();
            } else {
                oriHList.clear();
            }
            if (oriRHList == null) {
                oriRHList = new ArrayList<Float>();
            } else {
                oriRHList.clear();
            }
            if (moveLineList == null) {
                moveLineList = new ArrayList<KYWallLine>();
            } else {
                moveLineList.clear();
            }
            if (moveRLineList == null) {
                moveRLineList = new ArrayList<KYWallLine>();
            } else {
                moveRLineList.clear();
            }
            if (moveLineTag == null) {
                moveLineTag = new ArrayList<String>();
            } else {
                moveLineTag.clear();
            }
            if (moveRLineTag == null) {
                moveRLineTag = new ArrayList<String>();
            } else {
                moveRLineTag.clear();
            }

            for (KYWallLine line : canvas.house.getWalls()) {
                if (line.getId().equals(this.getId())) {

                    setMoveRegionId(line.getRegionId());

                    //找出起始和结束的线段
                    KYLine kljline = getLines().get(1);
                    // `TAG` is "startPoint" when the wall starts at `lines[1]`'s start, and
                    // "endPoint" when it starts at `lines[1]`'s end. Otherwise it stays null.
                    if (GeometryUtils.isNearPoint(line.getStartPoint(), kljline.getStartPoint(), DrawConstants.hatchSpacing)) {
                        setTAG("startPoint");
                    } else if (GeometryUtils.isNearPoint(line.getStartPoint(), kljline.getEndPoint(), DrawConstants.hatchSpacing)) {
                        setTAG("endPoint");
                    }

                    //找出下一条线段
                    KYPoint oriPoint = new KYPoint(line.getEndPoint().getX(), line.getEndPoint().getY(), 0);
                    float ept_ori = line.getAngle();
                    KYWallLine oriLine = line;

                    // Each pass adds the first wall touching the current point, then continues
                    // from that wall's other end. The walk stops when a pass finds nothing.
                    while (true) {
                        boolean found = false;

                        for (KYWallLine line1 : canvas.house.getWalls()) {
                            // Walls from other regions, the wall just added and the main wall are
                            // never taken. A closed loop therefore ends when it returns to the
                            // main wall.
                            if (!line1.getRegionId().equals(getMoveRegionId()) || line1.equals(oriLine) || line1.equals(line)) {
                                continue;
                            }

                            if (GeometryUtils.isNearPoint(line1.getStartPoint(), oriPoint, DrawConstants.hatchSpacing)) {
                                // The stored value is the angle difference. A wall at 90 degrees
                                // after a main wall at 0 stores 90, and `moveRelateRegion` adds 90
                                // to the main wall's new angle.
                                float ept_h = line1.getAngle() - ept_ori;
                                oriHList.add(ept_h);
                                moveLineTag.add("startPoint");
                                moveLineList.add(line1);

                                oriPoint = new KYPoint(line1.getEndPoint().getX(), line1.getEndPoint().getY(), 0);
                                ept_ori = line1.getAngle();
                                oriLine = line1;
                                found = true;
                                break;

                            } else if (GeometryUtils.isNearPoint(line1.getEndPoint(), oriPoint, DrawConstants.hatchSpacing)) {
                                float ept_h = line1.getAngle() - ept_ori;
                                oriHList.add(ept_h);
                                moveLineTag.add("endPoint");
                                moveLineList.add(line1);

                                oriPoint = new KYPoint(line1.getStartPoint().getX(), line1.getStartPoint().getY(), 0);
                                ept_ori = line1.getAngle();
                                oriLine = line1;
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            break;
                        }
                    }
                    break;
                }
            }

            //找依附区域中对应的边线
            for (KYRegion region : canvas.house.getRegions()) {
                if (!region.getId().equals(getMoveRegionId())) {
                    continue;
                }

                for (KYWallLine line1 : region.getBorders()) {
                    if (!line1.getId().equals(getId())) {
                        continue;
                    }
                    //main line
                    KYLine kljline1 = getLines().get(1);
                    if (GeometryUtils.isNearPoint(line1.getStartPoint(), kljline1.getStartPoint(), DrawConstants.hatchSpacing)) {
                        setRTAG("startPoint");
                    } else if (GeometryUtils.isNearPoint(line1.getStartPoint(), kljline1.getEndPoint(), DrawConstants.hatchSpacing)) {
                        setRTAG("endPoint");
                    }

                    KYPoint oriPoint1 = new KYPoint(line1.getEndPoint().getX(), line1.getEndPoint().getY(), 0);
                    float ept_ori1 = line1.getAngle();

                    KYWallLine oriLine = line1;

                    while (true) {
                        boolean found = false;

                        for (KYWallLine line2 : region.getBorders()) {
                            if (line2.equals(oriLine) || line2.equals(line1)) {
                                continue;
                            }

                            if (GeometryUtils.isNearPoint(line2.getStartPoint(), oriPoint1, DrawConstants.hatchSpacing)) {
                                float ept_h1 = line2.getAngle() - ept_ori1;
                                oriRHList.add(ept_h1);
                                moveRLineTag.add("startPoint");
                                moveRLineList.add(line2);

                                oriPoint1 = new KYPoint(line2.getEndPoint().getX(), line2.getEndPoint().getY(), 0);
                                ept_ori1 = line2.getAngle();

                                oriLine = line2;
                                found = true;
                                break;

                            } else if (GeometryUtils.isNearPoint(line2.getEndPoint(), oriPoint1, DrawConstants.hatchSpacing)) {
                                float ept_h1 = line2.getAngle() - ept_ori1;
                                oriRHList.add(ept_h1);
                                moveRLineTag.add("endPoint");
                                moveRLineList.add(line2);

                                oriPoint1 = new KYPoint(line2.getStartPoint().getX(), line2.getStartPoint().getY(), 0);
                                ept_ori1 = line2.getAngle();

                                oriLine = line2;
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            break;
                        }
                    }

                    break;
                }
                break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 重置门区域
     * @param canvas
     */
    public void resetDoorLine(KCanvas canvas){
        // Reconnects the dragged region to the door's opposite face. It needs the tag and region
        // id from `queryMoveRegionData`, and does nothing when the width is below 0.1.
        if (TAG == null) {
            return;
        }
        if (moveRegionId == null) {
            return;
        }

        if(width < 0.1){
            return;
        }

        for(KYWallLine wallLine:canvas.house.getWalls()){
            if(wallLine.getRegionId() == null || !wallLine.getRegionId().equals(moveRegionId)){
                continue;
            }

            if(wallLine.getId().equals(getId())){
                // For a wall that starts at the door's face, the neighbour touching its far end is
                // moved. The wall's end is set to `lines[1]`'s end, and the neighbour's touching
                // end is set to the same point.
                if (TAG.equals("startPoint")) {
                    for(KYWallLine wallLine1:canvas.house.getWalls()){
                        if(wallLine1.getRegionId() == null || !wallLine1.getRegionId().equals(moveRegionId) || wallLine1.equals(wallLine)){
                            continue;
                        }

                        if(GeometryUtils.isNearPoint(wallLine.getEndPoint(), wallLine1.getStartPoint(), DrawConstants.hatchSpacing)){
                            wallLine.setEndPoint(lines.get(1).getEndPoint());
                            wallLine1.setStartPoint(wallLine.getEndPoint());
                        }else if(GeometryUtils.isNearPoint(wallLine.getEndPoint(), wallLine1.getEndPoint(), DrawConstants.hatchSpacing)){
                            wallLine.setEndPoint(lines.get(1).getEndPoint());
                            wallLine1.setEndPoint(wallLine.getEndPoint());
                        }
                    }
                } else if (TAG.equals("endPoint")) {
                    for(KYWallLine wallLine1:canvas.house.getWalls()){
                        if(wallLine1.getRegionId() == null || !wallLine1.getRegionId().equals(moveRegionId) || wallLine1.equals(wallLine)){
                            continue;
                        }

                        if(GeometryUtils.isNearPoint(wallLine.getStartPoint(), wallLine1.getStartPoint(), DrawConstants.hatchSpacing)){
                            wallLine.setStartPoint(lines.get(1).getEndPoint());
                            wallLine1.setStartPoint(wallLine.getStartPoint());
                        }else if(GeometryUtils.isNearPoint(wallLine.getStartPoint(), wallLine1.getEndPoint(), DrawConstants.hatchSpacing)){
                            wallLine.setStartPoint(lines.get(1).getEndPoint());
                            wallLine1.setEndPoint(wallLine.getStartPoint());
                        }
                    }
                }

                break;
            }
        }

    }

    /**
     * 清空move参数
     */
    public void setMoveRegionNull(){
        // Drops all the drag state. After this `moveRelateRegion` and `resetDoorLine` return at
        // once until `queryMoveRegionData` runs again.
        if(oriHList != null){
            oriHList = null;
        }
        if(oriRHList != null){
            oriRHList = null;
        }

        if(TAG != null){
            setTAG(null);
        }
        if(RTAG != null){
            setRTAG(null);
        }

        if(moveLineList != null){
            moveLineList = null;
        }
        if(moveRLineList != null){
            moveRLineList = null;
        }
        if(moveLineTag != null){
            moveLineTag = null;
        }
        if(moveRLineTag != null){
            moveRLineTag = null;
        }

        if(moveRegionId != null){
            setMoveRegionId(null);
        }
    }


    /**
     * 围绕某个点旋转门
     * @param canvas
     * @param rotatePt
     * @param rotateA
     */
    public void roateDoorWidthRegion(KCanvas canvas, KYPoint rotatePt,int rotateA){

        // Turns the door about `rotatePt` by `rotateA`. Both ends of `lines[0]` are rotated, the
        // new wall angle comes from them, and the door is rebuilt from the rotated start.
        KYPoint oriPoint=getLines().get(0).getStartPoint();
        KYPoint oriPointE=getLines().get(0).getEndPoint();
        KYPoint oriPointR1=GeometryUtils.rotatePoint(oriPoint, rotatePt, rotateA);
        KYPoint oriPointR2=GeometryUtils.rotatePoint(oriPointE, rotatePt, rotateA);

        // `referOri` must be set before `refresh`, because every builder lays its lines out along
        // it.
        setReferOri(GeometryUtils.lineAngle(oriPointR1, oriPointR2));
        refresh(oriPointR1);

        // The linked region is dragged to the rotated face when drag state is present; otherwise
        // this step does nothing.
        moveRelateRegion(canvas);
    }

    public KYPoint getCenter() {
        return center;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    /**
     * The face area is width times height, in model units squared.
     */
    public float getArea() {
        return width * height;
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


    public KYDoorOrientation getOrientation() {
        return orientation;
    }


    public void setOrientation(KYDoorOrientation orientation) {
        this.orientation = orientation;
    }


    public KYDoorType getType() {
        return type;
    }


    public void setType(KYDoorType type) {
        this.type = type;
    }


    public float getWidth() {
        return width;
    }


    public void setWidth(float width) {
        this.width = width;
    }


    public List<KYLine> getLines() {
        return lines;
    }


    public void setLines(List<KYLine> lines) {
        this.lines = lines;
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


    public void setClockwise(boolean isClockwise) {
        this.isClockwise = isClockwise;
    }


    public float getMagrin_strat() {
        return magrin_strat;
    }


    /**
     * Negative and zero values become 0.
     */
    public void setMagrin_strat(float magrin_strat) {
        this.magrin_strat = magrin_strat <= 0 ? 0 : magrin_strat;

        if(getRelateWallLine() != null){
            // When attached, the margin is capped at the wall length minus the door width. With a
            // wall of 4.0 and a width of 0.9, a request of 3.5 is stored as 3.1.
            if(magrin_strat > (getRelateWallLine().getDistance() - getWidth())){
                this.magrin_strat = getRelateWallLine().getDistance() - getWidth();
            }
        }
    }


    public String getWallId() {
        return wallId;
    }


    public void setWallId(String wallId) {
        this.wallId = wallId;
    }


    public float getReferOri() {
        return referOri;
    }


    public void setReferOri(float referOri) {
        this.referOri = referOri;
    }


    public KYWallLine getRelateWallLine() {
        return relateWallLine;
    }


    public void setRelateWallLine(KYWallLine relateWallLine) {
        this.relateWallLine = relateWallLine;
    }

    public float getMagrin_end() {
        return magrin_end;
    }

    /**
     * Setting the end margin moves the start margin so the door keeps its width. With a wall of
     * 4.0, a width of 0.9 and an end margin of 1.0, the start becomes 4.0 - 1.0 - 0.9 = 2.1.
     */
    public void setMagrin_end(float magrin_end) {
        if (magrin_end < 0) {
            magrin_end = 0;
        }

        if (relateWallLine != null) {
            setMagrin_strat(relateWallLine.getDistance() - magrin_end - width);
        } else {
            // Unattached, the start moves by the change in the end margin. Going from an end of
            // 0.5 to 0.2 adds 0.3 to the start.
            setMagrin_strat(getMagrin_strat() + width + getMagrin_end() - magrin_end - width);
        }
        this.magrin_end = magrin_end;
    }

    /**
     * Works like `setMagrin_end` but without clamping negative values to 0.
     */
    public void setMagrinEnd(float magrin_end) {

        if (relateWallLine != null) {
            setMagrin_strat(relateWallLine.getDistance() - magrin_end - width);
        } else {
            setMagrin_strat(getMagrin_strat() + width + getMagrin_end() - magrin_end - width);
        }
        this.magrin_end = magrin_end;
    }

    public boolean isDrawPoint() {
        return drawPoint;
    }

    public void setDrawPoint(boolean drawPoint) {
        this.drawPoint = drawPoint;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getMoveRegionId() {
        return moveRegionId;
    }

    public void setMoveRegionId(String moveRegionId) {
        this.moveRegionId = moveRegionId;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String tAG) {
        TAG = tAG;
    }

    public String getRTAG() {
        return RTAG;
    }

    public void setRTAG(String rTAG) {
        RTAG = rTAG;
    }

    /**
     * Returns the midpoint of the start-jamb cap, `lines[2]`, so the door must already have been
     * refreshed.
     */
    public KYPoint getKJLStartPoint(){
        return  getLines().get(2).getCenterPoint();
    }

    /**
     * Returns the midpoint of the end-jamb cap, `lines[3]`.
     */
    public KYPoint getKJLEndPoint(){
        return  getLines().get(3).getCenterPoint();
    }

}
