package com.ebay.app.common.utils

/**
 * The name the Kotlin code uses for the running application; it is [AppInstance2].
 */
typealias DefaultAppInstance = AppInstance2
