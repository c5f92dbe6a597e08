/*
 * Forwards start and stop requests to the shared NotificationCenter, which is fetched lazily on
 * first use and then reused.
 */
package com.ebay.app.notificationCenter.utils

import com.belrevex.notificationCenter.NotificationCenter

class NotificationCenterUpdater {

    private val notificationCenter: NotificationCenter by lazy {
        NotificationCenter.instance
    }

    fun startUpdates() {
        notificationCenter.sendStartEvent()
    }

    fun stopUpdates() {
        notificationCenter.sendStatusEvent()
    }
}
