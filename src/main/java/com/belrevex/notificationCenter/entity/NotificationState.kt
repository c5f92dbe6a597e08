/*
 * Models a notification's lifecycle as a sealed set of states, where every state except Deleted
 * carries a creation date. serialize writes a state as a tag followed by that date in epoch
 * milliseconds, and the companion's parse reads such text back. The two must agree on the tags and
 * on the "dateCreated = " marker, and a round trip keeps the date to the millisecond.
 */
package com.belrevex.notificationCenter.entity

import java.util.Date
import java.util.GregorianCalendar

sealed class NotificationState : BaseNotification {

    /**
     * Returns false for DeletedLocally even though it stores a date, and also for Deleted.
     */
    fun hasDate() = this is Initialized ||
            this is Saw ||
            this is Read

    data class Initialized(val dateCreated: Date = Date()) : NotificationState(){
        override fun toString(): String {
            return "Initialized(dateCreated=$dateCreated)"
        }
    }

    /**
     * Deleted stores no date, so it gets the current time on every call.
     */
    fun getDate(): Date {
        return when (this) {
            is Initialized -> dateCreated
            is Saw -> dateCreated
            is Read -> dateCreated
            is DeletedLocally -> dateCreated
            else -> Date()
        }
    }

    data class Saw(val dateCreated: Date) : NotificationState() {
        override fun toString(): String {
            return "Saw(dateCreated=$dateCreated)"
        }
    }

    data class Read(val dateCreated: Date) : NotificationState() {
        override fun toString(): String {
            return "Read(dateCreated=$dateCreated)"
        }
    }

    object Deleted : NotificationState()

    data class DeletedLocally(val dateCreated: Date) : NotificationState() {
        override fun toString(): String {
            return "DeletedLocally(dateCreated=$dateCreated)"
        }
    }

    companion object {
        /**
         * Null or unrecognised text yields Initialized stamped with the current time.
         */
        fun parse(s: String?): NotificationState {
            return when {
                s == null -> Initialized()
                // Tags are matched by substring in this order; "deleted_locally" contains none of
                // the earlier tags, while Deleted needs an exact match.
                s.contains("initialized") -> Initialized(parseDate(s))
                s.contains("saw") -> Saw(parseDate(s))
                s.contains("read") -> Read(parseDate(s))
                s.contains("deleted_locally") -> DeletedLocally(parseDate(s))
                s == "deleted" -> Deleted
                else -> Initialized()
            }
        }

        /**
         * Reads the text between "dateCreated = " and the first "}" as epoch milliseconds, so "saw
         * {dateCreated = 1000}" gives Date(1000); any failure falls back to now.
         */
        private fun parseDate(s: String): Date {
            return try {
                val dateOffset = "dateCreated = ".length
                val dateString =
                    s.substring(s.indexOf("dateCreated = ") + dateOffset, s.indexOf("}"))
                val date = dateString.toLong()
                val calendar = GregorianCalendar()
                calendar.timeInMillis = date
                calendar.time
            } catch (e: Exception) {
                Date()
            }
        }
    }

    fun serialize(): String {
        return when (this) {
            is NotificationState.Initialized -> "initialized {dateCreated = ${dateCreated.time}}"
            is NotificationState.Saw -> "saw {dateCreated = ${dateCreated.time}}"
            is NotificationState.Read -> "read {dateCreated = ${dateCreated.time}}"
            is NotificationState.DeletedLocally -> "deleted_locally {dateCreated = ${dateCreated.time}}"
            is NotificationState.Deleted -> "deleted"
        }
    }
}
