package com.ebay.app.common.utils

/**
 * The name the Kotlin code uses for the running application; it is [CoreApplication].
 */
typealias DefaultAppInstance = CoreApplication
