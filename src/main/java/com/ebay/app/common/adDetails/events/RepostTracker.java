package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * Sticky while an ad is being reposted.
 */
public class RepostTracker {
    private final Ad ad;

    public RepostTracker(Ad ad) {
        this.ad = ad;
    }
}
