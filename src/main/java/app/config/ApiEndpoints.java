/*
 * Holds the app's server endpoints as static strings built once at class load, most by appending a
 * path to a base read from string resources through the application context. It also has a pair of
 * AES/CBC helpers for Base64 payloads, used with AES_IV and the JSON_ prefixes. Static blocks and
 * field initializers run top to bottom, so each base must be assigned before any URL that appends
 * to it. Because the URLs are concatenated at load time, changing a base afterwards updates none
 * of them.
 */
package app.config;

import android.util.Base64;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiEndpoints {

    /**
     * A plain, non-final static, so reassigning it later leaves every URL already built from it
     * unchanged.
     */
    public static String apiBase;

    static {
        // This runs when the class is first used, so KCLFApplication.context must already be set;
        // otherwise the NullPointerException becomes an ExceptionInInitializerError and the class
        // cannot load. The paths below are joined with no separator, so the resource value needs
        // its own trailing slash.
        apiBase = KCLFApplication.context.getString(R.string.server_address) + "Api/";
    }

    /** The AES IV of the payload encryption (AES/CBC needs 16 bytes), shared with the server. */
    public static final String AES_IV = "0102030405060708";
    /** The keys that open the encrypted JSON payloads, shared with the server. */
    public static final String KEY_PHONE = "PhoneNumber";
    public static final String KEY_EMAIL = "Email";
    public static final String KEY_CODE_DATA = "Data";
    /** The page number of a paged list (the project list), as in the other paged requests. */
    public static final String KEY_PAGE = "page";
    /**
     * Each JSON_ prefix opens a one-key object up to the value's opening quote. For example,
     * JSON_PHONE is {"PhoneNumber" : " and becomes valid JSON only after the value, a closing
     * quote and a brace are appended.
     */
    public static final String JSON_PHONE = "{\"" + KEY_PHONE + "\" : \"";
    public static final String JSON_EMAIL = "{\"" + KEY_EMAIL + "\" : \"";
    public static final String JSON_CODE_DATA = "{\"" + KEY_CODE_DATA + "\" : \"";
    public static final String JSON_PAGE = "{\"" + KEY_PAGE + "\" : \"";
    /** The server's message for an address that is registered already. */
    public static final String MSG_REGISTERED = "该账号已注册";

    /**
     * Field initializers run in textual order after the static block above. If this line were
     * moved above that block, apiBase would still be null and the URL would come out as
     * "nullAccount/Login".
     */
    public static String loginUrl = apiBase + "Account/Login";

    public static String userActivationUrl = apiBase + "Account/UserActivation";

    public static String registerUrl = apiBase + "Account/Register";

    public static String isExistUrl = apiBase + "Account/IsExist";

    public static String modifyPwdUrl = apiBase + "Account/ModifyPwd";

    public static String modifyUserInfoUrl = apiBase + "Users/ModifyUserInfo";

    public static String modifyAvatarUrl = apiBase + "Users/ModifyAvatar";

    public static String logoutUrl = apiBase + "Account/Logout";

    public static String tokenUrl = apiBase + "Account/Token";


    /**
     * Starts empty and is overwritten by the next static block. getProjectFromUploadUrl is
     * declared further down, so it is built after that block and sees the resource value.
     */
    public static String uploadProjectUrl = "";
    static {

        uploadProjectUrl = KCLFApplication.context.getResources().getString(R.string.app_ip_project_upload);
    }

    public static String uploadProjectsPath = "KcsoftApp/UploadProjects";

    public static String housedrawSaveUrl = "https://rooms.partner.example/v1/volume/room/save";

    public static String appInfoUrl = "http://app.vendor.example/Mobile/Home/GetAppInfo";

    public static String downloadMpUrl = "http://app.vendor.example/Mobile/Home/Download/MP";

    public static String callCenterUrl = "http://app.vendor.example/helps/web/web/call_center.html";

    public static String guardDownloadUrl = "http://app.vendor.example/guard/download.html";

    public static String privacyPolicyUrl = "http://www.brand.example/PrivacyPolicy.html";

    public static String customerServiceUrl = "http://app.vendor.example/Customer/index.html";

    public static String brandHomeUrl = "http://www.brand.example";

    public static String guardActivityUrl = "http://app.vendor.example/guard/activity.html";

    public static String taobaoShopUrl = "http://shop.m.taobao.com/shop/shop_index.htm?shop_id=163173605";

    public static String taobaoShortUrl = "http://m.tb.cn/h.Wy21zDn";

    public static String jdItemUrl = "https://item.jd.com/28224229678.html";

    public static  String tmallItemUrl="https://detail.tmall.com/item.htm?spm=a1z10.3-b.w4011-18145323592.44.4fad1c5bl7e8jg&id=567146635050&rn=752bab7ec09f1aa6e54b37c43f809365&abbucket=9";

    public static  String tmallSecondItemUrl="https://detail.tmall.com/item.htm?spm=a220z.1000880.0.0.jSKXQu&id=572941942515";

    public static String jdSecondItemUrl="https://item.jd.com/29921054355.html";

    public static String feedbackUrl = "http://app.vendor.example/Users/Feedback?UserId=";

    public static String advertisingsUrl = apiBase + "Advertisings/GetAdvertisings";

    public static String youkuVideoUrl = "http://v.youku.com/v_show/id_XMzQ1MDY3OTM2OA==.html?f=51557298&qq-pf-to=pcqq.group";


    public static String projectBaseUrl = "";
    public static  String fallbackApiBase = "http://203.0.113.10:8090/Api/";

    static {
        // Must stay above getProjectUrl and the other URLs built from projectBaseUrl; any of them
        // declared before this block would be built from the empty string and lack the host.
        projectBaseUrl = KCLFApplication.context.getResources().getString(R.string.app_ip_project);
    }


    public static String getProjectUrl = projectBaseUrl + "KcsoftApp/GetProject";


    public static String getProjectsUrl = projectBaseUrl + "Projects/GetProjects";

    public static String deleteProjectUrl = projectBaseUrl + "Projects/DeleteProject";



    public static String getAdvertisingsUrl = apiBase + "Advertisings/GetAdvertisings";

    public static String addCustomMadeCadUrl = apiBase + "CustomMadeCADs/AddCustomMadeCAD";

    public static String getCustomMadeCadUrl = apiBase + "CustomMadeCADs/GetCustomMadeCAD";

    //推广统计
    public static String invitationStatisticsUrl = apiBase + "Users/GetUserInvitationStatistics";
    //转账
    public static String transfersUrl = apiBase + "WeiXinPay/Transfers";

    public static String financeTradeDetailsUrl = apiBase + "Users/GatFinanceTradeDetails";
    //微信登录: code 换 access_token 与 openid (WeChat's sign-in service, at the server address like the others)
    public static String wechatAccessTokenUrl = KCLFApplication.context.getString(R.string.server_address) + "sns/oauth2/access_token";


    public static String legacyApiBase;
    static {
        legacyApiBase = "http://www.vendor.example:8090/Api/";
    }

    public static String getProjectFromUploadUrl = uploadProjectUrl + "KcsoftApp/GetProject";

    public static String addAgentUrl = projectBaseUrl + "Agents/Add";

    public static String getAgentUrl = projectBaseUrl + "Agents/get";

    public static String putForwardUrl = projectBaseUrl + "Agents/PutForward";

    public static String tiXianDetailsUrl = projectBaseUrl + "Agents/TiXianMingXi";

    public static String agentsPageUrl = "http://app.vendor.example/guard/Agents.html";

    public static String legacyHostUrl = "http://www.vendor.example:8090";
    //alipay签名字符串
    public static String aliPaySignUrl = apiBase + "AliPay/AliPaySignString";

    //微信支付前置API
    public static String weixinPaySignUrl =  apiBase + "weixinpay/WeixinPaySignString";

    public static String getProductsUrl = apiBase + "Products/GetProducts";

    public static final String sendEmailUrl = apiBase + "SendMessage/SendEMailMessage";

    public static final String emailCheckUrl = apiBase + "SendMessage/EmailIsOk";

    public static String huxinBaseUrl = "http://203.0.113.20:81/";

    public static String huxinUrl = huxinBaseUrl + "WEB_SERVICE/Huxin.ashx";

    public static String teachingMaterialsPageUrl = apiBase + "TeachingMaterials/GetPageList";

    public static String updatePermissionUrl = apiBase + "Projects/UpdateProjectPermission";

    public static String tjExportUrl = apiBase + "Projects/GetTJExceUrl";

    public static String pdfUrl = apiBase + "Projects/GetPDFUrl";


    /**
     * Base64-decodes the input, then decrypts it with AES/CBC/PKCS5Padding, using the key's ASCII
     * bytes and the IV's default-charset bytes, and returns UTF-8 text. The key must yield 16, 24
     * or 32 bytes and the IV exactly 16. Any failure (bad key length, bad padding, a null
     * argument) returns null instead of throwing.
     */
    public static String decryptAes(String encryptedData , String secretKey, String ivParameter){
        try{
            // The literal "nothing" is passed through unchanged, without decoding.
            if ("nothing".equals(encryptedData)) {
                return "nothing";
            }

            byte[] raw = secretKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // DEFAULT decoding accepts the line breaks that encryptAes puts in its output.
            byte[] encrypted1 = Base64.decode(encryptedData.getBytes(), 0, encryptedData.getBytes().length, Base64.DEFAULT);//先用base64解密
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original,"UTF-8");
            return originalString;
        }catch(Exception ex){
            return null;
        }
    }

    /**
     * The reverse of decryptAes: it encrypts the UTF-8 bytes of the first argument and returns
     * Base64 text. Unlike decryptAes, it returns null only for a rejected key and lets cipher
     * errors propagate as exceptions.
     */
    public static String encryptAes(String encryptedData , String secretKey, String ivParameter) throws Exception {
        if(secretKey == null) {
            return null;
        }

        // The length is counted in chars, so only 16-char keys are accepted here, while decryptAes
        // would also take 24- or 32-byte keys.
        if(secretKey.length() != 16) {
            return null;
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = secretKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // PKCS5 padding always adds 1 to 16 bytes. A 20-byte input therefore becomes 32 bytes of
        // ciphertext, and a 16-byte input also becomes 32.
        byte[] encrypted = cipher.doFinal(encryptedData.getBytes("utf-8"));
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. The 32-byte example
        // therefore encodes to 44 characters plus a trailing "\n", which callers receive as part
        // of the string.
        String result = Base64.encodeToString(encrypted, Base64.DEFAULT);

        return result;
    }


    public static final String amazonStoreUrl = apiBase + "/api/Account/GetAmazonStore";

    public static final String redemptionCodeUrl = apiBase + "Account/UseRedemptionCode";

}
