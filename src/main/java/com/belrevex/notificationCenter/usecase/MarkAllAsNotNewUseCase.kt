/*
 * Clears the stored new-notification count, then asks the notification service to mark the event's
 * id as read; LoadNotificationsUseCase calls it with the first notification of a later page loaded
 * without a cursor.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterDataSource
import com.belrevex.notificationCenter.entity.MarkAsReadEvent
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

class MarkAllAsNotNewUseCase(
    private val notificationService: NotificationCenterDataSource = NotificationCenter.instance.provider.notificationService,
    private val notificationRepository: NotificationRepository = NotificationRepository.instance
) : TypeBinding<MarkAsReadEvent, Unit> {

    override fun execute(input: MarkAsReadEvent) {
        // Set to 0 locally whatever the service result turns out to be.
        notificationRepository.updateNewCount(0)
        notificationService.markAsRead(input.id, input.callback)
    }
}
