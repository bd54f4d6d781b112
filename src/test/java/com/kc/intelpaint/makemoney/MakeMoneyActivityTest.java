/*
 * Robolectric tests of the earnings screen: statistics loaded from the EarnEndpoints handler on
 * the VendorApiServer, a withdrawal to WeChat, and sharing the invitation address. WeChat is
 * simulated at the SDK level: wechatInstalled registers a package with the signature the SDK
 * checks, the test reads the authorisation request the app starts, and answerAsWeChat sends a
 * SendAuth.Resp back through the SDK's message channel into WXEntryActivity. The server then
 * records trades, which the tests count. Every tap goes through click, which resets the
 * process-wide double-click memory and runs the main looper.
 */
package com.kc.intelpaint.makemoney;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.mp.wxapi.WXEntryActivity;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.ViewUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import vendorapi.EarnEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeMoneyActivityTest {

    /**
     * WeChat's package name: the package installed under it, the target of authorisation requests,
     * and the sender claimed for answers.
     */
    private static final String WECHAT = "com.tencent.mm";

    /** Earnings: the statistics, a withdrawal to WeChat (authorisation, access token, transfer), a refused amount. */
    @Test
    public void showsTheInvitationsAndWithdrawsToWeChat() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        EarnEndpoints earn = EarnEndpoints.of(VendorApiServer.start());
        // Server-side statistics for the account; the screen shows invited, paying and reward in
        // its three text views.
        earn.earnings(account).invited = 6;
        earn.earnings(account).paying = 3;
        earn.earnings(account).reward = 58.5;
        Application app = wechatInstalled();

        // destroyed at the end: the screen listens on the EventBus
        ActivityController<MakeMoneyActivity> controller = Robolectric.buildActivity(MakeMoneyActivity.class).setup();
        final MakeMoneyActivity screen = controller.get();
        final TextView reward = screen.findViewById(R.id.tv_makemoney_reward);
        // Loading is asynchronous, so the test waits for the reward before reading the other two
        // views.
        TestSupport.until(() -> "58.5".equals(reward.getText().toString()));
        assertEquals("6", ((TextView) screen.findViewById(R.id.tv_makemoney_friends)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_makemoney_friendsmoney)).getText().toString());

        Dialog input = openWithdrawal(screen);
        // The dialog shows the loaded reward as the balance that can be withdrawn.
        assertEquals("58.5", ((TextView) input.findViewById(R.id.tv_dinput_balance)).getText().toString());
        ((EditText) input.findViewById(R.id.et_dinput_money)).setText("30");
        // With an amount within the balance, the tap starts WeChat's authorisation, not a
        // transfer.
        click(input.findViewById(R.id.tv_dinput_bindwechat));

        // the WeChat app is asked to authorise the user, and answers with a code of its sign-in
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        // The app id is what follows the sendreq prefix in the message content.
        String appId = request.getStringExtra("_mmessage_content").replace("weixin://sendreq?appid=", "");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // EarnEndpoints issues a sign-in code bound to this app id and user; the same pair gives
        // the openid checked on the trade below.
        resp.code = earn.authorise(appId, "wx-user");
        // The state the app sent is echoed back in the answer.
        resp.state = request.getStringExtra("_wxapi_sendauth_req_state");
        answerAsWeChat(app, resp);

        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("提现申请成功", ((TextView) result.findViewById(R.id.tv_withdraw_state)).getText().toString());
        // A successful withdrawal closes the input dialog.
        assertTrue(!input.isShowing());
        List<EarnEndpoints.Trade> trades = earn.trades(account);
        assertEquals(1, trades.size());
        assertEquals(30.0, trades.get(0).Amount, 0);
        // The transfer goes to the openid of this app id and WeChat user.
        assertEquals(earn.openid(appId, "wx-user"), trades.get(0).TradeParams);
        click(result.findViewById(R.id.tv_withdraw_ok));

        // the balance is now 28.5: more than that is refused on the phone, and WeChat is not asked
        TestSupport.until(() -> "28.5".equals(((TextView) openWithdrawal(screen).findViewById(R.id.tv_dinput_balance)).getText().toString()));
        ((EditText) input.findViewById(R.id.et_dinput_money)).setText("40");
        click(input.findViewById(R.id.tv_dinput_bindwechat));
        ShadowLooper.idleMainLooper();
        // The check 40 > 28.5 is made on the phone: no authorisation is started and no trade is
        // added.
        assertEquals("提现金额大于可提现余额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, earn.trades(account).size());
        controller.destroy();
    }

    /** WeChat's authorisation cancelled: nothing is sent; an amount the server refuses (under 10): the failure dialog. */
    @Test
    public void cancelledAuthorisationAndRefusedTransfer() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        EarnEndpoints earn = EarnEndpoints.of(VendorApiServer.start());
        // A reward of 20 keeps the amount of 5 within the balance, so only the server can refuse
        // it.
        earn.earnings(account).reward = 20;
        Application app = wechatInstalled();
        // destroyed at the end: the screen listens on the EventBus
        ActivityController<MakeMoneyActivity> controller = Robolectric.buildActivity(MakeMoneyActivity.class).setup();
        final MakeMoneyActivity screen = controller.get();
        final TextView reward = screen.findViewById(R.id.tv_makemoney_reward);
        // The reward is a double, so 20 shows as "20.0".
        TestSupport.until(() -> "20.0".equals(reward.getText().toString()));

        Dialog input = openWithdrawal(screen);
        ((EditText) input.findViewById(R.id.et_dinput_money)).setText("5");
        click(input.findViewById(R.id.tv_dinput_bindwechat));
        // The first authorisation request is taken off the queue so the next one can be read by
        // itself.
        shadowOf(app).getNextStartedActivity();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
        answerAsWeChat(app, cancelled);
        ShadowLooper.idleMainLooper();
        // A cancelled authorisation gives a toast and leaves the input dialog open.
        assertEquals("取消绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());

        // The same amount of 5 is sent again, now with a successful authorisation.
        click(input.findViewById(R.id.tv_dinput_bindwechat));
        String appId = shadowOf(app).getNextStartedActivity().getStringExtra("_mmessage_content")
                .replace("weixin://sendreq?appid=", "");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = earn.authorise(appId, "wx-user");
        answerAsWeChat(app, resp);
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
        // The server refuses 5, so the result dialog shows failure while the input dialog stays
        // open and no trade exists.
        assertEquals("提现申请失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_state)).getText().toString());
        assertTrue(input.isShowing());
        assertTrue(earn.trades(account).isEmpty());
        controller.destroy();
    }

    /** "邀请好友": a share chooser whose text is the invitation address with the account's code. */
    @Test
    public void sharesTheInvitationAddress() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        ActivityController<MakeMoneyActivity> controller = Robolectric.buildActivity(MakeMoneyActivity.class).setup();
        click(controller.get().findViewById(R.id.tv_makemoney_invitation));
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The code in the address is the first eight characters of the account id.
        assertEquals("http://register.example/Users/SDRegister?InvitationCode=" + account.id.substring(0, 8),
                share.getStringExtra(Intent.EXTRA_TEXT));
        controller.destroy();
    }

    /** The withdrawal dialog, opened by the screen's withdraw button. */
    private static Dialog openWithdrawal(MakeMoneyActivity screen) {
        click(screen.findViewById(R.id.tv_makemoney_withdraw));
        // Returns the dialog shown last, so if the tap opens none this is an earlier dialog, or
        // null when none was shown in the test.
        return ShadowDialog.getLatestDialog();
    }

    /** A tap, with the app's memory of the last tap (process-wide) forgotten. */
    static void click(View view) {
        // Same reset as RegisterEmailActivityTest.forgetLastClick, so taps in quick succession are
        // not dropped.
        ViewUtils.isFastDoubleClick(View.NO_ID, 0);
        view.performClick();
        // Runs the work the tap posted to the main thread before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** The WeChat app installed on the device, with the signature the WeChat SDK checks. */
    static Application wechatInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's own expected WeChat signature is read from its private static field, so the
        // installed package passes the SDK's signature check.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Robolectric's package manager now reports WeChat as installed with that signature.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        return app;
    }

    /**
     * The WeChat app's answer to the app, sent as WeChat sends it (through the SDK's message
     * channel, from WeChat's package) to the app's WXEntryActivity, which is started with it.
     */
    static void answerAsWeChat(Application app, SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = bundle;
        // The wrapper claims WeChat's package name, so the answer appears to come from WeChat;
        // everything else goes to the app's context.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        }, args);
        // send starts an activity through the app, which Robolectric only records; the recorded
        // intent is used to build and run WXEntryActivity.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** An amount of just "." (the 5 of "5." deleted) counts as no amount: WeChat is not asked. */
    @Test
    public void aLoneDecimalPointIsNoAmount() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        EarnEndpoints.of(VendorApiServer.start()).earnings(account).reward = 20;
        Application app = wechatInstalled();
        ActivityController<MakeMoneyActivity> controller = Robolectric.buildActivity(MakeMoneyActivity.class).setup();
        final TextView reward = controller.get().findViewById(R.id.tv_makemoney_reward);
        TestSupport.until(() -> "20.0".equals(reward.getText().toString()));
        Dialog input = openWithdrawal(controller.get());
        EditText amount = input.findViewById(R.id.et_dinput_money);
        amount.setText("5.");
        amount.getText().delete(0, 1);
        assertEquals(".", amount.getText().toString());
        click(input.findViewById(R.id.tv_dinput_bindwechat));
        // A lone point is treated like an empty amount.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.destroy();
    }

    /** Withdraw tapped while the statistics are not loaded (the server refused them): nothing opens. */
    @Test
    public void withdrawBeforeTheStatisticsLoadedOpensNothing() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        account.imei = "another phone"; // signed in there since: this phone's sign-in is refused
        ActivityController<MakeMoneyActivity> controller = Robolectric.buildActivity(MakeMoneyActivity.class).setup();
        // The statistics never loaded, so the tap opens nothing.
        openWithdrawal(controller.get());
        // Null: no dialog of any kind was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
        controller.destroy();
    }
}
