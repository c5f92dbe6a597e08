package com.ebay.app.p2pPayments.models.raw;

/**
 * A notice sent instead of funding options (JSON).
 */
public class RawFundingNotice {
    private String message;

    public String getMessage() {
        return message;
    }
}
