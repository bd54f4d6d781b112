/*
 * Stand-in for a Bluetooth LE laser distance meter, the device the app pairs with (no library
 * serves one). It is the peripheral side of Robolectric's Bluetooth shadows: it advertises its name
 * to the LE scans that are running; it accepts the app's GATT connection and offers one service with
 * a notify characteristic (indicate in mode 2) carrying the notification switch (CCCD) and a write
 * characteristic, under the UUIDs of its mode (com.kc.intelpaint.bluetooth.BleUuids; mode 9 keeps
 * its write characteristic in its second service); once the app has switched notifications on,
 * each distance measured goes out in that mode's frame. It can be switched off, which drops the
 * link. stubs/ compiles with the app, where Robolectric (a test dependency) is not on the class
 * path, so the shadows are reached by reflection.
 */
package lasermeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kc.intelpaint.bluetooth.BleUuids;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class StandInMeter {

    public final String name;
    public final String address;
    public final int mode;
    public final BluetoothDevice device;

    private final BluetoothAdapter adapter;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic notify;
    private final BluetoothGattDescriptor cccd;
    private BluetoothGatt link;
    private boolean on = true;

    /** A meter of the given mode (the app's mode numbers), advertising as name from address. */
    public StandInMeter(Context context, String name, String address, int mode) {
        this.name = name;
        this.address = address;
        this.mode = mode;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        call(shadow(device), "setName", name);

        String[] uuids = uuidsOf(mode);
        BluetoothGattService main = new BluetoothGattService(UUID.fromString(uuids[0]),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(UUID.fromString(uuids[1]),
                mode == 2 ? BluetoothGattCharacteristic.PROPERTY_INDICATE : BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        cccd = new BluetoothGattDescriptor(UUID.fromString(BleUuids.clientConfigUuid),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(cccd);
        main.addCharacteristic(notify);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(uuids[2]),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        services.add(main);
        if (mode == 9) {
            BluetoothGattService second = new BluetoothGattService(UUID.fromString(BleUuids.mode9SecondService),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            second.addCharacteristic(write);
            services.add(second);
        } else {
            main.addCharacteristic(write);
        }

        call(shadow(device), "setGattConnectionInterceptor", interceptor());
    }

    /** Service, notify characteristic and write characteristic of a mode (8 and 12 share 7's and 11's). */
    static String[] uuidsOf(int mode) {
        switch (mode) {
            case 0: return new String[]{BleUuids.mode0Service, BleUuids.mode0Characteristic, BleUuids.mode0Write};
            case 1: return new String[]{BleUuids.mode1Service, BleUuids.mode1Characteristic, BleUuids.mode1Write};
            case 2: return new String[]{BleUuids.mode2Service, BleUuids.mode2Characteristic, BleUuids.mode2Write};
            case 3: return new String[]{BleUuids.mode3Service, BleUuids.mode3Characteristic, BleUuids.mode3Write};
            case 4: return new String[]{BleUuids.mode4Service, BleUuids.mode4Characteristic, BleUuids.mode4Write};
            case 5: return new String[]{BleUuids.mode5Service, BleUuids.mode5Characteristic, BleUuids.mode5Write};
            case 6: return new String[]{BleUuids.mode6Service, BleUuids.mode6Characteristic, BleUuids.mode6Write};
            case 7:
            case 8: return new String[]{BleUuids.mode7Service, BleUuids.mode7Characteristic, BleUuids.mode7Write};
            case 9: return new String[]{BleUuids.mode9Service, BleUuids.mode9Characteristic, BleUuids.mode9Write};
            case 10: return new String[]{BleUuids.mode10Service, BleUuids.mode10Characteristic, BleUuids.mode10Write};
            case 11:
            case 12: return new String[]{BleUuids.mode11Service, BleUuids.mode11Characteristic, BleUuids.mode11Write};
            case 13: return new String[]{BleUuids.mode13Service, BleUuids.mode13Characteristic, BleUuids.mode13Write};
            case 14: return new String[]{BleUuids.mode14Service, BleUuids.mode14Characteristic, BleUuids.mode14Write};
            case 15: return new String[]{BleUuids.mode15Service, BleUuids.mode15Characteristic, BleUuids.mode15Write};
            default: throw new IllegalArgumentException("no meter mode " + mode);
        }
    }

    /** One advertisement (its local name) to every LE scan running now; false if none heard it. */
    public boolean advertise() {
        if (!on) return false;
        @SuppressWarnings("unchecked")
        Set<BluetoothAdapter.LeScanCallback> scans =
                (Set<BluetoothAdapter.LeScanCallback>) call(shadow(adapter), "getLeScanCallbacks");
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[nameBytes.length + 2];
        record[0] = (byte) (nameBytes.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(scans)) {
            scan.onLeScan(device, -60, record);
        }
        return !scans.isEmpty();
    }

    /** The app holds an open GATT link to this meter. */
    public boolean isConnected() {
        return link != null && (Boolean) call(shadow(link), "isConnected");
    }

    /** The app has switched notifications (indications in mode 2) on through the CCCD. */
    public boolean notificationsOn() {
        byte[] wanted = mode == 2 ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        return isConnected() && Arrays.equals(wanted, cccd.getValue());
    }

    /**
     * The user measures a distance: it goes out as this mode's frame (mode 1 in two packets). False,
     * and nothing sent, while the link is down or notifications are off.
     */
    public boolean measure(float metres) {
        return send(frames(mode, metres));
    }

    /** Sends these notifications as they are (another firmware's packets); false as measure. */
    public boolean send(byte[]... packets) {
        if (!notificationsOn()) return false;
        BluetoothGattCallback callback = (BluetoothGattCallback) call(shadow(link), "getGattCallback");
        for (byte[] packet : packets) {
            notify.setValue(packet);
            callback.onCharacteristicChanged(link, notify, packet);
        }
        return true;
    }

    /** Switched off (or out of range): the link drops, and it neither advertises nor connects. */
    public void switchOff() {
        on = false;
        if (isConnected()) {
            call(shadow(link), "notifyDisconnection", address);
        }
    }

    public void switchOn() {
        on = true;
    }

    /** The notifications that carry one distance in a mode's frame. */
    public static byte[][] frames(int mode, float metres) {
        int mm = Math.round(metres * 1000);
        switch (mode) {
            case 0: // "ATD", then 0.1 mm as uint32 big-endian
                return one(concat("ATD".getBytes(StandardCharsets.US_ASCII), uint32(mm * 10)));
            case 1: { // 11 bytes from AA, bytes 6..9 the millimetres as BCD, split over two packets
                byte[] frame = new byte[11];
                frame[0] = (byte) 0xAA;
                String digits = String.format(Locale.ROOT, "%08d", mm);
                for (int i = 0; i < 4; i++) {
                    frame[6 + i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
                }
                return new byte[][]{Arrays.copyOfRange(frame, 0, 6), Arrays.copyOfRange(frame, 6, 11)};
            }
            case 2: // metres as a float, little-endian
                return one(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(mm / 1000f).array());
            case 3:
            case 4: // ASCII "D: ddd.ddd" (metres)
                return one(String.format(Locale.ROOT, "D: %07.3f", mm / 1000f).getBytes(StandardCharsets.US_ASCII));
            case 5:
            case 15: // byte 4 'Y', bytes 5..8 millimetres as uint32 big-endian
                return one(concat(new byte[]{0, 0, 0, 0, 'Y'}, uint32(mm)));
            case 9: // AA .. .. 22 .. .., bytes 6..9 millimetres as uint32 big-endian
                return one(concat(new byte[]{(byte) 0xAA, 0, 0, 0x22, 0, 0}, uint32(mm)));
            case 10: // "<label> <n> mm"
                return one(("D " + mm + " mm\r\n").getBytes(StandardCharsets.US_ASCII));
            case 11:
            case 12: // millimetres as uint32 big-endian
                return one(uint32(mm));
            case 14: // metres with a unit letter
                return one(String.format(Locale.ROOT, "%.3fm\r\n", mm / 1000f).getBytes(StandardCharsets.US_ASCII));
            default: // 6, 7, 8, 13: the app's parsers for these compare with blank markers
                throw new UnsupportedOperationException("no frame the app reads in mode " + mode);
        }
    }

    private static byte[][] one(byte[] packet) {
        return new byte[][]{packet};
    }

    private static byte[] uint32(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    /** When the app connects: offer the services, and answer (as the radio would, a moment later). */
    private Object interceptor() {
        try {
            Class<?> type = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("onNewGattConnection")) {
                        accept((BluetoothGatt) args[0]);
                        return null;
                    }
                    if (method.getName().equals("equals")) return proxy == args[0];
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    return "StandInMeter " + name;
                }
            });
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the stand-in meter runs under Robolectric", e);
        }
    }

    private void accept(final BluetoothGatt gatt) {
        if (!on) return;
        link = gatt;
        cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        Object shadow = shadow(gatt);
        for (BluetoothGattService service : services) {
            call(shadow, "addDiscoverableService", service);
        }
        call(shadow, "allowCharacteristicNotification", notify);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (on && link == gatt) {
                    call(shadow(gatt), "notifyConnection", address);
                }
            }
        });
    }

    private static Object shadow(Object instance) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the stand-in meter runs under Robolectric", e);
        }
    }

    private static Object call(Object target, String method, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(method, e);
                }
            }
        }
        throw new IllegalStateException("no " + method + " on " + target.getClass().getName());
    }
}
