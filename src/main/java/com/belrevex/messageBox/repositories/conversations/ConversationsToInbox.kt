package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation as Conversation2
import com.belrevex.messageBox.models.ConversationListDelivery
import io.reactivex.functions.Function

/**
 * Builds the list delivery from stored rows; an empty list is passed through unchanged.
 */
internal object ConversationsToInbox : Function<List<Conversation2>, ConversationListDelivery> {

    override fun apply(t: List<Conversation2>): ConversationListDelivery {
        return ConversationListDelivery.ofDisk(t)
    }
}
