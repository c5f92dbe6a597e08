/*
 * Shows a zsrp display ad for SearchRequest events, built from the request's ad parameters and
 * search parameters with the default placement definition.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.SearchRequest
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition

class ZsrpDisplayAdFragment : SponsoredAdBaseFragment<SearchRequest>() {

    override fun getDefinitions(): SponsoredAdDefinition = adConfig.defaultPlacementStrategy

    /**
     * The cast depends on matchesEvent having accepted a SearchRequest before the base class calls
     * this.
     */
    override fun buildAd(event: BaseAdRequest)
            = SponsoredAdFactory.createZsrpDisplayAd(event.dfpParamData, (event as SearchRequest).searchParameters, context)

    override fun matchesEvent(event: BaseAdRequest): Boolean = event is SearchRequest

}
