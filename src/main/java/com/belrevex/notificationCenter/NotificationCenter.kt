/*
 * Keeps one process-wide NotificationCenter that wraps a provider and forwards its event methods
 * to use cases. initialize must be called once before instance is read: a second call throws, and
 * reading the lateinit instance earlier throws too. Setup ends by clearing the welcome
 * notification.
 */
package com.belrevex.notificationCenter

import com.belrevex.notificationCenter.entity.StatusEvent
import com.belrevex.notificationCenter.usecase.ClearNotificationsUseCase
import com.belrevex.notificationCenter.usecase.ClearWelcomeNotificationUseCase
import com.belrevex.notificationCenter.usecase.LoadNotificationsUseCase

class NotificationCenter private constructor(
        internal val provider: NotificationCenterProvider
) {
    companion object {
        private var initialized = false
        lateinit var instance: NotificationCenter

        fun initialize(notificationCenterProvider: NotificationCenterProvider) {
            if (initialized) {
                throw UnsupportedOperationException("You cannot initialize NotificationCenter more than once.")
            }

            instance = NotificationCenter(notificationCenterProvider).apply {
                initialized = true
            }

            // Runs only on the first initialization, because a repeat call throws before reaching
            // here.
            ClearWelcomeNotificationUseCase().execute(Unit)
        }
    }

    fun sendStartEvent() {
        val load = LoadNotificationsUseCase()
        load.execute(StatusEvent())
    }

    fun sendStatusEvent() {
        val clear = ClearNotificationsUseCase()
        clear.execute(Unit)
    }

}
