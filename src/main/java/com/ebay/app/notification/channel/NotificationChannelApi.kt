package com.ebay.app.notification.channel

import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.ebay.app.common.utils.CoreApplication

/**
 * The app's notification channels as the system keeps them (API 26 and later).
 */
@RequiresApi(Build.VERSION_CODES.O)
class NotificationChannelApi(
    private val notificationManager: NotificationManager =
        CoreApplication.getInstance().getSystemService(NotificationManager::class.java)!!
) {
    fun getChannelIds(): List<String> = notificationManager.notificationChannels.map { it.id }

    /**
     * False when the user blocked every channel.
     */
    fun areChannelsEnabled(): Boolean =
        notificationManager.notificationChannels.any { it.importance != NotificationManager.IMPORTANCE_NONE }

    /**
     * A channel not created yet counts as enabled: it is created with the app's default importance.
     */
    fun isChannelEnabled(channelId: String): Boolean =
        notificationManager.getNotificationChannel(channelId)?.let { it.importance != NotificationManager.IMPORTANCE_NONE } ?: true
}
