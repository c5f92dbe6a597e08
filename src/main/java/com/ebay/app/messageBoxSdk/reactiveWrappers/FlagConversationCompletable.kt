/*
 * Wraps the repository's flag request for one conversation as a Completable.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.conversations.ConversationStore
import io.reactivex.Completable
import io.reactivex.CompletableObserver

internal class FlagConversationCompletable(private val conversationId: String,
                                           private val conversationRepository: ConversationStore = ConversationRepository.getInstance()) : Completable() {
    private lateinit var listener: FlagConversationListener

    /**
     * Each subscription makes a new listener and sends a new flag request; handing the listener to
     * onSubscribe first lets an early dispose mute its callbacks.
     */
    override fun subscribeActual(observer: CompletableObserver) {
        listener = FlagConversationListener(observer)
        observer.onSubscribe(listener)
        conversationRepository.flagConversation(conversationId, listener)
    }
}
