package com.ebay.app.notificationCenter.utils

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.notificationCenter.config.DefaultNotificationCenterConfig
import com.ebay.app.userAccount.UserManager

/**
 * Util class for starting the Notification Center updater and showing messaging icon in top nav bar
 * according to the current config settings.
 */
class NotificationCenterUtils(
        private val userManager: UserManager = UserManager.getInstance(),
        private val notificationCenterUpdater: NotificationCenterUpdater = NotificationCenterUpdater(),
        private val notificationCenterConfig: DefaultNotificationCenterConfig = DefaultAppConfig.getInstance().notificationCenterConfig,
        private val stateUtils: StateUtils = StateUtils()
) {

    companion object {

        /**
         * Reads go through Holder, so the shared object is built once, on first access, with
         * default dependencies. Tests can pass their own to the constructor.
         */
        @JvmStatic
        val instance: NotificationCenterUtils by lazy {
            Holder.utils
        }
    }

    /**
     * Holds the shared instance, created on first access.
     */
    private object Holder {
        val utils = NotificationCenterUtils()
    }

    /**
     * Returns whether to show Messaging icon in top nav bar or not
     */
    fun shouldShowNotificationCenter(): Boolean {
        // Either flag alone is enough to show the icon.
        return notificationCenterConfig.isNotificationCenterEnabled || stateUtils.isEnableNotificationCenter
    }

    /**
     * Enables or disables notification updates according to the user's login state.
     */
    fun syncNotificationSettings() {
        // A logged-out user gets the status event, not the start event.
        setNotificationsEnabled(isEnabled = userManager.isLoggedIn)
    }

    /**
     * It will handle which state(start/status events) should fire for Notification center
     */
    fun setNotificationsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            notificationCenterUpdater.startUpdates()
        } else {
            notificationCenterUpdater.stopUpdates()
        }
    }
}
