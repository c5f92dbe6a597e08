/*
 * Routes one notification to local storage by its runtime type: a welcome-notification state goes
 * to the save use case, and a plain Notification goes to the shared repository.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationState as WelcomeNotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

class AddNotificationUseCase(
    private val notificationRepository: NotificationRepository = NotificationRepository.instance,
    private val saveWelcomeNotificationStateUseCase: SaveWelcomeNotificationUseCase = SaveWelcomeNotificationUseCase()
) : TypeBinding<BaseNotification, Unit> {

    override fun execute(input: BaseNotification) {
        // The welcome state is checked first. Any other BaseNotification subtype matches neither
        // branch and is dropped with no effect.
        if (input is WelcomeNotificationState) {
            saveWelcomeNotificationStateUseCase.execute(input)
        } else if (input is Notification) {
            notificationRepository.addNotification(input)
        }
    }
}
