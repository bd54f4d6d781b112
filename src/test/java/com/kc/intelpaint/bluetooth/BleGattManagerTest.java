/*
 * Checks how BleGattManager turns packets from a simulated laser meter into distance readings, one
 * protocol mode at a time. connect builds a StandInMeter and sets a listener that appends every
 * onProgress value to the shared readings list. It then connects in the given mode and runs the
 * main looper until the meter reports notifications on. Each test sends measurements or raw
 * packets, and after each meter it switches the meter off and idles the looper before the next
 * meter connects. Finally it checks that the readings list holds exactly one value per accepted
 * frame, in send order, and none for packets that are not distances.
 */
package com.kc.intelpaint.bluetooth;

import android.app.Application;

import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lasermeter.StandInMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BleGattManagerTest {

    /**
     * Shared by every connection in a test, so readings pile up in the order the measurements were
     * sent.
     */
    private final List<Float> readings = new ArrayList<>();

    private StandInMeter connect(Application app, String name, String address, int mode) {
        StandInMeter meter = new StandInMeter(app, name, address, mode);
        BleGattManager.getInstance().setDataListener(new StateListener() {
            @Override
            public void onTransferStart() {
            }

            @Override
            public void onProgress(float value) {
                readings.add(value);
            }

            @Override
            public void onDisconnected() {
            }
        });
        BleGattManager.getInstance().connectWithMode(name, address, mode);
        // The connection work is posted to the main looper, so without idling notificationsOn
        // would still be false here.
        ShadowLooper.idleMainLooper();
        assertTrue(name, meter.notificationsOn());
        return meter;
    }

    /** The other modes' frames: split (1), indicated float (2), ASCII digits (3), 'Y' frame (5, 15), AA..22 (9), text (10, 14), 4 bytes (12). */
    @Test
    public void eachModeReadsItsOwnFrame() throws Exception {
        Application app = TestSupport.bluetoothPhone();
        int[] modes = {1, 2, 3, 5, 9, 10, 12, 14, 15};
        for (int i = 0; i < modes.length; i++) {
            // The address ends in the loop index in hex, so each meter has its own address; for
            // example i = 3 gives "00:1B:35:00:02:03".
            StandInMeter meter = connect(app, "meter " + modes[i], String.format("00:1B:35:00:02:%02X", i), modes[i]);
            // A different distance for each mode, for example 10.234 for mode 9, so a value left
            // over from an earlier meter cannot match.
            float metres = 1.234f + modes[i];
            assertTrue(meter.measure(metres));
            // The newest reading is the last element; the 0.0005 tolerance allows for frames that
            // round to the millimetre.
            assertEquals("mode " + modes[i], metres, readings.get(readings.size() - 1), 0.0005f);
            // Switched off and idled so that the disconnect is handled before the next meter
            // connects.
            meter.switchOff();
            ShadowLooper.idleMainLooper();
        }
        // One reading per mode: no frame produced an extra or repeated value.
        assertEquals(modes.length, readings.size());
    }

    /**
     * What is not a distance passes by: a mode 0 packet without "ATD", a mode 11 status packet (6 bytes) or over 100 m,
     * a mode 1 packet that comes before any frame's start byte, and a mode 6 text fragment without its closing bracket.
     */
    @Test
    public void packetsThatAreNotADistanceAreIgnored() throws Exception {
        Application app = TestSupport.bluetoothPhone();
        StandInMeter atd = connect(app, "KCsoft-LM50", "00:1B:35:00:03:01", 0);
        // The header spells "ATS", not "ATD", so this packet must give no reading.
        atd.send(new byte[]{'A', 'T', 'S', 0, 0, 0x30, 0x34});
        atd.measure(1.234f);
        atd.switchOff();
        ShadowLooper.idleMainLooper();

        StandInMeter ls = connect(app, "LS-100B_201109", "00:1B:35:00:03:02", 11);
        // A six-byte packet is the status packet that mode 11 must skip.
        ls.send(new byte[]{0, 0, 0x04, (byte) 0xD2, 0, 0});
        // 150 m is over the 100 m limit and is dropped, while 99.5 m right after it is kept.
        ls.measure(150f);
        ls.measure(99.5f);
        ls.switchOff();
        ShadowLooper.idleMainLooper();

        StandInMeter split = connect(app, "meter 1", "00:1B:35:00:03:03", 1);
        // These bytes arrive before any frame's start byte, so they must not begin a reading.
        split.send(new byte[]{0x30, 0x34, 0x44});
        split.measure(2.5f);
        split.switchOff();
        ShadowLooper.idleMainLooper();

        StandInMeter text = connect(app, "meter 6", "00:1B:35:00:03:04", 6);
        // send returns true, so the fragment was delivered, and it still yields no value because
        // the closing bracket never comes.
        assertTrue(text.send("<D 1.2".getBytes(StandardCharsets.US_ASCII)));
        text.switchOff();
        ShadowLooper.idleMainLooper();

        // 1.234 from mode 0, 99.5 from mode 11 and 2.5 from mode 1; the mode 6 fragment adds
        // nothing.
        assertEquals(3, readings.size());
        assertEquals(1.234f, readings.get(0), 0.0005f);
        assertEquals(99.5f, readings.get(1), 0.0005f);
        assertEquals(2.5f, readings.get(2), 0.0005f);
    }
}
