package com.ebay.app.notificationCenter.models

import java.util.Date

/**
 * One notification of the notification centre as the API returns it.
 */
data class NotificationItem(
    val id: String,
    val title: String,
    val body: String?,
    val pictureUrl: String?,
    val dateCreated: Date,
    val read: Boolean,
    val destinationUrl: String?
)
