package com.ebay.app.sponsoredAd.definitions

import com.ebay.addapptr.AddApptrSponsoredAdProvider
import com.ebay.app.sponsoredAd.provider.basic.DefaultSponsoredAdProvider
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

/**
 * The [HomeFeedProviderDefinition] class supplies the sponsored ad providers for the Home Feed:
 * [DefaultSponsoredAdProvider] followed by [AddApptrSponsoredAdProvider].
 */
class HomeFeedProviderDefinition : HomeProviders() {

    /**
     * Array order is the order the providers are passed on, with DefaultSponsoredAdProvider first.
     * Each call builds new instances for the given paramData.
     */
    override fun getFeedDisplayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(
            DefaultSponsoredAdProvider(paramData),
            AddApptrSponsoredAdProvider(paramData)
        )
    }
}
