package com.kc.intelpaint.personal_info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.kc.intelpaint.houselist.CommenWebActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import vendorapi.HouseEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {

    private ActivityController<LFMainActivity> home;

    @After
    public void closeHome() {
        home.destroy();
    }

    /** The export screen of the project at position 1 of the list, opened from its "more" sheet. */
    private ExportActivity exportScreen() {
        TestSupport.tile(home.get(), 1).findViewById(R.id.tv_houselist_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_dxf).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ExportActivity.class, started).setup().get();
    }

    @Test
    public void anUnpaidAccountFindsTheDataLockedAndIsOfferedThePrices() throws Exception {
        TestSupport.signedIn();
        TestSupport.localHouse("我的家", System.currentTimeMillis());
        home = TestSupport.home();
        ExportActivity export = exportScreen();
        export.findViewById(R.id.rl_export_select_cad).performClick();
        export.findViewById(R.id.rl_export_select_customer_info).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, export.findViewById(R.id.iv_export_lock_cad).getVisibility());
        assertEquals(View.VISIBLE, export.findViewById(R.id.iv_export_lock_info).getVisibility());

        Button button = export.findViewById(R.id.bt_export_export);
        button.performClick();
        Intent started = shadowOf(export).getNextStartedActivity();
        assertEquals(CommenWebActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPaidMemberExportsCadPdfPhotosAndInfoInOneZip() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        HouseEndpoints.PAID.add(account.id);
        home = TestSupport.home();
        final String id = TestSupport.savedDrawing("我的家").canvas.house.getId();
        TestSupport.until(() -> DataSupport.where("houseUUID = ?", id.toLowerCase())
                .findFirst(com.kc.intelpaint.houselist.bean.KYProject.class).isHasUpload());
        File photo = new File(FileHelpUtils.getEditPhotoPath(TestSupport.EMAIL, id) + "/editor/p1.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        final ExportActivity export = exportScreen();
        TestSupport.until(() -> export.findViewById(R.id.iv_export_lock_cad).getVisibility() == View.GONE);
        for (int row : new int[]{R.id.rl_export_select_cad, R.id.rl_export_select_pdf, R.id.rl_export_select_photo,
                R.id.rl_export_select_customer_info}) {
            export.findViewById(row).performClick();
        }
        export.findViewById(R.id.bt_export_export).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(export).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Intent chooser = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        List<String> names = new ArrayList<>();
        File zip = new File(FileHelpUtils.getZipPath(TestSupport.EMAIL, id, "我的家", ".zip"));
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        assertTrue(names.toString(), names.contains("我的家.dxf") && names.contains("我的家.pdf")
                && names.contains("photos/p1.png") && names.contains(export.getString(R.string.client_info) + ".txt"));
    }

    @Test
    public void aPdfOfAProjectNotYetUploadedAsksForTheUploadFirst() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        HouseEndpoints.PAID.add(account.id);
        TestSupport.localHouse("我的家", System.currentTimeMillis());
        home = TestSupport.home();
        final ExportActivity export = exportScreen();
        TestSupport.until(() -> export.findViewById(R.id.iv_export_lock_pdf).getVisibility() == View.GONE);
        export.findViewById(R.id.rl_export_select_pdf).performClick();
        export.findViewById(R.id.bt_export_export).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(export.getString(R.string.t_sync_the_latest_plan), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(export).getNextStartedActivity());
    }
}
