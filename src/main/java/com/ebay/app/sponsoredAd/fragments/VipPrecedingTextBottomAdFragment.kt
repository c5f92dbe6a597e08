/*
 * Shows a vip text ad above the bottom area for AdItemRequest events, combining the request's ad
 * item with its ad parameters under the vip placement definition.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.AdItemRequest
import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition

class VipPrecedingTextBottomAdFragment : SponsoredAdBaseFragment<AdItemRequest>() {

    override fun getDefinitions(): SponsoredAdDefinition = adConfig.vipPlacementStrategy

    /**
     * The cast holds because the base class calls buildAd only after matchesEvent has accepted an
     * AdItemRequest.
     */
    override fun buildAd(event: BaseAdRequest)
            = SponsoredAdFactory.createVipPrecedingBottomTextAd((event as AdItemRequest).ad, event.dfpParamData, context)

    override fun matchesEvent(event: BaseAdRequest): Boolean = event is AdItemRequest
}
