package com.ebay.app.sponsoredAd.models

import android.util.Log
import com.ebay.app.common.models.AdInterface
import com.ebay.app.ads.display.view.SponsoredAdView

/**
 * Listener and callback are only stored here. Nothing in this class invokes them, so subclasses
 * decide when they fire.
 */
abstract class BaseSponsoredAd(val paramData: SponsoredAdParamData) : AdInterface {
    private var openedListener: AdOpenedListener? = null
    private var loadCallback: AdLoadCallback? = null
    fun setOpenedListener(openedListener: AdOpenedListener?) {
        this.openedListener = openedListener
    }

    fun setLoadCallback(loadCallback: AdLoadCallback?) {
        this.loadCallback = loadCallback
    }

    fun getLoadCallback(): AdLoadCallback? {
        return loadCallback
    }

    fun getOpenedListener(): AdOpenedListener? {
        return openedListener
    }

    /**
     * Destroys the ad and releases the context held by the [SponsoredAdParamData].
     */
    override fun destroy() {
        Log.d("SponsporedAdLeakCheck", "Destroying " + paramData.sponsoredAdPlacement)
        paramData.clearContext()
    }

    /**
     * The callback may be null. The loader swaps its pending callback while a load is in flight.
     */
    abstract fun startLoad(callback: AdLoadCallback?)
    abstract val isLoaded: Boolean
    /**
     * Defaults to null; subclasses that have a tracking view override it.
     */
    open val adTracking: SponsoredAdView?
        get() = null

    /**
     * The view that shows this ad once it has loaded; null when the ad has none.
     */
    open fun createView(): SponsoredAdView? = null

    interface AdOpenedListener {
        fun onAdOpened()
    }

    interface AdLoadCallback {
        fun onAdLoaded(ad: BaseSponsoredAd)
        fun onError()
    }
}
