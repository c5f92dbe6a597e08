/*
 * Empties the shared notification repository by delegating to it. The Unit input carries nothing
 * and only fits the TypeBinding shape.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

class ClearNotificationsUseCase(
    private val notificationRepository: NotificationRepository = NotificationRepository.instance
) : TypeBinding<Unit, Unit> {

    override fun execute(input: Unit) {
        notificationRepository.clearNotifications()
    }
}
