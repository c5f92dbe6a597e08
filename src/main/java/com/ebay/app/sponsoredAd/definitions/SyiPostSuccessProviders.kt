/*
 * Builds a loader only for SYI_POST_SUCCESS_BOTTOM, from getBottomProviders, and returns
 * EmptySponsoredAd for any other placement. The default provider array holds one
 * EmptySponsoredAdProvider. SponsoredAdConfig returns this class as its default vipStrategy.
 */
package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.models.EmptySponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

open class SyiPostSuccessProviders : SponsoredAdDefinition {
    override fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader {
        return when (paramData.sponsoredAdPlacement) {
            SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM -> SponsoredAdLoader(
                paramData,
                *getBottomProviders(paramData)
            )


            else -> EmptySponsoredAd()
        }
    }

    open fun getBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }
}
