/*
 * Reads three Treebay settings from Firebase remote config and passes a SponsoredAdConfig value as
 * the default for each: maxAdCount for the SRP offset, minAdCount for the start position and
 * isVipAdEnabled for the enabled flag. Each getter call invokes getConfig() again, while the
 * SponsoredAdConfig singleton is captured once, at construction.
 */
package com.ebay.app.externalPartner.treebay

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig

class TreebayRemoteConfig {
    private val sponsoredAdConfig = SponsoredAdConfig.getInstance()

    fun getSrpOffset(): Int {
        return FirebaseRemoteConfigManager.getConfig().getInt(CONFIG_TREEBAY_SRP_OFFSET, sponsoredAdConfig.maxAdCount)
    }

    fun getSrpStartPosition(): Int {
        return FirebaseRemoteConfigManager.getConfig().getInt(CONFIG_TREEBAY_SRP_START_POSITION, sponsoredAdConfig.minAdCount)
    }

    fun isTreebayEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean(CONFIG_TREEBAY_ENABLED, sponsoredAdConfig.isVipAdEnabled)
    }

    companion object {
        private const val CONFIG_TREEBAY_SRP_OFFSET = "iTreebaySRPOffset"
        private const val CONFIG_TREEBAY_SRP_START_POSITION = "iTreebaySRPStartPosition"
        private const val CONFIG_TREEBAY_ENABLED = "bTreebayEnabled"
    }
}
