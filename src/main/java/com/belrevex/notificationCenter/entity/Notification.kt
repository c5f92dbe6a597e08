/*
 * Holds one notification's title, optional body, picture and destination links, creation date and
 * read flag as an immutable value that implements BaseNotification.
 */
package com.belrevex.notificationCenter.entity

import java.util.Date

data class Notification(
    val id: String,
    val title: String,
    val body: String?,
    val pictureUrl: String?,
    val dateCreated: Date,
    val read: Boolean,
    val destinationUrl: String?
) : BaseNotification {

    /**
     * Prints all seven properties, with absent optional ones shown as null.
     */
    override fun toString(): String {
        return "Notification(id=$id, title=$title, body=$body, pictureUrl=$pictureUrl, dateCreated=$dateCreated, read=$read, destinationUrl=$destinationUrl)"
    }
}
