package com.ebay.app.common.push

import com.ebay.app.common.notifications.models.Notification

/**
 * Per-type push state: config gates, user switches and stored notification ids.
 */
interface PushPreferences {
    /**
     * Returns whether messagebox message enabled preference is enabled.
     * This value is from Preferences.
     *
     * @return True if messagebox message is enabled
     */
    val isMessageBoxEnabled: Boolean

    /**
     * Returns whether failed p2p payment enabled preference is enabled.
     * This value is from Preferences.
     *
     * @return True if failed p2p payment messages are enabled
     */
    val isP2pPaymentEnabled: Boolean

    /**
     * Types for which push is currently allowed. May be empty.
     */
    val enabledTypes: Set<Notification.Type>

    val notificationIds: Set<String>

    /**
     * Whether push can be used at all on this device with the current settings.
     */
    val isPushAvailable: Boolean

    /**
     * Returns an empty string when no id is stored for the type.
     */
    fun getNotificationId(type: Notification.Type): String

    fun setNotificationId(type: Notification.Type, notificationId: String)

    fun clearNotificationId(type: Notification.Type)
}
