package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback

/**
 * Notifications to delete; the callback hears once all are done.
 */
data class DeleteNotificationsRequest(val notifications: List<BaseNotification>, val callback: Callback<Unit>)

typealias DeleteNotificationsEvent = DeleteNotificationsRequest
