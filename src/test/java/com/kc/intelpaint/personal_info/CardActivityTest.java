/*
 * Robolectric tests of the membership card screen, which shows either a card page or an activation
 * page within the same activity. With no card it opens on the card page, and an activation code
 * entered there is refused by the server, which keeps it in CardEndpoints.CODES; with a card
 * number in the saved sign-in token it opens on the activation page showing that number.
 */
package com.kc.intelpaint.personal_info;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import vendorapi.CardEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    @Test
    public void withNoMembershipAnActivationCodeIsSentAndRefused() throws Exception {
        final VendorApiServer.Account account = TestSupport.signedIn();
        ActivityController<LFMainActivity> home = TestSupport.home();
        // The home screen's card entry is found by its label.
        TestSupport.withText(home.get(), home.get().getString(R.string.lfmain_card)).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), opened.getComponent().getClassName());
        CardActivity card = Robolectric.buildActivity(CardActivity.class, opened).setup().get();
        // Runs posted work so the card page is filled before it is read.
        ShadowLooper.idleMainLooper();

        // no card and not activated: the card page says so, and links to the activation page
        assertEquals(card.getString(R.string.card_no_card), ((TextView) card.findViewById(R.id.tv_card_type)).getText().toString());
        assertEquals(card.getString(R.string.card_days_left, 0), ((TextView) card.findViewById(R.id.tv_card_days)).getText().toString());
        card.findViewById(R.id.tv_card_to_activation).performClick();
        ShadowLooper.idleMainLooper();
        // The card page's views are gone once the activation page replaces it.
        assertNull(card.findViewById(R.id.tv_card_type));
        EditText code = card.findViewById(R.id.et_activation_code);
        assertNotNull(code);

        code.setText("KC-2019-ABCD");
        card.findViewById(R.id.bt_activation_submit).performClick();
        // The refusal arrives asynchronously, so the test waits for its toast.
        TestSupport.until(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the codes it received per account id; exactly this one came.
        assertEquals(Collections.singletonList("KC-2019-ABCD"), CardEndpoints.CODES.get(account.id));
        // The refused code stays in the field.
        assertEquals("KC-2019-ABCD", code.getText().toString());
        home.destroy();
    }

    @Test
    public void anAccountHoldingACardNumberOpensOnTheActivationPageWithTheNumber() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        // The saved token is the account's sign-in data encrypted with account.imei as key; it is
        // decrypted, given a CardNumber and encrypted back, so the screen reads the number from
        // it.
        com.google.gson.JsonObject token = new com.google.gson.Gson().fromJson(
                VendorApiServer.decrypt(KCLFApplication.context.getToken(), account.imei), com.google.gson.JsonObject.class);
        token.addProperty("CardNumber", "KC00012345");
        KCLFApplication.context.saveToken(VendorApiServer.encrypt(token.toString(), account.imei));

        // Built without an intent: the start page follows from the token alone.
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(card.findViewById(R.id.tv_card_type));
        assertEquals(card.getString(R.string.activation_card_number, "KC00012345"),
                ((TextView) card.findViewById(R.id.tv_activation_card_number)).getText().toString());
        card.findViewById(R.id.tv_activation_to_card).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(card.findViewById(R.id.tv_card_type));
    }
}
