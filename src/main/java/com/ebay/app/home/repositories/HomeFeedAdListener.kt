/*
 * Reacts to ad repository callbacks by editing the home feed repository's widget list directly.
 * Added ads become widgets through insertAdWidget, with an end widget appended after them. Updated
 * ads are swapped in place, removed ads are dropped, and a delivered list subscribes the
 * repository to its ad-list signal before emitting it.
 */
package com.ebay.app.home.repositories

import com.ebay.app.cache.sync.AdRepository.AdRepositoryListener
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.home.models.SingleAdHomeScreenWidget

class HomeFeedAdListener(private val homeFeedRepository: HomeFeedWidgetRepository) : AdRepositoryListener {

    override fun onAdAdded(adPosition: Int, ad: Ad) {
        homeFeedRepository.loadingPage = false
        // Clears every loading widget, including the previous end widget, so the end widget added
        // below stays last.
        homeFeedRepository.removeLoadingWidgets()

        // Each map entry holds an index and an ad; entries with a null ad are skipped.
        homeFeedRepository.adsRepository.addAd(ad, adPosition)
            .forEach { entry ->
                entry.value?.let { insertAdWidgetOf(it, entry.key) }
            }

        homeFeedRepository.adsRepository.currentAdList?.adList?.let {
            if (it.isNotEmpty()) {
                homeFeedRepository.addEndWidget()
            }
        }
    }

    override fun onAdUpdated(ad: Ad) {
        findWidgetIndex(ad)?.let {
            homeFeedRepository.onWidgetHidden(homeFeedRepository.widgets[it])
            homeFeedRepository.widgets.removeAt(it)
            homeFeedRepository.widgets.add(it, SingleAdHomeScreenWidget(ad, isNearEnd(it), pageCount))
        }
    }

    override fun onAdRemoved(ad: Ad) {
        findWidgetIndex(ad)?.let { homeFeedRepository.widgets.removeAt(it) }
    }

    override fun onDeliverAdsList(ads: MutableList<out Ad>, endOfResults: Boolean) {
        homeFeedRepository.loadingPage = false
        // Subscribing must come first: the signal goes through a publish processor, which drops
        // values sent before a subscriber exists.
        homeFeedRepository.subscribeToHandleAds()
        homeFeedRepository.signalAdListAfterHomeFeedFetch()
    }
    private fun isNearEnd(position: Int) = homeFeedRepository.isNearEnd(position)

    /**
     * Matches only ad widgets whose ad equals the given one; -1 becomes null so callers do nothing
     * for unknown ads.
     */
    private fun findWidgetIndex(ad: Ad): Int? = homeFeedRepository.widgets
        .indexOfFirst { (it is SingleAdHomeScreenWidget) && it.ad == ad }
        .takeIf { it > -1 }

    private val pageCount
        get() = homeFeedRepository.pageCount

    private fun insertAdWidgetOf(ad: Ad, adPosition: Int) = homeFeedRepository.insertAdWidget(ad, adPosition)
}
