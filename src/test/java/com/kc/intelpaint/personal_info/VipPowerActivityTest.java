/*
 * Follows the drawer's VIP badge on the home screen to VipPowerActivity. It checks that the
 * privileges page shows its member text and that its title's back text closes it.
 */
package com.kc.intelpaint.personal_info;

import android.content.Intent;

import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipPowerActivityTest {

    @Test
    public void theDrawersVipBadgeOpensTheMemberPrivilegesPage() throws Exception {
        TestSupport.signedIn();
        ActivityController<LFMainActivity> home = TestSupport.home();
        // The avatar opens the drawer; the VIP badge inside it is clicked next.
        home.get().findViewById(R.id.iv_lfhome_avatar).performClick();
        home.get().findViewById(R.id.vip).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(VipPowerActivity.class.getName(), opened.getComponent().getClassName());

        VipPowerActivity vip = Robolectric.buildActivity(VipPowerActivity.class, opened).setup().get();
        // withText looks up a view showing exactly this string; assertNotNull guards against it
        // finding nothing.
        assertNotNull(TestSupport.withText(vip, "会员可输出CAD图纸、PDF、照片和客户信息。"));
        TestSupport.withText(vip, "〈 会员特权").performClick();
        assertTrue(vip.isFinishing());
        // Destroyed at the end because this class has no @After to close the home screen.
        home.destroy();
    }
}
