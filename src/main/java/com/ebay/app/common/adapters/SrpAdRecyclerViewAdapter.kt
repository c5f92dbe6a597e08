/*
 * Builds the search-results ad list, replacing entries whose provider marks an SRP sponsored slot
 * with sponsored-ad loaders (display, text, top or bottom). Each replaced entry is kept in
 * removedAds under its list index, so updateDfpParamData can strip every sponsored and AdSense row
 * and put the original entries back. srpAdCount caps how many loaders exist at once, using the
 * remote config value "iMaxSrpAdsInMemory"; past the cap, the earliest loader gives way to an
 * empty placeholder. The scroll position set by the caller decides whether a display ad starts
 * loading as soon as it is created.
 */
package com.ebay.app.common.adapters

import android.util.Log
import android.util.SparseArray
import android.view.ViewGroup
import app.logging.AppLog
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.base.BaseAdListFragment
import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter.DisplayType
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter.PageType
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter.ActivationMode
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.AdInterface.AdProvider
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AdPositionFinder
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.settings.FeatureSettings
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.EmptySponsoredAdProvider
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import java.util.ConcurrentModificationException

/**
 * This class extends [AdRepositoryListAdapter] for Srp.
 */
open class SrpAdRecyclerViewAdapter(fragment : BaseAdListFragment<*>,
                               repository: AdRepository,
                               pageType: PageType,
                               requestedViewType: DisplayType,
                               mode: ActivationMode) :
        AdRepositoryListAdapter(fragment, repository, pageType, requestedViewType, mode) {
    /**
     * Counts sponsored loaders created since the last removeSponsoredAds. It is raised in
     * enforceAdLimit and reset to 0 in removeSponsoredAds.
     */
    private var srpAdCount: Int = 0
    /**
     * Feeds only the debug log. It keeps growing across logAdsInRange calls and is reset only in
     * clearAdList.
     */
    private var organicAdCount: Int = 0
    /**
     * Passed to the top, text and bottom ad factories, and may be null.
     */
    private var adContainer: ViewGroup? = null
    /**
     * isVisibleAt treats 0 as meaning every position is visible.
     */
    private var scrollPosition: Int = 0
    /**
     * Maps a list index to the original entry that a sponsored container replaced there.
     */
    private val removedAds = SparseArray<AdInterface>()

    companion object {
        private val TAG = AppLog.tagFor(SrpAdRecyclerViewAdapter::class.java)
    }

    fun setAdContainer(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    override fun add(newAd: AdInterface) {
        val origin = mAdList.size
        val position = mAdList.size
        // loadNow is true, so an appended display ad starts loading at once, and the start index
        // of 0 means no placeholder is ever substituted.
        mAdList.add(wrapAd(newAd, position, true, 0))
        notifyItemRangeInserted(origin, 1)
        if (StateUtils().isSrpAdListDebug) {
            logAdsInRange(origin, 1)
        }
    }

    override fun setData(adList: List<AdInterface>) {
        val maxAds: Int = FirebaseRemoteConfigManager.getConfig().getLong("iMaxSrpAdsInMemory").toInt()
        // Entries that sit before adStartIndex and are SRP ads become empty placeholders in
        // createSponsoredAd.
        val adStartIndex = AdPositionFinder().findAdIndex(maxAds, adList)
        // Besides emptying the list, this clears removedAds and the organic count and calls
        // initAdSdks before the list is rebuilt.
        clearAdList()
        for (index in adList.indices) {
            // loadNow is false here, so a display ad loads right away only if isVisibleAt allows
            // it.
            mAdList.add(wrapAd(adList[index], index, false, adStartIndex))
        }
        notifyDataSetChanged()
        if (StateUtils().isSrpAdListDebug) {
            logAdsInRange(0, mAdList.size)
        }
    }

    /**
     * Wrap an ad and pass down position, whether to load it now, and the index at where we start loading ads.
     */
    private fun wrapAd(ad: AdInterface, position: Int, loadNow: Boolean, maxAdCount: Int): AdInterface {
        val container = createSponsoredAd(ad, position, loadNow, maxAdCount)
        if (container != null) {
            // Null while the base constructor's setData runs, before this class's fields are set.
            removedAds?.put(position, ad) // Save a reference so the ad can be restored later.
            return container
        }
        return ad
    }

    /**
     * @param position
     * @param loadNow
     * @param index Positions before this index get an empty placeholder instead of an SRP ad
     * @return [BaseSponsoredAd]
     */
    private fun createSponsoredAd(ad: AdInterface, position: Int, loadNow: Boolean, index: Int): BaseSponsoredAd? {
        // Example: with index 3, an SRP ad at position 1 becomes a placeholder. It skips
        // enforceAdLimit, so it does not count toward srpAdCount, but wrapAd still records the
        // original entry.
        if (position < index && AdPositionFinder().isSrpAd(ad))
            return EmptySponsoredAdProvider();
        var container: SponsoredAdLoader? = null
        // Any other provider leaves container null, and wrapAd then keeps the original ad.
        when (ad.adProvider) {
            AdProvider.NEW_SRP_DISPLAY_AD -> container = createDisplayAd(position, loadNow)
            AdProvider.NEW_SRP_TEXT_AD -> container = createTextAd(position)
            AdProvider.NEW_SRP_TEXT_AD_PAGE_BASED -> container = createTextAd(position)
            AdProvider.NEW_SRP_TOP_AD -> container = createTopAd()
            AdProvider.NEW_SRP_BOTTOM_AD -> container = createBottomAd(position)
            else -> {}
        }
        if (container != null) enforceAdLimit()
        return container
    }

    // Once the in-memory limit is reached, the first loaded sponsored ad is replaced by an empty placeholder
    private fun enforceAdLimit() {
        // A value of 0 or less disables the cap, but srpAdCount still goes up.
        val maxAdCount: Long = FirebaseRemoteConfigManager.getConfig().getLong("iMaxSrpAdsInMemory")

        if (maxAdCount > 0 && srpAdCount >= maxAdCount) {
            // The new loader is not yet in mAdList while wrapAd runs, so this finds an older
            // loader. Example: with a cap of 3 and srpAdCount at 3, the first loader is replaced
            // in place by a placeholder, and the count drops to 2, then rises back to 3.
            val indexToDestroy = mAdList.indexOfFirst { ad ->
                ad is BaseSponsoredAd && ad !is EmptySponsoredAdProvider
            }
            if (indexToDestroy >= 0) {
                destroyAdAt(indexToDestroy)
                addAtPosition(EmptySponsoredAdProvider(), indexToDestroy)
            }
            srpAdCount--
        }
        srpAdCount++

    }


    private fun createTopAd(): SponsoredAdLoader {
        return SponsoredAdConfig.getInstance().srpStrategy.createAd(SponsoredAdFactory.createSrpTopAd(dfpParamData, mSearchParameters, mContext, adContainer))
    }

    private fun createDisplayAd(position: Int, loadNow: Boolean): SponsoredAdLoader {
        // The second position argument is 1 plus the number of sponsored ads at indices up to and
        // including position.
        val container = SponsoredAdConfig.getInstance().srpStrategy.createAd(SponsoredAdFactory.createSrpDisplaySizedAd(dfpParamData, mSearchParameters, mContext, position, getSrpPosition(position)))
        // Only visible ads are loaded right away, unless loadNow is set
        if (loadNow || isVisibleAt(position)) {
            container.startLoad(null); Log.d(TAG, "Created ad at index: $position, load immediately: Y, scroll position: $scrollPosition")
        } else
            Log.d(TAG, "Created ad at index: $position, load immediately: N, scroll position: $scrollPosition")
        return container
    }

    private fun createTextAd(position: Int): SponsoredAdLoader {
        // The text ad receives how many SRP_TEXT_AD entries lie at or before its position.
        return SponsoredAdConfig.getInstance().srpStrategy.createAd(SponsoredAdFactory.createSrpTextAd(dfpParamData, mSearchParameters, mContext, position, countTextAdsBefore(position), adContainer))
    }

    private fun createBottomAd(position: Int): SponsoredAdLoader {
        return SponsoredAdConfig.getInstance().srpStrategy.createAd(SponsoredAdFactory.createSrpInlineBottomAd(dfpParamData, mSearchParameters, mContext, position, adContainer))
    }

    private fun createInlineAd(position: Int): SponsoredAdLoader {
        // Uses the syi strategy and the watchlist factory, unlike the SRP creators above. Only
        // appendBottomAd calls it.
        return SponsoredAdConfig.getInstance().syiStrategy.createAd(SponsoredAdFactory.createWatchlistInlineBottomAd(dfpParamData, mContext, position, getSrpPosition(position)))
    }

    fun setDfpPage(position: Int) {
        // Does nothing while no parameters are set.
        mDfpParamData?.referrer = position.toString()
    }

    override fun clearAdList() {
        // Uses ?. because setData, and through it this method, can run before removedAds is
        // assigned.
        removedAds?.clear()
        organicAdCount = 0
        SponsoredAdConfig.getInstance().srpStrategy.initAdSdks()
        super.clearAdList()
    }

    override fun removeAllAds() {
        // Sponsored rows are destroyed first and their saved originals are dropped, then the base
        // class removes the rest.
        removeSponsoredAds()
        removedAds.clear()
        super.removeAllAds()
    }

    fun setDfpParamData(paramData: SponsoredAdParams?) {
        mDfpParamData = paramData;
    }

    fun updateDfpParamData(paramData: SponsoredAdParams?) {

        // Order matters: the new params are set, then every sponsored and AdSense row is dropped,
        // then the originals return at their old indices. The restored entries are not wrapped
        // again. A watchlist placement then also gets an inline bottom ad once no more pages can
        // load.
        mDfpParamData = paramData
        if (mAdList.size > 0) {
            removeSponsoredAds()
            restoreRemovedAds()
            mDfpParamData?.let {
                if (it.placement == SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM) {
                    if (!canLoadMore()) appendBottomAd()
                }
            }

        }

    }

    fun removeSponsoredAds() {
        val adList = mutableListOf<Int>()
        // Indices are collected in ascending order, and destroyAds reverses them.
        mAdList.forEachIndexed { index, _ ->
            if (isSponsoredAdAt(index) || isAdsenseAt(index))
                adList.add(index)
        }
        destroyAds(adList)
        // Resets the cap counter, because no loaders remain in the list.
        srpAdCount = 0;
    }

    fun appendBottomAd(): Boolean {
        if (canAddBottomAd()) {
            val position = mAdList.size
            mAdList.add(createInlineAd(position))
            notifyItemInserted(position)
            // The row that was last before this one is also refreshed.
            if (position > 0) notifyItemChanged(position - 1)
            return true
        }
        return false
    }

    /**
     * Requires an enabled placement, at least one item, a last item that is not already sponsored,
     * and non-null params. Together these prevent two bottom ads in a row.
     */
    private fun canAddBottomAd() = isAdEnabledForPlacement() && actualItemCount > 0 && !isSponsoredAdAt(actualItemCount - 1) && mDfpParamData != null

    /**
     * SRP_DISPLAY follows the treebay flag, and WATCHLIST_INLINE_BOTTOM follows the tracking
     * setting. Any other placement, or null params, yields false.
     */
    private fun isAdEnabledForPlacement(): Boolean {
        var isEnabled = false
        mDfpParamData?.let {
            when (it.placement) {
                SponsoredAdPlacement.SRP_DISPLAY -> isEnabled = SponsoredAdConfig.getInstance().isTreebayEnabled
                SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM -> isEnabled = FeatureSettings.fromSettings().isTrackingEnabled
                else -> {}
            }
        }
        return isEnabled
    }


    fun setScrollPosition(scrollPosition: Int) {
        this.scrollPosition = scrollPosition
    }

    /**
     * SparseArray iterates keys in ascending order, so each ad goes back at its old index after
     * lower ones are in place. For example, keys 2 and 5 fill index 2 first, then 5. Keys
     * past the current list size are skipped. The size check stops the loop if removedAds changes
     * while it runs.
     */
    private fun restoreRemovedAds() {
        val size = removedAds.size()
        for (idx in 0 until size) {
            if (size != removedAds.size()) { throw ConcurrentModificationException() }
            val key = removedAds.keyAt(idx)
            val value = removedAds.valueAt(idx)
            if (key <= mAdList.size) { mAdList.add(key, value); notifyItemInserted(key) }
        }
        removedAds.clear()
    }

    /**
     * Destroying from the highest index down keeps the lower indices valid. For example, [1, 4, 7]
     * is destroyed as 7, 4, 1.
     */
    private fun destroyAds(indices: List<Int>) {
        val ids = mutableListOf<Int>()
        for (i in indices.size - 1 downTo 0) {
            ids.add(indices[i])
        }
        ids.forEach {
            destroyAdAt(it)
        }
    }

    /**
     * Scans indices 0 through position inclusive, stopping at actualItemCount. Example: with
     * sponsored rows at 0 and 3 and a position of 3, it returns 2, and getSrpPosition gives 3.
     */
    private fun countSponsoredAdsBefore(position: Int): Int {
        val count = actualItemCount
        var sponsoredAds = 0;
        for (i in 0 until count) {
            if (i > position)
                break
            if (isSponsoredAdAt(i)) {
                sponsoredAds++
            }
        }
        return sponsoredAds;
    }

    /**
     * Position relative to treebay ads and page position
     *
     * @param position
     */
    private fun getSrpPosition(position: Int): Int {
        // Number of sponsored ads up to and including the position, plus one
        return countSponsoredAdsBefore(position) + 1
    }

    private fun isAdsenseAt(position: Int): Boolean {
        // Both AdSense variants count, so removeSponsoredAds strips them along with the sponsored
        // loaders.
        return isAd(AdProvider.ADSENSE_AD, position) || isAd(AdProvider.ADSENSE_BACKFILL_AD, position)
    }

    private fun isSponsoredAdAt(position: Int): Boolean {
        return getItemAtPosition(position) is BaseSponsoredAd
    }

    /**
     * Position relative to text ads and page position
     *
     * @param position
     */
    private fun countTextAdsBefore(position: Int): Int {
        // Counts only SRP_TEXT_AD entries at indices 0 through position inclusive. Example: with
        // text ads at 2 and 5 and a position of 4, the result is 1.
        val count = actualItemCount
        var sponsoredAds = 0;
        for (i in 0 until count) {
            if (i > position)
                break
            if (isAd(AdProvider.SRP_TEXT_AD, i)) {
                sponsoredAds++
            }
        }
        return sponsoredAds;
    }

    private fun isVisibleAt(position: Int): Boolean {
        // Example: with scrollPosition 10, an ad at index 8 loads now and one at 12 waits. With
        // scrollPosition 0, every ad loads.
        return scrollPosition == 0 || position <= scrollPosition
    }

    private fun logAdsInRange(start: Int, count: Int) {
        val end = start + count
        var ad: AdInterface
        for (i in start until end) {
            ad = mAdList[i]
            // Only the logged range is counted, so add adds at most one, for the new entry.
            if (ad is Ad && ad.isOrganicAd) {
                organicAdCount++
            }
            AppLog.debug(TAG, "Srp index: $i, Organic ad count: $organicAdCount - ${describeAd(ad)}")
        }
    }

    private fun describeAd(ad: AdInterface): String {
        var description: String
        // A loader is described as its placement followed by its providers' class names, joined
        // with ", ". Any other entry is described by its provider.
        if (ad is SponsoredAdLoader) {
            description = "${ad.placement} : "
            for (i in ad.providers.withIndex()) {
                description += i.value.javaClass.simpleName
                if (i.index != ad.providers.size - 1) {
                    description += ", "
                }
            }

        } else {
            description = ad.adProvider.toString()
        }

        return description
    }

}
