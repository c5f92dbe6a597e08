package com.belrevex.messageBox.models

import java.util.Date

/**
 * A message that carries a photo.
 */
data class ImageMessage(val message: ConversationMessage, val imageUrl: String = message.text) : ChatMessage {
    override val sortByDate: Date
        get() = message.sortByDate
}
