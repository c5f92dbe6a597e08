package com.ebay.app.promotion;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;

public class AdPagePosition {
    private final AppConfig config;
    private Ad ad;

    public AdPagePosition(AppConfig config, Ad ad) {
        this.config = config;

        this.ad = ad;
    }

    public int getPagePosition() {
        // When enabled, work out the page number from the ad's rank
        if (config.isAdRankEnabled()) {
            if (ad.getAdRankAsInt() <= 0) {
                return 0;
            }
            // Twenty ranked ads fill a page, rounding up: rank 20 gives page 1, rank 21 gives page
            // 2.
            return (int) Math.ceil(ad.getAdRankAsInt() / 20.0);
        }

        // Otherwise fall back to the page number
        return ad.getAdPageNumberAsInt();
    }
}
