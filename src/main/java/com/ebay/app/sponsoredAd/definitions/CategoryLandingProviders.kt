/*
 * Maps the three category landing placements (display, partnership top and partnership bottom) to
 * a SponsoredAdLoader built from that placement's provider array, and returns EmptySponsoredAd for
 * every other placement. Each provider getter here yields a single EmptySponsoredAdProvider. A
 * subclass supplies real ads by overriding those open getters while keeping the placement dispatch
 * in createAd.
 */
package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.models.EmptySponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

open class CategoryLandingProviders : SponsoredAdDefinition {
    override fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader {
        return when (paramData.sponsoredAdPlacement) {
            // The spread operator passes a copy of the returned array as the loader's varargs, so
            // the loader receives the providers in the array's order.
            SponsoredAdPlacement.CATEGORY_LANDING_DISPLAY -> SponsoredAdLoader(
                paramData,
                *getDisplayProviders(paramData)
            )

            SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_TOP -> SponsoredAdLoader(
                paramData,
                *getPartnershipTopProviders(paramData)
            )

            SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_BOTTOM -> SponsoredAdLoader(
                paramData,
                *getPartnershipBottomProviders(paramData)
            )

            else -> EmptySponsoredAd()
        }
    }

    open fun getDisplayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }


    open fun getPartnershipBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getPartnershipTopProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }
}
