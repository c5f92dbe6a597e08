package com.drarotor.android

import com.ebay.app.common.analytics.CrashlyticsTracker
import io.reactivex.functions.Consumer

/**
 * Consumer which delegates an error logging call to the CrashlyticsTracker in order to record the
 * exception.
 */
internal object ErrorLoggingConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // The error is only logged; it is neither rethrown nor passed on.
        CrashlyticsTracker.logException(error)
    }
}
