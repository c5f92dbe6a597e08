package com.belrevex.notificationCenter.fragment

import com.belrevex.notificationCenter.entity.NotificationEntity

/**
 * Mapping function used for checking that a list is not empty.
 *
 */
private object NotEmptyListFunction : b.a.a.c.a_2<List<NotificationEntity>, Boolean> {

    override fun apply(t: List<NotificationEntity>): Boolean = t.isNotEmpty()

}
