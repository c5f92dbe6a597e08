package com.ebay.app.sponsoredAd.config

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.definitions.ads.AdSupplier

/**
 * Our default liberty config class.
 */
open class DefaultLibertyConfig(
        private val appInstance: DefaultAppInstance = DefaultAppInstance.getInstance(),
        private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()) {

    /**
     * Liberty Ad Networks
     */
    companion object {
        /**
         * Each constant names one ad network. Within this class, only DFP_PARTNERSHIP is
         * referenced, in adNetworkTypes.
         */
        enum class LibertyAdNetworkType {
            /**
             * DFP ad network
             */
            DFP,

            /**
             * DFP Partnership ad network
             */
            DFP_PARTNERSHIP,

            /**
             * DFP_PREBID ad network
             */
            DFP_PREBID,

            /**
             * Adsense ad network
             */
            ADSENSE,

            /**
             * AFSH ad network
             */
            AFSH,

            /**
             * AFSH_NATIVE ad network
             */
            AFSH_NATIVE
        }
    }

    private val placements : List<SponsoredAdPlacement> = ArrayList()

    private val adNetworkTypes : List<LibertyAdNetworkType> = listOf(LibertyAdNetworkType.DFP_PARTNERSHIP)

    private var libertyEnabledHomePageDefault : Boolean = false
    private var libertyEnabledSrpDefault : Boolean = false

    //Master switches to check Firebase or app settings based on configuration
    private var homeFeedLibertyEnabled = StateUtils().useClassicHomepage()
    /**
     * False while liberty is disabled in the app settings; isLibertyEnabledOnSrp is then false.
     */
    private var srpLibertyEnabled = !StateUtils().isDisableLiberty

    //Shares common logic to determine whether liberty is actually enabled on any given page.
    private fun isLibertyEnabled(globalEnabled : Boolean, firebaseValue : String): Boolean {
        // When the flag is true, the page's local default decides. Both defaults are false, so
        // liberty is then off on every page. When the flag is false, the named Firebase boolean
        // decides instead.
        return if (homeFeedLibertyEnabled) {
            // isEnabled() is checked first in both branches, so an instance reporting false never
            // gets past it.
            isEnabled() && globalEnabled
            } else {
            isEnabled() && firebaseConfig.getBoolean(firebaseValue)
        }
    }

    /**
     * This throws as well unless isEnabled() is overridden, because it always calls isEnabled()
     * first.
     */
    open fun isLibertyEnabledOnHomePage()  =
            isLibertyEnabled(libertyEnabledHomePageDefault, "bLibertyEnabledHomePage")

    open fun isLibertyEnabledOnSrp()  =
            srpLibertyEnabled && isLibertyEnabled(libertyEnabledSrpDefault, "bLibertyEnabledSrp")

    /**
     * Determines whether liberty ads are enabled for this instance.
     */
    open fun isEnabled() : Boolean {
        // An instance that does not override isEnabled() throws NullPointerException here, and so
        // do both page checks that rely on it.
        throw NullPointerException()
    }

    /**
     * Default variation is an empty variation
     */
    open fun createLoader(): Variation {
        // EmptyVariation is returned unless a subclass supplies its own loader.
        return EmptyVariation()
    }

    /**
     * Default builders should provide an empty list of ad suppliers
     */
    open fun getSearchAds(parameters : SearchParameters) : List<AdSupplier> {
        // A new empty list is returned on each call, so callers receive no ad suppliers by
        // default.
        return ArrayList()
    }

    /**
     * Always returns false for isEnabled, forcing any caller to not create ads.
     */
    class DisabledLibertyConfig : DefaultLibertyConfig() {
        /**
         * With this override, isLibertyEnabled is always false, whatever the Firebase or default
         * flags say.
         */
        override fun isEnabled(): Boolean {
            return false
        }
    }
}
