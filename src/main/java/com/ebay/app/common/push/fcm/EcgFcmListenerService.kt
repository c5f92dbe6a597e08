package com.ebay.app.common.push.fcm

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.JobIntentService
import app.logging.AppLog

/**
 * Handles push messages that were queued as work for this service
 */
class EcgFcmListenerService : JobIntentService() {

	companion object {
		private val TAG = AppLog.shortenTag(EcgFcmListenerService::class.java.simpleName)
	}

	override fun onHandleWork(intent: Intent) {
        Log.d(TAG, "EcgFcmListenerService onHandleWork: $intent")
        // Work queued without extras still reaches the provider as an empty Bundle instead of
        // null.
        EcgFcmServerMessages.handleMessage(intent.extras ?: Bundle())
	}

}
