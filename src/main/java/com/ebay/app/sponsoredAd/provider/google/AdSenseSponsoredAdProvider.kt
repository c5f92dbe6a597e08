/*
 * Common base for AdSense providers: doLoad builds an ad through createAdSenseAd, which calls the
 * subclass's createAdRequest. It reports the ad to the LoadListener at once if it is already
 * loaded, or through AdSenseProviderListener otherwise. Subclasses fill the row and page counters,
 * the exclusion history and the keyword-check flag, and isAdAllowed reads them. Providers built
 * with clearOnError step the counters back before the listener hears of an error.
 */
package com.ebay.app.sponsoredAd.provider.google

import com.ebay.app.abTesting.AdSenseAbTest
import com.ebay.app.category.CategoryCache
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.adProvider.AdProviderFactory
import com.ebay.app.sponsoredAd.adProvider.AdSenseSponsoredAd
import com.ebay.app.sponsoredAd.adProvider.AdSenseRequestBuilder
import com.ebay.app.sponsoredAd.googleAd.utils.SequenceCounter
import com.ebay.app.sponsoredAd.googleAd.utils.SpacedSequenceCounter
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

/**
 * Base class for all AdSense ad providers
 */
abstract class AdSenseSponsoredAdProvider : SponsoredAdProvider {
    /**
     * Row and page counters; the default arguments are the single objects named by these types, so
     * every provider built with defaults advances the same sequences.
     */
    protected val adIndex: SpacedSequenceCounter
    protected val adPage: SequenceCounter
    private val clearOnError: Boolean
    /**
     * Categories that block an ad; it starts empty here and is filled by subclasses.
     */
    protected val keywordHistory: MutableSet<String>
    protected var requiresKeywordCheck: Boolean = false

    constructor(
        paramData: SponsoredAdParamData,
        adIndex: SpacedSequenceCounter = SpacedSequenceCounter,
        adPage: SequenceCounter = SequenceCounter,
        clearOnError: Boolean = false
    ) : super(paramData) {
        this.adIndex = adIndex
        this.adPage = adPage
        keywordHistory = LinkedHashSet()
        this.clearOnError = clearOnError
    }

    override fun getProviderType(): SponsoredAdProvider.ProviderType {
        return SponsoredAdProvider.ProviderType.ADSENSE
    }

    override fun isSlotAvailable(): Boolean {
        return paramData.context != null && paramData.searchParameters != null
    }

    override fun doLoad(listener: SponsoredAdProvider.LoadListener) {
        val ad = this.createAdSenseAd()
        if (ad.isLoaded) {
            listener.onAdLoaded(ad)
        } else {
            ad.startLoad(AdSenseProviderListener(this, listener, ad))
        }
    }

    open fun handleError(listener: SponsoredAdProvider.LoadListener) {
        if (clearOnError) {
            // Offsets the next() calls that createAdRequest made for the failed ad.
            adIndex.decrement()
            adPage.decrement()
        }
        listener.onError()
    }

    open fun notifyAdReady(listener: SponsoredAdProvider.LoadListener, ad: AdSenseSponsoredAd) {
        listener.onAdLoaded(ad)
    }

    open fun isAdAllowed(channel: String?): Boolean {
        // Example: with the check on and the channel equal to the root category id, the ad is
        // refused before the other filters run.
        return if (requiresKeywordCheck) {
            this.isDifferentFromCurrent(channel) && this.isAllowed(channel)
        } else {
            this.isAllowed(channel)
        }
    }

    private fun isAllowed(channel: String?): Boolean {
        return this.passesAbTestFilter(channel) && this.isNotDuplicate(channel)
    }

    private fun passesAbTestFilter(channel: String?): Boolean {
        // Filters only while the A/B test is enabled; then any channel listed in the configured
        // AdSense channel ids is refused.
        return !AdSenseAbTest.isEnabled || !AdSenseConfig.getInstance().getAdSenseChannelIds().contains(channel)
    }

    protected fun isDifferentFromCurrent(channel: String?): Boolean {
        val currentVisibleCategoryId = CategoryCache.getRootCategoryId()
        return channel != currentVisibleCategoryId
    }

    private fun isNotDuplicate(channel: String?): Boolean {
        // Refuses a channel that equals a history entry or whose cached category has that entry as
        // a parent; an empty history allows everything.
        return keywordHistory.none { historyCategory: String ->
            channel == historyCategory || CategoryCache.getInstance().getItem(channel)
                .hasParent(historyCategory)
        }
    }

    /**
     * Builds the request data used when loading the AdSense ad.
     */
    abstract fun createAdRequest(): AdSenseRequestBuilder

    open fun createAdSenseAd(): AdSenseSponsoredAd {
        return AdProviderFactory.getInstance().createDefaultAdProvider(paramData, createAdRequest())
    }
}
