/*
 * Stateless Rx Function shared as one object instance.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Function

/**
 * Cast [SortableMessage] object to a [Conversation]
 */
object ConversationCastMapper : Function<SortableMessage, Conversation> {
    /**
     * A non-Conversation item throws ClassCastException, which an Rx operator passes downstream as
     * an error.
     */
    override fun apply(it: SortableMessage) = it as Conversation
}
