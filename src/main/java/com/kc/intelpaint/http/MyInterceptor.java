/*
 * Logs each outgoing request with Log.e, then passes the request to chain.a and returns its
 * result.
 */
package com.kc.intelpaint.http;

import android.util.Log;

import java.io.IOException;

import n6.b0_2;
import n6.t_2;
import n6.z_2;

public class MyInterceptor implements t_2 {

    @Override
    public b0_2 intercept(t_2.a_2 chain) throws IOException {
        z_2 request = chain.request();
        //打印请求体log日志
        Log.e("retrofitRequest", String.format("Sending request %s on %s%n%s",
                request.h(), chain.b(), request.d()));
        //获得回调response
        b0_2 response = chain.a(request);
        // 1024 * 1024 is 1,048,576. The string made here is discarded, and the same response
        // object is returned.
        response.Q(1024 * 1024).string();
        return response;
    }

}
