package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback

/**
 * A notification to delete, and who hears how that went.
 */
data class DeleteNotificationRequest(val notification: BaseNotification, val callback: Callback<Unit>)

typealias DeleteNotificationEvent = DeleteNotificationRequest
