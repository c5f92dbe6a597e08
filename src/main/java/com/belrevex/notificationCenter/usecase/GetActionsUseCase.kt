/*
 * Returns the actions for a notification by delegating to the ActionProvider. By default the
 * provider comes from the NotificationCenter singleton's provider and is read when the use case is
 * constructed.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.ActionProvider
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationAction
import com.belrevex.notificationCenter.livedata.TypeBinding

class GetActionsUseCase(
    private val actionsService: ActionProvider = NotificationCenter.instance.provider.actionsService
) : TypeBinding<Notification, List<NotificationAction>> {

    override fun execute(input: Notification): List<NotificationAction> {
        return actionsService.getActions(input)
    }
}
