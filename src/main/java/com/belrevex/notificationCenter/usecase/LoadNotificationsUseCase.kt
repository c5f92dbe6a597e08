package com.belrevex.notificationCenter.usecase

import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.config.NotificationCenterDataSource
import com.belrevex.notificationCenter.entity.MarkAsReadEvent
import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.entity.StatusEvent
import com.belrevex.notificationCenter.livedata.Callback
import com.belrevex.notificationCenter.livedata.DefaultCallback
import com.belrevex.notificationCenter.livedata.TypeBinding
import com.belrevex.notificationCenter.repository.NotificationRepository

/**
 * The class is responsible for loading notifications.
 *
 * In error scenario error delegate to observer.
 *
 * In successful scenario return paged notifications and counter. Also save received notifications to the repository.
 * If it is first page - set counter value.
 * If it is not first page and no cursor is given - mark notifications as not new, starting from the first received one.
 */
class LoadNotificationsUseCase(
        private val notificationService: NotificationCenterDataSource
        = NotificationCenter.instance.provider.notificationService,
        private val notificationRepository: NotificationRepository
        = NotificationRepository.instance,
        private val markAllAsNotNewUseCase: MarkAllAsNotNewUseCase = MarkAllAsNotNewUseCase()
) : TypeBinding<StatusEvent, Unit> {

    override fun execute(input: StatusEvent) {
        notificationService.loadNotifications(input.cursor, input.page,
                createCallback(input))
    }

    private fun createCallback(request: StatusEvent): Callback<Notifications> {
        return object : Callback<Notifications> {

            override fun onSuccess(data: Notifications) {
                val isFirstPage = request.page == 0
                // Page 0 counts as the first page. Only a later page requested without a cursor
                // sets clearExisting, and that flag also decides the not-new marking below.
                val clearExisting = request.cursor == null && !isFirstPage

                // Saving happens before the caller's onSuccess, so the repository already holds
                // this page when the caller runs.
                notificationRepository.saveNotifications(data.notifications, clearExisting)

                // Only page 0 takes the counter from the response. A cursor-less later page
                // instead goes through MarkAllAsNotNewUseCase, which sets the count to 0.
                if (isFirstPage) {
                    notificationRepository.updateNewCount(data.newCount)
                } else if (clearExisting) {
                    // An empty page marks nothing. The DefaultCallback means the caller never
                    // hears how the mark request ends.
                    data.notifications.firstOrNull()?.let {
                        markAllAsNotNewUseCase.execute(MarkAsReadEvent(it.id, DefaultCallback()))
                    }
                }

                request.callback.onSuccess(data)
            }

            /**
             * On failure nothing is saved and the counter is left as it was.
             */
            override fun onError(error: Throwable) {
                request.callback.onError(error)
            }
        }
    }
}
