/*
 * Collects a new house's region, address, name and type in a dialog, and fills region and address
 * from an AMap location fix. onCreate binds the views and starts a fix through initLocation.
 * startLocating posts message 0 so the region field shows a placeholder, and onLocationChanged
 * posts the fix as message 1, which the handler writes into the fields on the thread that built
 * the dialog. Confirm runs checkInput and only then calls the ConfirmListener, which reads the
 * getters; dismiss hides the keyboard and destroys the location client.
 */
package com.kc.intelpaint.houselist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;

import java.util.Arrays;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The dialog is its own AMap location listener; initLocation registers this instance, so
 * onLocationChanged receives each fix until dismiss destroys the client.
 */
public class NewHouseDialog extends Dialog implements AMapLocationListener {

    private EditText regionEdit, houseNameEdit, addressEdit, houseTypeEdit;
    private TextView confirmButton, cancelButton;
    private ImageView locateButton;
    private Context context;
    private ConfirmListener confirmCallback;
    private CancelListener cancelCallback;

    private String[] houseTypes;
    /**
     * Index into houseTypes that the wheel opens on. It starts at 3, the fourth entry (room_four),
     * and keeps the last pick so the wheel reopens there.
     */
    private int houseTypeIndex = 3; //户型下标

    /**
     * Created in initLocation, which onCreate calls, so startLocating and dismiss both rely on
     * onCreate having run first.
     */
    private AMapLocationClient locationClient = null;
    //定位参数
    private AMapLocationClientOption locationOptions = null;

