/*
 * Removes one notification from local state without contacting a service. A plain notification is
 * deleted from the repository, while a welcome state is not removed but replaced by a
 * DeletedLocally state that keeps its creation date.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationState as WelcomeNotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

class DeleteNotificationLocallyUseCase(
    private val notificationRepository: NotificationRepository = NotificationRepository.instance,
    private val saveWelcomeNotificationStateUseCase: SaveWelcomeNotificationUseCase = SaveWelcomeNotificationUseCase()
) : TypeBinding<BaseNotification, Unit> {

    override fun execute(input: BaseNotification) {
        if (input is WelcomeNotificationState) {
            // Only the Initialized, Saw and Read states supply a dateCreated to carry over. Any
            // other state falls to the else branch and nothing is saved.
            when (input) {
                is WelcomeNotificationState.Initialized ->
                    saveWelcomeNotificationStateUseCase.execute(WelcomeNotificationState.DeletedLocally(input.dateCreated))
                is WelcomeNotificationState.Saw ->
                    saveWelcomeNotificationStateUseCase.execute(WelcomeNotificationState.DeletedLocally(input.dateCreated))
                is WelcomeNotificationState.Read ->
                    saveWelcomeNotificationStateUseCase.execute(WelcomeNotificationState.DeletedLocally(input.dateCreated))
                else -> Unit
            }
        } else if (input is Notification) {
            notificationRepository.deleteNotification(input)
        }
    }
}
