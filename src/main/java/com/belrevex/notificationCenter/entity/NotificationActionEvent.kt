package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback2

/**
 * A notification to mark read, and who hears how that went.
 */
data class NotificationActionEvent(val notification: Notification2, val callback: Callback2<Unit>)
