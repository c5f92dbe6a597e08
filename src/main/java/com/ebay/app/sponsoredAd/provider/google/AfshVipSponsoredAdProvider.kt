/*
 * AdSense provider for a single listing: it is available only with a context and an ad. It builds
 * its request from that ad, a search keyword and the A/B test variant, and creates the ad through
 * the factory's alternate provider.
 */
package com.ebay.app.sponsoredAd.provider.google

import com.ebay.app.abTesting.VipLoadAbTest
import com.ebay.app.sponsoredAd.adProvider.AdProviderFactory
import com.ebay.app.sponsoredAd.adProvider.AdSenseSponsoredAd
import com.ebay.app.sponsoredAd.adProvider.AdSenseRequestBuilder
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

open class AfshVipSponsoredAdProvider(
    paramData: SponsoredAdParamData,
    private val afshVipLoadAbTest: VipLoadAbTest = VipLoadAbTest()
) : AdSenseSponsoredAdProvider(paramData) {

    override fun isSlotAvailable(): Boolean {
        return paramData.context != null && paramData.ad != null
    }

    override fun createAdSenseAd(): AdSenseSponsoredAd {
        return AdProviderFactory.getInstance().createAlternateAdProvider(paramData, createAdRequest())
    }

    /**
     * By default it falls back to the DFP query when searchKeyword is empty. For example, an empty
     * keyword with query "bike" gives "bike", and a missing query gives an empty string.
     */
    protected fun getSearchKeyword(checkDfpFirst: Boolean = paramData.searchKeyword.isEmpty()): String {
        val result = if (checkDfpFirst) {
            paramData.dfpParamData?.query ?: ""
        } else {
            paramData.searchKeyword
        }
        return result
    }

    override fun createAdRequest(): AdSenseRequestBuilder {
        val requestData = AdSenseRequestBuilder()
        requestData.configureAd(
            paramData.ad!!,
            getSearchKeyword(),
            afshVipLoadAbTest.variant
        )
        return requestData
    }

}
