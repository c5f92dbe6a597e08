/*
 * Sends a message about an ad and emits the resulting conversation as a Maybe. On subscribe it
 * finds the ad's conversation in the repository, or creates a temporary one and stores it. It then
 * sends the text through MessageBoxManager with a ConversationReplyListener that delivers the
 * outcome. The target is that conversation's id, while the ad id comes from the descriptor.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.messageBox.MessageBoxManager
import com.ebay.app.messageBox.TemporaryConversationFactory
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Maybe
import io.reactivex.MaybeObserver

internal class AdConversationObservable(private val messageDescriptor: MessageDescriptor, private val ad: Ad) : Maybe<Conversation>() {

    private lateinit var listener: ConversationReplyListener

    /**
     * Storing the temporary conversation lets a later lookup for the same ad find it instead of
     * creating another.
     */
    private fun getOrCreateConversation(ad: Ad): Conversation {
        return ConversationRepository.getInstance().getConversationForAd(ad) ?: run {
            val temporaryConversation = TemporaryConversationFactory().createTemporaryConversation(ad)
            ConversationRepository.getInstance().addConversation(temporaryConversation)
            return temporaryConversation
        }
    }

    override fun subscribeActual(observer: MaybeObserver<in Conversation>) {
        val conversation = getOrCreateConversation(ad)
        listener = ConversationReplyListener(observer)
        // onSubscribe runs before the send, so the observer can dispose before any reply callback.
        observer.onSubscribe(listener)
        MessageBoxManager().sendMessageById(conversation.conversationId, messageDescriptor.adId, messageDescriptor.messageText, listener)
    }

}
