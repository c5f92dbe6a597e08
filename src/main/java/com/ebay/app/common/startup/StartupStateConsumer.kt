/*
 * Routes startup task results to the controller, dropping all of them once it reports the exit or
 * hide-progress state.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal class StartupStateConsumer(private val controller: StartupController) :
    Consumer<ConfigResult> {

    override fun accept(result: ConfigResult) {
        if (!controller.isInLoadingState()) {
            // API errors choose an error screen; retry results rerun onSplashFinished; other
            // results are dropped.
            when (result) {
                is ConfigResult.ApiErrorResult -> controller.handleApiError(result)
                is ConfigResult.RetryResult -> controller.onSplashFinished()
                else -> {}
            }
        }
    }
}
