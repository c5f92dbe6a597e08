/*
 * Shows a vip bottom text ad for PromotedAdItemRequest events, built from the request's promoted
 * ad item and ad parameters with the vip placement definition.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.PromotedAdItemRequest
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition

class VipTextBottomAdFragment : SponsoredAdBaseFragment<PromotedAdItemRequest>() {

    override fun getDefinitions(): SponsoredAdDefinition = adConfig.vipPlacementStrategy

    /**
     * The cast succeeds because buildAd runs only after matchesEvent has returned true for this
     * request type.
     */
    override fun buildAd(event: BaseAdRequest)
            = SponsoredAdFactory.createVipBottomTextAd((event as PromotedAdItemRequest).ad, event.dfpParamData, context)

    override fun matchesEvent(event: BaseAdRequest): Boolean = event is PromotedAdItemRequest
}
