/*
 * Shows a zsrp top ad for ContainerSearchRequest events, built from the request's search
 * parameters and group with the default placement definition.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.ContainerSearchRequest
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition

class ZsrpTopAdFragment : SponsoredAdBaseFragment<ContainerSearchRequest>() {
    override fun getDefinitions(): SponsoredAdDefinition = adConfig.defaultPlacementStrategy

    override fun buildAd(event: BaseAdRequest)
            = (event as ContainerSearchRequest).let{
                SponsoredAdFactory.createZsrpTopAd(it.searchParameters, it.group, context)
            }

    override fun matchesEvent(event: BaseAdRequest): Boolean = event is ContainerSearchRequest

}
