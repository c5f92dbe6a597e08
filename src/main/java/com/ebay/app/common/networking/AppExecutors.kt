/*
 * Holds one four-thread pool and one main-looper Handler, each created on first use and shared
 * afterwards. runOnMainThread posts work to the main thread, except when debug is enabled in the
 * app settings.
 */
package com.ebay.app.common.networking

import android.os.Handler
import android.os.Looper
import com.ebay.app.common.utils.AppSettings
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object AppExecutors {

    private val executorLazy: Lazy<ExecutorService> = lazy {
        Executors.newFixedThreadPool(4)
    }
    private val handlerLazy: Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper())
    }

    private val mainHandler: Handler
        get() {
            return handlerLazy.value
        }

    val executor: ExecutorService
        get() {
            return executorLazy.value
        }

    fun runOnMainThread(runnable: Runnable) {
        val appSettings = AppSettings.getInstance()
        if (appSettings.isDebugEnabled) {
            // In debug mode the runnable runs at once on the calling thread, which may not be the
            // main thread.
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
