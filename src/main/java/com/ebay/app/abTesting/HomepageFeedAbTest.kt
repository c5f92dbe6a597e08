package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.variants.BaseTrackingVariants
import com.ebay.app.common.config.AppConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * The groups come from the config's off-group set rather than a fixed list.
 */
class HomepageFeedAbTest(
    private val config: BaseTrackingVariants = AppConfig.getInstance().createTrackingVariants()
) : BaseFirebaseAbTest(
    "sHomepageFeedTest",
    *config.createOffGroups()
) {

    /**
     * True is passed as the default when reading this remote flag.
     */
    private val isAfshNativeAdEnabled: Boolean
        get() = firebaseConfig.getBoolean("bAfshNativeAdEnabled", true)

    /**
     * The sponsored flag from the config and the remote flag must both be on.
     */
    val isAfshAdEnabled: Boolean
        get() = config.isSponsoredEnabled(this) && isAfshNativeAdEnabled

    val isOptionBEnabled: Boolean
        get() = config.isReviewsEnabled(this)

    val isOptionCEnabled: Boolean
        get() = config.isRatingsEnabled(this)

    val isOptionDEnabled: Boolean
        get() = config.isBannerEnabled(this)

    /**
     * The home feed shows unless the remote config puts the user in one of the off groups.
     */
    fun isEnabled() = !isInAnyTestGroup()

    fun isAdsEnabled() = config.isSponsoredEnabled(this)

    /**
     * AFSH ads, when on, show as cards of the feed.
     */
    val isAfshCardEnabled: Boolean
        get() = isAfshAdEnabled

    /**
     * Always true, so a non-blank ptg from this test is always offered.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean {
        return true
    }

    companion object
}
