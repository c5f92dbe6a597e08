/*
 * Collects the two click handlers as mutable lambdas, both no-ops by default, and wraps itself in
 * a NotificationCenterCallbacksImpl on build().
 */
package com.belrevex.notificationCenter.config

import android.content.Context
import com.belrevex.notificationCenter.entity.Notification

class NotificationCenterCallbacksBuilder {
    var notificationAction: (Context, Notification) -> Unit = { _, _ -> }
    var welcomeAction: (Context) -> Unit = {}

    fun build(): NotificationCenterCallbacks {
        // The impl keeps this builder itself, so reassigning a lambda after build() still changes
        // what a click runs.
        return NotificationCenterCallbacksImpl(this)
    }
}
