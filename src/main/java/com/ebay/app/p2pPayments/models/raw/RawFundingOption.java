package com.ebay.app.p2pPayments.models.raw;

import java.util.List;

/**
 * One funding option and the sources it draws from (JSON).
 */
public class RawFundingOption {
    private String referenceId;
    private List<RawFundingSource> sources;

    public String getReferenceId() {
        return referenceId;
    }

    public List<RawFundingSource> getSources() {
        return sources;
    }
}
