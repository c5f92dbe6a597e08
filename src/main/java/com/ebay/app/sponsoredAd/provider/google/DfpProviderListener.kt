/*
 * Load callback for DfpSponsoredAdProvider: on success it passes the provider's stored ad to the
 * listener when one is present, then sends the first-ad analytics event. Errors go straight to the
 * listener.
 */
package com.ebay.app.sponsoredAd.provider.google

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

internal class DfpProviderListener(
    private val presenter: DfpSponsoredAdProvider,
    private val listener: SponsoredAdProvider.LoadListener
) : BaseSponsoredAd.AdLoadCallback {
    override fun onAdLoaded(baseAd: BaseSponsoredAd) {
        val ad = DfpSponsoredAdProvider.getDfpAd(presenter)
        if (ad != null) {
            listener.onAdLoaded(ad)
        }

        DfpSponsoredAdProvider.onFirstAdLoaded(presenter)
    }

    override fun onError() {
        listener.onError()
    }
}
