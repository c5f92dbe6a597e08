/*
 * Keeps its Ad private, takes ad parameters, and always sets the base position to 0.
 */
package com.ebay.app.landing.event

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class UnpositionedAdRequest(private val ad: Ad,
                            dfpParamData: SponsoredAdParams
): BaseAdRequest(
    position = 0,
    dfpParamData = dfpParamData
)
