/*
 * RxJava mapping function that pulls the ad out of a conversation state, whether the state holds a
 * full conversation or only an advert.
 */
package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.models.ConversationState.Advert
import com.belrevex.messageBox.models.ConversationState.Content
import com.belrevex.messageBox.models.ConversationState.Empty
import io.reactivex.functions.Function

internal object CurrentConversationToAdMapper : Function<ConversationState, ConversationAd> {

    override fun apply(it: ConversationState) = when (it) {
        is Content -> it.conversation.ad
        is Advert -> it.conversationAdvert.ad
        // The Empty state yields a placeholder ad rather than null.
        Empty -> ConversationAd.empty()
    }
}
