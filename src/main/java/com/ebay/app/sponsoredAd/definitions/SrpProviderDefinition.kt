package com.ebay.app.sponsoredAd.definitions

import com.ebay.addapptr.AddApptrSponsoredAdProvider
import com.ebay.app.sponsoredAd.provider.basic.DefaultSponsoredAdProvider
import com.ebay.app.sponsoredAd.provider.google.AdSenseProvider
import com.ebay.app.sponsoredAd.provider.google.ShoppingAdSenseProvider
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

/**
 * The [SrpProviderDefinition] class supplies the sponsored ad providers for each of the SRP placements.
 *      * Display and text placements: [DefaultSponsoredAdProvider] followed by [AddApptrSponsoredAdProvider]
 *      * Top and inline bottom placements: [ShoppingAdSenseProvider] followed by [AdSenseProvider]
 */
class SrpProviderDefinition : SrpProviders() {

    /**
     * Identical to getTextProviders: DefaultSponsoredAdProvider then AddApptrSponsoredAdProvider,
     * built fresh on every call for the given paramData.
     */
    override fun getDisplayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(
            DefaultSponsoredAdProvider(paramData),
            AddApptrSponsoredAdProvider(paramData)
        )
    }

    override fun getTextProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(
            DefaultSponsoredAdProvider(paramData),
            AddApptrSponsoredAdProvider(paramData)
        )
    }

    /**
     * Top and inline bottom placements share the same pair, with ShoppingAdSenseProvider placed ahead of
     * AdSenseProvider. Changing one without the other makes the two placements diverge.
     */
    override fun getTopProviders(paramData: SponsoredAdParamData) : Array<SponsoredAdProvider>{
        return arrayOf(
            ShoppingAdSenseProvider(paramData),
            AdSenseProvider(paramData)
        )
    }

    override fun getInlineBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(
            ShoppingAdSenseProvider(paramData),
            AdSenseProvider(paramData)
        )
    }
}
