/*
 * Gives observers the welcome-notification state as LiveData read from a
 * WelcomeNotificationSource. With the defaults, it is the same repository instance that
 * ClearWelcomeNotificationUseCase clears.
 */
package com.belrevex.notificationCenter.usecase

import androidx.lifecycle.LiveData
import com.belrevex.notificationCenter.entity.NotificationState as WelcomeNotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.WelcomeNotificationRepository
import com.belrevex.notificationCenter.repository.WelcomeNotificationSource

/**
 * By default this uses WelcomeNotificationRepository.instance. Pass another
 * WelcomeNotificationSource to change where the state comes from.
 */
class GetWelcomeNotificationUseCase(
    private val welcomeNotificationSource: WelcomeNotificationSource = WelcomeNotificationRepository.instance
) : TypeBinding<Unit, LiveData<WelcomeNotificationState>> {

    /**
     * Nothing is computed here. The source decides what the LiveData holds and when it changes.
     */
    override fun execute(input: Unit): LiveData<WelcomeNotificationState> {
        return welcomeNotificationSource.getWelcomeNotification()
    }
}
