package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;

/**
 * An event that has an Ad and an Ad Details Page Type.
 */
public class AdPageEvent {

    private Ad ad;
    private PageType pageType;

    /**
     * Either argument may be null; the getters hand back exactly what was passed.
     */
    public AdPageEvent(Ad ad, PageType pageType) {
        this.ad = ad;
        this.pageType = pageType;
    }

    public Ad getAd() {
        return ad;
    }

    public PageType getPageType() {
        return pageType;
    }
}
