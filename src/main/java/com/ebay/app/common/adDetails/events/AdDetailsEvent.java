package com.ebay.app.common.adDetails.events;

import android.os.Bundle;

import com.ebay.app.common.models.ad.Ad;

/**
 * Posted when an ad's details changed on the server, for example after a repost.
 */
public class AdDetailsEvent {
    private final Ad ad;
    private final Bundle extras;

    public AdDetailsEvent(Ad ad, Bundle extras) {
        this.ad = ad;
        this.extras = extras;
    }

    public Ad getAd() {
        return ad;
    }

    public Bundle getExtras() {
        return extras;
    }
}
