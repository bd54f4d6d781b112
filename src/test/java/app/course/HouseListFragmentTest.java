/*
 * Robolectric tests of the home screen's project list in LFMainActivity. Each test signs in with
 * TestSupport and puts projects in the local database, on the server through HouseEndpoints, or
 * both. It then opens the home screen into the home field, which closeHome destroys after the
 * test. The assertions read the list's HouseListAdapter data, what tapping a tile starts, and the
 * KYProject rows and files the app records. Names and tile numbers count from position 1, because
 * position 0 of the adapter's data is never compared.
 */
package app.course;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import house.list.ui.HouseListAdapter;
import vendorapi.HouseEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseListFragmentTest {

    /**
     * Controller of the home screen a test opened; it stays null until a test sets it, so
     * closeHome only destroys a screen that exists.
     */
    private ActivityController<LFMainActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.destroy();
        }
    }

    /** A project on the stand-in only: its zip holds the house file <id>.lf, as the app uploads it. */
    private static String serverHouse(VendorApiServer.Account account, String name, Date created) throws Exception {
        // The zip entry is named after the id of the new KYHouse, the same id the project is
        // stored and returned under.
        KYHouse house = new KYHouse();
        house.setHouseName(name);
        return serverHouse(account, house, "House_KC_New", house.getId() + ".lf", created);
    }

    /**
     * Zips the house as Gson JSON under the given entry name and stores it for the account with
     * ProjectName and HouseVersion fields and the creation date. Tests pass House_KC_Old to get a
     * project the list leaves out, or an entry other than <id>.lf to get a download without the
     * house file.
     */
    private static String serverHouse(VendorApiServer.Account account, KYHouse house, String version, String entry,
                                      Date created) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The ZipOutputStream is closed before toByteArray because closing writes the zip's
        // central directory; bytes read inside the block would be an incomplete archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(FileHelpUtils.getGSON().toJson(house).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("ProjectName", house.getHouseName());
        fields.put("HouseVersion", version);
        HouseEndpoints.of(VendorApiServer.start()).store(account, house.getId(), fields, zip.toByteArray(), created);
        return house.getId();
    }

    /**
     * The adapter is looked up afresh on each call, so it follows a RecyclerView that has been
     * made again.
     */
    private static HouseListAdapter list(LFMainActivity home) {
        return (HouseListAdapter) ((RecyclerView) home.findViewById(R.id.rv_lfmain)).getAdapter();
    }

    private static List<String> entries(byte[] zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    private static List<String> names(List<KYProject> projects) {
        List<String> names = new ArrayList<>();
        // Drops position 0 of the data, so the result is the project names from tile 1 on; an
        // empty list would make subList(1, 0) throw.
        for (KYProject project : projects.subList(1, projects.size())) {
            names.add(project.getProjectName());
        }
        return names;
    }

    @Test
    public void listsTheLocalProjectsAndTheServersPagesNewestFirst() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        long now = System.currentTimeMillis();
        // Two local projects, a minute and a second old; the newer one is expected first.
        TestSupport.localHouse("本地旧", now - 60000);
        TestSupport.localHouse("本地新", now - 1000);
        List<String> expected = new ArrayList<>();
        expected.add("本地新");
        expected.add("本地旧");
        // Server project i is made at now minus 60 minutes plus i minutes, so counting down from
        // 24 adds them newest first: "远程24" at now minus 36 minutes down to "远程0" at now minus 60
        // minutes.
        for (int i = 24; i >= 0; i--) {
            serverHouse(account, "远程" + i, new Date(now - 3600000L + i * 60000L));
            expected.add("远程" + i);
        }

        home = TestSupport.home();
        HouseListAdapter adapter = list(home.get());
        // The first load shows 22 names: both local projects and the 20 newest server ones, "远程24"
        // to "远程5".
        assertEquals(expected.subList(0, 22), names(adapter.getData()));

        // scrolled to the end, the next page comes
        TestSupport.tile(home.get(), adapter.getData().size());
        // Position 0 plus 22 names make 23 entries, so more than 23 means the next page arrived,
        // adding "远程4" to "远程0".
        TestSupport.until(() -> adapter.getData().size() > 23);
        assertEquals(expected, names(adapter.getData()));
    }

    private static HouseListFragment page(LFMainActivity home) {
        HouseListFragment page = null;
        // Keeps the last HouseListFragment among the screen's fragments, or null if there is none.
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HouseListFragment) {
                page = (HouseListFragment) fragment;
            }
        }
        return page;
    }

    @Test
    public void thePageListsItsProjectsAgainWhenItsViewIsMadeAgain() throws Exception {
        TestSupport.signedIn();
        TestSupport.localHouse("本地", System.currentTimeMillis());
        home = TestSupport.home();
        android.support.v4.app.FragmentManager fragments = home.get().getSupportFragmentManager();
        HouseListFragment page = page(home.get());
        // Detaching and attaching with commitNow destroys the fragment's view and makes it again
        // at once, while the fragment itself is kept.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // Two entries are position 0 and the one local project; list is looked up inside the check
        // because the RecyclerView is a new one.
        TestSupport.until(() -> list(home.get()).getData().size() == 2);
        assertEquals("本地", list(home.get()).getData().get(1).getProjectName());
    }

    @Test
    public void opensALocalProjectAndDownloadsOneThatIsOnlyOnTheServer() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        KYHouse local = TestSupport.localHouse("本地", System.currentTimeMillis());
        String remote = serverHouse(account, "远程", new Date(System.currentTimeMillis() - 60000));
        home = TestSupport.home();
        HouseListAdapter adapter = list(home.get());
        // The local project is a moment newer than the server one, so it is tile 1 and the
        // server-only one is tile 2.
        assertEquals("远程", adapter.getData().get(2).getProjectName());
        assertFalse(adapter.getData().get(2).isLocal());

        TestSupport.tile(home.get(), 1).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("exitOldHouse", opened.getStringExtra("creatType"));
        // Building DrawActivity from the started intent checks that it loads the local house by
        // its id.
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, opened).setup().get();
        assertEquals(local.getId(), draw.canvas.house.getId());

        TestSupport.tile(home.get(), 2).performClick();
        // The server project is downloaded before anything starts, so the test waits for the
        // started intent.
        TestSupport.until(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        opened = shadowOf(home.get()).getNextStartedActivity();
        // Ids are compared in lower case, as the database lookup below also uses the lower-case
        // id.
        assertEquals(remote.toLowerCase(), opened.getStringExtra("houseUUID").toLowerCase());
        String phone = TestSupport.EMAIL;
        // The download leaves the house file where FileHelpUtils puts it for this account under
        // the project's id; phone holds TestSupport.EMAIL.
        assertTrue(new File(FileHelpUtils.getFilePath(phone, remote, remote, "lf")).exists());
        KYProject recorded = DataSupport.where("houseUUID = ?", remote.toLowerCase()).findFirst(KYProject.class);
        assertNotNull(recorded);
        // After the download the project's row counts as both local and uploaded, and the same
        // adapter entry is turned local in place.
        assertTrue(recorded.isLocal() && recorded.isHasUpload());
        assertTrue(adapter.getData().get(2).isLocal());
        draw = Robolectric.buildActivity(DrawActivity.class, opened).setup().get();
        assertEquals("远程", draw.canvas.house.getHouseName());
    }

    @Test
    public void aServerProjectTappedWithoutStorageEndsItsLoading() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        serverHouse(account, "远程", new Date(System.currentTimeMillis() - 60000));
        home = TestSupport.home();
        assertEquals("远程", list(home.get()).getData().get(1).getProjectName());
        // Storage is denied only after the list has loaded, so the tap is the first step to need
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        TestSupport.tile(home.get(), 1).performClick();
        // The loading dialog is read from the fragment's private field so the test can see it
        // shown and then hidden.
        final Dialog loading = ReflectionHelpers.getField(page(home.get()), "loadingDialog");
        assertTrue(loading.isShowing());
        TestSupport.until(() -> !loading.isShowing());
        // storage is asked for, and nothing opens
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home.get()).getNextStartedActivity().getAction());
        // getNextStartedActivity removes each intent it returns, so null here means nothing was
        // started after the permission request.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void aSavedProjectIsUploadedAndMarked() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        home = TestSupport.home();
        String id = TestSupport.savedDrawing("上传的房子").canvas.house.getId();
        // The row is marked uploaded once the upload finishes; the server keeps projects under the
        // lower-case id, while the house file in the zip keeps the id's own case.
        TestSupport.until(() -> DataSupport.where("houseUUID = ?", id.toLowerCase()).findFirst(KYProject.class).isHasUpload());

        HouseEndpoints.Project uploaded = HouseEndpoints.of(VendorApiServer.start()).projects(account).get(id.toLowerCase());
        assertEquals("上传的房子", uploaded.fields.get("ProjectName"));
        assertEquals("四川", uploaded.fields.get("Province"));
        assertTrue(entries(uploaded.zip).contains(id + ".lf"));
        KYProject tile = list(home.get()).getData().get(1);
        assertEquals(id.toLowerCase(), tile.getHouseUUID().toLowerCase());
        assertTrue(tile.isHasUpload());
        // An uploaded tile hides its upload marker.
        assertEquals(View.GONE, TestSupport.tile(home.get(), 1).findViewById(R.id.rll_house_upload).getVisibility());
    }

    @Test
    public void aProjectOnBothSidesIsListedOnceAndOtherHouseVersionsAreLeftOut() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        long now = System.currentTimeMillis();
        KYHouse both = TestSupport.localHouse("两边都有", now);
        // This has the same id as the local house, so the server copy must not make a second
        // entry.
        serverHouse(account, both, "House_KC_New", both.getId() + ".lf", new Date(now - 60000));
        KYHouse old = new KYHouse();
        old.setHouseName("旧版本");
        serverHouse(account, old, "House_KC_Old", old.getId() + ".lf", new Date(now - 120000));
        serverHouse(account, "远程", new Date(now - 180000));
        home = TestSupport.home();
        List<KYProject> shown = list(home.get()).getData();
        // The House_KC_Old project is left out and the shared one appears once, as the local entry
        // at position 1.
        assertEquals("[两边都有, 远程]", names(shown).toString());
        assertTrue(shown.get(1).isLocal());
    }

    @Test
    public void aDownloadWithoutTheHouseFileIsReportedAndNotOpened() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        KYHouse house = new KYHouse();
        house.setHouseName("坏的");
        // The zip holds only readme.txt, not <id>.lf.
        serverHouse(account, house, "House_KC_New", "readme.txt", new Date(System.currentTimeMillis() - 60000));
        home = TestSupport.home();
        TestSupport.tile(home.get(), 1).performClick();
        String missing = home.get().getString(R.string.house_file_missing);
        // The toast text is compared with the app's own string resource; the check waits because
        // the download finishes later.
        TestSupport.until(() -> missing.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(home.get()).getNextStartedActivity());
        // A failed download leaves the entry not local.
        assertFalse(list(home.get()).getData().get(1).isLocal());
    }
}
