/*
 * Declares two click hooks, each given a Context: one receives the clicked Notification, the other
 * is for the welcome entry.
 */
package com.belrevex.notificationCenter.config

import android.content.Context
import com.belrevex.notificationCenter.entity.Notification

interface NotificationCenterCallbacks {
    fun onNotificationClicked(context: Context, notification: Notification)
    fun onWelcomeNotificationClicked(context: Context)
}
