/*
 * Shows a dialog-sized list of nearby Bluetooth LE devices and connects to the one the user taps.
 * On each resume it checks the adapter and asks to turn Bluetooth on if needed. Where the platform
 * requires it, it also asks for location permission, then runs a ten-second LE scan whose callback
 * keeps only devices whose names contain one of a set of substrings. Matches go into a list that
 * the DeviceAdapter shares. A tap turns the device name into an integer type and passes name,
 * address and type to the BleGattManager singleton. A progress dialog stays up until its
 * ConnectListener reports success, which closes the activity, or failure.
 */
package com.kc.intelpaint.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.CustomProgressDialog;
import app.draw.dialogs.ToastUtils;

import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceActivity extends Activity {

    ListView deviceList;
    Button cancelButton;
    TextView bleNameView;
    /**
     * Same list instance the adapter holds, so clearing it in setScanning also empties the
     * adapter's rows.
     */
    List<BluetoothDevice> devices;
    DeviceAdapter deviceAdapter;
    /**
     * Stays null when the device lacks LE support or has no adapter; prepareAndScan treats null as
     * nothing to scan with.
     */
    private BluetoothAdapter bluetoothAdapter;
    private boolean isScanning;
    private Handler handler;
    private Handler mainHandler;
    /**
     * Connection type passed to connectWithMode; set by the tap handler, and kept from the
     * previous tap when no name rule matches.
     */
    private int deviceType = 0;
    public CustomProgressDialog progressDialog;

    /**
     * The filter and list update are posted with runOnUiThread, so the adapter's list is only
     * changed on the UI thread.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {


            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Unnamed devices are dropped, so every listed device had a non-null name when
                    // it was added.
                    if (device.getName() == null) return;
                    // Case-sensitive substring tests, and any one match is enough; short patterns
                    // such as "X", "SW" or "EG" admit any name containing those letters, e.g.
                    // "MAX-200" passes through "X".
                    if (containsText("KCsoft", device.getName()) ||
                            containsText("Blue", device.getName()) ||
                            containsText("SNDWAY", device.getName()) ||
                            containsText("LDM", device.getName()) ||
                            containsText("SW", device.getName()) ||
                            containsText("bde", device.getName()) ||
                            containsText("JC", device.getName()) ||
                            containsText("DISTO", device.getName()) ||
                            containsText("BOLUTEK", device.getName()) ||
                            containsText("BT12", device.getName()) ||
                            containsText("Hid", device.getName()) ||
                            containsText("Dobiy", device.getName()) ||
                            containsText("HMSoft", device.getName()) ||
                            containsText("X", device.getName()) ||
                            containsText("kcsoft_jc40", device.getName()) ||
                            containsText("ARR1M ONE", device.getName()) ||
                            containsText("EG", device.getName()) ||
                            containsText("Feasycom", device.getName()) ||
                            containsText("LS-100B_201109", device.getName()) ||
                            containsText("LS-100B_201203", device.getName()) ||
                            containsText("NEV", device.getName()) ||
                            containsText("S2", device.getName()) ||
                            containsText("NF27", device.getName()) ||
                            containsText("myantenna", device.getName())
                    ) {

                        // addDevice skips duplicates, so repeated advertisements from one device
                        // keep a single row.
                        deviceAdapter.addDevice(device);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };
    String message = "";


    /**
     * Starting posts an automatic stop 10000 ms later on handler and empties the list first, so
     * each scan shows only fresh results; stopping ends the scan at once.
     */
    private void setScanning(boolean enable) {
        if (enable) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isScanning = false;
                    bluetoothAdapter.stopLeScan(leScanCallback);
                    invalidateOptionsMenu();
                }
            }, 10000);

            isScanning = true;
            devices.clear();
            deviceAdapter.notifyDataSetChanged();
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            isScanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        invalidateOptionsMenu();
    }

    /**
     * Ends the current link through the BleGattManager singleton, disconnecting before closing the
     * GATT client.
     */
    public void DisConnectTest(View view) {
        BleGattManager.getInstance().disconnectGatt();
        BleGattManager.getInstance().closeGatt();
    }

    /**
     * Sizes the window to 60% of the display height and 90% of its width, e.g. a display 1080 wide
     * and 1920 high gives a 972 by 1152 window.
     */
    void sizeDialogWindow() {
        Display display =  getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = (int)(display.getHeight() * 0.6);
        params.width = (int)(display.getWidth() * 0.9);
        getWindow().setAttributes(params);
    }

    /**
     * Returns false with a toast when LE is not a system feature or no adapter exists; in the
     * first case bluetoothAdapter is never assigned and stays null. onCreate ignores the result,
     * and prepareAndScan checks the field instead.
     */
    boolean checkBluetoothSupport() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, getString(R.string.not_support_ble4), Toast.LENGTH_SHORT).show();
            return false;
        }
        final BluetoothManager manager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.not_support_ble), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * True when str occurs anywhere in address, case-sensitively, e.g. ("SW", "ASW-9") is true and
     * ("sw", "ASW-9") false; address must not be null. Every check is logged at verbose level.
     */
    boolean containsText(String str, String address) {
        Log.v("checkStrIn", ":" + str + "address:" + address);

        return address.indexOf(str) == -1 ? false : true;
    }

    void prepareAndScan() {
        // No BLE support: nothing to scan with
        if (bluetoothAdapter == null) {
            return;
        }
        // The enable request uses request code 1 and does not block, so the method goes straight
        // on to the permission check and scan in the same call.
        if (!bluetoothAdapter.isEnabled()) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
        }
        // From API 23 coarse location has to be granted at runtime before LE scanning; the answer
        // comes back to onRequestPermissionsResult under code 213.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 213);
            } else {
                setScanning(true);
            }
        } else {
            setScanning(true);
        }
    }

    /**
     * Creates the dialog once and returns the same instance afterwards, so content only matters on
     * the first call; the dismiss calls pass "" and get the existing dialog, or a new one if none
     * was shown yet.
     */
    public CustomProgressDialog getProgressDialog(Context context, String content) {

        if (progressDialog != null) return progressDialog;
        progressDialog = new CustomProgressDialog(context, content);
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ble_device_list);
        handler = new Handler();
        mainHandler = new Handler();
        checkBluetoothSupport();
        sizeDialogWindow();
        deviceList = (ListView) findViewById(R.id.new_devices);
        bleNameView = (TextView) findViewById(R.id.my_ble_name);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        devices = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(ScanDeviceActivity.this, devices);
        deviceList.setAdapter(deviceAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanDeviceActivity.this.finish();
            }
        });

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the same list the adapter displays, so position indexes the tapped row
                // directly.
                final List<BluetoothDevice> devices = deviceAdapter.getDevices();
                final String deviceAddress = devices.get(position).getAddress();
                final String deviceName = devices.get(position).getName();

                // First match wins, so order matters: "LDM-X" gets 0 through "LDM" before the "X"
                // rule, and a name containing "<Dobiy>" gets 6 before the plain "Dobiy" rule gives
                // 7. Here "Blue" also needs "JC", though either alone passes the scan filter.
                if (containsText("KCsoft", devices.get(position).getName())) {
                    deviceType = 0;
                }else if (containsText("SNDWAY", devices.get(position).getName())) {
                    deviceType = 0;
                }else if (containsText("LDM", devices.get(position).getName())) {
                    deviceType = 0;
                }else if (containsText("SW", devices.get(position).getName())) {
                    deviceType = 0;
                }else if (containsText("bde", devices.get(position).getName())) {
                    deviceType = 0;
                }else if (containsText("Blue", devices.get(position).getName())
                        && containsText("JC", devices.get(position).getName())) {
                    deviceType = 1;
                }else if (containsText("DISTO", devices.get(position).getName())) {
                    deviceType = 2;
                }else if (containsText("BOLUTEK", devices.get(position).getName())) {
                    deviceType = 3;
                }else if (containsText("BT12", devices.get(position).getName())) {
                    deviceType = 4;
                } else if(containsText("myantenna", devices.get(position).getName())) {
                    deviceType = 5;
                } else if (containsText("Hid", devices.get(position).getName())) {
                    deviceType = 6;
                } else if (containsText("<Dobiy>", devices.get(position).getName())) {
                    deviceType = 6;
                } else if (containsText("Dobiy", devices.get(position).getName())) {
                    deviceType = 7;
                } else if (containsText("HMSoft", devices.get(position).getName())) {
                    deviceType = 8;
                } else if (containsText("EG", devices.get(position).getName())) {
                    deviceType = 10;
                } else if (containsText("Feasycom", devices.get(position).getName())) {
                    deviceType = 10;
                } else if (containsText("LS-100B_201109", devices.get(position).getName())) {
                    deviceType = 11;
                } else if (containsText("LS-100B_201203", devices.get(position).getName())) {
                    deviceType = 12;
                } else if (containsText("NEV", devices.get(position).getName())) {
                    deviceType = 13;
                } else if (containsText("S2", devices.get(position).getName())) {
                    deviceType = 14;
                } else if (containsText("NF27", devices.get(position).getName())) {
                    deviceType = 15;
                } else if (containsText("X", devices.get(position).getName())
                        || containsText("kcsoft_jc40", devices.get(position).getName())
                        || containsText("ARR1M ONE", devices.get(position).getName())) {
                    deviceType = 9;
                }
                // The dialog is shown right after the connect call and is dismissed by the
                // ConnectListener callbacks registered below.
                connectDevice(deviceName, deviceAddress, deviceType);
                getProgressDialog(ScanDeviceActivity.this, getString(R.string.connecting)).show();
            }
        });

        // Shows the name the manager reports when it is not empty; otherwise the layout's default
        // text stays.
        if (!TextUtils.isEmpty(BleGattManager.getInstance().getDeviceName())) {
            bleNameView.setText(BleGattManager.getInstance().getDeviceName());
        }

        // UI work in both callbacks is posted to the UI thread; success also closes this activity.
        BleGattManager.getInstance().setStateListener(new ConnectListener() {
            @Override
            public void onConnectFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.ble_connect_fail));
                        getProgressDialog(ScanDeviceActivity.this, "").dismiss();
                    }
                });
            }

            @Override
            public void onConnectSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.ble_connect_success));
                        getProgressDialog(ScanDeviceActivity.this, "").dismiss();
                        ScanDeviceActivity.this.finish();
                    }
                });
            }
        });

        // Only disconnection is handled, resetting the name label to the no-device string.
        BleGattManager.getInstance().setDataListener(new StateListener() {
            @Override
            public void onTransferStart() {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onDisconnected() {
                bleNameView.setText(getString(R.string.ble_null));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so a later getProgressDialog call builds a fresh one.
        progressDialog = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 213, the location request, is handled; an empty result, as when the request is
        // cancelled, counts as denial and closes the activity.
        switch (requestCode) {
            case 213:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setScanning(true);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the enable or permission dialogs, so
        // scanning restarts each time the activity comes back to the foreground.
        prepareAndScan();

    }

    public void WriteTest(View view) {

        // Delegates to the manager's sendCommandForMode over whatever connection it holds.
        BleGattManager.getInstance().sendCommandForMode();
    }

    public void connectDevice(String deviceName, String deviceAddress, int type) {

        BleGattManager.getInstance().connectWithMode(deviceName, deviceAddress, type);
    }

    /**
     * Holds the activity's device list by reference, so changes made through either side show in
     * the ListView after notifyDataSetChanged.
     */
    class DeviceAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        List<BluetoothDevice> devices;

        public DeviceAdapter(Context context, List<BluetoothDevice> devices) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.devices = devices;
        }

        /**
         * contains uses BluetoothDevice equality, which compares addresses, so each device is
         * listed once.
         */
        public void addDevice(BluetoothDevice device) {
            if (!devices.contains(device)) {
                devices.add(device);
            }
        }

        public List<BluetoothDevice> getDevices() {
            return devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id changes meaning when the list is cleared and
            // refilled.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewGroup vg;

            // Reuses a recycled row when the ListView supplies one, inflating a new row only
            // otherwise.
            if (view != null) {
                vg = (ViewGroup) view;
            } else {
                vg = (ViewGroup) inflater.inflate(R.layout.ble_device_element, null);
            }

            BluetoothDevice device = devices.get(position);
            // The R.id.name view gets the device name and the R.id.address view the address,
            // whatever the local variable names suggest.
            final TextView tvname = ((TextView) vg.findViewById(R.id.address));
            final TextView tvaddr = ((TextView) vg.findViewById(R.id.name));
            tvaddr.setText(device.getName());
            tvname.setText(device.getAddress());
            int state = device.getBondState();

            // Bonded devices are grey and the rest black; both branches set the colour because a
            // recycled row keeps its previous one.
            if (state == BluetoothDevice.BOND_BONDED) {
                tvaddr.setTextColor(Color.GRAY);
                tvname.setTextColor(Color.GRAY);
            } else {
                tvaddr.setTextColor(Color.BLACK);
                tvname.setTextColor(Color.BLACK);
            }
            return vg;
        }
    }
}
