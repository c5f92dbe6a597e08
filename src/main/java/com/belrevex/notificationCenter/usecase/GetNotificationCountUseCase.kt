/*
 * Returns the unread count straight from the notification data source. The source is taken from
 * the NotificationCenter provider at construction unless one is passed in.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterDataSource
import com.belrevex.notificationCenter.livedata.TypeBinding

class GetNotificationCountUseCase(
    private val notificationService: NotificationCenterDataSource =
        NotificationCenter.instance.provider.notificationService
) : TypeBinding<Unit, Int> {

    override fun execute(input: Unit): Int {
        return notificationService.getUnreadCount()
    }
}
