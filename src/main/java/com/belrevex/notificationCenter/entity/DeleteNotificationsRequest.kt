package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback2

/**
 * Notifications to delete; the callback hears once all are done.
 */
data class DeleteNotificationsRequest(val notifications: List<BaseNotification>, val callback: Callback2<Unit>)

typealias DeleteNotificationsEvent = DeleteNotificationsRequest
