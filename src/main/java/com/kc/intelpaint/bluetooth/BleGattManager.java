/*
 * Manages one Bluetooth Low Energy GATT link to a measuring device whose protocol is chosen by an
 * integer mode, with modes 0 to 15 handled. connectWithMode stores the device and mode. startMode
 * then loads that mode's service and characteristic UUIDs into static fields and either connects,
 * or, when already connected, disconnects first and lets the disconnect callback reconnect. After
 * service discovery the callback subscribes to the device, caches the write and notify
 * characteristics, and turns each later notification into a float through the current mode's
 * parser, passing it to the data listener's onProgress. init must supply a Context before
 * initBluetooth or connect can work.
 */
package com.kc.intelpaint.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.L;

import events.ConnectionStateEvent;
import events.InitBluetoothEvent;
import events.ServicesDiscoveredEvent;
import app.geometry.UnitConverter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// Main Bluetooth Class
public class BleGattManager {
    /**
     * UUID strings for the active mode, written by the resetUuidsForMode methods and parsed with
     * UUID.fromString during discovery and caching, so a mode must be selected before services are
     * discovered. Being static, they are shared by every instance of the class.
     */
    private static String serviceUuid = "";
    /**
     * Only resetUuidsForMode9 writes this, and cacheCharacteristics reads it only when commandMode
     * is 9, so in other modes any earlier value has no effect.
     */
    private static String notifyServiceUuid = "";
    private static String characteristicUuid = "";
    private static String writeUuid = "";
    final private String logTag = "BLESERVICE";
    /**
     * Set by startMode when a new mode is requested while connected; the STATE_DISCONNECTED
     * callback then reconnects with the stored name, address and mode instead of clearing the
     * device name.
     */
    boolean reconnectPending = false;
    private Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    // Connection state
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Rebuilt by each cacheCharacteristics call from every characteristic of the selected service
     * or services.
     */
    private ArrayList<BluetoothGattCharacteristic> discoveredCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
    /**
     * Target of all outgoing commands, chosen in cacheCharacteristics; it may stay null, and then
     * every send helper except sendEmptyCommandOrNotify does nothing.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private String deviceAddress;
    private String deviceName;
    /**
     * Receives onProgress readings plus onTransferStart and onDisconnected; while it is null,
     * parsed values are dropped and the two ConnectionStateEvents are not posted either.
     */
    private StateListener dataListener;
    /**
     * Receives onConnectSuccess and onConnectFail; startMode calls onConnectFail without a null
     * check, so it must be set before connectWithMode can fail.
     */
    private ConnectListener stateListener;
    /**
     * For values 0 to 15 this selects the UUID set in startMode, the parser in
     * onCharacteristicChanged and the command in sendCommandForMode; any other value falls through
     * every branch.
     */
    private int commandMode = 0;
    /**
     * Reassembly buffer for mode 1 frames that arrive split across notifications; it stays null
     * until accumulateFrame sees a header byte.
     */
    List<Byte> receivedBytes;

    private static BleGattManager instance;
    /**
     * Lazily creates the shared manager; the second null check inside the class lock keeps two
     * racing threads from both constructing one.
     */
    public static BleGattManager getInstance() {
        // Double checked locking
        if (instance == null) {
            synchronized (BleGattManager.class) {
                if (instance == null) {
                    instance = new BleGattManager();
                }
            }
        }
        return instance;
    }
    /**
     * Modes 8 and 12 reuse the UUIDs of modes 7 and 11, and an unhandled mode keeps whatever UUIDs
     * were set before. When connected it only sets reconnectPending and disconnects; the
     * disconnect callback re-enters through connectWithMode and then lands in the lower branch. A
     * CONNECTING state also falls through to connect.
     */
    private void startMode() {
        if (commandMode == 0) resetUuidsForMode0();
        if (commandMode == 1) resetUuidsForMode1();
        if (commandMode == 2) resetUuidsForMode2();
        if (commandMode == 3) resetUuidsForMode3();
        if (commandMode == 4) resetUuidsForMode4();
        if (commandMode == 5) resetUuidsForMode5();
        if (commandMode == 6) resetUuidsForMode6();
        if (commandMode == 7) resetUuidsForMode7();
        if (commandMode == 8) resetUuidsForMode7();
        if (commandMode == 9) resetUuidsForMode9();
        if (commandMode == 10) resetUuidsForMode10();
        if (commandMode == 11) resetUuidsForMode11();
        if (commandMode == 12) resetUuidsForMode11();
        if (commandMode == 13) resetUuidsForMode13();
        if (commandMode == 14) resetUuidsForMode14();
        if (commandMode == 15) resetUuidsForMode15();
        // The adapter is fetched again on each call, so a mode change picks up the current
        // adapter.
        if (!initBluetooth()) {
            Log.e(logTag, "Unable to initialize Bluetooth");
            return;
        }

        if (connectionState == BluetoothProfile.STATE_CONNECTED) {

            reconnectPending = true; // after disconnect -> reconnect with new mode
            // disconnectGatt only requests the disconnect; the gatt is closed later by the
            // STATE_DISCONNECTED callback, not here.
            stopService();
            return;
        }

        // Clearing the flag here keeps an earlier pending request from triggering a second
        // reconnect when this connection later drops.
        reconnectPending = false;
        // connectWithMode has just stored this address, so connect reuses bluetoothGatt whenever
        // it is still open; after a disconnect callback closeGatt has nulled it, so a fresh
        // connectGatt is made.
        if (!connect(deviceAddress)) {
            stateListener.onConnectFail();
        }
    }

