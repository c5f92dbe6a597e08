/*
 * Assigns case indexes 1 to 5 to five sponsored ad tracking pages: search and browse result lists,
 * the view item page, zero search results and OTHER, stored by enum ordinal in the static block.
 */
package com.ebay.app.sponsoredAd.googleAd.utils;

import com.ebay.app.sponsoredAd.models.SponsoredAdTrackingPage;

/**
 * Switch table mapping sponsored ad tracking pages to case indexes.
 */
public final class TrackingPageSwitchMap {
    /**
     * One slot per enum constant, so any tracking page's ordinal is in range; any page not listed
     * below keeps the int default 0, which matches no assigned index.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$models$SponsoredAdTrackingPage = new int[SponsoredAdTrackingPage.values().length];

    static {
        $SwitchMap$com$ebay$app$sponsoredAd$models$SponsoredAdTrackingPage[SponsoredAdTrackingPage.SEARCH_RESULT_LIST.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$models$SponsoredAdTrackingPage[SponsoredAdTrackingPage.BROWSE_RESULT_LIST.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$models$SponsoredAdTrackingPage[SponsoredAdTrackingPage.VIEW_ITEM_PAGE.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$models$SponsoredAdTrackingPage[SponsoredAdTrackingPage.ZERO_SEARCH_RESULT_LIST.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$models$SponsoredAdTrackingPage[SponsoredAdTrackingPage.OTHER.ordinal()] = 5;
    }
}
