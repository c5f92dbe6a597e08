/*
 * Keeps per-type push notification settings in a private shared preferences file and combines them
 * with app configuration to decide which notification types may be shown. Each enabled check is a
 * config switch ANDed with a stored user flag. enabledTypes gathers the types that pass, and adds
 * an availability check for favorites fomo and marketing. Notification IDs and user flags are
 * written through one shared editor. Nothing is cached, so every getter rereads config and
 * preferences.
 */
package com.ebay.app.common.push

import android.content.Context
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.PlayServicesStatus

/**
 * Stores and retrieves user preferences for push notifications.
 *
 * Users can switch push notifications on and off, one per supported message type.
 */
class PushNotificationPreferences(
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val favoritesFomoConfig: FavoritesFomoConfig = FavoritesFomoConfig()
) : PushPreferences {

    /**
     * Opened once when the instance is built; every key in the companion object is read from and
     * written to this file.
     */
    private var prefs = CoreApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is reused by every setter. Each setter calls apply right after its single put or
     * remove, so no change is left pending between calls.
     */
    private var editor = prefs.edit()

    private val isFavoritesFomoAvailable: Boolean
        get() = favoritesFomoConfig.isAvailable()

    private val isMarketingAvailable: Boolean
        get() = appConfig.isMarketingPushAvailable()

    /**
     * A type is on only when config allows it and the user has not switched it off. An unset key
     * counts as on, so before any flag is written every config-allowed type is on.
     */
    val isBumpUpEnabled: Boolean
        get() = appConfig.isBumpUpPushEnabled()
                && prefs.getBoolean(BUMP_UP_PUSH_ENABLED, true)

    val isMarketingEnabled: Boolean
        get() = appConfig.isMarketingPushEnabled()
                && prefs.getBoolean(MARKETING_PUSH_ENABLED, true)

    val isFavoritesFomoEnabled: Boolean
        get() = favoritesFomoConfig.isEnabled()
                && prefs.getBoolean(FAVORITES_FOMO_PUSH_ENABLED, true)

    val isSavedSearchEnabled: Boolean
        get() = appConfig.isSavedSearchPushEnabled()
                && prefs.getBoolean(SAVED_SEARCH_PUSH_ENABLED, true)

    /**
     * Decided by config alone. There is no stored user flag, and setPushEnabled has no branch for
     * payments.
     */
    override val isP2pPaymentEnabled: Boolean
        get() = appConfig.p2pPaymentConfig.isPaymentsEnabled

    override val isMessageBoxEnabled: Boolean
        get() = appConfig.messageBoxConfig.isAnonymised
                && prefs.getBoolean(MESSAGE_BOX_PUSH_ENABLED, true)

    /**
     * Built fresh on each read. Example: saved search allowed in config with its flag unset, bump
     * up allowed but flagged false, and everything else off in config gives just SEARCH_ALERTS.
     */
    override val enabledTypes: Set<Notification.Type>
        get() {
            val enabledTypes = HashSet<Notification.Type>()

            if (isSavedSearchEnabled) {
                enabledTypes.add(Notification.Type.SEARCH_ALERTS)
            }

            if (isBumpUpEnabled) {
                enabledTypes.add(Notification.Type.BUMP_UP)
            }

            if (isMessageBoxEnabled) {
                enabledTypes.add(Notification.Type.CHAT_MESSAGE)
            }

            if (isP2pPaymentEnabled) {
                enabledTypes.add(Notification.Type.P2P_PAYMENT_REQUEST)
            }

            // Favorites fomo and marketing must be both enabled and available; the other types
            // only need to be enabled.
            if (isFavoritesFomoEnabled && isFavoritesFomoAvailable) {
                enabledTypes.add(Notification.Type.WATCHLIST_FOMO)
            }

            if (isMarketingEnabled && isMarketingAvailable) {
                enabledTypes.add(Notification.Type.MARKETING)
            }

            return enabledTypes
        }

    /**
     * Collects the stored ID of every known type and drops empty results, so types with nothing
     * stored are left out.
     */
    override val notificationIds: Set<String>
        get() = Notification.Type.All
                .map { getNotificationId(it) }
                .filter { it.isNotEmpty() }
                .toSet()

    /**
     * False whenever enabledTypes is empty, even when Play Services is usable.
     */
    override val isPushAvailable: Boolean
        get() = PlayServicesStatus.getInstance().isRecoverable() && enabledTypes.isNotEmpty()

    /**
     * Uses isMarketingEnabled only, so marketing availability is not checked here as it is in
     * enabledTypes.
     */
    fun canSendPush(): Boolean {
        return appConfig.isAdobeCmEnabled() && isMarketingEnabled
    }

    /**
     * Only the six mapped types are stored. Any other type returns before apply, leaving the
     * editor with no pending change.
     */
    override fun setNotificationId(type: Notification.Type, notificationId: String) {
        when (type) {
            Notification.Type.SEARCH_ALERTS -> editor.putString(SAVED_SEARCH_NOTIFICATION_ID, notificationId)
            Notification.Type.CHAT_MESSAGE -> editor.putString(MESSAGE_BOX_NOTIFICATION_ID, notificationId)
            Notification.Type.BUMP_UP -> editor.putString(BUMP_UP_NOTIFICATION_ID, notificationId)
            Notification.Type.P2P_PAYMENT_REQUEST -> editor.putString(P2P_PAYMENT_NOTIFICATION_ID, notificationId)
            Notification.Type.WATCHLIST_FOMO -> editor.putString(WATCHLIST_FOMO_NOTIFICATION_ID, notificationId)
            Notification.Type.MARKETING -> editor.putString(MARKETING_NOTIFICATION_ID, notificationId)
            else -> return
        }
        editor.apply()
    }

    /**
     * Types outside the six mapped ones look up a blank key. A missing entry, or a null from
     * getString, comes back as an empty string and never as null.
     */
    override fun getNotificationId(type: Notification.Type): String {
        val key = when (type) {
            Notification.Type.SEARCH_ALERTS -> SAVED_SEARCH_NOTIFICATION_ID
            Notification.Type.CHAT_MESSAGE -> MESSAGE_BOX_NOTIFICATION_ID
            Notification.Type.BUMP_UP -> BUMP_UP_NOTIFICATION_ID
            Notification.Type.P2P_PAYMENT_REQUEST -> P2P_PAYMENT_NOTIFICATION_ID
            Notification.Type.WATCHLIST_FOMO -> WATCHLIST_FOMO_NOTIFICATION_ID
            Notification.Type.MARKETING -> MARKETING_NOTIFICATION_ID
            else -> ""
        }
        return prefs.getString(key, "") ?: ""
    }

    override fun clearNotificationId(type: Notification.Type) {
        when (type) {
            Notification.Type.SEARCH_ALERTS -> editor.remove(SAVED_SEARCH_NOTIFICATION_ID)
            Notification.Type.CHAT_MESSAGE -> editor.remove(MESSAGE_BOX_NOTIFICATION_ID)
            Notification.Type.BUMP_UP -> editor.remove(BUMP_UP_NOTIFICATION_ID)
            Notification.Type.P2P_PAYMENT_REQUEST -> editor.remove(P2P_PAYMENT_NOTIFICATION_ID)
            Notification.Type.WATCHLIST_FOMO -> editor.remove(WATCHLIST_FOMO_NOTIFICATION_ID)
            Notification.Type.MARKETING -> editor.remove(MARKETING_NOTIFICATION_ID)
            else -> return
        }
        editor.apply()
    }

    /**
     * Sets push enabled flags.
     *
     * @param type    The notification types
     * @param enabled Set push enabled flag
     */
    fun setPushEnabled(type: Notification.Type, enabled: Boolean) {
        // P2P payment has no toggle here, so it falls to else with the other unmapped types and
        // nothing is written.
        when (type) {
            Notification.Type.SEARCH_ALERTS -> editor.putBoolean(SAVED_SEARCH_PUSH_ENABLED, enabled)
            Notification.Type.CHAT_MESSAGE -> editor.putBoolean(MESSAGE_BOX_PUSH_ENABLED, enabled)
            Notification.Type.BUMP_UP -> editor.putBoolean(BUMP_UP_PUSH_ENABLED, enabled)
            // Watchlist fomo writes the favorites fomo flag, which is the same key
            // isFavoritesFomoEnabled reads.
            Notification.Type.WATCHLIST_FOMO -> editor.putBoolean(FAVORITES_FOMO_PUSH_ENABLED, enabled)
            Notification.Type.MARKETING -> editor.putBoolean(MARKETING_PUSH_ENABLED, enabled)
            else -> return
        }
        editor.apply()
    }

    /**
     * Returns whether the given type is available in the app configuration;
     * only favorites fomo and marketing depend on it.
     */
    fun isTypeEnabled(type: Notification.Type): Boolean {
        // Ignores the stored user flags and reports only config availability, so SEARCH_ALERTS is
        // true even after the user switched it off.
        return when (type) {
            Notification.Type.WATCHLIST_FOMO -> isFavoritesFomoAvailable
            Notification.Type.MARKETING -> isMarketingAvailable
            else -> true
        }
    }

    /**
     * File and key names for stored data; changing any value leaves what is already stored under
     * the old name unread.
     */
    companion object {
        private const val PREFS_NAME = "EbayPrefs"
        private const val MESSAGE_BOX_PUSH_ENABLED = "message_box_show_notify"
        private const val ENABLE_MESSAGE_BOX_PUSH = "EnablePushForMessageBox"
        private const val MESSAGE_BOX_NOTIFICATION_ID = "MessageBoxNotificationId"
        private const val P2P_PAYMENT_NOTIFICATION_ID = "P2pPaymentsNotificationId"
        private const val SAVED_SEARCH_NOTIFICATION_ID = "SavedSearchNotificationId"
        private const val BUMP_UP_NOTIFICATION_ID = "BumpUpNotificationId"
        private const val WATCHLIST_FOMO_NOTIFICATION_ID = "WatchlistFomoNotificationId"
        private const val MARKETING_NOTIFICATION_ID = "MarketingNotificationId"
        private const val SAVED_SEARCH_PUSH_ENABLED = "EnablePushNotificationForSavedSearch"
        private const val BUMP_UP_PUSH_ENABLED = "EnablePushNotificationForBumpUp"
        private const val MARKETING_PUSH_ENABLED = "EnablePushNotificationForMarketing"
        private const val FAVORITES_FOMO_PUSH_ENABLED = "EnablePushNotificationForFavoritesFomo"
    }
}
