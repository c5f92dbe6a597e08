/*
 * Drives a DfpView for one sponsored ad: showAd clears the view, then either shows an already
 * loaded AdRequestDecorator at once or starts loading it. Loading uses a DfpLoadListener, which
 * later shows the ad or hides it on error.
 */
package com.ebay.app.sponsoredAd.presenter

import com.ebay.app.sponsoredAd.adProvider.AdRequestDecorator
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd

/**
 * Presenter layer that is responsible for displaying a DFP ad on an Android view
 */
open class DfpPresenter(val view: DfpView) {
    private fun resetView() {
        view.hideAd()
        view.hideProgress()
    }

    fun showAd(ad: BaseSponsoredAd) {
        // Anything that is not an AdRequestDecorator leaves the view reset and hidden.
        val adRequest: AdRequestDecorator? = ad as? AdRequestDecorator
        resetView()
        if (adRequest != null) {
            adRequest.resume()
            if (adRequest.isLoaded) {
                view.show()
                view.showDfpAd(adRequest)
            } else {
                adRequest.startLoad(DfpLoadListener(adRequest, this))
            }
        }
    }

    interface DfpView {
        fun show()

        fun hideAd()

        fun hideProgress()

        fun showDfpAd(ad: AdRequestDecorator?)
    }
}
