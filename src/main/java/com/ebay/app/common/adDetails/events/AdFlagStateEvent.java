/*
 * An immutable pair of an ad and whether it is already reported. The ad page opens the report
 * dialog only when flagged is false and the ad matches.
 */
package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * Whether the user has already reported an ad.
 */
public class AdFlagStateEvent {
    private final boolean flagged;
    private final Ad ad;

    public AdFlagStateEvent(boolean flagged, Ad ad) {
        this.flagged = flagged;
        this.ad = ad;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public Ad getAd() {
        return ad;
    }
}
