/*
 * Holds the render lambda, a no-op by default, and wraps itself in
 * NotificationCenterViewRendererImpl on build().
 */
package com.belrevex.notificationCenter.config

import android.view.ViewGroup

class NotificationCenterViewRendererBuilder {
    var renderAction: (ViewGroup) -> Unit = {}

    fun build(): NotificationCenterViewRenderer {
        return NotificationCenterViewRendererImpl(this)
    }
}
