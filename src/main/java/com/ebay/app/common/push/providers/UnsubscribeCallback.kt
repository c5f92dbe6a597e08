package com.ebay.app.common.push.providers

import app.logging.AppLog
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.notifications.models.NotificationGroup
import com.ebay.app.common.push.fcm.FcmRegistrationStore
import com.ebay.app.common.utils.StateUtils

class UnsubscribeCallback(private val provider: GcmPushProvider,
                          private val clearToken: Boolean, private val stateUtils: StateUtils) : ApiCallback<NotificationGroup>() {

	override fun onSuccess(result: NotificationGroup?) {
		AppLog.debug(GcmPushProvider.getTag(), "Successfully un-subscribed notifications on CAPI, with token: " + (if (result != null) result.title else ""))
		// Stored push IDs named in the reply are cleared; a null reply clears none.
		GcmPushProvider.onUnsubscribed(provider, result)
		// The token is cleared only for a full unsubscribe, and only if it matches the reply's
		// title.
		if (result != null && clearToken) {
			FcmRegistrationStore.getInstance().clearIfMatches(result.title)
		}
		// Notifications - Gcm Sub/UnSub
		// Once we are unsubscribed, clear oauth tokens and inits
		stateUtils.clearOauthTokens()
		stateUtils.clearInitNotificationUnsubscribe()
	}

	override fun onFail(apiError: ApiError) {
		AppLog.debug(GcmPushProvider.getTag(), "Notifications - Un-subscribe error: " + apiError.message)
		// Notifications - Gcm Sub/UnSub
		//Still need to clear the Auth tokens and done with notification unsub
		stateUtils.clearOauthTokens()
		// Failure still ends the unsubscribe state, so the flag set before the call does not stay
		// set.
		stateUtils.clearInitNotificationUnsubscribe()
	}
}
