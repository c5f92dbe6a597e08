package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.TextSanitizer
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.models.ImageMessage
import com.belrevex.messageBox.models.State

/**
 * The signed-in user, who writes the messages shown on the sender side.
 */
internal fun ConversationUser.isSeller() = id == MessageBox.instance.currentUser.id

internal fun ConversationUser.isPotentialBuyer() = !isSeller()

internal fun Conversation.hasMessagesFromCounterParty() = countCounterPartyMessages() > 0

/**
 * A message not yet confirmed by the service.
 */
internal fun ChatMessage.isPendingMessage() =
    (this is ConversationMessage && state == State.PENDING) || (this is ImageMessage && message.state == State.PENDING)

/**
 * A conversation with a reply assistant rather than a person; it shows no legal notice.
 */
internal fun Conversation.isGemini() = flagState == FlagState.TALIQ_PLUS

internal val Conversation.latestMessage: ChatMessage?
    get() = getLatestMessage()
