/*
 * RxJava mapping function that unwraps the conversation from a Content state.
 */
package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.models.ConversationState.Content
import io.reactivex.functions.Function

internal object CurrentConversationToConversationMapper : Function<ConversationState, Conversation> {

    /**
     * Any other state throws, which inside an Rx map becomes onError, so filter for Content first.
     */
    override fun apply(it: ConversationState) = when (it) {
        is Content -> it.conversation
        else -> throw IllegalArgumentException("Can only get a conversation from CurrentConversation.Content!")
    }
}
