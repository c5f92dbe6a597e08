/*
 * Binds one SponsoredAdLoader at a time to a list row through the callback. bind releases the
 * previous loader, clears the row and starts a load. A loaded ad is shown with the id taken from
 * setParams, and onAdOpened passes taps on the ad to the callback.
 */
package com.ebay.app.prebid.presenter

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

/**
 * Loads the ad of a sponsored row of an ad list. When no ad fills the row, it shows the post-an-ad
 * call to action instead.
 */
class SponsoredAdPresenter(private val callback: SponsoredAdCallback) : BaseSponsoredAd.AdLoadCallback,
    BaseSponsoredAd.AdOpenedListener {

    interface SponsoredAdCallback {
        fun show()
        fun hide()
        fun onAdClicked()
        fun onAdClosed()
        fun onHidden()
        fun showAdView(ad: BaseSponsoredAd)
        fun setAdId(adId: Long)
        fun clearAdView()
        fun addCtaView()
    }

    private var loader: SponsoredAdLoader? = null
    /**
     * Stays -1 until setParams gives a list position, and goes back to -1 when that position is
     * null.
     */
    private var adId: Long = -1

    fun bind(ad: SponsoredAdLoader) {
        release()
        loader = ad
        ad.setAdOpenedListener(this)
        callback.clearAdView()
        val current = ad
        // Results are passed on only while this loader is still the bound one, so a late answer
        // for a row that was rebound or released is dropped.
        ad.startLoad(object : BaseSponsoredAd.AdLoadCallback {
            override fun onAdLoaded(ad: BaseSponsoredAd) {
                if (loader === current) this@SponsoredAdPresenter.onAdLoaded(ad)
            }

            override fun onError() {
                if (loader === current) this@SponsoredAdPresenter.onError()
            }
        })
    }

    fun setParams(params: SponsoredAdParamData) {
        adId = params.listPosition?.toLong() ?: -1
    }

    fun release() {
        loader?.setAdOpenedListener(null)
        loader = null
    }

    override fun onAdLoaded(ad: BaseSponsoredAd) {
        // A released presenter ignores any callback that reaches it directly.
        if (loader == null) return
        if (ad == null) {
            onError()
            return
        }
        callback.showAdView(ad)
        callback.setAdId(adId)
        callback.show()
    }

    override fun onError() {
        if (loader == null) return
        callback.clearAdView()
        callback.addCtaView()
        callback.show()
    }

    override fun onAdOpened() {
        callback.onAdClicked()
    }
}
