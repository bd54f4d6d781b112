/*
 * Implements Subscriber's four callbacks so that subclasses only write onSuccess and onFailure. Each
 * onNext item goes to onSuccess, and onError goes to onFailure with a flag for connection-type
 * exceptions. Long.MAX_VALUE is passed to s.request as soon as onSubscribe runs. onComplete does
 * nothing, so a stream that ends with no item calls neither callback.
 */
package com.kc.intelpaint.http;

import android.accounts.NetworkErrorException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class HttpSubscriberCallBack<T> implements Subscriber<T> {
    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable t) {

        // Subclasses of these five types also count as network errors; every other Throwable
        // reports false.
        if (t instanceof ConnectException
                || t instanceof TimeoutException
                || t instanceof SocketTimeoutException
                || t instanceof NetworkErrorException
                || t instanceof UnknownHostException) {
            onFailure(t, true);
        } else {
            onFailure(t, false);
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable t, boolean isNetWorkError);

    @Override
    public void onComplete() {
    }
}
