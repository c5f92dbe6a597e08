package com.ebay.app.gdpr.config

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Gdpr config fields that may be remotely updated
 * Supports remote enablement of gdpr main kill switch
 *
 * Listed values are defaults
 */
open class DefaultGdprConfig(
        override val gdprEnabledDefault: Boolean = false, // bGdprEnabled
        private val remoteConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) : GdprConfig() {
    companion object {
        @JvmStatic
        val instance: DefaultGdprConfig by lazy {
            InstanceHolder.instance
        }
    }

    /**
     * Read once on first access, so later remote config fetches do not change the value for this
     * instance.
     */
    override val gdprEnabled: Boolean by lazy {
        remoteConfig.getBoolean("bGdprEnabled", gdprEnabledDefault)
    }

    override val primaryUrl: String = ""

    override val fallbackUrl: String = ""

    override val redirectPath: String = "consent.completed.redirect"

    /**
     * The holder defers building the shared instance, and its remote config read, until first use.
     */
    private object InstanceHolder {
        val instance: DefaultGdprConfig = DefaultGdprConfig()
    }
}
