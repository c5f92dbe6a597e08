package com.ebay.app.common.networking.client;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import okhttp3.OkHttpClient;

/**
 * Defines an SSL policy which determines how we handle an SSL error response.
 */
public interface SslPolicy {

    /**
     * Handles a SSL error.
     *
     * @param isCritical <code>true</code> if the error is critical, otherwise <code>false</code>.
     * @param handler    A handler that determines how to proceed depending on the error and consent of the user.
     * @param error      The error.
     */
    void onReceivedSslError(boolean isCritical, SslErrorHandler handler, SslError error);

    /**
     * Configures an OkHttpClient builder to implement this SSL policy on network commands created
     * by this client.
     *
     * @param builder The builder to configure.
     */
    void configureClient(OkHttpClient.Builder builder);

}
