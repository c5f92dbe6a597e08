/*
 * Describes the home feed display ad slot for the AdSupplier base. Availability is read from the
 * Play Services status on every access, and each read of ad builds a new placeholder.
 */
package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

open class HomeFeedDisplayAd(
        private val mGooglePlayServicesManager: PlayServicesStatus,
        override val position: Int = 20
) : AdSupplier() {
    override val adCount: Int
        get() = 10

    override val isAvailable: Boolean
        get() = mGooglePlayServicesManager.isAvailable()

    override val ad: Ad
        get() =  SponsoredAdPlaceholder(AdInterface.AdProvider.HOME_FEED_DISPLAY_AD)

    companion object {
    }
}
