/*
 * Holds style resource IDs for the compose-message bar's input field, its two buttons and its
 * container.
 */
package com.belrevex.messageBox.style

data class MessageBoxComposeMessageStyle internal constructor(
        val composeMessageEditText: Int,
        val sendImageImageButton: Int,
        val sendMessageImageButton: Int,
        val containerLayout: Int
)
