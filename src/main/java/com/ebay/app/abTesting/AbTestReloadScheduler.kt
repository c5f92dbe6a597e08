/*
 * Starts the periodic A/B test reload: scheduleReload creates a new single-thread executor and
 * schedules AbTestReloadTask once, and the task reschedules itself afterward.
 */
package com.ebay.app.abTesting

import app.logging.AppLog
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.min

class AbTestReloadScheduler {

    fun scheduleReload() {
        // Each call makes its own executor, so two calls run two separate reload chains.
        val executor = Executors.newSingleThreadScheduledExecutor()
        val task = AbTestReloadTask(executor)
        executor.schedule(task, reloadInterval, TimeUnit.MILLISECONDS)
    }

    companion object {
        private val logTag = AppLog.tagFor(AbTestManager::class.java)
        /**
         * 60000 + min(3600000, 900000) = 960000 ms, a 16-minute delay.
         */
        private val reloadInterval = 60000L + min(3600000L, 15 * 60000L)

        fun getReloadInterval(): Long = reloadInterval
        fun getLogTag(): String = logTag
    }
}
