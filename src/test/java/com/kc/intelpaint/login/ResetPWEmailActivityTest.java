/*
 * Robolectric test of the forgotten-password flow: it reuses RegisterEmailActivityTest's helpers
 * to reach the reset screen from the login link, sets a new password with the code the
 * VendorApiServer recorded as sent, then proves on the login screen that the old password is
 * refused and the new one opens home.
 */
package com.kc.intelpaint.login;

import android.widget.EditText;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResetPWEmailActivityTest {

    @Test
    public void forgotLinkResetsThePasswordByEmailThenOnlyTheNewOneSignsIn() throws Exception {
        TestSupport.device();
        VendorApiServer server = TestSupport.server();
        server.register(TestSupport.EMAIL, TestSupport.PASSWORD, "测试员");
        RegisterEmailActivity email = RegisterEmailActivityTest.enterAddress(
                RuntimeEnvironment.getApplication().getString(R.string.login_forget_password), TestSupport.EMAIL);

        ResetPWEmailActivity reset = Robolectric.buildActivity(ResetPWEmailActivity.class,
                RegisterEmailActivityTest.next(email, ResetPWEmailActivity.class)).setup().get();
        ((EditText) reset.findViewById(R.id.vcet_resetpw)).setText(server.sentCodes.get(TestSupport.EMAIL));
        ((EditText) reset.findViewById(R.id.et_resetpw_password)).setText("new-pass-99");
        // Clears the remembered click left by the e-mail screen's next, so the confirm below is
        // not dropped as a repeat.
        RegisterEmailActivityTest.forgetLastClick();
        reset.findViewById(R.id.btn_resetpw_confirm).performClick();
        RegisterEmailActivityTest.next(reset, LoginActivity.class);
        // Read straight from the latest toast, since the return to LoginActivity has already been
        // seen.
        assertEquals(reset.getString(R.string.toast_reset_password_ok), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        LoginActivityTest.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        LoginActivityTest.showsToast("账号或密码错误");
        LoginActivityTest.opensHome(LoginActivityTest.signIn(TestSupport.EMAIL, "new-pass-99"));
    }
}
