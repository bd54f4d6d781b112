/*
 * Hands out one shared HttpService, built on first request from a client with TIMEOUT given in
 * seconds to three calls and a MyInterceptor passed in. Callers get the single HttpManager from
 * getInstance, and getHttpService then creates the Retrofit proxy once and reuses it. The base URL
 * comes from getHost, which a subclass can override.
 */
package com.kc.intelpaint.http;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import app.config.ApiEndpoints;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpManager {
    public static final String HOST = ApiEndpoints.uploadProjectUrl;
    private static final int TIMEOUT = 120;
    private static volatile HttpManager httpManager;
    private HttpService httpService;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static synchronized HttpManager getInstance() {
        if (httpManager == null) {
            synchronized (HttpManager.class) {
                if (httpManager == null) {
                    httpManager = new HttpManager();
                }
            }
        }
        return httpManager;
    }

    public HttpService getHttpService() {
        // Built lazily on first use and cached in httpService, so the settings below are applied
        // only once per HttpManager.
        if (httpService == null) {
            // client with 120-second timeouts and request logging
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            okHttpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
            okHttpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
            okHttpClient.addInterceptor(new MyInterceptor());
            // Retrofit tries converters in the order they are added, so String results go through
            // the scalars converter as raw text and other types fall through to Gson.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(getHost())
                    .build();
            httpService = retrofit.create(HttpService.class);
        }
        return httpService;
    }

    protected String getHost() {
        return HOST;
    }

}
