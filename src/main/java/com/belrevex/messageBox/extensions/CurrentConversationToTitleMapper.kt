/*
 * RxJava mapping function that gives a display title: the conversation identifier for Content, the
 * ad title for Advert, and an empty string for Empty.
 */
package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.models.ConversationState.Advert
import com.belrevex.messageBox.models.ConversationState.Content
import com.belrevex.messageBox.models.ConversationState.Empty
import io.reactivex.functions.Function

internal object CurrentConversationToTitleMapper : Function<ConversationState, String> {

    override fun apply(it: ConversationState) = when (it) {
        is Content -> it.conversation.identifier
        is Advert -> it.conversationAdvert.ad.title
        Empty -> ""
    }
}
