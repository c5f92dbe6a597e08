/*
 * Resets the view after a failed ad load. The reset is posted to the main looper because loading
 * runs on the io scheduler.
 */
package com.ebay.app.common.views.ad.presenters

import android.os.Handler
import android.os.Looper
import io.reactivex.functions.Consumer

internal class ErrorHandler(private val presenter: AdLoader) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Handler(Looper.getMainLooper()).post { presenter.presenter.view.reset() }
    }
}
