package com.belrevex.notificationCenter.config

import android.content.Context
import com.belrevex.notificationCenter.entity.Notification2

class NotificationCenterCallbacksBuilder {
    /**
     * Both actions default to no-ops, so a click with no action set does nothing.
     */
    var notificationAction: (Context, Notification2) -> Unit = { _, _ -> }
    var welcomeAction: (Context) -> Unit = {}

    fun build(): NotificationCenterCallbacks {
        return NotificationCenterCallbacksImpl(this)
    }
}
