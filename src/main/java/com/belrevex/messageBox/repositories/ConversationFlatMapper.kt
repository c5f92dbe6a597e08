/*
 * Rx flat-map function that turns each ConversationMessage into a Maybe of Conversation by
 * delegating to the owner.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationMessage
import io.reactivex.functions.Function

class ConversationFlatMapper(val owner: MessageCreator) : Function<ConversationMessage, io.reactivex.Maybe<Conversation>> {
    /**
     * The result, empty Maybe included, comes entirely from owner.createConversations.
     */
    override fun apply(it: ConversationMessage) = owner.createConversations(it)
}
