/*
 * Bridges an AdSense ad's load callback to a provider LoadListener, sending success through the
 * provider's notifyAdReady and failure through handleError so subclasses can adjust both.
 */
package com.ebay.app.sponsoredAd.provider.google

import com.ebay.app.sponsoredAd.adProvider.AdSenseSponsoredAd
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

internal class AdSenseProviderListener(
    private val provider: AdSenseSponsoredAdProvider,
    private val listener: SponsoredAdProvider.LoadListener,
    private val ad: AdSenseSponsoredAd
) : BaseSponsoredAd.AdLoadCallback {
    override fun onAdLoaded(baseAd: BaseSponsoredAd) {
        provider.notifyAdReady(listener, ad)
    }

    override fun onError() {
        provider.handleError(listener)
    }
}
