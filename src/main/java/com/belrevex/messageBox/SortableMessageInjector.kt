package com.belrevex.messageBox

import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Single

/**
 * Adds the app's own items (cards, nudges) to a conversation's messages.
 */
interface SortableMessageInjector {
    fun injectMessages(conversationDescriptor: ConversationDescriptor): Single<List<SortableMessage>>
}
