package com.ebay.app.core.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * Posted when the details of an ad become visible or hidden.
 */
public class AdDetailsVisibilityEvent {
    private final Ad ad;
    private final boolean visible;

    public AdDetailsVisibilityEvent(Ad ad, boolean visible) {
        this.ad = ad;
        this.visible = visible;
    }
}
