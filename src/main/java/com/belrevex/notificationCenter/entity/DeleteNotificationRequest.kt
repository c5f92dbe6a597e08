package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback2

/**
 * A notification to delete, and who hears how that went.
 */
data class DeleteNotificationRequest(val notification: BaseNotification, val callback: Callback2<Unit>)

typealias DeleteNotificationEvent = DeleteNotificationRequest
