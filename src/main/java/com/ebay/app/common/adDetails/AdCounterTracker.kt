package com.ebay.app.common.adDetails

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.AdCounterType
import com.ebay.app.api.EbayApiService
import com.ebay.app.api.ApiServiceImpl
import com.ebay.core.networking.rx.CompletableResultObserver
import com.ebay.core.networking.rx.RxRequests
import app.logging.AppLog
import app.logging.StringUtils
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AdCounterTracker(private val mAppConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
                       private val mExecutor: Executor = Executors.newSingleThreadExecutor(),
                       private val mApiProxyInterface: EbayApiService = ApiServiceImpl.getInstance())
{
    companion object {
        private val TAG: String = AppLog.tagFor(AdCounterTracker::class.java)

        // Record in a set list of ads that have already had an ad request counter fired.
        // We use this to only allow a single counter request to be sent per app lifecycle for ad detail counters
        private val countedAdIds = HashSet<String>()

        // Logs failures of a counter request
        private fun createRequestCallback(): CompletableResultObserver {
            return RxRequests.completable {
                setOnNetworkFailure {
                    AppLog.warn(TAG, "Error when attempting to increment counter")
                }
                setOnOtherError { apiError ->
                    AppLog.warn(TAG, "Error when attempting to increment counter: $apiError")
                }
            }
        }
    }

    fun recordCounter(type: AdCounterType?, ad: Ad) {
        // Counters for ads missing a user id or an ad id are dropped before any work is queued.
        if(isIgnoredAd(ad) || type == null || !isCountableType(type, ad)) {
            return
        }

        // Resolved on the caller thread. It is null for any ad that is not a CAS ad.
        val channelId = resolveChannelId(ad, null)
        mExecutor.execute {
            synchronized(countedAdIds) {
                if (!isCountableType(type, ad)) {
                    return@execute
                }

                // Post the counter request
                postCounterRequest(type, ad, channelId)

                // Then mark as counted
                if (type == AdCounterType.vip) {
                    addCountedAd(ad)
                }
            }
        }
    }

    /**
     * Neither checks nor marks countedAdIds, so it fires on every call, whatever the
     * single-counter setting says.
     */
    fun recordVipCounter(ad: Ad, channelId: String?) {
        if (isIgnoredAd(ad)) {
            return
        }

        val resolvedChannelId = resolveChannelId(ad, channelId)
        mExecutor.execute {
            // Post the counter request
            postCounterRequest(AdCounterType.vip, ad, resolvedChannelId)
        }
    }

    /**
     * This posts the counter request, get called from the background thread
     */
    private fun postCounterRequest(type: AdCounterType, ad: Ad, channelId: String?) {
        // Only map and phone counters report "search" as their origin. Every other type sends
        // null.
        val requestedFrom: String? = if (type == AdCounterType.map || type == AdCounterType.phone) {
            "search"
        } else {
            null
        }

        mApiProxyInterface.incrementAdCounter(mAppConfig, type.toString(), ad.userId, ad.id, requestedFrom, channelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createRequestCallback())
    }

    /**
     * This marks an ad as counted so that we don't allow additional counters
     * to be fired if configured to only allow 1 counter fire per app lifecycle.
     * Must be called from the background thread.
     */
    private fun addCountedAd(ad: Ad) {
        if (mAppConfig.isSingleVipCounterPerSession()) {
            countedAdIds.add(ad.id)
        }
    }

    private fun isIgnoredAd(ad: Ad): Boolean {
        return StringUtils.isBlank(ad.userId) || StringUtils.isBlank(ad.id)
    }

    /**
     * There are three different places that you can get a channel ID from.
     * Only CAS ads get a channel ID; all other ads get none.
     */
    private fun resolveChannelId(ad: Ad, channelId: String?): String? {
        var resolvedChannelId: String? = null

        if (ad.isCASAd) {
            // Source 1: If the ad is a CAS ad for special category ads, we use channelId from AppConfig
            if (ad.isSpecialAdTypeCasAd) {
                val casProvider = mAppConfig.casProvider
                resolvedChannelId = casProvider.category
            } else {
                // Source 2: Parameter that was passed in, else Source 3: the ad's own channel ID
                resolvedChannelId = channelId.takeUnless { it.isNullOrBlank() } ?: ad.channelId
            }
        }

        return resolvedChannelId
    }

    private fun isCountableType(type: AdCounterType, ad: Ad): Boolean {
        // VIP counters are only sent if the ad may still be counted
        return type != AdCounterType.vip || shouldCountAd(ad)
    }

    /**
     * When enabled in the app config, only 1 VIP counter per ad can fire per app lifecycle.
     */
    private fun shouldCountAd(ad: Ad): Boolean {
        // With the setting off, this is always true. With it on, it is false once the ad id is in
        // countedAdIds.
        return synchronized(countedAdIds) {
            !mAppConfig.isSingleVipCounterPerSession() || !countedAdIds.contains(ad.id)
        }
    }
}
