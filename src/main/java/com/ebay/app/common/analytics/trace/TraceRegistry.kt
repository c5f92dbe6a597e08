/*
 * Holds process-wide trace settings: an enabled flag, a full-logging flag and a list of registered
 * trace names, with both flags false until set.
 */
package com.ebay.app.common.analytics.trace

object TraceRegistry {
    private var fullLogging = false
    private var enabled = false
    private val traceNames: MutableList<String>

    init {
        traceNames = ArrayList()
    }

    fun setFullLogging(fullLogging: Boolean) {
        TraceRegistry.fullLogging = fullLogging
    }

    fun setEnabled(enabled: Boolean) {
        TraceRegistry.enabled = enabled
    }

    fun addTraceName(traceName: String) {
        // Duplicate names are kept; containsTraceName only checks presence.
        traceNames.add(traceName)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun containsTraceName(traceName: String): Boolean {
        return traceNames.contains(traceName)
    }

    fun buildTraceName(traceName: String): String {
        // "Launch" becomes "AS_Launch", or "AS_Launch_FL" when full logging is on.
        return "AS_" + traceName + (if (fullLogging) "_FL" else "")
    }
}
