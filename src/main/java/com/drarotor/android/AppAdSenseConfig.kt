package com.drarotor.android

import com.ebay.app.sponsoredAd.config.AdSenseConfig

/**
 * The market's AdSense settings: search and shopping ads on the results list and the ad page.
 * The client and channel ids are placeholders; remote config supplies the clients.
 */
class AppAdSenseConfig private constructor() : AdSenseConfig() {
    override val vipEnabled: Boolean = true
    override val searchEnabled: Boolean = true
    override val afshEnabled: Boolean = true

    override fun isAdsEnabledForSrp(): Boolean = true

    companion object {
        private val instance by lazy { AppAdSenseConfig() }

        @JvmStatic
        fun getLazyInstance(): AppAdSenseConfig = instance
    }
}
