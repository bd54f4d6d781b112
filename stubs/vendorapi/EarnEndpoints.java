/*
 * The earnings and agent endpoints of the server stand-in, and WeChat's sign-in service, held per
 * account (the account of the request's Token and IMEI) in memory:
 * - Api/Users/GetUserInvitationStatistics: the invitation statistics of the account's invitees
 *   (the vendor's records, which a test gives through earnings(account)); TotalAmount, the
 *   balance, is the reward earned less what was withdrawn (all but failed withdrawals);
 * - Api/WeiXinPay/Transfers (OpenId, Amount): a withdrawal to a WeChat user that this sign-in
 *   service knows; refused below 10, above the balance, or a second time on one day; recorded as
 *   a trade of TradeType 3 "in progress" (Status 0);
 * - Api/Users/GatFinanceTradeDetails (page, rows, TradeType): the account's trades of that type,
 *   newest first; "records" is the number of rows of this page, "total" that of all;
 * - Agents/Add (Params: the encrypted application) files an agent application; Agents/get gives
 *   the dashboard of an approved agent (only a test approves); Agents/PutForward settles the
 *   agent's whole commission; Agents/TiXianMingXi lists the settlements, with State 0 on success
 *   (as the app reads this call);
 * - sns/oauth2/access_token (appid, secret, code, grant_type): WeChat's sign-in service, trading
 *   a code that authorise() issued for that app (as the WeChat app's authorisation does) once for
 *   an access token and the user's openid.
 */
package vendorapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EarnEndpoints {

    /** The trade type of a withdrawal. */
    public static final int WITHDRAWAL = 3;
    /** The smallest amount that may be withdrawn. */
    public static final double LEAST_WITHDRAWAL = 10;

    /** The vendor's records of an account's invitees. */
    public static class Earnings {
        public int invited;
        public int paying;
        public double reward;
    }

    /** One trade of an account (a withdrawal), with the fields the app lists. */
    public static class Trade {
        public String Id = UUID.randomUUID().toString();
        public String UserId;
        public int TradeType = WITHDRAWAL;
        public int PayChannel = 2;
        public double Amount;
        public boolean IsDelete;
        public String CreationTime;
        public int Status;
        public String RemarkSubmit;
        public String OutTradeNo;
        public String RemarkAudit;
        public String TradeParams;
    }

    /** One settlement of an agent. */
    public static class Settlement {
        public double Amount;
        public String CreationTime;
        public int Status;
    }

    /** An agent application and, once a test approved it, the agent's records. */
    public static class Agent {
        /** The application's fields as decrypted, and its Params as sent. */
        public JsonObject application;
        public String sealed;
        public boolean approved;
        public int commission;
        public int registered;
        public int paying;
        public int renewing;
        public final List<Settlement> settlements = new CopyOnWriteArrayList<>();
    }

    private static final Map<VendorApiServer, EarnEndpoints> INSTALLED = new ConcurrentHashMap<>();

    private final VendorApiServer server;
    private final Gson gson = new Gson();
    private final Map<String, Earnings> earnings = new ConcurrentHashMap<>();
    private final Map<String, List<Trade>> trades = new ConcurrentHashMap<>();
    private final Map<String, Agent> agents = new ConcurrentHashMap<>();
    /** The codes the WeChat app's authorisation issued: code to "appid user". */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The openids handed out: "appid user" to openid. */
    private final Map<String, String> openids = new ConcurrentHashMap<>();

    private EarnEndpoints(VendorApiServer server) {
        this.server = server;
    }

    static void install(VendorApiServer server) {
        EarnEndpoints endpoints = new EarnEndpoints(server);
        INSTALLED.put(server, endpoints);
        server.put("Api/Users/GetUserInvitationStatistics", endpoints::statistics);
        server.put("Api/WeiXinPay/Transfers", endpoints::transfer);
        server.put("Api/Users/GatFinanceTradeDetails", endpoints::tradeDetails);
        server.put("Agents/Add", endpoints::apply);
        server.put("Agents/get", endpoints::dashboard);
        server.put("Agents/PutForward", endpoints::settle);
        server.put("Agents/TiXianMingXi", endpoints::settlements);
        server.put("sns/oauth2/access_token", endpoints::accessToken);
    }

    /** The earnings endpoints of a running stand-in. */
    public static EarnEndpoints of(VendorApiServer server) {
        return INSTALLED.get(server);
    }

    public Earnings earnings(VendorApiServer.Account account) {
        return earnings.computeIfAbsent(account.id, id -> new Earnings());
    }

    /** The account's trades, newest last. */
    public List<Trade> trades(VendorApiServer.Account account) {
        return trades.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>());
    }

    /** The account's agent application, or null. */
    public Agent agent(VendorApiServer.Account account) {
        return agents.get(account.id);
    }

    /** The vendor's approval of an account as an agent (of its application, or of none). */
    public Agent approve(VendorApiServer.Account account) {
        Agent agent = agents.computeIfAbsent(account.id, id -> new Agent());
        agent.approved = true;
        return agent;
    }

    /** Records a withdrawal of an account made at a time. */
    public Trade withdrawal(VendorApiServer.Account account, double amount, int status, Date time) {
        Trade trade = new Trade();
        trade.UserId = account.id;
        trade.Amount = amount;
        trade.Status = status;
        trade.CreationTime = time(time);
        trades(account).add(trade);
        return trade;
    }

    /** What the WeChat app's authorisation of a user for an app gives: a one-time code. */
    public String authorise(String appId, String user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, appId + " " + user);
        return code;
    }

    /** The openid of a WeChat user for an app, as the sign-in service hands it out. */
    public String openid(String appId, String user) {
        return openids.computeIfAbsent(appId + " " + user, key -> "o" + UUID.randomUUID().toString().replace("-", ""));
    }

    /** The account's balance: its reward less its withdrawals that did not fail. */
    public double balance(VendorApiServer.Account account) {
        double balance = earnings(account).reward;
        for (Trade trade : trades(account)) {
            if (trade.TradeType == WITHDRAWAL && trade.Status != -1) {
                balance -= trade.Amount;
            }
        }
        return balance;
    }

    // --- earnings ---

    private Object statistics(VendorApiServer.Request request) {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        Earnings of = earnings(account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CumulativeAmount", of.reward);
        data.put("InvitationCount", of.invited);
        data.put("RechargeStatistics", of.paying);
        data.put("TotalAmount", balance(account));
        Map<String, Object> reply = VendorApiServer.state("1", "成功");
        reply.put("Data", data);
        return reply;
    }

    private synchronized Object transfer(VendorApiServer.Request request) {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        String openId = request.field("OpenId");
        if (openId == null || !openids.containsValue(openId)) {
            return VendorApiServer.state("0", "微信账号无效");
        }
        double amount;
        try {
            amount = Double.parseDouble(request.field("Amount"));
        } catch (RuntimeException e) {
            return VendorApiServer.state("0", "提现金额无效");
        }
        if (amount < LEAST_WITHDRAWAL || amount > balance(account)) {
            return VendorApiServer.state("0", "账号赏金额度不足");
        }
        String today = time(new Date()).substring(0, 10);
        for (Trade trade : trades(account)) {
            if (trade.TradeType == WITHDRAWAL && trade.Status != -1 && trade.CreationTime.startsWith(today)) {
                return VendorApiServer.state("0", "每天只能提现一次");
            }
        }
        Trade trade = withdrawal(account, amount, 0, new Date());
        trade.TradeParams = openId;
        trade.OutTradeNo = trade.Id.replace("-", "");
        trade.RemarkSubmit = "提现到微信";
        return VendorApiServer.state("1", "提现申请成功");
    }

    private Object tradeDetails(VendorApiServer.Request request) {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        int page = Math.max(1, number(request.field("page"), 1));
        int rows = Math.max(1, number(request.field("rows"), 30));
        int type = number(request.field("TradeType"), WITHDRAWAL);
        List<Trade> all = new ArrayList<>();
        for (Trade trade : trades(account)) {
            if (trade.TradeType == type && !trade.IsDelete) {
                all.add(0, trade);
            }
        }
        List<Trade> rowsOfPage = all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("records", rowsOfPage.size());
        data.put("total", all.size());
        data.put("IsAuthorization", true);
        data.put("rows", new ArrayList<>(rowsOfPage));
        Map<String, Object> reply = VendorApiServer.state("1", "成功");
        reply.put("Data", data);
        return reply;
    }

    // --- agents ---

    private synchronized Object apply(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        if (agents.containsKey(account.id)) {
            return VendorApiServer.state("0", "已提交过代理申请");
        }
        JsonObject application = server.params(request);
        for (String name : new String[]{"RealName", "IDCard", "PhoneNumber", "BankCard", "Cardholder"}) {
            if (!application.has(name) || application.get(name).getAsString().trim().isEmpty()) {
                return VendorApiServer.state("0", "申请信息不完整");
            }
        }
        Agent agent = new Agent();
        agent.application = application;
        agent.sealed = request.field("Params");
        agents.put(account.id, agent);
        return VendorApiServer.state("1", "申请已提交，请等待审核");
    }

    private Agent approvedAgent(VendorApiServer.Request request) {
        VendorApiServer.Account account = server.account(request);
        Agent agent = account == null ? null : agents.get(account.id);
        return agent != null && agent.approved ? agent : null;
    }

    private Object dashboard(VendorApiServer.Request request) {
        Agent agent = approvedAgent(request);
        if (agent == null) {
            return VendorApiServer.state("0", "您还不是代理");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Commission", agent.commission);
        data.put("RegisterNum", agent.registered);
        data.put("PayNum", agent.paying);
        data.put("PayBackNum", agent.renewing);
        data.put("SettlementNum", agent.settlements.size());
        Map<String, Object> reply = VendorApiServer.state("1", "成功");
        reply.put("Data", data);
        return reply;
    }

    private synchronized Object settle(VendorApiServer.Request request) {
        Agent agent = approvedAgent(request);
        if (agent == null) {
            return VendorApiServer.state("0", "您还不是代理");
        }
        if (agent.commission <= 0) {
            return VendorApiServer.state("0", "没有可结算的佣金");
        }
        Settlement settlement = new Settlement();
        settlement.Amount = agent.commission;
        settlement.CreationTime = time(new Date());
        agent.settlements.add(settlement);
        agent.commission = 0;
        return VendorApiServer.state("1", "结算申请已提交");
    }

    private Object settlements(VendorApiServer.Request request) {
        Agent agent = approvedAgent(request);
        if (agent == null) {
            return VendorApiServer.state("-1", "您还不是代理");
        }
        List<Settlement> newestFirst = new ArrayList<>(agent.settlements);
        java.util.Collections.reverse(newestFirst);
        Map<String, Object> reply = VendorApiServer.state("0", "成功");
        reply.put("Data", newestFirst);
        return reply;
    }

    // --- WeChat's sign-in service ---

    private Object accessToken(VendorApiServer.Request request) {
        String appId = request.field("appid");
        String grant = codes.remove(String.valueOf(request.field("code")));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (grant == null || appId == null || !grant.startsWith(appId + " ")) {
            reply.put("errcode", 40029);
            reply.put("errmsg", "invalid code");
        } else if (request.field("secret") == null || request.field("secret").isEmpty()
                || !"authorization_code".equals(request.field("grant_type"))) {
            reply.put("errcode", 40125);
            reply.put("errmsg", "invalid appsecret");
        } else {
            reply.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("expires_in", 7200);
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("openid", openid(appId, grant.substring(appId.length() + 1)));
            reply.put("scope", "snsapi_userinfo");
        }
        return gson.toJson(reply);
    }

    // --- helpers ---

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
