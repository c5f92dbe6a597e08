/*
 * Inserts home feed row ads only when the home screen is in feed mode and the A/B test's option C
 * is on, using BaseAdInserter's placement loop. insertAds checks isEnabled first and then calls
 * refreshDefinitions, which replaces the row definitions with the category landing ads. It then
 * drops HomeFeedDisplayAd entries unless option C is on. A head ad is never placed.
 */
package com.ebay.app.sponsoredfeed

import com.ebay.app.abTesting.HomepageFeedAbTest
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.homefeed.sections.HomeScreenConfig
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.ads.AdSupplier
import com.ebay.app.sponsoredAd.definitions.ads.HomeFeedDisplayAd

open class HomeFeedDisplayAdInserter(
    private val homeFeedAbTest: HomepageFeedAbTest = HomepageFeedAbTest(),
    private val homeScreenConfig: HomeScreenConfig = HomeScreenConfig.getActiveInstance(),
    private val googlePlayServicesManager: PlayServicesStatus = PlayServicesStatus.getInstance(),
    private val adConfig: SponsoredAdConfig = SponsoredAdConfig.getInstance()
) : BaseAdInserter(false) {

    private fun isAbTestEnabled() = homeFeedAbTest.isOptionCEnabled

    // Returns the definition if it has to be removed, otherwise null
    private fun filterDisplayAd(definition: AdSupplier) =
            when (definition) {
                is HomeFeedDisplayAd -> if (homeFeedAbTest.isOptionCEnabled) null else definition
                else -> null
            }

    /**
     * Matches are gathered into a separate list and removed afterwards, so rowDefinitions is not
     * changed while it is being iterated.
     */
    private fun removeUnavailableAds() {
        val removalQueue: MutableList<AdSupplier> = rowDefinitions.mapNotNullTo(ArrayList()) { definition ->
            filterDisplayAd(definition)
        }
        removalQueue.forEach { rowDefinitions.remove(it) }
    }

    override fun refreshDefinitions(searchParameters: SearchParameters) {
        // The list is cleared and refilled in place, because rowDefinitions can only be reassigned
        // inside BaseAdInserter.
        rowDefinitions.clear()
        rowDefinitions.addAll(adConfig.getCategoryLandingAds(googlePlayServicesManager = googlePlayServicesManager))
        removeUnavailableAds()
    }

    // Only enabled in feed mode and when the A/B test allows these ads
    override fun isEnabled() = homeScreenConfig.isFeedMode() && isAbTestEnabled()

    /**
     * Returning false skips the insertRowAd call at position -1, so ads are added only after
     * organic ads.
     */
    override fun shouldInsertHeadAd(adList: MutableList<Ad>, position: Int): Boolean {
        return false
    }
}
