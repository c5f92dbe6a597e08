package com.ebay.app.common.push

/**
 * Whether the favorites reminder push (an ad the user saved is about to go) exists in the app
 * (shown in the notification settings) and is switched on by the app; the user's own switch is
 * kept in PushNotificationPreferences.
 */
open class FavoritesFomoConfig {
    open fun isAvailable(): Boolean = true

    open fun isEnabled(): Boolean = true
}
