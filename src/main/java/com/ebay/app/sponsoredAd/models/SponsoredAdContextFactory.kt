/*
 * Builds SponsoredAdContext values for an ad's detail page and for search results, filling the l1
 * and l2 category ids and the l1 location id from the category and location caches passed in,
 * which default to their shared instances.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.category.CategoryCache
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParameters

class SponsoredAdContextFactory(
    private val categoryRepository: CategoryCache = CategoryCache.getInstance(),
    private val locationRepository: LocationCache = LocationCache.getInstance(),
) {

    /**
     * Detail-page context: the tracking page is always VIEW_ITEM_PAGE and positionInList is fixed
     * at 1, and each l1 or l2 id is null when the cached item has none.
     */
    fun createAdContext(ad: Ad): SponsoredAdContext {
        return SponsoredAdContext(
            trackingPage = SponsoredAdTrackingPage.VIEW_ITEM_PAGE,
            l1Category = categoryRepository.getItem(ad.categoryId).l1OrNull?.id,
            l2Category = categoryRepository.getItem(ad.categoryId).l2OrNull?.id,
            positionInList = 1,
            l1Location = getLocationL1Id(ad),
        )
    }

    /**
     * Search context: the caller supplies the position and tracking page, while the category and
     * first location come from the search parameters.
     */
    fun createSearchContext(
        positionInList: Int,
        searchParameters: SearchParameters,
        page: SponsoredAdTrackingPage,
    ): SponsoredAdContext {
        return SponsoredAdContext(
            trackingPage = page,
            l1Category = categoryRepository.getItem(searchParameters.categoryId).l1OrNull?.id,
            l2Category = categoryRepository.getItem(searchParameters.categoryId).l2OrNull?.id,
            positionInList = positionInList,
            l1Location = getSearchLocationL1Id(searchParameters),
        )
    }

    private fun getLocationL1Id(ad: Ad): String? {
        return locationRepository[ad.locationId].l1OrNull?.id
    }

    private fun getSearchLocationL1Id(parameters: SearchParameters): String? {
        return locationRepository[parameters.firstLocationIdOrEmpty].l1OrNull?.id
    }
}
