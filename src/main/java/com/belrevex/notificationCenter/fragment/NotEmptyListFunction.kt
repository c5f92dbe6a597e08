package com.belrevex.notificationCenter.fragment

import com.belrevex.notificationCenter.entity.NotificationEntity

/**
 * Mapping function used for checking that a list is not empty.
 *
 */
private object NotEmptyListFunction : androidx.arch.core.util.Function<List<NotificationEntity>, Boolean> {

    override fun apply(t: List<NotificationEntity>): Boolean = t.isNotEmpty()

}
