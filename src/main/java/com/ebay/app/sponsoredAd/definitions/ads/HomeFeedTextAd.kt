/*
 * Describes the home feed text ad slot for the AdSupplier base, with a count of 2 and a default
 * position of 19. Availability follows the Play Services status on each access, and sponsorship is
 * always reported as active.
 */
package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

open class HomeFeedTextAd (
        private val mGooglePlayServicesManager: PlayServicesStatus,
        override val position: Int = 19
) : AdSupplier() {
    override val adCount: Int
        get() = 2

    override val isAvailable: Boolean
        get() = mGooglePlayServicesManager.isAvailable()

    override val isSponsorshipActive: Boolean
        get() = true

    override val ad: Ad
        get() =  SponsoredAdPlaceholder(AdInterface.AdProvider.HOME_FEED_TEXT_AD)

    companion object {
    }
}
