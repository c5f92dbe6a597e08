/*
 * Reports a single swipe deletion to analytics through TrackAnalyticsEventUseCase, choosing the
 * event by the runtime type of the item.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.DeleteAction
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding

class TrackSwipeDeleteAnalyticsUseCase(
    private val trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase()
) : TypeBinding<BaseNotification, Unit> {
    override fun execute(input: BaseNotification) {
        // A state yields DeleteStatesEvent(SWIPE) without its details, and a Notification is sent
        // whole; any other subtype matches no branch and nothing is tracked.
        when (input) {
            is NotificationState -> trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteStatesEvent(DeleteAction.SWIPE)
            )
            is Notification -> trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteNotificationSwipeEvent(input)
            )
        }
    }
}
