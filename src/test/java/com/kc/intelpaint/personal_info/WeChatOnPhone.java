package com.kc.intelpaint.personal_info;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.kc.intelpaint.mp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app on the test phone, for the served WeChat SDK: installed (package com.tencent.mm,
 * WeChat's signature, an open-SDK version that pays), it takes the pay request the SDK starts it
 * with and answers it as WeChat does, by starting the app's wxapi.WXPayEntryActivity with a
 * PayResp. It makes no payment: what it answers is the test's to say.
 */
final class WeChatOnPhone {

    private static final String PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 638058496;

    private WeChatOnPhone() {
    }

    static void install() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = PACKAGE;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", SDK_VERSION);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        String signature = ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(WeChatOnPhone.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"),
                "WX_APP_SIGNATURE");
        wechat.signatures = new Signature[]{new Signature(signature)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The pay request the SDK started WeChat with (the last activity started). */
    static PayReq payRequest() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PACKAGE, started.getComponent().getPackageName());
        PayReq request = new PayReq();
        request.fromBundle(started.getExtras());
        return request;
    }

    /** WeChat's answer to a pay request: the intent that starts the app's WXPayEntryActivity. */
    static Intent answer(PayReq request, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = request.prepayId;
        resp.extData = request.extData;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://pay";
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", a.a(content, SDK_VERSION, PACKAGE));
        return intent;
    }
}
