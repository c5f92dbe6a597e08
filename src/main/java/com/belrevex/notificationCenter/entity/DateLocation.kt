package com.belrevex.notificationCenter.entity

/**
 * Where a notification row shows its date: after the title or under the texts.
 */
enum class DateLocation {
    END,
    BOTTOM
}
