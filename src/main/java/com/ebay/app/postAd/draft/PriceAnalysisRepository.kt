/*
 * Defines the price analysis contract for ads, with one shared instance obtained through
 * PostAdConfig and a subclass that does nothing.
 */
package com.ebay.app.postAd.draft

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.postAd.config.PostAdConfig
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

abstract class PriceAnalysisRepository(private val apiProxy: EbayApiService = ApiServiceImpl.getDefaultInstance()) {

    companion object {

        /**
         * Built once, when the companion is first touched, from whatever PostAdConfig's
         * createAdFormBuilder returns.
         */
        private val instance: PriceAnalysisRepository = PostAdConfig.getInstance().createAdFormBuilder()

        @JvmStatic
        fun getInstance(): PriceAnalysisRepository {
            return instance
        }
    }

    private val trackedAds = Collections.synchronizedSet(mutableSetOf<Any>())
    private val cache = ConcurrentHashMap<Any, Any>()
    private val pendingAds = Collections.synchronizedSet(mutableSetOf<Any>())

    abstract fun analyze(ad: Ad)

    abstract fun reset()

    /**
     * Both analyze and reset are empty here, so calls through this type have no effect.
     */
    class NoOpPriceAnalysisRepository : PriceAnalysisRepository() {
        override fun analyze(ad: Ad) {}

        override fun reset() {}
    }
}
