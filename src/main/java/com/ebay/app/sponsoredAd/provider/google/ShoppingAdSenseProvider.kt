/*
 * AdSense shopping provider for search result rows: construction seeds the exclusions and the
 * keyword-check flag, and availability also needs a dummy container and an allowed category. Each
 * request carries a margin width measured from that container, plus the next row and page values.
 * Errors step the counters back because clearOnError is true.
 */
package com.ebay.app.sponsoredAd.provider.google

import android.view.View
import com.ebay.app.abTesting.AdSenseAbTest
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.adProvider.AdSenseSponsoredAd
import com.ebay.app.sponsoredAd.adProvider.AdSenseRequestBuilder
import com.ebay.app.sponsoredAd.adProvider.DefaultAdProvider
import com.ebay.app.sponsoredAd.adProvider.SearchAdProviderFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider
import com.drarotor.android.beta.R

open class ShoppingAdSenseProvider(paramData: SponsoredAdParamData) :
    AdSenseSponsoredAdProvider(paramData, clearOnError = true) {
    /**
     * Recomputed on each read from the dummy container and the afsh_srp_margins_width dimension,
     * which counts as 0 when resources are null; the cast fails if the container is not a View.
     */
    private val marginWidth: Int
        get() {
            val calculatedWidth: Int =
                AdSenseSponsoredAd.getMeasuredWidthOffset(paramData.dummyContainer as View, paramData.applicationContext.resources?.getDimensionPixelSize(
                    R.dimen.afsh_srp_margins_width
                ) ?: 0)
            return calculatedWidth
        }

    init {
        val config = AdSenseConfig.getInstance()
        keywordHistory.addAll(config.getAfshExclusions(paramData.dfpParamData?.query.isNullOrEmpty()))
        AdSenseAbTest.prepare(paramData);
        requiresKeywordCheck = AdSenseAbTest.isKeywordCheckRequired()
    }

    override fun getProviderType(): SponsoredAdProvider.ProviderType {
        return SponsoredAdProvider.ProviderType.ADSENSE_SHOPPING
    }

    override fun isSlotAvailable(): Boolean {
        // The search's category id goes through isAdAllowed, so an excluded or duplicate category
        // leaves the slot unavailable.
        return paramData.context != null && paramData.searchParameters != null &&
                paramData.dummyContainer != null && this.isAdAllowed(paramData.searchParameters?.categoryId)
    }

    override fun createAdRequest(): AdSenseRequestBuilder {
        val requestData = AdSenseRequestBuilder()
        requestData.configureSearchRow(
            paramData.applicationContext,
            paramData.searchParameters!!,
            marginWidth,
            adIndex.next(),
            adPage.next()
        )
        return requestData
    }

    /**
     * Narrows the return type to DefaultAdProvider, built by the search factory instead of the
     * base class's default factory.
     */
    override fun createAdSenseAd(): DefaultAdProvider  {
        return SearchAdProviderFactory.getInstance()
            .createSearchAdProvider(
                paramData,
                this.createAdRequest()
            )
    }
}
