package com.ebay.app.common.networking;

import android.text.TextUtils;

import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.core.networking.api.PapiConfig;

import okhttp3.HttpUrl;

/**
 * Builds the PAPI base URL from protocol, host, port and path. Without a port (-1) the scheme's
 * default applies.
 */
public class PapiBaseUrlFactory {

    private PapiConfig endpoint;

    public PapiBaseUrlFactory() {
        this(AppSettingsImpl.getInstance().getServerEndpoint().getPapiConfig());
    }

    public PapiBaseUrlFactory(final PapiConfig endpoint) {
        this.endpoint = endpoint;
    }

    public HttpUrl createBaseUrl() {

        final HttpUrl.Builder requestBuilder = new HttpUrl.Builder()
                .scheme(endpoint.getProtocol().getValue())
                .host(endpoint.getHost());
        if (endpoint.getPort() != -1) {
            requestBuilder.port(endpoint.getPort());
        }
        appendPathSegments(requestBuilder);

        return requestBuilder.build();
    }

    private void appendPathSegments(final HttpUrl.Builder requestBuilder) {
        final String basePath = endpoint.getPath();

        // With no path the URL ends at the host root.
        if (TextUtils.isEmpty(basePath)) {
            return;
        }

        /*
         The path is added to the end of the PAPI host, one segment per part between slashes
         OkHttp does not like a trailing slash in path segments so remove it here
         The empty string as the final segment adds the trailing / again.
         */
        final String path;
        // Only one trailing slash is removed.
        if (basePath.endsWith("/")) {
            path = basePath.substring(0, basePath.length() - 1);
        } else {
            path = basePath;
        }

        // Splits on slashes so that each part becomes its own segment and no slash gets encoded.
        // For example, v1/api/ gives /v1/api/.
        for (String segment : path.split("/")) {
            requestBuilder.addPathSegment(segment);
        }

        // Adds the trailing slash Retrofit needs on a base URL.
        requestBuilder.addPathSegment("");
    }

}
