package com.ebay.app.sponsoredAd.adProvider

import com.ebay.app.ads.display.view.SponsoredAdView
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

/**
 * An AdSense ad whose search ad view uses the client (or channel) id that the subclass names.
 */
abstract class AdProvider(paramData: SponsoredAdParamData, requestBuilder: AdSenseRequestBuilder?) :
    AdSenseSponsoredAd(paramData, requestBuilder) {

    abstract fun getChannelName(): String

    override fun getAdUnitId(): String = getChannelName()

    override fun createView(): SponsoredAdView? = adTracking
}
