package com.belrevex.messageBox.models

import java.util.Date

/**
 * A text message that could not be sent (table failed_text_message).
 */
data class ConversationAdMessage(
    val identifier: String,
    val text: String,
    val sortByDate: Date,
    val conversationId: String
)
