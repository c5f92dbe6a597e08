/*
 * Deletes one notification and reports through the request's callback. A welcome state is handled
 * locally. A regular Notification goes to the service's markAsSeen with a
 * DeleteNotificationCallback, which relays the result and re-adds the notification locally on
 * failure.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterDataSource
import com.belrevex.notificationCenter.entity.DeleteNotificationRequest
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationState as WelcomeNotificationState
import com.belrevex.notificationCenter.livedata.Callback
import com.belrevex.notificationCenter.livedata.TypeBinding

class DeleteNotificationUseCase(
    private val notificationService: NotificationCenterDataSource =
        NotificationCenter.instance.provider.notificationService,
    private val addNotificationUseCase: AddNotificationUseCase = AddNotificationUseCase(),
    private val saveWelcomeNotificationStateUseCase: SaveWelcomeNotificationUseCase = SaveWelcomeNotificationUseCase()
) : TypeBinding<DeleteNotificationRequest, Unit> {

    override fun execute(input: DeleteNotificationRequest) {
        val notification = input.notification
        // Any other BaseNotification type takes neither branch, so its callback is never invoked.
        if (notification is WelcomeNotificationState) {
            // This branch cannot report an error: it saves the Deleted state and calls onSuccess
            // synchronously, before execute returns.
            saveWelcomeNotificationStateUseCase.execute(WelcomeNotificationState.Deleted)
            input.callback.onSuccess(Unit)
        } else if (notification is Notification) {
            notificationService.markAsSeen(notification, createCallback(input))
        }
    }

    private fun createCallback(request: DeleteNotificationRequest): Callback<Unit> {
        return DeleteNotificationCallback(addNotificationUseCase, request)
    }
}
