package com.ebay.app.messagebox.converters

import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messagebox.mapping.ConversationMapper
import io.reactivex.Single
import com.belrevex.messageBox.models.Conversation as MessageBoxConversation

/**
 * Turns a conversation of the app into the message box's.
 */
object ConversationDetailsProvider {
    fun toSdkConversationDetails(conversation: Conversation): Single<MessageBoxConversation> =
        ConversationMapper().convertConversation(conversation)
}
