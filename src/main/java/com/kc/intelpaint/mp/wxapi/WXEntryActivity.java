/*
 * Accepts an Intent delivered to this activity and passes it to api.handleIntent with the activity itself as
 * the IWXAPIEventHandler callback, so responses come back through onResp. onCreate must build api before any delivery,
 * and onNewIntent and onActivityResult reuse that same object. In onResp the integer in resp.errCode is
 * turned into a WechatEvent posted on EventBus, after which the activity closes.
 */
package com.kc.intelpaint.mp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import com.kc.intelpaint.makemoney.WechatEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    //在应用初始化的时候,获取AppId填入，实例化IWXApi
    String AppId = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // api is created only here, and both later delivery handlers call it, so this line has to
        // run before any Intent is passed on.
        api = WXAPIFactory.createWXAPI(this, AppId, true);

        //要把你提供的intent与实现了IWXAPIEventHandler接口的对象传递给handleIntent函数
        try {
            boolean flag = api.handleIntent(getIntent(), this);
            // A false result closes the activity at once; an exception thrown by handleIntent is printed
            // instead, and the activity stays open.
            if (!flag) {
                Log.e("WXEntryActivity", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //微信发送的请求将回调到此方法
    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, and finish runs right after
        // whatever onResp did.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    //发送到微信请求的响应结果将回调到此方法
    @Override
    public void onResp(BaseResp resp) {
        // Only codes 0, -2 and -4 post an event and finish; any other code posts nothing, so no
        // listener hears about it.
        int result = resp.errCode;

        if (result == 0){
            // 用户同意
            Log.e("login_wechat","ERR_OK");
            // The cast assumes a success response is a SendAuth.Resp, and its code becomes the payload
            // of event id 8888.
            String code = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(new WechatEvent(8888,code));
            finish();
        }else if (result == -2){
            // 用户取消
            Log.e("login_wechat","ERR_USER_CANCEL");
            EventBus.getDefault().post(new WechatEvent(8800,"取消"));
            finish();
        }else if (result == -4){
            // 用户拒绝授权
            Log.e("login_wechat","ERR_AUTH_DENIED");
            EventBus.getDefault().post(new WechatEvent(8899,"拒绝"));
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // These lifecycle logs use the tag WXPayEntryActivity, the same tag the payment activity
        // uses.
        Log.d("WXPayEntryActivity", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("WXPayEntryActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("WXPayEntryActivity", "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("WXPayEntryActivity", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("WXPayEntryActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WXPayEntryActivity", "onResume");
    }
}
