/*
 * Runs the shared runtime-permission flow for the photo screens. requestRuntimePermission collects
 * the permissions not yet granted and asks the system only for those. If every permission is
 * already held, it calls the stored callback's onGranted at once. askForPermissionsDialog offers
 * to open this app's system settings page through gotoAppDetailSettingIntent, where the user can
 * grant the permissions by hand.
 */
package com.kc.intelpaint.draw.photos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoListBaseActivity extends BaseActivity
{

    final int permissionRequestCode = 108;
    /**
     * Callback passed to the latest requestRuntimePermission call; each new request overwrites it.
     */
    BaseActivity.PermissionCallback permissionCallback;

    /**
     * Opens the system "app details" settings screen for this package so the user can switch
     * permissions on, then shows a toast explaining why.
     */
    private void gotoAppDetailSettingIntent()
    {

        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // Builds a "package:" URI from this app's package name with no fragment, which tells the
        // settings screen which app to show.
        intent.setData(Uri.fromParts("package", getPackageName(), (String) null));

        startActivity(intent);

        KCLFApplication.context.showToast(getString(R.string.t_error_not_permission));
    }

    /**
     * 申请权限弹出框
     */
    @Override
    public void askForPermissionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msg_error_permission));
        builder.setMessage(getString(R.string.msg_error_goto_open_permission));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.bt_sure_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                gotoAppDetailSettingIntent();

            }
        });
        // Cancel only dismisses the dialog; no permission is requested and the callback is not
        // called.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarColor(R.color.themColor) //状态栏颜色，不写默认透明色
                .init();
    }



    @Override
    public void requestRuntimePermission(String[] permissions, BaseActivity.PermissionCallback callback)
    {
        // Keeps the callback before requesting, so whatever handles the permission result can find
        // it later.
        permissionCallback = callback;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Asks only for the missing permissions, with request code 1.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // Every permission is already held, so the callback runs synchronously, before this
            // method returns.
            permissionCallback.onGranted();
        }

    }
}
