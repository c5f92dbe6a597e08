/*
 * Builds a message injector from a settable provider lambda; without one, every conversation
 * descriptor gets an empty list.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Single

/**
 * By default nothing is added to a conversation.
 */
class SortableMessageInjectorBuilder {
    var messagesProvider: (ConversationDescriptor) -> Single<List<SortableMessage>> = { Single.just(emptyList()) }

    /**
     * The lambda is read at each call, so a provider set after build still applies.
     */
    fun build(): SortableMessageInjector = object : SortableMessageInjector {
        override fun injectMessages(conversationDescriptor: ConversationDescriptor) = messagesProvider(conversationDescriptor)
    }
}
