package com.kc.intelpaint.bluetooth;

import android.app.Application;
import android.widget.ListView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import lasermeter.StandInMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceActivityTest {

    /** Only meter names are listed, and the name of the tapped one decides how the app talks to it (first rule wins). */
    @Test
    public void listsMetersOnlyAndTheTappedNameDecidesTheMode() throws Exception {
        Application app = TestSupport.bluetoothPhone();
        StandInMeter band = new StandInMeter(app, "Mi Band 4", "00:1B:35:00:01:00", 0);
        StandInMeter[] meters = {
                new StandInMeter(app, "LDM-X100", "00:1B:35:00:01:01", 0),
                new StandInMeter(app, "BlueJC-40", "00:1B:35:00:01:02", 1),
                new StandInMeter(app, "DISTO D2", "00:1B:35:00:01:03", 2),
                new StandInMeter(app, "ARR1M ONE", "00:1B:35:00:01:04", 9),
                new StandInMeter(app, "Feasycom", "00:1B:35:00:01:05", 10)};
        for (StandInMeter meter : meters) {
            ScanDeviceActivity scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
            band.advertise();
            meter.advertise();
            ShadowLooper.idleMainLooper();
            ListView list = scan.findViewById(R.id.new_devices);
            assertEquals(1, list.getCount());
            shadowOf(list).performItemClick(0);
            ShadowLooper.idleMainLooper();
            assertTrue(meter.name, meter.notificationsOn());
            meter.switchOff();
            ShadowLooper.idleMainLooper();
        }
    }
}
