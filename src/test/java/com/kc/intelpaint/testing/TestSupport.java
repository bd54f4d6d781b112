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

    /** A device with an id and every permission the app asks for granted, as in a new process. */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // the app's memory of the last tap is a process-wide static: it starts afresh
            java.lang.reflect.Field lastClickId = com.kc.intelpaint.utils.ViewUtils.class.getDeclaredField("lastClickId");
            lastClickId.setAccessible(true);
            lastClickId.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        KCLFApplication.context.saveUserInfo(new com.kc.intelpaint.login.moduls.UserInfo(EMAIL, PASSWORD));
        KCLFApplication.context.saveToken(VendorApiServer.start().token(account));
        return account;
    }

    /** The view on the activity's screen that shows the given text (for the views with no id), or null. */
    public static android.view.View withText(android.app.Activity activity, CharSequence text) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.widget.TextView && text.toString().equals(((android.widget.TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (for replies that come from the stand-in's thread). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * device() with Bluetooth LE, switched on and allowed to scan and connect. The app's meter link
     * (BleGattManager, a singleton that outlives a test here) starts afresh, as in a new process.
     */
    public static Application bluetoothPhone() throws Exception {
        Application app = device();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        java.lang.reflect.Field instance = com.kc.intelpaint.bluetooth.BleGattManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.kc.intelpaint.bluetooth.BleGattManager.getInstance().init(app);
        return app;
    }

    /**
     * On the scan screen that scanIntent starts (the one the app started): the meter advertises,
     * the user taps its row, and the link comes up. Returns the scan screen.
     */
    public static com.kc.intelpaint.bluetooth.ScanDeviceActivity connectMeter(android.content.Intent scanIntent,
                                                                            lasermeter.StandInMeter meter) {
        com.kc.intelpaint.bluetooth.ScanDeviceActivity scan = org.robolectric.Robolectric
                .buildActivity(com.kc.intelpaint.bluetooth.ScanDeviceActivity.class, scanIntent).setup().get();
        meter.advertise();
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = scan.findViewById(com.kc.intelpaint.mp.R.id.new_devices);
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(meter.name));
        ShadowLooper.idleMainLooper();
        return scan;
    }

    /**
     * The drawing screen as NewHouseDialogAct starts it for a new house of the signed-in user. As on a
     * device, the screens it starts must be declared in the manifest.
     */
    public static com.kc.intelpaint.draw.graph.DrawActivity newHouseDrawing() throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.kc.intelpaint.draw.graph.DrawActivity.class);
        intent.putExtra("creatType", "creatNewHouse");
        intent.putExtra("cityArea", "浙江-杭州-西湖");
        intent.putExtra("address", "文三路1号");
        intent.putExtra("houseName", "张家");
        intent.putExtra("houseType", "一室");
        return org.robolectric.Robolectric.buildActivity(com.kc.intelpaint.draw.graph.DrawActivity.class, intent)
                .setup().get();
    }

    /** A finger drag on a view, held long enough (over DrawConstants.sheetScale) to count as a stroke. */
    public static void drag(android.view.View view, float x1, float y1, float x2, float y2) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60 * i, android.view.MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        Thread.sleep(300);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Two fingers put down around (x, y) on a view and spread from one screen distance apart to another. */
    public static void pinch(android.view.View view, float x, float y, float fromDistance, float toDistance) {
        long t = android.os.SystemClock.uptimeMillis();
        int pointerShift = android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x - fromDistance / 2, y, 0));
        view.dispatchTouchEvent(twoFingers(t, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << pointerShift), x, y, fromDistance));
        for (int i = 0; i <= 10; i++) {
            view.dispatchTouchEvent(twoFingers(t, android.view.MotionEvent.ACTION_MOVE, x, y, fromDistance + (toDistance - fromDistance) * i / 10));
        }
        view.dispatchTouchEvent(twoFingers(t, android.view.MotionEvent.ACTION_POINTER_UP | (1 << pointerShift), x, y, toDistance));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x - toDistance / 2, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static android.view.MotionEvent twoFingers(long downTime, int action, float x, float y, float distance) {
        android.view.MotionEvent.PointerProperties[] properties = new android.view.MotionEvent.PointerProperties[2];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new android.view.MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -distance / 2 : distance / 2);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return android.view.MotionEvent.obtain(downTime, downTime + 10, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Draws one room of 1.25 m by 1.5 m (200 by 240 px at the first zoom) with four strokes on the canvas. */
    public static void drawRoom(com.kc.intelpaint.draw.graph.DrawActivity activity) throws Exception {
        drag(activity.canvas, 60, 80, 260, 80);
        drag(activity.canvas, 260, 80, 260, 320);
        drag(activity.canvas, 260, 320, 60, 320);
        drag(activity.canvas, 60, 320, 60, 80);
    }

    /** A tool picked in the tool menus (by its code, e.g. "001" a door) and a tap on the canvas at (x, y). */
    public static void place(com.kc.intelpaint.draw.graph.DrawActivity activity, String code, float x, float y) {
        com.kc.intelpaint.draw.view.DrawToolsItem item = new com.kc.intelpaint.draw.view.DrawToolsItem();
        item.setRed(code.charAt(0) - '0');
        item.setGreen(code.charAt(1) - '0');
        item.setBlue(Integer.parseInt(code.substring(2)));
        activity.canvas.pendingToolItem = item;
        long t = android.os.SystemClock.uptimeMillis();
        activity.canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The home screen (LFMainActivity) of the signed-in account, with its project tab up and its list
     * loaded. Destroy it at the end of the test: its list listens on the EventBus.
     */
    public static org.robolectric.android.controller.ActivityController<com.kc.intelpaint.lfhome.LFMainActivity> home()
            throws Exception {
        org.robolectric.android.controller.ActivityController<com.kc.intelpaint.lfhome.LFMainActivity> home =
                org.robolectric.Robolectric.buildActivity(com.kc.intelpaint.lfhome.LFMainActivity.class).setup();
        // its delayed start: the list at 400 ms, the licence check at 1300 ms
        ShadowLooper.idleMainLooper(1400, java.util.concurrent.TimeUnit.MILLISECONDS);
        final android.support.v4.widget.SwipeRefreshLayout refresh =
                home.get().findViewById(com.kc.intelpaint.mp.R.id.srl_lfmain);
        until(() -> !refresh.isRefreshing());
        // the licence check's answer: the stand-in refuses, and the dialog that asks to sign in again
        // stays open behind what the test does next
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        return home;
    }

    /**
     * The tile of the home screen's project list at a position of the list's data (0 is the new-house
     * tile), scrolled into view; at the data's size it is the load-more row at the end.
     */
    public static android.view.View tile(android.app.Activity home, int position) {
        android.support.v7.widget.RecyclerView list = home.findViewById(com.kc.intelpaint.mp.R.id.rv_lfmain);
        int at = position + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(at);
        for (int pass = 0; pass < 2; pass++) { // the second pass after the list's item animations have ended
            if (pass > 0) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** The place the tests' device is at (locationOn), as the geocoder gives it. */
    public static final String PROVINCE = "四川省";
    public static final String CITY = "成都市";
    public static final String DISTRICT = "武侯区";
    public static final String STREET = "四川省成都市武侯区人民南路四段 9 号";

    /**
     * Location on (gps and network) in Chengdu: the geocoder (the one the app's location client asks)
     * knows the address there. Returns the network provider's next fix, to give after the app asks.
     */
    public static android.location.Location locationOn() {
        android.location.Address address = new android.location.Address(java.util.Locale.CHINA);
        address.setAdminArea(PROVINCE);
        address.setLocality(CITY);
        address.setSubLocality(DISTRICT);
        address.setAddressLine(0, STREET);
        shadowOf(com.amap.api.location.AMapLocationClient.geocoder(RuntimeEnvironment.getApplication()))
                .setFromLocation(java.util.Collections.singletonList(address));
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.63);
        fix.setLongitude(104.07);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /**
     * A new-house form (the root view of the dialog or of the screen) that is locating gets a fix
     * that the geocoder knows no address for, so the app's location client answers with an error
     * code: the region stays empty, and confirming with the rest typed in asks for a region.
     */
    public static void failedLocationLeavesTheRegionToBeChosen(android.view.View form) throws Exception {
        android.location.Location fix = locationOn();
        shadowOf(com.amap.api.location.AMapLocationClient.geocoder(RuntimeEnvironment.getApplication()))
                .setFromLocation(java.util.Collections.emptyList());
        ShadowLooper.idleMainLooper(); // the form shows that it is locating
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        final android.widget.EditText region = form.findViewById(com.kc.intelpaint.mp.R.id.getLocalTv);
        final String locating = form.getContext().getString(com.kc.intelpaint.mp.R.string.locationing);
        until(() -> !region.getText().toString().equals(locating));
        org.junit.Assert.assertEquals("", region.getText().toString());

        ((android.widget.EditText) form.findViewById(com.kc.intelpaint.mp.R.id.address)).setText("人民南路四段 9 号");
        ((android.widget.EditText) form.findViewById(com.kc.intelpaint.mp.R.id.houseName)).setText("李家新房");
        ((android.widget.EditText) form.findViewById(com.kc.intelpaint.mp.R.id.houseType))
                .setText(form.getContext().getString(com.kc.intelpaint.mp.R.string.open_room));
        form.findViewById(com.kc.intelpaint.mp.R.id.confirm).performClick();
        org.junit.Assert.assertEquals(form.getContext().getString(com.kc.intelpaint.mp.R.string.toast_region_cant_null),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * A new house of the signed-in account, drawn (one room) and saved on the drawing screen as
     * NewHouseDialogAct opens it. Returns the drawing screen, finished by its save.
     */
    public static com.kc.intelpaint.draw.graph.DrawActivity savedDrawing(String houseName) throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.kc.intelpaint.draw.graph.DrawActivity.class);
        intent.putExtra("creatType", "creatNewHouse");
        intent.putExtra("cityArea", "四川-成都-高新区");
        intent.putExtra("address", "天府大道 1 号");
        intent.putExtra("houseName", houseName);
        intent.putExtra("houseType", "三室");
        final com.kc.intelpaint.draw.graph.DrawActivity draw = org.robolectric.Robolectric
                .buildActivity(com.kc.intelpaint.draw.graph.DrawActivity.class, intent).setup().get();
        drawRoom(draw);
        draw.findViewById(com.kc.intelpaint.mp.R.id.title_save).performClick();
        until(draw::isFinishing);
        return draw;
    }

    /** A house of the signed-in account saved on this device (its house file and its project row), not drawn. */
    public static com.kc.intelpaint.draw.bean.KYHouse localHouse(String name, long date) {
        com.kc.intelpaint.draw.bean.KYHouse house = new com.kc.intelpaint.draw.bean.KYHouse();
        house.setHouseName(name);
        house.setCityArea("四川-成都-高新区");
        house.setAddress("天府大道 1 号");
        house.setHouseType("三室");
        house.setDate(String.valueOf(date));
        com.kc.intelpaint.utils.FileHelpUtils.SaveKYHouse(house, true);
        return house;
    }

    /** Drags a picker wheel (the house types) slowly by one row up, so that the next item comes to the middle. */
    public static void nextOnWheel(android.view.View wheel) {
        float x = wheel.getWidth() / 2f;
        float row = wheel.getHeight() / 5f;
        float from = wheel.getHeight() / 2f + row;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400 * i, android.view.MotionEvent.ACTION_MOVE,
                    x, from - row * i / 4, 0));
        }
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_MOVE, x, from - row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, from - row, 0));
    }
}
