package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation as Conversation2
import io.reactivex.functions.Consumer

/**
 * When the lookup finds a stored row, the conversation is left as it is.
 */
internal object NoOpConversationConsumer : Consumer<Conversation2> {

    // Do nothing and let the subscription flow continue
    override fun accept(t: Conversation2) {
        // no op
    }
}
