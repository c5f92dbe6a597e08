/*
 * Reports a bulk deletion to analytics by splitting the mixed list by type and sending at most two
 * events through TrackAnalyticsEventUseCase.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.DeleteAction
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationState
import com.belrevex.notificationCenter.livedata.TypeBinding

class TrackBulkDeleteAnalyticsUseCase(
    private val trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase()
) : TypeBinding<List<BaseNotification>, Unit> {
    override fun execute(input: List<BaseNotification>) {
        // Items that are neither NotificationState nor Notification are dropped here and never
        // tracked.
        val states = input.filterIsInstance<NotificationState>()
        val notifications = input.filterIsInstance<Notification>()
        // States are reported as one DeleteStateEvent with LONG_PRESS that carries no state
        // details, however many states the list holds.
        if (states.isNotEmpty()) {
            trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteStateEvent(DeleteAction.LONG_PRESS)
            )
        }
        if (notifications.isNotEmpty()) {
            trackAnalyticsEventUseCase.execute(
                NotificationEvent.DeleteNotificationsEvent(notifications)
            )
        }
    }
}
