/*
 * Relays the outcome of a single remote deletion to the request's own callback. On failure it also
 * adds the notification back locally through AddNotificationUseCase.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.DeleteNotificationRequest
import com.belrevex.notificationCenter.livedata.Callback

class DeleteNotificationCallback(
    private val addNotificationUseCase: AddNotificationUseCase,
    private val request: DeleteNotificationRequest
) : Callback<Unit> {

    override fun onSuccess(data: Unit) {
        request.callback.onSuccess(data)
    }

    override fun onError(error: Throwable) {
        // The caller hears of the error before the local copy is restored.
        request.callback.onError(error)
        // Restore the notification locally since the deletion failed
        addNotificationUseCase.execute(request.notification)
    }
}
