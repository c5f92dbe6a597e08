/*
 * Display wrapper pairing a ConversationMessage with its conversation id, user and time stamp
 * text, and its sort date is read through from the message.
 */
package com.belrevex.messageBox.models

import java.util.Date

data class ConversationMessageViewModel(
        val conversationId:String,
        val message: ConversationMessage,
        val conversationUser: ConversationUser,
        val timeStamp: String
):ChatMessage {
    override val sortByDate: Date
        get() = message.sortByDate
}
