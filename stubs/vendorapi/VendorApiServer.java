/*
 * Stand-in for the vendor's web API (the app's "Api/..." and project endpoints), which can't be had
 * here: a small HTTP server on 127.0.0.1 doing the real work of the endpoints the app calls, with its
 * accounts, e-mail codes and projects held in memory. The payload encryption is the app's own
 * (ApiEndpoints.encryptAes/decryptAes: AES/CBC, the device id as key, ApiEndpoints.AES_IV). Sign-in
 * answers with a token of an account with no paid membership; the licence endpoint always refuses.
 */
package vendorapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.ApiEndpoints;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;

public class VendorApiServer {

    /** An account of the stand-in. */
    public static class Account {
        public String id;
        public String email;
        public String password;
        public String nickName;
        public String imei;
    }

    /** One request: its path and its fields (form, JSON or multipart text parts). */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;
        public final byte[] body;

        Request(String path, Map<String, String> fields, byte[] body) {
            this.path = path;
            this.fields = fields;
            this.body = body;
        }

        public String field(String name) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    /** Answers one endpoint. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private static VendorApiServer running;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The e-mail codes sent, by address: where a test or a tester reads them. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, String> codeData = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts the stand-in once per process on the port of the app's server setting, and returns it. */
    public static synchronized VendorApiServer start() throws IOException {
        // Robolectric loads this class once per sandbox: the server of the sandbox that started last
        // holds the port, and left its stop hook in the system properties.
        if (running == null || System.getProperties().get(STOP_HOOK) != stopHook) {
            Object previous = System.getProperties().get(STOP_HOOK);
            if (previous instanceof Runnable) {
                ((Runnable) previous).run();
            }
            running = new VendorApiServer();
            running.listen(URI.create(KCLFApplication.context.getString(R.string.server_address)).getPort());
            final VendorApiServer started = running;
            stopHook = new Runnable() {
                @Override
                public void run() {
                    started.stop();
                }
            };
            System.getProperties().put(STOP_HOOK, stopHook);
        }
        return running;
    }

    private static Runnable stopHook;
    private static final String STOP_HOOK = "vendorapi.stop";

    /** Forgets all accounts, codes and projects. */
    public synchronized void reset() {
        accounts.clear();
        sentCodes.clear();
        codeData.clear();
    }

