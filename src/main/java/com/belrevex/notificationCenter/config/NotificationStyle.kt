package com.belrevex.notificationCenter.config

/**
 * How a notification row looks: styles of the row and its texts (the subtitle style is the
 * date's), the unread badge and the picture shown until the preview loads.
 */
data class NotificationStyle(
    val layoutStyle: Int,
    val titleStyle: Int,
    val subtitleStyle: Int,
    val bodyStyle: Int,
    val unreadBadgeDrawable: Int,
    val placeholderDrawable: Int
)
