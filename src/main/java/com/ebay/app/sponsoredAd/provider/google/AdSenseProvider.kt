/*
 * AdSense provider for search results: at construction it seeds the keyword exclusions and the
 * keyword-check flag, then builds each request from the search parameters with the next row and
 * page values.
 */
package com.ebay.app.sponsoredAd.provider.google

import com.ebay.app.abTesting.AdSenseAbTest
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.adProvider.AdSenseRequestBuilder
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

class AdSenseProvider(paramData: SponsoredAdParamData) : AdSenseSponsoredAdProvider(paramData) {

    init {
        val config = AdSenseConfig.getInstance()
        // The superclass constructor has already created keywordHistory; which exclusion set is
        // added depends on whether the DFP query is null or empty.
        keywordHistory.addAll(config.getAfshExclusions(paramData.dfpParamData?.query.isNullOrEmpty()))
        AdSenseAbTest.prepare(paramData);
        requiresKeywordCheck = AdSenseAbTest.isKeywordCheckRequired()
    }

    override fun createAdRequest(): AdSenseRequestBuilder {
        val requestData = AdSenseRequestBuilder()
        requestData.configureSearch(
            paramData.applicationContext,
            paramData.searchParameters!!,
            row = adIndex.next(),
            page = adPage.next()
        )
        return requestData
    }
}
