/*
 * Models the time field as a sealed hierarchy: a chosen hour and minute, no selection, or an error
 * holding a message.
 */
package com.belrevex.messageBox.meetme.hub

sealed class TimeState {

    class TimeSelected(val hour: Int, val minute: Int) : TimeState() {
        /**
         * Equality is by value, so TimeSelected(9, 30) equals any other TimeSelected(9, 30), and
         * hashCode is consistent with that.
         */
        override fun equals(other: Any?): Boolean = when (other) {
            is TimeSelected -> hour == other.hour && minute == other.minute
            else -> false
        }

        override fun hashCode(): Int {
            var result = hour
            result = 31 * result + minute
            return result
        }

        override fun toString(): String = "Content(hour=$hour, min=$minute)"
    }

    object TimeCleared : TimeState()

    /**
     * Two TimeError instances are equal when their messages match, so the presenter's default
     * TimeError() values compare equal.
     */
    class TimeError(val error: String = "") : TimeState() {
        override fun equals(other: Any?): Boolean = when (other) {
            is TimeError -> error == other.error
            else -> false
        }

        override fun hashCode(): Int = error.hashCode()
        override fun toString(): String = "Error(error=$error)"
    }
}
