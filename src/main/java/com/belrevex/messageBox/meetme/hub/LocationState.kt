package com.belrevex.messageBox.meetme.hub

/**
 * Idle before any lookup. An Error carries an empty message by default.
 */
sealed class LocationState {
    object Idle : LocationState()
    data class Content(val address: String) : LocationState()
    data class Error(val error: String = "") : LocationState()
}
