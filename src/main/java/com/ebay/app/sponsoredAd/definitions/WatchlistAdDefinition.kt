/*
 * Maps a watchlist placement to a sponsored ad loader built from that placement's providers, and
 * returns an empty ad for any other placement. Both provider hooks are open and each returns a
 * single empty provider, so a subclass supplies real providers by overriding them. createAd calls
 * only the hook that matches the placement.
 */
package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.models.EmptySponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

/**
 * Ad definition class responsible for preparing the advert slots for the Watchlist page.
 */
open class WatchlistAdDefinition : SponsoredAdDefinition {
    override fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader {
        return when (paramData.sponsoredAdPlacement) {
            SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM -> {
                // The spread operator passes each provider as a separate vararg argument, in the
                // order the hook returns them.
                SponsoredAdLoader(paramData, *inlineBottomProviders(paramData))
            }
            SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM -> {
                SponsoredAdLoader(paramData, *stickyBottomProviders(paramData))
            }
            else -> EmptySponsoredAd()
        }
    }

    open fun inlineBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(EmptySponsoredAdProvider())
    }

    open fun stickyBottomProviders(paramData: SponsoredAdParamData): Array<SponsoredAdProvider> {
        return arrayOf(EmptySponsoredAdProvider())
    }
}
