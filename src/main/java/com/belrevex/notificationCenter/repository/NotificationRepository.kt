package com.belrevex.notificationCenter.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationStatus

/**
 * The notifications loaded so far, newest first, and how many are new; the badge hears each
 * change of the new count.
 */
class NotificationRepository internal constructor() {
    private val notifications = MutableLiveData<List<Notification>>(emptyList())
    private var newCount = 0

    @Volatile
    private var current: List<Notification> = emptyList()

    private fun publish(list: List<Notification>) {
        current = list
        notifications.postValue(list)
    }

    fun getNotificationsLiveData(): LiveData<List<Notification>> = notifications

    /**
     * Adds a loaded page; clearExisting starts the list anew with it.
     */
    fun saveNotifications(page: List<Notification>, clearExisting: Boolean) {
        val kept = if (clearExisting) emptyList() else current.filter { old -> page.none { it.id == old.id } }
        publish(kept + page)
    }

    /**
     * Puts a notification back, in date order.
     */
    fun addNotification(notification: Notification) = addNotifications(listOf(notification))

    fun addNotifications(added: List<Notification>) {
        val all = current.filter { old -> added.none { it.id == old.id } } + added
        publish(all.sortedByDescending { it.dateCreated })
    }

    fun deleteNotification(notification: Notification) {
        publish(current.filter { it.id != notification.id })
    }

    /**
     * Takes a notification out of the unread ones: it stays in the list, marked read.
     */
    fun deleteLocally(notification: Notification) {
        publish(current.map { if (it.id == notification.id) it.copy(read = true) else it })
    }

    fun clearNotifications() {
        publish(emptyList())
        updateNewCount(0)
    }

    fun updateNewCount(count: Int) {
        newCount = count
        NotificationCenter.instance.provider.badgeUpdater.onStatus(NotificationStatus(count))
    }

    fun getNewCount() = newCount

    companion object {
        val instance: NotificationRepository by lazy { NotificationRepository() }
    }
}
