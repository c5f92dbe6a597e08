/*
 * Creates SearchAdProvider instances from parameters and an optional request builder. The open
 * method lets a subclass return its own SearchAdProvider, and the companion keeps one shared
 * instance.
 */
package com.ebay.app.sponsoredAd.adProvider

import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

open class SearchAdProviderFactory {

    companion object {

        private var instance = SearchAdProviderFactory()

        @JvmStatic
        fun getInstance() = instance

    }

    open fun createSearchAdProvider(paramData: SponsoredAdParamData, requestBuilder: AdSenseRequestBuilder?): SearchAdProvider {
        return SearchAdProvider(paramData, requestBuilder)
    }
}
