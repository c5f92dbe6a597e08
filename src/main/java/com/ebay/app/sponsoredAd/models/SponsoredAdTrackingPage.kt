package com.ebay.app.sponsoredAd.models

/** The kind of page a sponsored ad is shown on, as reported in ad tracking. */
enum class SponsoredAdTrackingPage {
    SEARCH_RESULT_LIST,
    BROWSE_RESULT_LIST,
    ZERO_SEARCH_RESULT_LIST,
    VIEW_ITEM_PAGE,
    OTHER
}
