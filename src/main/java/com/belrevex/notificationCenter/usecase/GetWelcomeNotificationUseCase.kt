package com.belrevex.notificationCenter.usecase

import androidx.lifecycle.LiveData
import com.belrevex.notificationCenter.entity.WelcomeNotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.WelcomeNotificationRepository
import com.belrevex.notificationCenter.repository.WelcomeNotificationSource

/**
 * By default this uses WelcomeNotificationRepository.getInstance(). Pass another
 * WelcomeNotificationSource to change where the state comes from.
 */
class GetWelcomeNotificationUseCase(
    private val welcomeNotificationSource: WelcomeNotificationSource = WelcomeNotificationRepository.getInstance()
) : TypeBinding<Unit, LiveData<WelcomeNotificationState>> {

    override fun execute(input: Unit): LiveData<WelcomeNotificationState> {
        return welcomeNotificationSource.getWelcomeNotification()
    }
}
