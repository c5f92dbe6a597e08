package com.ebay.app.externalPartner.models.treebay;

import java.util.List;

/**
 * A partner search response (JSON), read by Gson.
 */
public class RawTreebaySearchResult {

    private List<RawTreebayAd> itemSummaries;

    public List<RawTreebayAd> getItemSummaries() {
        return itemSummaries;
    }
}
