/*
 * Starts a deletion for every notification in the request and lets DeleteNotificationsCallback
 * combine the results. One error flag and one counter are made per call and shared by all per-item
 * callbacks, so separate batches never mix counts.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.DeleteNotificationRequest
import com.belrevex.notificationCenter.entity.DeleteNotificationsRequest
import com.belrevex.notificationCenter.livedata.TypeBinding
import kotlin.jvm.internal.Ref

class DeleteNotificationsUseCase(
    private val deleteNotificationUseCase: DeleteNotificationUseCase = DeleteNotificationUseCase()
) : TypeBinding<DeleteNotificationsRequest, Unit> {

    override fun execute(input: DeleteNotificationsRequest) {
        val hasError = Ref.BooleanRef()
        hasError.element = false
        val remainingCount = Ref.IntRef()
        remainingCount.element = 0
        // With an empty list no callback is created, so the request callback is never called.
        input.notifications.forEach { notification ->
                val request = DeleteNotificationRequest(
                    notification,
                    DeleteNotificationsCallback(this, hasError, remainingCount, input)
                )
                deleteNotificationUseCase.execute(request)
            }
    }
}
