/*
 * Shows a sticky bottom ad on search results for DfpSearchAdRequest events, built from the
 * request's ad parameters and search parameters with the srp definition. Showing also posts a
 * bottom shadow event, and a reset event tears down the displayed ad view.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.landing.event.BaseAdRequest
import com.ebay.app.landing.event.DfpSearchAdRequest
import com.ebay.app.prebid.event.ResetAdEvent
import com.ebay.app.landing.event.ShowBottomShadowEvent
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SrpStickyBottomAdFragment : SponsoredAdBaseFragment<DfpSearchAdRequest>() {

    override fun getDefinitions(): SponsoredAdDefinition = adConfig.srpStrategy

    override fun showAd() {
        super.showAd()
        // Posted after the base class has made the container visible.
        EventBus.getDefault().post(ShowBottomShadowEvent())
    }

    override fun buildAd(event: BaseAdRequest): SponsoredAdParamData {
        val srAdRequest = event
        return SponsoredAdFactory.createSrpStickyBottomAd(srAdRequest.dfpParamData, srAdRequest.searchParameters, context)
    }

    override fun matchesEvent(event: BaseAdRequest): Boolean {
        return event is DfpSearchAdRequest
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ResetAdEvent) {
        // Only the loader view is changed here; the container's visibility is not set in this
        // handler.
        adLoaderView?.destroy()
        adLoaderView?.hide()
    }
}
