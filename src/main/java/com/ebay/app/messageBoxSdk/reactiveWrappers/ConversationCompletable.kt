/*
 * Wraps the repository's delete call for one conversation as a Completable.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.conversations.ConversationStore
import io.reactivex.Completable
import io.reactivex.CompletableObserver

internal class ConversationCompletable(private val conversationId: String,
                                       private val conversationRepository: ConversationStore = ConversationRepository.getInstance()) : Completable() {
    private lateinit var listener: ConversationCompletableListener

    /**
     * The listener is handed to the observer before the delete starts, so a dispose that arrives
     * early already silences its callbacks; each subscription starts its own delete.
     */
    override fun subscribeActual(observer: CompletableObserver) {
        listener = ConversationCompletableListener(observer)
        observer.onSubscribe(listener)
        conversationRepository.deleteConversation(conversationId, listener)
    }
}
