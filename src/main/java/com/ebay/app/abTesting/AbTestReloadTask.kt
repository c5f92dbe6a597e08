/*
 * Refreshes AbTestManager, then reschedules itself on the same executor. If refresh throws, the
 * schedule call is never reached and reloading stops.
 */
package com.ebay.app.abTesting

import app.logging.AppLog
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class AbTestReloadTask(private val executor: ScheduledExecutorService) : Runnable {

    override fun run() {
        AppLog.debug(AbTestReloadScheduler.getLogTag(), "reloading ab tests")
        AbTestManager.refresh()
        executor.schedule(this, AbTestReloadScheduler.getReloadInterval(), TimeUnit.MILLISECONDS)
    }
}
