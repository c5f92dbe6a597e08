package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import io.reactivex.functions.Consumer

/**
 * When the lookup finds a stored row, the conversation is left as it is.
 */
internal object NoOpConversationConsumer : Consumer<Conversation> {

    // Do nothing and let the subscription flow continue
    override fun accept(t: Conversation) {
        // no op
    }
}
