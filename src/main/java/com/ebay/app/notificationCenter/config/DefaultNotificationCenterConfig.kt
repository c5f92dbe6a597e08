package com.ebay.app.notificationCenter.config

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Whether the notification centre is offered; one for the app.
 */
class DefaultNotificationCenterConfig private constructor() {

    /**
     * On when the remote configuration turns it on.
     */
    val isNotificationCenterEnabled: Boolean
        get() = FirebaseRemoteConfigManager.getConfig().getBoolean("bNotificationCenterEnabled", false)

    companion object {
        private val instance = DefaultNotificationCenterConfig()

        @JvmStatic
        fun getInstance(): DefaultNotificationCenterConfig = instance
    }
}
