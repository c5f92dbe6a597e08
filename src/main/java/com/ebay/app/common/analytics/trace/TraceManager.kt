/*
 * Keeps Firebase Performance traces by name, with a start time for each so the elapsed
 * milliseconds can be logged on stop. Each name can be active only once: startTrace ignores
 * repeats and stopTrace ignores unknown names. removeTrace and clearAll discard entries without
 * calling stop on their traces.
 */
package com.ebay.app.common.analytics.trace

import app.logging.AppLog
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

class TraceManager {
    private val tag = "FirebaseTraceManager"
    private val traces: HashMap<String, Trace>
    private val startTimes: HashMap<String, Long>

    init {
        this.traces = HashMap()
        this.startTimes = HashMap()
    }

    private fun logTiming(traceName: String, startTime: Long?) {
        if (startTime != null) {
            AppLog.debug(tag, "App trace timing arrived. $traceName: ${System.currentTimeMillis() - startTime} ms")
        }

        // The start time is removed even when none was recorded.
        startTimes.remove(traceName)
    }

    fun startTrace(traceName: String) {
        // A repeated start is ignored, so the first start time is the one kept.
        if (traces.containsKey(traceName)) {
            return
        }

        val trace = FirebasePerformance.getInstance().newTrace(traceName)
        trace.start()
        startTimes.put(traceName, System.currentTimeMillis())

        traces.put(traceName, trace)
        AppLog.debug(tag, "App trace started for: $traceName")
    }

    fun stopTrace(traceName: String) {
        if (!traces.containsKey(traceName)) {
            return
        }

        val trace = traces[traceName]
        trace?.stop()

        traces.remove(traceName)
        // The start time is read before logTiming removes it; a start at 1000 and a stop at 1250
        // log "250 ms".
        logTiming(traceName, startTimes[traceName])

        AppLog.debug(tag, "App trace stopped for: $traceName")
    }

    fun removeTrace(traceName: String) {
        traces.remove(traceName)
        startTimes.remove(traceName)

        AppLog.debug(tag, "App trace removed for: $traceName")
    }

    fun clearAll() {
        traces.clear()
        startTimes.clear()

        AppLog.debug(tag, "All app traces were removed due to app startup interruption")
    }
}
