/*
 * Shows a bottom ad after a successful syi post, built from the ad parameters of a
 * DefaultDfpRequest with the vip definition.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.DefaultDfpRequest
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition

class SyiCompleteAdFragment : SponsoredAdBaseFragment<DefaultDfpRequest>() {
    override fun getDefinitions(): SponsoredAdDefinition = adConfig.vipStrategy

    override fun buildAd(event: BaseAdRequest) = SponsoredAdFactory.createSyiPostSuccessBottomAd(event.dfpParamData, context)

    /**
     * The type check alone decides, so a request with null ad parameters is still accepted.
     */
    override fun matchesEvent(event: BaseAdRequest): Boolean = event is DefaultDfpRequest
}
