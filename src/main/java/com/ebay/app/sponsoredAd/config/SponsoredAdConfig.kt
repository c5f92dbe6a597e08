/*
 * Holds the default sponsored-ad settings that an app-specific subclass can override. These are
 * the on/off flags, the placement strategy object for each screen, the AdSense and Liberty
 * configs, and the ad supplier lists for the home feed, category landing and search results pages.
 * Callers reach the installed configuration through getInstance(), and the SRP-related members
 * also consult it to choose between the Liberty suppliers and the built-in ones. Strategy and
 * supplier getters create new objects on every call. Every flag defaults to false except the
 * advertising tab and the global ad switch.
 */
package com.ebay.app.sponsoredAd.config

import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.externalPartner.TreebayAdManager
import com.ebay.app.externalPartner.treebay.TreebayRemoteConfig
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.definitions.CategoryLandingProviders
import com.ebay.app.sponsoredAd.definitions.HomeProviders
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.definitions.SrpProviders
import com.ebay.app.sponsoredAd.definitions.SyiPostSuccessProviders
import com.ebay.app.sponsoredAd.definitions.VipProviders
import com.ebay.app.sponsoredAd.definitions.WatchlistAdDefinition
import com.ebay.app.sponsoredAd.definitions.ZsrpAdDefinition
import com.ebay.app.sponsoredAd.definitions.ads.SponsoredAdSlot
import com.ebay.app.sponsoredAd.definitions.ads.AdSupplier
import com.ebay.app.sponsoredAd.definitions.ads.ExternalPartnerAdSupplier
import com.ebay.app.sponsoredAd.definitions.ads.HomeFeedDisplayAd
import com.ebay.app.sponsoredAd.definitions.ads.HomeFeedTextAd
import com.ebay.app.sponsoredAd.definitions.ads.NewSrpDisplayAd
import com.ebay.app.sponsoredAd.definitions.ads.NewSrpPageBasedTextAd
import com.ebay.app.sponsoredAd.definitions.ads.NewSrpTextAd
import com.ebay.app.sponsoredAd.definitions.ads.NewSrpTopAd

open class SponsoredAdConfig {
    companion object {
        /**
         * Returns the configuration held by DefaultAppConfig, which may be a subclass and is not
         * necessarily the object this is called on.
         */
        @JvmStatic
        fun getInstance(): SponsoredAdConfig {
            return DefaultAppConfig.getInstance().sponsoredAdConfig
        }
    }

    /**
     * Private defaults behind the open is* getters below; a subclass changes a flag by overriding
     * the getter, since these fields are not visible to it.
     */
    private val adSenseEnabled = false
    private val treebayEnabled = false
    private val googleAdEnabled = false
    private val searchAdEnabled = false
    private val partnershipEnabled = false
    private val customEnabled = false
    private val syiAdEnabled = false
    private val vipAdEnabled = false
    private val homeAdEnabled = false
    private val feedAdEnabled = false
    private val advertisingTabEnabled = true
    private val adEnabled = true

    /**
     * Fixed set of seven placements accepted by isSupportedPlacement; the list is private and that
     * method is not open, so subclasses cannot widen it.
     */
    private val supportedPlacements: List<SponsoredAdPlacement> = listOf(
        SponsoredAdPlacement.HOME_FEED_NATIVE,
        SponsoredAdPlacement.SRP_TOP,
        SponsoredAdPlacement.SRP_TEXT,
        SponsoredAdPlacement.ZSRP_TOP,
        SponsoredAdPlacement.ZSRP_TEXT,
        SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT,
        SponsoredAdPlacement.VIP_BOTTOM_TEXT
    )

    open val defaultPlacementStrategy: SponsoredAdDefinition
        get() = ZsrpAdDefinition()

    fun isSupportedPlacement(placement: SponsoredAdPlacement?): Boolean {
        // Returns false for null and for any placement outside the list, e.g. SRP_DISPLAY or
        // HOME_FEED_DISPLAY, even though the strategies can build loaders for those placements.
        return placement != null && supportedPlacements.any { it == placement }
    }

    open val adSenseConfig: AdSenseConfig
        get() = AdSenseConfig()

    open fun getTreebayConfig(): HomeFeedAdConfig {
        return HomeFeedAdConfig()
    }

    open val firebaseTestGroups: Array<FirebaseTestGroup>
        get() = arrayOf()

