/*
 * Builds a NotificationStyle from six resource ids: styles for the row layout, title, subtitle and
 * body, plus drawables for the unread badge and the placeholder image. Each field starts with a
 * library default, and each setter overwrites exactly one id without checking it. build() copies
 * all six current values into a new NotificationStyle, so setter calls made afterwards leave
 * earlier results unchanged, and one builder can produce several variants in sequence.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.R

class NotificationStyleBuilder {
    private var layoutStyle: Int =
        R.style.notification_center_layout
    private var titleStyle: Int =
        R.style.notification_center_title
    /**
     * Subtitle and body share the same default style, so they look alike until setSubtitleStyle or
     * setBodyStyle changes one of them.
     */
    private var subtitleStyle: Int =
        R.style.notification_center_body
    private var bodyStyle: Int =
        R.style.notification_center_body
    private var unreadBadgeDrawable: Int =
        R.drawable.notification_center_unread_badge
    /**
     * Same drawable as the welcome logo default, so both show the same placeholder unless either
     * is overridden.
     */
    private var placeholderDrawable: Int =
        R.drawable.ic_notification_center_placeholder

    fun setSubtitleStyle(subtitleStyle: Int) {
        this.subtitleStyle = subtitleStyle
    }

    fun setBodyStyle(bodyStyle: Int) {
        this.bodyStyle = bodyStyle
    }

    fun setLayoutStyle(layoutStyle: Int) {
        this.layoutStyle = layoutStyle
    }

    fun setTitleStyle(titleStyle: Int) {
        this.titleStyle = titleStyle
    }

    fun setPlaceholderDrawable(placeholderDrawable: Int) {
        this.placeholderDrawable = placeholderDrawable
    }

    fun setUnreadBadgeDrawable(unreadBadgeDrawable: Int) {
        this.unreadBadgeDrawable = unreadBadgeDrawable
    }

    fun build(): NotificationStyle {
        return NotificationStyle(
            layoutStyle = layoutStyle,
            titleStyle = titleStyle,
            subtitleStyle = subtitleStyle,
            bodyStyle = bodyStyle,
            unreadBadgeDrawable = unreadBadgeDrawable,
            placeholderDrawable = placeholderDrawable
        )
    }
}
