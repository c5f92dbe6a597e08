/*
 * Display wrapper for a SystemMessage with time stamp text, and it sorts by the wrapped message's
 * date.
 */
package com.belrevex.messageBox.models

import java.util.Date

data class ConversationSystemMessageViewModel(
        val message: SystemMessage,
        val timeStamp: String
        ) : ChatMessage {
    override val sortByDate: Date
        get() = message.sortByDate
}
