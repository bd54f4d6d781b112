/*
 * Drives HouseListActivity under Robolectric against VendorApiServer. Each test signs in, opens
 * the screen through open(), which waits for the first list refresh to end, and then checks one of
 * three things: the merged project list, the update offer and APK handoff, or the new-house
 * dialog's location handling. The controller is kept in screen so close() can destroy the activity
 * after each test. close() also calls release(null, "") on the server's update endpoints, so each
 * test starts from that release state. offer() finds the update dialog by a title built from
 * check_new_version plus a version.
 */
package com.kc.intelpaint.houselist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.update.ApkUpdater;
import vendorapi.HouseEndpoints;
import vendorapi.UpdateEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {

    private ActivityController<HouseListActivity> screen;

    @After
    public void close() throws Exception {
        UpdateEndpoints.of(VendorApiServer.start()).release(null, "");
        // screen is still null when a test fails before open(), hence the check.
        if (screen != null) {
            screen.destroy(); // its list listens on the EventBus
        }
    }

    /** HouseListActivity started directly, with its first list load done. */
    private HouseListActivity open() throws Exception {
        screen = Robolectric.buildActivity(HouseListActivity.class).setup();
        final SwipeRefreshLayout refresh = screen.get().findViewById(R.id.srl_house_list);
        // setup() can return while the list is still loading, so this polls until the
        // SwipeRefreshLayout stops refreshing, which marks the first load as done.
        TestSupport.until(() -> !refresh.isRefreshing());
        return screen.get();
    }

    /** The update offer on the screen, if one is showing. */
    private static AlertDialog offer(HouseListActivity activity, String version) {
        // Scans every dialog Robolectric recorded as shown and skips hidden ones. It matches on
        // the appcompat alertTitle view and returns null when nothing matches, which
        // theSameVersionOnTheServerOffersNothing relies on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
                // The title must equal the string exactly; for example, check_new_version followed
                // by "2.0.0" matches only a 2.0.0 offer, never one for another version.
                if (title != null && title.getText().toString().equals(activity.getString(R.string.check_new_version) + version)) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheLocalAndTheServersProjectsAsTheHomeScreenDoes() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        long now = System.currentTimeMillis();
        // One house saved on the device and one stored on the server below, so the list has to
        // show both sources.
        TestSupport.localHouse("本地", now);
        KYHouse remote = new KYHouse();
        remote.setHouseName("远程");
        // The server copy is a zip holding a single entry named after the house id plus ".lf",
        // whose body is the house as Gson JSON encoded in UTF-8.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(remote.getId() + ".lf"));
            out.write(FileHelpUtils.getGSON().toJson(remote).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("ProjectName", "远程");
        fields.put("HouseVersion", "House_KC_New");
        // The server copy is stamped one minute before the local house, and the expected order
        // puts the newer local house ahead of it.
        HouseEndpoints.of(VendorApiServer.start()).store(account, remote.getId(), fields, zip.toByteArray(), new Date(now - 60000));

        RecyclerView list = open().findViewById(R.id.houseListRV);
        List<String> names = new ArrayList<>();
        // The adapter data holds KYProject items; the first one, the new-house tile, has a null
        // project name.
        for (Object project : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((KYProject) project).getProjectName());
        }
        assertEquals("[null, 本地, 远程]", names.toString()); // the new-house tile first
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        TestSupport.signedIn();
        UpdateEndpoints update = UpdateEndpoints.of(VendorApiServer.start());
        update.release("2.0.0", "修复若干问题");
        // Removes any APK left at the download path so the bytes compared at the end come from
        // this download.
        new File(ApkUpdater.getApkPath()).delete();
        // FileProvider keeps the folders it resolved for the process; each test here has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static: setAccessible opens it and get(null) reads it without an
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        final HouseListActivity activity = open();
        // The update check runs after the screen opens, so the test polls until an offer titled
        // with 2.0.0 is showing.
        TestSupport.until(() -> offer(activity, "2.0.0") != null);
        AlertDialog offer = offer(activity, "2.0.0");
        assertEquals("修复若干问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting the offer starts the download; the install intent appears only after it
        // completes, hence the wait below.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peek leaves the intent queued, so the next line's getNextStartedActivity can still take
        // it.
        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under the app's FileProvider authority with a
        // read grant, not as a plain file path.
        assertEquals("com.kc.intelpaint.mp.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(ApkUpdater.getApkPath());
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        // The file on disk must equal, byte for byte, the APK the server offered.
        assertArrayEquals(update.apk, Files.readAllBytes(apk.toPath()));
        // Runs pending main-thread work so the progress dialog's dismissal is applied before the
        // check.
        ShadowLooper.idleMainLooper();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!(dialog instanceof ProgressDialog) || !dialog.isShowing()); // closed at 100 %
        }
    }

    @Test
    public void theSameVersionOnTheServerOffersNothing() throws Exception {
        TestSupport.signedIn();
        final UpdateEndpoints update = UpdateEndpoints.of(VendorApiServer.start());
        // checks counts update requests the server has received; taking the value before opening
        // lets the wait see this screen's own request.
        final int before = update.checks.get();
        HouseListActivity activity = open();
        TestSupport.until(() -> update.checks.get() > before);
        // The poll only shows the request arrived; the pause and the looper idle give the reply
        // time to be handled on the main thread before the absence is asserted.
        Thread.sleep(200); // its reply is handled by now
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Looks for an offer titled with the installed versionName; null means none was shown for
        // it.
        String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertNull(offer(activity, installed));
    }

    @Test
    public void theNewHouseDialogLeavesAFailedLocationsRegionEmptyAndStopsLocatingWhenCancelled() throws Exception {
        TestSupport.signedIn();
        TestSupport.locationOn();
        HouseListActivity activity = open();
        activity.findViewById(R.id.noHouse).performClick(); // its android:onClick opens the new-house dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewHouseDialog);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Opening the dialog starts locating at once, so a listener is already registered.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // Applies the same failed-location check that NewHouseDialogActTest uses, here on this
        // dialog's own view tree; the dialog must stay open afterwards.
        TestSupport.failedLocationLeavesTheRegionToBeChosen(dialog.getWindow().getDecorView());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Cancelling must remove every location listener; an empty list prints as [].
        assertEquals("[]", shadowOf(manager).getLocationUpdateListeners().toString());
    }
}
