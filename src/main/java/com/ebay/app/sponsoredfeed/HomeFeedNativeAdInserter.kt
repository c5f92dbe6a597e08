/*
 * Inserts home feed text ads only in feed mode and only when the A/B test's AFSH flag is on. Each
 * refresh reloads the row definitions from the home feed text ads and removes every HomeFeedTextAd
 * unless isAfsAdAllowed agrees. When the liberty config is enabled on the home page, that answer
 * is the afsEnabled flag set through setAfsEnabled. Otherwise it comes from nativeAfsConfig. The
 * flag is read only during a refresh, so it must be set before insertAds runs to affect that pass.
 */
package com.ebay.app.sponsoredfeed

import com.ebay.app.abTesting.HomepageFeedAbTest
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.homefeed.sections.HomeScreenConfig
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.config.HomeFeedAdConfig
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.ads.AdSupplier
import com.ebay.app.sponsoredAd.definitions.ads.HomeFeedTextAd

/**
 * The default nativeAfsConfig is taken from the adConfig argument, so a caller that supplies
 * adConfig also changes where the treebay config comes from.
 */
class HomeFeedNativeAdInserter(
        private val homeFeedAbTest: HomepageFeedAbTest = HomepageFeedAbTest(),
        private val homeScreenConfig: HomeScreenConfig = HomeScreenConfig.getActiveInstance(),
        private val googlePlayServicesManager: PlayServicesStatus = PlayServicesStatus.getInstance(),
        private val adConfig: SponsoredAdConfig = SponsoredAdConfig.getInstance(),
        private val nativeAfsConfig: HomeFeedAdConfig = adConfig.getTreebayConfig(),
        private var afsEnabled: Boolean = false
) : BaseAdInserter(false) {

    /**
     * Example: with the test flag on, liberty enabled on the home page and afsEnabled false, this
     * returns false and every HomeFeedTextAd is dropped. With liberty off, nativeAfsConfig decides
     * instead.
     */
    private fun isAfsAdAllowed(): Boolean {
        return if (!isAbTestEnabled()) {
            false
        } else if (adConfig.libertyConfig.isLibertyEnabledOnHomePage()) {
            afsEnabled
        } else {
            nativeAfsConfig.isEnabled()
        }
    }

    private fun isAbTestEnabled() = homeFeedAbTest.isAfshAdEnabled

    private fun removeUnavailableAds() {
        val removalQueue: MutableList<AdSupplier> = rowDefinitions.mapNotNullTo(ArrayList()) { definition ->
            filterNativeAfsAd(definition)
        }
        removalQueue.forEach { rowDefinitions.remove(it) }
    }

    override fun refreshDefinitions(searchParameters: SearchParameters) {
        rowDefinitions.clear()
        rowDefinitions.addAll(adConfig.getHomeFeedTextAds(googlePlayServicesManager))
        removeUnavailableAds()
    }

    // Only enabled in feed mode and when the A/B test allows these ads
    override fun isEnabled() = homeScreenConfig.isFeedMode() && isAbTestEnabled()

    /**
     * A change takes effect on the next insertAds call, when refreshDefinitions filters the
     * definitions again.
     */
    fun setAfsEnabled(enabled: Boolean) {
        afsEnabled = enabled
    }

    // Returns the definition if it has to be removed, otherwise null
    private fun filterNativeAfsAd(definition: AdSupplier) =
            when (definition) {
                is HomeFeedTextAd -> if (isAfsAdAllowed()) null else definition
                else -> null
            }

    // To not show the homepage header ad
    override fun shouldInsertHeadAd(adList: MutableList<Ad>, position: Int): Boolean {
        return false
    }
}
