/*
 * Maps each kind of notification to the id of a notification channel, using fixed strings in the
 * companion. The instance methods can be overridden: getChannelId is open, and FAVORITES_FOMO is a
 * ready instance whose getChannelId returns the favorites channel instead of messages. The static
 * getters serve callers that have no instance, and several of them share a channel, for example
 * draft ads and posted ads both map to posting.
 */
package com.ebay.app.notification.channel

/**
 * The ids of the app's notification channels. Chat messages use the messages channel, which the
 * trackers call the marketing notifications channel.
 */
open class ChannelIdProvider {

    open fun getChannelId(): String = MESSAGES

    fun getDefaultChannelId(): String = GENERAL

    fun getDefaultPushChannelId(): String = PROMOTIONS

    fun getSavedSearchChannelId(): String = SAVED_SEARCHES

    fun getBumpUpChannelId(): String = BUMP_UP

    companion object {
        /**
         * These ids must match the ids NotificationChannelCreator registers; on API 26 and later a
         * notification posted to an id with no channel is not shown.
         */
        const val MESSAGES = "messages"
        const val GENERAL = "general"
        const val PROMOTIONS = "promotions"
        const val SAVED_SEARCHES = "saved_searches"
        const val PAYMENTS = "payments"
        const val BUMP_UP = "bump_up"
        const val WATCHLIST = "watchlist"
        const val FAVORITES = "favorites"
        const val POSTING = "posting"

        @JvmField
        val FAVORITES_FOMO: ChannelIdProvider = object : ChannelIdProvider() {
            override fun getChannelId() = FAVORITES
        }

        @JvmStatic fun getDraftAdChannelId() = POSTING
        @JvmStatic fun getPostAdChannelId() = POSTING
        @JvmStatic fun getAttachmentUploadChannelId() = GENERAL
        @JvmStatic fun getListingNotificationsChannelId() = SAVED_SEARCHES
        @JvmStatic fun getMarketingNotificationsChannelId() = MESSAGES
        @JvmStatic fun getPaymentsNotificationsChannelId() = PAYMENTS
        @JvmStatic fun getBumpUpNotificationsChannelId() = BUMP_UP
        @JvmStatic fun getWatchListFomoNotificationsChannelId() = WATCHLIST
    }
}
