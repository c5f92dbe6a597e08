/*
 * Shows a zsrp text ad for SearchRequestLite events using the default placement definition. Only
 * the search parameters feed the ad, and no ad parameters are read.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.SearchRequestLite
import com.ebay.app.sponsoredfeed.SponsoredAdFactory

class ZsrpTextAdFragment : SponsoredAdBaseFragment<SearchRequestLite>() {
    override fun getDefinitions() = adConfig.defaultPlacementStrategy

    override fun buildAd(event: BaseAdRequest) = SponsoredAdFactory.createZsrpTextAd(event.searchParameters, context)

    override fun matchesEvent(event: BaseAdRequest): Boolean = event is SearchRequestLite
}
