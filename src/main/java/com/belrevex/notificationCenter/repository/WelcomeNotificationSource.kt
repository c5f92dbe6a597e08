package com.belrevex.notificationCenter.repository

import androidx.lifecycle.LiveData
import com.belrevex.notificationCenter.entity.NotificationState

/**
 * Where the welcome notification's state is kept.
 */
interface WelcomeNotificationSource {
    fun getWelcomeNotification(): LiveData<NotificationState>
    fun save(state: NotificationState)
    fun clear()
}
