package com.ebay.app.common.utils

/**
 * The name the Kotlin code uses for the app settings; they are [AppSettingsImpl].
 */
typealias AppSettings = AppSettingsImpl
