/*
 * Defines the page based SRP text ad slot at fixed position 6. It is enabled only while the page
 * based AFS test is on, and a new test object is queried on every read.
 */
package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.abTesting.AfsPageBasedAbTest
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

class NewSrpPageBasedTextAd : SponsoredAdSlot() {
    override val position: Int
        get() = 6

    override val isEnabled : Boolean
        get() {
            return AfsPageBasedAbTest().isEnabled()
        }

    override fun createAd(): Ad {
        return SponsoredAdPlaceholder(AdInterface.AdProvider.NEW_SRP_TEXT_AD_PAGE_BASED)
    }

}
