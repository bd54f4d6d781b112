/*
 * Base activity for screens that work with the Bluetooth measuring device through BleGattManager.
 * It owns a lazily created loading dialog with show and dismiss helpers. In onCreate it registers
 * a state listener that routes transfer start, progress values and disconnection to onConnect,
 * getValue and onDisconnect, each of which toasts on the UI thread. Measure lets a subclass send
 * readings into a ClearEditText instead. When the device is connected it sets a listener that
 * writes each value into that field; when disconnected it can open ScanDeviceActivity.
 */
package com.kc.intelpaint.bluetooth;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

import app.dialog.LoadingDialog;

public class BleBaseActivity extends AppCompatActivity {

    private LoadingDialog mMyDialogLoader;

    /**
     * Creates the dialog on first use and reuses it until a dismiss clears the field, so the next
     * show after a dismiss builds a fresh dialog.
     */
    private LoadingDialog getDialogInstance() {

        if (mMyDialogLoader == null) {
            mMyDialogLoader = new LoadingDialog(this, R.style.MyDialogTheme);
        }
        return mMyDialogLoader;
    }

    public void showLoading() {
        getDialogInstance().showWithMessage(getString(R.string.loading_wait));
    }

    /**
     * Posts the show to the UI thread, so it may be called from any thread.
     */
    public void asyncShowLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDialogInstance().showWithMessage(getString(R.string.loading_wait));
            }
        });
    }

    public void showLoading(String message) {
        getDialogInstance().showWithMessage(message);
    }

    public void dismissLoading() {
        // Does nothing when no dialog has been created. The dialog field is nulled only after a
        // dialog that was actually showing has been dismissed.
        if (mMyDialogLoader == null) return;
        if (getDialogInstance() != null && getDialogInstance().isShowing()) {
            getDialogInstance().dismissIfShowing();
            mMyDialogLoader = null;
        }
    }

    public void asyncDismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    public void asyncShowLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDialogInstance().showWithMessage(message);
            }
        });
    }

    /**
     * Target field for readings, set by Measure. The listener reads it through the outer instance,
     * so a later Measure call redirects values to the new field.
     */
    private ClearEditText valueEt;

    /**
     * Acts only in STATE_CONNECTED or STATE_DISCONNECTED; any other state leaves everything
     * unchanged. isDirectMeasure decides whether a connected device is told to start measuring and
     * whether a disconnected one opens the scan screen. With false and a live connection, only the
     * listener is set.
     */
    public void Measure(ClearEditText valueEt, boolean isDirectMeasure) {

        this.valueEt = valueEt;
        BleGattManager.getInstance().getConnectionState();
        if (BleGattManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            BleGattManager.getInstance().setDataListener(new StateListener() {

                @Override
                public void onTransferStart() {

                }

                @Override
                public void onProgress(final float value) {
                    BleBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each progress value is written with setClearText on the UI thread,
                            // because views may only be touched there.
                            BleBaseActivity.this.valueEt.setClearText(value);
                        }
                    });
                }

                @Override
                public void onDisconnected() {

                }
            });

            if (isDirectMeasure) {
                BleGattManager.getInstance().sendCommandForMode();
            }
        } else if (BleGattManager.getInstance().getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
            if (isDirectMeasure) {
                Intent intent = new Intent();
                intent.setClass(BleBaseActivity.this, ScanDeviceActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks go through the methods below, so a subclass can change how connections and
        // values are handled without setting its own listener.
        BleGattManager.getInstance().setDataListener(new StateListener() {

            @Override
            public void onTransferStart() {
                onConnect();
            }

            @Override
            public void onProgress(float value) {
                getValue(value);
            }

            @Override
            public void onDisconnected() {
                onDisconnect();
            }
        });
    }

    /**
     * The default reading handler toasts the raw number; for example, 12.5f is shown as 12.5.
     */
    public void getValue(final float value) {
        BleBaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KCLFApplication.context.showToast("" + value);
            }
        });
    }

    void onConnect() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                KCLFApplication.context.showToast(getString(R.string.device_has_been_connect));
            }
        });

    }

    void onDisconnect() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                KCLFApplication.context.showToast(getString(R.string.device_has_been_disconnect));
            }
        });
    }
}
