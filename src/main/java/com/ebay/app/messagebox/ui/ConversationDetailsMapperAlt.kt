/*
 * Performs the same conversion as ConversationDetailsMapper through ConversationDetailsProvider;
 * RxMessageBoxRepository uses this one when it resolves a conversation from a message rather than
 * from a conversation descriptor.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messagebox.converters.ConversationDetailsProvider
import com.belrevex.messageBox.models.Conversation as MessageBoxConversation
import io.reactivex.Single
import io.reactivex.functions.Function

object ConversationDetailsMapperAlt : Function<Conversation, Single<MessageBoxConversation>> {
    override fun apply(conversation: Conversation): Single<MessageBoxConversation> =
            ConversationDetailsProvider.toSdkConversationDetails(conversation)

}
