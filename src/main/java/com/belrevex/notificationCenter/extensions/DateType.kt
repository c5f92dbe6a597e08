package com.belrevex.notificationCenter.extensions

/**
 * The unit of a relative time such as "5 min".
 */
enum class DateType {
    Minute,
    Hour,
    Day,
    Week
}
