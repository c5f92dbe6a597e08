package com.ebay.app.common.networking.api.auth;

import java.io.InputStream;

/**
 * A CAPI error body (XML, see {@link XmlErrorResponse}).
 */
public class RawCapiError {

    private final XmlErrorResponse response;

    private RawCapiError(XmlErrorResponse response) {
        this.response = response;
    }

    /**
     * Never throws; a missing or unreadable body gives an error without messages.
     */
    public static RawCapiError createFromResponse(InputStream inputStream) {
        return new RawCapiError(inputStream == null ? new XmlErrorResponse() : XmlErrorResponse.parse(inputStream));
    }

    public String getFirstErrorMessage() {
        return response.getFirstErrorMessage();
    }
}
