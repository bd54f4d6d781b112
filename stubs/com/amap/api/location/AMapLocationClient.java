/*
 * Stand-in for the AMap location SDK's client (com.amap.api:location 5.1.0), which needs the vendor's
 * key and its servers and gives no location here. It asks Android's LocationManager instead, from the
 * provider the option's mode names (Battery_Saving: network, Device_Sensors: gps, Hight_Accuracy: gps
 * when enabled, else network), takes the last known location when there is one, else waits for the
 * next fix, and fills province, city, district and address from Geocoder (one per process, see
 * geocoder()) on a worker thread. The
 * listener is called on the main thread, as the SDK does; when there is no provider, no permission or
 * no address, it gets a location with the SDK's error code and empty address fields.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    /** The SDK's error codes used here. */
    static final int ERROR_NETWORK = 4;
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_PROVIDER = 13;

    private static Geocoder geocoder;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The SDK's key: not needed by the stand-in. */
    public static void setApiKey(String key) {
    }

    /** The geocoder that the clients ask for addresses: one per process, as the platform's service is. */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
        }
        return geocoder;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return updates != null;
    }

    public void startLocation() {
        stopLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = provider(manager);
        if (provider == null) {
            deliver(failure(ERROR_NO_PROVIDER, "no location provider is enabled"));
            return;
        }
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                resolve(last);
                if (option.isOnceLocation()) {
                    return;
                }
            }
            updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (option.isOnceLocation()) {
                        stopLocation();
                    }
                    resolve(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            updates = null;
            deliver(failure(ERROR_NO_PERMISSION, "missing location permission"));
        }
    }

    public void stopLocation() {
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String provider(LocationManager manager) {
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        switch (option.getLocationMode()) {
            case Battery_Saving:
                return network ? LocationManager.NETWORK_PROVIDER : null;
            case Device_Sensors:
                return gps ? LocationManager.GPS_PROVIDER : null;
            default:
                return gps ? LocationManager.GPS_PROVIDER : network ? LocationManager.NETWORK_PROVIDER : null;
        }
    }

    /** Looks up the address of a fix off the main thread and delivers it. */
    private void resolve(final Location fix) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = new AMapLocation(fix);
                if (option.isNeedAddress()) {
                    try {
                        List<Address> found = geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (found == null || found.isEmpty()) {
                            location.setErrorCode(ERROR_NETWORK);
                            location.setErrorInfo("no address for this location");
                        } else {
                            Address address = found.get(0);
                            location.setProvince(text(address.getAdminArea()));
                            location.setCity(text(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea()));
                            location.setDistrict(text(address.getSubLocality()));
                            location.setAddress(text(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getThoroughfare()));
                        }
                    } catch (Exception e) {
                        location.setErrorCode(ERROR_NETWORK);
                        location.setErrorInfo(String.valueOf(e));
                    }
                }
                deliver(location);
            }
        }, "AMapLocationClient").start();
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
