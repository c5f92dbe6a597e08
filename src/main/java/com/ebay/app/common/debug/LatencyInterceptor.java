/*
 * OkHttp interceptor that delays every request by a fixed number of milliseconds on the calling
 * thread, then passes it on unchanged. For example, 2000 adds at least two seconds per call. An
 * interrupted sleep is logged, and the request still proceeds.
 */
package com.ebay.app.common.debug;

import java.io.IOException;

import app.logging.AppLog;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LatencyInterceptor implements Interceptor {
    private static final String TAG = AppLog.tagFor(LatencyInterceptor.class);
    private final int latencyMillis;

    public LatencyInterceptor(int latencyMillis) {
        this.latencyMillis = latencyMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        return obj != null && LatencyInterceptor.class == obj.getClass();
    }

    @Override
    public int hashCode() {
        return LatencyInterceptor.class.hashCode();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Thread.sleep(latencyMillis);
        } catch (InterruptedException e) {
            AppLog.error(TAG, "error adding latency", e);
        }

        Request request = chain.request();
        return chain.proceed(request);
    }
}
