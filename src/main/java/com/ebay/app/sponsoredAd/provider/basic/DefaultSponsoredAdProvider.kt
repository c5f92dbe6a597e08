/*
 * Prebid-based sponsored ad whose prebidMigrationTracker is the DfpAdProviderFactory singleton,
 * fetched again on every read of the property.
 */
package com.ebay.app.sponsoredAd.provider.basic

import app.prebid.PrebidAdFactory
import app.prebid.PrebidSponsoredAd
import com.ebay.app.sponsoredAd.adProvider.DfpAdProviderFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

open class DefaultSponsoredAdProvider(paramData: SponsoredAdParamData) :
    PrebidSponsoredAd(paramData) {
    override val prebidMigrationTracker: PrebidAdFactory
        get() = DfpAdProviderFactory.getInstance()
}
