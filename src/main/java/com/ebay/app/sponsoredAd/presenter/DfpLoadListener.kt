/*
 * Callback that DfpPresenter passes to startLoad: on success it shows the view with the ad given
 * at construction, not the callback argument, and on error it hides the ad.
 */
package com.ebay.app.sponsoredAd.presenter

import com.ebay.app.sponsoredAd.adProvider.AdRequestDecorator
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd

class DfpLoadListener(
    private val ad: AdRequestDecorator?,
    private val presenter: DfpPresenter
) : BaseSponsoredAd.AdLoadCallback {
    override fun onAdLoaded(baseAd: BaseSponsoredAd) {
        presenter.view.show()
        presenter.view.showDfpAd(ad)
    }

    override fun onError() {
        presenter.view.hideAd()
    }
}
