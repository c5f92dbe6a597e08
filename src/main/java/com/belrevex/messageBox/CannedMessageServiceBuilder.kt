/*
 * Builds a canned-message service from a settable provider lambda; without one, every conversation
 * gets an empty list.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.CannedMessage
import com.belrevex.messageBox.models.Conversation
import io.reactivex.Single

/**
 * By default no ready-made replies are offered.
 */
class CannedMessageServiceBuilder {
    var cannedMessagesProvider: (Conversation) -> Single<List<CannedMessage>> = { Single.just(emptyList()) }

    /**
     * The lambda is read at each call, so assigning it after build still applies.
     */
    fun build(): CannedMessageService = object : CannedMessageService {
        override fun getCannedMessages(conversation: Conversation) = cannedMessagesProvider(conversation)
    }
}
