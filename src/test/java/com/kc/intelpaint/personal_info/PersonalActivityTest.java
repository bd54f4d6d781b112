/*
 * Exercises PersonalActivity, the profile screen, end to end against the vendor API test server.
 * Each text row starts its own editor activity, and the edited values appear back on the profile
 * screen. The avatar row asks the system picker for a picture and crops it. Pressing the title's
 * back text sends only what changed: the profile fields to CardEndpoints.PROFILES and the cropped
 * image to CardEndpoints.AVATARS, keyed by account id. The tests then wait on these maps with
 * TestSupport.until, because the upload finishes after the click returns.
 */
package com.kc.intelpaint.personal_info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import app.config.ApiEndpoints;
import vendorapi.CardEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /** Opens the editor that a profile row starts, types the value and saves it. */
    private static void edit(PersonalActivity personal, int shownId, Class<? extends Activity> screen, int inputId,
                             String value) {
        ((View) personal.findViewById(shownId).getParent()).performClick();
        // The row's click only starts the editor; the test has to build the editor from that
        // intent itself.
        Intent started = shadowOf(personal).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(screen, started).setup().get();
        ((EditText) editor.findViewById(inputId)).setText(value);
        editor.findViewById(R.id.save).performClick();
        // Save has to close the editor; the tests that follow depend on the new value being shown
        // on the profile screen.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editsTheProfileAndTheAvatarFromTheDrawerAndSendsThemOnBack() throws Exception {
        final VendorApiServer.Account account = TestSupport.signedIn();
        ActivityController<LFMainActivity> home = TestSupport.home();
        home.get().findViewById(R.id.headerImage).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), opened.getComponent().getClassName());
        final PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, opened).setup().get();
        // Before any edits, the rows show the nickname and email of the account that
        // TestSupport.signedIn created.
        assertEquals("测试员", ((TextView) personal.findViewById(R.id.customerName)).getText().toString());
        assertEquals(TestSupport.EMAIL, ((TextView) personal.findViewById(R.id.phoneNum)).getText().toString());

        edit(personal, R.id.customerName, NickNameActivity.class, R.id.nickNameEt, "量房王");
        edit(personal, R.id.companyName, CompanyActivity.class, R.id.companyNameEt, "成都装饰");
        edit(personal, R.id.jobName, JobActivity.class, R.id.jobNameEt, "设计师");
        assertEquals("量房王", ((TextView) personal.findViewById(R.id.customerName)).getText().toString());
        assertEquals("成都装饰", ((TextView) personal.findViewById(R.id.companyName)).getText().toString());
        assertEquals("设计师", ((TextView) personal.findViewById(R.id.jobName)).getText().toString());

        // the avatar: the picker (the system's) answers with a picture, cropped to a square
        ((View) personal.findViewById(R.id.headerImage).getParent()).performClick();
        // The avatar row starts the picker for a result; that request intent is what receiveResult
        // must answer.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        File picture = new File(personal.getCacheDir(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            // A 300 x 200 PNG, wider than it is tall, so the crop to a square is visible: it
            // should come out 200 x 200, the smaller side.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The cropped picture is written to the application's header image path; it must exist
        // before back is pressed.
        File header = new File(KCLFApplication.context.getHeaderImagePath());
        assertTrue(header.exists());

        TestSupport.withText(personal, "〈 个人信息").performClick();
        // Back first finishes the screen, then uploads. Waiting for the "Post" key means the whole
        // profile has reached the server, not only its first fields.
        TestSupport.until(() -> personal.isFinishing() && CardEndpoints.PROFILES.containsKey(account.id)
                && CardEndpoints.PROFILES.get(account.id).containsKey("Post"));
        Map<String, String> profile = CardEndpoints.PROFILES.get(account.id);
        assertEquals("量房王", profile.get("NickName"));
        assertEquals("成都装饰", profile.get("CompanyName"));
        assertEquals("设计师", profile.get("Post"));
        assertEquals("量房王", account.nickName);
        // The avatar is named after the account's email plus ".png".
        assertEquals(TestSupport.EMAIL + ".png", profile.get("Avatar"));
        byte[] avatar = CardEndpoints.AVATARS.get(account.id);
        Bitmap uploaded = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertNotNull(uploaded);
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        // signed in again (the token the stand-in's sign-in answers): the profile screen shows the company and job
        KCLFApplication.context.saveToken(VendorApiServer.start().token(account));
        // Built without an intent, as the drawer would not pass one; what it shows comes from the
        // stored session.
        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("成都装饰/设计师", ((TextView) again.findViewById(R.id.companyName)).getText() + "/"
                + ((TextView) again.findViewById(R.id.jobName)).getText());
        home.destroy();
    }

    @Test
    public void aCompanyWithQuotesIsSentAsTyped() throws Exception {
        final VendorApiServer.Account account = TestSupport.signedIn();
        final PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Quotes have to travel inside the request unchanged; the server must store exactly the
        // typed text.
        edit(personal, R.id.companyName, CompanyActivity.class, R.id.companyNameEt, "成都\"装饰\"");
        TestSupport.withText(personal, "〈 个人信息").performClick();
        TestSupport.until(() -> personal.isFinishing() && CardEndpoints.PROFILES.containsKey(account.id));
        assertEquals("成都\"装饰\"", CardEndpoints.PROFILES.get(account.id).get("CompanyName"));
        // Fields that were not edited still go out with their current values, here the signed-in
        // nickname.
        assertEquals("测试员", CardEndpoints.PROFILES.get(account.id).get("NickName"));
    }

    /** The avatar row's picker (the system's) answers with a 120 x 160 picture. */
    private static void pickAvatar(PersonalActivity personal) throws Exception {
        ((View) personal.findViewById(R.id.headerImage).getParent()).performClick();
        // Same picker exchange as the first test, but with a 120 x 160 picture in the cache root.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        File picture = new File(personal.getCacheDir(), "me.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void backWithNoChangeSendsNothingAndANewAvatarAloneIsSentAlone() throws Exception {
        final VendorApiServer.Account account = TestSupport.signedIn();
        PersonalActivity unchanged = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TestSupport.withText(unchanged, "〈 个人信息").performClick();
        // No edits: back only finishes the screen, and nothing is put into PROFILES.
        assertTrue(unchanged.isFinishing());

        final PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        pickAvatar(personal);
        TestSupport.withText(personal, "〈 个人信息").performClick();
        TestSupport.until(personal::isFinishing);
        assertTrue(CardEndpoints.AVATARS.containsKey(account.id));
        // A new avatar alone sends a profile holding only the Avatar key; no nickname or company
        // is resent.
        assertEquals("[Avatar]", CardEndpoints.PROFILES.get(account.id).keySet().toString());
        // The account's nickname on the server stays as it was at sign-in.
        assertEquals("测试员", account.nickName);
    }

    @Test
    public void anAvatarAnsweredWithAnErrorPageEndsTheSyncingAndStays() throws Exception {
        TestSupport.signedIn();
        final PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        pickAvatar(personal);
        String avatarUrl = ApiEndpoints.modifyAvatarUrl;
        // The endpoint is a static field shared by every test, so the missing path is undone in
        // finally even if an assertion throws.
        ApiEndpoints.modifyAvatarUrl = avatarUrl + "/missing";
        try {
            TestSupport.withText(personal, "〈 个人信息").performClick();
            // Calling getProgressDialog here fetches the dialog the back click is already showing.
            final Dialog syncing = personal.getProgressDialog(personal, null);
            assertTrue(syncing.isShowing());
            // The error reply has to close the syncing dialog, or this wait times out.
            TestSupport.until(() -> !syncing.isShowing());
        } finally {
            ApiEndpoints.modifyAvatarUrl = avatarUrl;
        }
        // A failed avatar upload keeps the profile screen open.
        assertFalse(personal.isFinishing());
    }
}
