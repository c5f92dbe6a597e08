package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback

/**
 * A notification to mark read, and who hears how that went.
 */
data class NotificationActionEvent(val notification: Notification, val callback: Callback<Unit>)