    public void resetUuidsForMode3() {
        serviceUuid = BleUuids.mode3Service;
        characteristicUuid = BleUuids.mode3Characteristic;
        writeUuid = BleUuids.mode3Write;
    }

    public void resetUuidsForMode6() {
        serviceUuid = BleUuids.mode6Service;
        characteristicUuid = BleUuids.mode6Characteristic;
        writeUuid = BleUuids.mode6Write;
    }

    public void resetUuidsForMode7() {
        serviceUuid = BleUuids.mode7Service;
        characteristicUuid = BleUuids.mode7Characteristic;
        writeUuid = BleUuids.mode7Write;
    }

    public void resetUuidsForMode2() {
        serviceUuid = BleUuids.mode2Service;
        characteristicUuid = BleUuids.mode2Characteristic;
        writeUuid = BleUuids.mode2Write;
    }

    public void resetUuidsForMode11() {
        serviceUuid = BleUuids.mode11Service;
        characteristicUuid = BleUuids.mode11Characteristic;
        writeUuid = BleUuids.mode11Write;
    }

    public void resetUuidsForMode10() {
        serviceUuid = BleUuids.mode10Service;
        characteristicUuid = BleUuids.mode10Characteristic;
        writeUuid = BleUuids.mode10Write;
    }

    /**
     * The only mode with a second service: cacheCharacteristics scans its characteristics
     * alongside the main service's, so the write and notify characteristics may come from either
     * service.
     */
    public void resetUuidsForMode9() {
        serviceUuid = BleUuids.mode9Service;
        notifyServiceUuid = BleUuids.mode9SecondService;
        characteristicUuid = BleUuids.mode9Characteristic;
        writeUuid = BleUuids.mode9Write;
    }

    public void resetUuidsForMode0() {
        serviceUuid = BleUuids.mode0Service;
        characteristicUuid = BleUuids.mode0Characteristic;
        writeUuid = BleUuids.mode0Write;
    }

    public void resetUuidsForMode4() {
        serviceUuid = BleUuids.mode4Service;
        characteristicUuid = BleUuids.mode4Characteristic;
        writeUuid = BleUuids.mode4Write;
    }

    public void resetUuidsForMode5() {
        serviceUuid = BleUuids.mode5Service;
        characteristicUuid = BleUuids.mode5Characteristic;
        writeUuid = BleUuids.mode5Write;
    }

    public void resetUuidsForMode13() {
        serviceUuid = BleUuids.mode13Service;
        characteristicUuid = BleUuids.mode13Characteristic;
        writeUuid = BleUuids.mode13Write;
    }

    public void resetUuidsForMode15() {
        serviceUuid = BleUuids.mode15Service;
        characteristicUuid = BleUuids.mode15Characteristic;
        writeUuid = BleUuids.mode15Write;
    }

    public void resetUuidsForMode14() {
        serviceUuid = BleUuids.mode14Service;
        characteristicUuid = BleUuids.mode14Characteristic;
        writeUuid = BleUuids.mode14Write;
    }

    public void resetUuidsForMode1() {
        serviceUuid = BleUuids.mode1Service;
        characteristicUuid = BleUuids.mode1Characteristic;
        writeUuid = BleUuids.mode1Write;
    }

    /**
     * Returns null if the charset is unavailable; writeToCharacteristic and writeBytes skip null
     * payloads, so the write is dropped instead of failing later.
     */
    byte[] toBytesUtf8(String inputstring) {
        try {
            return inputstring.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.v("Str2Byte_erro", e.toString());
            return null;
        }
    }

