/*
 * Checks that Robolectric builds the manifest's Application as KCLFApplication and that it sets
 * itself as KCLFApplication.context. It then checks that the settings report a first run until the
 * flag is cleared, and that a KYProject saved through LitePal can be read back by user id and
 * house UUID.
 */
package com.kc.intelpaint.start;

import android.content.Context;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromManifestWithSettingsAndDatabase() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof KCLFApplication);
        assertSame(app, KCLFApplication.context);

        // Robolectric gives each test fresh preferences, so the flag starts out true.
        assertTrue(SettingSPInfo.isFirstrun());
        SettingSPInfo.setFirstrun(false);
        assertFalse(SettingSPInfo.isFirstrun());

        KYProject project = new KYProject();
        project.setUserId("u1");
        project.setHouseUUID("house-1");
        assertTrue(project.save());
        KYProject read = DataSupport.where("UserId = ? and houseUUID = ?", "u1", "house-1").findFirst(KYProject.class);
        assertEquals("house-1", read.getHouseUUID());
    }
}
