package com.belrevex.messageBox.meetme.hub

/**
 * Result of a picker: either a chosen time in milliseconds, or a dismissal.
 */
sealed class PickerEvent {
    data class Content(val timeInMillis: Long) : PickerEvent()
    object Dismissed : PickerEvent()
}
