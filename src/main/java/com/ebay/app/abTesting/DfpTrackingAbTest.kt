/*
 * Lets AbTestManager.getUsablePtgs collect a test's ptg when usePtgValue accepts the given ad
 * params.
 */
package com.ebay.app.abTesting

import com.ebay.app.sponsoredAd.models.SponsoredAdParams

interface DfpTrackingAbTest {
    fun getPtg(): String
    
    fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean
}
