/*
 * Exposes a public Ad alongside a position and non-null ad parameters, which BaseAdRequest stores.
 */
package com.ebay.app.landing.event

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class PromotedAdItemRequest(val ad: Ad,
                            position: Int,
                            dfpParamData: SponsoredAdParams
): BaseAdRequest(
    position = position,
    dfpParamData = dfpParamData
)
