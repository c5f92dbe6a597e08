/*
 * Maps a conversation read from the database to a delivery marked as coming from disk, for the
 * Maybe chain of getConversationDetails.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDelivery
import io.reactivex.functions.Function

internal object ConversationToDescriptor : Function<Conversation, ConversationDelivery> {

    override fun apply(t: Conversation): ConversationDelivery {
        return ConversationDelivery.ofDisk(t)
    }
}
