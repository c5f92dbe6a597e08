package com.ebay.app.sponsoredAd.config

import android.content.Context
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.utils.AppSettingsImpl
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.events.HomeFeedFilterEvent
import com.ebay.app.events.HomeFeedSwipeEvent
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import org.greenrobot.eventbus.EventBus
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredfeed.SponsoredAdFactory

/**
 * This is the base home feed configuration. Every switch is off until a subclass overrides it.
 */
open class HomeFeedAdConfig {

    companion object {
        fun getInstance(): HomeFeedAdConfig {
            // The instance comes from the treebayConfig field of SponsoredAdConfig, not from a
            // field of its own.
            return SponsoredAdConfig.getInstance().getTreebayConfig()
        }
    }

    private val textValue1: String = ""
    private val textValue2: String = ""
    private val textValue3: String = ""
    private val textValue4: String = ""
    private val textValue5: String = ""
    private val textValue6: String = ""
    private val intValue: Int = 6
    private val boolValue: Boolean = true

    /**
     * Creates the home feed native ad data model for the first stored location.
     */
    open fun getHomeFeedAd(context: Context): SponsoredAdParamData {

        val locationManager = LocationCache.getInstance()
        // Only the first locally stored location is used. This lookup fails if no location is
        // stored.
        val locationId: String = locationManager.loadFromLocal()[0]
        val params = SponsoredAdParams(SponsoredAdPlacement.HOME_FEED_NATIVE, locationId)
        // Empty search parameters are passed, so the home feed ad carries no search context.
        return SponsoredAdFactory.createHomeFeedNativeAd(params, SearchParametersFactory.getInstance().emptySearchParameters, context)
    }

    /**
     * Loads the home feed's native ad and tells the feed how it ended (fetch success or failure
     * event); each call loads anew.
     */
    open fun fetchHomeFeedAd(context: Context, forceReload: Boolean) {
        SponsoredAdConfig.getInstance().homeFeedStrategy.createAd(getHomeFeedAd(context))
            .startLoad(object : BaseSponsoredAd.AdLoadCallback {
                override fun onAdLoaded(ad: BaseSponsoredAd) {
                    EventBus.getDefault().post(HomeFeedSwipeEvent())
                }

                override fun onError() {
                    EventBus.getDefault().post(HomeFeedFilterEvent())
                }
            })
    }

    private var initialized = false

    /**
     * Hands the app settings over; [isInitialized] tells whether that happened since the last [reset].
     */
    fun initialize(appSettings: AppSettingsImpl) {
        onAppSettings(appSettings)
        initialized = true
    }

    fun isInitialized(): Boolean = initialized

    fun reset() {
        initialized = false
    }

    open fun onInit() {

    }

    /**
     * Activity context available.
     */
    open fun onActivityContext(@Suppress("UNUSED_PARAMETER") activityContext: Context, @Suppress("UNUSED_PARAMETER") isFreshLaunch: Boolean) {

    }

    /**
     * App settings are available.
     */
    open fun onAppSettings(appSettings: AppSettingsImpl) {
    }

    /**
     * Returns true if the rest of the module instances should be enabled.
     */
    open fun isEnabled(): Boolean {
        // Returns false by default, which keeps the rest of the module's instances disabled.
        return false
    }

    open fun isHomeFeedEnabled(): Boolean {
        return false
    }
}
