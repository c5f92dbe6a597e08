package com.ebay.app.home.models;

import com.ebay.app.common.models.ad.Ad;

/**
 * A card that shows the statistics of one of the user's ads.
 */
public class AdPerformanceCard extends ContentWidget {
    private final Ad ad;
    private final int adCount;

    public AdPerformanceCard(Ad ad, int adCount) {
        this.ad = ad;
        this.adCount = adCount;
    }

    public Ad getAd() {
        return ad;
    }

    public int getAdCount() {
        return adCount;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.AD_PERFORMANCE_CARD;
    }
}
