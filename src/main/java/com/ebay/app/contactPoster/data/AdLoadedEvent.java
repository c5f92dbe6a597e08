package com.ebay.app.contactPoster.data;

import com.ebay.app.common.models.ad.Ad;

/**
 * Posted sticky when the ad being replied to is loaded.
 */
public class AdLoadedEvent {
    private final Ad ad;

    public AdLoadedEvent(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
