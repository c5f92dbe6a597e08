/*
 * Describes the SRP text ad slot at fixed position 20, with the count taken directly from
 * adPosition, which defaults to 0.
 */
package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.abTesting.AfsPageBasedAbTest
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

open class NewSrpTextAd(
        private val searchParameters: SearchParameters?,
        private val googlePlayServicesManager: PlayServicesStatus,
        private val adPosition : Int = 0,
        private val afsPageBasedAbTest : AfsPageBasedAbTest = AfsPageBasedAbTest()
) : AdSupplier() {

    override val adCount: Int
        get() =  adPosition

    override val isAvailable: Boolean
        get() = searchParameters != null && googlePlayServicesManager.isAvailable() && !afsPageBasedAbTest.isEnabled()

    override val ad: Ad
        get() =  SponsoredAdPlaceholder(AdInterface.AdProvider.NEW_SRP_TEXT_AD)

    override val position: Int
        get() = 20

    companion object {
    }
}
