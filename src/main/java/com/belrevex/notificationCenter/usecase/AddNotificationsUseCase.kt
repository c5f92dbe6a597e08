/*
 * Stores a mixed batch locally by splitting it by runtime type: at most one welcome state is
 * saved, and every Notification in the list goes to the repository in a single call.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationState as WelcomeNotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

class AddNotificationsUseCase(
    private val notificationRepository: NotificationRepository = NotificationRepository.instance,
    private val saveWelcomeNotificationStateUseCase: SaveWelcomeNotificationUseCase = SaveWelcomeNotificationUseCase()
) : TypeBinding<List<BaseNotification>, Unit> {

    override fun execute(input: List<BaseNotification>) {
        // Only the first welcome state in the list is saved and later ones are ignored. If the
        // list has none, no save call happens.
        input.filterIsInstance<WelcomeNotificationState>()
            .firstOrNull()
            ?.let(saveWelcomeNotificationStateUseCase::execute)
        val notifications = input.filterIsInstance<Notification>()
        notificationRepository.addNotifications(notifications)
    }
}
