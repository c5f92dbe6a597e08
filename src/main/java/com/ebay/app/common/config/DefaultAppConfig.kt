package com.ebay.app.common.config

/**
 * The name the Kotlin code uses for the app configuration; it is [AppConfig].
 */
typealias DefaultAppConfig = AppConfig
