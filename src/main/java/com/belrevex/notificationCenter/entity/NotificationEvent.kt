/*
 * Each analytics event is a subclass of one sealed type, so a when over NotificationEvent can
 * cover every case. The objects carry no data, and the data classes compare by their payload.
 */
package com.belrevex.notificationCenter.entity

/**
 * What the notification centre reports to analytics.
 */
sealed class NotificationEvent {
    /**
     * Open so that Clicked is also a ReadEvent: a check for ReadEvent matches clicks too.
     */
    open class ReadEvent(val notification: Notification) : NotificationEvent()
    class Clicked(notification: Notification) : ReadEvent(notification)
    object DismissEvent : NotificationEvent()
    object WelcomeShown : NotificationEvent()
    object ScreenEvent : NotificationEvent()
    data class DeleteStateEvent(val action: DeleteAction) : NotificationEvent()
    data class DeleteStatesEvent(val action: DeleteAction) : NotificationEvent()
    data class DeleteNotificationEvent(val notification: Notification) : NotificationEvent()
    data class DeleteNotificationsEvent(val notifications: List<Notification>) : NotificationEvent()
    data class DeleteNotificationSwipeEvent(val notification: Notification) : NotificationEvent()
    data class DeleteNotificationsLongPressEvent(val notifications: List<Notification>) : NotificationEvent()
}
