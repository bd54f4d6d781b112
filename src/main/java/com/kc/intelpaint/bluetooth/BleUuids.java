/*
 * Holds a UUID string as a static field shared by Bluetooth code.
 */
package com.kc.intelpaint.bluetooth;

public class BleUuids {

    public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
}
