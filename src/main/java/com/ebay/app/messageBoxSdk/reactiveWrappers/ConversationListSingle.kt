/*
 * Loads the conversation list, with or without messages, as a Single that starts a new repository
 * load per subscription.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.conversations.ConversationStore
import com.ebay.app.messageBox.models.ConversationList
import io.reactivex.Single
import io.reactivex.SingleObserver

internal class ConversationListSingle(private val includeMessages: Boolean,
                                      private val conversationRepository: ConversationStore = ConversationRepository.getInstance()) : Single<ConversationList>() {
    private lateinit var listener: ConversationListListener

    /**
     * The observer receives the listener as its Disposable before loading begins, so disposing
     * early keeps later callbacks from reaching it.
     */
    override fun subscribeActual(observer: SingleObserver<in ConversationList>) {
        listener = ConversationListListener(observer)
        observer.onSubscribe(listener)
        conversationRepository.loadConversations(listener, includeMessages)
    }
}
