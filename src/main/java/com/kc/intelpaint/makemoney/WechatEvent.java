/*
 * Message carrying a WeChat authorization result: a code compared against the three constants, and
 * a string that MakeMoneyActivity uses as the authorization code on success.
 */
package com.kc.intelpaint.makemoney;

public class WechatEvent {

    /**
     * The three values differ, so the handler's if-chain matches at most one of them.
     */
    public final static int WECHAT_LOGIN_SUCCESS = 8888;
    public final static int WECHAT_LOGIN_CANCEL = 8800;
    public final static int WECHAT_LOGIN_DENIED = 8899;

    private int msgCode;
    private String content;

    public WechatEvent(int msgCode,String content){
        this.msgCode = msgCode;
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public int getMsgCode() {
        return msgCode;
    }
}
