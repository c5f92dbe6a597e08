package com.ebay.app.common.networking;

import android.text.TextUtils;

import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.core.networking.api.CapiConfig;
import com.ebay.core.networking.api.Endpoint;

import okhttp3.HttpUrl;

/**
 * Builds the CAPI base URL from the endpoint's protocol, host, port and path.
 */
public class ApiBaseUrlFactory {

    private Endpoint endpoint;

    public ApiBaseUrlFactory() {
        this(AppSettingsImpl.getInstance().getServerEndpoint());
    }

    ApiBaseUrlFactory(final Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public HttpUrl createBaseUrl() {
        CapiConfig capiConfig = endpoint.getCapiConfig();

        final HttpUrl.Builder requestBuilder = new HttpUrl.Builder()
                .scheme(capiConfig.getProtocol().getValue())
                .host(capiConfig.getHost())
                .port(capiConfig.getPort());

        appendPathSegments(requestBuilder);

        return requestBuilder.build();
    }

    private void appendPathSegments(final HttpUrl.Builder requestBuilder) {
        final String basePath = endpoint.getCapiConfig().getPath();

        if (TextUtils.isEmpty(basePath)) {
            return;
        }

        /*
         The path will abut the CAPI host at the port or add it to the end of the CAPI host if none provided
         OkHttp does not like a trailing slash in path segments so remove it here
         If you have to re-add a trailing slash because the services you call require it, then just put the empty string
         as the final segment and the trailing / will be added for you.
         */
        final String path;
        // Only one trailing slash is removed.
        if (basePath.endsWith("/")) {
            path = basePath.substring(0, basePath.length() - 1);
        } else {
            path = basePath;
        }
        requestBuilder.addPathSegment(path)
                .addPathSegment("");
    }
}
