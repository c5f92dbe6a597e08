/*
 * Same arguments as SearchRequest except the ad parameters may be null; everything is forwarded to
 * BaseAdRequest.
 */
package com.ebay.app.landing.event

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class SearchRequestLite(
        searchParameters: SearchParameters,
                        position: Int,
                        dfpParamData: SponsoredAdParams?
): BaseAdRequest(
    searchParameters = searchParameters,
    position = position,
    dfpParamData = dfpParamData
)
