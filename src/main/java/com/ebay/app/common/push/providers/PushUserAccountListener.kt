/*
 * Keeps push subscriptions in step with login: on sign-out, if push is available, every type is
 * unsubscribed and posted notifications are cancelled; when a session becomes active, the FCM
 * token is fetched and registered again.
 */
package com.ebay.app.common.push.providers

import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.fcm.EcgFcmMessagingService
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.userAccount.UserAccountManager
import android.app.NotificationManager
import android.content.Context

class PushUserAccountListener(private val provider: GcmPushProvider) : UserAccountManager.LoginStateListener {

	override fun onLoggedInChanged(isLoggedIn: Boolean) {
		if (provider.mSettings.isPushAvailable && !isLoggedIn) {
			// No logged in user. Clear any registered notification Ids.
			val types = Notification.Type.All
			// Passing every type also makes the unsubscribe callback clear the stored token when
			// it matches the server's reply.
			provider.setEnabledTypes(types)
			// Remove any notifications that may be live
			val notificationManager = DefaultAppInstance.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			notificationManager.cancelAll()
		}
	}

	override fun onSessionChanged(active: Boolean) {
		if (active) {
			EcgFcmMessagingService.registerForPush()
		}
	}
}
