package com.ebay.app.ads.display.view

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd

/**
 * A view that shows one loaded sponsored ad.
 */
interface SponsoredAdView {
    fun bind(ad: BaseSponsoredAd)

    fun destroy()

    /** Progress of the timer that hides a sticky ad; views without a timer ignore it. */
    fun updateTimer(progress: Long) {}

    /** The id of the list row the ad is shown in; views that don't track it ignore it. */
    fun setAdId(adId: Long) {}
}
