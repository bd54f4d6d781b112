/*
 * Logs each outgoing request with Log.e, then passes the request to chain.proceed and returns its
 * result.
 */
package com.kc.intelpaint.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        //打印请求体log日志
        Log.e("retrofitRequest", String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));
        //获得回调response
        Response response = chain.proceed(request);
        // 1024 * 1024 is 1,048,576. The string made here is discarded, and the same response
        // object is returned.
        response.peekBody(1024 * 1024).string();
        return response;
    }

}
