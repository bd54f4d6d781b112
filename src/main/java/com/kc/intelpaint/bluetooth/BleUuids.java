/*
 * Holds the UUID strings shared by Bluetooth code: the notification switch (CCCD) and, for each
 * meter mode of BleGattManager, its service, notify (indicate in mode 2) characteristic and write
 * characteristic, which the resetUuidsForModeN methods load. The first commit had these blank; the
 * values here are the project's own choice (one per mode, lower case as UUID.toString() gives
 * them, which cacheCharacteristics compares with), not taken from any meter's documentation.
 */
package com.kc.intelpaint.bluetooth;

public class BleUuids {

    public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

    // Mode 0 (KCsoft, SNDWAY, LDM, SW, bde: "ATD" + 4 bytes in 0.1 mm)
    public static final String mode0Service = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String mode0Characteristic = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static final String mode0Write = "0000ff02-0000-1000-8000-00805f9b34fb";

    // Mode 1 (Blue + JC: a frame from AA over two notifications)
    public static final String mode1Service = "0000ff10-0000-1000-8000-00805f9b34fb";
    public static final String mode1Characteristic = "0000ff11-0000-1000-8000-00805f9b34fb";
    public static final String mode1Write = "0000ff12-0000-1000-8000-00805f9b34fb";

    // Mode 2 (DISTO: indication, float little-endian in metres)
    public static final String mode2Service = "0000ff20-0000-1000-8000-00805f9b34fb";
    public static final String mode2Characteristic = "0000ff21-0000-1000-8000-00805f9b34fb";
    public static final String mode2Write = "0000ff22-0000-1000-8000-00805f9b34fb";

    // Mode 3 (BOLUTEK: ASCII digits)
    public static final String mode3Service = "0000ff30-0000-1000-8000-00805f9b34fb";
    public static final String mode3Characteristic = "0000ff31-0000-1000-8000-00805f9b34fb";
    public static final String mode3Write = "0000ff32-0000-1000-8000-00805f9b34fb";

    // Mode 4 (BT12: ASCII digits)
    public static final String mode4Service = "0000ff40-0000-1000-8000-00805f9b34fb";
    public static final String mode4Characteristic = "0000ff41-0000-1000-8000-00805f9b34fb";
    public static final String mode4Write = "0000ff42-0000-1000-8000-00805f9b34fb";

    // Mode 5 (myantenna: byte 4 "Y", 4 bytes in mm)
    public static final String mode5Service = "0000ff50-0000-1000-8000-00805f9b34fb";
    public static final String mode5Characteristic = "0000ff51-0000-1000-8000-00805f9b34fb";
    public static final String mode5Write = "0000ff52-0000-1000-8000-00805f9b34fb";

    // Mode 6 (Hid, <Dobiy>: "<...>" text)
    public static final String mode6Service = "0000ff60-0000-1000-8000-00805f9b34fb";
    public static final String mode6Characteristic = "0000ff61-0000-1000-8000-00805f9b34fb";
    public static final String mode6Write = "0000ff62-0000-1000-8000-00805f9b34fb";

    // Mode 7 (Dobiy, and HMSoft (mode 8): "<...>" text)
    public static final String mode7Service = "0000ff70-0000-1000-8000-00805f9b34fb";
    public static final String mode7Characteristic = "0000ff71-0000-1000-8000-00805f9b34fb";
    public static final String mode7Write = "0000ff72-0000-1000-8000-00805f9b34fb";

    // Mode 9 (X, kcsoft_jc40, ARR1M ONE: AA .. 22 frame, 4 bytes in mm)
    public static final String mode9Service = "0000ff90-0000-1000-8000-00805f9b34fb";
    // notifyServiceUuid: a second service whose characteristics cacheCharacteristics also reads
    public static final String mode9SecondService = "0000ff98-0000-1000-8000-00805f9b34fb";
    public static final String mode9Characteristic = "0000ff91-0000-1000-8000-00805f9b34fb";
    public static final String mode9Write = "0000ff92-0000-1000-8000-00805f9b34fb";

    // Mode 10 (EG, Feasycom: "<label> <n> mm" text)
    public static final String mode10Service = "0000ffa0-0000-1000-8000-00805f9b34fb";
    public static final String mode10Characteristic = "0000ffa1-0000-1000-8000-00805f9b34fb";
    public static final String mode10Write = "0000ffa2-0000-1000-8000-00805f9b34fb";

    // Mode 11 (LS-100B_201109, and LS-100B_201203 (mode 12): 4 bytes in mm)
    public static final String mode11Service = "0000ffb0-0000-1000-8000-00805f9b34fb";
    public static final String mode11Characteristic = "0000ffb1-0000-1000-8000-00805f9b34fb";
    public static final String mode11Write = "0000ffb2-0000-1000-8000-00805f9b34fb";

    // Mode 13 (NEV: delimited text)
    public static final String mode13Service = "0000ffd0-0000-1000-8000-00805f9b34fb";
    public static final String mode13Characteristic = "0000ffd1-0000-1000-8000-00805f9b34fb";
    public static final String mode13Write = "0000ffd2-0000-1000-8000-00805f9b34fb";

    // Mode 14 (S2: text with a unit suffix)
    public static final String mode14Service = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String mode14Characteristic = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String mode14Write = "0000ffe2-0000-1000-8000-00805f9b34fb";

    // Mode 15 (NF27: byte 4 "Y", 4 bytes in mm)
    public static final String mode15Service = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String mode15Characteristic = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String mode15Write = "0000fff2-0000-1000-8000-00805f9b34fb";
}
