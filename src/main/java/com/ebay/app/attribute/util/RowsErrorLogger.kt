/*
 * Logs any Throwable that reaches this error consumer under the data provider's log tag, with a
 * fixed message.
 */
package com.ebay.app.attribute.util

import app.logging.AppLog
import io.reactivex.functions.Consumer

internal object RowsErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AppLog.error(RefineDrawerDataProvider.logTag(), "Error in RefineDrawerDataProvider flowable: ", t)
    }
}
