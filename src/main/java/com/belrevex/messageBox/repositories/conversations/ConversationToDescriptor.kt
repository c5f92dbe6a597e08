package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation as Conversation2
import com.belrevex.messageBox.models.ConversationDelivery
import io.reactivex.functions.Function

/**
 * Wraps each stored conversation that is found into a delivery for the caller.
 */
internal object ConversationToDescriptor : Function<Conversation2, ConversationDelivery> {

    override fun apply(t: Conversation2): ConversationDelivery {
        return ConversationDelivery.ofDisk(t)
    }
}
