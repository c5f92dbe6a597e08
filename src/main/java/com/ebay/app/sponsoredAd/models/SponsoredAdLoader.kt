/*
 * Loads one sponsored ad by trying its providers in turn until one succeeds. startLoad stores the
 * caller's callback and queues an attempt on a background executor. The current provider answers
 * through onAdLoaded or onError, and onError advances to the next provider and calls startLoad
 * again. Results reach the callback on the main thread.
 */
package com.ebay.app.sponsoredAd.models

import android.os.Handler
import android.os.Looper
import app.logging.AppLog
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.AdInterface
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Ad wrapper that handles loading failure with the providers configured.
 *
 * This implementation will iterate through the configured providers in the order of precedence
 * ([providers]) and returns a [BaseSponsoredAd] once LOADED or an ERROR if none of the
 * configured providers was able to fetch the ad.
 *
 * This implementation serves only one AdProvider at a time.
 */
open class SponsoredAdLoader(
    paramData: SponsoredAdParamData,
    vararg adProviders: SponsoredAdProvider,
) : BaseSponsoredAd(paramData), SponsoredAdProvider.LoadListener {
    /**
     * Tried in constructor order; providerIndex marks the one in use, and reaching providers.size
     * means every provider has failed.
     */
    val providers: MutableList<SponsoredAdProvider> = ArrayList()
    private var providerIndex = 0
    private var loadedAd: BaseSponsoredAd? = null
    private var openedListener: AdOpenedListener? = null
    /**
     * While set, startLoad starts no new attempt and only swaps the callback.
     */
    private var loading = false
    private var destroyed = false

    private var pendingCallback: AdLoadCallback? = null

    val placement: SponsoredAdPlacement
        get() = paramData.sponsoredAdPlacement

    /**
     * True only when the SRP sponsored-ad config flag is on and the placement is SRP_TOP or
     * SRP_TEXT.
     */
    val isSrpPlacement: Boolean
        get() = (AppConfig.getInstance().isSrpSponsoredAdEnabled()
                &&
                (paramData.sponsoredAdPlacement == SponsoredAdPlacement.SRP_TOP ||
                        paramData.sponsoredAdPlacement == SponsoredAdPlacement.SRP_TEXT))

    init {
        providers.addAll(listOf(*adProviders))
    }

    override fun getAdProvider(): AdInterface.AdProvider {
        return AdInterface.AdProvider.SPONSORED_AD
    }

    private fun startCurrentProvider() {
        providers.getOrNull(providerIndex)?.onReset()
    }

    private fun hasMoreProviders(): Boolean {
        return providerIndex < providers.size
    }

    private fun loadInBackground() {
        // Set before queuing, so a second startLoad made before the task runs does not queue
        // another attempt.
        loading = true
        executor.execute(Runnable {
            if (hasMoreProviders()) {
                val provider = providers[providerIndex]
                loading = true
                AppLog.debug(
                    TAG,
                    "loading ad from:[" + providerIndex + "]" + provider.javaClass.getSimpleName() + " : " + paramData.sponsoredAdPlacement
                )
                // The loader's own context wins, with the provider's as fallback, and the provider
                // gets a copy of the loader's param data carrying that context; with neither, the
                // attempt ends in an error.
                val context = paramData.context ?: provider.paramData.context
                context?.apply {
                    provider.paramData = paramData.copy(context = context)
                    provider.loadAd(this@SponsoredAdLoader)
                } ?: run {
                    loading = false
                    postError()
                }
            } else {
                loading = false
                postError()
            }
        })
    }

    private fun postError() {
        Handler(Looper.getMainLooper()).post(Runnable {
            this.pendingCallback?.onError()
            this.pendingCallback = null
        })
    }

    private fun postLoaded(ad: BaseSponsoredAd) {
        Handler(Looper.getMainLooper()).post(Runnable {
            this.pendingCallback?.onAdLoaded(ad)
            this.pendingCallback = null
        })
    }

    /**
     * Resets the current provider, destroys any loaded ad and marks the loader destroyed, so an ad
     * arriving later is destroyed in handleAdLoaded rather than kept.
     */
    public override fun destroy() {
        super.destroy()
        this.startCurrentProvider()
        if (loadedAd != null) {
            loadedAd!!.destroy()
            loadedAd = null
        }
        destroyed = true
    }

    override val isLoaded: Boolean
        get() = loadedAd != null

    /**
     * Moves on and retries with the same callback; with two providers that both fail, the index
     * goes 0, 1, 2 and the third pass posts the error.
     */
    override fun onError() {
        AppLog.debug(TAG, "onError: " + paramData.sponsoredAdPlacement)
        this.startCurrentProvider()
        providerIndex++
        loading = false
        startLoad(pendingCallback)
    }

    override fun pause() {
        if (loadedAd != null) {
            loadedAd!!.pause()
        }
    }

    override fun resume() {
        if (loadedAd != null) {
            loadedAd!!.resume()
        }
    }

    fun setAdOpenedListener(openedListener: AdOpenedListener?) {
        this.openedListener = openedListener
    }

    override fun startLoad(callback: AdLoadCallback?) {
        this.pendingCallback = callback
        // During a load only the callback is replaced, so the running attempt answers the latest
        // caller.
        if (!loading) {
            if (isLoaded) {
                loadedAd?.let { postLoaded(it) } ?: postError()
            } else {
                if (!hasMoreProviders()) {
                    postError();
                } else {
                    loadInBackground();
                }
            }
        }
    }

    override fun onAdLoaded(ad: BaseSponsoredAd) {
        handleAdLoaded(ad)
        postLoaded(ad)
    }

    /**
     * Can also be called directly: it re-stores the ad, by default the current one, and posts it,
     * or an error when there is none, to a given callback on the main thread.
     */
    fun handleAdLoaded(ad: BaseSponsoredAd? = loadedAd, callback: AdLoadCallback? = null) {
        AppLog.debug(TAG, "onAdLoaded: " + paramData.sponsoredAdPlacement)
        // After destroy the arriving ad is destroyed and the pending callback dropped, so the
        // postLoaded that follows in onAdLoaded finds nothing to notify unless startLoad ran
        // again.
        if (destroyed) {
            ad?.destroy()
            this.loading = false
            this.pendingCallback = null
        } else {
            loadedAd = ad
            loadedAd?.setOpenedListener(openedListener)
            loading = false
            if (callback != null) {
                Handler(Looper.getMainLooper()).post(Runnable {
                    if (ad != null) callback.onAdLoaded(ad) else callback.onError()
                })
            }
        }
    }

    companion object {
        val TAG: String = AppLog.tagFor(SponsoredAdLoader::class.java)
        /**
         * One thread for all loaders, so background attempts from different placements run one
         * after another.
         */
        private val executor: Executor = Executors.newSingleThreadExecutor()
    }
}
