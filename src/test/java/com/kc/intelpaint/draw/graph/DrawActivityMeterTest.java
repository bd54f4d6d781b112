/*
 * Robolectric tests of the drawing screen with Bluetooth laser meters: the scan screen opened from
 * the toolbar icon, the wall panel's measure button, and what happens when a meter drops. Each
 * test starts DrawActivity with the extras the new-house form sends and connects one of the two
 * meters built in phoneAndMeters. It then draws a wall so that the wall's panel opens, and reads
 * the panel's length field after the meter sends a reading. Meter replies and view updates arrive
 * on the main looper, so each step that waits on them idles it first.
 */
package com.kc.intelpaint.draw.graph;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kc.intelpaint.bluetooth.ScanDeviceActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.draw.tool.DrawConstants;
import lasermeter.StandInMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class DrawActivityMeterTest {

    private Application app;
    private StandInMeter kcsoft;
    private StandInMeter ls100;

    @Before
    public void phoneAndMeters() throws Exception {
        TestSupport.signedIn();
        app = TestSupport.bluetoothPhone();
        // Two meters with different advertised names and addresses, so the scan list and the
        // connection checks can tell them apart.
        kcsoft = new StandInMeter(app, "KCsoft-LM50", "00:1B:35:00:00:01", 0);
        ls100 = new StandInMeter(app, "LS-100B_201109", "00:1B:35:00:00:02", 11);
    }

    /** The drawing screen as NewHouseDialogAct starts it for a new house. */
    private DrawActivity start() {
        Intent intent = new Intent(app, DrawActivity.class);
        intent.putExtra("creatType", "creatNewHouse");
        intent.putExtra("cityArea", "浙江-杭州-西湖");
        intent.putExtra("address", "文三路1号");
        intent.putExtra("houseName", "张家");
        intent.putExtra("houseType", "三室一厅");
        return Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
    }

    /** Draws one wall with a finger; its panel opens. */
    private Dialog drawWall(DrawActivity draw) throws Exception {
        long t = SystemClock.uptimeMillis();
        // One horizontal stroke from x 150 to x 550 at y 400, made of four 100 px moves.
        draw.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 400, 0));
        for (int i = 1; i <= 4; i++) {
            draw.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 150 + 100 * i, 400, 0));
        }
        Thread.sleep(300); // the canvas times the press on the wall clock: a shorter one draws nothing
        draw.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 550, 400, 0));
        // The panel is shown through work posted to the main looper, so the looper is idled before
        // the latest dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    private static String measure(Dialog panel, StandInMeter meter, float metres) {
        panel.findViewById(R.id.tv_dilaog_measure).performClick();
        // measure must return true before the looper is idled; the idle delivers the reading into
        // the length field.
        assertTrue(meter.measure(metres));
        ShadowLooper.idleMainLooper();
        return ((TextView) panel.findViewById(R.id.et_drawwall_length)).getText().toString();
    }

    @Test
    public void theBluetoothIconFindsMetersAndATapConnectsOne() throws Exception {
        DrawActivity draw = start();
        ImageView icon = draw.findViewById(R.id.iv_bluetooth);
        icon.performClick();
        Intent started = shadowOf(draw).getNextStartedActivity();
        assertEquals(ScanDeviceActivity.class.getName(), started.getComponent().getClassName());

        ScanDeviceActivity scan = Robolectric.buildActivity(ScanDeviceActivity.class, started).setup().get();
        kcsoft.advertise();
        ls100.advertise();
        // kcsoft advertises twice, yet the list holds 2 entries, so a device that repeats its
        // advertisement is listed only once.
        kcsoft.advertise();
        ShadowLooper.idleMainLooper();
        ListView list = scan.findViewById(R.id.new_devices);
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText("LS-100B_201109"));
        ShadowLooper.idleMainLooper();

        // Picking one device finishes the scan screen and connects only that meter. The icon then
        // shows the connected drawable and stops taking clicks.
        assertTrue(scan.isFinishing());
        assertTrue(ls100.notificationsOn());
        assertFalse(kcsoft.isConnected());
        assertEquals(R.drawable.lfsq_bluetooth_, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(icon.isClickable());
    }

    @Test
    public void measureFillsTheWallLengthInTheUnitOfTheSettings() throws Exception {
        DrawActivity draw = start();
        TestSupport.connectMeter(new Intent(draw, ScanDeviceActivity.class), kcsoft);
        Dialog panel = drawWall(draw);
        // 1.234 m shows as 1234, because the default unit is millimetres.
        assertEquals("1234", measure(panel, kcsoft, 1.234f));

        kcsoft.switchOff();
        // With inch precision set, 2.54 m reads 100.0: 2.54 / 0.0254 = 100, shown with one
        // decimal.
        SettingSPInfo.setPrecision(DrawConstants.inchLabel);
        TestSupport.connectMeter(new Intent(draw, ScanDeviceActivity.class), ls100);
        assertEquals("100.0", measure(panel, ls100, 2.54f));
    }

    @Test
    public void whenTheMeterDropsTheIconShowsItAndMeasureScansAgain() throws Exception {
        DrawActivity draw = start();
        TestSupport.connectMeter(new Intent(draw, ScanDeviceActivity.class), kcsoft);
        Dialog panel = drawWall(draw);
        assertEquals("2000", measure(panel, kcsoft, 2f));

        kcsoft.switchOff();
        // Idling delivers the disconnect, which restores the unconnected icon and makes it
        // clickable again.
        ShadowLooper.idleMainLooper();
        ImageView icon = draw.findViewById(R.id.iv_bluetooth);
        assertEquals(R.drawable.lfsq_bluetooth, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(icon.isClickable());

        // With no meter connected, measure opens the scan screen instead of reading. Reconnecting
        // through that intent lets the same panel measure again.
        panel.findViewById(R.id.tv_dilaog_measure).performClick();
        Intent started = shadowOf(draw).getNextStartedActivity();
        assertEquals(ScanDeviceActivity.class.getName(), started.getComponent().getClassName());
        kcsoft.switchOn();
        TestSupport.connectMeter(started, kcsoft);
        assertEquals("3500", measure(panel, kcsoft, 3.5f));
    }
}
