package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;

/**
 * An event that has an Ad, an Ad Details Page Type and some text.
 */
public class AdPageTextEvent extends AdPageEvent {

    /**
     * Defaults to an empty string, so the two-argument constructor never yields null text.
     */
    private String text = "";

    public AdPageTextEvent(Ad ad, PageType pageType) {
        super(ad, pageType);
    }

    public String getText() {
        return text;
    }

    public AdPageTextEvent(Ad ad, String text, PageType pageType) {
        super(ad, pageType);
        this.text = text;
    }
}
