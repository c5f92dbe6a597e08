package com.ebay.app.core.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * Tells the ad details page whether to show the contact (apply) button for an ad.
 */
public class DisplayContactButtonEvent {
    private final Ad ad;
    private final boolean show;

    public DisplayContactButtonEvent(Ad ad, boolean show) {
        this.ad = ad;
        this.show = show;
    }

    public Ad getAd() {
        return ad;
    }

    public boolean shouldShow() {
        return show;
    }
}