    public VendorApiServer() {
        endpoints.put("Api/Account/IsExist", this::isExist);
        endpoints.put("Api/SendMessage/SendEMailMessage", this::sendEmailCode);
        endpoints.put("Api/SendMessage/EmailIsOk", this::checkEmailCode);
        endpoints.put("Api/Account/Register", this::register);
        endpoints.put("Api/Account/Login", this::login);
        endpoints.put("Api/Account/ModifyPwd", this::modifyPassword);
        endpoints.put("Api/Account/Logout", this::logout);
        endpoints.put("Api/Account/Token", request -> signInAgain());
        AccountEndpoints.install(this);
        HouseEndpoints.install(this);
        CardEndpoints.install(this);
        EarnEndpoints.install(this);
        UpdateEndpoints.install(this);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds or replaces the endpoint at a path below the server's address, such as "Api/Account/Login". */
    public void put(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Account register(String email, String password, String nickName) {
        Account account = new Account();
        account.id = UUID.randomUUID().toString();
        account.email = email;
        account.password = password;
        account.nickName = nickName;
        accounts.put(email, account);
        return account;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = readAll(exchange.getRequestBody());
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        byte[] reply;
        try {
            if (endpoint == null) {
                status = 404;
                reply = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> fields = parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                        body, exchange.getRequestURI().getRawQuery());
                Object answer = endpoint.handle(new Request(path, fields, body));
                reply = answer instanceof byte[] ? (byte[]) answer
                        : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Map<String, String> parse(String contentType, byte[] body, String query) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (query != null) {
            fields.putAll(formFields(query));
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/json") || text.startsWith("{")) {
            Map<String, Object> json = gson.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
            if (json != null) {
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    fields.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } else if (type.startsWith("multipart/")) {
            fields.putAll(multipartTextFields(type, text));
        } else if (!text.isEmpty()) {
            fields.putAll(formFields(text));
        }
        return fields;
    }

    private static Map<String, String> formFields(String text) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static Map<String, String> multipartTextFields(String contentType, String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            fields.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // --- the app's payload encryption ---

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(ApiEndpoints.AES_IV.getBytes(StandardCharsets.US_ASCII)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(ApiEndpoints.AES_IV.getBytes(StandardCharsets.US_ASCII)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    /** The decrypted JSON of a request's "params"/"Params" field, keyed by its "imei"/"IMEI" field. */
    public JsonObject params(Request request) throws Exception {
        return gson.fromJson(decrypt(request.field("params"), request.field("imei")), JsonObject.class);
    }

    /** The account of a request's Token (encrypted with the IMEI), signed in on that device, or null. */
    public Account account(Request request) {
        return account(request.field("Token"), request.field("IMEI"));
    }

    /** The account of a token encrypted with a device's id, signed in on that device, or null. */
    private Account account(String token, String imei) {
        if (token == null || imei == null) {
            return null;
        }
        try {
            String userId = gson.fromJson(decrypt(token, imei), JsonObject.class).get("UserId").getAsString();
            for (Account account : accounts.values()) {
                if (account.id.equals(userId) && imei.equals(account.imei)) {
                    return account;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static Map<String, Object> state(String state, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("State", state);
        reply.put("Msg", msg);
        return reply;
    }

    /** The reply to a request whose sign-in is unknown or whose licence is refused. */
    public static Map<String, Object> signInAgain() {
        return state("0", "授权已失效，请重新登录");
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    // --- accounts ---

    private Object isExist(Request request) {
        String email = request.field("PhoneNumber");
        return accounts.containsKey(email) ? state("0", ApiEndpoints.MSG_REGISTERED)
                : state("1", "该账号未注册");
    }

    private Object sendEmailCode(Request request) throws Exception {
        String email = text(params(request), ApiEndpoints.KEY_EMAIL);
        String code = String.format("%04d", random.nextInt(10000));
        String data = UUID.randomUUID().toString();
        sentCodes.put(email, code);
        codeData.put(data, code);
        Map<String, Object> reply = state("1", "验证码已发送至 " + email);
        reply.put("Data", data);
        return reply;
    }

    private Object checkEmailCode(Request request) throws Exception {
        JsonObject json = params(request);
        String code = codeData.get(String.valueOf(text(json, ApiEndpoints.KEY_CODE_DATA)));
        return code != null && code.equals(text(json, "Date")) ? state("1", "验证成功") : state("0", "验证码错误");
    }

    private Object register(Request request) throws Exception {
        JsonObject json = params(request);
        String email = text(json, ApiEndpoints.KEY_PHONE);
        if (email == null || accounts.containsKey(email)) {
            return state("0", ApiEndpoints.MSG_REGISTERED);
        }
        register(email, text(json, "Password"), text(json, "NickName"));
        return state("1", "注册成功");
    }

    private Object modifyPassword(Request request) throws Exception {
        JsonObject json = params(request);
        Account account = accounts.get(String.valueOf(text(json, ApiEndpoints.KEY_PHONE)));
        if (account == null) {
            return state("0", "该账号未注册");
        }
        account.password = text(json, "Password");
        return state("1", "密码已修改");
    }

    private Object login(Request request) throws Exception {
        JsonObject json = params(request);
        String imei = request.field("imei");
        Account account = accounts.get(String.valueOf(text(json, ApiEndpoints.KEY_PHONE)));
        Map<String, Object> reply;
        if (account == null || !account.password.equals(text(json, "Password"))) {
            reply = state("0", "账号或密码错误");
            reply.put("IsBeOccupied", false);
        } else if (account.imei != null && !account.imei.equals(imei) && !"1".equals(text(json, "NotCheckedIMEI"))) {
            reply = state("0", "该账号已在其他设备登录");
            reply.put("IsBeOccupied", true);
        } else {
            account.imei = imei;
            reply = state("1", "登录成功");
            reply.put("IsBeOccupied", false);
            reply.put("Data", token(account));
        }
        reply.put("IsActivation", false);
        return reply;
    }

    /** Releases the phone of the account whose token ("params", encrypted with "imei") is signed in on it. */
    private Object logout(Request request) {
        Account account = account(request.field("params"), request.field("imei"));
        if (account == null) {
            return signInAgain();
        }
        account.imei = null;
        return state("1", "已退出登录");
    }

    /** The sign-in token: the account's licence data, encrypted with its device's id. */
    public String token(Account account) throws Exception {
        return encrypt(gson.toJson(activeToken(account)), account.imei);
    }

    /** The licence data of an account with no paid membership, with its profile as CardEndpoints holds it. */
    private Map<String, Object> activeToken(Account account) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("UserId", account.id);
        token.put("PhoneNumber", account.email);
        token.put("NickName", account.nickName);
        token.put("IMEI", account.imei);
        token.put("CardCategory", "0");
        token.put("MemberType", -1);
        token.put("IsActivation", 0);
        token.put("ValidityPeriod", 0);
        token.put("CADDownloadQuantity", 0);
        token.put("PDFDownloadQuantity", 0);
        token.put("InvitationCode", account.id.substring(0, 8));
        token.putAll(CardEndpoints.PROFILES.getOrDefault(account.id, new HashMap<>()));
        return token;
    }
}
