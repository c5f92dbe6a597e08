/*
 * Keeps fetched purchasable item packages in memory, keyed by search parameters, and serves each
 * entry until it is ten minutes old. load either answers straight from the map or starts an
 * asynchronous fetch, whose CacheFetchCallback maps the raw response, stores it with a timestamp
 * and notifies. Every notification goes to the registered listener set plus the per-call callback.
 * The map and set are a plain HashMap and HashSet without locking, shared by load and the
 * callback.
 */
package com.ebay.app.featurePurchase.repositories

import com.ebay.app.cache.sync.DatedValue
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.featurePurchase.PurchasableItemPackageMapper
import com.ebay.app.featurePurchase.models.PurchasableItemPackage
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.featurePurchase.networking.apis.GetPurchasableFeaturesCallFactory
import kotlin.math.abs

/**
 * The protected constructor accepts a custom mapper and call factory; the private no-argument one
 * wires the defaults and is the one instance uses.
 */
class PurchasableItemCache protected constructor(private val purchasableItemMapper: PurchasableItemPackageMapper,
                                                 private val getPurchasableFeaturesCallFactory: GetPurchasableFeaturesCallFactory) {

    private val listeners = HashSet<PurchasableItemListener>()
    private val cache = HashMap<PurchasableItemSearchParameters, DatedValue<PurchasableItemPackage>>()

    private constructor() : this(PurchasableItemPackageMapper(), GetPurchasableFeaturesCallFactory())

    /**
     * A fresh entry is delivered synchronously through onLoadSucceeded alone, with no started or
     * finished events; a missing, expired or force-refreshed entry fires onLoadStarted and a
     * network request, and results arrive later through CacheFetchCallback.
     */
    fun load(parameters: PurchasableItemSearchParameters, forceRefresh: Boolean, callback: PurchasableItemListener) {
        if (isStale(parameters) || forceRefresh) {
            notifyLoadStarted(parameters, callback)
            getPurchasableFeaturesCallFactory.createCall(parameters).enqueue(CacheFetchCallback(this, parameters, callback))
            return
        }
        cache[parameters]?.let { datedPurchasableItemPackage -> notifyLoadSucceeded(parameters, datedPurchasableItemPackage.value, callback) }
    }

    private fun isStale(parameters: PurchasableItemSearchParameters): Boolean {
        val datedPurchasableItemPackage = cache[parameters]
        // abs counts a timestamp ahead of the clock as age too; e.g. an entry stamped at 1,000,000
        // ms and checked at 1,700,001 ms is 700,001 ms old, above 600,000, so it is stale.
        return datedPurchasableItemPackage == null ||
                abs(System.currentTimeMillis() - datedPurchasableItemPackage.timestamp) > getCacheTimeoutMillis()
    }

    /**
     * Adding callback to the listener set builds a new set, so a callback already registered is
     * notified once and the stored set is left unchanged.
     */
    private fun notifyLoadStarted(parameters: PurchasableItemSearchParameters, callback: PurchasableItemListener) {
        (listeners + callback).forEach { it.onLoadStarted(parameters) }
    }

    private fun notifyLoadFinished(parameters: PurchasableItemSearchParameters, callback: PurchasableItemListener) {
        (listeners + callback).forEach { it.onLoadFinished(parameters) }
    }

    /**
     * A null error is replaced with ApiError.networkFailure(), so listeners always receive a
     * non-null error.
     */
    private fun notifyLoadFailed(parameters: PurchasableItemSearchParameters, apiError: ApiError?, callback: PurchasableItemListener) {
        (listeners + callback).forEach { it.onLoadFailed(parameters, apiError ?: ApiError.networkFailure()) }
    }

    private fun notifyLoadSucceeded(parameters: PurchasableItemSearchParameters,
                                    pip: PurchasableItemPackage,
                                    callback: PurchasableItemListener) {
        (listeners + callback).forEach { it.onLoadSucceeded(parameters, pip) }
    }

    private fun getCacheTimeoutMillis(): Long {
        // 600,000 ms is ten minutes.
        return 600000L
    }

    companion object {
        /**
         * lazy uses Kotlin's default synchronized mode, so the shared instance is created once, on
         * first access.
         */
        val instance: PurchasableItemCache by lazy { PurchasableItemCache() }
    }

    class CacheFetchCallback(private val cacheInstance: PurchasableItemCache, private val parameters: PurchasableItemSearchParameters, private val callback: PurchasableItemListener) : ApiCallback<RawPurchasableFeatureGroupList>() {

        override fun onSuccess(rawItems: RawPurchasableFeatureGroupList?) {
            cacheInstance.notifyLoadFinished(parameters, callback)

            // A null mapping result is cached as an empty package, so a later load within the
            // timeout reports success with it instead of refetching.
            val pip = cacheInstance.purchasableItemMapper.mapPackage(rawItems) ?: PurchasableItemPackage()
            cacheInstance.cache[parameters] = DatedValue(pip)
            cacheInstance.notifyLoadSucceeded(parameters, pip, callback)
        }

        override fun onFail(error: ApiError?) {
            // A failure does not touch the cache, so any older entry stays as it was.
            cacheInstance.notifyLoadFinished(parameters, callback)
            cacheInstance.notifyLoadFailed(parameters, error, callback)
        }
    }
}
