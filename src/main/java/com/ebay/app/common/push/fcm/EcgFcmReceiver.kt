package com.ebay.app.common.push.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.AppLog

/**
 * Forwards received FCM broadcasts to the push message handling
 */
class EcgFcmReceiver : BroadcastReceiver() {

	private val TAG = "EcgFcmReceiver"

	// Implement the method of the BroadcastReceiver
	override fun onReceive(context: Context, intent: Intent) {
		AppLog.debug(TAG, "Notification - Received FCM message in EcgFcmReceiver")
		// Broadcasts share the service path, so before Android O they are queued as listener work.
		EcgFcmServerMessages.handlePushIntent(context, intent)
	}

}
