/*
 * Passes each status to the holder's statusCallback, which is read on every call, so a replaced
 * callback takes effect.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.NotificationStatus

internal class StatusListenerAdapter(private val holder: StatusHolder) : StatusListener {
    override fun onStatus(status: NotificationStatus) {
        holder.statusCallback(status)
    }
}