    open val categoryLandingStrategy: SponsoredAdDefinition
        get() = CategoryLandingProviders()

    open val homeFeedStrategy: HomeProviders
        get() = HomeProviders()

    open val libertyConfig: DefaultLibertyConfig
        get() = DefaultLibertyConfig.DisabledLibertyConfig()

    open val srpStrategy: SrpProviders
        get() = SrpProviders()

    open val vipStrategy: SponsoredAdDefinition
        get() = SyiPostSuccessProviders()

    open val vipPlacementStrategy: SponsoredAdDefinition
        get() = VipProviders()

    open val syiStrategy: SponsoredAdDefinition
        get() = WatchlistAdDefinition()

    open val adSenseDisplays: List<SponsoredAdSlot>
        get() {
            // The Liberty check reads the installed configuration from getInstance(), so a
            // subclass's libertyConfig override decides this only when that subclass is the
            // installed one. With Liberty on SRP the list is empty; otherwise it holds one
            // page-based text ad.
            return if (getInstance().libertyConfig.isLibertyEnabledOnSrp()) {
                listOf()
            } else {
                listOf(NewSrpPageBasedTextAd())
            }
        }

    open fun getHomeFeedTextAds(googlePlayServicesManager: PlayServicesStatus): List<AdSupplier> {
        return listOf(HomeFeedTextAd(googlePlayServicesManager))
    }

    open fun getCategoryLandingAds(googlePlayServicesManager: PlayServicesStatus):  List<AdSupplier> {
        return listOf(HomeFeedDisplayAd(googlePlayServicesManager))
    }

    /**
     * Builds the ordered supplier list for the search results page. With Liberty enabled on SRP it
     * copies this object's libertyConfig search ads into a mutable list. Otherwise it builds top,
     * display and text suppliers, and adSenseConfig and googlePlayServicesManager are used only on
     * that path. In both cases the external partner supplier comes last.
     */
    open fun getSrpAds(
        shouldShowTreeBayAdd: Boolean,
        searchParameters: SearchParameters,
        adSenseConfig: AdSenseConfig,
        treebayConfig: TreebayRemoteConfig,
        treebayListingProvider: TreebayAdManager,
        googlePlayServicesManager: PlayServicesStatus
    ): MutableList<AdSupplier?> {
        val ads: MutableList<AdSupplier?>
        if (getInstance().libertyConfig.isLibertyEnabledOnSrp()) {
            // A mutable copy of the Liberty suppliers, extended with the partner supplier.
            ads = libertyConfig.getSearchAds(searchParameters).toMutableList<AdSupplier?>()
            ads.add(ExternalPartnerAdSupplier(shouldShowTreeBayAdd, treebayListingProvider, treebayConfig))
        } else {
            // The display supplier gets this config's isTreebayEnabled flag, while the partner
            // supplier gets the caller's shouldShowTreeBayAdd value.
            ads = mutableListOf(
                NewSrpTopAd(searchParameters, googlePlayServicesManager, adSenseConfig),
                NewSrpDisplayAd(isTreebayEnabled, googlePlayServicesManager),
                NewSrpTextAd(searchParameters, googlePlayServicesManager),
                ExternalPartnerAdSupplier(shouldShowTreeBayAdd, treebayListingProvider, treebayConfig)
            )
        }
        return ads
    }

    open val isAdSenseEnabled: Boolean
        get() = adSenseEnabled

    open val isTreebayEnabled: Boolean
        get() = treebayEnabled

    open val isGoogleAdEnabled: Boolean
        get() = googleAdEnabled

    open val isSearchAdEnabled: Boolean
        get() = searchAdEnabled

    open val isPartnershipEnabled: Boolean
        get() = partnershipEnabled

    open val isCustomEnabled: Boolean
        get() = customEnabled

    open val isSyiAdEnabled: Boolean
        get() = syiAdEnabled

    open val isVipAdEnabled: Boolean
        get() = vipAdEnabled

    open val isHomeAdEnabled: Boolean
        get() = homeAdEnabled

    open val isFeedAdEnabled: Boolean
        get() = feedAdEnabled

    open val isAdvertisingTabEnabled: Boolean
        get() = advertisingTabEnabled

    open val isAdEnabled: Boolean
        get() = adEnabled

    /**
     * Defaults of five and ten, which a subclass can replace by overriding these open properties.
     */
    open val minAdCount: Int = 5

    open val maxAdCount: Int = 10
}
