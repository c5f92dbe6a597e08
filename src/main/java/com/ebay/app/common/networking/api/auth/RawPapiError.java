package com.ebay.app.common.networking.api.auth;

import java.io.InputStream;

/**
 * A PAPI error body (JSON, see {@link JsonErrorResponse}).
 */
public class RawPapiError {

    private final JsonErrorResponse response;

    private RawPapiError(JsonErrorResponse response) {
        this.response = response;
    }

    /**
     * Never throws; a missing, empty or unreadable body gives an error without a message.
     */
    public static RawPapiError createFromResponse(InputStream inputStream) {
        JsonErrorResponse response = inputStream == null ? null : JsonErrorResponse.parse(inputStream);
        return new RawPapiError(response == null ? new JsonErrorResponse() : response);
    }

    public String getMessage() {
        return response.getMessage();
    }
}
