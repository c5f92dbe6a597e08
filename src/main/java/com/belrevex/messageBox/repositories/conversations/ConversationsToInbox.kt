/*
 * Wraps stored conversations in a list delivery built from disk; getAllConversations maps through
 * it, getting an empty list when the query yields nothing.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationListDelivery
import io.reactivex.functions.Function

internal object ConversationsToInbox : Function<List<Conversation>, ConversationListDelivery> {

    override fun apply(t: List<Conversation>): ConversationListDelivery {
        return ConversationListDelivery.ofDisk(t)
    }
}
