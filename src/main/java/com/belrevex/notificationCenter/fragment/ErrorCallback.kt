/*
 * Shows a failed operation's error message by writing it into the view model's title event.
 */
package com.belrevex.notificationCenter.fragment

import com.belrevex.notificationCenter.livedata.DefaultCallback
import com.belrevex.notificationCenter.livedata.SingleLiveEvent as SingleLiveData
import com.belrevex.notificationCenter.extensions.setValue

/**
 * {@link DefaultCallback} used for processing errors
 *
 */
class ErrorCallback(
    private val loader: NotificationListViewModel
) : DefaultCallback<Unit>() {
    /**
     * The message may be null when the throwable carries none.
     */
    override fun onError(error: Throwable) {
        (loader.title as SingleLiveData<String>).setValue(error.message)
    }
}