    /**
     * Records mode, address and name before startMode, so the disconnect callback can call this
     * again with the same values during a mode switch.
     */
    public void connectWithMode(String name, String address, int mode) {
        commandMode = mode;
        deviceAddress = address;
        deviceName = name; // Store the device name in case we need to reconnect
        startMode();
    }

    /**
     * Same null-on-failure contract as toBytesUtf8, using the ASCII charset; only mode 14 uses it.
     */
    byte[] toBytesAscii(String inputString) {
        try {
            return inputString.getBytes("ASCII");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.v("", e.toString());
            return null;
        }
    }

    /**
     * Stages the bytes on the cached write characteristic and queues the write; nothing is sent if
     * no write characteristic was found or the encoding failed.
     */
    void writeToCharacteristic(byte[] mesg) {
        if (writeCharacteristic != null && mesg != null) {
            writeCharacteristic.setValue(mesg);
            writeGattCharacteristic(writeCharacteristic);
        }
    }


    @Subscribe
    public void onEventAsync(InitBluetoothEvent startEventAsync) {
        if (!initBluetooth()) {
            Log.e(logTag, "Unable to initialize Bluetooth");
        }
    }

    /**
     * Android invokes these callbacks on a Binder thread, not the main thread, so every listener
     * call and EventBus post made from here happens off the UI thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
                Log.i(logTag, "Connected to GATT server.");
                // discoverServices is called inside the log statement; its boolean only says the
                // request was queued, and the result arrives later in onServicesDiscovered.
                Log.i(logTag, "Attempting to start service discovery:" + bluetoothGatt.discoverServices());
                if (dataListener != null) {
                    Log.e("dasdad", "" + "");
                    EventBus.getDefault().post(new ConnectionStateEvent(2));
                    dataListener.onTransferStart();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = BluetoothProfile.STATE_DISCONNECTED;

                // During a mode switch the old gatt is closed first, so connect finds
                // bluetoothGatt null and opens a new connection. startMode, reached through
                // connectWithMode, already clears reconnectPending because the state is now
                // DISCONNECTED.
                if (reconnectPending) {
                    // Clean up old gatt, then reconnect with the new mode
                    closeGatt();
                    connectWithMode(deviceName, deviceAddress, commandMode);
                    reconnectPending = false;
                } else {
                    // On an ordinary disconnect the gatt is released and the name cleared, but
                    // deviceAddress is kept.
                    closeGatt();
                    clearDeviceName();
                }
                if (dataListener != null) {
                    // During a mode switch this fires after the reconnect request, so listeners
                    // see a disconnect even though a new connection attempt has already started.
                    EventBus.getDefault().post(new ConnectionStateEvent(0));
                    dataListener.onDisconnected();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // onConnectSuccess is reported before the subscription descriptor write has completed,
            // so the device is announced as ready while that write is still pending.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (stateListener != null) {
                    stateListener.onConnectSuccess();
                }
                List<BluetoothGattService> gattServices = gatt.getServices();
                for (BluetoothGattService service : gattServices) {
                    // UUID.fromString throws on a malformed string, so serviceUuid and
                    // characteristicUuid must hold valid UUIDs by now. The comparison here is
                    // between UUID objects, so letter case does not matter, unlike the string
                    // comparison in cacheCharacteristics.
                    if (service.getUuid().equals(UUID.fromString(serviceUuid))) {
                        // Mode 2 subscribes with indications; every other mode subscribes with
                        // notifications.
                        if (commandMode == 2) {
                            enableIndication(gatt, service.getCharacteristic(UUID.fromString(characteristicUuid)));
                        } else {
                            enableNotification(gatt, service.getCharacteristic(UUID.fromString(characteristicUuid)));
                        }
                    }
                }
                // ServicesDiscoveredEvent is posted only after the write characteristic has been
                // chosen, so subscribers can send commands from that event.
                cacheCharacteristics(getGattServices());
                EventBus.getDefault().post(new ServicesDiscoveredEvent());
            } else {
                // A failed discovery reports onConnectFail and clears the name, but the link and
                // the gatt stay open.
                Log.w(logTag, "onServicesDiscovered received: " + status);
                if (stateListener != null) {
                    stateListener.onConnectFail();
                }
                clearDeviceName();
            }
        }

        // Two steps are needed: setCharacteristicNotification only enables local delivery, and
        // writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor asks the device
        // to send. Returns false when either step cannot start; the caller ignores the result.
        private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == null) return false;
            boolean success = gatt.setCharacteristicNotification(characteristic, true);
            Log.e(logTag, "ENABLE NOTIFICATION!!!!: " + success);
            if (!success) return false;
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(BleUuids.clientConfigUuid));
            if (clientConfig == null) return false;
            Log.i(logTag, "enable notification");
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(clientConfig);
        }

        // Same two steps as enableNotification with ENABLE_INDICATION_VALUE; with indications each
        // value is acknowledged by the receiving side.
        private boolean enableIndication(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == null) return false;
            boolean success = gatt.setCharacteristicNotification(characteristic, true);
            Log.e(logTag, "ENABLE NOTIFICATION!!!!: " + success);
            if (!success) return false;
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(BleUuids.clientConfigUuid));
            if (clientConfig == null) return false;
            Log.i(logTag, "enable notification");
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            return gatt.writeDescriptor(clientConfig);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.v("dataGet1", "--------write success----- status:" + status);

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (commandMode != 1) {

                final byte[] origin_data = characteristic.getValue();
                Log.v("data", ":" + origin_data.toString());

                // Each byte becomes two uppercase hex digits, so a byte of -1 is written as FF;
                // this string is used only for logging.
                StringBuilder stringBuilder = new StringBuilder(origin_data.length);
                StringBuilder linear_data = new StringBuilder(origin_data.length);
                L.d("" + new String(origin_data));

                if (origin_data.length > 0) {
                    for (byte byteChar : origin_data) {
                        Log.v("data_byteChar", ":" + byteChar);
                        stringBuilder.append(String.format("%02X", byteChar));
                    }
                    Log.v("onCharacteristicChanged", ":" + stringBuilder.toString());
                }

                if (commandMode == 0) {
                    parseLabeledValue(origin_data);
                }

                if (commandMode == 2) {
                    parseLittleEndianFloat(origin_data);
                }

                if (commandMode == 3) {
                    parseDecimalValue(origin_data);
                }
                if (commandMode == 4) {
                    parseDecimalValue(origin_data);
                }
                if (commandMode == 5) {
                    parseFramedValue(origin_data);
                }

                if (commandMode == 6) {
                    parseXmlValue(origin_data);
                }
                if (commandMode == 7) {
                    parseXmlValue(origin_data);
                }
                if (commandMode == 8) {
                    parseXmlValue(origin_data);
                }
                if (commandMode == 9) {
                    parseHexFrame(origin_data);
                }

                if (commandMode == 10) {
                    parseUnitValue(origin_data);
                }

                if (commandMode == 11) {
                    parseHexValue(origin_data);
                }

                if (commandMode == 12) {
                    parseHexValue(origin_data);
                }

                if (commandMode == 13) {
                    parseDelimitedValue(origin_data);
                }
                if (commandMode == 14) {
                    parseSuffixedValue(origin_data);
                }
                if (commandMode == 15) {
                    parseFramedValue(origin_data);
                }

            } else {
                final byte[] data = characteristic.getValue();
                accumulateFrame(data);

            }
        }
    };

    /**
     * Takes single hex digits at string offsets 7, 9, 11, 15, 17 and 19, which are the low nibbles
     * of bytes 3, 4, 5, 7, 8 and 9, and joins them as three integer and three fraction digits.
     * Bytes 3 to 5 of 0x31 0x32 0x33 and bytes 7 to 9 of 0x34 0x35 0x36 give "123.456". Payloads
     * under ten bytes throw StringIndexOutOfBoundsException, and a nibble above 9 makes parseFloat
     * throw; neither is caught here.
     */
    private void parseDecimalValue(byte[] data) {
        StringBuilder str1 = new StringBuilder(data.length);
        for (byte byteChar : data)
            str1.append(String.format("%02X", byteChar));
        String s = str1.toString();
        float value;

        String sub1 = s.substring(7, 8);
        String sub2 = s.substring(9, 10);
        String sub3 = s.substring(11, 12);
        String sub4 = s.substring(15, 16);
        String sub5 = s.substring(17, 18);
        String sub6 = s.substring(19, 20);

        s = sub1 + sub2 + sub3 + "." + sub4 + sub5 + sub6;

        value = Float.parseFloat(s);
        if (dataListener != null) {
            dataListener.onProgress(value);
        }
    }

