/*
 * Robolectric tests of the drawing screen's element tools: doors, windows, beams, pillars, wall
 * fixtures, floor marks, stairs, bathroom fixtures and furniture. Each test draws the same room
 * with room(), picks a tool through pickTool, taps the element onto the canvas and drags it. It
 * then types values into the element's dialog and checks the element's fields, the margins the
 * drawing computes and the text it draws. Screen and plan are tied by the room: 480 px is 3 m, so
 * 160 px is one metre, and plan y grows up the screen. Legacy graphics mode lets ShadowCanvas
 * record the drawn text and shapes that texts and assertOutlineDrawn read.
 */
package com.kc.intelpaint.draw.graph;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBathroomType;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYCircle;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYDoorOrientation;
import com.kc.intelpaint.draw.bean.KYDoorType;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYFurnitureType;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYGroundSignType;
import com.kc.intelpaint.draw.bean.KYLine;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYStairsType;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWallSignType;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import app.geometry.GeometryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import q.rorbin.verticaltablayout.VerticalTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The element tools of the drawing screen: each element is picked in the
 * screen's tool grid, placed with a tap on the canvas, dragged, and edited in its own dialog. The
 * room they go into is drawn with four canvas drags: a 3 m square, walls at x -1.625..1.375 and
 * y 7.125..10.125 (screen 100..580 by 300..780).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DrawElementsTest {

    /**
     * The tolerance for plan lengths in metres: 2 mm.
     */
    private static final float E = 0.002f;

    // ---- the screen, as NewHouseDialogAct starts it, with a room drawn by drags ----

    private static DrawActivity room() throws Exception {
        DrawActivity a = TestSupport.newHouseDrawing();
        // The walls are drawn clockwise from the top-left corner: top (wall 0, left to right),
        // right (wall 1, down), bottom (wall 2, right to left) and left (wall 3, up). Plan x =
        // -1.625 + (px - 100) / 160 and plan y = 10.125 - (py - 300) / 160. For example, screen
        // (340, 300) is plan (-0.125, 10.125), the middle of the top wall.
        drag(a, 100, 300, 580, 300);
        drag(a, 580, 300, 580, 780);
        drag(a, 580, 780, 100, 780);
        drag(a, 100, 780, 100, 300);
        assertEquals(1, a.canvas.house.getRegions().size());
        return a;
    }

    /** A finger drag held long enough (the screen ignores touches under 250 ms). */
    private static void drag(DrawActivity a, float x1, float y1, float x2, float y2) throws Exception {
        long t = SystemClock.uptimeMillis();
        a.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // The hold is spent before any move. The moves' own event times are only 10 ms apart, and
        // the up is stamped t + 300.
        Thread.sleep(300);
        for (int i = 1; i <= 4; i++) {
            a.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        a.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs the main-looper work the touch posted before the test looks at the result.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(DrawActivity a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        a.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down with no sleep, so this is a short press that places or
        // selects an element, not a drag.
        a.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the bottom button's tool menu, picks the vertical tab and touches the grid item. */
    private static void pickTool(DrawActivity a, int button, int tab, int index) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // Category by bottom button: component is 0, furniture is 1, and any other button is 2.
        int category = button == R.id.component ? 0 : button == R.id.furniture ? 1 : 2;
        Fragment tools = a.getSupportFragmentManager().findFragmentById(R.id.frame_menu_layout);
        Fragment tabs = null;
        // The category's fragment is found by its position argument; if several match, the last
        // one is kept.
        for (Fragment f : tools.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == category) {
                tabs = f;
            }
        }
        ((VerticalTabLayout) tabs.getView().findViewById(R.id.vtl_tablayout)).getTabAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        Fragment grid = null;
        // The grid fragment is found by its key_type argument, which equals the tab index.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("key_type") == tab) {
                grid = f;
            }
        }
        RecyclerView list = grid.getView().findViewById(R.id.rv_drawtools_content);
        View item = list.findViewHolderForAdapterPosition(index).itemView;
        // The grid item is picked with a single ACTION_DOWN at (1, 1) in the item's own
        // coordinates.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Draws what the screen shows (both canvases) and returns the main canvas's recording. */
    private static ShadowCanvas draw(DrawActivity a) {
        Bitmap bitmap = Bitmap.createBitmap(a.canvas.getWidth(), a.canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // The second canvas is drawn first onto the same bitmap, and the main one over it. Only
        // the main canvas's recording is returned, so texts sees only the main canvas's text.
        a.secondCanvas.draw(new Canvas(bitmap));
        Canvas main = new Canvas(bitmap);
        a.canvas.draw(main);
        return Shadow.extract(main);
    }

    private static List<String> texts(DrawActivity a) {
        ShadowCanvas c = draw(a);
        List<String> texts = new ArrayList<>();
        // Each recorded drawText call, in order, so a margin drawn as a label can be found by its
        // string.
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            texts.add(c.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static float sx(DrawActivity a, KYPoint p) {
        return a.canvas.pointToScreenX(p);
    }

    private static float sy(DrawActivity a, KYPoint p) {
        return a.canvas.pointToScreenY(p);
    }

    // ---- the element dialogs share their views: tabs, value field, A/B margin icon, confirm ----

    private static String tabNames(Dialog d) {
        TabLayout t = d.findViewById(R.id.tl_select_wall);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.getTabCount(); i++) {
            // Tab labels joined with commas and no spaces, the form the tests compare against.
            b.append(i == 0 ? "" : ",").append(t.getTabAt(i).getText());
        }
        return b.toString();
    }

    private static void selectTab(Dialog d, int name) {
        TabLayout t = d.findViewById(R.id.tl_select_wall);
        for (int i = 0; i < t.getTabCount(); i++) {
            // Tabs are matched by label against the string resource, read in the dialog's own
            // context. A label that matches no tab fails the test.
            if (t.getTabAt(i).getText().toString().equals(d.getContext().getString(name))) {
                t.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + d.getContext().getString(name));
    }

    private static String shown(Dialog d) {
        // et_dialog_select_value is the one field all the tabs edit; its text follows the selected
        // tab.
        return ((ClearEditText) d.findViewById(R.id.et_dialog_select_value)).getText().toString();
    }

    /** Types a value in millimetres (the default unit) into the dialog's field. */
    private static void type(Dialog d, String mm) {
        ((ClearEditText) d.findViewById(R.id.et_dialog_select_value)).setText(mm);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static float[] box(List<KYLine> lines, List<KYCircle> circles) {
        // Bounds as {minX, maxX, minY, maxY}, seeded with the extremes so that the first point
        // sets them; with no lines and no circles they stay inverted. A circle adds its centre
        // plus and minus its radius. Example: a line from (0, 0) to (2, 1) and a circle at (1, 3)
        // with radius 0.5 give {0, 2, 0, 3.5}.
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (KYLine l : lines) {
            for (KYPoint p : new KYPoint[]{l.getStartPoint(), l.getEndPoint()}) {
                b[0] = Math.min(b[0], p.getX());
                b[1] = Math.max(b[1], p.getX());
                b[2] = Math.min(b[2], p.getY());
                b[3] = Math.max(b[3], p.getY());
            }
        }
        for (KYCircle c : circles) {
            b[0] = Math.min(b[0], c.getCenter().getX() - c.getRadius());
            b[1] = Math.max(b[1], c.getCenter().getX() + c.getRadius());
            b[2] = Math.min(b[2], c.getCenter().getY() - c.getRadius());
            b[3] = Math.max(b[3], c.getCenter().getY() + c.getRadius());
        }
        return b;
    }

    // ---- the jobs ----

    @Test
    public void doorIsPutOnAWallAndEditedInItsDialog() throws Exception {
        DrawActivity a = room();
        // Wall 0 is the top wall, drawn from its left end at plan x -1.625, so the door's start
        // margin counts from there.
        KYWallLine top = a.canvas.house.getWalls().get(0);
        pickTool(a, R.id.component, 0, 1);                       // 单开门, code 001
        // (340, 300) is plan (-0.125, 10.125), on the top wall. The dialog opens showing the
        // default width, 900 mm.
        tap(a, 340, 300);
        KYDoor door = a.canvas.selectedDoor;
        assertEquals(KYDoorType.KYDoorTypeSimpleDoor, door.getType());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("宽度,高度,厚度,边距", tabNames(d));
        assertEquals("900", shown(d));

        // dragged along the top wall it snaps onto it; the drawing measures its margins
        drag(a, sx(a, door.getCenter()), sy(a, door.getCenter()), 260, 305);
        draw(a);
        assertEquals(top.getId(), door.getWallId());
        assertEquals(0.55f, door.getMagrin_strat(), E);
        assertEquals(1.55f, door.getMagrin_end(), E);

        type(d, "1000");
        assertEquals(1.0f, door.getWidth(), E);
        selectTab(d, R.string.dialog_Height);
        assertEquals("2000", shown(d));
        type(d, "2100");
        assertEquals(2.1f, door.getHeight(), E);
        selectTab(d, R.string.dialog_Margin);
        type(d, "500");
        assertTrue(texts(a).contains("500"));
        // A 1.0 m door with a 0.5 m start margin leaves 3.0 - 1.0 - 0.5 = 1.5 at the end.
        assertEquals(0.5f, door.getMagrin_strat(), E);
        assertEquals(1.5f, door.getMagrin_end(), E);
        click(d, R.id.iv_chang_margin_ab);                       // the other margin (B)
        // The A/B icon moves the field to the end margin, which shows 1500 mm.
        assertEquals("1500", shown(d));
        type(d, "800");
        draw(a);
        assertEquals(0.8f, door.getMagrin_end(), E);
        // Setting the end margin to 0.8 moves the door so that the start margin becomes 3.0 - 1.0
        // - 0.8 = 1.2.
        assertEquals(1.2f, door.getMagrin_strat(), E);

        // the swing goes round the four positions; the type button goes round the door kinds
        click(d, R.id.draw_select_door_direction);
        assertEquals(KYDoorOrientation.Orientation2, door.getOrientation());
        // Four presses go to double, pass, sliding and then back to the single door, so the cycle
        // of kinds returns to where it began.
        for (KYDoorType next : new KYDoorType[]{KYDoorType.KYDoorTypeDoubleDoor, KYDoorType.KYDoorTypePassDoor,
                KYDoorType.KYDoorTypeSlidingDoor, KYDoorType.KYDoorTypeSimpleDoor}) {
            click(d, R.id.draw_select_door_type);
            assertEquals(next, door.getType());
        }
        // Confirm hides the dialog and deselects the door, and the door stays in the house's list.
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());
        assertFalse(door.isSelect());
        assertEquals(1, a.canvas.house.getDoors().size());
    }

    @Test
    public void aHingedDoorTurnedToItsFourthSwingBecomesAWholeDoubleDoor() throws Exception {
        DrawActivity a = room();
        pickTool(a, R.id.component, 0, 1);                       // 单开门, code 001
        tap(a, 340, 300);
        KYDoor door = a.canvas.selectedDoor;
        Dialog d = ShadowDialog.getLatestDialog();
        // Three presses from the starting swing reach Orientation4.
        for (int i = 0; i < 3; i++) {
            click(d, R.id.draw_select_door_direction);
        }
        assertEquals(KYDoorOrientation.Orientation4, door.getOrientation());
        // Switching to the double door sets the swing back to Orientation1 and rebuilds its lines:
        // 14 lines, each with both ends set.
        click(d, R.id.draw_select_door_type);
        assertEquals(KYDoorType.KYDoorTypeDoubleDoor, door.getType());
        assertEquals(KYDoorOrientation.Orientation1, door.getOrientation());
        assertEquals(14, door.getLines().size());                // the frame, both leaves and both swings
        for (KYLine line : door.getLines()) {
            assertTrue(line.getStartPoint() != null && line.getEndPoint() != null);
        }
    }

    @Test
    public void windowsOfEachKindAreEditedInTheirDialog() throws Exception {
        DrawActivity a = room();
        // Wall 1 is the right wall at x 1.375, drawn downward from the top-right corner.
        KYWallLine right = a.canvas.house.getWalls().get(1);
        pickTool(a, R.id.component, 0, 6);                       // 普通窗, code 006
        // (500, 600) is plan (0.875, 8.25), inside the room. The drag to (580, 540) puts the
        // window on the right wall at y 8.625.
        tap(a, 500, 600);
        KYWindow w = a.canvas.selectedWindow;
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(KYWindowType.KYWindowTypeOrdinaryWindow, w.getType());
        assertEquals("宽度,高度,外凸,离地高度,边距", tabNames(d));
        drag(a, sx(a, w.getCenter()), sy(a, w.getCenter()), 580, 540);
        draw(a);
        assertEquals(right.getId(), w.getWallId());
        // Wherever the window sits, its two margins and its default width of 1.2 m add up to the 3
        // m wall.
        assertEquals(3.0f - 1.2f, w.getMagrin_strat() + w.getMagrin_end(), E);

        type(d, "1500");
        selectTab(d, R.string.dialog_Height);
        type(d, "1400");
        selectTab(d, R.string.dialog_window_out);
        type(d, "400");
        selectTab(d, R.string.dialog_distance);
        assertEquals("1000", shown(d));
        type(d, "900");
        selectTab(d, R.string.dialog_Margin);
        // A width of 1.5 with a start margin of 0.6 leaves 3.0 - 1.5 - 0.6 = 0.9 at the end, which
        // the B field then shows.
        type(d, "600");
        draw(a);
        assertEquals(1.5f, w.getWidth(), E);
        assertEquals(1.4f, w.getHeight(), E);
        assertEquals(0.4f, w.getBlowOut(), E);
        assertEquals(0.9f, w.getHeightFormGround(), E);
        assertEquals(0.6f, w.getMagrin_strat(), E);
        assertEquals(0.9f, w.getMagrin_end(), E);
        click(d, R.id.iv_chang_margin_ab);
        assertEquals("900", shown(d));
        type(d, "700");
        draw(a);
        assertEquals(0.7f, w.getMagrin_end(), E);
        // An end margin of 0.7 leaves 3.0 - 1.5 - 0.7 = 0.8 for the start.
        assertEquals(0.8f, w.getMagrin_strat(), E);

        // the type button goes round the window kinds, each with its own tabs
        String[][] kinds = {{"KYWindowTypeHandrail", "宽度,高度,厚度,离地高度,边距"},
                {"KYWindowTypeFixedWindow", "宽度,高度,厚度,离地高度,边距"},
                {"KYWindowTypeFrenchWindow", "宽度,高度,厚度,边距"},
                {"KYWindowTypeOrdinaryWindow", "宽度,高度,外凸,离地高度,边距"}};
        for (String[] kind : kinds) {
            // Each press moves to the next kind and rebuilds the tabs. The French window has one
            // tab fewer than the handrail and fixed window, the distance tab.
            click(d, R.id.draw_select_type);
            assertEquals(kind[0], w.getType().name());
            assertEquals(kind[1], tabNames(d));
        }
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());

        // the corner window goes into a corner, on both walls, with a second width
        pickTool(a, R.id.component, 0, 7);                       // 转角窗, code 007
        // (575, 305) is plan (1.34375, 10.09375), 5 px inside the top-right corner. The window
        // takes the right wall as its first wall and the top wall as its second.
        tap(a, 575, 305);
        KYWindow corner = a.canvas.selectedWindow;
        draw(a);
        assertEquals(KYWindowType.KYWindowTypeCornerWindow, corner.getType());
        // The corner window has a second width tab and no margin tab.
        assertEquals("宽度,宽度2,高度,外凸,离地高度", tabNames(ShadowDialog.getLatestDialog()));
        assertEquals(right.getId(), corner.getWallId());
        assertEquals(a.canvas.house.getWalls().get(0).getId(), corner.getWallId2());
        selectTab(ShadowDialog.getLatestDialog(), R.string.dialog_window_Width2);
        type(ShadowDialog.getLatestDialog(), "900");
        assertEquals(0.9f, corner.getWidth2(), E);
        assertEquals(2, a.canvas.house.getWindows().size());
    }

    /**
     * A corner window tapped just inside each corner of the room: its legs leave that corner along
     * the two walls, and its depth and frames (0.15 + 0.6 + 0.15 out) stand outside the room there.
     */
    @Test
    public void cornerWindowSitsInEachCornerOfTheRoom() throws Exception {
        DrawActivity a = room();
        // Each row holds the corner in plan metres, then a tap 8 px (0.05 m) inside that corner on
        // both axes.
        float[][] corners = {{-1.625f, 10.125f, 108, 308}, {1.375f, 10.125f, 572, 308},
                {1.375f, 7.125f, 572, 772}, {-1.625f, 7.125f, 108, 772}};
        for (float[] c : corners) {
            pickTool(a, R.id.component, 0, 7);                   // 转角窗, code 007
            tap(a, c[2], c[3]);
            KYWindow w = a.canvas.selectedWindow;
            draw(a);
            assertEquals(c[0], w.getLines().get(2).getStartPoint().getX(), E);   // the legs meet at the corner
            assertEquals(c[1], w.getLines().get(2).getStartPoint().getY(), E);
            assertEquals(c[0], w.getLines().get(3).getEndPoint().getX(), E);
            assertEquals(c[1], w.getLines().get(3).getEndPoint().getY(), E);
            // Every point lies within 0.7 + 0.9 of the corner, and no point lies strictly inside
            // the room. No point lies more than 0.9 outside a wall line, for example -2.525 =
            // -1.625 - 0.9 and 11.025 = 10.125 + 0.9.
            float reach = 0.7f + 0.9f + E;
            for (KYLine l : w.getLines()) {
                for (KYPoint q : new KYPoint[]{l.getStartPoint(), l.getEndPoint()}) {
                    boolean inside = q.getX() > -1.625f + E && q.getX() < 1.375f - E && q.getY() > 7.125f + E && q.getY() < 10.125f - E;
                    assertFalse("inside the room: " + q.getX() + "," + q.getY(), inside);
                    assertTrue(Math.abs(q.getX() - c[0]) <= reach && Math.abs(q.getY() - c[1]) <= reach);
                    assertTrue(q.getX() >= -2.525f - E && q.getX() <= 2.275f + E && q.getY() >= 6.225f - E && q.getY() <= 11.025f + E);
                }
            }
            click(ShadowDialog.getLatestDialog(), R.id.tv_dialog_select_sure);
        }
    }

    /** A fixed window tapped on the bottom wall 0.5 m from its right end lies on it, where its panel's margins say. */
    @Test
    public void fixedWindowNearAWallsEndLiesBetweenItsMargins() throws Exception {
        DrawActivity a = room();
        KYWallLine bottom = a.canvas.house.getWalls().get(2);    // drawn from the right end
        pickTool(a, R.id.component, 0, 4);                       // 固定窗, code 004
        // (500, 780) is plan (0.875, 7.125) on the bottom wall. That wall runs from x 1.375 to x
        // -1.625, so the tap is 0.5 m from its start.
        tap(a, 500, 780);
        KYWindow w = a.canvas.selectedWindow;
        Dialog d = ShadowDialog.getLatestDialog();
        draw(a);
        assertEquals(bottom.getId(), w.getWallId());
        selectTab(d, R.string.dialog_Margin);
        // The dialog shows margins in millimetres; dividing by 1000 gives metres.
        float start = Float.parseFloat(shown(d)) / 1000;
        click(d, R.id.iv_chang_margin_ab);
        float end = Float.parseFloat(shown(d)) / 1000;
        // The face line should run from the point start-margin metres along the wall from its
        // start to the point end-margin metres back from its end. angle - 180 turns the offset
        // back along the wall.
        KYPoint from = GeometryUtils.offsetPoint(bottom.getStartPoint(), start, bottom.getAngle());
        KYPoint to = GeometryUtils.offsetPoint(bottom.getEndPoint(), end, bottom.getAngle() - 180);
        KYLine face = w.getLines().get(0);
        assertEquals(from.getX(), face.getStartPoint().getX(), E);
        assertEquals(from.getY(), face.getStartPoint().getY(), E);
        assertEquals(to.getX(), face.getEndPoint().getX(), E);
        assertEquals(to.getY(), face.getEndPoint().getY(), E);
        // The margins plus the default width of 1.2 m fill the 3 m wall.
        assertEquals(3.0f, start + 1.2f + end, E);
    }

    @Test
    public void beamSpansTheRoomAndItsSizesAndHeightAboveGroundAreEdited() throws Exception {
        DrawActivity a = room();
        pickTool(a, R.id.component, 1, 0);                       // 梁, code 010
        // (340, 500) is plan (-0.125, 8.875), in the middle of the room.
        tap(a, 340, 500);
        KYBeam beam = a.canvas.selectedBeam;
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("宽度,长度,离地高度,边距", tabNames(d));
        selectTab(d, R.string.dialog_distance);
        assertEquals("2560", shown(d));                          // floor height 2800 less the beam's 240

        drag(a, 340, 500, 340, 450);                              // dragged, it spans wall to wall
        draw(a);
        assertEquals(3.0f, beam.getLength(), E);
        // The margins are taken across that span, so the 0.24 m width leaves 2.76 m between them.
        assertEquals(3.0f - 0.24f, beam.getMagrin_strat() + beam.getMagrin_end(), E);

        type(d, "2400");
        assertEquals(2.4f, beam.getHeightFormGround(), E);
        selectTab(d, R.string.dialog_Width);
        type(d, "300");
        assertEquals(0.3f, beam.getWidth(), E);
        selectTab(d, R.string.dialog_Margin);
        type(d, "500");
        draw(a);
        assertEquals(0.5f, beam.getMagrin_strat(), E);
        // A width of 0.3 and a start margin of 0.5 leave 3.0 - 0.3 - 0.5 = 2.2 for the end.
        assertEquals(3.0f - 0.3f - 0.5f, beam.getMagrin_end(), E);
        click(d, R.id.iv_chang_margin_ab);
        type(d, "600");
        draw(a);
        assertEquals(0.6f, beam.getMagrin_end(), E);
        // An end margin of 0.6 leaves 3.0 - 0.3 - 0.6 = 2.1 for the start.
        assertEquals(3.0f - 0.3f - 0.6f, beam.getMagrin_strat(), E);
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());

        pickTool(a, R.id.component, 1, 0);                       // a second beam has its own sizes
        tap(a, 420, 650);
        // The 240 shown is the new beam's width on the first tab, not the 300 typed for the first
        // beam.
        assertEquals("240", shown(ShadowDialog.getLatestDialog()));
        assertEquals(0.24f, a.canvas.selectedBeam.getWidth(), E);
        assertEquals(2, a.canvas.house.getBeams().size());
    }

    /** A distance from the ground changed by less than the 5 mm the dialog applies while typing is still saved on confirm. */
    @Test
    public void aBeamsDistanceFromTheGroundIsKeptOnConfirmEvenWhenTheChangeIsSmall() throws Exception {
        DrawActivity a = room();
        pickTool(a, R.id.component, 1, 0);                       // 梁, code 010
        tap(a, 340, 500);
        KYBeam beam = a.canvas.selectedBeam;
        Dialog d = ShadowDialog.getLatestDialog();
        selectTab(d, R.string.dialog_distance);
        assertEquals("2560", shown(d));

        type(d, "2564");                                         // 4 mm: too close to apply while typing
        assertEquals(2.56f, beam.getHeightFormGround(), E);
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());
        // Confirm writes the typed value, 2.564 m, which typing alone did not apply.
        assertEquals(2.564f, beam.getHeightFormGround(), E);
    }

    @Test
    public void pillarsDuctsAndPipesAreEditedInTheirDialog() throws Exception {
        DrawActivity a = room();
        pickTool(a, R.id.component, 1, 1);                       // 方柱, code 011
        tap(a, 340, 500);
        KYPillar pillar = a.canvas.selectedPillar;
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(KYPillarType.KYPillarTypeParty, pillar.getType());
        assertEquals("长度,宽度,高度,边距", tabNames(d));
        // Dragged to plan (-0.6875, 9.5), the pillar takes wall 3, the left wall.
        drag(a, 340, 500, 250, 400);
        draw(a);
        assertEquals(a.canvas.house.getWalls().get(3).getId(), pillar.getWallId());

        type(d, "500");
        selectTab(d, R.string.dialog_Width);
        type(d, "300");
        selectTab(d, R.string.dialog_Height);
        type(d, "2700");
        assertEquals(0.5f, pillar.getLength(), E);
        assertEquals(0.3f, pillar.getWidth(), E);
        assertEquals(2.7f, pillar.getHeight(), E);
        selectTab(d, R.string.dialog_Margin);
        type(d, "300");
        // The typed margin is among the texts the canvas draws, and so is the end margin typed
        // below.
        assertTrue(texts(a).contains("300"));
        assertEquals(0.3f, pillar.getMagrin_strat(), E);
        click(d, R.id.iv_chang_margin_ab);
        type(d, "200");
        assertEquals(0.2f, pillar.getMagrin_end(), E);
        assertTrue(texts(a).contains("200"));
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());

        // the round pillar and the bare pipe are sized by a diameter; the duct and boxed pipe like the pillar
        KYPillarType[] kinds = {KYPillarType.KYPillarTypeRound, KYPillarType.KYPillarTypeAirDuct,
                KYPillarType.KYPillarTypePackagePipeline, KYPillarType.KYPillarTypeBareTube};
        String[] tabs = {"直径,高度,边距", "长度,宽度,高度,边距", "长度,宽度,高度,边距", "直径,高度,边距"};
        for (int i = 0; i < kinds.length; i++) {
            // Tool indices 2 to 5 in tab 1 are the round pillar, the duct, the boxed pipe and the
            // bare pipe, in that order.
            pickTool(a, R.id.component, 1, 2 + i);
            tap(a, 420, 600);
            assertEquals(kinds[i], a.canvas.selectedPillar.getType());
            d = ShadowDialog.getLatestDialog();
            assertEquals(tabs[i], tabNames(d));
            assertEquals("400", shown(d));                        // its own size, not the edited pillar's
            assertEquals(0.4f, a.canvas.selectedPillar.getLength(), E);
            type(d, "350");
            assertEquals(0.35f, a.canvas.selectedPillar.getLength(), E);
            // For the diameter kinds, one typed value sets both length and width.
            if (tabs[i].startsWith("直径")) {
                assertEquals(0.35f, a.canvas.selectedPillar.getWidth(), E);
            }
            click(d, R.id.tv_dialog_select_sure);
        }
        // One square pillar and four others.
        assertEquals(5, a.canvas.house.getPillars().size());
    }

    @Test
    public void wallFixturesSitOnAWallAndAreEdited() throws Exception {
        DrawActivity a = room();
        KYWallSignType[] kinds = {KYWallSignType.KYWallSignTypeElectricBoxStrong, KYWallSignType.KYWallSignTypeElectricBoxWeak,
                KYWallSignType.KYWallSignTypeRadiator, KYWallSignType.KYWallSignTypeAirLouver, KYWallSignType.KYWallSignTypeGasMeter,
                KYWallSignType.KYWallSignTypeGasConduit, KYWallSignType.KYWallSignTypeSocket, KYWallSignType.KYWallSignTypeSwich,
                KYWallSignType.KYWallSignTypeInfall};
        // The default widths in millimetres, by tool index.
        String[] widths = {"400", "400", "500", "150", "500", "500", "500", "500", "20"};
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 7, 8, 6}) {      // the socket last
            pickTool(a, R.id.component, 2, i);
            tap(a, 340, 500);
            assertEquals(kinds[i], a.canvas.selectedWallSign.getType());
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("宽度,厚度,高度,离地高度,边距", tabNames(d));
            // the dialog, reused, shows and keeps this fixture's own width, not an earlier one's
            assertEquals(widths[i], shown(d));
            assertEquals(Float.parseFloat(widths[i]) / 1000, a.canvas.selectedWallSign.getLength(), E);
            // The socket's dialog is left open, and the socket is edited after the loop.
            if (i != 6) {
                click(d, R.id.tv_dialog_select_sure);
            }
        }
        // the socket, dragged to the top wall, is edited
        KYWallSign socket = a.canvas.selectedWallSign;
        Dialog d = ShadowDialog.getLatestDialog();
        // (340, 310) is plan (-0.125, 10.0625), 10 px below the top wall, and the socket snaps to
        // wall 0.
        drag(a, 340, 500, 340, 310);
        draw(a);
        assertEquals(a.canvas.house.getWalls().get(0).getId(), socket.getWallId());
        // 9.875 is 0.25 m below the wall line at 10.125.
        assertEquals(9.875f, socket.getCenter().getY(), E);      // against the wall's face
        // With its default width of 0.5 m, the socket's margins share the remaining 2.5 m.
        assertEquals(3.0f - 0.5f, socket.getMagrin_strat() + socket.getMagrin_end(), E);

        type(d, "86");
        selectTab(d, R.string.dialog_thickness);
        type(d, "40");
        selectTab(d, R.string.dialog_Height);
        type(d, "87");
        selectTab(d, R.string.dialog_distance);
        assertEquals("1000", shown(d));
        type(d, "300");
        // The length, thickness and height tabs set length, width and height: 86 mm, 40 mm and 87
        // mm.
        assertEquals(0.086f, socket.getLength(), E);
        assertEquals(0.04f, socket.getWidth(), E);
        assertEquals(0.087f, socket.getHeight(), E);
        assertEquals(0.3f, socket.getHeightFormGround(), E);
        selectTab(d, R.string.dialog_Margin);
        type(d, "300");
        assertEquals(0.3f, socket.getMagrin_strat(), E);
        click(d, R.id.iv_chang_margin_ab);
        type(d, "400");
        assertEquals(0.4f, socket.getMagrin_end(), E);
        // An end margin of 0.4 with the 0.086 m length leaves 3.0 - 0.086 - 0.4 = 2.514 for the
        // start.
        assertEquals(3.0f - 0.086f - 0.4f, socket.getMagrin_strat(), E);
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());
        assertEquals(9, a.canvas.house.getWallSigns().size());
    }

    @Test
    public void floorMarksAreEditedInTheirDialog() throws Exception {
        DrawActivity a = room();
        KYGroundSignType[] kinds = {KYGroundSignType.KYGroundSignTypeClosestool, KYGroundSignType.KYGroundSignTypeFloorDrain,
                KYGroundSignType.KYGroundSignTypeFloorPlug, KYGroundSignType.KYGroundSignTypeUpHole,
                KYGroundSignType.KYGroundSignTypeDrainHole};
        // Tab lists and default sizes by tool index; the round marks get a diameter tab.
        String[] tabs = {"直径,边距", "直径,边距", "长度,宽度,高度,边距", "长度,宽度,高度,边距", "直径,边距"};
        String[] sizes = {"200", "200", "600", "250", "300"};
        for (int i : new int[]{0, 2, 3, 4, 1}) {                   // the floor drain last
            pickTool(a, R.id.component, 3, i);
            tap(a, 420, 600);
            assertEquals(kinds[i], a.canvas.selectedGroundSign.getType());
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(tabs[i], tabNames(d));
            assertEquals(sizes[i], shown(d));
            assertEquals(Float.parseFloat(sizes[i]) / 1000, a.canvas.selectedGroundSign.getLength(), E);
            // The floor drain stays selected with its dialog open, and it is the fifth and last
            // floor mark added.
            if (i != 1) {
                click(d, R.id.tv_dialog_select_sure);
            }
        }
        // the floor drain, dragged near the top-left corner, gets its diameter and margins typed
        KYGroundSign drain = a.canvas.house.getGroundSigns().get(4);
        assertSame(drain, a.canvas.selectedGroundSign);
        Dialog d = ShadowDialog.getLatestDialog();
        // Dragged to plan (-0.6875, 9.5), near the left and top walls, the drain takes wall 3.
        drag(a, 420, 600, 250, 400);
        draw(a);
        assertEquals(a.canvas.house.getWalls().get(3).getId(), drain.getWallId());
        type(d, "150");
        // One diameter sets both width and length.
        assertEquals(0.15f, drain.getWidth(), E);
        assertEquals(0.15f, drain.getLength(), E);
        selectTab(d, R.string.dialog_Margin);
        type(d, "300");
        assertEquals(0.3f, drain.getMagrin_strat(), E);
        // The start margin runs from the left wall to the drain's edge: centre x = -1.625 + 0.3 +
        // 0.075, where 0.075 is half of 0.15.
        assertEquals(-1.625f + 0.3f + 0.075f, drain.getCenter().getX(), E);
        click(d, R.id.iv_chang_margin_ab);
        type(d, "400");
        assertEquals(0.4f, drain.getMagrin_end(), E);
        // The end margin runs down from the top wall: centre y = 10.125 - 0.4 - 0.075 = 9.65.
        assertEquals(10.125f - 0.4f - 0.075f, drain.getCenter().getY(), E);
        assertTrue(texts(a).containsAll(Arrays.asList("300", "400")));
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());
        assertEquals(5, a.canvas.house.getGroundSigns().size());
    }

    @Test
    public void confirmingAfterATabSwitchKeepsTheStartAndEndMargins() throws Exception {
        DrawActivity a = room();
        pickTool(a, R.id.component, 3, 1);                       // 地漏, code 031
        tap(a, 420, 600);
        KYGroundSign drain = a.canvas.selectedGroundSign;
        Dialog d = ShadowDialog.getLatestDialog();
        drag(a, 420, 600, 250, 400);
        selectTab(d, R.string.dialog_Margin);
        type(d, "300");
        click(d, R.id.iv_chang_margin_ab);                       // the end margin (B)
        type(d, "400");
        // Leaving the margin tab and coming back must keep both typed margins, so confirm still
        // gives 0.3 and 0.4.
        selectTab(d, R.string.dialog_Diameter);
        selectTab(d, R.string.dialog_Margin);
        click(d, R.id.tv_dialog_select_sure);
        assertEquals(0.3f, drain.getMagrin_strat(), E);
        assertEquals(0.4f, drain.getMagrin_end(), E);
    }

    @Test
    public void stairsAreEditedAndTurned() throws Exception {
        DrawActivity a = room();
        pickTool(a, R.id.component, 4, 0);                       // 直梯, code 040
        // (420, 650) is plan (0.875, 7.9375).
        tap(a, 420, 650);
        KYStairs ladder = a.canvas.selectedStairs;
        assertEquals(KYStairsType.KYStairsTypeLadder, ladder.getType());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("长度,宽度,高度,边距", tabNames(d));
        drag(a, 420, 650, 300, 450);
        draw(a);
        type(d, "2600");
        selectTab(d, R.string.dialog_Width);
        type(d, "900");
        selectTab(d, R.string.dialog_Height);
        type(d, "3000");
        assertEquals(2.6f, ladder.getLength(), E);
        assertEquals(0.9f, ladder.getWidth(), E);
        assertEquals(3.0f, ladder.getHeight(), E);
        float turn = ladder.getReferOri();
        click(d, R.id.draw_select_stair_direction);
        // Each press turns the reference orientation by 90 degrees, wrapping at 360, so 270
        // becomes 0.
        assertEquals((turn + 90) % 360, ladder.getReferOri(), E);
        selectTab(d, R.string.dialog_Margin);
        type(d, "300");
        assertEquals(0.3f, ladder.getMagrin_strat(), E);
        click(d, R.id.iv_chang_margin_ab);
        type(d, "200");
        assertEquals(0.2f, ladder.getMagrin_end(), E);
        assertTrue(texts(a).containsAll(Arrays.asList("300", "200")));
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());

        // the corner and two-flight stairs open with their own sizes
        KYStairsType[] kinds = {KYStairsType.KYStairsTypeCornerStairs, KYStairsType.KYStairsTypeCornerStairsTwo};
        for (int i = 0; i < kinds.length; i++) {
            pickTool(a, R.id.component, 4, 1 + i);
            tap(a, 420, 650);
            assertEquals(kinds[i], a.canvas.selectedStairs.getType());
            // d is still the ladder's dialog, reused, and it shows each new stair's own length of
            // 3000 mm.
            assertEquals("3000", shown(d));
            assertEquals(3.0f, a.canvas.selectedStairs.getLength(), E);
            assertEquals(2.0f, a.canvas.selectedStairs.getWidth(), E);
            click(d, R.id.tv_dialog_select_sure);
        }
        assertEquals(3, a.canvas.house.getStairss().size());
    }

    @Test
    public void bathroomFixturesAreEditedInTheirDialog() throws Exception {
        DrawActivity a = room();
        KYBathroomType[] kinds = {KYBathroomType.KYBathroomTypeBathtub, KYBathroomType.KYBathroomTypeSquattingPan,
                KYBathroomType.KYBathroomTypeToilet, KYBathroomType.KYBathroomTypeWashBasin,
                KYBathroomType.KYBathroomTypeShowerRoomArc, KYBathroomType.KYBathroomTypeShowerRoomRect};
        // The default lengths in millimetres, by tool index.
        String[] lengths = {"1600", "620", "690", "800", "900", "1200"};
        for (int i : new int[]{0, 1, 2, 4, 5, 3}) {                // the wash basin last
            pickTool(a, R.id.component, 5, i);
            tap(a, 420, 600);
            assertEquals(kinds[i], a.canvas.selectedBathroom.getType());
            assertEquals(lengths[i], shown(ShadowDialog.getLatestDialog()));
            assertEquals(Float.parseFloat(lengths[i]) / 1000, a.canvas.selectedBathroom.getLength(), E);
            // The wash basin's dialog is left open; the basin is the sixth bathroom item, at index
            // 5.
            if (i != 3) {
                click(ShadowDialog.getLatestDialog(), R.id.tv_dialog_select_sure);
            }
        }
        // the wash basin, the one with a height above ground, is dragged to a corner and edited
        KYBathroom basin = a.canvas.house.getBathrooms().get(5);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("长度,宽度,高度,离地高度,边距", tabNames(d));
        // The drag ends at plan (-0.6875, 9.5), next to the left and top walls.
        drag(a, 420, 600, 250, 400);
        draw(a);
        type(d, "600");
        selectTab(d, R.string.dialog_Width);
        type(d, "450");
        selectTab(d, R.string.dialog_distance);
        type(d, "850");
        assertEquals(0.6f, basin.getLength(), E);
        assertEquals(0.45f, basin.getWidth(), E);
        assertEquals(0.85f, basin.getHeightFormGround(), E);
        selectTab(d, R.string.dialog_Margin);
        type(d, "300");
        assertEquals(0.3f, basin.getMagrin_strat(), E);
        click(d, R.id.iv_chang_margin_ab);
        type(d, "200");
        assertEquals(0.2f, basin.getMagrin_end(), E);
        assertTrue(texts(a).containsAll(Arrays.asList("300", "200")));
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());
        assertEquals(6, a.canvas.house.getBathrooms().size());
    }

    @Test
    public void furnitureSnapsToTheWallsShowsItsMarginsAndIsResizedAndTurned() throws Exception {
        DrawActivity a = room();
        pickTool(a, R.id.furniture, 0, 4);                       // 1.5米床, code 104
        // (340, 540) is plan (-0.125, 8.625).
        tap(a, 340, 540);
        KYFurniture bed = a.canvas.selectedFurniture;
        assertEquals(KYFurnitureType.KYFurnitureTypeBed15M, bed.getType());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("长度,宽度,高度,边距", tabNames(d));

        // dropped 0.375 off the left wall it snaps against it; the gap to the bottom wall is shown
        drag(a, 340, 540, 200, 560);
        // The drag ends at plan (-1.0, 8.5). The bed's frame spans 2.0 m along x and 1.5 m along
        // y, so its left edge at -2.0 is 0.375 past the wall. Snapped, the centre is at -1.625 +
        // 1.0, and the gap to the bottom wall is 8.5 - 0.75 - 7.125 = 0.625.
        assertEquals(-1.625f + 1.0f, bed.getCenter().getX(), E);
        assertEquals(8.5f, bed.getCenter().getY(), E);
        assertTrue(texts(a).contains("625"));
        assertEquals(0.625f, bed.getMagrin_end(), E);

        selectTab(d, R.string.dialog_Margin);
        type(d, "200");
        // The start margin is the gap to the left wall, so centre x moves to -1.625 + 0.2 + 1.0.
        assertEquals(-1.625f + 0.2f + 1.0f, bed.getCenter().getX(), E);
        click(d, R.id.iv_chang_margin_ab);
        assertEquals("625", shown(d));
        type(d, "300");
        // The end margin is the gap to the bottom wall: centre y = 7.125 + 0.3 + 0.75 = 8.175.
        assertEquals(7.125f + 0.3f + 0.75f, bed.getCenter().getY(), E);
        assertTrue(texts(a).containsAll(Arrays.asList("200", "300")));

        selectTab(d, R.string.dialog_Length);
        type(d, "1800");
        selectTab(d, R.string.dialog_Width);
        type(d, "1400");
        float[] frame = box(bed.getLines().subList(0, 4), new ArrayList<KYCircle>());
        assertEquals(1.8f, frame[1] - frame[0], E);
        assertEquals(1.4f, frame[3] - frame[2], E);
        click(d, R.id.draw_select_furniture_direction);           // each turn is 45 degrees
        click(d, R.id.draw_select_furniture_direction);
        // Two turns make 90 degrees, so the box swaps to 1.4 by 1.8.
        frame = box(bed.getLines().subList(0, 4), new ArrayList<KYCircle>());
        assertEquals(1.4f, frame[1] - frame[0], E);
        assertEquals(1.8f, frame[3] - frame[2], E);
        click(d, R.id.tv_dialog_select_sure);
        assertFalse(d.isShowing());
        assertFalse(bed.isSelect());
    }

    @Test
    public void everyFurnitureTypeDrawsItsOutline() throws Exception {
        DrawActivity a = room();
        Set<KYFurnitureType> drawn = EnumSet.noneOf(KYFurnitureType.class);
        // The test takes each string array's length as the number of grid items in that tab.
        int[] lists = {R.array.furniture_bedroom, R.array.furniture_livingroom, R.array.furniture_kitchen,
                R.array.furniture_study};
        for (int tab = 0; tab < lists.length; tab++) {
            for (int i = 0; i < a.getResources().getStringArray(lists[tab]).length; i++) {
                pickTool(a, R.id.furniture, tab, i);
                tap(a, 340, 540);
                KYFurniture piece = a.canvas.selectedFurniture;
                assertOutlineDrawn(a, piece);
                drawn.add(piece.getType());
                click(ShadowDialog.getLatestDialog(), R.id.tv_dialog_select_sure);
            }
        }
        // the types no tool places are built the way the screen builds them (DrawActivity.addFurniture)
        for (KYFurnitureType type : EnumSet.complementOf(EnumSet.copyOf(drawn))) {
            // Size 1.2 by 0.6 by 1.0, placed at (-0.125, 8.625), the plan point of the taps, then
            // selected and added to the house as a placed piece is.
            KYFurniture piece = new KYFurniture(type, 1.2f, 0.6f, 1.0f);
            piece.refresh(new KYPoint(-0.125f, 8.625f, 0));
            piece.setSelect(true);
            a.canvas.selectedFurniture = piece;
            a.canvas.house.getFurnitures().add(piece);
            assertOutlineDrawn(a, piece);
            drawn.add(type);
        }
        // All 44 types, the tool ones and the built ones together, have drawn an outline.
        assertEquals(44, drawn.size());
    }

    /** The screen's own draw call for the piece strokes an outline of the piece's size around its centre. */
    private static void assertOutlineDrawn(DrawActivity a, KYFurniture piece) {
        // A new canvas becomes the KCanvas's target, so the recording holds only what doDraw
        // strokes for this one piece.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1232, Bitmap.Config.ARGB_8888));
        a.canvas.canvas = canvas;
        piece.doDraw(a.canvas);
        ShadowCanvas c = Shadow.extract(canvas);
        String what = piece.getType().name();
        // At least one line, circle or path must have been painted.
        assertTrue(what, c.getLinePaintHistoryCount() + c.getCirclePaintHistoryCount() + c.getPathPaintHistoryCount() > 0);
        // The outline is every line after the first four, which form the frame, plus the circles.
        float[] outline = box(piece.getLines().subList(4, piece.getLines().size()), piece.getCircles());
        float size = Math.max(piece.getLength(), piece.getWidth());
        float x = piece.getCenter().getX();
        float y = piece.getCenter().getY();
        assertTrue(what, outline[0] < x && x < outline[1] && outline[2] < y && y < outline[3]);
        // The outline's larger side must lie between half the piece's larger size and that size
        // plus 0.2 m; for a 1.2 by 0.6 piece, that is 0.6 to 1.4.
        assertTrue(what, Math.max(outline[1] - outline[0], outline[3] - outline[2]) >= size / 2);
        assertTrue(what, Math.max(outline[1] - outline[0], outline[3] - outline[2]) <= size + 0.2f);
    }
}
