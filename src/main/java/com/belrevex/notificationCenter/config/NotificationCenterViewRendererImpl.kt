/*
 * Forwards render to the builder's lambda, read at each call, so reassigning it after build()
 * takes effect.
 */
package com.belrevex.notificationCenter.config

import android.view.ViewGroup

class NotificationCenterViewRendererImpl(
    private val renderer: NotificationCenterViewRendererBuilder
) : NotificationCenterViewRenderer {
    override fun render(container: ViewGroup) {
        renderer.renderAction(container)
    }
}
