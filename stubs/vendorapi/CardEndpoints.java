/*
 * The profile, membership-card and purchase endpoints of the server stand-in, per account (the
 * account of the request's token, which is encrypted with the device's IMEI; kept by account id,
 * which is new for each registration):
 * - Api/Users/ModifyUserInfo (params: AES {NickName, CompanyName, Post}) and Api/Users/ModifyAvatar
 *   (multipart Token, IMEI and the picture "Avatar") keep the profile in PROFILES and the nickname
 *   on the account;
 * - Api/Products/GetProducts answers the bare JSON array of the cards on sale (PRODUCTS);
 * - Api/AliPay/AliPaySignString and Api/weixinpay/WeixinPaySignString make an unpaid order of a
 *   product (ORDERS) and answer its order string: Alipay's app-pay string, or WeChat Pay's
 *   prepay fields as a JSON string. Nothing here ever marks an order paid;
 * - Api/Account/UserActivation and Api/Account/UseRedemptionCode are the licence server's: they
 *   note the code (CODES) and refuse every one.
 */
package vendorapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CardEndpoints {

    /** A card on sale, in the fields of the app's GoodBuy. */
    public static final List<Map<String, String>> PRODUCTS = Arrays.asList(
            product("1", "量房神器·月卡", "30", "20.00", "30.00"),
            product("2", "量房神器·年卡", "365", "198.00", "360.00"));
    /** The WeChat app id of the vendor's app, as the app's copies of it read. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** One order made by a pay-sign call. */
    public static class Order {
        public String tradeNo;
        public String accountId;
        public String productId;
        public String amount;
        /** "alipay" or "weixin". */
        public String channel;
    }

    /** The profile fields by account id: "NickName", "CompanyName", "Post", "Avatar" (the file name). */
    public static final Map<String, Map<String, String>> PROFILES = new ConcurrentHashMap<>();
    /** The uploaded avatars by account id. */
    public static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    /** The orders made, in order (each names its account). */
    public static final List<Order> ORDERS = new CopyOnWriteArrayList<>();
    /** The activation and redemption codes sent, by account id, in order. */
    public static final Map<String, List<String>> CODES = new ConcurrentHashMap<>();

    private final VendorApiServer server;
    private final Gson gson = new Gson();

    private CardEndpoints(VendorApiServer server) {
        this.server = server;
    }

    static void install(VendorApiServer server) {
        CardEndpoints endpoints = new CardEndpoints(server);
        server.put("Api/Users/ModifyUserInfo", endpoints::modifyUserInfo);
        server.put("Api/Users/ModifyAvatar", endpoints::modifyAvatar);
        server.put("Api/Products/GetProducts", request -> PRODUCTS);
        server.put("Api/AliPay/AliPaySignString", request -> endpoints.sign(request, "alipay"));
        server.put("Api/weixinpay/WeixinPaySignString", request -> endpoints.sign(request, "weixin"));
        server.put("Api/Account/UserActivation", endpoints::activate);
        server.put("Api/Account/UseRedemptionCode", endpoints::activate);
    }

    private static Map<String, String> product(String id, String subject, String days, String price, String originalPrice) {
        Map<String, String> product = new LinkedHashMap<>();
        product.put("Id", id);
        product.put("Subject", subject);
        product.put("Body", subject + "，有效期" + days + "天");
        product.put("Price", price);
        product.put("Days", days);
        product.put("Promotion", "");
        product.put("CreateTime", "2019-01-01 00:00:00");
        product.put("GoodsType", "1");
        product.put("OriginalPrice", originalPrice);
        return product;
    }

    private Map<String, String> profile(VendorApiServer.Account account) {
        return PROFILES.computeIfAbsent(account.id, id -> new ConcurrentHashMap<>());
    }

    private Object modifyUserInfo(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        JsonObject json = server.params(request);
        for (String name : new String[]{"NickName", "CompanyName", "Post"}) {
            if (json.has(name) && !json.get(name).isJsonNull()) {
                profile(account).put(name, json.get(name).getAsString());
            }
        }
        if (profile(account).containsKey("NickName")) {
            account.nickName = profile(account).get("NickName");
        }
        return VendorApiServer.state("1", "修改成功");
    }

    private Object modifyAvatar(VendorApiServer.Request request) {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        byte[][] file = filePart(request.body, "Avatar");
        if (file == null || file[1].length == 0) {
            return VendorApiServer.state("0", "请选择头像");
        }
        AVATARS.put(account.id, file[1]);
        profile(account).put("Avatar", new String(file[0], StandardCharsets.UTF_8));
        return VendorApiServer.state("1", "上传成功");
    }

    /** The file name and the bytes of a multipart body's file part of that name, or null. */
    private static byte[][] filePart(byte[] body, String name) {
        int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.US_ASCII), 0);
        if (lineEnd < 0) {
            return null;
        }
        byte[] boundary = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII);
        byte[] header = ("name=\"" + name + "\"; filename=\"").getBytes(StandardCharsets.US_ASCII);
        int at = indexOf(body, header, 0);
        if (at < 0) {
            return null;
        }
        int nameStart = at + header.length;
        int nameEnd = indexOf(body, "\"".getBytes(StandardCharsets.US_ASCII), nameStart);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), at) + 4;
        int end = indexOf(body, boundary, start);
        if (nameEnd < 0 || start < 4 || end < 0) {
            return null;
        }
        return new byte[][]{Arrays.copyOfRange(body, nameStart, nameEnd), Arrays.copyOfRange(body, start, end)};
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** An unpaid order of the product "Id" for the token's account, and its order string. */
    private Object sign(VendorApiServer.Request request, String channel) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        Map<String, String> product = null;
        for (Map<String, String> item : PRODUCTS) {
            if (item.get("Id").equals(request.field("Id"))) {
                product = item;
            }
        }
        if (product == null) {
            return VendorApiServer.state("0", "商品不存在");
        }
        Order order = new Order();
        order.tradeNo = UUID.randomUUID().toString().replace("-", "");
        order.accountId = account.id;
        order.productId = product.get("Id");
        order.amount = product.get("Price");
        order.channel = channel;
        ORDERS.add(order);
        Map<String, Object> reply = VendorApiServer.state("1", "下单成功");
        reply.put("Data", "alipay".equals(channel) ? alipayOrder(order, product) : weixinOrder(order));
        return reply;
    }

    private static String alipayOrder(Order order, Map<String, String> product) throws Exception {
        JsonObject content = new JsonObject();
        content.addProperty("out_trade_no", order.tradeNo);
        content.addProperty("total_amount", order.amount);
        content.addProperty("subject", product.get("Subject"));
        content.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=2021000000000000&biz_content=" + content + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
        return unsigned + "&sign=" + digest(unsigned);
    }

    private static String weixinOrder(Order order) throws Exception {
        JsonObject pay = new JsonObject();
        pay.addProperty("AppId", WX_APP_ID);
        pay.addProperty("partnerId", "1900000109");
        pay.addProperty("prepayId", "wx" + order.tradeNo);
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("nonceStr", order.tradeNo.substring(0, 16));
        pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", digest(pay.toString()));
        return pay.toString();
    }

    /** The stand-in's signature of an order: a digest (it holds no merchant key). */
    private static String digest(String text) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The licence server refuses every activation and redemption code. */
    private Object activate(VendorApiServer.Request request) {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        CODES.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>()).add(String.valueOf(request.field("Code")));
        return VendorApiServer.state("0", "激活码无效");
    }
}
