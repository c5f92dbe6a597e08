/*
 * Provider of type EMPTY whose every load ends in the listener's onError, never delivering an ad.
 */
package com.ebay.app.sponsoredAd.providers

import com.ebay.app.sponsoredfeed.SponsoredAdFactory

class EmptySponsoredAdProvider : SponsoredAdProvider(SponsoredAdFactory.createEmptyParamData()) {

    override fun getProviderType() = SponsoredAdProvider.ProviderType.EMPTY

    override fun doLoad(listener: LoadListener) {
        listener.onError()
    }
}
