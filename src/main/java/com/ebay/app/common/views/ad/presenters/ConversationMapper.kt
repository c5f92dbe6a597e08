/*
 * Turns advert-only states into Content states so the later filter keeps them. Other states pass
 * through unchanged.
 */
package com.ebay.app.common.views.ad.presenters

import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.functions.Function

internal object ConversationMapper : Function<ConversationState, ConversationState> {

    override fun apply(it: ConversationState): ConversationState = when (it) {
        is ConversationState.Advert -> ConversationState.Content(ConversationBuilder().apply {
            setAd(it.conversationAdvert.ad)
            setCounterParty(it.conversationAdvert.counterParty)
        }.build())
        else -> it
    }
}
