package com.kc.intelpaint.testing;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;

import com.kc.intelpaint.KCLFApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import vendorapi.VendorApiServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a device with an id and all permissions, the server stand-in, a signed-in account. */
public final class TestSupport {

    public static final String DEVICE_ID = "3f2a9c01d4e5b678";
    public static final String EMAIL = "tester@example.com";
    public static final String PASSWORD = "secret12";

    private TestSupport() {
    }

    /** A device with an id and every permission the app asks for granted. */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    /** The server stand-in, started on the app's server address, with no accounts. */
    public static VendorApiServer server() throws Exception {
        VendorApiServer server = VendorApiServer.start();
        server.reset();
        return server;
    }

    /** Registers the test account on the stand-in and stores its sign-in as the login screen does. */
    public static VendorApiServer.Account signedIn() throws Exception {
        device();
        VendorApiServer.Account account = server().register(EMAIL, PASSWORD, "测试员");
        account.imei = KCLFApplication.context.getImei();
        KCLFApplication.context.saveToken(server().token(account));
        return account;
    }

    /** Runs the main looper until the condition holds (for replies that come from the stand-in's thread). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
