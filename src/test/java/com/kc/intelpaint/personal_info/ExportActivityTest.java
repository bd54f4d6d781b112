/*
 * Runs the project export screen, under Robolectric, for an account that has not paid. The screen
 * is reached the way a user reaches it: through the "more" sheet of a project tile on the home
 * screen, which starts ExportActivity. The test checks that the CAD and customer-info options show
 * their lock icons, and that pressing export opens CommenWebActivity. The home screen is kept in a
 * field so the @After method can destroy it.
 */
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

import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {

    /**
     * Set by each test through TestSupport.home(); closeHome destroys it, so every test must
     * assign it.
     */
    private ActivityController<LFMainActivity> home;

    @After
    public void closeHome() {
        home.destroy();
    }

    /** The export screen of the project at position 1 of the list, opened from its "more" sheet. */
    private ExportActivity exportScreen() {
        // Tile 1 belongs to the project the test stored with TestSupport.localHouse before the
        // home screen was built.
        TestSupport.tile(home.get(), 1).findViewById(R.id.tv_houselist_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_dxf).performClick();
        // Robolectric does not launch activities itself, so the started intent is taken from the
        // shadow and built by hand.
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
        // Selects the two paid options; the locks below only appear once the account check has
        // come back.
        export.findViewById(R.id.rl_export_select_cad).performClick();
        export.findViewById(R.id.rl_export_select_customer_info).performClick();
        // Runs the main looper forward one second so posted and delayed work for the selection can
        // finish before the lock icons are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, export.findViewById(R.id.iv_export_lock_cad).getVisibility());
        assertEquals(View.VISIBLE, export.findViewById(R.id.iv_export_lock_info).getVisibility());

        Button button = export.findViewById(R.id.bt_export_export);
        // With locked options selected, export opens the web page instead of exporting.
        button.performClick();
        Intent started = shadowOf(export).getNextStartedActivity();
        assertEquals(CommenWebActivity.class.getName(), started.getComponent().getClassName());
    }

}
