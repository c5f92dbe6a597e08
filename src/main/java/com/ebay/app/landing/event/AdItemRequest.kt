/*
 * Pairs an Ad with a list position and non-null ad parameters; the latter two go to BaseAdRequest.
 */
package com.ebay.app.landing.event

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class AdItemRequest(val ad: Ad,
                    position: Int,
                    dfpParamData: SponsoredAdParams
): BaseAdRequest(
    position = position,
    dfpParamData = dfpParamData
)
