/*
 * Supplies an app-specific ad configuration by subclassing SponsoredAdConfig. It swaps in its own
 * AdSense config and three placement strategies, turns five feature flags on and leaves custom ads
 * off. Any open member it does not override, such as isSearchAdEnabled, isVipAdEnabled,
 * isFeedAdEnabled or getSrpAds, keeps the base class behaviour.
 */
package com.ebay.app.sponsoredAd.config

import com.ebay.app.sponsoredAd.definitions.HomeFeedProviderDefinition
import com.ebay.app.sponsoredAd.definitions.HomeProviders
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition
import com.ebay.app.sponsoredAd.definitions.SrpProviderDefinition
import com.ebay.app.sponsoredAd.definitions.SrpProviders
import com.ebay.app.sponsoredAd.definitions.ZsrpProviderDefinition
import com.drarotor.android.AppAdSenseConfig

class DefaultSponsoredAdConfig : SponsoredAdConfig() {
    /**
     * Returns whatever AppAdSenseConfig.getLazyInstance() gives on each read, instead of the base
     * class's new AdSenseConfig().
     */
    override val adSenseConfig: AdSenseConfig
        get() = AppAdSenseConfig.getLazyInstance()

    private val customEnabled = false
    private val adSenseEnabled = true
    private val treebayEnabled = true
    private val homeAdEnabled = true
    private val googleAdEnabled = true
    private val syiAdEnabled = true

    /**
     * Each strategy getter builds a new definition object on every read, so callers should not
     * expect to get the same instance twice.
     */
    override val homeFeedStrategy: HomeProviders
        get() = HomeFeedProviderDefinition()

    override val srpStrategy: SrpProviders
        get() = SrpProviderDefinition()

    override val vipPlacementStrategy: SponsoredAdDefinition
        get() = ZsrpProviderDefinition()

    override val isAdSenseEnabled: Boolean
        get() = adSenseEnabled

    override val isTreebayEnabled: Boolean
        get() = treebayEnabled

    override val isGoogleAdEnabled: Boolean
        get() = googleAdEnabled

    override val isCustomEnabled: Boolean
        get() = customEnabled

    override val isSyiAdEnabled: Boolean
        get() = syiAdEnabled

    override val isHomeAdEnabled: Boolean
        get() = homeAdEnabled
}
