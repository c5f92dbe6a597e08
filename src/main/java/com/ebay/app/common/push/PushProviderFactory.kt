/*
 * Holds a single factory that lazily builds one GcmPushProvider backed by a new
 * PushNotificationPreferences, and sorts incoming push bundles into message types. The singleton
 * comes from a holder object created on first access. Kotlin callers use instance and Java callers
 * the static instanceLazy; both return the same object.
 */
package com.ebay.app.common.push

import android.os.Bundle
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.providers.GcmPushProvider

/**
 * Provides a Factory for creating PushProviders.
 */
class PushProviderFactory private constructor() {
    companion object {
        val instance: PushProviderFactory by lazy {
            InstanceHolder.instance
        }

        @JvmStatic
        val instanceLazy: PushProviderFactory
            get() = instance
    }

    /**
     * Uses the lazy approach to creating this singleton.
     */
    private object InstanceHolder {
        val instance = PushProviderFactory()
    }

    private val lock = Any()
    private var providerInstance: GcmPushProvider? = null

    /**
     * Checked and assigned under the lock, so concurrent first calls cannot build two providers;
     * later calls return the cached one.
     */
    val provider: GcmPushProvider
        get() = synchronized(lock) {
            providerInstance ?: GcmPushProvider(PushNotificationPreferences()).also { providerInstance = it }
        }

    enum class MessageType {
        BUMP_UP, SAVED_SEARCH, CHAT_MESSAGE, P2P_PAYMENT, WATCHLIST_FOMO, MARKETING, ADOBE, UNKNOWN;

        companion object {
            fun fromBundle(bundle: Bundle): MessageType {
                val appConfig = AppConfig.getInstance()
                val messageType = appConfig.createPushMessageParser().getMessageType(bundle)

                // The config's parser decides which bundle field is read. Named and numeric codes
                // both map, so CHATMESSAGE and 3 each give CHAT_MESSAGE, and any unrecognised code
                // gives UNKNOWN.
                return when (messageType) {
                    "CHATMESSAGE" -> MessageType.CHAT_MESSAGE
                    "WATCHLISTFOMO" -> MessageType.WATCHLIST_FOMO
                    "1" -> MessageType.BUMP_UP
                    "2" -> MessageType.SAVED_SEARCH
                    "3" -> MessageType.CHAT_MESSAGE
                    "4" -> MessageType.P2P_PAYMENT
                    "MARKETING" -> MessageType.MARKETING
                    "ADOBE" -> MessageType.ADOBE
                    else -> MessageType.UNKNOWN
                }
            }
        }
    }

    interface PushChannel {
        fun getRegistrationId(): String

        fun getPushServiceName(enabled: Boolean): String

        fun setEnabledTypes(types: Set<Notification.Type>)

        fun isPushMessage(bundle: Bundle): Boolean

        fun subscribeEnabledTypes()

        fun getDeviceUuid(): String?

        fun getLegacyRegistrationId(): String

        fun getSummary(): String

        fun refresh()
    }
}
