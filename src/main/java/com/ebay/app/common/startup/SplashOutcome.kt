/*
 * Sealed splash outcome with a single singleton case, Success.
 */
package com.ebay.app.common.startup

@Suppress("UndocumentedPublicClass")
sealed class SplashOutcome {

    object Success : SplashOutcome()
}
