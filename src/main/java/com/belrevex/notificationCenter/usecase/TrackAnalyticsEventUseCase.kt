/*
 * Passes a notification event unchanged to the analytics EventHandler, by default the one from the
 * NotificationCenter provider.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.EventHandler
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.livedata.TypeBinding

class TrackAnalyticsEventUseCase(
    private val analyticsReceiver: EventHandler = NotificationCenter.instance.provider.analyticsReceiver
) : TypeBinding<NotificationEvent, Unit> {
    /**
     * There is no filtering or batching: each call produces one onEvent.
     */
    override fun execute(input: NotificationEvent) = analyticsReceiver.onEvent(input)
}
