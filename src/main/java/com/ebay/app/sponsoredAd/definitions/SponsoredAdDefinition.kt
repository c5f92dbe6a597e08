package com.ebay.app.sponsoredAd.definitions

import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

/**
 * Definition that creates the sponsored ad loader for the placement of the given param data.
 */
interface SponsoredAdDefinition {
    /**
     * Returns a loader even for a placement that the implementation does not handle.
     */
    fun createAd(paramData: SponsoredAdParamData): SponsoredAdLoader
}
