/*
 * Clears the stored welcome-notification state through a WelcomeNotificationSource. The source
 * defaults to the repository singleton but another can be passed to the constructor.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.WelcomeNotificationRepository
import com.belrevex.notificationCenter.repository.WelcomeNotificationSource

class ClearWelcomeNotificationUseCase(
    private val welcomeNotificationSource: WelcomeNotificationSource = WelcomeNotificationRepository.instance
) : TypeBinding<Unit, Unit> {

    override fun execute(input: Unit) {
        welcomeNotificationSource.clear()
    }
}
