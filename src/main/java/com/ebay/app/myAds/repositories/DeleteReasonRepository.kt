package com.ebay.app.myAds.repositories

import com.ebay.app.api.proxy.ApiProxyInterface
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.common.utils.extensions.doNothing
import com.ebay.app.deletead.model.DeleteAdRequest
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DeleteReasonRepository(
        private val apiProxyInterface: ApiProxyInterface = ApiServiceImpl.getInstance()
) {
    // Starts as an empty list. Because lastFetchTime starts at zero, the first call always
    // replaces it.
    private var cachedReasons: AdDeletedReasonRX = Single.just(listOf())
    private var lastFetchTime: Long = 0

    companion object {
        @JvmStatic
        val instance: DeleteReasonRepository by lazy { DeleteReasonRepository() }
    }

    fun getAdDeleteReasons(): Single<List<DeleteAdRequest>> {
        // Re-fetch once the cached reasons are older than five minutes
        if (System.currentTimeMillis() - lastFetchTime > 300000L) {
            cachedReasons = apiProxyInterface.getAdDeleteReasons().map<AdDeletedReason> { it }.subscribeOn(Schedulers.io()).cache()
            // Subscribing here starts the fetch right away. lastFetchTime is set only on success,
            // so after a failure the next call fetches again. cache() still replays the error to
            // callers of the returned Single.
            cachedReasons.subscribe(
                    Consumer<AdDeletedReason> { lastFetchTime = System.currentTimeMillis() },
                    Consumer<Throwable> { doNothing() })
        }

        return cachedReasons
    }

    /**
     * Clear the cache. This sets the lastFetchTime so we force a re-fetch next
     * time we need the data.
     */
    fun clearCache() {
        // Zero makes the age check exceed five minutes, so the next call re-fetches.
        lastFetchTime = 0
    }
}
