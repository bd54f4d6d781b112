/*
 * Robolectric test of the agent application form. It fills the form and submits it once without
 * the agreement and once with it. It then reads what EarnEndpoints recorded on the server for the
 * signed-in account, both as fields and as encrypted text.
 */
package com.kc.intelpaint.agent;

import android.widget.CheckBox;
import android.widget.EditText;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.agent.status.AgentStatusActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vendorapi.EarnEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplyAgentActivityTest {

    /** Apply as an agent: not without the agreement; then the form goes encrypted and the status screen says it is under review. */
    @Test
    public void sendsTheApplicationEncryptedAndShowsItIsUnderReview() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        EarnEndpoints earn = EarnEndpoints.of(VendorApiServer.start());
        ApplyAgentActivity apply = Robolectric.buildActivity(ApplyAgentActivity.class).setup().get();
        ((EditText) apply.findViewById(R.id.et_agent_apply_user_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_agent_apply_user_id)).setText("11010519491231002X");
        ((EditText) apply.findViewById(R.id.et_agent_apply_user_phone)).setText("13800138000");
        ((EditText) apply.findViewById(R.id.et_agent_apply_card_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_agent_apply_card_num)).setText("6222020200112233445");

        apply.findViewById(R.id.bt_agent_apply_apply).performClick();
        // Running the main looper lets the toast appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请先阅读并同意《代理商协议》", ShadowToast.getTextOfLatestToast());
        // The refused submit sends nothing, so the account has no agent record.
        assertNull(earn.agent(account));

        ((CheckBox) apply.findViewById(R.id.cb_agent_apply_agreement)).setChecked(true);
        apply.findViewById(R.id.bt_agent_apply_apply).performClick();
        // The status screen starts only after the server replies; next waits for it.
        AgentStatusActivity status = Robolectric.buildActivity(AgentStatusActivity.class,
                MyAgentActivityTest.next(apply, AgentStatusActivity.class)).setup().get();
        assertNotNull(TestSupport.withText(status, "申请已提交，正在审核中"));

        EarnEndpoints.Agent agent = earn.agent(account);
        // The server keeps the parsed fields in application.
        assertEquals("11010519491231002X", agent.application.get("IDCard").getAsString());
        assertEquals("6222020200112233445", agent.application.get("BankCard").getAsString());
        assertEquals("张三", agent.application.get("Cardholder").getAsString());
        // sealed is the encrypted form, so the bank card number must not appear in it as plain
        // text.
        assertFalse(agent.sealed.contains("6222020200112233445"));
        // Decrypting with the device's IMEI, as the app reads it, gives JSON that holds the same
        // number.
        assertTrue(VendorApiServer.decrypt(agent.sealed, KCLFApplication.context.getImei())
                .contains("\"BankCard\":\"6222020200112233445\""));
    }
}
