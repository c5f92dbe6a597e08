package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.DeleteAction
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding

class TrackDeleteAnalyticsUseCase(
    private val trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase()
) : TypeBinding<BaseNotification, Unit> {
    override fun execute(input: BaseNotification) {
        // A state is reported as a SWIPE delete without its details, while a Notification is sent
        // whole. Any other BaseNotification subtype matches neither branch and is not tracked.
        when (input) {
            is NotificationState -> trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteStateEvent(DeleteAction.SWIPE)
            )
            is Notification -> trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteNotificationEvent(input)
            )
        }
    }
}
