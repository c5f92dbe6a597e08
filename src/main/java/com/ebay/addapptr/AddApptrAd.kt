/*
 * Wraps one banner request to the AddApptr SDK as a sponsored ad. startLoad looks up the placement
 * and targeting for the ad's parameters and asks AATKitManager for a banner. onAdLoadComplete
 * stores the returned layout and reports to the load callback. destroy cancels a request that is
 * still pending and releases the layout. bannerRequest is non-null only between a request and its
 * completion.
 */
package com.ebay.addapptr

import com.ebay.app.common.models.AdInterface
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.ads.display.view.SponsoredAdView
import com.intentsoftware.addapptr.BannerPlacementLayout
import com.intentsoftware.addapptr.BannerRequest

class AddApptrAd(paramData : SponsoredAdParamData) : BaseSponsoredAd(paramData) {
    /**
     * Resolved once, on first use; it is null for placements with no AddApptr mapping, and then
     * startLoad requests nothing.
     */
    private val placement by lazy { resolvePlacement(paramData) }
    private val targetingData by lazy { resolveTargetingData(paramData) }
    var placementLayout : BannerPlacementLayout? = null
        private set

    private var loaded = false

    private var bannerRequest : BannerRequest? = null

    override fun getAdProvider(): AdInterface.AdProvider {
        return AdInterface.AdProvider.ADD_APPTR_AD
    }

    override fun startLoad(callback: BaseSponsoredAd.AdLoadCallback?) {
        setLoadCallback(callback)
        // With no placement, no request is made, so the callback set above is not called from
        // here.
        placement?.run {
            bannerRequest = AATKitManager.requestBanner(this, targetingData, this@AddApptrAd::onAdLoadComplete)
        }
    }

    /**
     * A failure reports onError, and a success with a null layout reports nothing. In every case
     * the pending request is cleared and the ad counts as loaded, so the presenter will not start
     * another load for it.
     */
    private fun onAdLoadComplete(placementLayout: BannerPlacementLayout?, success: Boolean) {
        bannerRequest = null
        if (!success) {
            getLoadCallback()?.onError()
        } else if (placementLayout != null) {
            this.placementLayout = placementLayout
            getLoadCallback()?.onAdLoaded(this)
        }
        loaded = true
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override val isLoaded: Boolean
        get() = loaded

    override fun createView(): SponsoredAdView {
        return AddApptrAdView(paramData.applicationContext)
    }

    override fun destroy() {
        super.destroy()
        // Only a request still pending is cancelled, because completion already cleared
        // bannerRequest.
        if (bannerRequest != null && placement != null) {
            AATKitManager.cancelRequest(placement!!, bannerRequest!!)
        }
        placementLayout?.destroy()

    }
}
