/*
 * Display wrapper for an image being sent, with a profile image URL, and its sort date is read
 * from the wrapped message on each access.
 */
package com.belrevex.messageBox.models

import java.util.Date

data class ConversationSendingImageViewModel(
        val sendingImage: SendingImageMessage,
    val profileImageUrl: String
) : ChatMessage {
    override val sortByDate: Date
        get() = sendingImage.sortByDate
}
