/*
 * Six singleton splash events; because the class is sealed, a when over them needs no else.
 */
package com.ebay.app.common.startup

@Suppress("UndocumentedPublicClass")
sealed class SplashEvent {
    object Ready : SplashEvent()
    object Blocked : SplashEvent()
    object Failed : SplashEvent()
    object Timeout : SplashEvent()
    object Cancelled : SplashEvent()
    object Idle : SplashEvent()
}
