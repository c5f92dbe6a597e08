/*
 * Same shape as BasicDfpRequest: position plus non-null ad parameters, no search parameters.
 */
package com.ebay.app.landing.event

import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class PlainDfpRequest(position: Int,
                      dfpParamData: SponsoredAdParams,
): BaseAdRequest(
    position = position,
    dfpParamData = dfpParamData,
)
