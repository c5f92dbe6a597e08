package com.belrevex.notificationCenter.entity

import com.belrevex.notificationCenter.livedata.Callback
import com.belrevex.notificationCenter.livedata.DefaultCallback

/**
 * A request for notifications after fromId (the first page when null), perPage of them; with
 * perPage 0 only the new count is refreshed.
 */
class StatusEvent(
    val fromId: String? = null,
    val perPage: Int = 0,
    val callback: Callback<Notifications> = DefaultCallback()
) {
    val cursor: String?
        get() = fromId

    val page: Int
        get() = perPage
}
