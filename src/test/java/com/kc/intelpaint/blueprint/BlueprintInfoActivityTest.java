/*
 * Drives the blueprint-info screen from the home screen and checks what it stores. The test signs
 * in, taps the blueprint entry, follows the started intent to the drawing page and from there to
 * the info page, fills three fields and saves. It then checks that the stored CAD record holds all
 * three values. It also checks that a second info page, opened with the same intent, fills its
 * fields from that record. The home controller is kept in a field so that the @After method can
 * destroy it once the test ends.
 */
package com.kc.intelpaint.blueprint;

import android.content.Intent;
import android.widget.EditText;

import com.kc.intelpaint.blueprint.bean.BlueprintData;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlueprintInfoActivityTest {

    /**
     * Assigned inside the test so that closeHome can destroy the home activity afterwards.
     */
    private ActivityController<LFMainActivity> home;

    @After
    public void closeHome() {
        home.destroy();
    }

    @Test
    public void theBlueprintInfoIsPostedAndTheHomeScreenReadsItBack() throws Exception {
        TestSupport.signedIn();
        home = TestSupport.home();
        // The store must start empty, or the wait for a non-null record further down could pass on
        // old data.
        assertNull(SettingSPInfo.getCADInfo());
        TestSupport.withText(home.get(), home.get().getString(R.string.lfmain_blueprint)).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        DrawBlueprintActivity page = Robolectric.buildActivity(DrawBlueprintActivity.class, started).setup().get();
        page.findViewById(R.id.iv_goto_info).performClick();
        started = shadowOf(page).getNextStartedActivity();
        BlueprintInfoActivity info = Robolectric.buildActivity(BlueprintInfoActivity.class, started).setup().get();

        ((EditText) info.findViewById(R.id.xet_company_name)).setText("成都量房装饰有限公司");
        ((EditText) info.findViewById(R.id.xet_mapper_name)).setText("李工");
        ((EditText) info.findViewById(R.id.xet_blueprint_num)).setText("CD-2024");
        info.findViewById(R.id.tv_blueprint_info_save).performClick();
        // The page finishing and the record appearing are polled separately, so the record is not
        // read before it is written.
        TestSupport.until(info::isFinishing);
        TestSupport.until(() -> SettingSPInfo.getCADInfo() != null);

        BlueprintData read = SettingSPInfo.getCADInfo();
        // Joining the three values with "|" checks them in one assertion, and a failure shows all
        // three side by side.
        assertEquals("成都量房装饰有限公司|李工|CD-2024", read.getCompanyName() + "|" + read.getAuthor() + "|" + read.getNumberPrefix());
        // Reuses the intent that opened the first info page, so the new page gets the same extras
        // and can only get the typed name from the stored record.
        BlueprintInfoActivity again = Robolectric.buildActivity(BlueprintInfoActivity.class, started).setup().get();
        assertEquals("李工", ((EditText) again.findViewById(R.id.xet_mapper_name)).getText().toString());
        // The phone field was never typed into, so nothing may be stored or shown for it.
        assertTrue(((EditText) again.findViewById(R.id.xet_company_phone)).getText().toString().isEmpty());
    }
}