    /**
     * Uses the my_dialog style. The context is kept for resources, system services and builders,
     * and the GPS settings button casts it to Activity, so that path needs an Activity context.
     */
    public NewHouseDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }

    // 将定位状态和结果显示到界面
    Handler handler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage, so every message goes straight to
        // this switch. The Handler is built in a field initializer, so it posts to the looper of
        // the thread that constructs the dialog.
        @Override
        public void dispatchMessage(Message msg) {
            // Code 0 marks a fix in progress and code 1 carries an AMapLocation in obj; any other
            // code is ignored.
            switch (msg.what) {
                case 0:
                    // This placeholder is the same string checkInput rejects, so confirming while
                    // a fix is pending fails with the empty-region toast.
                    regionEdit.setText(context.getString(R.string.locationing));
                    break;
                case 1:
                    AMapLocation location = (AMapLocation) msg.obj;
                    if (location.getErrorCode() != 0) {
                        // a failed location has no region: the field is left empty, as the input check asks
                        regionEdit.setText("");
                        break;
                    }
                    // Joins province, city and district with hyphens, for example 四川, 成都 and 高新区
                    // give 四川-成都-高新区. The address field is overwritten as well, replacing anything
                    // the user typed.
                    regionEdit.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                    addressEdit.setText(location.getAddress());
                    break;
            }
        }
    };

    //获取当前位置
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(KCLFApplication.context);
        AMapLocationClient.setApiKey("");
        //设置定位参数
        locationOptions = new AMapLocationClientOption();
        // This option object is applied again in every startLocating call, so changes made here
        // affect each later fix.
        locationOptions.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置需要地址信息
        locationOptions.setNeedAddress(true);
        //设置定位回调
        locationClient.setLocationListener(this);
        //启动定位
        startLocating();
    }

    /**
     * Checks region, address, house name and house type in that order and stops at the first
     * failure with a single toast; for example, an empty address with an empty name shows only the
     * address toast.
     */
    private boolean checkInput() {
        // A region still showing the locating placeholder counts as empty and gets the same toast
        // as a blank region.
        if (regionEdit.getText().toString().equals(context.getString(R.string.locationing))) {
            KCLFApplication.context.showToast(context.getString(R.string.toast_region_cant_null));
            return false;
        }

        if (regionEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(context.getString(R.string.toast_region_cant_null));
            return false;
        }

        if (addressEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(context.getString(R.string.t_address_cant_null));
            return false;
        }
        if (houseNameEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(context.getString(R.string.t_housename_cant_null));
            return false;
        }

        if (houseTypeEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(context.getString(R.string.t_house_type_cant_null));
            return false;
        }

        return true;
    }

    /**
     * Returns true when the GPS provider is on. Otherwise it shows a prompt with a settings button
     * and returns false, so the caller does not locate; coming back from settings does not restart
     * locating here, so the user taps the locate button again.
     */
    private boolean checkGpsEnabled() {
        LocationManager ls = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = ls.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 未打开位置开关，提示
        if (!ok) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msg_pls_open_gps));
            builder.setMessage(context.getString(R.string.msg_open_gps_for_location));

            builder.setPositiveButton(context.getString(R.string.setting), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转GPS设置界面
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            });

            builder.setNeutralButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
            return false;
        }
        return true;
    }

    //启动定位
    private void startLocating() {
        // Applies the options again, starts the client, then posts message 0 so the region field
        // shows the placeholder until a fix arrives as message 1.
        locationClient.setLocationOption(locationOptions);
        //启动定位
        locationClient.startLocation();
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Called by the location client. Null fixes are dropped, and the rest go through the handler
     * instead of touching views here, so view updates run on the handler's thread.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if(location != null) {
            Message message = handler.obtainMessage();
            message.obj = location;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Hides the soft keyboard using houseNameEdit's window token and destroys the location client
     * before closing, so no further fix reaches the handler after dismissal.
     */
    @Override
    public void dismiss() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(houseNameEdit.getWindowToken(), 0);
        locationClient.onDestroy();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_list_newhouse);
        // Ten house-type labels; the wheel shows them in this order and houseTypeIndex indexes
        // into this array.
        houseTypes = new String[] {context.getString(R.string.room_one), context.getString(R.string.room_two), context.getString(R.string.room_three), context.getString(R.string.room_four), context.getString(R.string.open_room), context.getString(R.string.maisonette), context.getString(R.string.duplex), context.getString(R.string.villa), context.getString(R.string.loft), context.getString(R.string.else_room)};

        regionEdit = (EditText) findViewById(R.id.getLocalTv);
        locateButton = (ImageView) findViewById(R.id.getLocal);
        addressEdit = (EditText) findViewById(R.id.address);
        houseTypeEdit = (EditText) findViewById(R.id.houseType);
        houseNameEdit = (EditText) findViewById(R.id.houseName);
        // Tapping the house-type field opens a wheel picker inside an AlertDialog.
        houseTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.dialog_wheel, null);
                final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(2);
                wheelView.setItems(Arrays.asList(houseTypes));
                wheelView.setSeletion(houseTypeIndex);
                // Each wheel selection updates houseTypeIndex and the field at once. Cancel
                // therefore closes the picker without restoring the earlier type, and the positive
                // button only writes the same text again.
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onItemSelected(int selectedIndex, String item) {
                        houseTypeIndex = selectedIndex;
                        houseTypeEdit.setText(houseTypes[houseTypeIndex]);
                    }
                });

                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.msg_choose_house_type))
                        .setView(view)
                        .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                houseTypeEdit.setText(houseTypes[houseTypeIndex]);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        // On API 23 and lower the GPS check is skipped by short-circuit; above that, locating
        // starts only when checkGpsEnabled returns true.
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //高版本系统先检查GPS开关，再定位
                if (Build.VERSION.SDK_INT <= 23 || checkGpsEnabled()) {
                    startLocating();
                }
            }
        });
        // Runs after the region and address views are bound, because startLocating immediately
        // posts message 0, which writes to regionEdit.
        initLocation();

        confirmButton = (TextView) findViewById(R.id.confirm);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog; the listeners decide that. Without a
                // ConfirmListener, a valid form does nothing.
                if (checkInput()) {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
        });
    }

    /**
     * Getters return the fields' current text for the ConfirmListener to read after checkInput
     * passes. The region has the province-city-district form when it came from a fix.
     */
    public String getAddress() {
        return addressEdit.getText().toString();
    }

    public String getHouseName() {
        return houseNameEdit.getText().toString();
    }

    public String getHouseType() {
        return houseTypeEdit.getText().toString();
    }

    public String getRegion() {
        return regionEdit.getText().toString();
    }

    /**
     * Listeners can be set before or after the dialog is shown, since the click handlers read
     * these fields at click time.
     */
    public void setCancelCallback(CancelListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setConfirmCallback(ConfirmListener confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Invoked only after checkInput succeeds. It takes no arguments, so the receiver reads the
     * getters.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Invoked by the cancel button without any input checks.
     */
    public interface CancelListener {
        void onCancel();
    }
}
