/*
 * Bridges EventBus tracking events to a TraceManager on the main thread. Action events start a
 * trace, sent events stop it, plain tracking events remove it, and a disabled event clears every
 * trace. Nothing reaches a manager until setTraceManager both registers the handler and assigns
 * one; initialize() does this for a fresh instance. Events carrying an empty trace name are
 * ignored.
 */
package com.ebay.app.common.analytics.trace

import com.ebay.app.cache.events.TrackingActionEvent
import com.ebay.app.cache.events.TrackingActionSentEvent
import com.ebay.app.cache.events.TrackingDisabledEvent
import com.ebay.app.cache.events.TrackingEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TraceEventHandler {
    private var traceManager: TraceManager? = null

    val isStarted: Boolean
        get() = traceManager != null

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackingActionEvent) {
        val traceName = event.traceName
        // The sticky event is removed so it is handled once and not redelivered to later sticky
        // subscribers.
        EventBus.getDefault().removeStickyEvent(event)

        if (isStarted && traceName.isNotEmpty()) {
            traceManager!!.startTrace(traceName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrackingActionSentEvent) {
        val traceName = event.traceName

        if (isStarted && traceName.isNotEmpty()) {
            traceManager!!.stopTrace(traceName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrackingDisabledEvent) {
        if (!isStarted) return

        traceManager!!.clearAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrackingEvent) {
        val traceName = event.traceName

        if (isStarted && traceName.isNotEmpty()) {
            traceManager!!.removeTrace(traceName)
        }
    }

    fun setTraceManager(traceManager: TraceManager) {
        // The guard avoids a second registration, which EventBus rejects with an exception, when a
        // manager is set again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        this.traceManager = traceManager
    }

    companion object {
        /**
         * initialize() replaces whatever instance was held before.
         */
        private var instance: TraceEventHandler? = null

        fun initialize() {
            instance = TraceEventHandler()
            instance!!.setTraceManager(TraceManager())
        }
    }
}
