/*
 * Base shared by every request type here: list position, nullable ad parameters, optional search
 * parameters (null by default).
 */
package com.ebay.app.landing.event

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

abstract class BaseAdRequest(
    private val position: Int,
    val dfpParamData: SponsoredAdParams?,
    val searchParameters: SearchParameters? = null
)
