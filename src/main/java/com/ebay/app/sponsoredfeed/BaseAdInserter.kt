package com.ebay.app.sponsoredfeed

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.externalPartner.TreebayAdManager
import com.ebay.app.externalPartner.treebay.TreebayRemoteConfig
import com.ebay.app.search.cache.AdSelector
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.ads.SponsoredAdSlot
import com.ebay.app.sponsoredAd.definitions.ads.AdSupplier
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

/** Base ad inserter.
 *
 * Interacts with the row definitions and inserts the appropriate ad into the list at the given position.
 */
open class BaseAdInserter(
        private val enabled: Boolean,
        private val adConfig: SponsoredAdConfig,
        private val adSenseConfig: AdSenseConfig,
        private val treebayConfig: TreebayRemoteConfig,
        private val googlePlayServicesManager: PlayServicesStatus,
        private val treebayListingProvider: TreebayAdManager
) : AdSelector {

    constructor(enabled: Boolean)
            : this(
            enabled,
            SponsoredAdConfig.getInstance(),
            AdSenseConfig.getInstance(),
            TreebayRemoteConfig(),
            PlayServicesStatus.getInstance(),
            TreebayAdManager.getInstance()
    )

    /**
     * Subclasses clear and refill this list in place. Order matters: insertRowAd and selectAd both
     * use the first definition that matches.
     */
    var rowDefinitions: MutableList<AdSupplier> = mutableListOf()
        private set

    private var positionDefinitions: List<SponsoredAdSlot> = ArrayList()

    protected open fun insertAds(adList: MutableList<Ad>, startPosition: Int) {
        // Build the new list separately and copy it back into adList at the end
        val adsAsList = ArrayList<Ad>()
        // Counts organic ads seen so far, not list indices. Row definitions are matched against
        // this counter.
        var position = startPosition
        // Insert a head ad first if one is due
        if (shouldInsertHeadAd(adList, startPosition)) {
            // The head ad is matched at position -1, and its returned position is discarded, so it
            // never shifts the positions of later row ads.
            insertRowAd(adsAsList, -1)
        }

        for ((index, currentAd) in adList.withIndex()) {
            // A row ad is only inserted after an organic ad that is last in the list
            // or followed by another organic ad
            val nextAd: Ad? = if (index + 1 < adList.count()) adList[index + 1] else null

            // Add the current ad in the list
            adsAsList.add(currentAd)
            if (currentAd.isOrganicAd()) {
                if (nextAd == null || nextAd.isOrganicAd()) {
                    // insertRowAd returns position + 1 when the inserted ad has an active
                    // sponsorship, so that ad uses up a slot of its own.
                    position = insertRowAd(adsAsList, position)
                }
                // Only organic ads advance the counter, so non-organic entries already in the list
                // do not shift the ad pattern.
                position += 1
            }
        }
        // The caller's list is refilled rather than replaced, so any holder of the same list
        // reference sees the inserted ads.
        adList.clear()
        adList.addAll(adsAsList)
    }

    protected open fun shouldInsertHeadAd(adList: MutableList<Ad>, position: Int): Boolean {
        // A head ad is added only for a non-empty first page (position 0) that does not already
        // start with a placeholder, so running this twice does not add a second head ad.
        return adList.count() > 0 && position == 0 && adList[0] is SponsoredAdPlaceholder == false
    }

    override fun insertAds(adList: MutableList<Ad>, searchParameters: SearchParameters, position: Int) {
        if (!isEnabled()) {
            return
        }
        refreshDefinitions(searchParameters)
        insertAds(adList, position)
    }

    open fun refreshDefinitions(searchParameters: SearchParameters) {
        positionDefinitions = adConfig.adSenseDisplays
        rowDefinitions = adConfig.getSrpAds(
                enabled,
                searchParameters,
                adSenseConfig,
                treebayConfig,
                treebayListingProvider,
                googlePlayServicesManager) as MutableList<AdSupplier>
    }

    // Does this position come at the right time to insert an ad from the given definition?
    protected fun matchesPosition(definition: AdSupplier, position: Int): Boolean {
        val definitionInterval = definition.position
        // Example: with getAdCount() 3 and interval 5, offset is 2, so ads match at positions 2,
        // 7, 12 and so on. With interval -1 they match only at 2. Positions below the offset never
        // match.
        val offset = (definition.adCount - 1)
        if (definitionInterval == -1) {
            // An interval of -1 inserts the ad only once, at its offset
            return position == offset
        } else if (position >= offset && ((position - offset) % definition.position == 0)) {
            return true
        }
        return false
    }

    override fun selectAd(adList: MutableList<Ad>, adProvider: AdInterface.AdProvider): Ad? {
        // Find the first definition for this provider which has sponsored ads.
        val adSupplier = rowDefinitions.firstOrNull { it.ad?.getAdProvider() == adProvider && it.hasSponsoredAds(adList) }
                ?: return null
        val addedAd: Ad = adSupplier.ad
        adList.add(addedAd)
        return addedAd
    }

    // Add row ad at position if needed
    open fun insertRowAd(newAdList: MutableList<Ad>, position: Int): Int {
        // Insert the first defined ad that fits this position
        var currentPosition = position
        for (definition in rowDefinitions) {
            val ad = getAdForRow(definition, currentPosition)
            if (ad != null) {
                newAdList.add(ad)
                // A sponsorship ad takes up its own slot, so the counter moves past it.
                if (definition.isSponsorshipActive) {
                    currentPosition += 1
                }
                // Only one ad is inserted per row, even if later definitions also match.
                break // We only want to insert one ad
            }
        }
        return currentPosition
    }

    // Get an ad at this row if the definition is available and it is the correct position.
    open fun getAdForRow(definition: AdSupplier, position: Int): Ad? {
        return if (definition.isAvailable && matchesPosition(definition, position)) {
            definition.ad
        } else {
            null
        }
    }

    override fun getAd(adPosition: Int): Ad? {
        // Takes the first enabled slot at or before adPosition, so the order of adSenseDisplays
        // decides which slot wins.
        return positionDefinitions.firstOrNull { it.isEnabled && it.position <= adPosition }?.createAd()
    }

    /**
     * The base inserter is always on; subclasses narrow this.
     */
    protected open fun isEnabled(): Boolean {
        return true
    }
}
