package com.ebay.app.common.push.providers

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import app.logging.AppLog
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.fcm.EcgFcmMessagingService
import com.ebay.app.common.notifications.models.NotificationGroup
import com.ebay.app.common.push.PushPreferences
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.push.fcm.FcmRegistrationStore
import com.ebay.app.common.push.notification.AdobePushNotification
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.featurePurchase.push.BumpUpPushHandler
import com.ebay.app.fomo.push.FavoritesFomoPushHandler
import com.ebay.app.messageBox.push.notifications.PushMessageHandler
import com.ebay.app.p2pPayments.notifications.P2pPaymentNotificationHandler
import com.ebay.app.savedsearch.ui.push.SavedSearchPushHandler
import com.ebay.app.userAccount.UserManager
import java.util.HashSet

/**
 *
 * Provides access to push registrations with the FCM provider
 *
 * This is a PushChannel
 *
 * This is also used to process any received push notifications
 */
class GcmPushProvider(internal val mSettings: PushPreferences,
                      private val mApiProxyInterface: EbayApiService = ApiServiceImpl.getInstance()):PushProviderFactory.PushChannel {

	private var userListenerRegistered = false

	/**
	 * True once any notification ID is stored; refresh and setEnabledTypes send nothing without
	 * one.
	 */
	private val hasSubscribedIds: Boolean
		get() = !mSettings.notificationIds.isEmpty()

	override fun getRegistrationId(): String {
		// The channel ID is the current FCM token.
		return FcmRegistrationStore.getInstance().registrationId
	}

	override fun getLegacyRegistrationId(): String {
		// The stored old GCM registration ID, which registerIfEnabled checks before
		// calling refresh.
		return FcmRegistrationStore.getInstance().legacyRegistrationId
	}

	override fun getSummary(): String {
		// The summary is the endpoint's app version name; registerIfEnabled throws when it is
		// empty.
		return AppSettings.getInstance().appVersionName
	}

	@SuppressLint("HardwareIds")
	override fun getDeviceUuid(): String {
		val contentResolver = DefaultAppInstance.getInstance().contentResolver
		return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
	}

	override fun refresh() {
		if (hasSubscribedIds) {
			val types = Notification.Type.All
			// Only types holding a stored ID are sent, via unsubscribeOldNotifications.
			resubscribe(buildNotifications(types))
		}
	}

	/**
	 * Subscribes all enabled notification types on the server.
	 */
	override fun subscribeEnabledTypes() {
		// Notifications are built from types alone, without IDs; SubscribeCallback saves the IDs
		// from the reply.
		val clearSet = HashSet<Notification>()
		val enabledTypes = mSettings.enabledTypes
		for (type in enabledTypes) {
			clearSet.add(Notification(type))
		}
		subscribe(clearSet)
	}


	@SuppressLint("HardwareIds")
	private fun subscribe(all: MutableSet<Notification>) {
		mApiProxyInterface.subscribeToNotifications(all).enqueue(SubscribeCallback(this))
	}

	private fun resubscribe(all: MutableSet<Notification>) {
		// Notifications - Gcm Sub/UnSub
		val utils = StateUtils()
		// The flag is set before enqueueing, and the callback gets this same StateUtils instance.
		utils.setInitNotificationUnsubscribe()

		mApiProxyInterface.unsubscribeOldNotifications(all).enqueue(UnsubscribeOldGcmCallback(this, utils))
	}

	private fun buildNotifications(types: Set<Notification.Type>): MutableSet<Notification> {
		val set = HashSet<Notification>()

		for (type in types) {
			// only include types that already have a notification ID
			val id = mSettings.getNotificationId(type)
			// Types with an empty stored ID are skipped, so the result can be empty.
			if (id.isNotEmpty()) {
				set.add(Notification(type, id))
			}
		}

		return set
	}

	/**
	 * Unsubscribes the given notification types on the server
	 *
	 * @param types of notifications to be unsubscribed
	 */
	override fun setEnabledTypes(types: Set<Notification.Type>) {
		if (hasSubscribedIds) {
			val all = buildNotifications(types)
			// Passing as many types as Notification.Type.All also lets the callback clear a
			// matching token.
			unsubscribeFromServer(all, types.size == Notification.Type.All.size)
		}
	}

	fun unsubscribeType(type: Notification.Type) {
		// A one-type set; a type without a stored ID sends nothing.
		setEnabledTypes(object : HashSet<Notification.Type>() {
			init {
				add(type)
			}
		})
	}

	fun subscribeType(type: Notification.Type) {
		// Subscribes one type without an ID, whatever is stored for it.
		subscribe(object : HashSet<Notification>() {
			init {
				add(Notification(type))
			}
		})
	}

	@SuppressLint("HardwareIds")
	private fun unsubscribeFromServer(types: MutableSet<Notification>, includesAll: Boolean) {
		// Notifications - Gcm Sub/UnSub
		val utils = StateUtils()
		// Set before the call; UnsubscribeCallback clears it on both success and failure.
		utils.setInitNotificationUnsubscribe()

		val call = mApiProxyInterface.unsubscribeFromNotifications(types)
		call.enqueue(UnsubscribeCallback(this, includesAll, utils))
	}

	override fun isPushMessage(bundle: Bundle): Boolean {
		// Determine the type and act on it
		val type = PushProviderFactory.MessageType.fromBundle(bundle)
		// Only a type with no handler returns false; every handled type returns true.
		when (type) {
			PushProviderFactory.MessageType.BUMP_UP -> BumpUpPushHandler.getInstance().handlePush(bundle)
			PushProviderFactory.MessageType.SAVED_SEARCH -> SavedSearchPushHandler().handleAlertPush(bundle)
			PushProviderFactory.MessageType.CHAT_MESSAGE -> PushMessageHandler.getInstance().handlePush(bundle)
			PushProviderFactory.MessageType.P2P_PAYMENT -> P2pPaymentNotificationHandler.getInstance().handlePush(bundle)
			PushProviderFactory.MessageType.WATCHLIST_FOMO -> FavoritesFomoPushHandler().handlePush(bundle)
			PushProviderFactory.MessageType.MARKETING -> DefaultAppConfig.getInstance().createMarketingPushNotification().onMessageReceived(bundle)
			PushProviderFactory.MessageType.ADOBE-> AdobePushNotification().onMessageReceived(bundle)
			else -> {
				AppLog.error(TAG, "Bad notification type: $type")
				return false
			}
		}
		return true;
	}

	private fun clearSubscriptions(result: NotificationGroup?) {
		if (result != null) {
			for (notification in result.notifications) {
				// Only push-channel entries clear stored IDs; other channels in the reply are
				// ignored.
				if (notification.channel === Notification.NotificationType.PUSH) {
					mSettings.clearNotificationId(notification.type)
				}
			}
		}
	}

	private fun saveSubscriptions(result: NotificationGroup?) {
		if (result != null) {
			for (notification in result.notifications) {
				// Entries without an ID are skipped, so any earlier stored ID for that type
				// remains.
				if (notification.message != null && notification.channel === Notification.NotificationType.PUSH) {
					mSettings.setNotificationId(notification.type, notification.message)
				}
			}
		}
	}

	override fun getPushServiceName(isEnabled: Boolean): String {
		// Always "gcm"; isEnabled has no effect.
		return  "gcm"
	}

	/**
	 * Called once the app starts: follows login changes and registers the device token with the
	 * server (which subscribes the enabled types when a user is signed in).
	 */
	fun start() {
		registerUserListener()
		EcgFcmMessagingService.registerForPush()
	}

	/** The device's current push token, as named on saved-search alerts. */
	fun getToken(): String = getRegistrationId()

	fun subscribe(type: Notification.Type) = subscribeType(type)

	fun unsubscribe(type: Notification.Type) = unsubscribeType(type)

	fun registerUserListener() {
		// Keeps one login listener per provider instance, however often this is called.
		if (!userListenerRegistered) {
			userListenerRegistered = true
			UserManager.getInstance().addLoginStateListener(PushUserAccountListener(this))
		}
	}

	companion object {

		private val TAG = AppLog.tagFor(GcmPushProvider::class.java)

		@JvmStatic
		fun getTag(): String {
			return TAG
		}

		/**
		 * Call this method when the provider unsubscribes from the server
		 */
		@JvmStatic
		fun onUnsubscribed(provider: GcmPushProvider, result: NotificationGroup?) {
			// Lets callbacks reach the private clearing logic.
			provider.clearSubscriptions(result)
		}

		/**
		 * Call this method when the provider successfully subscribes from the server
		 */
		@JvmStatic
		fun onSubscribed(provider: GcmPushProvider, result: NotificationGroup?) {
			provider.saveSubscriptions(result)
		}
	}

}