    /**
     * Decodes the payload as UTF-8 and cuts out the text between the first '<' and the first '>';
     * for "ab<xyz>" that is "xyz".
     */
    private void parseXmlValue(byte[] data) {

        String xml = null;
        float value;

        try {

            xml = new String(data, "UTF-8");


        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }


        L.d("" + xml);

        String Start = "<";
        String Stop = ">";

        // a fragment without both brackets, in order, holds no distance
        if (xml.indexOf(Start) < 0 || xml.indexOf(Stop) < xml.indexOf(Start)) {
            return;
        }
        String dis = xml.substring(xml.indexOf(Start) + 1, xml.indexOf(Stop));

        L.d("" + dis);

        try {

            String str = dis;

            String decimal_unit = String.valueOf(str.charAt(3));
            String substr = "";

            if (decimal_unit.equals("")) {

                substr = str.substring(4);
                value = Float.parseFloat(substr) / 1000;

                if (dataListener != null) {
                    dataListener.onProgress(value);
                }


            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first four bytes as a little-endian IEEE float; fewer than four bytes throw
     * BufferUnderflowException. The value is rounded to three decimals: 1.23456 becomes
     * round(1234.56) = 1235, then 1.235.
     */
    private void parseLittleEndianFloat(byte[] data) {
        float f, value;

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        f = Float.parseFloat(String.valueOf(bb.getFloat()));
        f = Math.round(f * 1000) / 1000f;
        value = f;

        if (dataListener != null) {
            dataListener.onProgress(value);
        }
    }

    /**
     * Accepts payloads of at most five bytes and reads bytes 0 to 3 as a big-endian unsigned
     * integer, since a BigInteger built from hex digits is never negative. For 00 00 30 39 that is
     * 12345, reported as 12.345. Results above 100 are dropped, and fewer than four bytes throw
     * ArrayIndexOutOfBoundsException.
     */
    private void parseHexValue(byte[] data) {
        if (data.length > 5) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(data.length);

        stringBuilder.append(String.format("%02X", data[0]));

        stringBuilder.append(String.format("%02X", data[1]));
        stringBuilder.append(String.format("%02X", data[2]));
        stringBuilder.append(String.format("%02X", data[3]));

        BigInteger bi = new BigInteger(stringBuilder.toString(), 16);
        float value = Float.parseFloat(bi.toString(10)) / 1000;
        if (value > 100) {
            return;
        }

        if (dataListener != null) {
            dataListener.onProgress(value);
        }
    }

    // HexFrame
    private void parseHexFrame(byte[] data) {

        try {
            String b = "AA";
            String new_b = String.format("%02X", data[0]);
            String e = "22";
            String new_e = String.format("%02X", data[3]);

            if (new_b.equals(b) && new_e.equals(e)) {
                StringBuilder stringBuilder = new StringBuilder(data.length);
                stringBuilder.append(String.format("%02X", data[6]));
                stringBuilder.append(String.format("%02X", data[7]));
                stringBuilder.append(String.format("%02X", data[8]));
                stringBuilder.append(String.format("%02X", data[9]));

                BigInteger bi = new BigInteger(stringBuilder.toString(), 16);
                String outtt = bi.toString(10);
                L.d(outtt);

                float value = Float.parseFloat(outtt) / 1000;
                if (dataListener != null) {
                    dataListener.onProgress(value);
                }

            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Decodes a text line, strips CR and LF and splits it on single spaces. A three-token line
     * ending in "mm" gives its middle token in metres, so "D 1234 mm" gives 1.234. Other token
     * counts are handled only when the line contains a double quote, and then the second token is
     * reshaped for UnitConverter.parseFeetInches. Every exception is caught, so a line that fails
     * to parse yields no reading.
     */
    private void parseUnitValue(byte[] data) {

        float value = 0;
        String xml = null;

        try {

            xml = new String(data, "UTF-8");

            L.d(xml);

            String new_s = xml.replaceAll("\r", "");

            new_s = new_s.replaceAll("\n", "");

            // Two spaces in a row produce an empty token and change the token count, which moves
            // the line into the other branch.
            String[] output = new_s.split(" ");

            if (output.length == 3) {

                if (output[2].equals("mm")) {
                    value = Float.parseFloat(output[1]);

                    value = value / 1000f;

                } else if (!output[2].equals("")) {
                    if (output[2].equals("")) {
                        value = Float.parseFloat(output[1]);
                    } else if (output[2].equals("")) {
                        value = UnitConverter.feetToMeters(Float.parseFloat(output[1]));
                    } else if (output[2].equals("")) {
                        value = UnitConverter.inchesToMeters(Float.parseFloat(output[1]));
                    }
                } else {
                    value = Float.parseFloat(output[1]) / 100f;
                }


                if (dataListener != null) {
                    dataListener.onProgress(value);
                }


            } else {

                // Reading with an inch mark
                if (new_s.contains("\"")) {
                    // A line with no space has no second token; the resulting exception is
                    // absorbed by the catch below.
                    new_s = output[1];

                    new_s = new_s.replaceAll("\"", " ");
                    new_s = new_s.replaceAll("'", "");
                    new_s = new_s + "\"";
                    L.d(new_s);
                    value = UnitConverter.parseFeetInches(new_s);

                    if (dataListener != null) {
                        dataListener.onProgress(value);
                    }
                }
            }

        } catch (Exception e1) {


            e1.printStackTrace();
        }

    }

    /**
     * Requires bytes 0 to 2 to match three fixed values and reads bytes 3 to 6 as eight hex
     * digits; Integer.parseInt throws, uncaught, for 0x80000000 and above. The count is scaled by
     * 1/10000 and rounded to three decimals: 12345 / 10 = 1234.5, Math.round gives 1235, and 1235
     * / 1000 = 1.235.
     */
    private void parseLabeledValue(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder(8);
        stringBuilder.append(String.format("%02X", data[3]));
        stringBuilder.append(String.format("%02X", data[4]));
        stringBuilder.append(String.format("%02X", data[5]));
        stringBuilder.append(String.format("%02X", data[6]));

        String b = String.format("%02X", data[0]);
        String d = String.format("%02X", data[1]);
        String t = String.format("%02X", data[2]);

        if (b.equals("41") && d.equals("54") && t.equals("44")) {
            Log.v("dataGet_g", "" + Integer.parseInt(stringBuilder.toString(), 16));
            float value = Math.round(Integer.parseInt(stringBuilder.toString(), 16) / 10f) / 1000f;
            Log.v("dataGet_f", "" + value);
            if (dataListener != null) {
                dataListener.onProgress(value);
            }

        }

    }

    /**
     * Byte 4 is compared with 89 as a marker; on a match bytes 5 to 8 are read as a big-endian
     * unsigned integer divided by 1000, so 00 00 04 D2 = 1234 gives 1.234. Payloads shorter than
     * nine bytes throw an index exception that is not caught.
     */
    private void parseFramedValue(byte[] data) {

        if (data[4] == (byte) 89) {

            try {

                StringBuilder stringBuilder = new StringBuilder(data.length);

                stringBuilder.append(String.format("%02X", data[5]));
                stringBuilder.append(String.format("%02X", data[6]));
                stringBuilder.append(String.format("%02X", data[7]));
                stringBuilder.append(String.format("%02X", data[8]));

                BigInteger bi = new BigInteger(stringBuilder.toString(), 16);
                String tag = bi.toString(10);
                Log.e("tag-->>", tag);

                float value = Float.parseFloat(tag) / 1000;

                if (dataListener != null) {
                    dataListener.onProgress(value);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the payload as UTF-8 and parses the text between the Start and Stop markers as a
     * plain float with no unit conversion; a NumberFormatException is logged and no reading is
     * sent.
     */
    private void parseDelimitedValue(byte[] data) {

        try {

            String xml_hex = null;

            float value;

            try {

                xml_hex = new String(data, "UTF-8");

            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }
            L.d("" + xml_hex);

            String Start = "";
            String Stop = "";

            if (xml_hex.contains("") || xml_hex.contains("")) {
                return;
            }

            String dis = xml_hex.substring(xml_hex.indexOf(Start) + 1, xml_hex.indexOf(Stop));

            L.d("" + dis);

            value = Float.parseFloat(dis);
            if (dataListener != null) {
                dataListener.onProgress(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reading is trimmed, then a one-character suffix is cut in the first case or a
     * two-character suffix in the other two, which are converted to metres through UnitConverter.
     * A trimmed "1.25" followed by a one-character suffix becomes 1.25. Any exception is caught
     * and logged.
     */
    private void parseSuffixedValue(byte[] data) {

        String new_data = null;

        float value = 0;

        try {

            new_data = new String(data, "UTF-8");

            new_data.replaceAll("\n", "");

            new_data.replaceAll("\r", "");

            Log.e("tag----", new_data.trim());

            if (new_data.contains("")) {

                value = Float.parseFloat(new_data.trim().substring(0, (new_data.trim().length() - 1)));

            } else if (new_data.contains("")) {

                value = Float.parseFloat(new_data.trim().substring(0, (new_data.trim().length() - 2)));

                value = UnitConverter.feetToMeters(value);

            } else if (new_data.contains("")) {

                value = Float.parseFloat(new_data.trim().substring(0, (new_data.trim().length() - 2)));

                value = UnitConverter.inchesToMeters(value);

            }

            if (dataListener != null) {
                dataListener.onProgress(value);
            }

        } catch (Exception e1) {


            e1.printStackTrace();
        }

    }

    /**
     * Reassembles mode 1 frames: a notification starting with 0xAA starts a new buffer, later ones
     * are appended, and fragments arriving before any header are ignored. When the buffer holds
     * exactly 11 bytes after an append, hex offsets 12 to 20, which are bytes 6 to 9, are parsed
     * as decimal digits over 1000, so 00 01 23 45 gives "00012345" and then 12.345. Past 11 bytes
     * nothing is reported until the next header arrives.
     */
    private void accumulateFrame(byte[] data) {

        if ((String.format("%02X", data[0])).equals("AA")) {

            receivedBytes = new ArrayList<Byte>();
            for (int i = 0; i < data.length; i++) {
                receivedBytes.add(data[i]);
            }
        } else if (receivedBytes != null) {

            for (int i = 0; i < data.length; i++) {
                receivedBytes.add(data[i]);
            }
            if (receivedBytes.size() == 11) {
                StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : receivedBytes) {
                    Log.v("data_byteChar", ":" + byteChar);
                    stringBuilder.append(String.format("%02X", byteChar));
                }

                float value = (Float.parseFloat(stringBuilder.toString().substring(12, 20))) / 1000;
                if (dataListener != null) {
                    dataListener.onProgress(value);
                }

            }
        }
    }

    // Picks the write and notify characteristics of the selected service.
    private void cacheCharacteristics(List<BluetoothGattService> gattServices) {
        discoveredCharacteristics = new ArrayList<BluetoothGattCharacteristic>();

        // A null list means no gatt is open; the user is asked to keep Bluetooth on, and the
        // previously cached characteristics remain, because they are only cleared below.
        if (gattServices == null) {
            KCLFApplication.context.showToast(context
                    .getString(R.string.pls_keep_ble_on));
            return;
        }
        writeCharacteristic = null;
        notifyCharacteristic = null;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            // UUID.toString yields lowercase text, so serviceUuid must be stored in lowercase for
            // this string match to succeed.
            String suuid = gattService.getUuid().toString();

            // Get characteristics of main service
            if (suuid.equals(serviceUuid) || (commandMode == 9 && suuid.equals(notifyServiceUuid))) {
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    discoveredCharacteristics.add(gattCharacteristic);

                    // Every characteristic is checked, so if several share a UUID, the last one
                    // found wins.
                    if (UUID.fromString(writeUuid).equals(gattCharacteristic.getUuid())) {
                        // In mode 10 a writable notify characteristic replaces the write
                        // characteristic: if the notify characteristic found so far supports
                        // either write property, writeCharacteristic stays null, and the check
                        // below clears it when that characteristic turns up later. This covers
                        // both orders in which the two can appear, and sendEmptyCommandOrNotify
                        // then writes to the notify characteristic.
                        if (commandMode == 10) {
                            if (notifyCharacteristic == null
                                    || (notifyCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0
                                    ) {
                                writeCharacteristic = gattCharacteristic;
                            } else {
                                writeCharacteristic = null;
                            }
                        } else {
                            writeCharacteristic = gattCharacteristic;
                        }
                    }

                    if (UUID.fromString(characteristicUuid).equals(gattCharacteristic.getUuid())) {

                        notifyCharacteristic = gattCharacteristic;

                        if (commandMode == 10 && (gattCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE)) != 0) {
                            writeCharacteristic = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * These send helpers differ only in which mode calls them; each stages a fixed payload on
     * writeCharacteristic and queues it through writeGattCharacteristic, and does nothing when no
     * write characteristic was cached.
     */
    private void sendEmptyPayload() {
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(new byte[]{});
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    void sendEmptyPayloadA() {
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(new byte[]{});
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    private void sendEmptyPayloadB() {
        byte[] b = {};
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(b);
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Like writeToCharacteristic, this skips null payloads left by a failed encoding.
     */
    private void writeBytes(byte[] b) {
        if (writeCharacteristic != null && b != null) {
            writeCharacteristic.setValue(b);
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    void sendEmptyCommandNotify() {
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(new byte[]{});
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    void sendEmptyCommandWrite() {
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(new byte[]{});
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    private void sendEmptyCommandIndicate() {
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(new byte[]{});
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    private void sendEmptyCommand() {
        byte[] b = {};
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(b);
            writeGattCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Falls back to the notify characteristic when no write characteristic was chosen, which
     * cacheCharacteristics arranges in mode 10 when the notify characteristic is writable; if both
     * are null this throws NullPointerException.
     */
    private void sendEmptyCommandOrNotify() {
        byte[] b = {};
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(b);
            writeGattCharacteristic(writeCharacteristic);
        } else {
            notifyCharacteristic.setValue(b);
            writeGattCharacteristic(notifyCharacteristic);
        }
    }

    void stopService() {
        // Goes through the singleton instead of this; the disconnect completes later in the GATT
        // callback.
        getInstance().disconnectGatt();
    }

    /**
     * Returns true once a connection attempt has started, not when it succeeds; success and
     * failure arrive in gattCallback. Any exception, such as getRemoteDevice rejecting a malformed
     * address, is caught and reported as false.
     */
    public boolean connect(String address) {
        try {
            if (bluetoothAdapter == null || address == null) {
                Log.w(logTag, "BluetoothAdapter not initialized or unspecified address.");
                return false;
            }

            // Previously connected device.  Try to reconnect.
            if (address != null && address.equals(deviceAddress)
                    && bluetoothGatt != null) {
                Log.d(logTag,
                        "Trying to use an existing mBluetoothGatt for connection.");
                // Reconnecting an existing gatt keeps its client object and callback; a false
                // result leaves connectionState unchanged.
                if (bluetoothGatt.connect()) {
                    bluetoothGatt.getDevice();
                    connectionState = BluetoothProfile.STATE_CONNECTING;
                    return true;
                } else {
                    return false;
                }
            }

            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.w(logTag, "Device not found.  Unable to connect.");
                return false;
            }
            // We want to directly connect to the device, so we are setting the autoConnect
            // parameter to false.
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
            Log.d(logTag, "Trying to create a new connection.");
            // Recording the address lets a later call with the same address reuse this gatt while
            // it is open.
            deviceAddress = address;
            connectionState = BluetoothProfile.STATE_CONNECTING;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Only requests the disconnect; the gatt stays allocated until the STATE_DISCONNECTED callback
     * calls closeGatt.
     */
    public void disconnectGatt() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    /**
     * Releases the client and nulls the field, which is what makes connect open a fresh gatt next
     * time instead of reusing this one.
     */
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * Returns null when no gatt is open, which cacheCharacteristics treats as Bluetooth being off;
     * before discovery completes the list holds no services.
     */
    public List<BluetoothGattService> getGattServices() {
        if (bluetoothGatt == null) return null;

        return bluetoothGatt.getServices();
    }

    public void openScanScreen(Activity act) {
        //只有在没有连接时允许选择设备
        if(getInstance().getConnectionState()==BluetoothProfile.STATE_DISCONNECTED) {
            Intent intent = new Intent();
            intent.setClass(act, ScanDeviceActivity.class);
            act.startActivity(intent);
        }
    }

    /**
     * Needs init to have stored a Context first. The manager is fetched once and kept, while the
     * adapter is fetched again on every call; a device without Bluetooth yields a null adapter and
     * false.
     */
    public boolean initBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(logTag, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(logTag, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Returns without writing when no adapter or gatt is available; the outcome of a queued write
     * is reported later in onCharacteristicWrite.
     */
    public void writeGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Sends the current mode's request through the helper that device needs. It only has an effect
     * after service discovery, since until then writeCharacteristic is null and the helpers send
     * nothing.
     */
    public void sendCommandForMode() {

        if (commandMode == 0) writeToCharacteristic(toBytesUtf8(""));
        if (commandMode == 1) sendEmptyCommandWrite();
        if (commandMode == 2) writeToCharacteristic(toBytesUtf8(""));
        if (commandMode == 3) sendEmptyCommandNotify();
        if (commandMode == 4) sendEmptyCommandNotify();
        if (commandMode == 5) sendEmptyPayloadA();
        if (commandMode == 6) writeBytes(toBytesUtf8(""));
        if (commandMode == 7) writeBytes(toBytesUtf8(""));
        if (commandMode == 8) writeBytes(toBytesUtf8(""));
        if (commandMode == 9) sendEmptyPayload();
        if (commandMode == 10) sendEmptyCommandOrNotify();
        if (commandMode == 11) sendEmptyCommand();
        if (commandMode == 12) sendEmptyCommand();
        if (commandMode == 13) sendEmptyCommandIndicate();
        if (commandMode == 14) writeToCharacteristic(toBytesAscii(""));
        if (commandMode == 15) sendEmptyPayloadB();

    }

    public int getConnectionState() {
        return connectionState;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Must run before initBluetooth and connect, which use this Context to get the Bluetooth
     * system service and to open the gatt.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Called on an ordinary disconnect and after failed discovery; deviceAddress is left as it
     * was.
     */
    void clearDeviceName() {
        deviceName = "";
    }

    public void setStateListener(ConnectListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Each notification reads this field when it is parsed, so replacing the listener redirects
     * all later readings.
     */
    public void setDataListener(StateListener dataListener) {
        this.dataListener = dataListener;
    }


}
