package com.ebay.app.prebid.presenters

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

/**
 * Loads the ad of a [SponsoredAdLoader] into a loader view: progress while it loads, the ad when
 * one fills the slot, and the view hidden when none does.
 */
open class SponsoredAdPresenter(private val callback: SponsoredAdCallback) : BaseSponsoredAd.AdLoadCallback {

    interface SponsoredAdCallback {
        fun show()
        fun hide()
        fun onNoAd()
        fun showProgress()
        fun hideProgress()
        fun updateTimer(progress: Long)
        fun attachAd(ad: BaseSponsoredAd)
        fun destroy()
    }

    private var loader: SponsoredAdLoader? = null

    fun display(ad: SponsoredAdLoader) {
        release()
        loader = ad
        callback.showProgress()
        ad.startLoad(this)
    }

    /** Loads the slot again with other params, through the same providers. */
    fun applyParams(params: SponsoredAdParamData) {
        loader?.let { display(SponsoredAdLoader(params, *it.providers.toTypedArray())) }
    }

    fun isActive(): Boolean = loader != null

    fun release() {
        loader?.destroy()
        loader = null
    }

    override fun onAdLoaded(ad: BaseSponsoredAd) {
        if (loader == null) return
        callback.hideProgress()
        callback.destroy()
        if (ad != null) {
            callback.attachAd(ad)
            callback.show()
        } else {
            onError()
        }
    }

    override fun onError() {
        if (loader == null) return
        callback.hideProgress()
        callback.hide()
        callback.onNoAd()
    }
}
