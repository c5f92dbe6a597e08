/*
 * Folds per-item results of a bulk deletion into one report. All callbacks of one batch share the
 * same error flag and counter, and the item that brings the count to the list size fires the
 * request callback.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.DeleteNotificationsRequest
import com.belrevex.notificationCenter.livedata.Callback
import kotlin.jvm.internal.Ref

class DeleteNotificationsCallback(
    private val parent: DeleteNotificationsUseCase,
    private val hasError: Ref.BooleanRef,
    private val remainingCount: Ref.IntRef,
    private val notificationsRequest: DeleteNotificationsRequest
) : Callback<Unit> {

    override fun onSuccess(data: Unit) {
        checkCompletion()
    }

    override fun onError(error: Throwable) {
        hasError.element = true
        checkCompletion()
    }

    // Reports to the request callback once every single deletion has finished
    private fun checkCompletion() {
        // Each finished item, success or failure, adds one. With three items where the second
        // fails, the count goes 1, 2, 3, and at 3 the flag is set, so onError is sent.
        remainingCount.element++
        if (remainingCount.element == notificationsRequest.notifications.size) {
            if (!hasError.element) {
                notificationsRequest.callback.onSuccess(Unit)
            } else {
                notificationsRequest.callback.onError(
                    Throwable("Can not remove some notifications")
                )
            }
        }
    }
}
