/*
 * Tests the Bluetooth scan screen with simulated advertising devices. The first test opens a fresh
 * screen for each meter while a band that is not a meter also advertises. It expects only the
 * meter's row, and after a tap it expects notifications to come on, so the mode taken from the
 * name suits that meter. The second test notes where the first row sits, pauses and resumes the
 * screen, and taps that spot with raw touch events. It expects no row and no connection until the
 * meter advertises again, and then the same tap connects.
 */
package com.kc.intelpaint.bluetooth;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lasermeter.StandInMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceActivityTest {

    /** Only meter names are listed, and the name of the tapped one decides how the app talks to it (first rule wins). */
    @Test
    public void listsMetersOnlyAndTheTappedNameDecidesTheMode() throws Exception {
        Application app = TestSupport.bluetoothPhone();
        // A name that is not a meter's; it advertises next to every meter and must never be
        // listed.
        StandInMeter band = new StandInMeter(app, "Mi Band 4", "00:1B:35:00:01:00", 0);
        StandInMeter[] meters = {
                new StandInMeter(app, "LDM-X100", "00:1B:35:00:01:01", 0),
                new StandInMeter(app, "BlueJC-40", "00:1B:35:00:01:02", 1),
                new StandInMeter(app, "DISTO D2", "00:1B:35:00:01:03", 2),
                new StandInMeter(app, "ARR1M ONE", "00:1B:35:00:01:04", 9),
                new StandInMeter(app, "Feasycom", "00:1B:35:00:01:05", 10)};
        for (StandInMeter meter : meters) {
            // A new screen for each meter, so the list starts empty and holds only this round's
            // devices.
            ScanDeviceActivity scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
            band.advertise();
            meter.advertise();
            ShadowLooper.idleMainLooper();
            ListView list = scan.findViewById(R.id.new_devices);
            // Exactly one row, so the band was filtered out.
            assertEquals(1, list.getCount());
            shadowOf(list).performItemClick(0);
            ShadowLooper.idleMainLooper();
            assertTrue(meter.name, meter.notificationsOn());
            // Switched off before the next round, so the next screen starts with no live
            // connection.
            meter.switchOff();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Back on the screen (from the lock screen, say) the scan starts afresh: a tap where the old row was does nothing. */
    @Test
    public void aResumedScanDropsTheRowsOfTheLastScan() throws Exception {
        Application app = TestSupport.bluetoothPhone();
        StandInMeter meter = new StandInMeter(app, "LDM-X100", "00:1B:35:00:01:01", 0);
        ActivityController<ScanDeviceActivity> controller = Robolectric.buildActivity(ScanDeviceActivity.class).setup();
        meter.advertise();
        ShadowLooper.idleMainLooper();
        ListView list = controller.get().findViewById(R.id.new_devices);
        // The centre of the first row is taken before the pause, because after the resume the list
        // has no rows to measure.
        View row = list.getChildAt(0);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // Raw touches hit whatever is at that point now, unlike an item click by position.
        tap(list, x, y);
        assertEquals(0, list.getCount());
        assertFalse(meter.isConnected());
        // Advertising again brings the row back at the same place, so the same tap now connects.
        meter.advertise();
        ShadowLooper.idleMainLooper();
        tap(list, x, y);
        assertTrue(meter.notificationsOn());
    }

    /** A finger's quick tap at (x, y) on a view. */
    static void tap(View view, float x, float y) {
        // Down and up share the down time t, and the up comes 50 ms later, so the gesture reads as
        // a quick tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the looper by a second also runs any click callbacks posted with a delay by
        // the touch handling.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
