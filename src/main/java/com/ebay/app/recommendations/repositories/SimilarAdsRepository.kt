/*
 * Loads the similar ads of one ad id with a single request and hands the answer to the base
 * repository's cache and listeners.
 */
package com.ebay.app.recommendations.repositories

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.cache.sync.RunnableTask
import com.ebay.app.common.models.AdList
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.home.repositories.ReadOnlyAdRepository

/**
 * The ads similar to one ad, loaded in one page from the similar-items endpoint. The list only
 * reads ads.
 */
class SimilarAdsRepository(
    private val adId: String,
    private val apiService: EbayApiService = ApiServiceImpl.getInstance()
) : ReadOnlyAdRepository() {

    override fun getAds(forceRefresh: Boolean, silentUpdate: Boolean) {
        // Ads already held come from the cache unless a refresh is forced.
        if (!forceRefresh && currentSize > 0) {
            deliverCachedList()
            return
        }
        mForcingRefresh = true
        mRepositoryTaskQueue.submit(createGetAdsTask(0, mPageSize))
    }

    /**
     * Each run asks for the whole list for adId, whatever page and size it is given.
     */
    override fun createGetAdsTask(nextParamPage: Int, pageSize: Int) = RunnableTask {
        updateProgress(true)
        apiService.getSimilarAds(adId).enqueue(object : ApiCallback<AdList>() {
            override fun onSuccess(response: AdList) {
                // The time is stored before the listeners hear of the new list.
                mLastUpdateTime = System.currentTimeMillis()
                cacheAndNotifyListeners(response)
            }

            override fun onFail(apiError: ApiError) {
                onNetworkErrorWhileRetrievingAds(apiError)
            }
        })
    }
}
