/*
 * One text message with its sender and delivery state, ordered among ChatMessage items by
 * sortByDate.
 */
package com.belrevex.messageBox.models

import java.util.Date

data class ConversationMessage(
        val identifier: String,
        val text: String,
        override val sortByDate: Date,
        val sender: MessageSender,
        val state: State
) : ChatMessage
