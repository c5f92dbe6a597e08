package com.ebay.app.common.push.fcm

import app.logging.AppLog
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.PushNotificationPreferences
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.UserManager

/**
 * Handles registration of the FCM device token
 */
class FcmTokenRegistrar (private val userManager: UserManager = UserManager.getInstance(),
                         private val pushProvider: PushProviderFactory.PushChannel = PushProviderFactory.instanceLazy.provider,
                         private val fcmRegistration: FcmRegistrationStore = FcmRegistrationStore.getInstance(),
                         private val appSettings: AppSettings = AppSettings.getInstance(),
                         private val fcmSettings: PushNotificationPreferences = PushNotificationPreferences()) {

    private val TAG = AppLog.tagFor(FcmTokenRegistrar::class.java)

	/**
	 * Store the token and subscribe for push if signed in
	 * @param: token
	 *     This could be the previously registered token or the newest token
	 */
	private fun registerToken (token: String?) {
		try {
			// Null or empty tokens return before anything is stored, so the stored ID is left as
			// it was.
			if (token.isNullOrEmpty()) {
				AppLog.error(TAG, "Cannot register w/out a valid instance ID token")
				return
			} else {
				AppLog.debug(TAG, "FCM Registration Token: $token")
			}

			fcmRegistration.storeRegistrationId(token)
			subscribeIfSignedIn()
			// The signed-in user's profile is reloaded so it reflects the new registration.
			if (userManager.isLoggedIn) userManager.refreshUserProfile()
		} catch (e: Exception) {
			// Any exception from storing, subscribing or the session refresh is swallowed here
			// after clearing the stored ID.
			AppLog.debug(TAG, "Failed to complete token refresh", e)
			// Clear the registration ID we may have
			fcmRegistration.clearRegistrationId()
		}

	}

	/**
	 * Set the token upon FCM refresh
	 *
	 * @param: token
	 *     This could be the previously registered token or the newest token
	 */
	fun updateToken(token: String?) {
		val oldToken = fcmRegistration.registrationId
		// Only a non-empty stored token that differs triggers this. A null new token also differs,
		// so push is disabled and registerToken then stores nothing.
		if (!oldToken.isNullOrEmpty() && !fcmRegistration.registrationId.equals(token)) {
			// Disable push for old token
			AppLog.debug(TAG, "Notifications - disablePushForOldTokenAndRegisterNewToken: $token")
			val types = Notification.Type.All;
			pushProvider.setEnabledTypes(types)
		}
		registerToken(token)
	}

	/**
	 * Register the token if push is available and configured
	 */
	fun registerIfEnabled(token: String?){
		// Nothing at all happens when push is unavailable or debug is enabled.
		if (fcmSettings.isPushAvailable && !appSettings.isDebugEnabled) {
			// If there is no Google Project Id then fail
			if (pushProvider.getSummary().isNullOrEmpty()) {
					// Thrown to the caller; the catch in registerToken does not cover this.
					throw IllegalStateException("Push notification enabled, but no Google Project Id specified.")
			}

			// An old GCM registration id is still stored
			val oldToken = fcmRegistration.legacyRegistrationId
			if (!oldToken.isNullOrEmpty()) {
				// Disable push for old token
				pushProvider.refresh()
			}

			// Check if we've already registered this token.
			if (!fcmRegistration.hasRegistrationId() || !fcmRegistration.registrationId.equals(token)) {
				// A token equal to the stored one is not stored again; only the subscription is
				// repeated.
				registerToken(token)
			} else {
				subscribeIfSignedIn()
			}
		}
	}

	private fun subscribeIfSignedIn() {
		// Subscribe the enabled notification types if signed in
		if (userManager.isLoggedIn()) {
			// subscribeEnabledTypes subscribes every enabled notification type on the server.
			pushProvider.subscribeEnabledTypes()
		}
	}

}
