package com.ebay.app.core.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Posted when an ad fetched without a listener has loaded, or failed to load.
 */
public class AdFetchEvent {
    private final Ad ad;
    private final ApiError error;

    public AdFetchEvent(Ad ad) {
        this.ad = ad;
        this.error = null;
    }

    public AdFetchEvent(ApiError error) {
        this.ad = null;
        this.error = error;
    }

    public Ad getAd() {
        return ad;
    }

    public boolean hasError() {
        return error != null;
    }
}
