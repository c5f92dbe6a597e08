/*
 * Keeps the request config, a Context and the app settings it is built with. All three are fixed
 * at construction and never replaced.
 */
package com.ebay.app.requests.builders;

import android.content.Context;

import com.ebay.core.interfaces.AppSettingsCoreInterface;

/**
 * Builds requests to the backend with the given settings.
 */
public class RequestBuilder {
    private final RequestConfig config;
    private final Context context;
    private final AppSettingsCoreInterface settings;

    public RequestBuilder(RequestConfig config, Context context, AppSettingsCoreInterface settings) {
        this.config = config;
        this.context = context;
        this.settings = settings;
    }
}
