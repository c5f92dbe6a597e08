/*
 * Reacts to the watch toggle by removing or adding the ad in the watchlist and tracking the
 * action, then pulses the button.
 */
package com.ebay.app.common.adapters.adlist

import android.widget.CompoundButton

import com.ebay.app.common.analytics.AnalyticsUtils
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ViewAnimationUtils
import com.ebay.app.watchlist2.WatchlistManager

class WatchlistCheckedListener(
    private val watchlist: WatchlistManager,
    private val holder: AdViewHolder<*>,
    private val ad: Ad
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // isChecked is not read; the watchlist state decides. A contained ad is deleted, otherwise
        // it is added only while capacity remains; when full nothing changes, but the pulse still
        // runs.
        when {
            watchlist.contains(ad) -> {
                AdViewHolder.trackApptentiveEventOf(holder, "Watchlist_Delete")
                watchlist.deleteAd(ad)
            }
            watchlist.canAddMoreAds() -> {
                AdViewHolder.trackApptentiveEventOf(holder, "Watchlist_Add")
                watchlist.setPendingDeletion(1, AnalyticsUtils.getRecentPageViewName())
                watchlist.addAd(ad)
            }
        }
        ViewAnimationUtils.pulse(button)
    }
}
