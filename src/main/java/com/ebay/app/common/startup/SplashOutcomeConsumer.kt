/*
 * Passes each splash outcome to the splash activity's static non-UI state dispatcher.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal class SplashOutcomeConsumer(private val activity: SplashScreenActivity) : Consumer<SplashOutcome> {

    override fun accept(outcome: SplashOutcome) = SplashScreenActivity.dispatchNonUiState(activity, outcome)
}
