/*
 * Rejects every WebView SSL error by cancelling the load, whatever its criticality, and leaves
 * OkHttp clients unchanged.
 */
package com.ebay.app.common.networking.client;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import okhttp3.OkHttpClient;

/**
 * Handles SSL errors by cancelling the request.
 */
public class DefaultSslPolicy implements SslPolicy {

    @Override
    public void onReceivedSslError(boolean isCritical, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /**
     * Adds nothing to the builder.
     */
    @Override
    public void configureClient(OkHttpClient.Builder builder) {
    }
}
