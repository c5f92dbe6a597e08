/*
 * Removes a dismissed notification first from the local repository, then through the notification
 * service; the event's callback goes only to the service call.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterDataSource
import com.belrevex.notificationCenter.entity.NotificationActionEvent
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

class DismissNotificationUseCase(
        private val notificationRepository: NotificationRepository = NotificationRepository.instance,
        private val notificationService: NotificationCenterDataSource =
                NotificationCenter.instance.provider.notificationService
) : TypeBinding<NotificationActionEvent, Unit> {
    override fun execute(input: NotificationActionEvent) {
        // Runs before the service request, so the local copy is gone whatever the service later
        // reports.
        notificationRepository.deleteLocally(input.notification)
        notificationService.deleteNotification(input.notification, input.callback)
    }
}
