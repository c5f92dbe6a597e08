/*
 * Holds the resource ids of the welcome entry's logo drawable and preview layout.
 */
package com.belrevex.notificationCenter.config

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

data class NotificationCenterWelcomeNotificationStyle(
    @DrawableRes val logo: Int,
    @LayoutRes val preview: Int
)
