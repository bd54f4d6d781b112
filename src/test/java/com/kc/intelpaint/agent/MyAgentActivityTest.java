/*
 * Robolectric tests of the agent dashboard MyAgentActivity and the screens it starts: the
 * settlement list, and the status screen after a request to settle. The static helpers are shared
 * with the other agent tests. approvedAgent sets up the server's agent record, and dashboard opens
 * the screen and waits for its figures. next waits for and takes the next started intent, and text
 * reads a TextView.
 */
package com.kc.intelpaint.agent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.agent.status.AgentStatusActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendorapi.EarnEndpoints;
import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAgentActivityTest {

    /** The dashboard of an approved agent, its settlement list, and settling the commission. */
    @Test
    public void showsTheAgentsFiguresSettlementsAndSettles() throws Exception {
        EarnEndpoints.Agent agent = approvedAgent(120);
        final MyAgentActivity dashboard = dashboard();
        // The four figures come from approvedAgent: 8 registered, 5 paying, 2 renewing, and 1,
        // matching its one settlement.
        assertEquals("8", text(dashboard, R.id.tv_my_agent_num_register));
        assertEquals("5", text(dashboard, R.id.tv_my_agent_num_pay));
        assertEquals("2", text(dashboard, R.id.tv_my_agent_num_pay_back));
        assertEquals("1", text(dashboard, R.id.tv_my_agent_num_settlement));

        dashboard.findViewById(R.id.toolbar_save).performClick();
        MyAgentMoneyActivity money = Robolectric.buildActivity(MyAgentMoneyActivity.class,
                next(dashboard, MyAgentMoneyActivity.class)).setup().get();
        final RecyclerView list = money.findViewById(R.id.rv_agent_money_list);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out at 1080 by 1920 so that it binds its rows; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The settlement's Amount of 80 is shown as a double with a unit, and Status 1 as settled.
        assertEquals("80.0元", ((TextView) row.findViewById(R.id.tv_agent_money_amount)).getText().toString());
        assertEquals("已结算", ((TextView) row.findViewById(R.id.tv_agent_money_state)).getText().toString());

        // Settling the commission of 120 shows it on the status screen, sets the server's
        // commission to 0 and adds a second settlement of 120 after the paid one.
        dashboard.findViewById(R.id.tv_agent_settlement).performClick();
        AgentStatusActivity status = Robolectric.buildActivity(AgentStatusActivity.class,
                next(dashboard, AgentStatusActivity.class)).setup().get();
        assertEquals("120", text(status, R.id.tv_agent_status_money));
        assertEquals("提现申请已提交", text(status, R.id.tv_agent_status_msg));
        assertEquals(0, agent.commission);
        assertEquals(2, agent.settlements.size());
        assertEquals(120.0, agent.settlements.get(1).Amount, 0);
    }

    /** Nothing to settle: the status screen tells of the failure; an account that is no agent gets no dashboard. */
    @Test
    public void settlingNothingFailsAndNoAgentHasNoDashboard() throws Exception {
        // A commission of 0 leaves nothing to settle, so the status screen shows the failure
        // message.
        approvedAgent(0);
        MyAgentActivity dashboard = dashboard();
        dashboard.findViewById(R.id.tv_agent_settlement).performClick();
        AgentStatusActivity status = Robolectric.buildActivity(AgentStatusActivity.class,
                next(dashboard, AgentStatusActivity.class)).setup().get();
        assertEquals("前方塞车,请稍后重试", text(status, R.id.tv_agent_status_msg));

        // Once approval is withdrawn on the server, a newly opened dashboard finishes itself.
        EarnEndpoints.of(VendorApiServer.start()).agent(VendorApiServer.start().accounts.get(TestSupport.EMAIL)).approved = false;
        final MyAgentActivity refused = Robolectric.buildActivity(MyAgentActivity.class).setup().get();
        TestSupport.until(refused::isFinishing);
    }

    /** The signed-in account, an agent the vendor approved, with a commission to settle and one settlement paid. */
    static EarnEndpoints.Agent approvedAgent(int commission) throws Exception {
        VendorApiServer.Account account = TestSupport.signedIn();
        EarnEndpoints.Agent agent = EarnEndpoints.of(VendorApiServer.start()).approve(account);
        agent.commission = commission;
        agent.registered = 8;
        agent.paying = 5;
        agent.renewing = 2;
        EarnEndpoints.Settlement paid = new EarnEndpoints.Settlement();
        paid.Amount = 80;
        paid.Status = 1;
        paid.CreationTime = "2024-05-01 10:00:00";
        agent.settlements.add(paid);
        return agent;
    }

    /** The agent dashboard (nothing in the app starts it), with its figures loaded. */
    static MyAgentActivity dashboard() throws Exception {
        // The figures arrive later, so the wait ends only when the commission as the server holds
        // it and the register count of 8 are both shown; a commission of 120 is expected as "120".
        final MyAgentActivity dashboard = Robolectric.buildActivity(MyAgentActivity.class).setup().get();
        final String commission = String.valueOf(EarnEndpoints.of(VendorApiServer.start())
                .agent(VendorApiServer.start().accounts.get(TestSupport.EMAIL)).commission);
        TestSupport.until(() -> commission.equals(text(dashboard, R.id.tv_agent_yongjinedu))
                && "8".equals(text(dashboard, R.id.tv_my_agent_num_register)));
        return dashboard;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen (of the given class, unless null) that the activity started, once the reply that starts it came. */
    static Intent next(android.app.Activity activity, Class<?> screen) throws Exception {
        // Waits until the activity has started something; getNextStartedActivity then removes that
        // intent, so the following call sees the next one.
        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }
}
