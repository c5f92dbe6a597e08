/*
 * Passes each splash UI state to the splash activity's static UI-state dispatcher.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal class SplashStateConsumer(private val activity: SplashScreenActivity) : Consumer<SplashUiState> {

    override fun accept(state: SplashUiState) = SplashScreenActivity.dispatchUiState(activity, state)
}
