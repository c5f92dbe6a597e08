/*
 * Application subclass that installs app-specific config singletons and starts third-party SDKs.
 * Through AppBase, applyMemoryFix runs before the superclass onCreate and sets the AppConfig, DFP,
 * Algolia and sponsored-ad-unit instances. parseVersionInfo runs afterwards and starts device id
 * retrieval, Comscore, remote config, AddApptr, ThreatMetrix and Marketing Cloud, in that order.
 */
package com.ebay.app.common.utils

import app.analytics.ComscoreInitializer
import app.core.config.RemoteConfigInitializer
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.config.AlgoliaConfig
import com.ebay.app.common.config.AppConfig as DefaultAppConfig
import com.ebay.app.sponsoredAd.config.DfpConfig
import com.ebay.app.sponsoredAd.config.SponsoredAdUnitConfig
import com.ebay.threatMetrix.ThreatMetrixManager
import com.drarotor.android.AddApptrInitializer
import com.drarotor.android.ApiKeysConfig
import com.drarotor.android.SponsoredAdUnitConfig as AppDfpConfig
import com.drarotor.android.AppSponsoredAdUnitConfig
import com.drarotor.android.DeviceIdRetriever
import com.drarotor.android.UkAppConfig as MainAppConfig
import com.drarotor.android.MarketingCloudManager
import com.drarotor.android.beta.R

class AppInstance : AppBase() {

    /**
     * Adds Comscore and ThreatMetrix setup on top of the base analytics init. parseVersionInfo
     * makes the same two calls.
     */
    override fun initAnalytics() {
        super.initAnalytics()
        ComscoreInitializer.init()
        initThreatMetrix()
    }

    override fun parseVersionInfo() {
        DeviceIdRetriever.execute()
        ComscoreInitializer.init()
        RemoteConfigInitializer.init(this, FirebaseRemoteConfigManager.getConfig())
        AddApptrInitializer.getInstance().start()
        initThreatMetrix()
        initMarketingCloud()
    }

    private fun initThreatMetrix() {
        // The ThreatMetrix id comes from the string resources.
        ThreatMetrixManager.getInstance().init(
            this,
            resources.getString(R.string.threatmetrix_id),
                                               )
    }

    private fun initMarketingCloud() {
        MarketingCloudManager.getInstance(this).initAndCheck()
    }

    /**
     * Runs before CoreApplication.onCreate, so these singletons are set before base
     * initialization. AddressValidator reads its rules from the AppConfig installed here.
     */
    override fun applyMemoryFix() {
        // Set app config
        DefaultAppConfig.setInstance(MainAppConfig())

        // Set DFP config
        DfpConfig.setInstance(AppDfpConfig())

        // Set Algolia config
        val algoliaConfig = AlgoliaConfig
        val apiKeysConfig = ApiKeysConfig()
        algoliaConfig.setInstance( apiKeysConfig)

        // Set sponsored ad unit config
        val sponsoredAdUnitConfig = AppSponsoredAdUnitConfig()
        val config = SponsoredAdUnitConfig
        config.instance = sponsoredAdUnitConfig
    }
}
