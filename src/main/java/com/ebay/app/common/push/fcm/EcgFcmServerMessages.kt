package com.ebay.app.common.push.fcm

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService
import app.logging.AppLog
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.utils.extensions.toMap

object EcgFcmServerMessages {

	private val TAG = AppLog.tagFor(EcgFcmServerMessages::class.java)

	/**
	 * Resolved once, when this object is first used; every message goes to that same provider.
	 */
	private val pushProvider = PushProviderFactory.instanceLazy.provider

	/**
	 * Log a received push message
	 *
	 * @param: data The payload received from FCM or Broadcaster
	 */
	private fun logMessage(data: Bundle) {
		AppLog.debug(TAG, "Received notification msg: $data")
		for ((key, value) in data.toMap()) {
			val template = "%s %s (%s)"
			// A null value prints with an empty type name, e.g. "key null ()".
			val format = String.format(template, key, value, value?.javaClass?.name ?: "")
			AppLog.debug(TAG, format)
		}
	}

	fun handleMessage(message: Bundle ) {
		logMessage(message)
		pushProvider.isPushMessage(message)
	}

	fun handlePushIntent(context: Context, intent: Intent) {
		// From O on, the message is handled directly on the calling thread instead of being
		// queued.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handleMessage(intent.extras ?: Bundle())
		} else {
			// Before Android O the message is handed to the listener service as queued work
			JobIntentService.enqueueWork(
				context,
				ComponentName(context.packageName, EcgFcmListenerService::class.java.name),
				"EcgFcmListenerService".hashCode(), // Job id of the listener service
				intent)
		}
	}
}
