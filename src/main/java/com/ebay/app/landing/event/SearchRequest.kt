/*
 * Search request whose search parameters and ad parameters are both non-null, unlike
 * SearchRequestLite, which accepts null ad parameters.
 */
package com.ebay.app.landing.event

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class SearchRequest(
        searchParameters: SearchParameters,
                    position: Int,
                    dfpParamData: SponsoredAdParams
): BaseAdRequest(
    position = position,
    searchParameters = searchParameters,
    dfpParamData = dfpParamData
)
