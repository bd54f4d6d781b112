/*
 * Shared constant keys, values and request codes for payment, activity types, addresses, comments,
 * message flags and permission checks.
 */
package com.kc.intelpaint.utils;

public class ConstantConfig {

    //微信开发平台应用id
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    //活动
    public static final String ACT_OFFER = "offer";
    public static final String ACT_COMMEND = "commend";

    public static final String PAY_WX = "wx";
    public static final String PAY_ALI = "ali";
    public static final String PAY_OK = "payIsOk";
    public static final String WX_SIGN = "Sign=WXPay";

    public static final int REFRESH_CURRPAGE=0x7e1;//重新刷新本页面


    public static final String MODEL = "model";

    /**
     * Address request codes 0x01 to 0x06 are distinct, so a result handler can tell which address
     * flow returned.
     */
    public static final int ADD_ADDRESS = 0x01;// 0x01
    public static final int EDIT_ADDRESS = 0x02;// 0x02
    public static final int SELECT_ADDRESS = 0x03;// 0x03
    public static final int ADDRESS_RESULT_CODE = 0x04;
    public static final int REFRESH_CURRPAGE_ADDRESS = 0x05;//重新刷新本页面
    public static final int USER_SELECT_ADDRESS = 0x06;// 0x06

    /** 评价公司 */
    public static final int COMMENT_COMPANY = 1;
    /** 评价设计师 */
    public static final int COMMENT_DESIGNER = 2008;

    public static final String I_READ = "I_READ";
    public static final String NEW_MSG_TIME = "NEW_MSG_TIME";
    public static final String HAS_NEW_MSG = "HAS_NEW_MSG";

    /**
     * Kept as a String rather than an int, so callers needing a number must parse it.
     */
    public static final String PAGE_SIZE = "10";


    //权限检测REQUEST_CODE:CAMERA
    public static final int PER_REQUEST_CODE_CAMERA = 0x0d;
    //权限检测REQUEST_CODE:CAMERA和WRITE_EXTERNAL_STORAGE
    public static final int PER_REQUEST_CODE_CAMERA_GROUP = 0x12;
    //权限检测REQUEST_CODE:READ_CONTACTS
    public static final int PER_REQUEST_CODE_CONTACTS = 0x0e;
    //权限检测REQUEST_CODE:WRITE_EXTERNAL_STORAGE
    public static final int PER_REQUEST_CODE_SDCARD = 0x0c;
    //权限检测REQUEST_CODE:CALL_PHONE
    public static final int PER_REQUEST_CALL = 0x0b;

    /**
     * With the codes above, the permission request codes fill 0x0b through 0x12 with no value used
     * twice, so a result callback can match each one; a new code should take an unused value.
     */
    public static final int PER_REQUEST_CODE_APK = 0x11;

    public static final int PER_REQUEST_CODE_LOCATION = 0x0f;

    public static final int PER_REQUEST_CODE_SMS = 0x10;
}
