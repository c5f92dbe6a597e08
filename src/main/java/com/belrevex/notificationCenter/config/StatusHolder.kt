/*
 * Keeps a settable status callback, a no-op by default, and creates listeners that forward each
 * status to it.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.NotificationStatus

public class StatusHolder {

    public var statusCallback: (isLoading: NotificationStatus) -> Unit = {}

    public fun createListener(): StatusListener {
        return StatusListenerAdapter(this)
    }
}
