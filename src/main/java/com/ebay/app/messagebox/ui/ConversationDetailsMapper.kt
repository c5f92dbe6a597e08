/*
 * Adapts an app conversation to the messaging SDK's conversation type as an Rx function, so it can
 * be passed directly to flatMap-style operators; ConversationDetailsProvider performs the
 * conversion.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messagebox.converters.ConversationDetailsProvider
import com.belrevex.messageBox.models.Conversation as MessageBoxConversation
import io.reactivex.Single
import io.reactivex.functions.Function

object ConversationDetailsMapper : Function<Conversation, Single<MessageBoxConversation>> {
    override fun apply(conversation: Conversation): Single<MessageBoxConversation> =
            ConversationDetailsProvider.toSdkConversationDetails(conversation)
}
