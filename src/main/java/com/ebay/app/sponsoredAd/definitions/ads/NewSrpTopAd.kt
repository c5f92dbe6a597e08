/*
 * Describes the SRP top ad slot. It is available only when search parameters are present, the
 * AdSense SRP top switch is on and Play Services are available, and it reports a count of 0.
 */
package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

open class NewSrpTopAd(
        private val searchParameters: SearchParameters?,
        private val googlePlayServicesManager: PlayServicesStatus,
        private val adSenseConfig: AdSenseConfig
) : AdSupplier() {

    override val adCount: Int
        get() = 0

    override val isAvailable: Boolean
        get() = searchParameters != null && adSenseConfig.isSrpTopEnabled() && googlePlayServicesManager.isAvailable()

    override val ad: Ad
        get() =  SponsoredAdPlaceholder(AdInterface.AdProvider.NEW_SRP_TOP_AD)

    /**
     * A position of -1 sets this slot apart from the positions of 6 and above that the other slots
     * here use.
     */
    override val position: Int
        get() = -1

}
