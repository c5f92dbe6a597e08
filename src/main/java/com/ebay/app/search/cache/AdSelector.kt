package com.ebay.app.search.cache

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParameters

/**
 * Interface for ad selection implementations.
 */
interface AdSelector {
    /**
     * Returns the ad for the given position.
     */
    fun getAd(position: Int): Ad?

    /**
     * Adds a list of ads for the given search parameters and position.
     */
    fun insertAds(ads: MutableList<Ad>, searchParameters: SearchParameters, position: Int)

    /**
     * Selects an ad from the given list.
     */
    fun selectAd(ads: MutableList<Ad>, adProvider: AdInterface.AdProvider): Ad?
}
