/*
 * Reports a long-press bulk deletion to analytics: the list is split by type and yields at most
 * one states event and one notifications event.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.DeleteAction
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding

class TrackBulkLongPressDeleteAnalyticsUseCase(
    private val trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase()
) : TypeBinding<List<BaseNotification>, Unit> {
    override fun execute(input: List<BaseNotification>) {
        // Other BaseNotification subtypes fall into neither list and go untracked; an empty input
        // sends nothing.
        val states = input.filterIsInstance<NotificationState>()
        val notifications = input.filterIsInstance<Notification>()
        if (states.isNotEmpty()) {
            trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteStatesEvent(DeleteAction.LONG_PRESS)
            )
        }
        if (notifications.isNotEmpty()) {
            // For example, two states and three notifications send DeleteStatesEvent(LONG_PRESS)
            // and then this event carrying the three notifications.
            trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteNotificationsLongPressEvent(notifications)
            )
        }
    }
}
