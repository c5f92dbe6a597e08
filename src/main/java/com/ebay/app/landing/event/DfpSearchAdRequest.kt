/*
 * Position, non-null ad parameters and non-null search parameters, all forwarded to BaseAdRequest;
 * no fields of its own.
 */
package com.ebay.app.landing.event

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class DfpSearchAdRequest(
    position: Int,
    dfpParamData: SponsoredAdParams,
    searchParameters: SearchParameters,
) : BaseAdRequest(
    position = position,
    dfpParamData = dfpParamData,
    searchParameters = searchParameters
)
