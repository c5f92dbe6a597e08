/*
 * Value holder for splash launch flags; as a data class it compares by value.
 */
package com.ebay.app.common.startup

data class SplashScreenIntent(
    val callbackActivity: String?,
    val treatAsDeeplink: Boolean,
    val isDeeplinkActivity: Boolean
)
