/*
 * Shows a vip bottom display ad for BasicDfpRequest events, passing only the request's ad
 * parameters to the factory and using the vip placement definition.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.BasicDfpRequest
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition

class VipDisplayBottomAdFragment : SponsoredAdBaseFragment<BasicDfpRequest>() {
    override fun getDefinitions(): SponsoredAdDefinition = adConfig.vipPlacementStrategy

    override fun buildAd(event: BaseAdRequest)
            = SponsoredAdFactory.createVipBottomDisplayAd(event.dfpParamData, context)

    /**
     * The type check alone decides acceptance; null ad parameters are passed through.
     */
    override fun matchesEvent(event: BaseAdRequest): Boolean = event is BasicDfpRequest
}
