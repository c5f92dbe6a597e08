package com.ebay.app.intents.markers

import android.app.Activity

/**
 * Tells whether the intent that started a screen carries the GTP marker extra.
 */
object GTPIntentMarker {

    private const val EXTRA_GTP = "com.ebay.app.intents.markers.GTP"

    @JvmStatic
    fun isMarkedAsGTP(activity: Activity): Boolean = activity.intent?.getBooleanExtra(EXTRA_GTP, false) ?: false
}
