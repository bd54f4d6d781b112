/*
 * Builds fixed room layouts on the drawing activity's canvas, anchored at an insertion point.
 * Constructing a RoomTemplate, directly or through Builder.build, runs applyStyle at once; it
 * matches the style string to one layout method, which packs door, wall, opening and region
 * parameters into Bundles and passes them to buildRoom. buildRoom places the entrance door at the
 * origin and chains the walls from one end of the door around to the other so the outline closes.
 * It records the walls as region borders, then hangs windows, pass-through doors and pillars on
 * those borders by index. Everything is added to activity.canvas.house, the door is left selected,
 * the door's center is written back into the origin point, and both canvases are redrawn.
 */
package com.kc.intelpaint.draw.graph;

import android.os.Bundle;

import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYDoorType;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The only public entry points are the constructor and the nested Builder, so all of this class's
 * effect on the canvas happens while an instance is being constructed.
 */
public class RoomTemplate {
    /**
     * buildRoom reads canvas (its house lists, selectedDoor and invalidate), controller and
     * secondCanvas from this object, so all of them must be ready before construction.
     */
    private DrawActivity activity;
    /**
     * Matched by exact equals against the literals in applyStyle. It must be non-null, because
     * applyStyle calls equals on it. A value that matches no literal builds nothing.
     */
    private String style;// 生成模板样式
    /**
     * buildRoom also writes into this same object: when it finishes, x and y hold the door's
     * center. A caller that keeps the point sees it change.
     */
    private KYPoint origin; //在插入模板时设置原点，模板的所有内容都相对于此原点

    /**
     * The fields are assigned before applyStyle runs because the layout methods read origin and
     * activity through them. Each new instance therefore adds one more room to the house.
     */
    public RoomTemplate(KYPoint origin, String style, DrawActivity activity) {
        this.origin = origin;
        this.style = style;
        this.activity = activity;
        applyStyle();
    }

    /**
     * Gathers the three constructor arguments in any order. Unset fields stay null and build
     * passes them through unchanged, so activity, origin and style must all be set before build is
     * called.
     */
    public static class Builder {
        private DrawActivity activity;
        private KYPoint origin;
        private String style;

        public Builder setActivity(DrawActivity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Every call constructs a new RoomTemplate and so inserts another room. Because the first
         * build overwrites origin with its door center, a second build with the same Builder
         * starts from that center rather than from the original point.
         */
        public RoomTemplate build() {
            return new RoomTemplate(origin,style,activity);
        }

        /**
         * The point is kept by reference, not copied, so the write-back in buildRoom lands in the
         * caller's object.
         */
        public  Builder setOrigin(KYPoint origin){
            this.origin = origin;
            return this;
        }

        public Builder setStyle(String style){
            this.style = style;
            return this;
        }
    }

