/*
 * Declares a single hook that draws custom content into a supplied container view.
 */
package com.belrevex.notificationCenter.config

import android.view.ViewGroup

interface NotificationCenterViewRenderer {
    fun render(container: ViewGroup)
}
