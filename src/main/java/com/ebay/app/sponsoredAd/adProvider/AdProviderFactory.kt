/*
 * Builds AdProvider objects from sponsored-ad parameters and an optional AdSenseRequestBuilder.
 * The caller chooses the default variant or the alternate variant, and reaches the factory through
 * one shared instance.
 */
package com.ebay.app.sponsoredAd.adProvider

import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

open class AdProviderFactory {

    companion object {

        /**
         * This instance is created once when the companion loads, and getInstance always returns
         * it.
         */
        private var instance = AdProviderFactory()

        @JvmStatic
        fun getInstance() = instance

    }

    open fun createDefaultAdProvider(paramData: SponsoredAdParamData, requestBuilder: AdSenseRequestBuilder?): AdProvider {
        return DefaultAdProvider(paramData, requestBuilder)
    }

    open fun createAlternateAdProvider(paramData: SponsoredAdParamData, requestBuilder: AdSenseRequestBuilder?): AdProvider {
        return AlternateAdProvider(paramData, requestBuilder)
    }
}
