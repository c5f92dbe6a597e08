package com.belrevex.notificationCenter.entity

/**
 * How notifications were deleted.
 */
enum class DeleteAction {
    SWIPE,
    LONG_PRESS
}
