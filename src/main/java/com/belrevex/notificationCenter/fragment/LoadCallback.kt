package com.belrevex.notificationCenter.fragment

import com.belrevex.notificationCenter.livedata.Callback
import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.extensions.setValue

/**
 * {@link Callback} handling the result of loading notifications
 *
 */
class LoadCallback (private val loader: NotificationListViewModel,
                    private val callback: () -> Unit,
                    private val tag: String?) : Callback<Notifications> {
    override fun onSuccess(data: Notifications) {
        callback()

        //If we didn't even get Limit number of notifications from the backend, then we're done loading
        loader.loadingInProgress = (data.notifications.size < loader.notificationsLimit)

        // The event is posted only when no tag was given
        if (tag == null) {
            loader.snackbarEvent.setValue(Unit)
        }
    }

    override fun onError(error: Throwable) {
        callback()

        loader.notificationActions.onError(error)
    }
}
