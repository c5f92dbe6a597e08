/*
 * Exposes the repository's LiveData of notifications so observers receive list updates. Each call
 * hands back whatever the repository returns, and the Unit input carries nothing.
 */
package com.belrevex.notificationCenter.usecase

import androidx.lifecycle.LiveData
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

class GetNotificationsLiveDataUseCase(
    private val notificationRepository: NotificationRepository = NotificationRepository.instance
) : TypeBinding<Unit, LiveData<List<Notification>>> {

    override fun execute(input: Unit): LiveData<List<Notification>> {
        return notificationRepository.getNotificationsLiveData()
    }
}
