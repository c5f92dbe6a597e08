/*
 * An ad provider whose channel name is the AdSense client id configured for VIP requests, read
 * from AdSenseConfig on every call.
 */
package com.ebay.app.sponsoredAd.adProvider

import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

open class AlternateAdProvider(paramData: SponsoredAdParamData, requestBuilder: AdSenseRequestBuilder?)
    : AdProvider(paramData, requestBuilder) {

    override fun getChannelName(): String {
        return AdSenseConfig.getInstance().getAdSenseClientIdVip()
    }

}
