/*
 * Hands each received startup destination to the splash activity's static navigation dispatcher.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal class SplashDataConsumer(private val activity: SplashScreenActivity) : Consumer<StartupDestination> {

    override fun accept(destination: StartupDestination) = SplashScreenActivity.dispatchNavigation(activity, destination)
}
