/*
 * A response body with no content: its length is zero and its media type comes from parsing
 * "text". HttpErrors uses it for its pretend 503 response.
 */
package com.ebay.app.common.networking.api;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

final class EmptyResponseBody extends ResponseBody {

    @Override
    public MediaType contentType() {
        return MediaType.parse("text");
    }

    @Override
    public long contentLength() {
        return 0;
    }

    @Override
    public BufferedSource source() {
        return null;
    }
}
