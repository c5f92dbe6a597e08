/*
 * Drives an AdSenseView for one sponsored ad: showAd first clears the view, then either shows an
 * already loaded AdSenseSponsoredAd at once or starts loading it with this presenter as the
 * callback. A load error hides the ad again.
 */
package com.ebay.app.sponsoredAd.presenter

import com.ebay.app.sponsoredAd.adProvider.AdSenseSponsoredAd
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd

/**
 * Presenter layer that is responsible for displaying a AdSense ad on an Android view
 */
class AdSensePresenter(private val view: AdSenseView) :
    BaseSponsoredAd.AdLoadCallback {

    private fun resetView() {
        view.hideAd()
        view.hideProgress()
    }

    fun showAd(ad: BaseSponsoredAd) {
        // Ads of any other type are ignored after the reset, so the view stays hidden.
        val adProvider: AdSenseSponsoredAd? = ad as? AdSenseSponsoredAd
        resetView()
        if (adProvider != null) {
            adProvider.resume()
            if (adProvider.isLoaded) {
                view.show()
                view.showAdSenseAd(adProvider)
            } else {
                adProvider.startLoad(this)
            }
        }
    }

    // AdLoadCallback
    override fun onAdLoaded(ad: BaseSponsoredAd) {
        // do nothing
    }

    override fun onError() {
        view.hideAd()
    }

    interface AdSenseView {
        fun show()

        fun hideAd()

        fun showAdSenseAd(ad: AdSenseSponsoredAd)

        fun hideProgress()
    }
}
