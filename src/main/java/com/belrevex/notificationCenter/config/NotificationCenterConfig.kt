/*
 * Holds the four display and behaviour switches as an immutable value, as assembled by
 * NotificationCenterConfigBuilder.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.DateLocation

data class NotificationCenterConfig(
    val dateLocation: DateLocation,
    val supportActions: Boolean,
    val showWelcomeNotification: Boolean,
    val deletionEnabled: Boolean
)
