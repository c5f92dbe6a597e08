/*
 * Adapts NotificationCenterCallbacksBuilder to the NotificationCenterCallbacks interface by
 * forwarding each click to the builder's matching lambda.
 */
package com.belrevex.notificationCenter.config

import android.content.Context
import com.belrevex.notificationCenter.entity.Notification

class NotificationCenterCallbacksImpl(
    private val callbacks: NotificationCenterCallbacksBuilder
) : NotificationCenterCallbacks {
    override fun onNotificationClicked(context: Context, notification: Notification) {
        // The lambda is read from the builder at call time, not captured at construction, so the
        // latest assignment wins.
        callbacks.notificationAction(context, notification)
    }

    override fun onWelcomeNotificationClicked(context: Context) {
        callbacks.welcomeAction(context)
    }
}
