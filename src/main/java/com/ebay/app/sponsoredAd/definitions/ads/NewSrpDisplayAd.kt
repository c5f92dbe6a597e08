/*
 * Describes the SRP display ad slot, whose count and position both switch on a remote config flag
 * that is read on every access. The slot is available only when the constructor flag is set and
 * Play Services report available.
 */
package com.ebay.app.sponsoredAd.definitions.ads

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.abTesting.firebase.getBoolean
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

open class NewSrpDisplayAd(
        private val enabled : Boolean,
        private val googlePlayServicesManager: PlayServicesStatus,
        private val adPosition : Int = 8
) : AdSupplier() {

    override val adCount: Int
        get() = if (isIncreasedFrequencyEnabled) 6 else adPosition

    override val isAvailable: Boolean
        get() = enabled && googlePlayServicesManager.isAvailable()

    override val ad: Ad
        get() =  SponsoredAdPlaceholder(AdInterface.AdProvider.NEW_SRP_DISPLAY_AD)

    override val position: Int
        get() = if(isIncreasedFrequencyEnabled) 10 else 20

    companion object {
        /**
         * Remote config flag for the increased display ad frequency on the SRP.
         * */
        val isIncreasedFrequencyEnabled: Boolean
            get() = FirebaseRemoteConfigManager.getConfig().getBoolean("bSRPIncreasedDFPFrequencyEnabled")

    }
}
