/*
 * Shows a full-screen form for starting a new house: region, address, house name and house type,
 * and on confirm opens DrawActivity with those four values as extras. onCreate binds the fields,
 * builds the house-type list, prepares a one-shot AMap location client and starts a background
 * thread that parses a bundled province/city/district JSON asset into three parallel nested lists.
 * Location results and the end of that parse reach the UI only through the handler, chosen by
 * msg.what. Tapping the location button fills the region and address fields; confirming runs
 * isInputValid first and only then launches the drawing screen and closes this one.
 */
package com.kc.intelpaint.houselist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.houselist.bean.ProvinceBeanNew;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.draw.dialogs.ToastUtils;

/**
 * Implements AMapLocationListener so the location client can call onLocationChanged on this
 * activity directly.
 */
public class NewHouseDialogAct extends AppCompatActivity implements AMapLocationListener {

    private TextView confirmView;
    private TextView cancelView;
    private Context appContext;
    private ImageView locationButton;
    private EditText regionEdit;
    private EditText addressEdit;
    private EditText houseNameEdit;
    private EditText houseTypeEdit;

    /**
     * Becomes true only when the region-loading thread sends message 6, after the provinces,
     * cities and areas lists are filled.
     */
    private boolean locationReady = false;

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * activity; background and location callbacks post here so every EditText change runs on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Code 0 is sent right after startLocation, so the region field shows the
                // "locating" text until a result arrives; isInputValid rejects that text.
                case 0:
                    regionEdit.setText(appContext.getString(R.string.locationing));
                    break;
                // Code 1 carries the AMapLocation from onLocationChanged in msg.obj; an error code
                // other than 0 means the fix failed.
                case 1:
                    AMapLocation mapLocation = (AMapLocation) msg.obj;
                    if (mapLocation.getErrorCode() != 0) {
                        // a failed location has no region: the field is left empty, as the input check asks
                        regionEdit.setText("");
                        break;
                    }
                    // Joins the three levels with dashes, e.g. province A, city B, district C
                    // gives "A-B-C"; this string is passed on as the cityArea extra.
                    regionEdit.setText(mapLocation.getProvince() + "-" + mapLocation.getCity() + "-" + mapLocation.getDistrict());
                    addressEdit.setText(mapLocation.getAddress());
                    break;
                // Code 6 is the last thing the region-loading thread sends, after all three lists
                // are built.
                case 6:
                    locationReady = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Filled in onCreate in a fixed order, so an index into it is stable while the activity lives.
     */
    private String[] roomTypes;
    /**
     * Index into roomTypes; 3 starts the wheel on the fourth entry, room_four, and each wheel move
     * overwrites it.
     */
    private int selectedTypeIndex = 3;

    /**
     * These getters read the fields' current text at call time; the confirm handler calls them
     * only after isInputValid has passed.
     */
    public String getRegion() {
        return regionEdit.getText().toString();
    }

    public String getAddress() {
        return addressEdit.getText().toString();
    }

    public String getHouseName() {
        return houseNameEdit.getText().toString();
    }

    public String getHouseType() {
        return houseTypeEdit.getText().toString();
    }

    /**
     * Created in initLocation during onCreate and used by the location button; the option is
     * applied again on each tap before startLocation.
     */
    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    //read the prov, city, area in a background thread     use gson for  the json string

