/*
 * Maps the seven view-item placements (preceding bottom text, bottom text, bottom display,
 * advertising tab, gallery, partnership bottom and partnership top) to a SponsoredAdLoader built
 * from the matching open provider getter. Any other placement gets EmptySponsoredAd. Every getter
 * defaults to an array holding one EmptySponsoredAdProvider, so a subclass adds real ads by
 * overriding only the getters it needs. SponsoredAdConfig returns this class as its default
 * vipPlacementStrategy, while DefaultSponsoredAdConfig replaces it with ZsrpProviderDefinition.
 */
package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.models.EmptySponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

open class VipProviders : SponsoredAdDefinition {
    /**
     * Of these placements only VIP_PRECEDING_BOTTOM_TEXT and VIP_BOTTOM_TEXT are in
     * SponsoredAdConfig's supported list, so isSupportedPlacement reports false for the other five
     * even though this method builds loaders for them.
     */
    override fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader {
        return when (paramData.sponsoredAdPlacement) {
            SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT -> SponsoredAdLoader(
                paramData,
                *getPrecedingBottomTextProviders(paramData)
            )


            SponsoredAdPlacement.VIP_BOTTOM_TEXT -> SponsoredAdLoader(
                paramData,
                *getBottomTextProviders(paramData)
            )


            SponsoredAdPlacement.VIP_BOTTOM_DISPLAY -> SponsoredAdLoader(
                paramData,
                *getBottomDisplayProviders(paramData)
            )


            SponsoredAdPlacement.VIP_ADVERTISING_TAB -> SponsoredAdLoader(
                paramData,
                *getAdvertisingTabProviders(paramData)
            )


            SponsoredAdPlacement.VIP_GALLERY -> SponsoredAdLoader(
                paramData,
                *getGalleryProviders(paramData)
            )


            SponsoredAdPlacement.VIP_PARTNERSHIP_BOTTOM -> SponsoredAdLoader(
                paramData, *getPartnershipBottomProviders(
                    paramData
                )
            )


            SponsoredAdPlacement.VIP_PARTNERSHIP_TOP -> SponsoredAdLoader(
                paramData, *getPartnershipTopProviders(
                    paramData
                )
            )

            else -> EmptySponsoredAd()
        }
    }

    /**
     * Each getter receives the full param data, so an override can pick providers per request; the
     * defaults ignore it.
     */
    open fun getAdvertisingTabProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getBottomDisplayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getBottomTextProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getGalleryProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getPartnershipBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getPartnershipTopProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getPrecedingBottomTextProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }
}
