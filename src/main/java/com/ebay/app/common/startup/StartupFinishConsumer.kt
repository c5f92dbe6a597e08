/*
 * Passes each startup-completion result to the controller's checkLoginAndNavigate, ignoring the
 * result's contents.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal class StartupFinishConsumer(private val controller: StartupController) :
    Consumer<ConfigResult.LoadingResult> {

    override fun accept(result: ConfigResult.LoadingResult) {
        controller.checkLoginAndNavigate()
    }
}
