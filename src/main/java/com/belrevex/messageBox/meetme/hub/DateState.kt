package com.belrevex.messageBox.meetme.hub

/**
 * Cleared means no date is set. An Error's message defaults to empty.
 */
sealed class DateState {
    object Cleared : DateState()
    data class Content(val year: Int, val month: Int, val day: Int) : DateState()
    data class Error(val error: String = "") : DateState()
}
