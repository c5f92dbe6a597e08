package com.ebay.app.common.push.fcm

import app.logging.AppLog
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The primary FCM notification listener
 */
class EcgFcmMessagingService : FirebaseMessagingService() {

	/**
	 * Called when message is received.
	 *
	 * @param message Object representing the message received from FCM.
	 */
	override fun onMessageReceived(message: RemoteMessage) {
		AppLog.debug(TAG, "onMessageReceived: $message")
		// Service messages take the same path as broadcasts, including the queued-work route
		// before Android O.
		EcgFcmServerMessages.handlePushIntent(this, message.toIntent())
	}

	override fun onNewToken(token: String) {
		AppLog.debug(TAG, "onNewToken: $token")
		// A new registrar per token; a non-empty stored token that differs from this one has push
		// disabled first.
		FcmTokenRegistrar().updateToken(token)
	}

	companion object {

		private val TAG = AppLog.tagFor(EcgFcmMessagingService::class.java)

		@JvmStatic
		fun getTag() : String {
			return TAG
		}

		/**
		 * Fetches and registers a new FCM token
		 */
		@JvmStatic
		fun registerForPush() {
			// Only success is observed; if the instance ID fetch fails, nothing is registered
			// here.
			FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(FcmTokenSuccessListener)
		}
	}
}
