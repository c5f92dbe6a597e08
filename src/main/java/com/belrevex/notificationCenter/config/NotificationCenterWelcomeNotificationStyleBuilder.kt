/*
 * Builds a welcome style whose logo defaults to the shared placeholder drawable and whose preview
 * is unset until setPreview is called.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.R

class NotificationCenterWelcomeNotificationStyleBuilder {
    private var logo: Int = R.drawable.ic_notification_center_placeholder
    /**
     * 0 is never a valid Android resource id, so by default the style carries no real preview
     * layout.
     */
    private var preview: Int = 0

    fun setLogo(logo: Int) {
        this.logo = logo
    }

    fun setPreview(preview: Int) {
        this.preview = preview
    }

    fun build() = NotificationCenterWelcomeNotificationStyle(
        logo = logo,
        preview = preview
    )
}