    private void loadRegionData() {
        // Runs on a new thread so reading and parsing the asset does not block onCreate; results
        // go into the provinces, cities and areas fields.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Needs appContext, which onCreate sets before it calls loadRegionData.
                String regionData = readAssetText(appContext, "provincesandregions.json");

                ArrayList<ProvinceBeanNew> provinceBeanNews = parseProvinces(regionData);
                ArrayList<ProvinceBeanNew> province = provinceBeanNews;
                provinces = province;
                // Builds cities and areas so that cities.get(i).get(j) and areas.get(i).get(j)
                // describe the same city of provinces.get(i); one inner list is added per province
                // and per city, keeping the indexes in step.
                for (int i = 0; i < province.size(); i++) {
                    ArrayList<ProvinceBeanNew.CityBeanNew> singleProvCities = new ArrayList<>();
                    ArrayList<ArrayList<ProvinceBeanNew.CityBeanNew.AreasBeanNew>> areasForArea = new ArrayList<>();

                    for (int j = 0; j < province.get(i).getChildAreas().size(); j++) {
                        String city = province.get(i).getChildAreas().get(j).getAreaName();
                        ProvinceBeanNew.CityBeanNew cityModel = province.get(i).getChildAreas().get(j);
                        //add cities to province
                        singleProvCities.add(cityModel);

                        // Holds the districts of one city; it is added to areasForArea whether or
                        // not the city has any.
                        ArrayList<ProvinceBeanNew.CityBeanNew.AreasBeanNew> childArea = new ArrayList<>();
                        if (cityModel.getChildAreas().size() > 0) {
                            for (int k = 0; k < cityModel.getChildAreas().size(); k++) {
                                childArea.add(cityModel.getChildAreas().get(k));
                            }
                        } else {
                            // A city with no districts gets one empty AreasBeanNew, so its area
                            // list is never empty. Example: a province whose first city has 3
                            // districts and whose second has none gives [[d1,d2,d3],[blank]].
                            ProvinceBeanNew.CityBeanNew.AreasBeanNew areasBeanNew = new ProvinceBeanNew.CityBeanNew.AreasBeanNew();
                            childArea.add(areasBeanNew);
                        }
                        areasForArea.add(childArea);
                    }
                    //add province-cities
                    cities.add(singleProvCities);
                    areas.add(areasForArea);
                }
                // Sent only after the loops end, so a receiver of code 6 sees all three lists
                // complete.
                handler.sendEmptyMessage(6);
            }
        });
        thread.start();
    }

    /**
     * Parses each element of the JSON array separately with Gson into a ProvinceBeanNew and
     * returns them in array order.
     */
    private ArrayList<ProvinceBeanNew> parseProvinces(String data) {
        ArrayList<ProvinceBeanNew> proviecList = new ArrayList<>();
        try {
            JSONArray provinceArray = new JSONArray(data);
            Gson gson = new Gson();
            // optJSONObject gives one province object, which is turned back into text so Gson can
            // map it onto the bean class.
            for (int i = 0; i < provinceArray.length(); i++) {
                proviecList.add(gson.fromJson(provinceArray.optJSONObject(i).toString(), ProvinceBeanNew.class));
            }

        } catch (Exception e) {
            // On any parse failure the list holds only the provinces read before the error,
            // possibly none, and message 7 is posted; the handler has no case for 7, so it falls
            // to default.
            e.printStackTrace();
            handler.sendEmptyMessage(7);
        }
        return proviecList;
    }

    /**
     * Three parallel lists filled by loadRegionData: provinces, then cities per province, then
     * districts per city per province.
     */
    private ArrayList<ProvinceBeanNew> provinces = new ArrayList<>();
    private ArrayList<ArrayList<ProvinceBeanNew.CityBeanNew>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProvinceBeanNew.CityBeanNew.AreasBeanNew>>> areas = new ArrayList<>();

    /**
     * Called from onCreate, before any click can reach the location button, which uses
     * locationClient and locationOption.
     */
    private void initLocation() {
        // prepare location data
        locationClient = new AMapLocationClient(KCLFApplication.context);
        AMapLocationClient.setApiKey("");
        //set location option
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Asks for a single fix, so each tap on the location button yields at most one
        // onLocationChanged call.
        locationOption.setOnceLocation(true);
        locationClient.setLocationListener(this);
    }

    /**
     * Checks the fields in order and stops at the first failure, showing one toast for it; the
     * order decides which message the user sees.
     */
    private boolean isInputValid() {
        // The "locating" placeholder counts as no region, so confirming while a fix is pending is
        // rejected.
        if (regionEdit.getText().toString().equals(appContext.getString(R.string.locationing))) {
            KCLFApplication.context.showToast(appContext.getString(R.string.toast_region_cant_null));
            return false;
        }
        if (regionEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(appContext.getString(R.string.toast_region_cant_null));
            return false;
        }
        if (addressEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(appContext.getString(R.string.t_address_cant_null));
            return false;
        }
        if (houseNameEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(appContext.getString(R.string.t_housename_cant_null));
            return false;
        }
        if (houseTypeEdit.getText().toString().equals("")) {
            KCLFApplication.context.showToast(appContext.getString(R.string.t_house_type_cant_null));
            return false;
        }
        return true;
    }

    //------check gps---
    private boolean checkGpsEnabled() {
        // Looks only at the GPS provider; the network provider's state is not consulted.
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        // only gps
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // if gps is off, offer to open the location settings
        if (!gps) {
            // Built on the activity context, which the dialog needs for its window.
            AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
            dialog.setTitle(appContext.getString(R.string.msg_pls_open_gps));
            dialog.setMessage(appContext.getString(R.string.msg_open_gps_for_location));
            dialog.setPositiveButton(appContext.getString(R.string.setting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The result of this request is not handled here, so after returning from
                    // settings the user taps the location button again.
                    startActivityForResult(intent, 0);
                }
            });
            dialog.setNeutralButton(appContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Returns false even when the user picks settings, so the current tap never starts
            // locating while GPS is off.
            return false;
        } else {
            return true;
        }
    }

    //read prov-citys-areas from the  json files
    private String readAssetText(Context context, String assetFileName) {
        // Collects the whole asset as one string for parseProvinces.
        StringBuilder json = new StringBuilder();
        AssetManager assetManager = null;
        BufferedReader br = null;
        try {
            assetManager = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assetManager.open(assetFileName)));
            String line;
            // readLine strips line breaks and nothing re-adds them, so the lines are joined
            // directly; JSON whitespace between tokens does not matter.
            while ((line = br.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and IOException; on failure the text read so far, possibly
            // nothing, is returned.
            FileHelpUtils.closeIO(br);
        }
        return json.toString();
    }


    /**
     * Called by the AMap client; the result is forwarded as message 1 so the EditTexts are updated
     * through the handler.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            Message message = handler.obtainMessage();
            message.obj = aMapLocation;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Hides the soft keyboard before closing, using cancelView's window token; every close path
     * (cancel, confirm) goes through here.
     */
    @Override
    public void finish() {
        InputMethodManager inputMethodManager = (InputMethodManager) NewHouseDialogAct.this.
                appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.
                hideSoftInputFromWindow(cancelView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.finish();
        // Passing 0 for both animations after super.finish turns off the close transition.
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_house_list_newhouse);

        // Stretches the window to fill the screen in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Must come before roomTypes, initLocation's listener and loadRegionData, all of which use
        // appContext.
        appContext = this;

        // Ten labels; selectedTypeIndex and the wheel position index this array, so inserting an
        // entry shifts which label an index shows.
        roomTypes = new String[]{
                getString(R.string.room_one),
                appContext.getString(R.string.room_two),
                appContext.getString(R.string.room_three),
                appContext.getString(R.string.room_four),
                appContext.getString(R.string.open_room),
                appContext.getString(R.string.maisonette),
                appContext.getString(R.string.duplex),
                appContext.getString(R.string.villa),
                appContext.getString(R.string.loft),
                appContext.getString(R.string.else_room)
        };
        regionEdit = (EditText) findViewById(R.id.getLocalTv);
        locationButton = (ImageView) findViewById(R.id.getLocal);
        addressEdit = (EditText) findViewById(R.id.address);
        houseTypeEdit = (EditText) findViewById(R.id.houseType);
        houseNameEdit = (EditText) findViewById(R.id.houseName);

        // The house type is picked from a wheel dialog rather than typed.
        houseTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(appContext);
                View dialog = layoutInflater.inflate(R.layout.dialog_wheel, null);

                WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(2);
                List<String> listItems = Arrays.asList(roomTypes);

                wheelView.setItems(listItems);
                // Opens the wheel at the last chosen type, so reopening the dialog shows the
                // previous choice.
                wheelView.setSeletion(selectedTypeIndex);
                // Each wheel move writes the label straight into the field, so cancel does not
                // undo a move already made.
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        selectedTypeIndex = position;
                        houseTypeEdit.setText(roomTypes[selectedTypeIndex]);
                    }
                });
                //standard dialog builder
                new AlertDialog.Builder(appContext)
                        .setTitle(appContext.getString(R.string.msg_choose_house_type))
                        .setView(dialog)
                        .setPositiveButton(appContext.getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Writes the label for the current index again, so a
                                        // confirm without moving the wheel still fills the field.
                                        houseTypeEdit.setText(roomTypes[selectedTypeIndex]);
                                    }
                                }).setNegativeButton(appContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();


            }
        });

        //on newer Android versions, ask to turn on gps when it is off
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API levels above 23 the GPS check runs first and a false result ends the tap
                // without locating; lower levels skip the check.
                if (Build.VERSION.SDK_INT > 23 && !checkGpsEnabled()) {
                    return;
                }
                // Reapplies the once-only option on each tap, then starts the request; message 0
                // shows the placeholder until message 1 replaces it.
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
                handler.sendEmptyMessage(0);
            }
        });

        initLocation();

        confirmView = (TextView) findViewById(R.id.confirm);
        cancelView = (TextView) findViewById(R.id.cancel);

        confirmView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //confirm our work to create new hosue
                        if (isInputValid()) {
                            try {
                                // The extras keys and the fixed creatType value are what
                                // DrawActivity receives; finish follows so this form leaves the
                                // back stack.
                                Intent intent = new Intent(NewHouseDialogAct.this, DrawActivity.class);
                                intent.putExtra("creatType", "creatNewHouse");
                                intent.putExtra("cityArea", getRegion());
                                intent.putExtra("address", getAddress());
                                intent.putExtra("houseName", getHouseName());
                                intent.putExtra("houseType", getHouseType());
                                startActivity(intent);
                                finish();
                            } catch (Exception ex) {
                                // Any exception while starting the drawing screen is shown as a
                                // toast, and this form stays open.
                                ToastUtils.show(ex.getMessage() + "");
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        // Cancel closes through the overridden finish, so the keyboard is hidden here too.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started last in onCreate; the form can be used before the region lists are ready.
        loadRegionData();

    }


}
