package com.ebay.app.home.repositories

import app.logging.AppLog
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.cache.sync.RunnableTask
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.sponsoredfeed.HomeFeedDisplayAdInserter
import com.ebay.app.sponsoredfeed.HomeFeedNativeAdInserter

/**
 * The ads of the home feed, loaded page by page from the home page feed endpoint for the locations
 * chosen on the home screen. The feed only reads ads: adding, changing or deleting them is not
 * supported.
 */
class AdsRepository private constructor(
    private val apiService: EbayApiService = ApiServiceImpl.getInstance(),
    private val stateUtils: StateUtils = StateUtils()
) : ReadOnlyAdRepository() {

    /** The last page of ads loaded. */
    var currentAdList: AdList? = null
        private set

    private val inserters = listOf(HomeFeedNativeAdInserter(), HomeFeedDisplayAdInserter())

    private val searchParameters: SearchParameters
        get() = SearchParametersFactory.Builder().setLocationIds(stateUtils.homeSearchLocationIds).build()

    override fun getAds(forceRefresh: Boolean, loadMore: Boolean) {
        mForcingRefresh = mForcingRefresh || forceRefresh || currentSize == 0
        val page = when {
            isForcingRefresh -> 0
            loadMore && canLoadMore() -> mCurrentPage + 1
            else -> {
                deliverCachedList()
                return
            }
        }
        mRepositoryTaskQueue.submit(createGetAdsTask(page, mPageSize))
    }

    override fun createGetAdsTask(nextParamPage: Int, pageSize: Int) = RunnableTask {
        updateProgress(true)
        val params = searchParameters.getMapForRequest(LocationCache.getInstance())
        apiService.homePageFeed(params, nextParamPage, pageSize).enqueue(PageCallback(nextParamPage))
    }

    /**
     * The ads to show for the given organic ads, with the sponsored ads placed between them.
     */
    fun getAdsToInsert(ads: List<Ad>, position: Int = 0): List<Ad> {
        val list = ads.toMutableList()
        inserters.forEach { it.insertAds(list, searchParameters, position) }
        return list
    }

    /**
     * The ads to show for an ad added at the given feed position, by position; a non-organic ad
     * maps to null.
     */
    fun addAd(ad: Ad, position: Int): Map<Int, Ad?> =
        getAdsToInsert(listOf(ad), position)
            .withIndex()
            .associate { (index, item) -> position + index to item.takeIf { it !== ad || ad.isOrganicAd } }

    /** Drops the loaded ads and stops loading, keeping the listeners. */
    public override fun resetContent() {
        super.resetContent()
        currentAdList = null
    }

    /** Stops a load in progress; the loaded ads stay. */
    fun reset() {
        mRepositoryTaskQueue.clear()
        updateProgress(false)
        mForcingRefresh = false
    }

    private inner class PageCallback(private val page: Int) : ApiCallback<AdList>() {

        override fun onSuccess(response: AdList) {
            AppLog.debug(TAG, "home feed page $page: ${response.adList.size} ads")
            mCurrentPage = page
            currentAdList = response
            mLastUpdateTime = System.currentTimeMillis()
            cacheAndNotifyListeners(response)
        }

        override fun onFail(apiError: ApiError) {
            onNetworkErrorWhileRetrievingAds(apiError)
        }
    }

    companion object {
        private val TAG = AppLog.tagFor(AdsRepository::class.java)

        private val sharedInstance: AdsRepository by lazy { AdsRepository() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }
}
