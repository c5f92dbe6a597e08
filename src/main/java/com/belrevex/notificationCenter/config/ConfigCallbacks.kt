/*
 * Collects settable functions for counting, paging, marking and deleting notifications.
 * createConfig wraps them in a NotificationCenterDataSource that looks up each function when it is
 * called.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.livedata.Callback

public class ConfigCallbacks {

    public var limitSupplier: () -> Int = { 10 }
    /**
     * The default loader and handlers ignore their arguments and never invoke the callback, so
     * anything waiting on it gets no result until they are replaced.
     */
    public var pageLoader: (pageId: String?, limit: Int, callback: Callback<Notifications>) -> Unit = { _, _, _ ->
    }
    public var notificationHandler: (notification: Notification, callback: Callback<Unit>) -> Unit = { _, _ ->
    }
    public var updateHandler: (notification: Notification, callback: Callback<Unit>) -> Unit = { _, _ ->
    }
    public var refreshHandler: (markAsReadUpTo: String, callback: Callback<Unit>) -> Unit = { _, _ ->
    }

    public fun createConfig(): NotificationCenterDataSource {
        return ConfigCallbacksAdapter(this)
    }
}
