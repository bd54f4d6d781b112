/*
 * Base of most screens. In onCreate it keeps the activity as baseContext and builds the status bar
 * through initImmersionBar, which subclasses override (calling super first) to colour the bar.
 * It owns one LoadingDialog for showLoading/dismissLoading (asyncDismissLoading may be called from
 * any thread) and one CustomProgressDialog handed out by getProgressDialog. requestRuntimePermission
 * asks only for the permissions not yet granted; onGranted runs at once when all are held, or from
 * onRequestPermissionsResult once the user grants them all. A refusal opens
 * askForPermissionsDialog, which offers the app's system settings page.
 */
package com.kc.intelpaint.customerview.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CustomProgressDialog;
import app.dialog.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request code of requestRuntimePermission; other codes pass through untouched.
     */
    private static final int RUNTIME_PERMISSION_REQUEST = 0x0BA5;

    /**
     * This activity, set at the start of onCreate.
     */
    protected Context baseContext;

    /**
     * Created by initImmersionBar; subclasses chain their settings on it and call init().
     */
    protected ImmersionBar mImmersionBar;

    private LoadingDialog loadingDialog;
    private CustomProgressDialog progressDialog;
    private ActivityCallback activityCallback;
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        initImmersionBar();
    }

    /**
     * 初始化状态栏
     */
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Creates the loading dialog on first use and keeps it for the activity's lifetime.
     */
    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.MyDialogTheme);
        }
        return loadingDialog;
    }

    /**
     * Shows the loading dialog with its default text. UI thread only.
     */
    public void showLoading() {
        showLoading(null);
    }

    /**
     * Shows the loading dialog with message (the default text when null or empty); if it is
     * already showing, only the text changes. UI thread only.
     */
    public void showLoading(String message) {
        if (isFinishing()) return;
        getLoadingDialog().showWithMessage(message);
    }

    /**
     * Closes the loading dialog if it is showing. UI thread only.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
    }

    /**
     * dismissLoading from any thread: posted to the UI thread (run at once when already on it).
     */
    public void asyncDismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    /**
     * The activity's single progress dialog: created with message on the first call, the same
     * instance afterwards (its text changes to a non-empty other message), so show() and dismiss()
     * from separate calls reach the same dialog. The screens call it from their network threads
     * too: the same message leaves the dialog's views untouched there.
     */
    public CustomProgressDialog getProgressDialog(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context, message);
        } else if (message != null && message.length() > 0 && progressDialog.messageView != null
                && !message.contentEquals(progressDialog.messageView.getText())) {
            progressDialog.messageView.setText(message);
        }
        return progressDialog;
    }

    /**
     * Keeps the screen that follows network changes.
     */
    public void setNetChangeListener(ActivityCallback callback) {
        this.activityCallback = callback;
    }

    /**
     * Asks for every permission in permissions that is not yet granted. callback.onGranted runs
     * immediately when all are already held, otherwise once the user grants them all.
     */
    public void requestRuntimePermission(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]),
                    RUNTIME_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RUNTIME_PERMISSION_REQUEST) return;
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (allGranted) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            askForPermissionsDialog();
        }
    }

    /**
     * 申请权限弹出框: explains that a permission is missing and offers this app's system settings
     * page, where it can be switched on.
     */
    public void askForPermissionsDialog() {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.base_permission_title)
                .setMessage(R.string.base_permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.base_permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }

    /**
     * Implemented by screens that register through setNetChangeListener.
     */
    public interface ActivityCallback {
    }

    /**
     * Result of requestRuntimePermission.
     */
    public interface PermissionCallback {
        /** All requested permissions are granted. */
        void onGranted();
    }
}
