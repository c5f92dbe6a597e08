/*
 * Adapts a provider load listener to the ad load callback type; only createListener is visible
 * outside the file.
 */
package com.ebay.addapptr

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

private fun createListenerWrapper(listener: SponsoredAdProvider.LoadListener): BaseSponsoredAd.AdLoadCallback
    = AddApptrListenerWrapper(listener)

fun createListener(listener : SponsoredAdProvider.LoadListener) : BaseSponsoredAd.AdLoadCallback
    = createListenerWrapper(listener)
