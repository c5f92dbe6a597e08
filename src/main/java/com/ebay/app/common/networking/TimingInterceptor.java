/*
 * Times each request from just before logging until the response arrives, then hands the elapsed
 * milliseconds to NetworkLogger. The interceptor returns the logger's response in place of the
 * original.
 */
package com.ebay.app.common.networking;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor which logs each request and its response together with the network time.
 */
public class TimingInterceptor implements Interceptor {

    private final NetworkLogger requestMonitor;

    public TimingInterceptor() {
        this(new NetworkLogger());
    }

    public TimingInterceptor(NetworkLogger networkLogger) {
        requestMonitor = networkLogger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long networkStartTime = new Date().getTime();

        // newBuilder().build() produces an equivalent request; nothing is added or changed.
        final Request request = chain.request().newBuilder().build();

        requestMonitor.logRequest(request);

        final Response originalResponse = chain.proceed(request);

        long networkEndTime = new Date().getTime();

        final long networkTime = networkEndTime - networkStartTime;

        // An IOException from proceed propagates before this, so failed calls are not logged with
        // a time.
        return requestMonitor.logResponse(originalResponse, networkTime);
    }
}
