/*
 * Robolectric tests of buying a membership card, by Alipay and by WeChat Pay. Alipay's outcome is
 * PayTask's static resultStatus field, set by reflection and reset after each test; WeChat is put
 * on the device by WeChatOnPhone, and its answers are delivered through WXPayEntryActivity. Each
 * attempt goes through pay, which drives the payment choice popup, and result, which waits for the
 * outcome popup; orders then lists what CardEndpoints recorded for the account.
 */
package com.kc.intelpaint.personal_info;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.mp.wxapi.WXPayEntryActivity;
import com.kc.intelpaint.testing.TestSupport;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vendorapi.CardEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardBuyActivityTest {

    @After
    public void alipayAnswersUnpaidAgain() {
        // Puts back the status the flow treats as unpaid, since the static field outlives each
        // test.
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatus", "6001");
    }

    private static PopupWindow popup() {
        // The popup shown last in the application: the payment choice or the result.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(CardBuyActivity buy, int id) {
        return ((TextView) buy.findViewById(id)).getText().toString();
    }

    /** Opens the pay popup, picks the way to pay (a row of the popup) and confirms. */
    private static void pay(CardBuyActivity buy, int way) {
        buy.findViewById(R.id.tv_card_buy_pay).performClick();
        View choice = popup().getContentView();
        choice.findViewById(way).performClick();
        // Picks the row and confirms; nothing waits here.
        choice.findViewById(R.id.tv_pop_pay_sure).performClick();
    }

    /** Waits for the pay result popup and returns its title. */
    private static String result() throws Exception {
        // Waits until the popup on show contains the result's title view.
        TestSupport.until(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.tv_paywin_title) != null);
        return ((TextView) popup().getContentView().findViewById(R.id.tv_paywin_title)).getText().toString();
    }

    /** What WeChat answers to the pay request the app sent it, delivered as WeChat does. */
    private static void weChatAnswers(int errCode) throws Exception {
        // Waits until the app has started an activity, the pay request to WeChat.
        TestSupport.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayReq request = WeChatOnPhone.payRequest();
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatOnPhone.answer(request, errCode)).setup();
        // Advances the main looper's clock by two seconds, running whatever the answer scheduled
        // in that time.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    private static List<String> orders(VendorApiServer.Account account) {
        List<String> orders = new ArrayList<>();
        for (CardEndpoints.Order order : CardEndpoints.ORDERS) {
            if (order.accountId.equals(account.id)) {
                // One entry per order: channel, product id and amount, in the order the server
                // recorded them.
                orders.add(order.channel + " " + order.productId + " " + order.amount);
            }
        }
        return orders;
    }

    @Test
    public void listsTheCardsAndPaymentsEndUnpaidUnlessTheTestPays() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        WeChatOnPhone.install();
        ActivityController<LFMainActivity> home = TestSupport.home();
        home.get().findViewById(R.id.ll_vip_shop).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CardBuyActivity.class.getName(), opened.getComponent().getClassName());
        final CardBuyActivity buy = Robolectric.buildActivity(CardBuyActivity.class, opened).setup().get();
        // Waits for the prices to load; the month card is picked at first, so the total is its
        // 20.0.
        TestSupport.until(() -> "20.0".equals(text(buy, R.id.tv_card_buy_price_tab_month)));
        assertEquals("198.0", text(buy, R.id.tv_card_buy_price_tab_year));
        assertEquals("360.0", text(buy, R.id.tv_card_buy_old_price));
        // No card yet, so the remaining days are 0.
        assertEquals("当前软件使用期限还剩0天", text(buy, R.id.tv_card_buy_days));
        assertEquals("总计:20.0元", text(buy, R.id.tv_card_buy_money));
        // Picking the year card switches the name and the total to 198.0.
        buy.findViewById(R.id.rl_card_buy_year).performClick();
        assertEquals("量房神器·年卡", text(buy, R.id.tv_card_buy_type));
        assertEquals("总计:198.0元", text(buy, R.id.tv_card_buy_money));

        // Alipay: the order is made, and the payment is not
        pay(buy, R.id.rl_pop_pay_zfb);
        assertEquals("支付失败", result());
        popup().getContentView().findViewById(R.id.tv_pop_pay_error_know).performClick();
        assertFalse(popup().isShowing());

        // WeChat Pay: WeChat is left without paying
        pay(buy, R.id.rl_pop_pay_wx);
        // The user cancels in WeChat, so the failure popup follows.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", result());
        popup().getContentView().findViewById(R.id.tv_pop_pay_error_know).performClick();

        // paid, as only a test can say: Alipay, then WeChat Pay
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatus", "9000");
        pay(buy, R.id.rl_pop_pay_zfb);
        assertEquals("支付成功", result());
        popup().dismiss();
        pay(buy, R.id.rl_pop_pay_wx);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", result());
        // Every attempt, paid or not, made an order: product 2 at 198.00, once per channel in each
        // round.
        assertEquals("[alipay 2 198.00, weixin 2 198.00, alipay 2 198.00, weixin 2 198.00]",
                orders(account).toString());
        popup().getContentView().findViewById(R.id.tv_pop_pay_error_know).performClick();
        // Acknowledging the success popup closes the buy screen.
        assertTrue(buy.isFinishing());
        home.destroy();
    }

    @Test
    public void weChatPayWithoutWeChatOnThePhoneAsksToInstallIt() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        // Opened straight from an intent naming the home screen as its origin, with no WeChat
        // installed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardBuyActivity.class).putExtra("from", "LFMainActivity");
        final CardBuyActivity buy = Robolectric.buildActivity(CardBuyActivity.class, intent).setup().get();
        TestSupport.until(() -> "20.0".equals(text(buy, R.id.tv_card_buy_price_tab_month)));
        pay(buy, R.id.rl_pop_pay_wx);
        TestSupport.until(() -> "请安装最新版本的微信,并开通微信支付".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started: the app stops before contacting WeChat.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The order for the month card is still made before WeChat is found missing.
        assertEquals("[weixin 1 20.00]", orders(account).toString());
        // The payment choice popup stays open.
        assertTrue(popup().isShowing());
    }
}
