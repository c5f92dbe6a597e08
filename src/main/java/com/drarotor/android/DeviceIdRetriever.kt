package com.drarotor.android

import com.ebay.app.common.config.AppConfig

/**
 * Reads the device id off the main thread at start, so it is ready when requests need it.
 */
object DeviceIdRetriever {
    @Volatile
    var deviceId: String? = null
        private set

    @JvmStatic
    fun execute() {
        Thread { deviceId = AppConfig.getInstance().deviceId }.start()
    }
}
