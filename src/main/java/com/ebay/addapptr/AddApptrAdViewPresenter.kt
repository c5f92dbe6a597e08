/*
 * Decides whether an ad must be loaded before display: loadAd starts a load with its own callback
 * for an unloaded ad, or shows a loaded ad at once. Only AddApptrAd instances reach the view, and
 * load errors are ignored.
 */
package com.ebay.addapptr

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd

class AddApptrAdViewPresenter(private val view: AddApptrAdViewContract) {

    private val listener: BaseSponsoredAd.AdLoadCallback = object : BaseSponsoredAd.AdLoadCallback {
        override fun onAdLoaded(ad: BaseSponsoredAd) {
            showAdIfLoaded(ad)
        }

        override fun onError() {

        }
    }


    private fun showAdIfLoaded(ad : BaseSponsoredAd?) {
        ad?.let { baseAd ->
            asAddApptrAd(baseAd)?.let {
                view.showAd(it)
            }
        }

    }

    fun loadAd(ad: BaseSponsoredAd) {
        if (!ad.isLoaded) {
            ad.startLoad(listener)
        } else {
            showAdIfLoaded(ad)
        }
    }
}
