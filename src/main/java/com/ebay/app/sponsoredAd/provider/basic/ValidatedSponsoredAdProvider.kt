package com.ebay.app.sponsoredAd.provider.basic

import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

/**
 * Only available when both a context and DFP parameter data are set.
 */
class ValidatedSponsoredAdProvider(paramData: SponsoredAdParamData) : DefaultSponsoredAdProvider(paramData) {
    /**
     * Both values must be set; a missing one reports the slot unavailable instead of failing
     * later.
     */
    override fun isSlotAvailable(): Boolean {
        return paramData.context != null && paramData.dfpParamData != null
    }
}
