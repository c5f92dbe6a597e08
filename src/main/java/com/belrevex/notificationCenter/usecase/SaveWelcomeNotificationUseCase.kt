/*
 * Stores a welcome-notification state through a WelcomeNotificationSource, which defaults to the
 * shared WelcomeNotificationRepository instance.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.NotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.WelcomeNotificationRepository
import com.belrevex.notificationCenter.repository.WelcomeNotificationSource

class SaveWelcomeNotificationUseCase(
    private val welcomeNotificationSource: WelcomeNotificationSource = WelcomeNotificationRepository.instance
) : TypeBinding<NotificationState, Unit> {
    /**
     * The expression body returns whatever save returns, so that result has to be Unit to fit
     * TypeBinding<NotificationState, Unit>.
     */
    override fun execute(input: NotificationState) = welcomeNotificationSource.save(input)
}
