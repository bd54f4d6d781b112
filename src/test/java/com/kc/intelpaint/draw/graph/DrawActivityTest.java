package com.kc.intelpaint.draw.graph;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.kjl.FloorPlan;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {

    private DrawActivity activity;
    private KYPoint centre;

    @Before
    public void newHouse() throws Exception {
        TestSupport.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class);
        intent.putExtra("creatType", "creatNewHouse");
        intent.putExtra("cityArea", "浙江-杭州-西湖");
        intent.putExtra("address", "文三路1号");
        intent.putExtra("houseName", "张家");
        intent.putExtra("houseType", "三室一厅");
        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        View guide = activity.findViewById(R.id.video_layout);
        if (guide.getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.tv_skip_all).performClick();
        }
    }

    @Test
    public void dragDrawsAWallAndATooShortOneIsDropped() {
        drag(0, 0, 2, 0);
        assertEquals(1, activity.canvas.house.getWalls().size());
        KYWallLine wall = activity.canvas.house.getWalls().get(0);
        assertEquals(2f, wall.getDistance(), 0.01f);

        drag(2, 0, 2, 0.03f);
        assertEquals(1, activity.canvas.house.getWalls().size());
    }

    @Test
    public void wallsThatCloseAShapeBecomeARoom() {
        drag(0, 0, 2, 0);
        drag(2, 0, 2, 1.5f);
        drag(2, 1.5f, 0, 1.5f);
        assertEquals(0, activity.canvas.house.getRegions().size());

        drag(0, 1.5f, 0, 0);
        assertEquals(1, activity.canvas.house.getRegions().size());
        KYRegion room = activity.canvas.house.getRegions().get(0);
        assertEquals(3.0f, room.getArea(), 0.001f);
        assertEquals(7.0f, room.getPerimeter(), 0.001f);
        assertEquals(4, room.getBorders().size());
        for (KYWallLine wall : activity.canvas.house.getWalls()) {
            assertEquals(room.getId(), wall.getRegionId());
        }
    }

    @Test
    public void editingASelectedWallsLengthMovesThePlan() {
        drawRoom();
        tap(1, 3);
        tap(1, 0);
        WallSelectDialog panel = (WallSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        KYWallLine bottom = activity.canvas.house.editLine;
        assertEquals("2000", panel.lengthEdit.getText().toString());

        panel.lengthEdit.setText("3000");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        assertEquals(3.0f, bottom.getDistance(), 0.001f);
        float[] lengths = new float[4];
        for (int i = 0; i < 4; i++) {
            lengths[i] = activity.canvas.house.getWalls().get(i).getDistance();
        }
        java.util.Arrays.sort(lengths);
        assertEquals(1.5f, lengths[0], 0.001f);
        assertEquals(1.5f, lengths[1], 0.001f);
        assertEquals(3.0f, lengths[2], 0.001f);
        assertEquals(3.0f, lengths[3], 0.001f);
        KYRegion room = activity.canvas.house.getRegions().get(0);
        assertEquals(4.5f, room.getArea(), 0.001f);
        assertEquals(9.0f, room.getPerimeter(), 0.001f);
    }

    @Test
    public void undoTakesTheLastWallBackAndRedoRestoresIt() {
        drag(0, 0, 2, 0);
        drag(2, 0, 2, 1.5f);
        assertEquals(2, activity.canvas.house.getWalls().size());

        activity.findViewById(R.id.title_backup).performClick();
        assertEquals(1, activity.canvas.house.getWalls().size());
        assertEquals(2f, activity.canvas.house.getWalls().get(0).getDistance(), 0.001f);

        activity.findViewById(R.id.title_forward).performClick();
        assertEquals(2, activity.canvas.house.getWalls().size());
        assertEquals(1.5f, activity.canvas.house.getWalls().get(1).getDistance(), 0.001f);
    }

    @Test
    public void saveWritesTheHouseFilesAndReopeningShowsTheSamePlan() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        drawRoom();
        String id = activity.canvas.house.getId();

        activity.findViewById(R.id.title_save).performClick();
        TestSupport.until(() -> activity.isFinishing());

        String dir = FileHelpUtils.getFilePath(TestSupport.EMAIL, id) + File.separator;
        KYHouse saved = FileHelpUtils.LoadKYHouse(dir + id + ".lf");
        assertEquals("张家", saved.getHouseName());
        assertEquals(4, saved.getWalls().size());
        assertEquals(dir + id + ".ppng", saved.getImgUrl());
        byte[] png = Files.readAllBytes(new File(dir + id + ".ppng").toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(activity.canvas.getWidth(), shot.getWidth());
        for (KYWallLine wall : saved.getWalls()) {
            assertTrue(text(dir + id + ".dxf").contains("BlockName_" + wall.getId()));
            assertTrue(text(dir + "house" + id + ".dxf").contains("BlockName_" + wall.getId()));
        }
        FloorPlan plan = FileHelpUtils.getGSON().fromJson(text(dir + id + ".kjl"), FloorPlan.class);
        assertEquals(4, plan.getWalls().size());
        assertEquals(1, plan.getRooms().size());

        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class);
        reopen.putExtra("houseUUID", id);
        reopen.putExtra("creatType", "exitOldHouse");
        KYHouse opened = Robolectric.buildActivity(DrawActivity.class, reopen).setup().get().canvas.house;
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
    public void probeReopenEdit() throws Exception {
        drawRoom();
        String id = activity.canvas.house.getId();
        activity.findViewById(R.id.title_save).performClick();
        TestSupport.until(() -> activity.isFinishing());
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class);
        reopen.putExtra("houseUUID", id);
        reopen.putExtra("creatType", "exitOldHouse");
        activity = Robolectric.buildActivity(DrawActivity.class, reopen).setup().get();
        centre = null;
        KYWallLine w0 = activity.canvas.house.getWalls().get(0);
        KYPoint mid = new KYPoint((w0.getStartPoint().getX() + w0.getEndPoint().getX()) / 2, (w0.getStartPoint().getY() + w0.getEndPoint().getY()) / 2, 0);
        KYPoint sc = activity.canvas.worldToScreenPoint(mid);
        System.out.println("P mode=" + activity.canvas.drawMode + " zoom=" + activity.canvas.zoom + " sc=" + sc.getX() + "," + sc.getY());
        tapScreen(sc.getX(), sc.getY());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("P dialog=" + d + " showing=" + (d != null && d.isShowing()) + " mode=" + activity.canvas.drawMode + " edit=" + activity.canvas.house.editLine);
        WallSelectDialog panel = (WallSelectDialog) d;
        System.out.println("P text=" + panel.lengthEdit.getText());
        panel.lengthEdit.setText("3000");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        for (KYWallLine w : activity.canvas.house.getWalls()) System.out.println("P W d=" + w.getDistance());
        for (KYRegion r : activity.canvas.house.getRegions()) System.out.println("P R area=" + r.getArea() + " per=" + r.getPerimeter());
        activity.findViewById(R.id.title_backup).performClick();
        for (KYWallLine w : activity.canvas.house.getWalls()) System.out.println("P U d=" + w.getDistance());
        for (KYRegion r : activity.canvas.house.getRegions()) System.out.println("P UR area=" + r.getArea() + " per=" + r.getPerimeter());
    }

    @Test
    public void probeUndoRoom() throws Exception {
        drawRoom();
        activity.findViewById(R.id.title_backup).performClick();
        System.out.println("Q walls=" + activity.canvas.house.getWalls().size() + " regions=" + activity.canvas.house.getRegions().size());
        activity.findViewById(R.id.title_forward).performClick();
        System.out.println("Q walls=" + activity.canvas.house.getWalls().size() + " regions=" + activity.canvas.house.getRegions().size());
        tap(1, 3);
        tap(1, 0);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("Q dialog showing=" + (d != null && d.isShowing()) + " mode=" + activity.canvas.drawMode);
        WallSelectDialog panel = (WallSelectDialog) d;
        panel.lengthEdit.setText("3000");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        for (KYWallLine w : activity.canvas.house.getWalls()) System.out.println("Q W d=" + w.getDistance());
        for (KYRegion r : activity.canvas.house.getRegions()) System.out.println("Q R area=" + r.getArea() + " per=" + r.getPerimeter());
        activity.findViewById(R.id.title_backup).performClick();
        activity.findViewById(R.id.title_backup).performClick();
        activity.findViewById(R.id.title_backup).performClick();
        activity.findViewById(R.id.title_backup).performClick();
        activity.findViewById(R.id.title_backup).performClick();
        activity.findViewById(R.id.title_backup).performClick();
        System.out.println("Q toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " walls=" + activity.canvas.house.getWalls().size());
    }

    @Test
    public void probeRules() throws Exception {
        drag(0, 0, 1, 0);
        drag(1, 0, 2, 0);
        System.out.println("R merge walls=" + activity.canvas.house.getWalls().size() + " d=" + activity.canvas.house.getWalls().get(0).getDistance());
        drag(0, 1, 1, 1);
        System.out.println("R empty-start walls=" + activity.canvas.house.getWalls().size());
        drag(2, 0, 2, 1);
        drag(2, 1, 0.5f, 1);
        System.out.println("R open U walls=" + activity.canvas.house.getWalls().size() + " regions=" + activity.canvas.house.getRegions().size());
        WallSelectDialog panel = (WallSelectDialog) ShadowDialog.getLatestDialog();
        System.out.println("R panel showing=" + panel.isShowing() + " text=" + panel.lengthEdit.getText() + " mode=" + activity.canvas.drawMode);
        panel.lengthEdit.setText("2000");
        panel.findViewById(R.id.tv_dilaog_sure).performClick();
        for (KYWallLine w : activity.canvas.house.getWalls()) System.out.println("R W " + w.getStartPoint().getX() + "," + w.getStartPoint().getY() + " -> " + w.getEndPoint().getX() + "," + w.getEndPoint().getY() + " d=" + w.getDistance());
        System.out.println("R regions=" + activity.canvas.house.getRegions().size() + " panel=" + panel.isShowing() + " mode=" + activity.canvas.drawMode);
    }

    @Test
    public void probeEmptySave() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = activity.canvas.house.getId();
        activity.findViewById(R.id.title_save).performClick();
        System.out.println("E finishing=" + activity.isFinishing() + " exists=" + new File(FileHelpUtils.getFilePath(TestSupport.EMAIL, id)).exists());
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class);
        reopen.putExtra("houseUUID", "NOPE-1234");
        reopen.putExtra("creatType", "exitOldHouse");
        DrawActivity a2 = Robolectric.buildActivity(DrawActivity.class, reopen).setup().get();
        System.out.println("E missing house id=" + a2.canvas.house.getId() + " walls=" + a2.canvas.house.getWalls().size() + " name=" + a2.canvas.house.getHouseName());
    }

    @Test
    public void probeResave() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        drawRoom();
        String id = activity.canvas.house.getId();
        activity.findViewById(R.id.title_save).performClick();
        TestSupport.until(() -> activity.isFinishing());
        for (com.kc.intelpaint.houselist.bean.KYProject p : org.litepal.crud.DataSupport.where("1 = 1").find(com.kc.intelpaint.houselist.bean.KYProject.class)) System.out.println("S1 " + p.getHouseUUID() + " " + p.getProjectName() + " " + p.getThumbnailUrl() + " " + p.getLocation() + " " + p.getProvince() + " " + p.getCity() + " " + p.getRegion() + " " + p.getHouseType() + " ct=" + p.getCreateTime() + " md=" + p.getMeasureDate() + " state=" + p.isHouseState());
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class);
        reopen.putExtra("houseUUID", id);
        reopen.putExtra("creatType", "exitOldHouse");
        activity = Robolectric.buildActivity(DrawActivity.class, reopen).setup().get();
        centre = null;
        System.out.println("S zoom=" + activity.canvas.zoom);
        activity.findViewById(R.id.title_save).performClick();
        System.out.println("S2 finishing=" + activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        for (com.kc.intelpaint.houselist.bean.KYProject p : org.litepal.crud.DataSupport.where("1 = 1").find(com.kc.intelpaint.houselist.bean.KYProject.class)) System.out.println("S2 " + p.getHouseUUID() + " " + p.getProjectName() + " " + p.getThumbnailUrl() + " ct=" + p.getCreateTime());
    }

    private void tapScreen(float x, float y) {
        int[] at = new int[2];
        activity.canvas.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        touch(root, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        touch(root, down, MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        shadowOf(Looper.getMainLooper()).idle();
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
        KCanvas canvas = activity.canvas;
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        KYPoint a = canvas.worldToScreenPoint(new KYPoint(centre.getX() + x, centre.getY() + y, 0));
        long down = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        touch(root, down, MotionEvent.ACTION_DOWN, at[0] + a.getX(), at[1] + a.getY());
        touch(root, down, MotionEvent.ACTION_UP, at[0] + a.getX(), at[1] + a.getY());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags one finger on the canvas from (x1, y1) to (x2, y2): metres from the plan point that was at the
     * canvas centre when the screen opened.
     */
    private void drag(float x1, float y1, float x2, float y2) {
        KCanvas canvas = activity.canvas;
        if (centre == null) {
            centre = canvas.screenToWorld(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        }
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        KYPoint a = canvas.worldToScreenPoint(new KYPoint(centre.getX() + x1, centre.getY() + y1, 0));
        KYPoint b = canvas.worldToScreenPoint(new KYPoint(centre.getX() + x2, centre.getY() + y2, 0));
        long down = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        touch(root, down, MotionEvent.ACTION_DOWN, at[0] + a.getX(), at[1] + a.getY());
        for (int i = 1; i <= 5; i++) {
            pause();
            touch(root, down, MotionEvent.ACTION_MOVE, at[0] + a.getX() + (b.getX() - a.getX()) * i / 5,
                    at[1] + a.getY() + (b.getY() - a.getY()) * i / 5);
        }
        System.out.println("DBG at="+at[0]+","+at[1]+" a="+a.getX()+","+a.getY()+" b="+b.getX()+","+b.getY()+" mode="+canvas.drawMode+" edit="+(canvas.house.editLine==null?null:canvas.house.editLine.getDistance())+" now="+System.currentTimeMillis()+" menu="+activity.menuLayout.getVisibility()+" size="+canvas.getWidth()+"x"+canvas.getHeight()+" zoom="+canvas.zoom+" guide="+activity.findViewById(R.id.video_layout).getVisibility());
        touch(root, down, MotionEvent.ACTION_UP, at[0] + b.getX(), at[1] + b.getY());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AFTER walls=" + canvas.house.getWalls().size() + " mode=" + canvas.drawMode + " edit=" + canvas.house.editLine);
    }

    /** The canvas times a press with the wall clock: a finger that moves takes a while. */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        try {
            Thread.sleep(70);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }
}
