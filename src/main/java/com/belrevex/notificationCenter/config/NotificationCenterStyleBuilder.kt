/*
 * Builds a NotificationCenterStyle from three sub-styles, each prefilled from its own builder's
 * defaults, which callers may replace by assigning the public fields before build().
 */
package com.belrevex.notificationCenter.config

class NotificationCenterStyleBuilder {
    lateinit var notificationStyle: NotificationStyle
    lateinit var notificationsRecyclerViewStyle: NotificationCenterRecyclerViewStyle
    lateinit var welcomeNotificationStyle: NotificationCenterWelcomeNotificationStyle

    /**
     * Fills every lateinit field at construction, so build() cannot hit an uninitialised property
     * even if the caller assigns nothing.
     */
    init {
        notificationStyle = NotificationStyleBuilder().build()
        notificationsRecyclerViewStyle = NotificationCenterRecyclerViewStyleBuilder().build()
        welcomeNotificationStyle = NotificationCenterWelcomeNotificationStyleBuilder().build()
    }

    /**
     * Copies the current references, so reassigning a field later does not alter a style already
     * built.
     */
    fun build(): NotificationCenterStyle {
        return NotificationCenterStyle(
            notificationStyle = notificationStyle,
            notificationsRecyclerViewStyle = notificationsRecyclerViewStyle,
            welcomeNotificationStyle = welcomeNotificationStyle
        )
    }
}
