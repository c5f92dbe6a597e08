/*
 * Forwards both load outcomes, the loaded ad and an error, unchanged to the wrapped provider
 * listener.
 */
package com.ebay.addapptr

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

class AddApptrListenerWrapper(private val listener: SponsoredAdProvider.LoadListener) : BaseSponsoredAd.AdLoadCallback {

    override fun onAdLoaded(ad: BaseSponsoredAd) {
        listener.onAdLoaded(ad)
    }

    override fun onError() {
        listener.onError()
    }
}
