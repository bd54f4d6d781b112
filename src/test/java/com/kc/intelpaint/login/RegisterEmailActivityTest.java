/*
 * Robolectric tests of the e-mail sign-up and forgotten-password flows that start from the login
 * screen, with TestSupport's VendorApiServer as the back end, inspected afterwards through its
 * sentCodes and accounts maps. Each screen is built by hand from the intent the previous one
 * started: next waits for that intent and checks it, and enterAddress covers the path from login
 * to a submitted address. Tests call TestSupport.device() and TestSupport.server() first, then
 * register any account an address must collide with. One test changes the static
 * ApiEndpoints.registerUrl and restores it in a finally block.
 */
package com.kc.intelpaint.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ApiEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterEmailActivityTest {

    private static final String NEW_EMAIL = "new.user@example.com";

    /** Waits for the activity to start another and returns that one's intent. */
    static Intent next(final Activity activity, Class<?> expected) throws Exception {
        // Polls with peek, which leaves the intent queued, so the getNextStartedActivity below can
        // take it; taking it means a later next on the same activity waits for a new start.
        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The screens drop a click on the button clicked last within ViewUtils.DIFF, remembered process-wide;
     * each test's clock starts at the same time, so a click in an earlier test would look like a repeat.
     */
    static void forgetLastClick() {
        // Only the side effect is wanted: a click on View.NO_ID at time 0 becomes the remembered
        // one; the boolean result is ignored.
        ViewUtils.isFastDoubleClick(View.NO_ID, 0);
    }

    /** The e-mail screen opened from the login screen's link, with an address typed and "next" pressed. */
    static RegisterEmailActivity enterAddress(String linkText, String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.withText(login, linkText).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The link either opens the e-mail screen directly or first a RegisterPrepareActivity,
        // which must then start the e-mail screen; either way intent ends up as the e-mail
        // screen's start.
        if (intent.getComponent().getClassName().equals(RegisterPrepareActivity.class.getName())) {
            intent = next(Robolectric.buildActivity(RegisterPrepareActivity.class, intent).setup().get(), RegisterEmailActivity.class);
        }
        // Built from the intent the link chain produced, so the screen gets whatever that intent
        // carries; the same activity serves both the register and the forgotten-password link.
        RegisterEmailActivity screen = Robolectric.buildActivity(RegisterEmailActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.cet_register_email)).setText(email);
        // Tests call this method more than once, so without the reset the click could be dropped
        // as a repeat of an earlier one.
        forgetLastClick();
        // Returns without waiting: callers check the outcome themselves, by toast or by next.
        screen.findViewById(R.id.btn_register_email_next).performClick();
        return screen;
    }

    @Test
    public void refusesARegisteredAddressRegistersANewOneByCodeNicknameAndPasswordThenSignsIn() throws Exception {
        TestSupport.device();
        VendorApiServer server = TestSupport.server();
        // TestSupport.EMAIL is made a registered address, so entering it must be refused.
        server.register(TestSupport.EMAIL, TestSupport.PASSWORD, "测试员");
        String registerLink = RuntimeEnvironment.getApplication().getString(R.string.login_to_register);
        RegisterEmailActivity taken = enterAddress(registerLink, TestSupport.EMAIL);
        LoginActivityTest.showsToast(taken.getString(R.string.error_email_is_register));
        assertNull(shadowOf(taken).getNextStartedActivity());
        assertTrue(server.sentCodes.isEmpty());

        RegisterEmailActivity email = enterAddress(registerLink, NEW_EMAIL);
        CodeEmailActivity code = Robolectric.buildActivity(CodeEmailActivity.class, next(email, CodeEmailActivity.class)).setup().get();
        ((EditText) code.findViewById(R.id.vcet_email)).setText(server.sentCodes.get(NEW_EMAIL));

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, next(code, PasswordActivity.class)).setup().get();
        ((EditText) password.findViewById(R.id.nickEt)).setText("新用户");
        ((EditText) password.findViewById(R.id.passwordEt)).setText("pass-1234");
        password.findViewById(R.id.confirm).performClick();
        next(password, LoginActivity.class);
        // The nickname typed on the password screen is what the server stored.
        assertEquals("新用户", server.accounts.get(NEW_EMAIL).nickName);

        LoginActivityTest.opensHome(LoginActivityTest.signIn(NEW_EMAIL, "pass-1234"));
    }

    @Test
    public void refusesAWrongCodeAnAddressTakenMeanwhileAndResettingAnUnknownAddress() throws Exception {
        TestSupport.device();
        VendorApiServer server = TestSupport.server();
        RegisterEmailActivity email = enterAddress(RuntimeEnvironment.getApplication().getString(R.string.login_to_register), NEW_EMAIL);
        CodeEmailActivity code = Robolectric.buildActivity(CodeEmailActivity.class, next(email, CodeEmailActivity.class)).setup().get();
        String sent = server.sentCodes.get(NEW_EMAIL);
        ((EditText) code.findViewById(R.id.vcet_email)).setText("0000".equals(sent) ? "1111" : "0000");
        LoginActivityTest.showsToast("验证码错误");
        assertNull(shadowOf(code).getNextStartedActivity());

        ((EditText) code.findViewById(R.id.vcet_email)).setText(sent);
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, next(code, PasswordActivity.class)).setup().get();
        // The address is taken by another account after its code was accepted, so only the final
        // register request meets the collision.
        server.register(NEW_EMAIL, "someone-else", "别人");
        ((EditText) password.findViewById(R.id.nickEt)).setText("新用户");
        ((EditText) password.findViewById(R.id.passwordEt)).setText("pass-1234");
        password.findViewById(R.id.confirm).performClick();
        LoginActivityTest.showsToast(password.getString(R.string.toast_user_is_register));
        assertNull(shadowOf(password).getNextStartedActivity());
        assertEquals("someone-else", server.accounts.get(NEW_EMAIL).password);
        // a reply that is no JSON, such as an error page, is told as such
        String registerUrl = ApiEndpoints.registerUrl;
        ApiEndpoints.registerUrl = registerUrl + "/missing";
        // The finally restores the static URL even when the toast check fails, so no later request
        // goes to the wrong path.
        try {
            // The confirm button was clicked just before, at the taken-address step, and would
            // otherwise be dropped as a repeat.
            forgetLastClick();
            password.findViewById(R.id.confirm).performClick();
            LoginActivityTest.showsToast(password.getString(R.string.error_Parsing_error));
        } finally {
            ApiEndpoints.registerUrl = registerUrl;
        }
        assertNull(shadowOf(password).getNextStartedActivity());

        // The forgotten-password link with an address no account has: the e-mail screen refuses it
        // and no code is sent.
        RegisterEmailActivity reset = enterAddress(RuntimeEnvironment.getApplication().getString(R.string.login_forget_password), "nobody@example.com");
        LoginActivityTest.showsToast(reset.getString(R.string.not_register));
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertNull(server.sentCodes.get("nobody@example.com"));
    }
}
