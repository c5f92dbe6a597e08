/*
 * Turns the repository's fetch of one conversation into a Single, with ConversationListener
 * carrying the result or error to the subscriber.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.conversations.ConversationStore
import com.ebay.app.messageBox.models.Conversation
import io.reactivex.Single
import io.reactivex.SingleObserver

internal class ConversationDetailsSingle(private val conversationId: String,
                                         private val conversationRepository: ConversationStore = ConversationRepository.getInstance()) : Single<Conversation>() {
    private lateinit var listener: ConversationListener

    /**
     * onSubscribe runs before the fetch so the subscriber can dispose before any callback; each
     * subscription gets a fresh listener and a fresh fetch.
     */
    override fun subscribeActual(observer: SingleObserver<in Conversation>) {
        listener = ConversationListener(observer)
        observer.onSubscribe(listener)
        conversationRepository.fetchConversation(conversationId, listener)
    }
}
