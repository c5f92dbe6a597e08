/*
 * Finds, in a list of ads, the index of the last ad whose provider is one of the five SRP provider
 * values. findAdIndex uses isSrpAd to test each element.
 */
package com.ebay.app.common.utils

import com.ebay.app.common.models.AdInterface

class AdPositionFinder {

    /**
     * Finds the position of the last SRP ad in the list.
     * @param maxCount
     * Maximum number of ads
     */
    fun findAdIndex(
        maxCount: Int,
        adList: List<AdInterface>
                   ): Int {

        // A cap of zero or less returns 0 without scanning the list.
        if (maxCount <= 0) {
            return 0
        }

        val result = mutableListOf<Int>()

        for ((index, ad) in adList.withIndex()) {
            if (isSrpAd(ad)) {
                result.add(index)
            }
            // Keeps only the newest maxCount indices. For example, SRP ads at 1, 4 and 7 with
            // maxCount 2 leave [4, 7], and 7 is returned. With no SRP ad the result is 0, the same
            // as for a single SRP ad at index 0.
            if (result.count() > maxCount) {
                result.removeAt(0)
            }
        }
        return result.lastOrNull() ?: 0
    }

    fun isSrpAd(ad: AdInterface): Boolean {
        return when (ad.adProvider) {
            AdInterface.AdProvider.NEW_SRP_DISPLAY_AD,
            AdInterface.AdProvider.NEW_SRP_TEXT_AD,
            AdInterface.AdProvider.NEW_SRP_TEXT_AD_PAGE_BASED,
            AdInterface.AdProvider.NEW_SRP_TOP_AD,
            AdInterface.AdProvider.NEW_SRP_BOTTOM_AD -> true

            else                                     -> false
        }
    }
}
