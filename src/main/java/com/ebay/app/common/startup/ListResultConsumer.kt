/*
 * Ignores the emitted list and has the splash activity dispatch the debug dialog.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal class ListResultConsumer(private val activity: SplashScreenActivity) : Consumer<List<Any>> {

    override fun accept(t: List<Any>) = SplashScreenActivity.dispatchDebugDialog(activity)
}
