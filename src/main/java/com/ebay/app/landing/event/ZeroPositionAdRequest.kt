/*
 * Identical in shape to UnpositionedAdRequest: private Ad, non-null ad parameters, position fixed
 * at 0.
 */
package com.ebay.app.landing.event

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class ZeroPositionAdRequest(private val ad: Ad,
                            dfpParamData: SponsoredAdParams
): BaseAdRequest(
    position = 0,
    dfpParamData = dfpParamData
)
