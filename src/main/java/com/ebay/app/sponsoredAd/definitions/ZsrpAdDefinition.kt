/*
 * Chooses the providers for a ZSRP placement and wraps them in a sponsored ad loader. Any
 * placement other than top, display or text yields an empty ad. The three open hooks each return
 * one empty provider, so a subclass overrides the ones it wants filled, and createAd calls only
 * the hook for the current placement.
 */
package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.models.EmptySponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

/**
 * Ad definition class responsible for preparing the advert slots for the ZSRP placements.
 */
open class ZsrpAdDefinition : SponsoredAdDefinition {
    override fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader {
        return when (paramData.sponsoredAdPlacement) {
            SponsoredAdPlacement.ZSRP_TOP -> {
                // Spreading the array passes each provider as its own vararg argument, keeping the
                // array order.
                SponsoredAdLoader(paramData, *topProviders(paramData))
            }
            SponsoredAdPlacement.ZSRP_DISPLAY -> {
                SponsoredAdLoader(paramData, *displayProviders(paramData))
            }
            SponsoredAdPlacement.ZSRP_TEXT -> {
                SponsoredAdLoader(paramData, *textProviders(paramData))
            }
            else -> EmptySponsoredAd()
        }
    }

    open fun displayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(EmptySponsoredAdProvider())
    }

    open fun textProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(EmptySponsoredAdProvider())
    }

    open fun topProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(EmptySponsoredAdProvider())
    }
}
