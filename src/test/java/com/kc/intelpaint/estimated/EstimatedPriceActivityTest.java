/*
 * Robolectric tests of the estimate screen and the material screens behind it, driven through real
 * activity starts. Each test builds and saves a two-room house, opens the home screen, and reaches
 * the estimate through the house's "more" sheet. From there, tapping a room row opens the add
 * screen, and a material tile opens a material screen. The tests type prices, pick sizes, save or
 * leave, and check counts, room prices, the total and the reloaded house file. Every opened screen
 * is kept in screens and torn down, newest first, after each test. The add field holds the add
 * screen that material() opened last, so saveAndBack and back(add) only work after a material()
 * call.
 */
package com.kc.intelpaint.estimated;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYDoorType;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.estimated.material.MaterialAddFloorActivity;
import com.kc.intelpaint.estimated.material.MaterialAddFloorTileActivity;
import com.kc.intelpaint.estimated.material.MaterialAddPaintActivity;
import com.kc.intelpaint.estimated.material.MaterialAddWallPaperActivity;
import com.kc.intelpaint.estimated.material.MaterialAddWallTileActivity;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EstimatedPriceActivityTest {

    /**
     * Controllers in the order their screens were opened; close() and closeScreens() take screens
     * down through them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The sheet ignores a tap on the entry tapped last within a second, remembered process-wide; each
     * test's clock starts at the same time, so the last test's tap is forgotten as in a new process.
     */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastClickId", -1);
    }

    /** Screens registered on the EventBus would outlive the test otherwise. */
    @After
    public void closeScreens() {
        // Runs backwards, so a screen is taken down before the screen that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            // Skips screens that close() already destroyed during the test.
            if (!screens.get(i).get().isDestroyed()) {
                // Focus is reported before teardown, so anything the screen reads from
                // getCurrentFocus while stopping matches its window.
                seeFocus(screens.get(i).get());
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is showing when it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen that the given one started last, opened with its intent as a device hands it over (parcelled). */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // start, and null if there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Writing the intent to a parcel and reading it back at position 0 gives new extra
        // objects. The receiving screen therefore cannot share objects with the screen that
        // started it.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to its pool once the copy has been read.
        parcel.recycle();
        return open(type, delivered);
    }

    /** Robolectric's Activity.getCurrentFocus() answers only what it was told: the window's focus, as a device's does. */
    static void seeFocus(Activity screen) {
        // findFocus returns the focused view in the window, or null when nothing has focus.
        shadowOf(screen).setCurrentFocus(screen.getWindow().getDecorView().findFocus());
    }

    /** A screen that finished, taken down as the system does. */
    void close(Activity screen) {
        // Only a screen that called finish() may be taken down; a save or back that did not finish
        // fails here.
        assertTrue(screen.isFinishing());
        seeFocus(screen);
        // Finds the screen's controller by identity, since close() gets only the activity.
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
    }

    static KYPoint p(float x, float y) {
        return new KYPoint(x, y, 0);
    }

    /** A room as the drawing screen closes one: borders carry the ids of the house walls they lie on. */
    static KYRegion room(KYHouse house, String name, float area, KYWallLine... borders) {
        KYRegion region = new KYRegion();
        region.setName(name);
        region.setArea(area);
        float perimeter = 0;
        for (KYWallLine border : borders) {
            // Each border is marked with this room's id before it joins the room's border list.
            border.setRegionId(region.getId());
            region.getBorders().add(border);
            perimeter += border.getDistance();
        }
        region.setPerimeter(perimeter);
        house.getRegions().add(region);
        return region;
    }

    static KYWallLine wall(KYHouse house, KYPoint a, KYPoint b) {
        // Each new wall is also added to the house's wall list, so a door or window can name it by
        // id.
        KYWallLine wall = new KYWallLine(a, b);
        house.getWalls().add(wall);
        return wall;
    }

    /** The same wall as a border of a second room, drawn the other way round. */
    static KYWallLine border(KYWallLine wall) {
        // Reversed end points with the same id: the house's wall list keeps a single shared wall,
        // and the study's border names that wall.
        KYWallLine border = new KYWallLine(wall.getEndPoint(), wall.getStartPoint());
        border.setId(wall.getId());
        return border;
    }

    /**
     * Two rooms of the signed-in user, 2.8 m high, sharing the wall x = 4: 卧室 4 m x 3 m (floor 12 ㎡,
     * walls 39.2 ㎡) and 书房 3 m x 3 m (floor 9 ㎡, walls 33.6 ㎡). A door of 0.9 x 2.1 on the shared
     * wall (in both rooms) and a window of 1.5 x 1.2 on the study's outer wall: openings 1.89 and 3.69.
     * Saved as the drawing screen's save does.
     */
    static KYHouse twoRoomHouse() {
        // Wall areas use the 2.8 m height: bedroom 14 m x 2.8 = 39.2 ㎡, and study 3 + 3 + 3 + 3 =
        // 12 m x 2.8 = 33.6 ㎡.
        KYHouse house = new KYHouse();
        house.setHouseName("估价样板");
        house.setHouseType("两室");
        house.setCityArea("浙江-杭州-西湖");
        house.setAddress("文三路1号");
        house.setDate(String.valueOf(System.currentTimeMillis()));
        // The shared and east walls are made first, so the door and window below can point at
        // their ids.
        KYWallLine shared = wall(house, p(4, 0), p(4, 3));
        KYWallLine east = wall(house, p(7, 0), p(7, 3));
        room(house, "卧室", 12f, wall(house, p(0, 0), p(4, 0)), shared, wall(house, p(4, 3), p(0, 3)),
                wall(house, p(0, 3), p(0, 0)));
        // The study's fourth border is the reversed copy of the shared wall, so the house ends
        // with 7 walls, not 8.
        room(house, "书房", 9f, wall(house, p(4, 0), p(7, 0)), east, wall(house, p(7, 3), p(4, 3)), border(shared));
        // Door opening 0.9 x 2.1 = 1.89 ㎡, on the shared wall, which borders both rooms.
        KYDoor door = new KYDoor(KYDoorType.values()[0], 0.9f, 2.1f, 0.12f);
        door.setWallId(shared.getId());
        house.getDoors().add(door);
        // Window opening 1.5 x 1.2 = 1.8 ㎡ on the east wall; with the door, the study's openings
        // come to 3.69 ㎡.
        KYWindow window = new KYWindow(KYWindowType.values()[0], 1.5f, 1.2f, 0.12f, 0.9f, 0, 0);
        window.setWallId(east.getId());
        house.getWindows().add(window);
        return house;
    }

    static void save(KYHouse house) {
        // SaveKYHouse reports success as true, and the test stops here if the write fails.
        assertEquals(true, FileHelpUtils.SaveKYHouse(house, true));
    }

    static KYHouse houseFile(KYHouse house) {
        // Reads back the house file stored under the signed-in test email and the house id, so
        // assertions see what is on disk, not the object in memory.
        return FileHelpUtils.LoadKYHouse(FileHelpUtils.getFilePath(TestSupport.EMAIL, house.getId(), house.getId(), "lf"));
    }

    /** Lays the list out and returns the view of its row at position. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080 x 1920 measure and layout makes the RecyclerView bind its rows. Without it
        // findViewHolderForAdapterPosition returns null, and reading itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home screen → the house's "more" sheet → its estimate entry. */
    EstimatedPriceActivity openEstimate(KYHouse house) throws Exception {
        LFMainActivity home = open(LFMainActivity.class, new Intent());
        // Runs main-thread work posted up to 500 ms ahead, which includes the start of the list
        // refresh.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        final SwipeRefreshLayout refresh = home.findViewById(R.id.srl_lfmain);
        // The house list is read only after the refresh stops, when its rows are loaded.
        TestSupport.until(() -> !refresh.isRefreshing());
        RecyclerView list = home.findViewById(R.id.rv_lfmain);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        // Stays -1 when no project row carries the house's id, which fails the check below; the
        // loop keeps the last match.
        int index = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i);
            if (item instanceof KYProject && house.getId().equalsIgnoreCase(((KYProject) item).getHouseUUID())) {
                index = i;
            }
        }
        assertEquals(true, index > 0);
        // Adapter positions count the header views first, so the data index is shifted by the
        // header count.
        row(list, index + adapter.getHeaderLayoutCount()).findViewById(R.id.tv_houselist_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_yusuan_baojia).performClick();
        // The estimate screen is opened from the intent that the sheet's entry started.
        return next(home, EstimatedPriceActivity.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps a field's row, which focuses the field. */
    static ClearEditText focus(Activity screen, int rowId, int fieldId) {
        // Tapping the row, not the field, is what must give the field focus; the assertion checks
        // that it did.
        screen.findViewById(rowId).performClick();
        ClearEditText field = screen.findViewById(fieldId);
        assertTrue(field.hasFocus());
        // Focus is reported to the screen, so a keyboard or focus check inside it sees the field.
        seeFocus(screen);
        return field;
    }

    /** Taps a field's row and types the text key by key. */
    static void type(Activity screen, int rowId, int fieldId, String keys) {
        ClearEditText field = focus(screen, rowId, fieldId);
        for (char key : keys.toCharArray()) {
            // Each key is a separate insert at the cursor, so text watchers fire once per key. The
            // cursor moves past each inserted key, so "12" arrives as "1" and then "12". Math.max
            // covers a selection start of -1 when no cursor is set.
            field.getText().insert(Math.max(field.getSelectionStart(), 0), String.valueOf(key));
        }
    }

    /** Taps a field's row and deletes its text key by key, as backspace does. */
    static void erase(Activity screen, int rowId, int fieldId) {
        ClearEditText field = focus(screen, rowId, fieldId);
        // With the cursor at the end, the last character is removed one at a time, so "80" passes
        // through "8" before it is empty, as with backspace.
        field.setSelection(field.length());
        while (field.length() > 0) {
            field.getText().delete(field.length() - 1, field.length());
        }
    }

    /** Taps the size row and a row of the size popup (item 1-5: 800 ... 300 square, item 6: custom). */
    static void size(Activity screen, int sizeRow, int item) {
        // The tests show item 2 as 600 x 600, item 4 as 400 x 400 and item 5 as 300 x 300.
        screen.findViewById(sizeRow).performClick();
        // The popup is read from the screen's popupWindow field by reflection, because no view
        // gives access to it.
        PopupWindow popup = ReflectionHelpers.getField(screen, "popupWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        // Choosing a row must also dismiss the popup.
        assertEquals(false, popup.isShowing());
    }

    /**
     * Set by material() and used afterwards by saveAndBack and by tests that call back(add).
     */
    private EstimateAddActivity add;

    /** The estimate's room row tapped, then the material tile (0 floor tile ... 4 paint) on the add screen. */
    <T extends Activity> T material(EstimatedPriceActivity estimate, int room, int tile, Class<T> type) {
        // Row 0 of the estimate is the summary header, so room 1 is the bedroom and room 2 is the
        // study.
        row(estimate.findViewById(R.id.rv_estimate_price_rv), room).performClick();
        add = next(estimate, EstimateAddActivity.class);
        // Tile order on the add screen: 0 floor tiles, 1 floor boards, 2 wall tiles, 3 wallpaper,
        // 4 paint.
        row(add.findViewById(R.id.rv_estimate_add_list), tile).performClick();
        return next(add, type);
    }

    /** Saves on a material screen, then the add screen's back arrow: back on the estimate. */
    void saveAndBack(Activity screen) {
        screen.findViewById(R.id.toolbar_save).performClick();
        close(screen);
        // The add screen has no save of its own; its back arrow returns to the estimate, which
        // then shows the new price.
        back(add);
    }

    /** The toolbar's back arrow. */
    void back(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is its ImageButton child; every ImageButton child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        close(screen);
    }

    /**
     * Bedroom 2720 + 480 = 3200 and study 684 + 1332 + 450 = 2466, so the total is 5666.
     */
    @Test
    public void twoRoomEstimatePricesEachRoomFromItsMaterialsAndTotals() throws Exception {
        TestSupport.signedIn();
        KYHouse house = twoRoomHouse();
        KYRegion bedroom = house.getRegions().get(0);
        KYRegion study = house.getRegions().get(1);
        // Bedroom: 600 x 600 floor boards at 80 (12 ㎡ → 34 boards = 2720), wallpaper at 60 (39.2 / 5.2 → 8 rolls = 480).
        bedroom.getMaterial().getFloorings().setLength(600);
        bedroom.getMaterial().getFloorings().setWidth(600);
        bedroom.getMaterial().getFloorings().setPrice(80);
        bedroom.getMaterial().getWallpapers().setPrice(60);
        // Study: 400 x 400 floor tiles at 12 (9 ㎡ → 57 = 684); 300 x 450 wall tiles at 6 without the door
        // and the window (33.6 - 3.69 = 29.91 ㎡ → 222 = 1332); paint at 90 (33.6 / 8 → 5 = 450).
        study.getMaterial().getTiles().setLength(400);
        study.getMaterial().getTiles().setWidth(400);
        study.getMaterial().getTiles().setPrice(12);
        study.getMaterial().getBricks().setLength(300);
        study.getMaterial().getBricks().setWidth(450);
        study.getMaterial().getBricks().setPrice(6);
        study.getMaterial().getPaintings().setPrice(90);
        save(house);

        EstimatedPriceActivity estimate = openEstimate(house);
        RecyclerView list = estimate.findViewById(R.id.rv_estimate_price_rv);
        // One summary header and one row per room.
        assertEquals(3, list.getAdapter().getItemCount());
        // 12 + 9 = 21.0 ㎡ of floor.
        assertEquals("总面积：21.0㎡", rowText(list, 0, R.id.item_head_estimate_summary_area));
        assertEquals("户型：两室", rowText(list, 0, R.id.item_head_estimate_summary_type));
        assertEquals("卧室", rowText(list, 1, R.id.tv_item_estimate_price_name));
        assertEquals("12.0㎡", rowText(list, 1, R.id.tv_item_estimate_price_area));
        assertEquals("¥3200", rowText(list, 1, R.id.tv_item_estimate_price_price));
        assertEquals("书房", rowText(list, 2, R.id.tv_item_estimate_price_name));
        assertEquals("¥2466", rowText(list, 2, R.id.tv_item_estimate_price_price));
        assertEquals("5666", text(estimate, R.id.tv_estimate_total));
    }

    @Test
    public void eachMaterialScreenChangesTheRoomPriceTheTotalAndTheHouseFile() throws Exception {
        TestSupport.signedIn();
        KYHouse house = twoRoomHouse();
        // Bedroom walls 39.2 / 8 = 4.9, rounded up to 5 buckets, x 10 = 50; this is the bedroom's
        // whole price in every total below.
        house.getRegions().get(0).getMaterial().getPaintings().setPrice(10); // bedroom: 5 buckets = 50
        save(house);
        EstimatedPriceActivity estimate = openEstimate(house);
        RecyclerView list = estimate.findViewById(R.id.rv_estimate_price_rv);
        // The study starts with no priced material, so it shows ¥0.
        assertEquals("¥0", rowText(list, 2, R.id.tv_item_estimate_price_price));

        // Study, floor tiles: price 12, preset 400 x 400 → 57 tiles = 684.
        MaterialAddFloorTileActivity tiles = material(estimate, 2, 0, MaterialAddFloorTileActivity.class);
        type(tiles, R.id.rl_material_enter_price, R.id.et_material_add_tile_price, "12");
        size(tiles, R.id.rl_material_tiles_size, R.id.rl_pop_material_item4);
        assertEquals("400mm*400mm", text(tiles, R.id.tv_material_add_tile_size));
        assertEquals("57", text(tiles, R.id.tv_material_add_tile_num));
        assertEquals("684", text(tiles, R.id.tv_material_add_tile_price));
        saveAndBack(tiles);
        assertEquals("¥684", rowText(list, 2, R.id.tv_item_estimate_price_price));
        // 684 for the study plus 50 for the bedroom.
        assertEquals("734", text(estimate, R.id.tv_estimate_total));

        // Floor boards: price 80, custom size 1200 x 200 → 38 boards = 3040.
        MaterialAddFloorActivity floor = material(estimate, 2, 1, MaterialAddFloorActivity.class);
        type(floor, R.id.rl_material_enter_price, R.id.et_material_add_floor_price, "80");
        // Item 6 is the custom size, which shows the length and width fields.
        size(floor, R.id.rl_material_floor_size, R.id.rl_pop_material_item6);
        assertEquals(View.VISIBLE, floor.findViewById(R.id.rl_material_enter_length).getVisibility());
        type(floor, R.id.rl_material_enter_length, R.id.et_material_add_floor_length, "1200");
        type(floor, R.id.rl_material_enter_width, R.id.et_material_add_floor_width, "200");
        // 1.2 x 0.2 = 0.24 ㎡: 9 / 0.24 = 37.5, rounded up to 38 boards, x 80 = 3040; study 684 +
        // 3040 = 3724.
        assertEquals("38", text(floor, R.id.tv_material_add_floor_num));
        assertEquals("3040", text(floor, R.id.tv_material_add_floor_total));
        saveAndBack(floor);
        assertEquals("¥3724", rowText(list, 2, R.id.tv_item_estimate_price_price));
        assertEquals("3774", text(estimate, R.id.tv_estimate_total));

        // Wall tiles: price 6, preset 300 x 300 on the walls less the door and the window
        // (33.6 - 3.69 ㎡) → 333 tiles = 1998.
        MaterialAddWallTileActivity wallTiles = material(estimate, 2, 2, MaterialAddWallTileActivity.class);
        type(wallTiles, R.id.rl_material_enter_price, R.id.et_material_add_wall_tile_price, "6");
        size(wallTiles, R.id.rl_material_wall_tile_size, R.id.rl_pop_material_item5);
        // 0.09 ㎡ tiles: 29.91 / 0.09 = 332.3, rounded up to 333, x 6 = 1998; study 3724 + 1998 =
        // 5722.
        assertEquals("333", text(wallTiles, R.id.tv_material_add_wall_tile_num));
        assertEquals("1998", text(wallTiles, R.id.tv_material_add_wall_tile_price));
        saveAndBack(wallTiles);
        assertEquals("¥5722", rowText(list, 2, R.id.tv_item_estimate_price_price));

        // Wallpaper at 60: 33.6 / 5.2 → 7 rolls = 420. Paint at 90: 33.6 / 8 → 5 buckets = 450.
        MaterialAddWallPaperActivity paper = material(estimate, 2, 3, MaterialAddWallPaperActivity.class);
        type(paper, R.id.rl_material_enter_price, R.id.et_material_add_wall_paper_price, "60");
        // 33.6 / 5.2 = 6.5, rounded up to 7 rolls, x 60 = 420.
        assertEquals("7", text(paper, R.id.tv_material_add_wall_paper_num));
        assertEquals("420", text(paper, R.id.tv_material_add_wall_paper_price));
        saveAndBack(paper);
        MaterialAddPaintActivity paint = material(estimate, 2, 4, MaterialAddPaintActivity.class);
        type(paint, R.id.rl_material_enter_price, R.id.et_material_add_paint_price, "90");
        assertEquals("450", text(paint, R.id.tv_material_add_paint_price));
        saveAndBack(paint);
        // 5722 + 420 + 450 = 6592 for the study, and 6642 with the bedroom's 50.
        assertEquals("¥6592", rowText(list, 2, R.id.tv_item_estimate_price_price));
        assertEquals("6642", text(estimate, R.id.tv_estimate_total));

        // Changed: the tile screen shows what is stored, and a new price replaces it (57 x 15 = 855).
        tiles = material(estimate, 2, 0, MaterialAddFloorTileActivity.class);
        assertEquals("12", text(tiles, R.id.et_material_add_tile_price));
        assertEquals("400mm*400mm", text(tiles, R.id.tv_material_add_tile_size));
        type(tiles, R.id.rl_material_enter_price, R.id.et_material_add_tile_price, "15");
        // The tile count stays at 57, so only the price changes: 57 x 15 = 855. The study becomes
        // 6592 - 684 + 855 = 6763.
        assertEquals("855", text(tiles, R.id.tv_material_add_tile_price));
        saveAndBack(tiles);
        assertEquals("¥6763", rowText(list, 2, R.id.tv_item_estimate_price_price));
        assertEquals("6813", text(estimate, R.id.tv_estimate_total));

        // The study's materials as written to disk, region 1 in the file.
        KYRegion.Material stored = houseFile(house).getRegions().get(1).getMaterial();
        assertEquals(15, stored.getTiles().getPrice());
        assertEquals(400, stored.getTiles().getLength());
        assertEquals(true, stored.getFloorings().isCustom());
        assertEquals(1200, stored.getFloorings().getLength());
        assertEquals(200, stored.getFloorings().getWidth());
        assertEquals(80, stored.getFloorings().getPrice());
        // The 300 x 300 size chosen from item 5 is the one stored for the wall tiles.
        assertEquals(300, stored.getBricks().getWidth());
        assertEquals(6, stored.getBricks().getPrice());
        assertEquals(60, stored.getWallpapers().getPrice());
        assertEquals(90, stored.getPaintings().getPrice());
        // The bedroom's paint set before the first save is left untouched by the study's changes.
        assertEquals(10, houseFile(house).getRegions().get(0).getMaterial().getPaintings().getPrice());
    }

    @Test
    public void anEmptyPriceOrSizeCountsAsNoneAndIsStoredAsZero() throws Exception {
        TestSupport.signedIn();
        KYHouse house = twoRoomHouse();
        house.getRegions().get(0).getMaterial().getPaintings().setPrice(10); // bedroom: 50
        KYRegion.Floorings boards = house.getRegions().get(1).getMaterial().getFloorings();
        boards.setCustom(true);
        boards.setLength(1200);
        boards.setWidth(200);
        boards.setPrice(80);
        save(house);
        EstimatedPriceActivity estimate = openEstimate(house);
        RecyclerView list = estimate.findViewById(R.id.rv_estimate_price_rv);
        // The stored custom boards price the study before any screen is opened: 38 x 80 = 3040.
        assertEquals("¥3040", rowText(list, 2, R.id.tv_item_estimate_price_price));

        MaterialAddFloorActivity floor = material(estimate, 2, 1, MaterialAddFloorActivity.class);
        assertEquals("80", text(floor, R.id.et_material_add_floor_price));
        assertEquals("200", text(floor, R.id.et_material_add_floor_width));
        erase(floor, R.id.rl_material_enter_price, R.id.et_material_add_floor_price);
        // Without a price the board count still shows 38, but the total drops to 0.
        assertEquals("38", text(floor, R.id.tv_material_add_floor_num));
        assertEquals("0", text(floor, R.id.tv_material_add_floor_total));
        erase(floor, R.id.rl_material_enter_width, R.id.et_material_add_floor_width);
        // Without a width no area per board can be worked out, so the count falls to 0 as well.
        assertEquals("0", text(floor, R.id.tv_material_add_floor_num));
        assertEquals("0", text(floor, R.id.tv_material_add_floor_total));
        saveAndBack(floor);
        assertEquals("¥0", rowText(list, 2, R.id.tv_item_estimate_price_price));
        // Only the bedroom's 50 is left.
        assertEquals("50", text(estimate, R.id.tv_estimate_total));
        KYRegion.Floorings stored = houseFile(house).getRegions().get(1).getMaterial().getFloorings();
        assertEquals(0, stored.getPrice());
        assertEquals(0, stored.getWidth());
        // The untouched length keeps its stored 1200; only the erased fields become 0.
        assertEquals(1200, stored.getLength());

        // Opened again, the zeros show as empty fields.
        floor = material(estimate, 2, 1, MaterialAddFloorActivity.class);
        // Stored zeros load back as empty fields, not as "0".
        assertEquals("", text(floor, R.id.et_material_add_floor_price));
        assertEquals("", text(floor, R.id.et_material_add_floor_width));
        assertEquals("1200", text(floor, R.id.et_material_add_floor_length));
    }

    @Test
    public void wallTilesCoverTheDoorAndWindowOnlyWhenTheyAreIncluded() throws Exception {
        TestSupport.signedIn();
        KYHouse house = twoRoomHouse();
        KYRegion.Bricks bricks = house.getRegions().get(1).getMaterial().getBricks();
        bricks.setLength(300);
        bricks.setWidth(300);
        bricks.setPrice(6);
        save(house);
        EstimatedPriceActivity estimate = openEstimate(house);
        RecyclerView list = estimate.findViewById(R.id.rv_estimate_price_rv);
        // The stored bricks price the study as 333 x 6 = 1998 before any screen is opened, so
        // openings are left out by default.
        assertEquals("¥1998", rowText(list, 2, R.id.tv_item_estimate_price_price));

        // Included: the whole 33.6 ㎡ of wall → 374 tiles = 2244.
        MaterialAddWallTileActivity wallTiles = material(estimate, 2, 2, MaterialAddWallTileActivity.class);
        assertEquals("333", text(wallTiles, R.id.tv_material_add_wall_tile_num));
        // Once openings are included, the whole 33.6 ㎡ counts: 33.6 / 0.09 = 373.3, rounded up to
        // 374, x 6 = 2244.
        wallTiles.findViewById(R.id.bbbb11111111).performClick();
        assertEquals("374", text(wallTiles, R.id.tv_material_add_wall_tile_num));
        assertEquals("2244", text(wallTiles, R.id.tv_material_add_wall_tile_price));
        saveAndBack(wallTiles);
        assertEquals("¥2244", rowText(list, 2, R.id.tv_item_estimate_price_price));
        assertEquals(true, houseFile(house).getRegions().get(1).getMaterial().getBricks().isIncludeDoorsAndWindows());

        // Left with the back arrow instead of save: nothing changes, on the estimate or in the file.
        wallTiles = material(estimate, 2, 2, MaterialAddWallTileActivity.class);
        // After this click the count goes back to 333, since 2997 = 333 x 9.
        wallTiles.findViewById(R.id.bbbb23312111).performClick();
        type(wallTiles, R.id.rl_material_enter_price, R.id.et_material_add_wall_tile_price, "9");
        assertEquals("2997", text(wallTiles, R.id.tv_material_add_wall_tile_price));
        // Leaving both screens by their back arrows writes nothing: the room price, the total and
        // the stored price of 6 stay as they were.
        back(wallTiles);
        back(add);
        assertEquals("¥2244", rowText(list, 2, R.id.tv_item_estimate_price_price));
        assertEquals("2244", text(estimate, R.id.tv_estimate_total));
        assertEquals(6, houseFile(house).getRegions().get(1).getMaterial().getBricks().getPrice());
        wallTiles = material(estimate, 2, 2, MaterialAddWallTileActivity.class);
        assertEquals("6", text(wallTiles, R.id.et_material_add_wall_tile_price));
        // Reopened, the screen shows the last saved state again: price 6 with openings included,
        // 374 x 6 = 2244.
        assertEquals("2244", text(wallTiles, R.id.tv_material_add_wall_tile_price));
    }

    @Test
    public void sizeRowsAndLeavingWorkBeforeAnyFieldIsTouched() throws Exception {
        TestSupport.signedIn();
        KYHouse house = twoRoomHouse();
        save(house);
        EstimatedPriceActivity estimate = openEstimate(house);
        // No field tapped yet: no view holds focus, so there is no keyboard to hide.
        MaterialAddFloorTileActivity tiles = material(estimate, 2, 0, MaterialAddFloorTileActivity.class);
        size(tiles, R.id.rl_material_tiles_size, R.id.rl_pop_material_item4);
        assertEquals("400mm*400mm", text(tiles, R.id.tv_material_add_tile_size));
        back(tiles);
        back(add);
        MaterialAddWallTileActivity wallTiles = material(estimate, 2, 2, MaterialAddWallTileActivity.class);
        size(wallTiles, R.id.rl_material_wall_tile_size, R.id.rl_pop_material_item5);
        assertEquals("300mm*300mm", text(wallTiles, R.id.tv_material_add_wall_tile_size));
        back(wallTiles);
        back(add);
        MaterialAddFloorActivity floor = material(estimate, 2, 1, MaterialAddFloorActivity.class);
        // Item 2 on the board screen is the 600 x 600 preset.
        size(floor, R.id.rl_material_floor_size, R.id.rl_pop_material_item2);
        assertEquals("600mm*600mm", text(floor, R.id.tv_material_add_floor_size));
        back(floor);
    }
}
