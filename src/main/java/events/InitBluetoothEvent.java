package events;

/** Asks BleGattManager, through the EventBus, to initialise Bluetooth. */
public class InitBluetoothEvent {
}
