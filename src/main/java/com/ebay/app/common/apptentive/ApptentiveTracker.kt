package com.ebay.app.common.apptentive

import android.app.Application
import android.content.Context
import com.apptentive.android.sdk.Apptentive
import com.drarotor.android.beta.R

/**
 * Sends app events to the in-app survey service, which decides on its side whether a survey or
 * prompt follows. The service is registered only when the build has a key for it; without one the
 * events go nowhere. [start] (after consent) also starts the 5-minute session timer.
 */
class ApptentiveTracker private constructor() {

    private var application: Application? = null
    private var registered = false

    fun init(application: Application) {
        this.application = application
        val key = application.getString(R.string.apptentive_app_key)
        val signature = application.getString(R.string.apptentive_app_signature)
        if (key.isNotEmpty() && signature.isNotEmpty() && !registered) {
            Apptentive.register(application, key, signature)
            registered = true
        }
    }

    fun start() {
        application?.let { ApptentiveSessionTimer.startTimers(it) }
    }

    fun engage(context: Context?, event: String) {
        if (registered && context != null) {
            Apptentive.engage(context, event)
        }
    }

    fun logEvent(context: Context?, event: String) = engage(context, event)

    fun trackEvent(context: Context?, event: String) = engage(context, event)

    fun recordEvent(context: Context?, event: String) = engage(context, event)

    companion object {
        private val sharedInstance by lazy { ApptentiveTracker() }

        @JvmStatic
        fun getInstance(): ApptentiveTracker = sharedInstance
    }
}
