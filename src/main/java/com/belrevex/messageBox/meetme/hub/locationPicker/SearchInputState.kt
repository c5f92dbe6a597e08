/*
 * Search field states: empty, an InputError, raw typed text, or a validated address.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

sealed class SearchInputState {

    object Empty : SearchInputState()

    data class Error(val inputError: InputError) : SearchInputState()

    data class Content(val inputText: String) : SearchInputState()

    data class Validated(val address: String) : SearchInputState()
}
