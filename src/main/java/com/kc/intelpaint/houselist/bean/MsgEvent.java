/*
 * Carries a single int message code; receivers compare getMsgCode against the constants below.
 */
package com.kc.intelpaint.houselist.bean;

public class MsgEvent {

    public static final int CLOSE_DRAW = 1;  // 关闭绘图界面
    public static final int SUBMIT_BLUEPRINT_INFO = 2;  // 提交图纸信息
    public static final int REGIST_CLOSE_OTHERS = 3;  // 在注册界面，其他界面全部关闭
    public static final int RESETPW_CLOSE_OTHERS = 4;  // 忘记密码界面，其他界面全部关闭
    public static final int LOGIN_CLOSE_OTHERS = 5;  // 登录界面，其他界面全部关闭
    public static final int CLEAR_CACHE = 6;  // 请求清理缓存
    public static final int EDIT_CENG_HEIGHT = 7;  // 编辑楼层高度
    /**
     * The codes fall into separate ranges (1 to 7, 887 to 889, 10101 to 10103). A new code must
     * not reuse any of these values, or receivers would treat it as the existing one.
     */
    public static final int GUIDE_VIEW_7 = 887;  // 引导界面7
    public static final int GUIDE_VIEW_8 = 888;  // 引导界面8
    public static final int GUIDE_VIEW_9 = 889;  // 引导界面9
    public static final int PAY_SUCCESS_DAYS = 10101;  // 支付成功，延长天数
    public static final int PAY_SUCCESS_CAD = 10102;  // 支付成功，cad权限
    public static final int PAY_SUCCESS_PDF = 10103;  // 支付成功，PDF权限

    /**
     * Fixed at construction and never changed; codes outside the listed constants are accepted
     * too.
     */
    private int msgCode;

    public MsgEvent(int msgCode) {
        this.msgCode = msgCode;
    }

    public int getMsgCode() {
        return msgCode;
    }
}
