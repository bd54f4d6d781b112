/*
 * Tests LoginActivity against VendorApiServer. A wrong password shows the server's message and
 * stores no token, and the right one opens LFMainActivity and is filled in next time. A device id
 * changed on the account brings a confirmation before home opens, and the privacy link opens
 * CommenWebActivity on the policy page. signIn, opensHome and showsToast are shared with other
 * tests such as LFMainActivityTest.
 */
package com.kc.intelpaint.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.config.ApiEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The login screen with the address and password typed and "log in" pressed. */
    public static LoginActivity signIn(String email, String password) {
        // Types the credentials and clicks confirm right after setup, but does not wait; callers
        // poll for the outcome.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneEt)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        login.findViewById(R.id.confirm).performClick();
        return login;
    }

    public static void opensHome(final LoginActivity login) throws Exception {
        // peek keeps the intent queued for the getNextStartedActivity that checks it.
        TestSupport.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(LFMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    static void showsToast(final String text) throws Exception {
        // Compares from the expected text, since the latest toast text can be null before any
        // toast.
        TestSupport.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rightPasswordOpensHomeAndIsFilledInNextTimeWrongShowsTheServersMessageOtherDeviceAsksFirst() throws Exception {
        TestSupport.device();
        VendorApiServer server = TestSupport.server();
        // Registers the account the test logs in to; the returned Account exposes the imei the
        // server records on login.
        VendorApiServer.Account account = server.register(TestSupport.EMAIL, TestSupport.PASSWORD, "测试员");

        signIn(TestSupport.EMAIL, "wrong-password");
        showsToast("账号或密码错误");
        // A refused login leaves the token at "nothing".
        assertEquals("nothing", KCLFApplication.context.getToken());

        LoginActivity login = signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        opensHome(login);
        assertEquals(TestSupport.EMAIL, KCLFApplication.context.loadActiveToken().getPhoneNumber());
        // A successful login records this device's IMEI on the account.
        assertEquals(KCLFApplication.context.getImei(), account.imei);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets 600 ms of delayed work run so the remembered address is filled in.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(TestSupport.EMAIL, ((EditText) again.findViewById(R.id.phoneEt)).getText().toString());

        // Sets a different IMEI on the account, as if it were last used elsewhere, so the next
        // login must ask before continuing.
        account.imei = "0000111122223333";
        login = signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.hint_login_else_device),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming opens home and sets the account's IMEI back to this device's.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opensHome(login);
        assertEquals(KCLFApplication.context.getImei(), account.imei);
    }

    @Test
    public void privacyLinkOpensItsPage() {
        TestSupport.device();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // withText finds the link by its label; the page opens in CommenWebActivity, built by hand
        // from the recorded intent.
        TestSupport.withText(login, login.getString(R.string.login_privacy_policy)).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(CommenWebActivity.class.getName(), page.getComponent().getClassName());
        CommenWebActivity web = Robolectric.buildActivity(CommenWebActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.wv_commen_web);
        assertNotNull(webView);
        assertEquals(ApiEndpoints.privacyPolicyUrl, shadowOf(webView).getLastLoadedUrl());
    }
}
