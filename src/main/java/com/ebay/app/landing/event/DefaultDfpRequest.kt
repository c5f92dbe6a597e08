/*
 * Takes only ad parameters and always fixes the position at 0.
 */
package com.ebay.app.landing.event

import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class DefaultDfpRequest(
    dfpParamData: SponsoredAdParams,
): BaseAdRequest(
    position = 0,
    dfpParamData = dfpParamData
)
