/*
 * Returns the deletionEnabled flag of the notification center config. The config defaults to the
 * NotificationCenter provider's config, read when the use case is built.
 */
package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterConfig
import com.belrevex.notificationCenter.livedata.TypeBinding

class IsNotificationCenterEnabledUseCase(
    private val config: NotificationCenterConfig = NotificationCenter.instance.provider.config
) : TypeBinding<Unit, Boolean> {

    override fun execute(input: Unit): Boolean {
        return config.deletionEnabled
    }
}
