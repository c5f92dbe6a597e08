/*
 * Runs the single-item local deletion on each element in order, so every item follows that use
 * case's per-type rules. An empty list does nothing.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.livedata.TypeBinding

class DeleteNotificationsLocallyUseCase(
    private val deleteNotificationLocallyUseCase: DeleteNotificationLocallyUseCase = DeleteNotificationLocallyUseCase()
) : TypeBinding<List<BaseNotification>, Unit> {

    override fun execute(input: List<BaseNotification>) {
        input.forEach { deleteNotificationLocallyUseCase.execute(it) }
    }
}
