/*
 * Robolectric tests of the drawing screen's core jobs: drawing walls with finger drags, closing
 * walls into a room, editing a wall's length in its panel, undo and redo, and saving the house
 * files then reopening them. Before each test, newHouse fills in and confirms the new-house form
 * and starts DrawActivity from the intent the form sends. It also records the plan point under the
 * canvas centre. Touches are given in metres from that point and turned into window pixels by
 * screen. They are sent through the decor view, with pause between moves so that the canvas's
 * press timing sees a real drag.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.houselist.NewHouseDialogAct;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.kjl.FloorPlan;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawing screen's core jobs, on a new house started from the new-house form as the house list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp", shadows = DrawActivityTest.DeviceBitmap.class)
public class DrawActivityTest {

    /**
     * The screenshot copies the views' drawing caches with Bitmap.createBitmap(cache, 0, 0, width, height) before
     * the caches are released. On a device that gives a new bitmap (the cache is mutable); Robolectric's legacy
     * bitmap hands back the cache itself, already recycled when it is used. This gives the copy, as a device does.
     */
    @Implements(Bitmap.class)
    public static class DeviceBitmap extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
            // Only a full-size, unshifted, untransformed copy of a mutable bitmap gets a real
            // copy, which is the screenshot's case. Every other call keeps the legacy shadow's
            // behaviour.
            if (source.isMutable() && x == 0 && y == 0 && width == source.getWidth() && height == source.getHeight()
                    && (m == null || m.isIdentity())) {
                // The copy owns its own pixels, so recycling the drawing cache afterwards leaves
                // it usable.
                return source.copy(source.getConfig(), false);
            }
            return ShadowLegacyBitmap.createBitmap(source, x, y, width, height, m, filter);
        }
    }

    private DrawActivity activity;
    /** The plan point at the canvas centre when the screen opened; the drags are given in metres from it. */
    private KYPoint centre;

    @Before
    public void newHouse() throws Exception {
        TestSupport.signedIn();
        // Set before the form and the drawing screen start, so any storage check made during the
        // test sees the storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewHouseDialogAct form = Robolectric.buildActivity(NewHouseDialogAct.class).setup().get();
        ((EditText) form.findViewById(R.id.getLocalTv)).setText("浙江-杭州-西湖");
        ((EditText) form.findViewById(R.id.address)).setText("文三路1号");
        ((EditText) form.findViewById(R.id.houseName)).setText("张家");
        ((EditText) form.findViewById(R.id.houseType)).setText("三室一厅");
        form.findViewById(R.id.confirm).performClick();
        // Robolectric only records the intent that confirm sends. The drawing screen is built here
        // from that intent, with the form's extras.
        activity = Robolectric.buildActivity(DrawActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.tv_skip_all).performClick(); // the first-run video guide
        assertEquals(View.GONE, activity.findViewById(R.id.video_layout).getVisibility());
        // Taken after setup, once the canvas has its size. Every drag and tap below is measured in
        // metres from this point.
        centre = activity.canvas.screenToWorld(activity.canvas.getWidth() / 2f, activity.canvas.getHeight() / 2f);
    }

    @Test
    public void dragDrawsAWallAndATooShortOneIsDropped() {
        drag(0, 0, 2, 0);
        assertEquals(1, walls().size());
        // drag(0, 0, 2, 0) gives a 2.0 m wall, so one plan unit is one metre.
        assertEquals(2f, walls().get(0).getDistance(), 0.001f);

        // A stroke of 0.03 m (30 mm) starting from the wall's end adds no wall.
        drag(2, 0, 2, 0.03f);
        assertEquals(1, walls().size());
    }

    @Test
    public void wallsThatCloseAShapeBecomeARoom() {
        drag(0, 0, 2, 0);
        drag(2, 0, 2, 1.5f);
        drag(2, 1.5f, 0, 1.5f);
        // Three walls leave the shape open, so there is no room yet.
        assertEquals(0, activity.canvas.house.getRegions().size());

        drag(0, 1.5f, 0, 0);
        assertEquals(1, activity.canvas.house.getRegions().size());
        KYRegion room = activity.canvas.house.getRegions().get(0);
        // A 2 m by 1.5 m room gives area 3.0 and perimeter 2 × (2 + 1.5) = 7.0.
        assertEquals(3.0f, room.getArea(), 0.001f);
        assertEquals(7.0f, room.getPerimeter(), 0.001f);
        assertEquals(4, room.getBorders().size());
        for (KYWallLine wall : walls()) {
            assertEquals(room.getId(), wall.getRegionId());
        }
    }

    @Test
    public void editingASelectedWallsLengthMovesThePlan() {
        drawRoom();
        // The first tap lands 1.5 m beyond the room's far side, on no wall. The second hits the
        // middle of the first wall drawn, and that wall's panel opens.
        tap(1, 3);
        tap(1, 0);
        WallSelectDialog panel = (WallSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        KYWallLine bottom = activity.canvas.house.editLine;
        assertEquals("2000", panel.lengthEdit.getText().toString());

        panel.lengthEdit.setText("3000");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        assertEquals(3.0f, bottom.getDistance(), 0.001f);
        // The sorted lengths show the opposite wall stretched to 3 m and the side walls kept at
        // 1.5 m, so the room becomes 3 m by 1.5 m, with area 4.5 and perimeter 9.
        assertEquals("[1.5, 1.5, 3.0, 3.0]", lengths());
        KYRegion room = activity.canvas.house.getRegions().get(0);
        assertEquals(4.5f, room.getArea(), 0.001f);
        assertEquals(9.0f, room.getPerimeter(), 0.001f);
    }

    @Test
    public void theWalkToTheNextWallEndsWhenTheWallsEndMeetsNoWallOfItsRoom() throws Exception {
        drawRoom();
        tap(1, 3);
        KYWallLine bottom = walls().get(0);
        walls().remove(3);                                          // the left wall, where the bottom wall ends
        // on a thread of its own, so that a walk that never ends fails the test instead of hanging it
        FutureTask<Boolean> walk = new FutureTask<>(() -> activity.controller.selectRegionWall(bottom.getRegionId(), bottom, "endPoint"));
        // A daemon thread cannot keep the JVM running if the walk never returns.
        Thread thread = new Thread(walk);
        thread.setDaemon(true);
        thread.start();
        // get with a timeout throws after 10 s instead of blocking. false is the walk's result
        // when the wall's end meets no wall of its room.
        assertFalse(walk.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void saveWritesTheHouseFilesAndReopeningShowsTheSamePlan() throws Exception {
        drawRoom();
        String id = activity.canvas.house.getId();

        activity.findViewById(R.id.title_save).performClick();
        // The save finishes after the click has returned, so the test polls until the screen is
        // finishing before it reads any files.
        TestSupport.until(() -> activity.isFinishing());

        // All of the house's files sit in one folder per account and house id, each named by the
        // id with its own extension.
        String dir = FileHelpUtils.getFilePath(TestSupport.EMAIL, id) + File.separator;
        KYHouse saved = FileHelpUtils.LoadKYHouse(dir + id + ".lf");
        assertEquals("张家", saved.getHouseName());
        assertEquals(4, saved.getWalls().size());
        assertEquals(dir + id + ".ppng", saved.getImgUrl());
        byte[] png = Files.readAllBytes(new File(dir + id + ".ppng").toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(activity.canvas.getWidth(), shot.getWidth());
        for (KYWallLine wall : saved.getWalls()) {
            // Both DXF exports name one block per wall, by the wall's id.
            assertTrue(text(dir + id + ".dxf").contains("BlockName_" + wall.getId()));
            assertTrue(text(dir + "house" + id + ".dxf").contains("BlockName_" + wall.getId()));
        }
        FloorPlan plan = FileHelpUtils.getGSON().fromJson(text(dir + id + ".kjl"), FloorPlan.class);
        assertEquals(4, plan.getWalls().size());
        assertEquals(1, plan.getRooms().size());
        // The project row is looked up with LitePal by the house id in lower case.
        KYProject listed = DataSupport.where("houseUUID = ?", id.toLowerCase()).findFirst(KYProject.class);
        assertEquals("张家", listed.getProjectName());
        assertEquals(dir + id + ".ppng", listed.getThumbnailUrl());

        // Reopening takes the exitOldHouse path. The walls come back in the same order, with the
        // same ids and lengths.
        KYHouse opened = reopen(id).canvas.house;
        assertEquals(id, opened.getId());
        assertEquals(4, opened.getWalls().size());
        for (int i = 0; i < 4; i++) {
            assertEquals(saved.getWalls().get(i).getId(), opened.getWalls().get(i).getId());
            assertEquals(saved.getWalls().get(i).getDistance(), opened.getWalls().get(i).getDistance(), 0.001f);
        }
        assertEquals(1, opened.getRegions().size());
        assertEquals(3.0f, opened.getRegions().get(0).getArea(), 0.001f);
    }

    @Test
    public void undoTakesTheClosingWallAndItsRoomBackAndRedoRestoresThem() {
        activity.findViewById(R.id.title_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing drawn, undo only shows the t_not_before toast; the looper is idled so that
        // the toast is posted.
        assertEquals(activity.getString(R.string.t_not_before), ShadowToast.getTextOfLatestToast());

        drawRoom();
        // One undo takes back the closing wall and the room it made together.
        activity.findViewById(R.id.title_backup).performClick();
        assertEquals(3, walls().size());
        assertEquals(0, activity.canvas.house.getRegions().size());

        activity.findViewById(R.id.title_forward).performClick();
        assertEquals(4, walls().size());
        assertEquals(1, activity.canvas.house.getRegions().size());
        assertEquals(3.0f, activity.canvas.house.getRegions().get(0).getArea(), 0.001f);
    }

    /** The panel that opens for a wall just drawn sizes it from its start; drawing on in its direction lengthens it. */
    @Test
    public void theNewWallsPanelSizesItAndAStraightContinuationLengthensIt() {
        drag(0, 0, 1, 0);
        WallSelectDialog panel = (WallSelectDialog) ShadowDialog.getLatestDialog();
        assertEquals("1000", panel.lengthEdit.getText().toString());
        KYPoint start = walls().get(0).getStartPoint();

        // 1500 replaces 1000 and the start point stays where it was, so only the wall's end moves,
        // by 0.5 m.
        panel.lengthEdit.setText("1500");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        assertEquals(1.5f, walls().get(0).getDistance(), 0.001f);
        assertEquals(start.getX(), walls().get(0).getStartPoint().getX(), 0.001f);
        assertEquals(start.getY(), walls().get(0).getStartPoint().getY(), 0.001f);

        // A stroke from the new end in the same direction joins the wall, giving one wall of 1.5 +
        // 1.0 = 2.5 m.
        drag(1.5f, 0, 2.5f, 0);
        assertEquals(1, walls().size());
        assertEquals(2.5f, walls().get(0).getDistance(), 0.001f);
    }

    /** Saving an empty plan only closes the screen; opening a house whose file is gone gives an empty plan. */
    @Test
    public void anEmptyPlanIsNotExportedAndAMissingHouseFileOpensEmpty() throws Exception {
        String id = activity.canvas.house.getId();
        // With no walls, save finishes the screen at once, with no wait, and writes neither a
        // screenshot nor a DXF.
        activity.findViewById(R.id.title_save).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(new File(FileHelpUtils.getFilePath(TestSupport.EMAIL, id, id, "ppng")).exists());
        assertFalse(new File(FileHelpUtils.getFilePath(TestSupport.EMAIL, id, id, "dxf")).exists());

        // An id with no house file opens a plan that has a new id and no walls.
        KYHouse opened = reopen("0F8A1C2E-0000-4000-8000-000000000000").canvas.house;
        assertNotEquals("0F8A1C2E-0000-4000-8000-000000000000", opened.getId());
        assertEquals(0, opened.getWalls().size());
    }

    private DrawActivity reopen(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class);
        intent.putExtra("houseUUID", id);
        intent.putExtra("creatType", "exitOldHouse");
        return Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
    }

    private java.util.List<KYWallLine> walls() {
        return activity.canvas.house.getWalls();
    }

    private String lengths() {
        float[] lengths = new float[walls().size()];
        for (int i = 0; i < lengths.length; i++) {
            // Rounded to whole millimetres and then sorted, so float noise and wall order leave
            // the string unchanged.
            lengths[i] = Math.round(walls().get(i).getDistance() * 1000) / 1000f;
        }
        Arrays.sort(lengths);
        return Arrays.toString(lengths);
    }

    private static String text(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** A 2 m by 1.5 m room, wall by wall, each one drawn from the end of the one before. */
    private void drawRoom() {
        drag(0, 0, 2, 0);
        drag(2, 0, 2, 1.5f);
        drag(2, 1.5f, 0, 1.5f);
        drag(0, 1.5f, 0, 0);
    }

    private void tap(float x, float y) {
        // Down and up share one down time with no pause between them, so the press stays short.
        KYPoint a = screen(x, y);
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, a);
        touch(down, MotionEvent.ACTION_UP, a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger on the canvas from (x1, y1) to (x2, y2), in five moves. */
    private void drag(float x1, float y1, float x2, float y2) {
        KYPoint a = screen(x1, y1);
        KYPoint b = screen(x2, y2);
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, a);
        for (int i = 1; i <= 5; i++) {
            pause();
            // Each move goes one fifth of the way from a to b. The fifth move already reaches b,
            // so the up adds no distance.
            touch(down, MotionEvent.ACTION_MOVE, new KYPoint(a.getX() + (b.getX() - a.getX()) * i / 5,
                    a.getY() + (b.getY() - a.getY()) * i / 5, 0));
        }
        touch(down, MotionEvent.ACTION_UP, b);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window point of the plan point (x, y) metres from the centre. */
    private KYPoint screen(float x, float y) {
        int[] at = new int[2];
        activity.canvas.getLocationInWindow(at);
        // The metre offsets are added to centre before mapping. The canvas's window location is
        // added too, because the events enter at the decor view, in window coordinates.
        KYPoint p = activity.canvas.worldToScreenPoint(new KYPoint(centre.getX() + x, centre.getY() + y, 0));
        return new KYPoint(at[0] + p.getX(), at[1] + p.getY(), 0);
    }

    /** The canvas times a press with the clock: a finger that draws takes a while. */
    private static void pause() {
        // idleFor advances Robolectric's clock, which SystemClock follows, and runs any
        // main-looper tasks that fall due. The real sleep covers timing taken from the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        try {
            Thread.sleep(70);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void touch(long down, int action, KYPoint p) {
        // The event time is the current clock, so with pause each move is stamped later than the
        // one before. The event is recycled once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.getX(), p.getY(), 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }
}
