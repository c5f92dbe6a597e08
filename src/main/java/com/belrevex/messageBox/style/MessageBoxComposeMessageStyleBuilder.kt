/*
 * Supplies a MessageBoxComposeMessageStyle filled with the library's default style resources. All
 * four fields are private and have no setters, so build() always returns the same values.
 */
package com.belrevex.messageBox.style

import com.belrevex.messageBox.R

class MessageBoxComposeMessageStyleBuilder internal constructor() {
    private var composeMessageEditText = R.style.mb_style_composeMessageInput
    //TODO: check if only ImageViewStyle should be used
    private var sendImageImageButton = R.style.mb_style_sendImageButton
    private var sendMessageImageButton = R.style.mb_style_sendMessageButton
    private var containerLayout = R.style.mb_style_compose_view

    /**
     * Each call creates a new data object, and results with equal values compare equal.
     */
    fun build(): MessageBoxComposeMessageStyle {
        return MessageBoxComposeMessageStyle(
                composeMessageEditText,
                sendImageImageButton,
                sendMessageImageButton,
                containerLayout
        )
    }
}
