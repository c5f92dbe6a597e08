/*
 * Writes debug logs of OkHttp traffic: the method or status, the URL, each header and the body,
 * with matching XML namespace declarations shortened and bodies cut to 5000 characters. Both log
 * methods do nothing outside debug builds or while logSuppressed is set. Logging a response reads
 * its body, so the caller must use the response returned by logResponse in place of the one it
 * passed in.
 */
package com.ebay.app.common.networking;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.logging.AppLog;
import com.ebay.app.common.utils.AppSettingsImpl;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class NetworkLogger {
    private static final String tag = AppLog.tagFor(NetworkLogger.class);

    /**
     * Static, so one setting silences every instance at once.
     */
    private static boolean logSuppressed;

    /**
     * Only declarations with lowercase alphanumeric prefixes and path segments under the one fixed
     * schema host match. E.g. two such declarations leave one placeholder and no second
     * declaration. Running replaceAll first would leave nothing to become the placeholder.
     */
    private String stripXmlNamespaces(String in) {
        // First replace the first namespace declaration with a placeholder,
        // then remove all others.
        return in.replaceFirst("xmlns:[a-z0-9]+=\"http://www\\.belrevex\\.com/schema/([a-z0-9]+/?)+\" ?", "...xmlns:ns... ")
                .replaceAll("xmlns:[a-z0-9]+=\"http://www\\.belrevex\\.com/schema/([a-z0-9]+/?)+\" ?", "");
    }

    void logRequest(Request originalRequest) {
        if (!AppSettingsImpl.getInstance().isDebugBuild() || logSuppressed) {
            return;
        }

        StringBuilder builder = new StringBuilder("");
        builder.append(originalRequest.method());
        builder.append(" on ");
        builder.append(originalRequest.url().toString());
        builder.append("\n");

        Headers headers = originalRequest.headers();
        // names() lists each name once and get returns the last value, so a repeated header shows
        // only its final value.
        for(String name: headers.names()) {
            builder.append(String.format("w/ request header '%s' = '%s'", name, originalRequest.headers().get(name)));
            builder.append("\n");
        }

        // A request with no body makes readRequestBody fail and return an empty string, so no body
        // line is written.
        String body = readRequestBody(originalRequest);
        if (!TextUtils.isEmpty(body)) {
            // The count is the length of the string that was read, so a body longer than 5000
            // characters shows as 5000.
            builder.append("w/ body (").append(body.length()).append(" bytes)");
            // Compares only the top-level media type, so multipart bodies log their length but not
            // their content.
            if (isLoggableBodyType(originalRequest.body().contentType().type())) {
                String printableBody = stripXmlNamespaces(body);
                builder.append(" :\n");
                builder.append(printableBody);
            }
        }
        AppLog.debug(tag, builder.toString());
    }

    @SuppressLint("DefaultLocale")
    Response logResponse(Response response, long time) throws IOException {
        if (!AppSettingsImpl.getInstance().isDebugBuild() || logSuppressed) {
            return response;
        }

        StringBuilder builder = new StringBuilder("");
        builder.append("received response for ");
        builder.append(response.request().url().toString());
        builder.append(" in: ");
        builder.append(time);
        builder.append("ms");
        builder.append("\n");
        builder.append(" status: ");
        builder.append(response.code());
        builder.append("\n");

        Headers headers = response.headers();
        for(String name: headers.names()) {
            builder.append(String.format("w/ response header: '%s' = '%s'", name, response.headers().get(name)));
            builder.append("\n");
        }

        ResponseBody body = response.body();
        // string() reads the body to the end, so the next line rebuilds the response around the
        // same bytes and content type.
        String responseBodyString = response.body().string();

        response = response.newBuilder().body(ResponseBody.create(body.contentType(), responseBodyString.getBytes())).build();

        // Measured before truncation, so a 12000-character body reports 12000 while only its first
        // 5000 characters are printed.
        int bodyLength = responseBodyString.length();
        String printableBody = stripXmlNamespaces(responseBodyString);

        if(printableBody.length() > 5000) {
            printableBody = printableBody.substring(0, 5000);
        }

        builder.append(String.format("w/ body (%d bytes) : ", bodyLength)).append("\n")
                .append(printableBody);
        AppLog.debug(tag, builder.toString());

        return response;
    }

    private boolean isLoggableBodyType(String bodyType){
        // Multipart bodies are not logged.
        return !bodyType.equals("multipart");
    }

    private String readRequestBody(Request request) {
        try {
            Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();

            copy.body().writeTo(buffer);
            String newPostData = buffer.readUtf8();

            if(newPostData.length() > 5000) {
                newPostData = newPostData.substring(0, 5000);
            }
            return newPostData;
        } catch (final Exception e) {
            return "";
        }
    }
}
