package com.kc.intelpaint.draw.graph;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import q.rorbin.verticaltablayout.widget.TabView;

import static org.robolectric.Shadows.shadowOf;

/** Drives the drawing screen as a user does: a new house, the tool menus, taps and drags on the canvas. */
final class DrawToolsSupport {

    private DrawToolsSupport() {
    }

    /** DrawActivity started the way NewHouseDialogAct starts it for a new house, by a signed-in user. */
    static DrawActivity newHouse() throws Exception {
        DrawActivity activity = TestSupport.newHouseDrawing();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Opens a bottom menu (R.id.component, R.id.furniture or R.id.room), taps the side tab with the given
     * title and touches the tool with the given label.
     */
    static void pickTool(DrawActivity activity, int menuButton, String tab, String label) {
        activity.findViewById(menuButton).performClick();
        ShadowLooper.idleMainLooper();
        int category = menuButton == R.id.component ? 0 : menuButton == R.id.furniture ? 1 : 2;
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.frame_menu_layout);
        Fragment page = null;
        for (Fragment f : menu.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == category) {
                page = f;
            }
        }
        TabView tabView = (TabView) find(page.getView(), tab, TabView.class);
        tabView.performClick();
        ShadowLooper.idleMainLooper();
        View row = null;
        for (Fragment grid : page.getChildFragmentManager().getFragments()) {
            if (grid.getView() != null && grid.getArguments().getInt("key_type") == tabIndex(tabView)) {
                layout(activity, grid.getView());
                row = find(grid.getView(), label, TextView.class);
            }
        }
        if (row == null) {
            throw new AssertionError("no tool " + label);
        }
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int tabIndex(TabView tab) {
        ViewGroup strip = (ViewGroup) tab.getParent();
        return strip.indexOfChild(tab);
    }

    private static void layout(DrawActivity activity, View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(activity.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(activity.screenHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, activity.screenWidth, activity.screenHeight);
    }

    /** The first view of the given class whose text is the given text. */
    private static View find(View view, String text, Class<? extends TextView> type) {
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Dialog> T dialog() {
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Screen position of a world point on the canvas. */
    static float[] screen(KCanvas canvas, KYPoint world) {
        KYPoint s = canvas.worldToScreenPoint(world);
        return new float[]{s.getX(), s.getY()};
    }

    /** A quick tap at a world point. */
    static void tap(KCanvas canvas, KYPoint world) {
        float[] s = screen(canvas, world);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, s[0], s[1], 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, s[0], s[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A press held long enough to count as a drag (the canvas times it by the wall clock), moved through
     * the given world points, then lifted.
     */
    static void drag(KCanvas canvas, KYPoint... worldPoints) throws InterruptedException {
        float[] s = screen(canvas, worldPoints[0]);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, s[0], s[1], 0));
        Thread.sleep(300);
        for (int i = 1; i < worldPoints.length; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            s = screen(canvas, worldPoints[i]);
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, s[0], s[1], 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, s[0], s[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** Two fingers put down around a world point and spread from the given to the given screen distance. */
    static void pinch(KCanvas canvas, KYPoint world, float fromDistance, float toDistance) {
        float[] c = screen(canvas, world);
        TestSupport.pinch(canvas, c[0], c[1], fromDistance, toDistance);
    }
}
