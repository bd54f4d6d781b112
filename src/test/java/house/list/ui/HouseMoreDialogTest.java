/*
 * Robolectric tests for the entries of the "more" sheet on the home screen's house list: house
 * info, copy, rename, delete and the screens it opens. Each test signs in, seeds houses through
 * TestSupport, and only then builds the home screen into the home field, so the list is loaded
 * with them. more() taps an entry on a tile, list() reads the adapter's data, and houseFile() and
 * row() read back the house file and the database row. These check that an action reaches both
 * stores and the list. Index 0 of the list is the new-house tile, so the newest house sits at
 * position 1.
 */
package house.list.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.graph.DrawPlanActivity;
import com.kc.intelpaint.draw.photos.PhotoRegionListActivity;
import com.kc.intelpaint.estimated.EstimatedPriceActivity;
import com.kc.intelpaint.houseinfo.HouseInfoNewActivity;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.statistics.StatisticsActivity;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.TipDialog;
import vendorapi.HouseEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseMoreDialogTest {

    /** The phone's contacts: one person with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with the requested columns, whatever the URI, selection or sort
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // The phone-number column gets a number written with a dash and a space; every
                // other column, including the display name, gets the same name text.
                row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? "138-0013 8000" : "王先生";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Answers the phone item type for any URI, so a picked URI reads as a phone entry.
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Assigned by each test before more() or list() is used; closeHome destroys it after every
     * test.
     */
    private ActivityController<LFMainActivity> home;

    @After
    public void closeHome() {
        home.destroy();
    }

    private List<KYProject> list() {
        // Returns the adapter's own data list, so it reflects changes made in place by the screen;
        // index 0 is the new-house tile.
        return ((HouseListAdapter) ((RecyclerView) home.get().findViewById(R.id.rv_lfmain)).getAdapter()).getData();
    }

    /** Opens the "more" sheet of the project at a position of the list and taps one of its entries. */
    private void more(int position, int entry) {
        // more() is called twice in a row by several tests, and the loop in
        // theOtherEntriesOpenTheirScreens calls it four times, so every call waits out the
        // previous tap first.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the sheet takes no second tap within a second
        TestSupport.tile(home.get(), position).findViewById(R.id.tv_houselist_more).performClick();
        // The latest dialog is the sheet that the click just opened.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // Runs the work the entry posted, so its effects are in place before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** A local house of the signed-in account, listed first on the home screen, whose "more" sheet's house info is tapped; returns its id. */
    private String houseInfoTapped(String name) throws Exception {
        TestSupport.signedIn();
        // The current time as its timestamp makes it the newest house, which places it at position
        // 1.
        String id = TestSupport.localHouse(name, System.currentTimeMillis()).getId();
        home = TestSupport.home();
        more(1, R.id.houseInfo);
        return id;
    }

    private static File houseFilePath(String id) {
        // House files are keyed by the upper-cased id, while row() queries with the lower-cased
        // id, so both forms of the same id are used.
        return new File(FileHelpUtils.getFilePath(TestSupport.EMAIL, id.toUpperCase(), id.toUpperCase(), "lf"));
    }

    private static KYHouse houseFile(String id) {
        return FileHelpUtils.LoadKYHouse(houseFilePath(id).getPath());
    }

    private static KYProject row(String id) {
        // Null when no row has that id, which the delete test relies on.
        return DataSupport.where("houseUUID = ?", id.toLowerCase()).findFirst(KYProject.class);
    }

    @Test
    public void houseInfoIsSavedIntoTheHouseFileAndTheList() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String id = houseInfoTapped("旧名字");
        // The intent that the house-info entry started from the home screen; building the activity
        // from it passes the house along.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        HouseInfoNewActivity info = Robolectric.buildActivity(HouseInfoNewActivity.class, started).setup().get();

        info.findViewById(R.id.iv_customer_getPhone).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI points at phone row 7; the Contacts provider ignores the id and answers
        // its one row.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        // TestSupport.locationOn presumably turns location on; the fix it returns is fed to the
        // LocationManager after the locate button is clicked.
        android.location.Location fix = TestSupport.locationOn();
        info.findViewById(R.id.iv_customer_getLocal).performClick();
        shadowOf((LocationManager) info.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        final EditText region = info.findViewById(R.id.xet_customer_provinces);
        // The region field is filled asynchronously after the fix, so the test polls until it
        // shows the province, city and district.
        TestSupport.until(() -> region.getText().toString().equals("四川省-成都市-武侯区"));
        ((EditText) info.findViewById(R.id.xet_customer_housename)).setText("王家");
        info.findViewById(R.id.xet_customer_housetype).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // The house type is picked by moving the wheel one step and confirming. The expected value
        // is read from R.string.open_room, so the check does not depend on the locale.
        TestSupport.nextOnWheel(types.findViewById(R.id.wheel_view_wv));
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) info.findViewById(R.id.xet_customer_job)).setText("教师");
        ((EditText) info.findViewById(R.id.xet_customer_people)).setText("3");
        ((EditText) info.findViewById(R.id.xet_customer_eat)).setText("清淡");
        ((EditText) info.findViewById(R.id.xet_customer_hobby)).setText("读书");
        ((EditText) info.findViewById(R.id.xet_customer_habits)).setText("早睡");
        ((EditText) info.findViewById(R.id.et_customer_remarks)).setText("南向采光");
        info.findViewById(R.id.tv_house_save).performClick();
        ShadowLooper.idleMainLooper();

        KYHouse saved = houseFile(id);
        assertEquals("王先生", saved.getOwnerName());
        // The dash and space of the contact's number are stripped before saving.
        assertEquals("13800138000", saved.getContactInformation());
        assertEquals("四川省-成都市-武侯区", saved.getCityArea());
        assertEquals(TestSupport.STREET, saved.getAddress());
        assertEquals("王家", saved.getHouseName());
        String fifth = info.getString(R.string.open_room);
        assertEquals(fifth, saved.getHouseType());
        // The six free-text fields are joined with "|" so that one comparison covers them all.
        assertEquals("教师|3|清淡|读书|早睡|南向采光", saved.getOwnerOccupation() + "|" + saved.getCount() + "|"
                + saved.getEatingHabit() + "|" + saved.getHobby() + "|" + saved.getLivingHabit() + "|" + saved.getNote());
        KYProject project = row(id);
        // The project row keeps the region split into province, city and district, each in its own
        // column.
        assertEquals("王家|四川省|成都市|武侯区|" + fifth, project.getProjectName() + "|" + project.getProvince() + "|"
                + project.getCity() + "|" + project.getRegion() + "|" + project.getHouseType());
        // The list on the home screen shows the new name without being reloaded.
        assertEquals("王家", list().get(1).getProjectName());
    }

    @Test
    public void houseInfoClosesWhenTheHouseFileIsGoneByTheTimeItOpens() throws Exception {
        String id = houseInfoTapped("我的家");
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // The file is removed after the intent is sent but before the activity is built, so it is
        // gone when the screen opens.
        assertTrue(houseFilePath(id).delete());

        HouseInfoNewActivity info = Robolectric.buildActivity(HouseInfoNewActivity.class, started).setup().get();
        assertTrue(info.isFinishing());
    }

    @Test
    public void houseInfoStaysOpenWithItsEditsWhenTheSaveFails() throws Exception {
        String id = houseInfoTapped("我的家");
        HouseInfoNewActivity info = Robolectric.buildActivity(HouseInfoNewActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // the house file can't be written any more: a folder with a file in it stands in its place
        File file = houseFilePath(id);
        // A non-empty directory in place of the file makes the write fail, and a plain delete
        // cannot remove it.
        assertTrue(file.delete() && new File(file, "kept").mkdirs());

        ((EditText) info.findViewById(R.id.xet_customer_housename)).setText("王家");
        info.findViewById(R.id.tv_house_save).performClick();
        // Gives the save attempt a second to fail and post its toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(info.getString(R.string.error_save), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        // The typed name is still in the field after the failure.
        assertEquals("王家", ((EditText) info.findViewById(R.id.xet_customer_housename)).getText().toString());
    }

    @Test
    public void copyMakesASecondUploadedProjectAndRenameRenamesIt() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        home = TestSupport.home();
        final String id = TestSupport.savedDrawing("原方案").canvas.house.getId();
        // The copy is made only after the original has been uploaded, so the copy's own upload is
        // checked on its own.
        TestSupport.until(() -> row(id).isHasUpload());

        more(1, R.id.copy_house_item);
        // Two rows for the account: the original and the copy.
        assertEquals(2, DataSupport.where("UserId = ?", account.id).find(KYProject.class).size());
        // The copy is the newest house, so it takes position 1 and the original moves to 2.
        final KYProject copy = list().get(1);
        assertNotEquals(id.toLowerCase(), copy.getHouseUUID().toLowerCase());
        KYHouse copied = houseFile(copy.getHouseUUID());
        // The house file of the copy carries the copy's id in upper case.
        assertEquals(copy.getHouseUUID().toUpperCase(), copied.getId());
        assertEquals("原方案", copied.getHouseName());
        assertEquals(houseFile(id).getWalls().size(), copied.getWalls().size());
        TestSupport.until(() -> row(copy.getHouseUUID()).isHasUpload());
        // The server lists projects by lower-cased id.
        assertTrue(HouseEndpoints.of(VendorApiServer.start()).projects(account).containsKey(copy.getHouseUUID().toLowerCase()));

        // Position 1 is now the copy, so the rename applies to it and the original keeps its name.
        more(1, R.id.rename_house_item);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.tv_edittext_content)).setText("副本方案");
        rename.findViewById(R.id.tv_edittext_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("副本方案", houseFile(copy.getHouseUUID()).getHouseName());
        assertEquals("副本方案", row(copy.getHouseUUID()).getProjectName());
        assertEquals("副本方案", list().get(1).getProjectName());
        assertEquals("原方案", houseFile(id).getHouseName());
    }

    @Test
    public void copyingAHouseWhoseFileCannotBeReadEndsTheLoadingWithAMessage() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        String id = TestSupport.localHouse("坏文件", System.currentTimeMillis()).getId();
        File houseFile = houseFilePath(id);
        // Text that is not a house replaces the house file, so loading it for the copy fails.
        Files.write(houseFile.toPath(), "这不是一套房子".getBytes(StandardCharsets.UTF_8));
        home = TestSupport.home();

        more(1, R.id.copy_house_item);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog is the loading dialog the copy opened; it must be dismissed and no
        // second row created.
        assertTrue(loading instanceof TipDialog);
        assertFalse(loading.isShowing());
        assertEquals(home.get().getString(R.string.error_click), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataSupport.where("UserId = ?", account.id).find(KYProject.class).size());
        assertEquals(2, list().size()); // the new-house tile and the house
    }

    @Test
    public void deleteRemovesTheLocalFilesAndAnUploadedProjectOnTheServer() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        long now = System.currentTimeMillis();
        // One second older than the local house, so the local one is at position 1 and the
        // uploaded one at position 2.
        String uploaded = TestSupport.localHouse("已上传", now - 1000).getId();
        String local = TestSupport.localHouse("仅本地", now).getId();
        home = TestSupport.home();
        // Uploads only the house on tile 2.
        TestSupport.tile(home.get(), 2).findViewById(R.id.rll_house_upload).performClick();
        TestSupport.until(() -> row(uploaded).isHasUpload());
        HouseEndpoints server = HouseEndpoints.of(VendorApiServer.start());
        assertTrue(server.projects(account).containsKey(uploaded.toLowerCase()));

        // The first delete removes the local-only house at position 1; tv_tips_sure confirms it in
        // the tip dialog.
        more(1, R.id.delete_house_item);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_sure).performClick();
        ShadowLooper.idleMainLooper();
        // getFilePath with two arguments names the house's folder, which must be gone.
        assertFalse(new File(FileHelpUtils.getFilePath(TestSupport.EMAIL, local)).exists());
        assertNull(row(local));
        // After the delete the uploaded house moves up to position 1.
        assertEquals("已上传", list().get(1).getProjectName());

        more(1, R.id.delete_house_item);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_sure).performClick();
        // Deleting an uploaded house waits on the server, so the test polls until its row is gone.
        TestSupport.until(() -> row(uploaded) == null);
        assertFalse(new File(FileHelpUtils.getFilePath(TestSupport.EMAIL, uploaded)).exists());
        assertFalse(server.projects(account).containsKey(uploaded.toLowerCase()));
        // Only the new-house tile is left.
        assertEquals(1, list().size());
    }

    @Test
    public void theOtherEntriesOpenTheirScreens() throws Exception {
        TestSupport.signedIn();
        TestSupport.localHouse("我的家", System.currentTimeMillis());
        home = TestSupport.home();
        Class<?>[] screens = {StatisticsActivity.class, PhotoRegionListActivity.class, DrawPlanActivity.class,
                EstimatedPriceActivity.class};
        // Each entry is paired by index with the screen it should open.
        int[] entries = {R.id.statistics, R.id.photo_list, R.id.tv_house_pingpic, R.id.tv_yusuan_baojia};
        for (int i = 0; i < entries.length; i++) {
            more(1, entries[i]);
            Intent started = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The photo list receives its bundle under "bundle" and the others under "house"; in
            // each case the KYHouse is stored under "house".
            android.os.Bundle bundle = started.getBundleExtra(i == 1 ? "bundle" : "house");
            assertEquals("我的家", ((KYHouse) bundle.getSerializable("house")).getHouseName());
        }
    }
}
