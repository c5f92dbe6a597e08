package com.belrevex.notificationCenter.entity

/**
 * What the notification centre reports to analytics.
 */
sealed class NotificationEvent {
    open class ReadEvent(val notification: Notification2) : NotificationEvent()
    class Clicked(notification: Notification2) : ReadEvent(notification)
    object DismissEvent : NotificationEvent()
    object WelcomeShown : NotificationEvent()
    object ScreenEvent : NotificationEvent()
    data class DeleteStateEvent(val action: DeleteAction) : NotificationEvent()
    data class DeleteStatesEvent(val action: DeleteAction) : NotificationEvent()
    data class DeleteNotificationEvent(val notification: Notification2) : NotificationEvent()
    data class DeleteNotificationsEvent(val notifications: List<Notification2>) : NotificationEvent()
    data class DeleteNotificationSwipeEvent(val notification: Notification2) : NotificationEvent()
    data class DeleteNotificationsLongPressEvent(val notifications: List<Notification2>) : NotificationEvent()
}
