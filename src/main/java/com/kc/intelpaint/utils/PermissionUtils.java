/*
 * Gathers runtime permissions into fixed groups and sends every public request method through one
 * private request. That method collects the ungranted permissions of the chosen groups and asks
 * for all of them in a single system dialog, so the caller gets one answer per request code.
 */
package com.kc.intelpaint.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission groups. Each request method returns true when every permission of its group is
 * granted already; otherwise it asks for the missing ones with the given request code, and the answer
 * comes back to the activity's onRequestPermissionsResult.
 */
public class PermissionUtils {

    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private final Activity activity;

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new wrapper on every call; nothing is cached, so no activity is held between calls.
     */
    public static PermissionUtils getInstance(Activity activity) {
        return new PermissionUtils(activity);
    }

    public boolean requestPhoneGropPermissions(int requestCode) {
        return request(requestCode, PHONE);
    }

    public boolean requestStorageAndPhonePermissions(int requestCode) {
        return request(requestCode, STORAGE, PHONE);
    }

    public boolean requestStorageGroupPermissions(int requestCode) {
        return request(requestCode, STORAGE);
    }

    /**
     * The camera request also covers storage, so missing camera and storage permissions go out
     * together.
     */
    public boolean requestCameraGroupPermissions(int requestCode) {
        return request(requestCode, CAMERA, STORAGE);
    }

    public boolean requestLocationGroupPermissions(int requestCode) {
        return request(requestCode, LOCATION);
    }

    private boolean request(int requestCode, String[]... groups) {
        // Below Android 6.0 (M), permissions are granted at install, so the method reports true
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing ones are requested: if just WRITE_EXTERNAL_STORAGE is denied, the
        // dialog lists only that permission. False tells the caller to wait for the result.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
