package com.ebay.app.common.models;

/**
 * Anything shown in an ad list: a classified ad, or a sponsored or placeholder item among the ads.
 */
public interface AdInterface {

    /**
     * Where an item of an ad list comes from, which decides how it is shown.
     */
    enum AdProvider {
        CLASSIFIED,
        INFO,
        EMPTY,
        EXTENDED_SEARCH_INFO,
        CAS_AD,
        ZIP_RECRUITER_AD,
        TREEBAY_AD,
        EBAY_AD,
        SPONSORED_AD,
        LIBERTY_AD,
        PREBID_AD,
        ADD_APPTR_AD,
        ADSENSE_AD,
        ADSENSE_BACKFILL_AD,
        SRP_TEXT_AD,
        NEW_SRP_DISPLAY_AD,
        NEW_SRP_TEXT_AD,
        NEW_SRP_TEXT_AD_PAGE_BASED,
        NEW_SRP_TOP_AD,
        NEW_SRP_BOTTOM_AD,
        HOME_FEED_DISPLAY_AD,
        HOME_FEED_TEXT_AD,
        NUDGE,
        SAVE_SEARCH_NUDGE,
        MY_ADS_PAYPAL_NUDGE
    }

    AdProvider getAdProvider();

    void pause();

    void resume();

    void destroy();
}
