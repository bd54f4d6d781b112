/*
 * Robolectric test of the withdrawal history reached from the earnings screen: 45 withdrawals are
 * put on the server, and the first page of 30, then the other 15 loaded by scrolling to the
 * load-more row, are checked in the adapter's data and in the bound rows.
 */
package com.kc.intelpaint.makemoney;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import vendorapi.EarnEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawDetailsActivityTest {

    /** The withdrawal history, opened from the earnings screen: 30 a page, the next page when scrolled to the end. */
    @Test
    public void listsTheWithdrawalsPageByPage() throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        EarnEndpoints earn = EarnEndpoints.of(VendorApiServer.start());
        long start = System.currentTimeMillis() - 100L * 86400000L;
        // Withdrawal i is 10 + i, dated i days after start, with state i % 3 - 1, which cycles 0,
        // 1, -1 for i = 1, 2, 3; i = 45 is the newest.
        for (int i = 1; i <= 45; i++) {
            earn.withdrawal(account, 10 + i, i % 3 - 1, new Date(start + i * 86400000L));
        }
        // destroyed at the end: the screen listens on the EventBus
        org.robolectric.android.controller.ActivityController<MakeMoneyActivity> controller =
                Robolectric.buildActivity(MakeMoneyActivity.class).setup();
        MakeMoneyActivity earnings = controller.get();
        MakeMoneyActivityTest.click(earnings.findViewById(R.id.tv_makemoney_details));
        WithdrawDetailsActivity history = Robolectric.buildActivity(WithdrawDetailsActivity.class,
                shadowOf(earnings).getNextStartedActivity()).setup().get();

        final SwipeRefreshLayout refresh = history.findViewById(R.id.srl_withdraw);
        final RecyclerView list = history.findViewById(R.id.rv_withdraw);
        final WithdrawAdapter adapter = (WithdrawAdapter) list.getAdapter();
        TestSupport.until(() -> !refresh.isRefreshing());
        // Newest first: the first page holds i = 45 down to 16.
        assertEquals(30, adapter.getData().size());
        View newest = row(list, 0);
        assertEquals("55.0元", ((TextView) newest.findViewById(R.id.tv_withdraw_money)).getText().toString());
        // Row 0 is i = 45: amount 55.0, state 45 % 3 - 1 = -1, shown as failed.
        assertEquals("提现失败", ((TextView) newest.findViewById(R.id.tv_withdraw_state)).getText().toString());

        row(list, 30);  // the load-more row at the end asks for the next page
        TestSupport.until(() -> adapter.getData().size() == 45 && !refresh.isRefreshing());
        // Position 30 is i = 15, amount 25.0; position 44 is i = 1, amount 11.0.
        assertEquals(25.0, adapter.getData().get(30).getAmount(), 0);
        assertEquals(11.0, adapter.getData().get(44).getAmount(), 0);
        View paid = row(list, 43);
        // Position 43 is i = 2: state 1, shown as succeeded with a plus sign.
        assertEquals("+12.0元", ((TextView) paid.findViewById(R.id.tv_withdraw_money)).getText().toString());
        assertEquals("提现成功", ((TextView) paid.findViewById(R.id.tv_withdraw_state)).getText().toString());
        controller.destroy();
    }

    /** The list's row at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition binds nothing until the list is measured and laid out; a fixed 1080 by
        // 1920 gives it room for rows around the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Throws if the position still has no bound holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
