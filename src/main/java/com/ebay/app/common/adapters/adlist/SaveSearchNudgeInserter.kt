/*
 * Rebuilds an ad list so that one save-search nudge follows the organic ad whose running count,
 * started at position, reaches 23. Non-organic ads are copied over without being counted.
 */
package com.ebay.app.common.adapters.adlist

import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SaveSearchNudge

class SaveSearchNudgeInserter(private val appConfig: AppConfig = AppConfig.getInstance()) {
    fun insertSaveSearchNudges(
        adList: MutableList<Ad>,
        position: Int,
    ) {
        // Above 23 the count can never reach 23, so the list is left untouched. For example,
        // position 20 puts the nudge after the fourth organic ad.
        if (appConfig.isSaveSearchNudgeEnabled() && position <= 23) {
            val newList = mutableListOf<Ad>()
            var organicAdIndex = position
            adList.forEachIndexed { index, ad ->
                val nextAd: Ad? = if (index + 1 < adList.size) adList[index + 1] else null
                newList += ad
                if (ad.isOrganicAd) {
                    if (nextAd?.adProvider != AdInterface.AdProvider.SAVE_SEARCH_NUDGE) {
                        addSaveSearchNudge(newList, organicAdIndex)
                    }
                    organicAdIndex++
                }
            }
            adList.clear()
            adList.addAll(newList)
        }
    }

    // The nudge only goes after the organic ad at ordinal 23
    private fun addSaveSearchNudge(
        newList: MutableList<Ad>,
        organicAdIndex: Int,
    ) {
        if (organicAdIndex == 23) {
            newList.add(SaveSearchNudge())
        }
    }
}
