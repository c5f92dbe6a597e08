/*
 * Maps the five search results placements (top, inline bottom, text, display and sticky bottom) to
 * SponsoredAdLoader instances built from open provider getters, and returns EmptySponsoredAd for
 * anything else. Each getter defaults to a single EmptySponsoredAdProvider, and subclasses
 * override them to supply real providers. initAdSdks separately clears state held in AdFlags and
 * two sequence counters.
 */
package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.googleAd.utils.SequenceCounter
import com.ebay.app.sponsoredAd.googleAd.utils.SpacedSequenceCounter
import com.ebay.app.sponsoredAd.models.EmptySponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider
import com.ebay.app.sponsoredfeed.AdFlags

open class SrpProviders : SponsoredAdDefinition {
    override fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader {
        return when (paramData.sponsoredAdPlacement) {
            SponsoredAdPlacement.SRP_TOP -> SponsoredAdLoader(paramData, *getTopProviders(paramData))


            SponsoredAdPlacement.SRP_INLINE_BOTTOM -> SponsoredAdLoader(
                paramData,
                *getInlineBottomProviders(paramData)
            )


            SponsoredAdPlacement.SRP_TEXT -> SponsoredAdLoader(paramData, *getTextProviders(paramData))


            SponsoredAdPlacement.SRP_DISPLAY -> SponsoredAdLoader(
                paramData,
                *getDisplayProviders(paramData)
            )


            SponsoredAdPlacement.SRP_STICKY_BOTTOM -> SponsoredAdLoader(
                paramData, *getStickyBottomProviders(
                    paramData
                )
            )

            else -> EmptySponsoredAd()
        }
    }

    open fun getInlineBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    open fun getDisplayProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }
    open fun getStickyBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }
    open fun getTextProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }
    open fun getTopProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf<SponsoredAdProvider>(EmptySponsoredAdProvider())
    }

    /**
     * Resets AdFlags and both sequence counters. These are reached through their type names rather
     * than through fields of this instance, so a reset affects every user of them. An override
     * that skips super leaves them as they were.
     */
    open fun initAdSdks() {
        AdFlags.resetFlag()
        SequenceCounter.reset()
        SpacedSequenceCounter.reset()
    }
}
