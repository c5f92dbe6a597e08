/*
 * Read-only holder of a funding-options response: whether an extra buyer check is required, an
 * optional notice, and the options. It has no setters, so only deserialization fills it.
 */
package com.ebay.app.p2pPayments.models.raw;

import java.util.List;

/**
 * The ways a payment request can be paid (JSON).
 */
public class P2pFundingOptions {
    private boolean stepUpRequired;
    private RawFundingNotice notice;
    private List<RawFundingOption> fundingOptions;

    public boolean isStepUpRequired() {
        return stepUpRequired;
    }

    public RawFundingNotice getNotice() {
        return notice;
    }

    public List<RawFundingOption> getFundingOptions() {
        return fundingOptions;
    }
}
