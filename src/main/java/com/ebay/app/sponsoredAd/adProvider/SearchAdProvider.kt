/*
 * Specialises the default provider for search results: its channel name and view are chosen from
 * the search parameters and the placement held in paramData, rather than from a fixed client id.
 */
package com.ebay.app.sponsoredAd.adProvider

import com.ebay.app.advertising.sponsored.views.SponsoredAdTextView
import com.ebay.app.ads.display.view.SponsoredAdView
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

/**
 * Ad provider for searches. The channel depends on whether the search has a keyword,
 * and some placements use a text view.
 */
open class SearchAdProvider(paramData: SponsoredAdParamData, requestBuilder: AdSenseRequestBuilder?)
    : DefaultAdProvider(paramData, requestBuilder) {

    override fun getChannelName(): String {
        // A null or empty keyword, or missing search parameters, counts as browsing and uses the
        // browse channel.
        return if (isKeywordEmpty()) AdSenseConfig.getInstance().getBrowseChannelId() else AdSenseConfig.getInstance().getSearchChannelId()
    }

    override fun createView(): SponsoredAdView? {
        return when (paramData.sponsoredAdPlacement) {
            // Only these two placements get a text view, and every other placement uses the
            // parent's view.
            SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT, SponsoredAdPlacement.ZSRP_TOP -> SponsoredAdTextView(paramData.applicationContext)
            else -> super.createView()
        }
    }

    private fun isKeywordEmpty(): Boolean {
        return paramData.searchParameters?.keyword.isNullOrEmpty()
    }
}
