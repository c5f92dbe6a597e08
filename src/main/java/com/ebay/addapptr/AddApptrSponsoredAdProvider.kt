/*
 * Sponsored-ad provider that loads AddApptr ads: each doLoad creates a new ad through the factory
 * and starts it with the provider listener wrapped as an ad load callback.
 */
package com.ebay.addapptr

import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

class AddApptrSponsoredAdProvider(paramData: SponsoredAdParamData,
                                  private val adFactory: AddApptrAdFactory = AddApptrAdFactory) : SponsoredAdProvider(paramData) {

    override fun getProviderType(): SponsoredAdProvider.ProviderType {
        return SponsoredAdProvider.ProviderType.ADD_APPTR
    }

    override fun doLoad(listener: SponsoredAdProvider.LoadListener) {
        adFactory.createAd(paramData).also {
            it.startLoad(createListener(listener))
        }
    }
}
