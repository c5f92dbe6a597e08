/*
 * Collects requested ad sizes in a set, so duplicates collapse, through chainable addSize calls,
 * and returns them as an array through sizes. When the set holds the fluid size and the fluid flag
 * is off, sizes drops every fluid entry and adds the medium rectangle if it is absent.
 */
package com.ebay.app.sponsoredAd.googleAd.utils

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.google.android.gms.ads.AdSize

class AdSizeCollector(
    private val firebaseConfigWrapper: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig(),
    private val adConfig: SponsoredAdConfig = SponsoredAdConfig.getInstance()
) {

    private val adSizes: MutableSet<AdSize> = HashSet()

    /**
     * This is read from remote config on every access, and the advertising-tab setting is only the
     * fallback passed to getBoolean.
     */
    private val isFluidEnabled: Boolean
        get() = firebaseConfigWrapper.getBoolean(
            "bDFPFluidEnabled",
            adConfig.isAdvertisingTabEnabled
        )



    fun addSize(adSize: AdSize) = apply { adSizes.add(adSize) }

    fun addSize(width: Int, height: Int) = addSize(AdSize(width, height))

    val sizes: Array<AdSize>
        get() = when {
            adSizes.contains(AdSize.FLUID) && !isFluidEnabled -> {
                val sizesWithoutFluid = adSizes.filter { !it.isFluid }.toTypedArray()
                if (!sizesWithoutFluid.contains(AdSize.MEDIUM_RECTANGLE)) sizesWithoutFluid + AdSize.MEDIUM_RECTANGLE else sizesWithoutFluid
            }
            else -> {
                adSizes.toTypedArray()
            }
        }

    companion object
}
