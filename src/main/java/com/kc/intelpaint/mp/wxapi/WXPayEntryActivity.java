/*
 * Handles payment responses. onCreate and onNewIntent pass the Intent to api.handleIntent with this activity
 * as the callback, and onResp reacts only when resp.getType() is 5. After a 2000 ms delay, the code in resp.errCode
 * is mapped to a message number and sent to resultHandler. resultHandler turns that number into a
 * StateHolder posted on EventBus and then closes the activity. The layout is set first, so the
 * screen has content while it waits.
 */
package com.kc.intelpaint.mp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import com.kc.intelpaint.mp.R;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.draw.dialogs.StateHolder;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    //在应用初始化的时候,获取AppId填入，实例化IWXApi
    String AppId = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_entry_activity);
        // api must exist before onNewIntent, because that method reuses this same instance.
        api = WXAPIFactory.createWXAPI(this, AppId);

        //要把你提供的intent与实现了IWXAPIEventHandler接口的对象传递给handleIntent函数
        api.handleIntent(getIntent(), this);
    }

    //微信发送的请求将回调到此方法
    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //发送到微信请求的响应结果将回调到此方法
    @Override
    public void onResp(BaseResp resp) {
        // errCode is effectively final, so the delayed Runnable can read it after onResp has returned.
        int errCode = resp.errCode;
        // 5 为微信支付结果
        if (resp.getType() == 5) {
            try {
                // The Runnable runs 2000 ms later on resultHandler's thread. For example, errCode
                // -2 gives what 2, and handleMessage then posts a failed StateHolder with value 1.
                resultHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Message msg = new Message();
                        // The mapping is 0 to 0, -1 to 1, -2 to 2, and anything else to 1. Because
                        // of how handleMessage reads it, 1 and 2 end up treated the same.
                        if (errCode == 0) {
                            msg.what =0;
                            resultHandler.sendMessage(msg);
                        } else if (errCode == -1) {
                            msg.what =1;
                            resultHandler.sendMessage(msg);
                        } else if (errCode == -2) {
                            msg.what =2;
                            resultHandler.sendMessage(msg);
                        } else {
                            msg.what =1;
                            resultHandler.sendMessage(msg);
                        }
                    }
                },2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage and finish run on that thread.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 counts as success, giving StateHolder(true) with value 0. Every other
            // value gives StateHolder(false) with value 1.
            if(msg.what ==0){
                StateHolder holder = new StateHolder(true);
                holder.setValue(0);
                EventBus.getDefault().post(holder);
            }else{
                StateHolder holder = new StateHolder(false);
                holder.setValue(1);
                EventBus.getDefault().post(holder);
            }
            // Every message ends here, so each payment response of type 5 closes the activity once
            // its delay has passed.
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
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