    /**
     * The door here is turned to 270°, but wall 0's own length and angle only produce a point that
     * is then replaced by the door's start. After that, the five remaining walls net 0 on the
     * 0°/180° axis (3.0 − 3.0) and 0.9 toward 270° on the 90°/270° axis (1.0 + 0.1 − 2.0), which
     * matches the 0.9 door width.
     */
    private void buildKitchenStyle3() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 270.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 90.0f));
        List<Bundle> doorwins = new ArrayList<>();
        // Type 10 becomes a fixed window in buildRoom: 0.9 wide, 1.3 high, 0.15 thick and 1.0 off
        // the ground. It starts 0.1 along border 4, the sixth-listed wall counting the door wall
        // as 0, which is the 3.0-long wall at 180°.
        doorwins.add(createWindowBundle(10, 0.9f, 1.3f, 0.15f, 1.0f, 0.0f, 0.1f, 4));
        Bundle region = createRegionBundle(6.0f, 10.0f, KCLFApplication.context.getString(R.string.kitchen));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The door and walls are the same as in buildKitchenStyle3. The difference is a type 2
     * pass-through door at the start of border 4, in place of a window.
     */
    private void buildKitchenStyle4() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 270.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 90.0f));
        List<Bundle> doorwins = new ArrayList<>();
        // Type 2 becomes a KYDoorTypePassDoor. Its heightFromGround of 0 is packed but never read
        // for doors, because buildRoom's door branch reads only width, height, thiness and
        // marginstart.
        doorwins.add(createWindowBundle(2, 0.9f, 1.3f, 0.15f, 0.0f, 0.0f, 0.1f, 4));
        Bundle region = createRegionBundle(6.0f, 10.0f, KCLFApplication.context.getString(R.string.kitchen));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }


    /**
     * The walls are identical to buildKitchenStyle1. This method differs in its opening, a type 2
     * pass-through door 2.0 high placed 0.55 along border 4.
     */
    private void buildKitchenStyle2() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.05f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.05f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(2, 0.9f, 2.0f, 0.15f, 0.0f, 0.0f, 0.55f, 4));
        Bundle region = createRegionBundle(6.0f, 10.0f, KCLFApplication.context.getString(R.string.kitchen));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * Closing check on the wall list: the 180° lengths 0.9 + 1.05 + 1.05 equal the 3.0 at 0°, and
     * the 2.0 at 90° cancels the 2.0 at 270°. So the chain ends where it began, and snapping the
     * last end to the door only absorbs float drift.
     */
    private void buildKitchenStyle1() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.05f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.05f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 0.9f, 1.3f, 0.15f, 1.0f, 0.0f, 0.55f, 4));
        // The area and perimeter are stored figures, not computed from the walls. Here they agree
        // with them: 3.0 × 2.0 = 6.0, and 0.9 + 1.05 + 2.0 + 3.0 + 2.0 + 1.05 = 10.0.
        Bundle region = createRegionBundle(6.0f, 10.0f, KCLFApplication.context.getString(R.string.kitchen));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * There are three handrail openings (type 13) on borders 2, 3 and 4. Their widths 1.4, 1.6 and
     * 1.4 equal those walls' lengths and each margin is 0, so each handrail spans its whole wall.
     */
    private void buildBalconyStyle6() {
        Bundle doorBundle = createDoorBundle(0, 0.8f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.8f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.6f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(13, 1.4f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 2));
        doorwins.add(createWindowBundle(13, 1.6f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 3));
        doorwins.add(createWindowBundle(13, 1.4f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 4));
        // 1.6 × 1.4 = 2.24, and the six wall lengths sum to 0.8 + 0.4 + 1.4 + 1.6 + 1.4 + 0.4 =
        // 6.0.
        Bundle region = createRegionBundle(2.24f, 6.0f, KCLFApplication.context.getString(R.string.balcony));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The walls and region match buildBalconyStyle6, but there is no handrail on border 2, the
     * first 1.4-long wall.
     */
    private void buildBalconyStyle5() {
        Bundle doorBundle = createDoorBundle(0, 0.8f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.8f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.6f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(13, 1.6f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 3));
        doorwins.add(createWindowBundle(13, 1.4f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 4));
        Bundle region = createRegionBundle(2.24f, 6.0f, KCLFApplication.context.getString(R.string.balcony));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * A single handrail covers the 1.6 wall on border 3, set 1.6 high instead of 1.2 and with the
     * same 0.15 sill.
     */
    private void buildBalconyStyle4() {
        Bundle doorBundle = createDoorBundle(0, 0.8f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.8f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.6f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(13, 1.6f, 1.6f, 0.15f, 0.15f, 0.0f, 0.0f, 3));
        Bundle region = createRegionBundle(2.24f, 6.0f, KCLFApplication.context.getString(R.string.balcony));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * Door type 3 maps to KYDoorTypeSlidingDoor, 3.2 wide, and wall 0 is given the same 3.2
     * length. From the door's start, −0.4 + 4.0 − 0.4 = 3.2 along 0° brings the chain back to the
     * door's other end.
     */
    private void buildBalconyStyle3() {
        Bundle doorBundle = createDoorBundle(3, 3.2f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(3.2f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(13, 4.0f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 3));
        // 4.0 × 1.4 = 5.6 and 3.2 + 0.4 + 1.4 + 4.0 + 1.4 + 0.4 = 10.8.
        Bundle region = createRegionBundle(5.6f, 10.8f, KCLFApplication.context.getString(R.string.balcony));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The door and walls are the same as in buildBalconyStyle3, with handrails added on both 1.4
     * side walls (borders 2 and 4) and across the 4.0 wall.
     */
    private void buildBalconyStyle2() {
        Bundle doorBundle = createDoorBundle(3, 3.2f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(3.2f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(13, 1.4f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 2));
        doorwins.add(createWindowBundle(13, 4.0f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 3));
        doorwins.add(createWindowBundle(13, 1.4f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 4));
        Bundle region = createRegionBundle(5.6f, 10.8f, KCLFApplication.context.getString(R.string.balcony));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The handrails are on borders 2 and 3 only. Wall 0 is packed with height 2.0 where the other
     * walls use 2.8.
     */
    private void buildBalconyStyle1() {
        Bundle doorBundle = createDoorBundle(3, 3.2f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(3.2f, 2.0f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(13, 1.4f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 2));
        doorwins.add(createWindowBundle(13, 4.0f, 1.2f, 0.15f, 0.15f, 0.0f, 0.0f, 3));
        Bundle region = createRegionBundle(5.6f, 10.8f, KCLFApplication.context.getString(R.string.balcony));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * There are eight walls. The 0.6 at 90° and the 0.2 at 180° after border 5 add a short step
     * before the chain returns to the door. Their lengths sum to 8.8, the stored perimeter.
     */
    private void buildBathroomStyle6() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.6f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(2.2f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.2f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.6f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(0.2f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        // The fixed window sits 0.6 along border 3, the 2.2 wall at 0°. With width 1.0 it ends at
        // 1.6 of that wall's 2.2.
        doorwins.add(createWindowBundle(10, 1.0f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        Bundle region = createRegionBundle(4.12f, 8.8f, KCLFApplication.context.getString(R.string.bathroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * There are ten walls. Borders 5 to 7 run 1.08 at 180°, 0.12 at 270° and 1.08 back at 0°,
     * forming a narrow out-and-back notch inside the outline.
     */
    private void buildBathroomStyle5() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(2.52f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.08f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.12f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.08f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.5f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.0f, 1.3f, 0.15f, 1.0f, 0.0f, 0.4f, 3));
        Bundle region = createRegionBundle(4.41f, 10.8f, KCLFApplication.context.getString(R.string.bathroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The type 20 entry becomes a KYPillarTypeParty pillar on border 2, 0.4 wide and 0.4 thick.
     * The stored area 5.04 equals 2.8 × 1.8, the 0° wall by the 90° wall.
     */
    private void buildBathroomStyle4() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(2.8f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.0f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        // buildRoom builds this pillar as new KYPillar(type, thiness, width, height), so thiness
        // comes before width there. Swapping the 0.4 values here would make no difference, but
        // other values would.
        doorwins.add(createWindowBundle(20, 0.4f, 2.8f, 0.4f, 0.0f, 0.0f, 1.6f, 2));
        Bundle region = createRegionBundle(5.04f, 9.2f, KCLFApplication.context.getString(R.string.bathroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The door and opening layout match buildBathroomStyle4 without the pillar, in a larger 3.0 by
     * 2.2 outline (area 6.6 = 3.0 × 2.2).
     */
    private void buildBathroomStyle3() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(2.2f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.2f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.1f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        Bundle region = createRegionBundle(6.6f, 10.4f, KCLFApplication.context.getString(R.string.bathroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The walls and region are the same as in buildBathroomStyle1. The differences are the
     * window's 0.6 margin (0.4 there) and a pillar added on border 2.
     */
    private void buildBathroomStyle2() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(2.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.0f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        doorwins.add(createWindowBundle(20, 0.4f, 2.8f, 0.4f, 0.0f, 0.0f, 2.2f, 2));
        Bundle region = createRegionBundle(4.32f, 8.4f, KCLFApplication.context.getString(R.string.bathroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The area 4.32 equals 1.8 × 2.4, the 0° wall by the 90° wall.
     */
    private void buildBathroomStyle1() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(2.4f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.4f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.0f, 1.3f, 0.15f, 1.0f, 0.0f, 0.4f, 3));
        Bundle region = createRegionBundle(4.32f, 8.4f, KCLFApplication.context.getString(R.string.bathroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The outline is L-shaped. The 3.0-long 180° wall between two 90° runs (0.88 and 3.0) widens
     * the room. The 0° side (4.1) balances 0.1 + 3.0 + 0.1 at 180° plus the door's 0.9.
     */
    private void buildBedroomStyle6() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.88f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.1f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(3.88f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 4));
        Bundle region = createRegionBundle(13.27f, 15.96f, KCLFApplication.context.getString(R.string.bedroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * Border 3 is 3.6 at 0°, and border 5 adds another 2.0 at 0°. Together they balance 4.6 + 0.1
     * at 180° plus the 0.9 door on that axis.
     */
    private void buildBedroomStyle5() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(4.6f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.6f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.2f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 2));
        Bundle region = createRegionBundle(13.2f, 17.2f, KCLFApplication.context.getString(R.string.bedroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The last two walls (0.6 at 90°, 0.2 at 180°) form a small jog before the chain snaps back to
     * the door's end.
     */
    private void buildBedroomStyle4() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.6f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(4.2f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.6f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(0.2f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        Bundle region = createRegionBundle(11.88f, 14.4f, KCLFApplication.context.getString(R.string.bedroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * Borders 5 to 7 (1.8 at 180°, 1.0 at 270°, 0.2 at 180°) step the outline in before it
     * returns to the door.
     */
    private void buildBedroomStyle3() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.6f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.6f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(1.8f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.2f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        Bundle region = createRegionBundle(9.0f, 13.2f, KCLFApplication.context.getString(R.string.bedroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * This has the same door, walls, window and region as buildBedroomStyle1, with a pillar added
     * 3.4 along border 2.
     */
    private void buildBedroomStyle2() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.6f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(3.6f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        doorwins.add(createWindowBundle(20, 0.4f, 2.8f, 0.4f, 0.0f, 0.0f, 3.4f, 2));
        Bundle region = createRegionBundle(10.8f, 13.2f, KCLFApplication.context.getString(R.string.bedroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * Closing check: from the door's start, −0.1 + 3.0 − 2.0 = 0.9 along 0° and +3.6 − 3.6 = 0
     * along 90°, which lands exactly on the door's other end. 3.0 × 3.6 = 10.8, and the wall
     * lengths sum to 13.2.
     */
    private void buildBedroomStyle1() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.6f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(3.6f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        doorwins.add(createWindowBundle(10, 1.8f, 1.3f, 0.15f, 1.0f, 0.0f, 0.6f, 3));
        Bundle region = createRegionBundle(10.8f, 13.2f, KCLFApplication.context.getString(R.string.bedroom));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * No openings are listed, so buildRoom's opening loop does nothing and only the door, walls
     * and region are added.
     */
    private void buildLivingDiningStyle6() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(5.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.08f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.18f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        // The region name comes from R.string.kcting, read through KCLFApplication.context. The
        // same lookup supplies the other layouts' names.
        Bundle region = createRegionBundle(33.64f, 32.16f, KCLFApplication.context.getString(R.string.kcting));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * There are twelve walls, with no openings.
     */
    private void buildLivingDiningStyle5() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.09f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(5.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(1.08f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(5.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.09f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        Bundle region = createRegionBundle(34.72f, 34.16f, KCLFApplication.context.getString(R.string.kcting));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * There are twelve walls. Border 2 is the single 10.0 run at 90° that the later 270° walls
     * (4.0, 1.08, 3.0, 1.92) return along.
     */
    private void buildLivingDiningStyle4() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(10.0f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(5.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.08f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(5.0f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(2.7f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(1.92f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.3f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        Bundle region = createRegionBundle(40.22f, 38.0f, KCLFApplication.context.getString(R.string.kcting));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * Its parameters are identical to buildLivingDiningStyle2.
     */
    private void buildLivingDiningStyle3() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(8.08f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.49f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.08f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.49f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        Bundle region = createRegionBundle(37.17f, 33.14f, KCLFApplication.context.getString(R.string.kcting));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    private void buildLivingDiningStyle2() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(0.1f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(8.08f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.49f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(1.08f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(4.49f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(3.0f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        Bundle region = createRegionBundle(37.17f, 33.14f, KCLFApplication.context.getString(R.string.kcting));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * The 8.08 wall at 90° is balanced by 6.08 + 2.0 at 270°. The 4.0 at 0°, plus 2.0 at 0°, is
     * balanced by 4.7 + 0.4 at 180° and the door's 0.9.
     */
    private void buildLivingDiningStyle1() {
        Bundle doorBundle = createDoorBundle(0, 0.9f, 2.0f, 0.15f, 0.0f);//创建门参数包
        List<Bundle> walls = new ArrayList<>();
        walls.add(createWallBundle(0.9f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(4.7f, 2.8f, 0.15f, 180.0f));
        walls.add(createWallBundle(8.08f, 2.8f, 0.15f, 90.0f));
        walls.add(createWallBundle(4.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(6.08f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 0.0f));
        walls.add(createWallBundle(2.0f, 2.8f, 0.15f, 270.0f));
        walls.add(createWallBundle(0.4f, 2.8f, 0.15f, 180.0f));
        List<Bundle> doorwins = new ArrayList<>();
        Bundle region = createRegionBundle(36.32f, 28.16f, KCLFApplication.context.getString(R.string.kcting));
        buildRoom(origin, doorBundle, region, walls, doorwins);
    }

    /**
     * Runs exactly one layout method, chosen by the first literal that equals style. There are six
     * layouts each for living-dining, bedroom, bathroom and balcony, and four for kitchen.
     * Unmatched strings fall through and add nothing, leaving the canvas and origin untouched.
     */
    private void applyStyle() {
        if (style.equals("客餐厅样式1")) {
            buildLivingDiningStyle1();
        } else if (style.equals("客餐厅样式2")) {
            buildLivingDiningStyle2();
        } else if (style.equals("客餐厅样式3")) {
            buildLivingDiningStyle3();
        } else if (style.equals("客餐厅样式4")) {
            buildLivingDiningStyle4();
        } else if (style.equals("客餐厅样式5")) {
            buildLivingDiningStyle5();
        } else if (style.equals("客餐厅样式6")) {
            buildLivingDiningStyle6();
        } else if (style.equals("卧室样式1")) {
            buildBedroomStyle1();
        } else if (style.equals("卧室样式2")) {
            buildBedroomStyle2();
        } else if (style.equals("卧室样式3")) {
            buildBedroomStyle3();
        } else if (style.equals("卧室样式4")) {
            buildBedroomStyle4();
        } else if (style.equals("卧室样式5")) {
            buildBedroomStyle5();
        } else if (style.equals("卧室样式6")) {
            buildBedroomStyle6();
        } else if (style.equals("卫生间样式1")) {
            buildBathroomStyle1();
        } else if (style.equals("卫生间样式2")) {
            buildBathroomStyle2();
        } else if (style.equals("卫生间样式3")) {
            buildBathroomStyle3();
        } else if (style.equals("卫生间样式4")) {
            buildBathroomStyle4();
        } else if (style.equals("卫生间样式5")) {
            buildBathroomStyle5();
        } else if (style.equals("卫生间样式6")) {
            buildBathroomStyle6();
        } else if (style.equals("厨房样式1")) {
            buildKitchenStyle1();
        } else if (style.equals("厨房样式2")) {
            buildKitchenStyle2();
        } else if (style.equals("厨房样式3")) {
            buildKitchenStyle3();
        } else if (style.equals("厨房样式4")) {
            buildKitchenStyle4();
        } else if (style.equals("阳台样式1")) {
            buildBalconyStyle1();
        } else if (style.equals("阳台样式2")) {
            buildBalconyStyle2();
        } else if (style.equals("阳台样式3")) {
            buildBalconyStyle3();
        } else if (style.equals("阳台样式4")) {
            buildBalconyStyle4();
        } else if (style.equals("阳台样式5")) {
            buildBalconyStyle5();
        } else if (style.equals("阳台样式6")) {
            buildBalconyStyle6();
        }
    }

    private void buildRoom(KYPoint outPoint, Bundle doorParam, Bundle regionParam,
                           List<Bundle> wallParams, List<Bundle> doorwinParams) {

        // Codes 0 to 3 map to simple, double, pass and sliding doors. Any other code leaves
        // doorType null, which is passed into KYDoor as is.
        KYDoorType doorType = (doorParam.getInt("doorType") == 0) ? KYDoorType.KYDoorTypeSimpleDoor :
                ((doorParam.getInt("doorType") == 1) ? KYDoorType.KYDoorTypeDoubleDoor :
                        ((doorParam.getInt("doorType") == 2) ? KYDoorType.KYDoorTypePassDoor :
                                ((doorParam.getInt("doorType") == 3) ? KYDoorType.KYDoorTypeSlidingDoor
                                        : null)));
        // The "heigth" and "thiness" keys must match createDoorBundle's spelling. Bundle.getFloat
        // returns 0 for an absent key rather than failing.
        KYDoor kyDoor = new KYDoor(doorType, doorParam.getFloat("width"),
                doorParam.getFloat("heigth"), doorParam.getFloat("thiness"));
        // This door is made the selected door and the controller is switched to selectDoor. After
        // insertion the user is working on this door, not on the walls.
        kyDoor.setSelect(true);
        kyDoor.setClockwise(true);
        kyDoor.setReferOri(doorParam.getFloat("angle"));
        // Positions the door from its reference angle at the origin point. The angle must be set
        // before this call, because refresh uses it.
        kyDoor.refresh(outPoint);
        activity.canvas.house.getDoors().add(kyDoor);
        activity.canvas.selectedDoor = kyDoor;         //设置选中的门
        activity.controller.setDrawMode(DrawType.selectDoor);//切换到门的操作

        //生成墙
        KYRegion kyRegion = new  KYRegion();
        kyRegion.setClockwise(true);
        // The start and end points of the door's line at index 1 become the two ends of the wall
        // chain. The chain starts at ep and its first wall ends at sp, so wall 0 lies along the
        // door's opening.
        KYPoint sp = kyDoor.getLines().get(1).getStartPoint();
        KYPoint ep = kyDoor.getLines().get(1).getEndPoint();
        // A copy of ep is used so that moving currentStart along the chain never hands the door's
        // own point object to a wall.
        KYPoint currentStart = new KYPoint(ep.getX(), ep.getY(), ep.getBulge());
        //build walls, make sure they are closed
        for (int i = 0; i < wallParams.size(); ++i) {
            Bundle wallParam = wallParams.get(i);
            // Each wall's end is currentStart moved by its length in the direction of its angle,
            // so each wall begins where the previous one ended.
            KYPoint currentEnd = GeometryUtils.offsetPoint(currentStart, wallParam.getFloat("length"), wallParam.getFloat("angle"));
            // The first wall's computed end is discarded and replaced by the door's start. Its
            // packed length and angle therefore have no effect on its position.
            if (i == 0) {
                currentEnd.setX(sp.getX());
                currentEnd.setY(sp.getY());
                currentEnd.setBulge(sp.getBulge());
            } else if (i == (wallParams.size() - 1)) {
                currentEnd.setX(ep.getX());
                currentEnd.setY(ep.getY());
                currentEnd.setBulge(ep.getBulge());
            }
            KYWallLine kyWallLine = new KYWallLine(currentStart,
                    currentEnd, wallParam.getFloat("height"), wallParam.getFloat("thiness"));
            kyWallLine.setClockwise(true);
            kyWallLine.setRegionId(kyRegion.getId());
            kyWallLine.calculateParameters();
            // The door-side wall is flagged as repeated and takes the door's id. The other walls
            // keep whatever id KYWallLine assigns.
            if (i == 0) {
                kyWallLine.setRepeated(true);
                kyWallLine.setId(kyDoor.getId());
            }
            // Walls are added to the house as they are made. If an exception occurred partway
            // through, earlier walls and the door would already be in the house.
            activity.canvas.house.getWalls().add(kyWallLine);

            //将房间的边添加到Region中
            KYWallLine borderLine = new KYWallLine(currentStart,currentEnd,
                    wallParam.getFloat("height"),wallParam.getFloat("thiness"));
            borderLine.setId(kyWallLine.getId());
            borderLine.setClockwise(true);
            borderLine.setRegionId(kyRegion.getId());
            borderLine.calculateParameters();
            kyRegion.getBorders().add(borderLine);

            // A new point is made so that the object passed as this wall's end is not the one
            // passed as the next wall's start.
            currentStart = new KYPoint(currentEnd.getX(),currentEnd.getY(),currentEnd.getBulge());
        }

        // The area and perimeter are copied from the template's region bundle as given, not
        // measured from the walls just built.
        kyRegion.setName(regionParam.getString("name"));
        kyRegion.setArea(regionParam.getFloat("area"));
        kyRegion.setPerimeter(regionParam.getFloat("perimeter"));
        kyRegion.caculateCenterPoint(true);

        //将区域添加到户型中,再按墙的位置插入门窗和柱
        activity.canvas.house.getRegions().add(kyRegion);

        // An empty list, as in every living-dining layout, adds no openings.
        for (int i = 0; i < doorwinParams.size(); ++i) {
            Bundle doorwinParam = doorwinParams.get(i);
            int doorwinType = doorwinParam.getInt("doorwinType");
            // position indexes the region borders just built. It must be below the number of
            // walls, and 0 is the door wall.
            KYWallLine wallLine = kyRegion.getBorders().get(doorwinParam.getInt("position"));
            // Codes 10, 13 and 17 give fixed, handrail and balcony windows. 2 gives a pass-through
            // door and 20 gives a pillar. Any other code is skipped without adding anything.
            if (doorwinType == 10 || doorwinType == 13 || doorwinType == 17) {
                KYWindowType windowType = KYWindowType.KYWindowTypeFixedWindow;
                if (doorwinType == 13)
                    windowType = KYWindowType.KYWindowTypeHandrail;
                else if (doorwinType == 17)
                    windowType = KYWindowType.KYWindowTypeBalcony;
                // The key read here is spelled "heightFormGround", matching createWindowBundle's
                // put and not its parameter name. The final 0.0f argument is a constant that no
                // bundle can change.
                KYWindow kyWindow = new KYWindow(windowType, doorwinParam.getFloat("width"),
                        doorwinParam.getFloat("height"), doorwinParam.getFloat("thiness"),
                        doorwinParam.getFloat("heightFormGround"), doorwinParam.getFloat("blowOut"), 0.0f);
                float margin = doorwinParam.getFloat("marginstart");
                // The opening starts marginstart along the wall from that wall's start point, in
                // the wall's own direction. For example, a window with margin 0.6 on a 2.2 wall
                // sits 0.6 from the wall's start.
                KYPoint insPoint = GeometryUtils.offsetPoint(wallLine.getStartPoint(), margin, wallLine.getAngle());
                kyWindow.setMagrin_strat(margin);
                kyWindow.setReferOri(wallLine.getAngle());
                kyWindow.setClockwise(true);
                // The wall id used here is the shared id of the wall and its border copy, linking
                // the opening to the wall in the house.
                kyWindow.setWallId(wallLine.getId());
                kyWindow.refresh(insPoint);
                activity.canvas.house.getWindows().add(kyWindow);
            } else if (doorwinType == 2) {
                KYDoor kyPassDoor = new KYDoor(KYDoorType.KYDoorTypePassDoor,
                        doorwinParam.getFloat("width"), doorwinParam.getFloat("height"),
                        doorwinParam.getFloat("thiness"));
                // Placed exactly like a window. The door's type is always pass-through whatever
                // other fields the bundle holds.
                float margin = doorwinParam.getFloat("marginstart");
                KYPoint insPoint = GeometryUtils.offsetPoint(wallLine.getStartPoint(), margin, wallLine.getAngle());
                kyPassDoor.setMagrin_strat(margin);
                kyPassDoor.setReferOri(wallLine.getAngle());
                kyPassDoor.setClockwise(true);
                kyPassDoor.setWallId(wallLine.getId());
                kyPassDoor.refresh(insPoint);
                activity.canvas.house.getDoors().add(kyPassDoor);
            } else if (doorwinType == 20) {
                // Arguments go in the order thiness, width, height, unlike the bundle's width,
                // height, thiness order.
                KYPillar kyPillar = new KYPillar(KYPillarType.KYPillarTypeParty, doorwinParam.getFloat("thiness"),
                        doorwinParam.getFloat("width"), doorwinParam.getFloat("height"));
                float margin = doorwinParam.getFloat("marginstart");
                KYPoint insPoint = GeometryUtils.offsetPoint(wallLine.getStartPoint(), margin, wallLine.getAngle());
                // The pillar is positioned at its center. This point is half the pillar's width
                // from the wall line, perpendicular to it at the wall's angle minus 90°, so one
                // face of the pillar lies on the wall. For example, with width 0.4 the point is
                // 0.2 off the wall.
                KYPoint secPoint = GeometryUtils.offsetPoint(insPoint, doorwinParam.getFloat("width") / 2.0f,
                        wallLine.getAngle() - 90.0f);
                // The margin recorded on the pillar is 0, not marginstart, even though marginstart
                // was used to find its position.
                kyPillar.setMagrin_strat(0.0f);
                kyPillar.setReferOri(wallLine.getAngle());
                kyPillar.setWallId(wallLine.getId());
                kyPillar.refresh(secPoint);
                activity.canvas.house.getPillars().add(kyPillar);
            }
        }

        KCanvas kCanvas = activity.canvas;
        // selectedDoor was set to kyDoor above, so this queries move data for the door just
        // inserted, after the whole room is in the house.
        kCanvas.selectedDoor.queryMoveRegionData(kCanvas);
        // The origin is overwritten with the door's center. Only x and y change; the point's bulge
        // is left as it was.
        outPoint.setX(kyDoor.getCenter().getX());
        outPoint.setY(kyDoor.getCenter().getY());
        // Both canvases are invalidated so the main view and the second view redraw with the new
        // room.
        activity.canvas.invalidate();
        activity.secondCanvas.invalidate();


    }

    //创建门参数包 参数依次是: doorType,width,heigth,thiness,angle
    private Bundle createDoorBundle(int doorType, float width, float heigth, float thiness, float angle) {
        Bundle result = new Bundle();
        result.putInt("doorType", doorType);
        result.putFloat("width", width);
        // Written as "heigth" and read in buildRoom with the same spelling. Both sides must change
        // together, or the door height silently becomes 0.
        result.putFloat("heigth", heigth);
        result.putFloat("thiness", thiness);
        result.putFloat("angle", angle);
        return result;
    }

    //创建门窗参数包 参数依次是: doorwinType,width,height,thiness,heightFormGround,blowOut,marginstart,position
    //doorwinType为10,13,17时是窗户, 为2时是过门, 为20时是柱
    private Bundle createWindowBundle(int doorwinType, float width, float height, float thiness,
                                      float heightFromGround, float blowOut, float marginStart, int position) {
        // Keys written here are read by name in buildRoom. width, height and thiness are used by
        // all three kinds of opening, while heightFormGround and blowOut are used only for
        // windows.
        Bundle result = new Bundle();
        result.putInt("doorwinType", doorwinType);
        result.putFloat("width", width);
        result.putFloat("height", height);
        result.putFloat("thiness", thiness);
        // The key is "heightFormGround", which differs from the parameter name. buildRoom reads
        // this exact string.
        result.putFloat("heightFormGround", heightFromGround);
        result.putFloat("marginstart", marginStart);
        result.putFloat("blowOut", blowOut);
        // Stored with putInt and read with getInt in buildRoom. It indexes the region's border
        // list, where 0 is the wall lying along the door.
        result.putInt("position", position);
        return result;
    }

    //创建墙参数包 参数依次是: length,height,thiness,angle
    private Bundle createWallBundle(float length, float height, float thiness, float angle) {
        // Read in buildRoom's wall loop. length and angle set where each wall ends, and height and
        // thiness go to both the house wall and its border copy.
        Bundle bundle = new Bundle();
        bundle.putFloat("length", length);
        bundle.putFloat("height", height);
        bundle.putFloat("thiness", thiness);
        bundle.putFloat("angle", angle);
        return bundle;
    }

    //创建房间参数包 参数依次是：area，perimeter，name
    private Bundle createRegionBundle(float area, float perimeter, String name) {
        // area and perimeter are copied onto the KYRegion unchanged, and name becomes the region's
        // displayed name.
        Bundle bundle = new Bundle();
        bundle.putFloat("area", area);
        bundle.putFloat("perimeter", perimeter);
        bundle.putString("name", name);
        return bundle;
    }
}
