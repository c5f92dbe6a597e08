package com.ebay.app.notificationCenter.config

/**
 * Whether the app shows the notification centre (in the drawer and the home screen).
 */
open class NotificationCenterConfig {
    open val isNotificationCenterEnabled: Boolean = true

    companion object {
        private val shared by lazy { NotificationCenterConfig() }

        @JvmStatic
        fun getInstance(): NotificationCenterConfig = shared
    }
}

typealias DefaultNotificationCenterConfig = NotificationCenterConfig
