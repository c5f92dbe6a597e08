/*
 * Passes each splash event to the splash activity's static analytics-state dispatcher.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal class SplashEventConsumer(private val activity: SplashScreenActivity) : Consumer<SplashEvent> {

    override fun accept(outcome: SplashEvent) = SplashScreenActivity.dispatchAnalyticsState(activity, outcome)
}
