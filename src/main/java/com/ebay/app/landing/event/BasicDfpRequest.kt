/*
 * Request with only a position and non-null ad parameters; search parameters stay null.
 */
package com.ebay.app.landing.event

import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class BasicDfpRequest(
                      position: Int,
                      dfpParamData: SponsoredAdParams,
): BaseAdRequest(
    position = position,
    dfpParamData = dfpParamData,
)
