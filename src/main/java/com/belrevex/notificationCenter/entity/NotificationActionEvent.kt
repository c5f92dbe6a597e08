package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback

/**
 * A notification to mark read, and who hears how that went.
 */
data class NotificationActionEvent(val notification: Notification2, val callback: Callback<Unit>)
