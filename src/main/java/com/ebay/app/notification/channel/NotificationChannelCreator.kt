/*
 * Registers with the system the two channel groups and the nine channels whose ids come from
 * ChannelIdProvider, with names read from string resources. createChannels is the entry point, and
 * it makes the groups first so every channel can name an existing group. The private channel
 * helper builds each channel and attaches it to its group. Resources come from CoreApplication
 * rather than from a context the caller passes in.
 */
package com.ebay.app.notification.channel

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.drarotor.android.beta.R
import com.ebay.app.common.utils.CoreApplication

/**
 * Creates the app's notification channels and their groups (API 26 and later); creating them
 * again keeps the user's settings.
 */
@RequiresApi(Build.VERSION_CODES.O)
class NotificationChannelCreator(
    private val notificationManager: NotificationManager =
        CoreApplication.getInstance().getSystemService(NotificationManager::class.java)!!
) {
    /**
     * Taken from the application instance, so creating channels needs no context from the caller.
     */
    private val resources = CoreApplication.getInstance().resources

    /**
     * Importance defaults to IMPORTANCE_DEFAULT; for example, the posting channel passes none and
     * gets the default, while messages passes IMPORTANCE_HIGH.
     */
    private fun channel(id: String, name: Int, group: String, importance: Int = NotificationManager.IMPORTANCE_DEFAULT) =
        NotificationChannel(id, resources.getString(name), importance).apply { this.group = group }

    fun createChannels() {
        // Groups go first: creating a channel in a group id the system does not know yet fails.
        createChannelGroups()
        // The account group holds messages, payments, posting, bump-up and general; the updates
        // group holds saved searches, watchlist, favorites and promotions. Messages and payments
        // get high importance, and general and promotions get low.
        notificationManager.createNotificationChannels(
            listOf(
                channel(ChannelIdProvider.MESSAGES, R.string.notification_channel_messages, GROUP_ACCOUNT, NotificationManager.IMPORTANCE_HIGH),
                channel(ChannelIdProvider.PAYMENTS, R.string.notification_channel_payments, GROUP_ACCOUNT, NotificationManager.IMPORTANCE_HIGH),
                channel(ChannelIdProvider.POSTING, R.string.notification_channel_posting, GROUP_ACCOUNT),
                channel(ChannelIdProvider.BUMP_UP, R.string.notification_channel_bump_up, GROUP_ACCOUNT),
                channel(ChannelIdProvider.GENERAL, R.string.notification_channel_general, GROUP_ACCOUNT, NotificationManager.IMPORTANCE_LOW),
                channel(ChannelIdProvider.SAVED_SEARCHES, R.string.notification_channel_saved_searches, GROUP_UPDATES),
                channel(ChannelIdProvider.WATCHLIST, R.string.notification_channel_watchlist, GROUP_UPDATES),
                channel(ChannelIdProvider.FAVORITES, R.string.notification_channel_favorites, GROUP_UPDATES),
                channel(ChannelIdProvider.PROMOTIONS, R.string.notification_channel_promotions, GROUP_UPDATES, NotificationManager.IMPORTANCE_LOW)
            )
        )
    }

    fun createChannelGroups() {
        notificationManager.createNotificationChannelGroups(
            listOf(
                NotificationChannelGroup(GROUP_ACCOUNT, resources.getString(R.string.notification_channel_group_account)),
                NotificationChannelGroup(GROUP_UPDATES, resources.getString(R.string.notification_channel_group_updates))
            )
        )
    }

    companion object {
        private const val GROUP_ACCOUNT = "account"
        private const val GROUP_UPDATES = "updates"
    }
}
