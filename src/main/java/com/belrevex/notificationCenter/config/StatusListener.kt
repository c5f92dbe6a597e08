/*
 * A fun interface, so a lambda can receive notification status updates.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.NotificationStatus

public fun interface StatusListener {
    public fun onStatus(status: NotificationStatus)
}
