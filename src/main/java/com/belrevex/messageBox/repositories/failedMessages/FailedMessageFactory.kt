/*
 * Turns a stored ConversationAdMessage back into a displayable chat message that is marked as
 * failed.
 */
package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationAdMessage
import com.belrevex.messageBox.models.ConversationMessageBuilder
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State

internal fun ConversationAdMessage.toFailedMessage(): ChatMessage {
    return buildFailedMessage(this)
}

/**
 * Only the identifier, text and sort date are copied. Sender and state are fixed to ME and FAILED,
 * so every restored message shows as the user's own unsent message.
 */
private fun buildFailedMessage(conversationAdMessage: ConversationAdMessage): ChatMessage {
    return ConversationMessageBuilder().apply {
        setIdentifier(conversationAdMessage.identifier)
        setText(conversationAdMessage.text)
        setSortByDate(conversationAdMessage.sortByDate)
        setSender(MessageSender.ME)
        setState(State.FAILED)
    }.build()
}
