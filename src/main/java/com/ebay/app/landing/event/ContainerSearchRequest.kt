/*
 * Search request that also holds a possibly null ViewGroup; unlike most variants, its ad
 * parameters may be null and are passed to the base unchanged.
 */
package com.ebay.app.landing.event

import android.view.ViewGroup
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class ContainerSearchRequest(searchParameters: SearchParameters, val group: ViewGroup?,
                             position: Int,
                             dfpParamData: SponsoredAdParams?
): BaseAdRequest(
    searchParameters = searchParameters,
    position = position,
    dfpParamData = dfpParamData
)
