/*
 * Converts a NotificationList into the notification center's Notifications page. Each
 * NotificationItem is copied field by field into a Notification in list order, and unreadCount is
 * carried over as is, so an empty list yields an empty page with the same count.
 */
package com.ebay.app.notificationCenter

import com.ebay.app.notificationCenter.models.NotificationItem
import com.ebay.app.notificationCenter.models.NotificationList
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.Notifications

fun NotificationList.toNotificationPage(): Notifications {
	return buildPage()
}

private fun NotificationList.buildPage(): Notifications {
	val entities = notifications.map { it.toNotification() }
	return Notifications(entities, unreadCount)
}

private fun NotificationItem.toNotification(): Notification {
	return Notification(
			id = id,
			title = title,
			body = body,
			pictureUrl = pictureUrl,
			dateCreated = dateCreated,
			read = read,
			destinationUrl = destinationUrl
	)
}
