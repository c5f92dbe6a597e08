/*
 * Receives the server's answer to a GcmPushProvider subscribe request: on success, onSubscribed
 * stores each push notification's message as the ID for its type; a failure is only logged, so
 * stored IDs stay unchanged.
 */
package com.ebay.app.common.push.providers

import app.logging.AppLog
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.notifications.models.NotificationGroup

class SubscribeCallback(private val provider: GcmPushProvider):ApiCallback<NotificationGroup>() {

	override fun onSuccess(result: NotificationGroup?) {
		AppLog.debug(GcmPushProvider.getTag(), "Successfully subscribed for notifications on CAPI, with token: " + (if (result != null) result.title else ""))
		GcmPushProvider.onSubscribed(provider, result)
	}

	override fun onFail(apiError: ApiError) {
		AppLog.debug(GcmPushProvider.getTag(), "Notifications - Subscribe error: " + apiError.message)
	}
}
