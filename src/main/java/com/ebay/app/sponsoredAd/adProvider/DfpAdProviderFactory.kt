/*
 * A Prebid ad factory whose DFP ads are DfpAdProvider instances, so they get its view setup and
 * placement mapping. One shared instance is kept in the companion.
 */
package com.ebay.app.sponsoredAd.adProvider

import app.prebid.PrebidAdFactory
import app.prebid.dfp.PrebidDfpAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

open class DfpAdProviderFactory : PrebidAdFactory() {

    override fun createDfpAd(paramData: SponsoredAdParamData): PrebidDfpAd {
        return DfpAdProvider(paramData)
    }

    companion object {

        private var instance = DfpAdProviderFactory()

        @JvmStatic
        fun getInstance() = instance

    }

}
