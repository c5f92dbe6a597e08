package com.ebay.app.sponsoredAd.definitions

import com.ebay.addapptr.AddApptrSponsoredAdProvider
import com.ebay.app.sponsoredAd.provider.basic.ValidatedSponsoredAdProvider
import com.ebay.app.sponsoredAd.provider.google.AfshVipSponsoredAdProvider
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

/**
 * The [ZsrpProviderDefinition] class supplies the sponsored ad providers for each of the [VipProviders] placements.
 *      * Preceding bottom text placement (shopping ads above the text ads): [AfshVipSponsoredAdProvider]
 *      * Bottom display and bottom text placements: [ValidatedSponsoredAdProvider] followed by [AddApptrSponsoredAdProvider]
 */
class ZsrpProviderDefinition : VipProviders() {

    /**
     * Display and text start with ValidatedSponsoredAdProvider, where the SRP definition uses
     * DefaultSponsoredAdProvider. AddApptrSponsoredAdProvider stays second.
     */
    override fun getBottomDisplayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(
            ValidatedSponsoredAdProvider(paramData),
            AddApptrSponsoredAdProvider(paramData)
        )
    }

    /**
     * The preceding bottom text placement has a single provider, AfshVipSponsoredAdProvider, and no AddApptr entry
     * after it.
     */
    override fun getPrecedingBottomTextProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(
            AfshVipSponsoredAdProvider(paramData)
        )
    }

    override fun getBottomTextProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(
            ValidatedSponsoredAdProvider(paramData),
            AddApptrSponsoredAdProvider(paramData)
        )
    }
}
